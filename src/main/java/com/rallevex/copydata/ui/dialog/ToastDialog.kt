/*
 * Shows a small toast-like dialog with an icon and a message, which can close itself after a
 * delay. The factories preset its fields. Success and error dialogs start a one-shot
 * CountDownTimer in onStart; after timeoutMillis it runs dismissCallback and then
 * dismissAllowingStateLoss. Loading dialogs keep the progress bar and have no timer of their own
 * until showSuccess or showError swaps the icon and text in the live view and starts the same
 * timer. Touching outside does not close it.
 */
package com.rallevex.copydata.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.rallevex.copydata.R

class ToastDialog : DialogFragment() {

    /**
     * Defaults to 500 ms. createLoading does not set it, so showSuccess and showError on a loading
     * dialog wait this default.
     */
    private var timeoutMillis: Long = 500L
    private var dismissCallback: (() -> Unit)? = null
    @StringRes
    private var messageResId: Int = R.string.toast_default_message
    /**
     * True only from createLoading. It turns off the automatic timer and leaves the progress bar
     * and the icon as the layout defines them.
     */
    private var loadingMode = false
    @DrawableRes
    private var iconResId: Int = R.drawable.ic_signal_error

    companion object {
        fun createSuccess(
            @StringRes messageResId: Int = R.string.dialog_transfer_success,
            timeoutMillis: Int = 500,
            dismissCallback: (() -> Unit)? = null
        ): ToastDialog = ToastDialog().also {
            // The Int milliseconds are widened to Long for CountDownTimer.
            it.timeoutMillis = timeoutMillis.toLong()
            it.dismissCallback = dismissCallback
            it.messageResId = messageResId
            it.iconResId = R.drawable.ic_signal_done
        }

        fun createLoading(
            @StringRes messageResId: Int = R.string.dialog_transfering,
            dismissCallback: (() -> Unit)? = null
        ): ToastDialog = ToastDialog().also {
            it.dismissCallback = dismissCallback
            it.messageResId = messageResId
            it.loadingMode = true
        }

        fun createError(
            @StringRes messageResId: Int = R.string.dialog_transfer_failure,
            timeoutMillis: Int = 500,
            dismissCallback: (() -> Unit)? = null
        ): ToastDialog = ToastDialog().also {
            it.timeoutMillis = timeoutMillis.toLong()
            it.dismissCallback = dismissCallback
            it.messageResId = messageResId
            it.iconResId = R.drawable.ic_signal_error
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.PrivacyDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_toast, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (!loadingMode) {
            // The interval equals the total, so the empty onTick adds nothing and onFinish fires
            // once, about timeoutMillis after onStart.
            object : CountDownTimer(timeoutMillis, timeoutMillis) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    // runCatching discards any exception from the callback or the dismissal. The
                    // state-loss variant lets the dialog dismiss even after the host has saved its
                    // state.
                    runCatching {
                        dismissCallback?.invoke()
                        dismissAllowingStateLoss()
                    }
                }
            }.start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!loadingMode) {
            view.findViewById<AppCompatImageView>(R.id.toast_icon)
                .setImageResource(iconResId)

            // 隐藏加载动画
            view.findViewById<View>(R.id.toast_progress_bar).visibility = View.GONE
        }

        // The message is set in every mode; without a factory argument it is the generic toast
        // string.
        view.findViewById<AppCompatTextView>(R.id.toast_title)
            .setText(messageResId)
    }

    /**
     * Every view lookup is null-safe, so with no view yet nothing changes on screen, but the
     * callback is still stored and the timer still runs.
     */
    fun showSuccess(@StringRes messageResId: Int, callback: () -> Unit) {
        // 隐藏加载动画
        view?.findViewById<View>(R.id.toast_progress_bar)?.visibility = View.GONE
        view?.findViewById<AppCompatImageView>(R.id.toast_icon)?.visibility = View.VISIBLE
        view?.findViewById<AppCompatImageView>(R.id.toast_icon)
            ?.setImageResource(R.drawable.ic_signal_done)
        view?.findViewById<AppCompatTextView>(R.id.toast_title)
            ?.setText(messageResId)
        // Replaces any callback given to the factory, so only this one runs when the timer ends.
        dismissCallback = callback

        object : CountDownTimer(timeoutMillis, timeoutMillis) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                runCatching {
                    dismissCallback?.invoke()
                    dismissAllowingStateLoss()
                }
            }
        }.start()
    }

    /**
     * Works like showSuccess but always uses the fixed failure message and the error icon.
     */
    fun showError(callback: () -> Unit) {
        // 隐藏加载动画
        view?.findViewById<View>(R.id.toast_progress_bar)?.visibility = View.GONE
        view?.findViewById<AppCompatImageView>(R.id.toast_icon)?.visibility = View.VISIBLE
        view?.findViewById<AppCompatImageView>(R.id.toast_icon)
            ?.setImageResource(R.drawable.ic_signal_error)
        view?.findViewById<AppCompatTextView>(R.id.toast_title)
            ?.setText(R.string.dialog_transfer_failure)
        dismissCallback = callback

        object : CountDownTimer(timeoutMillis, timeoutMillis) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                runCatching {
                    dismissCallback?.invoke()
                    dismissAllowingStateLoss()
                }
            }
        }.start()
    }
}
