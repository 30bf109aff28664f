/*
 * Holds the licence-accepted flag in memory between load and save. load reads it from the default
 * shared preferences, with false when nothing is stored. setAccepted changes only the in-memory
 * copy, and save writes that copy back.
 */
package scan;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Whether the user accepted the licence terms, kept in the default preferences across launches.
 */
public class ProtectionState {
    private static final String KEY_ACCEPTED = "eula_accepted";

    private boolean accepted;

    public static ProtectionState load(Context context) {
        ProtectionState state = new ProtectionState();
        state.accepted = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ACCEPTED, false);
        return state;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void save(Context context) {
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // the call returns before the value is stored.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_ACCEPTED, accepted).apply();
    }
}
