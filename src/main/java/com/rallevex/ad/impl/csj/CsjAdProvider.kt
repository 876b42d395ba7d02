/*
 * Wraps the CSJ ad SDK as an AdProvider that serves banners, full-screen videos and splash ads.
 * The constructor starts the SDK. Only its success callback sets ready and creates adNative, so a
 * load made before then finds adNative null: banners resume with null, splash returns null and
 * requestAd makes no request. Banner loads bridge SDK callbacks into a coroutine. Full-screen and
 * splash results go to a caller's block and are also stored in interstitialAd and splashAd.
 */
package com.rallevex.ad.impl.csj

import android.content.Context
import androidx.core.util.asAndroidXConsumer
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.rallevex.ad.AdProvider
import com.rallevex.ad.ConfigMetaData
import ads.manager.AdError
import ads.manager.AdManager
import admanager.AdResult
import admanager.AdSuccess
import ads.manager.BannerContainer
import adsupport.AdRegistry
import ads.util.AdLogger
import kotlinx.coroutines.suspendCancellableCoroutine

class CsjAdProvider(context: Context, configMetaData: ConfigMetaData) : AdProvider(context, configMetaData) {
    private var adNative: TTAdNative? = null
    /**
     * Each factory is the lazy initializer, so its AdSlot is built on first use and then reused;
     * the splash sizes read from context are computed that once.
     */
    private val splashSlot by lazy(
        CsjAdaptiveSlotFactory(
            context,
            configMetaData)
    )
    private val fullScreenSlot by lazy(CsjFullScreenSlotFactory(configMetaData))
    private val bannerSlot by lazy(CsjBannerSlotFactory(configMetaData))

    init {
        TTAdSdk.init(context, TTAdConfig.Builder().apply {
            appId(configMetaData.appId)
            appName(configMetaData.appName)
            // 标题栏
            titleBarTheme(-1)
            // 通知
            allowShowNotify(true)
            directDownloadNetworkType(4)
            debug(true)
            supportMultiProcess(false)
            customController(CsjPrivacyController())
        }.build())
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                ready = true
                adNative = TTAdSdk.getAdManager().createAdNative(context)
                AdLogger.info("CsjAdProvider : 初始化成功")
            }

            // On failure adNative stays null and ready is left alone, so later loads take their
            // null paths.
            override fun fail(code: Int, msg: String?) {
                AdLogger.error("CsjAdProvider: init fail $code  $msg")
            }
        })
    }

    suspend fun loadExpressBanner(): CsjBannerAd? {
        // asAndroidXConsumer turns the continuation into a Consumer whose accept resumes it; the
        // elvis resumes with null at once when the SDK has not started.
        return suspendCancellableCoroutine { cont ->
            val consumer = cont.asAndroidXConsumer()
            adNative?.loadBannerExpressAd(bannerSlot, CsjBannerLoadListener(consumer))
                ?: consumer.accept(null)
        }
    }

    /**
     * adSize is not used; the banner size comes from the fixed values in bannerSlot.
     */
    override suspend fun loadBannerAd(adSize: BannerContainer): CsjBannerAd? {
        return loadExpressBanner()
    }

    /**
     * Set while a splash request is in flight, so a later loadSplash call makes no new request and
     * only waits; each callback except onSplashLoadSuccess clears it.
     */
    private var splashRequesting = false

    override fun requestAd(block: (Any?) -> Unit) {

        // startTime goes into the listener so the reported result carries when the request began.
        val startTime = System.currentTimeMillis()
        adNative?.loadFullScreenVideoAd(
            fullScreenSlot,
            CsjFullScreenLoadListener(block, startTime, provider = this)
        )
    }

    override suspend fun loadSplash(timeout: Int, block: (Any?) -> Unit): AdRegistry? {
        val ttAdNative = adNative ?: return null
        if (!splashRequesting) {
            splashRequesting = true
            val startTime = System.currentTimeMillis()
            // 15000 is passed to the SDK as its own value, separate from the timeout parameter
            // used for the wait below.
            ttAdNative.loadSplashAd(
                splashSlot,
                object : TTAdNative.CSJSplashAdListener {
                    override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd?) {
                    }

                    override fun onSplashLoadFail(error: CSJAdError?) {
                        AdLogger.info("CsjAdProvider: onAdLoad splash load fail ${error?.code} ${error?.msg}")
                        splashRequesting = false
                        // A null error is reported as code 0.
                        block.invoke(
                            AdError(
                                error?.code ?: 0,
                                error?.msg ?: "",
                                startTime
                            )
                        )
                        if (error != null) {
                            // Only code 20001 is also passed on to AdManager, after the block has
                            // been told of the failure.
                            if (20001 == error.code) {
                                AdManager.notifySilentSplashError(error.code, error.msg)
                            }
                        }
                    }

                    override fun onSplashRenderFail(
                        ad: CSJSplashAd?,
                        error: CSJAdError?
                    ) {
                        AdLogger.info("CsjAdProvider: onAdLoad splash render fail ${error?.code} ${error?.msg}")
                        splashRequesting = false
                        block.invoke(
                            AdError(
                                error?.code ?: 0,
                                error?.msg ?: "",
                                startTime
                            )
                        )
                    }

                    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                        AdLogger.info("CsjAdProvider: onAdLoad splash render success")
                        splashRequesting = false
                        if (ad != null) {
                            // splashAd is set before the block runs, so the waitFor check below
                            // sees the ad by the time the caller is told.
                            splashAd = AdRegistry(ad)
                            block.invoke(AdSuccess(startTime))
                        } else {
                            AdLogger.info("CsjAdProvider: onAdLoad but null")
                            block.invoke(
                                AdError(
                                    0,
                                    "SplashAd isNullOrEmpty",
                                    startTime
                                )
                            )
                        }

                    }

                }, 15000)
        }
        // waitFor gets the caller's timeout and a check for splashAd; whatever splashAd holds
        // afterwards is returned, which is null if no render has succeeded.
        waitFor(timeout.toLong()) {
            splashAd != null
        }
        return splashAd as AdRegistry?
    }
}
