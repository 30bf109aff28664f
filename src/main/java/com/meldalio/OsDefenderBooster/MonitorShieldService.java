/*
 * A client binds, gets the service from LocalBinder, registers a ScanListener and calls scan. scan
 * reads every installed package with its activities and permissions, loads the rules asset and
 * lets ProblemCollector gather package, activity and system problems into one set. It then removes
 * whitelisted items, saves the result as the report and posts it to the listeners. The report and
 * whitelist are created in onCreate, so until then getReport and getWhitelist return null.
 */
package com.meldalio.OsDefenderBooster;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.resources.Report;
import core.ItemSerializer;
import items.IgnoredItem;
import scan.AppDataItem;
import scan.ProblemRule;

/**
 * Bound service that scans the installed packages against the rules in assets/rules.json and
 * keeps the report and the user's whitelist.
 */
public class MonitorShieldService extends Service {
    private static final String RULES_FILE = "rules.json";

    /**
     * One binder serves every client; getService hands back this same service instance.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Every registered listener hears each later scan.
     */
    private final List<ScanListener> listeners = new ArrayList<>();
    private Report report;
    private UserWhitelist whitelist;

    public class LocalBinder extends Binder {
        public MonitorShieldService getService() {
            return MonitorShieldService.this;
        }
    }

    public interface ScanListener {
        void onScanResults(List<PackageInfo> packages, Set<IgnoredItem> problems);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        report = new Report(this);
        whitelist = new UserWhitelist(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void addListener(ScanListener listener) {
        listeners.add(listener);
    }

    public Report getReport() {
        return report;
    }

    public UserWhitelist getWhitelist() {
        return whitelist;
    }

    /**
     * Replaces the report with the problems found now, less what the whitelist holds, then hands
     * them to every listener on the main thread.
     */
    public void scan() {
        // Everything up to the post runs on the calling thread, so calling scan from the main
        // thread blocks it until the report is written.
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(
                PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
        Set<ProblemRule> rules = new LinkedHashSet<>();
        Set<AppDataItem> activityPatterns = new LinkedHashSet<>();
        // If the rules file cannot be read or parsed, loading stops there, and the scan goes on
        // with whatever rules were added before, possibly none.
        loadRules(rules, activityPatterns);

        Set<IgnoredItem> problems = new LinkedHashSet<>();
        ProblemCollector.addPackageProblems(packages, rules, problems);
        ProblemCollector.addActivityProblems(packages, activityPatterns, problems);
        ProblemCollector.updateAppInstallState(this, packages, problems);
        ProblemCollector.addSystemProblems(this, whitelist, problems);
        // Removal relies on the items' equals, so a whitelisted SystemProblem removes any problem
        // of the same class.
        problems.removeAll(whitelist.getItems());

        // The report's live set is cleared and refilled, then written to report.json in one
        // commit.
        report.getItems().clear();
        report.getItems().addAll(problems);
        report.commit();

        // Listeners get the same packages list and problems set that filled the report, always on
        // the main thread, even when scan ran on another thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ScanListener listener : listeners) {
                listener.onScanResults(packages, problems);
            }
        });
    }

    /**
     * The file holds "packages", a list of {key, title, description}, and "activities", a list of
     * activity-name patterns.
     */
    private void loadRules(Set<ProblemRule> rules, Set<AppDataItem> activityPatterns) {
        try (InputStream in = getAssets().open(RULES_FILE)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the asset in 4096-byte chunks until read returns -1, then decodes the whole
            // text as UTF-8.
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(text.toString("UTF-8"));
            JSONArray packageRules = json.getJSONArray("packages");
            for (int i = 0; i < packageRules.length(); i++) {
                // A missing "packages" or "activities" key throws JSONException and ends loading;
                // entries already added stay in the sets.
                rules.add(ItemSerializer.ruleFromJson(packageRules.getJSONObject(i)));
            }
            JSONArray activities = json.getJSONArray("activities");
            for (int i = 0; i < activities.length(); i++) {
                activityPatterns.add(new AppDataItem(activities.getString(i)));
            }
        } catch (IOException | JSONException e) {
            Log.e("MonitorShieldService", "Cannot read " + RULES_FILE, e);
        }
    }
}
