/*
 * Collects what a scan found for one package: the matched rules, the matched activities, and
 * whether the app was installed when it was found. isDangerous reads the stored installed flag,
 * while isPresent and isAvailable ask ProblemUtils about the device right now, so the two answers
 * can differ after an uninstall. Equality and hash use only the package name, so a set of problems
 * holds at most one entry per package, whatever its rules.
 */
package scan;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.resources.ProblemUtils;
import items.IgnoredItem;

/**
 * An app that matched package rules or activity patterns. Two problems are equal when they name
 * the same package.
 */
public class AppProblem extends AppDataItem implements IgnoredItem {
    /**
     * Rules on these permissions make an app high risk: it can cost money or read messages and
     * calls.
     */
    private static final Set<String> HIGH_RISK_KEYS = new HashSet<>(Arrays.asList(
            "android.permission.SEND_SMS", "android.permission.READ_SMS",
            "android.permission.RECEIVE_SMS", "android.permission.CALL_PHONE",
            "android.permission.READ_CALL_LOG"));

    /**
     * Insertion-ordered, so rules are serialized in the order they were added. A rule equal to one
     * already held is dropped.
     */
    private final Set<ProblemRule> rules = new LinkedHashSet<>();
    /**
     * A list rather than a set, so the same activity name can be added more than once.
     */
    private final List<ActivityItem> activities = new ArrayList<>();
    /**
     * Defaults to true; fromJson overwrites it with the stored value.
     */
    private boolean installed = true;

    public AppProblem(String packageName) {
        super(packageName);
    }

    /**
     * Returns the live set, so callers can change this problem's rules through it; getActivities
     * below hands out its list the same way.
     */
    public Set<ProblemRule> getRules() {
        return rules;
    }

    public void addRule(ProblemRule rule) {
        rules.add(rule);
    }

    public List<ActivityItem> getActivities() {
        return activities;
    }

    public void addActivity(ActivityItem activity) {
        activities.add(activity);
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    @Override
    public ItemType getType() {
        return ItemType.AppProblem;
    }

    /**
     * True while the package is installed.
     */
    @Override
    public boolean isPresent(Context context) {
        return ProblemUtils.isInstalled(context, getPackageName());
    }

    @Override
    public boolean isAvailable(Context context) {
        return isPresent(context);
    }

    /**
     * An installed app that matched a rule or an activity pattern.
     */
    @Override
    public boolean isDangerous() {
        // An app marked not installed, or one with neither rules nor activities, is not dangerous.
        // For example, installed with one activity and no rules gives true.
        return installed && (!rules.isEmpty() || !activities.isEmpty());
    }

    @Override
    public boolean isHighRisk() {
        // Stops at the first rule whose key is in HIGH_RISK_KEYS. With no rules the result is
        // false, even when activities matched.
        for (ProblemRule rule : rules) {
            if (HIGH_RISK_KEYS.contains(rule.getKey())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Rules, activities and the installed flag are ignored, so two problems for the same
        // package with different rules are equal. A null argument fails instanceof and gives
        // false.
        return o instanceof AppProblem && ((AppProblem) o).getPackageName().equals(getPackageName());
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since both depend only on the package name.
        return getPackageName().hashCode();
    }
}
