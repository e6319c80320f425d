package com.melnoro.mindmaster.view.app_view.main;

import static com.melnoro.mindmaster.host.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.custom_view.cropper.CropImageActivity;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.app_view.community.home_page.HomePageActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginActivity;
import com.melnoro.mindmaster.view.app_view.login.SetPwdFragment;
import com.melnoro.mindmaster.view.app_view.login.UnbindMobileFragment;
import com.melnoro.mindmaster.view.app_view.setting.DocConfigActivity;
import com.melnoro.mindmaster.view.app_view.setting.SettingActivity;
import com.melnoro.mindmaster.view.app_view.user.UpdateUserInfoDialog;
import com.melnoro.mindmaster.view.app_view.user.UserInfoBasicActivity;
import com.melnoro.mindmaster.biz.profession.ProfessionOptionActivity;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Signed-in jobs reached from the main screen and the account's pages, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJoinsTest {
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
        app = RuntimeEnvironment.getApplication();
        // The app's crash handler restarts the process (System.exit) on any background error.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        SignedIn.agreePrivacy();
        // the profession page not yet offered, as in a process of its own
        ProfessionOptionActivity.isShowFlag = -1;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * A new account on the main screen is offered the profession page and, with every condition
     * met (a run of over ten minutes, no survey before), the NPS survey.
     */
    @Test
    public void mainScreenOffersProfessionPageAndSurvey() throws Exception {
        SharedPreferenceUtil.putDefaultPreference(app, "user_launch_time", 11 * 60 * 1000L);
        // the main screen browsed first, then the person signs in (as the login page leaves it) and comes back
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        shown.pause().stop();
        SignedIn.signIn(server, "13800007002");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        shown.restart().start().resume();
        assertNotNull("the survey shows", await(() -> main.getSupportFragmentManager().findFragmentByTag("NPSDialogFragment")));
        Intent page = await(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull(page);
        assertEquals(ProfessionOptionActivity.class.getName(), page.getComponent().getClassName());
    }

    /** A member who signs in while the app runs is a member on the main screen at once (no restart), and Mine's card says which membership. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memberWhoSignsInIsAMemberAtOnce() throws Exception {
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        shown.pause().stop();
        SignedIn.signIn(server, "13800007007");
        server.memberUntilForTest(LoginConst.getInstance().getUserId(), "2099-12-31 23:59:59");
        // as the login page leaves it, back to the main screen
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        shown.restart().start().resume();
        assertNotNull("the membership is fetched", SignedIn.awaitWithClock(() -> SubscriptionUtils.isSubscribed() ? true : null));
        // Mine tells when the membership's refuel ends
        SignedIn.tap(shown.get().findViewById(R.id.ll_mine));
        assertNotNull("Mine shows the refuel's end", SignedIn.awaitWithClock(() -> SignedIn.shownText(shown.get().getWindow().getDecorView(), "VIP refuel ends 2099-12-31")));
        String card = cardWords(shown.get());
        assertTrue("the card reads: " + card, card.contains("SVIP member"));
    }

    /** Settings' sign-out leaves no token of the user: the main screen's next requests, refused for nobody, sign no one in again. */
    @Test
    public void signOutLeavesNoTokenOfTheUser() throws Exception {
        SignedIn.signIn(server, "13800007008");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View signOut = settings.findViewById(R.id.tv_exit_login);
        assertTrue(signOut.isShown());
        signOut.performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertFalse(LoginConst.getInstance().isLoggedIn());
        assertEquals("", LoginConst.getInstance().getToken());
        assertEquals("", SharedPreferenceUtil.getDefaultPreference(app, "refresh_token", ""));
    }

    /** A share link copied while the app is in the background is offered for import on the way back, each time. */
    @Test
    public void copiedShareLinkIsOfferedEachTimeTheAppComesBack() throws Exception {
        SignedIn.signIn(server, "13800007009");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        assertNotNull(await(com.melnoro.eddata2.Injection::getFileData));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        shown.pause().stop();
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://mubu.com/doc/garden01"));
        shown.restart().resume();
        assertNotNull("asked once", await(() -> importAsked(shown.get())));
        ((DialogFragment) importAsked(shown.get())).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        shown.pause().stop();
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://mubu.com/doc/kitchen02"));
        shown.restart().resume();
        assertNotNull("asked again", await(() -> importAsked(shown.get())));
    }

    private static Fragment importAsked(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("ImportMubuFromCBDialogFragment");
    }

    /** The page a tap opened on LoginActivity, once it has taken its page. */
    private static Class<?> loginPage(Activity from) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getClass();
            }
        }
        return null;
    }

    /** Settings: "change password" opens the set-password page, the phone row the phone's page (the account has one), "universal" its settings. */
    @Test
    public void settingsRowsOpenTheirPages() throws Exception {
        SignedIn.signIn(server, "13800007003");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_change_password).performClick();
        assertEquals(SetPwdFragment.class, loginPage(settings));
        settings.findViewById(R.id.layout_binding_phone).performClick();
        assertEquals(UnbindMobileFragment.class, loginPage(settings));
        settings.findViewById(R.id.tv_set_universal).performClick();
        DocConfigActivity universal = Robolectric.buildActivity(DocConfigActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertFalse(universal.isFinishing());
    }

    /** Settings' "contact" panel open when the system brings the page back from its saved state: the page and the panel come back. */
    @Test
    public void contactPanelComesBackWithItsRestoredPage() throws Exception {
        SignedIn.signIn(server, "13800007116");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.tv_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings.recreate();
        assertTrue(settings.get().getSupportFragmentManager().findFragmentByTag("ConsultDialog") instanceof com.melnoro.mindmaster.view.app_view.setting.ConsultDialog);
    }

    /** Settings' "what's new" open when the system brings the page back from its saved state: the dialog comes back with its items. */
    @Test
    public void whatsNewComesBackWithItsItems() throws Exception {
        SignedIn.signIn(server, "13800007118");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.tv_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment news = (DialogFragment) settings.get().getSupportFragmentManager().findFragmentByTag("UpdateContentDialog");
        android.view.ViewGroup items = news.requireView().findViewById(R.id.linear_content);
        assertTrue(items.getChildCount() > 0);
    }

    /** Settings' "device manage" shows the signed-in devices, this one among them, in a panel on a phone's screen. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void deviceManageListsThisDevice() throws Exception {
        SignedIn.signIn(server, "13800007009");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        Robolectric.buildActivity(MainActivity.class).setup(); // the main screen adds this device to the account
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SignedIn.tap(settings.findViewById(R.id.layout_manage_device));
        DialogFragment devices = await(() -> (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("deviceDialog"));
        androidx.recyclerview.widget.RecyclerView list = devices.requireView().findViewById(R.id.recycler_device);
        TextView row = await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getChildCount() > 0 ? (TextView) list.getChildAt(0).findViewById(R.id.tv_ai_title) : null;
        });
        assertTrue(row.getText().toString(), row.getText().toString().contains(app.getString(R.string.tip_current_device)));
        assertTrue(SignedIn.onScreen(row));
        assertTrue(SignedIn.onScreen(devices.requireView().findViewById(R.id.tv_ai_title)));
    }

    /** Signed in with that phone, the main screen on its Mine tab, past the app's fast-click guard. */
    private ActivityController<MainActivity> mineSignedInAs(String phone) throws Exception {
        SignedIn.signIn(server, phone);
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SignedIn.tap(main.get().findViewById(R.id.ll_mine));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        return main;
    }

    /** An unpaid user's member card on Mine carries a word a person reads (tesseract reads the card as drawn), and a tap on it opens the member centre. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unpaidMemberCardSaysItUpgrades() throws Exception {
        MainActivity main = mineSignedInAs("13800007016").get();
        String word = cardWords(main);
        assertTrue("the card reads: " + word, word.contains("Upgrade to member"));
        SignedIn.tap(SignedIn.shown(main.getWindow().getDecorView(), R.id.cl_user_vip));
        assertEquals(com.melnoro.mindmaster.view.app_view.member.MemberCenterActivity.class.getName(),
                await(() -> shadowOf(main).getNextStartedActivity()).getComponent().getClassName());
    }

    /** What tesseract reads on Mine's member card as drawn. */
    private static String cardWords(MainActivity main) throws Exception {
        View card = SignedIn.shown(main.getWindow().getDecorView(), R.id.iv_user_vip);
        Bitmap shown = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new android.graphics.Canvas(shown));
        File png = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Process read = new ProcessBuilder("tesseract", png.getPath(), "stdout").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String word = new String(read.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        png.delete();
        return word;
    }

    /** Mine's coupons row opens My coupons, whose code field and Exchange button show; a code the server doesn't know is refused. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void couponPageTakesACode() throws Exception {
        MainActivity main = mineSignedInAs("13800007010").get();
        SignedIn.tap(SignedIn.shown(main.getWindow().getDecorView(), R.id.constraint_mine_discount));
        Activity coupons = Robolectric.buildActivity(com.melnoro.mindmaster.view.base.ContainerActivity.class,
                await(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        EditText code = coupons.findViewById(R.id.et_card_coupon);
        View exchange = coupons.findViewById(R.id.tv_exchange_card_coupon);
        assertTrue(SignedIn.onScreen(code) && SignedIn.onScreen(exchange) && code.getWidth() > 100);
        code.setText("NOSUCHCODE");
        SignedIn.tap(exchange);
        String refused = app.getString(R.string.tip_card_coupon_invalid);
        assertNotNull("refused", await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            return toast != null && refused.contentEquals(((TextView) toast.getView().findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText()) ? true : null;
        }));
    }

    /** Mine's Messages entry, for a user with no messages: the page's title and its empty-state picture show. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void messagesPageShowsItsEmptyState() throws Exception {
        MainActivity main = mineSignedInAs("13800007012").get();
        SignedIn.tap(SignedIn.shown(main.getWindow().getDecorView(), R.id.constraint_mine_message));
        Activity messages = Robolectric.buildActivity(com.melnoro.mindmaster.view.app_view.mine.notify.NotifyActivity.class,
                await(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        View empty = messages.findViewById(R.id.iv_notify_no);
        assertNotNull("the list answered, empty", await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return SignedIn.onScreen(empty) ? true : null;
        }));
        TextView title = messages.findViewById(R.id.tv_task_title);
        assertTrue(SignedIn.onScreen(title) && app.getString(R.string.label_messages).contentEquals(title.getText()));
    }

    /** The tablet's Mine page: its "Help center" row, labelled, opens the help site in the browser. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletMineHelpCenterOpensTheHelpSite() throws Exception {
        SignedIn.signIn(server, "13800007013");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SignedIn.tap(main.findViewById(R.id.tv_user_avatar)); // the avatar's letter opens Mine
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600); // past the app's fast-click guard
        SignedIn.tap(SignedIn.shownText(main.getWindow().getDecorView(), app.getString(R.string.btn_help_center)));
        Intent site = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(app.getString(R.string.help_url), site.getDataString());
    }

    /** Back from the profession page, the main screen shows what's new: its items and "I know", which closes it, on a phone's screen. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void whatsNewShowsItsItemsAndCloses() throws Exception {
        SignedIn.signIn(server, "13800007011");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a new account is offered the profession page first; the person goes back from it
        Intent page = await(() -> shadowOf(main).getNextStartedActivity());
        shadowOf(main).receiveResult(page, Activity.RESULT_CANCELED, null);
        DialogFragment news = await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UpdateContentDialog");
        });
        android.view.ViewGroup items = news.requireView().findViewById(R.id.linear_content);
        assertTrue(items.getChildCount() > 0);
        assertTrue(SignedIn.onScreen(items.getChildAt(0).findViewById(R.id.tv_title)));
        SignedIn.tap(news.requireView().findViewById(R.id.tv_iknow));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(news.isRemoving() || news.getDialog() == null || !news.getDialog().isShowing());
    }

    /**
     * The profession page a new account is offered, on a phone's screen: with nothing picked the next step is refused; the
     * typed "other" profession and a listed industry are sent, the page closes, and the next start stores them.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void professionPageKeepsThePick() throws Exception {
        SignedIn.signIn(server, "13800007012");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfessionOptionActivity page = Robolectric.buildActivity(ProfessionOptionActivity.class,
                await(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        View window = page.getWindow().getDecorView();
        assertNotNull(SignedIn.awaitWithClock(() -> SignedIn.reachedText(window, "Teacher")));
        SignedIn.tap(page.findViewById(R.id.tv_next_step));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(400); // a person's pause, past the page's fast-tap guard (300 ms of the wall clock)
        assertFalse("refused: the industries stay off the screen", SignedIn.onScreen(page.findViewById(R.id.tv_start_mindmap)));
        SignedIn.tap(page.findViewById(R.id.et_profession));
        ((EditText) page.findViewById(R.id.et_profession)).setText("Pilot");
        SignedIn.tap(page.findViewById(R.id.tv_next_step));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(400);
        SignedIn.tap(SignedIn.awaitWithClock(() -> SignedIn.reachedText(window, "Finance")));
        SignedIn.tap(page.findViewById(R.id.tv_start_mindmap));
        assertNotNull("the page closes", SignedIn.awaitWithClock(() -> page.isFinishing() ? true : null));
        // the next start, in a process of its own, stores what the server kept
        ProfessionOptionActivity.isShowFlag = -1;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(SignedIn.awaitWithClock(() -> "".equals(SharedPreferenceUtil.getOtherConfig(app, "user_industry", "")) ? null : true));
        assertEquals("Finance", SharedPreferenceUtil.getOtherConfig(app, "user_industry", ""));
        assertEquals("Pilot", SharedPreferenceUtil.getOtherConfig(app, "user_occupation", ""));
    }

    /** A link to a user's home page (myapp://mindmaster.app/homepage?id=) opens that page. */
    @Test
    public void homepageLinkOpensTheUsersPage() throws Exception {
        SignedIn.signIn(server, "13800007005");
        int other = LoginConst.getInstance().getUserId();
        SignedIn.signIn(server, "13800007004");
        RouterManager.routeUrl(app, "myapp://mindmaster.app/homepage?id=" + other);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), link.getComponent().getClassName());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, link).setup().get();
        assertFalse(home.isFinishing());
    }

    /** Settings' account row opens the profile, on a phone's screen. */
    private UserInfoBasicActivity profile(String phone) throws Exception {
        SignedIn.signIn(server, phone);
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SignedIn.tap(settings.findViewById(R.id.tv_set_account_message));
        return Robolectric.buildActivity(UserInfoBasicActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** The profile's nickname row: the name typed in its dialog is saved and shown in the row. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void profileNicknameRowRenames() throws Exception {
        UserInfoBasicActivity profile = profile("13800007006");
        SignedIn.tap(profile.findViewById(R.id.ll_user_base_nick_name));
        UpdateUserInfoDialog rename = (UpdateUserInfoDialog) profile.getSupportFragmentManager().findFragmentByTag("updateUserInfoDialog");
        ((EditText) rename.requireView().findViewById(R.id.et_text)).setText("Robin");
        SignedIn.tap(rename.requireView().findViewById(R.id.tv_confirm));
        TextView name = profile.findViewById(R.id.tv_user_basic_nickname);
        assertNotNull("renamed", await(() -> "Robin".contentEquals(name.getText()) ? true : null));
    }

    /** Mine's settings, the account row, the avatar, Gallery, a picture of the person's own and the crop page's Confirm: back on Mine, the picture shows in place of the name's letter. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newAvatarShowsOnMine() throws Exception {
        ActivityController<MainActivity> shown = mineSignedInAs("13800007014");
        MainActivity main = shown.get();
        SignedIn.tap(SignedIn.shown(main.getWindow().getDecorView(), R.id.iv_app_set));
        shown.pause().stop();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SignedIn.tap(settings.get().findViewById(R.id.tv_set_account_message));
        settings.pause().stop();
        UserInfoBasicActivity profile = Robolectric.buildActivity(UserInfoBasicActivity.class, shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        while (shadowOf(profile).getNextStartedActivityForResult() != null) {
            // the pages opened so far, none of them the picker
        }
        SignedIn.tap(profile.findViewById(R.id.tv_mine_avatar));
        SignedIn.tap(SignedIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.gallery)));
        // the person picks a magenta picture of their own and confirms the crop page
        Intent album = SignedIn.awaitWithClock(() -> shadowOf(profile).getNextStartedActivityForResult()).intent;
        File png = new File(app.getCacheDir(), "face.png");
        Bitmap face = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(png)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = SignedIn.awaitWithClock(() -> shadowOf(profile).getNextStartedActivityForResult()).intent;
        Activity cropPage = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        SignedIn.tap(await(() -> SignedIn.reached(cropPage.getWindow().getDecorView(), R.id.confirm_button)));
        await(() -> cropPage.isFinishing() ? true : null);
        shadowOf(profile).receiveResult(crop, shadowOf(cropPage).getResultCode(), shadowOf(cropPage).getResultIntent());
        // the picture goes up to the server; the person leaves once its answer is in, so that the account Settings fetches has it
        UserInfoBasicActivity.UserBaseViewModel account = new androidx.lifecycle.ViewModelProvider(profile).get(UserInfoBasicActivity.UserBaseViewModel.class);
        SignedIn.awaitWithClock(() -> account.getUserCallback().getUploadAvatarEvent().getValue());
        // back twice, to Mine: the picture shows where the letter was
        SignedIn.tap(profile.findViewById(R.id.iv_userinfo_back));
        settings.restart().start().resume();
        // Settings fetches the account again as it shows; the person stays there until that is in
        SignedIn.awaitWithClock(() -> "".equals(SharedPreferenceUtil.getDefaultPreference(app, "avatar_url", "")) ? null : true);
        SignedIn.tap(settings.get().findViewById(R.id.iv_set_back));
        shown.restart().start().resume();
        ImageView avatar = (ImageView) SignedIn.reached(main.getWindow().getDecorView(), R.id.iv_mine_avatar);
        assertNotNull("Mine shows the picture", SignedIn.awaitWithClock(() -> {
            Bitmap picture = avatar.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) avatar.getDrawable()).getBitmap() : null;
            return !((View) avatar.getParent()).findViewById(R.id.tv_mine_avatar).isShown() && picture != null
                    && picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) == Color.MAGENTA ? true : null;
        }));
    }

    /** The profile's "cancel account" opens the account site, where an account is closed, in the browser. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void profileCancelAccountOpensTheAccountSite() throws Exception {
        UserInfoBasicActivity profile = profile("13800007007");
        SignedIn.tap(profile.findViewById(R.id.tv_cancel_account));
        Intent site = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(NetConst.ACCOUNT_URL, site.getDataString());
    }
}
