/*
 * Shows a fixed two-question FAQ list and two buttons: one opens the feedback screen and the other
 * closes this one. onCreate must set the layout before it looks up the list and the buttons. It
 * then hands the question list to FAQAdapter, which draws each question together with its answers.
 */
package com.rallevex.copydata.ui.activity.faq

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rallevex.copydata.R
import com.rallevex.copydata.ui.activity.BaseActivity
import com.rallevex.copydata.ui.activity.feedback.FeedbackActivity
import model.FaqItem

class FAQActivity : BaseActivity() {
    
    // Each entry pairs a question string with its answer strings.
    private val faqs: List<FaqItem>
        get() = listOf(
            FaqItem(
                R.string.faqQuestion1,
                listOf(
                    R.string.faqAnswer1,
                    R.string.faqAnswer2,
                    R.string.faqAnswer3
                )
            ),
            FaqItem(
                R.string.faqQuestion2,
                listOf(
                    R.string.faqAnswer1B,
                    R.string.faqAnswer2B,
                    R.string.faqAnswer3B
                )
            )
        )
    
    /**
     * Starts FeedbackActivity on top of this screen, so finishing that screen returns here.
     */
    private fun openFeedback(view: View) {
        val intent = Intent(this, FeedbackActivity::class.java)
        startActivity(intent)
    }
    
    private fun closeActivity(view: View) {
        finish()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        
        // Both this layout and the item layout use the id recyclerView; at this point no rows
        // exist yet, so this lookup finds the outer question list.
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        // faqs is a getter, so each read builds a new two-item list, which the adapter then keeps.
        val adapter = FAQAdapter(faqs)
        rv.adapter = adapter
        
        val feedbackButton = findViewById<View>(R.id.faqFeedbackButton)
        feedbackButton.setOnClickListener { view -> openFeedback(view) }
        
        val backButton = findViewById<View>(R.id.faqBackButton)
        backButton.setOnClickListener { view -> closeActivity(view) }
    }
}
