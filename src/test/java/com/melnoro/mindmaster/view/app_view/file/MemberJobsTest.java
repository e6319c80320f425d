package com.melnoro.mindmaster.view.app_view.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.profession.ProfessionOptionActivity;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupFragment;
import com.melnoro.mindmaster.view.app_view.file.work_version.WorkVersionActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.member.MemberCenterActivity;
import com.melnoro.mindmaster.view.app_view.member.MemberPrivilegeDialog;
import com.melnoro.mindmaster.view.app_view.show_file.export.ExportDialogFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** The member features of the Files screen (batch export, version revert), for a member and for an unpaid user. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    private static ApiServer server;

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
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(100);
        }
        // a version made from the Files tab opens its map as the active document and leaves it so (the editor's close would drop it)
        DocManager.cacheAllDocuments();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Signs in with a phone code; a member's membership is then known to the server only (the app fetches it). */
    private static void signIn(String phone, boolean member) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SignedIn.signIn(server, phone);
        if (member) {
            server.memberUntilForTest(LoginConst.getInstance().getUserId(), "2099-12-31 23:59:59");
        }
        ProfessionOptionActivity.isShowFlag = 1;
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        assertNotNull(SignedIn.awaitWithClock(Injection::getFileData));
    }

    /**
     * The main screen, which fetches the account's membership once it hears that the device is
     * online (the system's sticky connectivity broadcast, which the host has for every run), then its Files
     * tab, once the maps are listed.
     */
    private static PersonalCloudFragmentV2 openFilesTab(String... names) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull("membership fetched", SignedIn.awaitWithClock(() ->
                "".equals(SharedPreferenceUtil.getDefaultPreference(activity, "member_exp_now_date", "")) ? null : true));
        activity.findViewById(R.id.ll_cloud_file).performClick();
        idle();
        PersonalCloudFragmentV2 files = shown(activity, PersonalCloudFragmentV2.class);
        for (String name : names) {
            assertNotNull(name + " listed", SignedIn.awaitWithClock(() -> row(files.requireView().findViewById(R.id.recyclerview_personal_list), name)));
        }
        return files;
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) throws Exception {
        T found = SignedIn.awaitWithClock(() -> find(activity.getSupportFragmentManager().getFragments(), type));
        assertNotNull(type.getSimpleName() + " shown", found);
        return found;
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The list row showing this text, laid out as on a phone screen. */
    private static View row(RecyclerView list, String text) {
        lay(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SignedIn.shownText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static RecyclerView lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** A long press on the first map, a tap on the second (if any) in the multi-select page, then a tap on its action. */
    private static void selectAndAct(PersonalCloudFragmentV2 files, String first, String second, int action) throws Exception {
        row(files.requireView().findViewById(R.id.recyclerview_personal_list), first).performLongClick();
        idle();
        MultiSelectPopupFragment popup = shown(files.requireActivity(), MultiSelectPopupFragment.class);
        View view = popup.getDialog().getWindow().getDecorView();
        if (second != null) {
            View other = SignedIn.awaitWithClock(() -> row(view.findViewById(R.id.recycler_file_list), second));
            assertNotNull(second + " in the multi-select list", other);
            other.performClick();
            idle();
        }
        View act = row(view.findViewById(R.id.recycler_actions), AppConfig.getLocalizedString(action));
        assertNotNull("action offered", act);
        act.performClick();
        idle();
    }

    @Test
    public void batchExportOfTwoMaps() throws Exception {
        signIn("13800004101", true);
        SignedIn.newMap("Trip");
        SignedIn.newMap("Budget");
        PersonalCloudFragmentV2 files = openFilesTab("Trip", "Budget");
        selectAndAct(files, "Trip", "Budget", com.melnoro.edbean.R.string.tip_menu_export);
        ExportDialogFragment formats = shown(files.requireActivity(), ExportDialogFragment.class);
        Thread.sleep(700); // taps closer together than a moment are dropped as double taps
        row(formats.requireView().findViewById(R.id.recycle_formats), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_export_emmx)).performClick();
        assertEquals(List.of("Budget.emmx", "Trip.emmx"), new ArrayList<>(archived(formats).keySet()));
    }

    /** The files of the archive the batch export made (the newest in the temp folder, which this class's tests share), by name, once the export page closed. */
    private static Map<String, byte[]> archived(ExportDialogFragment formats) throws Exception {
        assertNotNull("exported", SignedIn.awaitWithClock(() -> formats.isAdded() ? null : true));
        File[] made = new File(FileManage.getTempPath()).listFiles((d, n) -> n.endsWith(".zip"));
        assertTrue("the exported archive", made != null && made.length > 0);
        Arrays.sort(made, Comparator.comparingLong(File::lastModified));
        Map<String, byte[]> files = new TreeMap<>();
        try (ZipFile z = new ZipFile(made[made.length - 1])) {
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                files.put(new File(entry.getName()).getName(), z.getInputStream(entry).readAllBytes());
            }
        }
        return files;
    }

    /** A saved page of the map's central topic and its main topics, in the app's XML page form. */
    private static String topics(String central, String... mains) {
        StringBuilder page = new StringBuilder("<Page><Shape Type=\"MainIdea\" ID=\"101\"><Text><TextBlock><Text><pp><tp>")
                .append(central).append("</tp></pp></Text></TextBlock></Text><LevelData><SubLevel V=\"");
        for (int i = 0; i < mains.length; i++) {
            page.append(i == 0 ? "" : ";").append(102 + i);
        }
        page.append("\"/></LevelData></Shape>");
        for (int i = 0; i < mains.length; i++) {
            page.append("<Shape Type=\"MainTopic\" ID=\"").append(102 + i).append("\"><Text><TextBlock><Text><pp><tp>").append(mains[i])
                    .append("</tp></pp></Text></TextBlock></Text><LevelData><Super V=\"101\"/></LevelData></Shape>");
        }
        return page.append("</Page>").toString();
    }

    /** The one file of this name the export left in the app's temp folder (each export in a folder of its own). */
    private static File exported(String name) throws Exception {
        return SignedIn.awaitWithClock(() -> {
            List<File> found = new ArrayList<>();
            java.nio.file.Files.walk(new File(FileManage.getTempPath()).toPath())
                    .filter(p -> p.getFileName().toString().equals(name)).forEach(p -> found.add(p.toFile()));
            return found.size() == 1 && found.get(0).length() > 0 ? found.get(0) : null;
        });
    }

    /** A member's Word export of two maps: the archive holds a Word file of each, with its topics (once "Multi export fail"). */
    @Test
    public void batchWordExportOfTwoMaps() throws Exception {
        signIn("13800004105", true);
        change(SignedIn.newMap("Trip"), topics("Trip", "Hotel", "Flights"));
        change(SignedIn.newMap("Budget"), topics("Budget", "Rent"));
        PersonalCloudFragmentV2 files = openFilesTab("Trip", "Budget");
        selectAndAct(files, "Trip", "Budget", com.melnoro.edbean.R.string.tip_menu_export);
        ExportDialogFragment formats = shown(files.requireActivity(), ExportDialogFragment.class);
        Thread.sleep(700);
        row(formats.requireView().findViewById(R.id.recycle_formats), "Word").performClick();
        Map<String, byte[]> made = archived(formats);
        assertEquals(List.of("Budget.docx", "Trip.docx"), new ArrayList<>(made.keySet()));
        String text = "";
        try (ZipInputStream word = new ZipInputStream(new ByteArrayInputStream(made.get("Trip.docx")))) {
            for (ZipEntry e = word.getNextEntry(); e != null; e = word.getNextEntry()) {
                text = e.getName().equals("word/document.xml") ? new String(word.readAllBytes(), "UTF-8").replaceAll("<[^>]*>", " ") : text;
            }
        }
        assertEquals("Trip Hotel Flights", text.trim().replaceAll("\\s+", " "));
    }

    /** A member's export of one map to Markdown: the server's file is downloaded, a heading a topic. */
    @Test
    public void singleMapExportToMarkdown() throws Exception {
        signIn("13800004106", true);
        change(SignedIn.newMap("Trip"), topics("Trip", "Hotel", "Flights"));
        PersonalCloudFragmentV2 files = openFilesTab("Trip");
        selectAndAct(files, "Trip", null, com.melnoro.edbean.R.string.tip_menu_export);
        ExportDialogFragment formats = shown(files.requireActivity(), ExportDialogFragment.class);
        Thread.sleep(700);
        row(formats.requireView().findViewById(R.id.recycle_formats), "Markdown").performClick();
        File md = exported("Trip.md");
        assertNotNull("the exported file", md);
        assertEquals("# Trip\n\n## Hotel\n\n## Flights\n\n", new String(java.nio.file.Files.readAllBytes(md.toPath()), "UTF-8"));
    }

    @Test
    public void batchExportAsksAnUnpaidUserToUpgrade() throws Exception {
        signIn("13800004102", false);
        SignedIn.newMap("Trip");
        SignedIn.newMap("Budget");
        PersonalCloudFragmentV2 files = openFilesTab("Trip", "Budget");
        selectAndAct(files, "Trip", "Budget", com.melnoro.edbean.R.string.tip_menu_export);
        Intent next = shadowOf(files.requireActivity()).getNextStartedActivity();
        assertNotNull("the upgrade page opens", next);
        assertEquals(MemberCenterActivity.class.getName(), next.getComponent().getClassName());
        assertNull(find(files.requireActivity().getSupportFragmentManager().getFragments(), ExportDialogFragment.class));
    }

    /** The map saved with this page (marked modified, as the editor's save marks it) and uploaded. */
    private static void change(CloudMapFileVO map, String page) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(map.getFileLocalPath()))) {
            zip.putNextEntry(new ZipEntry("document.xml"));
            zip.write(("<Document DocVersion=\"" + EDDocument.DOC_VERSION + "\"/>").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("page/page.xml"));
            zip.write(page.getBytes("UTF-8"));
        }
        ThreadPoolManager.getThreadPoolExecutor().submit(() -> Injection.getDownloadRecord().updateModifyFlag(map.getFileId(), true)).get();
        SignedIn.upload(map);
    }

    private static String page(File map) throws Exception {
        try (ZipFile z = new ZipFile(map)) {
            return new String(z.getInputStream(z.getEntry("page/page.xml")).readAllBytes(), "UTF-8");
        }
    }

    /** The map's version list (Files tab, long press, "history version") with a version made there now. */
    private static WorkVersionActivity versionMade(String name) throws Exception {
        PersonalCloudFragmentV2 files = openFilesTab(name);
        selectAndAct(files, name, null, com.melnoro.edbean.R.string.tip_work_version);
        Intent history = shadowOf(files.requireActivity()).getNextStartedActivity();
        WorkVersionActivity versions = Robolectric.buildActivity(WorkVersionActivity.class, history).setup().get();
        RecyclerView list = versions.findViewById(R.id.recyclerview_work_version_list);
        versions.findViewById(R.id.iv_work_version_create).performClick();
        // the screen's first load and the one after the add run at once: both answers are in before a row's menu opens,
        // as a list that loads again clears the row the menu was opened on
        assertNotNull("the version is listed", SignedIn.awaitWithClock(() -> list.getAdapter().getItemCount() == 1
                && OkHttpUtils.getSharedInstance().getNoVerifierClient().dispatcher().runningCallsCount() == 0 ? true : null));
        idle();
        return versions;
    }

    /** "Revert" in the version row's menu, tapped by a finger (its own row on the menu's card). */
    private static void revert(WorkVersionActivity versions) {
        lay(versions.findViewById(R.id.recyclerview_work_version_list)).getChildAt(0).findViewById(R.id.iv_version_ope).performClick();
        idle();
        SignedIn.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_item_work_version_revert));
        idle();
    }

    /** A version made, the map changed and uploaded, then the version reverted: the map the app downloads again is that version's. */
    @Test
    public void revertToAListedVersion() throws Exception {
        signIn("13800004103", true);
        CloudMapFileVO map = SignedIn.newMap("Trip");
        change(map, "<Page first=\"1\"/>");
        WorkVersionActivity versions = versionMade("Trip");
        change(map, "<Page second=\"1\"/>");
        revert(versions);
        Fragment confirm = versions.getSupportFragmentManager().findFragmentByTag("tipDetermineFragment");
        assertNotNull("the revert is asked", confirm);
        confirm.requireView().findViewById(R.id.tv_confirm).performClick();
        // the version list made a document of the map for its version, so the list closes once the map is downloaded again
        assertNotNull("reverted", SignedIn.awaitWithClock(() -> versions.isFinishing() ? true : null));
        assertEquals("<Page first=\"1\"/>", page(new File(map.getFileLocalPath())));
    }

    @Test
    public void revertAsksAnUnpaidUserToUpgrade() throws Exception {
        signIn("13800004104", false);
        SignedIn.newMap("Trip");
        WorkVersionActivity versions = versionMade("Trip");
        revert(versions);
        assertNotNull("the upgrade prompt", find(versions.getSupportFragmentManager().getFragments(), MemberPrivilegeDialog.class));
        assertNull(versions.getSupportFragmentManager().findFragmentByTag("tipDetermineFragment"));
    }

    /** A member deletes the only version: the list is hidden and its empty state shows. */
    @Test
    public void deletingTheLastVersionShowsTheEmptyList() throws Exception {
        signIn("13800004107", true);
        SignedIn.newMap("Trip");
        WorkVersionActivity versions = versionMade("Trip");
        RecyclerView list = versions.findViewById(R.id.recyclerview_work_version_list);
        lay(list).getChildAt(0).findViewById(R.id.iv_version_ope).performClick();
        idle();
        SignedIn.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_item_work_version_delete));
        idle();
        versions.getSupportFragmentManager().findFragmentByTag("tipDetermineFragment").requireView().findViewById(R.id.tv_confirm).performClick();
        assertNotNull("deleted", SignedIn.awaitWithClock(() -> list.getAdapter().getItemCount() == 0 ? true : null));
        idle();
        assertEquals("the emptied list is hidden", View.GONE, list.getVisibility());
        // the stub frame keeps its own visibility; the empty state it inflated is what shows
        assertEquals("the empty state shows", View.VISIBLE, ((ViewGroup) versions.findViewById(R.id.stub_empty_state)).getChildAt(0).getVisibility());
    }
}
