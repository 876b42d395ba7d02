/*
 * Screen that shows a back-camera preview with per-frame analysis and drives a Wi-Fi scan flow.
 * onCreate binds the layout, waits for the preview view to attach before binding CameraX,
 * registers the broadcast receivers, and turns each scanResults event from the view model into a
 * dialog, a settings screen or a list sheet. Scan results arrive through wifiScanReceiver.wifiList
 * and reach the current listDialog through submitScanResults, so items are shown only once a sheet
 * exists. A display listener keeps the analysis rotation in step with the screen, and onDestroy
 * unregisters the Wi-Fi scan receiver and display listener and stops the analysis thread.
 */
package com.rallevex.copydata.ui.activity.scan

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.ImageFormat
import android.hardware.display.DisplayManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Surface

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.copydata.R
import com.rallevex.copydata.ui.App

import com.vendor.event.EventObserver
import com.vendor.transfer.databinding.ScanBinding
import com.vendor.transfer.receiver.WifiScanReceiver
import com.vendor.transfer.ui.activity.scan.ErrorCode
import com.vendor.transfer.ui.activity.scan.ScanViewModel
import com.vendor.transfer.ui.widget.ListBottomSheet
import com.vendor.transfer.ui.widget.ListSheetOptions
import com.vendor.transfer.ui.widget.ProgressDialog
import com.vendor.transfer.ui.widget.ScanAdapter

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ScanActvity : AppCompatActivity() {

    lateinit var binding: ScanBinding

    private val viewModel: ScanViewModel by viewModels()

    /**
     * Created lazily by the registerReceiver call in onCreate; onDestroy unregisters this same
     * instance, and its wifiList is the source of every list shown here.
     */
    private val wifiScanReceiver by lazy {
        WifiScanReceiver()
    }

    /**
     * The most recently shown sheet; it stays null until the first SHOW_LIST event, and until then
     * submitScanResults has nowhere to send items.
     */
    private var listDialog: ListBottomSheet? = null

    /**
     * Set by showProgressDialog and dismissed by the wifiList observer once results change.
     */
    private var dialog: ProgressDialog? = null
    private var scanAdapter: ScanAdapter? = null

    private lateinit var viewFinder: PreviewView

    private val displayManager by lazy {
        getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }
    /**
     * Holds -1 until the post in onCreate stores the real id, so display changes before that are
     * ignored by the listener.
     */
    private var displayId: Int = -1
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Must exist before setupImageAnalysis runs; onCreate creates it before posting the camera
     * binding. A single thread analyses frames one at a time.
     */
    private lateinit var analysisExecutor: ExecutorService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan)

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        viewFinder = findViewById(R.id.preview)
        analysisExecutor = Executors.newSingleThreadExecutor()

        displayManager.registerDisplayListener(displayListener, null)

        // post runs after the view is attached, when viewFinder.display is available for both the
        // id and the rotation used while binding.
        viewFinder.post {
            displayId = viewFinder.display.displayId
            bindCameraUseCases()
        }

        // Receives the results of Wi-Fi scans.
        registerReceiver(wifiScanReceiver, IntentFilter().apply {
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        })

        // Registered on the Application context rather than on this activity.
        viewModel.getApplication<App>().registerReceiver(
            viewModel.wifiStateReceiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        // Each ErrorCode from the view model maps to exactly one UI reaction below.
        viewModel.scanResults.observe(this, EventObserver {
            when (it) {
                ErrorCode.OPEN_WIFI -> {
                    startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
                }
                ErrorCode.PERMISSION_LOCATION -> {
                    showLocationPermissionDialog()
                }
                ErrorCode.PERMISSION_LOCATION_WIFI -> {
                    showWifiLocationPermissionDialog()
                }
                ErrorCode.LOADING -> {
                    showProgressDialog()
                }
                ErrorCode.SHOW_LIST -> {
                    // Hands a non-empty current list to scanAdapter, if one is set, before the
                    // sheet is built.
                    wifiScanReceiver.wifiList.value?.let {
                        if (it.isNotEmpty()) {
                            scanAdapter?.submitList(it)
                        }
                    }

                    // The sheet is created first so that submitScanResults has a listDialog to
                    // fill.
                    showBottomSheet()
                    // The new sheet gets the results that are already in.
                    submitScanResults()
                }
                ErrorCode.REFRESH -> {
                    refreshOnUiThread()
                }
            }
        })

        // Any change in the scan list closes the progress dialog if it is showing and forwards the
        // list to the sheet; an empty list is not forwarded, so the sheet keeps its earlier items.
        wifiScanReceiver.wifiList.observe(this, Observer {
            if (dialog?.showsDialog == true) {
                dialog?.dismiss()
            }
            submitScanResults()
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(wifiScanReceiver)
        displayManager.unregisterDisplayListener(displayListener)
        // shutdown lets a queued analysis finish but accepts no new frames.
        analysisExecutor.shutdown()
    }

    /**
     * Does nothing when the list is null or empty, or when no sheet has been shown yet.
     */
    private fun submitScanResults() {
        wifiScanReceiver.wifiList.value?.let {
            if (it.isNotEmpty()) {
                listDialog?.submitItems(it)
            }
        }
    }

    private fun ScanActvity.refreshOnUiThread() {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so callers on any thread can refresh the sheet.
        runOnUiThread {
            submitScanResults()
        }
    }

    private fun showWifiLocationPermissionDialog() {
        // Below Android M no dialog appears at all for this error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.scan_permission_title)
                .setMessage(getString(R.string.wifi_list_location_permission_description, getString(R.string.app_name)))
                .setPositiveButton(R.string.scan_permission_dialog_confirm) { dialog: DialogInterface, result: Int ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    // The package: URI opens this app's own details screen, where its permissions
                    // can be changed.
                    intent.data = Uri.parse("package:$packageName")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    startActivity(intent)
                }
                .setNegativeButton(R.string.scan_permission_dialog_cancel, null)
                .show()
        }
    }

    private fun showLocationPermissionDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.scan_permission_title)
            .setMessage(getString(R.string.gps_permission_description, getString(R.string.app_name)))
            .setPositiveButton(R.string.scan_permission_dialog_confirm) { dialog: DialogInterface, index: Int ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(R.string.scan_permission_dialog_cancel, null)
            .show()
    }

    private fun showProgressDialog() {
        // The lambda builds and shows a second alert and returns true; the created dialog is kept
        // in dialog so the wifiList observer can dismiss it.
        ProgressDialog.create(max = 1500) {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.scan_loading_dialog_title)
                .setNegativeButton(R.string.enable_device_location, null)
                .show()
            true
        }.also { dialog = it }.show(supportFragmentManager, "")
    }

    /**
     * Every call builds a new sheet and replaces listDialog, so results go only to the latest
     * sheet.
     */
    private fun showBottomSheet() {
        val sheet = ListBottomSheet()
        sheet.options = ListSheetOptions().apply {
            title = "请选择你要连接的wifi"
            gradientColor = intArrayOf(Color.BLUE, Color.YELLOW, Color.RED)
        }
        listDialog = sheet
        sheet.show(supportFragmentManager, "")
    }


    fun bindCameraUseCases() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor once the provider future completes, so the
        // binding below happens on the main thread.
        cameraProviderFuture.addListener(Runnable {
            cameraProvider = cameraProviderFuture.get()
            preview = Preview.Builder()
                // Set initial target rotation
                .setTargetRotation(viewFinder.display.rotation)
                .build()

            // Clears use cases bound by an earlier call before binding again.
            cameraProvider?.unbindAll()
            try {
                // A variable number of use-cases can be passed here -
                // camera provides access to CameraControl & CameraInfo
                val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
                // Binding to this activity's lifecycle starts and stops the camera with it; a
                // failure is only logged, leaving the camera unbound.
                val camera = cameraProvider?.bindToLifecycle(
                    this as LifecycleOwner, cameraSelector, preview, setupImageAnalysis())
                // The surface provider is attached after binding, using the bound camera's info.
                preview?.setSurfaceProvider(viewFinder.createSurfaceProvider(camera?.cameraInfo))
            } catch (exc: Exception) {
                Log.e("TGA", "Use case binding failed", exc)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun setupImageAnalysis(): ImageAnalysis {
        val analysis = ImageAnalysis.Builder()
            .setTargetRotation(viewFinder.display.rotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
            .also {
                it.setAnalyzer(analysisExecutor, FrameAnalyzer { _, _, _ ->

                })
            }
        // Kept so the display listener can update its target rotation later.
        imageAnalysis = analysis
        return analysis
    }

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayChanged(displayId: Int) {
            window.decorView?.let {
                // Only changes on the display that hosts the preview matter; a display with no
                // rotation falls back to ROTATION_0.
                if (displayId == this@ScanActvity.displayId) {
                    Log.d("tag", "Rotation changed: ${it.display?.rotation}")
                    imageAnalysis?.targetRotation = it.display?.rotation ?: Surface.ROTATION_0
                }
            }
        }

        override fun onDisplayAdded(p0: Int) {}

        override fun onDisplayRemoved(p0: Int) {}

    }

    class FrameAnalyzer(private val onFrame: (buffer: ByteArray, w: Int, h: Int) -> Unit)
        : ImageAnalysis.Analyzer {

        private val formats = listOf(ImageFormat.YUV_420_888,
            ImageFormat.YUV_422_888, ImageFormat.YUV_444_888)

        override fun analyze(image: ImageProxy) {
            // Skip frames that are not in one of the YUV formats above
            if (image.format !in formats) return


            // Copies only plane 0, the Y plane of a YUV image; at 640x480 with no row padding that
            // is 307200 bytes, and padded rows make it larger. rewind makes sure the whole buffer
            // is read from its start.
            image.planes[0].buffer.apply {
                rewind()
                val byteArray = ByteArray(remaining())
                get(byteArray)
                onFrame(byteArray, image.width, image.height)
            }
            // Closing hands the frame back to CameraX, which delivers no further frames until this
            // is done.
            image.close()
        }
    }
}
