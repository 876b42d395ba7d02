// Stand-in for the phone's Wi-Fi hotspot (a device), on Robolectric's WifiManager, which has no
// local-only hotspot. robolectric.properties installs it. It opens the hotspot as a phone does: a
// name and password that the system picks, the reservation on the caller's handler, and the
// WIFI_AP_STATE_CHANGED broadcasts (13 enabled, 11 disabled); a second request while it is up fails.
// A Wi-Fi scan announces its results a moment later, as on a phone.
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

    companion object {
        /** The hotspot that is up, for WifiJoinConnectivityManager to join. */
        var openConfig: SoftApConfiguration? = null
    }

    @Implementation
    protected fun startLocalOnlyHotspot(callback: WifiManager.LocalOnlyHotspotCallback, handler: Handler?) {
        val target = handler ?: Handler(Looper.getMainLooper())
        // There is no permission check here; on a phone, startLocalOnlyHotspot throws
        // SecurityException when the caller lacks the location and Wi-Fi change permissions.
        if (apState == 13) {
            target.post { callback.onFailed(WifiManager.LocalOnlyHotspotCallback.ERROR_INCOMPATIBLE_MODE) }
            return
        }
        val config = SoftApConfiguration.Builder()
            .setSsid("AndroidShare_" + Random.nextInt(1000, 10000))
            .setPassphrase(List(12) { "abcdefghjkmnpqrstuvwxyz23456789".random() }.joinToString(""),
                SoftApConfiguration.SECURITY_TYPE_WPA2_PSK)
            .build()
        openConfig = config
        setApState(13)
        target.post { callback.onStarted(wifi.LocalOnlyHotspotReservation(config)) }
    }

    /** What the reservation's close() calls. */
    @Implementation
    protected fun stopLocalOnlyHotspot() {
        openConfig = null
        setApState(11)
    }

    @Implementation
    protected fun getWifiApState(): Int = apState

    /** A phone's scan takes a moment: its results are announced a second later. */
    @Implementation
    override fun startScan(): Boolean {
        // Always returns true; on a phone, startScan returns false when scans are throttled.
        Handler(Looper.getMainLooper()).postDelayed({
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        }, 1000)
        return true
    }

    private fun setApState(state: Int) {
        apState = state
        RuntimeEnvironment.getApplication()
            .sendBroadcast(Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", state))
    }
}
