/*
 * Fills a title bar and a WebView from two string extras, and closes on the back button.
 */
package com.rallevex.copydata.ui.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import com.rallevex.copydata.R

/** Shows the page (privacy policy, user agreement, about) whose title and url the caller passes. */
class PrivacyPolicyActivity : BaseActivity() {

    companion object {
        /**
         * These are the keys the caller uses for the extras; a missing title leaves the bar empty.
         */
        const val titleExtraKey = "title"
        const val urlExtraKey = "url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy)
        findViewById<AppCompatTextView>(R.id.policyTitle).text = intent.getStringExtra(titleExtraKey)
        findViewById<android.view.View>(R.id.policyBack).setOnClickListener { finish() }
        // Without a url extra, the WebView loads nothing.
        intent.getStringExtra(urlExtraKey)?.let { findViewById<WebView>(R.id.policyWeb).loadUrl(it) }
    }
}
