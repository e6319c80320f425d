/*
 * Tests the home-screen widget providers against a local ApiServer. The server is started once for
 * the whole class, and its base URL goes into the mindmaster.api.base system property before any
 * widget exists. Each test calls update, which builds a widget through Robolectric's shadow
 * AppWidgetManager and waits for the tap target to get a click listener. It then calls
 * assertTapOpens, which clicks that target and checks the activity intent that the click starts.
 */
package com.melnoro.mindmaster.view.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Each home-screen widget builds its views on onUpdate and a tap opens MainActivity on its widgets route. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProvidersTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        // Set before any test creates a widget, so code that reads this property while a provider
        // builds its views gets this server's address.
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Views can be bound after createWidget returns, so this polls for up to 10 seconds until
     * tapId has a click listener. On timeout it still returns the last root, and the tap assertion
     * then fails.
     */
    private View update(Class<? extends AppWidgetProvider> provider, int layout, int tapId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(provider, layout);
        long end = System.currentTimeMillis() + 10000;
        View root = widgets.getViewFor(id);
        while (!root.findViewById(tapId).hasOnClickListeners() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Runs the tasks posted to the main looper, where pending widget work is queued.
            shadowOf(Looper.getMainLooper()).idle();
            // Read again because the shadow may hand back a newly inflated view after another
            // update.
            root = widgets.getViewFor(id);
        }
        return root;
    }

    private void assertTapOpens(View root, int tapId, String data) {
        Application app = RuntimeEnvironment.getApplication();
        // Clears any activity started earlier, so getNextStartedActivity below can only return the
        // one this click starts.
        shadowOf(app).clearNextStartedActivities();
        // performClick returns true only when a click listener ran.
        assertTrue(root.findViewById(tapId).performClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(data, started.getDataString());
    }

    @Test
    public void createFileWidgetOpensCreateFileRoute() throws Exception {
        View root = update(CreateFileWidgetProvider.class, R.layout.widget_layout_create_file, R.id.rootView);
        assertTapOpens(root, R.id.rootView, "myapp://mindmaster.app/widgets/create_file");
    }

    @Test
    public void aiChatWidgetOpensAiChatRoute() throws Exception {
        View root = update(AiChatWidgetProvider.class, R.layout.widget_layout_ai_chat, R.id.rootView);
        assertTapOpens(root, R.id.rootView, "myapp://mindmaster.app/widgets/ai_chat");
    }

    @Test
    public void recentFileWidgetBuildsListAndOpensCreateFileRoute() throws Exception {
        View root = update(RecentlyFileWidgetProvider.class, R.layout.widget_layout_recent_file, R.id.btnCreate);
        // For the recent-file widget, the third row must be INVISIBLE after the list is built, and
        // btnCreate rather than the root is the tap target.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.llRecent3).getVisibility());
        assertTapOpens(root, R.id.btnCreate, "myapp://mindmaster.app/widgets/create_file");
    }
}
