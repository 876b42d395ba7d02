/*
 * Reads and writes TransferMetaItem as a JSON object with the keys id, transferedCount, allCount,
 * size and status. fromJson gathers each key into a local and throws on a JSON null or a missing
 * required key. It then builds the item through the primary constructor when status was present.
 * Otherwise it uses the Kotlin default-arguments constructor, found by reflection and cached in
 * constructorRef. Selection fields never appear in JSON, so a read item always has an empty
 * selectedIds and allSelected false.
 */
package com.rallevex.copydata.transfer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransferMetaItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransferMetaItem>() {
    /**
     * selectName returns the position of the matched name, so the when branches in fromJson depend
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "transferedCount",
        "allCount", "size", "status")

    /**
     * Shared by id, transferedCount, allCount and status.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "size")

    /**
     * Cached default-arguments constructor; if two threads race on first use, each may resolve it
     * and either result is stored.
     */
    @Volatile
    private var constructorRef: Constructor<TransferMetaItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TransferMetaItem)"

    override fun fromJson(reader: JsonReader): TransferMetaItem {
        var id: Int? = null
        var transferedCount: Int? = null
        var allCount: Int? = null
        var size: Long? = null
        // Placeholder only: when status is absent, its bit stays set in mask0 and the
        // default-arguments constructor substitutes TaskStatus.TRANSFERING.ordinal for this 0.
        var status: Int = 0
        // Holds one bit per constructor parameter in declaration order, and a set bit asks for
        // that parameter's default. Starting at -1 marks every defaultable parameter as defaulted.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> transferedCount = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("transferedCount",
                            "transferedCount", reader)
                2 -> allCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allCount",
                    "allCount", reader)
                3 -> size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size",
                    "size", reader)
                4 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                    // Clears bit 6 because status is the seventh parameter; -1 and 0x40.inv()
                    // gives 0xFFFFFFBF.
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON containing status 2 leaves mask0 at 0x40.inv(), so this branch runs;
        // without status, mask0 stays -1 and control falls through to reflection.
        if (mask0 == 0x40.inv()) {
            // Status was provided; the primary constructor supplies the transient defaults
            return TransferMetaItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                transferedCount = transferedCount ?: throw Util.missingProperty("transferedCount",
                    "transferedCount", reader),
                allCount = allCount ?: throw Util.missingProperty("allCount", "allCount", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                status = status)
        }
        // Reflectively resolve the synthetic constructor accepting defaulting parameters
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
        	TransferMetaItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                		Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                		List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                		Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // Arguments follow declaration order. The null and false for selectedIds and allSelected
        // are ignored because their bits stay set, and the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            transferedCount ?: throw Util.missingProperty("transferedCount", "transferedCount",
                reader),
            allCount ?: throw Util.missingProperty("allCount", "allCount", reader),
            size ?: throw Util.missingProperty("size", "size", reader),
            null,
            false,
            status,
            mask0,
            null
        )
    }

    /**
     * Writes only the five persisted keys, so selectedIds and allSelected do not survive a
     * write-then-read round trip.
     */
    override fun toJson(writer: JsonWriter, value_: TransferMetaItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("transferedCount")
        intAdapter.toJson(writer, value_.transferedCount)
        writer.name("allCount")
        intAdapter.toJson(writer, value_.allCount)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
