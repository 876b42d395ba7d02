/*
 * Lists albums for selection and keeps the list in step with the shared view model. onViewCreated
 * binds the layout and installs an AlbumAdapter: its taps go to viewModel.onItemClick, and its
 * detail action opens the album data screen. It then registers observers and requests a banner ad.
 * Album lists from the view model fill the adapter and restore the scroll state that onDestroyView
 * saved, and item click events redraw one row or all rows. autoLoad limits onPrepareView to
 * starting the session for the first view only.
 */
package com.rallevex.copydata.ui.fragment.select

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ads.manager.AdManager
import app.support.MarketLauncher
import com.rallevex.copydata.R
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.adapter.AlbumAdapter
import com.rallevex.copydata.databinding.FragmentSelectAlbumBinding
import com.rallevex.utils.EventObserver
import model.AlbumItem

class SelectAlbumFragment : SelectFragment() {

    var binding: FragmentSelectAlbumBinding? = null
    override val layoutId: Int = R.layout.fragment_select_album

    override val selectType: Int = 2

    var autoLoad = true

    override fun onSelectionEvent(eventType: Int) {
        // Event type 5 redraws every row; other types are ignored, and nothing happens while there
        // is no binding.
        if (eventType == 5) {
            binding?.let {
                it.recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    fun observeEvents() {
        viewModel.getAlbumList().observe(viewLifecycleOwner) { onAlbumsLoaded(it) }
        // An index of -1 redraws the whole list, and any other index redraws only that row. Both
        // observers follow the view lifecycle, so they are registered again for each new view.
        viewModel.getItemClickEvent().observe(viewLifecycleOwner, EventObserver { changedIndex ->
            binding!!.let {
                if (changedIndex == -1) {
                    it.recyclerView.adapter?.notifyDataSetChanged()
                } else {
                    it.recyclerView.adapter?.notifyItemChanged(changedIndex)
                }
            }

        })
    }

    override fun onPrepareView() {
        arguments?.let { bundle ->
            val isImage = bundle.getBoolean("isImage")
            // Only loads on the first view creation; cleared in onDestroyView
            if (autoLoad)
                // getBoolean yields false when the arguments carry no isImage entry.
                viewModel.setSessionEnabled(isImage)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saved before the binding is dropped, and only for a LinearLayoutManager; otherwise null
        // is stored. onAlbumsLoaded hands it back to the layout manager.
        viewModel.restoreState(binding?.recyclerView?.layoutManager?.let {
            if (it is LinearLayoutManager)
                it.onSaveInstanceState()
            else null
        })
        binding?.unbind()
        binding = null
        autoLoad = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding = DataBindingUtil.bind<FragmentSelectAlbumBinding>(requireView())!!
            .apply {
                viewModel = this@SelectAlbumFragment.viewModel
                lifecycleOwner = viewLifecycleOwner
                recyclerView.adapter = AlbumAdapter {
                    selectStatusChange = { item, index ->
                        this@SelectAlbumFragment.viewModel.onItemClick(item.id, index)
                    }
                    // With 3 of 5 items selected and the album checked, selected is true and
                    // allSelected false; 5 of 5 makes allSelected true, and so does 0 of 0.
                    detail = {
                        findNavController().navigate(
                            R.id.action_selectAlbumFragment_to_selectAlbumDataFragment,
                            bundleOf(
                                "isImage" to this@SelectAlbumFragment.viewModel.isSessionActive(),
                                "albumTitle" to it.title,
                                "albumID" to it.id,
                                "selected" to (it.selectedCount != 0 && it.isChecked),
                                "allSelected" to (it.selectedCount == it.totalCount),
                            )
                        )
                    }
                }
                recyclerView.setHasFixedSize(true)
                recyclerView.itemAnimator = null

            }


        observeEvents()
        // The banner is added only if the view still exists when it arrives. It joins the root
        // before clone() so the copied constraints include it. It is then centred horizontally 8
        // dp below the toolbar, with the list's top pinned to its bottom.
        AdManager.loadBanner(
            this,
            AdParameter.getParameters().albumBannerInterval
        ) { addView ->
            binding?.let {
                ConstraintSet().apply {
                    it.rootLayout.addView(addView)
                    clone(it.rootLayout)
                    connect(addView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    connect(addView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    connect(addView.id, ConstraintSet.TOP, it.toolbarBinding.toolbar.id, ConstraintSet.BOTTOM,MarketLauncher.dpToPx(requireContext(), 8))
                    connect(it.recyclerView.id, ConstraintSet.TOP, addView.id, ConstraintSet.BOTTOM)
                    applyTo(it.rootLayout)
                }
            }
        }
    }

    private fun onAlbumsLoaded(list: List<AlbumItem>) {

        binding!!.apply {

            progressBar.visibility = View.GONE

            // Title and selection state are refreshed before the new list reaches the adapter, and
            // saved layout state is applied last.
            this@SelectAlbumFragment.viewModel.updateTitle()
            this@SelectAlbumFragment.viewModel.syncCurrentSelection()



            (recyclerView.adapter as AlbumAdapter).submitList(list)
            this@SelectAlbumFragment.viewModel.getAlbumState()?.let {
                recyclerView.layoutManager?.onRestoreInstanceState(it)
            }
        }
    }
}
