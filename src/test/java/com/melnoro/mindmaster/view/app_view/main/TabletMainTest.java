package com.melnoro.mindmaster.view.app_view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.TabletFileFragment;
import com.melnoro.mindmaster.view.app_view.file.OperateFileProgressFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudAdapterV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.RenameMapFileFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectFileType;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.create_doc.CreateDocumentDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.MemberCenterActivity;
import com.melnoro.mindmaster.view.app_view.setting.UniversalSetFragment;
import com.melnoro.mindmaster.view.app_view.show_file.TabletShowMindFileActivity;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.speech.AiOptionsDialog;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.speech.SpeechOptionsFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The main screen on a tablet (TabletMainImpl): its tab bar, the Files page and the Mine page, used through their views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletMainTest {
    private static ApiServer server;
    /** The main screen's controller, which carries out its recreation (the dark theme switched). */
    private static ActivityController<MainActivity> mainPage;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Signed in, with a map of the given name uploaded, the main screen open. */
    private static MainActivity signedInMain(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's crash handler restarts the process (System.exit) on any background error.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        SignedIn.agreePrivacy();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SignedIn.signIn(server, phone);
        // the profession question was already asked in this run (the main screen offers it once)
        com.melnoro.mindmaster.biz.profession.ProfessionOptionActivity.isShowFlag = 1;
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        assertNotNull(SignedIn.awaitWithClock(Injection::getFileData));
        SignedIn.newMap("Trip");
        mainPage = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return mainPage.get();
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) throws Exception {
        return SignedIn.awaitWithClock(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) {
                    return type.cast(f);
                }
            }
            return null;
        });
    }

    /** The newest child of this type that is shown. */
    private static <T extends Fragment> T child(Fragment host, Class<T> type) {
        T found = null;
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) {
                found = type.cast(f);
            }
        }
        return found;
    }

    /** The row of this name in the Files list, or null. */
    private static CloudMapFileVO row(PersonalCloudFragmentV2 files, String name) throws Exception {
        Field adapter = PersonalCloudFragmentV2.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        for (Object o : ((PersonalCloudAdapterV2) adapter.get(files)).getFileList()) {
            Object data = o instanceof FileItemWrapper ? ((FileItemWrapper) o).getFileData() : o;
            if (data instanceof CloudMapFileVO && name.equals(((CloudMapFileVO) data).getFileDisplayName())) {
                return (CloudMapFileVO) data;
            }
        }
        return null;
    }

    /** The person pulls the list down (SwipeRefreshLayout), which reloads it. */
    private static void pull(PersonalCloudFragmentV2 files) throws Exception {
        SwipeRefreshLayout swipe = files.requireView().findViewById(R.id.swipe_refresh_personal);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
    }

    /** Pulls to refresh, then waits for the named row; null after 15 s. */
    private static CloudMapFileVO listed(PersonalCloudFragmentV2 files, String name) throws Exception {
        pull(files);
        return SignedIn.awaitWithClock(() -> row(files, name));
    }

    /** A long press on the row, then an item of the multi-select menu (0 rename, 3 delete). */
    private static void select(Fragment page, int operation, Object row) {
        MultiSelectPopupViewModel select = new ViewModelProvider(page.requireActivity()).get(MultiSelectPopupViewModel.class);
        select.setFileType(MultiSelectFileType.PERSONAL_CLOUD);
        select.setSelectMode(true);
        select.clearSelectedFiles();
        select.addSelectedFile(new FileItemWrapper<>(row, MultiSelectFileType.PERSONAL_CLOUD));
        select.setFileOperation(operation, MultiSelectFileType.PERSONAL_CLOUD);
        idle();
    }

    /** A map made on the publish sheet's file page opens in the editor even when the person closes the sheet while it is made. */
    @Test
    public void mapMadeOnThePublishSheetOpensAfterTheSheetCloses() throws Exception {
        MainActivity main = signedInMain("13800002311");
        com.melnoro.mindmaster.view.app_view.file.publish.TabletPublishWorkDialog sheet = com.melnoro.mindmaster.view.app_view.file.publish.TabletPublishWorkDialog
                .newInstance(com.melnoro.mindmaster.view.app_view.file.publish.PublishConst.PUBLISH_TYPE_FILE);
        sheet.show(main.getSupportFragmentManager(), "TabletPublishWorkDialog");
        assertNotNull(SignedIn.awaitWithClock(() -> sheet.isResumed() ? sheet : null));
        new ViewModelProvider(sheet).get(com.melnoro.mindmaster.view.app_view.file.publish.PublishViewModel.class).showListPage(); // its file page, as the sheet's back button shows it
        com.melnoro.mindmaster.view.app_view.file.publish.TabletPublishFileListFragment list = SignedIn.awaitWithClock(() -> {
            com.melnoro.mindmaster.view.app_view.file.publish.TabletPublishFileListFragment f = child(sheet, com.melnoro.mindmaster.view.app_view.file.publish.TabletPublishFileListFragment.class);
            return f != null && f.isResumed() ? f : null;
        });
        androidx.sqlite.db.SupportSQLiteDatabase files = com.melnoro.eddata2.persistence.FileDataBase.getInstance(main).getOpenHelper().getWritableDatabase();
        files.beginTransaction(); // the new map's row waits until the sheet is closed
        list.createNewFile();
        sheet.dismiss();
        main.getSupportFragmentManager().executePendingTransactions();
        files.endTransaction();
        assertNotNull("the editor opens", SignedIn.await(() -> shadowOf(main).getNextStartedActivity()));
    }

    /** The create sheet of the Files page's "new" button. */
    private static CreateDocumentDialog createSheet(MainActivity main, TabletFileFragment files) throws Exception {
        Thread.sleep(600); // taps closer together than a moment are dropped as double taps
        files.requireView().findViewById(R.id.ivMenuMore).performClick();
        return shown(main, CreateDocumentDialog.class);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void tabsShowTheirPagesAndFilesMakesRenamesAndDeletes() throws Exception {
        MainActivity main = signedInMain("13800002301");
        main.findViewById(R.id.constraint_file_tab).performClick();
        ViewPager2 pages = main.findViewById(R.id.view_pager_main);
        assertNotNull(SignedIn.awaitWithClock(() -> pages.getCurrentItem() == MainPageConst.FILE_INDEX ? true : null));
        TabletFileFragment filesPage = shown(main, TabletFileFragment.class);
        assertNotNull("the Files page shows", filesPage);
        assertTrue(filesPage.requireView().isShown());
        PersonalCloudFragmentV2 files = shown(main, PersonalCloudFragmentV2.class);
        assertNotNull(listed(files, "Trip"));

        // new folder from the create sheet (its card shows its entries), named in its dialog
        View folder = createSheet(main, filesPage).requireView().findViewById(R.id.linear_create_folder);
        assertNotNull("the folder entry shows", SignedIn.awaitWithClock(() -> SignedIn.onScreen(folder) ? true : null));
        SignedIn.tap(folder);
        TipDetermineFragment name = SignedIn.awaitWithClock(() -> child(files, TipDetermineFragment.class));
        assertNotNull("the new-folder dialog", name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EditText) name.requireView().findViewById(R.id.et_new_folder)).setText("Plans");
        name.requireView().findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, listed(files, "Plans").getFileType());

        // new map from the create sheet: the tablet editor opens on it
        createSheet(main, filesPage).requireView().findViewById(R.id.linear_create_file).performClick();
        Intent editor = SignedIn.awaitWithClock(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(TabletShowMindFileActivity.class.getName(), editor.getComponent().getClassName());

        // rename, then delete to the bin
        select(files, 0, listed(files, "Trip"));
        RenameMapFileFragment rename = child(files, RenameMapFileFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EditText) rename.requireView().findViewById(R.id.et_newfile)).setText("Journey");
        rename.requireView().findViewById(R.id.tv_newfolder_save).performClick();
        assertNotNull("rename done", SignedIn.awaitWithClock(() -> rename.isAdded() ? null : true));
        CloudMapFileVO journey = listed(files, "Journey");
        assertNotNull(journey);
        select(files, 3, journey);
        child(files, TipDetermineFragment.class).requireView().findViewById(R.id.tv_confirm).performClick();
        files.getChildFragmentManager().executePendingTransactions();
        assertNotNull("the job ends", SignedIn.awaitWithClock(() -> child(files, OperateFileProgressFragment.class) == null ? true : null));
        for (int i = 0; i < 10 && row(files, "Journey") != null; i++) {
            pull(files);
            for (int j = 0; j < 20; j++) {
                idle();
                Thread.sleep(100);
            }
        }
        assertEquals("gone from the list", null, row(files, "Journey"));
    }

    /** The top bar's "more" button opens the sort menu, whose name row sorts the files by name, one way and then the other; its "new" button opens the create sheet, whose poster entry shows whole and opens its options. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void filesSortByNameFromTheTopBarsMoreMenu() throws Exception {
        MainActivity main = signedInMain("13800002303");
        SignedIn.newMap("Apple");
        SignedIn.tap(main.findViewById(R.id.constraint_file_tab));
        TabletFileFragment filesPage = shown(main, TabletFileFragment.class);
        PersonalCloudFragmentV2 files = shown(main, PersonalCloudFragmentV2.class);
        assertNotNull(listed(files, "Apple"));
        // the File tab of the page's tab strip, chosen after another, shows the sort button
        SignedIn.tap(SignedIn.shownText(filesPage.requireView(), AppConfig.getLocalizedString(R.string.tip_title_recent)));
        SignedIn.tap(SignedIn.shownText(filesPage.requireView().findViewById(R.id.tab_file_center), AppConfig.getLocalizedString(R.string.file)));
        idle();
        SignedIn.tap(filesPage.requireView().findViewById(R.id.iv_more));
        Field popup = TabletFileFragment.class.getDeclaredField("popupFileSortBinding");
        popup.setAccessible(true);
        View menu = ((androidx.viewbinding.ViewBinding) popup.get(filesPage)).getRoot();
        SignedIn.tap(menu.findViewById(R.id.view_sort_name));
        // the app's name order starts from Z, as its time order starts from the newest
        assertEquals(3, com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper.getSortState());
        assertEquals(java.util.Arrays.asList("Trip", "Apple"), names(files));
        SignedIn.tap(menu.findViewById(R.id.view_sort_name));
        assertEquals(4, com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper.getSortState());
        assertEquals(java.util.Arrays.asList("Apple", "Trip"), names(files));
        // beside it, the "new" button opens the create sheet
        Thread.sleep(600); // taps closer together than a moment are dropped as double taps
        SignedIn.tap(filesPage.requireView().findViewById(R.id.ivMenuMore));
        View poster = shown(main, CreateDocumentDialog.class).requireView().findViewById(R.id.linear_create_poster);
        assertNotNull("the poster entry shows whole", SignedIn.awaitWithClock(() -> SignedIn.onScreen(poster) ? true : null));
        SignedIn.tap(poster);
        assertNotNull(shown(main, com.melnoro.mindmaster.view.app_view.show_file.aigc.speech.AiOptionsDialog.class));
    }

    /** The create sheet's AI entries "Take photo" and "Doc create audio new", tapped on their labels, lead to the camera's permission prompt and to the recording page. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void createSheetsPhotoAndRecordingEntriesLeadOn() throws Exception {
        MainActivity main = signedInMain("13800002304");
        SignedIn.tap(main.findViewById(R.id.constraint_file_tab));
        TabletFileFragment filesPage = shown(main, TabletFileFragment.class);
        Thread.sleep(600); // taps closer together than a moment are dropped as double taps
        SignedIn.tap(filesPage.requireView().findViewById(R.id.ivMenuMore));
        View sheet = shown(main, CreateDocumentDialog.class).requireView();
        Thread.sleep(600);
        SignedIn.tap(SignedIn.reachedText(sheet, AppConfig.getLocalizedString(R.string.tip_take_photo)));
        com.melnoro.mindmaster.view.app_view.dialog.TipDeterminePermissionFragment ask =
                shown(main, com.melnoro.mindmaster.view.app_view.dialog.TipDeterminePermissionFragment.class);
        assertNotNull("the camera's permission prompt shows", ask);
        assertEquals(main.getString(R.string.tip_permission_apply_for_AI_photo),
                ((TextView) ask.requireView().findViewById(R.id.tv_title_msg)).getText().toString());
        SignedIn.tap(ask.requireView().findViewById(R.id.tv_cancel));
        Thread.sleep(600);
        SignedIn.tap(filesPage.requireView().findViewById(R.id.ivMenuMore));
        View again = SignedIn.awaitWithClock(() -> {
            CreateDocumentDialog open = shown(main, CreateDocumentDialog.class);
            return open.getView() != sheet ? open.requireView() : null;
        });
        Thread.sleep(600);
        SignedIn.tap(SignedIn.reachedText(again, AppConfig.getLocalizedString(R.string.tip_doc_create_audio_new)));
        Intent started = SignedIn.awaitWithClock(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(com.melnoro.mindmaster.view.app_view.ai_analysis.AiAudioActivity.class.getName(), started.getComponent().getClassName());
    }

    private static java.util.List<String> names(PersonalCloudFragmentV2 files) throws Exception {
        Field adapter = PersonalCloudFragmentV2.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object o : ((PersonalCloudAdapterV2) adapter.get(files)).getFileList()) {
            Object data = o instanceof FileItemWrapper ? ((FileItemWrapper) o).getFileData() : o;
            if (data instanceof CloudMapFileVO && ((CloudMapFileVO) data).getFileType() != 1) {
                names.add(((CloudMapFileVO) data).getFileDisplayName());
            }
        }
        return names;
    }

    /**
     * A freshly started tablet's Mine page shows its rows' pages beside it (messages, wallet, about, tasks, settings) and
     * opens the member centre, the bar under its chosen task tab showing; the settings' dark theme recreates the screen back on Settings, its Files page's labels light on dark, its create sheet's AI tip dark on the white card, its poster options dark on their cream card.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void mineShowsTheUserAndItsPagesAndOpensMemberCentre() throws Exception {
        MainActivity main = signedInMain("13800002302");
        main.findViewById(R.id.tv_user_avatar).performClick();
        ViewPager2 pages = main.findViewById(R.id.view_pager_main);
        assertNotNull(SignedIn.awaitWithClock(() -> pages.getCurrentItem() == MainPageConst.MINE_INDEX ? true : null));
        TextView name = main.findViewById(R.id.tv_mine_name);
        assertNotNull(SignedIn.awaitWithClock(() -> name.isShown() && name.getText().length() > 0 ? true : null));
        assertEquals(LoginConst.getInstance().getCurrUser().getNickName(), name.getText().toString());
        // the member card spans its column, a finger's height at least, as on the phone
        View card = main.findViewById(R.id.iv_user_vip);
        assertEquals(main.findViewById(R.id.constraint_user_vip).getWidth(), card.getWidth());
        assertTrue("a finger's height", card.getHeight() >= 48 * card.getResources().getDisplayMetrics().density);
        open(main, R.id.cl_user_vip, MemberCenterActivity.class);

        ViewPager2 beside = main.findViewById(R.id.viewpager_user);
        assertTrue("the pages beside the rows show", beside.isShown());
        int[][] rows = {{R.id.constraint_message_tab, 5}, {R.id.constraintWallet, 11}, {R.id.constraint_about, 7}, {R.id.constraint_task_tab, 4}, {R.id.constraint_setting, 6}};
        for (int[] row : rows) {
            View entry = main.findViewById(row[0]);
            assertTrue(entry.isShown());
            entry.performClick();
            idle();
            assertEquals("the row's page shows", row[1], beside.getCurrentItem());
            if (row[0] == R.id.constraint_task_tab) {
                // the bar under the chosen task tab, against the strip's ground above it
                com.google.android.material.tabs.TabLayout strip = (com.google.android.material.tabs.TabLayout) SignedIn.shown(main.getWindow().getDecorView(), R.id.tab_task);
                assertTrue("the chosen tab's bar shows", SignedIn.chosenTabBarContrast(strip) >= 3);
            }
        }
        UniversalSetFragment set = SignedIn.awaitWithClock(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                UniversalSetFragment u = f.isAdded() ? child(f, UniversalSetFragment.class) : null;
                if (u != null && u.isResumed()) {
                    return u;
                }
            }
            return null;
        });
        assertNotNull("the settings page shows", set);
        View dark = set.requireView().findViewById(R.id.switchDarkMode);
        assertTrue("the dark-mode switch shows", dark.isShown());
        dark.performClick();
        idle();
        assertEquals(1, SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "app_dark_mode", 0));
        MainActivity night = SignedIn.awaitWithClock(() -> mainPage.get() != main ? mainPage.get() : null);
        ViewPager2 again = night.findViewById(R.id.viewpager_user);
        assertNotNull("back on Settings", SignedIn.awaitWithClock(() -> again.isShown() && again.getCurrentItem() == 6 ? true : null));
        int label = ((TextView) night.findViewById(R.id.tvCreateNewMm)).getCurrentTextColor();
        int ground = ((GradientDrawable) night.findViewById(R.id.createNewMmLayout).getBackground()).getColor().getDefaultColor();
        assertTrue("a light label on a dark card", Color.luminance(label) - Color.luminance(ground) > 0.5f);
        // the Files page's create sheet: its AI tip reads on the sheet's white card
        SignedIn.tap(night.findViewById(R.id.constraint_file_tab));
        View sheet = createSheet(night, shown(night, TabletFileFragment.class)).requireView();
        int tip = ((TextView) sheet.findViewById(R.id.tv_ai_intro_content)).getCurrentTextColor();
        int white = ((androidx.cardview.widget.CardView) sheet.findViewById(R.id.card_shape_menu)).getCardBackgroundColor().getDefaultColor();
        assertTrue("the AI tip readable", androidx.core.graphics.ColorUtils.calculateContrast(tip, white) >= 3);
        // its "Create poster from template" opens the poster options, whose texts read on their fixed cream card
        SignedIn.tap(sheet.findViewById(R.id.linear_create_poster));
        AiOptionsDialog poster = shown(night, AiOptionsDialog.class);
        View options = SignedIn.awaitWithClock(() -> {
            SpeechOptionsFragment f = child(poster, SpeechOptionsFragment.class);
            return f != null && f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.recycle_options)).getChildCount() > 0 ? f.getView() : null;
        });
        int cream = ((BitmapDrawable) options.getBackground()).getBitmap().getPixel(0, 0);
        View first = ((RecyclerView) options.findViewById(R.id.recycle_options)).getChildAt(0);
        for (TextView text : new TextView[]{options.findViewById(R.id.tv_title), first.findViewById(R.id.tv_options_name), first.findViewById(R.id.tv_options_desc)}) {
            assertTrue(text.getText() + " readable", androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), cream) >= 3);
        }
    }

    /** A finger taps the entry of the Mine page; the screen it asks for is started. */
    private static Activity open(MainActivity main, int entry, Class<? extends Activity> screen) throws Exception {
        View view = main.findViewById(entry);
        SignedIn.tap(view);
        Intent next = SignedIn.awaitWithClock(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }
}
