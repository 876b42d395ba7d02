/*
 * Keeps one process-wide instance, built from the application context, that opens and closes a
 * hotspot and joins a Wi-Fi network. The hotspot opener and the Wi-Fi connector are chosen by SDK
 * level and created only on first use. connectWifi clears the connector, then connects and passes
 * only the first result or failure on to the caller's builder callbacks. openHotspot reports
 * success through a callback but reports failure as a broadcast. stopService unregisters the NSD
 * service and clears the connector.
 */
package app.hotspot

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiConfiguration
import android.os.Build

/** 热点连接统一管理器 */
class HotspotManager private constructor(private val context: Context) {

    /**
     * SDK 26 and above gets ModernManager, anything lower gets LegacyManager; the choice is made
     * once, on the first read of manager.
     */
    private val managerLazy = lazy<HotspotOpener> {
        if (Build.VERSION.SDK_INT >= 26) ModernManager() else LegacyManager()
    }
    private val connectorLazy = lazy<Connector> {
        if (Build.VERSION.SDK_INT >= 29) ModernConnector() else LegacyConnector()
    }

    private val manager: HotspotOpener get() = managerLazy.value
    private val connector: Connector get() = connectorLazy.value

    /**
     * Reading either property forces the opener to be created if it does not exist yet.
     */
    val hotspotSsid: String get() = manager.ssidValue
    val hotspotPassword: String get() = manager.passwordValue

    fun closeHotspot() = manager.closeHotspot(context)

    fun connectWifi(ssid: String, password: String, existing: WifiConfiguration?, config: ConnectBuilder.() -> Unit) {
        connector.clear(context)
        val builder = ConnectBuilder()
        // Set to null after the first result or failure is delivered, so any later callback from
        // the connector reaches the caller no more than once.
        var pending: ConnectBuilder? = builder
        // Runs before connect so the caller's callbacks are in place before the connector can
        // report anything.
        config(builder)
        connector.connect(context, ssid, password, existing) {
            setOnResult { s ->
                pending?.resultCallback?.invoke(s)
                pending = null
            }
            setOnFailure {
                pending?.failureCallback?.invoke()
                pending = null
            }
        }
    }

    fun stopService() {
        NsdHelper.getInstance().unregister(context)
        connector.clear(context)
    }

    fun openHotspot(onReady: () -> Unit) {
        manager.openHotspot(context) {
            setOnStarted { _, _ -> onReady() }
            setOnFailure {
                // Failure goes out as this broadcast action, not to onReady, so a caller must
                // register a receiver to learn of it.
                context.sendBroadcast(Intent("copyData.ap.status.open_failure"))
            }
        }
    }

    companion object {
        @Volatile
        private var instance: HotspotManager? = null

        /**
         * Double-checked locking on the volatile field. Only the first caller's context is kept,
         * as its application context; the context passed on later calls is ignored.
         */
        fun getOrCreate(context: Context): HotspotManager =
            instance ?: synchronized(this) {
                instance ?: HotspotManager(context.applicationContext).also { instance = it }
            }
    }
}
