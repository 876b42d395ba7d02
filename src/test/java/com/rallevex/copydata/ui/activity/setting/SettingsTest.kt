/*
 * Exercises the settings screen and the pages behind it. It covers each settings button and the
 * intent it starts, and the rating prompt that follows a share. It also covers the FAQ list, the
 * feedback form posting to a local FeedbackServer, and the storage page. Where an intent has been
 * checked, the next activity is built from that recorded intent, so its extras arrive as the app
 * sent them. tearDown stops the server and restores default AdParameter values, because the
 * feedback test points the app at the server through them.
 */
package com.rallevex.copydata.ui.activity.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.rallevex.copydata.R
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.databinding.ActivityFeedbackBinding
import com.rallevex.copydata.databinding.ActivityMainBinding
import com.rallevex.copydata.databinding.ActivitySettingBinding
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.PrivacyPolicyActivity
import com.rallevex.copydata.ui.activity.faq.FAQActivity
import com.rallevex.copydata.ui.activity.feedback.FeedbackActivity
import com.rallevex.copydata.ui.activity.main.MainActivity
import com.rallevex.copydata.ui.activity.storage.StorageActivity
import com.rallevex.copydata.ui.dialog.CommentDialog
import com.rallevex.copydata.ui.idle
import com.rallevex.copydata.ui.nextStarted
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.FeedbackServer

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A local server that records each post; only the feedback test starts it.
     */
    private val feedback = FeedbackServer(18090)

    @After
    fun tearDown() {
        feedback.stop()
        AdParameter.setParameters(AdParameter())
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun <B : ViewDataBinding> bindingOf(activity: Activity): B =
        DataBindingUtil.findBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

    /**
     * Collects the text of every TextView in the tree, depth first. Any other leaf adds nothing,
     * so a tree without text views yields an empty list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun eachSettingsButtonDoesItsAction() {
        val main = open(MainActivity::class.java)
        // The main screen opens settings through stopReceiveButton.
        bindingOf<ActivityMainBinding>(main).stopReceiveButton.performClick()
        val settingIntent = nextStarted(10_000)
        assertEquals(SettingActivity::class.java.name, settingIntent.component!!.className)
        val setting = open(SettingActivity::class.java, settingIntent)
        val binding = bindingOf<ActivitySettingBinding>(setting)

        binding.button1.performClick()
        assertEquals(Intent.ACTION_SEND, nextStarted(10_000).action)
        binding.button2.performClick()
        // The rating button opens the store page of this package through its market URI.
        assertTrue(nextStarted(10_000).data.toString().startsWith("market://details?id=com.rallevex.copydata"))
        binding.button3.performClick()
        assertEquals(FAQActivity::class.java.name, nextStarted(10_000).component!!.className)
        binding.button4.performClick()
        assertEquals(StorageActivity::class.java.name, nextStarted(10_000).component!!.className)
        // The three page buttons all open PrivacyPolicyActivity and differ only in the title
        // extra. The intents are kept so the last one can be opened.
        val pages = listOf(binding.button5 to R.string.menu_user_agreement, binding.button6 to R.string.menu_privacy_policy,
            binding.button7 to R.string.menu_about_app).map { (button, title) ->
            button.performClick()
            nextStarted(10_000).also { assertEquals(app.getString(title), it.getStringExtra(PrivacyPolicyActivity.titleExtraKey)) }
        }
        val about = open(PrivacyPolicyActivity::class.java, pages.last())
        assertEquals(app.getString(R.string.menu_about_app), about.findViewById<TextView>(R.id.policyTitle).text.toString())
        // The about page loads a bundled asset with the app name as a query parameter.
        assertEquals("file:///android_asset/about.html?app=CopyData", shadowOf(about.findViewById<WebView>(R.id.policyWeb)).lastLoadedUrl)

        binding.toolbar.backButton.performClick()
        assertTrue(setting.isFinishing)
    }

    @Test
    fun sharingLeadsToTheRatingPromptWhoseButtonsRateOrGiveFeedback() {
        // The app must be initialized before the prompt can appear, so the test waits for that
        // first.
        app.initialize(true)
        idle(10_000) { app.isInitialized() }
        val setting = open(SettingActivity::class.java)
        bindingOf<ActivitySettingBinding>(setting).button1.performClick()
        val share = nextStarted(10_000)
        // Returning RESULT_OK from the share is what brings up the rating prompt.
        shadowOf(setting).receiveResult(share, Activity.RESULT_OK, null)
        idle(10_000) { setting.supportFragmentManager.fragments.any { it is CommentDialog } }
        // single fails the test if the prompt was added more than once. Its negative button leads
        // to the feedback page.
        val dialog = setting.supportFragmentManager.fragments.filterIsInstance<CommentDialog>().single()
        (dialog.requireDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(FeedbackActivity::class.java.name, nextStarted(10_000).component!!.className)
    }

    @Test
    fun faqListsTheQuestionsAndLeadsToFeedback() {
        val faq = open(FAQActivity::class.java)
        // Lets the list bind its rows before their texts are collected.
        idle(10_000)
        val shown = texts(faq.findViewById(R.id.recyclerView))
        // One question and one answer from the bundled strings must both be on screen.
        assertTrue(shown.contains(app.getString(R.string.faqQuestion1)) && shown.contains(app.getString(R.string.faqAnswer3B)))
        faq.findViewById<View>(R.id.faqFeedbackButton).performClick()
        assertEquals(FeedbackActivity::class.java.name, nextStarted(10_000).component!!.className)
        faq.findViewById<View>(R.id.faqBackButton).performClick()
        assertTrue(faq.isFinishing)
    }

    @Test
    fun feedbackIsPostedOnlyWhenBothFieldsAreFilled() {
        feedback.start()
        // The app takes the feedback URL, id and key from AdParameter, so they are pointed at the
        // local server first.
        AdParameter.setParameters(AdParameter(feedbackUrl = feedback.url, feedbackUrlId = "id1", feedbackUrlKey = "key1"))
        val activity = open(FeedbackActivity::class.java)
        val binding = bindingOf<ActivityFeedbackBinding>(activity)
        binding.etEmail.setText("a@b.c")
        // With only the email filled in, submit stays disabled.
        assertFalse(binding.btnSubmit.isEnabled)
        binding.etContent.setText("Photos were missing")
        assertTrue(binding.btnSubmit.isEnabled)
        binding.btnSubmit.performClick()
        // The post must reach the server, and a fragment must be added to the activity afterwards.
        idle(10_000) { feedback.posts.isNotEmpty() && (activity as FragmentActivity).supportFragmentManager.fragments.isNotEmpty() }
        val post = feedback.posts.single()
        // The id and key set above arrive with the post, apart from its body.
        assertEquals("id1" to "key1", post.appId to post.appKey)
        val json = JSONObject(post.body)
        assertEquals("a@b.c", json.getString("email"))
        assertEquals("Photos were missing", json.getString("content"))
    }

    @Test
    fun storagePageShowsTheSpace() {
        val storage = open(StorageActivity::class.java)
        // Both labels carry a fixed prefix followed by the amount.
        assertTrue(storage.findViewById<TextView>(R.id.storageTotal).text.startsWith("Total: "))
        assertTrue(storage.findViewById<TextView>(R.id.storageFree).text.startsWith("Free: "))
    }
}
