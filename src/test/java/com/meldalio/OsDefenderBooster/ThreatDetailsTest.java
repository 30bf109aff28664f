/*
 * Tests the results and details screens for threats. An installed app holding SEND_SMS and
 * READ_CONTACTS, plus developer options turned on, gives one app problem and one setting problem.
 * `openResults` runs a `MonitorShieldService` scan before `MainActivity` starts, then opens the
 * results. Detail screens are opened by clicking visible text. Trust, Ignore and the ignored-apps
 * list move items between the `Report` and the `UserWhitelist`. Both are checked through new
 * instances, which shows the changes were stored. `install`, `scanned` and `setting` come from
 * `ThreatScanTest`.
 */
package com.meldalio.OsDefenderBooster;

import static com.meldalio.OsDefenderBooster.ThreatScanTest.install;
import static com.meldalio.OsDefenderBooster.ThreatScanTest.scanned;
import static com.meldalio.OsDefenderBooster.ThreatScanTest.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.junk.IgnoredAppsFragment;
import app.list.AppListAdapter;
import app.resources.Report;
import core.SettingProblem;
import items.IgnoredItem;
import kotlin.Unit;
import model.WarningData;
import scan.AppProblem;
import scan.DeviceProblem;

@RunWith(RobolectricTestRunner.class)
public class ThreatDetailsTest {
    /**
     * Used both as the installed package and as the `AppProblem` key in the report and the
     * whitelist.
     */
    private static final String PKG = "com.example.sms";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * The scan runs before `startMain` so its stored report already exists when the main screen
     * opens. `resolveProblemClick` then opens the results list.
     */
    private void openResults() {
        install(PKG, "Sms Sender", "android.permission.SEND_SMS", "android.permission.READ_CONTACTS");
        setting(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        Robolectric.buildService(MonitorShieldService.class).create().get().scan();
        scanned();
        controller = TestHost.startMain();
        main = controller.get();
        main.findViewById(R.id.resolveProblemClick).performClick();
        settle();
    }

    /**
     * Three idle passes, so that work posted during one pass, such as a transaction queued by a
     * click handler, also gets run.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) TestHost.idle();
    }

    private void open(String text) {
        assertTrue(text, click(main.getWindow().getDecorView(), text));
        settle();
    }

    /**
     * Searches the shown views depth-first. At the first `TextView` whose text equals `text`, it
     * climbs parents until one is clickable and clicks that, since a row rather than its label may
     * take the click. It returns false when no shown view matches.
     */
    private static boolean click(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            View target = view;
            while (!target.isClickable()) target = (View) target.getParent();
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * `tag` must name an added fragment, because the lookup result is used without a `null` check.
     */
    private List<String> screen(String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return TestHost.visibleTexts(fragment.getView());
    }

    /**
     * Confirms the latest dialog through its positive button, then settles.
     */
    private static void accept() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void detailsShowRiskLevelAndARowPerMatchedRule() {
        openResults();
        open("Sms Sender");
        // One title row and one body row per matched permission rule, in rule order, under the app
        // name and High risk, followed by the two actions.
        assertEquals(Arrays.asList("Sms Sender", "High risk", "Sends SMS messages",
                "This app can send text messages, which may cost you money without you knowing.",
                "Reads your contacts", "This app can read the names and numbers in your address book.",
                "Uninstall", "Trust"), screen("InfoFragmentTag"));
        // The risk level is also shown by text colour, here `HighRiskColor`.
        assertEquals(ContextCompat.getColor(ctx, R.color.HighRiskColor),
                ((TextView) main.findViewById(R.id.warning_level)).getCurrentTextColor());
    }

    @Test
    public void uninstallStartsDeleteAndAGoneAppLeavesReportAndList() {
        openResults();
        open("Sms Sender");
        main.findViewById(R.id.buttonUninstall).performClick();
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + PKG, delete.getDataString());

        // After the package is removed, a pause and resume of the activity leaves only the setting
        // problem in the report and in the list.
        shadowOf(ctx.getPackageManager()).deletePackage(PKG);
        controller.pause().resume();
        settle();
        assertEquals(Collections.singleton(new SettingProblem()), main.getReport().getItems());
        assertEquals(Arrays.asList("1 threats found", "System", "Developer options are on", "Medium risk"),
                screen("ResultFragmentTag"));
    }

    @Test
    public void trustMovesTheAppFromReportToWhitelistAndScansLeaveItOut() {
        openResults();
        open("Sms Sender");
        // Trust asks for confirmation first. Accepting moves the `AppProblem` from the report to
        // the whitelist, and the fresh instances below show both changes were stored.
        main.findViewById(R.id.buttonTrust).performClick();
        accept();
        assertEquals(Arrays.asList("1 threats found", "System", "Developer options are on", "Medium risk"),
                screen("ResultFragmentTag"));
        assertEquals(Collections.singleton(new AppProblem(PKG)), new UserWhitelist(ctx).getItems());
        assertEquals(Collections.singleton(new SettingProblem()), new Report(ctx).getItems());

        // A new service instance that scans again must skip the whitelisted app.
        MonitorShieldService next = Robolectric.buildService(MonitorShieldService.class).create().get();
        next.scan();
        assertEquals(Collections.singleton(new SettingProblem()), next.getReport().getItems());
    }

    @Test
    public void ignoreMovesASystemProblemToWhitelist() {
        openResults();
        open("Developer options are on");
        // Ignore on a setting problem needs no confirmation, unlike Trust, so only a settle
        // follows the click.
        main.findViewById(R.id.buttonIgnoreConfig).performClick();
        settle();
        assertEquals(Arrays.asList("1 threats found", "Applications", "Sms Sender", "High risk"),
                screen("ResultFragmentTag"));
        assertEquals(Collections.singleton(new SettingProblem()), new UserWhitelist(ctx).getItems());
        assertEquals(Collections.singleton(new AppProblem(PKG)), new Report(ctx).getItems());
    }

    @Test
    public void openSettingsStartsTheScreenThatFixesTheSetting() {
        openResults();
        open("Developer options are on");
        assertEquals(Arrays.asList("Developer options are on", "Medium risk", "Developer options are on",
                "Developer options change how the system behaves. Turn them off if you do not use them.",
                "Open settings", "Ignore"), screen("InfoFragmentTag"));
        // Open settings starts the system development-settings screen for this setting problem.
        main.findViewById(R.id.buuttonOpenSettings).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void ignoredListMovesItemsBackToTheReportAndClosesWhenEmpty() {
        // Both problems are whitelisted before `MainActivity` starts, so the ignored list is built
        // from the whitelist, not from a scan.
        install(PKG, "Sms Sender", "android.permission.SEND_SMS");
        setting(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        UserWhitelist whitelist = new UserWhitelist(ctx);
        whitelist.add(new AppProblem(PKG));
        whitelist.add(new SettingProblem());
        whitelist.commit();
        main = TestHost.startMain().get();
        main.findViewById(R.id.toolbar_right_ion).performClick();
        settle();
        open("Ignored apps");
        assertEquals(Arrays.asList("2 ignored apps", "Sms Sender", "Developer options are on"),
                screen("IgnoredFragmentTag"));

        // Clicking an ignored row asks whether to restore it. Accepting puts it back in the live
        // report and takes it out of the whitelist.
        open("Sms Sender");
        accept();
        assertEquals(Arrays.asList("1 ignored apps", "Developer options are on"), screen("IgnoredFragmentTag"));
        assertTrue(main.getReport().getItems().contains(new AppProblem(PKG)));
        assertEquals(Collections.singleton(new SettingProblem()), new UserWhitelist(ctx).getItems());

        // Restoring the last item empties the whitelist, and the ignored screen leaves the
        // container.
        open("Developer options are on");
        accept();
        assertTrue(new UserWhitelist(ctx).getItems().isEmpty());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof IgnoredAppsFragment);
    }

    @Test
    public void emptyWhitelistShowsTheNoIgnoredAppsDialog() {
        // With an empty whitelist, Ignored apps shows a dialog instead of adding the fragment
        // tagged `IgnoredFragmentTag`.
        main = TestHost.startMain().get();
        main.findViewById(R.id.toolbar_right_ion).performClick();
        settle();
        open("Ignored apps");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("There are no ignored apps.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("IgnoredFragmentTag") == null);
    }

    @Test
    public void filterAvailableKeepsInstalledAppsAndPresentProblems() {
        // Only the SMS app is installed and developer options are on; nothing sets up a device
        // problem.
        install(PKG, "Sms Sender");
        setting(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        // The gone package and the `DeviceProblem` are dropped and the rest keep their order,
        // giving `[AppProblem(PKG), SettingProblem]`.
        List<IgnoredItem> items = Arrays.asList(new AppProblem("com.example.gone"), new AppProblem(PKG),
                new DeviceProblem(), new SettingProblem());
        assertEquals(Arrays.asList(new AppProblem(PKG), new SettingProblem()),
                IgnoredAppsFragment.Companion.filterAvailable(ctx, items));
    }

    @Test
    public void aListHandedToTheAdapterIsLeftWhole() {
        // Passing the adapter its own items must keep one item. A later empty `setItems` must
        // leave the caller's list untouched, so the adapter must not clear or keep the list it was
        // handed.
        List<WarningData> warnings = new ArrayList<>(Arrays.asList(new WarningData(null, "Sends SMS", "costs money")));
        AppListAdapter adapter = new AppListAdapter(ctx, (view, item, position) -> Unit.INSTANCE);
        adapter.setItems(warnings);
        adapter.setItems(adapter.getItems());
        assertEquals(1, adapter.getItemCount());
        adapter.setItems(new ArrayList<>());
        assertEquals(1, warnings.size());
    }
}
