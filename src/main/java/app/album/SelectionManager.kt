/*
 * Tracks the ids of selected list items; subclasses supply bulk selection, labels and size
 * refresh, while toggle flips one id and reports the position through the select or deselect
 * callback.
 */
package app.album

import android.content.Context

abstract class SelectionManager(val context: Context) {
    val knownIds: HashSet<Long> = HashSet()
    var selectedIds: HashSet<Long> = HashSet()

    var itemCount = 0

    open fun getSelectedCount(): Int {
        return selectedIds.size
    }

    open fun getSelectedList(): MutableList<Long> {
        return selectedIds.toMutableList()
    }

    open fun getTotalSize() = 0L

    abstract fun refreshSelectedSize()

    open fun toggleSelectAll() = if (isAllSelected()) deselectAll() else selectAll()

    abstract fun selectAll()

    open fun onItemSelected(position: Int) = Unit

    open fun isAllSelected(): Boolean {
        // With itemCount 0 this is false, so toggleSelectAll on an empty list calls selectAll.
        return selectedIds.size == itemCount && itemCount != 0
    }

    abstract fun deselectAll()

    open fun onItemDeselected(position: Int) = Unit

    abstract fun getSelectLabel(): String

    open fun toggle(id: Long, position: Int) {
        // remove returns whether the id was present, so one call both tests and deselects.
        val contained = selectedIds.remove(id)
        if (!contained) {
            selectedIds.add(id)
            onItemSelected(position)
        } else {
            onItemDeselected(position)
        }
    }
}
