/*
 * Lets DiffUtil compare list items by handing both the identity check and the content check to the
 * old item's own DiffItem methods, with both items as arguments.
 */
package com.rallevex.utils

import androidx.recyclerview.widget.DiffUtil

import app.support.DiffItem

class BaseDiffCallBack<T : DiffItem> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.itemsTheSame(
            oldItem,
            newItem
        )

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.contentsTheSame(
            oldItem,
            newItem
        )
}
