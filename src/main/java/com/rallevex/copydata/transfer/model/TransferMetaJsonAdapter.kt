/*
 * Reads and writes TransferMeta as a JSON object with the keys size, items and lastTransferedSize.
 * List elements go through whatever adapter Moshi provides for TransferMetaItem. fromJson requires
 * size and items, throwing on a JSON null or a missing key, and treats lastTransferedSize as
 * optional. When lastTransferedSize is present, the primary constructor is called directly.
 * Otherwise the default-arguments constructor is resolved once by reflection, cached in
 * constructorRef, and given a mask so it supplies the default.
 */
package com.rallevex.copydata.transfer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransferMetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransferMeta>() {
    /**
     * selectName returns the index of the matched name, which the when in fromJson switches on, so
     * this order must match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("size", "items",
        "lastTransferedSize")

    /**
     * Shared by size and lastTransferedSize.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "size")

    /**
     * Uses a parameterized List type so the element type reaches Moshi when reading and writing
     * items.
     */
    private val listOfTransferMetaItemAdapter: JsonAdapter<List<TransferMetaItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TransferMetaItem::class.java),
        emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<TransferMeta>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TransferMeta)"

    override fun fromJson(reader: JsonReader): TransferMeta {
        var size: Long? = null
        var items: List<TransferMetaItem>? = null
        // Stays 0 unless the key is read; if it is absent, the constructor's own default applies
        // instead.
        var lastTransferedSize: Long = 0L
        // All bits set means every defaultable parameter takes its default. Only
        // lastTransferedSize, parameter 2, has one, so 0x4 is the only bit ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
                    reader)
                1 -> items = listOfTransferMetaItemAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("items", "items", reader)
                2 -> {
                    lastTransferedSize = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("lastTransferedSize", "lastTransferedSize",
                        reader)
                    // Example: -1 and 0x4.inv() yields 0xFFFFFFFB, which the check after endObject
                    // treats as the default having been overridden.
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0x4.inv()) {
            // All parameters with defaults are provided, it is safe to use the primary constructor directly
            return TransferMeta(
                size = size ?: throw Util.missingProperty("size", "size", reader),
                items = items ?: throw Util.missingProperty("items", "items", reader),
                lastTransferedSize = lastTransferedSize)
        }
        // Reflectively resolve the synthetic constructor accepting defaulting parameters
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
                TransferMeta::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                List::class.java, Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stored so later calls skip getDeclaredConstructor.
                this.constructorRef = it
            }
        // The mask bit tells the constructor to ignore the passed lastTransferedSize and use its
        // default; the final null fills the marker parameter.
        return localConstructor.newInstance(
            size ?: throw Util.missingProperty("size", "size", reader),
            items ?: throw Util.missingProperty("items", "items", reader),
            lastTransferedSize,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TransferMeta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("items")
        // Each item is written through the element adapter, so only its persisted fields appear.
        listOfTransferMetaItemAdapter.toJson(writer, value_.items)
        writer.name("lastTransferedSize")
        longAdapter.toJson(writer, value_.lastTransferedSize)
        writer.endObject()
    }
}
