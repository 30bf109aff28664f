/*
 * Creates the analytics instance once, when the class is first loaded, and hands that same object
 * to every caller.
 */
package app.cleaner;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds the one analytics instance that every screen logs through.
 */
public final class AnalyticsHelper {
    private static final FirebaseAnalytics analytics = new FirebaseAnalytics();

    private AnalyticsHelper() {
    }

    public static FirebaseAnalytics firebaseAnalytics() {
        return analytics;
    }
}
