/*
 * Covers the launch flow and the settings screens. It checks the terms screen on `SplashActivity`,
 * moves through `SettingsFragment` and `SettingsPageFragment` while checking the toolbar, and
 * checks the rate dialog shown on back from the main screen. Each test starts from empty
 * preferences, and `TestHost.startMain` accepts the terms before building `MainActivity`. Links
 * are checked through the `VIEW` intent left as the next started activity; nothing is actually
 * opened.
 */
package com.meldalio.OsDefenderBooster;

import static com.meldalio.OsDefenderBooster.TestHost.idle;
import static com.meldalio.OsDefenderBooster.TestHost.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import app.junk.MainFragment;
import app.junk.SettingsFragment;
import app.junk.SettingsPageFragment;

@RunWith(RobolectricTestRunner.class)
public class StartAndSettingsTest {
    /**
     * The preference key written when the rate dialog's positive button is pressed. Its presence
     * is what makes a later back close without asking.
     */
    private static final String SURE_KEY = "dialog_for_rate_app_duration";

    @Test
    public void termsShowUntilAcceptedAndExitSavesNothing() {
        // First launch with empty preferences: the terms title, the terms text and both buttons
        // are shown, in screen order.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Arrays.asList(splash.getString(R.string.label_terms_title), splash.getString(R.string.label_terms_text),
                "Exit", "Accept"), visibleTexts(splash.getWindow().getDecorView()));
        // Exit finishes the splash without starting anything. The next launch shows that it
        // recorded no acceptance either.
        splash.findViewById(R.id.decline_eula_button).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A second launch still shows the terms because Exit saved nothing, and the splash is not
        // finishing while they are shown.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        splash.findViewById(R.id.accept_eula_button).performClick();
        assertStartsMain(splash);

        // A third launch after Accept goes to `MainActivity` with no click, which shows that the
        // acceptance persisted.
        assertStartsMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /**
     * Asserts that the splash is finishing and that its next started activity is `MainActivity`.
     * Reading that intent consumes it from the shadow.
     */
    private static void assertStartsMain(SplashActivity splash) {
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsPageOpensAndBackReturnsToSettingsThenMain() {
        MainActivity main = TestHost.startMain().get();
        // `toolbar_right_ion` is the toolbar entry that opens `SettingsFragment`, with the
        // Settings title and the back arrow.
        main.findViewById(R.id.toolbar_right_ion).performClick();
        idle();
        assertTrue(current(main) instanceof SettingsFragment);
        assertToolbar(main, "Settings", true);

        // Rate us and More apps each start a `VIEW` intent and leave `SettingsFragment` in place,
        // so the next `click` still finds its list.
        click(main, "Rate us");
        assertViews(main, "market://details?id=");
        click(main, "More apps");
        assertViews(main, "https://play.google.com/store/apps/developer?id=");
        click(main, "App version");
        assertTrue(current(main) instanceof SettingsPageFragment);
        assertEquals(Arrays.asList("Settings", "Version 1.0"), visibleTexts(main.getWindow().getDecorView()));

        // Each back pops one level: from the page to settings, then from settings to main, where
        // the title changes and the back arrow is hidden.
        main.onBackPressed();
        idle();
        assertTrue(current(main) instanceof SettingsFragment);
        assertToolbar(main, "Settings", true);
        main.onBackPressed();
        idle();
        assertTrue(current(main) instanceof MainFragment);
        assertToolbar(main, "Defender Booster", false);
    }

    /**
     * Checks that the next started activity is `ACTION_VIEW` with a data string that begins with
     * `url`; whatever follows the prefix is not checked. The data string doubles as the failure
     * message.
     */
    private static void assertViews(MainActivity main, String url) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().startsWith(url));
    }

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Scrolls the preference list to its last row and idles so the later rows are bound. It then
     * clicks the first child whose visible texts contain `title`. It throws `AssertionError` when
     * no bound row matches.
     */
    private static void click(MainActivity main, String title) {
        RecyclerView list = ((SettingsFragment) current(main)).getListView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * `backArrow` is true only when `toolbar_left_icon` is `VISIBLE`; `GONE` and `INVISIBLE` both
     * count as false.
     */
    private static void assertToolbar(MainActivity main, String title, boolean backArrow) {
        assertEquals(title, ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(backArrow, main.findViewById(R.id.toolbar_left_icon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void backOnFreshInstallAsksToRateAndLaterCloses() {
        MainActivity main = TestHost.startMain().get();
        // On a fresh install no rate time is stored, so back shows the rate dialog instead of
        // closing.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the activity without writing `SURE_KEY`, so the dialog will
        // show again on a later back.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains(SURE_KEY));
    }

    @Test
    public void sureStoresTimeOpensStoreAndNextBackJustCloses() {
        MainActivity main = TestHost.startMain().get();
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).contains(SURE_KEY));
        assertViews(main, "https://play.google.com/store/apps/details?id=com.meldalio.OsDefenderBooster");
        assertFalse(main.isFinishing());

        // With the key stored, back finishes at once. The shown-dialog count stays at the one from
        // the first back.
        main.onBackPressed();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenLogsViewCreatedThroughAnalytics() {
        // Reads the entries that `ShadowLog` captured under the `FirebaseAnalytics` tag. The test
        // passes only if one entry starts with `MainFragment` and carries `view_created=shown`.
        TestHost.startMain();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertTrue(logs.stream().anyMatch(l -> l.msg.startsWith("MainFragment") && l.msg.contains("view_created=shown")));
    }
}
