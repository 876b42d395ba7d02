package transfer.protocol

import java.nio.ByteBuffer

/**
 * Reverses Response.serialize, reading bytes 0–3 as num and treating byte 4 as success only when
 * it is exactly 1.
 */
fun ByteArray.toResponse() : Response {
    return Response(
        ByteBuffer.wrap(this.copyOfRange(0, 4)).int,
        this[4].toInt() == 1,
    )
}
