/*
 * Reports page start and end, and context resume and pause, to MobclickAgent. It does this only
 * for classes whose simple name is a key in pageNames, and all other classes are ignored. The
 * first resumed activity also supplies the shared application reference.
 */
package app.util

import com.umeng.analytics.MobclickAgent
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import com.rallevex.copydata.ui.activity.main.MainActivity
import com.rallevex.copydata.ui.activity.setting.SettingActivity

/**
 * 页面追踪
 */
@SuppressLint("StaticFieldLeak")
object ActivityTracker {

    /**
     * This is set by onActivityResume. Reading it before any activity has resumed throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    /**
     * 页面名称Map
     */
    val pageNames = mapOf(
        MainActivity::class.java.simpleName to "首页",
        SettingActivity::class.java.simpleName to "设置页"
    )

    /**
     * 页面结束时候
     */
    fun onActivityPause(activity: Activity) {
        val pageTag = activity.javaClass.simpleName
        // The map is only used as a filter, and the name reported is the class's simple name, not
        // the label.
        pageNames[pageTag]?.let { MobclickAgent.onPageEnd(pageTag) }
    }

    /**
     * 页面显示时候
     */
    fun onActivityResume(activity: Activity) {
        if (!::application.isInitialized) {
            application = activity.application
        }
        val pageTag = activity.javaClass.simpleName
        pageNames[pageTag]?.let { MobclickAgent.onPageStart(pageTag) }
    }

    /**
     * Context显示时候
     */
    fun onContextResume(context: Context) {
        val pageTag = context.javaClass.simpleName
        pageNames[pageTag]?.let { MobclickAgent.onResume(context) }
    }

    /**
     * Context结束时候
     */
    fun onContextPause(context: Context) {
        val pageTag = context.javaClass.simpleName
        pageNames[pageTag]?.let { MobclickAgent.onPause(context) }
    }
}
