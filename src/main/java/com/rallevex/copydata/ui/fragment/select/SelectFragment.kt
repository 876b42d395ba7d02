/*
 * Base for the selection pages, which all share one activity-scoped view model and so see the same
 * selection. onViewCreated runs onPrepareView, then switchPage with the page's selectType, then
 * the event observer, in that order.
 */
package com.rallevex.copydata.ui.fragment.select

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.rallevex.copydata.ui.activity.select.SelectFileViewModel
import com.rallevex.copydata.ui.fragment.BaseFragment
import com.rallevex.utils.EventObserver

abstract class SelectFragment : BaseFragment() {

    val viewModel: SelectFileViewModel by activityViewModels()

        open fun onSelectionEvent(event: Int) {

        }

        private fun observeEvents() {
            viewModel.event.observe(viewLifecycleOwner, EventObserver { event ->
                // -1 leaves the selection screen
                if (event == -1) {
                    // On the SelectFileFragment page, -1 closes the whole activity; on any other
                    // page it pops back to the previous destination.
                    if (this is SelectFileFragment) {
                        requireActivity().finish()
                    } else {
                        findNavController().popBackStack()
                    }
                } else {
                    // Any value other than -1 is handed to the page; the default does nothing.
                    onSelectionEvent(event)
                }
            })
        }

        open val selectType: Int
            get() = -1

        /**
         * Runs before switchPage, so a page can set up view model state it needs first.
         */
        open fun onPrepareView() {

        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            onPrepareView()
            viewModel.switchPage(selectType)
            observeEvents()
        }
    }
