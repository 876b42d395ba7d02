/*
 * Lists ApplicationItem rows in item_application. Each ApplicationViewHolder gets the caller's
 * callback, which runs after a row toggles its item's checked flag.
 */
package com.rallevex.copydata.adapter

import android.view.View
import com.rallevex.copydata.R
import com.rallevex.utils.BaseListAdapter
import model.ApplicationItem

class ApplicationAdapter(private val checkCallBack: (ApplicationItem, Int) -> Unit) :
    BaseListAdapter<ApplicationItem>() {

    override fun createViewHolder(viewType: Int, view: View): ApplicationViewHolder {
        return ApplicationViewHolder(checkCallBack, view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_application
    }
}
