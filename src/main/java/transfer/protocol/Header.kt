/*
 * Describes the header that frames each transfer message, and packs it into the fixed 12-byte
 * layout that toHeader reads back.
 */
package transfer.protocol

import java.nio.ByteBuffer

data class Header(
    val startCode: Int = 101,
    val num: Int = 0,
    val isJson: Boolean = false,
    val hasRawData: Boolean = false,
    val type: Int = 0,
    var objSize: Int = 0
) {

    /**
     * True only for a header with every default value except type, which must equal the CANCEL
     * value.
     */
    fun isCancel(): Boolean {
        return startCode == 101 && !hasRawData && !isJson && num == 0 && objSize == 0 &&
                type == TransferType.CANCEL.value
    }

    // 12 bytes: startCode, isJson, hasRawData, type (one byte each), then num and objSize as ints
    fun serialize(): ByteArray {
        // startCode and type keep only their low byte, so 101 reads back unchanged but 300 would
        // read back as 44.
        return ByteBuffer.allocate(12)
            .put(startCode.toByte())
            .put(if (isJson) 1 else 0)
            .put(if (hasRawData) 1 else 0)
            .put(type.toByte())
            .putInt(num)
            .putInt(objSize)
            .array()
    }
}
