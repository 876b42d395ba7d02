package com.rallevex.copydata.ui.activity.main

import android.app.Application
import app.support.Event
import com.rallevex.copydata.ui.activity.BaseViewModel

class MainViewModel(app: Application) : BaseViewModel(app) {
    /**
     * -1 means no state yet, and advanceState then does nothing.
     */
    private var state = -1

    fun setReadyState() {
        state = 1
        mEvents.value = Event(3)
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
        mEvents.value = Event(14)
    }
}
