// Stand-in for Umeng's analytics (com.umeng.umsdk:common). The served artifact's old bytecode
// fails verification on the Robolectric host, so events and page views go to the device log here.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    private const val TAG = "MobclickAgent"

    @JvmStatic
    fun onEventObject(context: Context, eventId: String, map: Map<String, Any>) {
        Log.i(TAG, "event $eventId $map")
    }

    @JvmStatic
    fun onPageStart(page: String) {
        Log.i(TAG, "page start $page")
    }

    @JvmStatic
    fun onPageEnd(page: String) {
        Log.i(TAG, "page end $page")
    }

    @JvmStatic
    fun onResume(context: Context) {
        Log.i(TAG, "resume ${context.javaClass.simpleName}")
    }

    @JvmStatic
    fun onPause(context: Context) {
        Log.i(TAG, "pause ${context.javaClass.simpleName}")
    }
}
