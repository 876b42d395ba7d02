/*
 * Renders a header row showing only the ContactItem's title. It sets no click listener, so tapping
 * a header neither checks it nor calls the adapter callback.
 */
package com.rallevex.copydata.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.databinding.ItemContactTitleBinding
import com.rallevex.utils.BaseViewHolder
import model.ContactItem

class ContactTAGViewHolder(view: View) :
    BaseViewHolder<ContactItem>(view) {

    private val binding by lazy {
        DataBindingUtil.bind<ItemContactTitleBinding>(view)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    override fun bind(data: ContactItem, position: Int, extra: Int) {
        binding.title = data.title
        binding.executePendingBindings()

    }
}
