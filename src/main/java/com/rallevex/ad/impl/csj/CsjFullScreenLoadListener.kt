/*
 * Reports a full-screen video load to the caller's block, stamped with the request's startTime.
 * Success is reported only when the video is cached along with its ad, and that ad is stored on
 * the provider before the block runs. The load callback and the plain cached callback do nothing.
 */
package com.rallevex.ad.impl.csj

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import ads.manager.AdError
import admanager.AdResult
import admanager.AdSuccess
import adsupport.CsjFullScreenAd

class CsjFullScreenLoadListener(
    private val block: (AdResult) -> Unit,
    private val startTime: Long,
    private val provider: CsjAdProvider
) : TTAdNative.FullScreenVideoAdListener {
    override fun onError(code: Int, message: String?) {
        block.invoke(
            AdError(
                code,
                message ?: "",
                startTime
            )
        )
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {

    }

    override fun onFullScreenVideoCached() {

    }

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
        provider.interstitialAd = CsjFullScreenAd(ad)
        block.invoke(AdSuccess(startTime))
    }
}
