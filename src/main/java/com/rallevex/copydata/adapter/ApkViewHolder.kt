/*
 * Binds an ApkItem to its row and sends action-button presses to the callback.
 */
package com.rallevex.copydata.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.databinding.ItemApkBinding
import com.rallevex.utils.BaseViewHolder
import model.ApkItem

class ApkViewHolder(
    private val callback: (ApkItem) -> Unit,
    view: View
) : BaseViewHolder<ApkItem>(view) {

    /**
     * Created on the first bind. Throws if the view carries no ItemApkBinding.
     */
    private val binding by lazy {
        DataBindingUtil.bind<ItemApkBinding>(view)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    private fun onItemClick(data: ApkItem, view: View) {
        // Installed items ignore the press, so the callback only ever receives items whose
        // isInstalled is false.
        if (!data.isInstalled)
            callback.invoke(data)
    }

    override fun bind(data: ApkItem, position: Int, extra: Int) {
        binding.item = data
        binding.executePendingBindings()

        binding.actionButton.setOnClickListener {
            onItemClick(data, it)
        }
    }
}
