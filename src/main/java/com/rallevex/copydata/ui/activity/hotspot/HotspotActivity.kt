/*
 * Runs the receiving side of a hotspot transfer. Once resumed, it either starts HotspotService to
 * open an access point or shows a readiness message. It then turns numeric event codes from
 * HotspotViewModel into permission, settings, install or failure dialogs. The view model's
 * apEnabled LiveData shows or hides a loading ToastDialog, and its readyCallback leads to a
 * confirmation dialog that launches TransferActivity. The service is stopped when the activity is
 * destroyed.
 */
package com.rallevex.copydata.ui.activity.hotspot

import ads.manager.AdManager
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.support.PermissionRequester
import app.util.EventLogger
import app.util.PermissionText
import app.util.addBannerView
import app.util.dp
import app.util.openAppSettings
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.databinding.ActivityHotspotBinding
import com.rallevex.copydata.service.HotspotService
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.BaseActivity
import com.rallevex.copydata.ui.activity.transfer.TransferActivity
import com.rallevex.copydata.ui.dialog.InstallDialog
import com.rallevex.copydata.ui.dialog.ToastDialog
import com.rallevex.utils.EventObserver
import com.rallevex.copydata.R

@SuppressLint("NewApi")
class HotspotActivity : BaseActivity() {

    /**
     * Created on first use. registerLaunchers in onCreate must run before any requestPermission
     * call reached from the dialogs.
     */
    private val permissionRequesterLazy = lazy { PermissionRequester() }
    private val permissionRequester get() = permissionRequesterLazy.value

    /**
     * The first read of binding calls setContentView, so the first access in onCreate is what
     * inflates the layout.
     */
    private val bindingLazy = lazy {
        DataBindingUtil.setContentView<ActivityHotspotBinding>(
            this,
            R.layout.activity_hotspot
        )
    }
    private val binding get() = bindingLazy.value
    private val viewModelLazy = viewModels<HotspotViewModel>()
    private val viewModel get() = viewModelLazy.value

    /**
     * Holds the loading dialog shown while apEnabled is true. It is set back to null when
     * apEnabled turns false, so the next true creates a new instance.
     */
    private var toastDialog: ToastDialog? = null
    /**
     * Holds the most recent showAlert dialog so it can be dismissed before a new alert replaces
     * it, or when event 112 arrives.
     */
    private var alertDialog: Dialog? = null

    /**
     * The callback ignores the result code. Any return from TransferActivity shows the
     * receive_failure alert, and that alert's OK button finishes this activity.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            showAlert(R.string.receive_failure)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // The "receiver" extra defaults to true. startTransfer later inverts this value into
        // TransferActivity's "sender" extra.
        viewModel.switchChecked.postValue(intent.getBooleanExtra("receiver", true))
        binding.descText.movementMethod = LinkMovementMethod()
        binding.descText.text = buildLinkText()
        binding.descText.movementMethod = LinkMovementMethod()
        observeEvents()

        permissionRequester.registerLaunchers(this)
        // The block waits until the activity is resumed and runs once for each onCreate, not on
        // every later resume.
        lifecycleScope.launchWhenResumed {
            if (viewModel.canStartHotspot()) {
                startHotspotService()
            } else {
                showReady()
            }
        }
        // startTransfer wraps its dialog in runOnUiThread, so this callback does not have to be
        // invoked on the main thread.
        viewModel.readyCallback = {
            startTransfer()
        }

        // The banner interval comes from remote ad parameters. The loaded view is added with a
        // 10dp top margin.
        AdManager.loadBanner(this, AdParameter.getParameters().hotspotBannerInterval) {
            binding.adContainer.addBannerView(it, top = 10.dp)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs when a configuration change destroys the activity, so the service is
        // stopped whenever this instance goes away.
        stopService(Intent(this, HotspotService::class.java))
        permissionRequester.unregisterLaunchers()
    }

    /**
     * Posting apEnabled false makes the observer dismiss and clear any loading dialog while the
     * location-settings message is shown.
     */
    private fun showReady() {
        binding.messageText.text =
            getString(PermissionText.locationSettingText, getString(R.string.app_name))
        viewModel.loading.postValue(true)
        viewModel.apEnabled.postValue(false)
    }

