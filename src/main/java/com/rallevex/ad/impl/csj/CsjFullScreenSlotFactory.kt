/*
 * Each invoke builds a fresh AdSlot and reads the interstitial id at call time rather than at
 * construction.
 */
package com.rallevex.ad.impl.csj

import com.bytedance.sdk.openadsdk.AdSlot
import com.rallevex.ad.ConfigMetaData

/**
 * Builds a portrait full-screen slot from the interstitial id: one ad, a 360x640 express size and
 * a 1080x1920 image.
 */
class CsjFullScreenSlotFactory(private val configMetaData: ConfigMetaData) : () -> AdSlot {
    override fun invoke(): AdSlot {
        return with(configMetaData.interstitialId) {
            // 360:640 and 1080:1920 are both 9:16; the image size is three times the express size.
            AdSlot.Builder()
                .setCodeId(this)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(360f, 640f)
                .setImageAcceptedSize(1080, 1920)
                .build()
        }
    }
}
