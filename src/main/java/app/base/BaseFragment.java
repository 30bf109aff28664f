/*
 * Gives each screen fragment two analytics helpers that log one event under the fragment's own
 * class name, plus slots for an interstitial ad and its ad request. Both helpers build a fresh
 * Bundle and send it through the shared instance from AnalyticsHelper. The ad fields are only
 * stored and returned here, so whoever loads the ad must set them.
 */
package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.cleaner.AnalyticsHelper;

/**
 * Base of the app's screens: analytics logging under the screen's tag and the interstitial ad it
 * holds.
 */
public class BaseFragment extends Fragment {
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;

    /**
     * Logs an event named after this screen, with value stored under name.
     */
    public void logEvent(String name, String value) {
        Bundle params = new Bundle();
        params.putString(name, value);
        AnalyticsHelper.firebaseAnalytics().logEvent(getLogTag(), params);
    }

    /**
     * Logs the pair under the fixed keys category and action, matching the category and action
     * strings that the list event enums carry.
     */
    public void logListEvent(String category, String action) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        AnalyticsHelper.firebaseAnalytics().logEvent(getLogTag(), params);
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /**
     * Uses the runtime class, so a subclass logs under its own simple name rather than as
     * BaseFragment.
     */
    public String getLogTag() {
        return getClass().getSimpleName();
    }
}
