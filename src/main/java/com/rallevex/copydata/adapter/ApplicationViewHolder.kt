/*
 * Binds an ApplicationItem so that tapping the whole row toggles its selection.
 */
package com.rallevex.copydata.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.databinding.ItemApplicationBinding
import com.rallevex.utils.BaseViewHolder
import model.ApplicationItem

class ApplicationViewHolder(
    private val checkCallBack: (ApplicationItem, Int) -> Unit,
    view: View
) : BaseViewHolder<ApplicationItem>(view) {

    private val binding by lazy {
        DataBindingUtil.bind<ItemApplicationBinding>(view)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    private fun onItemClick(data: ApplicationItem, position: Int, view: View) {
        // The flag flips first, the checkbox is set to match, and then the callback gets the item
        // and its bind-time position. For example, an unchecked item is already checked by the
        // time the callback sees it.
        data.isChecked = !data.isChecked
        binding.checkBox.isChecked = data.isChecked
        checkCallBack.invoke(data, position)
    }

    override fun bind(data: ApplicationItem, position: Int, extra: Int) {
        binding.item = data
        binding.executePendingBindings()

        // The checkbox cannot take taps itself, so every tap reaches the row listener, which
        // changes the flag and the checkbox together.
        binding.checkBox.isClickable = false
        itemView.setOnClickListener { onItemClick(data, position, it) }
    }
}
