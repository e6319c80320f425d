package com.melnoro.mindmaster.view.app_view.show_file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.host.ShadowSoftKeyboard;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.eddata2.Injection;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.menu.MenuContainerFragment;
import com.melnoro.mindmaster.view.app_view.show_file.outline.TabletOutlineFragment;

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

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The editor on a tablet (the app takes a large screen of 600 dp or more as one): its own activity and map fragment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletEditorTest {
    private static ApiServer server;
    private ActivityController<? extends ShowContainerActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
    private File mapFile;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A new map opened as the create page opens it, on the tablet's own editor activity. */
    private MindFragment openNewMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.agreePrivacy();
        SignedIn.signIn(server, "13800000023");
        // what the login screen does next: the signed-in start, which opens the file database
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        assertNotNull(SignedIn.await(Injection::getFileData));
        // the template gallery's first template, as in EditorTest
        if (CreateDoc.getInstance().getTemplates().isEmpty()) {
            Template template = new Template();
            template.layId = LayoutMode.OLyt_Map.getLayout();
            template.themeId = 88;
            template.darkThemeId = 88;
            CreateDoc.getInstance().getTemplates().add(template);
        }
        // a new map in the top folder, as the files tab's "new map" makes it (on a pool thread)
        CloudMapFileVO map = ThreadPoolManager.getThreadPoolExecutor()
                .submit(() -> CreateDoc.getInstance().createMapFileInFolder(0, 0)).get();
        mapFile = new File(map.getFileLocalPath());
        Intent intent = ShowContainerActivity.createNewDocIntent(app, map);
        assertEquals(TabletShowMindFileActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(TabletShowMindFileActivity.class, intent).setup();
        MindFragment fragment = null;
        for (int i = 0; i < 200 && (fragment == null || !fragment.isResumed() || DocManager.getActiveDocument() == null); i++) {
            ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
            idle();
            fragment = (MindFragment) controller.get().getSupportFragmentManager().findFragmentByTag("MindFragment");
        }
        assertNotNull("the map fragment shows", fragment);
        assertTrue(fragment.isResumed());
        throughTheTour(fragment.requireView());
        return fragment;
    }

    /** A new user's first editor shows the four-step tour over it: each tap on it shows the next step, the last closes it. */
    static void throughTheTour(View root) throws Exception {
        View tour = root.findViewById(R.id.constraint_guide_start_up);
        for (int i = 0; i < 4; i++) {
            SignedIn.tap(tour);
            idle();
        }
        assertFalse("the tour is closed", tour.isShown());
    }

    /** Runs the main looper, the pool threads working meanwhile, until done holds (30 s at most). */
    private static void waitUntil(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
    }

    /** Taps the view and lets the editor's delayed opening (500 ms) run. */
    private static void tap(View view) throws Exception {
        SignedIn.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idle();
    }

    private int menuPage() {
        ViewPager2 pager = controller.get().findViewById(R.id.frame_menu_container).findViewById(R.id.viewpager_menu_container);
        return pager.getCurrentItem();
    }

    @Test
    public void opensPageInsertAndOutlinePanels() throws Exception {
        MindFragment fragment = openNewMap();
        View root = fragment.requireView();
        EDMMShape main = DocManager.getActiveDocument().getDocAider().getActivePage().getMainIdea();
        DocManager.getActiveDocument().getDocAider().selectItem(main);
        // the top bar's menu, then its "page" entry (the page button itself shows from two pages on)
        tap(root.findViewById(R.id.iv_menu_function));
        assertEquals(MenuContainerFragment.Page_Index_Menu, menuPage());
        RecyclerView entries = controller.get().findViewById(R.id.recycler_doc_menu);
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView title = entries.getChildAt(i).findViewById(R.id.tv_menu_title);
            if (title.getText().toString().equals(controller.get().getString(R.string.page))) {
                tap(entries.getChildAt(i));
            }
        }
        assertEquals(MenuContainerFragment.Page_Index_Pages, menuPage());
        // the page row's menu, then Copy in its pop-up: the map has a second page
        View rowMenu = SignedIn.shown(controller.get().findViewById(R.id.viewpager_menu_container), R.id.iv_page_menu);
        tap(rowMenu);
        View copy = null;
        for (View window : (java.util.List<View>) org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews")) {
            copy = copy != null ? copy : SignedIn.shown(window, R.id.tv_page_copy);
        }
        assertNotNull("the page menu shows Copy", copy);
        tap(copy);
        assertEquals(2, DocManager.getActiveDocument().getPageList().size());
        // the list shows the copy's row below the first
        View list = rowMenu;
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        idle();
        assertTrue("the copy's row shows", SignedIn.onScreen(((RecyclerView) list).findViewHolderForAdapterPosition(1).itemView));
        // the copy is the open page: its main topic selected
        DocManager.getActiveDocument().getDocAider().selectItem(DocManager.getActiveDocument().getDocAider().getActivePage().getMainIdea());
        tap(root.findViewById(R.id.iv_menu_topic_style));
        assertEquals(MenuContainerFragment.Page_Index_Topic_Style, menuPage());
        tap(root.findViewById(R.id.iv_menu_insert_attachment));
        assertEquals(MenuContainerFragment.Page_Index_InsertFile, menuPage());
        // the panel's labelled Note cell opens the selected main topic's note
        idle();
        View note = SignedIn.shownText(controller.get().findViewById(R.id.viewpager_menu_container), controller.get().getString(R.string.tip_note));
        assertTrue("the insert panel shows Note", note != null && SignedIn.onScreen((View) note.getParent()));
        Thread.sleep(600); // the list drops a tap within the fast-click window
        tap((View) note.getParent());
        assertEquals(com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.NoteActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // the device back closes the open panel
        controller.get().onBackPressed();
        idle();
        tap(root.findViewById(R.id.iv_menu_outline));
        boolean outline = false;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            outline |= f instanceof TabletOutlineFragment && f.isResumed();
        }
        assertTrue("the outline shows", outline);
        // its top bar's map button goes back to the map
        TabletOutlineFragment shown = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            shown = f instanceof TabletOutlineFragment ? (TabletOutlineFragment) f : shown;
        }
        tap(shown.requireView().findViewById(R.id.iv_menu_map));
        assertTrue("the map shows again", shown.isHidden() || !shown.isResumed());
    }

    /** A page dragged down and back where it began, then the second page dragged to the top: the page list follows the rows. */
    @Test
    public void pageDraggedBackThenDraggedAgainMovesThePage() throws Exception {
        MindFragment fragment = openNewMap();
        tap(fragment.requireView().findViewById(R.id.iv_menu_function));
        RecyclerView entries = controller.get().findViewById(R.id.recycler_doc_menu);
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView title = entries.getChildAt(i).findViewById(R.id.tv_menu_title);
            if (title.getText().toString().equals(controller.get().getString(R.string.page))) {
                tap(entries.getChildAt(i));
            }
        }
        View rowMenu = SignedIn.shown(controller.get().findViewById(R.id.viewpager_menu_container), R.id.iv_page_menu);
        tap(rowMenu);
        View copy = null;
        for (View window : (java.util.List<View>) org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews")) {
            copy = copy != null ? copy : SignedIn.shown(window, R.id.tv_page_copy);
        }
        tap(copy);
        java.util.List pages = DocManager.getActiveDocument().getPageList();
        Object second = pages.get(1);
        View list = rowMenu;
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        // as the list's touch helper reports a finger's drags: each step, then the drag's end
        TabletPageOpeFragment.TouchCallBack drags = (TabletPageOpeFragment.TouchCallBack) ((RecyclerView) list).getAdapter();
        drags.onItemMove(0, 1);
        drags.onItemMove(1, 0);
        drags.onDragFinished();
        drags.onItemMove(1, 0);
        drags.onDragFinished();
        idle();
        assertEquals("the dragged page is first", second, pages.get(0));
    }

    @Test
    public void addsSubtopicAndSaves() throws Exception {
        MindFragment fragment = openNewMap();
        EDMMShape main = DocManager.getActiveDocument().getDocAider().getActivePage().getMainIdea();
        DocManager.getActiveDocument().getDocAider().selectItem(main);
        idle();
        // the bottom menu's "add subtopic"
        tap(fragment.requireView().findViewById(R.id.iv_page_subtopic));
        for (int i = 0; i < 50 && main.getSubShapeIdList().isEmpty(); i++) {
            ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
            idle();
        }
        assertEquals(1, main.getSubShapeIdList().size());
        long before = mapFile.lastModified();
        tap(fragment.requireView().findViewById(R.id.iv_menu_save));
        waitUntil(() -> mapFile.lastModified() != before);
        assertNotEquals("the map is saved", before, mapFile.lastModified());
        // the save's loading frame goes once its upload ends; then back closes the editor
        View loading = controller.get().findViewById(R.id.frame_loading);
        waitUntil(() -> loading.getVisibility() != View.VISIBLE);
        tap(fragment.requireView().findViewById(R.id.iv_page_back));
        waitUntil(() -> controller.get().isFinishing());
        assertTrue("the editor closed", controller.get().isFinishing());
    }

    /** A new subtopic's text is edited with the keyboard, the bar showing the text style only; closing the keyboard ends the edit and brings the bar back. */
    @Test
    public void closingTheKeyboardBringsTheBarBack() throws Exception {
        View root = openNewMap().requireView();
        DocManager.getActiveDocument().getDocAider().selectItem(DocManager.getActiveDocument().getDocAider().getActivePage().getMainIdea());
        idle();
        tap(root.findViewById(R.id.iv_page_subtopic));
        assertTrue("the keyboard shows", ShadowSoftKeyboard.shown());
        assertNull("the bar holds the text style only", SignedIn.reached(root, R.id.iv_menu_topic_style));
        ShadowSoftKeyboard.close(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        idle();
        tap(SignedIn.reached(root, R.id.iv_menu_topic_style));
        assertEquals(MenuContainerFragment.Page_Index_Topic_Style, menuPage());
    }

    /** The main topic tapped and a subtopic added, whose text the keyboard edits: Bold in the open text style row makes its text bold. */
    @Test
    public void boldInTheTextStyleRowMakesTheTopicBold() throws Exception {
        View root = openNewMap().requireView();
        com.melnoro.edbean.view.DocAider aider = DocManager.getActiveDocument().getDocAider();
        tapOn(root, aider.getActivePage().getMainIdea());
        tap(root.findViewById(R.id.iv_page_subtopic));
        tap(root.findViewById(R.id.iv_menu_bold));
        ShadowSoftKeyboard.close(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        idle();
        // the closed edit's text reaches the topic by a commit on an io thread, which may set the characters again
        waitUntil(() -> ((EDMMShape) aider.getActiveItem()).getText().getTextBlock().getCharacters().size() > 0
                && ((EDMMShape) aider.getActiveItem()).getText().getTextBlock().getCharacters().valueAt(0).isBold());
        assertTrue("the topic's text is bold", ((EDMMShape) aider.getActiveItem()).getText().getTextBlock().getCharacters().valueAt(0).isBold());
    }

    /** On a tablet 768 dp wide, upright, the outline's text style is the row its Text button shows: its Bold makes the tapped item's text bold. */
    @Test
    @Config(qualifiers = "sw768dp-w768dp-h1024dp-port")
    public void boldInTheOutlinesTextStyleRowMakesTheItemBold() throws Exception {
        View root = openNewMap().requireView();
        com.melnoro.edbean.view.DocAider aider = DocManager.getActiveDocument().getDocAider();
        EDMMShape sub = addSubtopic(root, aider);
        tap(root.findViewById(R.id.iv_menu_outline));
        View outline = controller.get().getSupportFragmentManager().findFragmentByTag("OutlineFragment").requireView();
        tap(SignedIn.reachedText(outline, sub.getTextBlock().getPlainText()));
        tap(outline.findViewById(R.id.iv_menu_text_style));
        tap(outline.findViewById(R.id.iv_menu_bold2));
        waitUntil(() -> sub.getTextBlock().getCharacters().size() > 0 && sub.getTextBlock().getCharacters().valueAt(0).isBold());
        assertTrue("the item's text is bold", sub.getTextBlock().getCharacters().valueAt(0).isBold());
    }

    /** The main idea, bold on the map by its theme, shows bold and not italic in the outline. */
    @Test
    @Config(qualifiers = "sw768dp-w768dp-h1024dp-port")
    public void theOutlineShowsTheBoldMainIdeaBold() throws Exception {
        View root = openNewMap().requireView();
        EDMMShape main = DocManager.getActiveDocument().getDocAider().getActivePage().getMainIdea();
        assertTrue(main.getTextBlock().getTextFormat().getDefaultChar().isBold());
        tapOn(root, main);
        tap(root.findViewById(R.id.iv_menu_outline));
        View outline = controller.get().getSupportFragmentManager().findFragmentByTag("OutlineFragment").requireView();
        TextView shown = (TextView) SignedIn.reachedText(outline, main.getTextBlock().getPlainText());
        int style = 0;
        for (android.text.style.StyleSpan span : ((android.text.Spanned) shown.getText()).getSpans(0, shown.length(), android.text.style.StyleSpan.class)) {
            style |= span.getStyle();
        }
        assertEquals("the main idea's shown style", android.graphics.Typeface.BOLD, style);
    }

    /** The outline's undo button takes the new subtopic away, and its redo button brings it back. */
    @Test
    public void outlineUndoUndoesAndRedoRedoes() throws Exception {
        View root = openNewMap().requireView();
        com.melnoro.edbean.view.DocAider aider = DocManager.getActiveDocument().getDocAider();
        EDMMShape sub = addSubtopic(root, aider);
        tap(root.findViewById(R.id.iv_menu_outline));
        View outline = controller.get().getSupportFragmentManager().findFragmentByTag("OutlineFragment").requireView();
        tap(outline.findViewById(R.id.iv_page_undo));
        assertNull("undo removes the subtopic", aider.getActivePage().getShapeById(sub.getId()));
        tap(outline.findViewById(R.id.iv_page_redo));
        assertNotNull("redo brings it back", aider.getActivePage().getShapeById(sub.getId()));
    }

    /** Turning the tablet keeps the open map as it is (the editor handles the change itself): its new subtopic, still selected. */
    @Test
    public void turningKeepsTheMapAndItsSelection() throws Exception {
        MindFragment fragment = openNewMap();
        com.melnoro.edbean.view.DocAider aider = DocManager.getActiveDocument().getDocAider();
        EDMMShape main = aider.getActivePage().getMainIdea();
        aider.selectItem(main);
        tap(fragment.requireView().findViewById(R.id.iv_page_subtopic));
        for (int i = 0; i < 50 && main.getSubShapeIdList().isEmpty(); i++) {
            ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
            idle();
        }
        Object selected = aider.getActiveItem();
        SignedIn.turn(controller, "sw800dp-w800dp-h1280dp-port");
        idle();
        assertEquals(1, DocManager.getActiveDocument().getDocAider().getActivePage().getMainIdea().getSubShapeIdList().size());
        assertEquals(selected, DocManager.getActiveDocument().getDocAider().getActiveItem());
    }

    @Test
    public void goesBackToTheList() throws Exception {
        MindFragment fragment = openNewMap();
        tap(fragment.requireView().findViewById(R.id.iv_page_back));
        for (int i = 0; i < 150 && !controller.get().isFinishing(); i++) {
            ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
            idle();
        }
        assertTrue("the editor closed", controller.get().isFinishing());
    }

    @Test
    public void aTapOnTheCanvasSelectsATopic() throws Exception {
        MindFragment fragment = openNewMap();
        com.melnoro.edbean.view.DocAider aider = DocManager.getActiveDocument().getDocAider();
        aider.selectItem(null);
        idle();
        EDMMShape main = aider.getActivePage().getMainIdea();
        tapOn(fragment.requireView(), main);
        assertEquals(main, aider.getActiveItem());
    }

    /** A subtopic dragged away by a long press shows the Reset mark at its top-right corner as soon as it is dropped: a tap on its middle clears the drag in one undo step and lays the map out again, and the mark goes; Undo brings the mark back. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void resetOnADraggedTopicClearsTheDragAndUndoBringsItBack() throws Exception {
        View root = openNewMap().requireView();
        com.melnoro.edbean.view.DocAider aider = DocManager.getActiveDocument().getDocAider();
        EDMMShape sub = addSubtopic(root, aider);
        com.melnoro.edbean.view.edview2.EDCanvasView canvas = canvasIn(root);
        dragLeftAndDown(canvas, sub);
        assertNotNull("the Reset mark comes at once, with no new tap on the topic", SignedIn.awaitWithClock(() -> aider.getActivePage().getFloat().getStaticFloatBtns().stream()
                .anyMatch(b -> ((com.melnoro.edbean.edobject.ed_float.EDFloatButton) b).getType() == 15) ? true : null));
        float[] reset = EditorTest.drawnButton(canvas, 15);
        android.graphics.RectF shown = canvas.toViewRect(sub.getOutlineCopy(15));
        assertTrue("the Reset mark is at the dropped topic's top-right corner", Math.abs(reset[0] - shown.right) < 20 && Math.abs(reset[1] - shown.top) < 20);
        android.graphics.RectF placed = sub.getOutlineCopy(0); // a floating topic now, which the layout leaves where it lies
        EditorTest.tapUntil(canvas, reset, () -> !sub.isDragged());
        assertEquals(placed, sub.getOutlineCopy(0));
        assertFalse("the Reset mark is gone", aider.getActivePage().getFloat().getStaticFloatBtns().stream()
                .anyMatch(b -> ((com.melnoro.edbean.edobject.ed_float.EDFloatButton) b).getType() == 15));
        tap(root.findViewById(R.id.iv_page_undo));
        assertTrue("Undo brings the drag back", sub.isDragged());
        EditorTest.drawnButton(canvas, 15);
    }

    /** With Style › Layout › Free layout on, a right map's subtopic dropped to the left of the main idea (a floating topic now) lands where dropped, not on the main idea. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void inTheFreeLayoutASubtopicDroppedLeftOfTheMainIdeaLandsWhereDropped() throws Exception {
        waitUntil(() -> !CreateDoc.getTemplates().isEmpty()); // the app's own first template, a right map, as "New mind map" takes it
        View root = openNewMap().requireView();
        com.melnoro.edbean.view.DocAider aider = DocManager.getActiveDocument().getDocAider();
        EDMMShape sub = addSubtopic(root, aider);
        com.melnoro.edbean.view.edview2.EDCanvasView canvas = canvasIn(root);
        float[] from = EditorTest.onScreen(canvas, sub);
        EditorTest.swipe(canvas, from[0], from[1] + 300, from[0], from[1] + 300, 0); // blank canvas: nothing selected
        idle();
        tap(SignedIn.reached(root, R.id.iv_menu_topic_style));
        tap(SignedIn.reachedText(controller.get().findViewById(R.id.viewpager_menu_container), controller.get().getString(R.string.layout)));
        tap(SignedIn.reached(controller.get().findViewById(R.id.viewpager_menu_container), R.id.switch_free_layout));
        assertTrue("free layout is on", aider.getActivePage().isFreeLayout());
        dragLeftAndDown(canvas, sub);
        android.graphics.RectF main = aider.getActivePage().getMainIdea().getOutlineCopy(0), placed = sub.getOutlineCopy(0);
        assertFalse("the topic is not on the main idea: " + placed + " " + main, android.graphics.RectF.intersects(placed, main));
    }

    /** A long press on the topic, then the finger moves it 300 px left and 250 px down and lifts; the topic stays where it was dropped. */
    private static void dragLeftAndDown(com.melnoro.edbean.view.edview2.EDCanvasView canvas, EDMMShape topic) throws Exception {
        float[] from = EditorTest.onScreen(canvas, topic);
        EditorTest.swipe(canvas, from[0], from[1], from[0] - 300, from[1] + 250, 700);
        EditorTest.settle();
        float[] dropped = EditorTest.onScreen(canvas, topic);
        assertTrue("the topic stays where it was dropped", Math.abs(dropped[0] - from[0] + 300) < 20 && Math.abs(dropped[1] - from[1] - 250) < 20);
    }

    /** A tap on the main idea, then on the bar's Subtopic; the keyboard closed, the new subtopic is returned. */
    private static EDMMShape addSubtopic(View root, com.melnoro.edbean.view.DocAider aider) throws Exception {
        tapOn(root, aider.getActivePage().getMainIdea());
        tap(root.findViewById(R.id.iv_page_subtopic));
        ShadowSoftKeyboard.close(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        idle();
        return (EDMMShape) aider.getActiveItem();
    }

    /** A finger's tap on the topic, where the map's canvas draws it. */
    private static void tapOn(View root, EDMMShape topic) throws Exception {
        com.melnoro.edbean.view.edview2.EDCanvasView canvas = canvasIn(root);
        // the first frame places the view on the map
        canvas.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        android.graphics.RectF r = canvas.toViewRect(topic.getOutlineCopy(15));
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            canvas.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, action, at[0] + r.centerX(), at[1] + r.centerY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        idle();
    }

    /** Draw mode: the pen draws a stroke, and after a tap on Erase a stroke over it erases it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // strokes drawn as on a device
    public void eraseInDrawModeErasesAStroke() throws Exception {
        View root = openNewMap().requireView();
        com.melnoro.edbean.view.edview2.EDCanvasView canvas = canvasIn(root);
        tap(root.findViewById(R.id.iv_menu_paintboard));
        assertFalse("the first frame shows no stroke yet", redOnStroke(canvas));
        stroke(canvas);
        assertTrue("the pen drew", redOnStroke(canvas));
        tap(root.findViewById(R.id.iv_menu_eraser));
        stroke(canvas);
        assertFalse("the stroke is erased", redOnStroke(canvas));
    }

    /** A finger drawn across the canvas's upper quarter, from a quarter of its width to three quarters. */
    private static void stroke(View canvas) throws Exception {
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        float y = at[1] + canvas.getHeight() / 4f;
        long down = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float x = at[0] + canvas.getWidth() * (1 + Math.min(i, 2)) / 4f;
            canvas.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 20L * i, actions[i], x, y, 0));
        }
        idle();
    }

    /** The drawn canvas shows the pen's red in the middle of the stroke's line. */
    private static boolean redOnStroke(View canvas) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        canvas.draw(new android.graphics.Canvas(drawn));
        boolean red = false;
        for (int y = canvas.getHeight() / 4 - 3; y <= canvas.getHeight() / 4 + 3; y++) {
            int p = drawn.getPixel(canvas.getWidth() / 2, y);
            red |= android.graphics.Color.red(p) > 180 && android.graphics.Color.green(p) < 90 && android.graphics.Color.blue(p) < 90;
        }
        return red;
    }

    private static com.melnoro.edbean.view.edview2.EDCanvasView canvasIn(android.view.View view) {
        if (view instanceof com.melnoro.edbean.view.edview2.EDCanvasView) {
            return (com.melnoro.edbean.view.edview2.EDCanvasView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            com.melnoro.edbean.view.edview2.EDCanvasView found = canvasIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
