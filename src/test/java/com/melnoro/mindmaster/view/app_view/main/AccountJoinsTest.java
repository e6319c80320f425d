package com.melnoro.mindmaster.view.app_view.main;

import static com.melnoro.mindmaster.host.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melnoro.apiserver.ApiServer;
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
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * A new account on the main screen is offered the profession page and, with every condition
     * met (a run of over ten minutes, no survey before), the NPS survey.
     */
    @Test
    public void mainScreenOffersProfessionPageAndSurvey() throws Exception {
        SignedIn.signIn(server, "13800007002");
        SharedPreferenceUtil.putDefaultPreference(app, "user_launch_time", 11 * 60 * 1000L);
        // signed in as the login page leaves it, a moment before the main screen shows
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull("the survey shows", await(() -> main.getSupportFragmentManager().findFragmentByTag("NPSDialogFragment")));
        Intent page = await(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull(page);
        assertEquals(ProfessionOptionActivity.class.getName(), page.getComponent().getClassName());
    }
}
