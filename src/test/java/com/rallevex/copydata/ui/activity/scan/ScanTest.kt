/*
 * Feeds decoded QR codes and a manual network choice into the scan screen. The first test sets up
 * a real hotspot and a waiting TransferSession on this machine. It checks that the screen joins
 * the hotspot, reaches the session and finishes with RESULT_OK. The second checks that a code of
 * another form only raises the error toast. The third walks the manual path through the network
 * list and the password dialog. Helpers find a dialog fragment by type and read a toast's title.
 */
package com.rallevex.copydata.ui.activity.scan

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.hotspot.HotspotManager
import app.transfer.LookupTable
import app.transfer.TransferSession
import com.rallevex.copydata.R
import com.rallevex.copydata.databinding.DialogConnectBinding
import com.rallevex.copydata.databinding.ItemWifiBinding
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.decodeQr
import com.rallevex.copydata.ui.idle
import com.rallevex.copydata.ui.dialog.ConnectDialog
import com.rallevex.copydata.ui.dialog.ToastDialog
import com.rallevex.copydata.ui.dialog.WIFIListDialog
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qrcode.QrCodeEncoder

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    private val app = RuntimeEnvironment.getApplication() as App

    /** The permission screen has granted the camera before Send opens the scan screen. */
    private fun open(): ScanActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(ScanActivity::class.java).setup().get()
    }

    /** What the camera reads: the code as the zxing core package decodes it from the app's own image. */
    private fun scan(text: String) = decodeQr(QrCodeEncoder.encode(text, 300))

    /**
     * Returns null when no fragment of that type is attached, which lets conditions poll for a
     * dialog that is still being added.
     */
    private inline fun <reified T> ScanActivity.dialog(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    private fun ToastDialog.title() = requireView().findViewById<TextView>(R.id.toast_title).text.toString()

    @Test
    fun theReceiversCodeJoinsItsHotspotReachesItAndReturnsOk() {
        // The receiver, on this machine: its hotspot is up and it waits for the sender.
        val hotspot = HotspotManager.getOrCreate(app)
        hotspot.openHotspot {}
        // The password is filled in asynchronously once the hotspot is up, so the code is built
        // only after it appears.
        idle { hotspot.hotspotPassword.isNotEmpty() }
        LookupTable.reset()
        val session = TransferSession()
        // isReady blocks while it waits for the sender, so it runs on a pool thread. The short
        // sleep gives it a head start before the scan connects.
        val accepted = CompletableFuture.supplyAsync { session.isReady() }
        Thread.sleep(300)

        val activity = open()
        // The code has the same ssid@password form that the hotspot screen shows.
        activity.onScanResultCallback(scan("${hotspot.hotspotSsid}@${hotspot.hotspotPassword}"))
        idle { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(accepted.get(10, TimeUnit.SECONDS))
        // The session and hotspot are closed so the next test starts without them.
        session.close()
        hotspot.closeHotspot()
    }

    @Test
    fun aCodeOfAnotherFormShowsTheScanError() {
        val activity = open()
        // The shape matches, but the network is not one the screen accepts. So it shows
        // scan_erro_toast and stays open.
        activity.onScanResultCallback(scan("SomeWifi@12345678"))
        idle { activity.dialog<ToastDialog>()?.view != null }
        assertEquals(app.getString(R.string.scan_erro_toast), activity.dialog<ToastDialog>()!!.title())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theManualPathListsNetworksAndRefusesAShortPassword() {
        // Scan results are returned only with the location permission granted and location on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply {
            SSID = "AndroidShare_1234"; BSSID = "02:00:00:00:00:01"; capabilities = "[WPA2-PSK-CCMP]"; level = -40
        }))
        val activity = open()
        activity.binding.appCompatButton.performClick()
        idle { activity.dialog<WIFIListDialog>()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 1 }
        val list = activity.dialog<WIFIListDialog>()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The dialog's list is never laid out on its own here, so it is measured and laid out by
        // hand. Until then, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val row = androidx.databinding.DataBindingUtil.findBinding<ItemWifiBinding>(list.findViewHolderForAdapterPosition(0)!!.itemView)!!
        assertEquals("AndroidShare_1234", row.nameText.text.toString())
        row.connectButton.performClick()

        idle { activity.dialog<ConnectDialog>()?.view != null }
        val connect = androidx.databinding.DataBindingUtil.findBinding<DialogConnectBinding>(activity.dialog<ConnectDialog>()!!.requireView())!!
        // Seven characters, one short of the eight the dialog needs, leave confirm disabled.
        connect.inputEdit.setText("1234567")
        idle()
        assertFalse(connect.confirmButton.isEnabled)
        // performClick runs the listener even on a disabled view. So the checks below show that
        // the dialog itself refuses the password: it stays added and no toast appears.
        connect.confirmButton.performClick()
        idle()
        assertTrue(activity.dialog<ConnectDialog>()!!.isAdded)
        assertEquals(null, activity.dialog<ToastDialog>())
    }
}
