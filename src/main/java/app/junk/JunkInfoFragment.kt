/*
 * Scans external storage on a background coroutine, sorts the files it finds into four numbered
 * groups, and shows them in an expandable list where single files or whole groups can be checked.
 * A clean click then hands the files to StorageCleaner for deletion and plays a cleaning
 * animation. The fields totalSize, headerItems and childItems are shared by every step.
 * onViewCreated must create both collections before setupAdapter runs, because setupAdapter fills
 * headerItems and gives both to the adapter. When the scan ends, updateHeaderCounts fills the
 * groups on the UI thread, and each check callback adjusts totalSize and the group sizes before
 * refreshing the headline and the clean button.
 */
package app.junk

import android.animation.Animator
import android.os.Bundle
import android.os.Environment
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import app.base.BaseFragment
import app.cleaner.JunkEvent
import app.cleaner.AnimationBuilder
import app.cleaner.StorageCleaner
import app.junk.model.ChildFileObject
import app.junk.model.HeaderItem
import app.list.CacheExpandableAdapter
import com.meldalio.OsDefenderBooster.MainActivity
import com.meldalio.OsDefenderBooster.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.binding.FragmentJunkCleanBinding

class JunkInfoFragment : BaseFragment() {

    private var binding: FragmentJunkCleanBinding? = null
    /**
     * Throws if read before onCreateView sets binding, so every view access has to happen after
     * the view is inflated.
     */
    private val viewBinding get() = binding!!

    /**
     * Byte count shown in the headline, since it goes straight to formatShortFileSize. During the
     * scan it is overwritten with each reported scannedSize, and afterwards it is adjusted by
     * check and uncheck events.
     */
    private var totalSize: Long = 0
    private var expandableAdapter: CacheExpandableAdapter? = null
    private lateinit var headerItems: ArrayList<HeaderItem>
    /**
     * Keyed by group index 0 to 3, the same index used in headerItems and the same number as
     * ChildFileObject.category.
     */
    private lateinit var childItems: HashMap<Int, MutableList<ChildFileObject>>

    /**
     * Appends the four group headers in index order, so headerItems[n] lines up with childItems[n]
     * and with category n in updateHeaderCounts. The first callback handles child checkboxes and
     * the second handles group checkboxes. Both redraw the whole list afterwards.
     */
    private fun setupAdapter() {
        headerItems.add(HeaderItem(0, 0, null, null, 0, 0, getString(R.string.residual_junk_files), false, 0, 0, true))
        headerItems.add(HeaderItem(1, 0, null, null, 0, 0, getString(R.string.empty_folders), false, 0, 0, true))
        headerItems.add(HeaderItem(2, 0, null, null, 0, 0, getString(R.string.obsolete_apk_files), false, 0, 0, true))
        headerItems.add(HeaderItem(3, 0, null, null, 0, 0, getString(R.string.temporary_log_files), false, 0, 0, true))

        // If the fragment has no activity, the adapter stays null and a null adapter is set on the
        // list.
        expandableAdapter = activity?.let {
            CacheExpandableAdapter(it, headerItems, childItems,
                { id, checked, groupPos, childPos ->
                    if (checked) {
                        selectChild(id, groupPos, childPos)
                    } else {
                        deselectChild(id, groupPos, childPos)
                    }
                    expandableAdapter?.notifyDataSetChanged()
                },
                { id, checked, groupPos, childPos ->
                    if (checked) {
                        selectHeader(id, groupPos, childPos)
                    } else {
                        deselectHeader(id, groupPos, childPos)
                    }
                    expandableAdapter?.notifyDataSetChanged()
                })
        }

        viewBinding.expandableListView.setAdapter(expandableAdapter)
    }

    /**
     * The id argument is used as the child's size in bytes. For example, with totalSize 500 and a
     * child id of 120, totalSize becomes 620 and the group's size grows by 120.
     */
    private fun selectChild(id: Long, groupPos: Int, childPos: Int) {
        totalSize += id
        headerItems[groupPos].size += id
        childItems[groupPos]!![childPos].selected = true

        // The group is marked checked while at least one of its children is checked, so unchecking
        // the last child clears the group mark.
        headerItems[groupPos].selected = childItems[groupPos]!!.any { it.selected }

        updateTotalSizeText(totalSize)
        updateCleanButton()
    }

    private fun deselectChild(id: Long, groupPos: Int, childPos: Int) {
        totalSize -= id
        headerItems[groupPos].size -= id
        childItems[groupPos]!![childPos].selected = false
        headerItems[groupPos].selected = childItems[groupPos]!!.any { it.selected }

        updateTotalSizeText(totalSize)
        updateCleanButton()
    }

