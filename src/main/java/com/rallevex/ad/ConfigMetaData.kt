/*
 * Holds an app's name, id and per-format ad placement ids.
 */
package com.rallevex.ad

data class ConfigMetaData(
    val appName: String,
    val appId: String,
    val splashId: String,
    val interstitialId: String,
    val bannerId: String,
    val rewardId: String,
    val nativeIds: Map<String, String>
)
