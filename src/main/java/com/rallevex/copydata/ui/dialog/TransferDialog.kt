/*
 * Bottom-sheet dialog that cannot be cancelled and shows transfer progress through data-bound
 * values. Its cancel button only notifies cancelCallback, leaving the dismissal to the caller.
 * newInstance decides whether the layout's own text is kept or replaced by the receiving message,
 * and updateProgress pushes new numbers into the binding.
 */
package com.rallevex.copydata.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.databinding.DialogTransferingBinding
import com.rallevex.copydata.R

class TransferDialog : BaseBottomSheetDialog() {
    private lateinit var binding: DialogTransferingBinding
    private var cancelCallback: (() -> Unit)? = null
    /**
     * When false, onViewCreated swaps the text for the receiving message.
     */
    private var showText = false

    override fun getLayoutId(): Int = R.layout.dialog_transfering

    companion object {
        fun newInstance(showText: Boolean, callback: () -> Unit): TransferDialog =
            TransferDialog().also {
                it.showText = showText
                it.cancelCallback = callback
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BrandDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // The dialog is already non-cancelable; this listener also consumes the back key's up
        // event.
        dialog.setOnKeyListener { dialogInterface, keyCode, event ->
            onBackKey(dialogInterface, keyCode, event)
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the existing view instead of inflating a new one. binding is lateinit, so calling
        // updateProgress before onViewCreated throws.
        binding = DataBindingUtil.bind(view)!!
        if (!showText) {
            binding.textView.setText(R.string.dialog_receiving)
        }

        binding.cancelButton.setOnClickListener {
            onCancelClick(it)
        }
    }

    /**
     * Returns true only for the back key's ACTION_UP, which marks it handled. The back key's down
     * event and all other keys pass through.
     */
    private fun onBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    true
                } else {
                    false
                }
            }
            else -> {
                false
            }
        }
    }

    private fun onCancelClick(it: View?) {
        // Does not dismiss the dialog; closing it is left to whoever supplied the callback.
        cancelCallback?.invoke()
    }


    /**
     * Sets all three binding variables as given, with no range check; the layout decides how they
     * are shown.
     */
    fun updateProgress(progress: Int, transferredBytes: Long, totalBytes: Long) {
        binding.transferredBytes = transferredBytes
        binding.totalBytes = totalBytes
        binding.progress = progress
    }
}
