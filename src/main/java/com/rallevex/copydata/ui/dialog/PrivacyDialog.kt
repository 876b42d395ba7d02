/*
 * Shows a frameless privacy consent dialog that cannot be cancelled. Its body text is built from
 * five string resources, and the second and fourth pieces become blue, non-underlined tappable
 * links. newInstance runs a builder lambda on a fresh PrivacyCallbacks, and each user action goes
 * through it. A link tap passes the matching URL string, while the agree and disagree buttons call
 * their hook and then dismiss. The view is inflated with data binding in onCreateView, and all
 * text and listeners are wired in onViewCreated.
 */
package com.rallevex.copydata.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.rallevex.copydata.databinding.DialogPrivaryAgreementBinding
import com.rallevex.copydata.R
import privacy.PrivacyCallbacks

/**
 * 显示 app 的隐私政策
 */
class PrivacyDialog : DialogFragment() {

    private lateinit var binding: DialogPrivaryAgreementBinding
    /**
     * Null until newInstance sets it. Every hook is called with ?., so a dialog with no callbacks,
     * or with some hooks left unset, just ignores that action.
     */
    private var callbacks: PrivacyCallbacks? = null

    companion object {
        fun newInstance(callback: PrivacyCallbacks.() -> Unit): PrivacyDialog = PrivacyDialog().also {
            it.callbacks = PrivacyCallbacks().apply(callback)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here in onCreate, before onCreateDialog builds the dialog, or it
        // has no effect.
        setStyle(STYLE_NO_FRAME, R.style.PrivacyDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        // With the outside-touch flag above, this keeps back presses and outside taps from
        // cancelling the dialog. That leaves the two buttons as the user's ways to close it.
        isCancelable = false
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_privary_agreement, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message1 = requireContext().getString(R.string.privacy_message1)
        val message2 = requireContext().getString(R.string.privacy_message2)
        val message3 = requireContext().getString(R.string.privacy_message3)
        val message4 = requireContext().getString(R.string.privacy_message4)
        val message5 = requireContext().getString(R.string.privacy_message5)
        // The pieces are joined with no separator, so each span offset below is just a sum of
        // piece lengths.
        val message = StringBuilder().run {
            append(message1)
            append(message2)
            append(message3)
            append(message4)
            append(message5)
            toString()
        }

        val spannableString = SpannableStringBuilder(message).apply {
            val clickSpan1 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callbacks?.onUserAgreementClick?.invoke(getString(R.string.url_user_agreement))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#0066ff") // 设置链接颜色
                    ds.isUnderlineText = false // 去除下划线
                    ds.clearShadowLayer() // 清除阴影效果
                }
            }
            val clickSpan2 = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callbacks?.onPrivacyPolicyClick?.invoke(getString(R.string.url_privacy_policy))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#0066ff") // 设置链接颜色
                    ds.isUnderlineText = false // 去除下划线
                    ds.clearShadowLayer() // 清除阴影效果
                }
            }

            // Link 1 covers exactly message2 and link 2 covers exactly message4. For example,
            // piece lengths 10, 6, 3, 6, 5 give link 1 = [10, 16) and link 2 = [19, 25).
            // Reordering the pieces or changing their number means changing these sums.
            var link1Start = message1.length
            var link1End = link1Start + message2.length

            var link2Start = message1.length + message2.length + message3.length
            var link2End = link2Start + message4.length

            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a range out of the link.
            setSpan(clickSpan1, link1Start, link1End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(clickSpan2, link2Start, link2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.contentView.text = spannableString
        // Without a LinkMovementMethod the TextView does not pass taps on to
        // ClickableSpan.onClick.
        binding.contentView.movementMethod = LinkMovementMethod() // 设置TextView可以响应超链接和点击事件
        binding.linkView.setText(R.string.app_name)
        // Any literal backslash followed by n in the formatted title is turned into a real line
        // break.
        binding.titleView.text = getString(R.string.app_privacy_dialog_title, getString(R.string.app_name)).replace("\\n", "\n")
        binding.agreeButton.setOnClickListener {
            onAgreeClick(it)
        }
        binding.cancelButton.setOnClickListener {
            onDisagreeClick(it)
        }
    }


    /**
     * The hook runs before dismiss, while the fragment is still attached.
     */
    private fun onAgreeClick(it: View?) {
        callbacks?.onAgree?.invoke()
        dismiss()
    }

    private fun onDisagreeClick(it: View?) {
        callbacks?.onDisagree?.invoke()
        dismiss()
    }

}
