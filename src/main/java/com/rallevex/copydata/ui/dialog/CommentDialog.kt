/*
 * Builds a two-button alert whose buttons call optional lambdas set through the builder block
 * passed to newInstance.
 */
package com.rallevex.copydata.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.copydata.R

/** The rating prompt: rate the app in the market, or write feedback instead. */
class CommentDialog : DialogFragment() {

    /**
     * This is the receiver of newInstance's block, as in newInstance { onRateClick { ... } }. If a
     * lambda is left unset, its button only closes the dialog.
     */
    class Callbacks {
        var rate: (() -> Unit)? = null
        var feedback: (() -> Unit)? = null

        fun onRateClick(block: () -> Unit) { rate = block }
        fun onFeedbackClick(block: () -> Unit) { feedback = block }
    }

    /**
     * Null when the fragment was made by its no-argument constructor instead of newInstance; then
     * both buttons only close the dialog.
     */
    private var callbacks: Callbacks? = null

    companion object {
        fun newInstance(block: Callbacks.() -> Unit): CommentDialog =
            CommentDialog().also { it.callbacks = Callbacks().apply(block) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.comment_title)
            .setMessage(getString(R.string.comment_message, getString(R.string.app_name)))
            .setPositiveButton(R.string.comment_rate) { _, _ -> callbacks?.rate?.invoke() }
            .setNegativeButton(R.string.comment_feedback) { _, _ -> callbacks?.feedback?.invoke() }
            .create()
}
