/*
 * Drives the transfer screen. It starts one side of a transfer through the shared TransferManager2
 * and turns the manager's callbacks into per-item progress on transferItems. It also posts status
 * text and event numbers for the view to observe. initTransferItems must be called first: it sets
 * the sender flag, which picks startClient or startServer and later decides how stopping,
 * permission results and cleanup behave. Callbacks change the listed AppTransferItem objects in
 * place and post the changed index, while onTransferDone and onTransferStopped settle each row's
 * status once, guarded by finished.
 */
package com.rallevex.copydata.ui.activity.transfer

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.hotspot.HotspotManager
import app.support.Event
import app.transfer.TransferManager2
import app.transfer.TransferMetaRepository
import com.rallevex.copydata.R
import com.rallevex.copydata.service.HotspotService
import com.rallevex.copydata.transfer.model.TransferMetaItem
import com.rallevex.copydata.ui.activity.BaseViewModel
import com.umeng.umcrash.UMCrash
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import model.AppTransferItem
import model.TaskStatus
import transfer.protocol.TransferType

class TransferViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Callbacks mutate these row objects in place rather than posting a new list, so observers
     * learn of a count change only through itemChanged.
     */
    private val transferItems = MutableLiveData<List<AppTransferItem>>()
    val transferItemsView: LiveData<List<AppTransferItem>> = transferItems
    /**
     * Carries the index within transferItems of the row whose counts just changed.
     */
    val itemChanged = MutableLiveData<Event<Int>>()
    /**
     * Carries whatever manager.progress() returns, polled once a second by initTransferItems.
     */
    val messageEvent = MutableLiveData<Event<Triple<Int, Long, Long>>>()
    private val manager: TransferManager2 by lazy { TransferManager2.getInstance(getApplication()) }

    val statusText = MutableLiveData<String>()
    var sender = false
        private set
    /**
     * Keeps the list from the latest meta update for onTransferStopped, because postValue sets
     * transferItems.value later on the main thread, so the value can still be null when a stop
     * arrives.
     */
    private var lastItems: List<AppTransferItem>? = null
    /**
     * Set when a transfer ends either way; both end handlers return early once it is true, so only
     * the first end event settles statuses and totals.
     */
    @Volatile var finished = false
        private set
    /**
     * True when the end came through onTransferStopped; postSummary uses it to choose the stopped
     * or the done wording.
     */
    @Volatile private var stopped = false

    /**
     * Receives the permissions still missing when a receive ends for that reason, posted instead
     * of Event(18).
     */
    val permissionsRequest: MutableLiveData<List<String>> = MutableLiveData()
    var errorCallback: ((Throwable) -> Unit)? = null
    /**
     * Per item id, a running pair of file count and byte total, used only by the receiver's
     * callbacks: setProgress adds to it and setMetaUpdate resets it.
     */
    private val counts = HashMap<Int, Pair<Int, Long>>()

    /**
     * Clears both end flags and, for the sender only, builds rows from the stored meta when it
     * holds at least one item; the receiver gets its rows later from meta updates.
     */
    fun initTransferItems(sender: Boolean) {
        Log.d("transfer", "initTransferItems sender: $sender")
        this.sender = sender
        finished = false
        stopped = false
        statusText.value = getApplication<Application>().getString(R.string.state_wait)
        val repo = TransferMetaRepository
        if (repo.hasMeta() && repo.meta!!.items.isNotEmpty() && sender) {
            // Each meta item becomes a row whose icon and title come from its id, so an id outside
            // 1, 4, 5, 6 and 7 makes getPageIcon throw here.
            transferItems.value = repo.meta!!.items.map { item ->
                AppTransferItem(item.id, getPageIcon(item.id), getPageTitle(item.id),
                        item.transferedCount, item.allCount, item.size, toTransferStatus(item.status))
            }
        }
        // A sender goes through startClient and a receiver through startServer.
        if (!sender) startServer() else startClient()
        // Poll the progress once a second until the manager reports completion
        viewModelScope.launch(Dispatchers.Default) {
            // Progress is posted at least once before isStarted() is checked.
            do {
                messageEvent.postValue(Event(manager.progress()))
                delay(1000)
            } while (!manager.isStarted())
            // The end handlers post the same number, so observers may receive it more than once.
            event.postValue(Event(18))
        }
    }

    /**
     * For every item with at least one entry, collects each permission its id needs that is not
     * granted. For example, a contacts item (id 1) with allCount 3 and only READ_CONTACTS granted
     * yields WRITE_CONTACTS. Ids 5 and 6 need storage permissions only below API 33, and other ids
     * need none.
     */
    private fun findMissingPermissions(items: List<TransferMetaItem>): List<String> {
        val missingPermissions = ArrayList<String>()
        items.forEach {
            if (it.allCount > 0) {
                val permissions = ArrayList<String>()
                when (it.id) {
                    1 -> {
                        permissions.add(android.Manifest.permission.READ_CONTACTS)
                        permissions.add(android.Manifest.permission.WRITE_CONTACTS)
                    }
                    5, 6 -> if (Build.VERSION.SDK_INT < 33) {
                        permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                    7 -> {
                        permissions.add(android.Manifest.permission.READ_CALENDAR)
                        permissions.add(android.Manifest.permission.WRITE_CALENDAR)
                    }
                }
                permissions.forEach { permission ->
                    if (ContextCompat.checkSelfPermission(getApplication(), permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(permission)
                    }
                }
            }
        }
        Log.d("transfer", "missing permission count : ${missingPermissions.size}")
        return missingPermissions
    }

    /**
     * Sender path, run on IO with ClientErrorHandler. It starts the manager's server and registers
     * the response listeners before startClientWork is called.
     */
    private fun startClient() {
        val exceptionHandler = ClientErrorHandler()
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            manager.startServer(getApplication(), viewModelScope)
            manager.listenResponse { setSendSuccess { id, size ->
                val i = transferItems.value?.indexOfFirst { it.id == id }?.takeIf { it >= 0 } ?: return@setSendSuccess
                Log.d("transfer", "on send success")
                // Each success adds one file and its size. A row at 2 of 5 with 100 bytes becomes
                // 3 of 5 with 140 bytes after a 40-byte send.
                transferItems.value!![i].transferedCount += 1
                transferItems.value!![i].transferredSize += size
                itemChanged.postValue(Event(i))
                // A success arriving after the end refreshes the summary text with the new counts.
                if (finished) postSummary() }
                // With fromClient false, APP rows are never marked retryable on the sender side.
                setFinish { done -> if (done) onTransferDone(false) else onTransferStopped(false) }
            }
            manager.startClientWork()
        }
    }

    /**
     * Receiver path, with four callbacks. The permission check answers true only when nothing is
     * missing; otherwise it passes the list to onPermissionsResult, which on the receiver stops
     * the manager and ends the transfer with a permission request.
     */
    private fun startServer() {
        val exceptionHandler = ServerErrorHandler()
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            manager.startClientTransfer(viewModelScope) {
                setPermissionCheck { items ->
                    val missingPermissions = findMissingPermissions(items)
                    if (missingPermissions.isEmpty()) true else { onPermissionsResult(missingPermissions); false }
                }
                setMetaUpdate { its ->
                    val appItems = its.map { item ->
                        if (counts[item.id] == null) counts[item.id] = 0 to 0L
                        // A meta update replaces the running total with the reported count and
                        // no bytes yet, so later progress calls count up from that point.
                        counts[item.id] = (item.transferedCount to 0L)
                        // Rows are rebuilt from the meta each time, so every update replaces all
                        // rows together with their statuses.
                        AppTransferItem(item.id, getPageIcon(item.id),
                                getPageTitle(item.id), item.transferedCount,
                                item.allCount, item.size, toTransferStatus(item.status))
                    }
                    Log.d("transfer", "on meta $its \n $appItems")
                    transferItems.postValue(appItems)
                    lastItems = appItems
                }
                setProgress { id, size ->
                    if (counts[id] == null) counts[id] = 0 to 0L
                    // For example, counts[5] = (3, 300) and a 50-byte file give (4, 350), which is
                    // then copied onto the row, so the row's size counts only bytes since the last
                    // meta update.
                    counts[id] = counts[id]!!.first + 1 to counts[id]!!.second + size
                    // With no list or no matching row, the pair is still updated in counts but no
                    // row changes.
                    val i = transferItems.value?.indexOfFirst { it.id == id } ?: -1
                    if (i != -1) {
                        transferItems.value!![i].transferedCount = counts[id]!!.first
                        transferItems.value!![i].transferredSize = counts[id]!!.second
                        itemChanged.postValue(Event(i))
                    }
                    if (finished) postSummary()
                }
                setFinish { done -> if (done) onTransferDone(true) else onTransferStopped(true) }
            }
        }
    }

    /**
     * Each row is SUCCESS only when its count equals its total and FAILED otherwise; an APP row
     * with transfers is marked retryable only when fromClient. Afterwards it posts totals, resets
     * the manager, and posts either Event(18) or the permission request.
     */
    private fun onTransferDone(fromClient: Boolean, missingPermissions: List<String> = ArrayList()) {
        if (finished) return
        transferItems.value?.forEach {
            if (it.transferedCount == it.allCount) it.status = TaskStatus.SUCCESS else it.status = TaskStatus.FAILED
            if (it.id == TransferType.APP.value && it.transferedCount > 0 && fromClient) it.isRetryable = true
        }
        finished = true
        stopped = false
        // For example, rows at 3/3 and 2/5 give 5 transferred and 3 failed. Both sums are null
        // only when transferItems has no value.
        val transfered = transferItems.value?.sumBy { it.transferedCount }
        val failed = transferItems.value?.sumBy { it.allCount - it.transferedCount }
        if (transfered != null && failed != null) {
            statusText.postValue(getApplication<Application>().getString(R.string.transfer_done, transfered, failed))
        } else {
            // Reached only when no row list was ever set; the case is also reported through
            // UMCrash.
            statusText.postValue(getApplication<Application>().getString(R.string.transfer_done_bad))
            UMCrash.generateCustomLog(RuntimeException("没有传输数据，可能是hotspot链接socket异常问题"), "传输异常")
        }
        manager.reset()
        if (missingPermissions.isEmpty()) event.postValue(Event(18))
        else permissionsRequest.postValue(missingPermissions)
    }

    /**
     * Applies the same status rules as onTransferDone but also sets stopped. It posts only the
     * transferred sum, which is 0 when there are no rows, and always posts Event(18).
     */
    private fun onTransferStopped(fromClient: Boolean) {
        if (finished) return
        (transferItems.value ?: lastItems)?.forEach {
            // As when done, an item succeeds only when its transferred count equals its total.
            if (it.transferedCount == it.allCount) it.status = TaskStatus.SUCCESS else it.status = TaskStatus.FAILED
            if (it.id == TransferType.APP.value && it.transferedCount > 0 && fromClient) it.isRetryable = true
        }
        finished = true
        stopped = true
        val transferSum = (transferItems.value ?: lastItems)?.sumBy { it.transferedCount } ?: 0
        statusText.postValue(getApplication<Application>().getString(R.string.transfer_stopped, transferSum))
        manager.reset()
        event.postValue(Event(18))
    }

    /**
     * Recomputes the end text from the current rows so that progress arriving after the end
     * updates the totals, using the wording that matches how the transfer ended.
     */
    private fun postSummary() {
        val items = transferItems.value!!
        val stop = stopped
        if (stop) {
            val transferedSum = items.sumBy { it.transferedCount }
            statusText.postValue(getApplication<Application>().getString(R.string.transfer_stopped, transferedSum))
        } else {
            val transferedSum = items.sumBy { it.transferedCount }
            val failedSum = items.sumBy { it.allCount - it.transferedCount }
            statusText.postValue(getApplication<Application>().getString(R.string.transfer_done, transferedSum, failedSum))
        }
        event.postValue(Event(18))
    }

    /**
     * On the sender this resumes the work and posts Event(20). On the receiver it stops the
     * manager and ends as done, passing the missing permissions so that the request is posted
     * instead of Event(18).
     */
    fun onPermissionsResult(missingPermissions: List<String> = ArrayList()) {
        if(sender)
        {
            manager.startClientWork()
            event.postValue(Event(20))
        }else{
            manager.stop()
            onTransferDone(true, missingPermissions)
        }
    }

    /** Stops on the user's word: the sender cancels the transfer, the receiver closes its end. */
    fun stopTransfer() {
        // onTransferStopped then passes fromClient true only on the receiver, and it does nothing
        // if the transfer had already ended.
        if (sender) manager.releaseManager() else manager.stop()
        onTransferStopped(!sender)
    }

    /**
     * The sender also clears the stored meta, so the next sender screen starts without rows from
     * this transfer; releasing the manager comes last.
     */
    override fun onCleared() {
        super.onCleared()
        manager.stop()
        stopTransferService()
        if (sender) {
            TransferMetaRepository.meta = null
        }
        manager.releaseManager()
    }

    /**
     * The sender stops the hotspot through HotspotManager, while the receiver stops HotspotService
     * directly.
     */
    fun stopTransferService() {
        if (sender) {
            HotspotManager.getOrCreate(getApplication()).stopService()
        } else {
            getApplication<Application>().stopService(Intent(getApplication(), HotspotService::class.java))
        }
    }

    /**
     * Passes an uncaught exception from the receiver coroutine to errorCallback; nothing happens
     * when no callback is set.
     */
    inner class ServerErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            errorCallback?.invoke(exception)
        }
    }

    /**
     * Does the same for the sender coroutine.
     */
    inner class ClientErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            errorCallback?.invoke(exception)
        }
    }

    /**
     * Statuses are matched by ordinal, so the integers must follow the declaration order of
     * TaskStatus.
     */
    fun toTransferStatus(status: Int): TaskStatus {
        // For example, if SUCCESS is declared second, status 1 maps to SUCCESS; any integer
        // matching neither ordinal maps to TRANSFERING.
        return when(status) {
            TaskStatus.FAILED.ordinal -> TaskStatus.FAILED
            TaskStatus.SUCCESS.ordinal -> TaskStatus.SUCCESS
            else -> TaskStatus.TRANSFERING
        }
    }

    /**
     * Ids other than 1, 4, 5, 6 and 7 throw IllegalArgumentException, which aborts building rows
     * in initTransferItems or in a meta update.
     */
    fun getPageIcon(page: Int): Int {
        return when (page) {
            1 -> R.drawable.ic_nav_contacts
            5 -> R.drawable.ic_nav_images
            6 -> R.drawable.ic_nav_video
            7 -> R.drawable.ic_page_calendar
            4 -> R.drawable.ic_nav_sms
            else -> throw IllegalArgumentException("非法页面")
        }
    }

    /**
     * Accepts the same ids as getPageIcon, so the two must be extended together.
     */
    fun getPageTitle(page: Int): Int {
        return when (page) {
            1 -> R.string.title_contacts
            5 -> R.string.title_image
            6 -> R.string.title_video
            7 -> R.string.title_calendar
            4 -> R.string.title_sms
            else -> throw IllegalArgumentException("非法页面")
        }
    }

}
