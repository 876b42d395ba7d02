/*
 * Shows WifiItem rows from the item_wifi layout; every WIFIViewHolder gets the same callback,
 * which reports the tapped network.
 */
package com.rallevex.copydata.adapter

import android.view.View
import com.rallevex.copydata.R
import com.rallevex.utils.BaseListAdapter
import model.WifiItem

class WIFIAdapter(private val callback: (WifiItem) -> Unit) : BaseListAdapter<WifiItem>() {

    override fun createViewHolder(viewType: Int, view: View) = WIFIViewHolder(
        callback, view
    )

    override fun getLayoutId(viewType: Int) = R.layout.item_wifi
}
