/*
 * Shows the APK files found by ApkViewModel and lets the user install them. Tapping a row calls
 * requestInstall. The view model answers either with an event value, handled here as a dialog or a
 * settings screen, or with installEvent, which passes the file to ApkInstaller. onResume calls
 * selectLastPackage, so the row of the last requested package is redrawn after returning from the
 * installer. A banner view is loaded and placed between the status text and the list with a
 * ConstraintSet.
 */
package com.rallevex.copydata.ui.activity.apk

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import ads.manager.AdManager
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.adapter.ApkAdapter
import com.rallevex.copydata.databinding.ActivityApkInstallBinding
import com.rallevex.copydata.ui.activity.BaseActivity
import com.rallevex.copydata.ui.activity.recommend.RecommendApkActivity
import com.rallevex.utils.EventObserver
import com.rallevex.copydata.R
import java.io.File
import model.ApkItem
import app.support.MarketLauncher
import app.util.ApkInstaller

class ApkActivity : BaseActivity() {

    /**
     * Accessing this property inflates the layout and sets it as the content view, so it must not
     * be read before onCreate has called super.onCreate.
     */
    private val binding: ActivityApkInstallBinding by lazy {
        DataBindingUtil.setContentView(this, R.layout.activity_apk_install)
    }

    private val viewModel: ApkViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is set before the observers are registered, because the apkList observer
        // casts it to ApkAdapter and would fail if it were missing.
        binding.fileList.adapter = ApkAdapter {
            viewModel.requestInstall(it)
        }

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        observeViewModel()
        AdManager.loadBanner(
            this,
            AdParameter.getParameters().recoveryAppBannerInterval
        ) {
            // The banner is added first so the cloned ConstraintSet includes it. It is then pinned
            // to both sides, set 8dp below the status text, and the list's top is moved to the
            // banner's bottom so the list sits under the ad.
            val constraintSet = ConstraintSet()
            binding.contentLayout.addView(it)
            constraintSet.clone(binding.contentLayout)
            constraintSet.connect(
                it.id, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START,
            )
            constraintSet.connect(
                it.id, ConstraintSet.END,
                ConstraintSet.PARENT_ID, ConstraintSet.END,
            )

            constraintSet.connect(
                it.id, ConstraintSet.TOP,
                binding.statusText.id, ConstraintSet.BOTTOM,
                MarketLauncher.dpToPx(this, 8)
            )

            constraintSet.connect(
                binding.fileList.id, ConstraintSet.TOP,
                it.id, ConstraintSet.BOTTOM,
            )

            // The connections take effect only when applied; until then the banner sits in the
            // layout without these constraints.
            constraintSet.applyTo(binding.contentLayout)
        }

    }

    override fun onResume() {
        super.onResume()
        viewModel.selectLastPackage()
    }

    private fun observeViewModel() {
        viewModel.event.observe(this, EventObserver {
            when (it) {
                // Installing from unknown sources is not allowed yet
                1 -> {
                    // Value 1 is posted by requestInstall when the app may not yet install
                    // packages.
                    MaterialAlertDialogBuilder(this)
                        .setTitle(R.string.allow_from_this_source)
                        .setMessage(getString(R.string.allow_from_this_source_desp, getString(R.string.app_name)))
                        .setPositiveButton(R.string.go_to_settting) { _, _ ->
                            runCatching {
                                // Wrapped in runCatching because a device may lack this settings
                                // screen. Starting it would then throw, and the user gets a
                                // load_failed toast instead of a crash. The package URI scopes the
                                // screen to this app.
                                startActivity(
                                    Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                                        .apply {
                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                            addCategory(Intent.CATEGORY_DEFAULT)
                                            data = Uri.fromParts("package", packageName, null)
                                        }
                                )
                            }.onFailure {
                                ToastUtils.showShort(getString(R.string.load_failed))
                            }
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()

                }
                2 -> {
                    runCatching {
                        // A failure to open accessibility settings is handled the same way, with a
                        // toast.
                        startActivity(Intent("android.settings.ACCESSIBILITY_SETTINGS"))
                    }.onFailure {
                        ToastUtils.showShort(getString(R.string.load_failed))
                    }
                }

                4 -> {

                    // The recommendation screen opens only when the configured apps list is
                    // non-empty. This activity finishes in either case.
                    if (AdParameter.getParameters().apps.isNotEmpty()) {
                        startActivity(Intent(this, RecommendApkActivity::class.java))
                    }
                    finish()
                }
            }
        })
        viewModel.apkList.observe(this) {
            // The spinner stays visible until the one-time scan result arrives, whether the list
            // is empty or not.
            binding.progressBar.isVisible = false
            (binding.fileList.adapter as ApkAdapter).submitList(it)
        }
        viewModel.itemChanged.observe(this) {
            // The index comes from selectLastPackage, which changes the item in place, so only
            // that row needs rebinding.
            binding.fileList.adapter?.notifyItemChanged(it)
        }
        viewModel.installEvent.observe(this, EventObserver {
            ApkInstaller.installApk(this, File((it as ApkItem).path))
        })
    }


}
