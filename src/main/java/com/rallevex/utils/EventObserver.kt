/*
 * Observes Event-wrapped values and calls the callback only when getContentIfNotHandled returns
 * non-null content.
 */
package com.rallevex.utils

import androidx.lifecycle.Observer

import app.support.Event

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) :
    Observer<Event<T>> {
    override fun onChanged(event: Event<T>) {
        val tem = event.getContentIfNotHandled()
        if (tem != null) {
            onEventUnhandledContent.invoke(tem)
        }
    }
}
