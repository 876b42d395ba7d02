package com.rallevex.fileloader.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Contact(
    val id: Long = 0,
    var name: String? = null,
    var nickName: String? = null,
    var note: String? = null,
    var company: String? = null,
    var job: String? = null,
    var website: String? = null,
    val phones: MutableList<Typedproperty> = mutableListOf(),
    val addresses: MutableList<Typedproperty> = mutableListOf(),
    val emails: MutableList<Typedproperty> = mutableListOf(),
    val events: MutableList<Typedproperty> = mutableListOf(),
    val relations: MutableList<Typedproperty> = mutableListOf()
) {
    /**
     * A rough size: each text field's length, plus 8 for the contact and 4 per list entry. Null
     * fields add 0. Example: name "Ann" with one phone "12345" gives 3+8+5+4 = 20.
     */
    val size: Long
        get() = ((name?.length ?: 0)+8L + (nickName?.length ?: 0)
            + (note?.length ?: 0)
            + (company?.length ?: 0)
            + (job?.length ?: 0)
            + (website?.length ?: 0)
            + (phones.sumOf { it.content.length+4 })
            + (addresses.sumOf { it.content.length+4 })
            + (emails.sumOf { it.content.length+4 })
            + (events.sumOf { it.content.length+4 })
            + (relations.sumOf { it.content.length+4 }))
}
