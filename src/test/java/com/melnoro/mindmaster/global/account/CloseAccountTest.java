/*
 * Signs in against a local API server and opens MineContentActivity on its settings page, with
 * extra index 6. It taps the delete-user row and runs the CancelCountActivity that the tap starts.
 * It then checks that the server no longer has that user id and that LoginConst reports signed
 * out. The server is started once for the class, and its base URL is set as the system property
 * mindmaster.api.base before any test runs.
 */
package com.melnoro.mindmaster.global.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.MineContentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Against the API stand-in: the account closed from the settings' "delete account" is gone, and the app signed out. */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountTest {
    private static ApiServer server;

    /**
     * One server for the whole class, so each test shares its accounts.
     */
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
    public void closedAccountIsGoneAndSignedOut() throws Exception {
        SignedIn.signIn(server, "13800008888");
        // Read while still signed in, because the last checks ask the server about this id after
        // the app has signed out.
        int uid = LoginConst.getInstance().getUserId();
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), MineContentActivity.class).putExtra("index", 6);
        // setup runs the activity through create, start and resume, and the idle runs work posted
        // to the main looper so the row exists before the click.
        MineContentActivity page = Robolectric.buildActivity(MineContentActivity.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.ll_delete_user).performClick();
        // The click only records the started intent, so the page is built by hand from that same
        // intent just below.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CancelCountActivity.class.getName(), opened.getComponent().getClassName());

        CancelCountActivity close = Robolectric.buildActivity(CancelCountActivity.class, opened).setup().get();
        // The lambda yields null until the page finishes; 1 is only a non-null marker, so a
        // non-null result means it finished.
        assertNotNull(SignedIn.await(() -> close.isFinishing() ? 1 : null));
        assertFalse(server.hasAccount(uid));
        assertFalse(LoginConst.getInstance().isLoggedIn());
    }
}
