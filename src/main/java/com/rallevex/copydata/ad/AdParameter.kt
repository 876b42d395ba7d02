/*
 * Holds remote ad, feedback, comment-prompt and interval settings as one mutable data class whose
 * fields are bound to JSON keys through the annotations, with a Kotlin default for each field. The
 * companion keeps one shared instance: callers read it with getParameters and replace it whole
 * with setParameters, so until setParameters runs every reader sees the defaults.
 * needShowInterstitialAd combines the master switch with three of the interstitial counts.
 */
package com.rallevex.copydata.ad

import model.AppInfo
import binding.JsonAlternateKey
import binding.JsonArray
import binding.JsonKey
import ad.parameter.AdsParameters

// 广告参数
data class AdParameter(

    @field:JsonKey("p121-1") var feedbackUrl: String = "https://api.leancloud.cn/1.1/classes/Feedback",
    @field:JsonKey("p121-2") var feedbackUrlId: String = "YOUR_LEANCLOUD_APP_ID",
    @field:JsonKey("p121-3") var feedbackUrlKey: String = "YOUR_LEANCLOUD_APP_KEY",
    @field:JsonKey("p122-1") var feedbackErrorToggle: Boolean = false,

    @field:JsonKey("p0-1") var mainBannerInterval: Boolean = true,
    @field:JsonKey("p0-2") var hotspotBannerInterval: Boolean = true,
    @field:JsonKey("p0-3") var settingBannerInterval: Boolean = true,
    @field:JsonKey("p0-4") var selectFileBannerInterval: Boolean = true,
    @field:JsonKey("p0-5") var contactBannerInterval: Boolean = true,
    @field:JsonKey("p0-6") var albumBannerInterval: Boolean = true,
    @field:JsonKey("p0-7") var mediaBannerInterval: Boolean = true,
    @field:JsonKey("p0-8") var recoveryAppBannerInterval: Boolean = true,

    // 中插和开屏穿插间隔
    // p1-1 开屏
    @field:JsonKey("p1-1") var launcherCount: Int = 1,
    // p1-2 回到前台
    @field:JsonKey("p1-2") var resumeCount: Int = 1,
    // p1-3 文件传输完成、联系人传输完成、恢复完成
    @field:JsonKey("p1-3") var transferCount: Int = 1,
    // 开始手机接收
    @field:JsonKey("插屏-接收") var startReceiveCount: Int = 1,
    // 开始手机发送
    @field:JsonKey("插屏-发送") var startSendCount: Int = 1,
    // 文件传输完成
    @field:JsonKey("插屏-传输完成") var transferCompleteCount: Int = 0,

    @field:JsonKey("p2-2") @field:JsonAlternateKey("p2-1") var platform: Int = 3,

    // 总开关
    @field:JsonKey("p8") var enable: Boolean = true,

    @field:JsonKey("p3") @field:JsonArray("AppInfo") var apps: List<AppInfo> = emptyList(),

    // 分享的跳转地址
    @field:JsonKey("p9") var shareUrl: String = "",

    // 评论时间间隔
    @field:JsonKey("p10-0") var commentTimeIntervalMs: Long = 60 * 60 * 1000L,

    // 分享时评论次数
    @field:JsonKey("p10-1") var shareCommentCountInterval: Int = 1,

    // 恢复成功时评论次数
    @field:JsonKey("p10-2") var transferCommentCountInterval: Int = 1,

    // 打开app时评论次数
    @field:JsonKey("p10-3") var resumeCommentCountInterval: Int = 5,

    // 穿山甲广告在静默时间内不显示
    @field:JsonKey("p11") var csjSplashSilentInMinute: Int = 60,

    // 穿山甲插屏
    @field:JsonKey("p12") var csjInterstitialId: String = "",

    // 开屏加载时间
    @field:JsonKey("开屏-加载时间") val openAppAdTimeout: Int = 5,
    // 开屏和插屏的重叠间隔
    @field:JsonKey("广告-开插屏间隔") val splashAdAndInterstitialAdTimeInterval: Int = 60,
    // 开屏间隔
    @field:JsonKey("广告-开屏间隔") val splashAdTimeInterval: Int = 60,
    // 交互插屏间隔
    @field:JsonKey("广告-交互插屏间隔") val interstitialAdTimeInterval: Int = 60,

) : AdsParameters() {

    companion object {
        /**
         * Starts as an all-defaults instance, so getParameters never returns null even before any
         * configuration is set.
         */
        private var parameters: AdParameter = AdParameter()

        fun getParameters(): AdParameter {
            // Returns the shared object itself, not a copy; since most fields are vars, changing a
            // field on the result changes it for every later caller.
            return parameters
        }

        fun setParameters(src: AdParameter) {
            // Swaps only the reference; callers still holding the old instance keep seeing its
            // values.
            parameters = src
        }
    }

    // True only when enable is on and at least one of transferCount, startReceiveCount or
    // startSendCount is above zero. With the defaults (enable true, each count 1) it is true; with
    // enable true and all three at 0 it is false.
    fun needShowInterstitialAd(): Boolean = enable &&
        (transferCount > 0 || startReceiveCount > 0 || startSendCount > 0)
}
