/*
 * Gives the SDK, through customController, one fixed privacy setting map.
 */
package com.rallevex.ad.impl.csj

import com.bytedance.sdk.openadsdk.TTCustomController

class CsjPrivacyController : TTCustomController() {
    override fun userPrivacyConfig(): Map<String, String> {
        return mapOf("mcod" to "0")
    }
}
