/*
 * Lets UI tests wait for asynchronous work by stepping Robolectric's paused main looper while real
 * time passes. Also reads QR codes out of bitmaps.
 */
package com.rallevex.copydata.ui

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper in 100 ms steps, while real time passes too, until the condition holds (asserted) or the time is up. */
fun idle(timeoutMs: Long = 15_000, until: () -> Boolean = { true }) {
    val deadline = System.currentTimeMillis() + timeoutMs
    do {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // idleFor only advances the looper's clock; the short real sleep gives background threads
        // time to run between steps.
        Thread.sleep(10)
    } while (!until() && System.currentTimeMillis() < deadline)
    // The do-while always takes at least one step. This final check fails the test if the deadline
    // passed first.
    assertTrue(until())
}

/** The screen that the app asked Android to start next. */
fun nextStarted(timeoutMs: Long = 15_000): Intent {
    val app = RuntimeEnvironment.getApplication()
    idle(timeoutMs) { shadowOf(app).peekNextStartedActivity() != null }
    // Peeking leaves the intent in place; nextStartedActivity removes it, so successive calls
    // return successive intents.
    return shadowOf(app).nextStartedActivity
}

/** A QR code image read as a camera would, by the zxing core package. */
fun decodeQr(bitmap: Bitmap): com.google.zxing.Result {
    // Fills the ARGB pixels row by row, with the row stride equal to the width.
    val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
    return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
}
