/*
 * Converts Typedproperty to and from a JSON object with an integer "type" and a string "content"
 * through Moshi. Reading hands each value to an Int or String adapter. It tracks in a bitmask
 * whether content appeared, building the object directly when it did and through a cached
 * reflective constructor when it did not. Writing emits both fields in a fixed order.
 */
package com.rallevex.fileloader.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class TypedpropertyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Typedproperty>() {
    /**
     * The positions here are what selectName returns, so 0 means type and 1 means content;
     * reordering the names breaks the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "content")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "content")

    @Volatile
    private var constructorRef: Constructor<Typedproperty>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Typedproperty").append(')')
    }

    public override fun fromJson(reader: JsonReader): Typedproperty {
        var type: Int? = null
        var content: String? = null
        // All bits are set at the start and bit 1 is cleared once content is read, so -1 means
        // content was absent and -3 means it was present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    content = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("content", "content", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the content bit is tracked, so equality means content was read and non-null, which
        // makes the cast below hold; a missing type throws in either branch.
        if (mask0 == 0xfffffffd.toInt()) {
            return Typedproperty(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                content = content as String)
        } else {
            // This constructor takes the values, the mask and a marker; bit 1 still being set
            // makes it use the default for content, which is passed as null.
            val localConstructor: Constructor<Typedproperty> = this.constructorRef ?:
                    Typedproperty::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            return localConstructor.newInstance(type ?: throw Util.missingProperty("type", "type",
                reader), content, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Typedproperty?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
