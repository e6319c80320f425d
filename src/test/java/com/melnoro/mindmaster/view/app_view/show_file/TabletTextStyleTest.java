/*
 * Checks that raising a topic's text size in the landscape tablet editor only makes that topic
 * wider, and that undo brings its width back. The test starts a local API server, signs in as the
 * owner of a new map, and opens the map in TabletShowMindFileActivity. It waits until MindFragment
 * is resumed and a document is active, then selects the main topic with a synthetic touch. Next it
 * taps the text-size increase in the style panel's Text part four times and Undo four times. The
 * idle helper pumps both the background executor and the main looper between steps.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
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

import java.time.Duration;

/** The tablet style panel's Text part: a bigger text size lays the selected topic out again and adds no topic; undo takes it back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabletTextStyleTest {

    /** A finger's tap on the view, then the editor's work and its delayed panel opening. */
    private static void tap(View view) throws Exception {
        SignedIn.tap(view);
        idle();
    }

    /**
     * Each of the eight rounds blocks until an empty task on the show-mind executor has run. It
     * then moves the paused main looper forward 100 ms so posted and delayed main-thread work
     * runs, and sleeps 30 ms so other threads can post more work. Together the rounds give about
     * 800 ms of main-thread time.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 8; i++) {
            ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    @Test
    public void biggerTextRelaysTheTopicOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port. The URL is set as a property before the
        // activity is built, so startup code that reads it finds this server.
        ApiServer server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
        CloudMapFileVO map = SignedIn.ownNewMap(server, "13800000047");
        ActivityController<TabletShowMindFileActivity> controller = Robolectric.buildActivity(
                TabletShowMindFileActivity.class, ShowContainerActivity.createNewDocIntent(app, map)).setup();
        MindFragment fragment = null;
        // This allows up to 100 idle rounds for the fragment to appear, resume and have an active
        // document. If the limit runs out, the next requireView call fails instead of the test
        // hanging.
        for (int i = 0; i < 100 && (fragment == null || !fragment.isResumed() || DocManager.getActiveDocument() == null); i++) {
            idle();
            fragment = (MindFragment) controller.get().getSupportFragmentManager().findFragmentByTag("MindFragment");
        }
        View root = fragment.requireView();
        TabletEditorTest.throughTheTour(root);
        EDPage page = DocManager.getActiveDocument().getDocAider().getActivePage();
        EDMMShape main = page.getMainIdea();
        // a tap on the main topic selects it
        EDCanvasView canvas = EditorTest.find(root, EDCanvasView.class);
        EditorTest.frame(canvas);
        // The topic outline is converted to view coordinates, then shifted by the canvas's window
        // location. This gives root-view coordinates, which is what dispatchTouchEvent on the root
        // view expects.
        RectF r = canvas.toViewRect(main.getOutlineCopy(15));
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same time and point make a tap with no movement.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            canvas.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + r.centerX(), at[1] + r.centerY(), 0));
        }
        idle();
        assertEquals(main, DocManager.getActiveDocument().getDocAider().getActiveItem());
        // The shape count is taken before the change, so the test can show that larger text does
        // not add a topic.
        java.util.Vector<Object> before = new java.util.Vector<>(), after = new java.util.Vector<>();
        page.collectShapes(before);
        // The width is measured with the same argument as both later checks, so the three values
        // can be compared.
        float width = main.getOutlineCopy(0).width();
        tap(root.findViewById(R.id.iv_menu_topic_style));
        // The tap goes to the parent of the shown Text label, not to the label itself.
        tap((View) SignedIn.shownText(controller.get().getWindow().getDecorView(), app.getString(R.string.shape_text)).getParent());
        for (int i = 0; i < 4; i++) {
            tap(SignedIn.shown(controller.get().getWindow().getDecorView(), R.id.iv_shape_text_add));
        }
        page.collectShapes(after);
        assertEquals("no topic is added", before.size(), after.size());
        // The topic must grow by more than 4 px, so a rounding change alone cannot pass the check.
        assertTrue("the topic is laid out for its bigger text", main.getOutlineCopy(0).width() > width + 4);
        // There is one undo per size increase.
        for (int i = 0; i < 4; i++) {
            tap(root.findViewById(R.id.iv_page_undo));
        }
        // The width may differ from the original by at most 1 px.
        assertEquals("undo lays it out at its old size", width, main.getOutlineCopy(0).width(), 1f);
        controller.pause().stop().destroy();
        server.stop();
    }
}
