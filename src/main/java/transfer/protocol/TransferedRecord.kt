/*
 * Running tally for a transfer: the bytes sent so far and the ids of items already sent, both
 * changed in place.
 */
package transfer.protocol

data class TransferedRecord(
    var transferedSize: Long = 0,
    val transferedIds: MutableList<Long> = mutableListOf()
)
