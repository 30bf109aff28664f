/*
 * A system problem for enabled USB debugging. It hands its icon, texts and the developer-settings
 * action to SystemProblem, asks ProblemUtils whether it is present, and always counts as high
 * risk, unlike the setting problem.
 */
package scan;

import android.content.Context;
import android.provider.Settings;

import com.meldalio.OsDefenderBooster.R;

import app.resources.ProblemUtils;
import app.resources.SystemProblem;

/**
 * USB debugging is on, so a connected computer can install apps and read data.
 */
public class DeviceProblem extends SystemProblem {
    public DeviceProblem() {
        super(R.drawable.ic_problem_usb, R.string.problem_usb_title, R.string.problem_usb_description,
                Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
    }

    @Override
    public boolean isPresent(Context context) {
        return ProblemUtils.hasDeviceProblem(context);
    }

    @Override
    public boolean isHighRisk() {
        return true;
    }
}
