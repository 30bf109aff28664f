/*
 * Hosts the app's fragment container and toolbar, binds to MonitorShieldService and decides what
 * the back action does. When the service connects with a non-null instance, the activity registers
 * itself as a scan listener and adds MainFragment. Scan results from the service are passed on to
 * whatever listener a fragment set through setListener. Fragments move between screens with
 * addFragment and replaceFragment, which both push a back-stack entry, and they call setActionBar
 * and setCancelable so that onBackPressed knows which path to take. A banner ad is requested at
 * creation only when the device is online.
 */
package com.meldalio.OsDefenderBooster

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import app.cleaner.ActivityUtils
import app.cleaner.AnalyticsEvent
import app.cleaner.AnalyticsHelper
import app.cleaner.NetworkUtils

import app.junk.IgnoredAppsFragment
import app.junk.InfoAppFragment
import app.junk.MainFragment
import app.junk.RunningAppsFragment
import app.junk.SettingsFragment
import app.junk.SettingsPageFragment

import app.resources.Report

import ui.binding.AntiActivityMainBinding

import com.meldalio.OsDefenderBooster.MonitorShieldService.LocalBinder
import com.meldalio.OsDefenderBooster.MonitorShieldService.ScanListener

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import items.IgnoredItem

import booster.BoosterHelper

