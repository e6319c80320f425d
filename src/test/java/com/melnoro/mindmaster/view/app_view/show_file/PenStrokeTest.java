/*
 * Drives the tablet editor's pen end to end on a new map. The test gets through the first-use
 * tour, opens the pen panel, closes its notice and picks the marker. It then sends a synthetic
 * finger stroke across the main topic's text and checks both the text's background-colour spans
 * and the drawn pixels. After a save from the top bar, the editor is destroyed and the map is
 * opened again as a cloud file, and the highlight must still be there. The controller field and
 * DocManager's active document are the state shared between steps.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** The tablet editor's pen: a marker stroke over a topic's text highlights it, and the map keeps it through save and reopen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenStrokeTest {
    /**
     * Replaced by each open call, so after the reopen it holds the second activity, which the
     * final teardown destroys.
     */
    private ActivityController<TabletShowMindFileActivity> controller;

    /**
     * Five rounds give work that hops between threads several chances to finish, for about 500 ms
     * of looper time and 100 ms of real time in all.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Blocks until an empty task has run on the show-mind executor; if that executor runs
            // tasks in order, everything queued before it has run too.
            ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
            // Advances Robolectric's main-looper clock by 100 ms and runs what falls due, then the
            // real sleep lets other threads move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private MindFragment open(android.content.Intent intent) throws Exception {
        controller = Robolectric.buildActivity(TabletShowMindFileActivity.class, intent).setup();
        MindFragment fragment = null;
        // The fragment starts null, so at least one round runs; the loop stops early once the
        // fragment is found, resumed and a document is active, or after 100 rounds.
        for (int i = 0; i < 100 && (fragment == null || !fragment.isResumed() || DocManager.getActiveDocument() == null); i++) {
            idle();
            fragment = (MindFragment) controller.get().getSupportFragmentManager().findFragmentByTag("MindFragment");
        }
        assertTrue(fragment.isResumed());
        return fragment;
    }

    private static BackgroundColorSpan[] highlighted(EDMMShape topic) {
        // Only spans overlapping characters 0 to 100 of the topic's spannable text are returned;
        // an empty array means no highlight.
        return topic.getText().getSpannableText(DocManager.getActiveDocument()).getSpans(0, 100, BackgroundColorSpan.class);
    }

    @Test
    public void markerStrokeKeptThroughSaveAndReopen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.melnoro.apiserver.ApiServer server = com.melnoro.apiserver.ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
        CloudMapFileVO map = SignedIn.ownNewMap(server, "13800000042");
        MindFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, map));
        View root = fragment.requireView();
        // a new user's first editor: the tour's overlay takes every touch until it is tapped through
        TabletEditorTest.throughTheTour(root);
        // the top bar's pen opens the pen panel (its marker is the pen)
        root.findViewById(R.id.constraint_pen).performClick();
        idle();
        // the free-use notice that pen mode shows first, closed
        ((androidx.fragment.app.DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("StylusLimitTipDialogFragment"))
                .requireView().findViewById(R.id.tv_cancel).performClick();
        idle();
        View marker = controller.get().findViewById(R.id.iv_pen_color);
        assertTrue("the pen panel shows", marker != null && marker.isShown());
        marker.performClick();
        idle();
        // a finger's stroke across the main topic's text
        EDCanvasView canvas = EditorTest.find(root, EDCanvasView.class);
        EditorTest.frame(canvas);
        EDMMShape main = DocManager.getActiveDocument().getDocAider().getActivePage().getMainIdea();
        // The main topic's outline in the canvas view's coordinates; the window offset below turns
        // these into root-view coordinates for dispatch.
        RectF r = canvas.toViewRect(main.getOutlineCopy(0));
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            // Action codes 0, 1 and 2 are down, up and move: i = 0 presses at r.left, i = 1..9
            // move in tenths of the width, and i = 10 lifts at r.right. Events are 20 ms apart,
            // and y alternates 8 px above (even i) and below (odd i) the centre line, so the
            // stroke zigzags across the text.
            canvas.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? 0 : i == 10 ? 1 : 2,
                    at[0] + r.left + r.width() * i / 10, at[1] + r.centerY() + (i % 2 == 0 ? -8 : 8), 0));
        }
        idle();
        assertTrue("the stroke highlights the topic's text", highlighted(main).length > 0);
        // and the canvas shows the highlight
        Bitmap shown = EditorTest.frame(canvas);
        int found = 0;
        for (int x = (int) r.left; x < r.right; x++) {
            // One row at the topic's vertical centre is scanned, counting pixels equal to the
            // first span's background colour; more than 10 must match.
            found += shown.getPixel(x, (int) r.centerY()) == highlighted(main)[0].getBackgroundColor() ? 1 : 0;
        }
        assertTrue("the canvas shows the highlight", found > 10);
        File file = new File(map.getFileLocalPath());
        // Saving is detected by the file's modification time changing; after 50 idle rounds
        // without a change the test goes on anyway.
        long before = file.lastModified();
        root.findViewById(R.id.iv_menu_save).performClick();
        for (int i = 0; i < 50 && file.lastModified() == before; i++) {
            idle();
        }
        controller.pause().stop().destroy();
        // Lets teardown work on the executor and looper finish before the second activity is
        // built.
        idle();
        // The second open uses the cloud open type and the general intent instead of the
        // new-document intent.
        map.setOpenType(CloudMapFileVO.OpenType_Cloud);
        open(ShowContainerActivity.createIntent(app, 0, -1, map, false, null, "", "", false));
        assertTrue("the reopened topic keeps the highlight",
                highlighted(DocManager.getActiveDocument().getDocAider().getActivePage().getMainIdea()).length > 0);
        controller.pause().stop().destroy();
        server.stop();
    }
}
