/*
 * Robolectric tests that open the mind-map editor against a local ApiServer, give a new map two
 * subtopics, then render the canvas to a bitmap and count pixels of an expected colour where
 * branches, a fish spine and bones, a boundary, a summary or a callout should appear. The server
 * starts once for the class, and its base URL goes into a system property before any test builds
 * the activity. A typical test calls withTwoSubtopics to build the map, optionally changes the
 * theme, connector or layout through the style panel, and then calls joined or its own scan;
 * unselected clears the selection and puts the canvas on screen before frame captures it. close
 * tears down whatever controller open last built.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.BranchConnFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicBranchFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicStyleContainerFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.theme.ThemeFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Branches (connector lines) are drawn between the main topic and its subtopics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BranchesDrawnTest {
    /**
     * Shared by every test in the class; it is created in startServer and stopped in stopServer,
     * so it lives across all tests.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        // The editor reads the API address from this property, so it must be set before any
        // activity is built, which the class-level setup ensures.
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Set by open and read by close; it stays null if a test fails before opening the editor,
     * which is why close checks it.
     */
    private ActivityController<ShowMindFileActivity> controller;

    private MindMapFragment open(android.content.Intent intent) throws Exception {
        // setup() drives the activity through create, start and resume, so the fragment lookup
        // below finds a resumed MindMapFragment.
        controller = Robolectric.buildActivity(ShowMindFileActivity.class, intent).setup();
        return resumed(controller.get(), "MindMapFragment");
    }

    /** The editor is closed after each test, as the user leaves it. */
    @After
    public void close() {
        if (controller != null) {
            // Pause, stop and destroy run in the same order as when a user leaves the screen, so
            // fragments release their state before the next test.
            controller.pause().stop().destroy();
        }
    }

    /** A new map of the user's own, opened in the editor, with two subtopics added to its main topic (into subs). */
    private MindMapFragment withTwoSubtopics(String phone, EDMMShape[] subs) throws Exception {
        // subs is an out-parameter of length 2 that the caller allocates; the first and second
        // added subtopics land at indices 0 and 1.
        CloudMapFileVO saved = SignedIn.ownNewMap(server, phone);
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(RuntimeEnvironment.getApplication(), saved));
        subs[0] = addSubtopic(map);
        subs[1] = addSubtopic(map);
        // Ends the text editing that a new subtopic opens, so the later canvas captures show no
        // editing overlay.
        map.finishEditing();
        settle();
        return map;
    }

    /** The map's canvas, on screen with nothing selected, as a person sees the map. */
    private static EDCanvasView unselected(MindMapFragment map) throws Exception {
        // Clearing the document's selection keeps selection marks off the topics; idle lets the
        // redraw that follows run before the canvas is captured.
        com.melnoro.edbean.edobject.DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        onScreen(canvas, null);
        return canvas;
    }

    @Test
    public void branchesJoinTheMainTopicToItsSubtopics() throws Exception {
        EDMMShape[] subs = new EDMMShape[2];
        MindMapFragment map = withTwoSubtopics("13800000050", subs);
        // An empty prefix leaves the failure message starting at "a branch joins".
        joined(map, subs, "", 0xFF1F4E79);
    }

    /** A card's picture as the Theme tab draws it. */
    private static Bitmap drawn(android.view.View card) {
        // The bitmap takes the card's laid-out size, so the card must already have a non-zero
        // width and height; Bitmap.createBitmap rejects a zero size.
        Bitmap shown = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(shown));
        return shown;
    }

    @Test
    public void theFreshThemeFromTheThemeTabDrawsItsBranches() throws Exception {
        EDMMShape[] subs = new EDMMShape[2];
        com.melnoro.util.SharedPreferenceUtil.putDefaultPreference(RuntimeEnvironment.getApplication(), "is_show_intro_edit", 1); // the first-use tour seen
        MindMapFragment map = withTwoSubtopics("13800000061", subs);
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        tapOn(canvas, null); // a tap on the blank canvas
        settle();
        click(map, com.melnoro.mindmaster.R.id.iv_page_set); // nothing selected: the Theme tab
        settle();
        ThemeFragment themes = findFragment(map.getParentFragmentManager(), ThemeFragment.class);
        androidx.recyclerview.widget.RecyclerView cards = find(themes.requireView(), androidx.recyclerview.widget.RecyclerView.class);
        // The cards load after the tab opens, so this waits until at least two exist and returns
        // the second card's icon, the one tapped below.
        android.view.View fresh = SignedIn.awaitWithClock(() -> cards.getChildCount() > 1 ? cards.getChildAt(1).findViewById(com.melnoro.mindmaster.R.id.iv_theme_icon) : null);
        android.view.View classic = cards.getChildAt(0).findViewById(com.melnoro.mindmaster.R.id.iv_theme_icon);
        // sameAs compares size, config and every pixel, so the assertion passes only if the two
        // icons differ somewhere.
        assertFalse("each card's picture tells its theme apart", drawn(classic).sameAs(drawn(fresh)));
        Thread.sleep(600); // the list ignores a tap within the fast-click window
        SignedIn.tap(fresh);
        ((TipDetermineFragment) themes.getChildFragmentManager().findFragmentByTag("tipDetermineFragment"))
                .getDialog().getWindow().getDecorView().findViewById(com.melnoro.mindmaster.R.id.tv_confirm).performClick(); // Cover
        settle();
        android.view.View chosen = cards.getChildAt(1).findViewById(com.melnoro.mindmaster.R.id.view_select), other = cards.getChildAt(0).findViewById(com.melnoro.mindmaster.R.id.view_select);
        // Index 1 is the tapped card and index 0 the default one; the wait ends only once the
        // selection mark has moved.
        assertNotNull("the chosen card is marked", SignedIn.awaitWithClock(() -> chosen.isSelected() && !other.isSelected() ? 1 : null));
        assertFalse("its mark shows", drawn(chosen).sameAs(drawn(other)));
        joined(map, subs, "Fresh: ", 0xFF2E7D32); // Fresh's branch colour (PresetThemeEffects.xml, ThemeEffect 2)
        assertTrue("Fresh's text format 1: the main idea bold, its topics plain", page().getMainIdea().getText().getTextFormat().getDefaultChar().getStyle() == 2
                && subs[0].getText().getTextFormat().getDefaultChar().getStyle() == 0);
    }

    /** Each subtopic right of the main topic is joined to it by a branch on the canvas. */
    private static void joined(MindMapFragment map, EDMMShape[] subs, String style, int colour) throws Exception {
        // Scans a rectangle spanning the horizontal gap between the main topic and each subtopic,
        // and the vertical span between their centres widened by 4 pixels each way. Only exact
        // colour matches count, so anti-aliased edge pixels are ignored.
        EDCanvasView canvas = unselected(map);
        Bitmap shown = frame(canvas);
        RectF main = canvas.toViewRect(page().getMainIdea().getOutlineCopy(0));
        for (EDMMShape sub : subs) {
            RectF to = canvas.toViewRect(sub.getOutlineCopy(0));
            int branch = 0; // the theme's branch colour (PresetThemeEffects.xml), in the gap between the topics
            for (int x = (int) main.right + 2; x < to.left - 2; x++) {
                for (int y = (int) Math.min(main.centerY(), to.centerY()) - 4; y < Math.max(main.centerY(), to.centerY()) + 4; y++) {
                    branch += shown.getPixel(x, y) == colour ? 1 : 0;
                }
            }
            // The threshold needs more hits than the gap is wide. For example, with main.right 300
            // and to.left 400, columns 302 to 397 are scanned (96) and more than 100 hits are
            // needed, so the branch must be solid across the gap with some columns thicker than
            // one pixel. The scan assumes each subtopic lies right of the main topic.
            assertTrue(style + "a branch joins the main topic to " + to + ": " + branch, branch > to.left - main.right);
        }
    }

    @Test
    public void curvedBranchesReachTopicsAboveAndBelow() throws Exception {
        EDMMShape[] subs = new EDMMShape[2]; // one above the main topic, one below
        MindMapFragment map = withTwoSubtopics("13800000060", subs);
        // Each pass re-selects the main topic and reopens the panel, because joined clears the
        // selection through unselected.
        for (int item : new int[]{1, 2}) { // the style panel's branch connectors: arc, curve
            tap(page().getMainIdea());
            click(map, com.melnoro.mindmaster.R.id.iv_page_set);
            android.view.View tab = SignedIn.shownText(findFragment(map.getParentFragmentManager(), TopicStyleContainerFragment.class).requireView(),
                    map.getString(com.melnoro.mindmaster.R.string.shape_branch));
            // shownText returns the view that shows the label, and the click handler sits on one
            // of its ancestors, so this climbs until a clickable view is found.
            while (!tab.isClickable()) {
                tab = (android.view.View) tab.getParent();
            }
            tab.performClick();
            idle();
            findFragment(map.getParentFragmentManager(), TopicBranchFragment.class).requireView().findViewById(com.melnoro.mindmaster.R.id.constraint_connector).performClick();
            idle();
            androidx.recyclerview.widget.RecyclerView grid = findFragment(map.getParentFragmentManager(), BranchConnFragment.class).requireView().findViewById(com.melnoro.mindmaster.R.id.recycler_conector);
            // The grid is measured and laid out by hand so that its view holders exist; without a
            // layout, findViewHolderForAdapterPosition can return null.
            grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 1080, grid.getMeasuredHeight());
            grid.findViewHolderForAdapterPosition(item).itemView.performClick();
            settle();
            joined(map, subs, "connector " + item + ": ", 0xFF1F4E79);
        }
    }

    /** The main topic selected, the style panel's layout row, and a finger on the list's row with that label. */
    static void layoutFromThePanel(MindMapFragment map, int label) throws Exception {
        tap(page().getMainIdea());
        click(map, com.melnoro.mindmaster.R.id.iv_page_set);
        findFragment(map.getParentFragmentManager(), com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicStyleFragment.class)
                .requireView().findViewById(com.melnoro.mindmaster.R.id.constraint_layout).performClick();
        idle();
        Thread.sleep(600); // the panel ignores a second tap within the fast-click window
        android.view.View list = findFragment(map.getParentFragmentManager(), com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicLayoutFragment.class)
                .requireView().findViewById(com.melnoro.mindmaster.R.id.recyclerview_layout);
        android.view.View row = SignedIn.shownText(list, map.getString(label));
        // Both locations are in window coordinates; subtracting the list's origin gives the row
        // centre in the list's own coordinates, which is what a dispatched MotionEvent expects.
        int[] at = new int[2], in = new int[2];
        row.getLocationInWindow(at);
        list.getLocationInWindow(in);
        float fx = at[0] - in[0] + row.getWidth() / 2f, fy = at[1] - in[1] + row.getHeight() / 2f;
        // the new layout is set and laid out on a worker thread, which then tells the layout changed
        java.util.concurrent.atomic.AtomicReference<Integer> laidOut = new java.util.concurrent.atomic.AtomicReference<>();
        // The observer is registered before the tap so the layout-change event cannot be missed;
        // it is tied to the map's view lifecycle.
        com.example.livedata_bus.LiveDataBus.get().with("bus_key_layout_change", Integer.class).observeEvent(map.getViewLifecycleOwner(), laidOut::set);
        long down = android.os.SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point send a tap through the list's
        // own touch handling, as a finger would.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, fx, fy, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, fx, fy, 0));
        // Blocks until the bus has delivered a value, that is, until the worker thread has
        // finished the new layout.
        SignedIn.await(laidOut::get);
        settle();
    }

    @Test
    public void anOrgLayoutFromTheStylePanelDrawsItsBranches() throws Exception {
        EDMMShape[] subs = new EDMMShape[2];
        MindMapFragment map = withTwoSubtopics("13800000055", subs);
        layoutFromThePanel(map, com.melnoro.mindmaster.R.string.tip_layout_type_org);
        assertTrue("the org layout: " + page().getMainIdea().getLayout2(), page().getMainIdea().getLayout2() == LayoutMode.OLyt_Bottom);
        EDCanvasView canvas = unselected(map);
        Bitmap shown = frame(canvas);
        RectF main = canvas.toViewRect(page().getMainIdea().getOutlineCopy(0));
        for (EDMMShape sub : subs) {
            RectF to = canvas.toViewRect(sub.getOutlineCopy(0));
            // The scan runs down the vertical gap below the main topic between the two centres,
            // widened by 4 pixels and clamped to the bitmap, because getPixel throws outside it.
            int branch = 0; // theme 88's branch colour, in the gap below the main topic
            for (int y = (int) main.bottom + 2; y < to.top - 2; y++) {
                for (int x = (int) Math.max(0, Math.min(main.centerX(), to.centerX()) - 4); x < Math.min(shown.getWidth(), Math.max(main.centerX(), to.centerX()) + 4); x++) {
                    branch += shown.getPixel(x, y) == 0xFF1F4E79 ? 1 : 0;
                }
            }
            // More hits are needed than the vertical gap is tall; for a gap of 60, more than 60
            // matching pixels.
            assertTrue("a branch joins the main topic to " + to + ": " + branch, branch > to.top - main.bottom);
        }
    }

    @Test
    public void aFishLayoutDrawsItsHeadSpineAndBones() throws Exception {
        EDMMShape[] subs = new EDMMShape[2];
        MindMapFragment map = withTwoSubtopics("13800000058", subs);
        layoutFromThePanel(map, com.melnoro.mindmaster.R.string.tip_layout_type_fish);
        EDCanvasView canvas = unselected(map);
        Bitmap shown = frame(canvas);
        RectF main = canvas.toViewRect(page().getMainIdea().getOutlineCopy(0)); // head, spine and tail
        RectF[] bones = {canvas.toViewRect(subs[0].getOutlineCopy(0)), canvas.toViewRect(subs[1].getOutlineCopy(0))};
        // The top-left pixel is taken as the canvas background, and y is the main topic's centre
        // row, where the spine runs.
        int head = 0, spine = 0, bone = 0, background = shown.getPixel(0, 0), y = (int) main.centerY();
        // The head region is a square at the main topic's left end, one topic height wide, with
        // rows within a quarter of its height of the centre.
        for (int x = (int) Math.max(0, main.left); x < Math.min(main.right, main.left + main.height()); x++) {
            for (int dy = -(int) main.height() / 4; dy < main.height() / 4; dy++) {
                head += shown.getPixel(x, y + dy) == 0xFF1F4E79 ? 1 : 0; // theme 88's main topic
            }
        }
        for (int x = (int) bones[0].centerX(); x < Math.min(bones[1].centerX(), shown.getWidth()); x++) {
            // Counts each column between the two bones' centres where the centre row or the row
            // below differs from the background.
            spine += shown.getPixel(x, y) != background || shown.getPixel(x, y + 1) != background ? 1 : 0;
        }
        // Each row between the upper topic and the spine counts once if any pixel in it, from 20
        // pixels left of the topic to its right edge, has the branch colour; subs[0] is taken as
        // the upper bone.
        for (int row = (int) bones[0].bottom + 2; row < y - 2; row++) { // the upper bone, from its topic down to the spine
            int drawn = 0;
            for (int x = (int) bones[0].left - 20; x < bones[0].right; x++) {
                drawn += shown.getPixel(x, row) == 0xFF1F4E79 ? 1 : 0;
            }
            bone += drawn > 0 ? 1 : 0;
        }
        // The head region holds height times height/2 pixels, so this needs more than half of it.
        // For a height of 80, that is 80 columns by 40 rows, or 3200 pixels, and more than 1600
        // must match.
        assertTrue("the main topic is drawn: " + head, head > main.height() * main.height() / 4);
        // At least 90% of the columns between the bones must show the spine; 5 pixels of slack per
        // 50 columns allows for gaps.
        assertTrue("the spine runs under the bones: " + spine, spine > (bones[1].centerX() - bones[0].centerX()) * 0.9);
        assertTrue("the bone reaches the spine: " + bone, bone > (y - bones[0].bottom) * 0.9 - 4);
    }

    @Test
    public void aBoundaryAndASummaryAreDrawnBesideTheirTopics() throws Exception {
        EDMMShape[] subs = new EDMMShape[2];
        MindMapFragment map = withTwoSubtopics("13800000052", subs);
        tap(subs[0]);
        insert(map, com.melnoro.mindmaster.R.string.tip_boundary);
        tap(subs[1]);
        insert(map, com.melnoro.mindmaster.R.string.tip_summary);
        EDCanvasView canvas = unselected(map);
        Bitmap shown = frame(canvas);
        int frames = 0;
        // Both the boundary and the summary answer asBoundary, which the final count of 2 relies
        // on; other children are skipped.
        for (Object o : page().getChildren()) {
            com.melnoro.edbean.edobject.EDBoundary frame = ((com.melnoro.edbean.edobject.EDObject) o).asBoundary();
            if (frame == null) {
                continue;
            }
            // theme 88's boundary and summary line, right of the topic it frames or sums up
            RectF line = canvas.toViewRect(frame.getOutlineCopy(0));
            RectF topic = canvas.toViewRect(frame.getLastTopShape().getOutlineCopy(0));
            int drawn = 0;
            // Only columns right of the framed topic are scanned, so the topic's own pixels are
            // not counted.
            for (int x = (int) topic.right + 2; x < Math.min(line.right, shown.getWidth()); x++) {
                for (int y = (int) line.top; y < line.bottom; y++) {
                    drawn += shown.getPixel(x, y) == 0xFF1F4E79 ? 1 : 0;
                }
            }
            // The line's colour must appear in more pixels than half the frame's height; for a
            // frame 120 pixels tall, more than 60.
            assertTrue(frame + " is drawn: " + drawn, drawn > line.height() / 2);
            frames++;
        }
        assertTrue("a boundary and a summary: " + frames, frames == 2);
    }
    @Test
    public void aCalloutIsDrawnAboveItsTopic() throws Exception {
        EDMMShape[] subs = new EDMMShape[2];
        MindMapFragment map = withTwoSubtopics("13800000056", subs);
        tap(subs[0]);
        insert(map, com.melnoro.mindmaster.R.string.callout);
        map.finishEditing(); // the new callout opens in its text editor
        settle();
        EDCanvasView canvas = unselected(map);
        Bitmap shown = frame(canvas);
        EDMMShape callout = null;
        // Keeps the last page child that answers asCallout.
        for (Object o : page().getChildren()) {
            callout = ((com.melnoro.edbean.edobject.EDObject) o).asCallout() != null ? (EDMMShape) o : callout;
        }
        RectF box = canvas.toViewRect(callout.getBounds(true));
        RectF topic = canvas.toViewRect(subs[0].getOutlineCopy(0));
        // The callout must end at or above the topic's top edge, within one topic height of it,
        // and overlap the topic horizontally.
        assertTrue("the callout " + box + " stands above its topic " + topic, box.bottom <= topic.top && topic.top - box.bottom < topic.height()
                && box.right > topic.left && box.left < topic.right);
        int drawn = 0, background = shown.getPixel(0, 0);
        for (int x = (int) Math.max(0, box.left); x < Math.min(shown.getWidth(), box.right); x++) {
            for (int y = (int) Math.max(0, box.top); y < Math.min(shown.getHeight(), box.bottom); y++) {
                drawn += shown.getPixel(x, y) != background ? 1 : 0;
            }
        }
        // More than half of the callout's box must differ from the background; for a 200 by 100
        // box, more than 10000 pixels.
        assertTrue("the callout is drawn: " + drawn, drawn > box.width() * box.height() / 2);
    }
}
