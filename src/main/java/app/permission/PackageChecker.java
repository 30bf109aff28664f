/*
 * Wraps a Context to answer package questions: permission checks for this process or a named
 * package, app info, label and icon lookups, whether the binder caller is an instant app, and
 * whether a package belongs to a uid. Lookups by name pass on PackageManager's
 * NameNotFoundException when the package is not installed.
 */
package app.permission;

import platform.ApiLevels;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

import androidx.core.util.Pair;

public class PackageChecker {

    protected final Context context;

    public PackageChecker(Context context) {
        this.context = context;
    }

    public int checkSelfPermission(String permission) {
        // The check passes if either the current IPC caller or this process holds the permission,
        // returning PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public Pair<CharSequence, Drawable> getAppLabelAndIcon(String packageName) throws PackageManager.NameNotFoundException {
        // A single ApplicationInfo lookup serves both the label and the icon.
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(context.getPackageManager().getApplicationLabel(applicationInfo),
                context.getPackageManager().getApplicationIcon(applicationInfo));
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // Outside an IPC call getCallingUid returns this process's uid, so that case checks this
        // app's own instant status.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantAppCheck.isInstantApp(context);
        }
        if (ApiLevels.isAtLeastOreo()) {
            // A uid with no package name gives null, and the method falls through to false; before
            // Oreo the answer is also false.
            String nameForUid = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean isPackageOfUid(int uid, String packageName) {

        if (ApiLevels.isAtLeastKitKat()) {
            try {
                // checkPackage throws SecurityException when the package does not belong to the
                // uid, and that exception becomes false; a missing service throws
                // NullPointerException, which is not caught.
                AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

                if (aom == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }

                aom.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException se) {
                return false;
            }
        }

        // Older platforms: look the package up among the uid's packages
        String[] packageNames = this.context.getPackageManager().getPackagesForUid(uid);

        // A null package name or a uid with no packages returns false.
        if (packageName != null && packageNames != null) {
            for (int i = 0; i < packageNames.length; i++) {
                if (packageName.equals(packageNames[i])) {
                    return true;
                }
            }
        }

        return false;
    }
}
