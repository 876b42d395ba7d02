// Part of the CSJ ad SDK stand-in (see TTAdSdk.kt): a full-screen ad shown as a full-screen dialog
// over the activity, holding the placeholder; its Close button closes it.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.app.Dialog

class TTFullScreenVideoAd internal constructor() {
    private var listener: FullScreenVideoAdInteractionListener? = null

    fun setFullScreenVideoAdInteractionListener(listener: FullScreenVideoAdInteractionListener?) {
        this.listener = listener
    }

    fun showFullScreenVideoAd(activity: Activity) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setCancelable(false)
        dialog.setContentView(AdPlaceholder.create(activity, "Close",
            onShow = { listener?.onAdShow() },
            onClick = { listener?.onAdVideoBarClick() },
            onClose = {
                dialog.dismiss()
                listener?.onAdClose()
            }))
        dialog.show()
    }

    interface FullScreenVideoAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
    }
}
