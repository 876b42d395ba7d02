/*
 * Lists contacts mixed with section headers. Items with isTag set use view type 1, which means
 * item_contact_title and ContactTAGViewHolder. All other items use type 2, which means
 * item_contact and ContactViewHolder. getLayoutId and createViewHolder must agree on these codes.
 */
package com.rallevex.copydata.adapter

import android.view.View
import com.rallevex.copydata.R
import com.rallevex.utils.BaseListAdapter
import com.rallevex.utils.BaseViewHolder
import model.ContactItem

class ContactAdapter(private val checkCallBack: (ContactItem, Int) -> Unit) :
    BaseListAdapter<ContactItem>() {

    override fun createViewHolder(viewType: Int, view: View): BaseViewHolder<ContactItem> {
        return if (viewType == 1){
            ContactTAGViewHolder(view)
        }else{
            ContactViewHolder(checkCallBack, view)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 1){
            R.layout.item_contact_title
        }else{
            R.layout.item_contact
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getCurrentList()[position]
        // Any type other than 1 falls into the contact branch in the two methods above.
        return if(item.isTag) 1 else 2
    }

}
