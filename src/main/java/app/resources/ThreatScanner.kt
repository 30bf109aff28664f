/*
 * Walks the installed packages on the calling thread and reports each one to a callback, with the
 * number of app problems in the given list that name it. It finds no problems itself; the list
 * must already be computed. A final null marks the end.
 */
package app.resources

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import items.IgnoredItem
import scan.AppProblem

/**
 * Steps through the scanned packages for the progress screen, counting the app problems found
 * for each.
 */
class ThreatScanner {

    /**
     * One step: the package just scanned, how far the scan is and the menaces found for that
     * package.
     */
    class Progress(
        private val icon: Drawable?,
        private val appName: String,
        private val scannedCount: Int,
        private val totalCount: Int,
        private val menacesCount: Int
    ) {
        fun getIcon(): Drawable? = icon
        fun getAppName(): String = appName
        fun getScannedCount(): Int = scannedCount
        fun getTotalCount(): Int = totalCount
        fun getMenacesCount(): Int = menacesCount
    }

    /**
     * Calls onProgress once per package, in order, then once with null when done.
     */
    fun scan(
        context: Context,
        packages: List<PackageInfo?>,
        problems: List<IgnoredItem?>,
        onProgress: (Progress?) -> Unit
    ) {
        packages.forEachIndexed { index, info ->
            val packageName = info?.packageName ?: return@forEachIndexed
            // Counts every matching AppProblem, so one package with two rule hits reports 2.
            val menaces = problems.count { it is AppProblem && it.packageName == packageName }
            onProgress(
                Progress(
                    ProblemUtils.getAppIcon(packageName, context),
                    ProblemUtils.getAppLabel(context, packageName),
                    index + 1, packages.size, menaces
                )
            )
        }
        onProgress(null)
    }
}
