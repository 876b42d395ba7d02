/*
 * Holds a contact row or a letter-header row. isTag and isDisabled are true only when id is -1,
 * and isChecked delegates to isSelected.
 */
package model

import app.support.DiffItem

/** A contact row, or, with id -1, the header row of a letter (header holds the letter). */
data class ContactItem(
    val id: Long,
    val header: String = "",
    val name: String? = null,
    val phone: String = "",
    val size: Long = 0,
    var isSelected: Boolean = false,
) : DiffItem {
    val isTag: Boolean get() = id == -1L
    val isDisabled: Boolean get() = isTag
    val title: String get() = header
    var isChecked: Boolean by this::isSelected
}
