/*
 * Runs a full send and receive over loopback sockets inside one Robolectric process.
 * seedSenderDevice builds a SenderDevice and asks the loaders for counts and sizes, then publishes
 * a meta that both ends read through TransferMetaRepository. transfer() connects the sockets,
 * starts the receiving session with its callbacks, starts the sender's server and client work, and
 * returns the sender's and receiver's completion flags. Received rows land in the same providers
 * as the seeded ones, so a full transfer shows up as doubled counts and a failed one as unchanged
 * counts. tearDown resets the shared singletons between tests.
 */
package app.transfer

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.MediaStore
import app.loader.CalendarEventLoader
import app.loader.ContactsLoader
import app.loader.MediaLoader
import com.rallevex.copydata.transfer.model.TransferMeta
import com.rallevex.copydata.transfer.model.TransferMetaItem
import java.io.File
import java.net.Socket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import o5.RecordInserter
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import transfer.protocol.TransferType

/**
 * Sender (TransferManager2 over TransferManager and MessageClient) and receiver (TransferSession2
 * over TransferSession and RecordInserter) on this machine's loopback. Both sides share one
 * Robolectric device, so the data the receiver writes lands beside what the sender read.
 */
@RunWith(RobolectricTestRunner::class)
class TransferEngineTest {
    private val context = RuntimeEnvironment.getApplication()
    private val resolver = context.contentResolver
    /**
     * A process-wide instance, which is why tearDown resets it after every test.
     */
    private val manager = TransferManager2.getInstance(context)
    /**
     * Sender and receiver coroutines run here. The scope is cancelled after each test.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private lateinit var device: SenderDevice
    private lateinit var senderMeta: TransferMeta
    private val session = TransferSession()

    @Before
    fun seedSenderDevice() {
        device = SenderDevice(context)
        // Counts and sizes come from the loaders themselves, so the meta matches exactly what the
        // sender will find.
        val (contactCount, contactSize) = ContactsLoader().countContacts(context)
        val (eventCount, eventSize) = CalendarEventLoader().getEventStats(context)
        val (photoCount, photoSize) = MediaLoader().countTotals(context, false)
        val (videoCount, videoSize) = MediaLoader().countTotals(context, true)
        val items = listOf(
            TransferMetaItem(TransferType.CONTACTS.value, 0, contactCount, contactSize, allSelected = true),
            TransferMetaItem(TransferType.CALENDAR.value, 0, eventCount, eventSize, allSelected = true),
            TransferMetaItem(TransferType.IMAGE.value, 0, photoCount, photoSize, allSelected = true),
            TransferMetaItem(TransferType.VIDEO.value, 0, videoCount, videoSize, allSelected = true),
            TransferMetaItem(TransferType.APP.value, 0, 1, device.apk.length(), selectedIds = listOf(device.appId)),
        )
        // The meta's total is the sum of the item sizes.
        senderMeta = TransferMeta(items.sumOf { it.size }, items)
        TransferMetaRepository.meta = senderMeta
    }

    @After
    fun tearDown() {
        manager.reset()
        session.close()
        scope.cancel()
        // Cleared so a following test's setup publishes its own meta.
        TransferMetaRepository.meta = null
    }

    /** Connects the two ends as the scan and hotspot screens do, then starts both sides. */
    private fun transfer(
        permission: () -> Boolean = { true },
        beforeSending: () -> Unit = {},
    ): Pair<Boolean, Boolean> {
        // The loopback address serves both ends, since both read the same LookupTable.
        LookupTable.reset()
        LookupTable.key = "127.0.0.1"
        // Runs off the test thread so the sender can connect in the meantime. Its result is
        // checked only after the sender's connect succeeds.
        val accepted = CompletableFuture.supplyAsync { session.isReady() }
        // Both ends share LookupTable here: let the receiver bind before the sender probes.
        Thread.sleep(200)
        assertTrue(runBlocking { manager.connectSockets(Socket(), Socket()) && manager.awaitMessageConnect() })
        assertTrue(accepted.get(10, SECONDS))

        val received = CompletableFuture<Boolean>()
        // The RecordInserter is started before the session that feeds it.
        TransferSession2(scope, session, RecordInserter(context).also { it.start() }).start {
            checkHasPermission { permission() }
            // The receiving phone's store is this device's too: give the sender its own meta back.
            meta { TransferMetaRepository.meta = senderMeta }
            // The receiver's result arrives through this callback, on whichever thread the session
            // calls it.
            receiveCompleted { received.complete(it) }
        }
        manager.startServer(context, scope)
        val sent = CompletableFuture<Boolean>()
        // setFinish reports the sender's outcome; each end has its own future, so the two flags
        // are independent.
        manager.listenResponse { setFinish { done -> sent.complete(done) } }
        // Runs after both ends are set up but before any data is sent; the cancel test releases
        // the manager here.
        beforeSending()
        manager.startClientWork()
        // Each side gets up to 20 s; a TimeoutException fails the test.
        return sent.get(20, SECONDS) to received.get(20, SECONDS)
    }

