/*
 * Shows one AlbumItem through data binding and forwards clicks. A checkbox tap reports a selection
 * change with the row position, and a tap on the row reports a detail request. Both go through
 * nullable callbacks on the StatusDetailHolder.
 */
package com.rallevex.copydata.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.StatusDetailHolder
import com.rallevex.copydata.databinding.ItemAlbumBinding
import com.rallevex.utils.BaseViewHolder
import model.AlbumItem

class AlbumViewHolder(
    private val checkCallBack: StatusDetailHolder, view: View
) : BaseViewHolder<AlbumItem>(view) {

    /**
     * Bound lazily on the first bind. Throws if the view carries no ItemAlbumBinding.
     */
    private val binding by lazy {
        DataBindingUtil.bind<ItemAlbumBinding>(view)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    private fun onSelectClick(data: AlbumItem, position: Int, view: View) {
        // Does nothing if selectStatusChange was never set. The item's own state is not changed
        // here.
        checkCallBack.selectStatusChange?.invoke(data, position)
    }

    private fun onItemClick(data: AlbumItem, view: View) {
        checkCallBack.detail?.invoke(data)
    }

    override fun bind(data: AlbumItem, position: Int, extra: Int) {
        binding.item = data
        binding.executePendingBindings()

        binding.checkBox.setOnClickListener { onSelectClick(data, position, it) }
        itemView.setOnClickListener { onItemClick(data, it) }
    }
}
