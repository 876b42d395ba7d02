/*
 * Runs the screen for one data transfer, either sending or receiving depending on the "sender"
 * extra. onCreate starts the view model's transfer items, shows a TransferDialog whose stop action
 * asks for confirmation, and then subscribes to the view model. From then on the view model drives
 * the list rows, the dialog's progress and the numeric screen events. Once the view model reports
 * finished, either the 18 event or a non-empty permission list clears both dialogs, refreshes the
 * list and moves the title under the toolbar.
 */
package com.rallevex.copydata.ui.activity.transfer

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import ads.manager.AdManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.copydata.R
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.adapter.TransferAdapter
import com.rallevex.copydata.databinding.FragmentTransferBinding
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.BaseActivity
import com.rallevex.copydata.ui.activity.apk.ApkActivity
import com.rallevex.copydata.ui.activity.feedback.FeedbackActivity
import com.rallevex.copydata.ui.dialog.CommentDialog
import com.rallevex.copydata.ui.dialog.ToastDialog
import com.rallevex.copydata.ui.dialog.TransferDialog
import com.rallevex.utils.EventObserver
import app.support.MarketLauncher
import app.support.PermissionRequester
import app.util.openAppSettings

@RequiresApi(Build.VERSION_CODES.M)
class TransferActivity : BaseActivity() {

    companion object {}

    /**
     * Set to null after dismissal, so later cleanup passes that reach it through a safe call do
     * nothing.
     */
    var transferDialog: TransferDialog? = null
    var toastDialog: ToastDialog? = null

    private val viewModel by viewModels<TransferViewModel>()
    /**
     * The first read of binding, at the viewModel assignment in onCreate, inflates the layout and
     * sets it as the content view.
     */
    private val binding by lazy {
        DataBindingUtil.setContentView(
            this,
            R.layout.fragment_transfer
        ) as FragmentTransferBinding
    }

    private val pairController by lazy { PermissionRequester() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Added before super.onCreate, so the screen stays on for as long as this window exists.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        // A missing extra counts as false, so the screen then runs as the receiving side.
        val isSender = intent.getBooleanExtra("sender", false)

        // The callback clears itself before stopping, so only the first reported error calls
        // stopTransfer.
        viewModel.errorCallback = {
            viewModel.errorCallback = null
            viewModel.stopTransfer()
        }
        // A recreated screen keeps the view model and its transfer, so only the first start
        // begins one.
        if (savedInstanceState == null) viewModel.initTransferItems(isSender)

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        binding.recyclerView.adapter = TransferAdapter { startActivity(Intent(this, ApkActivity::class.java)) }
        // Without an item animator, notifyItemChanged redraws a row in place instead of running a
        // change animation.
        binding.recyclerView.itemAnimator = null

        // A new dialog is built on every onCreate, recreation included. The lambda only asks for
        // confirmation: the positive button just closes, and only the negative button calls
        // stopTransfer.
        transferDialog = TransferDialog.newInstance(viewModel.sender) {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.attention)
                .setMessage(R.string.message_stop_confirm)
                .setPositiveButton(R.string.message_stop_cancel) { _, _ -> }
                .setNegativeButton(R.string.message_stop_ok) { _, _ ->
                    viewModel.stopTransfer()
                }
                .show()
        }.also {
            it.show(supportFragmentManager, "")
        }

        observeViewModel()

        // Paired with unregisterLaunchers in onDestroy.
        pairController.registerLaunchers(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        pairController.unregisterLaunchers()
    }

