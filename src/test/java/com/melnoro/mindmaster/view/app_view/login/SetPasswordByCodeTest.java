package com.melnoro.mindmaster.view.app_view.login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.base.AppConfigMiddleWare;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Against the API stand-in: a user signed in by phone sets a password with an SMS code, which the check before the change leaves good. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordByCodeTest {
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

    @Test
    public void passwordIsSetWithTheCheckedCode() throws Exception {
        String phone = "13800009999";
        // The sign-in uses up one SMS code; loginCode keeps it so that the code sent next can be
        // told apart from it.
        SignedIn.signIn(server, phone);
        String loginCode = server.getSmsCode(phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new AppConfigMiddleWare.LoginContract(null).createIntent(RuntimeEnvironment.getApplication(), 4)).setup().get();
        // SignedIn.await keeps polling while the lambda returns null, so this waits until the
        // set-password fragment is resumed.
        Fragment setPwd = SignedIn.await(() -> login.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SetPwdFragment && f.isResumed()).findFirst().orElse(null));
        assertNotNull("the set-password page shows", setPwd);
        View page = setPwd.requireView();
        page.findViewById(R.id.tv_send_code).performClick();
        String code = SignedIn.await(() -> loginCode.equals(server.getSmsCode(phone)) ? null : server.getSmsCode(phone));
        ((EditText) page.findViewById(R.id.et_code)).setText(code);
        ((EditText) page.findViewById(R.id.et_password)).setText("secret-77");
        page.findViewById(R.id.constraint_to_next).performClick();
        String done = login.getString(R.string.update_pwd_success);
        // The lambda returns 1 only as a non-null marker, once the latest toast's tv_toast text
        // matches the success string; until then it returns null and the wait continues.
        assertNotNull(SignedIn.await(() -> {
            Toast t = ShadowToast.getLatestToast();
            return t != null && done.equals(((TextView) t.getView().findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText().toString()) ? 1 : null;
        }));
        // Drains the main-looper tasks that are still queued after the toast, before the test
        // ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
