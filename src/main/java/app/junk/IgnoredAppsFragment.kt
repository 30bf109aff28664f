/*
 * Shows the ignored problems held in an IgnoredAppsStore handed in through setIgnoredList and lets
 * the user take one off that list after confirming in a dialog. A removed item is dropped from the
 * adapter and the store, then added back to the activity's report, and both stores are committed.
 * The counter text is rebuilt from the store count after each removal and on every resume. When
 * the store count reaches zero, the fragment asks the activity to go back.
 */
package app.junk

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.resources.IgnoredAppsStore
import com.meldalio.OsDefenderBooster.MainActivity
import com.meldalio.OsDefenderBooster.ProblemFilters
import app.resources.ProblemUtils
import com.meldalio.OsDefenderBooster.R
import app.resources.SystemProblem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.cleaner.FontUtils
import app.list.ProblemAdapter
import ui.binding.IgnoredListFragmentBinding
import items.IgnoredItem
import scan.AppProblem
import app.base.BaseFragment

class IgnoredAppsFragment : BaseFragment() {

    /**
     * Created in onViewCreated, so it stays null before the view exists; every use goes through a
     * safe call.
     */
    private var adapter: ProblemAdapter? = null
    private var binding: IgnoredListFragmentBinding? = null
    /**
     * Set only from outside through setIgnoredList; this fragment never creates it.
     */
    private var ignoredList: IgnoredAppsStore<IgnoredItem>? = null
    private fun getMainActivity() = activity as MainActivity?
    private fun getBinding(): IgnoredListFragmentBinding = binding!!

    /**
     * An AppProblem shows the fixed message followed by the app label looked up from its package,
     * and any other item shows its own description; a plain cast is used, so any other item must
     * be a SystemProblem.
     */
    private fun showRemoveDialog(item: IgnoredItem, position: Int) {
        var text = ""
        if (item.type == IgnoredItem.ItemType.AppProblem) {
            val pkg = (item as AppProblem).packageName
            val appLabel = ProblemUtils.getAppLabel(context, pkg)
            text = "${getString(R.string.remove_ignored_app_message)} $appLabel"
        } else {
            text = (item as SystemProblem).describe(context)
        }
        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(getString(R.string.warning))
            .setMessage(text)
            .setPositiveButton(getString(R.string.accept_eula)) { di: DialogInterface, i: Int ->
                confirmRemoval(item, position, di, i)
            }
            .show()
    }

    /**
     * The position is the one the adapter passed on click, so the adapter list and the notified
     * row stay in step only while no other change happens between the click and the confirm.
     */
    private fun confirmRemoval(
        item: IgnoredItem,
        position: Int,
        di: DialogInterface,
        i: Int
    ) {
        adapter?.items?.remove(item)
        adapter?.notifyItemRemoved(position)

        // Requires the fragment to still be attached to a MainActivity, because the non-null
        // assertion throws otherwise.
        val activity: MainActivity = getMainActivity()!!
        val report = activity.report
        // Each store is committed right after its change, so the item leaves the ignored store
        // before it enters the report.
        ignoredList?.remove(item)
        ignoredList?.commit()
        report?.add(item)
        report?.commit()
        ignoredList?.let {
            updateCounter(it.count)
        }
        // A null store never matches zero, so only an emptied store leads back.
        if (ignoredList?.count == 0) {
            getMainActivity()?.onBackPressed()
        }
    }

    private fun updateCounter(count: Int) {
        // Every "#" in the template is replaced, so a template with one "#" and a count of 3 shows
        // the 3 in that place.
        val replaced: String =
            ProblemUtils.replaceAll(getString(R.string.ignored_counter), "#", count.toString())
        getBinding().counterApps.text = replaced
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = IgnoredListFragmentBinding.inflate(inflater, container, false)
        val tf: Typeface? =
            Typeface.createFromAsset(getMainActivity()?.getAssets(), "as.ttf")
        FontUtils.applyFont(getBinding().rootContainer, tf)
        return getBinding().root
    }

    override fun onResume() {
        super.onResume()
        // Runs before the list is reloaded below, on each resume.
        getMainActivity()?.exportReport()
        // The adapter gets its own ArrayList copy, so removing rows from the adapter does not
        // touch the store's item list.
        adapter?.setItems(ArrayList(ignoredList?.items))
        ignoredList?.let {
            updateCounter(it.count)
        }
        ProblemFilters.processProblems(ignoredList)
        if (ignoredList?.count == 0) getMainActivity()?.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity: FragmentActivity = requireActivity()
        // The row callback ignores the view and opens the removal dialog for the clicked item and
        // position.
        adapter = ProblemAdapter(activity) { v, item, pos ->
            showRemoveDialog(item, pos)
        }
        getBinding().ignoredList.adapter = adapter
        adapter?.setItems(ArrayList(ignoredList?.items))
    }

    companion object {
        /**
         * Keeps input order and returns a new list; an AppProblem stays only if its package is
         * installed, and any other item stays only if isAvailable returns true, so empty input
         * gives an empty list.
         */
        fun filterAvailable(
            context: Context?,
            ignoredList: Collection<IgnoredItem>
        ): List<IgnoredItem> {
            val availableItems = mutableListOf<IgnoredItem>()
            for (item in ignoredList) {
                val available: Boolean =
                    if (item.type == IgnoredItem.ItemType.AppProblem) {
                        val pkg = (item as AppProblem).packageName
                        ProblemUtils.isInstalled(context, pkg)
                    } else {
                        item.isAvailable(context)
                    }
                if (available) availableItems.add(item)
            }
            return availableItems
        }
    }

    /**
     * The context argument is not read; only the store reference is kept.
     */
    fun setIgnoredList(context: Context?, ignoredList: IgnoredAppsStore<IgnoredItem>?) {
        this.ignoredList = ignoredList
    }
}
