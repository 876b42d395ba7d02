/*
 * Decides when splash, interstitial and banner ads are shown, using one provider object that is
 * built from a merged config when init runs. Each show call loads an ad inside a main-dispatcher
 * coroutine. It then uses elapsed-time rules and a per-key call counter to either show the ad now
 * or cache it for later, and reports the outcome through result. The counters live in memory and
 * are mirrored to the AD_CONFIG preferences that init opens, so init must run before any method
 * that touches sp. setConfig must run before init, or no provider is created. A shared adShowing
 * flag keeps splash and interstitial shows from overlapping.
 */
package com.rallevex.ad

import adconfig.DefaultAdConfig
import adcore.AdConfig
import adcore.AdError
import adcore.AdResult
import adcore.BannerSize
import adutil.AdLog
import ads.util.AppContextHolder
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object AdManager {
    lateinit var application: Application

    lateinit var sp: SharedPreferences

    internal var config: AdConfig? = null
    /**
     * Blocks launched here start on the main dispatcher, because MainScope uses Dispatchers.Main.
     */
    private val scope by lazy { MainScope() }

    /**
     * Merges the map into the existing config, or into a fresh DefaultAdConfig on the first call.
     * Calling it after init does not rebuild the provider.
     */
    fun setConfig(config: Map<String, Any>) {
        if (this.config != null) {
            this.config?.update(config)
        } else {
            this.config = DefaultAdConfig().also { it.update(config) }
        }
    }

    private var provider: AdProvider? = null
    internal var isDebug = false
    private var providerType = 0
    /**
     * Receives the position and message passed to notifyError.
     */
    var errorListener: ((Any?, Any?) -> Unit)? = null

    fun setLogEnabled(enabled: Boolean) {
        AdLog.setEnabled(enabled)
    }

    /**
     * The interval suppliers are read on every check rather than once, so they may return changing
     * values. A null supplier counts as 0 seconds, which never blocks.
     */
    fun init(
        context: Context,
        providerType: Int,
        splashIntervalSeconds: (() -> Int)? = null,
        reloadIntervalSeconds: (() -> Int)? = null,
        interstitialIntervalSeconds: (() -> Int)? = null,
        adIgnoreIntervalSeconds: (() -> Int)? = null
    ) {
        // Keeps the application context, so later calls need no context argument.
        application = context.applicationContext as Application
        AppContextHolder.init(application)
        sp = application.getSharedPreferences("AD_CONFIG", Context.MODE_PRIVATE)

        this.providerType = providerType
        // Stays null when setConfig has not been called yet, and every later show call then
        // reports NotProvider.
        provider = config?.createProvider(providerType, isDebug)

        this.splashIntervalSeconds = splashIntervalSeconds
        this.reloadIntervalSeconds = reloadIntervalSeconds
        this.interstitialIntervalSeconds = interstitialIntervalSeconds
        this.adIgnoreIntervalSeconds = adIgnoreIntervalSeconds
    }

    private var splashIntervalSeconds: (() -> Int)? = null

    private var reloadIntervalSeconds: (() -> Int)? = null

    private var interstitialIntervalSeconds: (() -> Int)? = null

    private var adIgnoreIntervalSeconds: (() -> Int)? = null


    /**
     * These are separate in-memory counters per ad kind, but all three persist into the same
     * preferences under the raw key. Reusing a key across kinds therefore shares the stored count
     * after a restart.
     */
    private val splashCounts = hashMapOf<String, Number>()
    private val interstitialCounts = hashMapOf<String, Number>()
    private val periodCounts = hashMapOf<String, Number>()
    /**
     * Returns whether this call hits the period, and advances the key's counter. With no in-memory
     * record the count is read from preferences, defaulting to 1. For period 3, calls see 1, 2, 3,
     * only the third shows, and the counter then resets to 1. Period 0 never shows. With reset
     * false, a hit returns without advancing, so the counter stays on the hit and the next reset
     * call shows; a miss still advances.
     */
    private fun checkAndIncrementCount(
        counts: HashMap<String, Number>,
        key: String,
        period: Int,
        reset: Boolean = true,
        isInit: Boolean = false
    ): Boolean {
        // isInit：没有记录时从 period 开始计数，即首次立即展示
        val count = counts[key] ?: if (isInit) period else sp.getInt(key, 1)
        val isShow = period != 0 && count.toInt() % period == 0
        // 不重置时，命中展示直接返回，不更新计数
        if (isShow && !reset) return true
        val next: Number = if (isShow) 1 else count.toInt() + 1
        counts[key] = next
        // Persisting each step lets the cycle continue across process restarts.
        sp.edit { putInt(key, next.toInt()) }
        return isShow
    }

    /**
     * 距上次执行超过 intervalHours 小时，且命中次数周期时执行 show，否则执行 skip
     */
    fun showWithPeriod(
        key: String,
        period: Int = 1,
        intervalHours: Int = 0,
        skip: (() -> Unit)? = null,
        show: () -> Unit
    ) {
        // The timestamp stored under currentTimeMills is shared by every key, so a show for one
        // key restarts the hour gate for all keys. intervalHours 0 disables the gate.
        val lastTime = sp.getLong("currentTimeMills", 0L)
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastTime < intervalHours * 60 * 60 * 1000) {
            skip?.invoke()
            return
        }
        // Only a period hit records the time, so skipped calls do not push the gate forward.
        if (checkAndIncrementCount(periodCounts, key, period)) {
            sp.edit { putLong("currentTimeMills", currentTimeMillis) }
            show()
        } else {
            skip?.invoke()
        }
    }

    var lastShowSucceeded = false
    private var initVariable = false
    fun initInterstitialAd(
        checkOpen: Boolean,
        lifecycleOwner: LifecycleOwner? = null,
        errorListener: ((action: Any?, error: AdError) -> Unit)? = null,
        result: ((AdResult) -> Unit)? = null
    ) {
        /**
         * 异步加载插页广告
         */
        if (initVariable) return
        // The flag is set before checkOpen is examined, so only the first call does any work.
        // Later calls return without invoking result, even if the first call reported Disabled.
        initVariable = true
        val resultRes: (AdResult) -> Unit = {
            AdLog.log("initLoadInterstitialAd: result == $it")
            result?.invoke(it)
        }
        if (checkOpen) {
            provider?.let { provider ->
                /**
                 * 仅在服务开启的情况下使用
                 * 加载插页广告
                 */
                scope.launch {
                    // Held in a var so the observer can drop the caller's listener once the owner
                    // is destroyed; after that, errors are only logged.
                    var withError: ((action: Any?, error: AdError) -> Unit)? = errorListener
                    withError?.let {
                        lifecycleOwner!!.lifecycle.addObserver(object : DefaultLifecycleObserver {
                            override fun onDestroy(owner: LifecycleOwner) {
                                super.onDestroy(owner)
                                withError = null
                            }
                        })
                    }
                    val intErrorListener: (error: AdError) -> Unit = {
                        AdLog.log("initLoadInterstitialAd Error: ${it.code}-${it.message}")
                        withError?.invoke("initLoadInterstitialAd", it)
                    }
                    provider.initInterstitial(
                        errorListener = intErrorListener
                    )
                    // Reported once initInterstitial returns, regardless of any errors sent to
                    // intErrorListener.
                    resultRes.invoke(AdResult.LoadSucceed)
                }
            } ?: resultRes.invoke(AdResult.NotProvider)
        } else {
            resultRes.invoke(AdResult.Disabled)
        }
    }

    /**
     * Shared by showInterstitial and showSplash, and cleared only inside their resultRemove
     * lambdas.
     */
    private var adShowing = false
    fun showInterstitial(
        activity: FragmentActivity,
        key: String,
        period: Int,
        adPos: Int = 0,
        isPreload: Boolean = true,
        isLoadLastIntAd: Boolean = false,
        isForSplash: Boolean = false,
        equalShowing: Boolean = true,
        errorListener: ((action: Any?, error: AdError, isFirst: Boolean) -> Unit)? = null,
        ready: ((Boolean) -> Unit)? = null,
        result: ((AdResult) -> Unit)? = null
    ) {
        /**
         * 异步展示插页广告
         */
        val providerRes = provider
        AdLog.log("showInterstitial: provider == $providerRes")
        val resultRemove: (it: AdResult) -> Unit = {
            AdLog.log("showInterstitial: result == $it")
            lastShowSucceeded = false
            result?.invoke(it)
            adShowing = false
        }

        // With equalShowing true, a call made while another show is in progress returns without
        // calling result.
        if (equalShowing && adShowing) return
        adShowing = true

        // Period 0 is checked before the provider, so it reports Disabled even when there is no
        // provider.
        if (period == 0) {
            resultRemove.invoke(AdResult.Disabled)
            return
        }

        providerRes?.let { provider ->
            /**
             * 仅在服务开启的情况下使用
             * 异步展示插页广告
             */

            if (isLoadLastIntAd) {
                // Skips loading entirely. It advances the counter without consuming a hit and
                // reports LastOperationShowAdSucceed.
                checkAndIncrementCount(interstitialCounts, key, period, reset = false)
                resultRemove.invoke(AdResult.LastOperationShowAdSucceed)
                return
            }

            scope.launch {
                // Dropped when the activity is destroyed, as in initInterstitialAd.
                var withError: ((action: Any?, error: AdError, isFirst: Boolean) -> Unit)? = errorListener
                withError?.let {
                    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            super.onDestroy(owner)
                            withError = null
                        }
                    })
                }
                val intErrorListener: (error: AdError) -> Unit = {
                    AdLog.log("showInterstitial Error: ${it.code}-${it.message}")
                    withError?.invoke(key, it, true)
                }
                val loadRsp =
                    provider.loadInterstitial(
                        adPos,
                        errorListener =  intErrorListener
                    )
                val interstitialAd = loadRsp.first
                val hasAvailableAd = loadRsp.second
                if (hasAvailableAd == AdResult.LoadSucceed) {
                    // Splash use applies the splash timers instead of the interstitial ones.
                    val blocked = isForSplash.let { if (isForSplash) checkSplashBlocked() else checkInterstitialBlocked() }
                    if (blocked) {
                        // A blocked ad is kept in the provider cache rather than discarded, and
                        // the counter moves without losing a pending hit.
                        provider.cacheInterstitial(interstitialAd)
                        checkAndIncrementCount(interstitialCounts, key, period, reset = false)
                        resultRemove.invoke(AdResult.PeriodShowAdSucceed)
                        return@launch
                    }
                    val isShow = checkAndIncrementCount(interstitialCounts, key, period, reset = true)
                    if (isShow) {
                        ready?.invoke(true)
                        // result is delivered only from onCallback, so adShowing stays set until
                        // the ad reports back.
                        interstitialAd!!.show(
                            lifecycleOwner = activity,
                            onCallback = {
                                if (isForSplash) {
                                    markSplashShown()
                                } else {
                                    markInterstitialShown()
                                }
                                lastShowSucceeded = interstitialAd.result == AdResult.ShowSucceed
                                resultRemove.invoke(interstitialAd.result)
                            },
                        )
                        // Runs as soon as show returns, not when the ad is closed.
                        ready?.invoke(false)

                        if (isPreload) {
                            // Preloads a replacement at position 0 rather than adPos. Its errors
                            // reach the listener with isFirst false.
                            val retryAfter = provider.loadInterstitial(
                                0,
                                errorListener = {
                                    AdLog.log("showInterstitial Error: ${it.code}-${it.message}")
                                    withError?.invoke(key, it, false)
                                }
                            )

                            if (retryAfter.second == AdResult.LoadSucceed) {
                                provider.cacheInterstitial(retryAfter.first)
                                return@launch
                            }
                        }
                    } else {
                        provider.cacheInterstitial(interstitialAd)
                        resultRemove.invoke(AdResult.PeriodShowAdSucceed)
                        return@launch
                    }
                } else {
                    // A failed load still advances the counter and passes the load status through
                    // as the result.
                    checkAndIncrementCount(interstitialCounts, key, period, reset = false)
                    resultRemove.invoke(hasAvailableAd)
                    return@launch
                }
            }
        } ?: kotlin.run {
            resultRemove.invoke(AdResult.NotProvider)
            return
        }
    }

    /**
     * Updates both the interstitial timer and the any-ad timer that the ignore interval reads.
     */
    fun markInterstitialShown() {
        lastInterstitialShownTime = System.currentTimeMillis()
        setLastAdTime(lastInterstitialShownTime)
    }

    fun showSplash(
        activity: FragmentActivity,
        key: String,
        period: Int,
        adPos: Int = 0,
        isPreload: Boolean = true,
        equalShowing: Boolean = true,
        errorListener: ((action: Any?, error: AdError, isFirst: Boolean) -> Unit)? = null,
        ready: ((Boolean) -> Unit)? = null,
        result: ((AdResult) -> Unit)? = null
    ) {
        /**
         * 异步展示开屏广告
         */
        val providerRes = provider
        AdLog.log("showSplash: provider == $providerRes")
        val resultRemove: (it: AdResult) -> Unit = {
            AdLog.log("showSplash: result == $it")
            result?.invoke(it)
            adShowing = false
        }

        if (equalShowing && adShowing) return
        adShowing = true

        if (period == 0) {
            resultRemove.invoke(AdResult.Disabled)
            return
        }

        providerRes?.let { provider ->
            /**
             * 仅在服务开启的情况下使用
             * 异步展示开屏广告
             */

            if (isSilentSplash()) {
                // Skipped during the silent window opened by notifyError, before any load happens.
                resultRemove.invoke(AdResult.SplashSilent)
                return
            }

            scope.launch {
                var withError: ((action: Any?, error: AdError, isFirst: Boolean) -> Unit)? = errorListener
                withError?.let {
                    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            super.onDestroy(owner)
                            withError = null
                        }
                    })
                }
                val intErrorListener: (error: AdError) -> Unit = {
                    AdLog.log("showSplash Error: ${it.code}-${it.message}")
                    withError?.invoke(key, it, true)
                }
                val loadRsp = provider.loadSplash(
                    adPos,
                    errorListener =  intErrorListener
                )
                val splashAd = loadRsp.first
                when (loadRsp.second) {
                    else -> {
                        // Any status that comes with a null ad ends here. A non-null ad continues
                        // even when the status is not LoadSucceed.
                        splashAd ?: kotlin.run {
                            checkAndIncrementCount(splashCounts, key, period, reset = false)
                            resultRemove(loadRsp.second)
                            return@launch
                        }
                    }
                }

                // Splash gating uses only reloadIntervalSeconds since the last splash, plus the
                // ignore interval.
                val blocked = checkSplashBlocked()
                if (blocked) {
                    provider.cacheSplash(splashAd)
                    checkAndIncrementCount(splashCounts, key, period, reset = false)
                    resultRemove.invoke(AdResult.PeriodShowAdSucceed)
                    return@launch
                }
                val isShow = checkAndIncrementCount(splashCounts, key, period, reset = true)
                if (isShow) {
                    ready?.invoke(true)
                    splashAd.show(
                        lifecycleOwner = activity,
                        onCallback = {
                            markSplashShown()
                            resultRemove.invoke(AdResult.ShowSucceed)
                        },
                    )

                    ready?.invoke(false)

                    val isSpecialProvider = isSpecialProvider()

                    // Preloading is skipped for provider types that isSpecialProvider matches.
                    if (!isSpecialProvider && isPreload) {
                        val retryAfter = provider.loadSplash(
                            adPos,
                            errorListener = {
                                AdLog.log("showSplash Error: ${it.code}-${it.message}")
                                withError?.invoke(key, it, false)
                            }
                        )

                        if (retryAfter.second == AdResult.LoadSucceed) {
                            provider.cacheSplash(retryAfter.first)
                            return@launch
                        }
                    }
                } else {
                    provider.cacheSplash(splashAd)
                    resultRemove.invoke(AdResult.PeriodShowAdSucceed)
                    return@launch
                }
            }
        } ?: kotlin.run {
            resultRemove.invoke(AdResult.NotProvider)
            return
        }
    }

    fun markSplashShown() {
        lastSplashShownTime = System.currentTimeMillis()
        setLastAdTime(lastSplashShownTime)
    }

    /**
     * These times are held in memory only and start at 0 after each process start, so the
     * time-based blocks start open.
     */
    internal var lastAdShownTime = 0L

    internal var lastInterstitialShownTime = 0L
    internal var lastSplashShownTime = 0L

    /**
     * A null timestamp stands for the current time.
     */
    fun setLastAdTime(timestamp: Long?) {
        lastAdShownTime = timestamp ?: System.currentTimeMillis()
    }

    private fun isInAdIgnoreInterval(): Boolean {
        val timeSinceLastAd = System.currentTimeMillis() - lastAdShownTime
        val ignoreTime = adIgnoreIntervalSeconds?.invoke() ?: 0
        // For example, an ignore supplier of 20 with an ad shown 5 s ago gives 5000 < 20000, so
        // the call is blocked.
        return timeSinceLastAd < ignoreTime * 1000
    }

    internal fun isSpecialProvider() =
        providerType == 3 || providerType == 4

    /**
     * Blocked if any of three windows is open: the interstitial interval since the last
     * interstitial, the splash interval since the last splash, or the ignore interval since any
     * ad.
     */
    private fun checkInterstitialBlocked(): Boolean {
        val timeSinceLastInt = System.currentTimeMillis() - lastInterstitialShownTime
        val intervalTime = interstitialIntervalSeconds?.invoke() ?: 0
        if (timeSinceLastInt < intervalTime * 1000) {
            return true
        }
        val timeSinceLastSplash = System.currentTimeMillis() - lastSplashShownTime
        val intervalTimeSplash = splashIntervalSeconds?.invoke() ?: 0
        if (timeSinceLastSplash < intervalTimeSplash * 1000) {
            return true
        }

        return isInAdIgnoreInterval()
    }

    private fun checkSplashBlocked(): Boolean {
        val timeSinceLastSplash = System.currentTimeMillis() - lastSplashShownTime
        val intervalTime = reloadIntervalSeconds?.invoke() ?: 0
        if (timeSinceLastSplash < intervalTime * 1000) {
            return true
        }
        return isInAdIgnoreInterval()
    }

    private val silentSplashKey = "silent_splash"
    /**
     * Read on every isSilentSplash call, so changing it shortens or extends a window that is
     * already running.
     */
    var silentSplashMinutes = 60
    private var silentSplashStartTime = -1L
    /**
     * Starts the silent splash window now and persists its start time so it survives a restart,
     * then forwards the error to errorListener.
     */
    fun notifyError(position: Int, msg: String) {
        silentSplashStartTime = System.currentTimeMillis()
        sp.edit { putLong(silentSplashKey, silentSplashStartTime) }
        errorListener?.invoke(position, msg)
    }

    fun isSilentSplash(): Boolean {
        // -1 marks a value not yet loaded. A missing stored value reads as 0, which lies far in
        // the past, so it does not count as silent.
        if (silentSplashStartTime == -1L) {
            silentSplashStartTime = sp.getLong(silentSplashKey, 0L)
        }
        // For example, a start time T with 60 minutes keeps splash silent until T plus 3,600,000
        // ms.
        return System.currentTimeMillis() < silentSplashStartTime + silentSplashMinutes * 60 * 1000
    }



    /**
     * Does nothing, and does not call result, when there is no provider, when checkOpen is false,
     * or when loadBanner returns null. Otherwise the loaded banner is shown on lifecycleOwner with
     * both callbacks.
     */
    fun initLoadBannerAd(
        lifecycleOwner: LifecycleOwner,
        checkOpen: Boolean,
        result: ((AdResult) -> Unit)? = null,
        adaptiveBannerSize: BannerSize? = null,
        block: (AdResult) -> Unit
    ) {
        val providerRes = provider
        AdLog.log("loadBanner: provider == $providerRes")
        providerRes?.let { provider ->
            if (checkOpen) {
                /**
                 * 仅在服务开启的情况下使用
                 */
                scope.launch {
                    val bannerAd =
                        provider.loadBanner(3000, adaptiveBannerSize)
                    AdLog.log("loadBanner: ad == $bannerAd")
                    bannerAd?.show(lifecycleOwner, result, block)
                }
            }
        }
    }
}
