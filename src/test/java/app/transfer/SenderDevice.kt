/*
 * Seeds the Robolectric application as a sending phone by registering three TableProvider
 * instances under the contacts, calendar and media authorities, then writing every row through the
 * ordinary ContentResolver, so loaders read the data as they would on a device. All the work
 * happens in init, in this order: the media permissions are granted, the two contacts, the event
 * and its reminder are added, the two media rows get their bytes, and the package is installed
 * last. The public byte arrays, apk file and appId let a test compare what a receiver wrote
 * against the originals.
 */
package app.transfer

import android.Manifest
import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.MediaStore
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: the Robolectric device filled as a sending phone: two contacts, a calendar event
 * with a reminder, a photo, a video and an installed app, in TableProviders.
 */
class SenderDevice(private val context: Application) {
    private val resolver = context.contentResolver
    /**
     * Each provider is its own instance with its own in-memory database. The fields are public so
     * tests can count rows with TableProvider.count without going through the resolver.
     */
    val contacts: TableProvider = Robolectric.setupContentProvider(TableProvider::class.java, ContactsContract.AUTHORITY)
    val calendar: TableProvider = Robolectric.setupContentProvider(TableProvider::class.java, CalendarContract.AUTHORITY)
    val media: TableProvider = Robolectric.setupContentProvider(TableProvider::class.java, MediaStore.AUTHORITY)
    /**
     * Element i is i cut to a byte, so the pattern repeats every 256 bytes (photo[300] is 44). A
     * dropped or reordered chunk therefore changes the array that assertArrayEquals checks.
     */
    val photo = ByteArray(3000) { it.toByte() }
    /**
     * Element i is 7·i cut to a byte (video[40] is 24). At 70,000 bytes it is far larger than the
     * photo.
     */
    val video = ByteArray(70_000) { (it * 7).toByte() }
    /**
     * Written into the cache directory as the object is built. Its 5000-byte length becomes the
     * app item's size in the test meta.
     */
    val apk = File(context.cacheDir, "game.apk").apply { writeBytes(ByteArray(5000) { 1 }) }
    val app = PackageInfo().apply {
        packageName = "com.example.game"
        lastUpdateTime = 1000
        applicationInfo = ApplicationInfo().apply { packageName = "com.example.game"; sourceDir = apk.path }
    }
    /**
     * Recomputed on every read as lastUpdateTime plus the package name's Int hash, widened to
     * Long. The test meta lists this value as the one selected app id.
     */
    val appId get() = app.lastUpdateTime + app.packageName.hashCode()

    init {
        // Granted on the shadow application, so permission checks made through this context see
        // both media read permissions as held.
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        contact("Ann", "12345")
        contact("Bob", "67890")
        // The returned Uri ends in the new row id; parseId takes it for the reminder's EVENT_ID.
        // `!!` fails construction if no Uri comes back.
        val event = resolver.insert(CalendarContract.Events.CONTENT_URI, values(
            CalendarContract.Events.TITLE to "Meet", CalendarContract.Events.DTSTART to 1000L, CalendarContract.Events.DTEND to 5000L,
            CalendarContract.Events.EVENT_TIMEZONE to "UTC", CalendarContract.Events.HAS_ALARM to 1, CalendarContract.Events.ALL_DAY to 0))!!
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, values(
            CalendarContract.Reminders.EVENT_ID to ContentUris.parseId(event), CalendarContract.Reminders.MINUTES to 15L, CalendarContract.Reminders.METHOD to 1))
        mediaItem(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", "image/jpeg", photo)
        mediaItem(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v.mp4", "video/mp4", video)
        shadowOf(context.packageManager).installPackage(app)
    }

    /**
     * Only String, Int and Long values are put; any other type is dropped without error. Ints and
     * Longs land in INTEGER columns, because TableProvider.insert types a new column by whether
     * its first value is a Number.
     */
    private fun values(vararg pairs: Pair<String, Any>) = ContentValues().apply {
        pairs.forEach { (key, value) ->
            when (value) {
                is String -> put(key, value)
                is Int -> put(key, value)
                is Long -> put(key, value)
            }
        }
    }

    /**
     * Inserts an empty raw contact and hangs a name row and a mobile phone row off its id in Data.
     * TableProvider copies raw_contact_id into contact_id for data rows, so each raw contact also
     * serves as its own contact.
     */
    private fun contact(name: String, phone: String) {
        val raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues())!!)
        resolver.insert(ContactsContract.Data.CONTENT_URI, values(ContactsContract.Data.RAW_CONTACT_ID to raw,
            ContactsContract.Data.MIMETYPE to StructuredName.CONTENT_ITEM_TYPE, ContactsContract.Data.DATA1 to name))
        resolver.insert(ContactsContract.Data.CONTENT_URI, values(ContactsContract.Data.RAW_CONTACT_ID to raw,
            ContactsContract.Data.MIMETYPE to Phone.CONTENT_ITEM_TYPE, ContactsContract.Data.DATA1 to phone, ContactsContract.Data.DATA2 to Phone.TYPE_MOBILE))
    }

    /**
     * Both items share the DCIM/ path and the same bucket id and name, and both carry a DURATION.
     * SIZE is the array length: 3000 for the photo and 70000 for the video.
     */
    private fun mediaItem(collection: Uri, name: String, mime: String, bytes: ByteArray) {
        val uri = resolver.insert(collection, values(MediaStore.MediaColumns.DISPLAY_NAME to name,
            MediaStore.MediaColumns.MIME_TYPE to mime, MediaStore.MediaColumns.SIZE to bytes.size.toLong(),
            MediaStore.MediaColumns.RELATIVE_PATH to "DCIM/", MediaStore.MediaColumns.BUCKET_ID to 77L,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME to "Camera", MediaStore.Video.Media.DURATION to 2000L))!!
        // TableProvider.openFile maps this Uri to a per-row file, and the default write mode
        // creates that file. `use` closes the stream, so every byte is on disk before any test
        // reads it.
        resolver.openOutputStream(uri)!!.use { it.write(bytes) }
    }
}
