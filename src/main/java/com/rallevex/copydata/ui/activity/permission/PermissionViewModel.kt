/*
 * Walks five permission groups in a fixed order (contacts, calendar, storage, camera, location)
 * and tells the screen through events which one to ask next. next moves a cursor forward to the
 * next group that is still refused. done marks the current group as asked, reads its state again
 * and moves on. Each group's granted and requested LiveData are exposed for the screen.
 */
package com.rallevex.copydata.ui.activity.permission

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.support.Event
import app.util.PermissionText
import com.rallevex.copydata.ui.activity.BaseViewModel

/**
 * The permission screen: five groups asked one after another. A group counts as granted when all
 * of its permissions are. Event 0 asks for the current group, event 1 leaves the screen.
 */
class PermissionViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Ties a group's permissions to its public granted and requested LiveData, so the loops below
     * update both together.
     */
    private class Group(val permissions: Array<String>, val granted: MutableLiveData<Boolean>, val requested: MutableLiveData<Boolean>)

    val calendarGrantedLiveData = MutableLiveData(false)
    val calendarRequestedLiveData = MutableLiveData(false)
    val cameraGrantedLiveData = MutableLiveData(false)
    val cameraRequestedLiveData = MutableLiveData(false)
    val contactGrantedLiveData = MutableLiveData(false)
    val contactRequestedLiveData = MutableLiveData(false)
    val locationGrantedLiveData = MutableLiveData(false)
    val locationRequestedLiveData = MutableLiveData(false)
    val storageGrantedLiveData = MutableLiveData(false)
    val storageRequestedLiveData = MutableLiveData(false)

    /**
     * The list order is the asking order. The storage group asks for the media permissions from
     * Android 13 (TIRAMISU) on, and for READ_EXTERNAL_STORAGE below that.
     */
    private val groups = listOf(
        Group(arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), contactGrantedLiveData, contactRequestedLiveData),
        Group(arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), calendarGrantedLiveData, calendarRequestedLiveData),
        Group(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            storageGrantedLiveData, storageRequestedLiveData,
        ),
        Group(arrayOf(Manifest.permission.CAMERA), cameraGrantedLiveData, cameraRequestedLiveData),
        Group(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), locationGrantedLiveData, locationRequestedLiveData),
    )

    /** The group being asked, -1 when none. */
    private var current = -1
    /** The user went to the settings for the current group; its outcome is read on return. */
    private var pending = false

    /**
     * A group with any permission refused counts as refused. For example, contacts with READ
     * granted but WRITE refused gives false.
     */
    private fun isGranted(group: Group) = group.permissions.all {
        ContextCompat.checkSelfPermission(getApplication(), it) == PackageManager.PERMISSION_GRANTED
    }

    fun refreshPermissions() {
        groups.forEach { it.granted.value = isGranted(it) }
    }

    fun refreshAllGranted(): Boolean {
        refreshPermissions()
        // The comparison is with == true because the LiveData value is nullable.
        return groups.all { it.granted.value == true }
    }

    /**
     * Nothing here writes first_launch, so this reads true unless other code stores false.
     */
    fun isFirstLaunch(): Boolean =
        getApplication<Application>().getSharedPreferences("copydata", Context.MODE_PRIVATE).getBoolean("first_launch", true)

    /** The rebuild button: asks again, from the first group that is not granted. */
    fun rebuildAndNotify() {
        // Clearing the requested flags and the cursor lets next scan from the first group again.
        groups.forEach { it.requested.value = false }
        current = -1
        next()
    }

    /** The finish button. */
    fun notifyFinish() = sendEvent(1)

    /**
     * Null when current is -1, that is, when no group is being asked.
     */
    fun getCurrentPermissions(): Array<String>? = groups.getOrNull(current)?.permissions

    fun onPermissionGranted() = done()

    fun onPermissionDenied() = done()

    fun markPending() {
        pending = true
    }

    /** Back on the screen: the states are read again, and a group left for the settings is done. */
    fun onPermissionResult() {
        refreshPermissions()
        if (pending) {
            pending = false
            done()
        }
    }

    /** The text that explains the current group when it was refused for good. */
    fun getRationale(context: Context): String? =
        getCurrentPermissions()?.firstOrNull()?.let { PermissionText.getPermissionDescription(context, it) }

    /**
     * Runs on both grant and refusal, so a refused group is not asked again in this round, because
     * next only looks at later indices.
     */
    private fun done() {
        groups.getOrNull(current)?.let {
            it.requested.value = true
            it.granted.value = isGranted(it)
        }
        next()
    }

    private fun next() {
        // For example: current is -1, contacts are granted and calendar is refused, so current
        // becomes 1 and event 0 is sent. After done, the scan starts at 2. If every later group is
        // granted, current becomes -1 and event 1 ends the walk.
        current = groups.indices.firstOrNull { it > current && !isGranted(groups[it]) } ?: -1
        if (current == -1) sendEvent(1) else sendEvent(0)
    }
}
