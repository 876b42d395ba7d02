/*
 * Puts AlbumItem rows into the item_album layout. Each new AlbumViewHolder gets its own
 * StatusDetailHolder, which the caller's lambda configures.
 */
package com.rallevex.copydata.adapter

import android.view.View
import app.binding.StatusDetailHolder
import com.rallevex.copydata.R
import com.rallevex.utils.BaseListAdapter
import model.AlbumItem

class AlbumAdapter(private val checkCallBack: StatusDetailHolder.() -> Unit) : BaseListAdapter<AlbumItem>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_album
    }

    override fun createViewHolder(viewType: Int, view: View): AlbumViewHolder {
        // checkCallBack runs once for each created holder, with the new StatusDetailHolder as its
        // receiver, so the caller sets the callbacks that AlbumViewHolder reads.
        val holder = StatusDetailHolder().apply { checkCallBack.invoke(this) }
        return AlbumViewHolder(holder, view)
    }
}
