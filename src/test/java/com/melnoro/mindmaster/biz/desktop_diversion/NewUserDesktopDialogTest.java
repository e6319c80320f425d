/*
 * A newly registered account gets the desktop dialog, found by its fragment tag, on the main
 * screen, and it does not come back once dismissed. Both tests start from agreeing privacy and
 * signing in, then build the main activity with Robolectric; the class-wide server is started
 * before and stopped after all tests, and its base URL is published as a system property before
 * any activity is built.
 */
package com.melnoro.mindmaster.biz.desktop_diversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A newly registered user gets the desktop dialog over the main screen, its texts and two links apart. */
@RunWith(RobolectricTestRunner.class)
public class NewUserDesktopDialogTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed here and the real address is read back from the server, so the property
        // is set from the URL the server reports.
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theDialogShowsItsTitleAndTheDownloadAddress() throws Exception {
        // Replaces the JVM-wide default handler, so exceptions escaping background threads are
        // printed as stack traces instead of going to the previous default handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        SignedIn.agreePrivacy();
        // Each test signs in with its own account number, so the two tests do not start from the
        // same account.
        SignedIn.signIn(server, "13800003401");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DesktopDiversionDialog dialog = SignedIn.await(() -> (DesktopDiversionDialog) main.getSupportFragmentManager().findFragmentByTag("DesktopDiversionNewUser"));
        assertNotNull("the desktop dialog shows", dialog);
        SignedIn.await(() -> dialog.getView());
        View page = dialog.requireView();
        assertEquals(main.getString(R.string.tip_mindmaster_desktop), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://example.org/download/desktop", ((TextView) page.findViewById(R.id.tv_download_url)).getText().toString());
        View copy = page.findViewById(R.id.tv_copy_link);
        View share = page.findViewById(R.id.tv_share_link);
        assertTrue(copy.isShown() && share.isShown());
        // The copy link's right edge at or left of the share link's left edge means they lie side
        // by side without overlapping; the earlier isShown check confirms both are attached and
        // visible.
        assertTrue("the links side by side, apart", copy.getRight() <= share.getLeft());
    }

    /** Closed once, the dialog stays away when the user comes back to the main screen later (the account is read again there). */
    @Test
    public void theDialogShowsOnceOnly() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        SignedIn.agreePrivacy();
        SignedIn.signIn(server, "13800003402");
        // the person goes on using the app a while after registering
        Thread.sleep(1100);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        DesktopDiversionDialog first = SignedIn.await(() -> (DesktopDiversionDialog) main.get().getSupportFragmentManager().findFragmentByTag("DesktopDiversionNewUser"));
        assertNotNull("the desktop dialog shows", first);
        first.dismiss();
        for (int i = 0; i < 2; i++) {
            // Each pass runs a full background-and-return cycle, then about two seconds of polling
            // with short sleeps, so any late work that would add the dialog again has time to run
            // before the final check.
            main.pause().stop().restart().start().resume();
            for (int j = 0; j < 20; j++) {
                SignedIn.awaitWithClock(() -> true);
                Thread.sleep(100);
            }
        }
        // A null lookup by the same tag means no fragment with that tag is added after the first
        // was dismissed.
        assertNull("no second dialog", main.get().getSupportFragmentManager().findFragmentByTag("DesktopDiversionNewUser"));
    }
}
