/*
 * isReady must succeed before receive, since receive reads from data and answers through message,
 * the two fields isReady fills. receive then blocks its caller in one loop per header. For each
 * item it calls headerHandler, streamHandler and completionHandler, and it calls resultHandler at
 * the end unless close ended the session. A local skipping flag carries an item's failure forward
 * until the copy command clears it. close may run on another thread to end a blocked read.
 */
package app.transfer

import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.OutputStream
import java.net.BindException
import java.net.ServerSocket
import java.net.Socket
import transfer.protocol.Header
import transfer.protocol.Response
import transfer.protocol.TransferType
import transfer.protocol.toHeader

/**
 * The receiver's end: it listens on a port of LookupTable, accepts the sender's data connection
 * and then its message connection, reads the frames of the data connection and answers each item
 * with a Response on the message connection.
 */
class TransferSession : ReceiverCallbacks() {

    companion object {
        /**
         * Set as soTimeout, it bounds each accept on its own, so isReady may wait up to 2 × 10 000
         * ms = 20 s. A timeout throws SocketTimeoutException, which is an IOException, and isReady
         * then returns false.
         */
        private const val ACCEPT_TIMEOUT = 10_000
        private const val BUFFER = 64 * 1024
    }

    private var server: ServerSocket? = null
    private var data: Socket? = null
    private var message: OutputStream? = null
    /**
     * Set by close before the sockets are shut, so the IOException that close causes in receive is
     * not reported as a failed result.
     */
    @Volatile
    private var closed = false

    /**
     * Waits up to ACCEPT_TIMEOUT for the sender's two connections; true when both came. A port in
     * use moves the table on to the next one.
     */
    fun isReady(): Boolean = try {
        val socket = bind()
        socket.soTimeout = ACCEPT_TIMEOUT
        // The first connection accepted becomes the data stream and the second the message stream,
        // so the sender must connect in that order; only the message connection's output side is
        // kept.
        data = socket.accept()
        message = socket.accept().getOutputStream()
        true
    } catch (e: IOException) {
        false
    }

    private fun bind(): ServerSocket {
        // Only BindException retries, moving LookupTable to its next entry; any other IOException
        // leaves bind and makes isReady return false.
        while (true) {
            try {
                return ServerSocket(LookupTable.lookupEntry()).also { server = it }
            } catch (e: BindException) {
                LookupTable.advance()
            }
        }
    }

    /**
     * Reads frames until FINISH, CANCEL, a refused header or the end of the connection, and ends
     * with resultHandler: true only after FINISH. An item that fails is answered with a failure, and
     * the items after it are skipped until the sender's copy command, which is answered by a resume.
     * A refused header, or FINISH while skipping, is answered with Response(-1, false): abort.
     */
    fun receive() {
        val input = DataInputStream(BufferedInputStream(data!!.getInputStream(), BUFFER))
        var skipping = false
        try {
            while (true) {
                // readFully throws EOFException when the stream ends inside a header, and the
                // outer catch reports that as a failed result.
                val header = ByteArray(12).also { input.readFully(it) }.toHeader()
                when {
                    header.isCancel() -> return finish(TransferType.CANCEL.value, false)
                    header.startCode == MessageClient.COPY_COMMAND -> {
                        skipping = false
                        reply(Response(-1, true))
                        continue
                    }
                    // After a failed item FINISH means the sender never resumed: the transfer ends unfinished.
                    header.type == TransferType.FINISH.value ->
                        return if (skipping) finish(-1, false, false) else finish(TransferType.FINISH.value, true)
                }
                val body = ByteArray(header.objSize).also { input.readFully(it) }
                // Decoded even while skipping, because the number of raw bytes to skip comes only
                // from the decoded model.
                val raw = if (header.hasRawData) rawOf(header, body) else null
                if (skipping) {
                    raw?.let { input.skipFully(it.second) }
                    continue
                }
                try {
                    // A null headerHandler gives null, not false, so the item goes on; only an
                    // explicit false ends the session, answered with Response(-1, false).
                    if (headerHandler?.invoke(header, body) == false) return finish(-1, false, false)
                    raw?.let { readRaw(header, it.first, it.second, input) }
                    if (header.type != TransferType.META.value) {
                        completionHandler?.invoke(header)
                        reply(Response(header.num, true))
                    }
                } catch (e: IOException) {
                    // An IOException, including one a handler throws, ends the whole session
                    // through the outer catch instead of counting as one failed item.
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                    skipping = true
                    reply(Response(header.num, false))
                }
            }
        } catch (e: IOException) {
            // When closed is set, close caused this exception and no result is reported; a sender
            // that simply disconnects also lands here and yields false.
            if (!closed) resultHandler?.invoke(false)
        }
    }

    /** The decoded media or app of a raw item and its byte count, which the header does not hold. */
    private fun rawOf(header: Header, body: ByteArray): Pair<Any, Long> =
        if (header.type == TransferType.APP.value) {
            // The app or media model carries the raw byte count; any type other than APP is read
            // as media.
            ModelDecoder.instance.decodeApplication(body).let { it to it.size }
        } else {
            ModelDecoder.instance.decodeMedia(body).let { it to it.size }
        }

    /**
     * Hands the bytes to streamHandler chunk by chunk, then once more with headerFinished. All the
     * bytes are read even after the handler failed, so the next header is found; the last call's
     * streamFinished is true then, and the failure is thrown afterwards.
     */
    private fun readRaw(header: Header, obj: Any, size: Long, input: DataInputStream) {
        val buffer = ByteArray(BUFFER)
        var left = size
        var error: Exception? = null
        while (left > 0) {
            // Reads at most 65 536 bytes per call: a 150 000-byte item takes at least three reads,
            // of up to 65 536, 65 536 and 18 928 bytes. The buffer is reused, so a handler must
            // use each chunk before it returns.
            val read = input.read(buffer, 0, minOf(left, BUFFER.toLong()).toInt())
            if (read < 0) throw EOFException()
            left -= read
            if (error == null) {
                try {
                    streamHandler?.invoke(header, obj, buffer, 0, read, false, false)
                } catch (e: Exception) {
                    error = e
                }
            }
        }
        // The closing call passes a length of 0, so a handler must not treat it as data; after it,
        // a stored failure is rethrown and receive answers the item with false.
        streamHandler?.invoke(header, obj, buffer, 0, 0, true, error != null)
        error?.let { throw it }
    }

    private fun DataInputStream.skipFully(count: Long) {
        var left = count
        while (left > 0) {
            val skipped = skip(left)
            // skip may return 0 before the end of the stream, so a single read() tells a real end
            // (-1, which throws EOFException) from a stall.
            if (skipped <= 0) {
                if (read() < 0) throw EOFException()
                left--
            } else {
                left -= skipped
            }
        }
    }

    private fun finish(num: Int, result: Boolean, success: Boolean = true) {
        // runCatching lets resultHandler run even when the message connection is already broken.
        runCatching { reply(Response(num, success)) }
        resultHandler?.invoke(result)
    }

    private fun reply(response: Response) = synchronized(this) {
        message!!.write(response.serialize())
        message!!.flush()
    }

    fun close() {
        closed = true
        runCatching { data?.close() }
        runCatching { message?.close() }
        runCatching { server?.close() }
    }
}
