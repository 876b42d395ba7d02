/*
 * Runs the transfer screen on each side against the other side's protocol classes. As receiver, a
 * MessageClient plays the sender and sends the meta, each item and a finish message. As sender,
 * the meta goes through TransferMetaRepository and a TransferSession plays the receiver.
 * TransferManager2 is one shared instance, so setUp resets LookupTable and tearDown resets the
 * manager and clears the meta. The local idle helper steps the main looper while giving background
 * socket threads real time, and fails the test if its condition does not hold within 15 s.
 */
package com.rallevex.copydata.ui.activity.transfer

import android.Manifest
import android.content.Intent
import android.os.Looper
import app.transfer.JsonMapper
import app.transfer.LookupTable
import app.transfer.MessageClient
import app.transfer.SenderDevice
import app.transfer.TransferManager2
import app.transfer.TransferMetaRepository
import app.transfer.TransferSession
import com.rallevex.copydata.R
import com.rallevex.copydata.transfer.model.TransferMeta
import com.rallevex.copydata.transfer.model.TransferMetaItem
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.apk.ApkActivity
import com.rallevex.fileloader.model.Application
import com.rallevex.fileloader.model.Contact
import com.rallevex.fileloader.model.Typedproperty
import java.io.File
import java.net.Socket
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.runBlocking
import model.TaskStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import transfer.protocol.Header
import transfer.protocol.TransferType

