/*
 * Joins a hotspot read from a scanned code, then polls until the transfer sockets connect.
 * handleScanResult parses the code, and connectWifi stores the credentials and asks HotspotManager
 * to join. wifiReceiver watches network changes, and when the stored SSID becomes active,
 * restartScan starts startPolling. Each poll calls checkServerReachable, which binds sockets to
 * the local wlan address and hands them to TransferManager2. Results go to callback, and UI states
 * are posted as numeric Event codes, while the flags isConnecting, isBusy and isWaiting block
 * re-entry.
 */
package com.rallevex.copydata.ui.activity.scan

import android.Manifest
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.BaseViewModel
import app.hotspot.HotspotManager
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.net.UnknownHostException
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.support.Event
import app.transfer.LookupTable
import app.transfer.TransferManager2
import wifi.HotspotCredentials

class ScanViewModel(application: Application) : BaseViewModel(application) {
    private val wifiManagerLazy = lazy { getApplication<App>().getSystemService(Context.WIFI_SERVICE) as WifiManager }
    private val wifiManager by wifiManagerLazy

    @Volatile
    private var isConnecting = false

    @Volatile
    private var isBusy = false

    /**
     * Runs when a join fails or a different Wi-Fi network connects, and posts event 105; isBusy is
     * left unchanged.
     */
    private fun clearConnectFlag() {
        isConnecting = false
        isWaiting = false
        event.postValue(Event(105))
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val info = intent?.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
            val client = credentials
            if (info != null && client != null) {

                // connectionInfo reports the SSID wrapped in quotes, so "CopyData" must be
                // compared as "\"CopyData\"".
                if (info.isConnected && info.type == ConnectivityManager.TYPE_WIFI &&
                    "\"${client.ssid}\"" == wifiManager.connectionInfo.ssid
                ) {
                    restartScan()
                } else if (info.isConnected && info.type == ConnectivityManager.TYPE_WIFI) {
                    clearConnectFlag()
                }
            }
        }
    }

    init {
        // Receives every network state change until onCleared unregisters it.
        getApplication<App>().registerReceiver(wifiReceiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
    }

    /**
     * Expects "name@password", so "CopyData@secret" goes to connectWifi, while a password
     * containing "@" splits into three parts and is rejected with event 107.
     */
    fun handleScanResult(result: String?) {
        if (isConnecting || isBusy || result == null) return
        isBusy = true

        val parts = result.split("@")
        if (parts.size == 2 && (parts[0].startsWith("AndroidShare") || parts[0] == "CopyData")) {
            connectWifi(parts[0], parts[1], null, isDirectScan = false)
        } else {
            event.postValue(Event(107))
        }
    }

    /**
     * DhcpInfo keeps the address with its first octet in the low byte, so 0x0101A8C0 gives bytes
     * C0, A8, 01, 01, which is 192.168.1.1.
     */
    private fun intToInetAddress(hostAddress: Int): InetAddress {
        val addressBytes = byteArrayOf(
            (0xff and hostAddress).toByte(),
            (0xff and (hostAddress shr 8)).toByte(),
            (0xff and (hostAddress shr 16)).toByte(),
            (0xff and (hostAddress shr 24)).toByte()
        )
        try {
            return InetAddress.getByAddress(addressBytes)
        } catch (e: UnknownHostException) {
            // getByAddress throws only for an illegal length, and the array always has four bytes.
            throw AssertionError()
        }
    }

    private suspend fun checkServerReachable(): Boolean {
        return try {
            val dhcp = (getApplication<App>().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).dhcpInfo
            val address = dhcp.serverAddress.run { intToInetAddress(this) }.toString()
            val serverIp = Regex("192.[0-9]+.[0-9]+.[0-9]+").find(address, 0)?.value ?: ""
            val subnet = serverIp.substringBeforeLast(".")
            // Null when no wlan interface qualifies: the sockets then go out unbound.
            val wlan = NetworkInterface.getNetworkInterfaces()?.let { Collections.list(it) }
                ?.firstOrNull { networkInterface ->
                    networkInterface.name.startsWith("wlan") &&
                            networkInterface.inetAddresses?.let { Collections.list(it) }
                                ?.any { !it.isLoopbackAddress && it is Inet4Address && it.toString().contains(subnet) } == true
                }
            val inetAddress = wlan?.inetAddresses?.let { Collections.list(it) }
                ?.firstOrNull { !it.isLoopbackAddress && it is Inet4Address && it.toString().contains(subnet) }
            // The server IP is published to LookupTable before any socket connects.
            LookupTable.key = serverIp

            val localSocket = Socket()
            val remoteSocket = Socket()
            // Binding to port 0 lets the system pick a port while tying both sockets to the wlan
            // address.
            inetAddress?.also {
                localSocket.bind(InetSocketAddress(it, 0))
                remoteSocket.bind(InetSocketAddress(it, 0))
            }
            // Both calls must succeed, and awaitMessageConnect is skipped when connectSockets
            // fails.
            TransferManager2.getInstance(getApplication<Application>()).connectSockets(localSocket, remoteSocket) &&
                    TransferManager2.getInstance(getApplication<Application>()).awaitMessageConnect()
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Set by startPolling and cleared by onConnected or clearConnectFlag. While it is set,
     * restartScan does not restart polling on repeated broadcasts.
     */
    var isWaiting = false

    private fun restartScan() {
        // timeoutJob is cancelled even when polling is already running.
        timeoutJob?.cancel()
        if (isWaiting) {
            return
        }
        isBusy = false
        startPolling()
        event.postValue(Event(103))
    }

    @Volatile
    var connectedState = MutableLiveData<Event<Boolean>>()

    fun onConnected() {
        isBusy = false
        isWaiting = false
        connectedState.postValue(Event(true))
    }

    var pollJob: Job? = null
    /**
     * Cancels any earlier poll and resets LookupTable before a new one starts.
     */
    fun startPolling() {
        isWaiting = true
        pollJob?.cancel()
        LookupTable.reset()
        pollJob = viewModelScope.launch(Dispatchers.IO) {
            // There are three attempts, each followed on failure by a 500 ms delay, so full
            // failure takes at least 1.5 s plus the connect time.
            var attempts = 3
            var result = false
            while (attempts > 0) {
                result = checkServerReachable()
                if (result) {
                    break
                }
                attempts--
                delay(500)
            }
            if (!result) {
                // After a failed poll the flags are cleared, so a new scan result is accepted.
                isBusy = false
                isConnecting = false
            }
            // The callback runs on the IO dispatcher, not the main thread.
            callback?.invoke(result)
        }
    }

    var callback: ((Boolean) -> Unit)? = null

    private var credentials: HotspotCredentials? = null
    fun connectWifi(ssid: String, password: String, configuration: WifiConfiguration?, isDirectScan: Boolean = true) {
        event.postValue(Event(102))

        // The credentials are stored before joining, so wifiReceiver can recognise the target
        // SSID.
        credentials = HotspotCredentials(ssid, password)
        HotspotManager.getOrCreate(getApplication<Application>()).connectWifi(ssid, password, configuration) {
            setOnFailure {
                clearConnectFlag()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        callback = null
        getApplication<App>().unregisterReceiver(wifiReceiver)
    }

    /**
     * Uses event.value, so it must be called on the main thread. It posts event 4 without location
     * permission, 6 when location is off on Android P and later, 1 after starting the scan, and 2
     * after 500 ms if startScan returned false.
     */
    fun requestScan() {
        val apiVersion = Build.VERSION.SDK_INT

        if (getApplication<Application>().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            event.value = Event(4)
        } else {
            if (apiVersion >= Build.VERSION_CODES.P) {
                val locationManager = getApplication<Application>().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (!locationManager.isLocationEnabled) {
                    event.value = Event(6)
                    return
                }
            }

            val manager = getApplication<Application>().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            val success = manager.startScan()

            event.value = Event(1)

            if (!success) {
                viewModelScope.launch {
                    delay(500)
                    event.value = Event(2)
                }
            }
        }
    }

    val loadingState = MutableLiveData(false)

    fun showError() {
        event.postValue(Event(111))
    }

    /**
     * Cancelled by restartScan each time the receiver sees the stored network connect.
     */
    var timeoutJob: Job? = null
}
