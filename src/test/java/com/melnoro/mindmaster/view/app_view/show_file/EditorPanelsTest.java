package com.melnoro.mindmaster.view.app_view.show_file;

import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.FontManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ImageGraffitiActivity;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertContainerFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.MarkFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.SelectPictureFragment;
import com.melnoro.mindmaster.view.app_view.show_file.clipart.ClipartGroupFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageEffectFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageLayoutFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicLayoutFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageStyleContainerFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.font.FontFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.theme.ThemeCustomFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.theme.ThemeFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.theme.ThemeTabFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/** The editor's panels on a phone, each driven through its own views on a new map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class EditorPanelsTest {
    private Application app;
    private static com.melnoro.apiserver.ApiServer server;
    private ActivityController<ShowMindFileActivity> controller;
    private MindMapFragment map;

    @org.junit.BeforeClass
    public static void startServer() throws Exception {
        server = com.melnoro.apiserver.ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @org.junit.AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the editor on a new map, as EditorTest does. */
    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a signed-in user's cloud room and the first-use tour seen: no low-space bar over the panels' last rows
        com.melnoro.util.SharedPreferenceUtil.putDefaultPreference(app, "max_storage", 100L << 20);
        com.melnoro.util.SharedPreferenceUtil.putDefaultPreference(app, "is_show_intro_edit", 1);
        CloudMapFileVO mapFile = newPlan();
        open(ShowContainerActivity.createNewDocIntent(app, mapFile));
    }

    private void open(android.content.Intent intent) throws Exception {
        map = null;
        controller = Robolectric.buildActivity(ShowMindFileActivity.class, intent).setup();
        map = resumed(controller.get(), "MindMapFragment");
        assertTrue(map.isResumed());
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
        idle();
    }

    private <T extends Fragment> T panel(Class<T> type) throws Exception {
        return panel(controller.get(), type);
    }

    private static <T extends Fragment> T panel(androidx.fragment.app.FragmentActivity editor, Class<T> type) throws Exception {
        settle();
        T found = findFragment(editor.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " shows", found);
        return found;
    }

    /** Taps a tab of the panel's tab strip. */
    private static void tab(Fragment panel, int index) throws Exception {
        SlidingTabLayout tabs = find(panel.requireView(), SlidingTabLayout.class);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        idle();
        // the panel's pager scrolls to the tab's page over a few frames; the host's smooth scroll can stop short of it
        // or run past it, so the pager's pages are then put on the page the tab chose, as the device's scroll ends
        androidx.viewpager2.widget.ViewPager2 pager = find(panel.requireView(), androidx.viewpager2.widget.ViewPager2.class);
        for (int i = 0; i < 20 && pager.getScrollState() != androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals("the tab chose its page", index, pager.getCurrentItem());
        if (pager.getScrollState() != androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE) {
            RecyclerView pages = (RecyclerView) pager.getChildAt(0);
            pages.stopScroll();
            pages.scrollBy(index * pages.getWidth() - pages.computeHorizontalScrollOffset(), 0);
            idle();
        }
    }

    private static void clickRow(RecyclerView list, int position) throws Exception {
        clickRow(list, position, 0);
    }

    private static void lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** Taps a row of a list laid out on a phone screen (or the view of the row with the given id). */
    private static void clickRow(RecyclerView list, int position, int id) throws Exception {
        lay(list);
        // rows wrap their content: a phone screen of the list shows the row
        assertTrue("the list shows row " + position, list.getChildCount() > position);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    @Test
    public void fontFromThePagePanel() throws Exception {
        click(map, R.id.iv_page_set);
        tab(panel(PageStyleContainerFragment.class), 3);
        panel(PageEffectFragment.class).requireView().findViewById(R.id.clTextFont).performClick();
        FontFragment fonts = panel(FontFragment.class);
        RecyclerView all = fonts.requireView().findViewById(R.id.rvAllFont);
        clickRow(all, 1);
        FontManager.FontFamily chosen = (FontManager.FontFamily) FontManager.getInstance().getRecentFontFamilies().get(0);
        assertEquals(FontManager.getInstance().getFontFamilies().get(1), chosen);
    }

    /** The page effect tab lists the document's theme colours from the start; a tap on the second gives the page that colour. */
    @Test
    public void themeColourFromThePagePanel() throws Exception {
        click(map, R.id.iv_page_set);
        tab(panel(PageStyleContainerFragment.class), 3);
        RecyclerView colours = panel(PageEffectFragment.class).requireView().findViewById(R.id.recyclerview_theme_color);
        clickRow(colours, 1);
        assertEquals(2, page().getTheme().getClrThemeID());
    }

    /** The page panel's background tab: its two tabs name the pages they switch to, the colours' and the pictures', and it
     *  switches to the background pictures by their tab, tapped on the screen; its two tabs read before and after. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void imageBackgroundTabFromThePagePanel() throws Exception {
        View background = openBackgroundTab();
        assertEquals("Background colour", ((android.widget.TextView) background.findViewById(R.id.tv_check_mindmap)).getText().toString());
        assertEquals("Background image", ((android.widget.TextView) background.findViewById(R.id.tv_check_outline)).getText().toString());
        clickRow(background.findViewById(R.id.recycler_fixed_color), 0); // a light grey page
        settle();
        int[] before = backgroundTabsRead(background);
        SignedIn.tap(background.findViewById(R.id.tv_check_outline));
        settle();
        androidx.viewpager2.widget.ViewPager2 pages = background.findViewById(R.id.viewpager_container);
        assertEquals(1, pages.getCurrentItem());
        assertTrue("the background pictures show", SignedIn.onScreen(pages));
        assertEquals("the chosen tab's ground went with it", before[0], backgroundTabsRead(background)[1]);
    }

    /** The Background tab's picture page, by its tab as a person opens it, on a pink page (the colour page's #EF9A9A): the
     *  first texture cell paints the page with its picture, told apart from the pink, and the top bar's grounds take it, with menu text that reads on them;
     *  Undo gives the pink back, the same cell tapped again paints the page again, and Redo after an Undo the picture. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void textureFromThePagePanelsPicturePage() throws Exception {
        View background = openBackgroundTab();
        clickRow(background.findViewById(R.id.recycler_fixed_color), 20);
        settle();
        com.melnoro.edbean.view.edview2.EDCanvasView canvas = find(map.requireView(), com.melnoro.edbean.view.edview2.EDCanvasView.class);
        int pink = drawnAt(canvas, onScreen(canvas, null)); // the page above the main topic
        SignedIn.tap(background.findViewById(R.id.tv_check_outline));
        settle();
        RecyclerView cells = panel(com.melnoro.mindmaster.view.app_view.show_file.tablet_style.BackgroundImageFragment.class).requireView().findViewById(R.id.recycler_page_image);
        clickRow(cells, cells.getAdapter().getItemCount() - 50); // background/1.png, after the action cells
        settle();
        int picture = android.graphics.BitmapFactory.decodeStream(app.getAssets().open("background/1.png")).getPixel(0, 0);
        assertEquals("the page painted with the picture", Integer.toHexString(picture), Integer.toHexString(drawnAt(canvas, onScreen(canvas, null))));
        assertTrue("the picture told apart from the pink", apart(picture, pink) >= 10);
        View ground = map.requireView().findViewById(R.id.view_back);
        assertTrue("the top bar's ground took the picture", apart(drawnAt(ground, new float[]{2, 2}), picture) < 5);
        assertTrue("the menu text reads on the picture's colour", androidx.core.graphics.ColorUtils.calculateContrast(map.viewModel.currentMenuColor.getValue(), map.viewModel.currentMenuBackgroundColor.getValue()) >= 4.5);
        click(map, R.id.iv_undo);
        assertEquals("Undo gives the pink back", Integer.toHexString(pink), Integer.toHexString(drawnAt(canvas, onScreen(canvas, null))));
        clickRow(cells, cells.getAdapter().getItemCount() - 50);
        settle();
        assertEquals("the cell paints the page again", Integer.toHexString(picture), Integer.toHexString(drawnAt(canvas, onScreen(canvas, null))));
        click(map, R.id.iv_undo);
        click(map, R.id.iv_redo);
        assertEquals("Redo the picture", Integer.toHexString(picture), Integer.toHexString(drawnAt(canvas, onScreen(canvas, null))));
    }

    /** The page panel (with nothing selected) opened at its Background tab, as a person taps there. */
    private View openBackgroundTab() throws Exception {
        click(map, R.id.iv_page_set);
        tab(panel(PageStyleContainerFragment.class), 2);
        View background = panel(com.melnoro.mindmaster.view.app_view.show_file.tablet_style.BackgroundFragment.class).requireView();
        return background;
    }

    private static int drawnAt(View view, float[] at) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel((int) at[0], (int) at[1]);
    }

    /** How far apart two colours look (CIE76 delta E). */
    private static double apart(int a, int b) {
        double[] la = new double[3], lb = new double[3];
        androidx.core.graphics.ColorUtils.colorToLAB(a, la);
        androidx.core.graphics.ColorUtils.colorToLAB(b, lb);
        return androidx.core.graphics.ColorUtils.distanceEuclidean(la, lb);
    }

    /** The Background tab's colour and image tabs: each one's text reads on its own tab's ground (2 at least, as the page
     *  settings ask), and the chosen tab's ground is told apart from the other's. */
    private static int[] backgroundTabsRead(View background) {
        int[] grounds = new int[2];
        int[] tabs = {R.id.tv_check_mindmap, R.id.tv_check_outline};
        for (int i = 0; i < 2; i++) {
            android.widget.TextView tab = background.findViewById(tabs[i]);
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            drawn.eraseColor(0xFFFFFFFF);
            tab.draw(new android.graphics.Canvas(drawn));
            grounds[i] = drawn.getPixel(tab.getWidth() / 8, tab.getHeight() / 2); // beside the text
            assertTrue(tab.getText() + " reads on its tab", androidx.core.graphics.ColorUtils.calculateContrast(tab.getCurrentTextColor(), grounds[i]) >= 2);
        }
        assertTrue("the chosen tab told apart", androidx.core.graphics.ColorUtils.calculateContrast(grounds[0], grounds[1]) >= 1.2);
        return grounds;
    }

    /** The style button with a topic tapped on the canvas opens the topic style panel; its "left" picture position goes to the topic. */
    @Test
    public void pictureSideFromTheTopicStylePanel() throws Exception {
        com.melnoro.edbean.view.edview2.EDCanvasView canvas = find(map.requireView(), com.melnoro.edbean.view.edview2.EDCanvasView.class);
        float[] at = EditorTest.onScreen(canvas, page().getMainIdea());
        EditorTest.swipe(canvas, at[0], at[1], at[0], at[1], 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        SignedIn.tap(map.requireView().findViewById(R.id.iv_page_set));
        settle();
        View style = panel(com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicStyleFragment.class).requireView();
        SignedIn.tap(style.findViewById(R.id.linear_img_left));
        settle();
        assertEquals(1, page().getMainIdea().getImgPos());
    }

    /** With a boundary tapped on the canvas, the style button opens the boundary's own style page, whose shape row shows the boundary grid. */
    @Test
    public void styleButtonWithABoundaryOpensItsShapeGrid() throws Exception {
        EDMMShape topic = addSubtopic(map);
        map.finishEditing();
        settle();
        com.melnoro.edbean.view.edview2.EDCanvasView canvas = find(map.requireView(), com.melnoro.edbean.view.edview2.EDCanvasView.class);
        tapOn(canvas, topic);
        insert(map, R.string.tip_boundary);
        com.melnoro.edbean.edobject.EDItem boundary = null;
        for (Object o : page().getChildren()) {
            boundary = ((com.melnoro.edbean.edobject.EDObject) o).asBoundary() != null ? (com.melnoro.edbean.edobject.EDItem) o : boundary;
        }
        EditorTest.onScreen(canvas, null);
        android.graphics.RectF frame = canvas.toViewRect(boundary.getOutlineCopy(0));
        EditorTest.swipe(canvas, frame.right - 2, frame.centerY(), frame.right - 2, frame.centerY(), 0); // a tap on its line
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(boundary, DocManager.getActiveDocument().getDocAider().getActiveItem());
        SignedIn.tap(map.requireView().findViewById(R.id.iv_page_set));
        settle();
        SignedIn.tap(panel(com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicStyleFragment.class).requireView().findViewById(R.id.constraint_shape));
        RecyclerView cells = panel(com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ShapeFragment.class).requireView().findViewById(R.id.recycler_shape_style);
        assertEquals("the ten boundary shapes", 10, cells.getAdapter().getItemCount());
    }

    /** With the shape grid open, a topic of the same kind but another shape, when selected, has its own cell marked and the last topic's cell no longer. */
    @Test
    public void shapeGridMarksTheNewlySelectedTopicsShape() throws Exception {
        EDMMShape topic = addSubtopic(map);
        map.finishEditing();
        settle();
        tap(topic);
        click(map, R.id.iv_page_set);
        SignedIn.tap(panel(com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicStyleFragment.class).requireView().findViewById(R.id.constraint_shape));
        RecyclerView cells = panel(com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ShapeFragment.class).requireView().findViewById(R.id.recycler_shape_style);
        Thread.sleep(600); // past the grid's fast-click window
        clickRow(cells, 2); // the ellipse, for the subtopic
        tap(page().getMainIdea());
        settle();
        Thread.sleep(600);
        clickRow(cells, 6); // the diamond, for the main topic
        tap(topic);
        settle();
        lay(cells);
        assertTrue("the subtopic's cell is marked", cells.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_bg).isSelected());
        assertFalse("the main topic's cell is no longer marked", cells.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.iv_bg).isSelected());
    }

    /** A boundary from the insert panel drops the selection: the panel's Hyperlink is then refused, as with nothing selected. */
    @Test
    public void hyperlinkAfterABoundaryFromTheInsertPanel() throws Exception {
        EDMMShape topic = addSubtopic(map);
        map.finishEditing();
        settle();
        tapOn(find(map.requireView(), com.melnoro.edbean.view.edview2.EDCanvasView.class), topic);
        insert(map, R.string.tip_boundary);
        insertOnPanel(map, R.string.tip_hyperlink);
        assertEquals(app.getString(R.string.tip_click_shape), ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast()
                .getView().findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText().toString());
        assertEquals(null, controller.get().getSupportFragmentManager().findFragmentByTag("HyperlinkDialog"));
    }

    /** Opens the insert panel for the main topic at one of its tabs. */
    private Fragment insertTab(int index) throws Exception {
        tap(page().getMainIdea());
        click(map, R.id.iv_add_other);
        InsertContainerFragment insert = panel(InsertContainerFragment.class);
        tab(insert, index);
        return insert;
    }

    /** Taps the item with this label on the insert panel's first tab. */
    private void insertItem(int label) throws Exception {
        insertTab(0);
        Thread.sleep(600); // the list drops a tap within the fast-click window
        RecyclerView items = panel(InsertFileFragment.class).requireView().findViewById(R.id.recycler_file);
        lay(items);
        int position = 0;
        while (!app.getString(label).contentEquals(((android.widget.TextView) items.getChildAt(position).findViewById(R.id.tv_text)).getText())) {
            position++;
        }
        clickRow(items, position);
        settle();
    }

    /** The sheet dialog a panel item opened: its view after the dialog has laid itself out. */
    private View sheet(String tag) throws Exception {
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " shows", dialog);
        View view = dialog.requireView();
        // the sheet settles: after a frame its layout asks for no other pass
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse("the sheet settles", view.getRootView().isLayoutRequested());
        return view;
    }

    @Test
    public void markFromTheInsertPanel() throws Exception {
        insertTab(1);
        MarkFragment marks = panel(MarkFragment.class);
        RecyclerView groups = marks.requireView().findViewById(R.id.recycler_file);
        clickRow(groups, 0);
        RecyclerView first = groups.getChildAt(0).findViewById(R.id.recyclerview_list);
        clickRow(first, 0);
        settle();
        EDMMShape main = page().getMainIdea();
        assertEquals("the topic carries a mark", 1, marks(main).size());
        // Undo (shown once the mark is recorded) takes the mark off the topic, Redo puts it back
        View undo = map.requireView().findViewById(R.id.iv_undo);
        assertNotNull("undo shows", SignedIn.await(() -> undo.isShown() ? undo : null));
        click(map, R.id.iv_undo);
        assertEquals(0, marks(main).size());
        click(map, R.id.iv_redo);
        assertEquals(1, marks(main).size());
        // the panel closed and opened again on the same topic
        click(map, R.id.iv_add_other);
        click(map, R.id.iv_add_other);
        tab(panel(InsertContainerFragment.class), 1);
        panel(MarkFragment.class);
    }

    private static java.util.List<Object> marks(EDMMShape shape) {
        java.util.List<Object> marks = new java.util.ArrayList<>();
        for (Object child : shape.getChildren()) {
            if (((com.melnoro.edbean.edobject.EDObject) child).asMark() != null) marks.add(child);
        }
        return marks;
    }

    @Test
    public void hyperlinkFromTheInsertPanel() throws Exception {
        insertItem(R.string.tip_hyperlink);
        View view = sheet("HyperlinkDialog");
        SignedIn.tap(view.findViewById(R.id.iv_hyperlink_new));
        ((EditText) view.findViewById(R.id.et_hyperlink_edit)).setText("https://example.org/venue-plan");
        SignedIn.tap(view.findViewById(R.id.tv_hyperlink_finish));
        settle();
        assertNotNull("the link is listed", SignedIn.shownText(view, "https://example.org/venue-plan"));
        view.performClick(); // a tap outside the card closes the sheet
        settle();
        assertEquals("https://example.org/venue-plan",
                page().getMainIdea().getHyperlinkSheets().getLinks().get(0).getAddress());
    }

    @Test
    public void quickDoubleTapOnALinksDeleteRemovesOnlyThatLink() throws Exception {
        insertItem(R.string.tip_hyperlink);
        View view = sheet("HyperlinkDialog");
        for (String address : new String[]{"https://example.org/a", "https://example.org/b", "https://example.org/c"}) {
            SignedIn.tap(view.findViewById(R.id.iv_hyperlink_new));
            ((EditText) view.findViewById(R.id.et_hyperlink_edit)).setText(address);
            SignedIn.tap(view.findViewById(R.id.tv_hyperlink_finish));
            settle();
        }
        // new links are listed first (c, b, a): the middle row's delete, tapped twice before its row has gone
        RecyclerView list = view.findViewById(R.id.recycleview_hyperlink_edit);
        lay(list);
        View delete = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete);
        delete.performClick();
        delete.performClick();
        idle();
        view.performClick(); // a tap outside the card closes the sheet and writes the links back
        settle();
        java.util.List<String> left = new java.util.ArrayList<>();
        for (com.melnoro.edbean.edobject.attach.EDHyperlink link : page().getMainIdea().getHyperlinkSheets().getLinks()) {
            left.add(link.getAddress());
        }
        assertEquals(java.util.Arrays.asList("https://example.org/c", "https://example.org/a"), left);
    }

    /** A link to a topic on the open page, tapped in the hyperlink dialog, selects that topic. */
    @Test
    public void topicLinkInTheHyperlinkDialogSelectsItsTopic() throws Exception {
        EDMMShape alpha = addSubtopic(map);
        map.finishEditing();
        DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        com.melnoro.edbean.edobject.attach.EDHyperlink link = new com.melnoro.edbean.edobject.attach.EDHyperlink();
        link.setType(com.melnoro.edbean.edobject.attach.EDHyperlink.HYP_CURRENTDOC);
        link.setSubAddress(page().getName() + "?" + alpha.getId());
        link.setDescription("Alpha");
        com.melnoro.edbean.edobject.attach.EDHyperlinkSheet links = new com.melnoro.edbean.edobject.attach.EDHyperlinkSheet();
        links.addLink(link);
        HyperlinkDialog dialog = new HyperlinkDialog();
        dialog.loadHyperlinks(links, page());
        dialog.show(controller.get().getSupportFragmentManager(), "topicLinks");
        settle();
        RecyclerView list = sheet("topicLinks").findViewById(R.id.recycleview_hyperlink_edit);
        clickRow(list, 0, R.id.tv_hyperlink_content);
        assertEquals(alpha, DocManager.getActiveDocument().getDocAider().getActiveItem());
    }

    @Test
    public void commentFromTheInsertPanel() throws Exception {
        insertItem(R.string.tip_comment);
        View view = sheet("EDCommentSheets");
        SignedIn.tap(view.findViewById(R.id.iv_comment_new));
        ((EditText) view.findViewById(R.id.et_comment_edit)).setText("Check the venue");
        SignedIn.tap(view.findViewById(R.id.tv_comment_finish));
        settle();
        SignedIn.tap(SignedIn.shownText(view, "Check the venue")); // the comment is listed, on screen
        view.performClick(); // a tap outside the card closes the sheet
        settle();
        assertEquals(1, page().getMainIdea().getCommentSheets().getCommentCount());
    }

    @Test
    public void themeFromTheThemeList() throws Exception {
        click(map, R.id.iv_page_set);
        ThemeFragment themes = panel(ThemeFragment.class);
        RecyclerView list = find(themes.requireView(), RecyclerView.class);
        // the list shows the two preset themes that ship: 88 (the map's) and 87
        assertEquals(2, list.getAdapter().getItemCount());
        // each theme's picture shows in its card
        assertTrue(SignedIn.onScreen(list.getChildAt(1).findViewById(R.id.iv_theme_icon)));
        Thread.sleep(600);
        clickRow(list, 1, R.id.iv_theme_icon);
        TipDetermineFragment cover = (TipDetermineFragment) themes.getChildFragmentManager()
                .findFragmentByTag("tipDetermineFragment");
        assertNotNull("the cover question shows", cover);
        cover.getDialog().getWindow().getDecorView().findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals(87, page().getTheme().getThemeId());
        assertEquals(0xFF2E7D32, page().getMainIdea().getFill().getFirstColor().getColorValue() | 0xFF000000);
        // the custom themes tab
        SegmentTabLayout types = find(panel(ThemeTabFragment.class).requireView(), SegmentTabLayout.class);
        ((ViewGroup) types.getChildAt(0)).getChildAt(1).performClick();
        panel(ThemeCustomFragment.class);
    }

    /** A theme picked on the Theme tab, then the top bar's Undo: the editor's page theme (which the Shape style tab shows) is the page's again. */
    @Test
    public void undoAfterAThemeGivesTheEditorThePagesTheme() throws Exception {
        click(map, R.id.iv_page_set);
        ThemeFragment themes = panel(ThemeFragment.class);
        Thread.sleep(600); // the list ignores a tap within the fast-click window
        clickRow(find(themes.requireView(), RecyclerView.class), 1, R.id.iv_theme_icon);
        ((TipDetermineFragment) themes.getChildFragmentManager().findFragmentByTag("tipDetermineFragment"))
                .getDialog().getWindow().getDecorView().findViewById(R.id.tv_confirm).performClick(); // Cover
        settle();
        click(map, R.id.iv_undo);
        settle();
        assertEquals(88, page().getTheme().getThemeId());
        ShowMindFileViewModel model = new androidx.lifecycle.ViewModelProvider(controller.get()).get(ShowMindFileViewModel.class);
        assertEquals("the editor's page theme", 88, model.getPageTheme().getValue().getThemeId());
    }

    @Test
    public void layoutFromThePageLayoutTab() throws Exception {
        addSubtopic(map);
        map.finishEditing();
        DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        click(map, R.id.iv_page_set);
        tab(panel(PageStyleContainerFragment.class), 1);
        panel(PageLayoutFragment.class).requireView().findViewById(R.id.constraint_layout).performClick();
        TopicLayoutFragment layouts = panel(TopicLayoutFragment.class);
        Thread.sleep(600);
        LayoutMode before = page().getLayout3();
        // nothing selected, the tab shows the map's layouts as a grid; its third cell: a new map starts as the gallery's
        // first template (a right map, or the map layout), never that one
        clickRow(layouts.requireView().findViewById(R.id.recyclerview_layout), 2);
        settle();
        assertNotEquals(before, page().getLayout3());
    }

    /** Free floating turned off leaves the page in free layout, and the free-layout switch shows it on: a tap turns it off. */
    @Test
    public void freeLayoutSwitchFollowsThePageAfterFreeFloatingOff() throws Exception {
        click(map, R.id.iv_page_set);
        tab(panel(PageStyleContainerFragment.class), 1);
        View layoutTab = panel(PageLayoutFragment.class).requireView();
        SignedIn.tap(layoutTab.findViewById(R.id.switch_free_layout));
        settle();
        assertTrue(page().isFreeLayout());
        SignedIn.tap(layoutTab.findViewById(R.id.switch_free_floating));
        settle();
        assertTrue("the page stays in free layout", page().isFreeLayout());
        SignedIn.tap(layoutTab.findViewById(R.id.switch_free_layout));
        settle();
        assertFalse("the tap on the shown-on switch ends free layout", page().isFreeLayout());
    }

    /** The page Layout tab's grid: each cell's picture is its own, and a finger's tap on the org chart's cell gives the map that layout. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pageLayoutGridCellsAreToldApart() throws Exception {
        DocManager.getActiveDocument().getDocAider().selectItem(null);
        click(map, R.id.iv_page_set);
        tab(panel(PageStyleContainerFragment.class), 1);
        SignedIn.tap(panel(PageLayoutFragment.class).requireView().findViewById(R.id.constraint_layout));
        RecyclerView grid = panel(TopicLayoutFragment.class).requireView().findViewById(R.id.recyclerview_layout);
        java.util.List<android.graphics.Bitmap> pictures = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i).findViewById(R.id.iv_icon);
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            cell.draw(new android.graphics.Canvas(picture));
            for (android.graphics.Bitmap other : pictures) {
                assertFalse("cell " + i + " drawn like another", other.sameAs(picture));
            }
            pictures.add(picture);
        }
        assertTrue("the grid shows its cells", pictures.size() >= 20);
        SignedIn.tap(grid.findViewHolderForAdapterPosition(com.melnoro.edbean.edobject.EDLayoutNormal.sUseLayout.indexOf(LayoutMode.OLyt_Bottom)).itemView);
        settle();
        assertEquals(LayoutMode.OLyt_Bottom, page().getLayout3());
    }

    /** The grid's sheet cell (24) on a map with a subtopic of its own: each topic is drawn in its cell, the subtopic's right of the main topic's;
     *  after another layout, Undo gives the sheet back with no branch line shown over its cells. */
    @Test
    public void sheetCellDrawsEachTopicInItsCell() throws Exception {
        EDMMShape budget = addSubtopic(map, "Budget");
        map.finishEditing();
        pickPageLayout(map, LayoutMode.OLyt_TreeTableLeft);
        assertEquals(LayoutMode.OLyt_TreeTableLeft, page().getLayout3());
        android.graphics.RectF mainCell = new android.graphics.RectF();
        android.graphics.RectF budgetCell = new android.graphics.RectF();
        assertTrue("the main topic drawn in its cell", page().getMainIdea().getLayoutRect(mainCell));
        assertTrue("the subtopic drawn in its cell", budget.getLayoutRect(budgetCell));
        assertEquals("the subtopic's cell right of the main topic's", mainCell.right, budgetCell.left, 0.5f);
        pickPageLayout(map, LayoutMode.OLyt_Map);
        click(map, R.id.iv_undo);
        settle();
        assertEquals(LayoutMode.OLyt_TreeTableLeft, page().getLayout3());
        noBranchLineShows();
    }

    /** On a new map the sheet cell (24) lays the map out where it was: the main topic keeps its place on the screen. */
    @Test
    public void sheetCellLeavesTheMainTopicInItsPlace() throws Exception {
        com.melnoro.edbean.view.edview2.EDCanvasView canvas = find(map.requireView(), com.melnoro.edbean.view.edview2.EDCanvasView.class);
        float[] before = onScreen(canvas, page().getMainIdea());
        pickPageLayout(map, LayoutMode.OLyt_TreeTableLeft);
        float[] after = onScreen(canvas, page().getMainIdea());
        assertTrue("the main topic moved from " + before[0] + "," + before[1] + " to " + after[0] + "," + after[1],
                Math.hypot(after[0] - before[0], after[1] - before[1]) < 20);
    }

    /** The bubble cell lays the subtopics round the main topic, a subtopic's own beyond it; then the circle
     *  cell puts a topic's own in its circle, whose label they would cover, hidden. */
    @Test
    public void bubbleAndCircleCellsLayTheMapOutAsTheyShow() throws Exception {
        EDMMShape alpha = subtopicsWithOwn(new String[]{"Alpha", "Beta", "Gamma"}, 0, "Alpha one", "Alpha two")[0];
        pickPageLayout(map, LayoutMode.OLyt_Bubble);
        android.graphics.RectF main = page().getMainIdea().getOutline(), own = alpha.getOutline();
        int above = 0, below = 0;
        for (Object id : page().getMainIdea().getSubShapeIdList()) {
            float y = page().getShapeById((Integer) id).getOutline().centerY();
            above += y < main.top ? 1 : 0;
            below += y > main.bottom ? 1 : 0;
        }
        assertTrue("round the main topic: " + above + " above, " + below + " below", above > 0 && below > 0);
        for (Object id : alpha.getSubShapeIdList()) {
            android.graphics.RectF sub = page().getShapeById((Integer) id).getOutline();
            assertTrue("Alpha's own lie beyond it", Math.hypot(sub.centerX() - main.centerX(), sub.centerY() - main.centerY())
                    > Math.hypot(own.centerX() - main.centerX(), own.centerY() - main.centerY()) + own.width() / 2);
        }
        pickPageLayout(map, LayoutMode.OLyt_Circle);
        assertTrue("Alpha's circle holds its own", alpha.getOutline().contains(page().getShapeById((Integer) alpha.getSubShapeIdList().get(0)).getOutline()));
        assertTrue("Alpha's label is hidden under them", alpha.mIsHideContent);
    }

    /** The main topic's subtopics of those names, and under the one at that index its own, each added with the add-subtopic button. */
    private EDMMShape[] subtopicsWithOwn(String[] names, int under, String... own) throws Exception {
        EDMMShape[] subs = new EDMMShape[names.length];
        for (int i = 0; i < names.length; i++) {
            subs[i] = addSubtopic(map, names[i]);
        }
        for (String text : own) {
            tap(subs[under]);
            click(map, R.id.iv_add_sub);
            com.melnoro.edbean.view.edview2.editview.EDShapeEditView box = find(map.requireView(), com.melnoro.edbean.view.edview2.editview.EDShapeEditView.class);
            for (int i = 0; i < 50 && !box.isEditing(); i++) {
                idle(); // typed once the new topic's box opens, as in addSubtopic
            }
            box.setText(text);
            map.finishEditing();
            settle();
        }
        return subs;
    }

    /** A finger's pick of the layout's cell in the page Layout tab's grid (nothing selected), the grid scrolled to it. */
    public static void pickPageLayout(MindMapFragment map, LayoutMode layout) throws Exception {
        DocManager.getActiveDocument().getDocAider().selectItem(null);
        idle();
        click(map, R.id.iv_page_set);
        tab(panel(map.requireActivity(), PageStyleContainerFragment.class), 1);
        SignedIn.tap(panel(map.requireActivity(), PageLayoutFragment.class).requireView().findViewById(R.id.constraint_layout));
        RecyclerView grid = panel(map.requireActivity(), TopicLayoutFragment.class).requireView().findViewById(R.id.recyclerview_layout);
        int cell = com.melnoro.edbean.edobject.EDLayoutNormal.sUseLayout.indexOf(layout);
        grid.scrollBy(0, cell < 8 ? -grid.getHeight() : grid.getHeight());
        idle();
        Thread.sleep(600); // taps closer together count as one
        // the new layout is set on the topic first and laid out after on a worker thread, which then tells the layout changed
        java.util.concurrent.atomic.AtomicReference<Integer> laidOut = new java.util.concurrent.atomic.AtomicReference<>();
        com.example.livedata_bus.LiveDataBus.get().with("bus_key_layout_change", Integer.class).observeEvent(map.getViewLifecycleOwner(), laidOut::set);
        SignedIn.tap(grid.findViewHolderForAdapterPosition(cell).itemView);
        SignedIn.await(() -> Integer.valueOf(layout.getLayout()).equals(laidOut.get()) ? layout : null);
        assertEquals(layout, page().getMainIdea().getLayout2());
        settle();
    }

    /** The sector cell lays the topics out as rings of sectors about the main topic, each in its own place. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void sectorLayoutPlacesEachTopic() throws Exception {
        EDMMShape[] subs = subtopicsWithOwn(new String[]{"Alpha", "Beta", "Gamma"}, 0, "A one", "A two");
        float words = page().getMainIdea().getOrCreateText().getWidth();
        pickPageLayout(map, LayoutMode.OLyt_Sector);
        EDMMShape main = page().getMainIdea();
        assertEquals("the main topic's text as wide as its words, so centred on its disc", words, main.getOrCreateText().getWidth(), 5);
        android.graphics.PointF at = main.getCenterPoint().toPointF();
        android.graphics.RectF disc = main.getOutlineRect(false);
        assertEquals("the main topic's disc about its place", at.x, disc.centerX(), 1);
        assertEquals("the main topic's text in the disc's middle", at.x, textCentre(main).x, 2);
        for (Object id : subs[0].getSubShapeIdList()) {
            EDMMShape own = (EDMMShape) page().getShapeById((Integer) id);
            assertTrue("Alpha's own text in its sector of the second ring", own.getOutlineRect(false).contains(textCentre(own).x, textCentre(own).y));
        }
        for (int i = 0; i < subs.length; i++) {
            android.graphics.RectF sector = subs[i].getOutlineRect(false);
            assertTrue("sector " + i + " beyond the disc", sector.width() > disc.width() / 4 && !disc.contains(sector));
            for (int j = 0; j < i; j++) {
                assertNotEquals("sectors " + j + " and " + i + " apart", subs[j].getOutlineRect(false), sector);
            }
            // each letter of the label drawn turned along the arc, in the direction the next letter lies
            java.util.List<float[]> glyphs = new java.util.ArrayList<>();
            subs[i].draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)) {
                float turn;
                @Override public void rotate(float degrees) { turn = degrees; }
                @Override public void drawText(String t, float x, float y, android.graphics.Paint paint) { glyphs.add(new float[]{x, y, turn, paint.getAlpha()}); }
            }, 0);
            assertEquals("sector " + i + "'s letters", subs[i].getOrCreateText().getTextBlock().getPlainText().length(), glyphs.size());
            float[] a = glyphs.get(0), b = glyphs.get(1);
            assertEquals("sector " + i + "'s letters drawn in a seen colour", 255, a[3], 0);
            double along = Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0])) - a[2];
            assertEquals("sector " + i + "'s first letter turned along its word", 0, Math.IEEEremainder(along, 360), 30);
        }
    }

    /** The sector cell on a map of one subtopic: the main topic's disc is sized to its words, the subtopic's ring about it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void sectorOfOneSubtopicSizedToItsTexts() throws Exception {
        EDMMShape plan = addSubtopic(map, "Plan");
        map.finishEditing();
        float words = page().getMainIdea().getOrCreateText().getWidth();
        pickPageLayout(map, LayoutMode.OLyt_Sector);
        android.graphics.RectF disc = page().getMainIdea().getOutlineRect(false);
        assertTrue("the disc sized to the main topic's words: " + disc.width(), disc.width() <= Math.max(200, words + 60) + 1);
        assertTrue("the ring about the disc", plan.getMinRadius() <= disc.width() / 2 + 6);
    }

    private static android.graphics.PointF textCentre(EDMMShape topic) {
        com.melnoro.edbean.edobject.text.EDText text = topic.getOrCreateText();
        android.graphics.PointF at = text.getCenteredPosition();
        at.offset(text.getWidth() / 2, text.getHeight() / 2);
        return at;
    }

    /** After the circle cell, the map cell still lays the map out again, its topics in their own boxes, and Undo gives the circle back. */
    @Test
    public void anotherLayoutAfterTheCircle() throws Exception {
        EDMMShape topic = addSubtopic(map, "Alpha");
        android.graphics.RectF box = topic.getOutlineRect(false);
        pickPageLayout(map, LayoutMode.OLyt_Circle);
        assertEquals(LayoutMode.OLyt_Circle, page().getMainIdea().getLayout2());
        pickPageLayout(map, LayoutMode.OLyt_Map);
        assertEquals(LayoutMode.OLyt_Map, page().getMainIdea().getLayout2());
        assertEquals("the topic's own box again", box.width() + "x" + box.height(), topic.getOutlineRect(false).width() + "x" + topic.getOutlineRect(false).height());
        click(map, R.id.iv_undo);
        settle();
        assertEquals(LayoutMode.OLyt_Circle, page().getMainIdea().getLayout2());
    }

    /** The sheet cell after the sector cell keeps the map where it was on the screen. */
    @Test
    public void sheetAfterTheSectorKeepsTheMapInPlace() throws Exception {
        addSubtopic(map, "Alpha");
        com.melnoro.edbean.view.edview2.EDCanvasView canvas = find(map.requireView(), com.melnoro.edbean.view.edview2.EDCanvasView.class);
        pickPageLayout(map, LayoutMode.OLyt_Sector);
        float[] before = onScreen(canvas, page().getMainIdea());
        pickPageLayout(map, LayoutMode.OLyt_TreeTableLeft);
        float[] after = onScreen(canvas, page().getMainIdea());
        assertTrue("the main topic moved from " + before[0] + "," + before[1] + " to " + after[0] + "," + after[1],
                Math.hypot(after[0] - before[0], after[1] - before[1]) < 20);
    }

    /** The matrix by rows (cell 29): a subtopic's own subtopics sit in its row, beside it; after another layout, Undo gives the matrix back with no branch line shown. */
    @Test
    public void matrixByRowsPutsEachTopicInItsCell() throws Exception {
        EDMMShape gamma = subtopicsWithOwn(new String[]{"Alpha", "Beta", "Gamma"}, 2, "One", "Two")[2];
        pickPageLayout(map, LayoutMode.OLyt_MatrixRow);
        pickPageLayout(map, LayoutMode.OLyt_Map);
        click(map, R.id.iv_undo);
        settle();
        assertEquals(LayoutMode.OLyt_MatrixRow, page().getLayout3());
        android.graphics.RectF head = gamma.getOutlineRect(true);
        for (Object id : gamma.getSubShapeIdList()) {
            android.graphics.RectF cell = page().getShapeById((Integer) id).getOutlineRect(true);
            assertTrue("in Gamma's row, beside it: " + cell + " " + head, cell.left > head.right && Math.abs(cell.centerY() - head.centerY()) < head.height());
        }
        noBranchLineShows();
    }

    /** Table-like layouts (sheet, matrix) draw no branch line between their cells. */
    private void noBranchLineShows() {
        for (Object child : page().getChildren()) {
            if (child instanceof com.melnoro.edbean.edobject.EDMMConnector) {
                assertTrue("no branch line shows in the table", ((com.melnoro.edbean.edobject.EDMMConnector) child).hasFlag(256));
            }
        }
    }

    @Test
    public void clipartFromTheInsertPanel() throws Exception {
        insertTab(3);
        RecyclerView groups = panel(ClipartGroupFragment.class).requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 50 && groups.getAdapter().getItemCount() == 0; i++) {
            settle();
        }
        clickRow(groups, 0);
        clickRow(groups.getChildAt(0).findViewById(R.id.recyclerview_list), 0);
        settle();
        boolean clipart = false;
        for (Object child : page().getMainIdea().getChildren()) {
            clipart |= ((com.melnoro.edbean.edobject.EDObject) child).getType() == ID_Schema4.ID4_ClipArt;
        }
        assertTrue("the topic holds the clipart", clipart);
    }

    @Test
    public void exportWatermarkPage() throws Exception {
        // the user has let the app at the pictures (the export writes into them)
        shadowOf(app).grantPermissions(com.melnoro.mindmaster.view.base.EDPermissionChecker.getMediaPermissions());
        click(map, R.id.iv_page_export);
        SignedIn.tap(panel(com.melnoro.mindmaster.view.app_view.show_file.export.ExportDialogFragment.class)
                .requireView().findViewById(R.id.ivExportSet));
        View home = panel(com.melnoro.mindmaster.view.app_view.show_file.export.ConfigHomeFragment.class).requireView();
        settle();
        SignedIn.tap(home.findViewById(R.id.switchWaterMark));
        settle();
        SignedIn.tap(home.findViewById(R.id.llSetWaterMark));
        View page = panel(com.melnoro.mindmaster.view.app_view.show_file.export.ConfigWaterMarkFragment.class).requireView();
        settle();
        assertTrue("the watermark's text field shows", page.findViewById(R.id.etWaterMark).getGlobalVisibleRect(new android.graphics.Rect()));
        ((EditText) page.findViewById(R.id.etWaterMark)).setText("Draft");
        settle();
        assertEquals("Draft", DocManager.getActiveDocument().getWatermark().getText());
    }

    /** The export sheet's PDF card (on screen with the other formats), then its page's export button: the PDF goes to the share sheet, and the toast names where it was saved, apart from its words. */
    @Test
    public void pdfFromTheExportSheet() throws Exception {
        shadowOf(app).grantPermissions(com.melnoro.mindmaster.view.base.EDPermissionChecker.getMediaPermissions());
        click(map, R.id.iv_page_export);
        View formats = panel(com.melnoro.mindmaster.view.app_view.show_file.export.ExportDialogFragment.class).requireView();
        settle();
        Thread.sleep(700); // taps closer together than a moment are dropped as double taps
        View pdf = SignedIn.shownText(formats, "PDF");
        SignedIn.tap((View) pdf.getParent());
        View page = panel(com.melnoro.mindmaster.view.app_view.show_file.export.ExportSettingFragment.class).requireView();
        settle();
        SignedIn.tap(page.findViewById(R.id.tv_to_export_with_watermark));
        android.content.Intent share = null;
        for (int i = 0; i < 100 && (share == null || !android.content.Intent.ACTION_CHOOSER.equals(share.getAction())); i++) {
            settle();
            // the page hands the PDF on 2 s after it is written
            org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            share = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the export hands the PDF to the share sheet", share);
        String toast = ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                .findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText().toString();
        assertTrue(toast, toast.matches("Download file success: /.+\\.pdf"));
        android.net.Uri uri = ((android.content.Intent) share.getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        try (java.io.InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("%PDF-", new String(in.readNBytes(5), "US-ASCII"));
        }
    }

    /** With the app's dark setting, the voice input tip after the first-use tour and the main topic's bubble menu labels stand out from their
     *  fixed white (the labels show whole), the page settings panel's texts (its four tabs, the Layout page's heading) stand out from the panel's
     *  ground, the theme pick's cover question's from its light ground, and, after a light page colour's pick, the export formats sheet's, the
     *  export settings' and the PDF page's texts from their sheet's light ground. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the labels' lines as drawn
    public void exportAndPageSettingsReadAtNight() throws Exception {
        com.melnoro.util.SharedPreferenceUtil.putDefaultPreference(app, "is_show_intro_edit", 0); // a new user's first editor
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES);
        try {
            // the editor is created again at night, as on a device
            idle();
            map = resumed(controller.get(), "MindMapFragment");
            EditorTest.throughTheTour(controller.get());
            // the voice input tip shows after the tour's end, on its fixed white
            View tip = SignedIn.awaitWithClock(() -> shadowOf(app).getLatestPopupWindow() == null ? null
                    : SignedIn.shownText(shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(R.string.tip_input_voice_popup)));
            assertNotNull("the voice input tip shows", tip);
            textsRead(tip, android.graphics.Color.WHITE, 2.5);
            com.melnoro.edbean.view.edview2.EDCanvasView canvas = find(map.requireView(), com.melnoro.edbean.view.edview2.EDCanvasView.class);
            tapOn(canvas, page().getMainIdea());
            labelsWhole(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bubble_menu_page_view));
            tapOn(canvas, null); // the blank canvas ends the selection
            click(map, R.id.iv_page_set);
            PageStyleContainerFragment pageSet = panel(PageStyleContainerFragment.class);
            int card = ((androidx.cardview.widget.CardView) controller.get().findViewById(R.id.card_page_ope)).getCardBackgroundColor().getDefaultColor();
            java.util.List<Class<? extends Fragment>> pages = java.util.List.of(ThemeTabFragment.class, PageLayoutFragment.class,
                    com.melnoro.mindmaster.view.app_view.show_file.tablet_style.BackgroundFragment.class, PageEffectFragment.class);
            for (int i = 0; i < 4; i++) {
                tab(pageSet, i);
                textsRead(pageSet.requireView().findViewById(R.id.tab_first_container), card, 2);
                textsRead(panel(pages.get(i)).requireView(), card, 2);
            }
            tab(pageSet, 1);
            SignedIn.tap(panel(PageLayoutFragment.class).requireView().findViewById(R.id.constraint_layout));
            View heading = panel(TopicLayoutFragment.class).requireView();
            textsRead(heading, card, 2);
            SignedIn.tap(heading.findViewById(R.id.iv_back));
            tab(panel(PageStyleContainerFragment.class), 0);
            Thread.sleep(600);
            clickRow(find(panel(ThemeFragment.class).requireView(), RecyclerView.class), 1, R.id.iv_theme_icon);
            android.app.Dialog cover = ((TipDetermineFragment) panel(ThemeFragment.class).getChildFragmentManager().findFragmentByTag("tipDetermineFragment")).getDialog();
            android.graphics.Bitmap light = ((android.graphics.drawable.BitmapDrawable) cover.findViewById(R.id.layout_determine_root).getBackground()).getBitmap();
            textsRead(cover.findViewById(R.id.layout_determine_root), light.getPixel(light.getWidth() / 2, light.getHeight() / 2), 2.5);
            cover.onBackPressed(); // the map keeps its theme
            idle();
            tab(panel(PageStyleContainerFragment.class), 2);
            clickRow(panel(com.melnoro.mindmaster.view.app_view.show_file.tablet_style.BackgroundFragment.class).requireView()
                    .findViewById(R.id.recycler_fixed_color), 0); // a light grey page
            SignedIn.tap(panel(PageStyleContainerFragment.class).requireView().findViewById(R.id.iv_close_menu));
            shadowOf(app).grantPermissions(com.melnoro.mindmaster.view.base.EDPermissionChecker.getMediaPermissions());
            click(map, R.id.iv_page_export);
            textsRead(panel(com.melnoro.mindmaster.view.app_view.show_file.export.ExportDialogFragment.class).requireView());
            SignedIn.tap(panel(com.melnoro.mindmaster.view.app_view.show_file.export.ExportDialogFragment.class).requireView().findViewById(R.id.ivExportSet));
            View home = panel(com.melnoro.mindmaster.view.app_view.show_file.export.ConfigHomeFragment.class).requireView();
            textsRead(home);
            SignedIn.tap(home.findViewById(R.id.ivBack));
            Thread.sleep(700); // taps closer together than a moment are dropped as double taps
            View formats = panel(com.melnoro.mindmaster.view.app_view.show_file.export.ExportDialogFragment.class).requireView();
            SignedIn.tap((View) SignedIn.shownText(formats, "PDF").getParent());
            textsRead(panel(com.melnoro.mindmaster.view.app_view.show_file.export.ExportSettingFragment.class).requireView().findViewById(R.id.constraint_export));
        } finally {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
            idle();
        }
    }

    /** With the app's dark setting, the Background tab's two tabs read on their grounds after a light page colour's pick. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the tabs' grounds drawn
    public void backgroundTabsReadAtNight() throws Exception {
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES);
        try {
            idle();
            map = resumed(controller.get(), "MindMapFragment");
            click(map, R.id.iv_page_set);
            tab(panel(PageStyleContainerFragment.class), 2);
            View background = panel(com.melnoro.mindmaster.view.app_view.show_file.tablet_style.BackgroundFragment.class).requireView();
            clickRow(background.findViewById(R.id.recycler_fixed_color), 0); // a light grey page
            settle();
            backgroundTabsRead(background);
        } finally {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
            idle();
        }
    }

    /** With the app's dark setting, the Copy/Delete/Paste box that the bubble menu's Clone of a topic with a subtopic shows reads on its fixed ground. */
    @Test
    public void multiSelectBoxReadsAtNight() throws Exception {
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES);
        try {
            idle();
            map = resumed(controller.get(), "MindMapFragment");
            EDMMShape alpha = addSubtopic(map, "Alpha");
            com.melnoro.edbean.view.edview2.EDCanvasView canvas = find(map.requireView(), com.melnoro.edbean.view.edview2.EDCanvasView.class);
            tapOn(canvas, alpha);
            menuItem(R.string.bubbble_menu_add_sub_topic).performClick();
            settle();
            map.finishEditing();
            settle();
            tapOn(canvas, alpha);
            menuItem(R.string.bubble_clone).performClick();
            // the clone and its subtopic become the selection once the editor's threads have made them
            View box = SignedIn.awaitWithClock(() -> {
                View shown = null;
                for (View window : (java.util.List<View>) org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews")) {
                    shown = shown != null ? shown : SignedIn.shown(window, R.id.linear_delete);
                }
                return shown;
            });
            assertNotNull("the multi-select box shows", box);
            textsRead((View) box.getParent().getParent()); // the box (Delete sits in its row of three), on its own ground
        } finally {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
            idle();
        }
    }

    /** On a map made dark by the page panel's background colour (black), the Background tab's tabs read and the PDF page's card turns dark and its white texts read on it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the tabs' grounds drawn
    public void exportCardReadsOnADarkMap() throws Exception {
        View background = openBackgroundTab();
        clickRow(background.findViewById(R.id.recycler_fixed_color), 1);
        settle();
        backgroundTabsRead(background);
        shadowOf(app).grantPermissions(com.melnoro.mindmaster.view.base.EDPermissionChecker.getMediaPermissions());
        click(map, R.id.iv_page_export);
        View formats = panel(com.melnoro.mindmaster.view.app_view.show_file.export.ExportDialogFragment.class).requireView();
        Thread.sleep(700); // taps closer together than a moment are dropped as double taps
        SignedIn.tap((View) SignedIn.shownText(formats, "PDF").getParent());
        textsRead(panel(com.melnoro.mindmaster.view.app_view.show_file.export.ExportSettingFragment.class).requireView().findViewById(R.id.constraint_export));
    }

    /** Every shown text of the page (but the unlock button's, on a bar of its own) contrasts with the page's ground
     *  (2.5 at least: the formats' grey descriptions read 2.9 on the placeholder ground, by day too; unreadable texts under 1.2;
     *  the page settings ask 2, as their chosen entries' green reads 2.2 on white). */
    private static void textsRead(View page) {
        textsRead(page, ((android.graphics.drawable.BitmapDrawable) page.getBackground()).getBitmap().getPixel(0, 0), 2.5);
    }

    /** The bubble menu's labels read on its ground, each whole: inside its slot and broken only between words. */
    private static void labelsWhole(View menu) {
        textsRead(menu, ((android.graphics.drawable.ColorDrawable) menu.getBackground()).getColor(), 2.5);
        int labels = 0;
        for (View item : menu.getTouchables()) {
            android.widget.TextView label = item.findViewById(R.id.tv_menu_item);
            if (label != null) {
                labels++;
                android.graphics.Rect seen = new android.graphics.Rect();
                assertTrue(label.getText() + " whole in its slot", label.getGlobalVisibleRect(seen) && seen.height() == label.getHeight()
                        && label.getLayout().getHeight() <= label.getHeight());
                for (int i = 0; i + 1 < label.getLineCount(); i++) {
                    assertTrue(label.getText() + " broken between words", Character.isWhitespace(label.getText().charAt(label.getLayout().getLineEnd(i) - 1)));
                }
            }
        }
        assertTrue("the bubble menu shows its labels", labels > 0);
    }

    private static void textsRead(View page, int ground, double least) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.List.of(page));
        while (!views.isEmpty()) {
            View v = views.pop();
            for (int i = 0; v instanceof ViewGroup && v.getId() != R.id.constraint_export_to_unlock && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
            if (v instanceof android.widget.TextView && v.isShown()) {
                assertTrue(((android.widget.TextView) v).getText() + " readable",
                        androidx.core.graphics.ColorUtils.calculateContrast(((android.widget.TextView) v).getCurrentTextColor(), ground) >= least);
            }
        }
    }

    /** The page menu's Share, the share sheet's map item, a validity of 7 days, then Copy link: the map's share link is on the clipboard. */
    @Test
    public void shareLinkFromThePageMenu() throws Exception {
        // a signed-in user's map in the cloud, opened in the editor
        controller.pause().stop().destroy();
        open(ShowContainerActivity.createNewDocIntent(app, SignedIn.ownNewMap(server, "13800000014")));
        click(map, R.id.iv_page_menu);
        View menu = panel(com.melnoro.mindmaster.view.app_view.show_file.menu.PageMenuFragment.class).requireView();
        settle();
        SignedIn.tap((View) SignedIn.shownText(menu, app.getString(R.string.share)).getParent());
        settle();
        View sheet = ((androidx.fragment.app.DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("exportSetDialog")).requireView();
        SignedIn.tap(sheet.findViewById(R.id.layout_mind));
        settle();
        // the share sheet shows once the map's upload before sharing has answered (on a loaded machine, seconds)
        View share = ((androidx.fragment.app.DialogFragment) SignedIn.awaitWithClock(() -> controller.get().getSupportFragmentManager()
                .findFragmentByTag("ShareFileDialog"))).requireView();
        settle();
        SignedIn.tap(share.findViewById(R.id.tv_effective_value));
        settle();
        SignedIn.tap(share.findViewById(R.id.ll_seven_Day));
        SignedIn.tap(share.findViewById(R.id.iv_back));
        settle();
        SignedIn.tap(share.findViewById(R.id.ll_share_copy));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        for (int i = 0; i < 50 && !clipboard.hasPrimaryClip(); i++) {
            settle();
        }
        assertTrue("the link is copied", clipboard.hasPrimaryClip());
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("http"));
    }

    /** Draws a stroke in the graffiti page the insert panel opens, and saves it onto the topic. */
    private void graffiti() throws Exception {
        strokedGraffiti().findViewById(R.id.iv_save).performClick();
        settle();
    }

    /** The graffiti page the insert panel opens, with a finger's stroke drawn on it. */
    private ImageGraffitiActivity strokedGraffiti() throws Exception {
        insertItem(R.string.tip_graffiti);
        android.content.Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ImageGraffitiActivity.class.getName(), intent.getComponent().getClassName());
        ImageGraffitiActivity graffiti = Robolectric.buildActivity(ImageGraffitiActivity.class, intent).setup().get();
        idle();
        View canvas = graffiti.findViewById(R.id.graffiti_view);
        // a finger stroke across the canvas
        long t = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 20 + i * 10, 20 + i * 5, 0));
        }
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 120, 70, 0));
        return graffiti;
    }

    /** The graffiti page's Undo takes the stroke away, and its Redo brings it back. */
    @Test
    public void graffitiUndoTakesTheStrokeAwayAndRedoBringsItBack() throws Exception {
        ImageGraffitiActivity graffiti = strokedGraffiti();
        com.melnoro.edbean.view.EDGraffitiView pad = graffiti.findViewById(R.id.graffiti_view);
        graffiti.findViewById(R.id.iv_undo).performClick();
        assertTrue("Undo takes the stroke away", pad.getGraffiti().isStrokesEmpty());
        graffiti.findViewById(R.id.iv_redo).performClick();
        assertFalse("Redo brings it back", pad.getGraffiti().isStrokesEmpty());
    }

    /** A pad in image mode whose picture is not loaded (as when it fails to load) is laid out, its drawing keeping its size. */
    @Test
    public void graffitiPadWithoutItsPictureIsLaidOut() {
        com.melnoro.edbean.view.EDGraffitiView pad = new com.melnoro.edbean.view.EDGraffitiView(controller.get());
        com.melnoro.edbean.edobject.image_graffiti.EDGraffiti drawing = new com.melnoro.edbean.edobject.image_graffiti.EDGraffiti();
        drawing.setImageWithGraffiti();
        drawing.setCanvasSize(640, 480);
        pad.setGraffiti(drawing);
        pad.layout(0, 0, 400, 300);
        assertEquals(640f, drawing.getCanvasWidth(), 0f);
    }

    /** A drawing on a picture, saved and opened again, shows the picture and keeps its strokes where they were. */
    @Test
    public void pictureDrawingReopenedKeepsItsStrokes() throws Exception {
        graffiti();
        com.melnoro.edbean.edobject.EDImage picture = DocManager.getActiveDocument().getDocAider().getActiveItem().asImage();
        picture.setImageGraffiti(null); // the picture, with nothing drawn on it yet
        ImageGraffitiActivity draw = Robolectric.buildActivity(ImageGraffitiActivity.class).setup().get();
        idle();
        View pad = draw.findViewById(R.id.graffiti_view);
        float x = pad.getWidth() / 2f, y = pad.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, i == 0 ? 0 : i == 10 ? 1 : 2, x + i, y + i, 0));
        }
        draw.findViewById(R.id.iv_save).performClick();
        settle();
        android.graphics.RectF saved = picture.getImageGraffiti().getBounds();
        assertTrue("the stroke is saved", saved.width() > 0);
        // opened again in the same session, then closed
        ImageGraffitiActivity reopened = Robolectric.buildActivity(ImageGraffitiActivity.class).setup().get();
        idle();
        assertNotNull("the picture shows", org.robolectric.util.ReflectionHelpers.getField(reopened.findViewById(R.id.graffiti_view), "backgroundBitmap"));
        reopened.findViewById(R.id.iv_back).performClick();
        settle();
        android.graphics.RectF kept = picture.getImageGraffiti().getBounds();
        assertEquals(saved.left, kept.left, 0.01f);
        assertEquals(saved.right, kept.right, 0.01f);
    }

    private static boolean hasImage(EDMMShape shape) {
        boolean image = false;
        for (Object child : shape.getChildren()) {
            image |= ((com.melnoro.edbean.edobject.EDObject) child).getType() == ID_Schema4.ID4_Image;
        }
        return image;
    }

    @Test
    public void graffitiFromTheInsertPanel() throws Exception {
        graffiti();
        assertTrue("the topic holds the graffiti", hasImage(page().getMainIdea()));
    }

    @Test
    public void pictureFromTheAlbum() throws Exception {
        shadowOf(app).grantPermissions(com.melnoro.mindmaster.view.base.EDPermissionChecker.getMediaPermissions());
        insertTab(2);
        RecyclerView grid = panel(SelectPictureFragment.class).requireView().findViewById(R.id.recycler_file);
        for (int i = 0; i < 50 && grid.getAdapter() == null; i++) {
            settle();
        }
        assertNotNull("the picture grid shows", grid.getAdapter());
        Thread.sleep(600);
        SignedIn.tap(SignedIn.shown(grid, R.id.ll_view_album)); // the album tile, as a finger taps it
        idle();
        android.content.Intent album = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_OPEN_DOCUMENT, album.getAction());
        // the user picks a picture of their own, and confirms the crop page
        File png = new File(app.getCacheDir(), "venue.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E75B6);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(controller.get()).receiveResult(album, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(png)));
        idle();
        android.content.Intent crop = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        android.app.Activity cropPage = Robolectric.buildActivity(com.melnoro.custom_view.cropper.CropImageActivity.class, crop).setup().get();
        settle();
        cropPage.findViewById(R.id.confirm_button).performClick();
        for (int i = 0; i < 50 && !cropPage.isFinishing(); i++) {
            settle();
        }
        shadowOf(controller.get()).receiveResult(crop, shadowOf(cropPage).getResultCode(), shadowOf(cropPage).getResultIntent());
        settle();
        // asked whether to compress it: yes
        TipDetermineFragment compress = (TipDetermineFragment) panel(SelectPictureFragment.class)
                .getChildFragmentManager().findFragmentByTag("tipDetermineFragment");
        compress.getDialog().getWindow().getDecorView().findViewById(R.id.tv_confirm).performClick();
        boolean image = false;
        for (int i = 0; i < 50 && !image; i++) {
            settle();
            for (Object child : page().getMainIdea().getChildren()) {
                image |= ((com.melnoro.edbean.edobject.EDObject) child).getType() == ID_Schema4.ID4_Image;
            }
        }
        assertTrue("the topic holds the picture", image);
    }

    @Test
    public void customThemeSavedToTheCloud() throws Exception {
        controller.pause().stop().destroy();
        CloudMapFileVO own = SignedIn.ownNewMap(server, "13800000013");
        open(ShowContainerActivity.createNewDocIntent(app, own));
        throughTheTour(controller.get());
        click(map, R.id.iv_page_set);
        saveCustomTheme("Blue plan");
        // saved again under its name: the person is told the theme exists, and the list keeps one
        assertEquals(1, saveCustomTheme("Blue plan").getAdapter().getItemCount());
        assertTrue("the person is told the theme exists", toldThemeExists(0));
        // the map in the other preset theme (87), saved as a second theme
        SegmentTabLayout types = find(panel(ThemeTabFragment.class).requireView(), SegmentTabLayout.class);
        ((ViewGroup) types.getChildAt(0)).getChildAt(0).performClick();
        Thread.sleep(600);
        clickRow(find(panel(ThemeFragment.class).requireView(), RecyclerView.class), 1, R.id.iv_theme_icon);
        ((TipDetermineFragment) panel(ThemeFragment.class).getChildFragmentManager().findFragmentByTag("tipDetermineFragment"))
                .getDialog().getWindow().getDecorView().findViewById(R.id.tv_confirm).performClick();
        settle();
        RecyclerView list = saveCustomTheme("Green plan");
        assertEquals(2, list.getAdapter().getItemCount());
        // both saved themes show in the tab's list, each row a tap away
        for (String theme : new String[] {"Blue plan", "Green plan"}) {
            View row = SignedIn.shownText(list, theme);
            assertNotNull(theme + " is listed on screen", row);
            SignedIn.tap((View) row.getParent());
        }
    }

    /** The theme panel's custom tab, its save button, the name typed and confirmed; the tab's list once it holds one more or the person is told the theme exists. */
    private RecyclerView saveCustomTheme(String theme) throws Exception {
        SegmentTabLayout types = find(panel(ThemeTabFragment.class).requireView(), SegmentTabLayout.class);
        ((ViewGroup) types.getChildAt(0)).getChildAt(1).performClick();
        ThemeCustomFragment custom = panel(ThemeCustomFragment.class);
        RecyclerView list = custom.requireView().findViewById(R.id.recyclerView);
        int before = list.getAdapter().getItemCount(), toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        SignedIn.tap(custom.requireView().findViewById(R.id.tv_theme_save));
        idle();
        androidx.fragment.app.DialogFragment name = (androidx.fragment.app.DialogFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag("MubuPwdInputDialog");
        View dialog = name.getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_tip_input)).setText(theme);
        dialog.findViewById(R.id.tv_confirm).performClick();
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == before && !toldThemeExists(toasts); i++) {
            settle();
        }
        return list;
    }

    /** Whether a toast came after the first toasts and tells the person the theme exists. */
    private boolean toldThemeExists(int toasts) {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return org.robolectric.shadows.ShadowToast.shownToastCount() > toasts && app.getString(R.string.tip_theme_exist)
                .contentEquals(((android.widget.TextView) toast.getView().findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the preview's page drawn
    public void versionHistoryPreview() throws Exception {
        // a signed-in user's map in the cloud, opened in the editor
        controller.pause().stop().destroy();
        SignedIn.signIn(server, "13800000012");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        assertNotNull(SignedIn.await(com.melnoro.eddata2.Injection::getFileData));
        CloudMapFileVO trip = ThreadPoolManager.getThreadPoolExecutor()
                .submit(() -> CreateDoc.getInstance().createMapFileInFolder(0, 0)).get();
        open(ShowContainerActivity.createNewDocIntent(app, trip));
        // a topic added and saved
        addSubtopic(map);
        map.finishEditing();
        File file = new File(DocManager.getActiveDocument().getMapFile().getFileLocalPath());
        long before = file.lastModified();
        click(map, R.id.iv_page_save);
        for (int i = 0; i < 100 && file.lastModified() == before; i++) {
            settle();
        }
        ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
        // the page menu's "history versions"
        click(map, R.id.iv_page_menu);
        RecyclerView menu = panel(com.melnoro.mindmaster.view.app_view.show_file.menu.PageMenuFragment.class)
                .requireView().findViewById(R.id.recycler_doc_menu);
        Thread.sleep(600);
        clickRow(menu, 0);
        android.content.Intent history = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        android.app.Activity versions = Robolectric.buildActivity(
                com.melnoro.mindmaster.view.app_view.file.work_version.WorkVersionActivity.class, history).setup().get();
        // a version made now, then viewed from its row's menu
        versions.findViewById(R.id.iv_work_version_create).performClick();
        RecyclerView list = versions.findViewById(R.id.recyclerview_work_version_list);
        for (int i = 0; i < 30 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            settle();
            // the uploaded version is listed a few seconds later
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // the row's menu: its first opening refetches the list once (which forgets the row), so again
        clickRow(list, 0, R.id.iv_version_ope);
        settle();
        clickRow(list, 0, R.id.iv_version_ope);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_item_work_version_view).performClick();
        android.content.Intent preview = shadowOf(versions).getNextStartedActivity();
        while (!preview.hasExtra("previewVersionId")) {
            preview = shadowOf(versions).getNextStartedActivity();
        }
        android.app.Activity shown = Robolectric.buildActivity(
                com.melnoro.mindmaster.view.app_view.file.work_version.PreviewVersionActivity.class, preview).setup().get();
        settle();
        assertFalse(shown.isFinishing());
        // the preview shows the version's map: its main topic with the saved subtopic
        assertEquals(1, page().getMainIdea().getSubShapeIdList().size());
        // and draws it: the subtopic's box shows on the screen where the view puts it, not the blank page
        com.melnoro.edbean.view.EDWebView web = shown.findViewById(R.id.webview_preview_show);
        View screen = shown.getWindow().getDecorView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        int[] at = new int[2];
        assertNotNull("the subtopic drawn", SignedIn.awaitWithClock(() -> {
            android.graphics.RectF box = web.toViewRect(page().getShapeById((Integer) page().getMainIdea().getSubShapeIdList().get(0)).getBounds());
            web.getLocationInWindow(at);
            screen.draw(new android.graphics.Canvas(drawn));
            int x = at[0] + (int) (box.left + box.width() / 10), y = at[1] + (int) box.centerY();
            return x >= 0 && y >= 0 && x < drawn.getWidth() && y < drawn.getHeight() && drawn.getPixel(x, y) != android.graphics.Color.WHITE ? true : null;
        }));
        // its page switch lists the version's pages by name
        com.melnoro.mindmaster.host.SignedIn.tap(shown.findViewById(R.id.tv_page_switch));
        settle();
        View row = com.melnoro.mindmaster.host.SignedIn.shown(shown.findViewById(R.id.frame_page_preview), R.id.tv_page_name);
        assertTrue("the page list names the page", row != null && com.melnoro.mindmaster.host.SignedIn.onScreen(row)
                && page().getName().contentEquals(((android.widget.TextView) row).getText()));
    }

    @Test
    public void calendarReminderFromTheInsertPanel() throws Exception {
        shadowOf(app).grantPermissions(com.melnoro.mindmaster.view.base.EDPermissionChecker.getCalendarPermissions());
        insertItem(R.string.tip_calendar);
        // the topic's reminder goes straight to the date picker (the view's refreshView adds it)
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ((android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        try (android.database.Cursor events = app.getContentResolver().query(android.provider.CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            assertTrue(events.moveToFirst());
            assertEquals(page().getMainIdea().getOrCreateText().getTextBlock().getPlainText(),
                    events.getString(events.getColumnIndex(android.provider.CalendarContract.Events.TITLE)));
        }
    }

    @Test
    public void todoTwiceFromTheInsertPanel() throws Exception {
        // a new user's first to-do marks the topic with its image; the second, still free, unmarks it
        insertItem(R.string.tip_todo);
        assertTrue(page().getMainIdea().isMarked());
        app.getAssets().open("marks/todo/nodone.png").close();
        insertItem(R.string.tip_todo);
        assertFalse(page().getMainIdea().isMarked());
    }

    @Test
    public void memoryModeCoverByStroke() throws Exception {
        EDMMShape main = page().getMainIdea();
        cover(main);
        assertEquals(1, main.getCovers().size());
    }

    @Test
    public void memoryModeCoverRevealedByTap() throws Exception {
        EDMMShape main = page().getMainIdea();
        com.melnoro.edbean.view.edview2.EDCanvasView canvas = cover(main);
        com.melnoro.edbean.edobject.EDCover cover = (com.melnoro.edbean.edobject.EDCover) main.getCovers().get(0);
        int hidden = cover.getDisplayColor();
        onScreen(canvas, main); // a frame: the drawn text records where its cover lies
        android.graphics.RectF at = canvas.toViewRect(cover.getBounds());
        swipe(canvas, at.centerX(), at.centerY(), at.centerX(), at.centerY(), 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertNotEquals("the tapped cover shows its text", hidden, cover.getDisplayColor());
    }

    /** Memory mode from the top bar, and a finger's zigzag across the topic's text that covers it. */
    private com.melnoro.edbean.view.edview2.EDCanvasView cover(EDMMShape main) throws Exception {
        click(map, R.id.iv_menu_add_cover);
        com.melnoro.edbean.view.edview2.EDCanvasView canvas = find(map.requireView(), com.melnoro.edbean.view.edview2.EDCanvasView.class);
        float[] at = onScreen(canvas, main);
        int[] win = new int[2];
        canvas.getLocationInWindow(win);
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 8; i++) {
            canvas.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, i == 0 ? 0 : i == 8 ? 1 : 2,
                    win[0] + at[0] - 40 + i * 10, win[1] + at[1] + (i % 2 == 0 ? -8 : 8), 0));
        }
        settle();
        return canvas;
    }

    @Test
    public void graffitiKeptThroughSaveAndReopen() throws Exception {
        // a signed-in user's map with a graffiti, saved and opened again
        controller.pause().stop().destroy();
        SignedIn.signIn(server, "13800000014");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        assertNotNull(SignedIn.await(com.melnoro.eddata2.Injection::getFileData));
        CloudMapFileVO saved = ThreadPoolManager.getThreadPoolExecutor()
                .submit(() -> CreateDoc.getInstance().createMapFileInFolder(0, 0)).get();
        open(ShowContainerActivity.createNewDocIntent(app, saved));
        graffiti();
        File file = new File(saved.getFileLocalPath());
        long before = file.lastModified();
        click(map, R.id.iv_page_save);
        for (int i = 0; i < 100 && file.lastModified() == before; i++) {
            settle();
        }
        ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
        controller.pause().stop().destroy();
        saved.setOpenType(CloudMapFileVO.OpenType_Cloud);
        open(ShowContainerActivity.createIntent(app, 0, -1, saved, false, null, "", "", false));
        assertTrue("the reopened topic holds the graffiti", hasImage(page().getMainIdea()));
        // a second graffiti opens its page, not the member prompt
        graffiti();
        assertEquals(2, page().getMainIdea().getChildren().stream().filter(c -> ((com.melnoro.edbean.edobject.EDObject) c).getType() == ID_Schema4.ID4_Image).count());
    }
}
