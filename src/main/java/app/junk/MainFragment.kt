/*
 * Runs the app's home screen. It shows the last scan's status along with storage and memory usage,
 * starts a package scan with animations, and opens the running-apps, junk-cleaning and
 * threat-results screens. A click on the scan button plays a zoom animation, and the end of that
 * animation registers a scan listener on the hosting activity. That listener passes results to
 * startScanning, which scans on the IO dispatcher and posts each progress step to the UI thread
 * until a null step opens the results screen. On Android 11 and later, storage-based screens first
 * check all-files access, and the junk screen may be preceded by an interstitial ad.
 */
package app.junk

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.base.BaseFragment
import app.cleaner.ActivityUtils
import app.cleaner.AnalyticsEvent
import app.cleaner.AnimationBuilder
import app.cleaner.FontUtils
import app.cleaner.NetworkUtils
import items.IgnoredItem
import app.resources.ProblemUtils
import app.resources.ThreatScanner
import ui.binding.MainFragmentBinding
import com.meldalio.OsDefenderBooster.MainActivity
import com.meldalio.OsDefenderBooster.MonitorShieldService
import com.meldalio.OsDefenderBooster.ProblemFilters
import com.meldalio.OsDefenderBooster.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the click listener for all four main buttons, so one onClick dispatches on the view id.
 */
class MainFragment : BaseFragment(), View.OnClickListener {
    /**
     * Non-null only between onCreateView and onDestroyView. Code that can run after the view is
     * gone checks this field directly, because getBinding() would throw.
     */
    private var binding: MainFragmentBinding? = null

    /**
     * Registered in a property initializer, which runs before the fragment is created as the
     * Activity Result API requires. The granted/denied map goes to onPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { map -> onPermissionResult(map) }

    companion object {
        private val storagePermissions = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
    }

    /**
     * Returns null when the fragment is detached. The nullable cast still throws
     * ClassCastException if the host is some other activity type.
     */
    fun getMainActivity(): MainActivity? {
        return activity as MainActivity?
    }

    /**
     * Returns true when the caller must stop because the all-files dialog was shown instead. It
     * returns false below API 30 or when access is already granted, and it still returns true if
     * the dialog path throws and the exception is caught.
     */
    private fun requestAllFilesAccess(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            try {
                showAllFilesDialog(context)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            return true
        }
        return false
    }

