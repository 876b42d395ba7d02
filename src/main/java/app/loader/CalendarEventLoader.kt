/*
 * Reads calendar events from the calendar content provider into Schedule objects. Both public
 * methods query all events ordered by _id and pass each row to readSchedule. readSchedule fills
 * the event fields, runs separate per-event queries for reminders and attendees when the row's
 * flags say they exist, and then resolves the time zone. Columns are looked up by position in the
 * projection arrays, so those arrays and the readers must stay aligned.
 */
package app.loader

import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract
import com.rallevex.fileloader.model.Schedule
import com.rallevex.fileloader.model.ScheduleAttendees
import com.rallevex.fileloader.model.ScheduleReminder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CalendarEventLoader {

    companion object {
        /**
         * Code reads these columns by index: 0 is _id, 7 to 9 are the time zone fallbacks, 10 is
         * the alarm flag, 11 is the attendee flag, 12 is the repeat rule and 13 is availability.
         * Reordering or inserting entries changes which field each index reads.
         */
        private val EVENT_PROJECTION = arrayOf(
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.EVENT_TIMEZONE,
            CalendarContract.Events.EVENT_END_TIMEZONE,
            CalendarContract.Events.CALENDAR_TIME_ZONE,
            CalendarContract.Events.HAS_ALARM,
            CalendarContract.Events.HAS_ATTENDEE_DATA,
            CalendarContract.Events.RRULE,
            CalendarContract.Events.AVAILABILITY,
        )

        /**
         * readAttendees reads these columns by index 0 to 4, in this order.
         */
        private val ATTENDEE_PROJECTION = arrayOf(
            CalendarContract.Attendees.ATTENDEE_NAME,
            CalendarContract.Attendees.ATTENDEE_EMAIL,
            CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
            CalendarContract.Attendees.ATTENDEE_TYPE,
            CalendarContract.Attendees.ATTENDEE_STATUS,
        )

        /**
         * readReminder reads index 0 as minutes and index 1 as method.
         */
        private val REMINDER_PROJECTION = arrayOf(
            CalendarContract.Reminders.MINUTES,
            CalendarContract.Reminders.METHOD,
        )

        private val CALENDAR_PROJECTION = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.ACCOUNT_TYPE,
        )
    }

    /**
     * Returns the event count and the sum of each Schedule's size. A null cursor gives 0 to 0. A
     * SecurityException, which the provider throws when calendar access is not granted, gives -1
     * to 0, so callers can tell it apart from an empty calendar. Each row runs readSchedule, so
     * reminder and attendee queries run here as well.
     */
    fun getEventStats(context: Context): Pair<Int, Long> {
        return try {
            val cursor =
                context.contentResolver.query(
                    CalendarContract.Events.CONTENT_URI,
                    EVENT_PROJECTION, null, null, "_id asc"
                )



            cursor?.use {
                var totalSize = 0L
                while (cursor.moveToNext()) {
                    totalSize += readSchedule(context, cursor).size
                }
                // cursor.count is the total row count, which matches the number of rows just
                // iterated.
                cursor.count to totalSize
            } ?: (0 to 0L)
        } catch (e: SecurityException) {
            -1 to 0L
        }

    }

    /**
     * A null cursor ends the flow without emitting anything. The event's _id is compared against
     * ids.
     */
    fun getFilteredEventsFlow(
        context: Context,
        ids: List<Long>,
        excluded: Boolean,
    ): Flow<Schedule> = flow {
        val cursor =
            context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                EVENT_PROJECTION, null, null, "_id asc"
            ) ?: return@flow
        cursor.use {


            // With ids [3] and excluded false, only event 3 is emitted. With excluded true, every
            // event except 3 is emitted.
            while (cursor.moveToNext()) {
                // Listed events, or, when excluded, events that are not listed
                if (
                    (ids.contains(cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[0])))
                            && !excluded)
                    || (!ids.contains(cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[0])))
                            && excluded)
                ) {
                    emit(readSchedule(context, cursor))
                }
            }
        }
    }

    private fun readAttendees(cursor: Cursor): ScheduleAttendees {
        val attendee = ScheduleAttendees()
        attendee.name = cursor.getString(cursor.getColumnIndex(ATTENDEE_PROJECTION[0]))
        attendee.email = cursor.getString(cursor.getColumnIndex(ATTENDEE_PROJECTION[1]))
        attendee.relation = cursor.getInt(cursor.getColumnIndex(ATTENDEE_PROJECTION[2]))
        attendee.type = cursor.getInt(cursor.getColumnIndex(ATTENDEE_PROJECTION[3]))
        attendee.status = cursor.getInt(cursor.getColumnIndex(ATTENDEE_PROJECTION[4]))
        return attendee
    }

    /**
     * Loads all attendees of one event. event.attendees is set only when the cursor is non-null,
     * so a null cursor leaves the field as it was. An empty result sets an empty list.
     */
    private fun loadAttendees(context: Context, scheduleId: Long, event: Schedule) {
        val cursor = context.contentResolver.query(
            CalendarContract.Attendees.CONTENT_URI, ATTENDEE_PROJECTION,
            "${CalendarContract.Attendees.EVENT_ID}=?", arrayOf("$scheduleId"),
            null
        )
        val attendees = arrayListOf<ScheduleAttendees>()
        cursor?.use {
            while (cursor.moveToNext()) {
                attendees.add(readAttendees(cursor))
            }
            event.attendees = attendees
        }
    }

    private fun readReminder(cursor: Cursor): ScheduleReminder {
        val reminder = ScheduleReminder()
        reminder.minutes = cursor.getLong(cursor.getColumnIndex(REMINDER_PROJECTION[0]))
        reminder.type = cursor.getInt(cursor.getColumnIndex(REMINDER_PROJECTION[1]))
        return reminder
    }

    /**
     * Same pattern as loadAttendees. A null cursor leaves event.reminders untouched, and an empty
     * result sets an empty list.
     */
    private fun loadReminders(context: Context, scheduleId: Long, event: Schedule) {
        val cursor = context.contentResolver.query(
            CalendarContract.Reminders.CONTENT_URI, REMINDER_PROJECTION,
            "${CalendarContract.Reminders.EVENT_ID}=?",
            arrayOf("$scheduleId"), null
        )
        val reminders = arrayListOf<ScheduleReminder>()
        cursor?.use {
            while (cursor.moveToNext()) {
                reminders.add(readReminder(cursor))

            }
            event.reminders = reminders
        }

    }

    /**
     * Reads the cursor's current row. The caller owns the cursor and its position. The nested
     * queries open their own cursors, so the current row is not moved.
     */
    private fun readSchedule(context: Context, cursor: Cursor): Schedule {

        val event = Schedule()
        event.id = cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[0]))
        event.title = cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[1]))
        event.description = cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[2]))
        event.location = cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[3]))
        // Integer flags map to true for any non-zero value.
        event.allDay = cursor.getInt(cursor.getColumnIndex(EVENT_PROJECTION[4])) != 0
        event.startTime = cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[5]))
        event.endTime = cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[6]))
        event.hasAlarm = cursor.getInt(cursor.getColumnIndex(EVENT_PROJECTION[10])) != 0
        event.hasAttendees = cursor.getInt(cursor.getColumnIndex(EVENT_PROJECTION[11])) != 0
        event.availability = cursor.getInt(cursor.getColumnIndex(EVENT_PROJECTION[13]))

        event.repeatRule = cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[12]))

        // The reminder query runs only when HAS_ALARM is non-zero. An event with the flag at 0
        // keeps whatever reminders the Schedule holds by default.
        if (event.hasAlarm) {
            loadReminders(context, cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[0])), event)
        }

        if (event.hasAttendees) {
            loadAttendees(context, cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[0])), event)
        }

        // Runs last and only sets timezone, so it does not depend on the nested queries.
        applyTimezone(cursor, event)
        return event
    }

    /**
     * Takes the first non-null value of the event time zone, the end time zone, and the calendar
     * time zone. For example, null, then null, then a calendar zone gives the calendar zone. If
     * all three are null, timezone becomes null.
     */
    private fun applyTimezone(cursor: Cursor, schedule: Schedule) {
        val tz = cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[7]))
            ?: cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[8]))
            ?: cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[9]))
        schedule.timezone = tz
    }
}
