package com.melnoro.mindmaster.view.app_view.show_file;

import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.edbean.view.edview2.editview.EDShapeEditView;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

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

import java.io.File;

/** A saved map, opened again, draws its topics (fills and text) as it did before the save. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReopenDrawsTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private ActivityController<ShowMindFileActivity> controller;

    private MindMapFragment open(android.content.Intent intent) throws Exception {
        controller = Robolectric.buildActivity(ShowMindFileActivity.class, intent).setup();
        MindMapFragment map = resumed(controller.get(), "MindMapFragment");
        return map;
    }

    /** Saved from the top bar (once its file is written), the editor left, and the map opened again from the cloud list. */
    private MindMapFragment saveAndReopen(MindMapFragment map, CloudMapFileVO saved) throws Exception {
        File file = new File(saved.getFileLocalPath());
        long written = file.lastModified();
        click(map, R.id.iv_page_save);
        for (int i = 0; i < 100 && file.lastModified() == written; i++) {
            settle();
        }
        ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
        controller.pause().stop().destroy();
        saved.setOpenType(CloudMapFileVO.OpenType_Cloud);
        return open(ShowContainerActivity.createIntent(RuntimeEnvironment.getApplication(), 0, -1, saved, false, null, "", "", false));
    }

    /** The canvas's pixels that differ from its background, within the main topic and in all. */
    private static int[] painted(MindMapFragment map) throws Exception {
        com.melnoro.edbean.edobject.DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        onScreen(canvas, null);
        Bitmap shown = frame(canvas);
        RectF topic = canvas.toViewRect(page().getMainIdea().getOutlineCopy(0));
        int background = shown.getPixel(0, 0), inTopic = 0, all = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                boolean p = shown.getPixel(x, y) != background;
                all += p ? 1 : 0;
                inTopic += p && topic.contains(x, y) ? 1 : 0;
            }
        }
        return new int[]{inTopic, all};
    }

    @Test
    public void reopenedMapDrawsItsTopics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000048");
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(app, saved));
        for (String text : new String[]{"Budget", "People"}) {
            addSubtopic(map);
            find(map.requireView(), EDShapeEditView.class).setText(text);
            map.finishEditing();
            settle();
        }
        int[] before = painted(map);
        map = saveAndReopen(map, saved);
        int[] after = painted(map);
        assertTrue("the main topic is drawn: " + after[0] + " of " + before[0], after[0] > before[0] * 0.9);
        assertTrue("the map is drawn: " + after[1] + " of " + before[1], after[1] > before[1] * 0.9);
        controller.pause().stop().destroy();
    }

    /** The topic's fill within its box: at its centre and at its top-left corner. */
    private static boolean[] filled(MindMapFragment map, EDMMShape topic) throws Exception {
        com.melnoro.edbean.edobject.DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        onScreen(canvas, null);
        Bitmap shown = frame(canvas);
        RectF box = canvas.toViewRect(topic.getOutlineCopy(0));
        int fill = 0xFF1F4E79; // theme 88's main topic
        return new boolean[]{shown.getPixel((int) box.centerX(), (int) box.top + 3) == fill, shown.getPixel((int) box.left + 3, (int) box.top + 3) == fill};
    }

    /** The style panel's shape grid for the selected item, laid out 1080 px wide. */
    private static androidx.recyclerview.widget.RecyclerView shapeGrid(MindMapFragment map) throws Exception {
        click(map, R.id.iv_page_set);
        settle();
        findFragment(map.getParentFragmentManager(), com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicStyleFragment.class)
                .requireView().findViewById(R.id.constraint_shape).performClick();
        settle();
        androidx.recyclerview.widget.RecyclerView shapes = findFragment(map.getParentFragmentManager(), com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ShapeFragment.class)
                .requireView().findViewById(R.id.recycler_shape_style);
        shapes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        shapes.layout(0, 0, 1080, shapes.getMeasuredHeight());
        return shapes;
    }

    /** The style panel's shape grid for the selected topic, and a tap on its item at that position. */
    private static void shapeFromThePanel(MindMapFragment map, int position) throws Exception {
        pick(shapeGrid(map), position);
    }

    /** A finger on the open grid's cell at that position (all its rows laid out, as a person scrolls them in), once the fast-click window has passed. */
    private static void pick(androidx.recyclerview.widget.RecyclerView shapes, int position) throws Exception {
        shapes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        shapes.layout(0, 0, 1080, shapes.getMeasuredHeight());
        Thread.sleep(600); // the grid drops a tap within the fast-click window
        shapes.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Whether the canvas's pixels at those shares of the box (in page units, within its selection frame) are painted over the ground. */
    private static boolean[] paintedAt(MindMapFragment map, RectF box, float[][] shares) throws Exception {
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        onScreen(canvas, null);
        Bitmap shown = frame(canvas);
        RectF r = canvas.toViewRect(box);
        boolean[] painted = new boolean[shares.length];
        for (int i = 0; i < shares.length; i++) {
            painted[i] = shown.getPixel((int) (r.left + r.width() * shares[i][0]), (int) (r.top + r.height() * shares[i][1])) != shown.getPixel(0, 0);
        }
        return painted;
    }

    /** The picture a cell of the shape grid shows, once it has loaded and faded in. */
    private static Bitmap cell(androidx.recyclerview.widget.RecyclerView shapes, int position) throws Exception {
        android.widget.ImageView icon = shapes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_icon);
        assertNotNull("the cell's picture loads", SignedIn.awaitWithClock(icon::getDrawable));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Bitmap shown = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(shown));
        return shown;
    }

    /** A cell's ground as drawn. */
    private static Bitmap ground(androidx.recyclerview.widget.RecyclerView shapes, int position) {
        View bg = shapes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_bg);
        Bitmap shown = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
        bg.draw(new Canvas(shown));
        return shown;
    }

    @Test
    public void aShapeFromTheStylePanelIsDrawnAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000054");
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(app, saved));
        EDMMShape main = page().getMainIdea();
        tap(main);
        shapeFromThePanel(map, 6); // the diamond
        // the grid's cells show their shapes: the rectangle, ellipse, underline, diamond and octagon each its own
        androidx.recyclerview.widget.RecyclerView shapes = findFragment(map.getParentFragmentManager(), com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ShapeFragment.class)
                .requireView().findViewById(R.id.recycler_shape_style);
        Bitmap[] cells = {cell(shapes, 1), cell(shapes, 2), cell(shapes, 4), cell(shapes, 6), cell(shapes, 9)};
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < i; j++) {
                assertTrue("cells " + i + " and " + j + " differ", !cells[i].sameAs(cells[j]));
            }
        }
        // a diamond: filled at the top's middle, not at the box's corner
        boolean[] before = filled(map, main);
        assertTrue("the diamond is drawn", before[0] && !before[1]);
        map = saveAndReopen(map, saved);
        boolean[] after = filled(map, page().getMainIdea());
        assertTrue("the diamond is drawn again", after[0] && !after[1]);
        controller.pause().stop().destroy();
    }

    /** The main topic given diamond 2 keeps its text inside the hollow sides: the corners of the text's box lie on the topic's fill. */
    @Test
    public void diamondTwoKeepsItsTextInside() throws Exception {
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000349");
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(RuntimeEnvironment.getApplication(), saved));
        EDMMShape main = page().getMainIdea();
        tap(main);
        shapeFromThePanel(map, 25); // diamond 2
        com.melnoro.edbean.edobject.DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        for (int corner : textCorners(map, main)) {
            assertTrue("the text's corner on the fill: " + Integer.toHexString(corner), corner == 0xFF1F4E79);
        }
        controller.pause().stop().destroy();
    }

    /** The canvas's pixels at the four corners of the topic's text (its pin is the text's centre). */
    private static int[] textCorners(MindMapFragment map, EDMMShape topic) throws Exception {
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        onScreen(canvas, null);
        Bitmap shown = frame(canvas);
        RectF box = topic.getOutlineCopy(0);
        float x = box.left + topic.getText().getPin().getX() - topic.getText().getWidth() * 0.5f, y = box.top + topic.getText().getPin().getY() - topic.getText().getHeight() * 0.5f;
        RectF words = canvas.toViewRect(new RectF(x, y, x + topic.getText().getWidth(), y + topic.getText().getHeight()));
        return new int[]{shown.getPixel((int) words.left, (int) words.top), shown.getPixel((int) words.right, (int) words.top),
                shown.getPixel((int) words.left, (int) words.bottom), shown.getPixel((int) words.right, (int) words.bottom)};
    }

    /** A topic's longer text stays inside the outline of the cloud, cloud 2 and the starburst picked for it: its corners lie on the fill, within the line. */
    @Test
    public void aCloudOrStarburstKeepsItsTextInside() throws Exception {
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800002323");
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(RuntimeEnvironment.getApplication(), saved));
        EDMMShape topic = addSubtopic(map, "Compost heap");
        tap(topic);
        androidx.recyclerview.widget.RecyclerView shapes = shapeGrid(map);
        for (int position : new int[]{11, 12, 14}) { // the cloud, cloud 2, bomb 2
            pick(shapes, position);
            for (int corner : textCorners(map, topic)) {
                assertTrue("cell " + position + ": the text's corner on the fill: " + Integer.toHexString(corner), corner == 0xFF2E75B6);
            }
        }
        controller.pause().stop().destroy();
    }

    /** A callout's style grid, opened from the style button, shows each of its fifteen shapes as a cell of its own once tinted, and a pick is drawn as its cell: the diamond, the circle, the diamond again. */
    @Test
    public void theCalloutGridShowsEachShapeAndDrawsThePick() throws Exception {
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000348");
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(RuntimeEnvironment.getApplication(), saved));
        EDMMShape topic = addSubtopic(map);
        addSubtopic(map);
        map.finishEditing();
        settle();
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        tapOn(canvas, topic);
        insert(map, R.string.callout);
        map.finishEditing();
        settle();
        tapOn(canvas, topic.getCalloutAt(0));
        androidx.recyclerview.widget.RecyclerView shapes = shapeGrid(map);
        Bitmap[] cells = new Bitmap[15];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = cell(shapes, i);
            for (int j = 0; j < i; j++) {
                assertTrue("cells " + i + " and " + j + " differ", !cells[i].sameAs(cells[j]));
            }
        }
        EDMMShape callout = topic.getCalloutAt(0);
        float[][] cornerAndTop = {{0.08f, 0.12f}, {0.5f, 0.12f}}; // its top corner, and its top middle above the text
        for (int position : new int[]{4, 3, 4}) { // the diamond, the circle, back to the diamond
            pick(shapes, position);
            RectF box = new RectF(-callout.getWidth2() / 2, -callout.getRawHeight() / 2, callout.getWidth2() / 2, callout.getRawHeight() / 2);
            box.offset(callout.getCenterPoint().getX(), callout.getCenterPoint().getY());
            boolean[] drawn = paintedAt(map, box, cornerAndTop);
            assertTrue("callout " + (position + 301) + " is drawn within its box, its corner empty", drawn[1] && !drawn[0]);
            assertTrue("the circle's box is square, the diamond's not: " + callout.getWidth2() + " x " + callout.getRawHeight(), (position == 3) == (callout.getWidth2() == callout.getRawHeight()));
        }
        controller.pause().stop().destroy();
    }

    /** The cloud from the grid is drawn as the cloud, then the ring round, then the cloud again, and kept when the map is opened again. */
    @Test
    public void aCloudTopicIsDrawnAsTheCloud() throws Exception {
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000347");
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(RuntimeEnvironment.getApplication(), saved));
        EDMMShape main = page().getMainIdea();
        tap(main);
        shapeFromThePanel(map, 11); // the cloud
        // the ellipse, circle and diamond cells and those of the cloud, cloud 2, flower, apple, head, cloud 4, diamond 2, ring and ring point each its own
        androidx.recyclerview.widget.RecyclerView shapes = findFragment(map.getParentFragmentManager(), com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ShapeFragment.class)
                .requireView().findViewById(R.id.recycler_shape_style);
        int[] positions = {2, 3, 6, 11, 12, 15, 18, 19, 24, 25, 28, 29};
        Bitmap[] cells = new Bitmap[positions.length];
        for (int i = 0; i < cells.length; i++) {
            shapes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            shapes.layout(0, 0, 1080, shapes.getMeasuredHeight()); // all eight rows, as a person scrolls them in
            cells[i] = cell(shapes, positions[i]);
            for (int j = 0; j < i; j++) {
                assertTrue("cells " + positions[i] + " and " + positions[j] + " differ", !cells[i].sameAs(cells[j]));
            }
        }
        assertTrue("the chosen cell's ground is marked", !ground(shapes, 11).sameAs(ground(shapes, 2)) && ground(shapes, 2).sameAs(ground(shapes, 3)));
        pick(shapes, 28); // the ring: a square box, its corner empty, its outer ring and middle drawn
        boolean[] ring = paintedAt(map, main.getOutlineCopy(0), new float[][]{{0.08f, 0.08f}, {0.02f, 0.5f}, {0.5f, 0.5f}});
        assertTrue("the ring is drawn round: " + main.getWidth2() + " x " + main.getRawHeight(), main.getWidth2() == main.getRawHeight() && !ring[0] && ring[1] && ring[2]);
        pick(shapes, 11); // back to the cloud
        assertTrue("the cloud is drawn", cloudDrawn(map, main));
        map = saveAndReopen(map, saved);
        assertTrue("the cloud is drawn again", cloudDrawn(map, page().getMainIdea()));
        controller.pause().stop().destroy();
    }

    /** The notch between the cloud's left bumps, which an ellipse fills, is empty; the bump below it filled. */
    private static boolean cloudDrawn(MindMapFragment map, EDMMShape main) throws Exception {
        com.melnoro.edbean.edobject.DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        onScreen(canvas, null);
        Bitmap shown = frame(canvas);
        RectF box = canvas.toViewRect(main.getOutlineCopy(0));
        int notch = shown.getPixel((int) (box.left + box.width() * 0.1f), (int) (box.top + box.height() * 0.3f));
        int bump = shown.getPixel((int) (box.left + box.width() * 0.1f), (int) (box.top + box.height() * 0.5f));
        return notch != 0xFF1F4E79 && bump == 0xFF1F4E79;
    }

    /** On a fish map the main topic's grid offers the fish heads: a pick is drawn as its cell, going back to the first included, Undo takes a pick back, and the head is kept when the map is opened again. */
    @Test
    public void aFishHeadFromTheGridIsDrawnAndKept() throws Exception {
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000346");
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(RuntimeEnvironment.getApplication(), saved));
        BranchesDrawnTest.layoutFromThePanel(map, R.string.tip_layout_type_fish);
        tap(page().getMainIdea());
        androidx.recyclerview.widget.RecyclerView shapes = shapeGrid(map);
        Bitmap[] cells = new Bitmap[shapes.getAdapter().getItemCount()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = cell(shapes, i);
            for (int j = 0; j < i; j++) {
                assertTrue("fish cells " + i + " and " + j + " differ", !cells[i].sameAs(cells[j]));
            }
        }
        pick(shapes, 6); // the diamond head
        assertTrue("the diamond head is drawn", page().getMainIdea().getShapeStyle() == 407 && head(map, true, false));
        pick(shapes, 0); // back to the first head, pointed away from the spine, full where the spine joins it
        assertTrue("the first head is drawn again", page().getMainIdea().getShapeStyle() == 401 && head(map, true, true));
        click(map, R.id.iv_undo);
        settle();
        assertTrue("Undo gives the diamond head back", page().getMainIdea().getShapeStyle() == 407 && head(map, true, false));
        map = saveAndReopen(map, saved);
        assertTrue("the diamond head is kept", page().getMainIdea().getShapeStyle() == 407 && head(map, true, false));
        controller.pause().stop().destroy();
    }

    /** Whether the main topic's head (the outline's left part, a right fish's) is drawn or not as told at its top middle, above the text, and at its top corner by the spine. */
    private static boolean head(MindMapFragment map, boolean middle, boolean corner) throws Exception {
        EDMMShape main = page().getMainIdea();
        RectF outline = main.getOutlineCopy(0);
        boolean[] drawn = paintedAt(map, new RectF(outline.left, outline.top, outline.left + main.getWidth2(), outline.bottom), new float[][]{{0.5f, 0.12f}, {0.94f, 0.1f}});
        return drawn[0] == middle && drawn[1] == corner;
    }

    @Test
    public void anUnderlinedTopicIsDrawnAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000059");
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(app, saved));
        EDMMShape sub = addSubtopic(map);
        map.finishEditing();
        settle();
        tap(sub);
        shapeFromThePanel(map, 4); // the underline
        com.melnoro.edbean.edobject.DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        onScreen(find(map.requireView(), EDCanvasView.class), null);
        // the topic stays drawn, its fill under its white text, and the line under it in theme 88's branch colour
        int before = inTopic(find(map.requireView(), EDCanvasView.class), sub, 0, c -> c == 0xFF2E75B6);
        int lineBefore = inTopic(find(map.requireView(), EDCanvasView.class), sub, 4, c -> c == 0xFF1F4E79);
        map = saveAndReopen(map, saved);
        EDMMShape again = page().getShapeById((Integer) page().getMainIdea().getSubShapeIdList().get(0));
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        onScreen(canvas, null);
        int after = inTopic(canvas, again, 0, c -> c == 0xFF2E75B6), lineAfter = inTopic(canvas, again, 4, c -> c == 0xFF1F4E79);
        RectF box = canvas.toViewRect(again.getOutlineCopy(0));
        float area = box.width() * box.height();
        assertTrue("the underlined topic is drawn: " + before + ", again " + after + " of " + area, again.getShapeStyle() == 5 && before > area / 2 && after > area / 2);
        assertTrue("its line is drawn: " + lineBefore + ", again " + lineAfter + " for " + box.width(), lineBefore > box.width() && lineAfter > box.width());
        controller.pause().stop().destroy();
    }

    @Test
    public void aMapWithACalloutAndABoundaryReopens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000053");
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(app, saved));
        EDMMShape[] subs = {addSubtopic(map), addSubtopic(map)};
        map.finishEditing();
        settle();
        tap(subs[0]);
        insert(map, R.string.callout);
        tap(subs[1]);
        insert(map, R.string.tip_boundary);
        map = saveAndReopen(map, saved);
        assertTrue("the map's file is kept", new File(saved.getFileLocalPath()).exists());
        assertNotNull("the map opens", map);
        int callouts = 0, boundaries = 0;
        for (Object o : page().getChildren()) {
            callouts += ((com.melnoro.edbean.edobject.EDObject) o).asCallout() != null ? 1 : 0;
            boundaries += ((com.melnoro.edbean.edobject.EDObject) o).asBoundary() != null ? 1 : 0;
        }
        assertTrue("the callout and the boundary are back: " + callouts + ", " + boundaries, callouts == 1 && boundaries == 1);
        controller.pause().stop().destroy();
    }

    /** Adds an item in the open sheet dialog with that tag (its new button, text and finish), then closes it by a tap outside its card. */
    private void addInSheet(String tag, int add, int field, String text, int finish) throws Exception {
        View sheet = ((androidx.fragment.app.DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag)).requireView();
        SignedIn.tap(sheet.findViewById(add));
        ((android.widget.TextView) sheet.findViewById(field)).setText(text);
        SignedIn.tap(sheet.findViewById(finish));
        settle();
        sheet.performClick();
        settle();
    }

    /** Whether the topic's box holds all the drawn pixels of the marker of that colour (and some are drawn). */
    private static boolean inItsBox(MindMapFragment map, EDMMShape topic, int colour) throws Exception {
        com.melnoro.edbean.edobject.DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        onScreen(canvas, null);
        int inside = inTopic(canvas, topic, 0, c -> c == colour);
        return inside > 0 && inside == inTopic(canvas, topic, 40, c -> c == colour);
    }

    @Test
    public void aTopicsLinkAndCommentMarkersAreDrawnInItsBoxAndKept() throws Exception {
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000061");
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(RuntimeEnvironment.getApplication(), saved));
        tapOn(find(map.requireView(), EDCanvasView.class), page().getMainIdea());
        insert(map, R.string.tip_hyperlink);
        addInSheet("HyperlinkDialog", R.id.iv_hyperlink_new, R.id.et_hyperlink_edit, "https://example.org/harbour", R.id.tv_hyperlink_finish);
        insertOnPanel(map, R.string.tip_comment); // the insert panel is still open, for the same topic
        addInSheet("EDCommentSheets", R.id.iv_comment_new, R.id.et_comment_edit, "Bring the blue rope", R.id.tv_comment_finish);
        int link = 0xFF2D8CF0, comment = 0xFFE74C3C; // the placeholder icons' fills
        assertTrue("the markers lie in the topic's box", inItsBox(map, page().getMainIdea(), link) && inItsBox(map, page().getMainIdea(), comment));
        map = saveAndReopen(map, saved);
        assertTrue("and again when reopened", inItsBox(map, page().getMainIdea(), link) && inItsBox(map, page().getMainIdea(), comment));
        controller.pause().stop().destroy();
    }

    /** The pixels of theme 88's relation line right of the two topics, between their centres. */
    private static int relationDrawn(MindMapFragment map, EDMMShape from, EDMMShape to) throws Exception {
        com.melnoro.edbean.edobject.DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        return linePixels(map, from, to);
    }

    /** The same, with what is selected kept so. */
    private static int linePixels(MindMapFragment map, EDMMShape from, EDMMShape to) throws Exception {
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        onScreen(canvas, null);
        Bitmap shown = frame(canvas);
        RectF a = canvas.toViewRect(from.getOutlineCopy(0)), b = canvas.toViewRect(to.getOutlineCopy(0));
        int drawn = 0;
        for (int x = (int) Math.max(a.right, b.right) + 2; x < Math.min(shown.getWidth(), Math.max(a.right, b.right) + a.height() * 2); x++) {
            for (int y = (int) Math.max(0, a.centerY()); y < Math.min(shown.getHeight(), b.centerY()); y++) {
                drawn += shown.getPixel(x, y) == 0xFF1F4E79 ? 1 : 0;
            }
        }
        return drawn;
    }

    /** A tap on the item's line where the canvas draws it rightmost at the middle of its frame, as a finger selects a relation or a boundary. */
    private static void tapItsLine(MindMapFragment map, com.melnoro.edbean.edobject.EDItem item) throws Exception {
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        onScreen(canvas, null);
        Bitmap shown = frame(canvas);
        RectF frame = canvas.toViewRect(item.getOutlineCopy(0));
        int x = (int) frame.right;
        while (x > frame.left && shown.getPixel(x, (int) frame.centerY()) != 0xFF1F4E79) {
            x--;
        }
        swipe(canvas, x, frame.centerY(), x, frame.centerY(), 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue("the line is selected", item == com.melnoro.edbean.edobject.DocManager.getActiveDocument().getDocAider().getActiveItem());
    }

    /** Two new subtopics of the open map, and a relation from the first to the second made with the insert panel as a finger does. */
    private static EDMMShape[] twoSubtopicsWithARelation(MindMapFragment map) throws Exception {
        EDMMShape[] subs = {addSubtopic(map), addSubtopic(map)};
        map.finishEditing();
        settle();
        com.melnoro.edbean.edobject.DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        tapOn(canvas, subs[0]);
        insert(map, R.string.tip_relation);
        tapOn(canvas, subs[1]);
        settle();
        return subs;
    }

    /** The saved map opened in the editor, its first-use tour seen. */
    private MindMapFragment openTourSeen(CloudMapFileVO saved) throws Exception {
        com.melnoro.util.SharedPreferenceUtil.putDefaultPreference(RuntimeEnvironment.getApplication(), "is_show_intro_edit", 1);
        return open(ShowContainerActivity.createNewDocIntent(RuntimeEnvironment.getApplication(), saved));
    }

    /** The page's first item of that kind. */
    private static com.melnoro.edbean.edobject.EDItem first(java.util.function.Predicate<com.melnoro.edbean.edobject.EDObject> kind) {
        for (Object o : page().getChildren()) {
            if (kind.test((com.melnoro.edbean.edobject.EDObject) o)) {
                return (com.melnoro.edbean.edobject.EDItem) o;
            }
        }
        return null;
    }

    /** The relation's grid: the straight line, then the line through its controls and the curve again, each drawn as its cell shows; Undo of the straight line gives the curve back. */
    @Test
    public void aRelationsCurveComesBackAfterTheStraightLine() throws Exception {
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000350");
        MindMapFragment map = openTourSeen(saved);
        EDMMShape[] subs = twoSubtopicsWithARelation(map);
        int curve = relationDrawn(map, subs[0], subs[1]);
        tapItsLine(map, first(o -> o.asRelatConnector() != null));
        androidx.recyclerview.widget.RecyclerView cells = shapeGrid(map);
        int[] drawn = new int[3];
        int[] positions = {1, 2, 0}; // straight, the line through its controls, the curve
        for (int i = 0; i < positions.length; i++) {
            pick(cells, positions[i]);
            drawn[i] = linePixels(map, subs[0], subs[1]);
        }
        assertTrue("the curve is drawn beside the topics: " + curve, curve > 20);
        assertTrue("the straight line runs between them: " + drawn[0] + " of " + curve, drawn[0] < curve / 4);
        assertTrue("the line through its controls is drawn beside them: " + drawn[1] + " of " + curve, drawn[1] > curve / 2);
        assertTrue("the curve is back: " + drawn[2] + " of " + curve, drawn[2] > curve * 0.9);
        pick(cells, 1);
        SignedIn.tap(map.requireView().findViewById(R.id.iv_undo));
        settle();
        int undone = linePixels(map, subs[0], subs[1]);
        assertTrue("Undo gives the curve back: " + undone + " of " + curve, undone > curve * 0.9);
        controller.pause().stop().destroy();
    }

    /** The relation's straight line, picked from its grid, is kept when the map is opened again: its cell is marked, it stays straight after a relayout, and its grid's curve cell curves it again. */
    @Test
    public void aRelationsStraightLineIsKeptAndCurvesAgain() throws Exception {
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000352");
        MindMapFragment map = openTourSeen(saved);
        EDMMShape[] subs = twoSubtopicsWithARelation(map);
        int curve = relationDrawn(map, subs[0], subs[1]);
        tapItsLine(map, first(o -> o.asRelatConnector() != null));
        pick(shapeGrid(map), 1); // the straight line
        map = saveAndReopen(map, saved);
        EDMMShape main = page().getMainIdea(), from = page().getShapeById((Integer) main.getSubShapeIdList().get(0)), to = page().getShapeById((Integer) main.getSubShapeIdList().get(1));
        bringBack(map, from);
        tapItsLine(map, first(o -> o.asRelatConnector() != null));
        assertTrue("the straight line's cell is marked", shapeGrid(map).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_bg).isSelected());
        addSubtopic(map); // a relayout
        map.finishEditing();
        settle();
        int drawn = relationDrawn(map, from, to);
        assertTrue("the line stays straight: " + drawn + " of " + curve, drawn < curve / 4);
        tapItsLine(map, first(o -> o.asRelatConnector() != null));
        pick(shapeGrid(map), 0); // the curve
        drawn = relationDrawn(map, from, to);
        assertTrue("the curve is drawn again: " + drawn + " of " + curve, drawn > curve * 0.9);
        controller.pause().stop().destroy();
    }

    /** A boundary's plain rectangle has sharp corners, after the scalloped one too, and Undo takes the pick back. */
    @Test
    public void aBoundarysPlainRectangleIsSharp() throws Exception {
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000351");
        MindMapFragment map = openTourSeen(saved);
        EDMMShape sub = addSubtopic(map);
        map.finishEditing();
        settle();
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        tapOn(canvas, sub);
        insert(map, R.string.tip_boundary);
        com.melnoro.edbean.edobject.EDItem boundary = first(o -> o.asBoundary() != null);
        tapItsLine(map, boundary);
        androidx.recyclerview.widget.RecyclerView cells = shapeGrid(map);
        assertTrue("the first frame's corners are rounded", !sharp(map, boundary));
        pick(cells, 3); // the plain rectangle
        assertTrue("the plain rectangle's corners are sharp", sharp(map, boundary));
        pick(cells, 6); // scalloped
        pick(cells, 3);
        assertTrue("and again after the scalloped frame", sharp(map, boundary));
        SignedIn.tap(map.requireView().findViewById(R.id.iv_undo));
        settle();
        assertTrue("Undo gives the scalloped frame back", boundary.getShapeStyle() == 207 && !sharp(map, boundary));
        controller.pause().stop().destroy();
    }

    /** Whether the boundary's line runs through the very corner of its frame (a rounded corner leaves it blank). */
    private static boolean sharp(MindMapFragment map, com.melnoro.edbean.edobject.EDItem boundary) {
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        Bitmap shown = frame(canvas);
        RectF r = canvas.toViewRect(boundary.getOutlineCopy(0));
        return shown.getPixel((int) r.left - 2, (int) r.top - 2) == 0xFF1F4E79;
    }

    @Test
    public void aRelationIsDrawnBesideItsTopicsAndKept() throws Exception {
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000057");
        MindMapFragment map = openTourSeen(saved);
        EDMMShape[] subs = twoSubtopicsWithARelation(map);
        int before = relationDrawn(map, subs[0], subs[1]);
        assertTrue("the relation is drawn: " + before, before > 20);
        map = saveAndReopen(map, saved);
        EDMMShape main = page().getMainIdea(), first = page().getShapeById((Integer) main.getSubShapeIdList().get(0));
        bringBack(map, first);
        int after = relationDrawn(map, first, page().getShapeById((Integer) main.getSubShapeIdList().get(1)));
        assertTrue("the relation is drawn again: " + after + " of " + before, after > before * 0.9);
        controller.pause().stop().destroy();
    }

    /** A subtopic with two of its own, folded with its drawn collapse button, shows its "2" sign when the map is opened again, as before. */
    @Test
    public void aFoldedTopicsSignIsDrawnAgain() throws Exception {
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000355");
        MindMapFragment map = openTourSeen(saved);
        EDMMShape tank = addSubtopic(map, "Water tank");
        for (String text : new String[]{"Rain pipe", "Overflow"}) {
            tap(tank);
            click(map, R.id.iv_add_sub);
            find(map.requireView(), EDShapeEditView.class).setText(text);
            map.finishEditing();
            settle();
        }
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        tapOn(canvas, tank);
        tapUntil(canvas, drawnButton(canvas, 8), tank::isToggler); // fold
        int before = signDrawn(map, tank);
        map = saveAndReopen(map, saved);
        EDMMShape again = page().getShapeById((Integer) page().getMainIdea().getSubShapeIdList().get(0));
        bringBack(map, again);
        assertTrue("still folded", again.isToggler());
        int after = signDrawn(map, again);
        assertTrue("the sign is drawn again: " + after + " of " + before, before > 100 && after > before * 0.9);
        controller.pause().stop().destroy();
    }

    /** The reopened map brought back onto its canvas, flung left as its topics reopen at the screen's edge, until the topic shows. */
    private static void bringBack(MindMapFragment map, EDMMShape topic) throws Exception {
        EDCanvasView reopened = find(map.requireView(), EDCanvasView.class);
        onScreen(reopened, null);
        swipe(reopened, 1000, 2400, 600, 2400, 0);
        assertNotNull("the map is brought back onto the canvas", SignedIn.awaitWithClock(() -> onScreen(reopened, topic)[0] > 0 ? topic : null));
    }

    /** The pixels drawn right of the topic, clear of its border, where a folded topic's sign stands, nothing selected. */
    private static int signDrawn(MindMapFragment map, EDMMShape topic) throws Exception {
        com.melnoro.edbean.edobject.DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        onScreen(canvas, null);
        Bitmap shown = frame(canvas);
        RectF r = canvas.toViewRect(topic.getOutlineCopy(0));
        int drawn = 0;
        for (int x = (int) (r.right + r.height() / 10); x < Math.min(shown.getWidth(), r.right + r.height() * 2); x++) {
            for (int y = (int) Math.max(0, r.top); y < Math.min(shown.getHeight(), r.bottom); y++) {
                drawn += shown.getPixel(x, y) != shown.getPixel(0, 0) ? 1 : 0;
            }
        }
        return drawn;
    }

    /** A summary's topic stands beside its bracket, not over it, in several cells of its grid, and its text shows light on its dark fill. */
    @Test
    public void aSummarysTopicStandsBesideItsBracket() throws Exception {
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000353");
        MindMapFragment map = openTourSeen(saved);
        addSubtopic(map);
        EDMMShape sub = addSubtopic(map);
        map.finishEditing();
        settle();
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        tapOn(canvas, sub);
        insert(map, R.string.tip_summary);
        com.melnoro.edbean.edobject.EDBoundary summary = first(o -> o.asBoundary() != null).asBoundary();
        EDMMShape topic = summary.getFirstSubShape();
        com.melnoro.edbean.edobject.DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        onScreen(canvas, null);
        Bitmap shown = frame(canvas);
        RectF box = canvas.toViewRect(topic.getOutlineCopy(0));
        int light = 0; // theme 88's summary topic is filled dark blue
        for (int x = (int) box.left; x < box.right; x++) {
            for (int y = (int) box.top; y < box.bottom; y++) {
                int c = shown.getPixel(x, y);
                light += android.graphics.Color.red(c) * 299 + android.graphics.Color.green(c) * 587 + android.graphics.Color.blue(c) * 114 > 128000 ? 1 : 0;
            }
        }
        assertTrue("the summary's text shows light on its fill: " + light, light > box.width() * box.height() / 40);
        tapItsLine(map, summary);
        androidx.recyclerview.widget.RecyclerView cells = shapeGrid(map);
        for (int position : new int[]{0, 1, 2, 5, 9}) {
            pick(cells, position);
            assertTrue("summary " + summary.getShapeStyle() + ": its topic " + topic.getOutlineCopy(0) + " beside the bracket " + summary.getOutline(),
                    topic.getOutlineCopy(0).left > summary.getOutline().right);
        }
        controller.pause().stop().destroy();
    }
}
