/*
 * Opens the system app-details screen for this package, runs an optional callback on success, and
 * shows a toast on failure. The fragment version forwards to the context version.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.rallevex.copydata.R

/**
 * 打开应用程序详情页
 */
fun Context.openAppSettings(callback: (() -> Unit)? = null) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // The context may not be an activity, and starting an activity from a non-activity context
    // needs a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    val uri: Uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    try {
        startActivity(intent)
        // The callback runs only if startActivity did not throw.
        callback?.invoke()
    } catch (t: Throwable) {
        ToastUtils.showShort(StringUtils.getString(R.string.open_failed_error))
    }
}

/**
 * 打开应用程序详情页
 */
fun Fragment.openAppSettings(callback: (() -> Unit)? = null) {
    // If the fragment is detached, its context is null, so nothing opens and the callback never
    // runs.
    context?.openAppSettings(callback)
}
