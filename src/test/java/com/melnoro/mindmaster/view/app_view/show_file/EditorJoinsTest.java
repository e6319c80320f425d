/*
 * Robolectric tests that drive the mind-map editor with clicks and synthetic touches, then check
 * the document model or the pixels the canvas draws. One local API server is started on a free
 * port for the whole class, and its base URL is set as a system property before any activity is
 * built. Each test builds its activity into the shared controller field, which close() pauses,
 * stops and destroys afterwards, so a test has to set it. stroke() turns coordinate pairs into a
 * touch sequence, highlighted() renders the canvas and counts exact-colour pixels, and tree()
 * flattens a subtopic tree into one string for assertions.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.edbean.view.edview2.editview.EDShapeEditView;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.Injection;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.profession.ProfessionOptionActivity;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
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
import org.robolectric.annotation.GraphicsMode;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Jobs that ran into a wrong join: the outline's edit through a redraw, the tablet pen's colour reset. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorJoinsTest {
    private static com.melnoro.apiserver.ApiServer server;
    private Application app;
    private ActivityController<? extends ShowContainerActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 makes the server take any free port, so the URL has to be read back from it
        // rather than assumed.
        server = com.melnoro.apiserver.ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        // The Robolectric application, used to build intents, grant permissions, read strings and
        // reach its shadow.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void close() throws Exception {
        // Teardown follows the lifecycle order pause, stop, destroy; the idle() after it runs in
        // this test rather than in the next one.
        controller.pause().stop().destroy();
        idle();
    }

    /** The editor (phone or tablet, as the screen is) on a new map; its map fragment once shown. */
    private <T extends androidx.fragment.app.Fragment> T open(Class<? extends ShowContainerActivity> type, String tag) throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the fragment
        // lookup below can expect a resumed fragment.
        controller = Robolectric.buildActivity(type, ShowContainerActivity.createNewDocIntent(app, newPlan())).setup();
        // The type T is chosen by the caller, so a wrong tag or class only fails at the caller's
        // use of the result.
        T map = resumed(controller.get(), tag);
        assertTrue(map.isResumed());
        return map;
    }

    /** A finger's stroke through the points (x, y pairs) of the view. */
    private static void stroke(View view, float... xy) {
        // One down time is shared by all events of the stroke, as MotionEvent expects for a single
        // gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is DOWN, the last pair is UP and any pair between is MOVE; two values
            // give only a DOWN, and four values with the same point give a DOWN then an UP, which
            // is a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The event time grows by 10 per index step, and i steps by 2, so points are 20 ms
            // apart: the third point (i = 4) lands at t + 40.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xy[i], xy[i + 1], 0));
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    public void outlineRowTappedThenToDoAfterTheRedraw() throws Exception {
        MindMapFragment map = open(ShowMindFileActivity.class, "MindMapFragment");
        EDMMShape budget = addSubtopic(map);
        // The text is set straight on the edit view instead of being typed key by key.
        find(map.requireView(), EDShapeEditView.class).setText("Budget");
        map.finishEditing();
        idle();
        click(map, R.id.iv_outline);
        settle();
        PhoneOutlineFragment outline = (PhoneOutlineFragment) map.getParentFragmentManager().findFragmentByTag("OutlineFragment");
        RecyclerView rows = find(outline.requireView(), RecyclerView.class);
        // The row at adapter position 1, not 0; its content text view is the tap target.
        View text = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_shape_content);
        // Same start and end point: a DOWN and an UP 5 px from the left edge, halfway down the
        // text.
        stroke(text, 5, text.getHeight() / 2f, 5, text.getHeight() / 2f);
        settle(); // the tap closes the menu; the list draws again
        outline.requireView().findViewById(R.id.iv_menu_todo).performClick();
        settle();
        assertTrue("the tapped row's topic gets the to-do", budget.isMarked());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void penColourResetClearsTheHighlightAndAddsNoTopic() throws Exception {
        MindFragment map = open(TabletShowMindFileActivity.class, "MindFragment");
        View root = map.requireView();
        TabletEditorTest.throughTheTour(root);
        // The pen button shows a tip dialog first, which has to be cancelled before the colour
        // button responds.
        root.findViewById(R.id.constraint_pen).performClick();
        idle();
        ((androidx.fragment.app.DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("StylusLimitTipDialogFragment"))
                .requireView().findViewById(R.id.tv_cancel).performClick();
        idle();
        controller.get().findViewById(R.id.iv_pen_color).performClick();
        idle();
        // the marker's stroke across the main topic's text
        EDCanvasView canvas = find(root, EDCanvasView.class);
        frame(canvas);
        EDMMShape main = page().getMainIdea();
        // The main topic's outline is converted to canvas view coordinates, which the zigzag below
        // is built from.
        RectF r = canvas.toViewRect(main.getOutlineCopy(0));
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        float[] xy = new float[22];
        // Eleven points at tenths of the width, alternating 8 px above and below the centre line;
        // i = 3 gives x = left + 0.3 * width and y = centre + 8, each offset by the canvas's
        // window position.
        for (int i = 0; i <= 10; i++) {
            xy[2 * i] = at[0] + r.left + r.width() * i / 10;
            xy[2 * i + 1] = at[1] + r.centerY() + (i % 2 == 0 ? -8 : 8);
        }
        // Sent to the root view, so the points are in window coordinates and reach the canvas
        // through the normal dispatch.
        stroke(canvas.getRootView(), xy);
        idle();
        // The marker colour is read back from the first background span in the text's first 100
        // characters, so the pixel check below compares against the colour actually applied.
        int marker = main.getText().getSpannableText(DocManager.getActiveDocument())
                .getSpans(0, 100, android.text.style.BackgroundColorSpan.class)[0].getBackgroundColor();
        // The threshold is more than 10 matching pixels on the centre row, not a full run.
        assertTrue("the stroke highlights the text", highlighted(canvas, r, marker) > 10);
        // the marker put away, the topic tapped, the colour picker opened again
        controller.get().findViewById(R.id.iv_pen_color).performClick();
        stroke(canvas.getRootView(), at[0] + r.centerX(), at[1] + r.centerY(), at[0] + r.centerX(), at[1] + r.centerY());
        // Advances the main looper clock 400 ms so work the tap posted with a delay up to then
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        controller.get().findViewById(R.id.iv_pen_color).performClick();
        idle();
        // Topic count before the no-colour pick, for the unchanged-count check below.
        int topics = page().getChildren().size();
        // the colour picker's first cell: no colour
        RecyclerView recent = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_recent_color);
        // The popup's list is measured and laid out by hand, at most 800 by 800 px, so its view
        // holders exist for the lookup by adapter position.
        recent.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        recent.layout(0, 0, recent.getMeasuredWidth(), recent.getMeasuredHeight());
        recent.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("no topic is added", topics, page().getChildren().size());
        assertEquals("the canvas shows the text without highlight", 0, highlighted(canvas, r, marker));
    }

    /**
     * The AI tab's Flutter page hands its text to the app (played here: the call the module makes
     * on the engine's channel, which the app's own handler takes): the new map's tree grows from its
     * main topic, with no floating topic beside it.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    public void mapMadeFromTextGrowsFromItsMainTopic() throws Exception {
        SignedIn.signIn(server, "13800006101");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        assertNotNull(SignedIn.awaitWithClock(Injection::getFileData));
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfessionOptionActivity.isShowFlag = 1;
        CreateDoc.getInstance().getTemplates().add(SignedIn.theme88());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_ai).performClick();
        idle();
        Map<String, Object> text = new HashMap<>();
        text.put("title", "Road trip");
        // Four spaces per level: Monday and Tuesday sit under Road trip, and Lisbon under Monday.
        text.put("content", "Road trip\n    Monday\n        Lisbon\n    Tuesday");
        AtomicReference<Object> answer = new AtomicReference<>();
        // The Result keeps the success value, or the error code, or a marker string, so the
        // message at the null check shows how the app answered.
        FlutterEngineCache.getInstance().get("/edrawAi/aiHome").getDartExecutor().invokeFromDart("mindmap_flutter", "insertGeneratedText", text, new MethodChannel.Result() {
            public void success(Object result) {
                answer.set(result);
            }

            public void error(String code, String message, Object details) {
                answer.set(code);
            }

            public void notImplemented() {
                answer.set("not implemented");
            }
        });
        Intent editor = SignedIn.awaitWithClock(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull("the app answered and opened the editor: " + answer.get(), editor);
        // A success answer has to be a Map; an error code or the marker string fails here.
        assertTrue(answer.get() instanceof Map);
        controller = Robolectric.buildActivity(ShowMindFileActivity.class, editor).setup();
        resumed(controller.get(), "MindMapFragment");
        // Returning null keeps the wait going until the page exists and its main topic has at
        // least one subtopic.
        EDMMShape mainTopic = SignedIn.awaitWithClock(() -> {
            EDMMShape m = page() == null ? null : page().getMainIdea();
            return m != null && !m.getSubShapeIdList().isEmpty() ? m : null;
        });
        assertNotNull("the tree grows from the main topic", mainTopic);
        assertEquals("Road trip", mainTopic.getText().getTextBlock().getPlainText());
        assertEquals("Road trip > Monday > Lisbon, Tuesday", tree(mainTopic));
        java.util.Vector<EDMMShape> floating = new java.util.Vector<>();
        page().collectFloatingTopics(floating);
        assertTrue("no floating topic", floating.isEmpty());
    }

    /** The topics under the shape, as "text > child > grandchild, sibling". */
    private static String tree(EDMMShape shape) {
        // Only the shape's subtopics go into the string, not the shape's own text; a shape with
        // none gives "".
        StringBuilder out = new StringBuilder();
        for (Object id : shape.getSubShapeIdList()) {
            EDMMShape child = page().getShapeById((Integer) id);
            // Siblings are joined by ", " and each one's own subtopics follow after " > ": a shape
            // with children Monday (holding Lisbon) and Tuesday gives "Monday > Lisbon, Tuesday".
            out.append(out.length() > 0 ? ", " : "").append(child.getText().getTextBlock().getPlainText());
            String below = tree(child);
            out.append(below.isEmpty() ? "" : " > " + below);
        }
        return out.toString();
    }

    /** How many points across the middle of r the canvas draws in the colour. */
    private static int highlighted(EDCanvasView canvas, RectF r, int colour) {
        // ARGB_8888 keeps alpha, so getPixel can be compared to the colour int exactly.
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shown));
        int found = 0;
        // One row at the rectangle's vertical centre, one sample per whole x from left up to
        // right.
        for (int x = (int) r.left; x < r.right; x++) {
            // Only exact matches count, so blended or antialiased pixels at the edges are not
            // included.
            found += shown.getPixel(x, (int) r.centerY()) == colour ? 1 : 0;
        }
        return found;
    }
}
