// Stand-in for the CSJ ad SDK's loader (see TTAdSdk.kt): answers each load on the main thread with
// a placeholder ad, or with error 20001 (no ad) when the slot's code id is empty.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class TTAdNative internal constructor(private val context: Context) {
    private val main = Handler(Looper.getMainLooper())

    fun loadBannerExpressAd(slot: AdSlot, listener: NativeExpressAdListener) {
        main.post {
            if (slot.codeId.isEmpty()) listener.onError(NO_AD, "no ad")
            else listener.onNativeExpressAdLoad(mutableListOf(TTNativeExpressAd(context)))
        }
    }

    fun loadFullScreenVideoAd(slot: AdSlot, listener: FullScreenVideoAdListener) {
        main.post {
            if (slot.codeId.isEmpty()) return@post listener.onError(NO_AD, "no ad")
            val ad = TTFullScreenVideoAd()
            listener.onFullScreenVideoAdLoad(ad)
            listener.onFullScreenVideoCached()
            listener.onFullScreenVideoCached(ad)
        }
    }

    /**
     * The timeout is ignored and the answer is always posted at once, whereas the SDK fails the
     * load once the timeout passes.
     */
    fun loadSplashAd(slot: AdSlot, listener: CSJSplashAdListener, timeout: Int) {
        main.post {
            if (slot.codeId.isEmpty()) return@post listener.onSplashLoadFail(CSJAdError(NO_AD, "no ad"))
            val ad = CSJSplashAd(context)
            listener.onSplashLoadSuccess(ad)
            listener.onSplashRenderSuccess(ad)
        }
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String?)
        fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?)
    }

    interface FullScreenVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd)
        fun onFullScreenVideoCached()
        fun onFullScreenVideoCached(ad: TTFullScreenVideoAd)
    }

    interface CSJSplashAdListener {
        fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd?)
        fun onSplashLoadFail(error: CSJAdError?)
        fun onSplashRenderSuccess(ad: CSJSplashAd?)
        fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?)
    }

    private companion object {
        const val NO_AD = 20001
    }
}

class CSJAdError(val code: Int, val msg: String)

class AdSlot private constructor(val codeId: String) {
    class Builder {
        private var codeId = ""
        fun setCodeId(id: String) = apply { codeId = id }
        /**
         * The size, count and deep-link settings are ignored and not kept in the slot, unlike in
         * the SDK's builder.
         */
        fun setExpressViewAcceptedSize(width: Float, height: Float) = this
        fun setImageAcceptedSize(width: Int, height: Int) = this
        fun setAdCount(count: Int) = this
        fun setSupportDeepLink(support: Boolean) = this
        fun build() = AdSlot(codeId)
    }
}
