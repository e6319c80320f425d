/*
 * Checks that a signed-in user can go from the Mine tab to their own home page, and that the page
 * builds its tabs. A local API server runs for the whole class, and its base URL is stored in a
 * system property. The test signs in against that server and builds MainActivity. It clicks the
 * Mine tab, then the home-page link, and reads the Intent that was started. It then builds
 * HomePageActivity from that Intent and waits until the interests fragment has a view.
 */
package com.melnoro.mindmaster.view.app_view.community.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.mine.MineFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user's own home page, opened from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class OwnHomePageTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started with 0, and the address actually used is read back through
        // getBaseUrl, so the property always points at this run's server.
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void mineOpensTheOwnHomePageWithItsTabs() throws Exception {
        // Stack traces from other threads are printed, so a failure off the main thread shows in
        // the test output.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        SignedIn.agreePrivacy();
        SignedIn.signIn(server, "13800003201");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_mine).performClick();
        // Running the main looper's queued tasks lets the Mine tab's fragment be added before it
        // is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600); // past the app's fast-click guard
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last MineFragment found. If there is none, mine stays null and the click
            // below throws.
            mine = f instanceof MineFragment ? (MineFragment) f : mine;
        }
        mine.requireView().findViewById(R.id.tv_mine_to_home_page).performClick();
        // The lambda gives null while no activity has been started, so the result depends on
        // SignedIn.await trying again.
        Intent started = SignedIn.await(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull(started);
        assertEquals(HomePageActivity.class.getName(), started.getComponent().getClassName());

        // Building from the captured Intent passes the page the same extras the Mine tab sent.
        Activity page = Robolectric.buildActivity(HomePageActivity.class, started).setup().get();
        MyTagFragment tags = SignedIn.await(() -> {
            for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists, since the layout checks below need
                // the page to be laid out.
                if (f instanceof MyTagFragment && f.getView() != null) {
                    return (MyTagFragment) f;
                }
            }
            return null;
        });
        assertNotNull("the interests tab is made", tags);
        assertTrue(page.findViewById(R.id.viewpage_homepage).getHeight() > 0);
        assertTrue(page.findViewById(R.id.tab_mainpage).isShown());
    }
}
