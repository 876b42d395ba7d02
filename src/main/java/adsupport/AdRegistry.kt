/*
 * show stores the ad and the listener in companion fields, marks the ad shown and starts
 * OpenAdActivity, which reads them back through splashAd and closeListener.
 */
package adsupport

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import ads.manager.AdCloseListener
import ads.manager.SplashAd
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.rallevex.ad.impl.ui.OpenAdActivity

/** CSJ's splash ad. OpenAdActivity shows it, taking the ad and its close listener from here. */
class AdRegistry(private val ad: CSJSplashAd) : SplashAd() {
    override fun show(activity: FragmentActivity, listener: AdCloseListener) {
        current = ad
        closeListener = listener
        markShown()
        activity.startActivity(Intent(activity, OpenAdActivity::class.java))
    }

    /**
     * These fields are shared by all instances: a later show replaces the earlier ad and listener,
     * and nothing here clears them.
     */
    companion object {
        private var current: CSJSplashAd? = null
        private var closeListener: AdCloseListener? = null

        fun splashAd(): CSJSplashAd? = current

        fun closeListener(): AdCloseListener? = closeListener
    }
}