    /**
     * Marks every child in the group, replaces the group size with the sum of all child sizes, and
     * adds that sum to totalSize. For example, children of 100 and 200 bytes give a group size of
     * 300. Throws if any child size is null.
     */
    private fun selectHeader(id: Long, groupPos: Int, childPos: Int) {
        headerItems[groupPos].selected = true
        childItems[groupPos]?.forEach { it.selected = true }
        headerItems[groupPos].size = childItems[groupPos]!!.sumOf { it.size!! }
        totalSize += headerItems[groupPos].size
        updateTotalSizeText(totalSize)
        updateCleanButton()
    }

    /**
     * Clears every child in the group and sets the group size to zero, while totalSize drops by
     * the id the adapter passed in.
     */
    private fun deselectHeader(id: Long, groupPos: Int, childPos: Int) {
        totalSize -= id
        headerItems[groupPos].selected = false
        childItems[groupPos]?.forEach { it.selected = false }
        headerItems[groupPos].size = 0
        updateTotalSizeText(totalSize)
        updateCleanButton()
    }

    private fun onCleanClick(
        fileScannerRepository: StorageCleaner,
        view: View
    ) {
        // The per-group lists are flattened into one list before the delete runs on the IO
        // dispatcher, so the UI changes below start without waiting for deletion.
        JunkEvent.CleanButtonClicked.let { logEvent(it.eventName, it.eventValue) }
        (activity as MainActivity).setCancelable(true, "JunkInfoFragment")
        val selectedItemList = ArrayList<ChildFileObject>()
        for (entry in childItems) {
            selectedItemList.addAll(entry.value)
        }
        CoroutineScope(Dispatchers.IO).launch {
            fileScannerRepository.deleteFiles(selectedItemList) { _, size ->
                activity?.runOnUiThread { updateTotalSizeText(totalSize - size) }
            }
        }
        // The cleaning animation repeats seven times. onAnimationEnd below swaps in the done
        // animation and logs success when the run finishes, independently of when deleteFiles
        // returns.
        viewBinding.lottieJunkAnim.repeatCount = 7
        viewBinding.expandableListView.visibility = View.GONE
        viewBinding.adLayout.visibility = View.VISIBLE
        viewBinding.cleanButton.visibility = View.INVISIBLE
        viewBinding.totalSizeHeadline.visibility = View.GONE
        viewBinding.animationLayout.visibility = View.VISIBLE
        viewBinding.lottieJunkAnim.visibility = View.VISIBLE
        viewBinding.scanningText.visibility = View.VISIBLE
        viewBinding.rotateImage.visibility = View.VISIBLE

        viewBinding.scanningText.text = getString(R.string.cleaning_junk)
        viewBinding.lottieJunkAnim.playAnimation()
        viewBinding.lottieJunkAnim.addAnimatorListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                viewBinding.scanningText.text = getString(R.string.cleaned_successfully)
                viewBinding.lottieJunkAnim.clearAnimation()
                viewBinding.rotateImage.visibility = View.GONE
                viewBinding.lottieJunkAnim.repeatCount = 1
                viewBinding.lottieJunkAnim.setAnimation(R.raw.junk_done)
                viewBinding.lottieJunkAnim.playAnimation()
                (activity as MainActivity).setCancelable(false, "JunkInfoFragment")
                JunkEvent.CleanSuccess.let { logEvent(it.eventName, it.eventValue) }
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })
    }

    /**
     * INVISIBLE rather than GONE keeps the button's layout space when nothing is selected.
     */
    private fun updateCleanButton() {
        if (totalSize > 0) viewBinding.cleanButton.visible() else viewBinding.cleanButton.invisible()
    }

    private fun updateTotalSizeText(size: Long) {
        viewBinding.totalSizeHeadline.text = Formatter.formatShortFileSize(activity, size)
    }

    /**
     * Fills each group from the scan results by matching category to group index. Each group gets
     * its item count, its child list, and its total size, and that total is also stored as
     * originalSize. Any category outside 0 to 3 is left out of every group. A null size on any
     * file throws.
     */
    private fun updateHeaderCounts(totalFileList: ArrayList<ChildFileObject>) {
        headerItems[0].visible = true
        val residualFiles = totalFileList.filter { it.category == 0 }
        headerItems[0].itemCount = residualFiles.size
        childItems[0] = residualFiles as MutableList<ChildFileObject>
        headerItems[0].size = totalFileList.filter { it.category == 0 }.sumOf { it.size!! }
        headerItems[0].originalSize = headerItems[0].size

        headerItems[1].visible = true
        val emptyFolders = totalFileList.filter { it.category == 1 }
        headerItems[1].itemCount = emptyFolders.size
        childItems[1] = emptyFolders as MutableList<ChildFileObject>
        headerItems[1].size = totalFileList.filter { it.category == 1 }.sumOf { it.size!! }
        headerItems[1].originalSize = headerItems[1].size

        headerItems[2].visible = true
        val apkFolders = totalFileList.filter { it.category == 2 }
        headerItems[2].itemCount = apkFolders.size
        childItems[2] = apkFolders as MutableList<ChildFileObject>
        headerItems[2].size = totalFileList.filter { it.category == 2 }.sumOf { it.size!! }
        headerItems[2].originalSize = headerItems[2].size

        headerItems[3].visible = true
        val temporaryLogFiles = totalFileList.filter { it.category == 3 }
        headerItems[3].itemCount = temporaryLogFiles.size
        childItems[3] = temporaryLogFiles as MutableList<ChildFileObject>
        headerItems[3].size = totalFileList.filter { it.category == 3 }.sumOf { it.size!! }
        headerItems[3].originalSize = headerItems[3].size

        // Ends the scanning UI. totalSize here still holds the last scannedSize from the progress
        // callback. If it is positive, the list is shown; otherwise an already-cleaned message and
        // the done animation play instead.
        viewBinding.rotateImage.visibility = View.GONE
        viewBinding.progressBar.visibility = View.GONE
        (activity as MainActivity).setCancelable(false, "JunkInfofragment")
        updateCleanButton()
        if (totalSize > 0) {
            viewBinding.scanningText.visibility = View.GONE
            viewBinding.animationLayout.visibility = View.GONE
            viewBinding.expandableListView.visibility = View.VISIBLE
            expandableAdapter?.notifyDataSetChanged()
        } else {
            viewBinding.totalSizeHeadline.visibility = View.GONE
            viewBinding.scanningText.text = getString(R.string.already_cleaned)
            viewBinding.lottieJunkAnim.repeatCount = 1
            viewBinding.lottieJunkAnim.visibility = View.VISIBLE
            viewBinding.lottieJunkAnim.setAnimation(R.raw.junk_done)
            viewBinding.lottieJunkAnim.playAnimation()
            (activity as MainActivity).setCancelable(false, "JunkInfofragment")
            JunkEvent.AlreadyCleaned.let { logEvent(it.eventName, it.eventValue) }
        }
    }

    /**
     * Member extensions, so they can only be called inside this fragment.
     */
    fun View.invisible() {
        visibility = View.INVISIBLE
    }

    fun View.visible() {
        visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        binding = FragmentJunkCleanBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.apply {
            // setCancelable is called with true while the scan runs and with false in
            // updateHeaderCounts when it ends.
            if (isAdded) {
                (activity as MainActivity).setCancelable(true, "JunkInfoFragment")
                val storageCleaner = StorageCleaner(Environment.getExternalStorageDirectory(), activity)

                // Both collections are created before setupAdapter, which appends to headerItems
                // and passes childItems to the adapter.
                childItems = HashMap()
                headerItems = ArrayList()
                setupAdapter()

                // Rotate Animation
                AnimationBuilder.create()
                    .target(viewBinding.rotateImage)
                    .repeatCount(Animation.INFINITE)
                    .duration(1000)
                    .start()

                // Scan storage, reporting progress on the main thread
                CoroutineScope(Dispatchers.IO).launch {
                    // scanFiles runs on the IO coroutine and returns the complete list. Each
                    // progress report is posted to the main dispatcher, because views may only be
                    // touched there.
                    val totalFileList = storageCleaner.scanFiles { scannedSize, scannedPath, totalFiles ->
                        CoroutineScope(Dispatchers.Main).launch {
                            // Skips updates that arrive after the fragment has detached, because
                            // the binding and getString would fail then.
                            if (isAdded && activity != null) {
                                viewBinding.progressBar.progress = viewBinding.progressBar.progress + 1
                                viewBinding.scanningText.text = getString(R.string.scanning) + " : " + scannedPath
                                totalSize = scannedSize
                                updateTotalSizeText(totalSize)

                                // A report with an empty path adds totalFiles to the progress
                                // bar's maximum and shows the bar and headline, while every report
                                // advances the progress by one.
                                if (scannedPath.isEmpty()) {
                                    viewBinding.progressBar.maxProgress = viewBinding.progressBar.maxProgress + totalFiles
                                    viewBinding.progressBar.visibility = View.VISIBLE
                                    viewBinding.totalSizeHeadline.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    // Runs only after scanFiles returns, so the groups are filled from the full
                    // result. If the activity is gone by then, this step is skipped.
                    activity?.runOnUiThread {
                        updateHeaderCounts(totalFileList)
                    }
                }

                // The listener is set right away, but the button only becomes visible through
                // updateCleanButton once totalSize is positive.
                viewBinding.cleanButton.setOnClickListener {
                    onCleanClick(storageCleaner, it)
                }

                JunkEvent.ViewCreated.let { logEvent(it.eventName, it.eventValue) }
            }
        }
    }
}
