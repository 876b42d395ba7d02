/*
 * Acknowledges one message by num, serialized as a big-endian int followed by a single success
 * byte.
 */
package transfer.protocol

import java.nio.ByteBuffer

data class Response(
    val num: Int,
    val isSuccess: Boolean
) {
    fun serialize(): ByteArray {
        return ByteBuffer.allocate(5)
            .putInt(num)
            .put(if (isSuccess) 1 else 0)
            .array()
    }
}
