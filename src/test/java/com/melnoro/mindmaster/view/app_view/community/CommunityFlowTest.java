package com.melnoro.mindmaster.view.app_view.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melnoro.mindmaster.host.SignedIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.cloudfile.FileListPresenter;
import com.melnoro.mindmaster.view.app_view.community.detail.CommunityDetailViewModel;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetCopyToSelfPresenter;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListNetViewModel;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectFileType;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.login.presenter.EnterAccountLoginPresenter;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.host.SignedIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The community against the API stand-in: a map published from the editor's publish sheet, then listed, opened, commented, liked and used. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFlowTest {
    private static ApiServer server;
    private Application app;
    /** The editor publish opened, until the person leaves it. */
    private ActivityController<ShowMindFileActivity> editor;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** An editor a failed publish left open goes away, or its observers of the app-wide event bus break the next tests. */
    @After
    public void leaveEditor() throws InterruptedException {
        if (editor != null && !editor.get().isDestroyed()) {
            editor.pause().stop().destroy();
            idle();
        }
        editor = null;
    }

    @Before
    public void agreePrivacy() {
        app = RuntimeEnvironment.getApplication();
        SignedIn.agreePrivacy();
    }

    /** The main screen on its Community tab, past the first visit's layout choice and the app's fast-click guard. */
    private static MainActivity communityTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        SignedIn.tap(main.findViewById(R.id.ll_community));
        SignedIn.tap(main.findViewById(R.id.tv_community_type_determine)); // the first visit's layout choice
        Thread.sleep(600); // past the app's fast-click guard
        return main;
    }

    /** Runs work on a worker thread (the app's file work refuses the main thread) and waits. */
    private static <T> T onWorker(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(20, TimeUnit.SECONDS);
    }

    /** Signs in as the login screen does and waits for the account's file store. */
    private void signIn(String email) throws Exception {
        EnterAccountLoginPresenter login = new EnterAccountLoginPresenter();
        login.loginWithAccount(null, email, "pw-of-" + email, "test-channel");
        assertTrue(await(login.loginEvent).isSuccess());
        UserInfoViewModel profile = new UserInfoViewModel(app);
        profile.fetchUserInfo();
        assertTrue(await(profile.userInfoPresenter.userInfoEvent).isSuccess());
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        long ready = System.currentTimeMillis() + 15000;
        while (Injection.getFileData() == null && System.currentTimeMillis() < ready) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The Files tab's root folder, as the app lists it after asking the server. */
    private static List<CloudMapFileVO> myFiles() throws InterruptedException {
        FileListPresenter files = new FileListPresenter(false);
        files.loadCloudFiles(FileDataConverters.buildMineFileVO(""), System.currentTimeMillis());
        return await(files.getFileListLiveData()).getCloudMapFileVOList();
    }

    /** A new map made as the create page makes one from a template, saved and uploaded to My Files. */
    private CloudMapFileVO uploadMap(String title) throws Exception {
        EDDocument document = DocManager.createDocument(app);
        Template template = new Template();
        template.layId = LayoutMode.OLyt_Map.getLayout();
        template.themeId = 88;
        template.darkThemeId = 88;
        document.getDocAider().createPageFromTemplate(template, title, null, 1080, 1920);
        // enough to be published (ten topics, a hundred letters)
        EDMMShape main = document.getDocAider().getActivePage().getMainIdea();
        for (int i = 1; i <= 10; i++) {
            EDMMShape topic = main.addTopic(main, false, false);
            topic.getTextBlock().setPlainText("Step " + i + " of the plan");
            topic.getText().relayout();
        }
        document.getDocAider().layoutPages();
        File source = new File(app.getCacheDir(), "source.emmx");
        CloudMapFileVO draft = CloudMapFileVO.builder().withFileDisplayName(title)
                .withFileLocalPath(source.getPath()).withFileCloudPath("draft/" + title + ".emmx").build();
        assertTrue(onWorker(() -> document.saveDocument(draft, true)));
        DocManager.closeDocument(DocManager.getInstance().getActiveDocIndex());
        CloudMapFileVO map = onWorker(() -> CreateDoc.getInstance().createMapFile(0, title, source.getPath(), 0));
        SignedIn.upload(map);
        for (CloudMapFileVO listed : myFiles()) {
            if (title.equals(listed.getFileDisplayName())) {
                return listed;
            }
        }
        throw new AssertionError("the uploaded map is not in My Files");
    }

    /**
     * Publishes a map of My Files as a person does: the map opened in the editor, "publish" in
     * its page menu, then the publish sheet (which the editor shows once the map is saved) filled
     * in and sent; the sheet closes when the work is made.
     */
    private void publish(CloudMapFileVO map) throws Exception {
        publish(map, null);
    }

    /** As above, for a price (null is free to use). */
    private void publish(CloudMapFileVO map, String price) throws Exception {
        map.setOpenType(CloudMapFileVO.OpenType_Cloud);
        ActivityController<ShowMindFileActivity> opened = this.editor = Robolectric.buildActivity(ShowMindFileActivity.class,
                ShowContainerActivity.createIntent(app, 0, -1, map, false, null, "", "", false)).setup();
        ShowMindFileActivity editor = opened.get();
        long end = System.currentTimeMillis() + 60000;
        Fragment canvas = null;
        while ((canvas == null || !canvas.isResumed()) && System.currentTimeMillis() < end) {
            idle();
            canvas = editor.getSupportFragmentManager().findFragmentByTag("MindMapFragment");
        }
        canvas.requireView().findViewById(R.id.iv_page_menu).performClick();
        idle();
        editor.findViewById(R.id.ll_publish).performClick();
        PublishWorkDialog dialog = null;
        while (dialog == null && System.currentTimeMillis() < end) {
            idle();
            dialog = (PublishWorkDialog) editor.getSupportFragmentManager().findFragmentByTag("publishWorkDialog");
        }
        assertNotNull("the publish sheet shows", dialog);
        View sheet = dialog.getDialog().getWindow().getDecorView();
        // the map's name stands as the work's title
        awaitText(sheet, R.id.et_publish_title, map.getFileDisplayName());
        awaitVisibility(sheet.findViewById(R.id.frame_loading), View.GONE);
        // the content page hides the loading overlay as it is made, while the pages may still be exported (config.json
        // last): a publish sent before then goes without them, is refused, and the sheet stays open
        File exported = new File(com.melnoro.eddata2.util.MapFileUtil.getCacheFilePath(DocManager.getActiveDocument().getMapFile()), "config.json");
        SignedIn.awaitWithClock(() -> exported.exists() ? true : null);
        ((EditText) sheet.findViewById(R.id.et_publish_tag)).setText("plan");
        if (price != null) {
            sheet.findViewById(R.id.constraint_pay_use).performClick();
            ((EditText) sheet.findViewById(R.id.et_price)).setText(price);
        }
        sheet.findViewById(R.id.tv_publish).performClick();
        PublishWorkDialog sent = dialog;
        SignedIn.awaitWithClock(() -> sent.isAdded() ? null : true);
        assertFalse("the sheet closes on the published work", dialog.isAdded());
        // the person leaves the editor
        opened.pause().stop().destroy();
        idle();
    }

    /** Waits until the view has the visibility. */
    private static void awaitVisibility(View view, int visibility) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (view.getVisibility() != visibility && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(visibility, view.getVisibility());
    }

    @Test
    public void publishDialogTakesAMapOfMyFiles() throws Exception {
        signIn("hana@example.com");
        CloudMapFileVO map = uploadMap("Notes");
        // a long press on the map in the Files tab, then "publish" in its menu, opens the publish dialog on it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.ll_cloud_file).performClick();
        idle();
        MultiSelectPopupViewModel select = new ViewModelProvider(main).get(MultiSelectPopupViewModel.class);
        select.setFileType(MultiSelectFileType.PERSONAL_CLOUD);
        select.setSelectMode(true);
        select.addSelectedFile(new FileItemWrapper<>(map, MultiSelectFileType.PERSONAL_CLOUD));
        select.setFileOperation(5, MultiSelectFileType.PERSONAL_CLOUD);
        idle();
        PublishWorkDialog dialog = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCloudFragmentV2) {
                dialog = (PublishWorkDialog) f.getChildFragmentManager().findFragmentByTag("publishWorkDialog");
            }
        }
        View sheet = dialog.getDialog().getWindow().getDecorView();
        // the map's pages are exported for the work, and its name stands as the title
        awaitText(sheet, R.id.et_publish_title, "Notes");
        View loading = sheet.findViewById(R.id.frame_loading);
        awaitVisibility(loading, View.GONE);

        ((EditText) sheet.findViewById(R.id.et_publish_tag)).setText("notes");
        sheet.findViewById(R.id.tv_publish).performClick();
        // the map is saved and published: the sheet closes and the community lists the work
        long end = System.currentTimeMillis() + 60000;
        while (dialog.isAdded() && System.currentTimeMillis() < end) {
            idle();
        }
        assertFalse("the sheet closes on the published work", dialog.isAdded());
        assertEquals("Notes", latestWorks().get(0).getTitle());
    }

    /** The Community tab's publish button opens the publish dialog on its file picker, whose row shows the map's name and date. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void publishPickerRowShowsTheMapsNameAndDate() throws Exception {
        signIn("ida@example.com");
        uploadMap("Atlas");
        MainActivity main = communityTab();
        SignedIn.tap(main.findViewById(R.id.iv_community_publish));
        View name = SignedIn.awaitWithClock(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            View row = shown == null ? null : SignedIn.shownText(shown.getWindow().getDecorView(), "Atlas");
            return row != null && SignedIn.onScreen(row) ? row : null;
        });
        assertNotNull("the row shows the map's name", name);
        View date = ((View) name.getParent()).findViewById(R.id.tv_cloud_file_date_and_size);
        assertTrue("and its date", SignedIn.onScreen(date) && ((TextView) date).length() > 0);
        // the person closes the picker (the app lets one publish dialog show at a time)
        Dialog picker = ShadowDialog.getLatestDialog();
        SignedIn.tap(SignedIn.shown(picker.getWindow().getDecorView(), R.id.iv_publish_back));
        assertNotNull("it closes", SignedIn.awaitWithClock(() -> picker.isShowing() ? null : true));
    }

    /** The community's newest works, as the Community tab's "latest" list asks for them. */
    private List<EDPublish> latestWorks() throws InterruptedException {
        TemplateListNetViewModel list = new TemplateListNetViewModel(app);
        list.loadNormalWorks(0, 20, "TIME", "DESC", "", null, AppConfig.getInstance().getLanguageCode(), 0, 0);
        return await(list.getNormalWorkPresenter.mostTimeWorksEvent);
    }

    /** A tap on a work of the list: its detail screen opens on it, and the screen's own requests are answered. */
    private MapInfoActivity openDetail(EDPublish work) throws InterruptedException {
        Intent intent = new Intent(app, MapInfoActivity.class).putExtra("edPublish", work);
        MapInfoActivity detail = Robolectric.buildActivity(MapInfoActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits until the window shows the text view (the sheet turns to its content page), with the text. */
    private static void awaitText(View window, int id, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (window.findViewById(id) == null && System.currentTimeMillis() < end) {
            // the device's frames run: the pager lays out the page it turned to
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        awaitText((TextView) window.findViewById(id), text);
    }

    /** Waits until the text view shows text. */
    private static void awaitText(TextView view, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!text.equals(view.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void likeOnTheDetailScreenIsCounted() throws Exception {
        signIn("erin@example.com");
        publish(uploadMap("Garden"));
        MapInfoActivity detail = openDetail(latestWorks().get(0));
        assertFalse(detail.isFinishing());

        TextView likes = detail.findViewById(R.id.tv_community_like);
        assertEquals("0", likes.getText().toString());
        SignedIn.tap(detail.findViewById(R.id.ll_community_like));
        awaitText(likes, "1");
        // the server keeps it: the list shows the like
        assertEquals(1, latestWorks().get(0).getLike());
    }

    @Test
    public void outlineTabShowsTheWorkAndItsTopics() throws Exception {
        signIn("olga@example.com");
        publish(uploadMap("Harbour"));
        MapInfoActivity detail = openDetail(latestWorks().get(0));
        // the mode switch turns to the outline: title, topics and the comment bar show
        SignedIn.tap(detail.findViewById(R.id.switch_mind_mode));
        idle();
        View outline = await(() -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.melnoro.mindmaster.view.app_view.community.detail.CommunityDetailOutlineFragment && f.isResumed()) {
                    return f.requireView();
                }
            }
            return null;
        });
        TextView title = outline.findViewById(R.id.tv_template_title);
        awaitText(title, "Harbour");
        assertTrue(SignedIn.onScreen(title));
        RecyclerView topics = outline.findViewById(R.id.recycleview_outline);
        assertNotNull("topics listed", await(() -> topics.getChildCount() > 0 && SignedIn.onScreen(topics.getChildAt(0)) ? true : null));
        assertTrue(SignedIn.onScreen(outline.findViewById(R.id.tv_say_something_lucky)));
        // the main idea's fold icon hides its ten topics, and tapped again brings them back
        // (rows unanimated: the host's idle draws frames without moving the clock)
        topics.setItemAnimator(null);
        SignedIn.tap(topics.getChildAt(0).findViewById(R.id.iv_node_expand));
        assertEquals(1, topics.getChildCount());
        SignedIn.tap(topics.getChildAt(0).findViewById(R.id.iv_node_expand));
        assertEquals(11, topics.getChildCount());
    }

    /** The global flavour's work list, its works replaced while shown, shows the new works in place of the old. */
    @Test
    public void globalWorkListReplacedShowsTheNewWorks() throws Exception {
        android.app.Activity page = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(page));
        com.melnoro.mindmaster.view.app_view.community.template_list.GlobalTemplateItemAdapter adapter =
                new com.melnoro.mindmaster.view.app_view.community.template_list.GlobalTemplateItemAdapter(list, works("Alpha", "Beta", "Gamma"), 2, null);
        list.setAdapter(adapter);
        page.setContentView(list);
        idle();
        adapter.setDataList(works("Delta", "Epsilon"));
        idle();
        assertEquals(3, list.getChildCount());
        assertEquals("Delta", ((TextView) list.getChildAt(0).findViewById(R.id.tv_template_item_title)).getText().toString());
    }

    /** The work list (both flavours'), a work above the last shielded away, collects the last row's own work from its button. */
    @Test
    public void workListCollectsTheLastWorkAfterAShield() throws Exception {
        signIn("kay@example.com");
        android.app.Activity page = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        OnTemplateItemClickListener none = new OnTemplateItemClickListener() {
            public void onLoginRequired() { }
            public void onItemClick(View view, int position) { }
            public void onLikeClick(int position) { }
            public void onCollectClick(int position) { }
        };
        for (boolean global : new boolean[] {true, false}) {
            RecyclerView list = new RecyclerView(page);
            list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(page));
            list.setItemAnimator(null);
            List<EDPublish> shown = works("Alpha", "Beta");
            com.melnoro.mindmaster.view.app_view.community.template_list.TemplateInterface adapter = global
                    ? new com.melnoro.mindmaster.view.app_view.community.template_list.GlobalTemplateItemAdapter(list, shown, 2, none)
                    : new com.melnoro.mindmaster.view.app_view.community.template_list.TemplateItemAdapter(list, shown, 2, none);
            list.setAdapter(adapter.getAdapter());
            page.setContentView(list);
            idle();
            EDPublish shield = works("Alpha").get(0);
            shield.setIsShield(true);
            adapter.updateItem(shield, 0);
            idle();
            View last = list.getChildAt(0);
            assertEquals("Beta", ((TextView) last.findViewById(R.id.tv_template_item_title)).getText().toString());
            last.findViewById(global ? R.id.linear_collect : R.id.iv_template_item_collect_num).performClick();
            assertTrue(shown.get(1).isCollected());
            Thread.sleep(1100); // the buttons take one tap a second
        }
    }

    private static List<EDPublish> works(String... titles) {
        List<EDPublish> works = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            EDPublish work = new EDPublish();
            work.setId(i + 1);
            work.setTitle(titles[i]);
            works.add(work);
        }
        return works;
    }

    @Test
    public void commentFromTheDetailScreenIsKept() throws Exception {
        signIn("ivy@example.com");
        publish(uploadMap("Garden"));
        MapInfoActivity detail = openDetail(latestWorks().get(0));

        SignedIn.tap(detail.findViewById(R.id.tv_to_reply));
        idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        assertNotNull("the comment editor shows", editor);
        // the field, hinted, and the send button show
        EditText field = editor.findViewById(R.id.et_to_reply);
        assertEquals(detail.getString(R.string.btn_to_reply), String.valueOf(field.getHint()));
        SignedIn.tap(field);
        field.setText("Nice plan");
        SignedIn.tap(editor.findViewById(R.id.tv_send_reply));
        awaitText(detail.findViewById(R.id.tv_community_comment), "1");
        // the server keeps it: the work opened again counts the comment and lists it on its page
        MapInfoActivity again = openDetail(latestWorks().get(0));
        awaitText(again.findViewById(R.id.tv_community_comment), "1");
        RecyclerView list = again.findViewById(R.id.recycler_comment);
        View row = await(() -> list.getLayoutManager().findViewByPosition(0));
        assertNotNull("the comment is listed", row);
        // the like beside the row's name, tapped as a finger does, counts on the row
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
        idle();
        SignedIn.tap(row.findViewById(R.id.view_like));
        assertNotNull("the like counts", await(() -> "1".contentEquals(((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_comment_like)).getText()) ? true : null));
        // a long press on one's own comment, then "delete": the server drops it
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        awaitText(again.findViewById(R.id.tv_community_comment), "0");
        awaitText(openDetail(latestWorks().get(0)).findViewById(R.id.tv_community_comment), "0");
    }

    @Test
    public void usingAWorkAsTemplatePutsACopyInMyFiles() throws Exception {
        signIn("finn@example.com");
        publish(uploadMap("Trip"));
        shadowOf(app).grantPermissions(EDPermissionChecker.getStoragePermissions());
        MapInfoActivity detail = openDetail(latestWorks().get(0));

        SignedIn.tap(detail.findViewById(R.id.tv_template_copy));
        CommunityDetailViewModel model = new ViewModelProvider(detail).get(CommunityDetailViewModel.class);
        GetCopyToSelfPresenter.CopyToSelfEvent used = await(model.getCopyToSelfPresenter.useEvent);
        assertTrue(used.getErrorMsg(), used.isSuccess());
        // the copy is downloaded and opened in the editor
        Intent opened = null;
        long end = System.currentTimeMillis() + 15000;
        while (opened == null && System.currentTimeMillis() < end) {
            idle();
            opened = shadowOf(detail).getNextStartedActivity();
        }
        assertNotNull("the editor opens on the copy", opened);

        List<String> names = new ArrayList<>();
        for (CloudMapFileVO file : myFiles()) {
            names.add(file.getFileDisplayName());
        }
        java.util.Collections.sort(names); // the presenter's listing comes in no set order
        assertEquals(Arrays.asList("Trip", "Trip(1)"), names);
    }

    @Test
    public void paidWorkIsNotCopiedWithoutBuying() throws Exception {
        signIn("jack@example.com");
        publish(uploadMap("Course"), "5");
        // another user, who has bought nothing, opens it and taps "use"
        signIn("kate@example.com");
        shadowOf(app).grantPermissions(EDPermissionChecker.getStoragePermissions());
        EDPublish work = latestWorks().get(0);
        assertEquals("Course", work.getTitle());
        assertTrue(Float.parseFloat(work.getPrice()) > 0);
        MapInfoActivity detail = openDetail(work);
        detail.findViewById(R.id.tv_template_copy).performClick();
        idle();

        // the screen offers membership or payment instead, and nothing lands in My Files
        FragmentManager dialogs = detail.getSupportFragmentManager();
        assertTrue(dialogs.findFragmentByTag("tipDetermineFragment") != null
                || dialogs.findFragmentByTag("TemplateCreditDialog") != null);
        CommunityDetailViewModel model = new ViewModelProvider(detail).get(CommunityDetailViewModel.class);
        assertNull(model.getCopyToSelfPresenter.useEvent.getValue());
        assertTrue(myFiles().isEmpty());
    }

    /** With enough template credits (a test's own grant), a paid work is bought with them and its copy lands in My Files. */
    @Test
    public void creditsBuyAPaidWorkToCopy() throws Exception {
        signIn("lena@example.com");
        publish(uploadMap("Recipes"), "5");
        signIn("mike@example.com");
        server.creditsForTest(LoginConst.getInstance().getUserId(), 8);
        shadowOf(app).grantPermissions(EDPermissionChecker.getStoragePermissions());
        MapInfoActivity detail = openDetail(latestWorks().get(0));
        detail.findViewById(R.id.tv_template_copy).performClick();
        idle();
        FragmentManager dialogs = detail.getSupportFragmentManager();
        // the first time, membership is offered first; buying directly goes on to the payment sheet
        if (dialogs.findFragmentByTag("tipDetermineFragment") != null) {
            ((androidx.fragment.app.DialogFragment) dialogs.findFragmentByTag("tipDetermineFragment")).getDialog().findViewById(R.id.tv_cancel).performClick();
            idle();
        }
        androidx.fragment.app.DialogFragment pay = await(() -> (androidx.fragment.app.DialogFragment) dialogs.findFragmentByTag("TemplateCreditDialog"));
        TextView left = pay.getDialog().findViewById(R.id.tv_over_credit);
        assertNotNull("the credits shown", await(() -> left.getText().toString().contains("8.00") ? left : null));
        SignedIn.tap(pay.getDialog().findViewById(R.id.constraint_pay_for_credit));
        SignedIn.tap(pay.getDialog().findViewById(R.id.tv_buy));
        // bought: the contact sheet, whose "I know" goes on to use the work
        androidx.fragment.app.DialogFragment bought = await(() -> (androidx.fragment.app.DialogFragment) dialogs.findFragmentByTag("ContactCustomerDialog"));
        assertNotNull("bought", bought);
        bought.getDialog().findViewById(R.id.tv_iknow).performClick();
        CommunityDetailViewModel model = new ViewModelProvider(detail).get(CommunityDetailViewModel.class);
        assertTrue(await(model.getCopyToSelfPresenter.useEvent).isSuccess());
        List<String> names = new ArrayList<>();
        for (CloudMapFileVO file : myFiles()) {
            names.add(file.getFileDisplayName());
        }
        assertEquals(Arrays.asList("Recipes"), names);
        idle(); // the sheets' last frames, before the next test
    }

    /** Whether the view or one under it shows text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishedMapIsListedInTheCommunityTab() throws Exception {
        signIn("dora@example.com");
        publish(uploadMap("Roadmap"));
        signIn("emil@example.com");

        // the Community tab of the main screen, as a tap on it opens it, lists the work
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.ll_community).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (!listShows(main.getSupportFragmentManager(), "Roadmap") && System.currentTimeMillis() < end) {
            idle();
        }
        assertTrue("the Community tab's list shows the work", listShows(main.getSupportFragmentManager(), "Roadmap"));
        // its tabs read their whole labels
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tab_community);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            TextView label = (custom != null ? custom : tabs.getTabAt(i).view).findViewById(android.R.id.text1);
            assertTrue(label.getText() + " fits", label.getPaint().measureText(label.getText().toString()) <= label.getWidth());
        }
        // the Files tab's create sheet offers the works as templates, below its other entries (a
        // swipe up brings them into view); a card, named by its work, opens the work
        main.findViewById(R.id.ll_cloud_file).performClick();
        idle();
        Thread.sleep(600); // past the app's fast-click guard
        SignedIn.tap(main.findViewById(R.id.ivMenuMore));
        Thread.sleep(600);
        View card = SignedIn.awaitWithClock(() -> {
            Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("createDocumentDialog");
            RecyclerView templates = sheet == null || sheet.getView() == null ? null : sheet.requireView().findViewById(R.id.recycler_template);
            View first = templates == null || templates.getChildCount() == 0 ? null : templates.getChildAt(0);
            if (first != null && !SignedIn.onScreen(first)) {
                first.requestRectangleOnScreen(new android.graphics.Rect(0, 0, first.getWidth(), first.getHeight()), true);
            }
            return first != null && SignedIn.onScreen(first) && ((TextView) first.findViewById(R.id.tv_template_item_title)).length() > 0 ? first : null;
        });
        SignedIn.tap(card);
        Intent opened = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(MapInfoActivity.class.getName(), opened.getComponent().getClassName());
        // the work's detail draws its map page (downloaded at publish's config.json) where its pager
        // shows, within the pager's width
        View pages = Robolectric.buildActivity(MapInfoActivity.class, opened).setup().get().findViewById(R.id.viewpager_use_template);
        assertNotNull("the map page drawn", SignedIn.awaitWithClock(() -> inked(pages, 0) > 2000 ? pages : null));
        assertEquals("the map page cut at the pager's right edge", 0, inked(pages, pages.getWidth() - 1));
    }

    /** How many pixels of the view from column fromX, drawn as the screen draws it, are neither white nor blank. */
    private static int inked(View view, int fromX) {
        if (view.getWidth() == 0 || view.getHeight() == 0 || !view.isShown()) {
            return 0;
        }
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shown));
        int n = 0;
        for (int x = fromX; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                n += shown.getPixel(x, y) != 0 && shown.getPixel(x, y) != 0xFFFFFFFF ? 1 : 0;
            }
        }
        return n;
    }

    /** A report sent while the network is down is not taken as sent: the person's text stays in its box. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void reportThatCannotBeSentKeepsItsText() throws Exception {
        // as a work's share sheet opens it
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, new Intent(app, ReportActivity.class).putExtra("workId", 1)).setup().get();
        SignedIn.tap(report.findViewById(R.id.ll_shield_other));
        EditText text = report.findViewById(R.id.et_report_content);
        text.setText("Copied from my book");
        int closed;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort(); // nothing answers there once it is closed
        }
        System.setProperty("mindmaster.api.base", "http://127.0.0.1:" + closed);
        com.melnoro.ednet.api.NetConst.onEnvChanged();
        try {
            Thread.sleep(600); // past the app's fast-click guard
            SignedIn.tap(report.findViewById(R.id.tv_report_commit));
            awaitVisibility(report.findViewById(R.id.framelayout_loading), View.GONE);
        } finally {
            System.setProperty("mindmaster.api.base", server.getBaseUrl());
            com.melnoro.ednet.api.NetConst.onEnvChanged();
        }
        assertEquals("Copied from my book", text.getText().toString());
    }

    /** The Community tab's search page shows a published work's tag as a hot search; its tap lists the work. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void hotSearchChipIsATagThatFindsItsWork() throws Exception {
        signIn("gus@example.com");
        publish(uploadMap("Lighthouse")); // tagged "plan"
        signIn("hal@example.com");
        MainActivity main = communityTab();
        SignedIn.tap(main.findViewById(R.id.iv_community_search));
        SearchCommunityActivity search = Robolectric.buildActivity(SearchCommunityActivity.class,
                await(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        RecyclerView hot = search.findViewById(R.id.recycler_search_hot);
        View chip = SignedIn.awaitWithClock(() -> {
            View shown = SignedIn.shownText(hot, "plan");
            return shown != null && SignedIn.onScreen(shown) ? shown : null;
        });
        assertNotNull("a hot search reads the tag, not " + (hot.getChildCount() > 0
                ? ((TextView) hot.getChildAt(0).findViewById(R.id.tv_tag_lv2)).getText() : "nothing"), chip);
        Thread.sleep(600); // past the app's fast-click guard
        SignedIn.tap(chip);
        Intent results = await(() -> shadowOf(search).getNextStartedActivity());
        assertEquals("plan", results.getStringExtra("searchText"));
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        assertNotNull("the work is listed", SignedIn.awaitWithClock(() -> listShows(found.getSupportFragmentManager(), "Lighthouse") ? true : null));
    }

    /** Signed in after the app started: the Community tab's pages are made again, and its "last release" list, pulled down, shows the work once. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void lastReleasePulledDownListsTheWorkOnce() throws Exception {
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        started.pause().stop(); // the person signs in and publishes on other pages
        signIn("fay@example.com");
        publish(uploadMap("Orchard"));
        MainActivity main = started.restart().resume().get();
        idle();
        SignedIn.tap(main.findViewById(R.id.ll_community));
        SignedIn.tap(main.findViewById(R.id.tv_community_type_determine)); // the first visit's layout choice
        // the tab turns the pager to its page, a finger pulls the list down, its spinner turns and the list reloads:
        // the pager's scroll and the spinner's animation run as the device draws its frames
        View window = main.getWindow().getDecorView();
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        try {
            SignedIn.tap(SignedIn.shownText(window, main.getString(R.string.tip_community_lastrelease)));
            frames(window, 1000);
            android.graphics.Rect list = new android.graphics.Rect();
            onScreenList(window).getGlobalVisibleRect(list);
            long t = android.os.SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) {
                int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, action, list.centerX(), list.top + 20 + 30 * i, 0));
            }
            assertNotNull("the list shows the work", SignedIn.awaitWithClock(() -> {
                frames(window, 50);
                return cardsOnScreen(window, "Orchard") > 0 ? true : null;
            }));
        } finally {
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        }
        idle(); // every answer of the reload
        assertEquals(1, cardsOnScreen(window, "Orchard"));
    }

    /** A guest's "last release" list, pulled down, shows a work published since the list was first shown. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void guestsPullDownListsAWorkPublishedSince() throws Exception {
        signIn("gil@example.com");
        publish(uploadMap("Orchard"));
        LoginConst.getInstance().logout(app);
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = started.get();
        idle();
        SignedIn.tap(main.findViewById(R.id.ll_community));
        SignedIn.tap(main.findViewById(R.id.tv_community_type_determine)); // the first visit's layout choice
        View window = main.getWindow().getDecorView();
        // the tab turns the pager to its page as the device draws its frames
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        try {
            SignedIn.tap(SignedIn.shownText(window, main.getString(R.string.tip_community_lastrelease)));
            assertNotNull("the guest's list shows the work", SignedIn.awaitWithClock(() -> {
                frames(window, 50);
                return cardsOnScreen(window, "Orchard") > 0 ? true : null;
            }));
        } finally {
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        }
        started.pause().stop(); // the author publishes another work on other pages
        signIn("gil@example.com");
        publish(uploadMap("Meadow"));
        LoginConst.getInstance().logout(app);
        started.restart().resume();
        idle();
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        try {
            android.graphics.Rect list = new android.graphics.Rect();
            onScreenList(window).getGlobalVisibleRect(list);
            long t = android.os.SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) {
                int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, action, list.centerX(), list.top + 20 + 30 * i, 0));
            }
            assertNotNull("the pulled list shows the new work", SignedIn.awaitWithClock(() -> {
                frames(window, 50);
                return cardsOnScreen(window, "Meadow") > 0 ? true : null;
            }));
        } finally {
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** The device's clock runs that long while the window's frames are drawn, each at its time. */
    private static void frames(View window, int millis) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < millis / 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", android.os.SystemClock.uptimeMillis());
            window.draw(canvas);
        }
    }

    /** The work list on screen (the pager keeps its other pages beside it). */
    private static View onScreenList(View view) {
        android.graphics.Rect seen = new android.graphics.Rect();
        if (view.getId() == R.id.swipe_refresh_template && view.getGlobalVisibleRect(seen) && seen.left >= 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = onScreenList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** How many texts on screen under the view read text. */
    private static int cardsOnScreen(View view, String text) {
        int n = view instanceof TextView && SignedIn.onScreen(view) && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += cardsOnScreen(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    /** Whether one of the community's work lists (under fragments) shows text. */
    private static boolean listShows(FragmentManager fragments, String text) {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof TemplateListFragment && f.getView() != null && shows(f.getView(), text)) {
                return true;
            }
            if (f.isAdded() && listShows(f.getChildFragmentManager(), text)) {
                return true;
            }
        }
        return false;
    }
}

