/*
 * Binds each FaqItem to an item_faq row, putting the question in a TextView and the answers in a
 * nested list. onCreateViewHolder builds each row as an anonymous BaseViewHolder. onBindViewHolder
 * passes it the item, its position and the list size.
 */
package com.rallevex.copydata.ui.activity.faq

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rallevex.copydata.R
import com.rallevex.utils.BaseViewHolder
import model.FaqItem

class FAQAdapter(
    private val faqs: List<FaqItem>
) : RecyclerView.Adapter<BaseViewHolder<FaqItem>>() {
    
    override fun onBindViewHolder(holder: BaseViewHolder<FaqItem>, position: Int) {
        holder.bind(faqs[position], position, faqs.size)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FaqItem> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_faq, parent, false)
        
        return object : BaseViewHolder<FaqItem>(view) {
            override fun bind(data: FaqItem, position: Int, count: Int) {
                val questionTv = itemView.findViewById<TextView>(R.id.faqQuestionTv)
                // setText with an Int looks up a string resource, so question must be a string id
                // such as R.string.faqQuestion1.
                questionTv.setText(data.question)
                
                // Answers are shown in a nested list.
                val detailRv = itemView.findViewById<RecyclerView>(R.id.recyclerView)
                // A new adapter is set on every bind, so a recycled row drops the previous item's
                // answers and shows only this item's.
                detailRv.adapter = FAQDetailAdapter(data.answers)
            }
        }
    }
    
    override fun getItemCount(): Int = faqs.size
}
