/*
 * Displays an AppTransferItem through ItemCommonTransferBinding with no click handling. Unlike
 * AppTransferViewHolder, it has no recovery button.
 */
package com.rallevex.copydata.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.databinding.ItemCommonTransferBinding
import com.rallevex.utils.BaseViewHolder
import model.AppTransferItem

class CommonTransferViewHolder(view: View) : BaseViewHolder<AppTransferItem>(view) {

    /**
     * Bound lazily on the first bind. Throws if the view carries no ItemCommonTransferBinding.
     */
    private val binding by lazy {
        DataBindingUtil.bind<ItemCommonTransferBinding>(view)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    override fun bind(data: AppTransferItem, position: Int, extra: Int) {
        binding.item = data
        binding.executePendingBindings()
    }
}
