package com.melnoro.edbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.mixlayout.layouts.FishSubLayoutItem;


import org.junit.Before;
import org.junit.Test;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Switching a map's layout (the layout panel's DocAider.changeLayout) moves its topics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutSwitchTest {
    private EDDocument document;
    private EDPage page;
    private EDMMShape main, budget, people;

    /** A new map whose main topic has the subtopics Budget and People. */
    @Before
    public void newMapWithTwoSubtopics() throws Exception {
        document = EngineHost.newMap(EngineHost.start(), "Plan");
        page = document.getDocAider().getActivePage();
        main = page.getMainIdea();
        budget = EngineHost.addSubtopic(document, main, "Budget");
        people = EngineHost.addSubtopic(document, main, "People");
    }

    @Test
    public void switchingToRightTreeMovesTheSubtopics() throws Exception {
        RectF budgetBefore = new RectF(budget.getOutline());
        RectF peopleBefore = new RectF(people.getOutline());

        document.getDocAider().setSelectedItem(main); // the whole map: its main topic selected
        // the layout panel takes either signal as the end of the switch (onError: no topic left selected)
        assertEquals(1, switchLayout(document, LayoutMode.OLyt_RightTree, "Right tree"));
        assertEquals(LayoutMode.OLyt_RightTree, page.getLayout3());
        assertNotEquals(budgetBefore, budget.getOutline());
        assertNotEquals(peopleBefore, people.getOutline());
        // in a right tree both subtopics sit below the main topic, indented to its right
        RectF mainBox = main.getOutline();
        assertTrue(budget.getOutline().top >= mainBox.bottom);
        assertTrue(people.getOutline().top >= budget.getOutline().bottom);
    }

    /** In a fishbone map the right arrow key (MindFragment's key handling) moves on from the main topic. */
    @Test
    public void rightArrowInAFishboneLeavesTheMainTopic() throws Exception {
        document.getDocAider().setSelectedItem(main);
        switchLayout(document, LayoutMode.OLyt_FishRight, "Fishbone");

        document.getDocAider().setSelectedItem(main);
        assertSame(budget, page.getSelectTool().navigateToNeighbor(22, true)); // KEYCODE_DPAD_RIGHT
    }

    @Test
    public void switchingToTreeCentresTheTopicText() throws Exception {
        document.getDocAider().setSelectedItem(main);
        switchLayout(document, LayoutMode.OLyt_Tree, "Tree");

        // a tree layout centres the topic's text (align 4)
        assertEquals(4, main.getText().getTextFormat().getDefaultParagraph().getTextAlign());
    }

    /** Of the targets under a dragged topic, the nearest takes it, though found before a deeper one. */
    @Test
    public void draggedTopicDropsOnTheNearestTarget() {
        EDMMShape rent = EngineHost.addSubtopic(document, people, "Rent");
        EDLayout layout = new EDLayout(LayoutMode.OLyt_Map);
        layout.setShape(main);
        layout.setManager(EDLayoutManager.getLayoutManager(page));
        layout.addItem(target(budget, 5f));
        layout.addItem(target(rent, 40f));
        AdsorbedShape drop = new AdsorbedShape();
        drop.mSource = EngineHost.addSubtopic(document, main, "Tasks");

        assertTrue(layout.findAdsorbTarget(new PointF(0f, 0f), drop));
        assertSame(budget, drop.getTarget());
    }

    /** A fishbone group's spacing helper, once collected, leaves the group's own list of layouts whole. */
    @Test
    public void fishboneSpacingHelperLeavesTheGroupsLayoutsWhenCollected() throws Throwable {
        List<EDLayout> group = new ArrayList<>();
        group.add(new EDLayout(LayoutMode.OLyt_FishRight));
        FishSubLayoutItem helper = new FishSubLayoutItem();
        helper.initLayouts(group, EDLayout.LayoutDirection.ldRightUp);

        helper.finalize(); // what the collector runs once the helper is unreachable

        assertEquals(1, group.size());
    }

    /** A layout under the point that offers its shape as the target at that distance. */
    private static EDLayout target(EDMMShape shape, float distance) {
        return new EDLayout(LayoutMode.OLyt_Map) {
            @Override
            public RectF unionBounds(RectF rect) {
                return new RectF(-1e6f, -1e6f, 1e6f, 1e6f);
            }

            @Override
            public boolean findAdsorbTarget(PointF point, AdsorbedShape adsorbed) {
                adsorbed.mTarget = shape;
                adsorbed.mDistance = distance;
                return true;
            }
        };
    }

    /** Switches the selected topic's layout as the layout panel does; returns how many end signals came. */
    private static int switchLayout(EDDocument document, LayoutMode mode, String name) throws Exception {
        List<Object> ended = new ArrayList<>();
        document.getDocAider().changeLayout(mode, name).subscribe(item -> ended.add(item), error -> ended.add(error));
        for (int i = 0; i < 500 && ended.isEmpty(); i++) {
            Thread.sleep(10);
            EngineHost.idleMainLooper();
        }
        return ended.size();
    }
}
