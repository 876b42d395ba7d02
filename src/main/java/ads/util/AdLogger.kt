/*
 * Every level writes under one fixed tag and is dropped while enabled is false, its starting
 * value, so nothing is logged until setEnabled(true) runs.
 */
package ads.util

import android.util.Log

/** The ad and parameter code's log, off unless the app turns it on (debug builds). */
object AdLogger {
    private const val TAG = "AdLogger"
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * log is an alias for debug.
     */
    fun log(message: String) = debug(message)

    fun debug(message: String) {
        if (enabled) Log.d(TAG, message)
    }

    fun info(message: String) {
        if (enabled) Log.i(TAG, message)
    }

    fun warn(message: String) {
        if (enabled) Log.w(TAG, message)
    }

    fun error(message: String, error: Throwable? = null) {
        if (enabled) Log.e(TAG, message, error)
    }
}
