package com.rallevex.fileloader.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ApplicationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Application>() {
    /**
     * The index of each name here is what selectName returns, so the when branches below depend on
     * this order.
     */
    private val options =
        JsonReader.Options.of("name", "packageName", "size")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "name")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "size")

    /**
     * Volatile so the cached constructor, once found, is seen by other threads. A race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Application>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Application").append(')')
    }

    override fun fromJson(reader: JsonReader): Application {
        var name: String? = null
        var packageName: String? = null
        var size: Long? = 0

        // A set bit tells the default-argument constructor to use that parameter's default. Bits
        // follow the declaration order: id=0, name=1, packageName=2, url=3, size=4.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options, including id and url, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails, even though an absent key falls back to the
                    // default.
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)

                    mask = mask and 0xfffffffd.toInt()
                }

                1 -> {
                    packageName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("packageName", "packageName", reader)

                    mask = mask and 0xfffffffb.toInt()
                }

                2 -> {
                    size = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("size", "size", reader)

                    mask = mask and 0xffffffef.toInt()
                }
            }
        }

        reader.endObject()
        // 0xffffffe9 is -1 with bits 1, 2 and 4 cleared, so all three keys were read. The plain
        // constructor can then run, and id and url keep their defaults.
        return if (mask == 0xffffffe9.toInt()) {
            Application(
                name = name as String,
                packageName = packageName as String,
                size = size!!,
            )
        } else {
            // At least one key was absent, so the synthetic constructor takes the mask and fills
            // the gaps with defaults.
            val localConstructor: Constructor<Application> = constructorRef ?: Application::class.java.getDeclaredConstructor(
                                Long::class.javaPrimitiveType, String::class.java, String::class.java,
                                String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // id and url get placeholders. Their bits are never cleared, so the defaults are used
            // instead.
            localConstructor.newInstance(
                0L,
                name,
                packageName,
                null,
                size,
                mask,
                null
            )
        }
    }

    /**
     * Writes only the three non-transient fields. id and url never reach the JSON.
     */
    override fun toJson(writer: JsonWriter, value_: Application?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("packageName")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.endObject()
    }
}
