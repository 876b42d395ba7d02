/*
 * Binds a MediaItem and toggles its selection when the thumbnail is tapped.
 */
package com.rallevex.copydata.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.databinding.ItemMediaBinding
import com.rallevex.utils.BaseViewHolder
import model.MediaItem

class MediaViewHolder(
    private val checkCallBack: (MediaItem, Int) -> Unit,
    view: View
) : BaseViewHolder<MediaItem>(view) {

    private val binding by lazy {
        DataBindingUtil.bind<ItemMediaBinding>(view)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    private fun onItemClick(data: MediaItem, position: Int, view: View) {
        // Unlike the contact and application rows, the new state is the inverse of the checkbox,
        // not of data.isChecked. If the two differ, for example checkbox false and data true, data
        // stays true.
        data.isChecked = !binding.checkBox.isChecked
        binding.checkBox.isChecked = data.isChecked
        checkCallBack.invoke(data, position)
    }

    override fun bind(data: MediaItem, position: Int, extra: Int) {
        binding.media = data
        binding.executePendingBindings()

        binding.checkBox.isClickable = false
        // Only the thumbnail takes taps. The checkbox is non-clickable, and the rest of the row
        // has no listener.
        binding.thumbnail.setOnClickListener { onItemClick(data, position, it) }
    }
}
