/*
 * Runs the main screen: it binds the layout to MainViewModel and turns the view model's integer
 * events into navigation, permission dialogs and system settings screens. A button click in the
 * view model stores a pending state and posts an event. observeEvents routes each code to one of
 * the methods here. Results from PermissionActivity return through advanceState, so an interrupted
 * send or receive carries on. Send, receive and settings navigation all go through launchDelayed,
 * which shares startJob to drop repeated taps. Once a banner ad loads, it is spliced into the
 * constraint layout below the header.
 */
package com.rallevex.copydata.ui.activity.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.databinding.ActivityMainBinding
import com.rallevex.copydata.ui.activity.BaseActivity
import com.rallevex.copydata.ui.activity.hotspot.HotspotActivity
import com.rallevex.copydata.ui.activity.permission.PermissionActivity
import com.rallevex.copydata.ui.activity.select.SelectFileActivity
import com.rallevex.copydata.ui.activity.setting.SettingActivity
import com.rallevex.utils.EventObserver
import com.rallevex.copydata.R
import ads.manager.AdManager
import app.support.MarketLauncher
import app.support.PermissionRequester
import app.util.PermissionText
import app.util.dp
import app.util.openAppSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

@SuppressLint("NewApi")
class MainActivity : BaseActivity() {
    /**
     * The first read of binding calls setContentView, so touching it in onCreate is what inflates
     * the layout.
     */
    private val binding by lazy {
        DataBindingUtil.setContentView<ActivityMainBinding>(this, R.layout.activity_main)
    }
    private val viewModel by viewModels<MainViewModel>()
    private var startJob: Job? = null
    /**
     * This is registered as a field initializer because result launchers must be registered before
     * the activity reaches STARTED.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // On OK, advanceState replays the saved step: state 0 posts event 14, which leads to
            // startSend, and state 1 posts event 3, which leads to startReceive. The initial state
            // of -1 does nothing.
            if (it.resultCode == Activity.RESULT_OK) {
                viewModel.advanceState()
            } else {
                // Any other result, including backing out of the permission screen, offers the
                // app's system settings page instead.
                MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.permission_dialog_title)
                    .setMessage(R.string.no_permission_granted_open_app_setting)
                    .setPositiveButton(R.string.open_app_settings) { _, _ -> openAppSettings() }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }
    private val permissionRequester by lazy { PermissionRequester() }

    private fun showLocationPermissionDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.hotspot_permission_dialog_title)
            .setMessage(getString(PermissionText.locationSettingText, getString(R.string.app_name)))
            .setPositiveButton(R.string.hotspot_permission_dialog_confirm) { _, _ ->
                permissionRequester.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION) {
                    // Granting goes straight into the receive flow, because setReadyState posts
                    // event 3.
                    granted {
                        viewModel.setReadyState()
                    }
                    // Once the system no longer shows the prompt, the permission can only be
                    // granted from the app settings page.
                    neverAsk {
                        openAppSettings()
                    }
                }
            }
            .setNegativeButton(R.string.hotspot_permission_dialog_cancel, null)
            .show()
    }

    private fun showExitDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.hotspot_permission_dialog_title)
            .setMessage(R.string.exit_hotspot_title)
            .setPositiveButton(R.string.hotspot_permission_dialog_confirm) { _, _ ->
                openAppSettings()
            }
            .setNegativeButton(R.string.hotspot_permission_dialog_cancel, null)
            .show()
    }

    private fun showTetherDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.hotspot_permission_dialog_title)
            .setMessage(getString(R.string.enable_hotspot_title, getString(R.string.app_name)))
            .setPositiveButton(R.string.hotspot_permission_dialog_confirm) { _, _ ->
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The tethering screen is targeted by explicit component name. If a device's
                // settings app lacks this class, startActivity throws and the catch turns that
                // into a toast.
                intent.setClassName(
                    "com.android.settings",
                    "com.android.settings.TetherSettings"
                )
                try {
                    startActivity(intent)
                } catch (e: Throwable) {
                    ToastUtils.showShort(getString(R.string.open_failed_error))
                }
            }
            .setNegativeButton(R.string.hotspot_permission_dialog_cancel, null)
            .show()
    }

    private fun showLocationSettingsDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.hotspot_permission_dialog_title)
            .setMessage(getString(R.string.location_is_required, getString(R.string.app_name)))
            .setPositiveButton(R.string.hotspot_permission_dialog_confirm) { _, _ ->
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                try {
                    startActivity(intent)
                } catch (e: Throwable) {
                    ToastUtils.showShort(getString(R.string.open_failed_error))
                }
            }
            .setNegativeButton(R.string.hotspot_permission_dialog_cancel, null)
            .show()
    }

    private fun openPermissionActivity() {
        permissionLauncher.launch(Intent(this, PermissionActivity::class.java))
    }

    private fun startReceive() {
        // The interstitial runs inside launchDelayed, so extra taps during the guard window are
        // dropped instead of queuing more ads.
        launchDelayed {
            AdManager.showInterstitial(
                activity = this,
                key = "start_receive",
                inv = AdParameter.getParameters().startReceiveCount,
                completeCallback = {
                    lifecycleScope.launchWhenResumed {
                        // The navigation waits until the activity is resumed again, since the
                        // full-screen ad may have paused it.
                        val intent = Intent(this@MainActivity, HotspotActivity::class.java)
                        // The launch is marked with a true "receiver" extra. startSend passes an
                        // "android" extra to its screen instead.
                        intent.putExtra("receiver", true)
                        startActivity(intent)
                    }
                }
            )
        }
    }

    private fun startSend() {
        launchDelayed {
            AdManager.showInterstitial(
                activity = this,
                key = "start_send",
                inv = AdParameter.getParameters().startSendCount,
                completeCallback = {
                    lifecycleScope.launchWhenResumed {
                        val intent = Intent(this@MainActivity, SelectFileActivity::class.java)
                        intent.putExtra("android", true)
                        startActivity(intent)
                    }
                }
            )
        }
    }

    private fun openSettings() {
        launchDelayed {
            val intent = Intent(this, SettingActivity::class.java)
            startActivity(intent)
        }
    }

    private fun observeEvents() {
        viewModel.event.observe(this, EventObserver {
            // Codes with no branch are ignored. Codes 3 and 14 come from setReadyState and
            // setIdleState, 4 from onActionClick when the nearby permission is missing, and 0 from
            // onBackClick when a permission group is not granted.
            when (it) {
                3 -> startReceive()
                14 -> startSend()
                2 -> openSettings()
                4 -> showLocationPermissionDialog()
                5 -> showExitDialog()
                0 -> openPermissionActivity()
                108 -> showTetherDialog()
                6 -> showLocationSettingsDialog()
            }
        })
    }

    // Runs the action once started; further calls are ignored until the previous run and its one-second pause are over.
    private fun launchDelayed(action: () -> Unit) {
        // launchWhenStarted suspends while the activity is stopped, so a job queued in the
        // background stays incomplete and blocks later calls until the activity starts and the
        // pause ends. For example, a tap at 0 s runs, a tap at 0.5 s is dropped, and a tap at 1.2
        // s runs.
        if (startJob == null || startJob!!.isCompleted) {
            startJob = lifecycleScope.launchWhenStarted {
                action()
                delay(1000L)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        // Setting lifecycleOwner lets LiveData expressions in the layout update with this
        // activity's lifecycle.
        binding.lifecycleOwner = this
        observeEvents()
        // The launchers must be registered in onCreate, before the activity starts, so the
        // location permission request in showLocationPermissionDialog can launch. onDestroy
        // releases them.
        permissionRequester.registerLaunchers(this)
        // The block gets the loaded banner view and adds it to container. The ConstraintSet is
        // cloned only after addView so it includes the new view. The banner is pinned 8 dp below
        // the header at full width, and content is moved 8 dp below the banner so the two do not
        // overlap.
        AdManager.loadBanner(
            this,
            AdParameter.getParameters().mainBannerInterval,
            block = {
                val constraintSet = ConstraintSet()
                binding.container.addView(it)
                constraintSet.clone(binding.container)
                constraintSet.connect(
                    it.id,
                    ConstraintSet.TOP,
                    binding.header.id,
                    ConstraintSet.BOTTOM,
                    MarketLauncher.dpToPx(this@MainActivity, 8)
                )
                constraintSet.connect(
                    it.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    it.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                constraintSet.connect(
                    binding.content.id,
                    ConstraintSet.TOP,
                    it.id,
                    ConstraintSet.BOTTOM,
                    8.dp
                )
                constraintSet.applyTo(binding.container)
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionRequester.unregisterLaunchers()
    }
}
