/*
 * Both defaults compare whole rows, so an edited row counts as a different item rather than as a
 * changed one.
 */
package app.support

/** A list row that the list adapters diff; rows are data classes, so equality decides both. */
interface DiffItem {
    fun itemsTheSame(oldItem: DiffItem, newItem: DiffItem): Boolean = oldItem == newItem

    fun contentsTheSame(oldItem: DiffItem, newItem: DiffItem): Boolean = oldItem == newItem
}
