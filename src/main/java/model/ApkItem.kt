/*
 * Holds one APK row. isInstalled and hasApp() both read installed, which is mutable so the row can
 * be updated in place after an install check.
 */
package model

import android.content.pm.ApplicationInfo
import app.support.DiffItem

/** A received APK file and whether its package is installed. */
data class ApkItem(
    val name: String,
    val packageName: String,
    val applicationInfo: ApplicationInfo,
    val path: String,
    var installed: Boolean,
) : DiffItem {
    val isInstalled: Boolean get() = installed

    fun hasApp(): Boolean = installed
}
