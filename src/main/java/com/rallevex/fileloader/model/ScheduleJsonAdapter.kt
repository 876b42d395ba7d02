/*
 * Converts Schedule to and from a JSON object with fourteen keys. Scalar fields go to Moshi long,
 * string, boolean and int adapters, and the attendees and reminders arrays go to list adapters
 * built with Types.newParameterizedType for their element types. fromJson records present keys in
 * a 14-bit mask. A complete object goes straight to the primary constructor, and a partial one
 * goes through the reflective defaults constructor cached in constructorRef. toJson writes every
 * key in the same order as the options list.
 */
package com.rallevex.fileloader.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ScheduleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Schedule>() {
  /**
   * A key's position in this list is the result selectName gives for it in fromJson and also its
   * bit in mask0; for example, availability is index 11 and clears bit 2048.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description",
      "location", "allDay", "startTime", "endTime", "timezone", "hasAlarm", "hasAttendees",
      "repeatRule", "availability", "attendees", "reminders")

  /**
   * Serves id, startTime and endTime; a JSON null for any of them throws, because their Kotlin
   * types are non-null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Serves title, description, location, timezone and repeatRule, all of which accept an explicit
   * JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Serves allDay, hasAlarm and hasAttendees, each rejecting null in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "allDay")

  /**
   * Serves only availability.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "availability")

  /**
   * Elements are decoded by whatever adapter the Moshi instance supplies for ScheduleAttendees; an
   * empty array becomes an empty list.
   */
  private val listOfScheduleAttendeesAdapter: JsonAdapter<List<ScheduleAttendees>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ScheduleAttendees::class.java), emptySet(), "attendees")

  /**
   * Follows the same rules for reminders: a null throws, and an empty array gives an empty list.
   */
  private val listOfScheduleReminderAdapter: JsonAdapter<List<ScheduleReminder>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ScheduleReminder::class.java), emptySet(), "reminders")

  /**
   * Filled on the first object that lacks any key and reused after that; the volatile write lets
   * other threads see the cached constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Schedule>? = null

  /**
   * 30 is 21 characters of prefix, 8 of class name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Schedule").append(')') }

  override fun fromJson(reader: JsonReader): Schedule {
    // These starting values are placeholders. They reach the constructor only while their mask bit
    // is still set, and then the defaults constructor replaces them.
    var id: Long? = 0L
    var title: String? = null
    var description: String? = null
    var location: String? = null
    var allDay: Boolean? = false
    var startTime: Long? = 0L
    var endTime: Long? = 0L
    var timezone: String? = null
    var hasAlarm: Boolean? = false
    var hasAttendees: Boolean? = false
    var repeatRule: String? = null
    var availability: Int? = 0
    var attendees: List<ScheduleAttendees>? = null
    var reminders: List<ScheduleReminder>? = null
    // Starts with all 32 bits set; keys clear only the low 14.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for a key not in options, and that name and value are skipped so
      // unknown fields are tolerated.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key overwrites the earlier value, and clearing its already cleared bit
          // changes nothing.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          location = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          allDay = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allDay",
              "allDay", reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "startTime", reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
              "endTime", reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          timezone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          hasAlarm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasAlarm",
              "hasAlarm", reader)
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          hasAttendees = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "hasAttendees", "hasAttendees", reader)
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          repeatRule = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1024.inv()
        }
        11 -> {
          availability = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availability",
              "availability", reader)
          mask0 = mask0 and 2048.inv()
        }
        12 -> {
          // Omitting the key is handled through the mask, but an explicit null throws.
          attendees = listOfScheduleAttendeesAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("attendees", "attendees", reader)
          mask0 = mask0 and 4096.inv()
        }
        13 -> {
          reminders = listOfScheduleReminderAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("reminders", "reminders", reader)
          mask0 = mask0 and 8192.inv()
        }
      }
    }
    reader.endObject()
    // Clearing bits 1 through 8192 gives -1 & ~16383 = 0xffffc000. In this branch every non-null
    // local was assigned through an elvis throw, so the !! calls cannot fail. For example, an
    // object with only id and title leaves mask0 at 0xfffffffc, so the other twelve properties,
    // including both lists, come from declared defaults.
    if (mask0 == 0xffffc000.toInt()) {
      // Every property was present, invoke the constructor directly
      return Schedule(
          id!!,
          title,
          description,
          location,
          allDay!!,
          startTime!!,
          endTime!!,
          timezone,
          hasAlarm!!,
          hasAttendees!!,
          repeatRule,
          availability!!,
          attendees!!,
          reminders!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Schedule> = this.constructorRef ?:
          Schedule::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared order; p14 carries the mask and p15 passes null for the
      // marker.
      return localConstructor.newInstance(
          /* p0 = */ id,
          /* p1 = */ title,
          /* p2 = */ description,
          /* p3 = */ location,
          /* p4 = */ allDay,
          /* p5 = */ startTime,
          /* p6 = */ endTime,
          /* p7 = */ timezone,
          /* p8 = */ hasAlarm,
          /* p9 = */ hasAttendees,
          /* p10 = */ repeatRule,
          /* p11 = */ availability,
          /* p12 = */ attendees,
          /* p13 = */ reminders,
          /* p14 = */ mask0,
          /* p15 = */ null
      )
    }
  }

  /**
   * A null Schedule is rejected rather than written; otherwise every property is written under the
   * key that fromJson expects.
   */
  override fun toJson(writer: JsonWriter, value: Schedule?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value.location)
    writer.name("allDay")
    booleanAdapter.toJson(writer, value.allDay)
    writer.name("startTime")
    longAdapter.toJson(writer, value.startTime)
    writer.name("endTime")
    longAdapter.toJson(writer, value.endTime)
    writer.name("timezone")
    nullableStringAdapter.toJson(writer, value.timezone)
    writer.name("hasAlarm")
    booleanAdapter.toJson(writer, value.hasAlarm)
    writer.name("hasAttendees")
    booleanAdapter.toJson(writer, value.hasAttendees)
    writer.name("repeatRule")
    nullableStringAdapter.toJson(writer, value.repeatRule)
    writer.name("availability")
    intAdapter.toJson(writer, value.availability)
    writer.name("attendees")
    // Each element is written by the element adapter that Moshi supplied when the list adapter was
    // built.
    listOfScheduleAttendeesAdapter.toJson(writer, value.attendees)
    writer.name("reminders")
    listOfScheduleReminderAdapter.toJson(writer, value.reminders)
    writer.endObject()
  }
}
