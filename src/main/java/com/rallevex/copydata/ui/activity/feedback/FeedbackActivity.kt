/*
 * Collects an email and a message and keeps submit enabled only while both are non-blank. On
 * submit it posts them as JSON to an endpoint taken from AdParameter. submitFeedback blocks repeat
 * taps with the submitting flag and runs the blocking OkHttp call on Dispatchers.IO. It then
 * switches to the main thread to hide the progress bar and show a ToastDialog. After a failure,
 * feedbackErrorToggle decides between showing an error toast and simply closing the screen.
 */
package com.rallevex.copydata.ui.activity.feedback

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.rallevex.copydata.R
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.databinding.ActivityFeedbackBinding
import com.rallevex.copydata.ui.activity.BaseActivity
import com.rallevex.copydata.ui.dialog.ToastDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import request.FeedbackPayload

/**
 * FeedbackActivity - 反馈界面
 */

class FeedbackActivity : BaseActivity() {
    
    /**
     * Assigned at the start of onCreate; the listeners that read it are attached only after that.
     */
    lateinit var binding: ActivityFeedbackBinding
    /**
     * Set to true before the coroutine starts and cleared in its main-thread blocks, so a second
     * tap while a request is pending does nothing.
     */
    @Volatile
    var submitting = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback)
        
        binding.btnBack.setOnClickListener { onCloseClicked(it) }
        binding.btnSubmit.setOnClickListener { onSubmitClicked(it) }
        
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
        })
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
        })
        // Run once so the button starts out grey and disabled when both fields are empty; the
        // watchers fire only on later edits.
        updateSubmitButton()
    }
    
    // Submit is enabled only when both email and content are filled in.
    private fun updateSubmitButton() {
        // A null Editable counts as empty, and isBlank also rejects text that is only whitespace,
        // so "   " in either field keeps the button disabled.
        val isEnabled = !(binding.etEmail.text ?: "").isBlank() && !(binding.etContent.text ?: "").isBlank()
        binding.btnSubmit.isEnabled = isEnabled
        binding.btnSubmit.backgroundTintList = ColorStateList.valueOf(
            if (isEnabled) getColor(R.color.bgBtnNormal) else Color.LTGRAY
        )
    }
    
    private fun onCloseClicked(view: View) {
        finish()
    }
    
    private fun onSubmitClicked(view: View) {
        submitFeedback()
    }
    
    private fun submitFeedback() {
        if (submitting) return
        submitting = true
        
        binding.progressBar.visibility = View.VISIBLE
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val email = binding.etEmail.text.toString()
                val request = buildRequest(email, binding.etContent.text.toString())
                // execute() blocks until the response arrives, which is why this runs on
                // Dispatchers.IO. Only the status is read, so the body is closed at once.
                val response = OkHttpClient().newCall(request).execute().also { it.close() }
                
                // Views may only be changed on the main thread, so the result is handled inside
                // withContext(Dispatchers.Main).
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    // isSuccessful is true only for codes 200 to 299; a 404 or a 500 takes this
                    // branch.
                    if (!response.isSuccessful) {
                        if (AdParameter.getParameters().feedbackErrorToggle) {
                            ToastDialog.createError(R.string.feedBackFailed).show(
                                supportFragmentManager, ""
                            )
                        } else {
                            finish()
                            // Leaves the block before submitting is reset, because the screen is
                            // closing anyway.
                            return@withContext
                        }
                    } else {
                        // The dialog's callback finishes the screen 500 ms later, posted through
                        // the root view.
                        ToastDialog.createSuccess(R.string.feedBackSuccess) {
                            binding.root.postDelayed({
                                finish()
                            }, 500)
                        }.show(supportFragmentManager, "")
                    }
                    // Reached after the error toast or the success dialog, so the user can tap
                    // submit again.
                    submitting = false
                }
            } catch (e: Exception) {
                // Any exception thrown in the try, such as a network failure in execute(), lands
                // here on the IO thread.
                if (AdParameter.getParameters().feedbackErrorToggle) {
                    withContext(Dispatchers.Main) {
                        binding.progressBar.visibility = View.GONE
                        ToastDialog.createError(R.string.feedBackFailed).show(
                            supportFragmentManager, ""
                        )
                        submitting = false
                    }
                } else {
                    // With the toggle off, the screen closes with no message, the same as after a
                    // failed response.
                    finish()
                }
            }
        }
    }
    
    /**
     * Builds a JSON POST. The URL and the id and key headers come from AdParameter.getParameters().
     */
    private fun buildRequest(email: String, content: String): Request {
        // locales[0] is the primary locale; for English (United States), countryCode is "US" and
        // languageCode is "en".
        val config = resources.configuration
        val locale = config.locales[0]
        val countryCode = locale.country
        val languageCode = locale.language
        val mediaType = "application/json".toMediaType()
        val jsonString = FeedbackPayload(
            email = email,
            versionCode = "1.2.30",
            region = countryCode,
            language = languageCode,
            content = content,
            packageName = "com.rallevex.copydata",
            androidID = "手机克隆"
        ).toJson()
        val parameters = AdParameter.getParameters()
        val url = parameters.feedbackUrl
        val appId = parameters.feedbackUrlId
        val appKey = parameters.feedbackUrlKey
        // The id and key travel as the X-LC-Id and X-LC-Key headers, and the payload is sent as
        // the POST body with type application/json.
        return Request.Builder()
            .url(url)
            .addHeader("X-LC-Id", appId)
            .addHeader("X-LC-Key", appKey)
            .post(jsonString.toRequestBody(mediaType))
            .build()
    }
}
