/*
 * Static checks of the running Android release against Oreo and KitKat; the private constructor
 * stops anyone from making an instance.
 */
package platform;

import android.os.Build;

public final class ApiLevels {

    private ApiLevels() {
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
