// Part of the CSJ ad SDK stand-in (see TTAdSdk.kt): a splash ad whose view is the placeholder; its
// Skip button closes it.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.view.View

class CSJSplashAd internal constructor(context: Context) {
    private var listener: SplashAdListener? = null

    val splashView: View = AdPlaceholder.create(context, "Skip",
        onShow = { listener?.onSplashAdShow(this) },
        onClick = { listener?.onSplashAdClick(this) },
        onClose = { listener?.onSplashAdClose(this, 1) })

    fun setSplashAdListener(listener: SplashAdListener?) {
        this.listener = listener
    }

    interface SplashAdListener {
        fun onSplashAdShow(ad: CSJSplashAd?)
        fun onSplashAdClick(ad: CSJSplashAd?)
        fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int)
    }
}
