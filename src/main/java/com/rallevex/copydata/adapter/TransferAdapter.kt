package com.rallevex.copydata.adapter

import android.view.View
import com.rallevex.copydata.R
import com.rallevex.utils.BaseListAdapter
import com.rallevex.utils.BaseViewHolder
import model.AppTransferItem

class TransferAdapter(private val recoveryCallback: () -> Unit) :
    BaseListAdapter<AppTransferItem>() {

    override fun createViewHolder(viewType: Int, view: View): BaseViewHolder<AppTransferItem> {
        return when (viewType) {
            99 -> AppTransferViewHolder(recoveryCallback, view)
            else -> CommonTransferViewHolder(view)

        }
    }

    override fun getLayoutId(viewType: Int) = when (viewType) {
        99 -> R.layout.item_app_transfer
        else ->
            R.layout.item_common_transfer
    }

    override fun getItemViewType(position: Int): Int {
        // type 4 items are shown with the app transfer layout
        if (getItem(position).type == 4) {
            return 99
        }
        return super.getItemViewType(position)
    }
}
