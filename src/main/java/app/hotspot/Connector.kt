package app.hotspot

import android.content.Context
import android.net.wifi.WifiConfiguration

/** Joins the receiving phone's hotspot. */
abstract class Connector {
    /** existing, when given, is a configuration built from a scan result. */
    abstract fun connect(context: Context, ssid: String, password: String, existing: WifiConfiguration?, block: ConnectBuilder.() -> Unit)

    /** Leaves and forgets the network joined before. */
    abstract fun clear(context: Context)
}
