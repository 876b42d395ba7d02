/*
 * Shows the contact list on the shared selection screen. The base class registers the page and its
 * event observer first. This fragment then fills the list from the view model's contact data and
 * lets the side bar scroll the list to a position the view model sends back. A banner, if one is
 * delivered, is placed between the toolbar and the list.
 */
package com.rallevex.copydata.ui.fragment.select

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import ads.manager.AdManager
import app.support.MarketLauncher
import com.rallevex.copydata.R
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.adapter.ContactAdapter
import com.rallevex.copydata.databinding.FragmentSelectContactsBinding
import com.rallevex.utils.EventObserver

class SelectContactFragment : SelectFragment() {

    /**
     * Bound lazily from the fragment's view, so it may be read only once the view exists, because
     * requireView throws before that.
     */
    private val binding: FragmentSelectContactsBinding by lazy {
        DataBindingUtil.bind<FragmentSelectContactsBinding>(requireView())!!
    }

    override val layoutId: Int get() = R.layout.fragment_select_contacts

    /**
     * Passed to the view model's switchPage by the base class's onViewCreated.
     */
    override val selectType: Int
        get() = 1

    /**
     * Event 5 redraws every row without new list data, and other values are ignored. -1 never
     * reaches this method because the base class handles it.
     */
    override fun onSelectionEvent(event: Int) {
        when (event) {
            5 -> {
                binding.recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun observeEvents() {
        // Each delivery hides the loading spinner, refreshes the title and replaces the adapter's
        // list.
        viewModel.getContactList().observe(viewLifecycleOwner, {
            binding.progressBar.isVisible = false
            viewModel.updateTitle()
            (binding.recyclerView.adapter as ContactAdapter).submitList(it)
        })
        viewModel.getMediaSizeEvent().observe(viewLifecycleOwner, EventObserver {
            // Posted so the scroll runs after any pending layout; offset 0 puts the target item at
            // the top of the list.
            binding.recyclerView.post {
                (binding.recyclerView.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(it, 0)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come first, because the base call runs switchPage and registers the event observer
        // before the adapter exists; the ?. in onSelectionEvent tolerates an early event 5.
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.recyclerView.adapter = ContactAdapter { item, index ->
            viewModel.onItemClick(item.id, index)
        }
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.itemAnimator = null
        observeEvents()

        binding.sideBar.selectCallBack = { s ->
            viewModel.refreshMediaSize(s)
        }

        AdManager.loadBanner(
            this,
            AdParameter.getParameters().contactBannerInterval
        ) {
            val constraintSet = ConstraintSet()
            // The banner is added before cloning so the cloned constraints include it. The list is
            // then anchored to the banner's bottom so the two do not overlap.
            binding.rootLayout.addView(it)
            constraintSet.clone(binding.rootLayout)
            constraintSet.connect(it.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(it.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(
                it.id,
                ConstraintSet.TOP,
                binding.toolbarBinding.toolbar.id,
                ConstraintSet.BOTTOM,
                MarketLauncher.dpToPx(requireContext(), 8)
            )
            constraintSet.connect(binding.recyclerView.id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM)
            constraintSet.applyTo(binding.rootLayout)
        }
    }
}
