/*
 * Installs fake packages through Robolectric's shadow package manager, each backed by a cache-dir
 * file of a chosen byte size. It then checks AppLoader's user-app count and total size, and its
 * selection filter in both directions.
 */
package app.loader

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppLoaderTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The APK is a file of bytes zeros, so its length is the app's size. lastUpdateTime is fixed
     * at 1000 so the selection id is predictable. system sets FLAG_SYSTEM.
     */
    private fun install(name: String, bytes: Int, system: Boolean = false): PackageInfo {
        val apk = File(context.cacheDir, "$name.apk").apply { writeBytes(ByteArray(bytes)) }
        val info = PackageInfo().apply {
            packageName = name
            lastUpdateTime = 1000
            applicationInfo = ApplicationInfo().apply {
                packageName = name
                sourceDir = apk.path
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        }
        shadowOf(context.packageManager).installPackage(info)
        return info
    }

    @Test
    fun countsUserAppsAndFiltersBySelection() = runBlocking {
        // The environment may already hold packages, so the test compares against a baseline. Two
        // user apps add 2 to the count and 300 + 200 = 500 bytes to the size; the system app adds
        // nothing.
        val before = AppLoader().getUserAppStats(context)
        val a = install("com.example.a", 300)
        install("com.example.b", 200)
        install("com.example.sys", 50, system = true)
        assertEquals(before.first + 2 to before.second + 500, AppLoader().getUserAppStats(context))

        // The selection id of an app is its lastUpdateTime plus the hash of its package name, so
        // here it is 1000 plus the hash of "com.example.a".
        val idOfA = a.lastUpdateTime + a.packageName.hashCode()
        // With false, only apps whose id is in the list are returned, and the size comes from the
        // APK file length.
        val picked = AppLoader().getFilteredAppsFlow(context, listOf(idOfA), false).toList()
        assertEquals(listOf("com.example.a"), picked.map { it.packageName })
        assertEquals(300L, picked[0].size)
        // With true, the list works as an exclusion, and system apps are still left out.
        val rest = AppLoader().getFilteredAppsFlow(context, listOf(idOfA), true).toList().map { it.packageName }
        assertEquals(true, "com.example.b" in rest && "com.example.a" !in rest && "com.example.sys" !in rest)
    }
}
