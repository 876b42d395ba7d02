/*
 * Tests parameter loading with Robolectric. App.initialize(true) fetches JSON from a local
 * ParameterServer on 18089, and the tests read the result from AdParameter.getParameters(). The
 * last two tests skip the network and call applyChannelVersion and JsonBinder.fromJsonInto
 * directly on a JSONObject. tearDown restores default parameters and clears
 * AdParameterManager.loaded, so each test loads again.
 */
package ad.parameter

import android.os.Looper
import com.rallevex.copydata.R
import com.rallevex.copydata.ad.AdParameter
import com.rallevex.copydata.ui.App
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import model.AppInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ParameterServer

@RunWith(RobolectricTestRunner::class)
class ParametersTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Built with the app's parameter key and an empty object. Tests set json before calling
     * start().
     */
    private val server = ParameterServer(18089, app.getString(R.string.parameter_key), "{}")

    /**
     * Resetting both the parameters and the loaded flag keeps one test's values from leaking into
     * the next.
     */
    @After
    fun tearDown() {
        server.stop()
        AdParameter.setParameters(AdParameter())
        AdParameterManager.loaded = false
    }

    /**
     * Starts initialization, then pumps the main looper in 50 ms steps for up to 10 s until done()
     * holds, and asserts that it did.
     */
    private fun initialize(done: () -> Boolean = { app.isInitialized() }) {
        app.initialize(true)
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    @Test
    fun theServedConfigurationIsAppliedAndCachedForWhenTheServerIsDown() {
        // p1-1 sets launcherCount and p3 sets the app list. The entry has no icon, so AppInfo
        // keeps its default empty string.
        server.json = """{"p1-1": 3, "p8": 1, "p3": [{"name": "Notes", "packageName": "org.example.notes", "url": "u"}]}"""
        server.start()
        initialize()
        assertEquals(3, AdParameter.getParameters().launcherCount)
        assertEquals(listOf(AppInfo("Notes", "", "u", "org.example.notes")), AdParameter.getParameters().apps)

        // The working server is replaced on the same port by one that answers /parameters with
        // status 500 and a 5-byte body.
        server.stop()
        // A server error's page does not replace the cached configuration.
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 18089), 0).apply {
            createContext("/parameters") { it.sendResponseHeaders(500, 5); it.responseBody.use { b -> b.write("error".toByteArray()) } }
            start()
        }
        // Waits only for the manager to finish trying against the failing server.
        initialize { AdParameterManager.initialized }
        failing.stop(0)
        // With memory reset and nothing listening on the port, launcherCount can only come back as
        // 3 from what the first successful load stored.
        AdParameter.setParameters(AdParameter())
        AdParameterManager.loaded = false
        initialize { AdParameter.getParameters().launcherCount == 3 }
    }

    @Test
    fun aConfigurationUnderReviewForThisVersionIsNotApplied() {
        // The response has a key holding 1.2.30 next to p1-1 of 9. The 9 must not be applied, so
        // launcherCount keeps 1.
        server.json = """{"审核版本": "1.2.30", "p1-1": 9}"""
        server.start()
        initialize()
        assertEquals(1, AdParameter.getParameters().launcherCount)
    }

    @Test
    fun channelEntriesOverrideAndLocaleEntriesAreChosen() {
        // Top level p10-1 is 1. The p-2805 object raises it to 4, p-9 holds an entry for another
        // channel, and p9 maps locale keys to URLs.
        val json = JSONObject("""{"p10-1": 1, "p-2805": {"p10-1": 4}, "p-9": {"p10-2": 7},
            "p9": {"zh-Hans": "cn", "others": "world"}}""")
        // With channel 2805, p-2805's entries override the top level, which gives
        // shareCommentCountInterval 4. p-9's p10-2 is not applied, and
        // transferCommentCountInterval is 1.
        AdParameterManager.applyChannelVersion(app, json, "2805", "1.2.30")
        val bound = JsonBinder.fromJsonInto(app, AdParameter(), json, mutableListOf()) as AdParameter
        assertEquals(4, bound.shareCommentCountInterval)
        assertEquals(1, bound.transferCommentCountInterval)
        // This test's locale has no p9 entry of its own, so the others entry is chosen.
        assertEquals("world", bound.shareUrl)
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun alternateKeysAndBooleansFollowTheirRules() {
        val json = JSONObject("""{"p2-1": 1, "p2-2": 3, "p8": 0, "p0-1": 2, "p9": {"zh-Hans": "cn", "others": "world"}}""")
        AdParameterManager.applyChannelVersion(app, json, "2805", "1.2.30")
        val bound = JsonBinder.fromJsonInto(app, AdParameter(), json, mutableListOf()) as AdParameter
        // In mainland China the alternate key p2-1 decides the platform.
        assertEquals(1, bound.platform)
        // Only 1 is true.
        assertEquals(false, bound.enable)
        assertEquals(false, bound.mainBannerInterval)
        assertEquals("cn", bound.shareUrl)
        // A key that is missing keeps the default.
        assertEquals(60, bound.csjSplashSilentInMinute)
    }
}
