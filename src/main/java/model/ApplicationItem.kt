/*
 * Holds one installed-app row, and isChecked reads and writes isSelected.
 */
package model

import app.support.DiffItem

data class ApplicationItem(
    val id: Long,
    val name: String,
    val packageName: String,
    val size: Long,
    var isSelected: Boolean,
) : DiffItem {
    var isChecked: Boolean by this::isSelected
}
