package com.melnoro.mindmaster.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.dropbox.core.android.AuthActivity;
import com.melnoro.apiserver.ApiServer;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.dropboxserver.DropboxServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.global.account.CancelCountActivity;
import com.melnoro.mindmaster.global.account.GlobalUserInfoActivity;
import com.melnoro.mindmaster.global.settings.ChoiceLanguageActivity;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.mindmaster.global.settings.DocConfigActivity;
import com.melnoro.mindmaster.global.subscription.GlobalRechargeActivity;
import com.melnoro.mindmaster.global.subscription.GlobalSubscriptionActivity;
import com.melnoro.mindmaster.host.Browser;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.show_file.EditorTest;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxFileActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.login.global.PickAreaDialog;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The global flavour's jobs from its screens. Device tells the flavours apart by the package name
 * the context reports; here it is given the global one (com.melnoro.mindmasterg) after the app has
 * started, as the global build's Application would report it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GlobalFlavourTest {
    private ApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void globalDevice() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
        SignedIn.agreePrivacy();
        global();
    }

    /** Device reads the flavour from the package name; privacy acceptance (and sign-in) read it again from the Application. */
    private void global() {
        Device.initPackageFlags(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return Device.PhoneGlobalPkg;
            }
        });
        assertTrue(Device.getInstance().isGlobalPackage());
        RouterManager.registerRoutes();
        AppConfig.initOverseasSdks();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void tap(Activity activity, int id) {
        SignedIn.shown(activity.getWindow().getDecorView(), id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void emailAndPasswordSignIn() throws Exception {
        LoginActivity login = loginPage();
        View page = login.getWindow().getDecorView();
        ((TextView) SignedIn.shown(page, R.id.et_login_account)).setText("ann@example.com");
        ((TextView) SignedIn.shown(page, R.id.et_login_password)).setText("secret123");
        tap(login, R.id.constraint_to_login);
        assertNotNull(SignedIn.await(() -> LoginConst.getInstance().isLoggedIn() ? true : null));
    }

    @Test
    public void registerWithAPickedArea() throws Exception {
        LoginActivity login = loginPage();
        tap(login, R.id.tv_register);
        View page = login.getWindow().getDecorView();
        ((TextView) SignedIn.shown(page, R.id.et_login_account)).setText("cy@example.com");
        ((TextView) SignedIn.shown(page, R.id.et_login_password)).setText("secret123");
        tap(login, R.id.et_area);
        // the area picker lists the countries; its first is taken
        PickAreaDialog areas = (PickAreaDialog) SignedIn.await(() -> areaDialog(login));
        areas.getDialog().findViewById(R.id.tv_determine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Andorra", ((TextView) SignedIn.shown(page, R.id.et_area)).getText().toString());
        tap(login, R.id.constraint_to_regis);
        assertNotNull(SignedIn.await(() -> LoginConst.getInstance().isLoggedIn() ? true : null));
    }

    private static androidx.fragment.app.Fragment areaDialog(LoginActivity login) {
        for (androidx.fragment.app.Fragment page : login.getSupportFragmentManager().getFragments()) {
            androidx.fragment.app.Fragment dialog = page.isAdded() ? page.getChildFragmentManager().findFragmentByTag("PickAreaDialog") : null;
            if (dialog != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Signed out, the Files tab asks for the login page. */
    private LoginActivity loginPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(main, R.id.linear_tab_file);
        LoginActivity login = next(LoginActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void googleSignInThatCannotReachGoogleEndsInAMessage() throws Exception {
        LoginActivity login = loginPage();
        tap(login, R.id.iv_google);
        // Play services can't reach Google here: the silent attempt fails, the sign-in page opens
        // and comes back with nothing
        org.robolectric.shadows.ShadowActivity.IntentForResult google = SignedIn.await(() -> shadowOf(login).getNextStartedActivityForResult());
        assertNotNull(google);
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!login.isFinishing() && !LoginConst.getInstance().isLoggedIn());
    }

    /** Signed in, the main screen's Files page open and the sidebar icon tapped. */
    private MainActivity drawerOpen() throws Exception {
        SignedIn.signIn(server, "13800000001");
        global();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(SignedIn.await(() -> SignedIn.shown(main.getWindow().getDecorView(), R.id.iv_sidebar)));
        tap(main, R.id.iv_sidebar);
        // the drawer slides in as the window is drawn, frame by frame
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 800, android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            main.getWindow().getDecorView().draw(canvas);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(androidx.core.view.GravityCompat.START));
        return main;
    }

    @Test
    public void dropboxSignInBrowseOpenAndSaveBack() throws Exception {
        DropboxServer dropbox = DropboxServer.start(0);
        System.setProperty("mindmaster.dropbox.base", dropbox.getBaseUrl());
        // the person's Dropbox holds a map with a subtopic, made with the app on another device
        CloudMapFileVO made = SignedIn.ownNewMap(server, "13800000001");
        edited(ShowContainerActivity.createNewDocIntent(app, made)).pause().stop().destroy();
        byte[] trip = java.nio.file.Files.readAllBytes(new java.io.File(made.getFileLocalPath()).toPath());
        dropbox.put("/Plans/Trip.emmx", trip);

        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(drawerOpen(), R.id.ll_dropbox);
        ActivityController<DropboxFileActivity> files = Robolectric.buildActivity(DropboxFileActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // signed out of Dropbox: its sign-in page opens in the browser, which sends the person back with a token
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        files.pause();
        auth.newIntent(Browser.open(shadowOf(app).getNextStartedActivity(), dropbox.getBaseUrl()));
        assertTrue(auth.get().isFinishing());
        files.resume();
        // into the folder, then the map: it is downloaded and opens in the editor; a subtopic is added and the editor left
        View root = files.get().getWindow().getDecorView();
        tapText(root, "Plans");
        shadowOf(app).clearNextStartedActivities();
        tapText(root, "Trip");
        Intent open = SignedIn.await(() -> shadowOf(app).getNextStartedActivity());
        edited(open);
        assertEquals("the map's subtopic and the new one", 2, subtopics);
        // the saved map is uploaded over the one in Dropbox
        assertNotNull(SignedIn.await(() -> java.util.Arrays.equals(trip, dropbox.get("/Plans/Trip.emmx")) ? null : true));
        dropbox.stop();
    }

    /** The subtopics of the main topic when the editor was last left. */
    private int subtopics;

    /** The editor opened by the intent, a subtopic added to its main topic, then left, which saves the map. */
    private ActivityController<? extends Activity> edited(Intent open) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup();
        FragmentActivity editor = (FragmentActivity) controller.get();
        EditorTest.addSubtopic(EditorTest.resumed(editor, "MindMapFragment"));
        subtopics = EditorTest.page().getMainIdea().getSubShapeIdList().size();
        editor.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        editor.onBackPressed();
        assertNotNull(SignedIn.awaitWithClock(() -> editor.isFinishing() ? true : null));
        return controller;
    }

    /** A tap on the shown text, through the first view above it that takes taps (a list row). */
    private static void tapText(View root, String text) throws InterruptedException {
        Thread.sleep(600); // taps closer together than a moment are dropped as double taps
        View view = SignedIn.await(() -> SignedIn.shownText(root, text));
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void subscribeRouteShowsPlansUnpaid() throws Exception {
        tap(drawerOpen(), R.id.tv_member_to);
        GlobalSubscriptionActivity plans = next(GlobalSubscriptionActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!plans.isFinishing() && !SubscriptionUtils.isSubscribed());
    }

    @Test
    public void aiRechargeRouteOpensGlobalRecharge() throws Exception {
        MainActivity main = drawerOpen();
        RouterManager.routeUrlWithSource(main, RouterManager.AI_RECHARGE, "test");
        GlobalRechargeActivity recharge = next(GlobalRechargeActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!recharge.isFinishing());
    }

    @Test
    public void avatarOpensUserInfoAndItsCancelAccountPage() throws Exception {
        MainActivity main = drawerOpen();
        // the picture avatar, or the letter one the app shows in its place
        tap(main, SignedIn.shown(main.getWindow().getDecorView(), R.id.iv_user_avatar) != null ? R.id.iv_user_avatar : R.id.tv_user_avatar);
        GlobalUserInfoActivity info = next(GlobalUserInfoActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(info, R.id.tv_cancel_account);
        CancelCountActivity cancel = next(CancelCountActivity.class);
        // the account server closes the account at once, and the app signs out
        assertNotNull(SignedIn.await(() -> cancel.isFinishing() ? 1 : null));
        assertTrue(!LoginConst.getInstance().isLoggedIn());
    }

    @Test
    public void croppedAvatarUploadedBecomesTheLocalAvatar() throws Exception {
        MainActivity main = drawerOpen();
        tap(main, SignedIn.shown(main.getWindow().getDecorView(), R.id.iv_user_avatar) != null ? R.id.iv_user_avatar : R.id.tv_user_avatar);
        GlobalUserInfoActivity info = next(GlobalUserInfoActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        java.io.File picked = java.io.File.createTempFile("face", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        java.io.File avatar = new java.io.File(AppConfig.getInstance().getAvatarPath());
        avatar.delete();
        // the system's crop page hands back the picture as it is; the server takes the upload
        info.startCrop(android.net.Uri.fromFile(picked));
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        byte[] face = java.nio.file.Files.readAllBytes(picked.toPath());
        assertNotNull(SignedIn.awaitWithClock(() -> avatar.isFile() && java.util.Arrays.equals(face, java.nio.file.Files.readAllBytes(avatar.toPath())) ? true : null));
    }

    @Test
    public void settingsOpenGlobalDocConfig() throws Exception {
        MainActivity main = drawerOpen();
        tap(main, R.id.ll_setting);
        DocConfigActivity first = next(DocConfigActivity.class);
        // a language picked closes Settings; opened again, Settings stays
        tap(first, R.id.ll_language);
        tapText(next(ChoiceLanguageActivity.class).getWindow().getDecorView(), "Deutsch");
        assertNotNull(SignedIn.await(() -> first.isFinishing() ? true : null));
        tap(main, R.id.ll_setting);
        DocConfigActivity settings = next(DocConfigActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!settings.isFinishing());
        // a topic wrap width above the maximum is cut to it, and the row says why
        ((TextView) SignedIn.shown(settings.getWindow().getDecorView(), R.id.et_topic_wrap_width)).setText("99999");
        assertNotNull(SignedIn.shown(settings.getWindow().getDecorView(), R.id.tv_topic_wrap_width_error));
    }

    @Test
    public void settingsTimelineTooLongForANumberIsCutToTheMaximum() throws Exception {
        tap(drawerOpen(), R.id.ll_setting);
        DocConfigActivity settings = next(DocConfigActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TextView) SignedIn.shown(settings.getWindow().getDecorView(), R.id.et_timeline_edit)).setText("99999999999");
        tap(settings, R.id.iv_titlebar_back);
        assertTrue(settings.isFinishing());
        assertEquals(EDConfig.MAX_TIMELINE, EDConfig.getInstance().getTimelineWidth());
    }

    @Test
    public void changePasswordWithoutOneBindsAMailByItsCode() throws Exception {
        MainActivity main = drawerOpen();
        tap(main, SignedIn.shown(main.getWindow().getDecorView(), R.id.iv_user_avatar) != null ? R.id.iv_user_avatar : R.id.tv_user_avatar);
        GlobalUserInfoActivity info = next(GlobalUserInfoActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(info, R.id.tv_userinfo_change_pwd);
        // signed in by SMS, with no password: the mail-and-password page (11)
        LoginActivity page = next(LoginActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = page.getWindow().getDecorView();
        ((TextView) SignedIn.shown(root, R.id.et_login_account)).setText("bob@example.com");
        tap(page, R.id.tv_send_code);
        String code = SignedIn.await(() -> server.getEmailCode("bob@example.com"));
        ((TextView) SignedIn.shown(root, R.id.et_code)).setText(code);
        ((TextView) SignedIn.shown(root, R.id.et_password)).setText("secret123");
        tap(page, R.id.constraint_bind_email);
        assertNotNull(SignedIn.await(() -> "bob@example.com".equals(LoginConst.getInstance().getCurrUser().getEmail()) ? true : null));
    }
}
