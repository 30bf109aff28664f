/*
 * Static helpers for activities: one full-screen loading overlay, held in a static field, and the
 * conversion of an ignored item into warning rows. showLoading always clears any earlier overlay
 * through hideLoading before inflating a new one into the activity's content frame, so at most one
 * overlay is tracked at a time. getWarnings branches on the item's type tag and casts to match.
 */
package app.cleaner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.resources.ProblemUtils;
import app.resources.SystemProblem;
import items.IgnoredItem;
import model.WarningData;
import scan.AppProblem;
import scan.ProblemRule;
import ui.binding.LoadingLayoutBinding;

public final class ActivityUtils {
    /**
     * The overlay shown by showLoading, or null while none is shown.
     */
    private static View loadingView;

    private ActivityUtils() {
    }

    /**
     * Covers the activity's content with the loading layout until hideLoading is called. A second
     * call replaces the overlay rather than stacking another one.
     */
    public static void showLoading(Activity activity) {
        hideLoading();
        ViewGroup content = activity.findViewById(android.R.id.content);
        loadingView = LoadingLayoutBinding.inflate(activity.getLayoutInflater(), content, true).getRoot();
        // Keeps taps from reaching the screen below while the overlay is up.
        loadingView.setClickable(true);
    }

    public static void hideLoading() {
        // The parent check covers an overlay that is already detached from its window; the field
        // is cleared either way, so a second hideLoading does nothing.
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }

    /**
     * One row per rule of an app problem, each with the app's icon; one row for a system problem.
     */
    public static List<WarningData> getWarnings(Context context, IgnoredItem item) {
        List<WarningData> warnings = new ArrayList<>();
        // The type tag decides the cast: an item tagged AppProblem must be a scan.AppProblem, and
        // any other item must be a SystemProblem, or the cast throws ClassCastException.
        if (item.getType() == IgnoredItem.ItemType.AppProblem) {
            AppProblem problem = (AppProblem) item;
            // The icon is looked up once and shared by every row of this app; it is null when the
            // package is no longer installed.
            Drawable icon = ProblemUtils.getAppIcon(problem.getPackageName(), context);
            for (ProblemRule rule : problem.getRules()) {
                warnings.add(new WarningData(icon, rule.getTitle(), rule.getDescription()));
            }
        } else {
            SystemProblem problem = (SystemProblem) item;
            warnings.add(new WarningData(problem.getIcon(context), problem.getTitle(context), problem.describe(context)));
        }
        return warnings;
    }
}
