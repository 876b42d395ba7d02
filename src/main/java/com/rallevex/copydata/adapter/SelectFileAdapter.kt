/*
 * Supplies MediaFile rows from the item_select_file layout and gives each new view holder its own
 * PermissionStatusHolder, which the caller's configuration lambda fills with click actions.
 */
package com.rallevex.copydata.adapter

import android.view.View
import app.binding.PermissionStatusHolder
import com.rallevex.copydata.R
import com.rallevex.utils.BaseListAdapter
import com.rallevex.utils.BaseViewHolder
import model.MediaFile

class SelectFileAdapter(private val callback: PermissionStatusHolder.() -> Unit) :
        BaseListAdapter<MediaFile>() {

    override fun getLayoutId(viewType: Int) = R.layout.item_select_file

    override fun createViewHolder(viewType: Int, view: View): BaseViewHolder<MediaFile> {
        // A fresh holder for every created view holder, so the callback runs once per created row
        // rather than once per bind.
        val actions = PermissionStatusHolder()
        callback.invoke(actions)
        return SelectFileViewHolder(
                actions,
                view
        )
    }
}
