/*
 * Lists the items in the host's report with a count, and opens InfoAppFragment for a tapped item,
 * sometimes after an interstitial ad. setupAdapter must run before the view is created, because it
 * builds the adapter that onViewCreated attaches and wires taps to selectProblem. A tap goes
 * through selectProblem to refreshInfo. When showAd is set, the list is hidden behind a loading
 * view and loadAndShowAd fetches an ad, and the details open only from its completion callback.
 * onResume re-reads the report on every visit, pops the back stack when the report is empty, and
 * reloads the list and count.
 */
package app.junk

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.cleaner.FontUtils
import app.cleaner.NetworkUtils
import app.cleaner.ThreatListEvent
import app.list.ResultsAdapter
import app.resources.ProblemUtils
import app.base.BaseFragment
import com.meldalio.OsDefenderBooster.MainActivity
import com.meldalio.OsDefenderBooster.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import items.IgnoredItem
import ui.binding.ResultsFragmentBinding

class ThreatsFragment: BaseFragment() {

    /**
     * Built in setupAdapter. Until then it is null, so no adapter is attached and onResume skips
     * reloading.
     */
    private var adapter: ResultsAdapter? = null
    private var binding: ResultsFragmentBinding? = null

    private var threats: List<IgnoredItem?>? = null
    /**
     * Cycles from 0 to 6 in onViewCreated, and an ad is offered only when it is 0 at that point.
     */
    private var adCounter = 0 // we don't show an ad every time
    /**
     * Decided once per view creation in onViewCreated and read on every tap in refreshInfo.
     */
    private var showAd = false
    private var selectedProblem: IgnoredItem? = null

    private fun selectProblem(logItem: IgnoredItem) {
        // Stores the item so that the ad's completion callback can read it later.
        selectedProblem = logItem
        refreshInfo()
    }

    private fun showAdOnScreen(activity: FragmentActivity, onAdClosed: () -> Unit) {
        val ad = getInterstitialAd()
        // The callback is attached only to a stored ad. Dismissal and failure to show both clear
        // the stored ad and run onAdClosed, which opens the details.
        if (ad != null) {
            ad.fullScreenContentCallback = object: FullScreenContentCallback() {

                override fun onAdDismissedFullScreenContent() {
                    Log.d(logTag, ":: ad dismissed on screen")
                    setInterstitialAd(null)
                    onAdClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d(logTag, ":: ad failed to show on screen")
                    setInterstitialAd(null)
                    onAdClosed()
                }
            }
        }
        val loadedAd = getInterstitialAd()
        loadedAd?.show(activity)
    }

    private fun setLoading(loading: Boolean) {
        // Swaps the count and list for the loading view while an ad is fetched, and swaps back
        // when loading is false.
        if (loading) {
            getBinding().loadingAd.visibility = View.VISIBLE
            getBinding().counterApps.visibility = View.GONE
            getBinding().appList.visibility = View.GONE
        }
        else {
            getBinding().loadingAd.visibility = View.GONE
            getBinding().counterApps.visibility = View.VISIBLE
            getBinding().appList.visibility = View.VISIBLE
        }
    }

    private fun setThreatCount(resultCount: Int?) {
        val countStr = getString(R.string.threats_found)
        // Puts the count where # appears in the threats_found string. For example, a count of 3
        // shows 3 in that place.
        val displayStr = ProblemUtils.replaceAll(countStr, "#", resultCount.toString())
        getBinding().counterApps.text = displayStr
    }

    private fun getBinding(): ResultsFragmentBinding {
        return binding!!
    }

