/*
 * Shows an app-open ad each time the whole app comes back to the foreground. The application
 * registers itself for activity callbacks, so it can remember the most recently started activity,
 * and as a process lifecycle observer, so ON_START asks AppOpenAdManager to show an ad on that
 * activity. The manager keeps one cached ad, flags for loading and showing, and the time the ad
 * loaded. If no fresh ad is cached, a show request completes at once and starts a load. The first
 * ad therefore appears only on a later foreground event. After an ad is dismissed or fails to
 * show, the manager drops it and loads the next one.
 */
package com.meldalio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class MyApplication extends Application
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Created in onCreate; onActivityStarted uses it, which works because Application.onCreate
     * finishes before any activity starts.
     */
    private AppOpenAdManager appOpenAdManager;
    /**
     * Target for the next foreground ad; null until an activity has started, in which case
     * onMoveToForeground shows nothing.
     */
    private Activity currentActivity; // This will hold the current activity

    /**
     * Told when a show attempt ends: the ad was unavailable, dismissed or failed to show. Not
     * called when an ad is already on screen.
     */
    public interface OnShowAdCompleteListener {
        void onComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);

        // handleResult only checks that the status is non-null, so the initialization outcome does
        // not change anything here.
        MobileAds.initialize(this, result -> handleResult(result));

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Assigned after the observer is added; ON_START for the process follows the first
        // activity start, which comes after this method returns.
        this.appOpenAdManager = new AppOpenAdManager();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // Update the current activity if it's not showing an ad
        if (!this.appOpenAdManager.isShowingAd()) {
            // While an ad is showing, the reference stays on the activity recorded before the ad
            // appeared, so the next ad shows over that activity.
            this.currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) { Intrinsics.checkNotNullParameter(activity, "activity"); }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onMoveToForeground() {
        if (currentActivity != null) {
            // A first call usually finds no cached ad; it then only starts a load, and the ad
            // shows on a later ON_START.
            this.appOpenAdManager.showAd(currentActivity);
        }
    }

    private static final void handleResult(InitializationStatus status) {
        Intrinsics.checkNotNullParameter(status, "status");
    }

    /**
     * State is shared between the show path and the asynchronous load and show callbacks, which
     * write ad, isLoadingAd, isShowingAd and loadTime.
     */
    final class AppOpenAdManager {
        /**
         * Null before the first successful load and after each show ends, whether the ad was
         * dismissed or failed.
         */
        private AppOpenAd ad;
        private boolean isLoadingAd;
        private boolean isShowingAd;
        /**
         * Epoch milliseconds of the last successful load; it is only read when ad is non-null.
         */
        private long loadTime;

        public AppOpenAdManager() {
        }

        private final boolean isAdAvailable() {
            // A cached ad older than four hours counts as unavailable, so loadAd replaces it.
            return this.ad != null && this.isLoadTimeWithin(4L);
        }

        private final boolean isLoadTimeWithin(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = numHours * 3600000L;
            // For 4 hours the limit is 4 × 3,600,000 = 14,400,000 ms. An ad loaded 3 h 59 min ago
            // passes; one loaded exactly 4 h ago does not.
            return dateDifference < numMilliSecondsPerHour;
        }

        public final boolean isShowingAd() { return isShowingAd;}

        public final void loadAd(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");

            // Skips the request while another load is in flight or a fresh ad is already cached,
            // so repeated calls start at most one load.
            if (!this.isLoadingAd && !this.isAdAvailable()) {
                isLoadingAd = true;
                AdRequest request = (new AdRequest.Builder()).build();
                Intrinsics.checkNotNullExpressionValue(request, "Builder().build()");
                AppOpenAd.load(
                        context,
                        "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request,
                        1, new AppOpenAd.AppOpenAdLoadCallback() {

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                                // Clearing the flag lets a later loadAd retry; ad keeps whatever
                                // it held before.
                                AppOpenAdManager.this.isLoadingAd = false;
                            }

                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                Intrinsics.checkNotNullParameter(ad, "ad");
                                AppOpenAdManager.this.ad = ad;
                                AppOpenAdManager.this.isLoadingAd = false;
                                // Stamped on success only, which starts the four-hour freshness
                                // window.
                                AppOpenAdManager.this.loadTime = (new Date()).getTime();
                            }
                        }
                );
            }
        }

        public final void setShowingAd(boolean isShowingAd) { this.isShowingAd = isShowingAd;}

        public final void showAd(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // The no-op listener means the caller learns nothing about when the ad finishes.
            this.showAdIfAvailable(activity, new NoOpOnShowAdCompleteListener());
        }

        public final void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(onShowAdCompleteListener, "onShowAdCompleteListener");

            // A request that arrives while an ad is on screen is dropped, and the listener is not
            // called.
            if (!isShowingAd) {
                if (!this.isAdAvailable()) {
                    // The listener is notified before the load starts, so callers do not wait for
                    // the network.
                    onShowAdCompleteListener.onComplete();
                    this.loadAd(activity);
                } else {
                    AppOpenAd currentAd = this.ad;
                    Intrinsics.checkNotNull(currentAd);
                    currentAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismissal and failure both clear the ad, reset the flag, notify the
                            // listener and preload a replacement, so the next foreground event can
                            // show again.
                            ad = null;
                            setShowingAd(false);
                            onShowAdCompleteListener.onComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Intrinsics.checkNotNullParameter(adError, "adError");
                            ad = null;
                            setShowingAd(false);
                            onShowAdCompleteListener.onComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Optional: Handle what happens when the ad is shown
                        }
                    });
                    // Set before show() so that an ON_START or activity start during the ad does
                    // not start a second show or replace currentActivity.
                    isShowingAd = true;
                    AppOpenAd adToShow = this.ad;
                    Intrinsics.checkNotNull(adToShow);
                    adToShow.show(activity);
                }
            }
        }
    }
}
