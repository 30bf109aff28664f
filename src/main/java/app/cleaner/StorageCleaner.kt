/*
 * Scans every file under a root folder, sorts matching entries into four kinds of removable item,
 * and deletes what the caller selects or stops chosen apps. Construction turns resource string
 * arrays into regex filters, so it throws unless a Context with resources is passed. scanFiles
 * first walks the tree into a flat list, then classifyFile tests each path and appends hits to the
 * shared found list. deleteFiles takes chosen items back and removes each path recursively, while
 * getRemovableApps and killApps work on installed packages instead of files.
 */
package app.cleaner

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.text.TextUtils
import com.meldalio.OsDefenderBooster.R
import app.junk.model.ChildFileObject
import java.io.File
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * StorageCleaner - scans and deletes unwanted files from a directory tree.
 */
class StorageCleaner(
    private val rootDir: File,
    private val context: Context?
) {
    /**
     * Set from the context in init; setResources throws a NullPointerException when the context is
     * null.
     */
    private lateinit var res: Resources
    /**
     * Cleared at the start of each scanFiles call and returned as the same object, so a later scan
     * also empties a list the caller still holds.
     */
    private val found = ArrayList<ChildFileObject>()
    private val filters = ArrayList<String>()
    private var scannedBytes = 0L

    init {
        // Must run before loadFilterPatterns, which reads res.
        setResources(context?.resources)
        loadFilterPatterns(true, true)
    }

    private fun deleteRecursively(file: File?) {
        if (file == null) return
        if (file.isDirectory) {
            // list() gives null for a folder that cannot be read, which then has nothing to delete.
            for (child in file.list().orEmpty()) {
                deleteRecursively(File(file, child))
            }
        }
        // Runs after the children are removed, because File.delete fails on a folder that still
        // has entries.
        file.delete()
    }

    /**
     * Checks run in the order 2, 0, 1, 3 and the first match wins, so each file is recorded at
     * most once.
     */
    private fun classifyFile(file: File?): Boolean {
        if (file == null) return false

        try {
            val path = file.absolutePath.lowercase(Locale.getDefault())

            // type 2: APK file
            if (path.matches(extensionRegex(".apk").lowercase(Locale.getDefault()).toRegex())) {
                found.add(ChildFileObject(2, file.name, file.absolutePath, file.length(), true))
                return true
            }

            // type 0: Android/data folder of a package that is no longer installed
            if (file.parentFile?.parentFile != null &&
                file.parentFile?.name == "data" &&
                file.parentFile?.parentFile?.name == "Android") {
                val packageName = file.name
                // The package list is fetched again for every candidate folder.
                val installed = getInstalledPackageNames()

                if (!installed.contains(packageName) && packageName != ".nomedia") {
                    found.add(ChildFileObject(0, file.name, file.absolutePath, file.length(), true))
                    return true
                }
            }

            // type 1: empty directory
            if (file.isDirectory && isEmptyDirectory(file)) {
                found.add(ChildFileObject(1, file.name, file.absolutePath, file.length(), true))
                return true
            }

            // type 3: matches one of the filter patterns
            for (filter in filters) {
                val fullPath = file.absolutePath.lowercase(Locale.getDefault())
                if (fullPath.matches(filter.lowercase(Locale.getDefault()).toRegex())) {
                    found.add(ChildFileObject(3, file.name, file.absolutePath, file.length(), true))
                    return true
                }
            }
        } catch (_: NullPointerException) {
            // silent
        }

        return false
    }

    private fun getInstalledPackageNames(): List<String> {
        val packageNames = ArrayList<String>()
        for (app in context!!.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            packageNames.add(app.packageName)
        }
        return packageNames
    }

    private fun listAllFiles(): List<File> {
        return listFilesRecursive(rootDir)
    }

    /**
     * Depth-first, with each folder listed before its contents. A folder whose listFiles returns
     * null, such as an unreadable one, adds nothing.
     */
    private fun listFilesRecursive(dir: File): List<File> {
        val result = ArrayList<File>()
        val children = dir.listFiles()

        if (children != null) {
            for (file in children) {
                file ?: continue
                result.add(file)
                if (file.isDirectory) {
                    result.addAll(listFilesRecursive(file))
                }
            }
        }

        return result
    }

    private fun extensionRegex(ext: String): String {
        val escaped = ext.replace(".", "\\.")
        // Only dots are escaped. The leading ".+" requires at least one character before the
        // extension.
        return ".+$escaped$"
    }

    private fun pathSegmentRegex(segment: String): String {
        // "cache" gives a pattern that needs a whole segment bounded by either separator, so
        // "/a/cache/b" and "/a/cache" match but "/a/mycache" does not.
        return ".*(\\\\|/)$segment(\\\\|/|$).*"
    }

    private fun isEmptyDirectory(dir: File): Boolean {
        // null means the path is not a readable folder.
        return dir.list() != null && dir.list().size == 0
    }

    private fun isStopped(app: ApplicationInfo): Boolean {
        return (app.flags and ApplicationInfo.FLAG_STOPPED) != 0
    }

    private fun isOwnPackage(context: Context, app: ApplicationInfo): Boolean {
        return TextUtils.equals(app.packageName, context.packageName)
    }

    private fun isSystemApp(app: ApplicationInfo): Boolean {
        return (app.flags and ApplicationInfo.FLAG_SYSTEM) != 0
    }

    companion object

    private fun setResources(resources: Resources?) {
        this.res = resources!!
    }

    /**
     * Folder patterns are added before extension patterns. Clearing first makes a repeat call
     * replace the filters rather than add to them.
     */
    private fun loadFilterPatterns(forced: Boolean, aggressive: Boolean): StorageCleaner {
        val folders = ArrayList<String>()
        val files = ArrayList<String>()

        if (forced) {
            folders.addAll(res.getStringArray(R.array.generic_filter_folders).toList())
            files.addAll(res.getStringArray(R.array.generic_filter_files).toList())
        }

        if (aggressive) {
            folders.addAll(res.getStringArray(R.array.aggressive_filter_folders).toList())
            files.addAll(res.getStringArray(R.array.aggressive_filter_files).toList())
        }

        filters.clear()
        for (folder in folders) {
            filters.add(pathSegmentRegex(folder))
        }
        for (ext in files) {
            filters.add(extensionRegex(ext))
        }
        return this
    }

    /**
     * All work runs on the calling thread before the continuation resumes, and the result is
     * always an empty string. Unselected items are skipped.
     */
    suspend fun deleteFiles(selectedFiles: List<ChildFileObject>, onProgress: (currentPath: String, deletedSize: Long) -> Unit): String {
        return suspendCoroutine { continuation ->
            var deletedBytes = 0L
            for (file in selectedFiles) {
                if (file.selected) {
                    val toDelete = File(file.path)
                    // Measured before deletion and reported as a running total. For a folder,
                    // File.length is unspecified and does not add up its contents.
                    deletedBytes += toDelete.length()
                    onProgress(toDelete.path, deletedBytes)
                    deleteRecursively(toDelete)
                }
            }
            continuation.resume("")
        }
    }

    /**
     * onScan fires once before the loop with an empty path, then once per file with the file name
     * only; fileCount is always the total, not a position.
     */
    suspend fun scanFiles(onScan: (scannedSize: Long, currentPath: String, fileCount: Int) -> Unit): ArrayList<ChildFileObject> {
        return suspendCoroutine { continuation ->
            found.clear()
            scannedBytes = 0L
            val allFiles = listAllFiles()

            onScan(scannedBytes, "", allFiles.size)

            for (file in allFiles) {
                if (classifyFile(file)) {
                    // Only files that were classified add to the byte total.
                    scannedBytes += file.length()
                }
                val path = file.name
                onScan(scannedBytes, path, allFiles.size)
            }

            continuation.resume(found)
        }
    }

    suspend fun getRemovableApps(context: Context): List<ApplicationInfo> {
        return suspendCoroutine { continuation ->
            val removable = ArrayList<ApplicationInfo>()
            for (app in context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
                // The non-short-circuit and evaluates all three tests. It keeps apps that are not
                // stopped, not system apps and not this app.
                if (!isStopped(app) and !isSystemApp(app) and !isOwnPackage(context, app)) {
                    removable.add(app)
                }
            }
            continuation.resume(removable)
        }
    }

    suspend fun killApps(context: Context, onKill: (app: ApplicationInfo) -> Unit, apps: List<ApplicationInfo>): Boolean {
        return suspendCoroutine { continuation ->
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // True whenever the list is non-empty, since killBackgroundProcesses reports nothing
            // back.
            var killed = false
            for (app in apps) {
                onKill(app)
                am.killBackgroundProcesses(app.packageName)
                killed = true
            }
            continuation.resume(killed)
        }
    }
}
