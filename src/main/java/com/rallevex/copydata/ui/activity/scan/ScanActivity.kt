/*
 * Runs a QR scanning screen whose scan results start a Wi-Fi connection flow driven by
 * ScanViewModel. A decoded code pauses image analysis and goes to the view model, which replies
 * with integer events that observeViewModel maps to Wi-Fi list, password, toast and permission
 * dialogs. Analysis resumes only when connectedState emits. Wi-Fi scan results arrive from a
 * broadcast receiver registered in onCreate and unregistered in onDestroy. A chosen network plus
 * password becomes a WifiConfiguration for viewModel.connectWifi, and the outcome returns through
 * viewModel.callback into handleConnectResult.
 */
package com.rallevex.copydata.ui.activity.scan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.king.zxing.CaptureActivity
import com.rallevex.copydata.databinding.ActivityScanBinding
import com.rallevex.copydata.ui.dialog.ConnectDialog
import com.rallevex.copydata.ui.dialog.ToastDialog
import com.rallevex.copydata.ui.dialog.WIFIListDialog
import com.rallevex.utils.EventObserver
import com.rallevex.copydata.R
import com.google.zxing.Result
import model.WifiItem
import app.support.PermissionRequester
import receiver.WifiScanReceiver
import app.util.openAppSettings

@SuppressLint("NewApi")
class ScanActivity : CaptureActivity() {
    private val viewModel: ScanViewModel by viewModels()
    /**
     * Created on first use by registerReceiver in onCreate, so onDestroy unregisters that same
     * instance.
     */
    private val wifiReceiver: WifiScanReceiver by lazy { WifiScanReceiver() }

    lateinit var binding: ActivityScanBinding

    /**
     * These references are cleared when their dialogs go away, so the ?. calls on them do nothing
     * while no matching dialog is shown.
     */
    private var wifiListDialog: WIFIListDialog? = null
    private var toastDialog: ToastDialog? = null
    private var connectDialog: ConnectDialog? = null

    /** 相机权限 */
    private var cameraGranted = false

    private val permissionRequester = PermissionRequester()

    /**
     * Stays true until the end of the first onResume; checkCameraPermission reads it to decide
     * whether to call startCamera.
     */
    private var firstResume = true


    /** 通知wifi列表变化 */
    private fun refreshWifiList() {
        // A null or empty list is skipped here, so this path never replaces the dialog's current
        // list with nothing.
        wifiReceiver.scanResults.value?.takeIf { it.isNotEmpty() }?.let { list ->
            wifiListDialog?.submitWifis(list)
        }
    }

    /** 查看相机权限状态 */
    private fun checkCameraPermission() {
        // Recomputed on every resume, so a grant or revoke made in system settings is picked up on
        // return.
        cameraGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

        // The loading flag is the inverse of the grant: denied posts true, granted posts false.
        viewModel.loadingState.postValue(!cameraGranted)

        // On the first resume only the grant flag and loading state are updated. Later resumes,
        // such as returning from app settings with the camera now allowed, call startCamera() directly.
        if (cameraGranted && !firstResume) {
            startCamera()
        }
    }

    private fun showConnectFailed() {
        Log.d("wifi", "activity connectFailed")

        // Posting onto the button's queue defers the failure toast until already queued view work
        // has run; its completion block calls viewModel.onConnected().
        binding.materialButton.post {
            Log.d("wifi", "resumed connectFailed")
            toastDialog?.showSuccess(R.string.failed) {
                viewModel.onConnected()
            }
        }
    }

    private fun showErrorToast() {
        toastDialog?.showSuccess(R.string.scan_erro_toast) {
        }
    }

    override fun onScanResultCallback(result: Result?): Boolean {
        // setAnalyzeImage(false) is paired with setAnalyzeImage(true) when connectedState emits;
        // this handler always returns true.
        cameraScan.setAnalyzeImage(false)
        // A null Result passes null text on to the view model.
        viewModel.handleScanResult(result?.text)
        return true
    }

    private fun dismissDialogsOnResume() {
        // The block waits until the activity is resumed, so a success reported while it is in the
        // background is shown only after it returns.
        lifecycleScope.launchWhenResumed {
            // Allowing state loss keeps the dismiss from throwing if the activity state was
            // already saved.
            connectDialog?.dismissAllowingStateLoss()
            toastDialog?.showSuccess(R.string.speed_status_success) {
                setResult(RESULT_OK)
                // Finishing with RESULT_OK happens in the toast's completion block, after the
                // success message.
                finish()
            }
        }
    }

