/*
 * Builds and updates a set of ignored-item problems found on the device. The static helpers scan
 * installed packages for activity names that match known app package names, for rule keys that
 * match, and for packages that are no longer installed. They also add device and setting problems
 * that the user whitelist does not already cover. Every helper mutates the set passed in and
 * returns it. findAppProblem keeps a single AppProblem per package across these passes.
 */
package com.meldalio.OsDefenderBooster;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import items.IgnoredItem;

import scan.ActivityItem;
import scan.AppDataItem;
import scan.AppProblem;
import scan.DeviceProblem;
import scan.ProblemRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.resources.ProblemUtils;
import core.SettingProblem;

class ProblemCollector {

    /**
     * The list passed in is cleared and refilled, so it holds only this call's prefix matches on
     * activity names. pattern must be non-empty.
     */
    public static List<ActivityInfo> findMatchingActivities(PackageInfo pInfo, String pattern, List<ActivityInfo> activities) {
        activities.clear();
        if (pInfo.activities == null) {
            return activities;
        }
        // A trailing wildcard is cut off together with the character before it
        if (pattern.charAt(pattern.length()-1) == '*') {
            // With "com.example.*", two characters are dropped and the prefix becomes
            // "com.example", so "com.example.Main" and "com.exampleX.A" both match. A lone "*"
            // gives an end index of -1 and throws.
            pattern = pattern.substring(0, pattern.length()-2);
        }
        for (int i = 0; i < pInfo.activities.length; i++) {
            String activityName = pInfo.activities[i].name;
            if (activityName.startsWith(pattern)) {
                activities.add(pInfo.activities[i]);
            }
        }
        return activities;
    }

    /**
     * Returns the first AppProblem whose package name equals packageName, or null if there is none.
     */
    public static AppProblem findAppProblem(Set<IgnoredItem> problems, String packageName) {
        for (IgnoredItem item : problems) {
            // The cast below relies on every item of type AppProblem being an AppProblem instance.
            if (item.getType() != IgnoredItem.ItemType.AppProblem) {
                continue;
            }
            AppProblem problem = (AppProblem) item;
            if (problem.getPackageName().equals(packageName)) {
                return problem;
            }
        }
        return null;
    }

    /**
     * Compares every installed package with every known app, so the cost grows as packages × apps.
     * The single activities list is reused, and findMatchingActivities clears it on each call.
     */
    public static Set<IgnoredItem> addActivityProblems(List<PackageInfo> installedPackages, Set<AppDataItem> apps, Set<IgnoredItem> problems) {
        List<ActivityInfo> activities = new ArrayList<>();
        for(PackageInfo pInfo: installedPackages) {
            for(AppDataItem app: apps) {
                // The app's package name is the prefix pattern, so an app name that ends in '*' is
                // treated as a wildcard.
                findMatchingActivities(pInfo, app.getPackageName(), activities);
                if (activities.size() > 0) {
                    // Matching activities are attached to the installed package that declares
                    // them, not to the app whose name matched. If two app names match the same
                    // activity, it is added once for each.
                    AppProblem problem = findAppProblem(problems, pInfo.packageName);
                    if (problem == null) {
                        problem = new AppProblem(pInfo.packageName);
                        problems.add(problem);
                    }
                    for (ActivityInfo activity: activities) {
                        problem.addActivity(new ActivityItem(activity.name));
                    }
                }
            }
        }

        return problems;
    }

    public static AppProblem addMatchingProblems(PackageInfo pInfo, AppProblem existingProblem, Set<ProblemRule> possibleProblems) {
        for(ProblemRule possibleProblem: possibleProblems) {
            // ProblemUtils.matches decides whether a rule key applies to this package; every
            // matching rule is added to the given problem, and no others.
            if(ProblemUtils.matches(pInfo, possibleProblem.getKey())) {
                existingProblem.addRule(possibleProblem);
            }
        }
        return existingProblem;
    }

    public static Set<IgnoredItem> addPackageProblems(List<PackageInfo> installedPackages, Set<ProblemRule> possibleProblems, Set<IgnoredItem> existingProblems) {
        for(PackageInfo pInfo: installedPackages) {
            // A newly created problem enters the set only if some rule matched. A problem that was
            // found is already in the set, so adding it again changes nothing.
            AppProblem existingProblem = findAppProblem(existingProblems, pInfo.packageName);
            if(existingProblem == null) {
                existingProblem = new AppProblem(pInfo.packageName);
            }
            addMatchingProblems(pInfo, existingProblem, possibleProblems);
            if(existingProblem.getRules().size() > 0) {
                existingProblems.add(existingProblem);
            }
        }
        return existingProblems;
    }

    /**
     * Checks each listed package again through ProblemUtils.isInstalled, because the list can name
     * packages that have since been removed.
     */
    public static Set<IgnoredItem> updateAppInstallState(Context ctx, List<PackageInfo> installedPackages, Set<IgnoredItem> existingProblems) {
        for(PackageInfo pInfo: installedPackages) {
           if(!ProblemUtils.isInstalled(ctx, pInfo.packageName)) {
                   AppProblem existingProblem = findAppProblem(existingProblems, pInfo.packageName);
                   if(existingProblem == null) {
                       // An uninstalled package always gets a problem entry so it can be marked.
                       // An installed package is only updated when it is already tracked.
                       existingProblem = new AppProblem(pInfo.packageName);
                       existingProblems.add(existingProblem);
                   }
                   existingProblem.setInstalled(false);
           }
           else {
               AppProblem existingProblem = findAppProblem(existingProblems, pInfo.packageName);
               if(existingProblem != null) {
                   existingProblem.setInstalled(true);
               }
           }
        }
        return existingProblems;
    }

    /**
     * Each kind of system problem is added only when ProblemUtils reports it and the whitelist
     * holds no item of exactly that class.
     */
    public static Set<IgnoredItem> addSystemProblems(Context ctx, UserWhitelist whitelist, Set<IgnoredItem> existingProblems) {
        if (ProblemUtils.hasDeviceProblem(ctx) && !whitelist.containsSystemProblemOfType(DeviceProblem.class)) {
            existingProblems.add(new DeviceProblem());
        }
        if (ProblemUtils.hasSettingProblem(ctx) && !whitelist.containsSystemProblemOfType(SettingProblem.class)) {
            existingProblems.add(new SettingProblem());
        }
        return existingProblems;
    }
}
