/*
 * Turns the system's scan-results broadcast into a list of WifiItem and publishes it in
 * scanResults, which starts empty. Observers of the LiveData see each new list.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import androidx.lifecycle.MutableLiveData
import model.WifiItem

/** Collects the Wi-Fi networks of a finished scan, named ones only, strongest first. */
class WifiScanReceiver : BroadcastReceiver() {
    val scanResults = MutableLiveData<List<WifiItem>>(emptyList())

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        // The receiver ignores every broadcast except the scan-results one.
        if (intent.action != WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) return
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Sorting by level before distinctBy keeps, for each SSID, the entry with the strongest
        // signal, because distinctBy keeps the first one it meets. A null BSSID or capabilities
        // becomes an empty string. Setting value needs the main thread, which onReceive runs on
        // unless the receiver was registered with another handler.
        scanResults.value = wifi.scanResults
            .filter { !it.SSID.isNullOrEmpty() }
            .sortedByDescending { it.level }
            .distinctBy { it.SSID }
            .map { WifiItem(it.SSID, it.BSSID ?: "", it.capabilities ?: "") }
    }
}
