/*
 * Robolectric tests that drive MainActivity's Files tab the way a person would, for local files.
 * One ApiServer is started on a free port for the whole class, and its address is passed to the
 * app through a system property. Each test opens the tab and fires the "create folder" or
 * multi-select events through view models. It then types into the dialog fields, clicks, and
 * checks three things: the toast text, the Room rows (read off the main thread), and the adapter's
 * list (read by reflection). Polling helpers wait for background work to finish, while idling the
 * paused main looper so that posted UI updates actually run.
 */
package com.melnoro.mindmaster.view.app_view.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.RenameMapFileFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectFileType;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Files tab of MainActivity, used as a person would, for local (not signed-in) files. */
@RunWith(RobolectricTestRunner.class)
public class FilesTabTest {
    /**
     * Shared by every test in the class; it is started once before them and stopped once after
     * them.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and getBaseUrl reports the real address, which
        // is published before any test builds the activity.
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void idle() {
        // Runs only the tasks already due on the paused main looper; it does not move the clock,
        // so delayed posts still wait (see typingPause).
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity openFilesTab() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's crash handler restarts the process (System.exit) on any background error.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        // Grants storage permissions up front so the activity and file code do not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Stores has_show_privacy as 1 before the activity exists, so startup sees the flag
        // already set.
        SharedPreferenceUtil.putDefaultPreference(app, "has_show_privacy", 1);
        // setup() drives create, start and resume, so the views and fragments exist before the tab
        // is clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.ll_cloud_file).performClick();
        // Idling lets the tab switch's fragment work run, so PersonalCloudFragmentV2 is present
        // when callers search for it.
        idle();
        return activity;
    }

    /**
     * Returns the first fragment of the given type, or null when none is present; callers assert
     * on the result.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A person takes a moment before typing: the dialogs show the keyboard 200 ms after opening. */
    private static void typingPause() {
        // Moving the clock 500 ms also runs tasks delayed by up to that much, so the 200 ms
        // keyboard post has fired before text is set.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    private static void nameFolder(PersonalCloudFragmentV2 files, String name) {
        // The dialog is a child of the files fragment, so it is looked up in that fragment's child
        // manager, not the activity's.
        TipDetermineFragment dialog = find(files.getChildFragmentManager().getFragments(), TipDetermineFragment.class);
        assertNotNull("new-folder dialog shown", dialog);
        typingPause();
        ((EditText) dialog.getView().findViewById(R.id.et_new_folder)).setText(name);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    /** The app's toasts carry their text in a custom view (custom_view.ToastUtils). */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertNotNull("a toast was shown", toast);
        return ((android.widget.TextView) toast.getView().findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText().toString();
    }

    /** The list is refilled on the main thread after the pool threads finish. */
    private static boolean waitListed(PersonalCloudFragmentV2 files, String name) throws Exception {
        // Tries up to 50 rounds with a 100 ms sleep between them, about 5 s in all. Each round
        // idles first, so a refill posted by the pool threads is applied before the names are
        // read.
        for (int i = 0; i < 50; i++) {
            idle();
            if (listedNames(files).contains(name)) {
                return true;
            }
            Thread.sleep(100);
        }
        // On timeout the current names are printed to help diagnose the failed assertion.
        System.out.println("LISTED " + listedNames(files));
        return false;
    }

    private static MapFile waitRow(String path) throws Exception {
        MapFile row = null;
        // Sleeps before each read, so the first lookup happens 100 ms in; it gives up with null
        // after 50 empty reads.
        for (int i = 0; i < 50 && row == null; i++) {
            Thread.sleep(100);
            row = rowByPath(path);
        }
        return row;
    }

    /**
     * Returns the adapter item itself, wrapper or bare MapFile, whose display name matches, or
     * null if there is none. The rename test wraps this item to select it.
     */
    private static Object listed(PersonalCloudFragmentV2 files, String name) throws Exception {
        java.lang.reflect.Field f = PersonalCloudFragmentV2.class.getDeclaredField("adapter");
        f.setAccessible(true);
        for (Object o : ((com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudAdapterV2) f.get(files)).getFileList()) {
            Object data = o instanceof FileItemWrapper ? ((FileItemWrapper) o).getFileData() : o;
            if (data instanceof MapFile && name.equals(((MapFile) data).fileDisplayName)) {
                return o;
            }
        }
        return null;
    }

    /** The person pulls the list down (SwipeRefreshLayout), which reloads the current folder. */
    private static void pullToRefresh(PersonalCloudFragmentV2 files) throws Exception {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = files.getView().findViewById(R.id.swipe_refresh_personal);
        // Reads the listener installed on the layout and calls onRefresh directly, which has the
        // same effect as finishing the pull gesture.
        java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        idle();
    }

    /** Room refuses the main thread, so rows are read from another one. */
    private static MapFile rowByPath(String path) throws Exception {
        // Runs the query on a fresh single-thread executor; get() blocks until it finishes and
        // rethrows a query failure wrapped in ExecutionException.
        return java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> Injection.getFileData().getFileByPath(path)).get();
    }

