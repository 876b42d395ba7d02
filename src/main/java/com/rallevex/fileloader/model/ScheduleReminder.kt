package com.rallevex.fileloader.model

import com.squareup.moshi.JsonClass

/**
 * size is always 12 (8 + 4), whatever minutes and type hold.
 */
@JsonClass(generateAdapter = true)
data class ScheduleReminder(
    var minutes: Long = 0,
    var type: Int = 0
 ){
    // Byte size of a Long plus an Int
    val  size: Int
        get() = Long.SIZE_BYTES + Int.SIZE_BYTES
}
