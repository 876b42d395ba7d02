/*
 * Sends custom events to MobclickAgent.
 */
package app.util

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * 多版本事件日志
 */
object EventLogger {
    fun logEvent(context: Context, eventId: String, param: String) {
        // The same param is recorded under two keys: the event id and the event id with a suffix.
        MobclickAgent.onEventObject(context, eventId, mapOf(eventId to param, "${eventId}yingyongbao" to param))
    }

    fun logEventMap(context: Context, eventId: String, map: Map<String, String>) {
        MobclickAgent.onEventObject(context, eventId, map)
    }
}
