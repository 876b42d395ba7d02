// Part of the CSJ ad SDK stand-in (see TTAdSdk.kt): the view its ads show, a grey block labelled
// "Ad" that reports a tap as a click, with a button that closes the ad, and reports when it shows.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

internal object AdPlaceholder {
    fun create(context: Context, closeText: String, onShow: () -> Unit, onClick: () -> Unit, onClose: () -> Unit): View =
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.rgb(84, 110, 122))
            addView(TextView(context).apply {
                text = "Ad"
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                minHeight = 150
                setOnClickListener { onClick() }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(Button(context).apply {
                text = closeText
                setOnClickListener { onClose() }
            })
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = onShow()
                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
}
