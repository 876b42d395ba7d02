/*
 * Shows a MediaFile in a selectable row and sends three tap targets to the PermissionStatusHolder
 * actions, passing the file and its list position: the video thumbnail goes to detail, the song
 * image to notPermission, and the check box to selectStatusChange.
 */
package com.rallevex.copydata.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.PermissionStatusHolder
import com.rallevex.copydata.R
import com.rallevex.copydata.databinding.ItemSelectFileBinding
import com.rallevex.utils.BaseViewHolder
import model.MediaFile

class SelectFileViewHolder(
        private val actions: PermissionStatusHolder,
        view: View
) : BaseViewHolder<MediaFile>(view) {

    override fun bind(data: MediaFile, position: Int, extra: Int) {
        binding.selectFile = data
        binding.executePendingBindings()
        // Listeners are set again on every bind, so a recycled row reports the item and position
        // it now shows; if an action is null, the tap does nothing.
        itemView.findViewById<View>(R.id.iv_video_thumbnail)
                .setOnClickListener { actions.detail?.invoke(data, position) }
        itemView.findViewById<View>(R.id.iv_song_image)
                .setOnClickListener { actions.notPermission?.invoke(data, position) }
        binding.checkBox.setOnClickListener { actions.selectStatusChange?.invoke(data, position) }
    }

    val binding: ItemSelectFileBinding by lazy {
        requireNotNull(DataBindingUtil.bind<ItemSelectFileBinding>(view)) { "cannot find the matched layout." }
    }
}
