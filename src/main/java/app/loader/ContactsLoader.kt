/*
 * Queries every contact data row, ordered by contact id, and folds the rows into one Contact per
 * id, kept in first-seen order. Name, nickname, note, website and organization rows set single
 * fields, so a later row of the same kind overwrites an earlier one. Phone, address, email, event
 * and relation rows append typed entries through TYPED_ROWS. Every public function reloads through
 * load and then counts, emits or filters the result.
 */
package app.loader

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.provider.ContactsContract.Data
import com.rallevex.fileloader.model.Contact
import com.rallevex.fileloader.model.Typedproperty
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Reads the phone's contacts from their data rows, one Contact per contact id. */
class ContactsLoader {

    companion object {
        /**
         * Row kinds kept in a Contact's lists; each row holds its text in DATA1 and its type in
         * DATA2. RecordInserter writes them back the same way.
         */
        val TYPED_ROWS: Map<String, (Contact) -> MutableList<Typedproperty>> = mapOf(
            Phone.CONTENT_ITEM_TYPE to Contact::phones,
            StructuredPostal.CONTENT_ITEM_TYPE to Contact::addresses,
            Email.CONTENT_ITEM_TYPE to Contact::emails,
            Event.CONTENT_ITEM_TYPE to Contact::events,
            Relation.CONTENT_ITEM_TYPE to Contact::relations,
        )

        /**
         * The column order matters: load reads the contact id, the mime type, DATA1, DATA2 and
         * DATA4 by the indexes 0 to 4.
         */
        private val PROJECTION = arrayOf(Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA4)
    }

    /** Count and total size of the contacts; -1 without the permission. */
    fun countContacts(context: Context): Pair<Int, Long> = try {
        // Pairs the count with the summed Contact sizes; three contacts of 200, 150 and 90 give 3
        // to 440.
        load(context).let { list -> list.size to list.sumOf { it.size } }
    } catch (e: SecurityException) {
        -1 to 0L
    }

    /**
     * Emits the full list once, read when the flow is collected.
     */
    fun observeContacts(context: Context): Flow<List<Contact>> = flow { emit(load(context)) }

    /** Listed contacts, or, when excluded, the contacts that are not listed. */
    fun filterContacts(context: Context, ids: List<Long>, excluded: Boolean): Flow<Contact> = flow {
        // With excluded false the listed ids are kept, and with true they are dropped; ids [2]
        // over contacts 1, 2 and 3 yields 2, or 1 and 3.
        load(context).filter { (it.id in ids) != excluded }.forEach { emit(it) }
    }

    private fun load(context: Context): List<Contact> {
        val contacts = LinkedHashMap<Long, Contact>()
        // A null cursor yields an empty list.
        context.contentResolver.query(Data.CONTENT_URI, PROJECTION, null, null, "${Data.CONTACT_ID} asc")?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                // getOrPut runs before the null check, so a contact whose rows all lack DATA1
                // still appears, holding only its id.
                val contact = contacts.getOrPut(id) { Contact(id) }
                val text = c.getString(2) ?: continue
                when (val mime = c.getString(1)) {
                    StructuredName.CONTENT_ITEM_TYPE -> contact.name = text
                    Nickname.CONTENT_ITEM_TYPE -> contact.nickName = text
                    Note.CONTENT_ITEM_TYPE -> contact.note = text
                    Website.CONTENT_ITEM_TYPE -> contact.website = text
                    Organization.CONTENT_ITEM_TYPE -> {
                        contact.company = text
                        // DATA4 is the organization's title column, stored here as the job.
                        contact.job = c.getString(4)
                    }
                    else -> TYPED_ROWS[mime]?.invoke(contact)?.add(Typedproperty(c.getInt(3), text))
                }
            }
        }
        return contacts.values.toList()
    }
}
