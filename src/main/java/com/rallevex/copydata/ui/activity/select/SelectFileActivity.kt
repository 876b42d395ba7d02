/*
 * Shows the file-selection screen: it inflates the layout, passes an intent flag to the view model
 * as its wifi-check setting, and registers the permission launchers, which are unregistered in
 * onDestroy.
 */
package com.rallevex.copydata.ui.activity.select

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import com.rallevex.copydata.R
import com.rallevex.copydata.ui.activity.BaseActivity
import app.support.PermissionRequester

@SuppressLint("NewApi")
class SelectFileActivity : BaseActivity() {

    val viewModel: SelectFileViewModel by viewModels()
    val helper: PermissionRequester = PermissionRequester()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If inflating the layout throws, the error is logged and the activity finishes, returning
        // before the view model and launchers are set up.
        runCatching { setContentView(R.layout.activity_select_file) }.onFailure {
            Log.e("CopyData", "SelectFileActivity failed while onCreate ${it.message}")
            it.printStackTrace()
            finish()
            return
        }

        // When the intent has no "android" extra, the wifi check stays enabled.
        viewModel.setWifiCheckEnabled(intent.getBooleanExtra("android", true))

        helper.registerLaunchers(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        helper.unregisterLaunchers()
    }

}
