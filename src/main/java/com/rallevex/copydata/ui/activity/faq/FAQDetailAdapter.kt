/*
 * Shows one row per string resource id, each inflated from item_faq_detail and filled with the
 * text of that id.
 */
package com.rallevex.copydata.ui.activity.faq

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rallevex.copydata.R
import com.rallevex.utils.BaseViewHolder

class FAQDetailAdapter(
    private val infos: List<Int>
) : RecyclerView.Adapter<BaseViewHolder<Int>>() {
    
    override fun onBindViewHolder(holder: BaseViewHolder<Int>, position: Int) {
        // position runs from 0 until infos.size because getItemCount reports that size; an empty
        // list gives no rows and no bind calls.
        holder.bind(infos[position], position, infos.size)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Int> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_faq_detail, parent, false)
        
        return object : BaseViewHolder<Int>(view) {
            // data is a string resource id, and setText(Int) resolves it through the app
            // resources, so an id that is not a string resource throws
            // Resources.NotFoundException.
            override fun bind(data: Int, position: Int, count: Int) {
                // The item layout's root view is the text view itself.
                (itemView as TextView).setText(data)
            }
        }
    }
    
    override fun getItemCount(): Int = infos.size
}