    private fun loadAndShowAd(activity: FragmentActivity, onAdClosed: () -> Unit) {
        // We don't show an ad if the network isn't available or if we have an ad preloaded
        val network = NetworkUtils.isOnline(context)
        // onAdClosed still runs in this case, so the details open at once without an ad.
        if (!network || getInterstitialAd() != null) {
            onAdClosed()
            return
        }

        // A fresh request is stored on each call and read straight back for the load.
        setAdRequest(AdRequest.Builder().build())
        val myAdRequest = getAdRequest()!!

        val adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        InterstitialAd.load(activity, adUnitId, myAdRequest,
                object: InterstitialAdLoadCallback() {

                    /**
                     * Invoked when an ad fails to load
                     */
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // A failure still calls onAdClosed, so the loading view is hidden and the
                        // details open without an ad.
                        setInterstitialAd(null)
                        onAdClosed()
                        val logEvent = ThreatListEvent.LoadInterstitialAdFailure
                        logListEvent(logEvent.eventCategory, logEvent.eventAction)
                        Log.d(logTag, "::  load and show ad failed to load")

                    }

                    /**
                     * Invoked when an ad has been successfully loaded.
                     */
                    override fun onAdLoaded(loadedAd: InterstitialAd) {
                        setInterstitialAd(loadedAd)
                        // Stores the ad and then shows it. The details open only after the ad is
                        // dismissed or fails to show.
                        showAdOnScreen(activity, onAdClosed)
                        Log.d(logTag, ":: load and show ad successfully  loaded")
                    }
                })
    }



    private fun refreshInfo() {
        // We either show an ad before opening the details or open them directly
        if (showAd) {
            setLoading(true)

            val activity = requireActivity()
            // The details open in this completion callback, which runs after the ad or at once
            // when the ad is skipped.
            loadAndShowAd(activity){
                setLoading(false)
                val lSelectedProblem = selectedProblem
                if (lSelectedProblem != null) {
                    // The result of replaceFragment is cast to InfoAppFragment and given the item
                    // right away, and InfoAppFragment reads that item in onViewCreated.
                    val fragment = getHostActivity().replaceFragment(
                        InfoAppFragment(), "InfoFragmentTag"
                    ) as InfoAppFragment
                    fragment.setProblem(lSelectedProblem)
                }
            }
        }
        else { // show infoAppFragment directly
            val lSelectedProblem = selectedProblem
            if (lSelectedProblem != null) {
                val fragment = getHostActivity().replaceFragment(
                    InfoAppFragment(), "InfoFragmentTag"
                ) as InfoAppFragment
                fragment.setProblem(lSelectedProblem)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ResultsFragmentBinding.inflate(inflater, container, false)

        // Loads as.ttf from assets and applies it to the views under containerLayout.
        val typeface = Typeface.createFromAsset(getHostActivity().getAssets(), "as.ttf")
        FontUtils.applyFont(getBinding().containerLayout, typeface)

        return getBinding().root
    }

    override fun onResume() {
        super.onResume()
        val activity = getHostActivity()
        val report = activity.report
        activity.exportReport()

        // If no threats are left, go back
        val reportCount = report?.count!!
        // An empty report restores the app-name action bar and leaves this screen. The list below
        // is still reloaded afterwards.
        if (reportCount <= 0) {
            getHostActivity().setActionBar(R.string.app_name, false)
            val fm = getHostActivity().getSupportFragmentManager()
            fm.popBackStack()
        }
        // Passes the adapter a new ArrayList copy of the report's items.
        adapter?.loadResults(ArrayList(report.items))
        val resultCount = adapter?.resultCount
        setThreatCount(resultCount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().appList.setAdapter(adapter)

        // A fresh instance sees 0 and shows an ad if online. It then counts 1 through 6 and wraps
        // to 0, so one view creation in seven can show an ad unless setupAdapter resets the
        // counter.
        showAd = adCounter == 0 && NetworkUtils.isOnline(getHostActivity())
        // We don't want the user to see an ad every time they click
        adCounter = if (adCounter != 6) (adCounter + 1) else 0

        val logEvent = ThreatListEvent.ViewCreated
        logListEvent(logEvent.eventCategory, logEvent.eventAction)

    }
    fun getHostActivity(): MainActivity {
        // Throws if the fragment is detached, and the cast throws if the host is not a
        // MainActivity.
        return requireActivity() as MainActivity
    }

    fun setupAdapter(
        activity: MainActivity?,
        threats: List<IgnoredItem?>?, useSmartScroll: Boolean
    ) {
        this.threats = threats

        // Restarts the cycle so that the first view after a new adapter can show an ad.
        adCounter = 0
        adapter = ResultsAdapter(activity, threats)
        // Each tap logs the click and then selects the item, which leads to its details.
        adapter?.setListener { problem ->
            val logEvent = ThreatListEvent.ItemClicked
            logListEvent(logEvent.eventCategory, logEvent.eventAction)

            selectProblem(problem)
        }
    }
}
