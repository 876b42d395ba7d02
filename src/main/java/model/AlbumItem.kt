/*
 * Holds one album row for a diffable list. totalCount and num both read itemCount.
 */
package model

import app.support.DiffItem

/** A photo or video album: its cover, item count, and how many of its items are selected. */
data class AlbumItem(
    val id: Long,
    val title: String,
    val icon: String,
    val itemCount: Int,
    var selectedCount: Int,
    var position: Int,
    val size: Long,
    var selected: Boolean,
) : DiffItem {
    var selectedSize: Long = 0
    val totalCount: Int get() = itemCount
    val num: Int get() = itemCount
    val isSelected: Boolean get() = selected
    /**
     * Delegates to selected, so setting isChecked also changes isSelected and the data class
     * equality, because selected is a constructor property.
     */
    var isChecked: Boolean by this::selected

    /** 0 when no item of the album is selected. */
    fun getCheckState(): Int = selectedCount
}
