/*
 * Runs one transfer at a time through a process-wide singleton that owns the socket message
 * client, two sessions and a manager. connectSockets must run before startServer or
 * awaitMessageConnect, because both dereference the MessageClient it creates. The sending path is
 * listenResponse plus startClientWork, and the receiving path is waitForConnection plus
 * startClientTransfer. Both paths feed byte deltas into shared counters, and progress turns those
 * counters into a percent, a delta and a remaining count; reset tears everything down so the
 * singleton can be reused.
 */
package app.transfer

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import java.net.Socket
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import o5.RecordInserter

/**
 * The singleton keeps a Context in a static field, but getInstance only stores the application
 * context.
 */
@SuppressLint("StaticFieldLeak")
class TransferManager2 private constructor(private val context: Context) {

    companion object {
        @Volatile private var INSTANCE: TransferManager2? = null
        /**
         * Uses double-checked locking on the volatile INSTANCE, so concurrent first calls build at
         * most one manager.
         */
        fun getInstance(context: Context): TransferManager2 =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: TransferManager2(context.applicationContext).also { INSTANCE = it }
            }
    }

    private var session: TransferSession? = null
    private var session2: TransferSession2? = null
    private var messageClient: MessageClient? = null
    private var manager: TransferManager? = null

    private var callbacks: TransferCallbacks2? = null
    /**
     * Becomes true once a completion callback fires; after that, exceptions in the start methods
     * are swallowed instead of rethrown.
     */
    @Volatile private var started: Boolean = false
    private var transferred: Long = 0
    private var lastTransferred: Long = 0
    private var lastPercent: Int = 0
    @Volatile private var checked: Boolean = false
    /**
     * Starts at Long.MAX_VALUE so that the first min in progress takes the real value; after that,
     * it can only shrink.
     */
    private var remaining: Long = Long.MAX_VALUE

    fun startServer(context: Context, scope: CoroutineScope) {
        kotlin.runCatching {
            // If messageClient is null, runCatching swallows the exception and manager stays null,
            // so later manager!! calls fail.
            manager = TransferManager(context, messageClient!!, scope)
        }
    }

    fun releaseManager() { manager?.release() }
    fun clearManager() {
        manager?.clearCaches()
        manager = null
        messageClient = null
    }

    fun stop() {
        Log.d("transfer", "closeServer")
        // session2 is built on top of session, so it is shut down before session is closed.
        session2?.shutdown()
        session2 = null

        session?.close()
        session = null
        checked = false
    }

    /**
     * Resumes at once with the result of connectMessage, which runs on the caller's thread.
     */
    suspend fun awaitMessageConnect(): Boolean = suspendCancellableCoroutine { continuation ->
        continuation.resume(messageClient!!.connectMessage())
    }

    suspend fun connectSockets(localSocket: Socket, remoteSocket: Socket): Boolean =
        suspendCancellableCoroutine { continuation ->
            messageClient = MessageClient(localSocket, remoteSocket)
            continuation.resume(messageClient!!.connect())
        }

    fun reset() {
        try {
            stop()
            clearManager()
            // Dropping callbacks means late events from old sessions hit the null-safe calls and
            // go nowhere.
            callbacks = null
            transferred = 0L
            lastTransferred = 0L
            started = false
            remaining = Long.MAX_VALUE
            lastPercent = 0
        } catch (e: Exception) {
        }
    }

    // Returns (percent, bytes since the previous call, remaining bytes).
    fun progress(): Triple<Int, Long, Long> {
        return if (!TransferMetaRepository.hasMeta()) {
            Triple(0, 0L, 0L)
        } else {
            val size = TransferMetaRepository.currentMeta()?.size ?: 0L
            // With size 1000 and transferred 250, the percent is 25; if a reset later drops
            // transferred to 200, coerceAtLeast still reports 25.
            val percent = if (size == 0L) 0 else ((transferred * 100 / size).toInt()).coerceAtLeast(lastPercent)
            lastPercent = percent
            // This is bytes since the previous call, so its meaning depends on how often progress
            // is polled.
            val speed = transferred - lastTransferred
            lastTransferred = transferred
            remaining = (size - transferred).coerceAtMost(remaining)
            Triple(percent, speed, remaining)
        }
    }

    fun updateChecked(checked: Boolean) {
        this.checked = checked
    }

    fun listenResponse(callback: TransferCallbacks2.() -> Unit) {
        // The lambdas below read the callbacks field when they fire, so replacing or clearing it
        // redirects them.
        callbacks = TransferCallbacks2().also(callback)
        runCatching {
            manager!!.prepareStates {
                setSendSuccess { type, size -> callbacks?.responseProgress?.invoke(type, size) }
                setCompleted { success ->
                    started = true
                    callbacks?.completed?.invoke(success)
                }
            }
        }.onFailure {
            // Runs when manager is null or prepareStates throws.
            callbacks?.failed?.invoke()
        }
    }

    fun startClientTransfer(viewModelScope: CoroutineScope, block: TransferCallbacks2.() -> Unit) {
        callbacks = TransferCallbacks2().also(block)
        try {
            session2 = TransferSession2(
                viewModelScope,
                session!!,
                RecordInserter(context).also { it.start() }
            )
            session2!!.start {
                // An unset callback counts as denied, because null == true is false.
                checkHasPermission { list -> callbacks?.checkHasPermission?.invoke(list) == true }
                meta { meta -> callbacks?.metadata?.invoke(meta) }
                receiveSuccess { type, size -> callbacks?.clientProgress?.invoke(type, size) }
                receiveCompleted { success ->
                    started = true
                    callbacks?.completed?.invoke(success)
                }
                increase { delta -> transferred += delta }
                reset { offset ->
                    transferred = offset
                    // Moving lastTransferred too keeps the next speed from going negative after a
                    // rewind.
                    lastTransferred = transferred
                }
            }
        } catch (e: Exception) {
            // A failure before completion propagates to the caller; after completion, it is
            // ignored.
            if (!started) throw e
        }
    }

    fun startClientWork() {
        try {
            // Zeroing both counters before starting makes the first progress delta count only this
            // run.
            lastTransferred = 0L
            transferred = 0L
            manager!!.startWithProgress {
                setIncrease { delta -> transferred += delta }
                setReset { offset ->
                    transferred = offset
                    lastTransferred = transferred
                }
            }
        } catch (e: Exception) {
            if (!started) throw e
        }
    }

    fun isStarted(): Boolean = started

    suspend fun waitForConnection(): Boolean = withContext(Dispatchers.IO) {
        // checked stays false while isReady blocks on the IO dispatcher, then takes its result.
        updateChecked(false)
        session = TransferSession()
        val ready = session!!.isReady()
        updateChecked(ready)
        ready
    }
}
