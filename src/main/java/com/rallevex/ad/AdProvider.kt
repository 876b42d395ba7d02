/*
 * Gates ad loading on configured placement ids and a ready flag, polling with coroutine delays
 * until a timeout runs out. Banners come from the overridable loadBannerAd and stay in activeAds
 * between their added and removed callbacks. Interstitial and splash ads pass through a one-slot
 * field that is emptied when its ad is returned, so each ad is handed out once. Per-type loading
 * flags make overlapping callers get AdResult.Loading instead of starting a second request.
 */
package com.rallevex.ad

import android.content.Context
import ads.manager.AdResult
import ads.manager.BannerAd
import ads.manager.BannerContainer
import ads.manager.InterstitialAd
import ads.manager.SplashAd
import kotlinx.coroutines.delay
import ads.util.AdLogger

abstract class AdProvider(
    val mContext: Context,
    val configMetaData: ConfigMetaData
) {
    /**
     * Checked by waitUntilReady, so all three load methods give up when it is still false after
     * their timeout.
     */
    var ready: Boolean = false

    var splashAd: SplashAd? = null
    /**
     * loadInterstitialAd polls this slot after requestAd and empties it when returning the ad.
     */
    var interstitialAd: InterstitialAd? = null
    
    /**
     * Set only while a request is in flight, then cleared whether it succeeded or timed out.
     */
    private var splashLoading: Boolean = false
    private var interstitialLoading: Boolean = false

    private val activeAds = HashSet<BannerAd>()
    private val loadedAds = HashMap<String, Any>()

    abstract fun requestAd(block: (Any?) -> Unit)

    suspend fun loadBanner(timeout: Int, adSize: BannerContainer): BannerAd? {
        if (configMetaData.bannerId.isBlank()) {
            AdLogger.log("loadBanner: No bannerId configured!")
            return null
        }
        if (!waitUntilReady(timeout)) return null
        val ad = loadBannerAd(adSize) ?: return null
        ad.onAdded { activeAds.add(ad) }
        ad.onRemoved { activeAds.remove(ad) }
        return ad
    }

    open suspend fun loadBannerAd(adSize: BannerContainer): BannerAd? = null

    suspend fun loadInterstitialAd(timeout: Int, block: (Any?) -> Unit): Pair<InterstitialAd?, AdResult> {
        if (configMetaData.interstitialId.isBlank()) return Pair(null, AdResult.NotId)
        if (!waitUntilReady(timeout)) return Pair(null, AdResult.SdkReady)

        // A stored ad is returned at once without a new request.
        if (interstitialAd != null) {
            val ad = interstitialAd
            interstitialAd = null
            return Pair(ad, AdResult.LoadSucceed)
        }

        AdLogger.log("loadInterstitialAd")
        if (interstitialLoading) return Pair(null, AdResult.Loading)
        interstitialLoading = true
        requestAd(block)

        // With timeout 3000 the condition is checked 31 times, about 3 s at most.
        waitFor(timeout.toLong()) { interstitialAd != null }
        interstitialLoading = false

        if (interstitialAd != null) {
            val ad = interstitialAd
            interstitialAd = null
            return Pair(ad, AdResult.LoadSucceed)
        }
        return Pair(null, AdResult.Timeout)
    }

    abstract suspend fun loadSplash(timeout: Int, block: (Any?) -> Unit): SplashAd?

    suspend fun loadSplashAd(timeout: Int, block: (Any?) -> Unit): Pair<SplashAd?, AdResult> {
        if (configMetaData.splashId.isBlank()) {
            AdLogger.log("showSplash: No splashId configured!")
            return Pair(null, AdResult.NotId)
        }
        if (!waitUntilReady(timeout)) return Pair(null, AdResult.SdkReady)

        if (splashAd != null) {
            val ad = splashAd
            splashAd = null
            return Pair(ad, AdResult.LoadSucceed)
        }

        AdLogger.log("loadSplashAd")
        if (splashLoading) return Pair(null, AdResult.Loading)
        splashLoading = true
        // loadSplash gets the timeout itself, so no polling follows here.
        splashAd = loadSplash(timeout, block)
        splashLoading = false

        if (splashAd != null) {
            val ad = splashAd
            splashAd = null
            return Pair(ad, AdResult.LoadSucceed)
        }
        return Pair(null, AdResult.Timeout)
    }

    private suspend fun waitUntilReady(timeout: Int): Boolean {
        if (!ready) {
            // A non-positive timeout fails at once when not ready, instead of polling.
            if (timeout <= 0) return false
            waitFor(timeout.toLong()) { ready }
        }
        return ready
    }

    // Checks conditions in 100 ms steps for up to timeout ms, sleeping only while they are false.
    suspend fun waitFor(timeout: Long, conditions: () -> Boolean) {
        // For timeout 250, count is 2: three checks and at most two 100 ms delays, about 200 ms;
        // once the condition holds, the remaining iterations run without delay.
        val count = (timeout / 100).toInt()
        for (index in 0..count) {
            if (!conditions() && index != count) {
                delay(100)
            }
        }
    }
}
