package com.rallevex.fileloader.model

import java.lang.reflect.Constructor

import u5.f_2
import u5.k_2
import u5.o_2
import u5.r_2

import v5.b

import z5.o0_2

class MediaJsonAdapter(moshi: r_2) : f_2<Media>() {
  /**
   * Volatile so other threads see the cached constructor; two first calls may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<Media>? = null

  private val options: k_2.a_2 = k_2.a_2.a("name",
      "type", "size", "duration", "mime")

  private val stringAdapter: f_2<String> = moshi.f(String::class.java,
      o0_2.d(), "name")

  private val intAdapter: f_2<Int> = moshi.f(Int::class.java, o0_2.d(),
      "type")

  private val longAdapter: f_2<Long> = moshi.f(Long::class.java, o0_2.d(),
      "size")

  override fun toJson(writer: o_2, value_: Media?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.q()
    writer.J("name")
    stringAdapter.toJson(writer, value_.name)
    writer.J("type")
    intAdapter.toJson(writer, value_.type)
    writer.J("size")
    longAdapter.toJson(writer, value_.size)
    writer.J("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.J("mime")
    stringAdapter.toJson(writer, value_.mime)
    writer.I()
  }

  override fun toString(): String {
    return StringBuilder(27)
        .append("GeneratedJsonAdapter(").append("Media").append(')')
        .toString()
  }

  override fun fromJson(reader: k_2): Media {
    var name: String? = null
    var type: Int? = 0
    var size: Long? = 0L
    var duration: Long? = 0L
    var mime: String? = null
    reader.q()
    // Default mask for the constructor: a cleared bit marks a property read from JSON
    var mask0 = -1
    while (reader.I()) {
      // -1 is a name outside options; it changes no field and no bit.
      when (reader.c0(options)) {
        -1 -> {
          reader.e0()
          reader.f0()
        }
        0 -> {
          // A key present with a null value throws instead of keeping the default.
          name = stringAdapter.fromJson(reader) ?: throw b.v("name",
              "name", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        1 -> {
          type = intAdapter.fromJson(reader) ?: throw b.v("type", "type",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        2 -> {
          size = longAdapter.fromJson(reader) ?: throw b.v("size", "size",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        3 -> {
          duration = longAdapter.fromJson(reader) ?: throw b.v("duration",
              "duration", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        4 -> {
          mime = stringAdapter.fromJson(reader) ?: throw b.v("mime", "mime",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.H()
    // All five keys read gives -1 with bits 0x5E cleared, which is 0xffffffa1.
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
        String::class.java, Int::class.javaPrimitiveType, b.c)
        .also { constructorRef = it }
    // A missing key keeps its bit set, so the constructor applies that default. Bits 0, 5 and 7
    // (id, uri, relativePath) always stay set.
    return localConstructor.newInstance(0L, name, type, size, duration, null, mime
    , null, mask0, null)
  }
}
