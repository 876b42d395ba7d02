/*
 * Drives the hotspot screen end to end under Robolectric. It covers the receive path from the main
 * screen through the access point and its QR code, then a sender's loopback connections and the
 * hand-off to the transfer screen. It also covers the dialogs shown when a permission or location
 * is missing. Robolectric records started services without running them, so the test builds
 * HotspotService itself from the recorded intent and destroys it at the end. The helpers read an
 * activity's data-binding root and the text of the showing alert, and set the shadow location
 * switch.
 */
package com.rallevex.copydata.ui.activity.hotspot

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.transfer.LookupTable
import app.util.PermissionText
import com.rallevex.copydata.R
import com.rallevex.copydata.databinding.ActivityHotspotBinding
import com.rallevex.copydata.databinding.ActivityMainBinding
import com.rallevex.copydata.service.HotspotService
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.decodeQr
import com.rallevex.copydata.ui.idle
import com.rallevex.copydata.ui.nextStarted
import com.rallevex.copydata.ui.activity.main.MainActivity
import com.rallevex.copydata.ui.activity.transfer.TransferActivity
import java.net.Socket
import java.net.SocketTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HotspotTest {
    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * The first child of the content frame is the layout root. The non-null assertion fails the
     * test when that root was not inflated through data binding.
     */
    private fun <B : ViewDataBinding> bindingOf(activity: Activity): B =
        DataBindingUtil.findBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

    /**
     * Null unless the latest dialog is an AlertDialog that is still showing, so a dismissed
     * earlier dialog never satisfies a wait condition.
     */
    private fun latestMessage(): String? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
            ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun setLocation(enabled: Boolean) =
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(enabled)

    @Test
    fun receiveOpensTheHotspotShowsItsCodeAndOffersTheTransferWhenTheSenderConnects() {
        // Both permissions and an enabled location are set up front. The second test shows that
        // without them no service is started.
        shadowOf(app).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES, Manifest.permission.ACCESS_FINE_LOCATION)
        setLocation(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        bindingOf<ActivityMainBinding>(main).actionButton.performClick()
        val toHotspot = nextStarted()
        assertEquals(HotspotActivity::class.java.name, toHotspot.component!!.className)
        assertTrue(toHotspot.getBooleanExtra("receiver", false))

        // The intent recorded from the main screen is replayed, so the receiver extra reaches the
        // activity as the main screen set it.
        val controller = Robolectric.buildActivity(HotspotActivity::class.java, toHotspot).setup()
        val binding = bindingOf<ActivityHotspotBinding>(controller.get())
        idle { shadowOf(app).peekNextStartedService() != null }
        // Popping the recorded start means later checks see only later starts. Flags 0 and start
        // id 1 are passed to the service by hand.
        val open = shadowOf(app).nextStartedService
        assertEquals("copyData.op.openAp", open.action)
        val service = Robolectric.buildService(HotspotService::class.java, open).create().startCommand(0, 1)
        idle { binding.viewModel!!.qrCode.value != null }
        val ssid = binding.tvSsidTag.text.toString()
        val password = binding.tvPasswordTag.text.toString()
        // The password must have at least eight characters, the WPA2 minimum. The code must carry
        // exactly the ssid, then @, then the password.
        assertTrue(ssid.isNotEmpty() && password.length >= 8)
        assertEquals("$ssid@$password", decodeQr((binding.progressIcon.drawable as BitmapDrawable).bitmap).text)

        // A restart while the watcher still waits leaves one watcher, which takes the sender.
        binding.viewModel!!.restartWatcher()
        idle()
        // The sender joins and opens its two connections on this machine.
        val sockets = List(2) { Socket("127.0.0.1", LookupTable.lookupEntry()) }
        idle { latestMessage() == app.getString(R.string.transfer_desc) }
        // Past the watcher's 10 s accept timeout the sender's connection is still open.
        val deadline = System.currentTimeMillis() + 11_000
        while (System.currentTimeMillis() < deadline) idle()
        // read returns -1 when the peer closes and throws a reset error when it aborts, so only a
        // timeout proves the connection is still open and silent.
        sockets[0].soTimeout = 100
        assertThrows(SocketTimeoutException::class.java) { sockets[0].getInputStream().read() }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val toTransfer = nextStarted()
        assertEquals(TransferActivity::class.java.name, toTransfer.component!!.className)
        // The default of true means a missing extra also fails this check.
        assertFalse(toTransfer.getBooleanExtra("sender", true))
        // The sockets are closed only after the hand-off has been checked, so no connection
        // outlives the test.
        sockets.forEach { it.close() }
        // Leaving the screen stops the service, which closes the hotspot.
        controller.pause().stop().destroy()
        assertEquals(HotspotService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Robolectric does not destroy a service when it is stopped, so destroy is called to run
        // its cleanup. getWifiApState is not public API and is read by reflection.
        service.destroy()
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        assertEquals(11, wifi.javaClass.getMethod("getWifiApState").invoke(wifi))
    }

    @Test
    fun aRefusedPermissionAndADisabledLocationEachShowTheirDialog() {
        // Only the Wi-Fi device permission is denied and location is on, so the first dialog comes
        // from the permission check alone.
        shadowOf(app).denyPermissions(Manifest.permission.NEARBY_WIFI_DEVICES)
        setLocation(true)
        val controller = Robolectric.buildActivity(HotspotActivity::class.java, Intent(app, HotspotActivity::class.java)).setup()
        val binding = bindingOf<ActivityHotspotBinding>(controller.get())
        idle()
        // Opening the screen without the permission starts no service.
        assertEquals(null, shadowOf(app).peekNextStartedService())
        binding.actionButton.performClick()
        // The refused permission is reported with PermissionText.locationSettingText filled in
        // with the app name.
        idle { latestMessage() == app.getString(PermissionText.locationSettingText, app.getString(R.string.app_name)) }

        shadowOf(app).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES)
        // The permission is now granted and location turned off, so the second dialog comes from
        // the location check.
        setLocation(false)
        binding.actionButton.performClick()
        idle { latestMessage() == app.getString(R.string.turn_on_location_service_hint, app.getString(R.string.app_name)) }
        // Neither attempt queued a service start, so the peek still finds nothing.
        assertEquals(null, shadowOf(app).peekNextStartedService())
        controller.pause().stop().destroy()
    }
}
