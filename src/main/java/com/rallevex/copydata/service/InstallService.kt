/*
 * Accessibility service that watches package-installer windows and logs the direct children of the
 * event's source node whenever such a window appears or its content changes.
 */
package com.rallevex.copydata.service

import android.accessibilityservice.AccessibilityService
import android.util.Log
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

class InstallService : AccessibilityService() {

    private val cache = HashMap<Any, Any>()

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {

        event?.run {
            // Events from a package whose name lacks packageinstaller, or from a null package, are
            // ignored, and so are events without a source node.
            if (packageName?.contains("packageinstaller") != true) return
            val rootNode = source ?: return

            when (eventType) {
                AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED -> {
                    logNodeTree(rootNode)
                }
            }
        }
    }

    override fun onInterrupt() {

    }

    private fun logNodeTree(rootNode: AccessibilityNodeInfo) {
        for (pos in 0 until rootNode.childCount) {
            // Each child is fetched twice, once for its view id and once for its description; a
            // null child logs as null.
            Log.e("tag", "resource ${rootNode.getChild(pos)?.viewIdResourceName}child ${rootNode.getChild(pos)}")
        }
    }
}
