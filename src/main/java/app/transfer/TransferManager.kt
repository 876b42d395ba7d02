/*
 * Sends the selected categories of device data (contacts, apps, images, videos, calendar) to a
 * peer through a MessageClient, numbering each sent item and tracking the peer's replies so that a
 * resumed transfer skips what was already acknowledged. prepareStates must run first: it creates a
 * record for each category, which the collectors look up with `!!`, and it starts the reply
 * listener. startWithProgress then calls restartTransfer, which launches one sending coroutine
 * that walks the metadata items category by category. Replies on the listener's coroutine
 * acknowledge items, report failures (setting cancelled and failedId), or trigger a resume, and
 * the sender reads those flags between items.
 */
package app.transfer

import android.content.Context
import android.net.Uri
import com.rallevex.copydata.transfer.model.TransferMetaItem
import java.io.File
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import transfer.protocol.Header
import transfer.protocol.PendingItem
import transfer.protocol.TransferFlows
import transfer.protocol.TransferType
import transfer.protocol.TransferedRecord

class TransferManager(
    private val context: Context,
    private val client: MessageClient,
    private val scope: CoroutineScope,
) {
    /**
     * Items sent but not yet acknowledged, keyed by the sequence number carried in their header;
     * an acknowledgement removes its entry.
     */
    private val pendingItems: MutableMap<Int, PendingItem> = ConcurrentHashMap()
    /**
     * Per-category record of acknowledged ids and bytes, keyed by TransferType value; a restart
     * consults it to skip items already delivered.
     */
    private val typeStates: MutableMap<Int, TransferedRecord> = ConcurrentHashMap()
    /**
     * Sizes of items sent but not yet acknowledged. restartTransfer rolls progress back by their
     * sum.
     */
    private val pendingSizes: MutableMap<Int, Long> = ConcurrentHashMap()

    private val contentSource = TransferFlows(context)
    /**
     * Next sequence number; each collector stores its pending entries under this value and then
     * post-increments it in the header, so the key and the header number match.
     */
    @Volatile
    private var currentId = 0

    /**
     * Volatile because the listener coroutine sets it while the sending coroutine reads it between
     * items.
     */
    @Volatile
    private var cancelled = false
    /**
     * Keeps FINISH from being sent more than once.
     */
    private var finished = false
    /**
     * Sequence number from the last failure reply; a later resume restarts numbering from it.
     */
    private var failedId = 0

    /**
     * Once set by a CANCEL, FINISH or -1 failure reply, the listener ignores every later reply.
     */
    private var stopped = false
    private var sendJob: Job? = null

    private var progressCallbacks: ProgressCallbacks? = null

    /**
     * Returns true when the category was sent completely. An id matching no case sends nothing and
     * still counts as success.
     */
    private suspend fun transferItem(item: TransferMetaItem): Boolean {
        var result = true
        try {
            if (cancelled || item.selectedIds.isEmpty() && !item.allSelected) {
                result = false
            } else {
                when (item.id) {
                    TransferType.CONTACTS.value -> collectContacts()
                    TransferType.APP.value -> collectApps()
                    TransferType.IMAGE.value -> collectImages()
                    TransferType.VIDEO.value -> collectVideos()
                    TransferType.CALENDAR.value -> collectCalendar()
                }
                // Cancellation seen only after the flow ended is reported to the peer, but the
                // result stays true.
                if (cancelled) {
                    client.sendCopyCommand(failedId)
                }
            }
            return result
        } catch (e: Throwable) {
            e.printStackTrace()
            // ensureNotCancelled throws IllegalStateException, so a mid-category cancellation
            // lands here and reports failedId to the peer before returning false.
            if (cancelled) {
                if (e is IllegalStateException) {
                    client.sendCopyCommand(failedId)
                }
            }
            return false
        }
    }

    private suspend fun collectContacts() {
        if (cancelled) {
            return
        }
        contentSource.contactFlow.collect {
            ensureNotCancelled()
            val state = typeStates[TransferType.CONTACTS.value]!!
            // Already acknowledged in an earlier attempt, so it is not sent again.
            if (it.id in state.transferedIds) {
                return@collect
            }
            pendingItems[currentId] = PendingItem(TransferType.CONTACTS.value, it.id, it.size)
            pendingSizes[currentId] = it.size
            client.sendMessage(
                Header(num = currentId++, type = TransferType.CONTACTS.value),
                JsonMapper.contactToJson(it)
            )
            // Message items advance progress by their whole size once sent; streamed items advance
            // per chunk length instead.
            this@TransferManager.progressCallbacks?.increase?.invoke(it.size)
        }
    }

    private suspend fun collectImages() {
        if (cancelled) {
            return
        }
        contentSource.imageFlow.collect {
            ensureNotCancelled()
            val state = typeStates[TransferType.IMAGE.value]!!
            if (it.id in state.transferedIds) {
                return@collect
            }
            // A stream that cannot be opened skips the image without registering it or consuming a
            // sequence number.
            val stream = openMedia(it.uri) ?: return@collect
            pendingItems[currentId] = PendingItem(TransferType.IMAGE.value, it.id, it.size)
            pendingSizes[currentId] = it.size
            client.sendStream(
                header = Header(num = currentId++, type = TransferType.IMAGE.value, hasRawData = true),
                headerJson = JsonMapper.media2Json(it),
                source = stream,
                size = it.size,
            ) { length ->
                this@TransferManager.progressCallbacks?.increase?.invoke(length.toLong())
            }
        }
    }

    private suspend fun collectVideos() {
        if (cancelled) {
            return
        }
        contentSource.videoFlow.collect {
            ensureNotCancelled()
            val state = typeStates[TransferType.VIDEO.value]!!
            if (it.id in state.transferedIds) {
                return@collect
            }
            // As with images, a video whose stream cannot be opened is skipped.
            val stream = openMedia(it.uri) ?: return@collect
            pendingItems[currentId] = PendingItem(TransferType.VIDEO.value, it.id, it.size)
            pendingSizes[currentId] = it.size
            client.sendStream(
                header = Header(num = currentId++, type = TransferType.VIDEO.value, hasRawData = true),
                headerJson = JsonMapper.media2Json(it),
                source = stream,
                size = it.size,
            ){ length ->
                this@TransferManager.progressCallbacks?.increase?.invoke(length.toLong())
            }
        }
    }

    /** The media item's stream, or null (the failure printed) when it cannot be opened. */
    private fun openMedia(uri: String): InputStream? = try {
        context.contentResolver.openInputStream(Uri.parse(uri))
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }

    private suspend fun collectApps() {
        if (cancelled) {
            return
        }
        contentSource.appFlow.collect {
            ensureNotCancelled()
            val state = typeStates[TransferType.APP.value]!!
            if (it.id in state.transferedIds) {
                return@collect
            }
            // The app's file at its url is sent as raw data after the JSON header.
            pendingItems[currentId] = PendingItem(TransferType.APP.value, it.id, it.size)
            pendingSizes[currentId] = it.size
            client.sendFile(
                header = Header(num = currentId++, type = TransferType.APP.value, hasRawData = true),
                headerJson = JsonMapper.app2Json(it),
                source = File(it.url),
            ) { length ->
                this@TransferManager.progressCallbacks?.increase?.invoke(length.toLong())
            }
        }
    }

    private suspend fun collectCalendar() {
        if (cancelled) {
            return
        }
        contentSource.calendarFlow.collect {
            ensureNotCancelled()
            val state = typeStates[TransferType.CALENDAR.value]!!
            if (it.id in state.transferedIds) {
                return@collect
            }
            pendingItems[currentId] = PendingItem(TransferType.CALENDAR.value, it.id, it.size)
            pendingSizes[currentId] = it.size
            client.sendMessage(
                Header(num = currentId++, type = TransferType.CALENDAR.value),
                JsonMapper.schedule2Json(it)
            )
            this@TransferManager.progressCallbacks?.increase?.invoke(it.size)
        }
    }

    /**
     * Sent at most once, and not after cancellation; it reuses the current sequence number without
     * incrementing it.
     */
    private fun sendFinishMessage() {
        if (cancelled || finished) {
            return
        }
        finished = true
        client.sendMessage(Header(num = currentId, type = TransferType.FINISH.value), "")
    }

    /**
     * Throwing from inside collect aborts the flow, which is how a cancellation stops a category
     * midway.
     */
    private fun ensureNotCancelled() {
        if (cancelled) {
            throw IllegalStateException("transfer is interrupted")
        }
    }

    /**
     * Runs on the IO dispatcher, so the maps are cleared and the client closed after this call
     * returns.
     */
    fun clearCaches() {
        scope.launch(Dispatchers.IO) {
            pendingItems.clear()
            typeStates.clear()
            client.close()
        }
    }

    fun prepareStates(callback: TransferCallbacks.() -> Unit) {
        typeStates.run {
            clear()
            put(TransferType.CONTACTS.value, TransferedRecord())
            put(TransferType.APP.value, TransferedRecord())
            put(TransferType.IMAGE.value, TransferedRecord())
            put(TransferType.VIDEO.value, TransferedRecord())
            put(TransferType.CALENDAR.value, TransferedRecord())
        }
        val callbacks = TransferCallbacks()
        // The caller fills in the callbacks before the listener starts, so none of its replies
        // miss them.
        callback.invoke(callbacks)
        scope.launch(Dispatchers.IO) {
            client.listenServerMessage {
                if (stopped) {
                    return@listenServerMessage
                }
                if (it.isSuccess) {
                    // -1: resume sending from the last failed item
                    if (it.num == -1) {
                        // Example: items 5 to 7 are sent and 6 is reported failed, so failedId is
                        // 6; the later -1 reply sets currentId to 6, and unacknowledged items are
                        // re-sent numbered from 6.
                        currentId = failedId
                        restartTransfer()
                        return@listenServerMessage
                    }
                    if (it.num == TransferType.CANCEL.value || it.num == TransferType.FINISH.value) {
                        stopped = true
                        cancelled = true
                        callbacks.completed?.invoke(it.num == TransferType.FINISH.value)
                        return@listenServerMessage
                    }
                    // An acknowledgement for a number no longer pending, such as a duplicate,
                    // finds no item and only the size entry removal has effect.
                    pendingSizes.remove(it.num)
                    val item = pendingItems.remove(it.num)
                    if (item != null) {
                        // Recording the id here makes a later restart skip this item.
                        typeStates[item.page]!!.run {
                            transferedSize += item.size
                            transferedIds.add(item.id)
                        }
                        callbacks.sendSuccess?.invoke(item.page, item.size)
                    }
                } else {
                    // Any failure sets cancelled, stopping the sender at its next item check.
                    failedId = it.num
                    cancelled = true
                    // -1 on failure ends the whole transfer
                    if (it.num == -1) {
                        stopped = true
                        callbacks.completed?.invoke(false)
                    }
                }
            }
        }
    }

    fun release() {
        client.cancel()
    }

    /**
     * The rollback below must read pendingSizes before the clear that follows it.
     */
    fun restartTransfer(sendMeta: Boolean = false) {
        this.progressCallbacks?.run {
            // Progress is rolled back by the sizes of all unacknowledged items, which are sent
            // again.
            reset?.invoke(pendingSizes.values.sum())
        }
        pendingItems.clear()
        pendingSizes.clear()
        // Cleared before the new job starts, otherwise every collector would return at once.
        cancelled = false
        client.resume()

        // A resume replaces the sending coroutine, so two never send at once.
        val previous = sendJob
        sendJob = scope.launch(Dispatchers.IO) {
            // Waiting for the old job to finish keeps two coroutines from sending or incrementing
            // currentId at once.
            previous?.cancelAndJoin()
            // Only the first start sends the metadata; resumes go straight to the items.
            if (sendMeta) {
                client.sendMessage(
                    Header(type = TransferType.META.value),
                    JsonMapper.metaData2Json(TransferMetaRepository.meta!!)
                )
            }
            // Counts categories that transferItem reports as fully sent.
            var count = 0
            TransferMetaRepository.meta!!.items.forEach {
                if (it.allCount > 0 && !cancelled) {
                    val succeed = transferItem(it)
                    if (succeed) {
                        count++
                    }
                }
            }
            // Example: three items with allCount above 0 and all three succeeded gives 3 == 3, so
            // FINISH is sent; if one failed or was skipped on cancellation, nothing is sent.
            TransferMetaRepository.meta?.items?.count {
                it.allCount > 0
            }?.run {
                if (count == this) {
                    sendFinishMessage()
                }
            }
        }
    }

    fun startWithProgress(progressCallback: ProgressCallbacks.() -> Unit) {
        // Callbacks are set before the first restart, whose rollback then sums an empty map and
        // resets by 0.
        progressCallbacks = ProgressCallbacks().also(progressCallback)
        restartTransfer(true)
    }
}
