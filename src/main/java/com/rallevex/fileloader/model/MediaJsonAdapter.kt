/*
 * Converts Media to and from JSON objects that hold only name, type, size, duration and mime.
 * Writing emits these five fields in a fixed order. Reading collects values by name and clears a
 * bit in a mask for each field it finds. When all five fields are found, it calls the primary
 * constructor directly. Otherwise it goes through a cached reflective defaults constructor, so
 * that absent fields take their declared defaults.
 */
package com.rallevex.fileloader.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MediaJsonAdapter(moshi: Moshi) : JsonAdapter<Media>() {
  /**
   * The cached constructor is looked up on first use. Volatile makes a lookup done on one thread
   * visible to the others, and if two threads race, each just stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Media>? = null

  /**
   * The order here fixes the indexes 0 to 4 that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "type", "size", "duration", "mime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "type")

  /**
   * This one adapter serves both size and duration.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "size")

  override fun toJson(writer: JsonWriter, value_: Media?) {
    // A null Media is rejected here; to allow null, the adapter must be wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("size")
    longAdapter.toJson(writer, value_.size)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("mime")
    stringAdapter.toJson(writer, value_.mime)
    writer.endObject()
  }

  override fun toString(): String {
    return StringBuilder(27)
        .append("GeneratedJsonAdapter(").append("Media").append(')')
        .toString()
  }

  override fun fromJson(reader: JsonReader): Media {
    var name: String? = null
    // These start at the declared defaults, while name and mime start null. The fast path only
    // reads them after all five fields were found.
    var type: Int? = 0
    var size: Long? = 0L
    var duration: Long? = 0L
    var mime: String? = null
    reader.beginObject()
    // Default mask for the constructor: a cleared bit marks a property read from JSON
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is skipped together with its value, so extra JSON fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default; only an
          // absent key gets the default.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
              "name", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        1 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        2 -> {
          size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        3 -> {
          duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        4 -> {
          mime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mime", "mime",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffa1 is -1 with bits 1, 2, 3, 4 and 6 cleared, which means every field was read. If
    // only name and type appear, the mask is 0xfffffff9 and reading takes the reflective path.
    if (mask0 == 0xffffffa1.toInt()) {
      // Call fast-path primary constructor.
      return Media(name = name as String, type = type!!, size = size!!, duration =
          duration!!, mime = mime as String)
    }
    // Reflectively invoke constructor call, either the cached one or a new one
    val localConstructor: Constructor<Media> = this.constructorRef ?:
        Media::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        String::class.java, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    // The 0L and the nulls for id, uri and relativePath are placeholders. Their mask bits (0, 5,
    // 7) are always set, so the constructor uses their defaults. The last null is the marker
    // argument.
    return localConstructor.newInstance(0L, name, type, size, duration, null, mime
    , null, mask0, null)
  }
}
