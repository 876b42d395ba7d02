/*
 * Drives the permission screen by binding a PermissionViewModel shared through the host activity,
 * showing a privacy dialog until a stored flag is set, checking permissions and showing the
 * launcher ad once the view exists, and rechecking when the fragment resumes. Permissions are
 * requested one group at a time, always the first group left in the list, through the activity
 * result registry. When no group remains, onResume posts event 1, and openMainActivity replaces
 * this screen with MainActivity.
 */
package com.rallevex.copydata.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.fragment.app.activityViewModels
import com.rallevex.copydata.R
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.main.MainActivity
import lib.base.ads.AdManager
import lib.base.app.databinding.PermissionBinding
import lib.base.app.ui.dialog.PrivacyDialog
import lib.base.app.ui.dialog.PrivacyDialogArgs
import lib.base.app.ui.fragment.BaseFragment
import lib.base.app.ui.fragment.PermissionBindingFactory
import lib.base.app.ui.fragment.PermissionConfig
import lib.base.app.ui.fragment.PermissionObserver
import lib.base.app.ui.fragment.PrivacyDialogInit
import lib.base.app.ui.model.permission.PermissionViewModel
import lib.base.util.EventObserver
import lib.base.util.PermissionResultCallback
import lib.base.util.ResultHandler
import lib.base.util.ValueEvent

/**
 * Limited to API 23 and above, the level where permissions are requested at runtime.
 */
@RequiresApi(Build.VERSION_CODES.M)
class PermissionFragment : BaseFragment() {

    private val binding: PermissionBinding by lazy(PermissionBindingFactory(this))

    /**
     * Scoped to the host activity, so the instance outlives this fragment's view and is shared
     * with other fragments of the same activity.
     */
    private val viewModel: PermissionViewModel by activityViewModels()

    @Volatile
    private var needsRefresh = false

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            needsRefresh = false
        }
        viewModel.apply {
            // The flag is cleared first, so the filtering below runs once per flagged recheck and
            // later resumes fall through to the empty-list check.
            if (pendingRecheck) {
                pendingRecheck = false
                // permission groups known before the check, without the first one
                val strings = arrayListOf<Array<String>>()
                strings.addAll(permissions)
                if (strings.isNotEmpty()) {
                    strings.removeFirstOrNull()
                }
                // Example: with [[A],[B],[C]] before the check, strings is [[B],[C]]; if
                // checkPermissions leaves [[A],[C]], the filter keeps only [C], because A belonged
                // to the dropped first group.
                checkPermissions()
                // keep only the groups whose first permission was among those groups
                val filter =
                    permissions.filter { permission ->
                        strings.any { it.contains(permission[0]) }
                    }
                permissions.clear()
                permissions.addAll(filter)
                // Event 1 means no group is left to request, and event 0 means some remain.
                if (permissions.isEmpty()) _viewEvent.postValue(ValueEvent(1))
                else _viewEvent.postValue(ValueEvent(0))
            } else if (permissions.isEmpty()) {
                // Without a pending recheck, an already empty list still posts event 1 on every
                // resume.
                _viewEvent.postValue(ValueEvent(1))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner

        viewModel.event.observe(
            viewLifecycleOwner,
            EventObserver(
                PermissionObserver(this)
            )
        )

        // The dialog appears on every view creation until the "privacy" flag in the "copydata"
        // preferences reads true.
        if (!requireContext().getSharedPreferences("copydata", Context.MODE_PRIVATE)
            .getBoolean("privacy", false)
        ) {
            val dialog = PrivacyDialog()
            val args = PrivacyDialogArgs()
            // The arguments are filled by PrivacyDialogInit before they are attached, so the
            // dialog has them when it is shown.
            PrivacyDialogInit(this).invoke(args)
            dialog.args = args
            dialog.show(childFragmentManager, "")
        }

        viewModel.checkPermissions()

        // The ad is shown with a value of 1000 and an empty callback, so nothing in this fragment
        // waits for it to finish.
        AdManager.showAd(requireActivity(), "launcher", (requireActivity().application as App).adConfig.splashAd, 1000) {}
    }

    override fun getLayoutId() = R.layout.fragment_permission

    override fun onSetupListeners() = Unit

    companion object {

        @JvmStatic
        fun obtainViewModel(fragment: PermissionFragment): PermissionViewModel {
            return fragment.viewModel
        }

        @JvmStatic
        fun requestPermissions(fragment: PermissionFragment) {
            // Nothing happens when the list is empty; otherwise only the first group is launched,
            // and the rest wait for later requests.
            fragment.viewModel.permissions.firstOrNull()?.let {
                val activity = fragment.requireActivity()
                val handler = ResultHandler()
                PermissionConfig(fragment).invoke(handler)
                // Registered by key, since a click comes after the activity has started.
                activity.activityResultRegistry.register(
                    "permissions",
                    ActivityResultContracts.RequestMultiplePermissions(),
                    PermissionResultCallback(handler, activity)
                ).launch(it)
            }
        }

        @JvmStatic
        fun openMainActivity(fragment: PermissionFragment) {
            fragment.startActivity(Intent(fragment.requireContext(), MainActivity::class.java))
            // The host activity is finished after MainActivity starts, so going back does not
            // return to the permission screen.
            fragment.requireActivity().finish()
        }
    }
}
