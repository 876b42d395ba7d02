package com.rallevex.copydata.ui.activity.main

import android.app.Application
import android.content.pm.PackageManager
import app.support.PermissionRequester
import com.rallevex.copydata.ui.activity.permission.PermissionViewModel
import app.support.Event
import com.rallevex.copydata.ui.activity.BaseViewModel

class MainViewModel(app: Application) : BaseViewModel(app) {
    /**
     * -1 means no state yet, and advanceState then does nothing.
     */
    private var state = -1

    fun setReadyState() {
        state = 1
        event.value = Event(3)
    }

    /**
     * Re-emits the current state's event: 0 sends 14, and 1 sends 3.
     */
    fun advanceState() {
        when (state) {
            0 -> setIdleState()
            1 -> setReadyState()
        }
    }

    fun setIdleState() {
        state = 0
        event.value = Event(14)
    }

    /** The receive button: opening the hotspot needs the location (nearby devices) permission first. */
    fun onActionClick() {
        state = 1
        val permission = PermissionRequester.nearbyPermission
        if (getApplication<Application>().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) setReadyState()
        else event.value = Event(4)
    }

    /** The send button: the permission screen comes first while a group is missing. */
    fun onBackClick() {
        state = 0
        if (PermissionViewModel(getApplication()).refreshAllGranted()) setIdleState() else event.value = Event(0)
    }
}
