/*
 * Binds a WifiItem into its row and passes that item to the callback when the connect button is
 * tapped.
 */
package com.rallevex.copydata.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.databinding.ItemWifiBinding
import com.rallevex.utils.BaseViewHolder
import model.WifiItem

class WIFIViewHolder(private val callback: (WifiItem) -> Unit, view: View) :
    BaseViewHolder<WifiItem>(view) {

    override fun bind(data: WifiItem, position: Int, extra: Int) {
        binding.wifi = data
        // Applies the binding at once, so a recycled row shows the new item before its listener is
        // replaced.
        binding.executePendingBindings()
        binding.connectButton.setOnClickListener { callback.invoke(data) }
    }

    val binding: ItemWifiBinding by lazy {
        requireNotNull(DataBindingUtil.bind<ItemWifiBinding>(view)) { "cannot find the matched layout." }
    }
}
