/*
 * Shows the media items of one album on the shared selection screen. onPrepareView passes the
 * album arguments to the view model before the base class switches pages. The list is then bound
 * to the view model's media data, and a banner, if one is delivered, is placed between the toolbar
 * and the list.
 */
package com.rallevex.copydata.ui.fragment.select

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import ads.manager.AdManager
import app.util.dp
import com.rallevex.copydata.R
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.adapter.MediaAdapter
import com.rallevex.copydata.databinding.FragmentSelectMediaBinding

class SelectMediaFragment : SelectFragment() {

    private val binding: FragmentSelectMediaBinding by lazy{ DataBindingUtil.bind<FragmentSelectMediaBinding>(requireView())!! }

    override val layoutId: Int get() = R.layout.fragment_select_media

    override val selectType: Int
        get() = 3

    override fun onSelectionEvent(event: Int) {
        // The base version does nothing. Event 5 redraws all rows, and other values are ignored.
        super.onSelectionEvent(event)
        when (event) {
            5 -> {
                binding.recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun observeEvents() {
        // Each delivery hides the spinner, refreshes the title and replaces the adapter's list.
        viewModel.getMediaList().observe(viewLifecycleOwner, {
            binding.progressBar.isVisible = false
            viewModel.updateTitle()
            (binding.recyclerView.adapter as MediaAdapter).submitList(it)
        })
    }

    override fun onPrepareView() {
        super.onPrepareView()
        // The defaults apply only when arguments is null. If a bundle is present, a missing key
        // reads as false or 0, and a missing title reads as null, which the elvis turns into an
        // empty string.
        viewModel.createAlbum(
            arguments?.getBoolean("isImage") ?: true,
            arguments?.getLong("albumID") ?: 0,
            arguments?.getString("albumTitle") ?: "",
            arguments?.getBoolean("selected") ?: true,
            arguments?.getBoolean("allSelected") ?: true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.recyclerView.adapter = MediaAdapter { item, index ->
            viewModel.onItemClick(item.id, index)
        }
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.itemAnimator = null
        observeEvents()



        // Same placement as the contact page: the banner is added before cloning, pinned to both
        // sides 8 dp below the toolbar, and the list is anchored beneath it.
        AdManager.loadBanner(
            this,
            AdParameter.getParameters().mediaBannerInterval
        ) { view ->
            val constraintSet = ConstraintSet()
            binding.rootLayout.addView(view)
            constraintSet.clone(binding.rootLayout)
            constraintSet.connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(
                view.id,
                ConstraintSet.TOP,
                binding.toolbarBinding.toolbar.id,
                ConstraintSet.BOTTOM,
                8.dp
            )
            constraintSet.connect(binding.recyclerView.id, ConstraintSet.TOP, view.id, ConstraintSet.BOTTOM)
            constraintSet.applyTo(binding.rootLayout)
        }
    }

}