    private fun onConnectSuccess() {}

    /** Build a Wi-Fi configuration from scan result and user-provided key. */
    private fun buildWifiConfig(item: WifiItem, key: String): WifiConfiguration {
        val wifiConfig = WifiConfiguration()
        // WifiConfiguration takes a text SSID in quotes: an ssid of Home is stored as "Home" with
        // the quotes included.
        wifiConfig.SSID = String.format("\"%s\"", item.ssid)
        wifiConfig.BSSID = item.bssid
        wifiConfig.priority = 40
        val cap = item.capabilities
        // WEP is tested first, so capabilities naming both WEP and WPA get the WEP setup; a string
        // with neither, such as "[ESS]", leaves only SSID, BSSID and priority set. For
        // "[WPA2-PSK-CCMP][ESS]" the lowercase text contains "wpa", so the second branch runs.
        if (cap.lowercase().contains("wep")) {
            // The key goes into slot 0 in quotes, marking it as text: "abcde" is stored as
            // "\"abcde\"".
            wifiConfig.wepKeys[0] = String.format("\"%s\"", key)
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)

            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA)

            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)

            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)

            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
        } else if (item.capabilities.lowercase().contains("wpa")) {

            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA)

            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)

            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)

            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)

            // The passphrase is quoted as well, so it is passed as text rather than as a raw hex
            // key.
            wifiConfig.preSharedKey = String.format("\"%s\"", key)
        }
        return wifiConfig
    }

    /** Handle WiFi connection result. */
    private fun handleConnectResult(ok: Boolean) {
        // Reached through viewModel.callback, assigned in onCreate.
        if (ok) {
            dismissDialogsOnResume()
        } else {
            showConnectFailed()
        }
    }

    /** Entry for user-facing camera rationale dialog. */
    private fun showCameraRationale() {
        // Confirm leads on to the camera permission request; cancel only closes the dialog.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.prompt)
            .setMessage(getString(R.string.scan_camera_rationale, getString(R.string.app_name)))
            .setPositiveButton(R.string.confirm) { _, _ ->
                requestCameraPermission()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Entry for user-facing location settings dialog. */
    private fun showLocationSettingsDialog() {
        // Confirm opens the system location settings screen; cancel only closes the dialog.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.prompt)
            .setMessage(getString(R.string.location_settings, getString(R.string.app_name)))
            .setPositiveButton(R.string.confirm) { _, _ ->
                openLocationSettings(this)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Entry for user-facing location rationale dialog. */
    private fun showLocationPermissionDialog() {
        // Confirm starts the fine-location request, which triggers a Wi-Fi scan once granted.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.prompt)
            .setMessage(getString(R.string.location_permission_rationale, getString(R.string.app_name)))
            .setPositiveButton(R.string.confirm) { _, _ ->
                requestLocationPermission()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Entry for connecting-to-device toast. */
    private fun showConnectingToast() {
        // Any loading toast still shown is dismissed first, so only one is open; its dismiss block
        // clears the field.
        toastDialog?.dismiss()
        toastDialog = null
        toastDialog = ToastDialog.createLoading(R.string.connect_to_device) {
            toastDialog = null
        }
        toastDialog?.show(supportFragmentManager, "")
    }

    /** Entry for retry toast. */
    private fun showRetryToast() {
        // This error toast is not kept in toastDialog. After its 1500 ms timeout block runs, it
        // calls viewModel.onConnected().
        ToastDialog.createError(R.string.scan_erro_toast, timeoutMillis = 1500) {
            viewModel.onConnected()
        }.show(supportFragmentManager, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is fixed before super.onCreate runs the base scanner setup.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // The filter takes only SCAN_RESULTS_AVAILABLE_ACTION broadcasts.
        registerReceiver(
            wifiReceiver,
            IntentFilter().apply { addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) })
        observeViewModel()

        // This repeats initUI() now that binding is set, covering a call that was skipped before
        // the layout existed.
        initUI()

        // Paired with unregisterLaunchers in onDestroy.
        permissionRequester.registerLaunchers(this)
        // handleConnectResult receives true on success and false on failure.
        viewModel.callback = ::handleConnectResult
    }

    private fun observeViewModel() {
        // page events posted by the view model
        viewModel.event.observe(this, EventObserver { event ->
            when (event) {
                // Each code maps to one handler, and any code not listed is ignored.
                1 -> showWifiListDialog()
                2 -> refreshWifiList()
                -1 -> finish()
                102 -> showConnectingToast()
                103 -> onConnectSuccess()
                104 -> dismissDialogsOnResume()
                105 -> showConnectFailed()
                106 -> showErrorToast()
                107 -> showRetryToast()
                111 -> showCameraRationale()
                6 -> showLocationSettingsDialog()
                4 -> showLocationPermissionDialog()
            }
        })

        // Every emission, empty lists included, is forwarded while a list dialog is open.
        wifiReceiver.scanResults.observe(this) { list ->
            wifiListDialog?.submitWifis(list!!)
        }

        viewModel.connectedState.observe(this, EventObserver {
            // Re-enables the analysis that onScanResultCallback paused.
            cameraScan.setAnalyzeImage(true)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wifiReceiver)
        permissionRequester.unregisterLaunchers()
    }

    override fun onResume() {
        super.onResume()
        // 查看相机权限状态
        checkCameraPermission()

        // Cleared only after the check, so the first resume never calls startCamera from
        // checkCameraPermission.
        firstResume = false
    }

    /** 相机申请权限回调 */
    private fun requestCameraPermission() {
        // Granted starts the camera at once. A permanent denial opens app settings, and the next
        // onResume check starts the camera if it was allowed there.
        permissionRequester.requestPermission(Manifest.permission.CAMERA) {
            granted {
                startCamera()
            }

            neverAsk {
                this@ScanActivity.openAppSettings()
            }
        }
    }

    /** 定位权限申请回调 */
    private fun requestLocationPermission() {
        permissionRequester.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION) {
            granted {
                // A location grant triggers a Wi-Fi scan through the view model.
                viewModel.requestScan()
            }

            neverAsk {
                val intent = Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // The package: URI points the details screen at this app. If no activity can
                // handle the intent, runCatching catches the error and a toast is shown.
                intent.data = Uri.fromParts("package", packageName, null)
                if (runCatching { startActivity(intent) }.isFailure) {
                    ToastUtils.showShort(getString(R.string.tips_jump_location_setting_fail))
                }
            }
        }
    }

    /**
     * Takes an Activity so that both startActivity and getString use that context.
     */
    private fun openLocationSettings(context: Activity) {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        if (runCatching { context.startActivity(intent) }.isFailure) {
            ToastUtils.showShort(context.getString(R.string.tips_jump_location_setting_fail))
        }
    }

    private fun showWifiListDialog() {
        // 显示wifi列表
        lifecycleScope.launchWhenResumed {
            // Each call builds a new dialog and overwrites wifiListDialog.
            wifiListDialog = WIFIListDialog.newInstance {
                onItemClick { scanResult ->

                    // 弹出填写wifi密码
                    connectDialog = ConnectDialog.newInstance { password ->
                        viewModel.connectWifi(
                            scanResult.ssid,
                            password,
                            buildWifiConfig(scanResult, password)
                        )
                    }.also { it.show(supportFragmentManager, "") }
                }

                // Clearing the field stops refreshWifiList and the scan observer from feeding a
                // dismissed dialog.
                onDismiss { wifiListDialog = null }
            }.also {
                it.show(supportFragmentManager, "")
            }
        }
    }

    /**
     * Any call made before binding is assigned is skipped; onCreate calls initUI() again once
     * binding exists, so the base work runs after layout inflation.
     */
    override fun initUI() {
        if (::binding.isInitialized) {
            super.initUI()
        }
    }

    /**
     * The content view is set through DataBindingUtil in onCreate, not from this id.
     */
    override fun getLayoutId(): Int = 0

    /**
     * 0 is not a valid resource id, so neither a viewfinder nor a flashlight view is named; only
     * the preview view comes from R.id.previewView.
     */
    override fun getViewfinderViewId(): Int = 0

    override fun getPreviewViewId(): Int = R.id.previewView

    override fun getFlashlightId(): Int = 0

    override fun requestCameraPermissionResult(permissions: Array<String>, grantResults: IntArray) {
        // The current permission state is checked, not grantResults, before startCamera is called.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        }
    }

    /**
     * Returns false for every layout id, alongside getLayoutId's 0, leaving the layout to the data
     * binding call in onCreate.
     */
    override fun isContentView(layoutId: Int): Boolean = false
}
