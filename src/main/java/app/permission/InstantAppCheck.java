/*
 * Reports whether the app runs as an instant app; on older platforms it answers false without
 * calling the package manager.
 */
package app.permission;

import platform.ApiLevels;

import android.content.Context;

public final class InstantAppCheck {

    private InstantAppCheck() {
    }

    /**
     * Whether this app runs as an instant app. Instant apps exist from Oreo on; before that, false.
     */
    public static boolean isInstantApp(Context context) {
        return ApiLevels.isAtLeastOreo() && context.getPackageManager().isInstantApp();
    }
}
