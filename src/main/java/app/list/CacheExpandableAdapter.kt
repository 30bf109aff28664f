/*
 * Feeds an ExpandableListView with the junk groups from headerItems and each group's files from
 * childItems, which is keyed by the group's position. Rows are inflated once and reused through
 * the binding kept in each row's tag. Neither checkbox changes the model: a click only reports its
 * new state to the matching callback. Rows redraw from each item's selected flag and size, so the
 * caller must update those and notify the adapter for the change to show.
 */
package app.list

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import app.junk.model.ChildFileObject
import app.junk.model.HeaderItem
import ui.binding.ItemChildBinding
import ui.binding.ItemHeaderBinding

/**
 * Junk groups with their files. A checkbox click reports (size, checked, groupPos, childPos), the
 * size being the child's own or the group's selected size; childPos is -1 for a group.
 */
class CacheExpandableAdapter(
    private val context: Context,
    private val headerItems: ArrayList<HeaderItem>,
    private val childItems: HashMap<Int, MutableList<ChildFileObject>>,
    private val onChildChecked: (Long, Boolean, Int, Int) -> Unit,
    private val onHeaderChecked: (Long, Boolean, Int, Int) -> Unit
) : BaseExpandableListAdapter() {

    private val inflater = LayoutInflater.from(context)

    override fun getGroupCount(): Int = headerItems.size

    /**
     * A group that has no entry in the map shows no children, without any error.
     */
    override fun getChildrenCount(groupPosition: Int): Int = childItems[groupPosition]?.size ?: 0

    override fun getGroup(groupPosition: Int): Any = headerItems[groupPosition]

    /**
     * Unlike getChildrenCount, this requires the group's list to exist; asking for a child of a
     * group that has no entry throws NullPointerException.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any = childItems[groupPosition]!![childPosition]

    /**
     * Ids are plain positions and hasStableIds is false, so an id follows the position, not the
     * item.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // The binding rides on the row's tag, so a recycled row keeps the binding that inflated it.
        val binding = convertView?.tag as? ItemHeaderBinding
            ?: ItemHeaderBinding.inflate(inflater, parent, false).also { it.root.tag = it }
        val header = headerItems[groupPosition]
        // An invisible group keeps its place in the list, but its row collapses to GONE.
        binding.root.visibility = if (header.visible) View.VISIBLE else View.GONE
        binding.parentTitle.text = header.title
        binding.parentContentText.text =
            "${header.itemCount} items · ${Formatter.formatShortFileSize(context, header.size)}"
        binding.spinner.visibility = View.GONE
        binding.arrowIcon.rotation = if (isExpanded) 180f else 0f
        // A focusable checkbox would take the row's clicks, and the group could not expand.
        binding.parentItemCheckBox.isFocusable = false
        binding.parentItemCheckBox.isChecked = header.selected
        binding.parentItemCheckBox.setOnClickListener {
            // Reports the group's selected size as it was when the row was bound. isChecked
            // already holds the new state, because the checkbox toggles before its click listener
            // runs.
            onHeaderChecked(header.size, binding.parentItemCheckBox.isChecked, groupPosition, -1)
        }
        return binding.root
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val binding = convertView?.tag as? ItemChildBinding
            ?: ItemChildBinding.inflate(inflater, parent, false).also { it.root.tag = it }
        val child = childItems[groupPosition]!![childPosition]
        // A null size counts as 0 bytes, both in the label and in the callback.
        val size = child.size ?: 0
        binding.childTitle.text = child.name
        binding.childContent.text = Formatter.formatShortFileSize(context, size)
        binding.childCheckBox.isChecked = child.selected
        // The listener is replaced on every bind, so a recycled row never reports an earlier
        // child's position.
        binding.childCheckBox.setOnClickListener {
            onChildChecked(size, binding.childCheckBox.isChecked, groupPosition, childPosition)
        }
        return binding.root
    }
}
