/*
 * Reads and writes ScheduleAttendees as a JSON object with the keys name, email, relation, type
 * and status. A Moshi string adapter handles the two nullable text fields, and an Int adapter
 * handles the three numeric ones. fromJson records in a bitmask which keys appeared. When all five
 * are present it calls the primary constructor; otherwise it passes the mask to the defaults
 * constructor, which is found once by reflection and cached in constructorRef. toJson writes all
 * five keys in one fixed order.
 */
package com.rallevex.fileloader.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScheduleAttendeesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScheduleAttendees>() {
  /**
   * The position of each key sets the index that selectName returns, so the when branches and the
   * mask bits (index 0 to bit 1, index 4 to bit 16) must follow this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "email", "relation",
      "type", "status")

  /**
   * Shared by name and email; a JSON null gives null here rather than an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Used for relation, type and status, whose Kotlin types reject null, so fromJson turns a null
   * result into an exception.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "relation")

  /**
   * Looked up lazily on the first partial object; if two threads race, each finds an equivalent
   * constructor and the last write wins.
   */
  @Volatile
  private var constructorRef: Constructor<ScheduleAttendees>? = null

  /**
   * 39 is the exact length: 21 characters of prefix, 17 of class name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ScheduleAttendees").append(')') }

  override fun fromJson(reader: JsonReader): ScheduleAttendees {
    var name: String? = null
    var email: String? = null
    // Zero is only a placeholder: when the key is missing its mask bit stays set, and the defaults
    // constructor ignores this value.
    var relation: Int? = 0
    var type: Int? = 0
    var status: Int? = 0
    // All bits start set and each key read clears its own bit, so a bit still set means that
    // property was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are discarded, so extra fields do not fail the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          relation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("relation",
              "relation", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
          mask0 = mask0 and 16.inv()
        }
      }
    }
    reader.endObject()
    // Clearing five bits gives -1 & ~31 = 0xffffffe0. If only name and relation arrive, mask0 is
    // 0xfffffffa, so email, type and status take the class's declared defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      // Every property was present, invoke the constructor directly
      return ScheduleAttendees(
          name,
          email,
          relation!!,
          type!!,
          status!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ScheduleAttendees> =
          this.constructorRef ?:
          ScheduleAttendees::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Arguments follow the constructor order, with mask0 in the slot just before the trailing
      // null marker.
      return localConstructor.newInstance(
          /* p0 = */ name,
          /* p1 = */ email,
          /* p2 = */ relation,
          /* p3 = */ type,
          /* p4 = */ status,
          /* p5 = */ mask0,
          /* p6 = */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ScheduleAttendees?) {
    // A null value is rejected here instead of being written as JSON null; wrapping the adapter
    // with nullSafe() permits it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("relation")
    intAdapter.toJson(writer, value.relation)
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
