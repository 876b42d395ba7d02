/*
 * Holds view helpers: converting dp values to pixels and placing a single centered banner view
 * inside a FrameLayout.
 */
package app.util

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * 将数字长度转变为dp
 */
inline val Number.dp: Int get() = (this.toFloat() * Resources.getSystem().displayMetrics.density).toInt()

/**
 * 给此FrameLayout添加广告
 */
fun FrameLayout.addBannerView(banner: View, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    // Existing children are cleared so the container holds only the new banner.
    removeAllViews()
    val params = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )
    params.setMargins(left, top, right, bottom)
    // Combined with WRAP_CONTENT, this centers the banner, and the margins shift it within the
    // container.
    params.gravity = Gravity.CENTER
    banner.layoutParams = params
    addView(banner)
}
