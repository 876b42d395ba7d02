/*
 * Runs the configured foreground callback when the app starts again after an ON_STOP, so a first
 * start with no earlier stop triggers nothing, and each stop allows at most one callback.
 */
package com.rallevex.ads.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.vendor.ads.config.AdsConfig

class ApplicationObserver(block: AdsConfig.() -> Unit) : LifecycleObserver {

    private var inBackground = false

    private val config = AdsConfig().also(block)

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackGround() {
        inBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        if (inBackground) {
            config.foregroundCallback?.invoke()
            inBackground = false
        }
    }
}
