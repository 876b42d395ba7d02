/*
 * Shows AppInfo entries in item_recommend_apk and passes the same callback to every
 * RecommendApkViewHolder it creates.
 */
package com.rallevex.copydata.adapter

import android.view.View
import com.rallevex.copydata.R
import com.rallevex.utils.BaseListAdapter
import model.AppInfo

class RecommendApkAdapter(private val callback: (AppInfo) -> Unit) : BaseListAdapter<AppInfo>() {

    override fun createViewHolder(viewType: Int, view: View): RecommendApkViewHolder {
        return RecommendApkViewHolder(callback, view)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_recommend_apk
    }
}
