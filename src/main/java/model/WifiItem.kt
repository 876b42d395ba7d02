/*
 * Holds one scanned network as the Wi-Fi list shows it.
 */
package model

import app.support.DiffItem

data class WifiItem(val ssid: String, val bssid: String, val capabilities: String) : DiffItem
