package com.rallevex.fileloader.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class ContactJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Contact>() {
    /**
     * selectName returns these indices, and they match the when branches and the mask bits one to
     * one.
     */
    private val options =
        JsonReader.Options.of("id", "name", "nickName", "note", "company", "job", "website", "phones", "addresses",
                "emails", "events", "relations")

    /**
     * Unlike Application, id is part of the JSON here.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    private val mutableListOfTypedpropertyAdapter:
            JsonAdapter<MutableList<Typedproperty>> = moshi.adapter<MutableList<Typedproperty>>(Types.newParameterizedType(MutableList::class.java,
            Typedproperty::class.java), emptySet(), "phones")

    @Volatile
    private var constructorRef: Constructor<Contact>? = null

    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Contact").append(')') }

    override fun fromJson(reader: JsonReader): Contact {
        // id starts at 0, which is the default when the key is absent, so it can be passed
        // straight to either constructor.
        var id: Long = 0
        var name: String? = null
        var nickName: String? = null
        var note: String? = null
        var company: String? = null
        var job: String? = null
        var website: String? = null
        var phones: MutableList<Typedproperty>? = null
        var addresses: MutableList<Typedproperty>? = null
        var emails: MutableList<Typedproperty>? = null
        var events: MutableList<Typedproperty>? = null
        var relations: MutableList<Typedproperty>? = null

        // Bit n stands for constructor parameter n: id=0, the six strings=1..6, the five
        // lists=7..11. A bit left set means that parameter takes its default.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped so that extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // id is a primitive, so a JSON null is rejected instead of becoming 0.
                    id = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)

                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    // String fields accept an explicit JSON null and still count as present.
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    nickName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    note = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    company = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    job = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    website = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    // A list key given as null fails. Only an absent key gets the default empty
                    // list.
                    phones = mutableListOfTypedpropertyAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("phones", "phones", reader)

                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    addresses = mutableListOfTypedpropertyAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("addresses", "addresses", reader)

                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    emails = mutableListOfTypedpropertyAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("emails", "emails", reader)

                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    events = mutableListOfTypedpropertyAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("events", "events", reader)

                    mask = mask and 0xfffffbff.toInt()
                }

                11 -> {
                    relations = mutableListOfTypedpropertyAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("relations", "relations", reader)

                    mask = mask and 0xfffff7ff.toInt()
                }
            }
        }

        reader.endObject()
        // 0xfffff000 means all 12 low bits were cleared, so every key was present and the lists
        // are non-null. This makes the casts below hold.
        return if (mask == 0xfffff000.toInt()) {
            @Suppress("UNCHECKED_CAST")
            Contact(
                id = id,
                name = name,
                nickName = nickName,
                note = note,
                company = company,
                job = job,
                website = website,
                phones = phones as MutableList<Typedproperty>,
                addresses = addresses as MutableList<Typedproperty>,
                emails = emails as MutableList<Typedproperty>,
                events = events as MutableList<Typedproperty>,
                relations = relations as MutableList<Typedproperty>
            )
        } else {
            // Some key was missing, so the synthetic default-argument constructor is looked up
            // reflectively once and cached in constructorRef.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Contact> = constructorRef ?: Contact::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        MutableList::class.java, MutableList::class.java, MutableList::class.java,
                        MutableList::class.java, MutableList::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Null lists are passed only when their bits are still set, and the constructor then
            // replaces them with fresh empty lists. The trailing null fills the marker parameter.
            localConstructor.newInstance(
                id,
                name,
                nickName,
                note,
                company,
                job,
                website,
                phones,
                addresses,
                emails,
                events,
                relations,
                mask,
                null
            )
        }
    }

    /**
     * Every field is written, and null strings are written as JSON null. Reading the output back
     * therefore takes the all-present fast path.
     */
    override fun toJson(writer: JsonWriter, value_: Contact?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("nickName")
        nullableStringAdapter.toJson(writer, value_.nickName)
        writer.name("note")
        nullableStringAdapter.toJson(writer, value_.note)
        writer.name("company")
        nullableStringAdapter.toJson(writer, value_.company)
        writer.name("job")
        nullableStringAdapter.toJson(writer, value_.job)
        writer.name("website")
        nullableStringAdapter.toJson(writer, value_.website)
        writer.name("phones")
        mutableListOfTypedpropertyAdapter.toJson(writer, value_.phones)
        writer.name("addresses")
        mutableListOfTypedpropertyAdapter.toJson(writer, value_.addresses)
        writer.name("emails")
        mutableListOfTypedpropertyAdapter.toJson(writer, value_.emails)
        writer.name("events")
        mutableListOfTypedpropertyAdapter.toJson(writer, value_.events)
        writer.name("relations")
        mutableListOfTypedpropertyAdapter.toJson(writer, value_.relations)
        writer.endObject()
    }
}
