/*
 * Checks that a freehand drawing added to the main topic through the insert panel is drawn inside
 * that topic, before and after the map is saved and reopened. It uses a portrait phone screen.
 * Each call to open replaces the shared controller, so the activity is destroyed before the map is
 * reopened. Red pixels are counted inside the topic on the canvas, using the helpers imported
 * statically from EditorTest. The save is confirmed by the local file's modification time
 * changing.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ImageGraffitiActivity;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A drawing put on a topic from the insert panel is drawn inside that topic, also after save and reopen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicImageTest {
    /**
     * This holds the current activity. Each open replaces it, and the test destroys it before
     * reopening and again at the end.
     */
    private ActivityController<ShowMindFileActivity> controller;

    private MindMapFragment open(android.content.Intent intent) throws Exception {
        controller = Robolectric.buildActivity(ShowMindFileActivity.class, intent).setup();
        MindMapFragment map = resumed(controller.get(), "MindMapFragment");
        onScreen(find(map.requireView(), EDCanvasView.class), page().getMainIdea()); // the first frame places the view on the map
        return map;
    }

    /** The red pixels of the drawing that the canvas shows within the main topic. */
    private static int redInTopic(MindMapFragment map) {
        // A pixel counts as red only if its red channel is above 200 and its green and blue are
        // below 80. For example, (255, 0, 0) counts, but the pink (255, 150, 150) does not.
        return inTopic(find(map.requireView(), EDCanvasView.class), page().getMainIdea(), 15,
                c -> Color.red(c) > 200 && Color.green(c) < 80 && Color.blue(c) < 80);
    }

    @Test
    public void graffitiIsDrawnInsideItsTopic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000044");
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(app, saved));
        // the insert panel's Graffiti for the main topic
        tap(page().getMainIdea());
        click(map, R.id.iv_add_other);
        settle();
        Thread.sleep(600); // the list drops a tap within the fast-click window
        View items = findFragment(controller.get().getSupportFragmentManager(), InsertFileFragment.class)
                .requireView().findViewById(R.id.recycler_file);
        // The list is measured at exactly 1080 px wide and at most 2000 px tall, then laid out by
        // hand. This makes its item views exist so the Graffiti label can be found.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, items.getMeasuredHeight());
        View item = SignedIn.shownText(items, app.getString(R.string.tip_graffiti));
        // The loop climbs from the label to its first clickable ancestor, which is the view that
        // handles the item's click.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        settle();
        // The graffiti activity is not started by itself here. Its intent is read from the
        // shadow's record of the next started activity and built by hand.
        ImageGraffitiActivity graffiti = Robolectric.buildActivity(ImageGraffitiActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        idle();
        // a finger's stroke across the drawing page (the pen draws red), saved onto the topic
        View pad = graffiti.findViewById(R.id.graffiti_view);
        long t = android.os.SystemClock.uptimeMillis();
        // This sends 11 events 10 ms apart. The first is DOWN (0), the last is UP (1) and the rest
        // are MOVE (2). The stroke runs from (20, 20) to (120, 70).
        for (int i = 0; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? 0 : i == 10 ? 1 : 2, 20 + i * 10, 20 + i * 5, 0));
        }
        graffiti.findViewById(R.id.iv_save).performClick();
        settle();
        // More than 50 red pixels must be inside the topic.
        assertTrue("the canvas draws the stroke on the topic", redInTopic(map) > 50);
        // saved, and opened again
        File file = new File(saved.getFileLocalPath());
        // Saving finishes later, so the test waits up to 100 settle rounds for the file's
        // modification time to change.
        long before = file.lastModified();
        click(map, R.id.iv_page_save);
        for (int i = 0; i < 100 && file.lastModified() == before; i++) {
            settle();
        }
        // This waits for an empty executor task before tearing down the activity.
        ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
        controller.pause().stop().destroy();
        // The record is marked as cloud-opened, and the map is reopened with createIntent instead
        // of the new-document intent.
        saved.setOpenType(CloudMapFileVO.OpenType_Cloud);
        map = open(ShowContainerActivity.createIntent(app, 0, -1, saved, false, null, "", "", false));
        assertTrue("the reopened topic shows the stroke", redInTopic(map) > 50);
        // The second activity is torn down before the server stops.
        controller.pause().stop().destroy();
        server.stop();
    }
}
