/*
 * Holds one event attendee, serialized by Moshi. getSize adds 12 to the name and email lengths, so
 * an attendee with only the name "Ann" counts 15.
 */
package com.rallevex.fileloader.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleAttendees(var name: String? = null,
  var email: String? = null, var relation: Int = 0, var type: Int = 0,
  var status: Int = 0) {

  fun getSize(): Int {
    val nameLength = name?.length ?: 0
    val emailLength = email?.length ?: 0
    return nameLength + emailLength + 12
  }
}
