/*
 * Robolectric tests of the storage cleaner, driven both through the screen reached from the main
 * activity and through StorageCleaner directly. Each test gets a fresh fake external storage under
 * the home folder with all-files access granted, and fills it with sample files. The screen test
 * follows the flow of scan, list, select and clean. The direct test checks the category each path
 * falls into and that a second scan reports the same total. The storage is deleted again after
 * every test.
 */
package com.meldalio.OsDefenderBooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.cleaner.StorageCleaner;
import app.junk.model.ChildFileObject;
import com.natasa.progressviews.CircleSegmentBar;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File root;

    @Before
    public void makeStorage() throws IOException {
        // The filters match folder names anywhere in the absolute path, so the storage must not lie under /tmp.
        root = Files.createTempDirectory(Paths.get(System.getProperty("user.home")), "storage").toFile();
        // Makes root the external storage directory that the app sees.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.addExternalDir("storage");
        // Granting MANAGE_EXTERNAL_STORAGE lets the cleaner read and delete anywhere under root.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @After
    public void removeStorage() {
        // Removes the whole fake storage, including anything the cleaner left behind, so no test
        // sees another test's files.
        FilesKt.deleteRecursively(root);
    }

    /**
     * The tall-screen qualifier gives the list enough height that every row used below is laid out
     * and can be reached with getChildAt.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void scansChoosesAndCleans() throws IOException {
        // Two getParentFile calls give Android/data/com.gone.app, the folder of an app that is not
        // installed, which the cleaner lists as a single residual item.
        File leftover = file("Android/data/com.gone.app/files/state.bin", 100).getParentFile().getParentFile();
        File empty = dir("Empty");
        File apk = file("Download/old.apk", 3000);
        File log = file("debug.log", 500);
        File keep = file("Documents/notes.txt", 200);
        MainActivity activity = TestHost.startMain().get();
        activity.findViewById(R.id.toMemoryBoosterStorage).performClick();
        TestHost.waitFor(() -> isShown(activity, R.id.expandable_listView));
        ExpandableListView list = activity.findViewById(R.id.expandable_listView);
        TextView total = activity.findViewById(R.id.total_size_headline);
        View clean = activity.findViewById(R.id.clean_btn);
        // Expected total: the two folders count with their own File.length, not with the size of
        // their contents, plus the 3000-byte APK and the 500-byte log. notes.txt is not junk and
        // is not counted.
        long all = leftover.length() + empty.length() + 3000 + 500;

        TestHost.idle();
        // Each category shows as a header row with the group name and an item count line, and each
        // of the four groups holds one item.
        assertEquals(Arrays.asList("Residual junk files", items(leftover.length()), "Empty folders", items(empty.length()),
                "Obsolete APK files", items(3000), "Temporary and log files", items(500)), TestHost.visibleTexts(list));
        assertEquals(size(all), total.getText().toString());
        assertEquals(11, ((CircleSegmentBar) activity.findViewById(R.id.progress_bar)).getMaxProgress());

        // All groups start collapsed, so rows 0 to 3 are the four headers, and clicking row 3
        // expands "Temporary and log files".
        list.performItemClick(list.getChildAt(3), 3, 3);
        TestHost.idle();
        // Row 4 is now debug.log. Unchecking it removes its 500 bytes from the total, and its
        // group shows a selected size of 0 while still counting one item.
        click(list, 4, R.id.child_item_cb);
        assertEquals(size(all - 500), total.getText().toString());
        // Texts 6 to 9 are the fourth group's header and count line, followed by the child's name
        // and size.
        assertEquals(Arrays.asList("Temporary and log files", items(0), "debug.log", size(500)),
                TestHost.visibleTexts(list).subList(6, 10));
        // Unchecking the other three groups leaves nothing selected, which hides the clean button.
        // Checking them again restores the previous total and shows the button.
        for (int group = 0; group < 3; group++) click(list, group, R.id.parent_item_cb);
        assertEquals(size(0), total.getText().toString());
        assertEquals(View.INVISIBLE, clean.getVisibility());
        for (int group = 0; group < 3; group++) click(list, group, R.id.parent_item_cb);
        assertEquals(size(all - 500), total.getText().toString());
        assertEquals(View.VISIBLE, clean.getVisibility());

        // Cleaning finishes later, so the test polls the status text instead of idling once.
        clean.performClick();
        TextView scanning = activity.findViewById(R.id.scanning_text);
        TestHost.waitFor(() -> scanning.getText().toString().equals("Cleaned successfully"));
        // Only selected items are deleted: the unchecked log survives along with the notes file,
        // which is not junk.
        assertFalse(leftover.exists() || empty.exists() || apk.exists());
        assertTrue(log.exists() && keep.exists());
    }

    @Test
    public void nothingToCleanSaysAlreadyCleaned() throws IOException {
        File keep = file("Documents/notes.txt", 200);
        MainActivity activity = TestHost.startMain().get();
        activity.findViewById(R.id.toMemoryBoosterStorage).performClick();
        // The end of the scan is marked by the spinning image going away while the status text is
        // shown.
        TestHost.waitFor(() -> !isShown(activity, R.id.rotate_Image) && isShown(activity, R.id.scanning_text));

        // When storage holds only files that are not junk, the screen shows the already-clean
        // message with no list and no clean button, and nothing is removed.
        assertEquals("Your storage is already clean", ((TextView) activity.findViewById(R.id.scanning_text)).getText().toString());
        assertFalse(isShown(activity, R.id.expandable_listView) || isShown(activity, R.id.clean_btn));
        assertTrue(keep.exists());
    }

    @Test
    public void sortsEachFileIntoTheFirstKindItMatches() throws Exception {
        // In the expected list below, category 0 is leftover app folders, 1 is empty folders, 2 is
        // APK files, and 3 is cache, log and backup files.
        file("Android/data/com.gone.app/f.bin", 1);
        // An empty folder of an uninstalled app counts as residual (0), not as empty (1).
        dir("Android/data/com.empty.gone");
        // This app's own data folder must not be reported, because the app is installed.
        file("Android/data/" + context.getPackageName() + "/f.bin", 1);
        // A .nomedia file directly under Android/data is not reported either.
        file("Android/data/.nomedia", 0);
        // The extension match ignores case, and this file directly under Android/data is sorted as
        // an APK (2).
        file("Android/data/old.APK", 1);
        // An empty folder named Cache is reported as an empty folder (1), not as cache.
        dir("Cache");
        // The folder named cache is reported in category 3, and so is the file inside it.
        // setup.apk in the same folder goes to category 2 instead.
        file("a/cache/b.txt", 1);
        file("a/cache/setup.apk", 1);
        // mycache only contains the word, so c.txt is not reported.
        file("a/mycache/c.txt", 1);
        file("App.LOG", 1);
        file("notes.bak", 1);
        StorageCleaner cleaner = new StorageCleaner(root, context);
        long[] reported = new long[1];
        // Keeps only the last size passed to the callback, which the test compares as the scan's
        // total.
        Function3<Long, String, Integer, Unit> onScan = (size, path, count) -> {
            reported[0] = size;
            return Unit.INSTANCE;
        };

        // runBlocking on an empty context runs the suspending scan on the test thread and returns
        // its list.
        List<ChildFileObject> found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> cleaner.scanFiles(onScan, continuation));
        long firstScan = reported[0];
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> cleaner.scanFiles(onScan, continuation));
        // A second scan over the same files must report the same final size, so totals do not
        // carry over from one scan to the next.
        assertEquals(firstScan, reported[0]);

        List<String> kinds = new ArrayList<>();
        // Each entry becomes "category relative-path" and the list is sorted, so the check does
        // not depend on the order of the scan.
        for (ChildFileObject item : found) kinds.add(item.getCategory() + " " + item.getPath().substring(root.getPath().length() + 1));
        kinds.sort(null);
        assertEquals(Arrays.asList("0 Android/data/com.empty.gone", "0 Android/data/com.gone.app", "1 Cache",
                "2 Android/data/old.APK", "2 a/cache/setup.apk", "3 App.LOG", "3 a/cache", "3 a/cache/b.txt", "3 notes.bak"), kinds);
    }

    private File file(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // Writes size zero bytes, so File.length of the file equals size.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private File dir(String path) {
        File dir = new File(root, path);
        dir.mkdirs();
        return dir;
    }

    private void click(ExpandableListView list, int row, int checkBox) {
        list.getChildAt(row).findViewById(checkBox).performClick();
        TestHost.idle();
    }

    private boolean isShown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private String items(long bytes) {
        // Matches a group's count line. The count is fixed at one because every group in these
        // tests holds one item.
        return "1 items · " + size(bytes);
    }

    private String size(long bytes) {
        return Formatter.formatShortFileSize(context, bytes);
    }
}
