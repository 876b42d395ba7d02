/*
 * Renders text as a square QR bitmap with ZXing by copying each bit of the matrix into an ARGB
 * pixel array.
 */
package qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeEncoder {
    /** A size × size black-on-white QR code of text. */
    fun encode(text: String, size: Int): Bitmap {
        // A margin of 1 keeps a one-module quiet zone around the code.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        // Pixels are in row-major order: index i is column i % size and row i / size. With size 4,
        // index 5 is column 1, row 1.
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