    /** Holds the receiver until the sender has written every byte, so both read their own meta. */
    private fun afterAllSent(): Boolean {
        // Polls the sender's progress every 20 ms until it reaches 100 or 10 s pass. It then
        // returns true in either case, so as a permission check it only delays the answer.
        val deadline = System.currentTimeMillis() + 10_000
        while (manager.progress().first < 100 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return true
    }

    /**
     * The seeded media rows never set is_pending, so their NULL fails the "= 0" test and only a
     * row whose is_pending was written as 0 can match. The first such row's bytes must equal the
     * original.
     */
    private fun receivedBytes(collection: Uri, original: ByteArray): ByteArray? =
        resolver.query(collection, arrayOf(MediaStore.MediaColumns._ID), "${MediaStore.MediaColumns.IS_PENDING} = 0", null, null)!!.use {
            assertTrue(it.moveToFirst())
            resolver.openInputStream(ContentUris.withAppendedId(collection, it.getLong(0)))!!.use { s -> s.readBytes() }
        }.also { assertArrayEquals(original, it) }

    @Test
    fun everyItemReachesTheReceiversProvidersAndFiles() {
        // The receiver's permission check waits for the sender to finish sending.
        assertEquals(true to true, transfer(permission = ::afterAllSent))

        val names = ContactsLoader().observeContactsBlocking().map { it.name to it.phones.single().content }
        // The two seeded contacts followed by the two received copies, in the same order.
        assertEquals(listOf("Ann" to "12345", "Bob" to "67890", "Ann" to "12345", "Bob" to "67890"), names)
        // The seeded event plus its received copy.
        assertEquals(2, CalendarEventLoader().getEventStats(context).first)
        assertEquals(2, device.calendar.count("reminders", "minutes = 15"))
        assertEquals(2, device.media.count("images"))
        assertEquals(2, device.media.count("video"))
        receivedBytes(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, device.photo)
        receivedBytes(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, device.video)
        // The apk is expected under Download/Apk in the app's external files, named after its
        // package.
        val received = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Apk/com.example.game.apk")
        assertArrayEquals(device.apk.readBytes(), received.readBytes())
        // No contact's details go to the system log.
        assertTrue(ShadowLog.getLogs().none { "12345" in it.msg })
    }

    @Test
    fun aVideoThatCannotBeOpenedIsSkipped() {
        // A second video row whose bytes are missing.
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            // This row has no bytes file, and opening it for reading does not create one.
            put(MediaStore.MediaColumns.DISPLAY_NAME, "gone.mp4"); put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            put(MediaStore.MediaColumns.SIZE, 10L); put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/")
            put(MediaStore.MediaColumns.BUCKET_ID, 77L); put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera")
            put(MediaStore.Video.Media.DURATION, 2000L)
        })
        assertEquals(true to true, transfer(permission = ::afterAllSent))
        // Both flags stay true, and the only pending-free video is the one with real bytes.
        receivedBytes(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, device.video)
    }

    /**
     * Keeps the last list the flow emitted and returns once collection ends.
     */
    private fun ContactsLoader.observeContactsBlocking() = runBlocking {
        var list = emptyList<com.rallevex.fileloader.model.Contact>()
        observeContacts(context).collect { list = it }
        list
    }

    @Test
    fun cancelEndsBothSidesWithNothingWritten() {
        // The manager is released before client work starts, so both ends report false.
        assertEquals(false to false, transfer(beforeSending = { manager.releaseManager() }))
        // Still only the two seeded contacts.
        assertEquals(2, ContactsLoader().countContacts(context).first)
        assertEquals(1, device.media.count("images"))
    }

    @Test
    fun refusedMetaAbortsBothSides() {
        // Refusing the permission check ends both sides with false.
        assertEquals(false to false, transfer(permission = { false }))
        assertEquals(2, ContactsLoader().countContacts(context).first)
    }

    @Test
    fun aFailedItemIsNeverFinishedSilently() {
        // The receiver's very first contact insert throws.
        device.contacts.failNextInsert = true
        assertEquals(false to false, transfer(permission = ::afterAllSent))
        // Nothing after the failed first contact was written.
        assertEquals(2, ContactsLoader().countContacts(context).first)
        // Only the seeded photo: no media was written after the failure.
        assertEquals(1, device.media.count("images"))
    }
}
