/*
 * getProvider returns a nullable provider, so callers must handle a platform id that yields none.
 */
package ads.manager

import com.rallevex.ad.AdProvider

/** Holds each platform's ad ids and builds the provider of one platform. */
interface AdConfigurator {
    /** Platform id to its ids (appId, splashId, interstitialId, bannerId, ...). */
    fun setConfig(config: Map<Int, Map<String, Any>>)

    fun getProvider(id: Int, debug: Boolean): AdProvider?
}
