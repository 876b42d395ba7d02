/*
 * show installs the interaction listener before starting the video, so the ad's show event marks
 * it shown and its clicks and close reach the caller's listener.
 */
package adsupport

import androidx.fragment.app.FragmentActivity
import ads.manager.AdCloseListener
import ads.manager.InterstitialAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/** CSJ's full-screen video, shown as the app's interstitial. */
class CsjFullScreenAd(private val ad: TTFullScreenVideoAd) : InterstitialAd() {
    override fun show(activity: FragmentActivity, listener: AdCloseListener) {
        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            // markShown runs on the platform's show event, not when showFullScreenVideoAd is
            // called.
            override fun onAdShow() = markShown()
            override fun onAdVideoBarClick() = listener.onClick()
            override fun onAdClose() = listener.onClose()
        })
        ad.showFullScreenVideoAd(activity)
    }
}
