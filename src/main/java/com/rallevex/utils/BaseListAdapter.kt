/*
 * Base for RecyclerView list adapters whose items are diffed with BaseDiffCallBack. Subclasses
 * choose a layout and a holder for each view type. This class inflates that layout without
 * attaching it and passes each holder its item, its position and the list size.
 */
package com.rallevex.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import app.support.DiffItem

abstract class BaseListAdapter<T : DiffItem> : ListAdapter<T, BaseViewHolder<T>>(BaseDiffCallBack<T>()) {
    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        val data = getItem(position)
        holder.bind(data,position,itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        val layout = LayoutInflater.from(parent.context)
            .inflate(getLayoutId(viewType), parent, false)

        return createViewHolder(viewType, layout)
    }
    abstract fun createViewHolder(viewType: Int, layout: View): BaseViewHolder<T>
    abstract fun getLayoutId(viewType: Int): Int
}
