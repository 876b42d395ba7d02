/*
 * Covers the screen that lists recommended apps from AdParameter and installs them. An app is
 * installed either from an APK already in the external cache or after a DownloadManager download
 * completes. A further test runs the accessibility install helper on an event with no package.
 * Each test sets two apps before it runs and restores default parameters afterwards. The cache
 * file of a row is named by its position, so row 0 uses 0.apk and row 1 uses 1.apk.
 */
package com.rallevex.copydata.ui.activity.recommend

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.databinding.ActivityRecommendApkBinding
import com.rallevex.copydata.databinding.ItemRecommendApkBinding
import com.rallevex.copydata.service.InstallService
import com.rallevex.copydata.ui.idle
import com.rallevex.copydata.ui.nextStarted
import java.io.File
import model.AppInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecommendTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AdParameter.setParameters(AdParameter(apps = listOf(
            AppInfo("Notes", "", "https://example.org/notes.apk", "org.example.notes"),
            AppInfo("Maps", "", "https://example.org/maps.apk", "org.example.maps"))))
        // Allowing package installs lets the install step go straight to a view intent that the
        // tests can capture.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // FileProvider caches its paths per process, and each test here has its own cache folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun tearDown() = AdParameter.setParameters(AdParameter())

    private fun RecommendApkActivity.row(position: Int): ItemRecommendApkBinding {
        val list = DataBindingUtil.findBinding<ActivityRecommendApkBinding>(
            findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.recyclerView
        // Rows are bound asynchronously, so the holder is awaited for up to 10 s before its
        // binding is read.
        idle(10_000) { list.findViewHolderForAdapterPosition(position) != null }
        return DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position)!!.itemView)!!
    }

    private fun assertInstalls(name: String) {
        // Allows up to 20 s for the next started activity, whose data must end with the cache file
        // name.
        val install = nextStarted(20_000)
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertTrue(install.data.toString().endsWith(name))
    }

    @Test
    fun recommendedAppsAreListedAndACachedOneIsInstalled() {
        // Writing a non-empty 0.apk first means row 0 is already cached, so its click installs
        // without a download.
        File(app.externalCacheDir, "0.apk").writeBytes(ByteArray(10) { 1 })
        val item = Robolectric.buildActivity(RecommendApkActivity::class.java).setup().get().row(0)
        assertEquals("Notes", item.titleText.text.toString())
        item.installButton.performClick()
        assertInstalls("0.apk")
    }

    @Test
    fun anAppNotYetDownloadedIsDownloadedAndInstalledOnReturn() {
        val screen = Robolectric.buildActivity(RecommendApkActivity::class.java).setup()
        screen.get().row(1).installButton.performClick()
        val downloads = app.getSystemService(DownloadManager::class.java)
        idle { shadowOf(downloads).requestCount == 1 }
        // The shadow holds just this one request, so the first row of a query gives its id.
        val id = downloads.query(DownloadManager.Query()).use { it.moveToFirst(); it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)) }
        val request = shadowOf(shadowOf(downloads).getRequest(id))
        val file = File(app.externalCacheDir, "1.apk")
        assertEquals("https://example.org/maps.apk", request.uri.toString())
        assertEquals(Uri.fromFile(file), request.destination)
        // Nothing is installed while the download is still pending.
        assertNull(shadowOf(app).peekNextStartedActivity())

        // The host's download manager finishes the download.
        file.writeBytes(ByteArray(10) { 1 })
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // Pausing and resuming the screen makes it look at the download again. With the file
        // present and the status successful, it installs 1.apk.
        screen.pause().resume()
        assertInstalls("1.apk")
    }

    @Test
    fun theInstallHelperPassesOverAnEventWithoutAPackage() {
        // The event carries no package name. The test passes as long as the service handles it
        // without throwing.
        Robolectric.setupService(InstallService::class.java)
            .onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED))
    }
}
