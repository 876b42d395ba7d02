/*
 * openHotspot builds a WPA configuration with a fixed name and a fresh random password, keeps both
 * in ssidValue and passwordValue, and turns the access point on by reflection. closeHotspot turns
 * it off the same way, passing no configuration.
 */
package app.hotspot

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

/**
 * Before Android 8: the phone's own hotspot, opened by the hidden setWifiApEnabled, as "CopyData"
 * with a new password. HotspotService reports it up when the system broadcasts state 13.
 */
@Suppress("DEPRECATION")
class LegacyManager : HotspotOpener() {

    /**
     * Any failure of the reflection or of the call, including a missing method, comes back as
     * false instead of throwing.
     */
    private fun setApEnabled(context: Context, config: WifiConfiguration?, enabled: Boolean): Boolean {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return runCatching {
            wifi.javaClass.getMethod("setWifiApEnabled", WifiConfiguration::class.java, Boolean::class.javaPrimitiveType)
                .invoke(wifi, config, enabled) as Boolean
        }.getOrDefault(false)
    }

    override fun openHotspot(context: Context, block: HotspotCallbacks.() -> Unit) {
        val callbacks = HotspotCallbacks().apply(block)
        ssidValue = "CopyData"
        // Eight characters, each picked independently from the listed alphabet, so every open
        // gives a new password.
        passwordValue = (1..8).map { "abcdefghijkmnpqrstuvwxyz23456789".random() }.joinToString("")
        val config = WifiConfiguration().apply {
            SSID = ssidValue
            preSharedKey = passwordValue
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        }
        // The value returned by the hidden method alone decides which callback runs.
        if (setApEnabled(context, config, true)) callbacks.started?.invoke(ssidValue, passwordValue)
        else callbacks.failure?.invoke()
    }

    override fun closeHotspot(context: Context) {
        setApEnabled(context, null, false)
    }
}
