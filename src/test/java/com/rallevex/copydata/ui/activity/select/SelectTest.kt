/*
 * Checks the category list of the file selection screen against the data that SenderDevice sets
 * up. It covers counts and sizes per category, how toggling a category changes the total, and the
 * contact sub-page with its letter tags. It also covers the send path to the scan screen and on to
 * the transfer screen. The screen is opened with the android extra set. The selection handed to
 * the transfer is read back from TransferMetaRepository, which tearDown clears.
 */
package com.rallevex.copydata.ui.activity.select

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager
import app.transfer.SenderDevice
import app.transfer.TransferMetaRepository
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.activity.scan.ScanActivity
import com.rallevex.copydata.ui.activity.transfer.TransferActivity
import com.rallevex.copydata.ui.idle
import java.io.File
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

@RunWith(RobolectricTestRunner::class)
class SelectTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var device: SenderDevice

    @Before
    fun setUp() {
        // A fresh SenderDevice is made for each test, and the sizes the tests compare against come
        // from it.
        device = SenderDevice(app)
        // Contacts, calendar and location are granted so those categories can load.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR,
            Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() {
        // Cleared because the send test stores the selection here, and it would otherwise leak
        // into later tests.
        TransferMetaRepository.meta = null
    }

    private fun open(): SelectFileActivity {
        val activity = Robolectric.buildActivity(SelectFileActivity::class.java, Intent(app, SelectFileActivity::class.java).putExtra("android", true)).setup().get()
        // The screen is returned only once the category list has been published, for up to 10 s.
        idle(10_000) { activity.viewModel.transferSelection.items.value != null }
        return activity
    }

    /** Category id to (count, selected count, selected size). */
    private fun SelectFileActivity.categories() =
        viewModel.transferSelection.items.value!!.associate { it.id to Triple(it.count, it.selectState, it.size) }

    @Test
    fun everyCategoryShowsItsCountAndSizeAndAllIsSelected() {
        val activity = open()
        val apkSize = File(device.apk.path).length()
        // Category 1 holds the two contacts that the contact test lists, Ann and Bob.
        assertEquals(2, activity.categories().getValue(1).first)
        assertEquals(Triple(1, 1, device.photo.size.toLong()), activity.categories().getValue(5))
        assertEquals(Triple(1, 1, device.video.size.toLong()), activity.categories().getValue(6))
        assertEquals(1, activity.categories().getValue(7).first)
        // Other installed packages can add to category 4, so only lower bounds are checked: at
        // least one app and at least the APK's size.
        assertTrue(activity.categories().getValue(4).first >= 1 && activity.categories().getValue(4).third >= apkSize)
    }

    @Test
    fun unselectingACategoryLowersTheTotalAndSelectingRestoresIt() {
        val activity = open()
        val vm = activity.viewModel
        idle(10_000) { vm.getTransferLive().value != null }
        val total = vm.getTransferLive().value!!
        val photos = vm.transferSelection.items.value!!.indexOfFirst { it.id == 5 }
        // Clicking photos turns the whole category off. For a total T and photo size P, the total
        // becomes T − P, and a second click brings it back to T.
        vm.onItemClick(5, photos)
        idle(10_000)
        assertEquals(total - device.photo.size, vm.getTransferLive().value!!)
        assertEquals(0, activity.categories().getValue(5).second)
        vm.onItemClick(5, photos)
        idle(10_000)
        assertEquals(total, vm.getTransferLive().value!!)
    }

    @Test
    fun theContactPageListsContactsUnderTheirLettersAndPicksSingleOnes() {
        val activity = open()
        val vm = activity.viewModel
        // Selecting index 0 opens the contact page, which sets pageType to 1 once its list is
        // loaded.
        vm.updateSelectionState(0)
        idle(10_000) { vm.pageType == 1 && vm.getContactList().value != null }
        val rows = vm.getContactList().value!!
        // Letter tags are shown by their title and contacts by their name, so each tag comes right
        // before the contacts under it.
        assertEquals(listOf("A", "Ann", "B", "Bob"), rows.map { if (it.isTag) it.title else it.name })
        // All are selected at first; tapping Bob leaves Ann alone.
        vm.onItemClick(rows[3].id, 3)
        assertEquals(1, vm.pageDelegate.getSelectedCount())
        // -1 is the value of Activity.RESULT_OK. Setting it returns to the category page with the
        // page's choice applied, leaving one contact selected.
        vm.setResult(-1)
        idle(10_000) { vm.pageType == 0 }
        assertEquals(1, activity.categories().getValue(1).second)
    }

    @Test
    fun sendGoesToTheScanScreenAndTheSelectionIsHandedToTheTransfer() {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Wi-Fi and location must both be on before the connection check moves on to the scan
        // screen.
        @Suppress("DEPRECATION")
        wifi.isWifiEnabled = true
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        val activity = open()
        val photos = activity.viewModel.transferSelection.items.value!!.indexOfFirst { it.id == 5 }
        activity.viewModel.onItemClick(5, photos)
        activity.viewModel.checkConnectionState()
        idle(10_000) { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, scan.intent.component!!.className)

        // Handing RESULT_OK back as the scan's result lets the screen go on to the transfer.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, null)
        idle(10_000) { shadowOf(app).peekNextStartedActivity() != null }
        val transfer = shadowOf(app).nextStartedActivity
        assertEquals(TransferActivity::class.java.name, transfer.component!!.className)
        assertTrue(transfer.getBooleanExtra("sender", false))
        val meta = TransferMetaRepository.meta!!
        val byId = meta.items.associateBy { it.id }
        assertEquals(2, byId.getValue(1).allCount)
        assertTrue(byId.getValue(1).allSelected)
        // allCount follows the selection: photos, turned off above, carry 0, while contacts carry
        // both.
        assertEquals(0, byId.getValue(5).allCount)
        assertTrue(byId.getValue(7).allSelected)
    }
}
