package com.melnoro.mindmaster.view.app_view.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.edbean.host.ShadowEDDocumentKiwi;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.cloudfile.FileListPresenter;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.host.ShadowOpenSSlUtil;
import com.melnoro.mindmaster.view.app_view.community.detail.CommunityDetailViewModel;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetCopyToSelfPresenter;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListFragment;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListNetViewModel;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishViewModel;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.login.presenter.EnterAccountLoginPresenter;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.util.SharedPreferenceUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The community against the API stand-in: a map published through the app's publish chain, then listed, opened, commented, liked and used. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEDDocumentKiwi.class, ShadowOpenSSlUtil.class},
        instrumentedPackages = {"com.melnoro.edbean.edobject.EDDocumentKiwi", "com.melnoro.util.OpenSSlUtil"})
public class CommunityFlowTest {
    private static ApiServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void agreePrivacy() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.putDefaultPreference(app, "has_show_privacy", 1);
        SharedPreferenceUtil.putDefaultPreference(app, "privicy_protoclo_version_key", 1);
        AppConfig.initAfterPrivacy();
    }

    static <T> T await(LiveData<T> data) throws InterruptedException {
        AtomicReference<T> got = new AtomicReference<>();
        data.observeForever(got::set);
        long end = System.currentTimeMillis() + 20000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", got.get());
        return got.get();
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
        File source = new File(app.getCacheDir(), "source.emmx");
        CloudMapFileVO draft = CloudMapFileVO.builder().withFileDisplayName(title)
                .withFileLocalPath(source.getPath()).withFileCloudPath("draft/" + title + ".emmx").build();
        assertTrue(onWorker(() -> document.saveDocument(draft, true)));
        DocManager.closeDocument(DocManager.getInstance().getActiveDocIndex());
        CloudMapFileVO map = onWorker(() -> CreateDoc.getInstance().createMapFile(0, title, source.getPath(), 0));
        AtomicReference<String> outcome = new AtomicReference<>();
        CloudTaskManager.getInstance().startUploadTask(map, 0, new DefaultOssTaskObserver() {
            @Override
            public void onTaskComplete(CloudTaskManager.OssTask task) {
                outcome.set("complete");
            }

            @Override
            public void onTaskError(CloudTaskManager.OssTask task, int errorCode, String errorMessage) {
                outcome.set("error " + errorCode + " " + errorMessage);
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("complete", outcome.get());
        for (CloudMapFileVO listed : myFiles()) {
            if (title.equals(listed.getFileDisplayName())) {
                return listed;
            }
        }
        throw new AssertionError("the uploaded map is not in My Files");
    }

    /**
     * Publishes a map of My Files as the publish dialog does: its view model exports the pages,
     * gets an upload grant, uploads them, and the work is created (what the content page's save
     * and upload-finish observers call). Returns the new work's id.
     */
    private int publish(CloudMapFileVO map, String title) throws Exception {
        return publish(map, title, 0f);
    }

    /** As above, for a price (0 is free to use). */
    private int publish(CloudMapFileVO map, String title, float price) throws Exception {
        PublishViewModel publish = new PublishViewModel(app);
        publish.setType(PublishConst.PUBLISH_TYPE_FILE);
        publish.startPublishFromFile(map);
        // the dialog's loading cover stays until the pages are exported
        List<Boolean> loading = new ArrayList<>();
        publish.getShowLoading().observeForever(loading::add);
        long end = System.currentTimeMillis() + 20000;
        while (!loading.contains(Boolean.FALSE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        publish.requestPublishPath(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
        PublishViewModel.UploadFinishEvent uploaded = await(publish.getUploadFinishLiveData());
        publish.publishWork(LoginConst.getInstance().getUserId(), title, LoginConst.getInstance().getNickname(),
                uploaded.key, "A plan to share", price, uploaded.obj, true, Collections.singletonList("plan"),
                AppConfig.getInstance().getLanguageCode(), uploaded.page_num, false, false);
        EDPublishEvent.EDNetPublishEvent done = await(publish.getPublishCallback().getNetPublishEvent());
        assertTrue(done.getErrorMsg(), done.isSuccess());
        return done.getWorkId();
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
        // the Files tab's "publish" on a map opens its publish dialog on it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PublishWorkDialog dialog = PublishWorkDialog.newInstance(PublishConst.PUBLISH_TYPE_FILE, "新建");
        dialog.setPublishMindFile(map);
        dialog.show(main.getSupportFragmentManager(), "publishWorkDialog");
        idle();
        View sheet = dialog.getDialog().getWindow().getDecorView();
        // the map's pages are exported for the work, and its name stands as the title
        awaitText(sheet.findViewById(R.id.et_publish_title), "Notes");
        View loading = sheet.findViewById(R.id.frame_loading);
        awaitVisibility(loading, View.GONE);

        ((EditText) sheet.findViewById(R.id.et_publish_tag)).setText("notes");
        sheet.findViewById(R.id.tv_publish).performClick();
        // the map is taken: the dialog goes on to save it for publishing instead of asking for a file
        awaitVisibility(loading, View.VISIBLE);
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
        publish(uploadMap("Garden"), "Garden");
        MapInfoActivity detail = openDetail(latestWorks().get(0));
        assertFalse(detail.isFinishing());

        TextView likes = detail.findViewById(R.id.tv_community_like);
        assertEquals("0", likes.getText().toString());
        detail.findViewById(R.id.ll_community_like).performClick();
        awaitText(likes, "1");
        // the server keeps it: the list shows the like
        assertEquals(1, latestWorks().get(0).getLike());
    }

    @Test
    public void commentFromTheDetailScreenIsKept() throws Exception {
        signIn("ivy@example.com");
        publish(uploadMap("Garden"), "Garden");
        MapInfoActivity detail = openDetail(latestWorks().get(0));

        detail.findViewById(R.id.tv_to_reply).performClick();
        idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        assertNotNull("the comment editor shows", editor);
        ((EditText) editor.findViewById(R.id.et_to_reply)).setText("Nice plan");
        editor.findViewById(R.id.tv_send_reply).performClick();
        awaitText(detail.findViewById(R.id.tv_community_comment), "1");
        // the server keeps it: the work opened again counts the comment
        awaitText(openDetail(latestWorks().get(0)).findViewById(R.id.tv_community_comment), "1");
    }

    @Test
    public void usingAWorkAsTemplatePutsACopyInMyFiles() throws Exception {
        signIn("finn@example.com");
        publish(uploadMap("Trip"), "Trip");
        shadowOf(app).grantPermissions(EDPermissionChecker.getStoragePermissions());
        MapInfoActivity detail = openDetail(latestWorks().get(0));

        detail.findViewById(R.id.tv_template_copy).performClick();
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
        assertEquals(Arrays.asList("Trip", "Trip(1)"), names);
    }

    @Test
    public void paidWorkIsNotCopiedWithoutBuying() throws Exception {
        signIn("jack@example.com");
        publish(uploadMap("Course"), "Course", 5f);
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
    public void publishedMapIsListedInTheCommunityTab() throws Exception {
        signIn("dora@example.com");
        int workId = publish(uploadMap("Roadmap"), "Roadmap");
        List<EDPublish> works = latestWorks();
        assertEquals(workId, works.get(0).getId());

        // the Community tab of the main screen, as a tap on it opens it, lists the work
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.ll_community).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (!listShows(main.getSupportFragmentManager(), "Roadmap") && System.currentTimeMillis() < end) {
            idle();
        }
        assertTrue("the Community tab's list shows the work", listShows(main.getSupportFragmentManager(), "Roadmap"));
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

