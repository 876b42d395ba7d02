/*
 * Shows the share address from the remote parameters in a one-button alert.
 */
package com.rallevex.copydata.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rallevex.copydata.R
import com.rallevex.copydata.ad.AdParameter

/** Tells how to get the app on the other phone, with the address to share. */
class InstallDialog : DialogFragment() {
    /**
     * The address is read when the dialog is built, so it reflects the parameters held at that
     * moment; OK only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.download_clone)
            .setMessage(getString(R.string.share_url, AdParameter.getParameters().shareUrl))
            .setPositiveButton(R.string.ok, null)
            .create()
}