/** Each side's transfer screen against the other side's real protocol classes on loopback. */
@RunWith(RobolectricTestRunner::class)
class TransferScreenTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A single shared manager that every test connects through, which is why tearDown resets it.
     */
    private val manager = TransferManager2.getInstance(app)
    private lateinit var device: SenderDevice
    /** A real APK to receive: the app's own resource package. */
    private val apk = File("target/resources.ap_")

    @Before
    fun setUp() {
        device = SenderDevice(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        LookupTable.reset()
        // Both sides meet on this machine through the key set here. The sockets passed to the
        // protocol classes below are created unconnected.
        LookupTable.key = "127.0.0.1"
    }

    @After
    fun tearDown() {
        manager.reset()
        TransferMetaRepository.meta = null
    }

    /**
     * Each pass advances the main looper by 200 ms of virtual time and sleeps 10 ms of real time
     * so socket threads can progress. The default condition is true, so a call without one makes a
     * single pass. The final assert turns a timeout into a test failure.
     */
    private fun idle(until: () -> Boolean = { true }) {
        val deadline = System.currentTimeMillis() + 15_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        } while (!until() && System.currentTimeMillis() < deadline)
        assertTrue(until())
    }

    /** The receiver waits for a sender, which connects its two sockets on this machine. */
    private fun connectSender(): MessageClient {
        // waitForConnection suspends until the sender arrives, so it runs under runBlocking on a
        // pool thread. The sleep lets it start listening first.
        val connected = CompletableFuture.supplyAsync { runBlocking { manager.waitForConnection() } }
        Thread.sleep(200)
        val sender = MessageClient(Socket(), Socket())
        // connect and connectMessage must both succeed, and the receiver side must then report
        // true within 10 s.
        assertTrue(sender.connect() && sender.connectMessage())
        assertTrue(connected.get(10, SECONDS))
        return sender
    }

    /**
     * Holds the latest screen so that a test can recreate it.
     */
    private lateinit var controller: ActivityController<TransferActivity>

    private fun screen(sender: Boolean) = Robolectric.buildActivity(TransferActivity::class.java,
        Intent(app, TransferActivity::class.java).putExtra("sender", sender)).setup().also { controller = it }.get()

    @Test
    fun theReceivingScreenShowsEachRowDoneAndItsAppsCanBeInstalled() {
        val sender = connectSender()

        val activity = screen(sender = false)
        val contact = Contact(1, "Eve", phones = mutableListOf(Typedproperty(2, "555")))
        val game = Application(name = "Game", packageName = "com.example.received", size = apk.length())
        // The meta total is the sum of the two item sizes, one contact and one app.
        val meta = TransferMeta(contact.size + game.size, listOf(
            TransferMetaItem(TransferType.CONTACTS.value, 0, 1, contact.size),
            TransferMetaItem(TransferType.APP.value, 0, 1, game.size)))
        val vm = androidx.lifecycle.ViewModelProvider(activity)[TransferViewModel::class.java]
        sender.sendMessage(Header(type = TransferType.META.value), JsonMapper.metaData2Json(meta))
        idle { vm.transferItemsView.value?.size == 2 }
        val list = androidx.databinding.DataBindingUtil.findBinding<com.rallevex.copydata.databinding.FragmentTransferBinding>(
            activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!.recyclerView
        // The app category is row id 4, and its position is looked up rather than assumed.
        val appAt = vm.transferItemsView.value!!.indexOfFirst { it.id == 4 }
        // Scrolling brings the row into the laid-out range, so its holder exists.
        list.scrollToPosition(appAt)
        idle { list.findViewHolderForAdapterPosition(appAt) != null }
        // Until the apps have arrived, their row offers no button.
        assertEquals(android.view.View.GONE, list.findViewHolderForAdapterPosition(appAt)!!.itemView.findViewById<android.view.View>(R.id.recoverButton).visibility)
        // Messages are numbered 0, 1 and 2 in sending order, and the finish message ends the
        // transfer.
        sender.sendMessage(Header(num = 0, type = TransferType.CONTACTS.value), JsonMapper.contactToJson(contact))
        // The app is sent together with its APK file, matching hasRawData in its header.
        sender.sendFile(Header(num = 1, type = TransferType.APP.value, hasRawData = true), JsonMapper.app2Json(game), apk) {}
        sender.sendMessage(Header(num = 2, type = TransferType.FINISH.value), "")

        idle { vm.finished }
        val rows = vm.transferItemsView.value!!.associateBy { it.id }
        assertEquals(1, rows.getValue(1).transferedCount)
        assertEquals(1, rows.getValue(4).transferedCount)
        // The app row's transferred size equals the APK length that was set as game.size.
        assertEquals(game.size, rows.getValue(4).transferredSize)
        assertTrue(rows.values.all { it.status == TaskStatus.SUCCESS })
        // The done text is formatted with the arguments 2 and 0 once both rows have finished.
        idle { vm.statusText.value == app.getString(R.string.transfer_done, 2, 0) }

        // The app row's button opens the list of received APKs.
        idle { list.adapter?.itemCount == 2 }
        // associateBy keeps the order of the view list, so a key's index is also its adapter
        // position.
        list.scrollToPosition(rows.keys.indexOf(4))
        idle { list.findViewHolderForAdapterPosition(rows.keys.indexOf(4)) != null }
        val appRow = list.findViewHolderForAdapterPosition(rows.keys.indexOf(4))!!
        appRow.itemView.findViewById<android.view.View>(R.id.recoverButton).performClick()
        val apkScreen = shadowOf(app).nextStartedActivity
        assertEquals(ApkActivity::class.java.name, apkScreen.component!!.className)
        val apks = Robolectric.buildActivity(ApkActivity::class.java, apkScreen).setup().get()
        val apkModel = androidx.lifecycle.ViewModelProvider(apks)[com.rallevex.copydata.ui.activity.apk.ApkViewModel::class.java]
        idle { apkModel.apkList.value != null }
        val received = apkModel.apkList.value!!.single()
        // The received file is the app's own resource package, so its package name is this app's.
        assertEquals("com.rallevex.copydata", received.packageName)
        // Allowing installs lets requestInstall go straight to the view intent checked below.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        apkModel.requestInstall(received)
        idle { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        sender.close()
    }

    private fun sendingScreen(): Pair<TransferViewModel, CompletableFuture<Boolean>> {
        // The meta is stored before the screen opens because the sending screen builds its rows
        // from it. It holds one image item of photo size, all selected, which shows up as row 5.
        TransferMetaRepository.meta = TransferMeta(device.photo.size.toLong(), listOf(
            TransferMetaItem(TransferType.IMAGE.value, 0, 1, device.photo.size.toLong(), allSelected = true)))
        val receiver = TransferSession()
        // isReady blocks until the manager connects, so it runs on a pool thread that is started
        // 200 ms ahead.
        val accepted = CompletableFuture.supplyAsync { receiver.isReady() }
        Thread.sleep(200)
        // connectSockets and awaitMessageConnect must both succeed; runBlocking waits for them on
        // the test thread.
        assertTrue(runBlocking { manager.connectSockets(Socket(), Socket()) && manager.awaitMessageConnect() })
        assertTrue(accepted.get(10, SECONDS))
        val received = CompletableFuture<Boolean>()
        // The handler completes the future with the receiver's result and then closes the
        // receiver.
        receiver.resultHandler { received.complete(it); receiver.close() }
        // receive runs on its own thread because it blocks while the screen sends.
        Thread { receiver.receive() }.start()
        val activity = screen(sender = true)
        return androidx.lifecycle.ViewModelProvider(activity)[TransferViewModel::class.java] to received
    }

    @Test
    fun theSendingScreenFollowsTheAcksToTheEnd() {
        val (vm, received) = sendingScreen()
        assertEquals(listOf(5), vm.transferItemsView.value!!.map { it.id })
        // The receiver must report success before the screen can reach its finished state.
        assertEquals(true, received.get(10, SECONDS))
        idle { vm.finished && vm.statusText.value == app.getString(R.string.transfer_done, 1, 0) }
        assertEquals(1, vm.transferItemsView.value!!.single().transferedCount)
        // Turning the phone keeps the finished transfer as it is.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate keeps the ViewModelStore across the configuration change, so vm is still the
        // screen's view model. These checks show the new activity did not restart or reset it.
        assertTrue(vm.finished)
        assertEquals(app.getString(R.string.transfer_done, 1, 0), vm.statusText.value)
    }

    @Test
    fun stoppingTheReceivingScreenMidWayShowsTheStoppedState() {
        val sender = connectSender()
        val activity = screen(sender = false)
        val vm = androidx.lifecycle.ViewModelProvider(activity)[TransferViewModel::class.java]
        val contact = Contact(1, "Eve")
        // Two contacts are announced but only one is sent, so the stop comes mid-way.
        val meta = TransferMeta(2 * contact.size, listOf(TransferMetaItem(TransferType.CONTACTS.value, 0, 2, 2 * contact.size)))
        sender.sendMessage(Header(type = TransferType.META.value), JsonMapper.metaData2Json(meta))
        idle { vm.transferItemsView.value != null }
        sender.sendMessage(Header(num = 0, type = TransferType.CONTACTS.value), JsonMapper.contactToJson(contact))
        idle { vm.transferItemsView.value?.single()?.transferedCount == 1 }
        vm.stopTransfer()
        // The stopped text is formatted with the one contact that arrived, and the unfinished row
        // ends as FAILED.
        idle { vm.finished && vm.statusText.value == app.getString(R.string.transfer_stopped, 1) }
        assertEquals(TaskStatus.FAILED, vm.transferItemsView.value!!.single().status)
        sender.close()
    }
}