import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity(), ScanListener {
    private var adView: AdView? = null
    private var adLayout: FrameLayout? = null
    private var preferencesEditor: SharedPreferences.Editor? = null
    private var preferences: SharedPreferences? = null
    private var service: MonitorShieldService? = null
    /**
     * Receives the scan results forwarded by onScanResults; a fragment replaces it through
     * setListener.
     */
    private var listener: ScanListener? = null
    /**
     * Set in onServiceConnected so that onDestroy unbinds only when a binding exists, and only
     * once.
     */
    private var bound = false
    /**
     * When true, back shows the stop-progress dialog instead of popping, and logs an analytics
     * event named by cancelTag.
     */
    private var cancelable = false
    private var cancelTag = ""
    /**
     * When false, onBackPressed does nothing at all, for both system back and the toolbar back
     * icon.
     */
    private var backPressEnabled = true

    private lateinit var viewBinding: AntiActivityMainBinding

    /**
     * "Later" closes every activity in the task. "Sure" stores the current time, which holds the
     * prompt back for more than three days, and opens the store page while the activity stays
     * open.
     */
    private fun showRateDialog() {
        MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
            .setTitle(getString(R.string.rateUs))
            .setMessage(getString(R.string.rate_message))
            .setNegativeButton(getString(R.string.later)) { dialog, _ ->
                dialog.dismiss()
                finishAffinity()
            }
            .setPositiveButton(getString(R.string.sure)) { dialog, _ ->
                preferencesEditor!!.putLong("dialog_for_rate_app_duration", System.currentTimeMillis()).commit()
                dialog.dismiss()
                openUrl("https://play.google.com/store/apps/details?id=" + "com.meldalio.OsDefenderBooster")
            }
            .show()
    }

    /**
     * Whatever fragment the container currently shows, which is the most recently added or
     * replaced one.
     */
    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * "Cancel" resets the toolbar and leaves the running screen. RunningAppsFragment first shows a
     * loading view and an interstitial, and onCancelClick then pops. Any other fragment clears
     * cancelable and pops at once. "Continue" only closes the dialog, so the work and the stack
     * stay as they were.
     */
    private fun showStopProgressDialog() {
        MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
            .setTitle(getString(R.string.tip))
            .setMessage(getString(R.string.stop_progress_desc))
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                setActionBar(R.string.app_name, false)
                dialog.dismiss()
                val fragment = currentFragment
                if (fragment is RunningAppsFragment) {
                    ActivityUtils.showLoading(this)
                    fragment.showInterstitialAd(this) { onCancelClick(it) }
                } else {
                    cancelable = false
                    supportFragmentManager.popBackStackImmediate()
                }
            }
            .setPositiveButton(getString(R.string.continue_str)) { dialog, _ ->
                return@setPositiveButton
            }
            .show()
    }

    /**
     * Hides the loading view shown before the interstitial and clears cancelable so the next back
     * press doesn't prompt again.
     */
    private fun onCancelClick(view: View?) {
        ActivityUtils.hideLoading()
        cancelable = false
        supportFragmentManager.popBackStackImmediate()
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, truncated to 392 dp.
     */
    private val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            val adWidthPixels = outMetrics.widthPixels
            var adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Needs adLayout to be assigned first, which onCreate does. When offline, the slot is hidden
     * and no request is made, and nothing here retries later.
     */
    private fun setupAds() {
        adView = AdView(this)
        adView?.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
        adLayout?.addView(adView)
        if (NetworkUtils.isOnline(this)) {
            loadAd()
        } else {
            adLayout?.visibility = View.INVISIBLE
        }
    }

    /**
     * True when only the first entry remains, so backing out from there leaves the app.
     */
    private fun hasSingleBackStackEntry(): Boolean {
        return supportFragmentManager.backStackEntryCount == 1
    }

    /**
     * The size has to be set on the AdView before loadAd is called.
     */
    private fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        val adSize = this.adSize
        adView?.setAdSize(adSize)
        adView?.loadAd(adRequest)
    }

    /**
     * Casting to LocalBinder needs the service to be running in this process. MainFragment is
     * added only after a connection, so the container stays empty until then.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            bound = true
            val binder = service as LocalBinder
            this@MainActivity.service = binder.service
            if (this@MainActivity.service != null) {
                this@MainActivity.service?.addListener(this@MainActivity)
                addFragment(MainFragment(), "MainFragmentTag")
            }
        }

        // Only the service reference is cleared; bound stays true so onDestroy still unbinds.
        override fun onServiceDisconnected(className: ComponentName) {
            service = null
        }
    }

    /**
     * If no app can handle the URL, the failure is logged and ignored.
     */
    private fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (anfe: ActivityNotFoundException) {
            Log.d("ANFE", anfe.message!!)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        if (bound) {
            unbindService(serviceConnection)
            bound = false
        }
    }

    public override fun onResume() {
        super.onResume()
    }

    /**
     * Storing the listener starts a scan right away, and its results arrive through onScanResults.
     * Before the service connects, no scan is started.
     */
    fun setListener(listener: ScanListener?) {
        this.listener = listener
        service?.scan()
    }

    /**
     * Filters resolved problems out of both the whitelist and the report, then has
     * ProblemCollector add system problems into the report's items.
     */
    fun exportReport() {
        ProblemFilters.removeResolvedProblems(applicationContext, scanConfig)
        ProblemFilters.removeResolvedProblems(applicationContext, report)
        ProblemCollector.addSystemProblems(this, scanConfig, report?.items)
    }

    /**
     * add keeps the current fragment beneath the new one. The animations are, in order, enter,
     * exit, pop-enter and pop-exit, and the back-stack entry is named by the tag.
     */
    fun addFragment(fragment: Fragment?, tag: String?) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .add(R.id.container, fragment!!, tag)
            .addToBackStack(tag)
        ft.commit()
    }

    /**
     * Results are dropped when no listener has been set.
     */
    override fun onScanResults(
        allPacakgesToScan: List<PackageInfo>,
        scanResult: Set<IgnoredItem>
    ) {
        listener?.onScanResults(allPacakgesToScan, scanResult)
    }

    /**
     * Looked up through getInstance on every access.
     */
    val boosterHelper: BoosterHelper
        get() = BoosterHelper.getInstance(this)
    /**
     * Null until the service has connected.
     */
    val report: Report?
        get() = service?.report

    val problems: Set<IgnoredItem>
        get() = service?.report?.items as Set<IgnoredItem>

    /**
     * The service's whitelist, null before the connection.
     */
    val scanConfig: UserWhitelist?
        get() = service?.whitelist

    public override fun onStart() {
        super.onStart()
    }

    /**
     * Hides the right-hand settings icon.
     */
    fun hideProgress() {
        viewBinding.toolbarRightIcon.visibility = View.GONE
    }

    fun setBackPressEnabled(backPressEnabled: Boolean) {
        this.backPressEnabled = backPressEnabled
    }

    /**
     * Three paths. On the last entry it shows the rate prompt or finishes. While cancelable it
     * asks before stopping. Otherwise it pops one entry, showing an interstitial first on
     * RunningAppsFragment.
     */
    override fun onBackPressed() {
        if (backPressEnabled) {
            val timestamp = preferences?.getLong("dialog_for_rate_app_duration", 0)
            if (hasSingleBackStackEntry()) {
                // The default timestamp of 0 makes the difference the whole epoch in days, so the
                // first back press on the last entry always shows the prompt. A timestamp saved 2
                // days ago gives 2 and finishes; one saved 4 days ago gives 4 and prompts.
                val daysDiff = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - timestamp!!)
                if (daysDiff > 3) {
                    showRateDialog()
                } else {
                    finish()
                }
            } else if (cancelable) {
                val bundle = Bundle()
                bundle.putString(AnalyticsEvent.CleanCancel.eventName, AnalyticsEvent.CleanCancel.eventValue)
                AnalyticsHelper.firebaseAnalytics()?.logEvent(cancelTag, bundle)
                showStopProgressDialog()
            } else {
                // Captured before popping, so the title below is chosen by the screen being left.
                // Leaving ignored apps or a settings page returns to the settings title, and
                // leaving app info returns to the scanned-apps title.
                val fragment = currentFragment
                if (fragment is RunningAppsFragment) {
                    fragment.showInterstitialAd(this) { onReturnToMain(it) }
                } else {
                    supportFragmentManager.popBackStackImmediate()
                    var currentTitle = R.string.app_name
                    if (fragment is IgnoredAppsFragment
                        || fragment is SettingsPageFragment
                    ) {
                        currentTitle = R.string.action_settings
                    } else if (fragment is InfoAppFragment) {
                        currentTitle = R.string.scanned_apps
                    }
                    // popBackStackImmediate has already run, so the count is current: the back
                    // icon shows unless only one entry is left.
                    setActionBar(currentTitle, !hasSingleBackStackEntry())
                }
            }
        }
    }

    /**
     * Pops a single entry and then puts the toolbar in its main-screen state.
     */
    private fun onReturnToMain(view: View?) {
        supportFragmentManager.popBackStackImmediate()
        setActionBar(R.string.app_name, false)
    }

    fun setCancelable(cancelable: Boolean, cancelTag: String) {
        this.cancelable = cancelable
        this.cancelTag = cancelTag
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null means no saved fragments are restored, so the container starts empty and
        // MainFragment is added again once the service binds.
        super.onCreate(null)

        viewBinding = AntiActivityMainBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        adLayout = findViewById(R.id.adlayout)
        setupAds()
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        preferencesEditor = preferences?.edit()
        //bind the monitor service
        val intent = Intent(this, MonitorShieldService::class.java)
        // BIND_AUTO_CREATE starts the service if it isn't running, and onServiceConnected is
        // called later, not inside this call.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)
        preferencesEditor = preferences?.edit()
        setActionBar(R.string.app_name, false)
        // The right icon opens settings, and the left icon goes through the same logic as system
        // back.
        viewBinding.toolbarRightIcon.setOnClickListener { view -> onSettingsClick(view) }
        viewBinding.toolbarLeftIcon.setOnClickListener { view -> onBackClick(view) }
    }

    /**
     * replace removes what the container holds but still records a back-stack entry, so back
     * restores the previous screen. It returns the same instance so the caller can configure it.
     */
    fun replaceFragment(fragment: Fragment, tag: String?): Fragment {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(R.id.container, fragment, tag)
            .addToBackStack(tag)
        ft.commit()
        return fragment
    }

    public override fun onStop() {
        super.onStop()
    }

    /**
     * The back icon and the settings icon are never visible together; showing one hides the other.
     */
    fun setActionBar(toolbarTitle: Int, leftIconVisiable: Boolean) {
        viewBinding.toolbarTitle.setText(toolbarTitle)
        if (leftIconVisiable) {
            viewBinding.toolbarLeftIcon.visibility = View.VISIBLE
            viewBinding.toolbarRightIcon.visibility = View.GONE
        } else {
            viewBinding.toolbarLeftIcon.visibility = View.GONE
            viewBinding.toolbarRightIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Copies the whitelist items and keeps only the available packages. If none remain, an alert
     * is shown instead of an empty list screen.
     */
    fun showIgnoredApps() {
        val config = scanConfig
        val packages =
            IgnoredAppsFragment.filterAvailable(this, ArrayList(config?.items))
        if (packages.isNotEmpty()) {
            val fragment = replaceFragment(IgnoredAppsFragment(), "IgnoredFragmentTag") as IgnoredAppsFragment
            setActionBar(R.string.ignored_apps, true)
            fragment.setIgnoredList(this, config)
        } else {
            MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.igonred_message_dialog))
                .setPositiveButton(getString(R.string.ok)) { dialog, _ -> return@setPositiveButton }
                .show()
        }
    }

    private fun onSettingsClick(view: View) {
        setActionBar(R.string.action_settings, true)
        replaceFragment(SettingsFragment(), "SettingsFragment")
    }

    /**
     * Uses the full back logic, including the rate prompt and the stop-progress dialog.
     */
    private fun onBackClick(view: View) {
        onBackPressed()
    }

    companion object
}
