/*
 * Binds an AppTransferItem to a transfer row and shows a recovery button only for eligible items.
 * Pressing the button runs recoveryCallback, which receives neither the item nor the position.
 */
package com.rallevex.copydata.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.databinding.ItemAppTransferBinding
import com.rallevex.utils.BaseViewHolder
import model.AppTransferItem
import transfer.protocol.TransferType

class AppTransferViewHolder(
    private val recoveryCallback: () -> Unit,
    view: View
) : BaseViewHolder<AppTransferItem>(view) {

    /**
     * Resolved on the first bind. Throws if the view carries no ItemAppTransferBinding.
     */
    private val binding by lazy {
        DataBindingUtil.bind<ItemAppTransferBinding>(view)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    private fun onRecoverClick(view: View) {
        recoveryCallback.invoke()
    }

    override fun bind(data: AppTransferItem, position: Int, extra: Int) {
        binding.item = data
        binding.executePendingBindings()

        // The recovery button is shown only for recoverable app items with a size above
        // zero, and hidden on any other row.
        if (data.isRecoverable && data.type == TransferType.APP.value && data.size > 0)
            binding.button.visibility = View.VISIBLE
        else binding.button.visibility = View.GONE

        // The listener is set even on rows where the button is hidden. A GONE view receives no
        // clicks, so only visible buttons trigger recovery.
        binding.button.setOnClickListener { onRecoverClick(it) }
    }
}