    /**
     * Shows the reason first and requests permissions only on confirm. If the user chose never to
     * be asked, the app settings screen opens instead. Cancel requests nothing.
     */
    private fun showPermissionDialog(permissions: List<String>) {
        // permission reason
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.attention)
            .setMessage(R.string.permission_reason)
            .setPositiveButton(R.string.confirm) { _, _ ->
                pairController.requestPermissions(this, permissions.toTypedArray()) {
                    granted { }
                    neverAsk { this@TransferActivity.openAppSettings() }
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun observeViewModel() {
        viewModel.transferItemsView.observe(this) {
            (binding.recyclerView.adapter as TransferAdapter).submitList(it)
        }
        viewModel.itemChanged.observe(this, EventObserver {
            binding.recyclerView.adapter?.notifyItemChanged(it)
        })
        viewModel.messageEvent.observe(this, EventObserver {
            transferDialog?.updateProgress(it.first, it.second, it.third)
        })
        // This is a plain observer, not an EventObserver, so a new subscription after recreation
        // receives the latest list again. It acts only when the list is non-empty and the transfer
        // has finished.
        viewModel.permissionsRequest.observe(this) {
            if (it.isNotEmpty() && viewModel.finished) {
                transferDialog?.dismissAllowingStateLoss()
                transferDialog = null
                binding.recyclerView.adapter?.notifyDataSetChanged()
                toastDialog?.dismiss()
                toastDialog = null
                // Runs the same teardown as event 18, but ends with the permission dialog instead
                // of the comment prompt.
                updateLayoutConstraints()

                Log.d("transfer", "need require permission")
                showPermissionDialog(it)
            }
        }
        viewModel.event.observe(this, EventObserver {
            when (it) {
                -1 -> {
                    // Event -1 closes the screen at once.
                    finish()
                }

                21 -> {
                    // Event 21 closes the screen only after the interstitial's callback runs.
                    showCompleteAd()
                }

                18 -> {
                    // Event 18 is ignored until the view model reports finished, so a repeat after
                    // cleanup finds both dialogs already null.
                    if (viewModel.finished) {
                        transferDialog?.dismissAllowingStateLoss()
                        transferDialog = null
                        binding.recyclerView.adapter?.notifyDataSetChanged()
                        toastDialog?.dismiss()
                        toastDialog = null
                        updateLayoutConstraints()
                        showCommentAd()
                    }
                }

                20 -> {
                    // This loading dialog is dismissed by the finished cleanup in the 18 branch or
                    // the permission observer.
                    toastDialog = ToastDialog.createLoading(R.string.verifying).also {
                        it.show(supportFragmentManager, "")
                    }
                }
            }
        })
    }

    private fun showCommentAd() {
        if (!(application as App).canShowComment()) return

        // Waits until the activity is resumed, so the dialog is not shown while it is paused.
        lifecycleScope.launchWhenResumed {
            AdManager.showIfTimeElapsed(
                "transferComment",
                AdParameter.getParameters().transferCommentCountInterval,
                (AdParameter.getParameters().commentTimeIntervalMs / 3600000).toInt()
            ) {
                CommentDialog.newInstance {
                    onRateClick {
                        MarketLauncher.openMarket(this@TransferActivity, "yingyongbao")
                    }
                    onFeedbackClick {
                        startActivity(
                            Intent(
                                this@TransferActivity,
                                FeedbackActivity::class.java
                            )
                        )
                    }
                }.show(supportFragmentManager, "CommentDialog")
            }
        }
    }

    /**
     * clone copies the current constraints, so only the title's top, start and end links change.
     * Its top sits 8dp below the toolbar, with 24dp margins to both parent sides.
     */
    private fun updateLayoutConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.rootLayout)

        constraintSet.connect(
            binding.titleText.id,
            ConstraintSet.TOP,
            binding.toolbarBinding.toolbar.id,
            ConstraintSet.BOTTOM,
            MarketLauncher.dpToPx(this, 8)
        )
        constraintSet.connect(
            binding.titleText.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START,
            MarketLauncher.dpToPx(this, 24)
        )
        constraintSet.connect(
            binding.titleText.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END,
            MarketLauncher.dpToPx(this, 24)
        )
        constraintSet.applyTo(binding.rootLayout)
    }

    private fun showCompleteAd() {
        AdManager.showInterstitial(
            this, "transfer_complete", AdParameter.getParameters().transferCompleteCount
        ) {
            // finish waits until the activity is resumed again, for example after a full-screen ad
            // is closed.
            lifecycleScope.launchWhenResumed { finish() }
        }
    }

}
