/*
 * Lists AppTransferItem entries in two row kinds. Items whose type equals TransferType.APP.value
 * get view type 99, which selects the app transfer layout and an AppTransferViewHolder that
 * carries the recovery callback; all other items use the common layout and holder.
 */
package com.rallevex.copydata.adapter

import android.view.View
import com.rallevex.copydata.R
import com.rallevex.utils.BaseListAdapter
import com.rallevex.utils.BaseViewHolder
import model.AppTransferItem
import transfer.protocol.TransferType

class TransferAdapter(private val recoveryCallback: () -> Unit) :
    BaseListAdapter<AppTransferItem>() {

    override fun createViewHolder(viewType: Int, view: View): BaseViewHolder<AppTransferItem> {
        return when (viewType) {
            99 -> AppTransferViewHolder(recoveryCallback, view)
            else -> CommonTransferViewHolder(view)

        }
    }

    /**
     * Must map the same view type values as createViewHolder, or a holder would be bound to a
     * layout it does not expect.
     */
    override fun getLayoutId(viewType: Int) = when (viewType) {
        99 -> R.layout.item_app_transfer
        else ->
            R.layout.item_common_transfer
    }

    override fun getItemViewType(position: Int): Int {
        // app items are shown with the app transfer layout
        if (getItem(position).type == TransferType.APP.value) {
            return 99
        }
        return super.getItemViewType(position)
    }
}
