/*
 * Holds one transfer row. The read-only properties are aliases of constructor fields: type is id,
 * iconRes is icon, statusTextRes is title, and completedCount is transferedCount.
 */
package model

import app.support.DiffItem

/** A category row of the transfer screen; id is the category, icon and title its resources. */
data class AppTransferItem(
    val id: Int,
    val icon: Int,
    val title: Int,
    var transferedCount: Int,
    val allCount: Int,
    val size: Long,
    var status: TaskStatus,
) : DiffItem {
    /**
     * Declared in the body, so transferredSize and isRetryable are left out of equals and copy();
     * both start at 0 and false.
     */
    var transferredSize: Long = 0
    var isRetryable = false
    val isRecoverable: Boolean get() = isRetryable
    val type: Int get() = id
    val iconRes: Int get() = icon
    val statusTextRes: Int get() = title
    val totalCount: Int get() = allCount
    val completedCount: Int get() = transferedCount
}
