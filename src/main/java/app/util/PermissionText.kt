/*
 * Chooses permission-explanation strings for the permission dialogs. The location text depends on
 * the Android version. getPermissionDescription maps each supported permission to its group's
 * string. Any other permission throws IllegalArgumentException, so callers must pass only the
 * listed permissions.
 */
package app.util

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import com.rallevex.copydata.R

/**
 * 权限描述文本
 */
object PermissionText {

    /**
     * 最新的获取定位的权限提示语
     */
    @get:StringRes
    val locationSettingText: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // This branch is used on API 33 (TIRAMISU) and above.
            R.string.permission_location_settings_text_upside_tiramisu
        } else {
            R.string.permission_location_settings_text_below_tiramisu
        }

    /**
     * 获取权限的提示文本
     */
    fun getPermissionDescription(context: Context, permission: String): String {
        return when (permission) {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS -> context.getString(R.string.perm_desc_contacts)

            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR -> context.getString(R.string.perm_desc_calendar)

            Manifest.permission.CAMERA -> context.getString(R.string.perm_desc_camera)

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO -> context.getString(R.string.perm_desc_storage)

            // The location string is a format that takes the app name as its argument.
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.NEARBY_WIFI_DEVICES -> context.getString(locationSettingText, context.getString(R.string.app_name))

            else -> throw IllegalArgumentException("非法权限参数")
        }
    }
}
