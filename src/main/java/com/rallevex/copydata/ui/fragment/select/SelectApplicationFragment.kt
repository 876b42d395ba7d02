/*
 * Lists applications for selection. The shared view model's app list feeds an ApplicationAdapter,
 * whose taps go with item id and row index to viewModel.onItemClick. The binding is created lazily
 * on first use, which happens in onViewCreated.
 */
package com.rallevex.copydata.ui.fragment.select

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.R
import com.rallevex.copydata.adapter.ApplicationAdapter
import com.rallevex.copydata.databinding.FragmentSelectAppBinding
import model.ApplicationItem

class SelectApplicationFragment : SelectFragment() {
    override val layoutId: Int = R.layout.fragment_select_app

    override val selectType: Int = 4

    /**
     * First access must come after the view exists, because requireView throws before then.
     */
    val binding by lazy { DataBindingUtil.bind<FragmentSelectAppBinding>(requireView())!! }

    override fun onSelectionEvent(eventType: Int) {
        super.onSelectionEvent(eventType)
        // For event type 5 every row is redrawn in place; with no adapter the call is skipped.
        if (eventType == 5) {
            binding.recyclerView.adapter.apply {
                this?.notifyItemRangeChanged(0, this.itemCount)
            }
        }
    }

    fun observeEvents() {
        viewModel.getAppList().observe(viewLifecycleOwner) { onAppsLoaded(it) }
    }

    private fun onAppsLoaded(list: List<ApplicationItem>) {

        binding.apply {

            // The progress bar is hidden once a list arrives, even an empty one.
            progressBar.visibility = View.GONE
            this@SelectApplicationFragment.viewModel.updateTitle()
            (recyclerView.adapter as ApplicationAdapter).submitList(list)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            viewModel = this@SelectApplicationFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
            recyclerView.adapter = ApplicationAdapter { item, changedIndex ->
                this@SelectApplicationFragment.viewModel.onItemClick(item.id, changedIndex)
            }
            recyclerView.setHasFixedSize(true)
            recyclerView.itemAnimator = null
        }

        observeEvents()
    }
}
