/*
 * Holds one photo or video row. path returns the uri string, and isChecked writes selected.
 */
package model

import app.support.DiffItem

/** A photo or video of the album shown, by its content uri. */
data class MediaItem(val id: Long, val uri: String, val size: Long, var selected: Boolean) : DiffItem {
    val path: String get() = uri
    val isSelected: Boolean get() = selected
    var isChecked: Boolean by this::selected
}
