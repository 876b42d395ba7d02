/*
 * Shows MediaItem rows in item_media and passes the caller's checkCallBack to every
 * MediaViewHolder it creates.
 */
package com.rallevex.copydata.adapter

import android.view.View
import com.rallevex.copydata.R
import com.rallevex.utils.BaseListAdapter
import model.MediaItem

class MediaAdapter(private val checkCallBack: (MediaItem, Int) -> Unit) : BaseListAdapter<MediaItem>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_media
    }

    override fun createViewHolder(viewType: Int, view: View): MediaViewHolder {
        return MediaViewHolder(checkCallBack, view)
    }
}
