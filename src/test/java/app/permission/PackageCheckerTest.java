/*
 * Robolectric tests of PackageChecker's queries against the shadow package manager. They cover
 * permission checks for this app, label and icon lookup, the instant-app flag, and matching a
 * package to a uid. setUp installs one fake browser package with a known uid and label, which the
 * label and uid tests look up. A package name that was never installed serves as the missing case.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.core.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageCheckerTest {

    private static final String BROWSER = "org.example.browser";
    /**
     * The uid test checks this value and BROWSER_UID + 1, so only the exact uid may match.
     */
    private static final int BROWSER_UID = 10123;

    private Context context;
    private PackageChecker checker;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        checker = new PackageChecker(context);
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = BROWSER;
        app.uid = BROWSER_UID;
        app.nonLocalizedLabel = "Example Browser";
        PackageInfo info = new PackageInfo();
        info.packageName = BROWSER;
        info.applicationInfo = app;
        // Robolectric starts each test with a fresh environment, so the package is installed again
        // before every test.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void permissionsFollowTheManifest() throws Exception {
        String own = context.getPackageName();
        // As an install grants them: what the manifest requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                context.getPackageManager().getPackageInfo(own, PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Expects KILL_BACKGROUND_PROCESSES to be granted, being among the manifest's requested
        // permissions, and CAMERA to be denied. The self check and the per-package check for this
        // app must give the same answers.
        assertEquals(PackageManager.PERMISSION_GRANTED, checker.checkSelfPermission(Manifest.permission.KILL_BACKGROUND_PROCESSES));
        assertEquals(PackageManager.PERMISSION_DENIED, checker.checkSelfPermission(Manifest.permission.CAMERA));
        assertEquals(PackageManager.PERMISSION_GRANTED, checker.checkPackagePermission(Manifest.permission.KILL_BACKGROUND_PROCESSES, own));
        assertEquals(PackageManager.PERMISSION_DENIED, checker.checkPackagePermission(Manifest.permission.CAMERA, own));
    }

    @Test
    public void labelAndIconOfAnInstalledPackage() throws Exception {
        // The nonLocalizedLabel set in setUp is what both label lookups must return.
        assertEquals("Example Browser", checker.getAppLabel(BROWSER).toString());
        Pair<CharSequence, Drawable> labelAndIcon = checker.getAppLabelAndIcon(BROWSER);
        assertEquals("Example Browser", labelAndIcon.first.toString());
        assertNotNull(labelAndIcon.second);
        // A package that was never installed must throw NameNotFoundException rather than return a
        // pair.
        assertThrows(PackageManager.NameNotFoundException.class, () -> checker.getAppLabelAndIcon("org.example.missing"));
    }

    @Test
    public void thisAppIsNotAnInstantApp() {
        // The app under test runs as a normal install under Robolectric, so the check must report
        // false.
        assertFalse(checker.isCallerInstantApp());
    }

    @Test
    public void packageBelongsOnlyToItsOwnUid() {
        // A match needs the package to exist and its uid to equal the one given; a wrong uid or an
        // unknown package gives false.
        assertTrue(checker.isPackageOfUid(BROWSER_UID, BROWSER));
        assertFalse(checker.isPackageOfUid(BROWSER_UID + 1, BROWSER));
        assertFalse(checker.isPackageOfUid(BROWSER_UID, "org.example.missing"));
    }
}
