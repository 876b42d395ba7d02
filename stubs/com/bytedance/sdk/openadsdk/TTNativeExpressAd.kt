// Part of the CSJ ad SDK stand-in (see TTAdSdk.kt): a banner whose view is the placeholder; render()
// reports it rendered, and its Close button is the dislike choice.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

class TTNativeExpressAd internal constructor(context: Context) {
    private var listener: ExpressAdInteractionListener? = null
    private var dislike: TTAdDislike.DislikeInteractionCallback? = null

    val expressAdView: View = AdPlaceholder.create(context, "Close",
        onShow = { listener?.onAdShow(expressAdView, TYPE) },
        onClick = { listener?.onAdClicked(expressAdView, TYPE) },
        onClose = { dislike?.onSelected(0, "Close", false) })

    fun setExpressInteractionListener(listener: ExpressAdInteractionListener?) {
        this.listener = listener
    }

    fun render() {
        // Always reports 360 by 50, whatever size the slot asked for; the SDK reports the size the
        // ad was rendered at.
        Handler(Looper.getMainLooper()).post { listener?.onRenderSuccess(expressAdView, 360f, 50f) }
    }

    fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback) {
        dislike = callback
    }

    fun destroy() {
        listener = null
        dislike = null
    }

    interface ExpressAdInteractionListener {
        fun onAdClicked(view: View?, type: Int)
        fun onAdShow(view: View?, type: Int)
        fun onRenderFail(view: View?, message: String?, code: Int)
        fun onRenderSuccess(view: View?, width: Float, height: Float)
    }

    private companion object {
        const val TYPE = 1
    }
}

interface TTAdDislike {
    interface DislikeInteractionCallback {
        fun onSelected(position: Int, value: String?, enforce: Boolean)
        fun onCancel()
        fun onShow()
    }
}
