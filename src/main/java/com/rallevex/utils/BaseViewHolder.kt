/*
 * Holder base whose bind receives an item together with its position and the total item count.
 */
package com.rallevex.utils

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T> (view: View) :RecyclerView.ViewHolder(view) {
    abstract fun bind(data: T, position: Int, size: Int)
}
