/*
 * Walks the app's start-up screens without the shared ad setup, so the privacy flag starts unset
 * and the first launch goes to the permission screen. launch and open record every
 * ActivityController, which lets the first test destroy all earlier screens before launching
 * again. Dialog buttons are reached through the PrivacyDialog fragment and the permission screen's
 * button through its data binding. After the user agrees, the test idles until the app reports it
 * is initialized, then grants permissions and moves on to Main.
 */
package com.rallevex.copydata.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.rallevex.ad.impl.ui.OpenAdActivity
import com.rallevex.copydata.R
import com.rallevex.copydata.ui.activity.main.MainActivity
import com.rallevex.copydata.ui.activity.permission.PermissionActivity
import com.rallevex.copydata.ui.activity.splash.SplashActivity
import com.rallevex.copydata.ui.dialog.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Every controller built here, so a test can tear down all its screens together.
     */
    private val controllers = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** Android starts the launcher activity, as from the home screen. */
    private fun launch() {
        // `!!` fails if the manifest has no launcher activity for the package.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        controllers += Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
    }

    private fun <T : android.app.Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().also { controllers += it }.get()

    @Test
    fun firstLaunchAgreesThenReachesMainAndLaterLaunchesShowTheSplashAdFirst() {
        launch()
        val toPermission = nextStarted(10_000)
        assertEquals(PermissionActivity::class.java.name, toPermission.component!!.className)
        val permission = open(PermissionActivity::class.java, toPermission)
        // Idling lets the dialog fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // single asserts that exactly one privacy dialog exists.
        val dialog = permission.supportFragmentManager.fragments.filterIsInstance<PrivacyDialog>().single()
        dialog.requireDialog().findViewById<android.view.View>(R.id.agree_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val prefs = app.getSharedPreferences("copydata", Context.MODE_PRIVATE)
        // Agreeing stores privacy as true and first_launch as false.
        assertTrue(prefs.getBoolean("privacy", false))
        assertFalse(prefs.getBoolean("first_launch", true))
        idle(10_000) { app.isInitialized() }

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        // Everything is granted now: asking moves straight on to Main.
        val binding = androidx.databinding.DataBindingUtil.findBinding<com.rallevex.copydata.databinding.ActivityPermissionBinding>(
            permission.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!
        // With every permission granted, this tap goes straight on to Main.
        binding.rebuildButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, nextStarted(10_000).component!!.className)

        // A later start, with the earlier screens gone: the splash ad runs and, once closed, Main opens.
        controllers.forEach { it.pause().stop().destroy() }
        launch()
        // This time the launch goes to the ad activity instead of the permission screen.
        val ad = open(OpenAdActivity::class.java, nextStarted(10_000))
        (ad.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup)
            .getChildAt(1).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(10_000).component!!.className)
        assertNotNull(open(MainActivity::class.java, Intent(app, MainActivity::class.java)))
    }

    @Test
    fun decliningThePrivacyAgreementLeavesTheApp() {
        launch()
        open(PermissionActivity::class.java, nextStarted(10_000))
        // Turning the phone recreates the screen; its one dialog still answers.
        val permission = controllers.last().recreate().get() as PermissionActivity
        shadowOf(Looper.getMainLooper()).idle()
        // After recreation exactly one dialog must remain, not a duplicate.
        val dialog = permission.supportFragmentManager.fragments.filterIsInstance<PrivacyDialog>().single()
        dialog.requireDialog().findViewById<android.view.View>(R.id.cancel_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Declining finishes the screen and leaves privacy unset.
        assertTrue(permission.isFinishing)
        assertFalse(app.getSharedPreferences("copydata", Context.MODE_PRIVATE).getBoolean("privacy", false))
    }
}
