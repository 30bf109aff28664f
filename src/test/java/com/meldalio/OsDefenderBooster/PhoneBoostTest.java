/*
 * Exercises the running-apps boost screen reached from the main screen. `install` registers
 * packages in Robolectric's package manager, and `killed` reads the result back from the shadow
 * `ActivityManager`. Each test starts `MainActivity` through `TestHost` and opens the boost screen
 * with `openBoost`. It then moves the work forward with `TestHost.waitFor` or by idling the main
 * looper directly. A `null` from `killed` means no package was stopped.
 */
package com.meldalio.OsDefenderBooster;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.junk.MainFragment;
import app.junk.RunningAppsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PhoneBoostTest {
    /**
     * The Robolectric application that both `install` and `killed` act on, so packages installed
     * here are the ones the app under test sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void startMain() {
        // Set before `startMain`, so the storage directory and the all-files permission are in
        // place when `MainActivity` and its fragments are created.
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        activity = TestHost.startMain().get();
    }

    @Test
    public void stopsTheRunningUserAppsOnly() {
        // There are three packages: a plain user app, one flagged as system and one flagged as
        // stopped. The assertions below expect only the plain one to be listed and stopped.
        install("com.example.notes", "Notes", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.stopped", "Stopped", ApplicationInfo.FLAG_STOPPED);
        List<String> shown = new ArrayList<>();
        // The listener goes on the scanning text view that `openBoost` returns and records every
        // text it shows, so the order of the states can be checked.
        openBoost().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });

        // The final text and the stop call are awaited separately because each is asserted on its
        // own below.
        TestHost.waitFor(() -> shown.contains("OPTIMIZED"));
        TestHost.waitFor(() -> killed() != null);

        // `distinct` collapses repeated writes of the same text, so only the order of the distinct
        // states is checked: the progress line, then OPTIMIZED.
        assertEquals(Arrays.asList("1 out of  / 1 app stopped", "OPTIMIZED"),
                shown.stream().distinct().collect(Collectors.toList()));
        assertEquals("Notes", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
        assertEquals("com.example.notes", killed());

        // Back after the task has finished goes straight to `MainFragment` with no confirm dialog,
        // unlike back while the task is still running.
        activity.onBackPressed();
        TestHost.idle();
        assertTrue(shownFragment() instanceof MainFragment);
    }

    @Test
    public void withNothingRunningSaysAlreadyOptimized() {
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        TextView scanning = openBoost();

        // Waits until the text leaves its first value, Scanning, whatever value replaces it.
        TestHost.waitFor(() -> !scanning.getText().toString().equals("Scanning"));

        assertEquals("Your phone is already optimized", scanning.getText().toString());
    }

    @Test
    public void backWhileRunningAsksBeforeStopping() {
        install("com.example.notes", "Notes", 0);
        // There is no `waitFor` here, so back is pressed while the task is still running and the
        // confirm dialog appears.
        openBoost();

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Stop the running task and go back?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button dismisses the dialog and keeps `RunningAppsFragment` shown. The 100
        // ms idle lets the dismissal run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
        assertTrue(shownFragment() instanceof RunningAppsFragment);

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(shownFragment() instanceof MainFragment);
        assertNull(killed());
    }

    /**
     * Clicks the main-screen entry, idles once so its fragment transaction runs, and returns the
     * boost screen's scanning text view. It needs `activity` set by `startMain`.
     */
    private TextView openBoost() {
        activity.findViewById(R.id.toRunningApps).performClick();
        TestHost.idle();
        return activity.findViewById(R.id.scanning_text);
    }

    /**
     * The fragment currently in the container, or `null` when none is there.
     */
    private Object shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Robolectric's shadow `ActivityManager` records the package last passed to
     * `killBackgroundProcesses`, and returns `null` when there was no call.
     */
    private String killed() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    /**
     * Registers a minimal package with only a name, a non-localized label and the given
     * `ApplicationInfo` flags. The label is what the boost screen shows in `app_name`.
     */
    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
