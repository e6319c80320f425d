/*
 * Follows a tapped push through two activity starts: TPNSMessageReceiver takes a clicked result
 * whose activity name holds a URL and starts PushMsgActivity with that URL as the intent data, and
 * PushMsgActivity then starts TaskActivity for that URL. One ApiServer serves the whole class, and
 * its address goes into the system property the app reads. The main looper is idled after each
 * step so that starts posted to it have happened before the started intents are read.
 */
package com.melnoro.mindmaster.view.app_view.tencent_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.view.app_view.mine.task.TaskActivity;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push opens PushMsgActivity with the page's URL, which routes it to that page. */
@RunWith(RobolectricTestRunner.class)
public class TPNSMessageReceiverTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 makes the server take any free port.
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pushClickOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        XGPushClickedResult result = new XGPushClickedResult();
        // The URL goes in as the result's activity name; the test expects it to come out unchanged
        // as the started intent's data string.
        result.setActivityName("myapp://mindmaster.app/task");

        new TPNSMessageReceiver().onNotificationClickedResult(app, result);
        // Runs work the receiver posted to the main thread, so its activity start is recorded.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records activity starts on the application instead of launching them; this
        // pops the first one.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PushMsgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("myapp://mindmaster.app/task", started.getDataString());

        // Builds PushMsgActivity from exactly the intent the receiver started, so it sees the same
        // data URL.
        PushMsgActivity push = Robolectric.buildActivity(PushMsgActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(push).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(TaskActivity.class.getName(), page.getComponent().getClassName());
    }
}
