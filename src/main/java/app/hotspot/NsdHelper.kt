/*
 * Advertises this device over DNS-SD under SERVICE_TYPE on port 7870 and passes discovered peers
 * of the same app to a static callback. One NsdServiceInfo is built lazily, and register renames
 * it before every registration. The shared registrationListener is given to both registerService
 * and unregisterService, because NsdManager unregisters by listener instance. A second register
 * with that same listener throws, and the catch here logs the exception and goes on.
 * discoveryListener filters every found service through forwardFoundService, which drops this
 * device's own name.
 */
package app.hotspot

import android.content.Context
import android.net.nsd.NsdServiceInfo
import android.os.Build
import android.util.Log

/** NSD 服务注册/发现辅助类 */
class NsdHelper private constructor() {

    private val infoLazy = lazy {
        NsdServiceInfo().apply {
            // This model-only name holds only until register first runs. For example, with
            // manufacturer M and model X, the name is CopyDataX before registering and CopyDataMX
            // after, so self-filtering before registration compares against CopyDataX.
            serviceName = "CopyData${Build.MODEL}"
            serviceType = SERVICE_TYPE
            port = 7870
        }
    }
    val info: NsdServiceInfo get() = infoLazy.value

    @Suppress("DEPRECATION")
    fun register(context: Context) {
        try {
            // Rebuilt on each register, so the self-check in forwardFoundService compares against the
            // most recent name.
            info.serviceName = "CopyData${Build.MANUFACTURER}${Build.MODEL}"
            (context.applicationContext.getSystemService(Context.NSD_SERVICE) as android.net.nsd.NsdManager)
                .registerService(info, android.net.nsd.NsdManager.PROTOCOL_DNS_SD, registrationListener)
        } catch (e: Exception) {
            // Exceptions, including the one for an already-used listener, are only logged, and the
            // caller is not told.
            Log.w("TAG", "register device exception " + e.message)
        }
    }

    private fun forwardFoundService(found: NsdServiceInfo) {
        // Keeps a peer such as CopyDataMY while this device is CopyDataMX, and drops any name that
        // lacks the prefix or equals the current own name.
        if (found.serviceName.startsWith("CopyData") && found.serviceName != info.serviceName) {
            serviceFoundCallback?.invoke(found)
        }
    }

    @Suppress("DEPRECATION")
    fun unregister(context: Context) {
        try {
            (context.applicationContext.getSystemService(Context.NSD_SERVICE) as android.net.nsd.NsdManager)
                .unregisterService(registrationListener)
        } catch (e: Exception) {
            Log.w("TAG", "unregister device exception " + e.message)
        }
    }

    companion object {
        private val instance = NsdHelper()
        val SERVICE_TYPE = "_copydata._tcp"

        /**
         * Static and shared by all callers; while it is null, found services are dropped.
         */
        var serviceFoundCallback: ((NsdServiceInfo) -> Unit)? = null

        fun getInstance(): NsdHelper = instance

        /**
         * Every callback is empty, so registration results and errors are never reported.
         */
        val registrationListener = object : android.net.nsd.NsdManager.RegistrationListener {
            override fun onServiceRegistered(serviceInfo: NsdServiceInfo) {}
            override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {}
            override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {}
            override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {}
        }

        /**
         * Only onServiceFound does anything; lost services, discovery start or stop, and failures
         * are ignored.
         */
        val discoveryListener = object : android.net.nsd.NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(regType: String) {}
            override fun onServiceFound(service: NsdServiceInfo) {
                instance.forwardFoundService(service)
            }
            override fun onServiceLost(service: NsdServiceInfo) {}
            override fun onDiscoveryStopped(serviceType: String) {}
            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {}
            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
        }
    }
}
