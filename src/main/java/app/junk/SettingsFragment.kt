/*
 * A preference screen built from root_preferences that handles clicks on its keyed entries. Four
 * keys open a settings page made by SettingsPageFragment.pageFactory from a page index. Others
 * start VIEW intents for store or web pages. The ignored-list key shows a loading indicator, runs
 * the interstitial ad flow and opens the ignored apps only when that flow calls back.
 * interstitialAd is shared by the load and show steps and is set back to null after a failed load,
 * a failed show or a dismissal, so the next click loads again.
 */
package app.junk

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.meldalio.OsDefenderBooster.MainActivity
import com.meldalio.OsDefenderBooster.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.cleaner.ActivityUtils
import app.cleaner.NetworkUtils

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Holds the loaded ad from onAdLoaded until it fails to show or is dismissed.
     */
    private var interstitialAd: InterstitialAd? = null
    private var aboutCategory: PreferenceCategory? = null
    /**
     * Log tag for every ad message in this class.
     */
    private var adTag = "ADMOB_ADS"
    private var adRequest: AdRequest? = null

    /**
     * When offline, or when an ad is already held, onDone runs at once and nothing is loaded or
     * shown. A failed load also calls onDone, and a successful load goes on to show the ad, whose
     * dismissal or show failure then calls onDone.
     */
    private fun loadInterstitialAd(activity: FragmentActivity, onDone: () -> Unit) {
        if (NetworkUtils.isOnline(activity) && interstitialAd == null) {
            // create a callback
            val eventsCallback: InterstitialAdLoadCallback = object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    onDone.invoke()
                    Log.d(adTag, "::  load and show ad failed to load")
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The field is written before showInterstitialAd is called, because that
                    // method reads the field and not the parameter.
                    this@SettingsFragment.interstitialAd = interstitialAd
                    showInterstitialAd(activity, onDone)
                    Log.d(adTag, ":: load and show ad successfully  loaded")
                }
            }

            //load ad
            adRequest = AdRequest.Builder().build()
            // The request is kept in adRequest and passed with the non-null assertion right after
            // being built.
            InterstitialAd.load(
                activity,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest!!,
                eventsCallback
            )
        } else
            onDone.invoke()
    }

    /**
     * Tries the store app link first and falls back to the web page when no activity handles it.
     */
    private fun openStorePage() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=com.example.app"
                    )
                )
            )
        } catch (e: ActivityNotFoundException) {
            // just incase there is no Google Play or store.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.example.app"
                    )
                )
            )
        }
    }

    /**
     * The content callback is attached before show, so the dismissal or show failure reaches
     * onDone; if the field is null, neither step runs and onDone is never called from here.
     */
    private fun showInterstitialAd(activity: FragmentActivity, onDone: () -> Unit) {
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d(adTag, ":: ad failed to show on screen")
                interstitialAd = null
                onDone.invoke()
            }

            override fun onAdDismissedFullScreenContent() {
                Log.d(adTag, ":: ad dismissed on screen")
                interstitialAd = null
                onDone.invoke()
            }
        }
        interstitialAd?.show(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The theme is applied to the container's context, not to this fragment's own context.
        container?.context?.setTheme(R.style.SubTitle_Style)
        // The preferences are already loaded at this point, since onCreatePreferences runs before
        // the view is created.
        aboutCategory = findPreference(getString(R.string.about_key))
        return view
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
    }

    /**
     * Branches that set activity and pageIndex fall through to the shared page opening at the end;
     * every other branch returns early. The page indices are open-source libraries 0, privacy
     * policy 1, disclaimer 2 and app version 3.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val activity: MainActivity
        val pageIndex: Int
        when (preference.key) {
            getString(R.string.privacy_policy_key) -> {
                activity = getActivity() as MainActivity
                pageIndex = 1
            }
            getString(R.string.show_ignored_list_key) -> {
                // Paired with ActivityUtils.hideLoading() inside onDone, so it spans the wait for the
                // ad.
                ActivityUtils.showLoading(requireActivity())
                // The lambda runs later, from the ad flow, so the ignored apps open only after the
                // ad step ends.
                loadInterstitialAd(requireActivity()) {
                    ActivityUtils.hideLoading()
                    (getActivity() as MainActivity).showIgnoredApps()
                }
                // Returns right away without waiting for the ad flow.
                return super.onPreferenceTreeClick(preference)
            }
            getString(R.string.open_Source_lib_key) -> {
                activity = getActivity() as MainActivity
                pageIndex = 0
            }
            getString(R.string.app_version_key) -> {
                activity = getActivity() as MainActivity
                pageIndex = 3
            }
            getString(R.string.disclaimer_key) -> {
                activity = getActivity() as MainActivity
                pageIndex = 2
            }
            getString(R.string.more_apps_key) -> {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/developer?id=Example+Developer"
                            )
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/developer?id=Example+Developer"
                            )
                        )
                    )
                }
                return super.onPreferenceTreeClick(preference)
            }
            getString(R.string.rate_us_key) -> {
                openStorePage()
                return super.onPreferenceTreeClick(preference)
            }


            else -> {
                return super.onPreferenceTreeClick(preference)
            }
        }
        // For example, a disclaimer click gives pageIndex 2, and that page replaces the current
        // fragment under the class's canonical name as its tag.
        val settingsFragment = SettingsPageFragment.pageFactory.create(pageIndex)
        activity.replaceFragment(settingsFragment, SettingsPageFragment::class.java.canonicalName!!)
        return super.onPreferenceTreeClick(preference)
    }

}
