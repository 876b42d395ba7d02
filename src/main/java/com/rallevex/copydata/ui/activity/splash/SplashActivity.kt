/*
 * Shows a full-screen splash, then routes the user from a single coroutine started in onCreate.
 * When the stored "privacy" flag is true, it first initializes App and polls until it reports
 * ready. If refreshAllGranted returns false and isFirstLaunch returns true, PermissionActivity
 * opens with the "launcher" extra. Otherwise a splash ad is shown, and when it completes
 * navigateToMain either closes the splash or starts MainActivity.
 */
package com.rallevex.copydata.ui.activity.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ads.manager.AdManager
import app.util.EventLogger
import com.rallevex.copydata.R
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.BaseActivity
import com.rallevex.copydata.ui.activity.main.MainActivity
import com.rallevex.copydata.ui.activity.permission.PermissionActivity
import com.rallevex.copydata.ui.activity.permission.PermissionViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    private val permissionViewModel: PermissionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before setContentView, because window features such as FEATURE_NO_TITLE must be
        // requested before content is added.
        setupFullScreen(this@SplashActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        lifecycleScope.launch {
            // While this flag is false, App is neither initialized nor awaited here, and the flow
            // goes straight to the permission check.
            if (getSharedPreferences("copydata", MODE_PRIVATE).getBoolean("privacy", false)) {
                (application as? App)?.initialize(false)
                waitForAppReady()
            }

            if (!permissionViewModel.refreshAllGranted() && permissionViewModel.isFirstLaunch()) {
                val intent = Intent(this@SplashActivity, PermissionActivity::class.java)
                intent.putExtra("launcher", true)
                startActivity(intent)
                // Finishing the splash means Back from PermissionActivity does not return to it.
                finish()
            } else {
                loadSplashAd { navigateToMain() }
            }
        }
    }

    private fun navigateToMain() {
        // If another activity of this app follows the splash in the activity list, just
        // finish the splash. Otherwise launch a fresh MainActivity.
        val activities = com.blankj.utilcode.util.ActivityUtils.getActivityList()
        // If the splash is not in the list, indexOf gives -1, so +1 picks the entry at index 0.
        val previous = activities.getOrNull(activities.indexOf(this@SplashActivity) + 1)
        // A missing neighbour becomes an empty name, which fails the package check below and leads
        // to a new MainActivity.
        val previousName = previous?.javaClass?.canonicalName ?: ""
        if (previousName.contains("com.rallevex.copydata")) {
            // another activity of this app is still open; just dismiss splash
            finish()
        } else {
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }

    private fun loadSplashAd(onDone: () -> Unit) {
        // The toggle flow is chosen by whether the extra exists at all, whatever its value. It
        // picks both the event name and the interval key and count passed to showSplash.
        val isToggleFlow = intent.getStringExtra("toggleInterval") != null
        val intervalSetting: String
        val interval: Int
        if (isToggleFlow) {
            EventLogger.logEvent(this@SplashActivity, "splash", "splash_toggle")
            intervalSetting = "toggleInterval"
            interval = AdParameter.getParameters().resumeCount
        } else {
            EventLogger.logEvent(this@SplashActivity, "splash", "splash_app_start")
            intervalSetting = "launchInterval"
            interval = AdParameter.getParameters().launcherCount
        }
        val splashStartTime = System.currentTimeMillis()
        // The timeout parameter is in seconds and is converted to milliseconds, so 5 becomes 5000.
        val splashAdSetting = AdParameter.getParameters().openAppAdTimeout * 1000

        AdManager.showSplash(
            activity = this@SplashActivity,
            inv = interval,
            key = intervalSetting,
            menu = splashAdSetting,
            pre = false,
            completeCallback = { result ->
                EventLogger.logEventMap(this@SplashActivity, "splash_result", mapOf(
                    "splash_result" to result.toString()
                ))
                AdManager.preloadInterstitial(AdParameter.getParameters().needShowInterstitialAd(), completeCallback = { })
                lifecycleScope.launch {
                    // This holds the time elapsed since the ad request started. If it is under 800
                    // ms, a full 800 ms more is waited, so 300 ms elapsed gives about 1100 ms
                    // before navigating.
                    val remainingTime = (System.currentTimeMillis() - splashStartTime)
                    if (remainingTime < 800) {
                        delay(800)
                    }
                    onDone()
                }
            }
        )
    }

    private fun setupFullScreen(activity: Activity) {
        if (activity is AppCompatActivity) {
            activity.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        val window = activity.window
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val decorView = window.decorView
        val flags = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        decorView.systemUiVisibility = flags

        // Reapplies the immersive flags whenever the system clears the fullscreen bit, for example
        // after the user reveals the system bars.
        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                decorView.systemUiVisibility = flags
            }
        }
    }

    /**
     * Polls every 20 ms with no upper bound. Because it runs in lifecycleScope, the wait is
     * cancelled if the activity is destroyed first.
     */
    private suspend fun waitForAppReady() {
        val app = application as App
        while (!app.isInitialized()) {
            delay(20)
        }
    }
}
