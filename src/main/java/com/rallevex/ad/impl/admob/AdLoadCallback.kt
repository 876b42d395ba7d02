/*
 * Handles the result of an interstitial load: on success it wraps the ad in InterstitialAdWrapper
 * and stores it on the provider, and on failure it passes the error's a() and c() to block.
 */
package com.rallevex.ad.impl.admob

import adapter.InterstitialAdWrapper
import ads.manager.AdError
import f1.m_2
import p1.a_2
import p1.b

class AdLoadCallback(
    private val block: (AdError) -> Unit,
    private val provider: AdmobAdProvider
) : b() {

    override fun b(ad: a_2) {
        provider.interstitialAd = InterstitialAdWrapper(ad)
    }

    override fun a(adError: m_2) {
        block(
            AdError(
                errCode = adError.a(),
                errMsg = adError.c()
            )
        )
    }

}
