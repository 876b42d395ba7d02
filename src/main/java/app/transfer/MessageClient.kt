/*
 * Every write path takes the client's monitor and writes a header, its UTF-8 JSON body and any raw
 * bytes as one block, then flushes. A cancel flag drops later sends until resume clears it.
 * listenServerMessage reads fixed 5-byte responses on the other socket until that socket fails.
 * Both connects must succeed before anything is sent or heard, and a failed connect moves
 * LookupTable to its next port.
 */
package app.transfer

import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.Socket
import transfer.protocol.Header
import transfer.protocol.Response
import transfer.protocol.TransferType
import transfer.protocol.toResponse

/**
 * The sender's end of the two connections that a TransferSession accepts on one port: local carries
 * headers, their JSON and raw bytes to the receiver, remote brings back its 5-byte Responses. Both
 * go to LookupTable.key, at the port of the current LookupTable entry.
 */
class MessageClient(private val local: Socket, private val remote: Socket) {

    companion object {
        /** startCode of the header that asks the receiver to resume from a failed item. */
        const val COPY_COMMAND = 102
        private const val CONNECT_TIMEOUT = 3000
        private const val BUFFER = 64 * 1024
    }

    /**
     * Created lazily on the first write, because a socket gives its output stream only once it is
     * connected.
     */
    private val output by lazy { BufferedOutputStream(local.getOutputStream(), BUFFER) }
    /**
     * Marked volatile because resume writes the flag without holding the monitor.
     */
    @Volatile
    private var cancelled = false

    fun connect(): Boolean = open(local)

    fun connectMessage(): Boolean = open(remote)

    /** A port that refuses moves the table on, so the next probe tries the next port. */
    private fun open(socket: Socket): Boolean = try {
        // The host and the port are read from LookupTable on every attempt, so a retry after
        // advance uses the next port.
        socket.connect(InetSocketAddress(LookupTable.key, LookupTable.lookupEntry()), CONNECT_TIMEOUT)
        true
    } catch (e: IOException) {
        LookupTable.advance()
        false
    }

    /** Writes the header, with objSize set to the body's byte length, and the body. */
    fun sendMessage(header: Header, json: String) = synchronized(this) {
        // A cancelled client drops the message without any report.
        if (cancelled) return
        writeHeader(header, json)
        output.flush()
    }

    /** Writes header and JSON, then exactly size bytes of source, reporting each chunk written. */
    fun sendStream(header: Header, headerJson: String, source: InputStream?, size: Long, progress: (Int) -> Unit) =
        synchronized(this) {
            if (cancelled) return
            (source ?: throw IOException("no stream for item ${header.num}")).use { input ->
                writeHeader(header, headerJson)
                val buffer = ByteArray(BUFFER)
                var left = size
                while (left > 0) {
                    // Reads at most the bytes still owed, so 150000 bytes go out as 65536, 65536
                    // and 18928 when every read fills its request, and nothing beyond size is
                    // sent.
                    val read = input.read(buffer, 0, minOf(left, BUFFER.toLong()).toInt())
                    // A source shorter than size throws after part of the item has already been
                    // written.
                    if (read < 0) throw EOFException("item ${header.num} ended $left bytes early")
                    output.write(buffer, 0, read)
                    left -= read
                    // progress gets the byte count of each chunk, so its calls sum to size.
                    progress(read)
                }
            }
            output.flush()
        }

    fun sendFile(header: Header, headerJson: String, source: File, progress: (Int) -> Unit) =
        sendStream(header, headerJson, source.inputStream(), source.length(), progress)

    /** Tells the receiver that sending stopped at item id, so that it answers with a resume. */
    fun sendCopyCommand(id: Int) = synchronized(this) {
        // Unlike the other sends, this ignores the cancel flag, so the resume request still goes
        // out after cancel.
        writeHeader(Header(startCode = COPY_COMMAND, num = id), "")
        output.flush()
    }

    /** Hands on every Response until the receiver closes the connection. */
    fun listenServerMessage(listener: (Response) -> Unit) {
        val input = DataInputStream(remote.getInputStream())
        // Each Response is exactly 5 bytes; readFully waits for all of them or throws at the end
        // of the stream.
        val bytes = ByteArray(5)
        try {
            while (true) {
                input.readFully(bytes)
                listener(bytes.toResponse())
            }
        } catch (e: IOException) {
            // The receiver or close() ended the connection.
        }
    }

    fun resume() {
        cancelled = false
    }

    /** Sends CANCEL once the item being written is complete; later sends are dropped. */
    fun cancel() {
        // Taking the monitor waits for any sendStream in progress, so the CANCEL header never
        // lands inside an item's bytes.
        synchronized(this) {
            if (cancelled) return
            cancelled = true
            // A failed write is swallowed here, and the flag stays set either way.
            runCatching {
                writeHeader(Header(type = TransferType.CANCEL.value), "")
                output.flush()
            }
        }
    }

    /**
     * Closing the remote socket also ends the blocked read in listenServerMessage.
     */
    fun close() {
        runCatching { local.close() }
        runCatching { remote.close() }
    }

    private fun writeHeader(header: Header, json: String) {
        val body = json.toByteArray(Charsets.UTF_8)
        // objSize counts UTF-8 bytes, not characters: the JSON string "é", three characters long,
        // sets it to 4.
        header.objSize = body.size
        output.write(header.serialize())
        output.write(body)
    }
}
