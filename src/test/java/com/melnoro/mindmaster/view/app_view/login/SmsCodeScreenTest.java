package com.melnoro.mindmaster.view.app_view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.util.SystemUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Sign-in from the login screen: phone number, SMS code typed into the code page, signed in. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeScreenTest {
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

    private static <T extends Fragment> T shown(LoginActivity login, Class<T> type) throws InterruptedException {
        return SignedIn.await(() -> {
            for (Fragment f : login.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed() && f.requireView().isShown()) {
                    return type.cast(f);
                }
            }
            return null;
        });
    }

    /** Signed out, the Mine tab's home-page link leads to the login screen. */
    private static LoginActivity openLogin() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        SignedIn.agreePrivacy();
        if (LoginConst.getInstance().isLoggedIn()) {
            LoginConst.getInstance().logout(null); // the class's earlier test signed in
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_mine).performClick();
        // the fast-click guard's last tap may lie in an earlier test, whose clock ran ahead of this one's
        SystemUtil.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(R.id.tv_mine_to_home_page).performClick();
        Intent toLogin = SignedIn.await(() -> shadowOf(main).getNextStartedActivity());
        return Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
    }

    @Test
    public void theSixDigitCodeTypedOnTheCodePageSignsIn() throws Exception {
        String phone = "13800003301";
        LoginActivity login = openLogin();
        EnterPhoneLoginFragment phonePage = shown(login, EnterPhoneLoginFragment.class);
        assertNotNull("the phone page shows", phonePage);
        ((EditText) phonePage.requireView().findViewById(R.id.et_login_phone)).setText(phone);
        phonePage.requireView().findViewById(R.id.checkbox_auth).performClick();
        phonePage.requireView().findViewById(R.id.tv_get_code).performClick();

        EnterCodeFragment codePage = shown(login, EnterCodeFragment.class);
        assertNotNull("the code page shows", codePage);
        String code = SignedIn.await(() -> server.getSmsCode(phone));
        assertTrue(code, code.length() == 6);
        ((EditText) codePage.requireView().findViewById(R.id.et_login_code)).setText(code);
        // signed in once the whole sign-in (code, account, token) is through and the login page closes,
        // so none of its answers lands in the class's next test
        assertNotNull("signed in", SignedIn.awaitWithClock(() -> login.isFinishing() && LoginConst.getInstance().isLoggedIn() ? true : null));
    }

    /** On a tablet, WeChat on the login screen opens the QR code dialog: with no code to show it says so, and "To wx" asks for the WeChat app. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletWechatShowsTheCodeDialog() throws Exception {
        SignedIn.agreePrivacy();
        if (LoginConst.getInstance().isLoggedIn()) {
            LoginConst.getInstance().logout(null); // the class's earlier test signed in
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SignedIn.tap(SignedIn.shownText(main.getWindow().getDecorView(), main.getString(R.string.file))); // signed out, Files asks for a sign-in
        org.robolectric.android.controller.ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class, SignedIn.await(() -> shadowOf(main).getNextStartedActivity())).setup();
        LoginActivity login = page.get();
        Thread.sleep(600); // past the app's fast-click guard
        SignedIn.tap(shown(login, EnterPhoneLoginFragment.class).requireView().findViewById(R.id.checkbox_auth));
        SignedIn.tap(login.findViewById(R.id.iv_wechat));
        WXCodeDialogFragment dialog = SignedIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return (WXCodeDialogFragment) login.getSupportFragmentManager().findFragmentByTag("wxCodeFragment");
        });
        TextView error = dialog.requireView().findViewById(R.id.tv_error_text);
        assertNotNull("the code's answer", SignedIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return SignedIn.onScreen(error) ? true : null;
        }));
        assertEquals(login.getString(R.string.tip_wx_no_code), error.getText().toString());
        // the answer and the button sit on the dialog's card, not on the dimmed screen beside it
        android.graphics.Rect card = new android.graphics.Rect(), button = new android.graphics.Rect(), answer = new android.graphics.Rect();
        dialog.requireView().findViewById(R.id.card_qr).getGlobalVisibleRect(card);
        dialog.requireView().findViewById(R.id.tv_to_wx).getGlobalVisibleRect(button);
        error.getGlobalVisibleRect(answer);
        assertTrue(card.contains(button) && card.contains(answer));
        SignedIn.tap(dialog.requireView().findViewById(R.id.tv_to_wx));
        TextView toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(com.melnoro.custom_view.R.id.tv_toast);
        assertEquals(login.getString(R.string.tip_uninstall_wechat), toast.getText().toString());
        page.pause().stop().destroy(); // the person leaves the login page
    }

    /** "Switch to pwd", then e-mail and password typed and Login tapped, on a phone's screen: signed in. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void passwordPageSignsIn() throws Exception {
        LoginActivity login = openLogin();
        Thread.sleep(600); // past the app's fast-click guard
        SignedIn.tap(shown(login, EnterPhoneLoginFragment.class).requireView().findViewById(R.id.tv_switch_to_pwd));
        View page = shown(login, EnterAccountLoginFragment.class).requireView();
        EditText account = page.findViewById(R.id.et_login_account);
        EditText password = page.findViewById(R.id.et_login_password);
        assertTrue(SignedIn.onScreen(account) && SignedIn.onScreen(password) && account.getWidth() > 4 * account.getHeight());
        assertEquals(login.getString(R.string.password), password.getHint().toString());
        account.setText("lee@example.com");
        password.setText("secret-pw");
        SignedIn.tap(page.findViewById(R.id.checkbox_auth));
        SignedIn.tap(page.findViewById(R.id.constraint_to_login));
        assertNotNull("signed in", SignedIn.await(() -> LoginConst.getInstance().isLoggedIn() ? true : null));
        assertNotNull("as lee", SignedIn.await(() -> "lee@example.com".equals(LoginConst.getInstance().getCurrUser().getEmail()) ? true : null));
    }

    /** "Register" from the password page: phone, SMS code, password typed on the page's own fields; signed in with them. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void registerPageCreatesTheAccountAndSignsIn() throws Exception {
        String phone = "13800003302";
        LoginActivity login = openLogin();
        Thread.sleep(600); // past the app's fast-click guard
        SignedIn.tap(shown(login, EnterPhoneLoginFragment.class).requireView().findViewById(R.id.tv_switch_to_pwd));
        SignedIn.tap(shown(login, EnterAccountLoginFragment.class).requireView().findViewById(R.id.tv_register));
        View page = shown(login, RegisterFragment.class).requireView();
        for (int id : new int[] {R.id.et_login_account, R.id.et_code, R.id.tv_send_code, R.id.et_login_password, R.id.constraint_to_regis}) {
            assertTrue(page.getResources().getResourceEntryName(id), SignedIn.onScreen(page.findViewById(id)));
        }
        assertEquals(login.getString(R.string.btn_register), ((TextView) page.findViewById(R.id.tv_regist)).getText().toString());
        ((EditText) page.findViewById(R.id.et_login_account)).setText(phone);
        SignedIn.tap(page.findViewById(R.id.tv_send_code));
        ((EditText) page.findViewById(R.id.et_code)).setText(SignedIn.await(() -> server.getSmsCode(phone)));
        ((EditText) page.findViewById(R.id.et_login_password)).setText("secret-pw");
        SignedIn.tap(page.findViewById(R.id.checkbox_auth));
        SignedIn.tap(page.findViewById(R.id.constraint_to_regis));
        // the account is made, then signed in with its password (several answers in turn, while the person's time runs): the login page closes
        assertNotNull("signed in", SignedIn.awaitWithClock(() -> login.isFinishing() && LoginConst.getInstance().isLoggedIn() ? true : null));
    }
}
