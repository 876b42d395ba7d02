/*
 * Loads the app list once on the IO dispatcher and fetches each app's APK into the external cache
 * through DownloadManager. download either finds a cached file and posts its path for installing,
 * or enqueues a download and remembers the app and the download id. refresh polls that id and, on
 * success, calls download again, which now finds the file.
 */
package com.rallevex.copydata.ui.activity.recommend

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.ui.activity.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.AppInfo
import app.support.Event
import java.io.File

class RecommendApkViewModel(application: Application) : BaseViewModel(application) {

    /**
     * A value of -1 means nothing is pending; each enqueue overwrites it, so only the latest
     * download is polled.
     */
    private var downloadId: Long = -1
    private var downloadApp: AppInfo? = null
    private val downloadManager by lazy {
        getApplication<Application>().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }
    val installPath = MutableLiveData<Event<String>>()
    val apps: LiveData<List<AppInfo>> = liveData(Dispatchers.IO) {
        val apps = AdParameter.getParameters().apps
        emit(apps)
    }
    val positionChanges = MutableLiveData<Event<Int>>()

    /** Once the enqueued download has succeeded, the app's file is there and download installs it. */
    fun refresh() {
        if (downloadId == -1L) return
        // When no row matches the id, the status is 0, which matches no DownloadManager status, so
        // polling simply repeats on the next refresh.
        val status = downloadManager.query(DownloadManager.Query().setFilterById(downloadId)).use {
            if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) else 0
        }
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // Reset before reinstalling so later refreshes don't act on the same finished download
            // again.
            downloadId = -1
            downloadApp?.let { download(it) }
        }
    }

    fun download(app: AppInfo) = viewModelScope.launch {
        // The file is named by the app's list position, so the third app uses "2.apk" and an app
        // not in the list uses "-1.apk".
        val position = apps.value?.indexOf(app) ?: -1
        val file = File(getApplication<Application>().externalCacheDir, "$position.apk")
        // the APK is usable only when a non-empty file is present
        val ok = withContext(Dispatchers.IO) { file.isFile && file.length() > 0 }
        if (ok) {
            apps.value?.get(position)
            positionChanges.postValue(Event(position))
            installPath.postValue(Event(file.absolutePath))
        } else {
            // Clears an empty leftover before a new download writes to the same path.
            file.delete()
            downloadApp = app
            downloadId = downloadManager.enqueue(DownloadManager.Request(Uri.parse(app.url))
                .setDestinationUri(Uri.fromFile(file)))
            positionChanges.postValue(Event(position))
        }
    }
}
