// Stand-in for the phone joining a Wi-Fi network (a device), on Robolectric's ConnectivityManager,
// which records network requests but joins nothing. robolectric.properties installs it. A request
// for a Wi-Fi network by name and passphrase joins the hotspot that HotspotWifiManager has up under
// that name, as a phone in its range would: the network becomes available, Wi-Fi reports the name
// and, in its DHCP info, the hotspot's address (this machine, 127.0.0.1), and the
// NETWORK_STATE_CHANGED broadcast goes out. Another name or a wrong passphrase is unavailable.
package device

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.ShadowWifiManager

@Implements(ConnectivityManager::class)
class WifiJoinConnectivityManager : ShadowConnectivityManager() {

    @Implementation
    override fun requestNetwork(request: NetworkRequest, callback: ConnectivityManager.NetworkCallback) {
        super.requestNetwork(request, callback)
        val wanted = request.networkSpecifier as? WifiNetworkSpecifier ?: return
        // Joins with no user approval; on a phone, a WifiNetworkSpecifier request first shows a
        // dialog where the user must confirm the network.
        Handler(Looper.getMainLooper()).post {
            val ap = HotspotWifiManager.openConfig
            if (ap == null || ap.ssid != wanted.ssidPatternMatcher.path ||
                "\"${ap.passphrase}\"" != wanted.wifiConfiguration.preSharedKey) {
                callback.onUnavailable()
                return@post
            }
            val app = RuntimeEnvironment.getApplication()
            val wifi = Shadow.extract<ShadowWifiManager>(app.getSystemService(Context.WIFI_SERVICE))
            wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also {
                Shadow.extract<ShadowWifiInfo>(it).setSSID(ap.ssid)
            })
            // DhcpInfo holds the address low byte first: 127.0.0.1.
            wifi.setDhcpInfo(DhcpInfo().apply { serverAddress = 0x0100007F })
            callback.onAvailable(ShadowNetwork.newInstance(1))
            val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
            app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
        }
    }
}
