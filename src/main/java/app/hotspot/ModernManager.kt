/*
 * openHotspot asks the system for a local-only hotspot. On the main thread, it stores the
 * reservation and the credentials the system assigned, then reports them. closeHotspot closes that
 * reservation, which ends the hotspot.
 */
package app.hotspot

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi

/** Android 8 and later: a local-only hotspot, whose name and password the system chooses. */
@RequiresApi(Build.VERSION_CODES.O)
class ModernManager : HotspotOpener() {
    /**
     * Set in onStarted and cleared by closeHotspot; null means there is nothing to close.
     */
    private var reservation: WifiManager.LocalOnlyHotspotReservation? = null

    override fun openHotspot(context: Context, block: HotspotCallbacks.() -> Unit) {
        val callbacks = HotspotCallbacks().apply(block)
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        try {
            wifi.startLocalOnlyHotspot(object : WifiManager.LocalOnlyHotspotCallback() {
                override fun onStarted(started: WifiManager.LocalOnlyHotspotReservation) {
                    reservation = started
                    // From Android 11 the credentials come from SoftApConfiguration; older
                    // versions read the deprecated WifiConfiguration, and any missing value
                    // becomes an empty string.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        @Suppress("DEPRECATION")
                        ssidValue = started.softApConfiguration.ssid ?: ""
                        passwordValue = started.softApConfiguration.passphrase ?: ""
                    } else {
                        @Suppress("DEPRECATION")
                        ssidValue = started.wifiConfiguration?.SSID ?: ""
                        @Suppress("DEPRECATION")
                        passwordValue = started.wifiConfiguration?.preSharedKey ?: ""
                    }
                    callbacks.started?.invoke(ssidValue, passwordValue)
                }

                // The reason code is dropped, so every failure looks the same to the caller.
                override fun onFailed(reason: Int) {
                    callbacks.failure?.invoke()
                }
            }, Handler(Looper.getMainLooper()))
        } catch (e: RuntimeException) {
            // No permission, or a hotspot of this app is already up.
            callbacks.failure?.invoke()
        }
    }

    override fun closeHotspot(context: Context) {
        reservation?.close()
        reservation = null
    }
}
