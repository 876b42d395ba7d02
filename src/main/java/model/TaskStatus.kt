/*
 * Ordinals follow the declared order, 0, 1, 2, so reordering entries changes how stored statuses
 * are read.
 */
package model

/** State of one category of a transfer; TransferMetaItem.status holds its ordinal. */
enum class TaskStatus {
    TRANSFERING,
    FAILED,
    SUCCESS,
}
