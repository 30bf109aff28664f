/*
 * Wraps one boolean preference. Each getInstance reads a fresh copy, setScanned changes only that
 * copy, and save writes it back asynchronously with apply. Two instances do not see each other's
 * changes until one is saved and the other is created again.
 */
package booster;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Whether a first scan has been made, kept in the default preferences across launches.
 */
public class BoosterHelper {
    private static final String KEY_SCANNED = "scanned";

    private boolean scanned;

    private BoosterHelper(Context context) {
        // A missing key reads as false, meaning no scan has been made yet.
        scanned = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SCANNED, false);
    }

    /**
     * Reads the saved state; changes are kept once save is called.
     */
    public static BoosterHelper getInstance(Context context) {
        return new BoosterHelper(context);
    }

    public boolean isScanned() {
        return scanned;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public void save(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SCANNED, scanned).apply();
    }
}
