/*
 * A file-selection screen that binds a list adapter to the shared view model and turns integer
 * selection events into settings dialogs, in-app navigation or new activities. Adapter callbacks
 * feed taps and permission requests into the view model. The observers in observeEvents push its
 * connection, list and item-click state back into the progress bar and the RecyclerView. Event 16
 * shows an interstitial and then starts ScanActivity through activityLauncher. A RESULT_OK from
 * that activity stores the selected ids in TransferMetaRepository and starts TransferActivity as
 * sender. The binding exists only between onViewCreated and onDestroyView, so most code reaches it
 * through safe calls.
 */
package com.rallevex.copydata.ui.fragment.select

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.adapter.SelectFileAdapter
import com.rallevex.copydata.databinding.FragmentSelectBinding
import com.rallevex.copydata.ui.activity.hotspot.HotspotActivity
import com.rallevex.copydata.ui.activity.scan.ScanActivity
import com.rallevex.copydata.ui.activity.select.SelectFileActivity
import com.rallevex.copydata.ui.activity.transfer.TransferActivity
import com.rallevex.utils.EventObserver
import com.rallevex.copydata.R
import ads.manager.AdManager
import app.transfer.TransferMetaRepository
import app.util.PermissionText
import app.util.addBannerView
import app.util.dp
import app.util.openAppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SelectFileFragment : SelectFragment() {

    // After a successful scan, collect the selection and start sending
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // Cancels any fill still running from an earlier result, so two results in a
                    // row never build the selection at the same time.
                    job?.cancel()
                    job = launch {
                        // The meta is assigned before TransferActivity is started, so the
                        // selection is already stored when the sending screen opens.
                        TransferMetaRepository.meta = viewModel.fillSelectedIds()
                        Intent(requireContext(), TransferActivity::class.java).apply {
                            putExtra("sender", true)
                            startActivity(this)
                        }
                    }
                    // Suspends the outer IO coroutine until the fill-and-start job has finished or
                    // been cancelled by a newer result.
                    job?.join()
                }
            }
        }

    /**
     * Holds the latest fill-and-start coroutine, so that a newer scan result can cancel it.
     */
    private var job: Job? = null
    /**
     * Non-null only from onViewCreated until onDestroyView, which is why the observers and the
     * banner callback use safe calls.
     */
    private var binding: FragmentSelectBinding? = null

    override val layoutId = R.layout.fragment_select

    override val selectType = 0

    /**
     * The base class handles every event first. Codes not listed here get no extra handling in
     * this fragment.
     */
    override fun onSelectionEvent(event: Int) {
        super.onSelectionEvent(event)
        when (event) {
            4 -> showAppSettingsDialog()
            6 -> showLocationSettingsDialog()
            12 -> findNavController().navigate(R.id.contact_page)
            // Events 13 and 14 go to the same destination and differ only in the isImage flag,
            // true for 13 and false for 14.
            13 -> findNavController().navigate(R.id.action_selectFileFragment_to_selectAlbumFragment, bundleOf("isImage" to true))
            14 -> findNavController().navigate(R.id.action_selectFileFragment_to_selectAlbumFragment, bundleOf("isImage" to false))
            15 -> findNavController().navigate(R.id.action_selectFileFragment_to_selectApplicationFragment)
            16 -> showTransferAd()
            17 -> showWifiDialog()
            18 -> {
                Intent(requireContext(), HotspotActivity::class.java).apply {
                    putExtra("receiver", false)
                    startActivity(this)
                }
            }
        }
    }

    private fun showWifiDialog() {
        MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.setting_dialog_title)
                .setMessage(
                        getString(R.string.wifi_dialog_wifi_off, getString(R.string.app_name))
                )
                .setPositiveButton(R.string.setting_dialog_confirm) { dialog, which ->
                    val intent = Intent().apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        action = Settings.ACTION_WIFI_SETTINGS
                        addCategory(Intent.CATEGORY_DEFAULT)
                    }
                    // runCatching stops a device with no Wi-Fi settings screen from crashing the
                    // app and shows a short error toast instead.
                    runCatching { startActivity(intent) }.onFailure { ToastUtils.showShort(getString(R.string.open_failed_error)) }
                }
                .setNegativeButton(R.string.setting_dialog_cancel) { dialog, which -> }
                .show()
    }


    private fun showTransferAd() {
        AdManager
                .showInterstitial(
                        requireActivity(),
                        "transfer",
                        AdParameter.getParameters().transferCount,
                ) {
                    // Waits until the fragment is resumed again before the scan screen is launched
                    // from the ad callback.
                    lifecycleScope.launchWhenResumed {
                        Intent().apply {
                            setClass(requireContext(), ScanActivity::class.java)
                            activityLauncher.launch(this)
                        }
                    }
                }
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so this must run after the view exists, as
     * onViewCreated does.
     */
    fun observeEvents() {
        viewModel.getConnectionStatus().observe(viewLifecycleOwner, EventObserver {
            // A true value shows the progress bar and false hides it.
            binding?.progressBar?.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.getTransferStateLive().observe(viewLifecycleOwner) {
            // Each new transfer-state list first clears the connection flag, which hides the
            // progress bar, and then replaces the adapter's list.
            viewModel.postConnectionStatus(false)
            binding?.let { b -> (b.recyclerView.adapter as SelectFileAdapter).submitList(it) }
        }
        viewModel.getItemClickEvent().observe(viewLifecycleOwner, EventObserver {
            // A value of -1 redraws the whole list. Any other value is a position, so 3 refreshes
            // only row 3.
            binding?.recyclerView?.adapter?.let { a ->
                if (it == -1) a.notifyDataSetChanged() else a.notifyItemChanged(
                        it
                )
            }
        })
    }

    private fun showLocationSettingsDialog() {
        MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.setting_dialog_title)
                .setMessage(
                        getString(R.string.wifi_dialog_location_off, getString(R.string.app_name))
                )
                .setPositiveButton(R.string.setting_dialog_confirm) { dialog, which ->
                    val intent = Intent().apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        addCategory(Intent.CATEGORY_DEFAULT)
                    }
                    runCatching { startActivity(intent) }.onFailure { ToastUtils.showShort(getString(R.string.open_failed_error)) }
                }
                .setNegativeButton(R.string.setting_dialog_cancel, null)
                .show()
    }

    private fun showAppSettingsDialog() {
        // The permission helper belongs to SelectFileActivity, so under any other host the dialog
        // is not shown.
        val activity = (requireActivity() as? SelectFileActivity) ?: return
        MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.setting_dialog_title)
                .setMessage(
                        getString(R.string.wifi_dialog_location_permission, getString(R.string.app_name))
                )
                .setPositiveButton(R.string.setting_dialog_confirm) { dialog, which ->
                    activity.helper.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION) {
                        // Once location is granted, the connection state is checked again. If the
                        // user chose never to be asked, the app settings page opens instead.
                        granted { viewModel.checkConnectionState() }
                        neverAsk { openAppSettings() }
                    }
                }
                .setNegativeButton(R.string.setting_dialog_cancel, null)
                .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinds and drops the binding so that nothing keeps the destroyed view alive.
        binding?.unbind()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Auto-selection runs only while the progress bar is hidden. Wi-Fi is checked on every
        // resume, so changes made in the settings screens take effect on return.
        if (binding!!.progressBar.isShown.not()) viewModel.autoSelectAll()
        viewModel.recheckWifiState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the view the base class already inflated from layoutId, instead of inflating it
        // again.
        binding = DataBindingUtil.bind<FragmentSelectBinding>(requireView())!!.apply {
            viewModel = this@SelectFileFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
            recyclerView.apply {
                adapter = SelectFileAdapter {
                    // A request is made only when the item carries a permission array. Items with
                    // a null array are ignored.
                    notPermission = { s, _ ->
                        s.permission?.let(this@SelectFileFragment::requestPairPermissions)
                    }
                    // Only the position is passed on. The view model changes that row's selection
                    // state.
                    detail = { s, i -> this@SelectFileFragment.viewModel.updateSelectionState(i) }
                    // The item's id is widened to Long and passed along with its position.
                    selectStatusChange = { s, i ->
                        this@SelectFileFragment.viewModel.onItemClick(s.id.toLong(), i)
                    }
                }
                // Turns off item animations, so the frequent notifyItemChanged calls redraw rows
                // without animating.
                itemAnimator = null
            }
        }
        observeEvents()
        AdManager
                .loadBanner(this, AdParameter.getParameters().selectFileBannerInterval) {
                    // The callback can fire after the view is gone, so the binding is checked
                    // again. The banner goes into contentFrame with a 2dp top margin.
                    binding?.contentFrame?.run {
                        addBannerView(it, top = 2.dp)
                    }
                }
    }

    private fun requestPairPermissions(perms: Array<String>) {
        // This cast has no fallback, so the host must be a SelectFileActivity.
        val activity = requireActivity() as SelectFileActivity
        activity.helper.requestPermissions(activity, perms) {
            // After the grant, the view model checks the same permissions again before selecting.
            granted { viewModel.checkPermissionAndSelect(perms) }
            // A plain denial does nothing, so the user can tap the item again to be asked once
            // more.
            denied {}
            neverAsk {
                // When the user has chosen never to be asked, a dialog that cannot be cancelled
                // explains the first requested permission and offers the app's details page.
                MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.setting_dialog_title)
                        .setCancelable(false)
                        .setMessage(PermissionText.getPermissionDescription(requireContext(), perms.first()))
                        .setPositiveButton(R.string.setting_dialog_confirm) { dialog, which ->
                            val intent = Intent().apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                addCategory(Intent.CATEGORY_DEFAULT)
                                // The package Uri makes the settings screen show this app's own
                                // details page.
                                data = Uri.fromParts("package", activity.packageName, null)
                            }
                            runCatching { startActivity(intent) }.onFailure { ToastUtils.showShort(getString(R.string.open_failed_error)) }
                        }
                        .setNegativeButton(R.string.setting_dialog_cancel) { dialog, which -> }
                        .show()
            }
        }
    }

}
