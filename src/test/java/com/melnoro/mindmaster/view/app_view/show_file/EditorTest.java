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
import android.os.Environment;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.melnoro.mindmaster.view.app_view.show_file.export.ExportViewModel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.edbean.view.edview2.editview.EDShapeEditView;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.outline.PhoneOutlineFragment;
import com.melnoro.mindmaster.view.app_view.show_file.search.SearchDialogFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ColorFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ShapeTextFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicLayoutFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicStyleFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.theme.ThemeFragment;
import com.melnoro.mindmaster.view.custom_view.ColorPickerView2;
import com.melnoro.util.SharedPreferenceUtil;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor as a person uses it on a phone: opened from its intent on a new map, then driven
 * through its fragments and view model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class EditorTest {
    private static ApiServer server;
    private Application app;
    private CloudMapFileVO mapFile;
    private ActivityController<ShowMindFileActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the privacy terms accepted, as the first start's dialog leaves it
        SharedPreferenceUtil.putDefaultPreference(app, "has_show_privacy", 1);
        // a signed-in account, as BaseUserPresenter.saveUserInfo leaves it after a sign-in
        LoginConst.getInstance().getCurrUser().setId(7);
        LoginConst.getInstance().getCurrUser().setAccessToken("token-7");
        // while CreateDoc's list is empty (it is read from the template gallery asset on a pool
        // thread), the gallery's first template (map layout, theme 88) stands in it
        if (CreateDoc.getInstance().getTemplates().isEmpty()) {
            CreateDoc.getInstance().getTemplates().add(SignedIn.theme88());
        }
        File folder = new File(app.getFilesDir(), "maps");
        folder.mkdirs();
        mapFile = CloudMapFileVO.builder()
                .withFileDisplayName("Plan")
                .withFileLocalPath(new File(folder, "Plan.emmx").getPath())
                .build();
    }

    /** The editor is closed after each test, as the user leaves it. */
    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
            idle();
        }
    }

    /** Opens the editor on its intent and waits until the map fragment shows the new map. */
    private MindMapFragment open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(ShowMindFileActivity.class, intent).setup();
        MindMapFragment fragment = resumed(controller.get(), "MindMapFragment");
        assertNotNull("the map fragment shows", fragment);
        assertTrue(fragment.isResumed());
        return fragment;
    }

    /** Signed in as user 7 (privacy agreed; a theme-88 map template while CreateDoc has none): a new map "Plan" in files/maps. */
    static CloudMapFileVO newPlan() {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.agreePrivacy();
        LoginConst.getInstance().getCurrUser().setId(7);
        LoginConst.getInstance().getCurrUser().setAccessToken("token-7");
        if (CreateDoc.getInstance().getTemplates().isEmpty()) {
            CreateDoc.getInstance().getTemplates().add(SignedIn.theme88());
        }
        File folder = new File(app.getFilesDir(), "maps");
        folder.mkdirs();
        return CloudMapFileVO.builder().withFileDisplayName("Plan")
                .withFileLocalPath(new File(folder, "Plan.emmx").getPath()).build();
    }

    /** Waits while the editor's thread and the main looper run until the activity's fragment with the tag is resumed on a document. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T resumed(androidx.fragment.app.FragmentActivity activity, String tag) throws Exception {
        T map = null;
        for (int i = 0; i < 200 && (map == null || !map.isResumed() || DocManager.getActiveDocument() == null); i++) {
            ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
            idle();
            map = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        }
        return map;
    }

    /** What the canvas shows now. */
    static Bitmap frame(EDCanvasView canvas) {
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shown));
        return shown;
    }

    /** The pixels of the canvas's frame within the topic's outline (grown by pad) whose colour matches. */
    static int inTopic(EDCanvasView canvas, EDMMShape topic, int pad, java.util.function.IntPredicate colour) {
        Bitmap shown = frame(canvas);
        RectF r = canvas.toViewRect(topic.getOutlineCopy(pad));
        int n = 0;
        for (int x = (int) Math.max(0, r.left); x < Math.min(shown.getWidth(), r.right); x++) {
            for (int y = (int) Math.max(0, r.top); y < Math.min(shown.getHeight(), r.bottom); y++) {
                n += colour.test(shown.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static EDPage page() {
        return DocManager.getActiveDocument().getDocAider().getActivePage();
    }

    /** A new user's first editor shows the four-step tour over it: a tap on each step's mark shows the next. */
    static void throughTheTour(android.app.Activity activity) throws Exception {
        for (int id : new int[]{R.id.view_intro_add_topic, R.id.view_intro_add_other, R.id.view_intro_page_set, R.id.view_intro_page_ope}) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // each step shows 400 ms later
            SignedIn.tap(activity.findViewById(id));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** What a tap on a topic does: the topic becomes the selection. */
    static void tap(EDMMShape shape) throws Exception {
        DocManager.getActiveDocument().getDocAider().selectItem(shape);
        idle();
    }

    static void click(MindMapFragment fragment, int id) throws Exception {
        fragment.requireView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void opensOnNewMapAndAddsSubtopicAndSibling() throws Exception {
        Intent intent = ShowContainerActivity.createNewDocIntent(app, mapFile);
        assertEquals(ShowMindFileActivity.class.getName(), intent.getComponent().getClassName());
        MindMapFragment fragment = open(intent);
        EDMMShape main = page().getMainIdea();
        assertNotNull(main);
        assertTrue(main.getSubShapeIdList().isEmpty());

        tap(main);
        click(fragment, R.id.iv_add_sub);
        assertEquals(1, main.getSubShapeIdList().size());
        EDMMShape subtopic = page().getShapeById((Integer) main.getSubShapeIdList().get(0));

        tap(subtopic);
        click(fragment, R.id.iv_add_same);
        assertEquals(2, main.getSubShapeIdList().size());
    }

    /** The new subtopic under the main topic, added with the "add subtopic" button. */
    public static EDMMShape addSubtopic(MindMapFragment fragment) throws Exception {
        EDMMShape main = page().getMainIdea();
        List<Object> before = new ArrayList<>(main.getSubShapeIdList());
        tap(main);
        click(fragment, R.id.iv_add_sub);
        EDShapeEditView box = find(fragment.requireView(), EDShapeEditView.class);
        for (int i = 0; i < 300 && !box.isEditing(); i++) {
            idle(); // the new topic's box opens once the ended edit's text is saved, as a person waits for it
        }
        for (Object id : main.getSubShapeIdList()) {
            if (!before.contains(id)) {
                return page().getShapeById((Integer) id);
            }
        }
        return null;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void typesTheTextOfANewTopic() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape subtopic = addSubtopic(fragment);
        EDShapeEditView editor = find(fragment.requireView(), EDShapeEditView.class);
        assertNotNull("the topic's text editor shows", editor);
        editor.setText("Budget");
        fragment.finishEditing();
        for (int i = 0; i < 50 && !"Budget".equals(subtopic.getTextBlock().getPlainText()); i++) {
            idle();
        }
        assertEquals("Budget", subtopic.getTextBlock().getPlainText());
    }

    @Test
    public void undoAndRedoButtonsTakeBackAndRedoANewTopic() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape main = page().getMainIdea();
        int before = page().getChildCount();
        addSubtopic(fragment);
        fragment.finishEditing();
        idle();
        assertEquals(1, main.getSubShapeIdList().size());
        int after = page().getChildCount();

        // the new topic and its line leave the page, none left floating
        click(fragment, R.id.iv_undo);
        assertEquals(0, main.getSubShapeIdList().size());
        assertEquals(before, page().getChildCount());
        click(fragment, R.id.iv_redo);
        assertEquals(1, main.getSubShapeIdList().size());
        assertEquals(after, page().getChildCount());
    }

    @Test
    public void topBarsPictureButtonsEachShowTheirOwnPicture() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        addSubtopic(fragment);
        fragment.finishEditing();
        idle();
        assertTrue("undo shows once there is something to undo", fragment.requireView().findViewById(R.id.iv_undo).isShown());

        java.util.Map<Integer, String> pictures = new java.util.HashMap<>();
        for (int id : new int[]{R.id.iv_page_back, R.id.iv_undo, R.id.iv_redo, R.id.iv_add_other, R.id.iv_page_set,
                R.id.iv_menu_add_cover, R.id.iv_page_save, R.id.iv_page_export, R.id.iv_page_menu, R.id.iv_outline, R.id.iv_full_screen}) {
            android.widget.ImageView button = fragment.requireView().findViewById(id);
            if (!button.isShown()) {
                continue;
            }
            String name = app.getResources().getResourceEntryName(id);
            int picture = shadowOf(button.getDrawable()).getCreatedFromResId();
            assertNotEquals(name + " shows the placeholder square", R.drawable.ic_placeholder_36, picture);
            String same = pictures.put(picture, name);
            assertEquals(name + " shows the same picture as " + same, null, same);
        }
    }

    static <T extends Fragment> T findFragment(
            FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T found = findFragment(f.getChildFragmentManager(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the engine's worker threads (style and layout work runs there). */
    static void settle() throws Exception {
        ThreadPoolManager.getThreadPoolExecutor().submit(() -> { }).get();
        Thread.sleep(300);
        idle();
    }

    @Test
    public void fillColourFromTheStylePanel() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape main = page().getMainIdea();
        tap(main);
        fillRed(fragment);
        assertEquals(0xFFFF0000, main.getFill().getFirstColor().getColorValue() | 0xFF000000);
    }

    /** The style panel's fill, then the colour panel's red cell, for the selected topic. */
    private void fillRed(MindMapFragment fragment) throws Exception {
        click(fragment, R.id.iv_page_set);
        TopicStyleFragment style = findFragment(fragment.getParentFragmentManager(), TopicStyleFragment.class);
        assertNotNull("the style panel shows", style);
        style.requireView().findViewById(R.id.constraint_fill).performClick();
        idle();
        ColorFragment colours = findFragment(fragment.getParentFragmentManager(), ColorFragment.class);
        assertNotNull("the colour panel shows", colours);
        // the palette's red cell, tapped as a finger does
        androidx.recyclerview.widget.RecyclerView palette = colours.requireView().findViewById(R.id.recycler_fixed_color);
        SignedIn.tap(palette.findViewHolderForAdapterPosition(2).itemView);
        settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourPanelsBandKeepsThePickWhenLaidOutAgain() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        tap(page().getMainIdea());
        click(fragment, R.id.iv_page_set);
        findFragment(fragment.getParentFragmentManager(), TopicStyleFragment.class)
                .requireView().findViewById(R.id.constraint_fill).performClick();
        idle();
        ColorFragment colours = findFragment(fragment.getParentFragmentManager(), ColorFragment.class);
        ColorPickerView2 band = colours.requireView().findViewById(R.id.picker_background_color);
        assertTrue("the colour band shows", SignedIn.onScreen(band));
        // a finger on the band, as far from its left end as the band is half high
        int[] at = new int[2];
        band.getLocationInWindow(at);
        float x = at[0] + band.getHeight() / 2, y = at[1] + band.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        band.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        band.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // each frame draws the band and reads the picked colour from it
        Bitmap shown = Bitmap.createBitmap(band.getWidth(), band.getHeight(), Bitmap.Config.ARGB_8888);
        band.draw(new Canvas(shown));
        int picked = band.getColor();
        // the panel laid out again keeps the picked colour
        band.requestLayout();
        idle();
        band.draw(new Canvas(shown));
        assertEquals(Integer.toHexString(picked), Integer.toHexString(band.getColor()));
    }

    @Test
    public void mapLayoutFromTheStylePanel() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        addSubtopic(fragment);
        fragment.finishEditing();
        idle();
        tap(page().getMainIdea());
        click(fragment, R.id.iv_page_set);
        TopicStyleFragment style = findFragment(fragment.getParentFragmentManager(), TopicStyleFragment.class);
        style.requireView().findViewById(R.id.constraint_layout).performClick();
        idle();
        TopicLayoutFragment layouts = findFragment(fragment.getParentFragmentManager(), TopicLayoutFragment.class);
        assertNotNull("the layout panel shows", layouts);
        Thread.sleep(600); // the panel ignores a second tap within the fast-click window
        layouts.applyLayoutModeWithRequest(LayoutMode.OLyt_RightTree);
        settle();
        assertEquals(LayoutMode.OLyt_RightTree, page().getLayout3());
    }

    @Test
    public void switchesToOutlineAndBack() throws Exception {
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape subtopic = addSubtopic(map);
        map.finishEditing();
        idle();
        click(map, R.id.iv_outline);
        for (int i = 0; i < 20; i++) {
            idle();
        }
        PhoneOutlineFragment outline = (PhoneOutlineFragment) map.getParentFragmentManager()
                .findFragmentByTag("OutlineFragment");
        assertNotNull("the outline shows", outline);
        assertTrue(outline.isResumed());
        assertTrue(map.isHidden());
        // one row for the main topic and one for its subtopic
        assertEquals(2, outline.adapter.getContainer().getSize());

        // the outline shows its rows; its top bar's map button, as a finger taps it, goes back to the map
        assertTrue(SignedIn.onScreen(SignedIn.shown(outline.requireView(), R.id.et_shape_content)));
        SignedIn.tap(outline.requireView().findViewById(R.id.iv_to_map));
        for (int i = 0; i < 20; i++) {
            idle();
        }
        assertTrue(map.isResumed());
        assertTrue(outline.isHidden());
        assertNotNull(page().getShapeById(subtopic.getId()));
    }

    /** The outline's undo, as a finger taps it, takes the new subtopic away, and its redo brings it back. */
    @Test
    public void outlineUndoUndoesAndRedoRedoes() throws Exception {
        MindMapFragment map = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape subtopic = addSubtopic(map);
        map.finishEditing();
        idle();
        click(map, R.id.iv_outline);
        View outline = map.getParentFragmentManager().findFragmentByTag("OutlineFragment").requireView();
        SignedIn.tap(outline.findViewById(R.id.iv_outline_undo));
        settle();
        assertNull("undo removes the subtopic", page().getShapeById(subtopic.getId()));
        SignedIn.tap(outline.findViewById(R.id.iv_outline_redo));
        settle();
        assertNotNull("redo brings it back", page().getShapeById(subtopic.getId()));
    }

    /** Adds a subtopic and types its text into the topic's editor. */
    static EDMMShape addSubtopic(MindMapFragment fragment, String text) throws Exception {
        EDMMShape subtopic = addSubtopic(fragment);
        EDShapeEditView box = find(fragment.requireView(), EDShapeEditView.class);
        box.setText(text);
        fragment.finishEditing();
        // the commit on an io thread sets the text, then sizes the topic; the edit box is emptied once it ends
        for (int i = 0; i < 50 && (!text.equals(subtopic.getTextBlock().getPlainText()) || box.getText().length() > 0); i++) {
            idle();
        }
        return subtopic;
    }

    @Test
    public void findsAWordOfTheMap() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        addSubtopic(fragment, "Budget");
        addSubtopic(fragment, "People");
        fragment.openSearch(0);
        idle();
        SearchDialogFragment search = (SearchDialogFragment) findFragment(
                fragment.getParentFragmentManager(), SearchDialogFragment.class);
        assertNotNull("the search bar shows", search);
        View bar = search.getDialog() != null ? search.getDialog().getWindow().getDecorView() : search.requireView();
        EditText field = bar.findViewById(R.id.et_search_topic);
        assertTrue("the search field shows", SignedIn.onScreen(field));
        field.setText("People");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        TextView result = bar.findViewById(R.id.tv_search_result);
        assertEquals("1/1", result.getText().toString());
    }

    @Test
    public void keyboardActionKeyInTheSearchFieldKeepsTheEditor() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        addSubtopic(fragment, "Budget");
        fragment.openSearch(0);
        idle();
        SearchDialogFragment search = (SearchDialogFragment) findFragment(
                fragment.getParentFragmentManager(), SearchDialogFragment.class);
        View bar = search.getDialog() != null ? search.getDialog().getWindow().getDecorView() : search.requireView();
        EditText field = bar.findViewById(R.id.et_search_topic);
        field.setText("Budget");
        // the keyboard's action key sends the action the field asks for, with no key event
        EditorInfo asked = new EditorInfo();
        field.onCreateInputConnection(asked);
        field.onEditorAction(asked.imeOptions & EditorInfo.IME_MASK_ACTION);
        idle();
        assertTrue("the search bar stays", SignedIn.onScreen(field));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void replaceAllWidensTheChangedBoxes() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape kettle = addSubtopic(fragment, "Tea kettle");
        EDMMShape mugs = addSubtopic(fragment, "Tea mugs");
        float kettleWidth = kettle.getWidth2(), mugsWidth = mugs.getWidth2();
        click(fragment, R.id.iv_page_menu);
        findFragment(fragment.getParentFragmentManager(), com.melnoro.mindmaster.view.app_view.show_file.menu.PageMenuFragment.class)
                .requireView().findViewById(R.id.ll_search).performClick();
        idle();
        SearchDialogFragment search = (SearchDialogFragment) findFragment(
                fragment.getParentFragmentManager(), SearchDialogFragment.class);
        View bar = search.getDialog() != null ? search.getDialog().getWindow().getDecorView() : search.requireView();
        EditText field = bar.findViewById(R.id.et_search_topic);
        field.setText("Tea");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        SignedIn.tap(bar.findViewById(R.id.tv_replace_tab));
        ((EditText) bar.findViewById(R.id.et_replace_topic)).setText("Coffee");
        SignedIn.tap(bar.findViewById(R.id.iv_replace_all_topic));
        idle();
        assertEquals("Coffee kettle", kettle.getTextBlock().getPlainText());
        // each box fits its longer text, as after typing it
        assertTrue(kettle.getWidth2() > kettleWidth);
        assertTrue(mugs.getWidth2() > mugsWidth);
    }

    @Test
    public void findFromThePageMenuWithNothingSelected() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        canvas(fragment);
        click(fragment, R.id.iv_page_menu);
        findFragment(fragment.getParentFragmentManager(), com.melnoro.mindmaster.view.app_view.show_file.menu.PageMenuFragment.class)
                .requireView().findViewById(R.id.ll_search).performClick();
        idle();
        assertNotNull("the search bar shows", findFragment(fragment.getParentFragmentManager(), SearchDialogFragment.class));
    }

    @Test
    public void exitLeavesTraversalFromThePageMenu() throws Exception {
        // the account's cloud space, as a sign-in leaves it (no low-space bar over the bar's end)
        SharedPreferenceUtil.putDefaultPreference(app, "max_storage", 100L << 20);
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        throughTheTour(controller.get());
        canvas(fragment);
        SignedIn.tap(fragment.requireView().findViewById(R.id.iv_page_menu));
        SignedIn.tap(findFragment(fragment.getParentFragmentManager(), com.melnoro.mindmaster.view.app_view.show_file.menu.PageMenuFragment.class)
                .requireView().findViewById(R.id.ll_traversal_mode));
        idle();
        assertTrue("traversal starts", EditModeConst.isTraversalMode());
        SignedIn.tap(fragment.requireView().findViewById(R.id.ll_traversal_menu_close));
        idle();
        assertEquals("the map is edited again", EditModeConst.ModeEdit, EditModeConst.EditMode);
        assertTrue("its back button shows again", SignedIn.onScreen(fragment.requireView().findViewById(R.id.iv_page_back)));
    }

    /** The bytes of the one file the export wrote (into the shared media store). */
    private byte[] exported(ExportViewModel export) throws Exception {
        for (int i = 0; i < 60 && export.exportResult.getValue() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        ArrayList<android.net.Uri> uris = export.exportResult.getValue();
        assertNotNull("the export finished", uris);
        assertEquals(1, uris.size());
        assertNotNull(uris.get(0));
        export.exportResult.setValue(null);
        try (java.io.InputStream in = app.getContentResolver().openInputStream(uris.get(0))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void exportsTheMapToPng() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        addSubtopic(fragment, "Budget");
        // the export dialog's view model: the map being edited, as a picture
        ExportViewModel export = new ViewModelProvider(fragment.requireActivity()).get(ExportViewModel.class);
        export.setExportEditingFile(true);
        export.setType(61);
        export.exportCurrent((ViewGroup) fragment.requireView(), fragment.requireActivity());
        byte[] png = exported(export);
        assertTrue(png.length > 8);
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    @Test
    public void exportsTheMapToPdf() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        addSubtopic(fragment, "Budget");
        // the export dialog's view model: the map being edited, as a PDF of its pages
        ExportViewModel export = new ViewModelProvider(fragment.requireActivity()).get(ExportViewModel.class);
        export.setExportEditingFile(true);
        export.setType(62);
        export.exportCurrent((ViewGroup) fragment.requireView(), fragment.requireActivity());
        String pdf = new String(exported(export), "US-ASCII");
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("/Count 1"));
    }

    @Test
    public void savesAndReopensWithTheEditsKept() throws Exception {
        // a device with its shared storage mounted keeps the app's databases there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SignedIn.signIn(server, "13800000009");
        // what the login screen does next: the signed-in start, which opens the file database
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        assertNotNull("the file database is open", SignedIn.await(Injection::getFileData));
        // a new map in the top folder, as the files tab's "new map" makes it (on a pool thread)
        CloudMapFileVO newMap = ThreadPoolManager.getThreadPoolExecutor()
                .submit(() -> CreateDoc.getInstance().createMapFileInFolder(0, 0)).get();
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, newMap));
        addSubtopic(fragment, "Budget");
        CloudMapFileVO saved = DocManager.getActiveDocument().getMapFile();
        File file = new File(saved.getFileLocalPath());
        long before = file.lastModified();

        click(fragment, R.id.iv_page_save);
        for (int i = 0; i < 100 && file.lastModified() == before; i++) {
            settle();
        }
        assertNotEquals("the map's file is written again", before, file.lastModified());
        // the save task ends on the editor's own thread
        ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
        controller.pause().stop().destroy();
        controller = null;
        idle();

        // the file lists open a saved map so
        saved.setOpenType(CloudMapFileVO.OpenType_Cloud);
        open(ShowContainerActivity.createIntent(app, 0, -1, saved, false, null, "", "", false));
        EDMMShape main = page().getMainIdea();
        assertEquals(1, main.getSubShapeIdList().size());
        assertEquals("Budget", page().getShapeById((Integer) main.getSubShapeIdList().get(0)).getTextBlock().getPlainText());
    }

    /** A map in a cloud folder that changed in the cloud meanwhile is copied beside itself, as "Plan(1)". */
    @Test
    public void uploadConflictCopiesTheMapBesideItInItsFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SignedIn.signIn(server, "13800000010");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        assertNotNull("the file database is open", SignedIn.await(Injection::getFileData));
        DocManager.createDocument(app).setMapFile(CloudMapFileVO.builder().withFileCloudPath("7/Personal/Work/Plan.emmx")
                .withFileDisplayName("Plan").withETag("mine").build());
        List<CloudMapFileVO> listing = new ArrayList<>();
        listing.add(CloudMapFileVO.builder().withFileCloudPath("7/Personal/Work/Plan.emmx")
                .withFileDisplayName("Plan").withETag("theirs").build());
        ShowMindFileViewModel viewModel = new ShowMindFileViewModel(app);

        viewModel.resolveUploadConflict(listing);

        assertEquals("Work/Plan(1).emmx", SignedIn.await(viewModel.copyFileEvent).getTo());
        DocManager.cacheAllDocuments();
    }

    @Test
    public void themeFromThePagePanel() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape main = page().getMainIdea();
        // the new map wears the preset theme 88: its main topic fill comes from the theme's effect
        assertEquals(88, page().getTheme().getThemeId());
        assertEquals(0xFF1F4E79, main.getFill().getFirstColor().getColorValue() | 0xFF000000);
        // the main topic's fill changed by hand in the style panel
        tap(main);
        click(fragment, R.id.iv_page_set);
        findFragment(fragment.getParentFragmentManager(), TopicStyleFragment.class)
                .requireView().findViewById(R.id.constraint_fill).performClick();
        idle();
        findFragment(fragment.getParentFragmentManager(), ColorFragment.class).applyColorToShape("#3366CC");
        settle();
        assertEquals(0xFF3366CC, main.getFill().getFirstColor().getColorValue() | 0xFF000000);
        // nothing selected: the page panel, whose theme tab lists the map themes
        DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        click(fragment, R.id.iv_page_set);
        ThemeFragment themes = findFragment(fragment.getParentFragmentManager(), ThemeFragment.class);
        assertNotNull("the theme panel shows", themes);
        // the one preset theme is already the page's, so its item is chosen as its click would
        ((ThemeFragment.ThemeAdapter) find(themes.requireView(), androidx.recyclerview.widget.RecyclerView.class).getAdapter()).chooseTheme(88);
        idle();
        // the page has topics: the panel asks whether the theme covers the hand-made formats
        TipDetermineFragment cover = (TipDetermineFragment) themes.getChildFragmentManager()
                .findFragmentByTag("tipDetermineFragment");
        assertNotNull("the cover question shows", cover);
        View dialog = cover.getDialog() != null ? cover.getDialog().getWindow().getDecorView() : cover.requireView();
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals(88, page().getTheme().getThemeId());
        assertEquals(0xFF1F4E79, main.getFill().getFirstColor().getColorValue() | 0xFF000000);
    }

    /**
     * A finger's down, moves and up on the screen over the canvas, from its view point (x0, y0) to
     * (x1, y1), held for the given time: the window hands the events to whatever lies on top there.
     */
    static void swipe(View canvas, float x0, float y0, float x1, float y1, long hold) throws Exception {
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        View window = canvas.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x0, at[1] + y0, 0));
        if (hold > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(hold));
        }
        for (int i = 1; i <= 5 && (x0 != x1 || y0 != y1); i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, at[0] + x0 + (x1 - x0) * i / 5, at[1] + y0 + (y1 - y0) * i / 5, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x1, at[1] + y1, 0));
        idle();
    }

    /** A finger's tap on the topic (or, for null, on blank canvas above the map), and the wait for it to count as one tap. */
    static void tapOn(EDCanvasView canvas, EDMMShape shape) throws Exception {
        float[] at = onScreen(canvas, shape);
        swipe(canvas, at[0], at[1], at[0], at[1], 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        idle();
    }

    /** Where the topic shows on the canvas, in view pixels (blank canvas 300 px above the main topic for null). */
    public static float[] onScreen(EDCanvasView canvas, EDMMShape shape) {
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap)); // the first frame places the view on the map
        RectF r = canvas.toViewRect((shape != null ? shape : page().getMainIdea()).getOutlineCopy(15));
        return new float[]{r.centerX(), shape != null ? r.centerY() : r.centerY() - 300};
    }

    /** The opened editor's canvas, nothing selected. */
    private EDCanvasView canvas(MindMapFragment fragment) throws Exception {
        DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        return find(fragment.requireView(), EDCanvasView.class);
    }

    /** Clicks the bubble menu's item with that text. */
    private void clickMenu(int text) throws Exception {
        menuItem(text).performClick();
        idle();
    }

    /** The bubble menu's item with that text. */
    static View menuItem(int text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue("the bubble menu shows", popup != null && popup.isShowing());
        View item = SignedIn.shownText(popup.getContentView(), app.getString(text));
        for (int page = 0; item == null && page < 6; page++) { // the second row's next page
            popup.getContentView().findViewById(R.id.iv_second_row_next).performClick();
            idle();
            item = SignedIn.shownText(popup.getContentView(), app.getString(text));
        }
        assertNotNull("the bubble menu has " + app.getString(text), item);
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        return item;
    }


    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsTheMapOnTheCanvas() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        addSubtopic(fragment, "Budget");
        EDCanvasView canvas = canvas(fragment);
        int painted = 0;
        // the page is laid out on the editor's threads: drawn again until it is there, as frames are
        for (int i = 0; i < 20 && painted <= 2000; i++, idle()) {
            Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            canvas.draw(new Canvas(bitmap));
            int background = bitmap.getPixel(0, 0);
            painted = 0;
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                for (int y = 0; y < bitmap.getHeight(); y += 2) {
                    painted += bitmap.getPixel(x, y) != background ? 1 : 0;
                }
            }
        }
        // two filled topics with their text
        assertTrue("painted: " + painted, painted > 2000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewTopicsTextIsDrawnOnceItsEditEnds() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDCanvasView canvas = canvas(fragment);
        EDMMShape topic = addSubtopic(fragment);
        onScreen(canvas, topic); // a frame while the topic's text is in its editor
        fragment.finishEditing(); // its text "Topic" kept as it was
        settle();
        DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        onScreen(canvas, topic);
        Bitmap shown = frame(canvas);
        RectF box = canvas.toViewRect(topic.getOutlineCopy(0));
        int fill = shown.getPixel((int) box.left + 3, (int) box.top + 3), text = 0;
        for (int x = (int) box.left + 4; x < box.right - 4; x++) {
            for (int y = (int) box.top + 4; y < box.bottom - 4; y++) {
                text += shown.getPixel(x, y) != fill ? 1 : 0;
            }
        }
        assertTrue("the topic's text is drawn: " + text, text > 50);
    }

    /** Where the selected topic's own button of that type is drawn on the canvas, in view pixels; asserts it shows there. */
    static float[] drawnButton(EDCanvasView canvas, int type) throws Exception {
        Bitmap shown = frame(canvas);
        for (com.melnoro.edbean.edobject.ed_float.EDFloatButton b : new ArrayList<com.melnoro.edbean.edobject.ed_float.EDFloatButton>(page().getFloat().getStaticFloatBtns())) {
            if (b.getType() == type) {
                RectF r = canvas.toViewRect(b.getBox());
                int drawn = 0;
                for (int x = (int) r.left; x < r.right; x++) {
                    for (int y = (int) r.top; y < r.bottom; y++) {
                        drawn += shown.getPixel(x, y) != shown.getPixel(0, shown.getHeight() / 2) ? 1 : 0;
                    }
                }
                assertTrue("button " + type + " is drawn at " + r + ": " + drawn, drawn > r.width() * r.height() / 4);
                int light = 0, dark = 0; // a picture button (add subtopic) shows its light word on its own ground
                for (int x = (int) (r.left + r.width() / 4); type == 11 && x < r.right - r.width() / 4; x++) {
                    for (int y = (int) (r.top + r.height() / 4); y < r.bottom - r.height() / 4; y++) {
                        int c = shown.getPixel(x, y), l = (Color.red(c) * 3 + Color.green(c) * 6 + Color.blue(c)) / 10;
                        light += l > 190 ? 1 : 0;
                        dark += l < 110 ? 1 : 0;
                    }
                }
                assertTrue("button " + type + " shows its word on its ground: " + light + "/" + dark, type != 11 || light > 3 && dark > 3);
                return new float[]{r.centerX(), r.centerY()};
            }
        }
        throw new AssertionError("no button " + type);
    }

    /** A finger's tap at that canvas point, and the wait (bounded) until the map shows what it did. */
    static void tapUntil(EDCanvasView canvas, float[] at, java.util.function.BooleanSupplier done) throws Exception {
        swipe(canvas, at[0], at[1], at[0], at[1], 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            settle(); // fold and unfold run on the engine's worker thread
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSelectedTopicsDrawnButtonsAddASubtopicReadyToTypeFoldAndUnfold() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDCanvasView canvas = canvas(fragment);
        EDMMShape main = page().getMainIdea();
        tapOn(canvas, main);
        tapUntil(canvas, drawnButton(canvas, 11), () -> main.getSubShapeIdList().size() == 1); // add subtopic
        EDShapeEditView box = find(fragment.requireView(), EDShapeEditView.class);
        assertNotNull("the new topic's box opens", SignedIn.awaitWithClock(() -> box.isEditing() ? true : null));
        box.setText("Pots");
        fragment.finishEditing();
        EDMMShape sub = page().getShapeById((Integer) main.getSubShapeIdList().get(0));
        assertNotNull("the topic shows the word", SignedIn.awaitWithClock(() -> "Pots".equals(sub.getTextBlock().getPlainText()) ? true : null));
        tapOn(canvas, main);
        tapUntil(canvas, drawnButton(canvas, 8), main::isToggler); // fold
        assertTrue(sub.isHiddenFlag(false));
        tapUntil(canvas, drawnButton(canvas, 7), () -> !main.isToggler()); // the folded topic's sign unfolds
        assertTrue(!sub.isHiddenFlag(false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapWhereADeletedTopicsAddSubtopicButtonWasIsOnBlankCanvas() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        addSubtopic(fragment, "Budget");
        EDMMShape people = addSubtopic(fragment, "People");
        EDCanvasView canvas = canvas(fragment);
        tapOn(canvas, people);
        float[] was = drawnButton(canvas, 11);
        clickMenu(R.string.bubble_delete);
        settle();
        drawnButton(canvas, 11); // Budget, selected now, shows its own button
        tapUntil(canvas, was, () -> DocManager.getActiveDocument().getDocAider().getActiveItem() == null); // blank canvas there
    }

    @Test
    public void aTapSelectsATopicAndItsBubbleMenuAddsATopic() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDCanvasView canvas = canvas(fragment);
        EDMMShape main = page().getMainIdea();
        tapOn(canvas, main);
        assertEquals(main, DocManager.getActiveDocument().getDocAider().getActiveItem());
        // no loading veil lies over the map
        assertEquals(View.GONE, controller.get().findViewById(R.id.frame_loading).getVisibility());
        clickMenu(R.string.bubbble_menu_add_sub_topic);
        fragment.finishEditing();
        idle();
        assertEquals(1, main.getSubShapeIdList().size());
    }

    @Test
    public void bubbleMenuShowsBesideTheSelectedTopic() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDCanvasView canvas = canvas(fragment);
        EDMMShape main = page().getMainIdea();
        tapOn(canvas, main);
        View menu = shadowOf(app).getLatestPopupWindow().getContentView().getRootView();
        android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) menu.getLayoutParams();
        RectF shown = new RectF(at.x, at.y, at.x + menu.getWidth(), at.y + menu.getHeight());
        int[] origin = new int[2];
        canvas.getLocationOnScreen(origin);
        RectF topic = canvas.toViewRect(main.getOutlineCopy(0));
        topic.offset(origin[0], origin[1]);
        View screen = canvas.getRootView();
        assertTrue("the menu " + shown + " is on the screen", shown.left >= 0 && shown.top >= 0 && shown.right <= screen.getWidth() && shown.bottom <= screen.getHeight());
        assertTrue("the menu " + shown + " is beside the topic " + topic, !RectF.intersects(shown, topic) && shown.left < topic.centerX() && topic.centerX() < shown.right);
    }

    @Test
    public void bubbleMenuCopiesAndPastesATopic() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape budget = addSubtopic(fragment, "Budget");
        EDMMShape main = page().getMainIdea();
        EDCanvasView canvas = canvas(fragment);
        tapOn(canvas, budget);
        clickMenu(R.string.bubble_copy);
        tapOn(canvas, main);
        clickMenu(R.string.bubble_paste);
        settle();
        assertEquals(2, main.getSubShapeIdList().size());
        // a paste is no image download: no member prompt for it
        assertEquals(null, findFragment(fragment.getChildFragmentManager(), com.melnoro.mindmaster.view.app_view.member.MemberPrivilegeDialog.class));
        assertEquals("Budget", page().getShapeById((Integer) main.getSubShapeIdList().get(1)).getTextBlock().getPlainText());
    }

    @Test
    public void bubbleMenuPastesUnderTheTopicSelectedThen() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape budget = addSubtopic(fragment, "Budget");
        EDMMShape people = addSubtopic(fragment, "People");
        tap(budget);
        click(fragment, R.id.iv_add_sub); // Budget's own subtopic
        fragment.finishEditing();
        EDCanvasView canvas = canvas(fragment);
        tapOn(canvas, budget);
        clickMenu(R.string.bubble_copy);
        tapOn(canvas, people);
        int before = page().getChildCount();
        clickMenu(R.string.bubble_paste);
        settle();
        int after = page().getChildCount();
        // the copy goes under People, none under the main topic
        assertEquals(2, page().getMainIdea().getSubShapeIdList().size());
        assertEquals(1, people.getSubShapeIdList().size());
        EDMMShape copy = page().getShapeById((Integer) people.getSubShapeIdList().get(0));
        assertEquals("Budget", copy.getTextBlock().getPlainText());
        // now a subtopic, its text stays within its box; its own subtopic hangs on a line to it
        assertTrue(copy.getText().getPin().getX() >= copy.getText().getWidth() / 2 && copy.getText().getPin().getY() >= copy.getText().getHeight() / 2);
        assertNotNull(page().getShapeById((Integer) copy.getSubShapeIdList().get(0)).getToSuperConnector());
        // Undo takes the copy and its lines off the page, Redo puts them back
        click(fragment, R.id.iv_undo);
        assertEquals(0, people.getSubShapeIdList().size());
        assertEquals(before, page().getChildCount());
        click(fragment, R.id.iv_redo);
        assertEquals(copy, page().getShapeById((Integer) people.getSubShapeIdList().get(0)));
        assertEquals(after, page().getChildCount());
    }

    @Test
    public void bubbleMenuClearStyleGivesBackTheThemesFill() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape budget = addSubtopic(fragment, "Budget");
        int themed = budget.getFill().getFirstColor().getColorValue();
        tap(budget);
        fillRed(fragment);
        tapOn(canvas(fragment), budget);
        clickMenu(R.string.tip_clear_style_format);
        settle();
        assertEquals(themed, budget.getFill().getFirstColor().getColorValue());
    }

    /** The style panel's text tab for the topic, opened by taps. */
    private View textTab(MindMapFragment fragment, EDMMShape topic) throws Exception {
        tap(topic);
        click(fragment, R.id.iv_page_set);
        SignedIn.tap(SignedIn.shownText(fragment.requireActivity().getWindow().getDecorView(), app.getString(R.string.shape_text)));
        idle();
        return findFragment(fragment.getParentFragmentManager(), ShapeTextFragment.class).requireView();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bubbleMenuClearStyleIsOneUndoStepAndLaysTheMapOut() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape budget = addSubtopic(fragment, "Budget");
        // the text tab's bigger-text button, four taps: a wider box
        View bigger = textTab(fragment, budget).findViewById(R.id.iv_shape_text_add);
        for (int i = 0; i < 4; i++) {
            SignedIn.tap(bigger);
            settle();
        }
        float left = budget.getOutlineCopy(0).left, styled = budget.getWidth2();
        tapOn(canvas(fragment), budget);
        clickMenu(R.string.tip_clear_style_format);
        settle();
        // the narrower box is laid out again: its left edge stays beside the main topic
        assertTrue(budget.getWidth2() < styled);
        assertEquals(left, budget.getOutlineCopy(0).left, 0.5f);
        click(fragment, R.id.iv_undo);
        settle();
        assertEquals(styled, budget.getWidth2(), 0.5f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textTabResetFormatGivesTheThemesTextBackAsOneUndoStep() throws Exception {
        // the account's cloud space, as a sign-in leaves it (no low-space bar over the panel's foot)
        SharedPreferenceUtil.putDefaultPreference(app, "max_storage", 100L << 20);
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape main = page().getMainIdea();
        String white = main.getText().getTextFormat().getDefaultChar().getForeColor();
        View tab = textTab(fragment, main);
        SignedIn.tap(tab.findViewById(R.id.iv_shape_text_bold)); // the theme's bold off
        settle();
        SignedIn.tap(tab.findViewById(R.id.iv_shape_text_add));
        settle();
        float styled = main.getWidth2();
        SignedIn.tap(tab.findViewById(R.id.tv_reset_format));
        for (long end = System.currentTimeMillis() + 10000; main.getWidth2() >= styled && System.currentTimeMillis() < end; ) {
            settle();
        }
        // laid out narrower again, in the theme's bold white
        assertTrue(main.getWidth2() < styled);
        assertEquals(white, main.getText().getTextFormat().getDefaultChar().getForeColor());
        assertTrue(main.getText().getTextFormat().getDefaultChar().isBold());
        click(fragment, R.id.iv_undo);
        settle();
        assertEquals(styled, main.getWidth2(), 0.5f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textTabsRightAlignsTheMainTopicAndUndoTakesItBack() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape main = page().getMainIdea();
        int before = main.getText().getTextFormat().getDefaultParagraph().getAlignment();
        View right = textTab(fragment, main).findViewById(R.id.iv_shape_text_align_right);
        SignedIn.tap(right);
        settle();
        assertEquals(2, main.getText().getTextFormat().getDefaultParagraph().getAlignment());
        assertTrue(right.isSelected());
        click(fragment, R.id.iv_undo);
        settle();
        assertEquals(before, main.getText().getTextFormat().getDefaultParagraph().getAlignment());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textTabsSelectedBoldShowsItsWhiteWordOnAGroundItReadsOn() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        View bold = textTab(fragment, page().getMainIdea()).findViewById(R.id.iv_shape_text_bold);
        assertTrue(bold.isSelected()); // the theme's main topic is bold; the code tints its word white
        assertNotNull("a selected Bold has no ground under its white word", bold.getBackground());
        // the ground drawn over the day card, read where the word stands
        Bitmap shot = Bitmap.createBitmap(bold.getWidth(), bold.getHeight(), Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFFF8F8F8);
        bold.getBackground().setBounds(0, 0, shot.getWidth(), shot.getHeight());
        bold.getBackground().draw(new Canvas(shot));
        int ground = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
        double contrast = androidx.core.graphics.ColorUtils.calculateContrast(app.getColor(R.color.fill_color_ffffff), ground);
        assertTrue("white word on ground " + Integer.toHexString(ground) + ", contrast " + contrast, contrast >= 3);
    }

    @Test
    public void bubbleMenuFormatPainterAppliesTheMainTopicsFormat() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape topic = addSubtopic(fragment, "Budget");
        EDMMShape main = page().getMainIdea();
        EDCanvasView canvas = canvas(fragment);
        assertNotEquals(main.getFill().getFirstColor().getColorValue(), topic.getFill().getFirstColor().getColorValue());
        tapOn(canvas, main);
        clickMenu(R.string.bubble_apply_style);
        // the format painter's sheet: apply to the topics tapped next
        SignedIn.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_topic));
        idle();
        tapOn(canvas, topic);
        settle();
        assertEquals(main.getFill().getFirstColor().getColorValue(), topic.getFill().getFirstColor().getColorValue());
    }

    @Test
    public void doubleTapOnBlankCanvasAddsAFloatingTopic() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDCanvasView canvas = canvas(fragment);
        float[] at = onScreen(canvas, null);
        swipe(canvas, at[0], at[1], at[0], at[1], 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the second tap within the double-tap time
        swipe(canvas, at[0], at[1], at[0], at[1], 0);
        settle();
        long floating = page().getChildren().stream()
                .filter(o -> ((com.melnoro.edbean.edobject.EDObject) o).getType() == com.melnoro.edbean.edobject.Enum.ID_Schema4.ID4_Floating).count();
        assertEquals(1, floating);
    }

    @Test
    public void dragsATopicOntoAnother() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape budget = addSubtopic(fragment, "Budget");
        EDMMShape people = addSubtopic(fragment, "People");
        EDCanvasView canvas = canvas(fragment);
        tapOn(canvas, people);
        float[] from = onScreen(canvas, people), to = onScreen(canvas, budget);
        swipe(canvas, from[0], from[1], to[0], to[1], 700); // a long press, then the finger moves
        settle();
        assertEquals(budget, people.getSuperMMShape());
        // a subtopic now, its typed text takes a subtopic's colour as its box does, not a main topic's white
        assertNotEquals(budget.getText().getTextFormat().getDefaultChar().getForeColor(), people.getText().getTextFormat().getDefaultChar().getForeColor());
    }

    /** In an S-style timeline the last topic, dragged to just before the taller second one, lands between the first and second. */
    @Test
    public void dragsATopicBeforeAnotherInAnSStyleTimeline() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape budget = addSubtopic(fragment, "Budget");
        EDMMShape people = addSubtopic(fragment, "People\nand\nteams"); // taller than Budget
        EDMMShape time = addSubtopic(fragment, "Time");
        tap(page().getMainIdea());
        List<Object> ended = new ArrayList<>();
        DocManager.getActiveDocument().getDocAider().changeLayout(LayoutMode.OLyt_TimeRightTurn, "S-style timeline").subscribe(ended::add, ended::add);
        for (long end = SystemClock.uptimeMillis() + 5000; ended.isEmpty() && SystemClock.uptimeMillis() < end; ) {
            settle();
        }
        assertEquals(LayoutMode.OLyt_TimeRightTurn, page().getLayout3());
        EDCanvasView canvas = canvas(fragment);
        tapOn(canvas, time);
        float[] from = onScreen(canvas, time);
        RectF first = canvas.toViewRect(budget.getOutlineCopy(15)), second = canvas.toViewRect(people.getOutlineCopy(15));
        // a long press, then the finger ends in the gap left of People, below Budget's bottom
        swipe(canvas, from[0], from[1], (first.right + second.left) / 2, second.bottom - 4, 700);
        settle();
        assertEquals(java.util.Arrays.asList(budget.getObjectId(), time.getObjectId(), people.getObjectId()), page().getMainIdea().getSubShapeIdList());
    }

    /** Adds Budget and People and frames both with a long press on blank canvas, as a finger does. */
    private EDCanvasView frameTwoSubtopics(MindMapFragment fragment) throws Exception {
        EDMMShape budget = addSubtopic(fragment, "Budget");
        EDMMShape people = addSubtopic(fragment, "People");
        EDCanvasView canvas = canvas(fragment);
        RectF both = canvas.toViewRect(budget.getOutlineCopy(15));
        both.union(canvas.toViewRect(people.getOutlineCopy(15)));
        swipe(canvas, both.left - 20, both.top - 20, both.right + 20, both.bottom + 20, 700);
        return canvas;
    }

    /** The view with this id that shows in any window (the multi-select bar has its own). */
    private static View shownInAWindow(int id) {
        View found = null;
        for (View window : (List<View>) org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews")) {
            found = found != null ? found : SignedIn.shown(window, id);
        }
        return found;
    }

    @Test
    public void longPressOnBlankCanvasAndAFrameSelectsTwoTopics() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        frameTwoSubtopics(fragment);
        com.melnoro.edbean.edobject.EDMultiSel selection = DocManager.getActiveDocument().getDocAider().getActiveItem().asMultiSel();
        assertNotNull("a multi-selection", selection);
        assertEquals(2, selection.getItemCount());
        assertTrue("the multi-select bar shows", com.melnoro.edbean.view.controller.MultiSelectController.getInstance().isPopupShowing());
        // the bar's Delete, tapped in its window, deletes both topics
        View delete = shownInAWindow(R.id.linear_delete);
        assertNotNull("the bar's Delete shows", delete);
        SignedIn.tap(delete);
        settle();
        assertTrue(page().getMainIdea().getSubShapeIdList().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFrameDrawsTheSelectionOutlineAroundEachFramedTopic() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDCanvasView canvas = frameTwoSubtopics(fragment);
        Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shot));
        for (Object id : page().getMainIdea().getSubShapeIdList()) {
            EDMMShape topic = page().getShapeById((Integer) id);
            RectF box = topic.getOutlineCopy(15);
            box.inset(-8, -8); // the outline stands 4 units outside the topic's box
            RectF around = canvas.toViewRect(box);
            int outline = 0;
            for (int x = (int) Math.max(0, around.left); x < Math.min(shot.getWidth(), around.right); x++) {
                for (int y = (int) Math.max(0, around.top); y < Math.min(shot.getHeight(), around.bottom); y++) {
                    outline += shot.getPixel(x, y) == com.melnoro.edbean.edobject.ColorUtil.sSelectMMRefShapeColor ? 1 : 0;
                }
            }
            assertTrue(topic.getTextBlock().getPlainText() + " shows no selection outline", outline > 0);
        }
    }

    @Test
    public void aFramesCopyInItsBarClosesTheBarAndPastesBothTopics() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDCanvasView canvas = frameTwoSubtopics(fragment);
        View copy = shownInAWindow(R.id.linear_copy);
        SignedIn.tap(copy);
        settle();
        assertTrue("the bar closes", !com.melnoro.edbean.view.controller.MultiSelectController.getInstance().isPopupShowing());
        EDMMShape main = page().getMainIdea();
        int before = page().getChildCount();
        tapOn(canvas, main);
        clickMenu(R.string.bubble_paste);
        settle();
        assertEquals(4, main.getSubShapeIdList().size());
        assertEquals("Budget", page().getShapeById((Integer) main.getSubShapeIdList().get(2)).getTextBlock().getPlainText());
        assertEquals("People", page().getShapeById((Integer) main.getSubShapeIdList().get(3)).getTextBlock().getPlainText());
        click(fragment, R.id.iv_undo);
        assertEquals(2, main.getSubShapeIdList().size());
        assertEquals(before, page().getChildCount());
    }

    @Test
    public void bubbleMenuReadsATopicAloudOnceToItsEnd() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDCanvasView canvas = canvas(fragment);
        tapOn(canvas, page().getMainIdea());
        menuItem(R.string.tip_bubble_menu_tts).performClick();
        // this package reads with the iFlytek engine (its stand-in makes audio from the text): the
        // user is told once that the reading is done, when the engine's end has come
        String done = app.getString(R.string.tip_tts_finish);
        String told = "";
        for (int i = 0; i < 3000 && !told.equals(done); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            told = toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
        }
        assertEquals(done, told);
        // no second "done" comes after it (this test's map has no server to save to, so its autosave's
        // failure toast may come meanwhile)
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(5);
            idle();
            if (org.robolectric.shadows.ShadowToast.shownToastCount() != toasts) {
                toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
                assertNotEquals("said once", done, ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
            }
        }
    }

    @Test
    public void bubbleMenusOneClickAddsTheAnswersSubtopicsForAnAiPoint() throws Exception {
        SignedIn.signIn(server, "13800009901");
        SignedIn.fiveAiPoints();
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape main = page().getMainIdea();
        tapOn(canvas(fragment), main);
        clickMenu(R.string.tip_ai_assistant);
        // the editor's AI menu lists the AI options; the main topic still has its default text, so
        // one click asks for the subject first
        View option = SignedIn.shownText(controller.get().findViewById(R.id.recycle_options), app.getString(R.string.tip_generated_one_click));
        while (!option.isClickable()) {
            option = (View) option.getParent();
        }
        option.performClick();
        // the subject's dialog shows after more of the main looper's work than one idle, under load
        View ask = SignedIn.awaitWithClock(() -> findFragment(controller.get().getSupportFragmentManager(), com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedOneClickDialog.class))
                .getDialog().getWindow().getDecorView();
        ((EditText) SignedIn.shown(ask, R.id.et_ai_input)).setText("Trip: tickets, hotel");
        // the start button takes the request once the points balance has come (a tap before it opens
        // the recharge dialog), and that answer comes from another thread, later under load
        assertNotNull(SignedIn.awaitWithClock(() -> ((TextView) ask.findViewById(R.id.tv_dot)).length() > 0 ? true : null));
        SignedIn.shown(ask, R.id.tv_generated_start).performClick();
        // the answer: the subject as the topic's text, then its parts as its subtopics
        assertNotNull("the answer's subtopics", SignedIn.awaitWithClock(() -> main.getSubShapeIdList().size() == 3
                && "hotel".equals(page().getShapeById((Integer) main.getSubShapeIdList().get(2)).getTextBlock().getPlainText()) ? main : null));
        assertEquals("Trip: tickets, hotel", main.getTextBlock().getPlainText());
        assertEquals("tickets", page().getShapeById((Integer) main.getSubShapeIdList().get(1)).getTextBlock().getPlainText());
        com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter points = new com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter();
        points.fetchAIDot(com.melnoro.mindmaster.view.app_view.login.LoginConst.getInstance().getUserId());
        assertEquals(4, SignedIn.await(points.getAIDot).getBalance());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsTheMapAtTheScreensDisplayScale() throws Exception {
        SignedIn.agreePrivacy(); // the display scale of this xxhdpi screen: 3
        setUp();
        try {
            drawsTheMapOnTheCanvas();
        } finally {
            com.melnoro.edbean.edobject.geometry.UnitUtil.sDpiScale = 1f;
        }
    }

    /** Taps the insert panel's item with that label, for the selected topic. */
    static void insert(MindMapFragment fragment, int label) throws Exception {
        click(fragment, R.id.iv_add_other);
        settle();
        insertOnPanel(fragment, label);
    }

    /** Taps the open insert panel's item with that label. */
    static void insertOnPanel(MindMapFragment fragment, int label) throws Exception {
        View items = findFragment(fragment.requireActivity().getSupportFragmentManager(), com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileFragment.class)
                .requireView().findViewById(R.id.recycler_file);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, items.getMeasuredHeight());
        Thread.sleep(600); // the list drops a tap within the fast-click window
        View item = SignedIn.shownText(items, fragment.getString(label));
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        idle();
    }

    @Test
    public void aFirstNoteIsKeptOnItsTopic() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape main = page().getMainIdea();
        tapOn(canvas(fragment), main); // the bubble menu shows
        insert(fragment, R.string.tip_note);
        ActivityController<com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.NoteActivity> note = Robolectric.buildActivity(
                com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.NoteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        // the note's card with its field, its list buttons and Finish show on the note page
        assertTrue(SignedIn.onScreen(note.get().findViewById(R.id.card_edit)));
        assertTrue(SignedIn.onScreen(note.get().findViewById(R.id.et_note_edit)));
        assertTrue(SignedIn.onScreen(note.get().findViewById(R.id.iv_menu_orderly_phone)));
        ((TextView) note.get().findViewById(R.id.et_note_edit)).setText("Book the Louvre");
        SignedIn.tap(note.get().findViewById(R.id.tv_node_finish));
        settle();
        assertEquals("Book the Louvre", main.getNote().getTextBlock().getPlainText());
    }

    /** The note dialog edits the note it is given: a note typed there and Finish are kept on the selected topic. */
    @Test
    public void theNoteDialogKeepsATypedNoteOnItsTopic() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape main = page().getMainIdea();
        tapOn(canvas(fragment), main);
        com.melnoro.edbean.edobject.attach.EDNote note = new com.melnoro.edbean.edobject.attach.EDNote(app);
        note.copyFrom(main.getNote());
        com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.NoteDialog dialog = new com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.NoteDialog();
        dialog.setNote(note);
        dialog.setMediaPath(com.melnoro.eddata2.util.MapFileUtil.getMediaDirPath(DocManager.getActiveDocument().getMapFile()));
        dialog.show(fragment.getParentFragmentManager(), "NoteDialog");
        idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        ((TextView) root.findViewById(R.id.et_note_edit)).setText("Book the Louvre");
        SignedIn.tap(root.findViewById(R.id.tv_node_finish));
        settle();
        assertEquals("Book the Louvre", main.getNote().getTextBlock().getPlainText());
    }

    /** Opens a new map, selects its main topic and opens the note page from Insert. */
    private android.app.Activity openNote() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        tapOn(canvas(fragment), page().getMainIdea());
        insert(fragment, R.string.tip_note);
        android.app.Activity note = Robolectric.buildActivity(com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.NoteActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return note;
    }

    /** With the app's dark setting at night, a light map's note page keeps its white ground, and the typed note and Finish read on it. */
    @Test
    @Config(qualifiers = "+night")
    public void aNoteReadsOnItsPageAtNight() throws Exception {
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES);
        try {
            android.app.Activity note = openNote();
            TextView text = note.findViewById(R.id.et_note_edit);
            text.setText("Sharpen before the trip");
            int ground = ((android.graphics.drawable.ColorDrawable) note.findViewById(R.id.constraint_note_root).getBackground()).getColor();
            for (TextView shown : new TextView[] {text, note.findViewById(R.id.tv_node_finish)}) {
                assertTrue(shown.getText() + " reads", androidx.core.graphics.ColorUtils.calculateContrast(shown.getCurrentTextColor(), ground) >= 3);
            }
        } finally {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
            idle();
        }
    }

    /** Paste on the note page with nothing on the clipboard adds nothing to the note. */
    @Test
    public void pastingAnEmptyClipboardIntoANoteAddsNothing() throws Exception {
        android.app.Activity note = openNote();
        ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        EditText text = note.findViewById(R.id.et_note_edit);
        text.setText("Pack");
        text.setSelection(4);
        text.onTextContextMenuItem(android.R.id.paste);
        idle();
        assertEquals("Pack", text.getText().toString());
    }

    @Test
    public void aRelationDrawnFromTopicToTopicIsFinishedOnce() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape budget = addSubtopic(fragment, "Budget");
        EDMMShape people = addSubtopic(fragment, "People");
        drawRelation(fragment, budget, people);
        List<com.melnoro.edbean.edobject.EDRelatConnector> relations = new ArrayList<>();
        page().getChildren().forEach(o -> {
            if (((com.melnoro.edbean.edobject.EDObject) o).asRelatConnector() != null) relations.add(((com.melnoro.edbean.edobject.EDObject) o).asRelatConnector());
        });
        assertEquals(1, relations.size());
        assertEquals(budget, relations.get(0).getFromShape());
        assertEquals(people, relations.get(0).getToShape());
        assertEquals(null, DocManager.getActiveDocument().getDocAider().getSelectTool().getCurRelation());
    }

    /** Draws a relation from one topic to another as a person does: the first topic, the insert panel's Relation, the second topic. */
    private void drawRelation(MindMapFragment fragment, EDMMShape from, EDMMShape to) throws Exception {
        EDCanvasView canvas = canvas(fragment);
        tapOn(canvas, from);
        insert(fragment, R.string.tip_relation);
        tapOn(canvas, to);
        settle();
    }

    /** A relation's label typed, then typed again from the relation's bubble menu, is drawn along its line in a seen colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRelationsLabelTypedAgainIsDrawn() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape budget = addSubtopic(fragment, "Budget");
        EDMMShape people = addSubtopic(fragment, "People");
        EDCanvasView canvas = canvas(fragment);
        drawRelation(fragment, budget, people);
        com.melnoro.edbean.edobject.EDItem relation = DocManager.getActiveDocument().getDocAider().getActiveItem();
        for (String label : new String[]{"Shared costs", "Split costs"}) {
            DocManager.getActiveDocument().getDocAider().selectItem(null);
            idle();
            Bitmap shown = frame(canvas);
            RectF line = canvas.toViewRect(relation.getOutlineCopy(0));
            int x = (int) line.right;
            while (x > line.left && shown.getPixel(x, (int) line.centerY()) != 0xFF1F4E79) {
                x--;
            }
            swipe(canvas, x, line.centerY(), x, line.centerY(), 0); // a finger on the line, then on its bubble menu's Edit
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_menu_list)).getChildAt(0).performClick();
            EDShapeEditView box = find(fragment.requireView(), EDShapeEditView.class);
            for (int i = 0; i < 50 && !box.isEditing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            box.setText(label);
            fragment.finishEditing();
            settle();
        }
        assertEquals("Split costs", relation.getText().getTextBlock().getPlainText());
        List<Integer> alphas = new ArrayList<>();
        relation.draw(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String t, float x, float y, android.graphics.Paint paint) { alphas.add(paint.getAlpha()); }
        }, 0);
        assertEquals("each letter drawn", 11, alphas.size());
        assertEquals("the letters drawn in a seen colour", 255, (int) alphas.get(0));
    }

    /** The width of the box drawn for the topic: its outline's path. */
    static float drawnWidth(EDMMShape topic) {
        com.melnoro.edbean.edobject.EDGraph.PainterPath path = new com.melnoro.edbean.edobject.EDGraph.PainterPath();
        topic.fillOutlinePath(path, false);
        RectF box = new RectF();
        path.computeBounds(box, true);
        return box.width();
    }

    @Test
    public void aPasteLaysOutTheLevelAsDrawnAndAlignWidthWidensItsBoxes() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape flights = addSubtopic(fragment, "Flights");
        EDMMShape museums = addSubtopic(fragment, "Museums, galleries and old churches of the town");
        EDCanvasView canvas = canvas(fragment);
        tapOn(canvas, museums);
        clickMenu(R.string.bubble_copy);
        tapOn(canvas, page().getMainIdea());
        clickMenu(R.string.bubble_paste);
        settle();
        // the page's align width is off: Flights keeps its own width, laid out as wide as it is drawn
        assertTrue(flights.getWidth2() < museums.getWidth2() - 20);
        assertEquals(drawnWidth(flights), flights.getWidth2(), 0.5f);
        // the style panel's align width switch: Flights' box grows to the level's widest
        tapOn(canvas, flights);
        click(fragment, R.id.iv_page_set);
        findFragment(fragment.getParentFragmentManager(), TopicStyleFragment.class)
                .requireView().findViewById(R.id.switch_align_width).performClick();
        for (int i = 0; i < 50 && drawnWidth(flights) < museums.getWidth2() - 3; i++) {
            settle(); // the switch's work runs on a worker thread
        }
        assertEquals(museums.getWidth2(), drawnWidth(flights), 3f);
        assertEquals(drawnWidth(flights), flights.getWidth2(), 0.5f);
    }
    /** A summary goes on the first of three subtopics and a callout on the last, from the insert panel. */
    @Test
    public void summaryOnTheFirstSubtopicAndCalloutOnTheLast() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape first = addSubtopic(fragment, "Flights");
        addSubtopic(fragment, "Hotels");
        EDMMShape last = addSubtopic(fragment, "Museums");
        EDCanvasView canvas = canvas(fragment);
        tapOn(canvas, first);
        insert(fragment, R.string.tip_summary);
        settle();
        List<Object> summaries = new ArrayList<>();
        page().getChildren().forEach(o -> {
            if (((com.melnoro.edbean.edobject.EDObject) o).asBoundary() != null && ((com.melnoro.edbean.edobject.EDObject) o).asBoundary().isSummary()) summaries.add(o);
        });
        assertEquals("a summary on the first subtopic", 1, summaries.size());
        tapOn(canvas, last);
        insert(fragment, R.string.callout);
        for (int i = 0; i < 50 && last.getCalloutCount() == 0; i++) {
            settle(); // the callout is made on a worker thread
        }
        assertEquals("a callout on the last subtopic", 1, last.getCalloutCount());
    }

    /** Cancel on the question whether to overwrite a map shared before (the share sheet's map choice) leaves the editor open. */
    @Test
    public void cancellingTheOverwriteShareQuestionKeepsTheEditorOpen() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        // the map was shared before
        DocManager.getActiveDocument().getMapFile().setShareId(5);
        // the share sheet's map choice, as ExportSetDialog posts it
        new ViewModelProvider(fragment.requireActivity()).get(ShowMindFileViewModel.class).getShareFileEvent().postValue(true);
        idle();
        TipDetermineFragment question = (TipDetermineFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("tipDetermineFragment");
        assertNotNull("the overwrite question shows", question);
        View dialog = question.getDialog() != null ? question.getDialog().getWindow().getDecorView() : question.requireView();
        dialog.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertFalse("the editor stays open", controller.get().isFinishing());
        assertNotNull("the map is still open", DocManager.getActiveDocument());
    }

    /** A summary put on a topic of a map in the style panel's map rainbow (a member's third tile) keeps that rainbow. */
    @Test
    public void aSummaryKeepsTheMapsRainbow() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDMMShape first = addSubtopic(fragment, "Flights");
        DocManager.getActiveDocument().getDocAider().setRainbowColor(EDTheme.RB_MAP_RAINBOW, true);
        tapOn(canvas(fragment), first);
        insert(fragment, R.string.tip_summary);
        settle();
        assertEquals(EDTheme.RB_MAP_RAINBOW, page().getTheme().getRainbow());
    }

    @Test
    public void theMapKeepsItsPlaceOnScreenWhenThePageRecentresIt() throws Exception {
        MindMapFragment fragment = open(ShowContainerActivity.createNewDocIntent(app, mapFile));
        EDCanvasView canvas = canvas(fragment);
        EDMMShape main = page().getMainIdea();
        onScreen(canvas, main);
        // the map now reaches past the page's right edge, and the view went along with it
        main.moveItem(30000, 0);
        canvas.scrollToPosition(canvas.getMScrollX() + 30000 * canvas.getZoom(), canvas.getMScrollY());
        float[] before = onScreen(canvas, main);
        page().refreshPageBounds(); // the page moves its content back inside
        idle();
        float[] after = onScreen(canvas, main);
        assertEquals(before[0], after[0], 2f);
        assertEquals(before[1], after[1], 2f);
    }
}
