package com.rallevex.utils

import androidx.lifecycle.Observer

import app.support.Event

class EventObserver<T>(private val onEventUnhandledContent: (Any) -> Unit) :
    Observer<Event> {
    override fun onChanged(event: Event) {
        val tem = event.getContentIfNotHandled()
        // Null content is skipped, so the callback only ever sees non-null content.
        if (tem != null) {
            onEventUnhandledContent.invoke(tem)
        }
    }
}
