/*
 * Holds one category row of the select screen, and most getters are aliases of constructor fields.
 * isEnabled and isSelected are body fields, so equals and copy() ignore them.
 */
package model

import app.support.DiffItem

/**
 * A category of the select screen (id: 1 contacts, 4 apps, 5 photos, 6 videos, 7 calendar): count
 * items of totalSize bytes, of which selectState items and size bytes are selected. An item
 * that is not enabled can't be read yet for want of its permissions.
 */
data class MediaFile(
    val id: Int,
    val icon: Int,
    val name: Int,
    var selectState: Int,
    var size: Long,
    var totalSize: Long,
    var count: Int,
    val isFinished: Boolean = false,
    val permission: Array<String>? = null,
) : DiffItem {
    var isEnabled = true
    /**
     * Computed once, at construction, from selectState: 0 gives false and any other count gives
     * true. Later changes to selectState do not update it.
     */
    var isSelected = selectState != 0

    val iconRes: Int get() = icon
    val statusTextRes: Int get() = name
    val state: Int get() = id
    val total: Int get() = count
    val progress: Int get() = selectState
    /**
     * True exactly when isEnabled is false, the same test as isLoadable().
     */
    val isEditing: Boolean get() = !isEnabled

    fun getPermissions(): Array<String>? = permission

    /** Readable but not loaded yet: its permissions were granted after the list was built. */
    fun isLoadable(): Boolean = !isEnabled
}
