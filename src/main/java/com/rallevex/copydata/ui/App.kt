/*
 * Sets up the process: the utility library, the app-open handling on return to the foreground, and
 * a count of started activities behind isInForeground. initialize loads the remote parameters
 * through AdParameterManager and keeps them in AdParameter. When that reports init, startAds
 * configures and starts AdManager with them. isAdInitialized and isInitialized then turn true in
 * that order.
 */
package com.rallevex.copydata.ui

import ad.parameter.AdParameterManager
import ads.manager.AdManager
import ads.util.AdLogger
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import app.ads.AdProviderManager
import app.util.ActivityTracker
import androidx.lifecycle.ProcessLifecycleOwner
import com.blankj.utilcode.util.Utils
import com.rallevex.copydata.R
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.ui.activity.splash.SplashActivity
import com.rallevex.ads.ui.ApplicationObserver
import model.AppInfo

class App : Application() {

    @Volatile
    private var initialized = false
    /**
     * Set on the first initialize call, so it only means the setup was begun, not finished.
     */
    private var started = false
    /**
     * Rises on each start and falls on each stop. For example, opening a second screen over the
     * first gives 2, and 1 once the first stops.
     */
    private var startedActivities = 0

    /** AdManager.init has run, so its rating gate may be asked. */
    var isAdInitialized = false
        private set

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        // Coming back from the background shows the app-open ad, through the splash screen's toggle flow.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver {
            // Until startAds has run, returning to the foreground opens nothing. The application
            // context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start one from
            // it.
            foregroundCallback = {
                if (isAdInitialized) startActivity(Intent(this@App, SplashActivity::class.java)
                    .putExtra("toggleInterval", "toggleInterval").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        })
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
            }
            override fun onActivityResumed(activity: Activity) = ActivityTracker.onActivityResume(activity)
            override fun onActivityPaused(activity: Activity) = ActivityTracker.onActivityPause(activity)
            override fun onActivityStopped(activity: Activity) {
                startedActivities--
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Loads the remote parameters (the cached copy first) and then starts the ad layer with them;
     * isInitialized() turns true when that is done. Runs once unless again is set, as when the user
     * has just agreed to the privacy policy.
     */
    fun initialize(again: Boolean) {
        // A second call without again returns at once, even if the first has not finished.
        if (started && !again) return
        started = true
        // `and` binds tighter than `!=` here, so this reads (flags and FLAG_DEBUGGABLE) != 0,
        // which is true only for a debuggable build.
        val debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        AdLogger.setEnabled(debug)
        AdManager.setDebugMode(debug)
        // A null versionName is passed as an empty string. onData keeps each parsed parameter set
        // in AdParameter, where startAds reads it.
        AdParameterManager.initialize(
            this,
            getString(R.string.parameter_channel),
            getString(R.string.parameter_key),
            getString(R.string.parameter_url),
            packageManager.getPackageInfo(packageName, 0).versionName ?: "",
            AdParameter::class.java,
            listOf(AppInfo::class.java),
            onData = { AdParameter.setParameters(it as AdParameter) },
            onInit = {
                startAds()
                initialized = true
            },
        )
    }

    private fun startAds() {
        // Read once. The three interval lambdas below read from this same object each time
        // AdManager calls them, not from a newer one AdParameter may hold later.
        val parameters = AdParameter.getParameters()
        // The CSJ ids come from string resources, except the interstitial id, which comes from the
        // remote parameters.
        AdManager.configure(
            mapOf(
                AdProviderManager.CSJ to mapOf(
                    "appName" to getString(R.string.app_name),
                    "appId" to getString(R.string.csj_app_id),
                    "splashId" to getString(R.string.csj_splash_id),
                    "bannerId" to getString(R.string.csj_banner_id),
                    "interstitialId" to parameters.csjInterstitialId,
                )
            )
        )
        AdManager.setSilentSplashMinutes(parameters.csjSplashSilentInMinute)
        AdManager.init(
            this,
            parameters.platform,
            interstitialCooldown = { parameters.interstitialAdTimeInterval },
            interstitialGap = { parameters.splashAdAndInterstitialAdTimeInterval },
            splashCooldown = { parameters.splashAdTimeInterval },
        )
        // Set last, so canShowComment and the foreground callback see true only after
        // AdManager.init has returned.
        isAdInitialized = true
    }

    fun isInitialized(): Boolean = initialized

    fun setPrivacyAccepted(accepted: Boolean) {
        // False changes nothing; true runs initialize again even if it already ran.
        if (accepted) initialize(true)
    }

    fun isInForeground(): Boolean = startedActivities > 0

    /** The rating prompt needs the ad layer's gate. */
    fun canShowComment(): Boolean = isAdInitialized
}
