package transfer.protocol

import java.nio.ByteBuffer

/**
 * Rebuilds a Header from the serialize layout, with num at offset 4 and objSize at offset 8, and
 * each flag true only for a byte equal to 1.
 */
fun ByteArray.toHeader(): Header {
    return Header(
        this[0].toInt(),
        ByteBuffer.wrap(this, 4, 4).int,
        this[1].toInt() == 1,
        this[2].toInt() == 1,
        this[3].toInt(),
        ByteBuffer.wrap(this, 8, 4).int,
    )
}
