/*
 * Scans the app's own Downloads/Apk directory on the IO dispatcher and keeps only files that
 * PackageManager can parse as package archives. Each one becomes an ApkItem with its label,
 * package name and installed flag. requestInstall remembers the package, then either posts event 1
 * when installs from this app are not allowed, or posts installEvent. selectLastPackage later
 * rechecks that package and marks its item installed.
 */
package com.rallevex.copydata.ui.activity.apk

import android.app.Application
import android.os.Build
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.rallevex.copydata.ui.activity.BaseViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import model.ApkItem
import app.support.Event

class ApkViewModel(application: Application): BaseViewModel(application) {

    /**
     * The block runs when the LiveData first becomes active and emits once. A null listing, for
     * example a missing directory, yields an empty list.
     */
    val apkList = liveData(Dispatchers.IO) {
        val target = File(getApplication<Application>().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Apk")
        // Each file is parsed twice, once to filter and once in map. That is why the `!!` below
        // does not fail for a file that passed the filter.
        emit(target.list()?.asSequence()?.filter {
            getApplication<Application>().packageManager.getPackageArchiveInfo(target.absolutePath + File.separatorChar + it, 0) != null
        }?.map {
            val path = target.absolutePath + File.separatorChar + it
            val packageArchiveInfo = getApplication<Application>().packageManager.getPackageArchiveInfo(path, 0)!!
            // Both source paths point at the archive, so loadLabel can read the label from the APK
            // itself rather than from an installed copy.
            packageArchiveInfo.applicationInfo!!.sourceDir = path
            packageArchiveInfo.applicationInfo!!.publicSourceDir = path
            val appName = packageArchiveInfo.applicationInfo!!.loadLabel(getApplication<Application>().packageManager).toString()
            ApkItem(
                appName,
                packageArchiveInfo.packageName,
                packageArchiveInfo.applicationInfo!!, path,
                isPackageInstalled(packageArchiveInfo.packageName)
            )
        }?.toList() ?: emptyList())
    }

    val itemChanged = MutableLiveData<Int>()

    val installEvent = MutableLiveData<Event<ApkItem>>()

    private var lastPackageName = ""

    /**
     * getPackageInfo throws when the package is not installed, and any exception is reported as
     * false.
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            getApplication<Application>().packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun selectLastPackage() {

        // This is a no-op until the list has loaded or when no item matches. For example, with
        // items [a, b, c], where b was last requested and is now installed, index 1 gets installed
        // = true and 1 is posted.
        val index = apkList.value?.withIndex()?.find {
            it.value.packageName == lastPackageName
        }
        if (index != null) {
            if (isPackageInstalled(index.value.packageName)) {
                apkList.value?.get(index.index)?.installed = true
                itemChanged.postValue(index.index)
                return
            }
        }


    }

    fun requestInstall(apkItem: ApkItem) {
        // The package is recorded before the permission check, so it is remembered even when the
        // install is first blocked.
        lastPackageName = apkItem.packageName
        // Ask for the unknown-sources permission before installing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // canRequestPackageInstalls exists from API 26. Below that the install proceeds
            // without this check.
            if (!getApplication<Application>().packageManager.canRequestPackageInstalls()) {
                event.postValue(Event(1))
                return
            }
        }
        installEvent.postValue(Event(apkItem))
    }
}
