/*
 * Robolectric tests that open the phone editor on a new map and reproduce specific mistakes in how
 * it handles input, checking the document model afterwards. A local API server is started once for
 * the class and stopped after the last test. Before each test, an activity is built from the
 * new-document intent and the test waits for its map fragment to resume. Taps, pinches and strokes
 * are built here as MotionEvents and sent to a view or to the window. Waiting, locating and
 * drawing helpers come from EditorTest: idle, settle, page, onScreen, find and resumed.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.edbean.view.edview2.editview.EDShapeEditView;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.show_file.outline.PhoneOutlineFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/** Slips seen in the phone editor, each driven through its views on a new map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class EditorSlipsTest {
    /**
     * Shared by every test in the class; its base URL goes into the system property before any
     * activity is built.
     */
    private static com.melnoro.apiserver.ApiServer server;
    private Application app;
    private ActivityController<ShowMindFileActivity> controller;
    private MindMapFragment map;

    @BeforeClass
    public static void startServer() throws Exception {
        server = com.melnoro.apiserver.ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the editor on a new map, as EditorPanelsTest does. */
    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CloudMapFileVO mapFile = newPlan();
        // setup() runs create, start and resume. resumed() then polls up to 200 times, draining
        // the editor executor and the main looper, until the fragment is resumed and a document is
        // active.
        controller = Robolectric.buildActivity(ShowMindFileActivity.class, ShowContainerActivity.createNewDocIntent(app, mapFile)).setup();
        map = resumed(controller.get(), "MindMapFragment");
        assertTrue(map.isResumed());
    }

    @After
    public void close() throws Exception {
        // idle() runs the main-looper tasks posted during destroy, so they cannot spill into the
        // next test.
        controller.pause().stop().destroy();
        idle();
    }

    /**
     * Adds a subtopic with the add-subtopic button, types into the edit box and ends the edit. It
     * idles only once, so the text may not be committed to the shape when this returns.
     */
    private EDMMShape subtopic(String text) throws Exception {
        EDMMShape topic = addSubtopic(map);
        find(map.requireView(), EDShapeEditView.class).setText(text);
        map.finishEditing();
        idle();
        return topic;
    }

    /** A finger's tap at the view's point (x, y). */
    private static void touch(View view, float x, float y) throws Exception {
        // Both events share one down time, and the up comes 50 ms after the down. They go straight
        // to the view, so (x, y) are in the view's own coordinates.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void todosInOutlineModeForANewUser() throws Exception {
        EDMMShape budget = subtopic("Budget");
        EDMMShape people = subtopic("People");
        click(map, R.id.iv_outline);
        settle();
        PhoneOutlineFragment outline = (PhoneOutlineFragment) map.getParentFragmentManager().findFragmentByTag("OutlineFragment");
        RecyclerView rows = find(outline.requireView(), RecyclerView.class);
        // a tap on each subtopic's row, then the bottom bar's to-do (before the next layout pass,
        // which ends the row's edit): a new user's first two to-dos are both set
        for (int row = 1; row <= 2; row++) {
            // Adapter positions 1 and 2 are the rows after row 0, which are the two subtopics
            // added above.
            View text = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.et_shape_content);
            // x = 5 lands just inside the text field's left edge, and y is its vertical middle.
            touch(text, 5, text.getHeight() / 2f);
            outline.requireView().findViewById(R.id.iv_menu_todo).performClick();
            settle();
        }
        assertTrue(budget.isMarked());
        assertTrue(people.isMarked());
    }

    /** Pixels of the canvas, as drawn, in the main topic's fill. */
    private static int mainTopic(EDCanvasView canvas) {
        // Draws the whole canvas into an offscreen bitmap so the count reflects what is actually
        // painted.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        canvas.draw(new android.graphics.Canvas(bitmap));
        // OR-ing 0xFF000000 forces the fill to full alpha, so it can match the opaque ARGB pixels
        // read from the bitmap.
        int fill = page().getMainIdea().getFill().getFirstColor().getColorValue() | 0xFF000000, count = 0;
        // Only every second column and row is sampled, so the count is about a quarter of the
        // area. For example, a 100×60 px fill counts about 50 × 30 = 1500.
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                count += bitmap.getPixel(x, y) == fill ? 1 : 0;
            }
        }
        return count;
    }

    /** Two fingers on the canvas' window at (x, y -+ from), moved apart to (x, y -+ to), with the pointer ids a device gives (0, 1). */
    private static void pinch(View canvas, float x, float y, float from, float to) throws Exception {
        int[] at = new int[2];
        // Converts view coordinates to window coordinates, because the events are dispatched to
        // the root view.
        canvas.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        View window = canvas.getRootView();
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        for (MotionEvent.PointerProperties id : ids) id.toolType = MotionEvent.TOOL_TYPE_FINGER;
        for (int step = 0; step <= 8; step++) {
            // The half-gap grows linearly over 8 steps. With from = 180 and to = 450, step 4 gives
            // d = 180 + 270 × 4 / 8 = 315, so the fingers are 630 px apart.
            float d = from + (to - from) * step / 8;
            MotionEvent.PointerCoords[] xy = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            xy[0].y = y - d;
            xy[1].y = y + d;
            xy[0].x = xy[1].x = x;
            xy[0].pressure = xy[1].pressure = xy[0].size = xy[1].size = 1;
            // ACTION_POINTER_DOWN with index 1 shifted into the pointer-index bits marks the
            // second finger as the one that went down.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            if (step == 0) {
                // The opening ACTION_DOWN has pointerCount 1, so only the first finger's
                // properties and coordinates are read.
                window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // Event times advance 20 ms per step, so the moves span 0 to 160 ms.
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, 2, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
            if (step == 8) {
                // The second finger lifts at 180 ms. The final ACTION_UP at 200 ms carries only
                // the first finger.
                window.dispatchTouchEvent(MotionEvent.obtain(down, down + 180, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
                window.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 1, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
            }
        }
        idle();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPinchZoomsTheMapOnADenseScreen() throws Exception {
        // the display scale of this xxhdpi screen is 3 (SignedIn.agreePrivacy)
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        // The main topic's centre in view pixels, taken before the pinch.
        float[] at = onScreen(canvas, page().getMainIdea());
        int before = mainTopic(canvas);
        // fingers 360 px apart drawn to 900 px around the main topic: it is drawn 1.6 times as large, still under them
        pinch(canvas, at[0], at[1], 180, 450);
        int after = mainTopic(canvas);
        // A scale of 1.6 grows the drawn area by 1.6² = 2.56, so the pixel count should more than
        // double.
        assertTrue("drawn " + before + " then " + after, after > before * 2);
        // The main topic's vertical position must stay within 3 px of where it was.
        assertEquals("the main topic stays under the fingers", at[1], onScreen(canvas, page().getMainIdea())[1], 3);
    }

    /** A finger stroking the blank canvas 180 px to the right, held still 200 ms before lifting (no fling follows on a device), moves the map 180 px. */
    @Test
    public void aStrokeHeldStillMovesTheMapByItsLength() throws Exception {
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        // A blank point 300 px above the main topic, so the stroke starts on no topic.
        float[] at = onScreen(canvas, null);
        float before = onScreen(canvas, page().getMainIdea())[0];
        int[] in = new int[2];
        canvas.getLocationInWindow(in);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 15; i++) {
            // Index 0 is the down, index 15 is the up, and everything between is a move; events
            // are 20 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 15 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The x offset is 36 × min(i, 5), which reaches 180 at i = 5. The finger then stays
            // put for ten moves, 200 ms, before lifting at 300 ms.
            canvas.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, in[0] + at[0] + 36 * Math.min(i, 5), in[1] + at[1], 0));
        }
        // One second of looper time lets any scrolling started by the up finish before the
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals(before + 180, onScreen(canvas, page().getMainIdea())[0], 2);
    }

    /** Two fingers scroll the blank canvas down, one lifts, and the one left strokes 180 px to the right, held still before lifting: the map follows that stroke. */
    @Test
    public void theFingerLeftAfterATwoFingerScrollMovesTheMap() throws Exception {
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        float[] at = onScreen(canvas, null);
        int[] in = new int[2];
        canvas.getLocationInWindow(in);
        View window = canvas.getRootView();
        // ids[0].id keeps its default of 0, and only the second finger needs id 1.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        for (MotionEvent.PointerProperties id : ids) id.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords[] xy = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        xy[0].x = xy[1].x = in[0] + at[0];
        xy[0].pressure = xy[1].pressure = xy[0].size = xy[1].size = 1;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 8; step++) {
            // Both fingers move down 15 px per step. Step 0 puts them 100 px above and below the
            // point, and step 8 puts them 20 and 220 px below it.
            xy[0].y = in[1] + at[1] - 100 + 15 * step;
            xy[1].y = xy[0].y + 200;
            if (step == 0) {
                window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, 2, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The second finger lifts at 180 ms and pointer 0 stays down.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 180, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
        // Read after the two-finger scroll, so the assertion measures only the one-finger stroke.
        float before = onScreen(canvas, page().getMainIdea())[0];
        float x = xy[0].x;
        for (int i = 1; i <= 15; i++) {
            // Only xy[0].x changes, and its y stays at the scroll's last position. The offset
            // reaches +180 at i = 5 and is then held until the up at 480 ms.
            xy[0].x = x + 36 * Math.min(i, 5);
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 180 + i * 20, i == 15 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 1, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals(before + 180, onScreen(canvas, page().getMainIdea())[0], 2);
    }

    /** The outline opened on a selected topic edits that topic's row, and the text typed there reaches the map. */
    @Test
    public void textTypedRightAfterOpeningTheOutlineReachesTheMap() throws Exception {
        EDMMShape budget = subtopic("Budget");
        subtopic("People");
        // Selects Budget directly in the document model, so the outline opens on it.
        tap(budget);
        click(map, R.id.iv_outline);
        PhoneOutlineFragment outline = (PhoneOutlineFragment) map.getParentFragmentManager().findFragmentByTag("OutlineFragment");
        // the list's first frame; 200 ms later the selected topic's row takes the focus and its edit starts
        find(outline.requireView(), RecyclerView.class).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
        // 250 ms covers the 200 ms delay before the selected row takes focus.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        settle();
        ((android.widget.EditText) outline.requireView().findFocus()).append(" 2027");
        settle();
        // Returns to the map, after which the row's edited text is expected on the topic.
        outline.requireView().findViewById(R.id.iv_to_map).performClick();
        settle();
        assertEquals("Budget 2027", budget.getTextBlock().getPlainText());
    }
}
