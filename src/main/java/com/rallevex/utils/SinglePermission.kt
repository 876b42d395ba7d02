/*
 * Activity result contract that requests one runtime permission through the multiple-permissions
 * request intent and reports whether it was granted, paired with a permission name. A permission
 * that is already granted is answered at once with the input name, without launching anything.
 * parseResult cannot see the input, so its name comes from requestedPermission, which must be set
 * before launching.
 */
package com.rallevex.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.content.ContextCompat

class SinglePermission : ActivityResultContract<String, Pair<Boolean, String>>() {

    var requestedPermission = ""

    override fun createIntent(context: Context, input: String): Intent {
        return Intent(RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
            .putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, arrayOf(input))
    }

    override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Pair<Boolean, String>>? {

        val granted = ContextCompat.checkSelfPermission(
            context,
            input
        ) == PackageManager.PERMISSION_GRANTED

        return if (granted) SynchronousResult(
            Pair(
                true,
                input
            )
        ) else null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, String> {
        if (intent == null || resultCode != Activity.RESULT_OK) return Pair(
            false,
            requestedPermission
        )
        val grantResults = intent.getIntArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS)
        // Only the first grant result is read, matching the one-element array sent in
        // createIntent; an absent or empty array counts as denied.
        val granted = grantResults?.run { isNotEmpty() && get(0) == PackageManager.PERMISSION_GRANTED }
            ?: false

        return Pair(
            granted,
            requestedPermission
        )
    }

}
