/*
 * Common contract for scan results that a list can show and the user can ignore. Callers ask each
 * item for its kind, whether it still applies, and how severe it is.
 */
package items;

import android.content.Context;

/**
 * A problem that a scan reports and that the user can ignore: an app or a system setting.
 */
public interface IgnoredItem {
    enum ItemType { AppProblem, SystemProblem }

    ItemType getType();

    /**
     * True while the problem still exists on the device.
     */
    boolean isPresent(Context context);

    /**
     * True while the item can still be shown in a list.
     */
    boolean isAvailable(Context context);

    boolean isDangerous();

    boolean isHighRisk();
}
