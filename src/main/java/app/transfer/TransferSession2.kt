/*
 * Drives one receive session. start launches the server's receive loop on the IO dispatcher and
 * installs handlers that turn its events into SessionCallbacks calls. Header events check META
 * against the permission hook, then decode later items, insert contacts and calendar entries, and
 * add each size to a running total. Stream events write raw image, video or app bytes into a
 * stream from the inserter. shutdown closes the server and releases the inserter.
 */
package app.transfer

import android.net.Uri
import com.rallevex.fileloader.model.Application
import com.rallevex.fileloader.model.Media
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import o5.RecordInserter
import parser.MetaParser
import transfer.protocol.Header
import transfer.protocol.TransferType
import java.io.OutputStream

class TransferSession2(
    private val viewModelScope: CoroutineScope,
    private val server: TransferSession,
    private val inserter: RecordInserter
) {

    /**
     * Sum of the sizes decoded from non-META headers, reported through reset on completion.
     */
    private var transferredBytes = 0L
    private var outputStream: OutputStream? = null
    private var appUri: Uri? = null
    private var mediaUri: Uri? = null
    private var done = false
    /**
     * Set when META is refused; after that, non-META headers are ignored and the header handler
     * returns false.
     */
    private var stopped = false

    fun shutdown() {
        server.close()
        inserter.release()
    }

    fun start(callback: SessionCallbacks.() -> Unit) {
        val callbacks = SessionCallbacks()
        callback(callbacks)
        // This try covers only the launch and the handler installation, because the handler
        // lambdas run later when the server calls them.
        try {
            // Launched on IO and not awaited, so the handlers below are installed while receive()
            // waits for the first header.
            viewModelScope.launch(Dispatchers.IO) {
                server.receive()
            }
            server.run {
                headerHandler { header, bytes ->
                    if (header.type == TransferType.META.value) {
                        // The !! throws if the UTF-8 body does not parse into metadata.
                        val meta = MetaParser.parse(bytes.toString(Charsets.UTF_8))!!
                        if (callbacks.checkHasPermission?.invoke(meta.items) == true) {

                            TransferMetaRepository.apply {
                                // reset gets the incoming lastTransferedSize before save replaces
                                // the stored metadata.
                                if (isStored()) callbacks.reset?.invoke(meta.lastTransferedSize)
                                save(meta)
                            }
                            callbacks.meta?.invoke(meta.items)
                        } else {
                            stopped = true
                        }
                    } else if (!stopped) {
                        // For example, a CONTACTS item of size 120 inserts the contact, raises
                        // transferredBytes by 120 and calls receiveSuccess(type, 120).
                        val size = resolveSize(header, bytes)
                        transferredBytes += size
                        callbacks.receiveSuccess?.invoke(header.type, size)
                    }
                    // Returned to the server, so a refused META and every header after it yield
                    // false.
                    !stopped
                }

                completionHandler {
                    callbacks.reset?.invoke(transferredBytes)
                }

                resultHandler { result ->
                    done = true
                    callbacks.receiveCompleted?.invoke(result)
                }

                streamHandler { header, obj, buffer, start, end, headerFinished, streamFinished ->
                    if (!headerFinished) {
                        // The stream opens lazily on the first chunk and is reused until
                        // headerFinished.
                        outputStream = outputStream ?: openOutputStream(header, obj)
                        // With start 0 and end 4096, this writes 4096 bytes and reports 4096
                        // through increase.
                        outputStream?.write(buffer, start, end - start)
                        callbacks.increase?.invoke((end - start).toLong())
                    } else {
                        // runCatching keeps a failing close or complete from propagating out of
                        // the stream handler.
                        runCatching {
                            outputStream?.close()
                            outputStream = null
                            // When streamFinished is true, the URIs are kept and no completion
                            // call is made.
                            if (!streamFinished) {
                                appUri = null
                                inserter.complete(mediaUri)
                                mediaUri = null
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            callbacks.receiveCompleted?.invoke(false)
        }
    }


    /**
     * Returns the decoded item's declared size. Contacts and calendar entries are inserted here,
     * while apps and media are only decoded because their bytes arrive through streamHandler;
     * unknown types count as 0.
     */
    private fun resolveSize(header: Header, bytes: ByteArray): Long = when (header.type) {

        TransferType.CONTACTS.value -> {
            val contact = ModelDecoder.instance.decodeContact(bytes)
            inserter.insertContact(contact)
            contact.size.toLong()
        }

        TransferType.APP.value -> {
            val app = ModelDecoder.instance.decodeApplication(bytes)
            app.size.toLong()
        }

        TransferType.IMAGE.value,
        TransferType.VIDEO.value -> {
            val media = ModelDecoder.instance.decodeMedia(bytes)
            media.size.toLong()
        }

        TransferType.CALENDAR.value -> {
            val schedule = ModelDecoder.instance.decodeSchedule(bytes)
            inserter.insertSchedule(schedule)
            schedule.size.toLong()
        }

        else -> 0L
    }

    /**
     * Creates the destination record for raw data and keeps its URI for completion. The !! throws
     * if the inserter returns no stream, and any other type throws IllegalArgumentException.
     */
    private fun openOutputStream(header: Header, obj: Any?): OutputStream = when (header.type) {

        TransferType.IMAGE.value,
        TransferType.VIDEO.value -> {
            val (uri, stream) = inserter.insertMedia(obj as Media)
            mediaUri = uri
            stream!!
        }

        TransferType.APP.value -> {
            val (uri, stream) = inserter.insertApplication(obj as Application)
            appUri = uri
            stream!!
        }

        else -> throw IllegalArgumentException("非法raw data 类型")
    }
}
