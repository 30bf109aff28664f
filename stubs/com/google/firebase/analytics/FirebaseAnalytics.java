// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), not the library itself:
// an analytics service is not rebuilt here. logEvent writes the event to the log and sends nothing.
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

    /**
     * Unlike the library, checks no rules on event names here.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }
}
