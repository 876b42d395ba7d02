/*
 * Reads the installed packages from the package manager, keeps only those without FLAG_SYSTEM, and
 * turns them into a pair of totals, one sorted list, or a stream of selected apps. Each path
 * repeats the same system-flag filter. An app's id is lastUpdateTime plus the package name's
 * hashCode. That id is computed the same way in getFilteredAppsFlow and toApplication, so ids
 * taken from emitted Application objects can be passed back in to select apps. Size is the byte
 * length of the file at sourceDir.
 */
package app.loader

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.rallevex.fileloader.model.Application
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.File

class AppLoader {

    /**
     * Returns the number of user apps and the summed length of their sourceDir files. A file that
     * cannot be read adds 0, because File.length returns 0 in that case.
     */
    fun getUserAppStats(context: Context): Pair<Int, Long> {
        val packageManager = context.packageManager
        val apps = packageManager.getInstalledPackages(0)
            .filter { it.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
        val count = apps.size
        var totalSize = 0L
        apps.forEach {
            val file = File(it.applicationInfo!!.sourceDir)
            totalSize += file.length()
        }
        return count to totalSize
    }


    /**
     * Emits exactly one list, ordered by package name.
     */
    fun getInstalledAppsFlow(context: Context): Flow<List<Application>> = flow {
        val list = context.packageManager.getInstalledPackages(0)
            .asSequence()
            .filter { it.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
            .sortedWith { a, b -> compareValues(a.packageName, b.packageName) }
            .map { toApplication(context, it) }
            .toList()
        emit(list)
    }

    /**
     * Emits matching apps one at a time, in the package manager's order and not sorted.
     */
    fun getFilteredAppsFlow(
        context: Context,
        ids: List<Long>,
        excluded: Boolean,
    ): Flow<Application> = flow {
        val list = context.packageManager.getInstalledPackages(0)
            .asSequence()
            .filter {
                // The formula must stay identical to toApplication's id. For example,
                // lastUpdateTime 1000 and hashCode 5 give id 1005.
                val id = it.lastUpdateTime + it.packageName.hashCode()
                // User apps whose id is listed, or, when excluded, whose id is not listed
                (it.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM == 0) &&
                        ((ids.contains(id) && !excluded) || (!ids.contains(id) && excluded))
            }
            .map { toApplication(context, it) }
        list.forEach { emit(it) }
    }

    private fun toApplication(context: Context, pkg: PackageInfo): Application = Application(
        id = pkg.lastUpdateTime + pkg.packageName.hashCode(),
        name = pkg.applicationInfo!!.loadLabel(context.packageManager).toString(),
        packageName = pkg.packageName,
        url = pkg.applicationInfo!!.sourceDir,
        size = File(pkg.applicationInfo!!.sourceDir).length()
    )
}
