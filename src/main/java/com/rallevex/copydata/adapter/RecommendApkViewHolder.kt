/*
 * Binds one AppInfo into a data-bound list row and hands that same AppInfo to the adapter's
 * callback when the row's install button is tapped.
 */
package com.rallevex.copydata.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.databinding.ItemRecommendApkBinding
import com.rallevex.utils.BaseViewHolder
import model.AppInfo

class RecommendApkViewHolder(private val callback: (AppInfo) -> Unit, view: View) : BaseViewHolder<AppInfo>(view) {

    override fun bind(data: AppInfo, position: Int, extra: Int) {
        binding.apk = data
        binding.executePendingBindings()
        binding.installButton.setOnClickListener { callback.invoke(data) }
    }

    /**
     * Created on first access from the row view; throws IllegalArgumentException if the view was
     * not inflated from the matching data-binding layout.
     */
    val binding: ItemRecommendApkBinding by lazy {
        requireNotNull(DataBindingUtil.bind<ItemRecommendApkBinding>(view)) { "cannot find the matched layout." }
    }
}
