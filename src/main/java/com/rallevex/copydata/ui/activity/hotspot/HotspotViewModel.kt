/*
 * Backs the hotspot screen by tracking the access point's state and exposing it as LiveData for
 * the UI. A broadcast receiver registered in init turns the three ap status actions into ssid,
 * password, QR bitmap and numbered events. updateHotspotStatus and canStartHotspot check
 * permission, location and the current AP state on demand. A coroutine started at construction
 * waits for a transfer connection and calls readyCallback once one is made. onCleared undoes this
 * setup by freeing the bitmap, unregistering the receiver and NSD service, and stopping the
 * transfer manager.
 */
package com.rallevex.copydata.ui.activity.hotspot

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.rallevex.copydata.R
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.BaseViewModel
import app.hotspot.NsdHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import qrcode.QrCodeEncoder
import app.support.Event
import app.support.PermissionRequester
import app.transfer.LookupTable
import app.transfer.TransferManager2

class HotspotViewModel(application: Application) :BaseViewModel(application){
    /**
     * Invoked on the main dispatcher by the watcher loop once waitForConnection returns true;
     * onCleared sets it to null so the finished screen is no longer called.
     */
    var readyCallback:(() -> Unit)? = null

    val switchChecked:MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * Derived from switchChecked, so it follows every change: true gives
     * R.string.hotspot_switch_on, false gives R.string.hotspot_switch_off.
     */
    val switchIcon:LiveData<Int> = switchChecked.map(SwitchIconMapper::toIconRes)

    /**
     * Starts true and turns false when the opened broadcast is handled; markApStopped reports a
     * stop only while it is false.
     */
    val apEnabled:MutableLiveData<Boolean> = MutableLiveData(true)

    private val mutableSsid:MutableLiveData<String> = MutableLiveData()
    val ssid:LiveData<String> = mutableSsid

    private val mutablePassword:MutableLiveData<String> = MutableLiveData()
    val password:LiveData<String> = mutablePassword

    private val mutableQrCode:MutableLiveData<Bitmap> = MutableLiveData()
    val qrCode:LiveData<Bitmap> = mutableQrCode

    /**
     * This class only ever sets it to false, when the opened broadcast arrives.
     */
    val loading:MutableLiveData<Boolean> = MutableLiveData(false)

    private val statusReceiver:BroadcastReceiver =
        object :BroadcastReceiver(){
            override fun onReceive(context:Context?,intent:Intent?){
                android.util.Log.d("CopyData","HotspotViewModel receive event ${intent?.action}")
                when(intent?.action){
                    "copyData.ap.status.closed" -> {
                        android.util.Log.d("hotspot","apStopped")
                        markApStopped()
                    }
                    "copyData.ap.status.opened" -> {
                        android.util.Log.d("hotspot","opened")
                        // Both extras are read with !!, so an opened broadcast must carry ssid and
                        // password.
                        val ssidVal = intent.getStringExtra("ssid")!!
                        val passwordVal = intent.getStringExtra("password")!!
                        mutableSsid.postValue(ssidVal)
                        mutablePassword.postValue(passwordVal)

                        val size = (getApplication<Application>() as App)
                            .resources
                            .getDimensionPixelSize(R.dimen.qrcode_width_and_height)
                        loading.postValue(false)
                        // Encodes ssid and password joined by @, so ssid AP1 and password pw give
                        // the content AP1@pw, drawn at the pixel size read above.
                        mutableQrCode.postValue(QrCodeEncoder.encode("${ssidVal}@${passwordVal}", size))
                        // The service is announced over NSD only once the AP is up; onCleared
                        // unregisters it.
                        NsdHelper.getInstance().register(getApplication<Application>())
                        apEnabled.postValue(false)
                        event.postValue(Event(112))
                    }
                    "copyData.ap.status.open_failure" -> {
                        android.util.Log.d("hotspot","open_failure")
                        event.postValue(Event(109))
                    }

                }
            }
        }
    init{
        val intentFilter = IntentFilter("copyData.ap.status.opened")
        intentFilter.addAction("copyData.ap.status.closed")
        intentFilter.addAction("copyData.ap.status.open_failure")

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; below O the
            // receiver is registered without flags.
            getApplication<Application>().registerReceiver(statusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            getApplication<Application>().registerReceiver(statusReceiver,intentFilter)
        }
        // Started after the receiver is registered, so connection waiting and status broadcasts
        // run side by side from construction.
        launchApWatcher()
    }

