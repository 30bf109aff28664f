/*
 * Checks that every time the app comes to the foreground it asks for an app-open ad and carries on
 * when none loads. The first launch shows the licence screen; after it is accepted, the next
 * launch goes straight to the main activity. A Robolectric shadow replaces AppOpenAd.load, calls
 * the real loader through a reflector, and wraps the app's callback so that each failed load is
 * recorded with the context it was requested for.
 */
package com.meldalio.OsDefenderBooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Its own sandbox: ProcessLifecycleOwner keeps its count of started activities in static state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppOpenAdTest.RecordingAppOpenAd.class, instrumentedPackages = "com.google.android.gms.ads.appopen")
public class AppOpenAdTest {

    @Test
    public void eachForegroundAsksForAnAppOpenAdAndGoesOnWithoutOne() {
        // Android creates the manifest's providers as the process starts; Robolectric only on first use.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.meldalio.OsDefenderBooster.lifecycle-process").close();
        // setup drives the activity to the resumed state. The first foreground must already have
        // produced one failed load, requested with this activity as its context.
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Arrays.asList(first.get()), RecordingAppOpenAd.failed);
        // Accepting the licence is what lets the relaunch go to MainActivity instead of staying on
        // the licence screen.
        first.get().findViewById(R.id.accept_eula_button).performClick();
        first.pause().stop().destroy();
        // Runs pending main-looper work, so the app's move to the background is processed before
        // the next launch.
        TestHost.idle();

        Activity relaunch = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(relaunch).getNextStartedActivity().getComponent().getClassName());
        // The relaunch counts as a new foreground and adds exactly one more failed load. The list
        // keeps the order in which the loads failed.
        assertEquals(Arrays.asList(first.get(), relaunch), RecordingAppOpenAd.failed);
    }

    /** Records each load the app asks for whose "no ad" answer reached the app's callback. */
    @Implements(AppOpenAd.class)
    public static class RecordingAppOpenAd {
        /**
         * Static, so one list spans both launches within the test.
         */
        static final List<Context> failed = new ArrayList<>();

        @Implementation
        protected static void load(Context context, String unit, AdRequest request, int orientation,
                AppOpenAd.AppOpenAdLoadCallback callback) {
            // The @Direct reflector calls the real load rather than this shadow again, so the ads
            // library decides the outcome.
            reflector(Loader.class).load(context, unit, request, orientation, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    callback.onAdFailedToLoad(error);
                    failed.add(context);
                }
            });
        }
    }

    /**
     * Reflector interface that reaches AppOpenAd's original static load. Listing the package under
     * instrumentedPackages is what lets Robolectric shadow this class from the ads library.
     */
    @ForType(AppOpenAd.class)
    interface Loader {
        @Static
        @Direct
        void load(Context context, String unit, AdRequest request, int orientation, AppOpenAd.AppOpenAdLoadCallback callback);
    }
}
