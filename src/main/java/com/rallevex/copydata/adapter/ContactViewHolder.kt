/*
 * Binds a ContactItem row, where a tap anywhere on the row flips its checked state.
 */
package com.rallevex.copydata.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.databinding.ItemContactBinding
import com.rallevex.utils.BaseViewHolder
import model.ContactItem

class ContactViewHolder(
    private val checkCallBack: (ContactItem, Int) -> Unit,
    view: View
) : BaseViewHolder<ContactItem>(view) {

    private val binding by lazy {
        DataBindingUtil.bind<ItemContactBinding>(view)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    private fun onItemClick(data: ContactItem, position: Int, view: View) {
        // The new state comes from data.isChecked, not from the checkbox. The checkbox is then set
        // to match, and the callback receives the item and its bind-time position.
        data.isChecked = !data.isChecked
        binding.checkBox.isChecked = data.isChecked
        checkCallBack.invoke(data, position)
    }

    override fun bind(data: ContactItem, position: Int, extra: Int) {
        binding.contact = data
        binding.executePendingBindings()

        // Taps on the checkbox are disabled, so they fall through to the row listener.
        binding.checkBox.isClickable = false
        itemView.setOnClickListener { onItemClick(data, position, it) }
    }
}
