/*
 * Gives each screen's view model a LiveData of one-shot Int codes; onClick and setResult only
 * forward to sendEvent.
 */
package com.rallevex.copydata.ui.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.support.Event

/** The screens' view models: each tells its screen what to do through one stream of codes. */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /** A code for the screen (a dialog to show, a screen to open, -1 to close), handled once. */
    val event = MutableLiveData<Event<Int>>()

    /**
     * This must run on the main thread, as LiveData.setValue requires. A new Event for each call
     * lets the same code be sent twice.
     */
    fun sendEvent(code: Int) {
        event.value = Event(code)
    }

    /** A menu button of the screen. */
    fun onClick(code: Int) = sendEvent(code)

    /** A page's confirm or back button. */
    fun setResult(code: Int) = sendEvent(code)
}
