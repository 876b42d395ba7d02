/*
 * Gates and shows splash, interstitial and banner ads through one AdProvider, deciding on each
 * call whether a show may go ahead. configure, then init, sets up the provider and the AD_CONFIG
 * preferences. showInterstitial and showSplash then run the same chain of checks: already showing,
 * disabled, no provider, per-key call count and cooldown. Only after those checks do they load and
 * show on a main-thread coroutine scope. Call counts live in memory maps mirrored to preferences
 * by key, while show timestamps and per-key deadlines stay in memory only. Most outcomes reach the
 * caller as an AdResult through a completion lambda, which also clears the showing flag.
 */
package ads.manager

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import ads.util.AdLogger
import ads.util.AppContextHolder
import app.ads.AdProviderManager
import com.rallevex.ad.AdProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object AdManager {
    private var debugMode = false
    /**
     * Created by the first configure call and reused afterwards; init reads it, so configure must
     * run before init or provider stays null.
     */
    private var configurator: AdConfigurator? = null
    private var provider: AdProvider? = null
    /**
     * Types 3 and 4 count as full-screen, which turns off preloading of the next splash.
     */
    private var adType = 0
    private var interstitialShown = false
    private var adShowing = false
    private var adLoading = false
    /**
     * Receives the activity after each interstitial close with shouldMarkTime false.
     */
    private val shownLiveData = MutableLiveData<FragmentActivity>()

    /**
     * Each map caches counts by key, but all of them fall back to the same preference entry named
     * by the key, so a key used in two maps shares its persisted count.
     */
    private val globalCounts = HashMap<String, Int>()
    private val localCounts = HashMap<String, Int>()
    /**
     * Holds future epoch-millisecond deadlines; a key stays blocked in showInterstitial until its
     * deadline passes.
     */
    private var keyLastShownTimes = HashMap<String, Long>()
    private val timeGatedCounts = HashMap<String, Int>()

    /**
     * Each provider returns seconds and is invoked on every check, so its value can change between
     * calls; a null provider counts as zero, meaning no cooldown.
     */
    private var interstitialCooldownProvider: (() -> Int)? = null
    private var interstitialGapProvider: (() -> Int)? = null
    private var splashCooldownProvider: (() -> Int)? = null
    private var globalCooldownProvider: (() -> Int)? = null

    /**
     * Updated by both mark methods and read by the global cooldown check.
     */
    private var lastShowTime = 0L
    private var lastInterstitialTime = 0L
    private var lastSplashTime = 0L
    private var errorListener: ((Int, String) -> Unit)? = null

    private lateinit var sp: SharedPreferences
    private lateinit var application: Application
    private val scopeHolder = lazy { MainScope() }

    private val silentSplashKey = "silent_splash"
    private var silentSplashMinutes = 60
    /**
     * -1 means not yet read from preferences; isSilentSplash loads it once.
     */
    private var silentSplashTime: Long = -1L
    private var silentSplashEnabled = true
    val scope get() = scopeHolder.value

    fun configure(config: Map<Int, Map<String, Any>>) {
        // Reuses the existing configurator, or creates an AdProviderManager, applies the config
        // and keeps it.
        configurator?.setConfig(config) ?: AdProviderManager().apply { setConfig(config); configurator = this }
    }

    fun getShownLiveData() = shownLiveData

    /**
     * timeLimit is in hours and the stored time is one shared preference entry for every key.
     */
    fun showIfTimeElapsed(key: String, inv: Int = 1, timeLimit: Int = 0, cancel: (() -> Unit)? = null, show: () -> Unit) {
        val lastTime = sp.getLong("currentTimeMills", 0L)
        val now = System.currentTimeMillis()
        val elapsed = now - lastTime
        // With timeLimit 0 this never cancels, leaving only the count check.
        if (elapsed < timeLimit * 60 * 60 * 1000) {
            cancel?.invoke()
            return
        }
        // Uses the default reset, so a hit restarts the count at 1. With inv 2 the first call
        // stores 2 and cancels, and the second call hits and shows.
        if (checkIntervalCount(timeGatedCounts, key, inv)) {
            sp.edit { putLong("currentTimeMills", now) }
            show()
        } else {
            cancel?.invoke()
        }
    }

    fun init(
        context: Context,
        type: Int,
        interstitialCooldown: (() -> Int)? = null,
        interstitialGap: (() -> Int)? = null,
        splashCooldown: (() -> Int)? = null,
        globalCooldown: (() -> Int)? = null,
    ) {
        // sp is lateinit and assigned here, so any count or time check before init throws
        // UninitializedPropertyAccessException.
        application = context.applicationContext as Application
        AppContextHolder.setApplication(application)
        sp = application.getSharedPreferences("AD_CONFIG", Context.MODE_PRIVATE)
        adType = type
        // debugMode is read only here, so setDebugMode must be called before init to take effect.
        provider = configurator?.getProvider(type, debugMode)
        interstitialCooldownProvider = interstitialCooldown
        interstitialGapProvider = interstitialGap
        splashCooldownProvider = splashCooldown
        globalCooldownProvider = globalCooldown
    }

    fun setLastShowTime(time: Long?) {
        lastShowTime = time ?: System.currentTimeMillis()
    }

    /**
     * Active while fewer than globalCooldown seconds have passed since the last splash or
     * interstitial mark.
     */
    fun isGlobalCooldownActive() = System.currentTimeMillis() - lastShowTime < (globalCooldownProvider?.invoke() ?: 0) * 1000

    fun markSplashTime() {
        lastSplashTime = System.currentTimeMillis()
        setLastShowTime(lastSplashTime)
    }

    fun markInterstitialTime() {
        lastInterstitialTime = System.currentTimeMillis()
        setLastShowTime(lastInterstitialTime)
    }

    private fun isCoolingDown(): Boolean {
        val splashReady = System.currentTimeMillis() - lastSplashTime >= (splashCooldownProvider?.invoke() ?: 0) * 1000
        val interstitialReady = System.currentTimeMillis() - lastInterstitialTime >= (interstitialCooldownProvider?.invoke() ?: 0) * 1000
        // Cooling down if either the splash or the interstitial cooldown has not yet elapsed, or
        // if the global cooldown is active.
        return !(splashReady && interstitialReady) || isGlobalCooldownActive()
    }

    // Counts calls per key (persisted in prefs) and reports a hit on every interval-th call;
    // a hit resets the count to 1 unless reset is false.
    private fun checkIntervalCount(counterMap: HashMap<String, Int>, key: String, interval: Int, reset: Boolean = true, parameter: Boolean = false, check:Boolean = false): Boolean {
        // An in-memory count wins; otherwise parameter seeds the count at interval, an immediate
        // hit, and the persisted value defaults to 1.
        val current = counterMap[key] ?: if (parameter) interval else sp.getInt(key, 1)
        // interval 0 never hits. With interval 3 and a start at 1, calls see 1, 2 and then 3,
        // which hits.
        val hit = interval != 0 && current % interval == 0
        if (check) return hit
        // Callers check with reset false first and reset only after a successful load, so a failed
        // load leaves the count on its hit value.
        if (hit && !reset) return true
        val next = if (hit) 1 else current + 1
        counterMap[key] = next
        sp.edit { putInt(key, next) }
        return hit
    }

    /**
     * Uses the gap provider rather than the interstitial cooldown, combined with the global
     * cooldown.
     */
    private fun isInterstitialCoolingDown(): Boolean = System.currentTimeMillis() - lastInterstitialTime < (interstitialGapProvider?.invoke() ?: 0) * 1000 || isGlobalCooldownActive()

    fun isFullScreenType() = adType == 3 || adType == 4

    fun showInterstitial(
        activity: FragmentActivity,
        key: String,
        inv: Int,
        menu: Int = 0,
        pre: Boolean = true,
        other: Boolean = false,
        shouldMarkTime: Boolean = false,
        intervalTimes: HashMap<String, Int> = HashMap(),
        skipIfShowing: Boolean = true,
        filter: (() -> Unit)? = null,
        errorCallback: ((String, AdError, Boolean) -> Unit)? = null,
        viewCallback: ((Boolean) -> Unit)? = null,
        clickCallback: (() -> Unit)? = null,
        completeCallback: ((AdResult) -> Unit)? = null
    ) {
        AdLogger.log("showInterstitial: provider == $provider")
        val complete: (AdResult) -> Unit = { code ->
            AdLogger.log("showInterstitial: result == $code")
            setInterstitialShown(false)
            completeCallback?.invoke(code)
            setAdShowing(false)
            setAdLoading(false)
        }
        // Returns without calling complete, so no callback fires for a skipped call.
        if (skipIfShowing && adShowing) return
        adShowing = true
        adLoading = true
        if (inv == 0) return complete(AdResult.Disabled)
        val p = provider ?: return complete(AdResult.NotProvider)
        // shouldMarkTime selects the global counter and the gap cooldown; otherwise the local
        // counter and the per-key deadlines apply.
        val counter = if (shouldMarkTime) globalCounts else localCounts
        if (other) {
            // Advances the count as if a show happened, without loading anything.
            checkIntervalCount(counter, key, inv, false)
            return complete(AdResult.LastOperationShowAdSucceed)
        }
        if (!checkIntervalCount(counter, key, inv, false)) return complete(AdResult.IntervalInterception)
        filter?.invoke()
        val coolingDown = if (shouldMarkTime) isInterstitialCoolingDown() else {
            val keyLastTime = keyLastShownTimes[key]
            if (keyLastTime == null) {
                isCoolingDown()
            } else {
                // A recorded deadline replaces the general cooldown check for that key.
                System.currentTimeMillis() < keyLastTime
            }
        }
        if (coolingDown) return complete(AdResult.TimeIntervalInterception)
        scope.launch {
            val (ad, loadResult) = p.loadInterstitialAd(menu) { error ->
                if (error !is AdError) return@loadInterstitialAd
                AdLogger.log("showInterstitial Error: ${error.code}-${error.message}")
                errorCallback?.invoke("Interstitial", error, true)
            }
            // Any failed load is reported as Timeout, and the count stays on its hit value.
            if (loadResult != AdResult.LoadSucceed) return@launch complete(AdResult.Timeout)
            // The count is still on its hit value here, so reset true returns it to 1.
            checkIntervalCount(counter, key, inv, true)
            // viewCallback receives true just before show is called and false right after it
            // returns, not when the ad closes.
            viewCallback?.invoke(true)

            ad!!.show(activity, object : AdCloseListener {
                override fun onClick() {
                    clickCallback?.invoke()
                }

                override fun onClose() {
                    if (shouldMarkTime) markInterstitialTime() else markSplashTime()
                    val map = HashMap<String, Long>()
                    // Each deadline is now plus the delay in seconds, and an existing later
                    // deadline is kept.
                    intervalTimes.forEach { (key, delay) ->
                        val newTime = System.currentTimeMillis() + (delay * 1000)
                        val oldTime = keyLastShownTimes[key] ?: 0L
                        map[key] = maxOf(newTime, oldTime)
                    }
                    // Without shouldMarkTime all older deadlines are dropped, so only keys in
                    // intervalTimes stay blocked.
                    if (!shouldMarkTime) keyLastShownTimes.clear()
                    map.forEach { (key, newTime) ->
                        keyLastShownTimes[key] = newTime
                    }
                    complete(AdResult.ShowSucceed)
                    if (!shouldMarkTime) shownLiveData.postValue(activity)
                    setInterstitialShown(ad.showResult() == AdResult.ShowSucceed)
                }
            })

            viewCallback?.invoke(false)

            if (!pre) return@launch
            // The preload always uses menu 0, and its errors pass false as the third argument.
            val (nextAd, nextLoadResult) = p.loadInterstitialAd(0) { error ->
                if (error !is AdError) return@loadInterstitialAd
                AdLogger.log("showInterstitial Error: ${error.code}-${error.message}")
                errorCallback?.invoke("Interstitial", error, false)
            }
            if (nextLoadResult == AdResult.LoadSucceed) p.interstitialAd = nextAd
        }
    }

    fun showSplash(
        activity: FragmentActivity,
        key: String,
        inv: Int,
        menu: Int = 0,
        pre: Boolean = true,
        intervalTimes: HashMap<String, Int> = HashMap(),
        skipIfShowing: Boolean = true,
        filter: (() -> Unit)? = null,
        errorCallback: ((String, AdError, Boolean) -> Unit)? = null,
        viewCallback: ((Boolean) -> Unit)? = null,
        clickCallback: (() -> Unit)? = null,
        completeCallback: ((AdResult) -> Unit)? = null
    ) {
        AdLogger.log("showSplash: provider == $provider")
        val complete: (AdResult) -> Unit = { code ->
            AdLogger.log("showSplash: result == $code")
            completeCallback?.invoke(code)
            setAdShowing(false)
        }
        // Unlike interstitials, complete here leaves adLoading and interstitialShown untouched.
        if (skipIfShowing && adShowing) return
        adShowing = true
        if (inv == 0) return complete(AdResult.Disabled)
        val p = provider ?: return complete(AdResult.NotProvider)
        // Checked before the count, so silent periods do not advance the splash counter.
        if (isSilentSplash()) return complete(AdResult.SplashSilent)
        if (!checkIntervalCount(globalCounts, key, inv, false)) return complete(AdResult.IntervalInterception)

        filter?.invoke()
        // Splash shows are gated by the interstitial gap and global cooldown.
        if (isInterstitialCoolingDown()) return complete(AdResult.TimeIntervalInterception)
        scope.launch {
            val (ad, _) = p.loadSplashAd(menu) { error ->
                if (error !is AdError) return@loadSplashAd
                AdLogger.log("showSplash Error: ${error.code}-${error.message}")
                errorCallback?.invoke("Splash", error, true)
            }
            if (ad == null) {
                // With reset false and the count still on its hit value, this leaves the count
                // unchanged, so the next call hits again.
                checkIntervalCount(globalCounts, key, inv, false)
                return@launch complete(AdResult.Timeout)
            }
            checkIntervalCount(globalCounts, key, inv, true)

            viewCallback?.invoke(true)

            ad.show(activity, object : AdCloseListener {
                override fun onClick() {
                    clickCallback?.invoke()
                }

                override fun onClose() {
                    // Marks the interstitial time rather than the splash time, so a splash also
                    // starts the interstitial gap.
                    markInterstitialTime()
                    intervalTimes.forEach { (key, delay) ->
                        val newTime = System.currentTimeMillis() + (delay * 1000)
                        val oldTime = keyLastShownTimes[key] ?: 0L
                        // Deadlines only move later here, and other keys are never cleared.
                        if (newTime > oldTime) keyLastShownTimes[key] = newTime
                    }
                    complete(AdResult.ShowSucceed)
                }
            })

            viewCallback?.invoke(false)
            // Full-screen types never preload the next splash
            if (isFullScreenType() || !pre) return@launch
            val (nextAd, nextLoadResult) = p.loadSplashAd(menu) { error ->
                if (error !is AdError) return@loadSplashAd
                AdLogger.log("showSplash Error: ${error.code}-${error.message}")
                errorCallback?.invoke("Splash", error, false)
            }
            if (nextLoadResult == AdResult.LoadSucceed) p.splashAd = nextAd
        }
    }

    // Splash stays silent for silentSplashMinutes after the last reported error
    private fun isSilentSplash(): Boolean {
        // A missing entry reads as 0, which puts the silent window long in the past.
        if (silentSplashTime == -1L) silentSplashTime = sp.getLong(silentSplashKey, 0L)
        // With 60 minutes, the window lasts 3,600,000 ms after the stored error time.
        return System.currentTimeMillis() < silentSplashTime + silentSplashMinutes * 60 * 1000
    }

    fun setSilentSplashMinutes(minutes: Int) { silentSplashMinutes = minutes }

    fun setErrorListener(listener: ((Int, String) -> Unit)?) { errorListener = listener }

    /**
     * Starts a new silent window now and persists it so it survives restarts.
     */
    fun notifySilentSplashError(code: Int, msg: String) {
        silentSplashTime = System.currentTimeMillis()
        sp.edit { putLong(silentSplashKey, silentSplashTime) }
        errorListener?.invoke(code, msg)
    }

    fun preloadInterstitial(
        preloadEnabled: Boolean,
        errorCallback: ((String, AdError, Boolean) -> Unit)? = null,
        completeCallback: ((AdResult) -> Unit)? = null,
    ) {
        val complete: (AdResult) -> Unit = { code ->
            AdLogger.log("preloadInterstitial: result == $code")
            completeCallback?.invoke(code)
        }
        if (!preloadEnabled) return complete(AdResult.Disabled)
        val p = provider ?: return complete(AdResult.NotProvider)
        // A cached ad short-circuits the load and reports LoadCache.
        if (p.interstitialAd != null) return complete(AdResult.LoadCache)
        scope.launch {
            val (ad, _) = p.loadInterstitialAd(0) { error ->
                if (error !is AdError) return@loadInterstitialAd
                AdLogger.log("preloadInterstitial Error: ${error.code}-${error.message}")
                errorCallback?.invoke("Interstitial", error, true)
            }
            // When the load yields no ad, complete is never called.
            if (ad != null) {
                p.interstitialAd = ad
                complete(AdResult.LoadSucceed)
            }
        }
    }

    fun loadBanner(lifecycleOwner: LifecycleOwner, loadBanner: Boolean, errorCallback: ((AdError) -> Unit)? = null, adContentView: BannerContainer? = null, block: (View) -> Unit) {
        AdLogger.log("loadBanner: provider == $provider")
        // Both a missing provider and a false flag return silently with no callback.
        val p = provider ?: return
        if (!loadBanner) return
        scope.launch {
            val ad = p.loadBanner(3000, adContentView ?: BannerContainer())
            AdLogger.log("loadBanner: ad == $ad")
            ad?.show(lifecycleOwner, errorCallback, block)
        }
    }

    /**
     * Returns the live map, so callers' changes affect the per-key deadlines used by
     * showInterstitial.
     */
    fun getKeyLastShownTimes(): HashMap<String, Long> = keyLastShownTimes

    fun getGlobalCounts(): HashMap<String, Int> = globalCounts

    fun setAdShowing(value: Boolean) { adShowing = value }

    fun setAdLoading(value: Boolean) { adLoading = value }

    fun setDebugMode(enabled: Boolean) { debugMode = enabled }

    fun setInterstitialShown(shown: Boolean) { interstitialShown = shown }

    fun setLogEnabled(enabled: Boolean) { AdLogger.setEnabled(enabled) }
}
