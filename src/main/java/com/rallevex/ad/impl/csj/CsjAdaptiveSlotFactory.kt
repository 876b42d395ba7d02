/*
 * Builds the splash AdSlot for the configured splash id, sizing both the express view and the
 * image from AdSizes for the given context.
 */
package com.rallevex.ad.impl.csj

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.rallevex.ad.ConfigMetaData
import adsupport.AdSizes

class CsjAdaptiveSlotFactory(private val context:Context, private val configMetaData: ConfigMetaData) : () -> AdSlot {
    override fun invoke(): AdSlot {
        val width = AdSizes.expressWidth(context)
        val imageWidth = AdSizes.imageWidth(context)
        val imageHeight = AdSizes.imageHeight(context)
        // The express height is derived from the image height, so the two sizes stay linked.
        val height = AdSizes.expressHeight(context, imageHeight)
        return with(configMetaData.splashId) {
            AdSlot.Builder()
                .setCodeId(this)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build()
        }
    }
}
