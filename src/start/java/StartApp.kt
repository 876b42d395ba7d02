/*
 * Starts a local parameter server and a feedback server, then drives the app through its screens
 * with Robolectric. next() takes the activity start the app just asked for, and open() builds that
 * activity and passes it to show(). Two pieces of state are shared: controllers keeps every built
 * activity so the second launch can tear them down, and shot numbers the PNGs in screen order. The
 * servers are stopped in a finally block after run().
 */
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.rallevex.copydata.R
import com.rallevex.copydata.ui.App
import com.rallevex.copydata.ui.dialog.PrivacyDialog
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): runs the app on Robolectric as Android would from the home screen,
 * prints each screen that shows with its visible texts and saves a PNG of it in target/start/.
 * First launch: the privacy dialog, then agree (or decline with -Dstart.privacy=decline) and grant
 * the permissions; then a second launch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * The cast requires the test application to be App.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Created when the test object is built, so show() can write into it at once.
     */
    private val out = File("target/start").apply { mkdirs() }
    /**
     * Incremented before each save, so the files sort in the order the screens appeared: 1-…, 2-….
     */
    private var shot = 0
    /**
     * Collects every activity built by open(), so run() can pause, stop and destroy them all
     * before the second launch.
     */
    private val controllers = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /**
     * Advances the main looper 100 ms at a time and sleeps briefly so background threads can
     * progress. It stops when until() is true or after 15 s. Because this is a do-while loop, it
     * always takes at least one step; the default condition means exactly one. It never fails on
     * timeout, so callers must check the state themselves.
     */
    private fun idle(until: () -> Boolean = { true }) {
        val deadline = System.currentTimeMillis() + 15_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        } while (!until() && System.currentTimeMillis() < deadline)
    }

    /**
     * Walks the view tree depth-first. A hidden view drops its whole subtree, and blank texts are
     * skipped. Buttons are TextViews, so their labels are included.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Idles three steps first so pending layout and posted work finish. Dialog fragments are
     * printed separately because their windows are not inside the activity's decor view, so they
     * also do not appear in the PNG.
     */
    private fun show(activity: Activity) {
        repeat(3) { idle() }
        val root = activity.window.decorView
        println("SCREEN ${activity.javaClass.simpleName}: ${texts(root)}")
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>()?.forEach { dialog ->
            dialog.dialog?.window?.decorView?.let { println("  DIALOG ${dialog.javaClass.simpleName}: ${texts(it)}") }
        }
        // Width and height are raised to at least 1 because createBitmap rejects zero sizes, which
        // an unlaid-out root would have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(out, "${++shot}-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved $file")
    }

    /**
     * Waits up to 15 s for a recorded activity start, then takes it: nextStartedActivity removes
     * it, so the same intent is not returned twice. Returns null if none came, and the callers' !!
     * then fails the run.
     */
    private fun next(): Intent? {
        idle { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Builds the activity named by the intent's component with setup(), which creates, starts and
     * resumes it. The controller is kept and a screenshot is taken.
     */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().also { controllers += it }.get().also { show(it) }
    }

    /**
     * Uses the same launcher intent the home screen would send.
     */
    private fun launch(): Activity =
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Test
    fun start() {
        // The parameter server listens on 18089 and is keyed with the app's parameter_key string,
        // serving the stub JSON. Feedback goes to 18090.
        val parameters = server.ParameterServer(18089, app.getString(R.string.parameter_key), File("stubs/parameters.json").readText()).start()
        val feedback = server.FeedbackServer(18090).start()
        // The finally block frees both ports even if a screen fails.
        try {
            run()
        } finally {
            parameters.stop()
            feedback.stop()
        }
        // Runs after the servers have stopped, so it prints what the app holds in memory.
        println("parameters in use: launcherCount=${com.rallevex.copydata.ad.AdParameter.getParameters().launcherCount}, " +
            "apps=${com.rallevex.copydata.ad.AdParameter.getParameters().apps.map { it.name }}")
    }

    /**
     * The launcher activity starts the permission screen, which shows the privacy dialog on a
     * first launch.
     */
    private fun run() {
        println("== first launch")
        launch()
        val permission = open(next()!!) as FragmentActivity
        // single() fails the run unless exactly one privacy dialog is attached.
        val privacy = permission.supportFragmentManager.fragments.filterIsInstance<PrivacyDialog>().single()
        // The decline path taps cancel, then reports whether the permission screen is finishing
        // and what, if anything, it started. peek does not consume the start. Then it stops.
        if (System.getProperty("start.privacy") == "decline") {
            privacy.requireDialog().findViewById<View>(R.id.cancel_button).performClick()
            idle()
            println("declined: the permission screen is finishing = ${permission.isFinishing}; next screen = ${shadowOf(app).peekNextStartedActivity()}")
            return
        }
        privacy.requireDialog().findViewById<View>(R.id.agree_button).performClick()
        // Waits up to 15 s for the app to finish initializing after consent.
        idle { app.isInitialized() }
        // Permissions are granted before the rebuild button is tapped, so it finds nothing
        // missing.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        show(permission)
        // The rebuild button asks for what is missing; with everything granted it goes on to Main.
        androidx.databinding.DataBindingUtil.findBinding<com.rallevex.copydata.databinding.ActivityPermissionBinding>(
            permission.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.rebuildButton.performClick()
        // Opens the screen the rebuild button started.
        open(next()!!)
        println("== second launch")
        // Ends every first-launch activity, so the second launch starts from the launcher alone.
        controllers.forEach { it.pause().stop().destroy() }
        launch()
        // On the second launch the privacy dialog does not come back. What the launcher starts is
        // checked for the ad screen below.
        val ad = open(next()!!)
        // The splash ad (the CSJ stand-in's placeholder): skipping it goes on to Main.
        if (ad is com.rallevex.ad.impl.ui.OpenAdActivity) {
            // Unlike texts(), this collects buttons whether or not they are visible. single()
            // requires exactly one labelled Skip.
            fun buttons(view: View): List<android.widget.Button> = when (view) {
                is android.widget.Button -> listOf(view)
                is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
                else -> emptyList()
            }
            buttons(ad.window.decorView).single { it.text == "Skip" }.performClick()
            open(next()!!)
        }
    }
}
