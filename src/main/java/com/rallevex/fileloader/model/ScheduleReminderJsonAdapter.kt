/*
 * Maps ScheduleReminder to a JSON object with minutes as a Long and type as an Int. fromJson marks
 * each key it finds in a two-bit mask. When both keys appear it builds the reminder directly;
 * otherwise it uses the reflective defaults constructor cached in constructorRef, so a missing key
 * takes the class default of 0. toJson writes both keys in order and rejects a null reminder.
 */
package com.rallevex.fileloader.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScheduleReminderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScheduleReminder>() {
  /**
   * Index 0 (minutes) maps to mask bit 1, and index 1 (type) to bit 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("minutes", "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "minutes")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<ScheduleReminder>? = null

  /**
   * 38 is 21 characters of prefix, 16 of class name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ScheduleReminder").append(')') }

  override fun fromJson(reader: JsonReader): ScheduleReminder {
    var minutes: Long? = 0L
    var type: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null throws, unlike an omitted key, which falls back to the default.
          minutes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minutes", "minutes",
              reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 2.inv()
        }
      }
    }
    reader.endObject()
    // Clearing both bits gives -1 & ~3 = 0xfffffffc. With only minutes present, mask0 is
    // 0xfffffffe, and type gets its declared default 0.
    if (mask0 == 0xfffffffc.toInt()) {
      // Every property was present, invoke the constructor directly
      return ScheduleReminder(
          minutes!!,
          type!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ScheduleReminder> = this.constructorRef ?:
          ScheduleReminder::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask comes after the two properties and before the null marker, matching the
      // getDeclaredConstructor lookup above.
      return localConstructor.newInstance(
          /* p0 = */ minutes,
          /* p1 = */ type,
          /* p2 = */ mask0,
          /* p3 = */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ScheduleReminder?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minutes")
    longAdapter.toJson(writer, value.minutes)
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
