/*
 * registerLaunchers must run while the activity is being created, because
 * registerForActivityResult is allowed only before the activity starts. unregisterLaunchers drops
 * the activity, the launcher and any pending callbacks. A request answers at once when everything
 * is already granted; otherwise it stores its Callbacks as pending and launches the system dialog.
 * The result handler takes the pending callbacks, clears them and runs exactly one outcome. Only
 * one request can be pending, so a second request before the first is answered replaces the first
 * one's callbacks.
 */
package app.support

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for runtime permissions through a launcher that registerLaunchers sets up in onCreate, and
 * reports the outcome once: all granted, denied, or denied for good (never ask again).
 */
class PermissionRequester {

    companion object {
        /** What hotspot and Wi-Fi scanning need: nearby devices from Android 13, location before. */
        val nearbyPermission: String
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.NEARBY_WIFI_DEVICES
            else Manifest.permission.ACCESS_FINE_LOCATION

        /**
         * A one-element array, ready to pass straight to requestPermissions.
         */
        val imagePermissions: Array<String>
            get() = arrayOf(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE)

        val videoPermissions: Array<String>
            get() = arrayOf(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO
            else Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** The outcome handlers. */
    class Callbacks {
        var onAllPermissionsGranted: (() -> Unit)? = null
        var onPermissionsDenied: (() -> Unit)? = null
        var onPermissionsNeverAsk: (() -> Unit)? = null

        fun granted(block: () -> Unit) { onAllPermissionsGranted = block }
        fun denied(block: () -> Unit) { onPermissionsDenied = block }
        fun neverAsk(block: () -> Unit) { onPermissionsNeverAsk = block }
    }

    private var activity: ComponentActivity? = null
    private var launcher: ActivityResultLauncher<Array<String>>? = null
    /**
     * The callbacks of the request waiting on the dialog; a result that arrives with none is
     * ignored.
     */
    private var pending: Callbacks? = null

    fun registerLaunchers(activity: ComponentActivity) {
        this.activity = activity
        launcher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            val callbacks = pending ?: return@registerForActivityResult
            pending = null
            // For example, a result of camera granted and location refused leaves only location in
            // refused, so the outcome rests on that permission's rationale flag.
            val refused = results.filterValues { !it }.keys
            when {
                refused.isEmpty() -> callbacks.onAllPermissionsGranted?.invoke()
                // When no refused permission would show a rationale, the refusal is treated as
                // denied for good; without a neverAsk handler, the denied handler runs instead.
                refused.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                    (callbacks.onPermissionsNeverAsk ?: callbacks.onPermissionsDenied)?.invoke()
                else -> callbacks.onPermissionsDenied?.invoke()
            }
        }
    }

    /**
     * Pending callbacks are dropped, so a dialog answered after this reports nothing.
     */
    fun unregisterLaunchers() {
        launcher?.unregister()
        launcher = null
        activity = null
        pending = null
    }

    fun requestPermission(permission: String, block: Callbacks.() -> Unit) =
        request(arrayOf(permission), Callbacks().apply(block))

    fun requestPermissions(activity: ComponentActivity, permissions: Array<String>, block: Callbacks.() -> Unit) =
        request(permissions, Callbacks().apply(block))

    /** Granted permissions answer at once; the rest go to the system dialog. */
    private fun request(permissions: Array<String>, callbacks: Callbacks) {
        // Before registerLaunchers, or after unregisterLaunchers, a request does nothing and no
        // callback runs.
        val host = activity ?: return
        if (permissions.all { ContextCompat.checkSelfPermission(host, it) == PackageManager.PERMISSION_GRANTED }) {
            callbacks.onAllPermissionsGranted?.invoke()
            return
        }
        pending = callbacks
        launcher?.launch(permissions)
    }
}
