/*
 * Tests ad behaviour by driving the app's real activities under Robolectric. AdsTestBase.setUp
 * starts the androidx startup provider by hand, sets ad parameters with no waiting periods, marks
 * the privacy agreement as accepted and first launch as past, grants the runtime permissions, and
 * idles until the app reports it is initialized. Every test therefore starts past the permission
 * screen. The view helpers walk the whole view tree to find the "Ad" label and buttons by their
 * text, and each step waits on intents through nextStarted and idle.
 */
package com.rallevex.copydata.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import ads.manager.AdManager
import androidx.databinding.DataBindingUtil
import androidx.startup.InitializationProvider
import com.rallevex.ad.impl.ui.OpenAdActivity
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.databinding.ActivityMainBinding
import com.rallevex.copydata.ui.activity.main.MainActivity
import com.rallevex.copydata.ui.activity.select.SelectFileActivity
import com.rallevex.copydata.ui.activity.splash.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The ads, through the CSJ provider on the SDK stand-in, as the app starts and joins them. */
abstract class AdsTestBase {
    /**
     * The cast fails if the test application is not App.
     */
    protected val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        // Android starts the manifest's providers with the process; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.rallevex.copydata.androidx-startup")
        // No cooldowns between ads and no silent window; the send interstitial shows on every second tap.
        AdParameter.setParameters(AdParameter(csjInterstitialId = "946000001", startSendCount = 2, csjSplashSilentInMinute = 0,
            splashAdAndInterstitialAdTimeInterval = 0, splashAdTimeInterval = 0, interstitialAdTimeInterval = 0))
        // commit writes synchronously, so both flags are stored before initialize runs.
        app.getSharedPreferences("copydata", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy", true).putBoolean("first_launch", false).commit()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        // idle asserts its condition, so setup fails if initialization has not finished within 15
        // s.
        app.initialize(true)
        idle { app.isInitialized() }
    }

    /**
     * Depth-first, root included. A layout holding a TextView and a Button gives [layout, text
     * view, button].
     */
    protected fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Buttons are excluded because Button extends TextView, so a button labelled "Ad" does not
     * count.
     */
    protected fun hasAd(view: View) = views(view).any { it is TextView && it !is Button && it.text == "Ad" }

    /**
     * single throws unless exactly one button carries the text.
     */
    protected fun button(view: View, text: String) = views(view).filterIsInstance<Button>().single { it.text == text }

    /**
     * The content frame's first child is the binding's root. `!!` fails if that layout was not
     * inflated through data binding.
     */
    protected fun mainBinding(main: Activity): ActivityMainBinding =
        DataBindingUtil.findBinding(main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

    /** Shows the splash ad that the app asked for, then skips it. */
    protected fun skipSplashAd() {
        // Consumes the next started intent, so a later nextStarted sees the one after it.
        val toAd = nextStarted()
        assertEquals(OpenAdActivity::class.java.name, toAd.component!!.className)
        // Built from the intent the app sent, so the ad activity receives its extras.
        val ad = Robolectric.buildActivity(OpenAdActivity::class.java, toAd).setup().get()
        assertTrue(hasAd(ad.window.decorView))
        button(ad.window.decorView, "Skip").performClick()
        assertTrue(ad.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class AdsTest : AdsTestBase() {
    @Test
    fun launchShowsTheSplashAdThenMain() {
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        skipSplashAd()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun afterCsjErrorTwentyThousandOneTheLaunchSkipsTheSplashAdForItsSilentWindow() {
        AdManager.setSilentSplashMinutes(60)
        // With a sixty-minute window set first, reporting this error makes the following launch
        // start Main with no OpenAdActivity in between.
        AdManager.notifySilentSplashError(20001, "no ad")
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun sendShowsTheInterstitialOncePerItsCapAndThenOpensTheSelectScreen() {
        // The launch preloads the interstitial.
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        skipSplashAd()
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup().get()
        // First tap: with the interstitial on every second tap, Select opens directly and no
        // dialog appears.
        mainBinding(main).backButton.performClick()
        assertEquals(SelectFileActivity::class.java.name, nextStarted().component!!.className)
        assertNull(ShadowDialog.getLatestDialog())

        // A second tap counts once the first one's second has passed.
        val second = System.currentTimeMillis() + 1200
        // idle keeps stepping the main looper while the wall clock moves past the mark.
        idle { System.currentTimeMillis() > second }
        mainBinding(main).backButton.performClick()
        idle { ShadowDialog.getLatestDialog()?.isShowing == true }
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(hasAd(ad.window!!.decorView))
        // Nothing has been started while the dialog shows; Select opens only after Close.
        assertNull(shadowOf(app).peekNextStartedActivity())
        button(ad.window!!.decorView, "Close").performClick()
        assertFalse(ad.isShowing)
        assertEquals(SelectFileActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun mainShowsTheBannerUntilItIsDestroyed() {
        // Main is built directly, without the splash screen.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val container = mainBinding(controller.get()).container
        idle { hasAd(container) }
        // Destroying the activity must leave no ad view inside the container.
        controller.pause().stop().destroy()
        assertFalse(hasAd(container))
    }
}

/** Its own class: the process lifecycle is static, so it runs in a fresh process. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest : AdsTestBase() {
    @Test
    fun returningFromTheBackgroundShowsTheAppOpenAd() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.pause().stop()
        // The app counts as in the background a moment after its last screen stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Going to the background alone starts nothing.
        assertNull(shadowOf(app).peekNextStartedActivity())
        controller.start().resume()
        val toSplash = nextStarted()
        assertEquals(SplashActivity::class.java.name, toSplash.component!!.className)
        // Coming back to the foreground routes through the splash screen with a toggleInterval
        // extra.
        assertTrue(toSplash.hasExtra("toggleInterval"))
        Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup()
        skipSplashAd()
    }
}
