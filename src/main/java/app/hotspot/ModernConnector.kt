/*
 * connect asks ConnectivityManager for a Wi-Fi network that matches the ssid and the WPA2
 * passphrase, without requiring internet access. It keeps the NetworkCallback so that clear can
 * unregister it. When the network becomes available, the whole process is bound to it, so later
 * sockets use the hotspot, and then the ssid is reported. Unavailability, or a later loss of the
 * network, reports failure.
 */
package app.hotspot

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import androidx.annotation.RequiresApi

/** Android 10 and later: asks the system for the network by name and password, and binds the app to it. */
@RequiresApi(Build.VERSION_CODES.Q)
class ModernConnector : Connector() {
    /**
     * Only the callback of the latest request is kept, and clear releases that one.
     */
    private var callback: ConnectivityManager.NetworkCallback? = null

    override fun connect(context: Context, ssid: String, password: String, existing: WifiConfiguration?, block: ConnectBuilder.() -> Unit) {
        val builder = ConnectBuilder().apply(block)
        val connectivity = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(WifiNetworkSpecifier.Builder().setSsid(ssid).setWpa2Passphrase(password).build())
            .build()
        callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Binding before reporting means that sockets opened inside the result callback
                // already use this network.
                connectivity.bindProcessToNetwork(network)
                builder.resultCallback?.invoke(ssid)
            }

            override fun onUnavailable() {
                builder.failureCallback?.invoke()
            }

            // A loss after success also reaches the failure callback, so failure can fire after
            // result has already been reported.
            override fun onLost(network: Network) {
                builder.failureCallback?.invoke()
            }
        }.also { connectivity.requestNetwork(request, it) }
    }

    override fun clear(context: Context) {
        val connectivity = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        callback?.let { runCatching { connectivity.unregisterNetworkCallback(it) } }
        callback = null
        // Passing null returns the process to the default network.
        connectivity.bindProcessToNetwork(null)
    }
}
