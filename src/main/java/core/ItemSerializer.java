/*
 * Converts items to JSON objects and rebuilds items from such objects. Device and setting problems
 * carry nothing but their type, so they come back as fresh instances. An app problem also keeps
 * its package name, installed flag, rules and activity names. toJson and fromJson must use the
 * same field names, and ruleFromJson is the one place a rule is read back.
 */
package core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import items.IgnoredItem;
import scan.ActivityItem;
import scan.AppProblem;
import scan.DeviceProblem;
import scan.ProblemRule;

/**
 * Turns each kind of item into a JSON object with a "type" field ("app", "device" or "setting")
 * and back.
 */
public class ItemSerializer {

    public JSONObject toJson(IgnoredItem item) throws JSONException {
        JSONObject json = new JSONObject();
        // The checks run in this order. Any item that is neither a device nor a setting problem is
        // cast to AppProblem, so any other IgnoredItem implementation ends in a ClassCastException
        // here.
        if (item instanceof DeviceProblem) {
            return json.put("type", "device");
        }
        if (item instanceof SettingProblem) {
            return json.put("type", "setting");
        }
        AppProblem problem = (AppProblem) item;
        JSONArray rules = new JSONArray();
        // Rules are written in the iteration order of the problem's set, which is insertion order
        // because AppProblem keeps them in a LinkedHashSet.
        for (ProblemRule rule : problem.getRules()) {
            rules.put(new JSONObject().put("key", rule.getKey()).put("title", rule.getTitle())
                    .put("description", rule.getDescription()));
        }
        JSONArray activities = new JSONArray();
        for (ActivityItem activity : problem.getActivities()) {
            // Only the name of each activity is stored, and fromJson rebuilds each ActivityItem
            // from that name alone.
            activities.put(activity.getName());
        }
        return json.put("type", "app").put("packageName", problem.getPackageName())
                .put("installed", problem.isInstalled()).put("rules", rules).put("activities", activities);
    }

    public IgnoredItem fromJson(JSONObject json) throws JSONException {
        // getString throws JSONException when "type" is absent. Any value other than "device" or
        // "setting" is read as an app problem, so every app field below must then be present or
        // its getter throws.
        String type = json.getString("type");
        if (type.equals("device")) {
            return new DeviceProblem();
        }
        if (type.equals("setting")) {
            return new SettingProblem();
        }
        AppProblem problem = new AppProblem(json.getString("packageName"));
        // installed has to be restored explicitly because a new AppProblem starts out as
        // installed.
        problem.setInstalled(json.getBoolean("installed"));
        JSONArray rules = json.getJSONArray("rules");
        for (int i = 0; i < rules.length(); i++) {
            // Each call to ruleFromJson makes a new ProblemRule, and ProblemRule keeps identity
            // equality, so none of the rules read here collapse in the set.
            problem.addRule(ruleFromJson(rules.getJSONObject(i)));
        }
        JSONArray activities = json.getJSONArray("activities");
        for (int i = 0; i < activities.length(); i++) {
            problem.addActivity(new ActivityItem(activities.getString(i)));
        }
        return problem;
    }

    /**
     * A rule as the report and the rules file both write it: {key, title, description}.
     */
    public static ProblemRule ruleFromJson(JSONObject rule) throws JSONException {
        return new ProblemRule(rule.getString("key"), rule.getString("title"), rule.getString("description"));
    }
}
