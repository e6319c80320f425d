package com.melnoro.mindmaster.biz.cloudfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.melnoro.mindmaster.host.SignedIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.melnoro.apiserver.ApiServer;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.login.presenter.EnterAccountLoginPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.host.SignedIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The Files tab's cloud jobs through the app's presenters, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudFileFlowTest {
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

    @Before
    public void agreePrivacy() {
        SignedIn.agreePrivacy();
    }

    /** The Files tab's root folder, as the app lists it after asking the server. */
    private static List<CloudMapFileVO> listRoot() throws InterruptedException {
        FileListPresenter files = new FileListPresenter(false);
        files.loadCloudFiles(FileDataConverters.buildMineFileVO(""), System.currentTimeMillis());
        return await(files.getFileListLiveData()).getCloudMapFileVOList();
    }

    /** Signs in as the login screen does, makes a map on the create page and uploads it. */
    private static CloudMapFileVO signInAndUploadMap(String email) throws Exception {
        EnterAccountLoginPresenter login = new EnterAccountLoginPresenter();
        login.loginWithAccount(null, email, "pw-of-" + email, "test-channel");
        assertTrue(await(login.loginEvent).isSuccess());
        // what the login screen does next: fetch the profile, then leave for the main screen
        UserInfoViewModel profile = new UserInfoViewModel(RuntimeEnvironment.getApplication());
        profile.fetchUserInfo();
        assertTrue(await(profile.userInfoPresenter.userInfoEvent).isSuccess());
        LoginConst.getInstance().applyLoginState(RuntimeEnvironment.getApplication(), 1, 0);
        long ready = System.currentTimeMillis() + 15000;
        while (Injection.getFileData() == null && System.currentTimeMillis() < ready) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // a map package (the .emmx is a zip) to upload
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.emmx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(source))) {
            zip.putNextEntry(new ZipEntry("page/page.xml"));
            zip.write("<Page/>".getBytes("UTF-8"));
            zip.closeEntry();
        }
        // the create page makes the map on a pool thread
        FutureTask<CloudMapFileVO> create = new FutureTask<>(
                () -> CreateDoc.getInstance().createMapFile(0, "Plan", source.getPath(), 0));
        new Thread(create).start();
        CloudMapFileVO map = create.get(15, TimeUnit.SECONDS);
        SignedIn.upload(map);
        return map;
    }

    @Test
    public void uploadedMapIsListedBack() throws Exception {
        signInAndUploadMap("carol@example.com");

        List<CloudMapFileVO> listed = listRoot();
        assertEquals(1, listed.size());
        assertEquals("Plan", listed.get(0).getFileDisplayName());
        assertNotNull("the server's id for the stored map", listed.get(0).getFileCloudId());
    }
}
