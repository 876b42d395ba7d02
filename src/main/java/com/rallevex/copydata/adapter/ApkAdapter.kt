/*
 * Feeds ApkItem rows into the item_apk layout and gives every ApkViewHolder the same callback,
 * which runs from a row's action button.
 */
package com.rallevex.copydata.adapter

import android.view.View
import com.rallevex.copydata.R
import com.rallevex.utils.BaseListAdapter
import model.ApkItem

class ApkAdapter(private val callback: (ApkItem) -> Unit) : BaseListAdapter<ApkItem>() {

    override fun createViewHolder(viewType: Int, view: View): ApkViewHolder {
        return ApkViewHolder(callback, view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_apk
    }
}
