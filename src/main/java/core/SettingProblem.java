/*
 * A system problem reporting that developer options are enabled. It passes its icon, title,
 * description and the developer-settings action to SystemProblem, asks ProblemUtils whether it is
 * present, and never counts as high risk.
 */
package core;

import android.content.Context;
import android.provider.Settings;

import com.meldalio.OsDefenderBooster.R;

import app.resources.ProblemUtils;
import app.resources.SystemProblem;

/**
 * Developer options are on.
 */
public class SettingProblem extends SystemProblem {
    public SettingProblem() {
        super(R.drawable.ic_problem_settings, R.string.problem_developer_title,
                R.string.problem_developer_description, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
    }

    @Override
    public boolean isPresent(Context context) {
        return ProblemUtils.hasSettingProblem(context);
    }

    @Override
    public boolean isHighRisk() {
        return false;
    }
}
