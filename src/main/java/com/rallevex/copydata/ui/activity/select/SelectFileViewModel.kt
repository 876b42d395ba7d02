/*
 * Runs a multi-page file selection screen. Five lazily built selection models sit behind one
 * pageDelegate, which switchPage picks, and clicks and select-all go to whichever delegate is
 * current. After each change the view model refreshes the select-all label and the selected count.
 * It also copies each page's count and size into transferSelection, so the overview list stays in
 * step. A chain of wifi and location checks posts numeric codes to the shared event stream, and
 * fillSelectedIds gathers the chosen ids per page into the TransferMeta.
 */
package com.rallevex.copydata.ui.activity.select

import app.album.AlbumPickerViewModel
import app.album.ContactSelectionViewModel
import app.album.MediaPickerViewModel
import app.album.AppSelectionViewModel
import app.album.SelectionManager
import app.album.TransferSelectViewModel
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.rallevex.copydata.R
import com.rallevex.copydata.transfer.model.TransferMeta
import com.rallevex.copydata.ui.activity.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.support.Event

class SelectFileViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Each model is built on first access only, so pages never opened are never built.
     */
    val transferSelection by lazy { TransferSelectViewModel(application) }
    val albumSelection by lazy { AlbumPickerViewModel(application) }
    val contactSelection by lazy { ContactSelectionViewModel(application) }
    val mediaSelection by lazy { MediaPickerViewModel(application) }
    val appSelection by lazy { AppSelectionViewModel(application) }

    /**
     * Carries the clicked row index, or -1 after a bulk selection by autoSelectAll or
     * checkPermissionAndSelect.
     */
    private val itemClickEvent = MutableLiveData<Event<Int>>()
    private val mediaSizeEvent = MutableLiveData<Event<Int>>()
    private val connectionStatusEvent = MutableLiveData<Event<Boolean>>()
    val connectionStatusLive: LiveData<Event<Boolean>> = connectionStatusEvent

    val pageTitle = MutableLiveData<String>()
    val selectAllLabelRes = MutableLiveData(R.string.send_select_all)
    val selectedCount = MutableLiveData<Int>()
    /**
     * Recomputed whenever selectedCount changes, for example a count of 3 is formatted into the
     * send_selected_files string.
     */
    private val selectedCountText = selectedCount.map {
        getApplication<Application>().getString(R.string.send_selected_files, it)
    }

    /**
     * Holds the last value given to switchPage: 0 is the transfer overview, and 1 to 4 are the
     * contact, album, media and app pages.
     */
    var pageType: Int = 0
    /**
     * Reading this before the first switchPage call throws, because it is lateinit.
     */
    lateinit var pageDelegate: SelectionManager
    /**
     * Gates both checkConnectionState and recheckWifiState.
     */
    private var wifiCheckEnabled = false

    fun restoreState(parcelable: Parcelable?) {
        albumSelection.setSavedState(parcelable)
    }

    /**
     * Passes the album arguments straight to mediaSelection, which loads that album's media.
     */
    fun createAlbum(allAlbum: Boolean, albumId: Long, albumTitle: String, multiSelect: Boolean, selectable: Boolean) {
        mediaSelection.loadAlbum(allAlbum, albumId, albumTitle, multiSelect, selectable)
    }

    /**
     * An unknown type still changes pageType but keeps the previous delegate. Page 0 keeps its
     * title, while other pages take the delegate's label and refresh the select-all label and
     * count.
     */
    fun switchPage(newType: Int) {
        pageType = newType
        when (newType) {
            0 -> pageDelegate = transferSelection
            1 -> pageDelegate = contactSelection
            2 -> pageDelegate = albumSelection
            3 -> pageDelegate = mediaSelection
            4 -> pageDelegate = appSelection
        }
        pageDelegate.refreshSelectedSize()
        if (pageType != 0) {
            pageTitle.value = pageDelegate.getSelectLabel()
            updateTitle()
        }
    }


    fun setWifiCheckEnabled(enabled: Boolean) {
        wifiCheckEnabled = enabled
    }

    fun postConnectionStatus(isConnected: Boolean) {
        connectionStatusEvent.value = Event(isConnected)
    }

    /**
     * Stops at the first failing check and posts one code: 18 when checking is off, 17 when wifi
     * is off, 4 when fine location is denied on Android 8 or later, 6 when location is off on
     * Android 9 or later, and 16 otherwise. With wifi off and location denied, only 17 is
     * reported.
     */
    fun checkConnectionState() {
        if (!wifiCheckEnabled) {
            event.value = Event(18)
            return
        }
        val wm = getApplication<Application>().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wm.isWifiEnabled) {
            event.value = Event(17)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            getApplication<Application>().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            event.value = Event(4)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lm = getApplication<Application>().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!lm.isLocationEnabled) {
                event.value = Event(6)
                return
            }
        }
        event.value = Event(16)
    }

    // Clears the "wifi disabled" state once wifi has been turned on
    fun recheckWifiState() {
        if (wifiCheckEnabled) {
            // Acts only while the latest code is still 17, so other failure codes are left alone.
            val status = event.value
            if (status != null && status.peekContent() == 17) {
                val wm = getApplication<Application>().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                if (wm.isWifiEnabled) {
                    event.value = Event(16)
                }
            }
        }
    }

    /**
     * isSessionActive reads back the mode set here.
     */
    fun setSessionEnabled(enabled: Boolean) {
        albumSelection.switchMode(enabled)
    }

    fun updateSelectionState(status: Int) {
        event.value = Event(transferSelection.computeSelectedIndex(status))
    }

    /**
     * After the toggle, contact and app pages store their count and size under their own page
     * type. The media page first stores them under its album id and then refreshes the album
     * totals, and the album page only refreshes the totals.
     */
    fun onSelectAllClick() {
        pageDelegate.toggleSelectAll()
        event.value = Event(5)
        updateTitle()
        if (pageType == 1 || pageType == 4) {
            transferSelection.putSelectState(pageType, pageDelegate.getSelectedCount())
            transferSelection.putSize(pageType, pageDelegate.getTotalSize())
        } else if (pageType == 3) {
            albumSelection.putSelectedCount(mediaSelection.getAlbumId(), mediaSelection.getSelectedCount())
            albumSelection.putSelectedSize(mediaSelection.getAlbumId(), mediaSelection.getTotalSize())
            viewModelScope.launch { syncCurrentSelection() }
        } else if (pageType == 2) {
            syncCurrentSelection()
        }
    }

    fun autoSelectAll() {
        // Runs on IO and therefore uses postValue. A missing status counts as connected, and false
        // is restored afterwards only if it was false before.
        viewModelScope.launch(Dispatchers.IO) {
            val wasConnected = connectionStatusEvent.value?.peekContent() ?: true
            if (!wasConnected) {
                connectionStatusEvent.postValue(Event(true))
            }
            var anySelected = false
            // Each loadable item is bound, and the total size is reposted after every bind.
            transferSelection.items.value?.forEach { item ->
                if (item.isLoadable()) {
                    anySelected = true
                    transferSelection.bindItem(item)
                    transferSelection.postTotalSize()
                }
            }
            if (!wasConnected) {
                connectionStatusEvent.postValue(Event(false))
            }
            if (anySelected) {
                getItemClickEvent().postValue(Event(-1))
            }
        }
    }

    // Loads the items whose first permission matches the first granted one
    fun checkPermissionAndSelect(permission: Array<String>) {
        // Unlike autoSelectAll, this always posts true then false and always emits -1, even when
        // nothing matched. An empty array matches items with null or empty permissions, since both
        // firstOrNull calls give null.
        viewModelScope.launch(Dispatchers.IO) {
            connectionStatusEvent.postValue(Event(true))
            transferSelection.items.value?.forEach { item ->
                val key = item.getPermissions()?.firstOrNull()
                if (key == permission.firstOrNull()) {
                    transferSelection.bindItem(item)
                    transferSelection.postTotalSize()
                }
            }
            connectionStatusEvent.postValue(Event(false))
            getItemClickEvent().postValue(Event(-1))
        }
    }

    fun isSessionActive(): Boolean = albumSelection.isAlbumMode()

    fun getAppList() = appSelection.items

    /**
     * The label changes to deselect-all once every item is selected. The label is set at once,
     * while the count goes through postValue and arrives later.
     */
    fun updateTitle() {
        if (pageDelegate.isAllSelected()) {
            selectAllLabelRes.value = R.string.select_deselect_all
        } else {
            selectAllLabelRes.value = R.string.send_select_all
        }
        selectedCount.postValue(pageDelegate.getSelectedCount())
    }

    fun onItemClick(itemKey: Long, index: Int) {
        pageDelegate.toggle(itemKey, index)
        updateTitle()
        if (pageType == 1 || pageType == 4) {
            transferSelection.putSelectState(pageType, pageDelegate.getSelectedCount())
            transferSelection.putSize(pageType, pageDelegate.getTotalSize())
        } else if (pageType == 3) {
            albumSelection.putSelectedCount(mediaSelection.getAlbumId(), mediaSelection.getSelectedCount())
            albumSelection.putSelectedSize(mediaSelection.getAlbumId(), mediaSelection.getTotalSize())
            viewModelScope.launch { syncCurrentSelection() }
        } else if (pageType == 2) {
            // This runs after pageDelegate.toggle, so it reads the new state: 0 adds the album's
            // media to mediaSelection, and any other state removes it.
            if (albumSelection.albums.value!![index].getCheckState() == 0) {
                mediaSelection.createSelection(albumSelection.isAlbumMode(), itemKey)
            } else {
                mediaSelection.removeSelection(albumSelection.isAlbumMode(), itemKey)
            }
            syncCurrentSelection()
        } else {
            // On the overview, rows keyed 1, 4, 5 or 6 select or clear their whole page. selected
            // is false only when the row exists with selectState 0, and a missing list gives true.
            val item = transferSelection.items.value?.get(index)
            val wasSelected = item != null && item.selectState == 0
            val selected = !wasSelected
            when (itemKey.toInt()) {
                1 -> contactSelection.setAllSelected(selected)
                4 -> appSelection.setSelectAll(selected)
                5 -> albumSelection.setAllSelected(true, selected)
                6 -> albumSelection.setAllSelected(false, selected)
            }
        }
        // Posted on every path so observers can refresh the clicked row.
        itemClickEvent.postValue(Event(index))
    }

    fun syncCurrentSelection() {
        // Totals go under type 5 in album mode and under 6 otherwise, the same keys
        // getFilesForPage reads.
        val summary = albumSelection.getSelectionSummary()
        val count = summary.first
        val size = summary.second
        val targetType = if (albumSelection.isAlbumMode()) 5 else 6
        transferSelection.putSelectState(targetType, count)
        transferSelection.putSize(if (albumSelection.isAlbumMode()) 5 else 6, size)
    }

    fun getAlbumList() = albumSelection.albums

    fun getContactList() = contactSelection.contacts()

    fun getMediaList() = mediaSelection.getMedias()

    fun getMediaSizeEvent() = mediaSizeEvent

    /**
     * Posts the section offset that contactSelection reports for this index.
     */
    fun refreshMediaSize(index: Int) {
        mediaSizeEvent.value = Event(contactSelection.getSectionOffset(index))
    }

    fun getPageTitleLive() = pageTitle

    fun getItemClickEvent() = itemClickEvent

    fun getAlbumState() = albumSelection.getSavedState()

    fun getConnectionStatus() = connectionStatusLive

    fun getSelectAllLabel() = selectAllLabelRes

    fun getSelectedCountText() = selectedCountText

    fun getTransferStateLive() = transferSelection.items

    fun getTransferLive() = transferSelection.totalSize

    /**
     * Suspends until transferSelection supplies the meta. Pages marked allSelected keep their
     * selectedIds, and the others get explicit ids.
     */
    suspend fun fillSelectedIds(): TransferMeta {
        val meta = transferSelection.awaitTransferMeta()
        meta.items.forEach {
            if (!it.allSelected) {
                it.selectedIds = getFilesForPage(it.id)
            }
        }
        return meta
    }

    // Pages 5 and 6 collect the media of every selected album
    fun getFilesForPage(page: Int): List<Long> {
        // Album pages expand each selected album id into its media ids and flatten them, so two
        // albums holding 3 and 2 items give 5 ids. Any other page gives an empty list.
        return when (page) {
            1 -> contactSelection.getSelectedList()
            4 -> appSelection.getSelectedList()
            5 -> albumSelection.getSelectedIds(true).map { mediaSelection.getMediaList(true, it.toLong()) }.flatten()
            6 -> albumSelection.getSelectedIds(false).map { mediaSelection.getMediaList(false, it.toLong()) }.flatten()
            else -> emptyList()
        }
    }

}
