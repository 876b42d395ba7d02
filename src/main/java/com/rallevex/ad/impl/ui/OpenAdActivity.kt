/*
 * Shows a splash ad held in AdRegistry in a full-screen activity and ends the activity when the ad
 * closes or cannot be shown. onCreate reads the ad and the close listener from AdRegistry. If the
 * ad view or the listener is missing, it goes straight to closeSplash. Otherwise it installs
 * SplashListener and uses the ad's view as the content. closeSplash serves both paths: it detaches
 * the ad listener, finishes the activity and then notifies the close listener.
 */
package com.rallevex.ad.impl.ui

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.CSJSplashAd
import ads.manager.AdCloseListener
import ads.util.AdLogger
import adsupport.AdRegistry

class OpenAdActivity : AppCompatActivity() {

    fun setFullScreen() {
        //去掉Activity上面的标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        //去掉系统状态栏
        val decorView: View = window.decorView
        val option: Int = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = option

        // Whenever the system reports that the fullscreen bit is cleared, the same hide flags are
        // applied again, so the bars do not stay visible.
        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            //系统栏不可隐藏
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                decorView.systemUiVisibility = option
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView because window features must be requested
        // before any content is added.
        setFullScreen()
        super.onCreate(savedInstanceState)
        val splashAd = AdRegistry.splashAd()
        val closeListener = AdRegistry.closeListener()
        val splashView = splashAd?.splashView
        // With no ad view there is nothing to show, and with no listener nobody can be told of
        // clicks. The activity closes at once, and onClose still fires if a listener exists.
        if (null == splashView || null == closeListener) {
            closeSplash(splashAd, this, closeListener)
            return
        }

        splashAd?.setSplashAdListener(SplashListener(closeListener, splashAd, this))
        setContentView(splashView)
    }

    /**
     * Left empty, so the back key does not finish the activity while the ad is showing.
     */
    override fun onBackPressed() {
    }

    class SplashListener(
        private val listener: AdCloseListener,
        private val splashAd: CSJSplashAd?,
        private val activity: OpenAdActivity
    ) : CSJSplashAd.SplashAdListener {

        override fun onSplashAdClick(ad: CSJSplashAd?) {
            AdLogger.log("SplashAd: onAdClicked")
            listener.onClick()
        }

        /**
         * closeType is ignored, so every kind of close takes the same teardown path through
         * closeSplash.
         */
        override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
            AdLogger.log("SplashAd: onAdSkip")
            closeSplash(splashAd, activity, listener)
        }

        override fun onSplashAdShow(ad: CSJSplashAd?) {
            AdLogger.log("SplashAd: onAdShow")
        }
    }

    companion object {

        private fun closeSplash(
            ad: CSJSplashAd?,
            activity: OpenAdActivity,
            closeListener: AdCloseListener?
        ) {
            // The ad listener is cleared first so that no later ad callback reaches the finishing
            // activity. onClose runs last, after finish has been requested.
            ad?.setSplashAdListener(null)
            activity.finish()
            closeListener?.onClose()
        }
    }
}
