// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: only the
// members the app calls. It starts once it has an app id; its ads are plain placeholders labelled
// as ads (AdPlaceholder), and a load with an empty code id fails with 20001, no ad.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.os.Handler
import android.os.Looper

object TTAdSdk {
    private var config: TTAdConfig? = null
    private val manager = TTAdManager()

    @JvmStatic
    fun init(context: Context, config: TTAdConfig) {
        this.config = config
    }

    @JvmStatic
    fun start(callback: Callback) {
        val appId = config?.appId
        Handler(Looper.getMainLooper()).post {
            if (appId.isNullOrEmpty()) callback.fail(4000, "app id is empty") else callback.success()
        }
    }

    @JvmStatic
    fun getAdManager(): TTAdManager = manager

    interface Callback {
        fun success()
        fun fail(code: Int, msg: String?)
    }
}

class TTAdManager internal constructor() {
    fun createAdNative(context: Context): TTAdNative = TTAdNative(context)
}

class TTAdConfig private constructor(val appId: String?) {
    class Builder {
        private var appId: String? = null
        fun appId(id: String) = apply { appId = id }
        /**
         * Every setting but the app id is ignored and left out of the config; the SDK's builder
         * keeps them.
         */
        fun appName(name: String) = this
        fun titleBarTheme(theme: Int) = this
        fun allowShowNotify(allow: Boolean) = this
        fun directDownloadNetworkType(vararg types: Int) = this
        fun debug(debug: Boolean) = this
        fun supportMultiProcess(support: Boolean) = this
        fun customController(controller: TTCustomController) = this
        fun build() = TTAdConfig(appId)
    }
}

open class TTCustomController {
    open fun userPrivacyConfig(): Map<String, String>? = null
}