    /**
     * Treats the request as granted only when the map is non-null and every value is true. An
     * empty map counts as granted because all() over no elements is true. On a grant, Android 11+
     * still needs the separate all-files permission. On a denial where the system reports no
     * rationale for the write permission, the user is sent to the app's settings page.
     */
    private fun onPermissionResult(map: Map<String?, Boolean?>?) {
        val allGranted = map?.values?.all { it == true } == true

        if (allGranted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                val ctx = context
                if (ctx != null) {
                    try {
                        showAllFilesDialog(ctx)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            if (!shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                openAppSettings()
            }
        }
    }

    /**
     * The Allow button first opens the per-app all-files settings screen for the package in the
     * URI. If that throws, it falls back to the general all-files list. Skip only dismisses the
     * dialog.
     */
    private fun showAllFilesDialog(context: Context) {
        MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
            .setTitle(getString(R.string.android_11_permission_title))
            .setMessage(getString(R.string.android_11_permission_desc))
            .setPositiveButton(getString(R.string.allow)) { _, _ ->
                try {
                    val uri = Uri.parse("package:com.meldalio.OsDefenderBooster")
                    startActivity(Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", uri))
                } catch (e: Exception) {
                    // Fall back to the general all-files-access settings screen
                    val intent = Intent()
                    intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
            .setNegativeButton(getString(R.string.skip)) { _, _ -> }
            .show()
    }

    /**
     * Loaded in onViewCreated and played once on the circle image.
     */
    private var fadeAnimation: Animation? = null
    /**
     * Its listener hides the activity's progress indicator when the animation starts and begins
     * the scan stage when it ends, so playing it on animationLayout is what starts a scan.
     */
    private var zoomAnimation: Animation? = null

    /**
     * attachToParent is false because the fragment manager adds the returned root to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MainFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun getBinding(): MainFragmentBinding {
        return binding!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Each time the screen returns, it exports a report if a scan has been done and then rebuilds
     * the status panel from the activity's current problem set.
     */
    override fun onResume() {
        super.onResume()

        // Comparing with true makes a missing activity or helper count as not scanned.
        if (getMainActivity()?.boosterHelper?.isScanned() == true) {
            getMainActivity()?.exportReport()
        }

        refreshScanState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applying font to each text
        val typeface = Typeface.createFromAsset(requireActivity().assets, "as.ttf")
        // Applies the asset font to every text view under linearRoot.
        FontUtils.applyFont(getBinding().linearRoot, typeface)

        // Both animations are loaded here, so they are null until the view has been created.
        zoomAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in)
        zoomAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                getMainActivity()?.hideProgress()
            }

            override fun onAnimationEnd(animation: Animation) {
                startScanAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        fadeAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_scale_wave_out)

        // Set Rotatated Effect
        AnimationBuilder.create().target(getBinding().rotateImage).repeatCount(Animation.INFINITE).duration(7000).start()

        // Set Scaling Effect
        getBinding().circleImageAnim.startAnimation(fadeAnimation)

        // All four buttons route to onClick below.
        getBinding().toScanVirus.setOnClickListener(this)
        getBinding().resolveProblemClick.setOnClickListener(this)
        getBinding().toRunningApps.setOnClickListener(this)
        getBinding().toMemoryBoosterStorage.setOnClickListener(this)

        AnalyticsEvent.ViewCreated.let {
            logEvent(it.getEventName(), it.getEventValue())
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Direct In Scanning Layout A.K.A Scanning Menaces
            R.id.toScanVirus -> {
                // The !! throws if the activity or its helper is missing. After a scan that found
                // no problems, a toast is shown instead of rescanning, and the event is still
                // logged as StartScanning.
                if (getMainActivity()?.boosterHelper?.isScanned()!!) {
                    val problems: Set<IgnoredItem>? = getMainActivity()?.problems
                    if ((problems?.size ?: 0) == 0) {
                        Toast.makeText(requireContext(), getString(R.string.no_need_to_scan), Toast.LENGTH_SHORT).show()

                        AnalyticsEvent.StartScanning.let {
                            logEvent(it.getEventName(), it.getEventValue())
                        }
                        return
                    }
                }
                (requireActivity() as MainActivity).setBackPressEnabled(false)
                // Enters scanning mode: back is disabled, the scan panel is shown, the main layout
                // is hidden, and the zoom's end listener starts the scan.
                getBinding().scanningVirusAnimation.visibility = View.VISIBLE
                getBinding().animationLayout.startAnimation(zoomAnimation)

                getBinding().mainLinearLayout.visibility = View.GONE

                AnalyticsEvent.StartScanning.let {
                    logEvent(it.getEventName(), it.getEventValue())
                }
            }

            // Resolve Problems
            R.id.resolveProblemClick -> {
                // The button's label decides its role. updateSummary sets it to resolve_problems
                // when problems exist and to scan_now on a first run, so this text comparison
                // picks between opening the results and starting a scan.
                if (getBinding().resolveProblemClick.text == getString(R.string.resolve_problems)) {
                    collectSelectedThreats()

                    AnalyticsEvent.ResolveProblem.let {
                        logEvent(it.getEventName(), it.getEventValue())
                    }

                } else {
                    // This branch repeats the scan-button flow above.
                    if (getMainActivity()?.boosterHelper?.isScanned()!!) {
                        val problems: Set<IgnoredItem>? = getMainActivity()?.problems
                        if ((problems?.size ?: 0) == 0) {
                            Toast.makeText(requireContext(), getString(R.string.no_need_to_scan), Toast.LENGTH_SHORT)
                                .show()

                            AnalyticsEvent.StartScanning.let {
                                logEvent(it.getEventName(), it.getEventValue())
                            }
                            return
                        }
                    }
                    (requireActivity() as MainActivity).setBackPressEnabled(false)
                    getBinding().scanningVirusAnimation.visibility = View.VISIBLE
                    getBinding().animationLayout.startAnimation(zoomAnimation)
                    getBinding().mainLinearLayout.visibility = View.GONE

                    AnalyticsEvent.StartScanning.let {
                        logEvent(it.getEventName(), it.getEventValue())
                    }
                }
            }

            // Running apps
            R.id.toRunningApps -> {
                // Navigates only when an activity is attached and requestAllFilesAccess returned
                // false. Otherwise the all-files dialog is shown, and the analytics event is
                // logged either way.
                if (getMainActivity() != null && !requestAllFilesAccess(getMainActivity()!!)) {
                    getMainActivity()?.replaceFragment(
                        RunningAppsFragment(),
                        "RunningAppsFragment"
                    )
                    getMainActivity()?.setActionBar(R.string.phone_boost, true)
                }

                AnalyticsEvent.RunningApps.let {
                    logEvent(it.getEventName(), it.getEventValue())
                }

            }

            // Memory Booster Storage
            R.id.toMemoryBoosterStorage -> if (getMainActivity() != null && !requestAllFilesAccess(getMainActivity()!!)) {
                // Shows the circular progress in place of the status block while an ad may load.
                // The callback below hides it again before switching screens.
                getBinding().progressCircularLayout.visibility = View.VISIBLE
                getBinding().statusLayout.visibility = View.GONE

                ActivityUtils.showLoading(requireActivity())

                // The callback runs directly when no ad is shown, or after the ad is dismissed,
                // fails to show or fails to load.
                showInterstitialThenRun(requireActivity()) {
                    ActivityUtils.hideLoading()
                    getBinding().progressCircularLayout.visibility = View.GONE

                    getMainActivity()?.replaceFragment(
                        JunkInfoFragment(),
                        "JunkCleanFragment"
                    )
                    getMainActivity()?.setActionBar(R.string.junk_cleaner, true)

                    AnalyticsEvent.MemoryBoosterStorage.let {
                        logEvent(it.getEventName(), it.getEventValue())
                    }
                }
            }


        }
    }


    /**
     * The !! throws when the activity is detached or its problem set is null. The branch order is:
     * empty set, then any dangerous item, then safe. For example, three items with none dangerous
     * give showSafeState(3), and the summary then shows 3.
     */
    private fun refreshScanState() {
        val problems = getMainActivity()?.problems
        val hasDetectedMenaces = hasUnresolvedThreats(problems!!)
        // Each state below is the main screen's status, so a scan panel left up by a scan ends here.
        getBinding().scanningVirusAnimation.visibility = View.GONE
        getBinding().mainLinearLayout.visibility = View.VISIBLE

        when {
            problems.isEmpty() -> showNoScanResults()

            hasDetectedMenaces -> showThreatsState(problems.size)

            else -> showSafeState(problems.size)
        }

        updateSummary(getBinding().problemsFound, problems.size)
    }

    /**
     * Restores the alpha that startScanAnimation set to 0, and brings the progress panel back to
     * its resting offset.
     */
    private fun showResults() {
        getBinding().scanningProgressPanel.alpha = 1f
        getBinding().animationProgressPanel.visibility = View.VISIBLE
        getBinding().animationProgressPanel.translationX = 0f
    }

    /**
     * INVISIBLE keeps the panel's layout space, so the screen does not shift when it hides.
     */
    private fun hideResults() {
        getBinding().animationProgressPanel.visibility = View.INVISIBLE
        getBinding().animationProgressPanel.translationX = 0f
    }

    /**
     * Like the safe and no-results states, this only hides the progress panel. The count text is
     * written by updateSummary.
     */
    private fun showThreatsState(problemCount: Int) {
        hideResults()
    }

    private fun showSafeState(problemCount: Int) {
        hideResults()
    }

    private fun showNoScanResults() {
        hideResults()
    }

    /**
     * @return 'true' if problems are found, 'false' if no problems are found
     */
    private fun hasUnresolvedThreats(problems: Set<IgnoredItem>): Boolean {
        // Stops at the first dangerous item. An empty set returns false.
        for (problem in problems) {
            if (problem.isDangerous()) {
                return true
            }
        }
        return false
    }

    /**
     * Loads an ad only when NetworkUtils.isOnline reports true and no interstitial is currently
     * held. Otherwise the callback runs right away.
     */
    private fun showInterstitialThenRun(activity: FragmentActivity, callback: () -> Unit) {
        val canShowAd = NetworkUtils.isOnline(context)
                && getInterstitialAd() == null

        if (!canShowAd) {
            // Call directly in the main thread
            callback()
            return
        }

        // The request is stored through the base class and read back below for the load call.
        setAdRequest(AdRequest.Builder().build())

        InterstitialAd.load(
            activity,
            "ca-app-pub-0000000000000000/0000000000",
            getAdRequest()!!,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // Stored before showing, because showAdOnScreen reads the ad back through
                    // getInterstitialAd().
                    setInterstitialAd(interstitialAd)
                    showAdOnScreen(activity, callback)
                    Log.d(
                        getLogTag(),
                        ":: load and show ad successfully  loaded"
                    )
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Clearing the held ad keeps later calls eligible to load a new one.
                    setInterstitialAd(null)
                    // Call directly in the main thread
                    callback()
                    Log.d(getLogTag(), "::  load and show ad failed to load")
                }
            })
    }

    /**
     * Opens the results screen at once, then after 400 ms hides the progress panel and re-enables
     * back. It is called from runOnUiThread, so myLooper is the main looper here. With no looper
     * the handler is null and the delayed step is skipped.
     */
    private fun scheduleResultsDisplay(threats: Collection<IgnoredItem?>) {
        showResultFragment(ArrayList(threats))

        val handler = Looper.myLooper()?.let { Handler(it) }
        handler?.postDelayed({
            showResultsDelayed()
        }, 400)
    }

    /**
     * replaceFragment may return null or a fragment of another type. The adapter and action bar
     * are set up only for a ThreatsFragment.
     */
    private fun showResultFragment(problems: List<IgnoredItem?>) {
        val fragment: Fragment? = getMainActivity()?.replaceFragment(ThreatsFragment(), "ResultFragmentTag")
        // replaceFragment may return null or another fragment type; the adapter is set up only
        // for a ThreatsFragment.
        if (fragment is ThreatsFragment) {
            fragment.setupAdapter(getMainActivity(), problems, true)
            getMainActivity()?.setActionBar(R.string.scanned_apps, true)
        }
    }

    /**
     * Called when the main "resolve all threats" button is clicked.
     */
    private fun collectSelectedThreats() {
        val problems = getMainActivity()?.problems
        problems?.let {
            if (it.isNotEmpty()) {
                showResultFragment(ArrayList(it))
            }
        }
    }

    /**
     * The listener lives on the activity. When results arrive, it marks the helper as scanned,
     * saves it, and then steps through the packages in startScanning.
     */
    private fun registerScanListener() {
        getMainActivity()?.setListener(object : MonitorShieldService.ScanListener {
            override fun onScanResults(
                allPacakgesToScan: List<PackageInfo?>,
                scanResult: Set<IgnoredItem?>
            ) {
                val boosterHelper = getMainActivity()?.boosterHelper
                boosterHelper?.setScanned(true)

                boosterHelper?.save(getMainActivity())

                startScanning(allPacakgesToScan, scanResult)
            }
        })
    }

    /**
     * The panel is laid out but transparent until showResults sets alpha back to 1 once results
     * arrive.
     */
    private fun startScanAnimation() {
        getBinding().scanningProgressPanel.alpha = 0f
        getBinding().scanningProgressPanel.visibility = View.VISIBLE

        registerScanListener()
    }

    private fun startScanning(
        allPackagesToScan: List<PackageInfo?>,
        badResults: Collection<IgnoredItem?>
    ) {
        // Captured by the progress lambda and changed only inside runOnUiThread blocks, so every
        // update happens on the main thread.
        var foundThreatCount = 0

        showResults()
        val tempBadResults = ArrayList<IgnoredItem?>()
        // The scanner receives tempBadResults, which ProblemFilters.collectAppProblems fills from
        // badResults. The final results screen still gets the full badResults.
        ProblemFilters.collectAppProblems(badResults, tempBadResults)
        val threatScanner = ThreatScanner()
        // The scan runs on the IO dispatcher. Each progress step is posted back through the
        // activity, so a step is dropped when the fragment is detached or its view is gone.
        val scanContext = requireContext()
        // This scope is not tied to the fragment's lifecycle, so the scan can outlive the view,
        // and each UI step checks binding first.
        CoroutineScope(Dispatchers.IO).launch {
            threatScanner.scan(
                scanContext, allPackagesToScan, tempBadResults
            ) { progress ->
                activity?.runOnUiThread {
                    if (binding == null) return@runOnUiThread
                    progress?.let {

                        // A running total across steps, shown in bottomMenacesCount.
                        foundThreatCount += it.getMenacesCount()


                        Log.d("sample_tag", "mences ${it.getMenacesCount()} threat $foundThreatCount")

                        // Uses integer math. For 7 of 20 scanned, 700/20 gives 35; for 7 of 30,
                        // 700/30 gives 23.
                        val progressPercent = (it.getScannedCount() * 100) / it.getTotalCount()
                        getBinding().countText.text = "$progressPercent %"
                        getBinding().animationProgressIcon.setImageDrawable(it.getIcon())
                        getBinding().animationProgressIcon.animation = zoomAnimation
                        getBinding().animationProgressText.text = it.getAppName()
                        getBinding().bottomMenacesCount.text = foundThreatCount.toString()
                        getBinding().bottomScannedApp.text = it.getScannedCount().toString()
                    }

                    // A null progress marks the end of the scan
                    if (progress == null) {
                        // Saves the helper again and shows the results using the original
                        // badResults collection.
                        getMainActivity()?.boosterHelper?.save(context)
                        scheduleResultsDisplay(badResults)
                    }
                }
            }
        }
    }

    /**
     * Runs 400 ms after the results screen opens.
     */
    private fun showResultsDelayed() {
        hideResults()
        (requireActivity() as MainActivity).setBackPressEnabled(true)
    }


    /**
     * The callback is attached before show(). Dismissal and failure to show both clear the held ad
     * and then run intervalAction, which lets the next showInterstitialThenRun load a new ad.
     */
    private fun showAdOnScreen(activity: FragmentActivity, intervalAction: () -> Unit) {
        getInterstitialAd()?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d(getLogTag(), ":: ad dismissed on screen")

                setInterstitialAd(null)
                intervalAction()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d(getLogTag(), ":: ad failed to show on screen")

                setInterstitialAd(null)
                intervalAction()
            }
        })

        getInterstitialAd()?.show(activity)
    }

    /**
     * Opens this app's system details page, built from the running package name.
     */
    private fun openAppSettings() {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val uri = Uri.fromParts("package", requireActivity().packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Writes the count into the "#" placeholder, so a count of 4 turns each "#" into "4". The
     * first-run branch then overwrites problemsFound twice, ending with execute_first_analysis.
     */
    private fun updateSummary(view: TextView, problemCount: Int) {
        val problemCountText = ProblemUtils.replaceAll(
            getString(R.string.menaces_unresolved),
            "#", problemCount.toString())

        view.text = problemCountText

        // when no scan was made, we ask for a first analysis
        val firstTimeScanning: Boolean =
            getMainActivity()?.boosterHelper?.isScanned() == false

        if (firstTimeScanning) {
            getBinding().problemsFound.text = getString(R.string.action_required)

            getBinding().resolveProblemClick.visibility = View.VISIBLE
            getBinding().resolveProblemClick.text = getString(R.string.scan_now)
            getBinding().problemsFound.setText(R.string.execute_first_analysis)
        } else if (problemCount == 0) {
            getBinding().problemsFound.visibility = View.INVISIBLE
            getBinding().resolveProblemClick.visibility = View.INVISIBLE
            getBinding().statusDevice.text = getString(R.string.you_are_safe)
        } else {
            getBinding().problemsFound.visibility = View.VISIBLE

            getBinding().resolveProblemClick.text = getString(R.string.resolve_problems)
            getBinding().resolveProblemClick.visibility = View.VISIBLE

            getBinding().statusDevice.text = getString(R.string.in_danger)
        }

        val root_stats = NetworkUtils.getRootStorageStats()
        val regular_stats = NetworkUtils.getStorageStats(activity)

        var internal_cached: Long
        var internal_total: Long
        // When root stats are available, they are added to the regular stats. Otherwise only the
        // regular stats are used.
        if (root_stats != null) {
            internal_cached = root_stats.cached + regular_stats.cached
            internal_total = root_stats.total + regular_stats.total
        } else {
            internal_cached = regular_stats.cached
            internal_total = regular_stats.total
        }

        // The used share is total minus cached, as a whole percent. For a 64 GB total with 16 GB
        // cached, 48/64*100 gives 75, shown as "75%".
        var per_storage_status =
            (((internal_total - internal_cached).toDouble() / internal_total) * 100).toInt()

        getBinding().storageStatus.text = NetworkUtils.formatSize(internal_total - internal_cached) +
                "/" + NetworkUtils.formatSize(internal_total)

        getBinding().perStorageStatus.text = "$per_storage_status%"
        getBinding().perStorageStatusGraph.progress = per_storage_status.toFloat()

        val cached_memory = NetworkUtils.getCachedMemory(activity)
        val total_memory = NetworkUtils.getTotalMemory(activity)
        // Memory uses the same formula. With 8 GB total and 2 GB cached, it also shows 75%.
        val per_memory_status = (((total_memory - cached_memory).toDouble() / total_memory) * 100).toInt()

        getBinding().memoryStatus.text = NetworkUtils.formatSize(total_memory - cached_memory) + "/" + NetworkUtils.formatSize(total_memory)
        getBinding().perMemoryStatus.text = "$per_memory_status%"
        getBinding().perMemoryStatusGraph.progress = per_memory_status.toFloat()
    }
}
