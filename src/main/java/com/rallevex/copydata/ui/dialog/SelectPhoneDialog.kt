/*
 * Bottom-sheet dialog that reports the user's choice through callback: the ok button yields true
 * and the reject button yields false.
 */
package com.rallevex.copydata.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import com.rallevex.copydata.R

class SelectPhoneDialog : BaseBottomSheetDialog() {
    var callback: ((Boolean) -> Unit)? = null
    override fun getLayoutId(): Int = R.layout.dialog_select_phone

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BrandDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<AppCompatImageView>(R.id.close_button).setOnClickListener {
            onCancelClick(it)
        }
        view.findViewById<Button>(R.id.ok_button).setOnClickListener {
            onConfirmClick(it)
        }
        view.findViewById<Button>(R.id.reject_button).setOnClickListener {
            onRejectClick(it)
        }
    }

    /**
     * Dismisses first, then reports the choice. If callback was never assigned, nothing is
     * reported.
     */
    private fun onRejectClick(it: View?) {
        dismiss()
        callback?.invoke(false)
    }

    private fun onConfirmClick(it: View?) {
        dismiss()
        callback?.invoke(true)
    }

    /**
     * The close icon only dismisses, so callback is not invoked in this case.
     */
    private fun onCancelClick(it: View?) {
        dismiss()
    }
}
