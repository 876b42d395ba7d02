/*
 * Shows Wi-Fi networks in a bottom sheet and reports the user's choice through the
 * WifiListCallbacks set up by newInstance. The sheet starts with a progress bar. submitWifis hides
 * it and hands the networks to the WIFIAdapter that onViewCreated installs. Tapping a network
 * calls onSelect with that item and then dismisses, and every dismissal ends in the onDismiss
 * hook.
 */
package com.rallevex.copydata.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.rallevex.copydata.R
import com.rallevex.copydata.adapter.WIFIAdapter
import config.WifiListCallbacks
import model.WifiItem

/**
 * Bottom sheet listing Wi-Fi networks.
 * Use the [WIFIListDialog.newInstance] factory method to
 * create an instance of this dialog.
 */
class WIFIListDialog : BaseBottomSheetDialog() {

    /**
     * Null when the dialog is built without newInstance; each use goes through a safe call, so the
     * hooks are then skipped.
     */
    var config: WifiListCallbacks? = null

    companion object {
        /**
         * The callback runs immediately on a fresh WifiListCallbacks, before the dialog holds it, so
         * callers set the onSelect and onDismiss hooks there.
         */
        fun newInstance(callback: WifiListCallbacks.() -> Unit): WIFIListDialog {
            val dialog = WIFIListDialog()
            val config = WifiListCallbacks()
            callback(config)
            dialog.config = config
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before the dialog itself is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun getLayoutId(): Int = R.layout.dialog_wifi_list

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        config?.let { it.onDismiss?.invoke() }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            isNestedScrollingEnabled = false
            adapter = WIFIAdapter {
                // onSelect runs before dismiss(), so a caller gets the selection first and then
                // its onDismiss hook.
                config?.let { it.onSelect }?.invoke(it)
                dismiss()
            }
        }

        view.findViewById<View>(R.id.button_close).setOnClickListener {
            onCloseClick(it)
        }

    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    fun submitWifis(wifis: List<WifiItem>) {
        // Has no effect while there is no view. The adapter is created here too if none is set
        // yet, so the cast below finds a WIFIAdapter.
        view?.let { view ->
            view.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
                if (adapter == null) {
                    adapter = WIFIAdapter {
                        config?.onSelect?.invoke(it)
                        dismiss()

                    }
                }
            }
            view.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
            (view.findViewById<RecyclerView>(R.id.recycler_view)?.adapter as WIFIAdapter).submitList(wifis)
        }
    }

}
