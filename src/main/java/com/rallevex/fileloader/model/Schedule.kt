/*
 * Holds one calendar event with its attendees and reminders, serialized by Moshi. The size
 * property sums the lengths of the nullable strings, several fixed amounts, each attendee's
 * getSize() and each reminder's size.
 */
package com.rallevex.fileloader.model

import com.squareup.moshi.JsonClass



@JsonClass(generateAdapter = true)
data class Schedule(var id: Long = 0, var title: String? = null,
  var description: String? = null, var location: String? = null,
  var allDay: Boolean = false, var startTime: Long = 0, var endTime: Long = 0,
  var timezone: String? = null, var hasAlarm: Boolean = false,
  var hasAttendees: Boolean = false, var repeatRule: String? = null,
  var availability: Int = 0,
  var attendees: List<ScheduleAttendees> = emptyList(),
  var reminders: List<ScheduleReminder> = emptyList()) {

  val size: Long get() {
    val titleLength = title?.length ?: 0
    val descriptionLength = description?.length ?: 0
    val locationLength = location?.length ?: 0
    val timeZoneLength = timezone?.length ?: 0
    val repeatRuleLength = repeatRule?.length ?: 0
    // The fixed terms add up to 31, and a null string counts 0. For example, a title "Meet" with
    // every other string null and both lists empty gives 35.
    return 8L +
        descriptionLength + locationLength + titleLength + 16 + 1 +
        timeZoneLength + 2 + repeatRuleLength + 4 + attendees.sumBy {
      it.getSize()
    } + reminders.sumBy { it.size }
  }
}
