/*
 * Backs each provider instance with its own in-memory SQLite database, created in onCreate, so
 * data lasts only as long as the instance. Every call turns the Uri into a table name, adds any
 * missing columns through columns(), and then runs the matching SQLite operation. Row ids go back
 * to callers appended to the Uri, and query, update, delete and openFile read them off the Uri
 * again. Media bytes sit in a cache subdirectory named by the instance's hashCode, so providers in
 * one process never share files.
 */
package app.transfer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/**
 * Test helper: a content provider over one SQLite database, standing in for the device's
 * contacts, calendar and media providers. The table is the first path segment (the second for
 * media: external/images/media), a numeric last segment is a row id, and columns are added as
 * they are first written or read. A media row's bytes live in a file of its own.
 */
class TableProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    /**
     * Lazy because context is null until the provider is attached. The directory is created on the
     * first openFile.
     */
    private val files by lazy { File(context!!.cacheDir, "provider-${hashCode()}").apply { mkdirs() } }

    override fun onCreate(): Boolean {
        // A null path gives an in-memory database.
        db = SQLiteDatabase.create(null)
        return true
    }

    /**
     * For .../external/images/media/5 the segments are [external, images, media, 5], giving
     * "images". For the contacts .../raw_contacts Uri the table is "raw_contacts".
     */
    private fun table(uri: Uri) = uri.pathSegments.let { if (uri.authority == "media") it[1] else it[0] }

    /**
     * Null when the last segment is not a number, as for a collection Uri.
     */
    private fun rowId(uri: Uri) = uri.lastPathSegment?.toLongOrNull()

    /** Columns first seen holding a number, or compared in a selection, are INTEGER; others TEXT. */
    private fun columns(table: String, names: Collection<String>, numeric: (String) -> Boolean = { false }) {
        // Every table gets an autoincrement _id before any other column, so ids of deleted rows
        // are not handed out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS $table (_id INTEGER PRIMARY KEY AUTOINCREMENT)")
        val have = db.rawQuery("PRAGMA table_info($table)", null).use { c -> buildSet { while (c.moveToNext()) add(c.getString(1)) } }
        // The type is fixed when a column is first added. An INTEGER column lets SQLite compare a
        // bound string argument such as "15" equal to a stored 15.
        names.filter { it !in have }.forEach { db.execSQL("ALTER TABLE $table ADD COLUMN $it " + if (numeric(it)) "INTEGER" else "TEXT") }
    }

    /** Set to make the next insert throw, as a failing provider would. */
    var failNextInsert = false

    /**
     * The failure flag is cleared before the throw, so exactly one insert fails per setting.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        if (failNextInsert) {
            failNextInsert = false
            throw IllegalStateException("insert refused")
        }
        val table = table(uri)
        // Copied so that adding contact_id leaves the caller's ContentValues untouched.
        val row = ContentValues(values ?: ContentValues())
        if (table == "data" && !row.containsKey("contact_id")) row.put("contact_id", row.getAsLong("raw_contact_id"))
        columns(table, row.keySet()) { row.get(it) is Number }
        val id = db.insertOrThrow(table, "_id", row)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val table = table(uri)
        // Takes the word in front of each comparison operator: "is_pending = 0 AND size >= ?"
        // yields is_pending and size. These columns are created as INTEGER so the WHERE clause
        // never names an unknown column.
        val named = Regex("(\\w+)\\s*(?:[<>!]?=|[<>])").findAll(selection ?: "").map { it.groupValues[1] }
        columns(table, named.toList()) { true }
        // Projected columns that are still missing are added as TEXT, so they read back as null
        // instead of raising an SQL error.
        columns(table, projection?.toList() ?: emptyList())
        // An id in the Uri narrows the selection. For .../media/3 with "a = 1" the clause becomes
        // "_id = 3 AND (a = 1)"; with no id the selection is used as given.
        val where = rowId(uri)?.let { "_id = $it" + (selection?.let { s -> " AND ($s)" } ?: "") } ?: selection
        return db.query(table, projection, where, args, null, null, sort)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        // Selection and args are ignored: only the row named by the Uri's id is updated. values
        // must be non-null.
        columns(table(uri), values!!.keySet()) { values.get(it) is Number }
        return db.update(table(uri), values, "_id = ?", arrayOf("${rowId(uri)}"))
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
        db.delete(table(uri), "_id = ?", arrayOf("${rowId(uri)}"))

    override fun getType(uri: Uri): String? = null

    /**
     * Names the file table-id, for example "images-1". The mode string is turned into
     * ParcelFileDescriptor flags.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(files, "${table(uri)}-${rowId(uri)}"), ParcelFileDescriptor.parseMode(mode))

    /**
     * The where text is pasted into the SQL as is, for example count("reminders", "minutes = 15").
     */
    fun count(table: String, where: String? = null): Int =
        db.rawQuery("SELECT COUNT(*) FROM $table" + (where?.let { " WHERE $it" } ?: ""), null).use { it.moveToFirst(); it.getInt(0) }
}
