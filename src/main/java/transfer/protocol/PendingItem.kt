package transfer.protocol

/** An item sent and not yet acknowledged: its category (TransferType value), its own id and size. */
data class PendingItem(val page: Int, val id: Long, val size: Long)
