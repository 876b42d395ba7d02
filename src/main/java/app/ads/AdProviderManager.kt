/*
 * Turns per-platform ad settings into release and debug variants and builds AdProvider instances
 * for them by reflection, on demand. setConfig must run before getProvider can return anything: it
 * stores, for each platform id, a map with "release" and "debug" entries and empties the provider
 * cache. getProvider checks the cache, then the class-name table, then picks the mode's settings,
 * which createProvider packs into ConfigMetaData for the class's (Context, ConfigMetaData)
 * constructor. The cache is keyed only by platform id, so whichever mode first builds a provider
 * is returned for both modes until the next setConfig.
 */
package app.ads

import android.content.Context
import com.rallevex.ad.AdProvider
import com.rallevex.ad.ConfigMetaData
import ads.util.AppContextHolder
import ads.manager.AdConfigurator

class AdProviderManager : AdConfigurator {

    companion object {

        // 定义各平台常量
        const val GLOBAL = 0
        const val ADMOB = 1
        const val MAPS = 2
        const val CSJ = 3
        const val PANGLE = 4
        const val APPLOVIN = 5

        const val AD_MOB_STR = "com.rallevex.ad.impl.admob.AdmobAdProvider"

    }

    /**
     * Null until setConfig runs; the outer key is the platform id, and the inner map holds the
     * "release" and "debug" settings.
     */
    private var config: Map<Int, Map<String, Any?>>? = null

    /**
     * GLOBAL and MAPS have no class, so getProvider returns null for them, just as for an id
     * missing from this table.
     */
    private val providerClassNames = hashMapOf<Int, String?>(
        ADMOB to AD_MOB_STR,
        PANGLE to "com.rallevex.ad.impl.pangle.PangleAdProvider",
        CSJ to "com.rallevex.ad.impl.csj.CsjAdProvider",
        APPLOVIN to "com.rallevex.ad.impl.applovin.ApplovinAdProvider",
        GLOBAL to null,
        MAPS to null
    )

    private val providerCache = HashMap<Int, AdProvider>()

    override fun setConfig(config: Map<Int, Map<String, Any>>) {
        val newMap = mutableMapOf<Int, Map<String, Any?>>()
        config.forEach { (key, value) ->
            if (value.containsKey("release")) {
                // An entry that already has "release" is kept as given, and debug falls back to
                // release when it is absent, e.g. {"release": A} becomes {"release": A, "debug":
                // A}.
                val modes = mutableMapOf(
                    "release" to value["release"],
                    "debug" to value["debug"]
                )
                if (modes["debug"] == null) {
                    modes["release"]?.let { modes["debug"] = it }
                }
                newMap[key] = modes
                return@forEach
            }

            // Otherwise the whole entry is the release settings and debug is derived from it;
            // mapValues keeps only the keys present, so no key is added.
            val debugMap = when (key) {
                // Known ids are swapped for fixed ones, each nativeIds key maps to one shared id,
                // and any other key becomes "", e.g. {"splashId": "x", "extra": 1} becomes
                // {"splashId": fixed, "extra": ""}.
                ADMOB -> {
                    (value as Map<String, Any?>).mapValues { (k, v) ->
                        when (k) {
                            "splashId" -> "ca-app-pub-3940256099942544/9257395921"
                            "interstitialId" -> "ca-app-pub-3940256099942544/1033173712"
                            "rewardId" -> "ca-app-pub-3940256099942544/5224354917"
                            "bannerId" -> "ca-app-pub-3940256099942544/6300978111"
                            "nativeIds" -> (v as Map<String, String>).mapValues { "ca-app-pub-3940256099942544/2247696110" }
                            else -> ""
                        }
                    }
                }

                // appName is copied from the supplied entry; rewardId and unknown keys become "".
                CSJ -> {
                    (value as Map<String, Any?>).mapValues { (k, v) ->
                        when (k) {
                            "appName" -> config[key]!!["appName"] ?: ""
                            "appId" -> "YOUR_CSJ_APP_ID"
                            "splashId" -> "887877630"
                            "bannerId" -> "949546954"
                            "interstitialId" -> "949534188"
                            "rewardId" -> ""
                            else -> ""
                        }
                    }
                }

                PANGLE -> {
                    (value as Map<String, Any?>).mapValues { (k, v) ->
                        when (k) {
                            "appId" -> "YOUR_PANGLE_APP_ID"
                            "splashId" -> "890000078"
                            "interstitialId" -> "980088188"
                            "rewardId" -> "980088192"
                            "bannerId" -> "980088196"
                            else -> ""
                        }
                    }
                }

                // For APPLOVIN and any other id, debug reuses the release settings unchanged.
                APPLOVIN -> (value as Map<String, Any?>)
                else -> (value as Map<String, Any?>)

            } as Map<String, Any?>

            newMap[key] = mutableMapOf("release" to value, "debug" to debugMap)
        }

        // Replaces any earlier configuration, so a platform left out of this call has no config
        // afterwards, and providers built from the old one are dropped.
        this.config = newMap
        providerCache.clear()
    }

    override fun getProvider(id: Int, debug: Boolean): AdProvider? {
        // A cached provider is returned whatever the debug flag is.
        var p = providerCache[id]
        if (p != null) return p

        val className = providerClassNames[id] ?: return null

        // A missing config, missing mode or failed creation gives null and caches nothing, so a
        // later call tries again.
        p = config?.get(id)?.get(if (debug) "debug" else "release")?.let {
            createProvider(className, it as Map<String, Any>)
        }
        p?.run {
            providerCache[id] = this
        }
        return p
    }

    fun createProvider(className: String, config: Map<String, Any>): AdProvider? {
        return kotlin.runCatching {
            with(config) {
                // Missing or non-String values become "", and a missing or non-map nativeIds
                // becomes an empty map.
                val data = ConfigMetaData(
                    appName = get("appName") as? String ?: "",
                    appId = get("appId") as? String ?: "",
                    splashId = get("splashId") as? String ?: "",
                    interstitialId = get("interstitialId") as? String ?: "",
                    bannerId = get("bannerId") as? String ?: "",
                    rewardId = get("rewardId") as? String ?: "",
                    nativeIds = get("nativeIds") as? Map<String, String> ?: mapOf()
                )
                val cls = Class.forName(className)
                // The class must be loadable and have a public (Context, ConfigMetaData)
                // constructor; otherwise the exception is caught below.
                val cons = cls.getConstructor(Context::class.java, ConfigMetaData::class.java)
                cons.newInstance(AppContextHolder.getContext(), data) as AdProvider
            }
        }.onFailure {
            // Any failure is printed and the method returns null rather than throwing.
            it.printStackTrace()
        }.getOrNull()

    }


}
