/*
 * Turns received Contact, Schedule, Media and Application records into data on the phone. Contacts
 * go into the contacts provider as one batch. Events go into a calendar that is looked up or
 * created once and then cached in calendarId. Media become MediaStore entries whose URIs stay in
 * pending until complete() or release(). Apps become files named after their package. For media
 * the caller must call insertMedia, write and close the stream, then call complete(uri); release()
 * deletes every entry still pending.
 */
package o5

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.CalendarContract
import android.provider.CalendarContract.Attendees
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.Website
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.provider.MediaStore
import app.loader.ContactsLoader
import com.rallevex.fileloader.model.Application
import com.rallevex.fileloader.model.Contact
import com.rallevex.fileloader.model.Media
import com.rallevex.fileloader.model.Schedule
import java.io.File
import java.io.OutputStream
import java.util.TimeZone

/**
 * Writes what the receiver is sent into the phone: contacts and calendar events through their
 * providers, photos and videos into MediaStore, apps as APK files in the external files
 * Download/Apk folder, where the APK screen lists them.
 */
class RecordInserter(private val context: Context) {

    /**
     * All provider calls in this class go through this one resolver.
     */
    private val resolver = context.contentResolver
    /**
     * The APK folder under the app's external Downloads files folder, which insertApplication
     * writes into.
     */
    private val apkDir = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Apk")
    /**
     * Null until calendarId() first runs. After that the found or created id is reused for the
     * life of this instance, so the calendar provider is queried at most once per successful
     * lookup.
     */
    private var calendarId: Long? = null
    /** Media entries opened and not completed yet; release() removes them. */
    private val pending = mutableSetOf<Uri>()

    /**
     * Creates the APK folder. mkdirs() simply returns false when the folder already exists.
     */
    fun start() {
        apkDir.mkdirs()
    }

    /**
     * Holds the lock on pending so it cannot interleave with insertMedia or complete changing the
     * set. Each delete is wrapped in runCatching, so one failing URI does not stop the others. The
     * set is then cleared, so a second release() does nothing.
     */
    fun release() {
        synchronized(pending) {
            pending.forEach { runCatching { resolver.delete(it, null, null) } }
            pending.clear()
        }
    }

