/*
 * Holds a transfer's total size, its per-item entries and the size transferred so far.
 */
package com.rallevex.copydata.transfer.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransferMeta(
    val size: Long,
    val items: List<TransferMetaItem>,
    var lastTransferedSize: Long = 0
)
