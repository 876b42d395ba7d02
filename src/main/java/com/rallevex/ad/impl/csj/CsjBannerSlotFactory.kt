/*
 * Builds the banner AdSlot for the configured banner id, asking for one ad with fixed sizes: a 360
 * by 50 express view and a 640 by 100 image.
 */
package com.rallevex.ad.impl.csj

import com.bytedance.sdk.openadsdk.AdSlot
import com.rallevex.ad.ConfigMetaData

class CsjBannerSlotFactory(private val configMetaData: ConfigMetaData) : () -> AdSlot {
    override fun invoke(): AdSlot {
        return with(configMetaData.bannerId) {
            AdSlot.Builder()
                .setCodeId(this)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(360f, 50f)
                .setImageAcceptedSize(640, 100)
                .build()
        }
    }
}
