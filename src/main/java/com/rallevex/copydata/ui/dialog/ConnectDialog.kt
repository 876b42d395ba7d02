/*
 * Shows a password field bound to the binding's text value. Confirm checks the length and then
 * passes the password to the callback from newInstance, or shows an error on the field instead.
 */
package com.rallevex.copydata.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.rallevex.copydata.R
import com.rallevex.copydata.databinding.DialogConnectBinding

/** Asks for the password of a network picked from the Wi-Fi list; it has 8 characters at least. */
class ConnectDialog : DialogFragment() {

    private var callback: ((String) -> Unit)? = null
    /**
     * Set in onCreateView, which runs before onViewCreated uses it.
     */
    private lateinit var binding: DialogConnectBinding

    companion object {
        const val MIN_PASSWORD = 8

        fun newInstance(callback: (String) -> Unit): ConnectDialog = ConnectDialog().also { it.callback = callback }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_connect, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.clearIcon.setOnClickListener { binding.text = "" }
        binding.confirmButton.setOnClickListener {
            // A null text is read as empty, so it fails the length check.
            val password = binding.text.orEmpty()
            // For example, "abc1234" has 7 characters and is refused, while "abc12345" has 8 and
            // passes.
            if (password.length < MIN_PASSWORD) {
                binding.inputEdit.error = getString(R.string.password_too_short, MIN_PASSWORD)
            } else {
                // Without a callback the dialog still closes, and the password goes nowhere.
                callback?.invoke(password)
                dismiss()
            }
        }
    }
}
