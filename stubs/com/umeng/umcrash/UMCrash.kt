// Stand-in for Umeng's crash reporting SDK (com.umeng.umsdk:apm), which no registry here serves.
// It writes the custom log to the device log instead of sending it.
package com.umeng.umcrash

import android.util.Log

object UMCrash {
    @JvmStatic
    fun generateCustomLog(error: Throwable, type: String) {
        Log.e("UMCrash", type, error)
    }
}
