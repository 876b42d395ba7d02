/*
 * Holds the current TransferMeta for the whole process: it is null until save, which replaces it;
 * hasMeta and isStored both just test for null, and @Volatile lets a save on one thread be seen on
 * others.
 */
package app.transfer

import com.rallevex.copydata.transfer.model.TransferMeta

/**
 * The meta of the current transfer: the sender's selection, or what the receiver was sent. One
 * store for both sides of the app.
 */
object TransferMetaRepository {
    @Volatile
    var meta: TransferMeta? = null

    fun hasMeta(): Boolean = meta != null

    fun currentMeta(): TransferMeta? = meta

    fun isStored(): Boolean = hasMeta()

    fun save(meta: TransferMeta) {
        this.meta = meta
    }
}
