/*
 * Tracks progress for one transfer item. The @Transient selection fields are kept out of JSON, and
 * status defaults to the TRANSFERING ordinal.
 */
package com.rallevex.copydata.transfer.model

import com.squareup.moshi.JsonClass
import model.TaskStatus

@JsonClass(generateAdapter = true)
data class TransferMetaItem(
        var id: Int,
        var transferedCount: Int,
        val allCount: Int,
        var size: Long,
        @Transient
        var selectedIds: List<Long> = listOf(),
        @Transient
        var allSelected: Boolean = false,
        var status: Int = TaskStatus.TRANSFERING.ordinal,
)