    // Maps the switch state to the resource id shown for it.
    object SwitchIconMapper {
        fun toIconRes(b:Boolean):Int {
            return if (b) R.string.hotspot_switch_on else R.string.hotspot_switch_off
        }
    }

    /**
     * Posts event 108 only after the opened broadcast has set apEnabled to false, and skips it
     * when the current event already holds 108, so repeated closed broadcasts don't queue the same
     * event again.
     */
    fun markApStopped() {
        if(apEnabled.value == false) {
            if(event.value?.peekContent() != 108)
                event.postValue(Event(108))
        }
    }

    /**
     * Runs the same checks as updateHotspotStatus but reports only true or false. Below O, the
     * only test is whether the app may write system settings. From O it needs the nearby
     * permission, from P location switched on, and in both cases the AP not already in state 13.
     */
    fun canStartHotspot():Boolean {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getApplication<Application>().checkSelfPermission(
                    PermissionRequester.nearbyPermission
                ) == PackageManager.PERMISSION_DENIED
            ) {
                return false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val locationService =
                    getApplication<Application>().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (!locationService.isLocationEnabled) return false
            }

            val wifiManager = getApplication<Application>()
                .applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            // getWifiApState is looked up by reflection and its Int result is compared with 13.
            val method = wifiManager.javaClass.getMethod("getWifiApState")
            // 13 is the hidden WIFI_AP_STATE_ENABLED state
            if ((method.invoke(wifiManager) as Int) == 13) return false
            return true
        } else {
            return Settings.System.canWrite(getApplication<Application>())
        }
    }

    /**
     * Sets event with setValue, so it must run on the main thread. Each failing check sets its own
     * code and stops: 4 for a denied permission, 6 for location off, 108 when the AP is already
     * enabled, and 5 when settings can't be written; 110 is set when every check passes.
     */
    fun updateHotspotStatus(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getApplication<Application>().checkSelfPermission(
                    PermissionRequester.nearbyPermission
                ) == PackageManager.PERMISSION_DENIED
            ) {
                event.value = Event(4)
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val locationService =
                    getApplication<Application>().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (!locationService.isLocationEnabled) {
                    event.value = Event(6)
                    return
                }

            }

            val wifiManager = getApplication<Application>()
                .applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            val method = wifiManager.javaClass.getMethod("getWifiApState")
            // 13 is the hidden WIFI_AP_STATE_ENABLED state
            if ((method.invoke(wifiManager) as Int) == 13) {
                event.value = Event(108)
                return
            }else{
                event.value = Event(110)
                return
            }
        }else{
            if(!Settings.System.canWrite(getApplication<Application>())){
                event.value = Event(5)
            }else{
                event.value = Event(110)
                return
            }
        }
    }
    override fun onCleared() {
        super.onCleared()
        // isRecycled is checked first so a bitmap already freed is not recycled again.
        mutableQrCode.value?.let {
            if(!it.isRecycled) {
                mutableQrCode.value?.recycle()
            }
        }
        readyCallback = null
        (getApplication<App>()) .unregisterReceiver(statusReceiver)
        TransferManager2.getInstance(getApplication<Application>()).stop()
        NsdHelper.getInstance().unregister(getApplication<Application>())
    }

    /** The screen's button: checks the hotspot's preconditions again and opens it when they hold. */
    fun onButtonClick() = updateHotspotStatus()

    /**
     * Stops the current transfer session and starts a new loop; launchApWatcher cancels the old
     * job, so only one loop keeps running.
     */
    fun restartWatcher(){
        TransferManager2.getInstance(getApplication<Application>()).stop()
        launchApWatcher()
    }

    private var watcherJob: Job? = null

    // Waits for a connection, retrying until one succeeds or the scope is cancelled.
    private fun launchApWatcher() {
        // The loop runs on the main thread and ends when viewModelScope is cancelled in onCleared,
        // or when a new loop replaces it, so one loop waits at a time.
        watcherJob?.cancel()
        watcherJob = viewModelScope.launch(Dispatchers.Main) {
            // Reset once per loop start, not on each retry.
            LookupTable.reset()
            while (isActive) {
                if (TransferManager2.getInstance(getApplication<Application>()).waitForConnection()) {
                    readyCallback?.invoke()
                    break
                }
                // A failed wait stops the manager before the next attempt, so each retry starts
                // from a stopped state.
                TransferManager2.getInstance(getApplication<Application>()).stop()
            }
        }
    }
}
