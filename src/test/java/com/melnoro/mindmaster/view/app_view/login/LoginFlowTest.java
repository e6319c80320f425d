/*
 * Signs in through LoginViewModel and its presenters against an ApiServer that runs once for the
 * whole class. Each test starts a request, blocks in SignedIn.await on the presenter's event, then
 * reads the session left in the LoginConst singleton: login state, user id, token and nickname.
 * The cases are SMS-code sign-in, a refused code, e-mail and password sign-in shown on the Mine
 * tab, and an expired token whose refresh is either accepted or refused. The server and LoginConst
 * carry over between tests, so each test checks state against what it set up itself.
 */
package com.melnoro.mindmaster.view.app_view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.melnoro.mindmaster.host.SignedIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;

import com.example.livedata_bus.BusConfig;
import com.example.livedata_bus.LiveDataBus;
import com.melnoro.apiserver.ApiServer;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.cloudfile.FileListPresenter;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.mine.MineFragment;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.host.SignedIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Signing in through the login screens' view model and presenters, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and getBaseUrl reports the address that
        // results.
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after the last test of the class.
        server.stop();
    }

    /** The user agreed to the privacy terms, as the first-start dialog's Agree records it. */
    @Before
    public void agreePrivacy() {
        // Runs before every test, so each sign-in starts with the privacy terms already agreed.
        SignedIn.agreePrivacy();
    }

    /**
     * Builds a fresh view model, asks for a code for the "login" purpose and waits for the send
     * event; a failure carries the server's error text. The same view model is returned so that
     * its codeLoginPresenter answers the following codeLogin call.
     */
    private LoginViewModel requestCode(String phone) throws InterruptedException {
        LoginViewModel vm = new LoginViewModel(RuntimeEnvironment.getApplication());
        vm.getCode(phone, "login");
        PresenterBaseEvent sent = await(vm.getCodePresenter.getCodeEvent);
        assertTrue(sent.getErrorMsg(), sent.isSuccess());
        return vm;
    }

    @Test
    public void phoneAndSmsCodeSignIn() throws Exception {
        String phone = "13800138000";
        LoginViewModel vm = requestCode(phone);

        vm.codeLogin(phone, server.getSmsCode(phone), "", "en", "test-channel", 1);
        PresenterBaseEvent event = await(vm.codeLoginPresenter.loginEvent);

        assertTrue(event.getErrorMsg(), event.isSuccess());
        LoginConst login = LoginConst.getInstance();
        assertTrue(login.isLoggedIn());
        assertTrue(login.getUserId() > 0);
        assertFalse(login.getToken().isEmpty());
    }

    @Test
    public void wrongCodeIsRefusedWithItsOwnMessage() throws Exception {
        String phone = "13900139000";
        LoginViewModel vm = requestCode(phone);
        // LoginConst keeps whatever an earlier test left, so the id is captured here to prove that
        // the refused attempt leaves it unchanged.
        int userBefore = LoginConst.getInstance().getUserId();
        // Always picks a code that differs from the one issued: when "000000" was sent it tries
        // "111111", and otherwise it tries "000000".
        String wrong = "000000".equals(server.getSmsCode(phone)) ? "111111" : "000000";

        vm.codeLogin(phone, wrong, "", "en", "test-channel", 1);
        PresenterBaseEvent event = await(vm.codeLoginPresenter.loginEvent);

        assertFalse(event.isSuccess());
        Application app = RuntimeEnvironment.getApplication();
        // The refusal must carry the app's own localized tip_code_invalidate text, not a generic
        // error.
        assertEquals(app.getString(R.string.tip_code_invalidate), event.getErrorMsg());
        assertEquals(userBefore, LoginConst.getInstance().getUserId());
    }

    @Test
    public void emailAndPasswordSignIn() throws Exception {
        LoginViewModel vm = new LoginViewModel(RuntimeEnvironment.getApplication());

        vm.enterAccountLogin(null, "ann@example.com", "secret-pw", "test-channel");
        PresenterBaseEvent event = await(vm.enterAccountPresenter.loginEvent);
        assertTrue(event.getErrorMsg(), event.isSuccess());
        // then the screen loads the profile that the Mine tab shows
        UserInfoViewModel profile = new UserInfoViewModel(RuntimeEnvironment.getApplication());
        // The profile fetch runs after sign-in, because it needs the token that the login event
        // has just stored.
        profile.fetchUserInfo();
        assertTrue(await(profile.userInfoPresenter.userInfoEvent).isSuccess());

        LoginConst login = LoginConst.getInstance();
        assertTrue(login.isLoggedIn());
        assertTrue(login.getUserId() > 0);
        assertFalse(login.getToken().isEmpty());
        assertEquals("ann@example.com", login.getCurrUser().getEmail());
        assertFalse(login.getNickname().isEmpty());

        // the Mine tab of the main screen shows the signed-in user
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        // setup() drives the activity through create, start and resume before the tab is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.melnoro.mindmaster.R.id.ll_mine).performClick();
        // Runs the main-looper tasks queued by the click, so the Mine fragment is attached before
        // the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = null;
        // Keeps the last MineFragment found; mine stays null, and the assertion fails, when there
        // is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            mine = f instanceof MineFragment ? (MineFragment) f : mine;
        }
        assertNotNull(mine);
        View page = mine.requireView();
        assertTrue(page.isShown());
        String nick = login.getNickname();
        // The expected nickname is "mm" followed by the user id, so user 42 is "mm42", and the
        // avatar letter checked below is then "M".
        assertEquals("the account's nickname", "mm" + login.getUserId(), nick);
        assertEquals(nick, ((TextView) page.findViewById(com.melnoro.mindmaster.R.id.tv_mine_name)).getText().toString());
        assertEquals(nick.substring(0, 1).toUpperCase(),
                ((TextView) page.findViewById(com.melnoro.mindmaster.R.id.tv_mine_avatar)).getText().toString());
    }

    /** A request with an expired token takes the authenticator's refresh and then succeeds. */
    @Test
    public void expiredTokenIsRefreshedAndTheRequestSucceeds() throws Exception {
        LoginViewModel vm = new LoginViewModel(RuntimeEnvironment.getApplication());
        vm.enterAccountLogin(null, "bob@example.com", "bob-pw", "test-channel");
        assertTrue(await(vm.enterAccountPresenter.loginEvent).isSuccess());
        String oldToken = LoginConst.getInstance().getToken();
        server.expireTokens(false);

        FileListPresenter files = new FileListPresenter(false);
        files.loadCloudFiles(FileDataConverters.buildMineFileVO(""), System.currentTimeMillis());
        // Loading the cloud file list is a signed request, so it meets the expired token and can
        // only report success after a refresh.
        FileListVOData list = await(files.getFileListLiveData());

        assertEquals("success", list.status);
        assertNotEquals(oldToken, LoginConst.getInstance().getToken());
        assertTrue(LoginConst.getInstance().isLoggedIn());
        // the screens that show the account (task centre, Mine) are handed the user on its new token
        List<MMUser> handed = new ArrayList<>();
        // Registers the observer first, so the posting made by refreshUserInfo is captured.
        LiveDataBus.get().with(BusConfig.BUS_KEY_USER_INFO_CHANGE, MMUser.class).observeForever(handed::add);
        // Drops anything delivered as the observer was added, so only the refresh's own posting is
        // counted.
        handed.clear();
        LoginConst.getInstance().refreshUserInfo();
        // The bus posts to the main looper; idling delivers the update before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, handed.size());
        assertEquals(LoginConst.getInstance().getToken(), handed.get(0).getAccessToken());
    }

    /** When the refresh token is refused too, the session ends and the user is signed out. */
    @Test
    public void refusedRefreshSignsTheUserOut() throws Exception {
        LoginViewModel vm = new LoginViewModel(RuntimeEnvironment.getApplication());
        vm.enterAccountLogin(null, "eve@example.com", "eve-pw", "test-channel");
        assertTrue(await(vm.enterAccountPresenter.loginEvent).isSuccess());
        // With true the refresh token is refused as well, so the authenticator has no valid
        // session to fall back on.
        server.expireTokens(true);

        FileListPresenter files = new FileListPresenter(false);
        files.loadCloudFiles(FileDataConverters.buildMineFileVO(""), System.currentTimeMillis());
        // The list's contents are not checked; waiting only makes sure the failed request and the
        // refresh attempt have finished.
        await(files.getFileListLiveData());

        assertFalse(LoginConst.getInstance().isLoggedIn());
        // Signing out empties the token to "" instead of leaving the stale value behind.
        assertEquals("", LoginConst.getInstance().getToken());
    }
}
