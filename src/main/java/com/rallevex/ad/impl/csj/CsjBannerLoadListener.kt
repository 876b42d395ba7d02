/*
 * Turns the SDK's banner load callbacks into one nullable CsjBannerAd for the consumer: an error,
 * or an empty or null list, gives null; otherwise only the first ad is wrapped.
 */
package com.rallevex.ad.impl.csj

import androidx.core.util.Consumer
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import ads.util.AdLogger

class CsjBannerLoadListener(
    private val consumer: Consumer<CsjBannerAd?>
) : TTAdNative.NativeExpressAdListener {
    override fun onError(code: Int, message: String?) {
        consumer.accept(null)
        AdLogger.info("CsjAdProvider: banner加载失败 $code $message")
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        val data = if (ads.isNullOrEmpty()) {
            null
        } else {
            CsjBannerAd(ads.first())
        }
        consumer.accept(data)
    }
}
