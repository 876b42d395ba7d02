/*
 * Gates the app on a privacy consent and a set of runtime permissions, with PermissionViewModel
 * sending events that steer the screen. onCreate binds the layout, starts observing events, shows
 * the consent dialog unless it was already accepted, registers the permission launchers and asks
 * the view model to refresh. Event 0 starts a permission request whose outcomes are passed back to
 * the view model. Event 1 closes the screen, either moving on to MainActivity or returning a
 * result to the caller.
 */
package com.rallevex.copydata.ui.activity.permission

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.copydata.R
import com.rallevex.copydata.databinding.ActivityPermissionBinding
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.BaseActivity
import com.rallevex.copydata.ui.activity.PrivacyPolicyActivity
import com.rallevex.copydata.ui.activity.main.MainActivity
import com.rallevex.copydata.ui.dialog.PrivacyDialog
import com.rallevex.utils.EventObserver
import app.support.PermissionRequester
import app.util.openAppSettings

@SuppressLint("NewApi")
class PermissionActivity : BaseActivity() {
    private val viewModel: PermissionViewModel by viewModels()
    private lateinit var binding: ActivityPermissionBinding

    private val permissionHelper = PermissionRequester()

    private fun showPrivacyDialog() {
        // The dialog is shown only while the "privacy" flag in the "copydata" preferences is
        // false, so it appears until the user agrees.
        val share = getSharedPreferences("copydata", Context.MODE_PRIVATE)
        val privacy = share.getBoolean("privacy", false)
        if (!privacy)
        {
            // A dialog restored with a recreated screen has lost its callbacks, so a new one
            // takes its place.
            (supportFragmentManager.findFragmentByTag("privacy") as? PrivacyDialog)?.dismiss()
            PrivacyDialog.newInstance {
                onPrivacyPolicyClick = {
                    val i = Intent(this@PermissionActivity, PrivacyPolicyActivity::class.java)
                    i.putExtra(PrivacyPolicyActivity.titleExtraKey, getString(R.string.privacy_policy))
                    i.putExtra(PrivacyPolicyActivity.urlExtraKey, it)
                    startActivity(i)
                }
                onUserAgreementClick = {
                    val i = Intent(this@PermissionActivity, PrivacyPolicyActivity::class.java)
                    i.putExtra(PrivacyPolicyActivity.titleExtraKey, getString(R.string.user_agreement))
                    i.putExtra(PrivacyPolicyActivity.urlExtraKey, it)
                    startActivity(i)
                }
                onDisagree = { finish() }
                // Agreeing stores the consent and clears "first_launch"; commit writes
                // synchronously, so the flag is on disk before the application is told.
                onAgree = {
                    with(share.edit()) {
                        putBoolean("privacy", true)
                        putBoolean("first_launch", false)
                        commit()
                    }
                    (application as? App)?.setPrivacyAccepted(true)
                }
            }.show(supportFragmentManager, "privacy")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_permission)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.executePendingBindings()
        observeEvents()
        showPrivacyDialog()
        // Paired with unregisterLaunchers in onDestroy, so the launchers live exactly as long as
        // this activity.
        permissionHelper.registerLaunchers(this)
        viewModel.refreshPermissions()
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionHelper.unregisterLaunchers()
    }

    /**
     * Set only when the user chooses to open the app settings from the never-ask dialog; onResume
     * clears it again.
     */
    @Volatile private var permissionGranted = false

    override fun onResume() {
        super.onResume()
        if (permissionGranted) {
            permissionGranted = false
        }
        // Runs on every resume, including the first one and the return from the settings screen,
        // so the view model can recheck the permissions.
        viewModel.onPermissionResult()
    }

    private fun requestPermissions() {
        // Nothing is requested when the view model has no current permission group.
        val permissions = viewModel.getCurrentPermissions() ?: return
        permissionHelper.requestPermissions(this, permissions) {
            onAllPermissionsGranted = { viewModel.onPermissionGranted() }
            onPermissionsDenied = { viewModel.onPermissionDenied() }
            // The label lets a missing rationale end only this callback, so no settings dialog
            // appears.
            onPermissionsNeverAsk = neverAsk@{
                val rationale = viewModel.getRationale(this@PermissionActivity) ?: return@neverAsk
                MaterialAlertDialogBuilder(this@PermissionActivity)
                    .setTitle(R.string.go_to_settings)
                    .setCancelable(false)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.open_settings) { _, _ ->
                        this@PermissionActivity.openAppSettings {
                            // Marking the request pending before leaving for settings lets the
                            // resume that follows report the new state.
                            permissionGranted = true
                            viewModel.markPending()
                        }
                    }
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        viewModel.markPending()
                        viewModel.onPermissionDenied()
                    }
                    .show()
            }
        }
    }

    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the permission screen, so Back from MainActivity does not return to
        // it.
        finish()
    }

    private fun observeEvents() {
        viewModel.event.observe(
            this,
            EventObserver {
                when (it) {
                    0 -> requestPermissions()
                    1 -> {
                        // With the "launcher" extra set, this screen is the app's entry point and
                        // continues to MainActivity. Otherwise the caller gets RESULT_OK only when
                        // refreshAllGranted returns true, and RESULT_CANCELED when it returns
                        // false.
                        if (intent.getBooleanExtra("launcher", false))
                            openMainActivity()
                        else {
                            setResult(
                                when (viewModel.refreshAllGranted()) {
                                    true -> RESULT_OK
                                    false -> RESULT_CANCELED
                                }
                            )
                            finish()
                        }
                    }
                }
            }
        )
    }
}