    private fun startTransfer() {
        runOnUiThread {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.transfer_desc)
                .setNegativeButton(R.string.re_search) { _, _ ->
                    viewModel.restartWatcher()
                }
                .setPositiveButton(R.string.ok) { _, _ ->
                    val intent = Intent(this, TransferActivity::class.java)
                    // A null switch value counts as true, so with no value the transfer starts
                    // with sender=false.
                    intent.putExtra("sender", !(viewModel.switchChecked.value ?: true))
                    resultLauncher.launch(intent)
                }
                .show()
        }
    }

    /**
     * Dismisses the previous tracked alert first, so only one alert is referenced at a time.
     */
    private fun showAlert(@StringRes msg: Int) {
        dismissAlertDialog()
        alertDialog = MaterialAlertDialogBuilder(this)
            .setTitle(R.string.warm_tips)
            .setMessage(msg)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .show()
    }

    /**
     * Posting apEnabled true makes the observer show the loading dialog before the service is
     * started.
     */
    private fun startHotspotService() {
        lifecycleScope.launchWhenResumed {
            viewModel.apEnabled.postValue(true)
            val context = this@HotspotActivity
            try {
                context.startService(Intent(context, HotspotService::class.java).apply {
                    // HotspotService receives this action string as its command to open the access
                    // point.
                    action = "copyData.op.openAp"
                })
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed start is logged together with whether the app was in the foreground,
                // which tells failures that happen while backgrounded apart from the others.
                EventLogger.logEvent(
                    context,
                    "hotspot_service_start_fail",
                    if ((application as App).isInForeground()) "onAppForeground" else "onAppBackground"
                )
            }
        }
    }

    /**
     * Joins two strings and makes only the second one clickable. For example, if the first string
     * has 30 characters and the second has 10, the span covers indices 30 to 40. The link is drawn
     * blue, without underline or shadow, and a tap opens the install dialog.
     */
    private fun buildLinkText(): SpannableStringBuilder {
        val androidOsLink = getString(R.string.version_error, getString(R.string.app_name))
        val mixtureText = getString(R.string.download_clone)
        val copyText = androidOsLink + mixtureText
        val spannableString = SpannableStringBuilder(copyText)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showInstallDialog()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#007afe")
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }
        // Only the trailing download text is clickable
        spannableString.setSpan(
            clickableSpan,
            androidOsLink.length,
            mixtureText.length + androidOsLink.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    private fun showInstallDialog() {
        // An empty fragment tag is used, so the dialog cannot be found again by tag.
        InstallDialog().show(supportFragmentManager, "")
    }

    /**
     * Asks for the nearby permission. If it is granted, the view model re-checks the hotspot
     * status. If it is denied, the user is sent toward the app settings screen.
     */
    private fun showNeedPermissionDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.warm_tips)
            .setMessage(
                getString(
                    PermissionText.locationSettingText,
                    getString(R.string.app_name)
                )
            )
            .setPositiveButton(R.string.allow) { _, _ ->
                permissionRequester.requestPermission(
                    PermissionRequester.nearbyPermission,
                ) {
                    granted { viewModel.updateHotspotStatus() }

                    denied { showLocationDialog() }
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showLocationDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.warm_tips)
            .setMessage(getString(R.string.permission_location_message_change_settings))
            .setPositiveButton(R.string.set_up_now) { _, _ ->
                openAppSettings()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showSettingsDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.warm_tips)
            .setMessage(R.string.denied_scan_permission_hint)
            .setPositiveButton(R.string.ok) { _, _ ->
                openAppSettings()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showLocationServiceDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.warm_tips)
            .setMessage(getString(R.string.turn_on_location_service_hint, getString(R.string.app_name)))
            .setPositiveButton(R.string.ok) { _, _ ->
                openLocationSettings()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * The loading dialog is dismissed first so it does not stay over this prompt. Cancel does
     * nothing.
     */
    private fun showPermissionRequiredDialog() {
        toastDialog?.dismiss()
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.warm_tips)
            .setMessage(getString(PermissionText.locationSettingText, getString(R.string.app_name)))
            .setPositiveButton(R.string.ok) { _, _ ->
                openLocationSettings()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
            }
            .show()
    }

    private fun showLoadingDialog() {
        // Checking isVisible prevents a second loading dialog from stacking on one that is already
        // shown.
        if (toastDialog?.isVisible != true) {
            toastDialog = ToastDialog.createLoading(R.string.loading)
            toastDialog?.show(supportFragmentManager, "")
        }
    }

    private fun observeEvents() {
        // Status codes emitted by HotspotViewModel
        viewModel.event.observe(
            this,
            EventObserver {
                // Codes 108 and 109 lead to the same alert. Codes not listed here are ignored.
                // Code 110 can restart the service after permissions or settings change.
                when (it) {
                    112 -> dismissAlertDialog()
                    0 -> showPermissionRequiredDialog()
                    4 -> showNeedPermissionDialog()
                    6 -> showLocationServiceDialog()
                    110 -> startHotspotService()
                    108 -> showAlert(R.string.receive_failure)
                    109 -> showAlert(R.string.receive_failure)
                    11 -> showInstallDialog()
                    5 -> showSettingsDialog()
                    -1 -> finish()
                }
            })
        // A false value also clears the reference, so showLoadingDialog builds a new dialog next
        // time.
        viewModel.apEnabled.observe(this) {
            if (it) {
                showLoadingDialog()
            } else {
                toastDialog?.dismiss()
                toastDialog = null
            }
        }
    }

    private fun dismissAlertDialog() {
        // The dialog is only dismissed. The field keeps its reference until showAlert replaces it.
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog?.dismiss()
        }
    }

    private fun openLocationSettings() {
        val intent = Intent()
        // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // startActivity throws when no activity handles the intent. runCatching catches this, and
        // a short toast is shown instead of a crash.
        val result = runCatching { startActivity(intent) }
        if (result.isFailure) ToastUtils.showShort(getString(R.string.cannot_determine))
    }
}
