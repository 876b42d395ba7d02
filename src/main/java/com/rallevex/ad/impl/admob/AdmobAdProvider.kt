/*
 * Implements AdProvider with the Google Mobile Ads SDK. Constructing it starts SDK initialization,
 * and ready becomes true only later, in the SDK's completion callback. Splash and interstitial
 * loads build their requests the same way and report failures to the caller's block as AdError
 * values. Loaded ads land in the inherited splashAd and interstitialAd fields. Banners are
 * returned as AdmobBannerAd objects, which load only once they are bound to a lifecycle.
 */
package com.rallevex.ad.impl.admob

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.rallevex.ad.AdProvider
import com.rallevex.ad.ConfigMetaData
import adapter.AdSizeMapper
import adapter.AppOpenAdWrapper
import ads.manager.AdError
import ads.manager.BannerContainer
import f1.g_2
import f1.m_2
import ads.util.AdLogger

class AdmobAdProvider(
    context: Context,
    configMetaData: ConfigMetaData
) : AdProvider(context, configMetaData) {

    init {
        MobileAds.initialize(context) {
            this.ready = true
            AdLogger.debug("AdmobAdProvider : init finish ${it.a().size}")
        }
    }

    /**
     * Unlike requestAd, this suspends. It returns whatever splashAd holds after waitFor, which is
     * null when only the failure callback ran.
     */
    override suspend fun loadSplash(timeout: Int, block: (AdError) -> Unit): Any? {
        val adRequest = g_2.a_2().c()
        h1.a_2.a(context, configMetaData.splashId, adRequest, 1, object : h1.a_2.a_3() {
            override fun b(ad: h1.a_2) {
                splashAd = AppOpenAdWrapper(ad)
            }

            override fun a(adError: m_2) {
                block(
                    AdError(
                        errCode = adError.a(),
                        errMsg = adError.c()
                    )
                )
            }
        })

        waitFor(timeout) {
            splashAd != null
        }

        return splashAd
    }

    /**
     * Returns at once; the loaded ad arrives later through AdLoadCallback, which writes
     * provider.interstitialAd.
     */
    override fun requestAd(block: (AdError) -> Unit) {
        val adRequest = g_2.a_2().c()

        p1.a_2.a(
            context,
            configMetaData.interstitialId,
            adRequest,
            AdLoadCallback(block, this))
    }

    override suspend fun loadBannerAd(adSize: BannerContainer): Any? {
        return AdmobBannerAd(
            configMetaData.bannerId,
            AdSizeMapper.toAdSize(adSize)
        )
    }

    companion object

}
