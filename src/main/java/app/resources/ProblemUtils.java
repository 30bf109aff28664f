/*
 * Static look-ups against PackageManager and the global settings table, used by both the scan and
 * the list screens. The package helpers turn a missing package into a fallback value (the package
 * name, null or false) instead of letting NameNotFoundException escape. The settings checks read
 * one global flag each.
 */
package app.resources;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import java.util.Arrays;

/**
 * Package and settings look-ups shared by the scan and the screens.
 */
public class ProblemUtils {

    /**
     * True when key is the package's name or one of the permissions it requests.
     */
    public static boolean matches(PackageInfo pInfo, String key) {
        // key must not be null. For example, the key android.permission.CAMERA matches any package
        // that requests that permission; a package that requests no permissions can match only by
        // name.
        return key.equals(pInfo.packageName)
                || (pInfo.requestedPermissions != null && Arrays.asList(pInfo.requestedPermissions).contains(key));
    }

    /**
     * USB debugging is on.
     */
    public static boolean hasDeviceProblem(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /**
     * Developer options are on.
     */
    public static boolean hasSettingProblem(Context context) {
        // The default 0 makes an unset value count as off; only exactly 1 counts as on.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    /**
     * The app's label, or the package name when it is not installed.
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * The app's icon, or null when it is not installed.
     */
    public static Drawable getAppIcon(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 fetch only basic info, since only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String replaceAll(String text, String token, String value) {
        // Replaces every literal occurrence, with no regular expression: replaceAll("a.b", ".",
        // "-") gives "a-b".
        return text.replace(token, value);
    }
}
