package com.melnoro.mindmaster.view.app_view.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.example.livedata_bus.LiveDataBus;
import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.ednet.retrofit.model.webfile.SearchGlobalData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.profession.ProfessionOptionActivity;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.presenter.ImportPresenterImpl;
import com.melnoro.mindmaster.view.app_view.ai_analysis.AiAudioActivity;
import com.melnoro.mindmaster.view.app_view.dialog.EncryptFolderDialog;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.CopyFileDialogFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudAdapterV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.RenameMapFileFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectFileType;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileActivity;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileListFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchHistoryFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.CombinedRecyclerData;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.WebFileShowActivity;
import com.melnoro.mindmaster.view.app_view.file.create_doc.CreateDocumentFragment;
import com.melnoro.mindmaster.view.app_view.file.recent.CombinedRecentData;
import com.melnoro.mindmaster.view.app_view.file.recent.RecentFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.recycle_bin.RecycleBinFragmentV2;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.EditorPanelsTest;
import com.melnoro.mindmaster.view.app_view.show_file.EditorTest;
import com.melnoro.mindmaster.view.app_view.show_file.MindMapFragment;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileActivity;
import com.melnoro.mindmaster.view.app_view.show_file.menu.PageMenuFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The Files screen's jobs for a signed-in person, against the API stand-in: through the Files tab,
 * its dialogs and the recycle-bin, recent and search pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesJobsTest {
    private static ApiServer server;
    /** The editor openInEditor opened. */
    private static org.robolectric.android.controller.ActivityController<? extends Activity> editor;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets the app's pool threads finish what the test started before the next test's app replaces this one. */
    @After
    public void settle() throws Exception {
        // an editor a failed test left open goes away, or its observers of the app-wide event bus stay for the next tests
        if (editor != null && !editor.get().isDestroyed()) {
            editor.pause().stop().destroy();
        }
        editor = null;
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(100);
        }
    }

    /** Runs the main looper, its clock following the real one a little (the screens post delayed work). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Signs in with a phone code, as the login screen does before it leaves for the main screen. */
    private static void signIn(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's crash handler restarts the process (System.exit) on any background error.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SignedIn.signIn(server, phone);
        // the profession question was already asked in this run (the main screen offers it once)
        ProfessionOptionActivity.isShowFlag = 1;
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        assertNotNull(SignedIn.awaitWithClock(Injection::getFileData));
    }

    /** The main screen's Files tab. */
    private static PersonalCloudFragmentV2 openFilesTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.ll_cloud_file).performClick();
        idle();
        return shown(activity, PersonalCloudFragmentV2.class);
    }

    /** The resumed fragment of this type among the activity's. */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) throws Exception {
        T found = SignedIn.awaitWithClock(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) {
                    return type.cast(f);
                }
            }
            return null;
        });
        assertNotNull(type.getSimpleName() + " shown", found);
        return found;
    }

    /** A page of the Files screen's tabs (0 files, 1 recent, 3 recycle bin). */
    private static <T extends Fragment> T page(PersonalCloudFragmentV2 files, int index, Class<T> type) throws Exception {
        ((ViewPager2) files.requireActivity().findViewById(R.id.viewpager_file)).setCurrentItem(index, false);
        idle();
        return shown(files.requireActivity(), type);
    }

    private static <T extends Fragment> T child(Fragment host, Class<T> type) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static Object field(Object owner, Class<?> declaring, String name) throws ReflectiveOperationException {
        Field f = declaring.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The person pulls a list down (SwipeRefreshLayout), which reloads it. */
    private static void pull(Fragment page, int swipeId) throws Exception {
        SwipeRefreshLayout swipe = page.requireView().findViewById(swipeId);
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, SwipeRefreshLayout.class, "mListener")).onRefresh();
        idle();
    }

    /** The row of this name in the tab's list, or null. */
    private static CloudMapFileVO row(PersonalCloudFragmentV2 files, String name) throws Exception {
        for (Object o : ((PersonalCloudAdapterV2) field(files, PersonalCloudFragmentV2.class, "adapter")).getFileList()) {
            Object data = o instanceof FileItemWrapper ? ((FileItemWrapper) o).getFileData() : o;
            if (data instanceof CloudMapFileVO && name.equals(((CloudMapFileVO) data).getFileDisplayName())) {
                return (CloudMapFileVO) data;
            }
        }
        return null;
    }

    /** Pulls the tab's list to refresh until the named row is listed (each pull waits for its spinner to stop); null after 30 s. */
    private static CloudMapFileVO refreshUntilListed(PersonalCloudFragmentV2 files, String name) throws Exception {
        SwipeRefreshLayout swipe = files.requireView().findViewById(R.id.swipe_refresh_personal);
        long end = System.currentTimeMillis() + 30000;
        CloudMapFileVO listed = null;
        // pulled again while the server's work that lists it has not answered yet (a loaded machine)
        while (listed == null && System.currentTimeMillis() < end) {
            pull(files, R.id.swipe_refresh_personal);
            SignedIn.awaitWithClock(() -> swipe.isRefreshing() ? null : Boolean.TRUE);
            listed = row(files, name);
        }
        return listed;
    }

    /** Pulls to refresh until the named row is gone; the row if it stays. */
    private static CloudMapFileVO refreshUntilGone(PersonalCloudFragmentV2 files, String name) throws Exception {
        for (int i = 0; i < 5; i++) {
            pull(files, R.id.swipe_refresh_personal);
            for (int j = 0; j < 20; j++) {
                idle();
                Thread.sleep(100);
            }
            if (row(files, name) == null) {
                return null;
            }
        }
        return row(files, name);
    }

    /** A tap on a row of the tab: a folder opens in the tab, a map is downloaded and opened. */
    private static void tap(PersonalCloudFragmentV2 files, CloudMapFileVO row) throws Exception {
        Thread.sleep(600); // taps closer together than a moment are dropped as double taps
        ((PersonalCloudAdapterV2.OnListFragmentListener) field(files, PersonalCloudFragmentV2.class, "mListener")).onFileClick(row);
        idle();
    }

    /** The "more" menu's "new folder", then the name typed into its dialog and confirmed. */
    private static void newFolder(PersonalCloudFragmentV2 files, String name) {
        new ViewModelProvider(files.requireActivity()).get(MainViewModel.class).filePresenter.getCreateFolder().setValue(0);
        idle();
        TipDetermineFragment dialog = child(files, TipDetermineFragment.class);
        assertNotNull("new-folder dialog shown", dialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EditText) dialog.getView().findViewById(R.id.et_new_folder)).setText(name);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    /** A long press on rows, then an item of the multi-select menu (0 rename, 8 restore, 9 delete forever). */
    private static void select(Fragment page, MultiSelectFileType type, int operation, Object... rows) {
        MultiSelectPopupViewModel select = new ViewModelProvider(page.requireActivity()).get(MultiSelectPopupViewModel.class);
        select.setFileType(type);
        select.setSelectMode(true);
        select.clearSelectedFiles();
        for (Object row : rows) {
            select.addSelectedFile(new FileItemWrapper<>(row, type));
        }
        select.setFileOperation(operation, type);
        idle();
    }

    /**
     * A long press on the map, "copy" or "move" (1, 2) in the menu, then on the page that opens
     * (CopyFileDialogFragmentV2) a tap on the folder and "paste"/"move here"; waits until the
     * page has closed itself after the job.
     */
    private static void copyOrMove(PersonalCloudFragmentV2 files, int operation, String folder, CloudMapFileVO map) throws Exception {
        select(files, MultiSelectFileType.PERSONAL_CLOUD, operation, map);
        CopyFileDialogFragmentV2 target = shown(files.requireActivity(), CopyFileDialogFragmentV2.class);
        View row = SignedIn.awaitWithClock(() -> {
            RecyclerView list = target.requireView().findViewById(R.id.recycle_move_file);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.iv_cloudfile_name);
                if (folder.contentEquals(name.getText())) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        assertNotNull(folder + " listed on the page", row);
        row.performClick();
        idle();
        target.requireView().findViewById(R.id.tv_move_to).performClick();
        assertNotNull("the page closes after the job", SignedIn.awaitWithClock(() -> target.isAdded() ? null : true));
    }

    /** A long press on rows, "delete" (3) in the menu and its question confirmed; waits for the progress dialog to close. */
    private static void deleteToBin(PersonalCloudFragmentV2 files, CloudMapFileVO... rows) throws Exception {
        select(files, MultiSelectFileType.PERSONAL_CLOUD, 3, (Object[]) rows);
        TipDetermineFragment confirm = child(files, TipDetermineFragment.class);
        assertNotNull("confirmation shown", confirm);
        confirm.getView().findViewById(R.id.tv_confirm).performClick();
        files.getChildFragmentManager().executePendingTransactions();
        OperateFileProgressFragment progress = child(files, OperateFileProgressFragment.class);
        assertNotNull("progress shown", progress);
        assertNotNull("the job ends", SignedIn.awaitWithClock(() -> progress.isAdded() ? null : true));
    }

    @SuppressWarnings("unchecked")
    private static List<CombinedRecyclerData> binRows(RecycleBinFragmentV2 bin) throws Exception {
        return new ArrayList<>((List<CombinedRecyclerData>) field(bin, RecycleBinFragmentV2.class, "fileList"));
    }

    /** Pulls the bin to refresh, then waits for the named entry. */
    private static CombinedRecyclerData binRow(RecycleBinFragmentV2 bin, String name) throws Exception {
        pull(bin, R.id.swipe_refresh_recycle_bin);
        return SignedIn.awaitWithClock(() -> {
            for (CombinedRecyclerData d : binRows(bin)) {
                if (d.getDisplayName().startsWith(name)) {
                    return d;
                }
            }
            return null;
        });
    }

    /** Asked again, the server's bin stays empty: pulled until the server's emptying has answered (30 s at most). */
    private static void assertServersBinEmpty(RecycleBinFragmentV2 bin) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        do {
            pull(bin, R.id.swipe_refresh_recycle_bin);
            for (int i = 0; i < 20; i++) {
                idle();
                Thread.sleep(100);
            }
        } while (!binRows(bin).isEmpty() && System.currentTimeMillis() < end);
        assertTrue(binRows(bin).isEmpty());
    }

    /** Bin entries selected, a menu item picked (8 restore, 9 delete forever) and its question confirmed; waits for the emptied bin. */
    private static void binOperate(RecycleBinFragmentV2 bin, int operation, CombinedRecyclerData... rows) throws Exception {
        select(bin, MultiSelectFileType.RECYCLE_BIN, operation, (Object[]) rows);
        TipDetermineFragment confirm = child(bin, TipDetermineFragment.class);
        assertNotNull("confirmation shown", confirm);
        confirm.getView().findViewById(R.id.tv_confirm).performClick();
        assertNotNull("bin emptied", SignedIn.awaitWithClock(() -> binRows(bin).isEmpty() ? true : null));
    }

    @Test
    public void newFolderAndNewMapAreListed() throws Exception {
        signIn("13800003001");
        SignedIn.newMap("Trip");
        PersonalCloudFragmentV2 files = openFilesTab();
        newFolder(files, "Plans");
        CloudMapFileVO folder = refreshUntilListed(files, "Plans");
        CloudMapFileVO map = refreshUntilListed(files, "Trip");
        assertNotNull(folder);
        assertNotNull(map);
        assertEquals(1, folder.getFileType());
        assertEquals(0, map.getFileType());
        assertEquals("a listed folder hides the quick-create row", View.GONE, files.requireView().findViewById(R.id.layoutQuickCreate).getVisibility());
    }

    /** A new member's Files tab lists nothing: its quick-create row stays, and the AI audio card opens the recording screen. */
    @Test
    public void blankFilesPageQuickCreateOpensAiAudio() throws Exception {
        signIn("13800003018");
        PersonalCloudFragmentV2 files = openFilesTab();
        CloudFileFragmentViewModel listing = new ViewModelProvider(files.requireActivity()).get(CloudFileFragmentViewModel.class);
        assertNotNull("listed", SignedIn.awaitWithClock(listing.fileListPresenter.getFileListLiveData()::getValue));
        idle();
        assertEquals(View.VISIBLE, files.requireView().findViewById(R.id.layoutQuickCreate).getVisibility());
        files.requireView().findViewById(R.id.recordLayout).performClick();
        idle();
        assertEquals(AiAudioActivity.class.getName(), shadowOf(files.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void renameMap() throws Exception {
        signIn("13800003002");
        SignedIn.newMap("Trip");
        PersonalCloudFragmentV2 files = openFilesTab();
        assertNotNull(refreshUntilListed(files, "Trip"));
        // the row's operations button, then Rename in the multi-select sheet, as a person taps them
        View name = SignedIn.awaitWithClock(() -> SignedIn.shownText(files.requireView().findViewById(R.id.recyclerview_personal_list), "Trip"));
        SignedIn.tap(((View) name.getParent()).findViewById(R.id.iv_cloud_file_ope_flags));
        View sheet = SignedIn.awaitWithClock(() -> {
            for (Fragment f : files.requireActivity().getSupportFragmentManager().getFragments()) {
                if (f instanceof com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupFragment && f.isResumed()) {
                    return ((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView();
                }
            }
            return null;
        });
        // the sheet's title shows whole, clear of the select-all button beside it
        View title = sheet.findViewById(R.id.tv_title), all = sheet.findViewById(R.id.btn_select_all);
        assertTrue(SignedIn.onScreen(title) && SignedIn.onScreen(all));
        assertTrue(title.getRight() <= all.getLeft());
        View action = SignedIn.awaitWithClock(() -> SignedIn.shownText(sheet.findViewById(R.id.recycler_actions), com.melnoro.mindmaster.view.base.AppConfig.getLocalizedString(R.string.tip_rename)));
        SignedIn.tap(action);
        RenameMapFileFragment rename = child(files, RenameMapFileFragment.class);
        assertNotNull("rename dialog shown", rename);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EditText) rename.getView().findViewById(R.id.et_newfile)).setText("Journey");
        SignedIn.tap(rename.getView().findViewById(R.id.tv_newfolder_save));
        assertNotNull("rename done", SignedIn.awaitWithClock(() -> rename.isAdded() ? null : true));
        CloudMapFileVO renamed = refreshUntilListed(files, "Journey");
        assertNotNull(renamed);
        assertTrue(renamed.getFileCloudPath(), renamed.getFileCloudPath().endsWith("/Personal/Journey.emmx"));
        assertNull(row(files, "Trip"));
    }

    /** The map's own name typed with its suffix renames nothing, and the dialog's loading cover goes away again. */
    @Test
    public void renameToItsOwnNameWithTheSuffix() throws Exception {
        signIn("13800003019");
        SignedIn.newMap("Trip");
        PersonalCloudFragmentV2 files = openFilesTab();
        select(files, MultiSelectFileType.PERSONAL_CLOUD, 0, refreshUntilListed(files, "Trip"));
        RenameMapFileFragment rename = child(files, RenameMapFileFragment.class);
        assertNotNull("rename dialog shown", rename);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EditText) rename.getView().findViewById(R.id.et_newfile)).setText("Trip.emmx");
        SignedIn.tap(rename.getView().findViewById(R.id.tv_newfolder_save));
        View loading = rename.getView().findViewById(R.id.frame_loading);
        assertNotNull("the loading cover goes", SignedIn.awaitWithClock(() -> loading.getVisibility() == View.GONE ? true : null));
        assertNotNull(row(files, "Trip"));
    }

    /** With the app's notifications off, the Files tab's bar asking to turn them on makes room at the list's end once, however often the person comes back to the app. */
    @Test
    public void notifyBarMakesRoomOnce() throws Exception {
        signIn("13800003020");
        SignedIn.newMap("Trip");
        shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.ll_cloud_file).performClick();
        idle();
        PersonalCloudFragmentV2 files = shown(main.get(), PersonalCloudFragmentV2.class);
        assertNotNull(refreshUntilListed(files, "Trip"));
        assertNotNull(SignedIn.awaitWithClock(() -> main.get().findViewById(R.id.constraint_notify_open).isShown() ? true : null));
        int room = listEnd(files);
        for (int i = 0; i < 3; i++) {
            main.pause().stop().start().resume();
            idle();
        }
        assertEquals(room, listEnd(files));
    }

    /** Notifications seen on in an earlier run and now off: the main screen asks to turn them back on, and the ask stays up. */
    @Test
    public void mainScreenAsksToTurnNotificationsBackOn() throws Exception {
        signIn("13800003050");
        // notifications were on when the app last looked, and this run has not asked yet, as in a process of its own
        com.melnoro.util.SharedPreferenceUtil.putOtherConfig(RuntimeEnvironment.getApplication(), com.melnoro.mindmaster.view.app_view.tencent_push.OpenNotifyDialog.LAST_NOTIFY_STATE, 1);
        com.melnoro.mindmaster.view.app_view.tencent_push.OpenNotifyDialog.changeToClose = false;
        shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("openNotifyDialog");
        assertNotNull("the ask shows", ask);
        assertTrue("the ask stays up", ask.isAdded() && ask.getDialog() != null && ask.getDialog().isShowing());
    }

    /** The room the Files list keeps free below its last row. */
    private static int listEnd(PersonalCloudFragmentV2 files) throws Exception {
        idle();
        return (int) field(field(files, PersonalCloudFragmentV2.class, "adapter"), com.melnoro.mindmaster.view.app_view.file.BaseFileAdapter.class, "footerHeight");
    }

    @Test
    public void moveMapIntoFolder() throws Exception {
        signIn("13800003003");
        SignedIn.newMap("Trip");
        PersonalCloudFragmentV2 files = openFilesTab();
        newFolder(files, "Plans");
        CloudMapFileVO folder = refreshUntilListed(files, "Plans");
        copyOrMove(files, 2, "Plans", refreshUntilListed(files, "Trip"));
        assertNull(refreshUntilGone(files, "Trip"));
        tap(files, folder);
        assertNotNull(SignedIn.awaitWithClock(() -> row(files, "Trip")));
    }

    @Test
    public void copyMapIntoFolder() throws Exception {
        signIn("13800003004");
        SignedIn.newMap("Trip");
        PersonalCloudFragmentV2 files = openFilesTab();
        newFolder(files, "Plans");
        CloudMapFileVO folder = refreshUntilListed(files, "Plans");
        copyOrMove(files, 1, "Plans", refreshUntilListed(files, "Trip"));
        assertNotNull(refreshUntilListed(files, "Trip"));
        tap(files, folder);
        assertNotNull(SignedIn.awaitWithClock(() -> row(files, "Trip")));
    }

    @Test
    public void deleteToBinThenRestore() throws Exception {
        signIn("13800003005");
        SignedIn.newMap("Trip");
        PersonalCloudFragmentV2 files = openFilesTab();
        deleteToBin(files, refreshUntilListed(files, "Trip"));
        assertNull(refreshUntilGone(files, "Trip"));

        RecycleBinFragmentV2 bin = page(files, 3, RecycleBinFragmentV2.class);
        binOperate(bin, 8, binRow(bin, "Trip"));
        page(files, 0, PersonalCloudFragmentV2.class);
        assertNotNull(refreshUntilListed(files, "Trip"));
    }

    @Test
    public void emptyTheBin() throws Exception {
        signIn("13800003006");
        SignedIn.newMap("Trip");
        PersonalCloudFragmentV2 files = openFilesTab();
        newFolder(files, "Plans");
        CloudMapFileVO folder = refreshUntilListed(files, "Plans");
        deleteToBin(files, refreshUntilListed(files, "Trip"), folder);

        RecycleBinFragmentV2 bin = page(files, 3, RecycleBinFragmentV2.class);
        binOperate(bin, 9, binRow(bin, "Trip"), binRow(bin, "Plans"));
        assertServersBinEmpty(bin);
    }

    /** A search by name lists the match; a second search with no hit empties the list and shows "no result". */
    @Test
    public void searchByName() throws Exception {
        signIn("13800003007");
        SignedIn.newMap("Trip");
        SignedIn.newMap("Budget");
        PersonalCloudFragmentV2 files = openFilesTab();
        files.requireActivity().findViewById(R.id.iv_file_search).performClick();
        Intent intent = shadowOf(files.requireActivity()).getNextStartedActivity();
        assertEquals(SearchFileActivity.class.getName(), intent.getComponent().getClassName());
        SearchFileActivity search = Robolectric.buildActivity(SearchFileActivity.class, intent).setup().get();
        idle();
        EditText field = search.findViewById(R.id.et_search_file);
        field.setText("tri");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> found = SignedIn.awaitWithClock(() -> {
            List<String> names = new ArrayList<>();
            for (Fragment f : resultPages(search)) {
                for (Object d : new ArrayList<>((List<?>) field(f, SearchFileListFragment.class, "searchDataList"))) {
                    String name = ((SearchGlobalData.SearchData) d).getFile_name();
                    // a map's result is one the list opens as a map (not in the web-file viewer)
                    if (!names.contains(name) && ((SearchGlobalData.SearchData) d).isCloudFile()) {
                        names.add(name);
                    }
                }
            }
            return names.isEmpty() ? null : names;
        });
        assertEquals(Collections.singletonList("Trip.emmx"), found);

        field.setText("zebra");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull("no result shows, the earlier hit is gone", SignedIn.awaitWithClock(() -> {
            for (Fragment f : resultPages(search)) {
                if (!f.requireView().findViewById(R.id.stub_empty_state).isShown()
                        || !((List<?>) field(f, SearchFileListFragment.class, "searchDataList")).isEmpty()) {
                    return null;
                }
            }
            return true;
        }));
    }

    /** The result pages (by name, all) inside the search page (SearchFileFragment) that show. */
    private static List<Fragment> resultPages(SearchFileActivity search) {
        List<Fragment> pages = new ArrayList<>();
        for (Fragment page : search.getSupportFragmentManager().getFragments()) {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof SearchFileListFragment && f.isResumed()) {
                    pages.add(f);
                }
            }
        }
        return pages;
    }

    /** A keyboard whose action key sends no action and no key event leaves the search page as it is. */
    @Test
    public void searchFieldTakesAnActionWithoutAKeyEvent() throws Exception {
        signIn("13800003021");
        SearchFileActivity search = openSearch();
        EditText field = search.findViewById(R.id.et_search_file);
        field.setText("tri");
        field.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        idle();
        assertEquals("the history page stays", 0, ((ViewPager2) search.findViewById(R.id.viewpager_search)).getCurrentItem());
    }

    /** With every history tag deleted, the next search's keyword shows as a tag on the history page. */
    @Test
    public void historyTagShowsAfterAllWereDeleted() throws Exception {
        signIn("13800003022");
        SearchFileActivity search = openSearch();
        EditText field = search.findViewById(R.id.et_search_file);
        field.setText("tri");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        search.findViewById(R.id.iv_search_clear).performClick();
        idle();
        ViewGroup tags = history(search).requireView().findViewById(R.id.ll_history_tags);
        assertTrue("the keyword is a tag", tags.getChildCount() > 0);
        while (tags.getChildCount() > 0) {
            tags.getChildAt(0).findViewById(R.id.iv_delete_tag).performClick();
            idle();
        }
        field.setText("budget");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        search.findViewById(R.id.iv_search_clear).performClick();
        idle();
        ViewGroup shown = history(search).requireView().findViewById(R.id.ll_history_tags);
        assertEquals(1, shown.getChildCount());
        assertEquals("budget", ((TextView) shown.getChildAt(0).findViewById(R.id.tv_tag_text)).getText().toString());
        assertTrue("the tag shows", shown.getChildAt(0).isShown());
    }

    /** The search page for files (type 0) of the personal cloud, as SearchFileActivity.launch starts it. */
    private static SearchFileActivity openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFileActivity.class)
                .putExtra("searchType", 0).putExtra("cloudType", 0);
        SearchFileActivity search = Robolectric.buildActivity(SearchFileActivity.class, intent).setup().get();
        idle();
        return search;
    }

    /** The search page's history page. */
    private static SearchHistoryFragment history(SearchFileActivity search) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchHistoryFragment) {
                return (SearchHistoryFragment) f;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    public void openedMapIsInRecent() throws Exception {
        signIn("13800003008");
        SignedIn.newMap("Trip");
        SignedIn.newMap("Budget");
        PersonalCloudFragmentV2 files = openFilesTab();
        org.robolectric.android.controller.ActivityController<? extends Activity> editor = openInEditor(files, "Trip");
        Activity editing = editor.get();
        Fragment mapPage = ((FragmentActivity) editing).getSupportFragmentManager().findFragmentByTag("MindMapFragment");
        // the voice-input panel stays hidden until a recording starts (the placeholder layout shows it; see the report)
        mapPage.requireView().findViewById(R.id.constraint_record).setVisibility(View.GONE);
        // a subtopic added to the main topic, then back twice: leaving saves the map, and the second back, while that save runs, leaves at once, the save going on
        EDDocument doc = DocManager.getActiveDocument();
        doc.getDocAider().selectItem(doc.getDocAider().getActivePage().getMainIdea());
        idle();
        mapPage.requireView().findViewById(R.id.iv_add_sub).performClick();
        idle();
        editing.onBackPressed();
        idle();
        editing.onBackPressed();
        assertNotNull("the editor closes once the map is saved", SignedIn.awaitWithClock(() -> editing.isFinishing() ? true : null));

        RecentFragmentV2 recent = page(files, 1, RecentFragmentV2.class);
        List<String> names = null;
        for (int i = 0; i < 5 && names == null; i++) {
            pull(recent, R.id.swipe_refresh_recent);
            names = SignedIn.awaitWithClock(() -> {
                List<String> out = new ArrayList<>();
                for (Object d : new ArrayList<>((List<?>) field(recent, RecentFragmentV2.class, "recentDataList"))) {
                    out.add(((CombinedRecentData) d).getDisplayName());
                }
                return out.isEmpty() ? null : out;
            });
        }
        assertEquals(Collections.singletonList("Trip"), names);
        // the editor's screen goes away (its observers of the app-wide event bus with it)
        editor.pause().stop().destroy();
        idle();
    }
    /** A tap on the listed map opens the editor on it; the editor once its map page shows. */
    private static org.robolectric.android.controller.ActivityController<? extends Activity> openInEditor(
            PersonalCloudFragmentV2 files, String name) throws Exception {
        tap(files, refreshUntilListed(files, name));
        Intent started = SignedIn.awaitWithClock(() -> shadowOf(files.requireActivity()).getNextStartedActivity());
        assertNotNull("the editor was started", started);
        editor = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        assertNotNull("the map fragment shows", SignedIn.awaitWithClock(() -> {
            ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
            Fragment map = ((FragmentActivity) editor.get()).getSupportFragmentManager().findFragmentByTag("MindMapFragment");
            return map != null && map.isResumed() ? map : null;
        }));
        return editor;
    }

    /** The Files tab's "new mind map", a subtopic added and the editor left: the map is stored on the server, once. */
    @Test
    public void newMapFromTheFilesTabReachesTheCloud() throws Exception {
        signIn("13800003017");
        PersonalCloudFragmentV2 files = openFilesTab();
        files.requireActivity().findViewById(R.id.createNewMmLayout).performClick();
        Intent started = SignedIn.awaitWithClock(() -> shadowOf(files.requireActivity()).getNextStartedActivity());
        assertNotNull("the editor was started", started);
        org.robolectric.android.controller.ActivityController<? extends Activity> editor = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        FragmentActivity editing = (FragmentActivity) editor.get();
        assertNotNull(EditorTest.addSubtopic(EditorTest.resumed(editing, "MindMapFragment")));
        editing.onBackPressed();
        idle();
        editing.onBackPressed();
        assertNotNull("the editor closes once the map is saved", SignedIn.awaitWithClock(() -> editing.isFinishing() ? true : null));
        editor.pause().stop().destroy();
        // listed with the server's id and the stored bytes' tag, and no second row for it
        CloudMapFileVO map = null;
        for (int i = 0; i < 10 && (map == null || map.getFileCloudId() == null || map.getETag() == null); i++) {
            map = refreshUntilListed(files, "Unname");
        }
        assertTrue("the map is stored on the server", map != null && map.getFileCloudId() != null && map.getETag() != null);
        assertNull(row(files, "Unname(1)"));
    }

    /** The editor's page menu, "online kanban": the server makes an online file of the map, which the web editor opens. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    public void mapToAnOnlineFile() throws Exception {
        signIn("13800003016");
        SignedIn.newMap("Trip");
        org.robolectric.android.controller.ActivityController<? extends Activity> editor = openInEditor(openFilesTab(), "Trip");
        FragmentActivity editing = (FragmentActivity) editor.get();
        editing.getSupportFragmentManager().findFragmentByTag("MindMapFragment").requireView().findViewById(R.id.iv_page_menu).performClick();
        idle();
        PageMenuFragment menu = SignedIn.awaitWithClock(() -> inside(editing.getSupportFragmentManager().getFragments(), PageMenuFragment.class));
        assertNotNull("the page menu shows", menu);
        menu.requireView().findViewById(R.id.ll_online_kanban).performClick();
        Intent web = SignedIn.awaitWithClock(() -> shadowOf(editing).getNextStartedActivity());
        assertNotNull("the web editor opens", web);
        assertEquals(WebFileShowActivity.class.getName(), web.getComponent().getClassName());
        editor.pause().stop().destroy();
        idle();
    }

    @Test
    public void clearAllEmptiesTheServersBin() throws Exception {
        signIn("13800003009");
        SignedIn.newMap("Trip");
        PersonalCloudFragmentV2 files = openFilesTab();
        deleteToBin(files, refreshUntilListed(files, "Trip"));
        RecycleBinFragmentV2 bin = page(files, 3, RecycleBinFragmentV2.class);
        assertNotNull(binRow(bin, "Trip"));
        files.requireActivity().findViewById(R.id.tv_file_clear_all).performClick();
        idle();
        assertServersBinEmpty(bin);
    }

    @Test
    public void encryptedFolderAsksItsPassword() throws Exception {
        signIn("13800003010");
        PersonalCloudFragmentV2 files = openFilesTab();
        newFolder(files, "Vault");
        select(files, MultiSelectFileType.PERSONAL_CLOUD, 15, refreshUntilListed(files, "Vault"));
        EncryptFolderDialog encrypt = child(files, EncryptFolderDialog.class);
        assertNotNull("encrypt dialog shown", encrypt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EditText pwd = encrypt.getView().findViewById(R.id.et_open_with_pwd);
        EditText again = encrypt.getView().findViewById(R.id.et_open_with_pwd_again);
        assertTrue(SignedIn.onScreen(pwd) && SignedIn.onScreen(again) && pwd.getWidth() > 2 * pwd.getHeight());
        pwd.setText("1234");
        again.setText("1234");
        SignedIn.tap(encrypt.getView().findViewById(R.id.tv_confirm));
        assertNotNull("encrypted", SignedIn.awaitWithClock(() -> encrypt.isAdded() ? null : true));

        tap(files, refreshUntilListed(files, "Vault"));
        // the password is asked, and the folder stays shut until it is given
        EncryptFolderDialog ask = SignedIn.awaitWithClock(() -> child(files, EncryptFolderDialog.class));
        assertNotNull("the password is asked", ask);
        for (int i = 0; i < 10; i++) {
            idle();
        }
        assertTrue(ask.isAdded());
    }

    /** An encrypted folder decrypted with its password: the tip says the decryption succeeded. */
    @Test
    public void decryptedFolderTellsOfSuccess() throws Exception {
        signIn("13800003160");
        PersonalCloudFragmentV2 files = openFilesTab();
        newFolder(files, "Safe");
        for (int operation : new int[]{15, 16}) { // encrypt, then decrypt
            select(files, MultiSelectFileType.PERSONAL_CLOUD, operation, refreshUntilListed(files, "Safe"));
            EncryptFolderDialog dialog = child(files, EncryptFolderDialog.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ((EditText) dialog.getView().findViewById(R.id.et_open_with_pwd)).setText("1234");
            ((EditText) dialog.getView().findViewById(R.id.et_open_with_pwd_again)).setText("1234");
            ShadowToast.reset();
            SignedIn.tap(dialog.getView().findViewById(R.id.tv_confirm));
            assertNotNull("done", SignedIn.awaitWithClock(() -> dialog.isAdded() ? null : true));
        }
        assertEquals(files.getString(com.melnoro.edbean.R.string.tip_decrypt_success),
                ((TextView) SignedIn.awaitWithClock(ShadowToast::getLatestToast).getView().findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText().toString());
    }

    /** The encrypt dialog's eye: the first tap shows the typed password. */
    @Test
    public void encryptPasswordShowsAtTheFirstTap() throws Exception {
        signIn("13800003116");
        PersonalCloudFragmentV2 files = openFilesTab();
        newFolder(files, "Diary");
        select(files, MultiSelectFileType.PERSONAL_CLOUD, 15, refreshUntilListed(files, "Diary"));
        EncryptFolderDialog encrypt = child(files, EncryptFolderDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EditText pwd = encrypt.getView().findViewById(R.id.et_open_with_pwd);
        pwd.setText("1234");
        SignedIn.tap(encrypt.getView().findViewById(R.id.iv_open_with_pwd));
        assertTrue("the password shows", pwd.getTransformationMethod() instanceof android.text.method.HideReturnsTransformationMethod);
    }

    /** A map whose name has a space and brackets, kept on the server only (its local copy gone): a tap downloads and opens it. */
    @Test
    public void mapWithASpaceInItsNameUploadsAndOpens() throws Exception {
        signIn("13800003011");
        File local = new File(SignedIn.newMap("Harbour walk(1)").getFileLocalPath());
        assertTrue(local.delete());
        PersonalCloudFragmentV2 files = openFilesTab();
        tap(files, refreshUntilListed(files, "Harbour walk(1)"));
        assertNotNull("downloaded, the editor is started", SignedIn.awaitWithClock(() -> shadowOf(files.requireActivity()).getNextStartedActivity()));
        assertTrue("the map's bytes are back", local.length() > 0);
    }

    /** The Files tab's "more" menu, its "import", "local file", then an XMind file picked: it opens in the editor. */
    @Test
    public void importAnXMindFile() throws Exception {
        signIn("13800003012");
        PersonalCloudFragmentV2 files = openFilesTab();
        File xmind = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Holiday.xmind");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(xmind))) {
            zip.putNextEntry(new ZipEntry("content.json"));
            zip.write(("[{\"id\":\"s1\",\"class\":\"sheet\",\"title\":\"Trip\",\"rootTopic\":{\"id\":\"r1\","
                    + "\"class\":\"topic\",\"title\":\"Holiday\",\"children\":{\"attached\":[{\"id\":\"t1\",\"title\":\"Hotel\"}]}}}]").getBytes("UTF-8"));
        }
        FragmentActivity main = files.requireActivity();
        importPicked(main, xmind);
        Intent editor = SignedIn.awaitWithClock(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull("the imported map opens in the editor", editor);
        assertTrue(editor.getComponent().getClassName().endsWith("ShowMindFileActivity"));
        // the app-wide bus keeps its last value for the next test's Files tab, which would open it again
        LiveDataBus.get().with("bus_key_file_import_map", CloudMapFileVO.class).setValue(null);
    }

    /**
     * A Mubu document's share link, pasted on the create page's "import", "Mubu": without its
     * password (and with a wrong one) the password is asked; with it, the document opens as a map.
     */
    @Test
    public void importAMubuDocument() throws Exception {
        signIn("13800003014");
        server.mubuDocumentForTest("Kd3mTq9XwZ", "1234", "Trip\n\tHotel\n\t\tLisbon\n\tFlights");
        FragmentActivity main = openFilesTab().requireActivity();
        new ViewModelProvider(main).get(MainViewModel.class).filePresenter.getImportFile().setValue(0);
        idle();
        main.getSupportFragmentManager().findFragmentByTag("ImportChooseDialogFragment").requireView()
                .findViewById(R.id.ll_import_mubu_file).performClick();
        idle();
        View link = main.getSupportFragmentManager().findFragmentByTag("MubuImportDialogFragment").requireView();
        ((EditText) link.findViewById(R.id.et_import_mubu_share_link)).setText("Trip https://mubu.com/doc/Kd3mTq9XwZ");
        link.findViewById(R.id.tv_import_mubu_confirm).performClick();
        for (String pwd : new String[]{"9999", "1234"}) {
            Fragment asked = SignedIn.awaitWithClock(() -> main.getSupportFragmentManager().findFragmentByTag("MubuPwdInputDialog"));
            assertNotNull("the password is asked", asked);
            View prompt = ((androidx.fragment.app.DialogFragment) asked).getDialog().getWindow().getDecorView();
            ((EditText) prompt.findViewById(R.id.et_tip_input)).setText(pwd);
            prompt.findViewById(R.id.tv_confirm).performClick();
            idle();
            if (pwd.equals("9999")) {
                // the app's toasts carry their text in a view of their own
                assertEquals("the wrong password is refused", main.getString(com.melnoro.edbean.R.string.tip_import_mubu_pwd_error),
                        ((TextView) SignedIn.awaitWithClock(ShadowToast::getLatestToast).getView().findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText().toString());
            }
        }
        Intent editor = SignedIn.awaitWithClock(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull("the document opens in the editor", editor);
        LiveDataBus.get().with("bus_key_file_import_map", CloudMapFileVO.class).setValue(null);
        org.robolectric.android.controller.ActivityController<ShowMindFileActivity> opened = Robolectric.buildActivity(ShowMindFileActivity.class, editor).setup();
        assertMainTopics(List.of("Trip", "Hotel", "Flights"));
        // once the editor has imported and laid out the map (on its executor, before its map page shows),
        // each topic's text is drawn in its box, where the map's layout put the box
        ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
        java.util.Vector<EDMMShape> topics = new java.util.Vector<>();
        DocManager.getActiveDocument().getPageList().get(0).getMainIdea().collectSubShapes3(topics, true);
        for (EDMMShape topic : topics) {
            android.graphics.PointF at = topic.getText().getTopLeft();
            assertTrue(topic.getTextBlock().getPlainText(), topic.getOutlineCopy(0).contains(
                    new android.graphics.RectF(at.x, at.y, at.x + topic.getText().getWidth(), at.y + topic.getText().getHeight())));
        }
        opened.pause().stop().destroy();
        idle();
    }

    /** A Mubu share text whose link follows its label and a full-width colon opens as a map. */
    @Test
    public void importAMubuLinkAfterItsLabel() throws Exception {
        signIn("13800003015");
        server.mubuDocumentForTest("Lb7nRq2WyX", null, "Plan\n\tDay one");
        FragmentActivity main = openFilesTab().requireActivity();
        new ViewModelProvider(main).get(MainViewModel.class).filePresenter.getImportFile().setValue(0);
        idle();
        main.getSupportFragmentManager().findFragmentByTag("ImportChooseDialogFragment").requireView()
                .findViewById(R.id.ll_import_mubu_file).performClick();
        idle();
        View link = main.getSupportFragmentManager().findFragmentByTag("MubuImportDialogFragment").requireView();
        ((EditText) link.findViewById(R.id.et_import_mubu_share_link)).setText("Plan 链接：https://mubu.com/doc/Lb7nRq2WyX");
        link.findViewById(R.id.tv_import_mubu_confirm).performClick();
        assertNotNull("the document opens in the editor", SignedIn.awaitWithClock(() -> shadowOf(main).getNextStartedActivity()));
        LiveDataBus.get().with("bus_key_file_import_map", CloudMapFileVO.class).setValue(null);
    }

    /**
     * An online file made on the create page, then in the recent list "to cloud file": the server
     * makes a map of it, which the Files tab lists.
     */
    @Test
    public void onlineFileToAMap() throws Exception {
        signIn("13800003015");
        PersonalCloudFragmentV2 files = openFilesTab();
        FragmentActivity main = files.requireActivity();
        main.findViewById(R.id.ivMenuMore).performClick();
        idle();
        CreateDocumentFragment create = SignedIn.awaitWithClock(() -> inside(main.getSupportFragmentManager().getFragments(), CreateDocumentFragment.class));
        assertNotNull("the create page shows", create);
        create.requireView().findViewById(R.id.linear_create_online_file).performClick();
        assertNotNull("the online editor opens", SignedIn.awaitWithClock(() -> shadowOf(main).getNextStartedActivity()));

        RecentFragmentV2 recent = page(files, 1, RecentFragmentV2.class);
        pull(recent, R.id.swipe_refresh_recent);
        CombinedRecentData online = SignedIn.awaitWithClock(() -> {
            for (Object d : new ArrayList<>((List<?>) field(recent, RecentFragmentV2.class, "recentDataList"))) {
                if (((CombinedRecentData) d).getWebFileRecord() != null) {
                    return (CombinedRecentData) d;
                }
            }
            return null;
        });
        assertNotNull("the online file is in the recent list", online);
        select(recent, MultiSelectFileType.RECENT, 12, online);
        page(files, 0, PersonalCloudFragmentV2.class);
        assertNotNull("the map made of it is listed", refreshUntilListed(files, online.getDisplayName()));
    }

    /** The first added fragment of this type among these and the fragments inside them. */
    private static <T extends Fragment> T inside(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            T found = type.isInstance(f) && f.isAdded() ? type.cast(f) : f.isAdded() ? inside(f.getChildFragmentManager().getFragments(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The open map's central topic and its main topics read these (the map may still be loading). */
    private static void assertMainTopics(List<String> expected) throws Exception {
        List<String> seen = new ArrayList<>();
        SignedIn.awaitWithClock(() -> {
            EDDocument doc = DocManager.getActiveDocument();
            EDMMShape shape = doc == null || doc.getPageList().isEmpty() ? null : doc.getPageList().get(0).getMainIdea();
            seen.clear();
            seen.add(shape == null ? null : shape.getTextBlock().getPlainText());
            for (Object id : shape == null ? List.of() : shape.getSubShapeIdList()) {
                seen.add(doc.getPageList().get(0).getShapeById((Integer) id).getTextBlock().getPlainText());
            }
            return seen.equals(expected) ? true : null;
        });
        assertEquals(expected, seen);
    }

    /** The create page's "import", "local file", then this file picked. */
    /** The Files tab's "more" menu, its "import", "local file", then the file picked. */
    private static void importPicked(FragmentActivity main, File file) throws Exception {
        SignedIn.tap(main.findViewById(R.id.iv_file_more));
        idle();
        SignedIn.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_import_file));
        idle();
        Fragment choose = main.getSupportFragmentManager().findFragmentByTag("ImportChooseDialogFragment");
        SignedIn.tap(choose.requireView().findViewById(R.id.ll_import_local_file));
        idle();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(picker, shadowOf(main).getNextStartedActivity());
    }

    /**
     * A text file the server converts: an empty one is refused and the dialog offers to try again;
     * an indented one opens in the editor, its lines the map's topics.
     */
    @Test
    public void importATextFileTheServerConverts() throws Exception {
        signIn("13800003013");
        FragmentActivity main = openFilesTab().requireActivity();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File empty = new File(dir, "Empty.txt");
        Files.write(empty.toPath(), new byte[0]);
        importPicked(main, empty);
        View again = SignedIn.awaitWithClock(() -> {
            Fragment convert = main.getSupportFragmentManager().findFragmentByTag("convertMindFragment");
            View v = convert == null || convert.getView() == null ? null : convert.getView().findViewById(R.id.tv_load_again);
            return v != null && v.getVisibility() == View.VISIBLE ? v : null;
        });
        assertNotNull("try again offered", again);
        ((View) again.getParent()).findViewById(R.id.tv_load_cancel).performClick();

        File chores = new File(dir, "Chores.txt");
        Files.write(chores.toPath(), "Chores\n\tKitchen\n\t\tDishes\n\tGarden\n".getBytes(StandardCharsets.UTF_8));
        importPicked(main, chores);
        Intent editor = SignedIn.awaitWithClock(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull("the converted map opens in the editor", editor);
        LiveDataBus.get().with("bus_key_file_import_map", CloudMapFileVO.class).setValue(null);
        org.robolectric.android.controller.ActivityController<ShowMindFileActivity> opened = Robolectric.buildActivity(ShowMindFileActivity.class, editor).setup();
        assertMainTopics(List.of("Chores", "Kitchen", "Garden"));
        opened.pause().stop().destroy();
        idle();
    }


    /**
     * Two imports a moment apart, as after a cancelled import dialog: the second one's map comes
     * down too, whatever the first one's status reply said.
     */
    @Test
    public void anImportStartedDuringAnotherGetsItsOwnMap() throws Exception {
        signIn("13800003050");
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        List<String> done = Collections.synchronizedList(new ArrayList<>());
        for (String name : new String[]{"First", "Second"}) {
            File txt = new File(dir, name + ".txt");
            Files.write(txt.toPath(), (name + "\n\tTopic\n").getBytes(StandardCharsets.UTF_8));
            new ImportPresenterImpl().importFile(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), txt.getPath(), 0,
                    new ProgressRequestListener() {
                        @Override public void onUploadProgressDetailed(long bytes, long length, boolean finished, String path, int parentId) {
                            if (finished) done.add(new File(path).getName());
                        }
                        @Override public void onUploadProgress(long bytes, long length, boolean finished, String message) { }
                        @Override public void onFinished() { }
                    });
            Thread.sleep(1200);
        }
        assertNotNull("each import's map downloaded, got " + done, SignedIn.awaitWithClock(() -> done.containsAll(List.of("First.emmx", "Second.emmx")) ? done : null));
    }

    /**
     * A FreeMind map imported, then the page layout grid's sector cell: the map stays where its main
     * topic stood, and the second ring's sectors (Alpha's own topics) are drawn, not only their texts.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    public void anImportedMapsSectorsStayInPlaceWithBothRings() throws Exception {
        signIn("13800003049");
        com.melnoro.util.SharedPreferenceUtil.putDefaultPreference(RuntimeEnvironment.getApplication(), "is_show_intro_edit", 1);
        FragmentActivity main = openFilesTab().requireActivity();
        File mm = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Sectors.mm");
        Files.write(mm.toPath(), ("<map version=\"1.0.1\"><node TEXT=\"Main idea\"><node TEXT=\"Alpha\"><node TEXT=\"A one\"/>"
                + "<node TEXT=\"A two\"/></node><node TEXT=\"Beta\"/></node></map>").getBytes(StandardCharsets.UTF_8));
        importPicked(main, mm);
        Intent opened = SignedIn.awaitWithClock(() -> shadowOf(main).getNextStartedActivity());
        LiveDataBus.get().with("bus_key_file_import_map", CloudMapFileVO.class).setValue(null);
        editor = Robolectric.buildActivity(ShowMindFileActivity.class, opened).setup();
        MindMapFragment map = EditorTest.resumed((FragmentActivity) editor.get(), "MindMapFragment");
        assertMainTopics(List.of("Main idea", "Alpha", "Beta"));
        EDCanvasView canvas = EditorTest.find(map.requireView(), EDCanvasView.class);
        EDMMShape mainIdea = EditorTest.page().getMainIdea();
        float[] before = EditorTest.onScreen(canvas, mainIdea);
        EditorPanelsTest.pickPageLayout(map, LayoutMode.OLyt_Sector);
        float[] after = EditorTest.onScreen(canvas, mainIdea);
        assertTrue("the main topic moved from " + before[0] + "," + before[1] + " to " + after[0] + "," + after[1],
                Math.hypot(after[0] - before[0], after[1] - before[1]) < 20);
        EDMMShape alpha = EditorTest.page().getShapeById((Integer) mainIdea.getSubShapeIdList().get(0));
        for (Object id : alpha.getSubShapeIdList()) {
            int[] strokes = {0};
            EditorTest.page().getShapeById((Integer) id).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)) {
                @Override public void drawPath(android.graphics.Path path, android.graphics.Paint paint) { strokes[0]++; }
            }, 0);
            assertTrue("Alpha's own sector drawn", strokes[0] > 0);
        }
    }
}