    private static List<String> listedNames(PersonalCloudFragmentV2 files) throws Exception {
        java.lang.reflect.Field f = PersonalCloudFragmentV2.class.getDeclaredField("adapter");
        f.setAccessible(true);
        List<String> names = new java.util.ArrayList<>();
        for (Object o : ((com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudAdapterV2) f.get(files)).getFileList()) {
            Object data = o instanceof com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper ? ((com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper) o).getFileData() : o;
            // Items that are not MapFile are listed through String.valueOf, so the timeout
            // printout still shows them.
            names.add(data instanceof MapFile ? ((MapFile) data).fileDisplayName : String.valueOf(data));
        }
        return names;
    }

    @Test
    public void createFolderRefusesEmptyNameThenStoresAndListsIt() throws Exception {
        MainActivity activity = openFilesTab();
        PersonalCloudFragmentV2 files = find(activity.getSupportFragmentManager().getFragments(), PersonalCloudFragmentV2.class);
        assertNotNull(files);
        MainViewModel mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);

        // The Files tab's "more" menu item "create folder" posts this event (PhoneFileFragment).
        mainViewModel.filePresenter.getCreateFolder().setValue(0);
        idle();
        nameFolder(files, "");
        // An empty name is refused with the tip_input_foldername toast.
        assertEquals(AppConfig.getLocalizedString(R.string.tip_input_foldername), toastText());

        mainViewModel.filePresenter.getCreateFolder().setValue(0);
        idle();
        nameFolder(files, "Plans");
        // Folder rows are keyed by the personal path plus the name and a trailing slash, for
        // example personal path + "Plans/".
        MapFile row = waitRow(CreateDoc.getPersonalPath() + "Plans/");
        assertNotNull("folder row stored", row);
        // The test expects this folder's row to carry fileType 1.
        assertEquals(1, row.fileType);
        // The test reloads the folder before looking for the new name in the list.
        pullToRefresh(files);
        assertTrue(waitListed(files, "Plans"));
    }

    @Test
    public void renameRefusesEmptyName() throws Exception {
        MainActivity activity = openFilesTab();
        PersonalCloudFragmentV2 files = find(activity.getSupportFragmentManager().getFragments(), PersonalCloudFragmentV2.class);
        MainViewModel mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);
        // Creates and lists "Plans" exactly as the first test does, so there is a row to rename.
        mainViewModel.filePresenter.getCreateFolder().setValue(0);
        idle();
        nameFolder(files, "Plans");
        assertNotNull(waitRow(CreateDoc.getPersonalPath() + "Plans/"));
        pullToRefresh(files);
        assertTrue(waitListed(files, "Plans"));

        // Long-press selection, then "rename" in the multi-select menu (MultiSelectPopupFragment).
        MultiSelectPopupViewModel select = new ViewModelProvider(activity).get(MultiSelectPopupViewModel.class);
        // The view model's type and select mode are set first, so the added selection and the
        // operation below apply to the personal file list.
        select.setFileType(MultiSelectFileType.PERSONAL_CLOUD);
        select.setSelectMode(true);
        select.addSelectedFile(new FileItemWrapper<>(listed(files, "Plans"), MultiSelectFileType.PERSONAL_CLOUD));
        // The test expects operation 0 with this type to open RenameMapFileFragment among the
        // files fragment's children.
        select.setFileOperation(0, MultiSelectFileType.PERSONAL_CLOUD);
        idle();
        RenameMapFileFragment rename = find(files.getChildFragmentManager().getFragments(), RenameMapFileFragment.class);
        assertNotNull("rename dialog shown", rename);
        typingPause();
        ((EditText) rename.getView().findViewById(R.id.et_newfile)).setText("   ");
        rename.getView().findViewById(R.id.tv_newfolder_save).performClick();
        idle();
        assertEquals(AppConfig.getLocalizedString(R.string.tip_input_filename), toastText());
        // After the refusal the dialog stays attached and the stored display name is still
        // "Plans".
        assertTrue(rename.isAdded());
        assertEquals("Plans", rowByPath(CreateDoc.getPersonalPath() + "Plans/").fileDisplayName);
    }
}
