/*
 * Robolectric tests that drive the threat scan end to end: they install fake packages through the
 * shadow package manager, set global settings, start MainActivity through TestHost, press the scan
 * and resolve buttons and check the texts, visibility and back stack that follow. Other tests call
 * ProblemCollector, MonitorShieldService, IgnoredAppsStore and ResultsAdapter directly. The
 * scanned flag, the report and the whitelist are read back by BoosterHelper.getInstance and by a
 * freshly built service, so a test that needs an already scanned device runs a scan and calls
 * scanned() before starting the activity. Scan steps arrive as posts on the main looper, so tests
 * advance it with TestHost.idle, tasks or frames.
 */
package com.meldalio.OsDefenderBooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.list.ResultsAdapter;
import app.resources.IgnoredAppsStore;
import booster.BoosterHelper;
import core.ItemSerializer;
import core.SettingProblem;
import items.IgnoredItem;
import scan.ActivityItem;
import scan.AppDataItem;
import scan.AppProblem;
import scan.DeviceProblem;
import scan.ProblemRule;

@RunWith(RobolectricTestRunner.class)
public class ThreatScanTest {
    /**
     * Permission named by the risky apps and by the first ProblemRule; an app requesting it shows
     * as "High risk" in the results list.
     */
    private static final String SMS = "android.permission.SEND_SMS";
    /**
     * The same Robolectric application that the static helpers reach through RuntimeEnvironment,
     * so settings and packages set there are seen here.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the shadow package manager; nonLocalizedLabel is the name the
     * results list shows, such as "Sms Sender". The PackageInfo is returned so ProblemCollector
     * tests can add activities and pass it straight in.
     */
    static PackageInfo install(String pkg, String label, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.requestedPermissions = permissions;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Writes an int global setting; tests turn on DEVELOPMENT_SETTINGS_ENABLED and ADB_ENABLED to
     * make the scan report device settings.
     */
    static void setting(String name, int value) {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), name, value);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenAsksForFirstScanAndShowsDeviceUse() {
        // ShadowStatFs counts 4096-byte blocks: root is 1024 blocks (4 MB) with 256 free (1 MB),
        // data is 3072 blocks (12 MB) with 768 free (3 MB). Together 16 MB total and 4 MB free, so
        // 12 MB used, which the asserts below expect as "12 MB/16 MB" and 75%.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 1024, 0, 256);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 3072, 0, 768);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GB total and 3 GB available gives 1 GB used, expected as "1 GB/4 GB" and 25%.
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 30;
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MainActivity main = TestHost.startMain().get();
        // Idling three times lets work posted during an earlier pass run as well before the texts
        // are read.
        for (int i = 0; i < 3; i++) TestHost.idle();
        assertEquals("Run a first scan of your device", text(main, R.id.ProblemFounds));
        assertEquals("Scan now", text(main, R.id.resolveProblemClick));
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_right_ion).getVisibility());
        // Nothing has scanned yet, so the main screen must invite a first scan rather than report
        // a state.
        assertFalse(BoosterHelper.getInstance(ctx).isScanned());
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("12 MB/16 MB", text(main, R.id.storage_status));
        assertEquals("75%", text(main, R.id.per_storage_status));
        assertEquals("1 GB/4 GB", text(main, R.id.memory_status));
        assertEquals("25%", text(main, R.id.per_memory_status));
    }

    @Test
    public void scanListsRiskyAppThenSettingUnderHeaders() throws InterruptedException {
        install("com.example.sms", "Sms Sender", SMS);
        install("com.example.clean", "Clean App");
        setting(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        MainActivity main = TestHost.startMain().get();
        TextView percent = main.findViewById(R.id.count_text);
        TextView menaces = main.findViewById(R.id.bottomFoundMenacesCount);
        TextView scanned = main.findViewById(R.id.bottomScannedApp);
        // The animation must show at once on click, before any looper task runs.
        main.findViewById(R.id.toScanVirus).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.scanningvirusanimation).getVisibility());
        // Advancing task by task stops as soon as the result fragment is added, then forty frames
        // let the progress texts reach their final values.
        tasks(() -> main.getSupportFragmentManager().findFragmentByTag("ResultFragmentTag") != null);
        frames(40);

        // The scanned count is compared with every installed package, not just the two installed
        // here, since Robolectric also lists its own.
        int packages = ctx.getPackageManager().getInstalledPackages(0).size();
        assertEquals("100 %", percent.getText().toString());
        // The bottom counter expects 1 while the list header counts two threats, the app and the
        // developer setting.
        assertEquals("1", menaces.getText().toString());
        assertEquals(String.valueOf(packages), scanned.getText().toString());
        assertTrue(BoosterHelper.getInstance(ctx).isScanned());
        // Applications come before System, and each entry is followed by its risk label.
        assertEquals(Arrays.asList("Scanned apps", "2 threats found", "Applications", "Sms Sender", "High risk",
                "System", "Developer options are on", "Medium risk"), TestHost.visibleTexts(main.getWindow().getDecorView()));
    }

    @Test
    public void aCleanScanEndsOnTheSafeMainScreenAndNoNeedToScanAgain() {
        install("com.example.clean", "Clean App");
        MainActivity main = TestHost.startMain().get();
        main.findViewById(R.id.toScanVirus).performClick();
        // waitFor blocks until the flag is set; three idles then let the screen return to the main
        // fragment.
        TestHost.waitFor(() -> BoosterHelper.getInstance(ctx).isScanned());
        for (int i = 0; i < 3; i++) TestHost.idle();
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.GONE, main.findViewById(R.id.scanningvirusanimation).getVisibility());
        assertEquals("Your device is safe", text(main, R.id.StatusDevice));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.resolveProblemClick).getVisibility());
        // A second scan after a clean result is refused with a toast and the animation stays
        // hidden.
        main.findViewById(R.id.toScanVirus).performClick();
        assertEquals("No problems found, no need to scan again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.scanningvirusanimation).getVisibility());
    }

    @Test
    public void turningTheScreenWhileTheScanReportsShowsItsResultOnTheNewScreen() throws InterruptedException {
        install("com.example.sms", "Sms Sender", SMS);
        ActivityController<MainActivity> controller = TestHost.startMain();
        controller.get().findViewById(R.id.toScanVirus).performClick();
        // The scan is stopped while its progress panel is showing, so recreate() replaces the
        // activity in the middle of reporting.
        tasks(() -> controller.get().findViewById(R.id.animationProgressPanel).getVisibility() == View.VISIBLE);
        Thread.sleep(500);
        MainActivity main = controller.recreate().get();
        for (int i = 0; i < 3; i++) TestHost.idle();
        assertEquals("Your device is at risk", text(main, R.id.StatusDevice));
        // The new activity must show the result of the scan the old one started.
        assertEquals("1 problems unresolved", text(main, R.id.ProblemFounds));
    }

    @Test
    public void theServiceStaysBoundWhileTheAppIsAwayAndIsReleasedAtDestroy() {
        ActivityController<MainActivity> controller = TestHost.startMain();
        // Going to the background and back must keep exactly one bound connection; only destroy
        // releases it.
        controller.pause().stop().restart().resume();
        assertEquals(1, shadowOf((Application) ctx).getBoundServiceConnections().size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf((Application) ctx).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void resolveProblemsOpensTheReportList() {
        install("com.example.sms", "Sms Sender", SMS);
        // The scan runs in a separate service before any activity exists, and scanned() marks it
        // done, so the activity opens on the stored result.
        Robolectric.buildService(MonitorShieldService.class).create().get().scan();
        scanned();
        MainActivity main = TestHost.startMain().get();
        assertEquals("Your device is at risk", text(main, R.id.StatusDevice));
        assertEquals("1 problems unresolved", text(main, R.id.ProblemFounds));
        main.findViewById(R.id.resolveProblemClick).performClick();
        // Two idle passes run the click's posted fragment change and then its layout.
        TestHost.idle();
        TestHost.idle();
        assertEquals(Arrays.asList("Scanned apps", "1 threats found", "Applications", "Sms Sender", "High risk"),
                TestHost.visibleTexts(main.getWindow().getDecorView()));
    }

    @Test
    public void reportAndWhitelistOutliveTheServiceAndExportDropsWhatIsGone() {
        install("com.example.sms", "Sms Sender", SMS);
        MainActivity main = TestHost.startMain().get();
        // The report and the scan config are committed through the activity, then a freshly built
        // service must read the same items.
        main.getReport().add(new AppProblem("com.example.sms"));
        main.getReport().add(new DeviceProblem());
        main.getReport().commit();
        main.getScanConfig().add(new AppProblem("com.example.gone"));
        main.getScanConfig().commit();

        MonitorShieldService next = Robolectric.buildService(MonitorShieldService.class).create().get();
        assertEquals(main.getReport().getItems(), next.getReport().getItems());
        assertEquals(main.getScanConfig().getItems(), next.getWhitelist().getItems());

        // Export checks the report against the device as it now is: the installed app stays,
        // DeviceProblem gives way to a SettingProblem for the setting just turned on, and the
        // package that was never installed leaves the whitelist.
        setting(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        main.exportReport();
        assertEquals(set(new AppProblem("com.example.sms"), new SettingProblem()), main.getReport().getItems());
        assertTrue(main.getScanConfig().getItems().isEmpty());
    }

    @Test
    public void packageRulesAndActivityPatternsMakeOneProblemPerApp() {
        // Rules match either a requested permission (SEND_SMS) or a package name
        // (com.example.named); INTERNET has no rule, so the clean app is not reported.
        PackageInfo risky = install("com.example.sms", "Sms Sender", SMS, "android.permission.INTERNET");
        risky.activities = new ActivityInfo[]{activity("com.airpush.AdActivity"), activity("com.example.Main")};
        PackageInfo named = install("com.example.named", "Named");
        PackageInfo clean = install("com.example.clean", "Clean", "android.permission.INTERNET");
        List<PackageInfo> packages = Arrays.asList(risky, named, clean);
        Set<ProblemRule> rules = new LinkedHashSet<>(Arrays.asList(new ProblemRule(SMS, "t", "d"),
                new ProblemRule("com.example.named", "t", "d")));
        Set<IgnoredItem> problems = new LinkedHashSet<>();
        ProblemCollector.addPackageProblems(packages, rules, problems);
        // The activity pattern adds its matches to the problem already found for the same package
        // instead of creating a second one.
        ProblemCollector.addActivityProblems(packages, set(new AppDataItem("com.airpush.*")), problems);

        // AppProblem equality is checked only against fresh objects built from the package name,
        // so rules and activities are not part of it.
        assertEquals(set(new AppProblem("com.example.sms"), new AppProblem("com.example.named")), problems);
        AppProblem sms = ProblemCollector.findAppProblem(problems, "com.example.sms");
        assertEquals(SMS, sms.getRules().iterator().next().getKey());
        // Only com.airpush.AdActivity matches the pattern; com.example.Main is left out, hence the
        // size of one.
        assertEquals("com.airpush.AdActivity", sms.getActivities().get(0).getName());
        assertEquals(1, sms.getActivities().size());
        assertTrue(sms.isHighRisk());
        assertFalse(ProblemCollector.findAppProblem(problems, "com.example.named").isHighRisk());
    }

    @Test
    public void trailingWildcardIsCutWithTheCharacterBeforeIt() {
        PackageInfo info = new PackageInfo();
        List<ActivityInfo> found = new ArrayList<>();
        // A package with no activities array gives an empty result rather than failing.
        assertTrue(ProblemCollector.findMatchingActivities(info, "com.airpush.*", found).isEmpty());
        info.activities = new ActivityInfo[]{activity("com.airpush.Ad"), activity("com.airpushplus.Ad"),
                activity("com.air.Ad"), activity("com.startapp.Ad")};
        // With "com.airpush.*" both the star and the dot before it are cut, leaving "com.airpush",
        // which matches com.airpush.Ad and com.airpushplus.Ad but not com.air.Ad.
        assertEquals(Arrays.asList("com.airpush.Ad", "com.airpushplus.Ad"),
                names(ProblemCollector.findMatchingActivities(info, "com.airpush.*", found)));
        // Without a star the dot stays in the pattern, so com.airpushplus.Ad no longer matches.
        assertEquals(Arrays.asList("com.airpush.Ad"),
                names(ProblemCollector.findMatchingActivities(info, "com.airpush.", found)));
    }

    @Test
    public void scanLeavesOutWhitelistedAppsAndSettings() {
        install("com.example.sms", "Sms Sender", SMS);
        install("com.example.calls", "Caller", "android.permission.CALL_PHONE");
        setting(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        setting(Settings.Global.ADB_ENABLED, 1);
        MonitorShieldService service = Robolectric.buildService(MonitorShieldService.class).create().get();
        // The whitelisted app and the SettingProblem are left out of the scan; the other app and
        // the DeviceProblem remain.
        service.getWhitelist().add(new AppProblem("com.example.sms"));
        service.getWhitelist().add(new SettingProblem());
        service.scan();
        assertEquals(set(new AppProblem("com.example.calls"), new DeviceProblem()), service.getReport().getItems());
    }

    @Test
    public void storeKeepsEachItemKindAcrossInstances() {
        AppProblem app = new AppProblem("com.example.sms");
        app.addRule(new ProblemRule(SMS, "Sends SMS", "costs money"));
        app.addActivity(new ActivityItem("com.airpush.Ad"));
        // Every field is set away from what a new AppProblem would hold, so the round trip shows
        // each one is stored.
        app.setInstalled(false);
        IgnoredAppsStore<IgnoredItem> store = new IgnoredAppsStore<>(ctx, "test.json", new ItemSerializer());
        store.add(app);
        store.add(new DeviceProblem());
        store.add(new SettingProblem());
        store.commit();

        // A second store on the same file name must load the items in their commit order and with
        // their concrete types.
        List<IgnoredItem> loaded = new ArrayList<>(new IgnoredAppsStore<>(ctx, "test.json", new ItemSerializer()).getItems());
        assertEquals(Arrays.asList(app, new DeviceProblem(), new SettingProblem()), loaded);
        AppProblem copy = (AppProblem) loaded.get(0);
        ProblemRule rule = copy.getRules().iterator().next();
        assertEquals(Arrays.asList(SMS, "Sends SMS", "costs money"), Arrays.asList(rule.getKey(), rule.getTitle(), rule.getDescription()));
        assertEquals("com.airpush.Ad", copy.getActivities().get(0).getName());
        assertFalse(copy.isInstalled());
    }

    @Test
    public void resultsAdapterPutsHeadersBeforeEachSectionAndCountsOnlyResults() {
        // Apps are listed first: header at 0, a and b at 1 and 2, header at 3, the setting at 4;
        // five rows but three results.
        ResultsAdapter adapter = new ResultsAdapter(ctx, Arrays.asList(new SettingProblem(),
                new AppProblem("a"), new AppProblem("b")));
        assertEquals(Arrays.asList(0, 3), headers(adapter));
        assertEquals(3, adapter.getResultCount());
        // Reloading replaces the old items: one DeviceProblem gives a single header at 0 and one
        // result.
        adapter.loadResults(Arrays.asList(new DeviceProblem()));
        assertEquals(Arrays.asList(0), headers(adapter));
        assertEquals(1, adapter.getResultCount());
    }

    /**
     * Sets the scanned flag and saves it, so an activity started afterwards treats the device as
     * scanned.
     */
    static void scanned() {
        BoosterHelper helper = BoosterHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.setScanned(true);
        helper.save(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper one task at a time, so the condition is read before the scan's next post runs. */
    private static void tasks(BooleanSupplier until) throws InterruptedException {
        // Gives up after twenty seconds; when the looper is idle a one-millisecond sleep gives
        // work from other threads time to post before the next task is tried.
        long end = System.currentTimeMillis() + 20_000;
        while (!until.getAsBoolean()) {
            assertTrue("condition not reached", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static void frames(int count) {
        // Each step moves the main looper clock on by one choreographer frame delay, running
        // whatever is due in it.
        for (int i = 0; i < count; i++) shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    private static ActivityInfo activity(String name) {
        ActivityInfo info = new ActivityInfo();
        info.name = name;
        return info;
    }

    private static List<String> names(List<ActivityInfo> activities) {
        List<String> names = new ArrayList<>();
        for (ActivityInfo info : activities) names.add(info.name);
        return names;
    }

    private static List<Integer> headers(ResultsAdapter adapter) {
        List<Integer> headers = new ArrayList<>();
        // View type 0 is taken to be a section header.
        for (int i = 0; i < adapter.getCount(); i++) if (adapter.getItemViewType(i) == 0) headers.add(i);
        return headers;
    }

    @SafeVarargs
    private static <T> Set<T> set(T... items) {
        return new LinkedHashSet<>(Arrays.asList(items));
    }
}
