package app.junk.model

/**
 * One file or folder found by a storage scan. category is 0 for leftover app data, 1 for an empty
 * folder, 2 for an APK and 3 for a temporary or log file.
 */
data class ChildFileObject(
    val category: Int,
    val name: String?,
    val path: String?,
    val size: Long?,
    var selected: Boolean
)
