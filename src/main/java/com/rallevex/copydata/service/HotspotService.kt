/*
 * Opens and closes the device hotspot on request and reports its state to the app through
 * broadcasts. onStartCommand turns the openAp and closeAp actions into HotspotManager calls. The
 * opened broadcast carries the SSID and password. On API 26 and later, the openHotspot callback in
 * startAp sends it; on earlier versions, the AP state receiver sends it when the system reports
 * the hotspot enabled. A closed broadcast goes out whenever the system reports the hotspot
 * disabled. The receiver lives from onCreate to onDestroy.
 */
package com.rallevex.copydata.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.os.Process
import com.umeng.umcrash.UMCrash
import app.hotspot.HotspotManager

class HotspotService : Service() {

    private val apStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if ("android.net.wifi.WIFI_AP_STATE_CHANGED" == intent.action) {
                val state: Int = intent.getIntExtra("wifi_state", -1)
                // 13: hotspot enabled, 11: hotspot disabled
                if (state == 13 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    HotspotManager.getOrCreate(context).run {
                        val intent = Intent("copyData.ap.status.opened").apply {
                            putExtra("ssid", hotspotSsid)
                            putExtra("password", hotspotPassword)
                        }
                        this@HotspotService.sendBroadcast(intent)
                    }

                } else if (state == 11) {
                    this@HotspotService.sendBroadcast(Intent("copyData.ap.status.closed"))
                }
            }
        }
    }

    private fun startAp() {
        HotspotManager.getOrCreate(this).run {
            openHotspot {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent("copyData.ap.status.opened").apply {
                        putExtra("ssid", hotspotSsid)
                        putExtra("password", hotspotPassword)
                    }
                    this@HotspotService.sendBroadcast(intent)
                }
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        registerReceiver(apStateReceiver, IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"))
    }

    override fun onDestroy() {
        // The steps run in order: close the hotspot, unregister the receiver, then end the whole
        // process. If a step throws, the later steps are skipped and the error is logged to
        // UMCrash instead of propagating.
        runCatching {
            HotspotManager.getOrCreate(applicationContext).closeHotspot()
            unregisterReceiver(apStateReceiver)
            Process.killProcess(Process.myPid())
        }.onFailure {
            UMCrash.generateCustomLog(it, "stop HotspotService")
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A null intent or an unknown action changes nothing.
        intent?.run {
            when (action) {
                "copyData.op.openAp" -> startAp()
                "copyData.op.closeAp" -> HotspotManager.getOrCreate(this@HotspotService).closeHotspot()
                else -> {
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