    /**
     * Operation 0 inserts a raw contact with a null account type and name. Every later data row
     * points back to it.
     */
    fun insertContact(contact: Contact) {
        val ops = arrayListOf(
            ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build()
        )
        // Appends one Data insert whose RAW_CONTACT_ID is the id produced by operation 0. Each
        // pair becomes a column value, and a null second value is stored as null.
        fun row(mime: String, vararg values: Pair<String, Any?>) {
            ops += ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mime)
                .apply { values.forEach { withValue(it.first, it.second) } }
                .build()
        }
        // A null field adds no row. A contact with no fields at all is inserted as a bare raw
        // contact.
        contact.name?.let { row(StructuredName.CONTENT_ITEM_TYPE, Data.DATA1 to it) }
        contact.nickName?.let { row(Nickname.CONTENT_ITEM_TYPE, Data.DATA1 to it) }
        contact.note?.let { row(Note.CONTENT_ITEM_TYPE, Data.DATA1 to it) }
        contact.website?.let { row(Website.CONTENT_ITEM_TYPE, Data.DATA1 to it) }
        // Writes one organization row when either field is set: DATA1 holds the company and DATA4
        // the job title, and the missing one is left null.
        if (contact.company != null || contact.job != null) {
            row(Organization.CONTENT_ITEM_TYPE, Data.DATA1 to contact.company, Data.DATA4 to contact.job)
        }
        // For each mime type, the list function yields that contact's entries, and each entry
        // becomes its own row with content in DATA1 and type in DATA2. For example, two phone
        // numbers give two rows.
        ContactsLoader.TYPED_ROWS.forEach { (mime, list) ->
            list(contact).forEach { row(mime, Data.DATA1 to it.content, Data.DATA2 to it.type) }
        }
        // Sends all operations in one applyBatch call, in list order, so back-references to index
        // 0 resolve. Any exception the provider throws reaches the caller.
        resolver.applyBatch(ContactsContract.AUTHORITY, ops)
    }

    /**
     * Inserts the event first, because attendees and reminders need its id. Then it adds one
     * attendee row and one reminder row per list entry.
     */
    fun insertSchedule(schedule: Schedule) {
        val values = ContentValues().apply {
            // The first call may query the provider or create a calendar.
            put(Events.CALENDAR_ID, calendarId())
            put(Events.TITLE, schedule.title)
            put(Events.DESCRIPTION, schedule.description)
            put(Events.EVENT_LOCATION, schedule.location)
            put(Events.ALL_DAY, if (schedule.allDay) 1 else 0)
            put(Events.DTSTART, schedule.startTime)
            // Falls back to the device's default time zone id when the schedule carries none.
            put(Events.EVENT_TIMEZONE, schedule.timezone ?: TimeZone.getDefault().id)
            put(Events.HAS_ALARM, if (schedule.hasAlarm) 1 else 0)
            put(Events.AVAILABILITY, schedule.availability)
            // A repeating event is stored with a duration instead of its end.
            if (schedule.repeatRule == null) {
                put(Events.DTEND, schedule.endTime)
            } else {
                put(Events.RRULE, schedule.repeatRule)
                // The end minus the start, in whole seconds, as an ISO duration. For example, a
                // start of 1000 and an end of 3601000 give "P3600S". Integer division drops any
                // leftover milliseconds.
                put(Events.DURATION, "P${(schedule.endTime - schedule.startTime) / 1000}S")
            }
        }
        // If the provider returns no URI, the method returns without adding attendees or
        // reminders.
        val eventId = ContentUris.parseId(resolver.insert(Events.CONTENT_URI, values) ?: return)
        schedule.attendees.forEach {
            resolver.insert(Attendees.CONTENT_URI, ContentValues().apply {
                put(Attendees.EVENT_ID, eventId)
                put(Attendees.ATTENDEE_NAME, it.name)
                put(Attendees.ATTENDEE_EMAIL, it.email)
                put(Attendees.ATTENDEE_RELATIONSHIP, it.relation)
                put(Attendees.ATTENDEE_TYPE, it.type)
                put(Attendees.ATTENDEE_STATUS, it.status)
            })
        }
        schedule.reminders.forEach {
            resolver.insert(Reminders.CONTENT_URI, ContentValues().apply {
                put(Reminders.EVENT_ID, eventId)
                put(Reminders.MINUTES, it.minutes)
                put(Reminders.METHOD, it.type)
            })
        }
    }

    /** The first calendar that takes events, or a new local one. */
    private fun calendarId(): Long = calendarId ?: run {
        // Selects calendars whose access level is at least contributor, ordered by ascending _ID,
        // and takes the first. A null cursor or an empty result leads to createCalendar(). The
        // result is stored in calendarId by the also block.
        resolver.query(
            Calendars.CONTENT_URI, arrayOf(Calendars._ID),
            "${Calendars.CALENDAR_ACCESS_LEVEL} >= ?", arrayOf("${Calendars.CAL_ACCESS_CONTRIBUTOR}"), "${Calendars._ID} asc"
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: createCalendar()
    }.also { calendarId = it }

    /**
     * Creates a local calendar named after the app's label. The insert URI carries the
     * sync-adapter flag with the account name and type, as the calendar provider requires for
     * creating calendars.
     */
    private fun createCalendar(): Long {
        val name = context.applicationInfo.loadLabel(context.packageManager).toString()
        val uri = Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(Calendars.ACCOUNT_NAME, name)
            .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        // The calendar gets owner access, so the contributor-or-higher query finds it on later
        // lookups. The !! throws if the provider refuses the insert.
        return ContentUris.parseId(resolver.insert(uri, ContentValues().apply {
            put(Calendars.ACCOUNT_NAME, name)
            put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(Calendars.NAME, name)
            put(Calendars.CALENDAR_DISPLAY_NAME, name)
            put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
            put(Calendars.OWNER_ACCOUNT, name)
            put(Calendars.VISIBLE, 1)
            put(Calendars.SYNC_EVENTS, 1)
        })!!)
    }

    /** A new MediaStore entry, pending until complete(), and the stream to write its bytes to. */
    fun insertMedia(media: Media): Pair<Uri?, OutputStream?> {
        // Videos go to the video collection and the Movies folder; everything else goes to images
        // and Pictures.
        val collection = if (media.isVideo()) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val folder = if (media.isVideo()) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, media.name)
            put(MediaStore.MediaColumns.MIME_TYPE, media.mime)
            put(MediaStore.MediaColumns.SIZE, media.size)
            // On Android Q and later, the entry is placed by relative path and marked pending,
            // which hides it until complete() clears the flag. Older versions get an absolute path
            // in the public folder instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            } else {
                @Suppress("DEPRECATION")
                put(MediaStore.MediaColumns.DATA, File(Environment.getExternalStoragePublicDirectory(folder), media.name).path)
            }
        }
        // A failed insert returns a pair of nulls and adds nothing to pending.
        val uri = resolver.insert(collection, values) ?: return null to null
        // The URI is tracked before its stream is opened, so release() still deletes the entry if
        // opening or writing fails.
        synchronized(pending) { pending += uri }
        // The caller owns the stream and must close it before calling complete(uri).
        return uri to resolver.openOutputStream(uri)
    }

    /** Ends a media entry: it is no longer pending and shows in the gallery. */
    fun complete(uri: Uri?) {
        // A null URI, as returned by a failed insertMedia, is ignored.
        uri ?: return
        // Once removed from pending, release() will no longer delete this entry.
        synchronized(pending) { pending -= uri }
        // Before Q there is no pending flag, so nothing needs updating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            resolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
        }
    }

    /**
     * The file is named packageName.apk, so a second copy of the same package overwrites the
     * first. These files are never added to pending, so release() leaves them alone.
     */
    fun insertApplication(app: Application): Pair<Uri?, OutputStream?> {
        // Creates the folder again, so this works even if start() was never called.
        apkDir.mkdirs()
        val file = File(apkDir, "${app.packageName}.apk")
        return Uri.fromFile(file) to file.outputStream()
    }
}
