package app.junk.model

import android.graphics.drawable.Drawable

/**
 * One group of the junk list. size is the selected part of the group, originalSize what the scan
 * found in it.
 */
class HeaderItem(
    val id: Int,
    var itemCount: Int,
    val icon: Drawable?,
    val subtitle: String?,
    var size: Long,
    var originalSize: Long,
    val title: String,
    var visible: Boolean,
    val iconRes: Int,
    val colorRes: Int,
    var selected: Boolean
)
