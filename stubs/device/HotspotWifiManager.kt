// Stand-in for the phone's Wi-Fi hotspot (a device), on Robolectric's WifiManager, which has no
// local-only hotspot. robolectric.properties installs it. It opens the hotspot as a phone does: a
// name and password that the system picks, the reservation on the caller's handler, and the
// WIFI_AP_STATE_CHANGED broadcasts (13 enabled, 11 disabled); a second request while it is up fails.
package device

import android.content.Intent
import android.net.wifi.SoftApConfiguration
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWifiManager
import kotlin.random.Random

@Implements(WifiManager::class)
class HotspotWifiManager : ShadowWifiManager() {
    @RealObject
    private lateinit var wifi: WifiManager
    private var apState = 11

    @Implementation
    protected fun startLocalOnlyHotspot(callback: WifiManager.LocalOnlyHotspotCallback, handler: Handler?) {
        val target = handler ?: Handler(Looper.getMainLooper())
        if (apState == 13) {
            target.post { callback.onFailed(WifiManager.LocalOnlyHotspotCallback.ERROR_INCOMPATIBLE_MODE) }
            return
        }
        val config = SoftApConfiguration.Builder()
            .setSsid("AndroidShare_" + Random.nextInt(1000, 10000))
            .setPassphrase(List(12) { "abcdefghjkmnpqrstuvwxyz23456789".random() }.joinToString(""),
                SoftApConfiguration.SECURITY_TYPE_WPA2_PSK)
            .build()
        setApState(13)
        target.post { callback.onStarted(wifi.LocalOnlyHotspotReservation(config)) }
    }

    /** What the reservation's close() calls. */
    @Implementation
    protected fun stopLocalOnlyHotspot() = setApState(11)

    @Implementation
    protected fun getWifiApState(): Int = apState

    private fun setApState(state: Int) {
        apState = state
        RuntimeEnvironment.getApplication()
            .sendBroadcast(Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", state))
    }
}
