/*
 * connect builds a WPA configuration, or reuses the one passed in, adds it to the saved networks
 * and switches to it. It keeps the network id so that clear can disable and remove exactly that
 * entry.
 */
package app.hotspot

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

/** Before Android 10: adds the network to the phone's saved networks and switches to it. */
@Suppress("DEPRECATION")
class LegacyConnector : Connector() {
    /**
     * -1 means nothing is added; addNetwork also returns -1 when it fails, and clear then does
     * nothing.
     */
    private var networkId = -1

    override fun connect(context: Context, ssid: String, password: String, existing: WifiConfiguration?, block: ConnectBuilder.() -> Unit) {
        val builder = ConnectBuilder().apply(block)
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val config = existing ?: WifiConfiguration().apply {
            // Client configurations hold the name and key in double quotes, so an ssid of abc is
            // stored as "abc".
            SSID = "\"$ssid\""
            preSharedKey = "\"$password\""
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        }
        networkId = wifi.addNetwork(config)
        // Success needs all three steps, and the checks short-circuit, so a failed enableNetwork
        // skips reconnect; on success the unquoted ssid is reported.
        if (networkId != -1 && wifi.enableNetwork(networkId, true) && wifi.reconnect()) {
            builder.resultCallback?.invoke(ssid)
        } else {
            builder.failureCallback?.invoke()
        }
    }

    override fun clear(context: Context) {
        if (networkId == -1) return
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.disableNetwork(networkId)
        wifi.removeNetwork(networkId)
        networkId = -1
    }
}
