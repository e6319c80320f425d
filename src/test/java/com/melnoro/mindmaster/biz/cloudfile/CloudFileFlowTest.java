package com.melnoro.mindmaster.biz.cloudfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.melnoro.mindmaster.host.SignedIn.await;



import com.melnoro.apiserver.ApiServer;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalPresenter;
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

import java.util.List;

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
        assertNotNull(SignedIn.await(Injection::getFileData));

        return SignedIn.newMap("Plan");
    }

    @Test
    public void uploadedMapIsListedBack() throws Exception {
        signInAndUploadMap("carol@example.com");

        List<CloudMapFileVO> listed = listRoot();
        assertEquals(1, listed.size());
        assertEquals("Plan", listed.get(0).getFileDisplayName());
        assertNotNull("the server's id for the stored map", listed.get(0).getFileCloudId());
    }

    /** Deleting a publish the server no longer has (404): the Files tab hears of the failure. */
    @Test
    public void deletingAMissingPublishReportsFailure() throws Exception {
        signInAndUploadMap("dave@example.com");

        PersonalPresenter files = new PersonalPresenter();
        files.publishFile(LoginConst.getInstance().getUserId(), 4242);
        assertFalse(await(files.getPublishCallback().getDeletePublishEvent()).isSuccess());
    }
}
