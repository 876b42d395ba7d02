/*
 * Shows the recommended apps and passes a tapped item to the view model to download. Installs each
 * file path the view model posts. The adapter must be attached before observeViewModel runs,
 * because the apps observer casts it. onResume triggers refresh so a download that finished while
 * the screen was away gets installed.
 */
package com.rallevex.copydata.ui.activity.recommend

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.R
import com.rallevex.copydata.adapter.RecommendApkAdapter
import com.rallevex.copydata.databinding.ActivityRecommendApkBinding
import com.rallevex.copydata.ui.activity.BaseActivity
import com.rallevex.utils.EventObserver
import app.util.ApkInstaller
import java.io.File

class RecommendApkActivity : BaseActivity() {
    private val viewModel by viewModels<RecommendApkViewModel>()

    private val binding: ActivityRecommendApkBinding by lazy {
        DataBindingUtil.setContentView(this, R.layout.activity_recommend_apk)
    }

    private fun observeViewModel() {
        viewModel.event.observe(this, EventObserver {
            // An event value of -1 closes the screen; any other value is ignored.
            when (it) {
                -1 -> {
                    finish()
                }
            }
        })
        viewModel.apps.observe(this) { apps ->
            (binding.recyclerView.adapter as RecommendApkAdapter).submitList(apps)
        }
        viewModel.positionChanges.observe(this, EventObserver {
            // Only the row at the posted position is redrawn, so its download state updates
            // without rebinding the whole list.
            binding.recyclerView.adapter?.notifyItemChanged(it)
        })
        viewModel.installPath.observe(this, EventObserver {
            ApkInstaller.installApk(this, File(it))
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.recyclerView.adapter = RecommendApkAdapter {
            viewModel.download(it)
        }
        // With no item animator, notifyItemChanged redraws the row at once instead of playing a
        // change animation.
        binding.recyclerView.itemAnimator = null
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }
}
