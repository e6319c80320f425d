/*
 * Computes mind-map style positions for a tree of shapes and then writes them back. Each EDLayout
 * wraps one EDMMShape and keeps an anchor point (mAimPos) at the shape's center. It also keeps
 * mBaseX/mBaseY, the distance from the top-left of its box to that anchor, and mWidth/mHeight, the
 * size of a box that grows to cover everything laid out under it. layout() recurses through child,
 * summary and callout layouts, which are created by the shared EDLayoutManager; translate and
 * moveTo shift only this layout tree. applyPosition then moves the shapes to their anchors, and
 * calcBoundaries, updateConnectors and updateCallout refresh the boundaries, connector paths and
 * callouts. The static helpers work on sibling lists that mix shape layouts with EDLayoutSpace
 * entries, which isSpace() tells apart.
 */
package com.melnoro.edbean.edobject.mixlayout;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDCallout;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMultiSel;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.ed_float.EDFloat;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Base layout node. Its hooks (onGroupItems, onLayoutChildren, onGroupsReady, onSummaryAttached,
 * onLayoutAdjust, adjustLayouts, tryAdsorb) do nothing here. With these versions, layout() puts no
 * shapes into groups and so builds no child layouts by itself.
 */
public class EDLayout extends EDLayoutItem {

    /**
     * Orders two layouts by how many top shapes their boundaries span, ascending. arrangeSummaries
     * uses this so that a boundary over fewer shapes is placed before any boundary that encloses
     * it. Both layouts must have a non-null boundary.
     */
    public static int compareBoundaryLevel(EDLayout first, EDLayout second) {
        return Integer.compare(first.getBoundary().getTopShapeCount(), second.getBoundary().getTopShapeCount());
    }

    /**
     * Returns the first non-space layout and its index. When the list is empty or holds only
     * spaces, it returns a pair of (null, -1).
     */
    public static Pair findFirstShapeLayout(List layouts) {
        for (int i = 0; i < layouts.size(); i++) {
            EDLayout layout = (EDLayout) layouts.get(i);
            if (!layout.isSpace()) {
                return new Pair<>(layout, i);
            }
        }

        return new Pair<>(null, -1);
    }

    /**
     * Uses the anchor-based box from getBounds for tree-table layouts and the stored outline
     * otherwise. A null layout gives 0, which callers cannot tell apart from a real edge at 0.
     */
    public static float getLayoutRight(EDLayout layout) {
        if (layout == null) return 0;
        else if (EDConst.isTreeTableLayout(layout.mShape.getLayout2())) return layout.getBounds().right;
        else return layout.mOutline.right;
    }

    // Maps every shape index to the index of the first shape of the boundary group it belongs to.
    public static void fillGroupIndex(List shapes, int[] groupIndex) {
        // Walks the shapes once and jumps over each group it finds. groupIndex must be at least as
        // long as shapes. For example, if a boundary spans shapes 0 to 2 of four, the result is
        // [0, 0, 0, 3].
        int i = 0;
        while (i < shapes.size()) {
            EDMMShape curShape = (EDMMShape) shapes.get(i);
            Vector boundaries = new Vector();
            curShape.collectBoundaries(boundaries);
            int thisGroupSize = 0;
            if (!boundaries.isEmpty()) {
                for (Iterator iterator = boundaries.iterator(); iterator.hasNext(); ) {
                    EDBoundary b = (EDBoundary) iterator.next();
                    List topShapes = b.getTopShapes();
                    // Only boundaries whose first top shape is the current shape open a group
                    // here, and the largest such boundary sets the group length. A smaller
                    // boundary that starts on the same shape is therefore absorbed.
                    if (!topShapes.isEmpty() && curShape == topShapes.get(0) && topShapes.size() > thisGroupSize) {
                        thisGroupSize = topShapes.size();
                    }
                }
            }

            if (thisGroupSize > 0) {
                // The next thisGroupSize entries are assigned to this group by position alone; the
                // code does not check that they are the boundary's shapes.
                for (int j = 0; j < thisGroupSize; j++) {
                    // Keeps writes inside the array when a group would run past the end. The jump
                    // below then carries i past the end and ends the loop.
                    if (i + j < groupIndex.length) {
                        groupIndex[i + j] = i;
                    }
                }

                i += thisGroupSize;
            } else {
                // A shape that opens no boundary forms a group of one and points at itself.
                groupIndex[i] = i;
                ++i;
            }
        }

    }

    // Returns the index just past the shape's layout and the trailing spaces that close its group.
    public static int findGroupEnd(List layouts, EDMMShape shape) {
        // Returns -1 for an empty list, a null shape, or a shape that has no non-space layout in
        // the list. Otherwise the result is an exclusive end index.
        if (layouts.isEmpty()) return -1;
        else if (shape == null) return -1;
        else {
            int start = -1;

            int index;
            for (index = 0; index < layouts.size(); ++index) {
                EDLayout layout = (EDLayout) layouts.get(index);
                // Shapes are compared by identity, and space entries are never matched even if
                // their mShape is set.
                if (!layout.isSpace() && layout.mShape == shape) {
                    start = index;
                    break;
                }
            }

            if (start < 0) return -1;
            else {
                index = start;
                // Steps forward while the next entry is a space that only trails an item (mPreItem
                // set, mNextItem null). Example: [S, trailing space, trailing space, T] with S at
                // 0 moves index to 2, stops at T, and returns 3.
                for (; index <= layouts.size() - 1 && index < layouts.size() - 1; ++index) {
                    EDLayout next = (EDLayout) layouts.get(index + 1);
                    if (!next.isSpace()) break;
                    EDLayoutSpace space = (EDLayoutSpace) next;
                    if (space.mPreItem == null || space.mNextItem != null) break;
                }

                return index + 1;
            }
        }
    }

    // Returns the index of the first leading space that opens the shape's group, or the shape's own index.
    public static int findGroupStart(List layouts, EDMMShape shape) {
        // Mirrors findGroupEnd but returns an inclusive start index. It gives -1 in the same three
        // cases.
        if (layouts.isEmpty()) return -1;
        else if (shape == null) return -1;
        else {
            int start = -1;

            int index;
            for (index = 0; index < layouts.size(); ++index) {
                EDLayout layout = (EDLayout) layouts.get(index);
                if (!layout.isSpace() && layout.mShape == shape) {
                    start = index;
                    break;
                }
            }

            if (start < 0) return -1;
            else {
                index = start;

                // Steps back while the previous entry is a space that only leads an item (mPreItem
                // null, mNextItem set). Example: [leading space, leading space, S] with S at 2
                // moves index to 0 and returns 0.
                for (; index >= 0 && index > 0; --index) {
                    EDLayout previous = (EDLayout) layouts.get(index - 1);
                    if (!previous.isSpace()) break;
                    EDLayoutSpace space = (EDLayoutSpace) previous;
                    if (space.mPreItem != null || space.mNextItem == null) break;
                }

                return index;
            }
        }
    }


    public static int compareAdsorbed(AdsorbedShape first, AdsorbedShape second) {
        // Sorts by descending ancestor depth of the target, so deeper targets come first. A target
        // with 5 levels sorts before one with 3, because 3 - 5 is negative.
        return second.mTarget.countAncestorLevels(true) - first.mTarget.countAncestorLevels(true);
    }

    public static Pair findLastShapeLayout(List layouts) {
        // Scans from the end and returns the last non-space layout with its index, or (null, -1)
        // when there is none.
        for (int i = layouts.size() - 1; i >= 0; --i) {
            EDLayout layout = (EDLayout) layouts.get(i);
            if (!layout.isSpace()) {
                return new Pair<>(layout, i);
            }
        }

        return new Pair<>(null, -1);
    }

    public static float getLayoutLeft(EDLayout layout) {
        // The left-edge counterpart of getLayoutRight; a null layout gives 0.
        if (layout == null) return 0;
        else if (EDConst.isTreeTableLayout(layout.mShape.getLayout2())) return layout.getBounds().left;
        else return layout.mOutline.left;
    }

    public static float sumBoundarySpacing(List layoutItems) {
        // Adds up the margins of boundaries that close the given items. Each distinct top-shape
        // count contributes once, so nested boundary levels stack their margins while sibling
        // boundaries at the same level do not.
        Vector<EDBoundary> boundaries = new Vector<>();
        int count = layoutItems.size();

        for (int i = 0; i < count; ++i) {
            EDLayout layout = (EDLayout) layoutItems.get(i);

            // Only trailing spaces count: they follow an item and precede nothing, and their host
            // is a real boundary rather than another kind of object.
            if (!layout.isSpace()) continue;

            EDLayoutSpace space = (EDLayoutSpace) layout;
            if (space.mPreItem == null) continue;

            if (space.mNextItem != null) continue;

            EDObject host = space.mBoundary;
            if (host == null) continue;

            if (host.getType() != ID_Schema4.ID4_Boundary) continue;

            boundaries.add(space.mBoundary);
        }

        if (boundaries.isEmpty()) {
            return 0.0f;
        }

        // Sorts ascending by the number of top shapes, with ties broken by type ordinal. This puts
        // the boundaries at the same level next to each other.
        Collections.sort(boundaries, new Comparator<EDBoundary>() {
            @Override
            public int compare(EDBoundary first, EDBoundary second) {
                if (first.getTopShapeCount() != second.getTopShapeCount()) {
                    return Integer.compare(first.getTopShapeCount(), second.getTopShapeCount());
                } else {
                    return Integer.compare(first.getType().ordinal(), second.getType().ordinal());
                }
            }
        });

        // The first sorted boundary seeds the sum. The loop below then adds only when the
        // top-shape count changes. Example: counts and margins (1, 4), (1, 6), (3, 5) give 4 + 5 =
        // 9, because the second count-1 boundary is skipped.
        float verticalSpace = boundaries.firstElement().getBoundMargin(false);
        int topShapeCount = boundaries.firstElement().getTopShapes().size();

        int boundaryCount = boundaries.size();

        for (int i = 0; i < boundaryCount; ++i) {
            EDBoundary bs = boundaries.get(i);
            if (bs.getTopShapes().size() != topShapeCount) {
                verticalSpace += bs.getBoundMargin(false);
                topShapeCount = bs.getTopShapes().size();
            }
        }

        return verticalSpace;
    }



    /**
     * The layout mode this node lays out with. isDownward, isRightward and isUpward test it, and
     * assignMode reads it through getType().
     */
    protected LayoutMode mType;
    /**
     * Defaults to ldRight. setLayoutDirection ignores null, so this is never null.
     */
    protected LayoutDirection mLayoutDirection;
    /**
     * Child layouts in sibling order. They may include space entries, which most loops here skip
     * through isSpace().
     */
    protected List<EDLayout> mItems;
    /**
     * Layouts of summary or boundary sub shapes. They are added by buildChildLayouts, and for
     * root-level layouts also by layout().
     */
    protected List<EDLayout> mSummaryLayouts;
    protected List<EDLayout> mCalloutLayouts;
    /**
     * Gap added after every non-space item in measureItems. setShape copies it from the shape only
     * when the branch format carries style flag 256.
     */
    protected float mHorizontalSpace;
    protected float mVerticalSpace;
    /**
     * Per-item offsets that measureItems adds to each item's extent across the stacking axis.
     */
    public float xOffset;
    public float yOffset;
    /**
     * Margins that applyMargins adds around the box at the end of layout(). The left and top
     * margins also push the anchor offset.
     */
    protected float mLeft;
    protected float mRight;
    protected float mTop;
    protected float mBottom;
    /**
     * Null marks a root-level layout. Such a layout attaches and updates the boundaries that
     * enclose only its own shape, and assignMode then decides by its own type instead of the
     * parent's.
     */
    protected EDLayout mParent;
    protected EDLayoutManager mManager;
    /**
     * The boundary a summary layout belongs to. arrangeSummaries ignores layouts where this is
     * null.
     */
    protected EDBoundary mBoundary;

    /**
     * Starts with empty item, summary and callout lists and the ldRight direction. Geometry stays
     * unset until setShape runs.
     */
    public EDLayout(LayoutMode type) {
        super();
        mLayoutDirection = LayoutDirection.ldRight;
        mItems = new ArrayList<>();
        mSummaryLayouts = new ArrayList<>();
        mCalloutLayouts = new ArrayList<>();
        mType = type;
    }

    public static float getLayoutBottom(EDLayout layout) {
        if (layout == null) return 0;
        else if (EDConst.isTreeTableLayout(layout.mShape.getLayout2())) return layout.getBounds().bottom;
        else return layout.mOutline.bottom;
    }

    public static float getLayoutTop(EDLayout layout) {
        if (layout == null) return 0;
        else if (EDConst.isTreeTableLayout(layout.mShape.getLayout2())) return layout.getBounds().top;
        else return layout.mOutline.top;
    }

    public LayoutMode getType() {
        return mType;
    }

    public float getAimLeft() {
        // Left edge of the box, found by subtracting the anchor offset from the anchor's x.
        return mAimPos.getFloatX() - mBaseX;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getAimRight() {
        // Right edge of the box: the anchor x plus the part of the width to the right of the
        // anchor.
        return mAimPos.getFloatX() + (mWidth - mBaseX);
    }

    public float getYOffset() {
        return yOffset;
    }

    public float getAimBottom() {
        // Bottom edge of the box. For compact-branch shapes the box top is taken half a raw height
        // lower, matching getBounds and getTopInset, so the bottom moves down by the same amount.
        return mShape.usesCompactBranch() ? mAimPos.getFloatY() + mHeight - (mBaseY - mShape.getRawHeight() * 0.5f) : mAimPos.getFloatY() + (mHeight - mBaseY);
    }

    public void setShape(EDMMShape shape) {
        // A null shape is ignored and any previous shape and geometry are kept.
        if (shape == null) return;
        mShape = shape;
        boolean hasLeft = false;
        boolean hasTop = false;
        float leftAdjust = 0.0F;
        float topAdjust = 0.0F;
        // A rotated shape is reset to zero angle, and its matrix and outline are rebuilt before
        // measuring, so the layout always works with an unrotated outline. The 0.001 tolerance
        // ignores float noise.
        if (Math.abs(shape.getRotationAngle()) > 0.001f) {
            shape.setAngle(0.0f);
            shape.updateMatrix();
            shape.updateOutline(true);
        }

        // Marks or task info change the outline, so it is refreshed before being read.
        // collectMarks fills a throwaway vector, and only its boolean result is used.
        if (shape.collectMarks(new java.util.Vector<>()) || shape.hasTaskInfo()) {
            shape.updateOutline(false);
        }

        mOutline = shape.getOutlineRect(true);
        // Only toggler shapes look up the page's float button.
        EDPage page = shape.isToggler() ? shape.getPage() : null;
        if (page != null) {
            EDFloat button = page.getFloat();
            if (button != null) {
                // the collapse button may stick out of the shape, so the outline includes it
                PointF buttonPos = button.computeButtonPosition(shape);
                RectF buttonRect = new RectF(buttonPos.x, buttonPos.y, buttonPos.x + button.getToggleSize().getWidth(), buttonPos.y + button.getToggleSize().getHeight());
                if (buttonRect.left < mOutline.left) {
                    leftAdjust = mOutline.left - buttonRect.left;
                    hasLeft = true;
                }

                if (buttonRect.top < mOutline.top) {
                    topAdjust = mOutline.top - buttonRect.top;
                    hasTop = true;
                }

                mOutline.union(buttonRect);
            }
        }

        // Width and height are taken after the union with the button rectangle, so they include
        // any part of it that sticks out.
        mWidth = mOutline.width();
        mHeight = mOutline.height();
        mAimPos = shape.getCenterPoint();
        // The anchor is the shape's center, so it sits half the raw width from the box's left
        // edge.
        mBaseX = shape.getRawWidth() * 0.5f;
        if (hasLeft) {
            mBaseX += leftAdjust;
        }

        // Compact-branch shapes measure the vertical offset to the full height, not half of it.
        // getBounds, getTopInset, getAimBottom and getHorizontalSpaceFor all correct for this.
        if (shape.usesCompactBranch()) {
            mBaseY = shape.getHeight2();
        } else {
            mBaseY = shape.getHeight2() * 0.5f;
        }

        if (hasTop) {
            mBaseY += topAdjust;
        }

        // Spacing comes from the shape only when style flag 256 is set. Otherwise any value
        // already set through the setters stays.
        if (shape.getBranchFormat().hasStyleFlag(256)) {
            mHorizontalSpace = shape.getLayoutHorizontalSpace();
            mVerticalSpace = shape.getLayoutVerticalSpace();
        }

        // Clears all three matrix flags on every shape given to a layout.
        shape.setMatrixTitle(false);
        shape.setMatrixHead(false);
        shape.setMatrixContent(false);
    }

    public float getTopInset() {
        // Top edge of the box, using the same compact-branch shift as getBounds.
        return mShape.usesCompactBranch() ? mAimPos.getFloatY() - (mBaseY - mShape.getRawHeight() * 0.5f) : mAimPos.getFloatY() - mBaseY;
    }

    public boolean overlaps(EDLayout other) {
        // Builds both boxes from anchor and offsets without the compact-branch shift that
        // getBounds applies. RectF.intersects uses strict comparisons, so boxes that only share an
        // edge do not count as overlapping.
        float left = mAimPos.getFloatX() - mBaseX;
        float top = mAimPos.getFloatY() - mBaseY;
        RectF rect = new RectF(left, top, left + mWidth, top + mHeight);
        float otherLeft = other.mAimPos.getFloatX() - other.mBaseX;
        float otherTop = other.mAimPos.getFloatY() - other.mBaseY;
        RectF otherRect = new RectF(otherLeft, otherTop, otherLeft + other.mWidth, otherTop + other.mHeight);
        return RectF.intersects(otherRect, rect);
    }

    public boolean isRelayoutable() {
        // True only for a non-space layout whose shape is on a page and being dragged. layout()
        // grows the box over such children so they stay covered.
        if ((mShape == null) || (null == mShape.getHostPage())) {
            return false;
        }

        if (isSpace()) return false;

        return mShape.isDragging();
    }

    public boolean isDownward() {
        // Mode groups used for direction checks. Some modes belong to none of the three groups;
        // for example OLyt_LeftMap is not downward, rightward or upward.
        return mType == LayoutMode.OLyt_Bottom || mType == LayoutMode.OLyt_LeftTree || mType == LayoutMode.OLyt_RightTree || mType == LayoutMode.OLyt_FishRightDown || mType == LayoutMode.OLyt_FishLeftDown;
    }

    public boolean isRightward() {
        return mType == LayoutMode.OLyt_RightMap || mType == LayoutMode.OLyt_BracketRight || mType == LayoutMode.OLyt_RightTree || mType == LayoutMode.OLyt_RightTreeUp;
    }

    public boolean isUpward() {
        return mType == LayoutMode.OLyt_Top || mType == LayoutMode.OLyt_LeftTreeUp || mType == LayoutMode.OLyt_RightTreeUp || mType == LayoutMode.OLyt_FishLeftUp || mType == LayoutMode.OLyt_FishRightUp;
    }

    public boolean isSpace() {
        // Callers cast to EDLayoutSpace whenever this returns true, so only space entries may
        // override it.
        return false;
    }

    public boolean isRotated() {
        return mShape.usesCompactBranch();
    }

    public void layout() {
        // Builds the whole subtree: child layouts, then growth over dragged children, summaries,
        // callouts and the root's own boundaries, and finally the margins. Each step reads the box
        // left by the steps before it.
        LogUtils.logInfo("loadPage", "layout start shape id = " + mShape.getId());
        Vector layoutShapes = new Vector();
        // Collects the sub shapes through the shape's own recursive collection; the shape decides
        // which shapes that includes.
        collectShapes(layoutShapes);
        if (!layoutShapes.isEmpty()) {
            Map groups = new HashMap();
            // onGroupItems must fill the map with a direction as key and a list of shapes as
            // value. With the empty base hook the map stays empty.
            onGroupItems(layoutShapes, groups);
            Map childLayoutsByDirection = new HashMap();
            Iterator groupsItem = groups.entrySet().iterator();

            while (groupsItem.hasNext()) {
                Map.Entry group = (Map.Entry) groupsItem.next();
                List childLayouts = buildChildLayouts((EDLayout.LayoutDirection) group.getKey(), (List) group.getValue());
                // Directions whose shapes produced no layouts are left out, and onGroupsReady is
                // called only when at least one direction remains.
                if (!childLayouts.isEmpty()) {
                    childLayoutsByDirection.put((EDLayout.LayoutDirection) group.getKey(), childLayouts);
                }
            }

            if (!childLayoutsByDirection.isEmpty()) {
                onGroupsReady(childLayoutsByDirection);
            }

            Vector relayoutChildren = new Vector();
            int childCount = this.mItems.size();

            // Children being dragged are not placed by the layout, but the box still has to cover
            // where they are.
            for (int i = 0; i < childCount; i++) {
                EDLayout child = this.mItems.get(i);
                if (child.isRelayoutable()) {
                    relayoutChildren.add(child);
                }
            }

            if (!relayoutChildren.isEmpty()) {
                expandBounds(relayoutChildren);
            }

            Vector preparedSummaryLayouts = new Vector();
            int summaryCount = this.mSummaryLayouts.size();

            // mSummaryLayouts at this point holds the summaries that buildChildLayouts made for
            // the children's boundaries. Only those whose boundary reports a matching top shape
            // are arranged.
            for (int i = 0; i < summaryCount; i++) {
                EDLayout summaryLayout = this.mSummaryLayouts.get(i);
                EDBoundary boundary = summaryLayout.getBoundary();
                if (boundary != null && boundary.anyTopShapeMatches()) {
                    preparedSummaryLayouts.add(summaryLayout);
                }
            }

            if (!preparedSummaryLayouts.isEmpty()) {
                arrangeSummaries(preparedSummaryLayouts);
            }
        }

        // The shape records the box height reached so far, before callouts and margins are added.
        mShape.setHeightWithSub(mHeight);
        Vector subShapes = new Vector();
        mShape.collectSubShapes2(subShapes, false);
        Iterator iterator = subShapes.iterator();

        while (iterator.hasNext()) {
            EDCallout callout = (EDCallout) iterator.next();
            // Sub shapes are treated as callouts. Null entries and callouts carrying flag 256 get
            // no layout.
            if (callout == null || callout.hasFlag(256)) {
                continue;
            }

            assignCalloutMode(callout);
            // When the manager asks for relocation, the callout starts at this shape's center
            // before its own layout runs.
            if (getLayoutManager().needsRelocation(callout)) {
                callout.setPosition(mShape.getCenterPoint().toPointF());
            }

            EDLayout calloutLayout = getLayoutManager().createLayout(callout);
            if (calloutLayout != null) {
                calloutLayout.layout();
                mCalloutLayouts.add(calloutLayout);
            }
        }

        if (!mCalloutLayouts.isEmpty()) {
            expandForCallouts(this.mCalloutLayouts);
        }

        // Only root-level layouts attach summaries for boundaries around their own shape. These
        // are added after arrangeSummaries has run in this call, so it does not move them;
        // onSummaryAttached receives each one with its boundary.
        if (mParent == null) {
            List boundaries = findOwnBoundaries();

            for (int i = 0; i < boundaries.size(); i++) {
                EDBoundary boundary = (EDBoundary) boundaries.get(i);
                if (boundary == null) {
                    continue;
                }

                EDMMShape firstSubShape = boundary.getFirstSubShape();
                if (firstSubShape != null) {
                    assignMode(firstSubShape);
                    EDLayout summaryLayout = getLayoutManager().createLayout(firstSubShape);
                    if (summaryLayout != null) {
                        // The summary inherits this layout's direction before it lays itself out.
                        summaryLayout.setLayoutDirection(this.mLayoutDirection);
                        summaryLayout.layout();
                        this.mSummaryLayouts.add(summaryLayout);
                        onSummaryAttached(summaryLayout, boundary);
                    }
                }
            }
        }

        // Margins are applied last, so they surround the final box including callouts.
        applyMargins();
    }

    public RectF getBounds() {
        // A layout without a shape has an empty box at the origin.
        if (mShape == null) return new RectF();
        else if (!mShape.usesCompactBranch()) {
            float left = mAimPos.getFloatX() - mBaseX;
            float top = mAimPos.getFloatY() - mBaseY;
            return new RectF(left, top, left + mWidth, top + mHeight);
        } else {
            float left = mAimPos.getFloatX() - mBaseX;
            // Compact-branch shapes keep mBaseY measured to the full height, so the top is moved
            // down by half the raw height to get the real box top.
            float top = mAimPos.getFloatY() - mBaseY + mShape.getRawHeight() * 0.5f;
            return new RectF(left, top, left + mWidth, top + mHeight);
        }
    }

    public EDLayoutManager getManager() {
        return mManager;
    }

    public float getHorizontalSpaceFor(LayoutDirection direction) {
        // Returns how far the box reaches past the shape on the side facing the parent for a given
        // growth direction, clamped at 0. Example with ldRight: mBaseX 58 and shape width 100 give
        // 58 - 50 = 8.
        if (mShape == null) return 0.0F;

        float space;
        switch (direction) {
            // Growing downward measures the overhang above the shape; growing upward measures the
            // overhang below it.
            case ldDown:
                if (mShape.usesCompactBranch()) {
                    space = mBaseY - mShape.getRawHeight();
                } else {
                    space = mBaseY - mShape.getRawHeight() * 0.5f;
                }
                break;
            case ldUp:
                if (mShape.usesCompactBranch()) {
                    space = mHeight - mBaseY;
                } else {
                    space = mHeight - mBaseY - mShape.getRawHeight() * 0.5f;
                }
                break;
            // Growing rightward measures the overhang left of the shape; growing leftward measures
            // the overhang right of it.
            case ldRight:
                space = mBaseX - mShape.getWidth2() * 0.5f;
                break;
            case ldLeft:
                space = mWidth - mBaseX - mShape.getWidth2() * 0.5f;
                break;
            // Diagonal and combined directions give 0.
            default:
                space = 0.0f;
                break;
        }

        return Math.max(0.0F, space);
    }


    public List buildChildLayouts(LayoutDirection direction, List mmshapes) {
        // An empty shape list returns a new empty list without calling onLayoutChildren.
        if (mmshapes.isEmpty())
            return new ArrayList();

        List childLayouts = new ArrayList(mmshapes.size());
        Iterator itor = mmshapes.iterator();

        while (itor.hasNext()) {
            EDMMShape subShape = (EDMMShape) itor.next();
            if (subShape != null) {
                // The manager creates each child under this layout. Every child is laid out fully
                // before the hook below places the set.
                EDLayout childLayout = getLayoutManager().createLayoutUnder(subShape, this);
                if (childLayout != null) {
                    childLayout.layout();
                    childLayouts.add(childLayout);
                }
            }
        }

        // The hook receives the finished child layouts for one direction and does nothing here.
        onLayoutChildren(direction, childLayouts);

        // boundariesOf returns the boundaries sorted from fewest top shapes up, with boundaries
        // whose top shapes have different parents already dropped.
        List boundaries = boundariesOf(mmshapes);
        Iterator boundaryItor = boundaries.iterator();
        while (boundaryItor.hasNext()) {
            EDBoundary boundary = (EDBoundary) boundaryItor.next();
            // The boundary's owner is the child layout of its first top shape. If that shape is
            // not among these children, the boundary is skipped.
            EDMMShape boundarySubShape = (EDMMShape) boundary.getTopShapes().get(0);
            Iterator iterator = childLayouts.iterator();

            EDLayout ownerLayout;
            while (true) {
                if (!iterator.hasNext()) {
                    ownerLayout = null;
                    break;
                }

                EDLayout candidate = (EDLayout) iterator.next();
                if (candidate.mShape == boundarySubShape) {
                    ownerLayout = candidate;
                    break;
                }
            }

            if (ownerLayout != null) {
                EDLayout summaryLayout = null;
                EDMMShape shape = boundary.getFirstSubShape();
                if (shape != null) {
                    // The owner restricts the summary shape's allowed modes relative to itself
                    // before the summary's layout is created.
                    ownerLayout.assignMode(shape);
                    summaryLayout = getLayoutManager().createLayout(shape);
                    if (summaryLayout != null) {
                        summaryLayout.setBoundary(boundary);
                        summaryLayout.layout();
                        mSummaryLayouts.add(summaryLayout);
                    }
                }

                // adjustLayouts may replace the list, so later boundaries see the adjusted list.
                // It runs even when no summary layout was created.
                childLayouts = adjustLayouts(ownerLayout.getLayoutDirection(), childLayouts, boundary, summaryLayout);
            }
        }

        return childLayouts;
    }

    public List adjustLayouts(LayoutDirection direction, List childLayouts, EDBoundary boundary, EDLayout summaryLayout) {
        // Returns the list unchanged.
        return childLayouts;
    }

    public void moveTo(float targetX, float targetY) {
        // A dragged shape keeps its layout position; the whole subtree below it stays put too.
        if (mShape.isDragged()) {
            return;
        }

        // The move becomes an offset from the current anchor. Nested layouts are shifted by
        // translate, so the dragged check applies only at this node.
        float offsetX = targetX - mAimPos.getFloatX();
        float offsetY = targetY - mAimPos.getFloatY();
        mAimPos.setXY(targetX, targetY);
        mOutline.offset(offsetX, offsetY);

        for(EDLayout childLayout : mItems) {
            childLayout.translate(offsetX, offsetY);
        }

        for(EDLayout summaryLayout : mSummaryLayouts) {
            summaryLayout.translate(offsetX, offsetY);
        }

        for(EDLayout calloutLayout : mCalloutLayouts) {
            calloutLayout.translate(offsetX, offsetY);
        }
    }

    public void translate(float tx, float ty) {
        // Shifts the anchor and outline of this layout and all nested layouts. The shapes
        // themselves move only when applyPosition runs.
        mAimPos.offset(tx, ty);
        mOutline.offset(tx, ty);

        for(EDLayout childLayout : mItems) {
            childLayout.translate(tx, ty);
        }

        for(EDLayout summaryLayout : mSummaryLayouts) {
            summaryLayout.translate(tx, ty);
        }

        for(EDLayout calloutLayout : mCalloutLayouts) {
            calloutLayout.translate(tx, ty);
        }

    }

    public void setBoundary(EDBoundary boundary) {
        mBoundary = boundary;
    }

    public void setHorizontalSpace(float space) {
        mHorizontalSpace = space;
    }

    public void setLayoutDirection(LayoutDirection direction) {
        // A null direction is ignored and the current one is kept.
        if (direction != null) {
            mLayoutDirection = direction;
        }
    }

    public void setManager(EDLayoutManager layoutManager) {
        mManager = layoutManager;
    }

    public void setParent(EDLayout layout) {
        mParent = layout;
    }

    public void onShapeBounds(EDMMShape shape, RectF bounds) {
    }

    public void addItem(EDLayout layout) {
        // Null layouts are not added, so mItems holds no nulls from this path.
        if (layout != null) {
            mItems.add(layout);
        }
    }

    public void setVerticalSpace(float space) {
        mVerticalSpace = space;
    }

    public void assignCalloutMode(EDCallout callout) {
        // Does nothing when this layout has no shape.
        if (mShape == null) return;

        // The callout may use map, bracket, top, bottom and tree modes.
        callout.setExtLayout(Arrays.asList(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_RightMap, LayoutMode.OLyt_BracketLeft, LayoutMode.OLyt_BracketRight, LayoutMode.OLyt_Top, LayoutMode.OLyt_Bottom, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_RightTree));
        LayoutMode mode;
        // Auto takes the computed layout; otherwise the explicit setting is used.
        if (callout.getLayoutSet() == LayoutMode.OLyt_Auto) {
            mode = callout.getLayout2();
        } else {
            mode = callout.getLayoutSet();
        }

        if (callout.isLayoutAllowed(mode)) {
            callout.setLayoutMode(mode, false);
        } else {
            // A mode that is not allowed is replaced, with the forced flag, by a default chosen
            // from this shape's layout direction. Direction 1 and unknown values fall to
            // OLyt_RightMap.
            switch (mShape.getLayoutDir()) {
                case 0:
                    callout.setLayoutMode(LayoutMode.OLyt_LeftMap, true);
                    return;
                case 1:
                default:
                    callout.setLayoutMode(LayoutMode.OLyt_RightMap, true);
                    break;
                case 2:
                    callout.setLayoutMode(LayoutMode.OLyt_Top, true);
                    break;
                case 3:
                    callout.setLayoutMode(LayoutMode.OLyt_Bottom, true);
            }
        }
    }

    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public void applyMargins() {
        // Example: width 100 with left 5 and right 7 becomes 112. The anchor offset grows by 5, so
        // the anchor keeps its place inside the larger box.
        mWidth += mRight + mLeft;
        mHeight += mBottom + mTop;
        mBaseX += mLeft;
        mBaseY += mTop;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }

    public void applyLayoutType(EDMMShape shape) {
        // Null shapes are ignored.
        if (shape != null) {
            shape.setLayout(getType());
        }
    }

    // Limits the child's layout to the modes that fit its parent's layout; layout dir: 0 left, 1 right, 2 top, 3 bottom.
    public void assignMode(EDMMShape shape) {
        // Auto takes the computed layout; otherwise the explicit setting is used. This is the mode
        // tried first in every branch below.
        LayoutMode incomingLayout = shape.getLayoutSet() ==
                LayoutMode.OLyt_Auto ? shape.getLayout2() : shape.getLayoutSet();
        // Non-root layouts decide by the parent's type unless this shape is an org assistant;
        // those cases and root-level layouts decide by this layout's own type. In every handled
        // case the shape gets an allowed set, keeps the incoming mode if it is allowed or else
        // takes the set's default with the forced flag, and then gets a direction.
        if (mParent != null && !mShape.isOrgAssistant()) {
            switch (mParent.getType()) {
                case OLyt_FishLeft:
                case OLyt_FishRight:
                    // Under a fish parent, this shape's own up-fish mode sends children to the top
                    // family; every other mode sends them to the bottom family.
                    if (mShape.getLayout2() == LayoutMode.OLyt_FishLeftUp || mShape.getLayout2() == LayoutMode.OLyt_FishRightUp) {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_Top, LayoutMode.OLyt_TreeUp, LayoutMode.OLyt_LeftTreeUp, LayoutMode.OLyt_RightTreeUp));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_Top, true);
                        }

                        shape.setLayoutDir(2);
                    } else {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_Bottom, LayoutMode.OLyt_Tree, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_RightTree));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_Bottom, true);
                        }

                        shape.setLayoutDir(3);
                    }
                    break;
                case OLyt_LeftMap:
                case OLyt_BracketLeft:
                case OLyt_LeftTree:
                case OLyt_LeftTreeUp:
                case OLyt_FishLeftUp:
                case OLyt_FishLeftDown:
                    shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_LeftTreeUp, LayoutMode.OLyt_BracketLeft));
                    if (shape.isLayoutAllowed(incomingLayout)) {
                        shape.setLayoutMode(incomingLayout, false);
                    } else {
                        shape.setLayoutMode(LayoutMode.OLyt_LeftMap, true);
                    }

                    shape.setLayoutDir(0);
                    break;
                case OLyt_Top:
                    shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_Top, LayoutMode.OLyt_TreeUp, LayoutMode.OLyt_LeftTreeUp, LayoutMode.OLyt_RightTreeUp));
                    if (shape.isLayoutAllowed(incomingLayout)) {
                        shape.setLayoutMode(incomingLayout, false);
                    } else {
                        shape.setLayoutMode(LayoutMode.OLyt_Top, true);
                    }

                    shape.setLayoutDir(2);
                    break;
                case OLyt_Bottom:
                    shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_Bottom, LayoutMode.OLyt_Tree, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_RightTree));
                    if (shape.isLayoutAllowed(incomingLayout)) {
                        shape.setLayoutMode(incomingLayout, false);
                    } else {
                        shape.setLayoutMode(LayoutMode.OLyt_Bottom, true);
                    }

                    shape.setLayoutDir(3);
                    break;
                case OLyt_Tree:
                case OLyt_TreeUp:
                    // Under tree parents, children follow this shape's direction: 1 goes to the
                    // right family, anything else to the left family without brackets.
                    if (mShape.getLayoutDir() == 1) {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_RightTree, LayoutMode.OLyt_RightTreeUp, LayoutMode.OLyt_BracketRight));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_RightMap, true);
                        }

                        shape.setLayoutDir(1);
                    } else {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_LeftTreeUp));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_LeftMap, true);
                        }

                        shape.setLayoutDir(0);
                    }
                    break;
                case OLyt_RightMap:
                case OLyt_BracketRight:
                case OLyt_RightTree:
                case OLyt_RightTreeUp:
                case OLyt_FishRightUp:
                case OLyt_FishRightDown:
                    shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_RightTree, LayoutMode.OLyt_RightTreeUp, LayoutMode.OLyt_BracketRight));
                    if (shape.isLayoutAllowed(incomingLayout)) {
                        shape.setLayoutMode(incomingLayout, false);
                    } else {
                        shape.setLayoutMode(LayoutMode.OLyt_RightMap, true);
                    }

                    shape.setLayoutDir(1);
                    break;
                case OLyt_TopBottom:
                    // Under a top-bottom parent, direction 2 goes to the top family and any other
                    // direction to the bottom family.
                    if (mShape.getLayoutDir() == 2) {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_Top, LayoutMode.OLyt_TreeUp, LayoutMode.OLyt_LeftTreeUp, LayoutMode.OLyt_RightTreeUp));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_Top, true);
                        }

                        shape.setLayoutDir(2);
                    } else {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_Bottom, LayoutMode.OLyt_Tree, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_RightTree));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_Bottom, true);
                        }

                        shape.setLayoutDir(3);
                    }
                    break;
                case OLyt_TimeTop:
                case OLyt_TimeBottom:
                    // Under a time-top or time-bottom parent, only this shape's OLyt_LeftMap mode
                    // sends children left; every other mode sends them right.
                    if (mShape.getLayout2() == LayoutMode.OLyt_LeftMap) {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_LeftTreeUp));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_LeftMap, true);
                        }

                        shape.setLayoutDir(0);
                    } else {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_RightTree, LayoutMode.OLyt_RightTreeUp, LayoutMode.OLyt_BracketRight));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_RightMap, true);
                        }

                        shape.setLayoutDir(1);
                    }
                    break;
                case OLyt_TimeLeft:
                    // Under a time-left parent, this shape's Top or LeftTreeUp mode sends children
                    // up; any other mode sends them down.
                    if (mShape.getLayout2() != LayoutMode.OLyt_Top && mShape.getLayout2() != LayoutMode.OLyt_LeftTreeUp) {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_Bottom, LayoutMode.OLyt_Tree, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_RightTree));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_Bottom, true);
                        }

                        shape.setLayoutDir(3);
                    } else {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_Top, LayoutMode.OLyt_TreeUp, LayoutMode.OLyt_LeftTreeUp, LayoutMode.OLyt_RightTreeUp));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_Top, true);
                        }

                        shape.setLayoutDir(2);
                    }
                    break;
                case OLyt_TimeRight:
                case OLyt_TimeRightTurn:
                    if (mShape.getLayout2() != LayoutMode.OLyt_Top && mShape.getLayout2() != LayoutMode.OLyt_RightTreeUp && mShape.getLayout2() != LayoutMode.OLyt_LeftTreeUp) {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_Bottom, LayoutMode.OLyt_Tree, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_RightTree));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_Bottom, true);
                        }

                        shape.setLayoutDir(3);
                    } else {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_Top, LayoutMode.OLyt_TreeUp, LayoutMode.OLyt_LeftTreeUp, LayoutMode.OLyt_RightTreeUp));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_Top, true);
                        }

                        shape.setLayoutDir(2);
                    }
                    break;
                case OLyt_Map:
                case OLyt_MapACW:
                case OLyt_MapDown:
                    // Under map parents, direction 1 goes to the right family and any other
                    // direction to the left family.
                    if (mShape.getLayoutDir() == 1) {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_RightTree, LayoutMode.OLyt_RightTreeUp, LayoutMode.OLyt_BracketRight));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_RightMap, true);
                        }

                        shape.setLayoutDir(1);
                    } else {
                        shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_LeftTreeUp));
                        if (shape.isLayoutAllowed(incomingLayout)) {
                            shape.setLayoutMode(incomingLayout, false);
                        } else {
                            shape.setLayoutMode(LayoutMode.OLyt_LeftMap, true);
                        }

                        shape.setLayoutDir(0);
                    }
                    break;
                // Parent types not listed leave the child's mode and direction untouched.
                default:
                    break;
            }
        } else {
            // Root-level choice by this layout's own type. The right-hand set here omits
            // OLyt_BracketRight, so a child requesting it falls back to OLyt_RightMap.
            switch (getType()) {
                case OLyt_Bottom:
                case OLyt_Tree:
                    shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_Bottom, LayoutMode.OLyt_Tree, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_RightTree));
                    if (shape.isLayoutAllowed(incomingLayout)) {
                        shape.setLayoutMode(incomingLayout, false);
                    } else {
                        shape.setLayoutMode(LayoutMode.OLyt_Bottom, true);
                    }

                    shape.setLayoutDir(3);
                    break;
                case OLyt_FishLeft:
                case OLyt_LeftMap:
                case OLyt_BracketLeft:
                case OLyt_LeftTree:
                case OLyt_LeftTreeUp:
                case OLyt_TimeLeft:
                    shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_LeftMap, LayoutMode.OLyt_LeftTree, LayoutMode.OLyt_LeftTreeUp));
                    if (shape.isLayoutAllowed(incomingLayout)) {
                        shape.setLayoutMode(incomingLayout, false);
                    } else {
                        shape.setLayoutMode(LayoutMode.OLyt_LeftMap, true);
                    }

                    shape.setLayoutDir(0);
                    break;
                case OLyt_Top:
                case OLyt_TreeUp:
                    shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_Top, LayoutMode.OLyt_TreeUp, LayoutMode.OLyt_LeftTreeUp, LayoutMode.OLyt_RightTreeUp));
                    if (shape.isLayoutAllowed(incomingLayout)) {
                        shape.setLayoutMode(incomingLayout, false);
                    } else {
                        shape.setLayoutMode(LayoutMode.OLyt_Top, true);
                    }

                    shape.setLayoutDir(2);
                    break;
                case OLyt_RightMap:
                case OLyt_BracketRight:
                case OLyt_RightTree:
                case OLyt_RightTreeUp:
                case OLyt_FishRight:
                case OLyt_TimeTop:
                case OLyt_TimeBottom:
                case OLyt_TimeRight:
                case OLyt_TimeRightTurn:
                case OLyt_Map:
                case OLyt_MapACW:
                case OLyt_MapDown:
                case OLyt_TopBottom:
                    shape.setExtLayout(Arrays.asList(LayoutMode.OLyt_RightMap, LayoutMode.OLyt_RightTree, LayoutMode.OLyt_RightTreeUp));
                    if (shape.isLayoutAllowed(incomingLayout)) {
                        shape.setLayoutMode(incomingLayout, false);
                    } else {
                        shape.setLayoutMode(LayoutMode.OLyt_RightMap, true);
                    }

                    shape.setLayoutDir(1);
                    break;
                default:
                    break;
            }
        }

    }

    public RectF getOutlineFor(EDMMShape shape) {
        // The live outline is read only for this layout's own shape. A null or foreign shape gets
        // the stored mOutline.
        if (shape == null) return mOutline;
        else if (shape != mShape) return mOutline;

        return shape.getOutlineRect(true);
    }

    public RectF unionBounds(RectF rect) {
        // Unions the areas of all non-space descendants: children, callouts and summaries. The
        // rect argument is only passed down, and this node does not add its own box. Empty results
        // add nothing, because RectF.union ignores empty rectangles.
        RectF bounds = new RectF();

        for(EDLayout child : mItems) {
            if (child != null) {
                if (!child.isSpace()) {
                    bounds.union(child.unionBounds(rect));
                }
            }
        }

        for(EDLayout callout : mCalloutLayouts) {
            if (callout != null) {
                if (!callout.isSpace()) {
                    bounds.union(callout.unionBounds(rect));
                }
            }
        }

        for(EDLayout summary : mSummaryLayouts) {
            if (summary != null) {
                if (!summary.isSpace()) {
                    bounds.union(summary.unionBounds(rect));
                }
            }
        }
        return bounds;
    }

    // Builds the connector path from this shape to a child for the given connector style.
    public EDPath buildConnectorPath(EDMMShape childShape, EDMMConnector connector, int style) {
        ID_Schema4 schema = mShape.getType();
        mShape.getLayout2();
        // childIndex is the child's position among mItems, or 0 when not found. Styles 5, 6 and 11
        // use it to decide whether the path starts with a segment from begin.
        int childIndex = -1;

        for(int i = 0; i < mItems.size(); ++i) {
            if ((mItems.get(i)).mShape == childShape) {
                childIndex = i;
                break;
            }
        }

        if (childIndex < 0) {
            childIndex = 0;
        }

        PointF begin = connector.getBeginPt();
        PointF end = connector.getEndPt();
        // How much the outline is taller than the raw shape, clamped at 0. Downward connectors
        // from shapes that are not the main idea start below this extra height.
        float extraHeight = Math.max(mShape.getOutlineRect(true).height() - mShape.getRawHeight(), 0.0F);
        // A 0.1 tolerance keeps tiny offsets from flipping the direction. Exactly vertical or
        // horizontal pairs count as leftward or upward.
        boolean rightward = end.x - begin.x > 0.1F;
        boolean downward = end.y - begin.y > 0.1F;

        EDPath path = EDPath.obtain();
        // Default control ratios. Only styles 2 and 10 change them according to the slope.
        float startRatio = 0.4F;
        float endRatio = 1.0F;
        switch (style) {
            case 0: {
                // Straight line from begin to end. A downward non-main connector first drops by
                // the extra height.
                if (schema == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(begin);
                } else {
                    PointF start = new PointF(begin.x, begin.y);
                    path.moveToPoint(begin);
                    if (extraHeight > 0.1F && downward) {
                        start.y += extraHeight;
                    }

                    path.lineToPoint(start);
                }

                path.lineToPoint(end);
                break;
            }
            case 1:
            case 9: {
                PointF start = new PointF(begin.x, begin.y);
                if (schema == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(begin);
                    // The main idea always gets a fixed 6.4 vertical stub toward the child before
                    // the curve.
                    start.y += downward ? 6.4F : -6.4F;
                    path.lineToPoint(start);
                } else {
                    path.moveToPoint(begin);
                    if (extraHeight > 0.1 && downward) {
                        start.y += extraHeight;
                        path.lineToPoint(start);
                    }
                }

                PointF control1 = new PointF(start.x, start.y);
                PointF control2 = new PointF(end.x, end.y);
                float dx = end.x - start.x;
                float dy = end.y - start.y;
                // Example for a non-main shape with no extra height, from (0, 0) to (100, 50):
                // control1 is (0, 20) and control2 is (40, 50).
                if (schema == ID_Schema4.ID4_MainIdea) {
                    control1.x += 0.07F * dx;
                    control1.y += dy * 0.38F;
                    control2.x -= dx * 0.65F;
                } else {
                    control1.y += dy * 0.4F;
                    control2.x -= dx * 0.6F;
                }

                path.cubicTo(control1, control2, end);
                break;
            }
            case 2: {
                PointF start = new PointF(begin.x, begin.y);
                if (schema == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(begin);
                } else {
                    path.moveToPoint(begin);
                    if (extraHeight > 0.1 && downward) {
                        start.y += extraHeight;
                        path.lineToPoint(start);
                    }
                }

                PointF control1 = new PointF(start.x, start.y);
                PointF control2 = new PointF(end.x, end.y);
                float dx = end.x - start.x;
                float dy = end.y - start.y;
                // Ratios depend on the slope. Steep slopes (4 or more) use 0.7/1.0, flat ones
                // (below 0.1) use 0.4/0.3, and nearly vertical pairs with |dx| up to 1 use
                // 0.4/0.3. Example: dx 100 and dy 50 give slope 0.5, sine about 0.195, startRatio
                // about 0.459 and endRatio about 0.437.
                if (Math.abs(dx) > 1.0F) {
                    float slope = Math.abs(dy / dx);
                    if (slope >= 4.0F) {
                        startRatio = 0.7F;
                    } else if (slope < 0.1) {
                        endRatio = 0.3F;
                    } else {
                        float sin = (float) Math.sin(slope * 0.39269876F);
                        startRatio = sin * 0.3F + 0.4F;
                        endRatio = sin * 0.7F + 0.3F;
                    }
                } else {
                    endRatio = 0.3F;
                }

                control1.x += startRatio * dx;
                control2.x -= dx * endRatio;
                path.cubicTo(control1, control2, end);
                break;
            }
            case 3:
            case 8: {
                // Right-angle elbow: vertical from begin down or up to the child's y, then
                // horizontal to end.
                PointF start = new PointF(begin.x, begin.y);
                if (schema == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(begin);
                    path.lineToPoint(start);
                    path.lineTo(start.x, end.y);
                } else {
                    path.moveToPoint(begin);
                    path.lineToPoint(start);
                    path.lineTo(start.x, end.y);
                }

                path.lineToPoint(end);
                break;
            }
            case 4: {
                PointF start = new PointF(begin.x, begin.y);
                PointF control1 = new PointF();
                PointF control2 = new PointF();
                if (schema == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(begin);
                    path.lineToPoint(start);
                } else {
                    // Non-main shapes first step 11 toward the child, plus the extra height when
                    // going down. The path then runs vertically and turns with a rounded corner of
                    // at most 6 toward end.
                    start.y += downward ? extraHeight + 11.0F : -11.0F;
                    path.moveToPoint(begin);
                    path.lineToPoint(start);
                }

                float absDx = Math.abs(end.x - start.x);
                float absDy = Math.abs(end.y - start.y);
                float radiusX = Math.min(6.0F, absDx);
                float radiusY = Math.min(6.0F, absDy);
                // Radii take the sign of the direction toward end, so the same formulas handle all
                // four quadrants.
                if (end.x < start.x) {
                    radiusX *= -1.0F;
                }

                if (end.y < start.y) {
                    radiusY *= -1.0F;
                }

                if (radiusY < absDy) {
                    path.lineTo(start.x, end.y - radiusY);
                }

                control1.x = start.x;
                control1.y = end.y - radiusY * 0.448F;
                control2.x = start.x + 0.448F * radiusX;
                control2.y = end.y;
                // Example: start (0, 11) and end (50, 80) give a line to (0, 74), a curve to (6,
                // 80) and a line to end. When the horizontal gap is 6 or less, the curve goes
                // straight to end.
                if (radiusX < absDx) {
                    path.cubicTo(control1, control2, new PointF(start.x + radiusX, end.y));
                    path.lineToPoint(end);
                } else {
                    path.cubicTo(control1, control2, end);
                }
                break;
            }
            case 5: {
                PointF start = new PointF(begin.x, begin.y);
                if (schema == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(begin);
                    start.y += downward ? extraHeight + 4.4F : -4.4F;
                    path.lineToPoint(start);
                } else if (childIndex == 0) {
                    path.moveToPoint(begin);
                    if (extraHeight > 0.1 && downward) {
                        start.y += extraHeight;
                        path.lineToPoint(start);
                    }
                } else {
                    path.moveToPoint(begin);
                    if (extraHeight > 0.1 && downward) {
                        start.y += extraHeight;
                        path.lineToPoint(start);
                    }
                }

                PointF control1 = new PointF(start.x, start.y);
                PointF control2 = new PointF(end.x, end.y);
                float dx = end.x - start.x;
                float dy = end.y - start.y;
                // The main idea bends with larger control offsets than other shapes.
                if (schema == ID_Schema4.ID4_MainIdea) {
                    control1.y += dy * 0.3f;
                    control2.x -= dx * 0.6f;
                } else {
                    control1.y += dy * 0.2f;
                    control2.x -= dx * 0.25f;
                }

                path.cubicTo(control1, control2, end);
                break;
            }
            case 6: {
                // Polyline with a horizontal approach. Non-main children after the first start at
                // begin without a connecting segment.
                PointF start = new PointF(begin.x, begin.y);
                if (schema == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(begin);
                } else if (childIndex == 0) {
                    path.moveToPoint(begin);
                    path.lineToPoint(start);
                } else {
                    path.moveToPoint(start);
                }

                PointF turn = new PointF(end.x, end.y);
                if (schema == ID_Schema4.ID4_MainIdea) {
                    // Example for a main idea that is not compact, with dx 100: offset is min(40,
                    // max(20, 50)) = 40, so the turn sits 40 before end.x on the side toward the
                    // parent.
                    float offset = Math.min(40.0F,
                            mShape.usesCompactBranch() ? Math.max(10.0F, Math.abs((end.x - start.x) * 0.3F))
                            : Math.max(20.0F, Math.abs((end.x - start.x) * 0.5F)));
                    turn.x -= rightward ? offset : -offset;
                } else {
                    turn.x -= rightward ? 11 : -11;
                }

                path.lineToPoint(turn);
                path.lineToPoint(end);
                break;
            }
            case 7:
                // Plain straight line.
                path.moveToPoint(begin);
                path.lineToPoint(end);
                break;
            case 10: {
                // Same slope-based curve as style 2, but with no stub or extra-height drop.
                path.moveToPoint(begin);
                PointF start = new PointF(begin.x, begin.y);
                PointF control1 = new PointF(start.x, start.y);
                PointF control2 = new PointF(end.x, end.y);
                float dx = end.x - start.x;
                float dy = end.y - start.y;
                if (Math.abs(dx) > 1.0F) {
                    float slope = Math.abs(dy / dx);
                    if (slope >= 4.0F) {
                        startRatio = 0.7F;
                    } else if (slope < 0.1) {
                        endRatio = 0.3F;
                    } else {
                        float sin = (float) Math.sin(slope * 0.39269876F);
                        startRatio = sin * 0.3F + 0.4F;
                        endRatio = sin * 0.7F + 0.3F;
                    }
                } else {
                    endRatio = 0.3F;
                }

                control1.x += startRatio * dx;
                control2.x -= dx * endRatio;
                path.cubicTo(control1, control2, end);
                break;
            }
            case 11: {
                PointF start = new PointF(begin.x, begin.y);
                if (schema == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(begin);
                } else {
                    // Non-main shapes move start to 15 short of end.y, plus the extra height.
                    // Example: begin y 0, end y 100 and no extra height give start y 85.
                    float dy = end.y - begin.y;
                    float shift = extraHeight + (dy > 0.0F ? dy - 15.0F : dy + 15.0F);
                    start.y += shift;
                    if (childIndex == 0) {
                        path.moveToPoint(begin);
                        path.lineToPoint(start);
                    } else {
                        path.moveToPoint(start);
                    }
                }

                PointF turn = new PointF(end.x, end.y);
                PointF control1 = new PointF();
                PointF control2 = new PointF();
                if (schema == ID_Schema4.ID4_MainIdea) {
                    float offset = Math.min(50.0F,
                            mShape.usesCompactBranch() ? Math.max(10.0F, Math.abs((end.x - start.x) * 0.3F))
                            : Math.max(25.0F, Math.abs((end.x - start.x) * 0.6F)));
                    turn.x -= rightward ? offset : -offset;
                } else {
                    turn.x -= rightward ? 11 : -11;
                }

                float absDx = Math.abs(end.x - turn.x);
                float absDy = Math.abs(end.y - turn.y);
                float radiusX;
                float radiusY;
                // Corner radius is capped at 18 for the main idea and 12 for other shapes, and
                // shrinks to the gap when the gap is smaller.
                if (schema == ID_Schema4.ID4_MainIdea) {
                    radiusX = Math.min(18.0F, absDx);
                    radiusY = Math.min(18.0F, absDy);
                } else {
                    radiusX = Math.min(12.0F, absDx);
                    radiusY = Math.min(12.0F, absDy);
                }

                if (end.x < turn.x) {
                    radiusX *= -1.0F;
                }

                if (end.y < turn.y) {
                    radiusY *= -1.0F;
                }

                if (radiusY < absDy) {
                    path.lineTo(turn.x, end.y - radiusY);
                }

                if (schema == ID_Schema4.ID4_MainIdea) {
                    control1.x = turn.x - radiusX;
                } else {
                    control1.x = turn.x - radiusX * 0.448F;
                }

                control1.y = end.y - radiusY * 0.448F;
                control2.x = turn.x - 0.448F * radiusX;
                control2.y = end.y;
                if (radiusX < absDx) {
                    path.cubicTo(control1, control2, new PointF(turn.x + radiusX, end.y));
                    path.lineToPoint(end);
                } else {
                    path.cubicTo(control1, control2, end);
                }
                break;
            }
            // Unknown styles return an empty path.
            default:
                break;
        }

        return path;
    }

    // Finds where the line between the two shape centers crosses each shape's outline.
    public void computeEdgePoints(EDMMShape childShape, PointF begin, PointF end) {
        // Uses the first crossing found on each outline. begin and end are written only when both
        // crossings are found and neither is at the origin; otherwise they keep their incoming
        // values.
        if (childShape == null) return;

        EDPoint parentPos = mShape.getCenterPoint();
        EDPoint childPos = childShape.getCenterPoint();
        EDPath centerLine = EDPath.obtain();
        EDPath childPath = EDPath.obtain();
        EDPath parentPath = EDPath.obtain();
        centerLine.moveToPoint(parentPos.toPointF());
        centerLine.lineToPoint(childPos.toPointF());
        childShape.fillPath(childPath);
        mShape.fillPath(parentPath);
        PointF childPoint = new PointF();
        PointF parentPoint = new PointF();
        Vector intersections = centerLine.findIntersections(childPath);
        if (!intersections.isEmpty()) {
            childPoint = (PointF) intersections.get(0);
        }

        intersections.clear();
        Vector parentIntersections = centerLine.findIntersections(parentPath);
        if (!parentIntersections.isEmpty()) {
            parentPoint = (PointF) parentIntersections.get(0);
        }

        if (!childPoint.equals(new PointF())) {
            if (!parentPoint.equals(new PointF())) {
                begin.set(parentPoint);
                end.set(childPoint);
            }
        }
    }

    public int getItemCount() {
        return mItems.size();
    }

    public int indexOfShape(List layouts, EDMMShape shape) {
        // Compares shapes by identity and returns -1 when absent.
        for(int i = 0; i < layouts.size(); ++i) {
            if (((EDLayout) layouts.get(i)).mShape == shape) {
                return i;
            }
        }

        return -1;
    }

    public void onGroupItems(List shapes, Map groups) {
    }

    public RectF measureItems(LayoutDirection direction, List layouts) {
        // Measures items stacked along the axis across the direction. Spaces add only their size,
        // and each non-space item adds size plus the gap; one gap is removed at the end. Example
        // across ldDown with gap 5: widths 30, 40 and a space of 10 give 35 + 45 + 10 - 5 = 85.
        RectF size = new RectF();
        float maxExtent = 0.0f;
        float total;
        EDLayout layout;
        switch (direction) {
            case ldUp:
            case ldDown:
                total = 0.0F;

                for(int i = 0; i < layouts.size(); ++i) {
                    layout = (EDLayout) layouts.get(i);
                    if (layout.isSpace()) {
                        total += layout.mWidth;
                    } else {
                        total += layout.mWidth + mHorizontalSpace;
                    }

                    // The extent across the stack is the largest size plus its offset.
                    maxExtent = Math.max(maxExtent, layout.mHeight + layout.yOffset);
                }

                // An empty list yields a right edge of minus the gap.
                size.set(0.0F, 0.0F, total - mHorizontalSpace, maxExtent);
                break;
            case ldLeft:
            case ldRight:
                total = 0.0F;

                for(int i = 0; i < layouts.size(); ++i) {
                    layout = (EDLayout) layouts.get(i);
                    if (layout.isSpace()) {
                        total += layout.mHeight;
                    } else {
                        total += layout.mHeight + mVerticalSpace;
                    }

                    maxExtent = Math.max(maxExtent, layout.mWidth + layout.xOffset);
                }

                size.set(0.0F, 0.0F, maxExtent, total - mVerticalSpace);
                break;
            // Diagonal and combined directions return an empty rect.
            default:
                break;
        }

        return size;
    }

    public boolean tryAdsorb(PointF point, AdsorbedShape adsorbed) {
        return false;
    }

    public void syncAimPos() {
        // Re-reads the anchor from the shape for the whole subtree. This drops any translate that
        // applyPosition has not yet written to the shapes.
        if (mShape != null) {
            mAimPos = mShape.getCenterPoint();
        }

        for(EDLayout child : mItems) {
            child.syncAimPos();
        }

        for(EDLayout summary : mSummaryLayouts) {
            summary.syncAimPos();
        }

        for(EDLayout callout : mCalloutLayouts) {
            callout.syncAimPos();
        }

    }

    public boolean findAdsorbTarget(PointF point, AdsorbedShape adsorbed) {
        // Fails at once without a source, or when the manager excludes this layout's shape.
        if (adsorbed.getSource() == null) return false;
        else if (!mManager.isNotExcluded(mShape)) return false;

        // For a multi-selection, the first selected shape stands in for the dragged set.
        EDMultiSel multiSel = adsorbed.getSource().asMultiSel();
        EDObject dragged;
        if (multiSel != null) {
            Vector selected = new Vector();
            multiSel.collectShapes(selected);
            dragged = selected.isEmpty() ? null : (EDMMShape) selected.get(0);
        } else {
            dragged = adsorbed.getSource().asMMShape();
        }

        if (dragged == null) return false;

        RectF draggedOutline = dragged.getOutline();
        RectF bounds = unionBounds(draggedOutline);
        // Points outside the combined area of all descendants end the search early.
        if (!bounds.contains(point.x, point.y)) return false;

        List candidates = new ArrayList();
        Iterator iterator = mItems.iterator();

        while(iterator.hasNext()) {
            EDLayout child = (EDLayout) iterator.next();
            // Each descendant whose area holds the point searches on its own clone, so a failed or
            // partial search never changes adsorbed. A clone that cannot be made just drops that
            // candidate.
            if (child != null && child.unionBounds(draggedOutline).contains(point.x, point.y)) {
                try {
                    AdsorbedShape candidate = adsorbed.clone();
                    if (child.findAdsorbTarget(point, candidate)) {
                        candidates.add(candidate);
                    }
                } catch (CloneNotSupportedException e) {
                }
            }
        }

        iterator = mCalloutLayouts.iterator();

        while(iterator.hasNext()) {
            EDLayout callout = (EDLayout) iterator.next();
            if (callout != null && callout.unionBounds(draggedOutline).contains(point.x, point.y)) {
                try {
                    AdsorbedShape candidate = adsorbed.clone();
                    if (callout.findAdsorbTarget(point, candidate)) {
                        candidates.add(candidate);
                    }
                } catch (CloneNotSupportedException e) {
                }
            }
        }

        iterator = mSummaryLayouts.iterator();

        while(iterator.hasNext()) {
            EDLayout summary = (EDLayout) iterator.next();
            if (summary != null && summary.unionBounds(draggedOutline).contains(point.x, point.y)) {
                try {
                    AdsorbedShape candidate = adsorbed.clone();
                    if (summary.findAdsorbTarget(point, candidate)) {
                        candidates.add(candidate);
                    }
                } catch (CloneNotSupportedException e) {
                }
            }
        }

        try {
            // This layout's own tryAdsorb competes with its descendants on equal terms.
            AdsorbedShape candidate = adsorbed.clone();
            if (tryAdsorb(point, candidate)) {
                candidates.add(candidate);
            }
        } catch (CloneNotSupportedException e) {
        }

        if (!candidates.isEmpty()) {
            // Any distance beats the starting one, so the first candidate in sorted order is the
            // first best.
            float distance = Float.MAX_VALUE;
            Collections.sort(candidates, (first, second) -> {
                return compareAdsorbed((AdsorbedShape) first, (AdsorbedShape) second);
            });
            // prefer the nearest candidate among the deepest levels
            int topLevel = ((AdsorbedShape) candidates.get(0)).mTarget.countAncestorLevels(true);
            int bestIndex = 0;

            // Example: candidates at depths 5, 4 and 3 with distances 20, 10 and 2. The depth-3
            // candidate is more than one level above the deepest, so the depth-4 candidate at
            // distance 10 wins.
            for(int i = 0; i < candidates.size(); ++i) {
                AdsorbedShape candidate = (AdsorbedShape) candidates.get(i);
                if (topLevel - candidate.mTarget.countAncestorLevels(true) <= 1) {
                    if (candidate.getDistance() < distance) {
                        distance = candidate.getDistance();
                        bestIndex = i;
                    }
                }
            }

            adsorbed.copyFrom((AdsorbedShape) candidates.get(bestIndex));
            System.out.println("Available adsorb target size: " + candidates.size());
        }

        // A chosen target that the manager excludes clears adsorbed and fails. Otherwise the
        // result is whether adsorbed is complete, which can already be true as the caller passed
        // it even when there were no candidates.
        if (adsorbed.isComplete() && !mManager.isNotExcluded(adsorbed.getTarget())) {
            adsorbed.reset();
            return false;
        } else {
            return adsorbed.isComplete();
        }
    }

    public void calcBoundaries() {
        // Descendants are done first, so inner boundaries are updated before this node's
        // boundaries.
        for (EDLayout child : mItems) {
            child.calcBoundaries();
        }

        for (EDLayout callout : mCalloutLayouts) {
            callout.calcBoundaries();
        }

        for (EDLayout summary : mSummaryLayouts) {
            summary.calcBoundaries();
        }

        Vector childShapes = new Vector();

        for(int i = 0; i < mItems.size(); ++i) {
            childShapes.add((mItems.get(i)).mShape);
        }

        List boundaries = boundariesOf(childShapes);
        for (Object item : boundaries) {
            EDBoundary boundary = (EDBoundary) item;
            // The manager's mCalcedBoundarys set skips boundaries already updated. A boundary
            // reached from several layouts therefore updates only once while the set holds it.
            if (mManager.mCalcedBoundarys.contains(boundary)) {
                continue;
            }

            mManager.mCalcedBoundarys.add(boundary);
            boundary.updateLayout(false);
        }

        if (null == mParent) {
            // Root-level layouts also update the boundaries around their own shape alone, without
            // checking the shared set.
            List ownBoundaries = findOwnBoundaries();

            for(int i = 0; i < ownBoundaries.size(); ++i) {
                EDBoundary boundary = (EDBoundary) ownBoundaries.get(i);
                if (boundary != null) {
                    boundary.updateLayout(false);
                }
            }
        }
    }

    public void updateCallout() {
        // Only layouts whose shape is a callout do this step; descendants are visited below in
        // every case.
        if (mShape != null && mShape.asCallout() != null) {
            mShape.asCallout().refreshToFromShape();
            boolean needRefresh = true;
            EDCallout callout = mShape.asCallout();
            EDPage page = mManager.getPage();
            // The stored rect for the callout keeps its old offset from the source shape in left
            // and top, and its old width and height in right and bottom. needRefresh stays true
            // when no record exists.
            if (page != null && callout != null && callout.getFromShapeInPage() != null) {
                EDOpeObject fromShape = callout.getFromShapeInPage();
                RectF oldRect = (page.mOldIDRectsMap.get(callout.getObjectId()));
                if (fromShape != null && oldRect != null) {
                    boolean changed = false;
                    PointF offset = TransplantUtils.subtractPoints(callout.getCenterPoint().toPointF(), fromShape.getCenterPoint().toPointF());
                    if (!TransplantUtils.isNearZero(oldRect.top - offset.y) || !TransplantUtils.isNearZero(oldRect.left - offset.x) || !TransplantUtils.isNearZero(oldRect.bottom - callout.getRawHeight()) || !TransplantUtils.isNearZero(oldRect.right - callout.getWidth2())) {
                        changed = true;
                    }
                    needRefresh = changed;
                }
            } else if (page != null && callout != null && callout.getSuperShape() != null && callout.getSuperShape().asBoundary() != null) {
                EDMMShape topShape = callout.getSuperShape().asBoundary().findTopShape2(false);
                if (topShape != null && topShape.getType() != ID_Schema4.ID4_Callout) {
                    RectF oldRect = (page.mOldIDRectsMap.get(callout.getObjectId()));
                    if (oldRect != null) {
                        boolean changed = false;
                        PointF offset = TransplantUtils.subtractPoints(callout.getCenterPoint().toPointF(), topShape.getCenterPoint().toPointF());
                        if (!TransplantUtils.isNearZero(oldRect.top - offset.y) || !TransplantUtils.isNearZero(oldRect.left - offset.x) || !TransplantUtils.isNearZero(oldRect.bottom - callout.getRawHeight()) || !TransplantUtils.isNearZero(oldRect.right - callout.getWidth2())) {
                            changed = true;
                        }
                        needRefresh = changed;
                    }
                }
            }

            if (needRefresh) {
                mShape.asCallout().refreshToFromShape();
            }
        }

        Iterator iterator = mItems.iterator();

        while(iterator.hasNext()) {
            EDLayout child = (EDLayout) iterator.next();
            child.updateCallout();
        }

        iterator = mCalloutLayouts.iterator();

        while(iterator.hasNext()) {
            EDLayout calloutLayout = (EDLayout) iterator.next();
            calloutLayout.updateCallout();
        }

        iterator = mSummaryLayouts.iterator();

        while(iterator.hasNext()) {
            EDLayout summary = (EDLayout) iterator.next();
            summary.updateCallout();
        }

    }

    public void onLayoutAdjust(EDLayout layout) {
    }

    public void expandForCallouts(List calloutLayouts) {
        // Does nothing unless the manager is in callout layout mode.
        if (!mManager.isCalloutLayout()) {
            return;
        }

        for (EDLayout calloutLayout : (List<EDLayout>) calloutLayouts) {
            if (calloutLayout == null) {
                continue;
            }

            // The hook may adjust each callout layout before its box is compared.
            onLayoutAdjust(calloutLayout);
            RectF bounds = this.getBounds();
            RectF calloutBounds = calloutLayout.getBounds();
            if (bounds.contains(calloutBounds)) {
                continue;
            }

            // Example: own box (0, 0, 100, 50) and callout box (90, -20, 140, 30) give top growth
            // 20 and right growth 40. mBaseY becomes 20 more, width 40 more and height 20 more,
            // and the anchor stays fixed.
            RectF union = new RectF(bounds);
            union.union(calloutBounds);
            float topGrow = bounds.top - union.top;
            float bottomGrow = union.top + union.height() - (bounds.top + bounds.height());
            float leftGrow = bounds.left - union.left;
            float rightGrow = union.left + union.width() - (bounds.left + bounds.width());
            mBaseX += leftGrow;
            mBaseY += topGrow;
            mWidth += leftGrow + rightGrow;
            mHeight += topGrow + bottomGrow;
        }
    }


    public void collectLayouts(Set layouts) {
        // Adds children and summaries recursively but not callout layouts. Using a Set means a
        // layout reached twice is stored once.
        for(EDLayout child : mItems) {
            layouts.add(child);
            child.collectLayouts(layouts);
        }

        for(EDLayout summary : mSummaryLayouts) {
            layouts.add(summary);
            summary.collectLayouts(layouts);
        }

    }

    public void updateConnectors() {
        // Layouts whose shape has no host page skip their whole subtree.
        EDPage page = mShape.getHostPage();
        if (page == null) return;

        // Descendants are updated first, then the connectors from this shape to each non-space
        // child.
        for(EDLayout child : mItems) {
            child.updateConnectors();
        }

        for(EDLayout callout : mCalloutLayouts) {
            callout.updateConnectors();
        }

        for(EDLayout summary : mSummaryLayouts) {
            summary.updateConnectors();
        }

        for (EDLayout child : mItems) {
            if (child.isSpace()) continue;

            EDMMShape childShape = child.mShape;
            if (childShape == null) continue;

            // The connector is found through the child's link to its parent. Its style comes from
            // this shape's sector level and also picks the path style.
            EDMMConnector connector = page.getConnectorById(childShape.getToSuperID());
            if (connector != null) {
                connector.setConnStyle(this.mShape.syncSectorLevel());
                PointF begin = new PointF();
                PointF end = new PointF();
                // begin and end start at the origin and stay there when computeEdgePoints finds no
                // crossings.
                computeEdgePoints(childShape, begin, end);
                connector.setBeginPt(begin);
                connector.setEndPt(end);
                connector.rebuildPath(buildConnectorPath(childShape, connector, this.mShape.syncSectorLevel()), this.mShape, childShape);
                connector.getBranchFormat().addStyleFlags(256);
            }
        }

    }

    public EDBoundary getBoundary() {
        return mBoundary;
    }

    public void expandBounds(Vector layouts) {
        // Grows this box to contain each given layout's box. The anchor offsets grow by the top
        // and left growth, so the anchor keeps its place.
        for (Object o : layouts) {
            EDLayout layout = (EDLayout) o;
            RectF bounds = this.getBounds();
            RectF layoutBounds = layout.getBounds();
            if (!bounds.contains(layoutBounds)) {
                RectF union = new RectF(bounds);
                union.union(layoutBounds);
                float topGrow = bounds.top - union.top;
                float bottomGrow = union.bottom - bounds.bottom;
                float leftGrow = bounds.left - union.left;
                float rightGrow = union.right - bounds.right;
                mBaseX += leftGrow;
                mBaseY += topGrow;
                mWidth += leftGrow + rightGrow;
                mHeight += topGrow + bottomGrow;
            }
        }
    }

    public float getHorizontalSpace() {
        return mHorizontalSpace;
    }

    public void onSummaryAttached(EDLayout summaryLayout, EDBoundary boundary) {
    }

    public LayoutDirection getLayoutDirection() {
        return mLayoutDirection;
    }

    public void applyPosition() {
        // Floating or detached layouts are translated by the shape's float position (its ideal
        // position, as layoutPage records it) minus the shape position before the shape is moved.
        if (mShape.isFloating() || mShape.isDetached()) {
            EDOpeObject hostPage = mShape.getHostPage();
            if (hostPage != null) {
                PointF floatPos = getLayoutManager().getFloatPos(mShape);
                EDPoint offset = new EDPoint(floatPos.x, floatPos.y).minus(mShape.getCenterPoint());
                translate(offset.getFloatX(), offset.getFloatY());
            }
        }

        // Anchored shapes are placed at the anchor topic's center plus their relative position.
        // This runs after any float translation, so it decides the final position when both apply.
        if (mShape.isAnchored() && mShape.getAnchorTopicId() > 0) {
            EDPage page = mShape.getHostPage();
            if (null != page) {
                EDOpeObject anchorTopicShape = page.getShapeById(mShape.getAnchorTopicId());
                if (null != anchorTopicShape) {
                    PointF pos = new PointF(anchorTopicShape.getCenterPoint().getFloatX() + mShape.getRelativePos().x,
                            anchorTopicShape.getCenterPoint().getFloatY() + mShape.getRelativePos().y);
                    PointF deltaPos = new PointF(pos.x - mShape.getCenterPoint().getFloatX(),
                            pos.y - mShape.getCenterPoint().getFloatY());
                    translate(deltaPos.x, deltaPos.y);
                }
            }
        }

        // Moves the shape to the anchor, then places summaries, callouts and children in that
        // order. Each applies its own float and anchor rules first.
        mShape.moveTo(mAimPos.toPointF());

        for(EDLayout summary : mSummaryLayouts) {
            summary.applyPosition();
        }

        for(EDLayout callout : mCalloutLayouts) {
            callout.applyPosition();
        }

        for(EDLayout child : mItems) {
            child.applyPosition();
        }

    }

    public EDLayoutManager getLayoutManager() {
        return mManager;
    }

    public void shiftShape(EDMMShape shape, float dx, float dy) {
        // Null shapes are ignored.
        if (shape == null) return;

        EDMMShape superShape = shape.getSuperMMShape();
        if (superShape != null && EDConst.isTreeTableLayout(superShape.getLayout2())) {
            mManager.getLayoutOf(superShape).shiftShape(shape, dx, dy);
        }

        // Only this layout's own shape shifts its anchor and outline. Child, summary and callout
        // layouts are not moved.
        if (mShape == shape) {
            mAimPos.setX(mAimPos.getFloatX() + dx);
            mAimPos.setY(mAimPos.getFloatY() + dy);
            TransplantUtils.offsetRect(mOutline, dx, dy);
        }
    }

    public List findOwnBoundaries() {
        // Keeps boundaries that enclose exactly this shape and nothing else, skipping those with
        // flag 256.
        EDBoundary boundary;
        Vector allBoundaries = new Vector();
        mShape.collectBoundaries(allBoundaries);
        List ownBoundaries = new ArrayList();
        Iterator iterator = allBoundaries.iterator();

        while(iterator.hasNext()) {
            boundary = (EDBoundary) iterator.next();
            if (boundary.hasFlag(256)) {
                continue;
            }

            List topShapes = boundary.getTopShapes();
            if (topShapes.size() == 1 && topShapes.contains(mShape)) {
                ownBoundaries.add(boundary);
            }
        }

        return ownBoundaries;
    }

    public void onLayoutChildren(LayoutDirection direction, List childLayouts) {
    }

    public List boundariesOf(List shapes) {
        // Gathers each boundary that names one of the given shapes as a top shape, without
        // duplicates.
        Vector boundaries = new Vector();

        for(int i = 0; i < shapes.size(); ++i) {
            EDMMShape shape = (EDMMShape) shapes.get(i);
            Vector shapeBoundaries = new Vector();
            shape.collectBoundaries(shapeBoundaries);

            for(int j = 0; j < shapeBoundaries.size(); ++j) {
                EDBoundary boundary = (EDBoundary) shapeBoundaries.get(j);
                List topShapes = boundary.getTopShapes();
                // A boundary over several top shapes whose parents differ is logged and left out.
                if (topShapes.size() > 1) {
                    Set parents = new HashSet();

                    for(int k = 0; k < topShapes.size(); ++k) {
                        EDShape topShape = (EDMMShape) topShapes.get(k);
                        if (null != topShape && null != topShape.getSuperMMShape()) {
                            parents.add(topShape.getSuperMMShape());
                        }
                    }

                    if (parents.size() > 1) {
                        LogUtils.logFatal("boundary id : " + boundary.getObjectId() + ", toplevel shapes has multi parents");
                        continue;
                    }
                }

                if (!boundaries.contains(boundary) && topShapes.contains(shape)) {
                    boundaries.add(boundary);
                }
            }
        }

        // Fewest top shapes first, ties broken by type ordinal, matching sumBoundarySpacing.
        Collections.sort(boundaries, new Comparator<EDBoundary>() {
            @Override
            public int compare(EDBoundary first, EDBoundary second) {
                if (first.getTopShapeCount() != second.getTopShapeCount()) {
                    return Integer.compare(first.getTopShapeCount(), second.getTopShapeCount());
                } else {
                    return Integer.compare(first.getType().ordinal(), second.getType().ordinal());
                }
            }
        });
        return boundaries;
    }

    public void onGroupsReady(Map childLayoutsByDirection) {
    }

    public void collectShapes(Vector shapes) {
        // Fills the vector through the shape's own recursive collection with fixed flags.
        mShape.collectSubShapesRecursive(shapes, false, true, false);
    }

    // Places each summary/boundary layout beside the area covered by its top shapes.
    public void arrangeSummaries(Vector summaryLayouts) {
        Vector sortedLayouts = new Vector();
        int count = summaryLayouts.size();

        int i;
        for (i = 0; i < count; ++i) {
            EDLayout layout = (EDLayout) summaryLayouts.get(i);
            if (layout != null) {
                if (layout.getBoundary() != null) {
                    sortedLayouts.add(layout);
                }
            }
        }

        // Fewer top shapes first, so a nested summary has already been moved when an enclosing
        // boundary adds its box to the covered area.
        Collections.sort(sortedLayouts, (first, second) -> compareBoundaryLevel((EDLayout) first, (EDLayout) second));
        count = sortedLayouts.size();

        for (i = 0; i < count; ++i) {
            EDLayout summaryLayout = (EDLayout) sortedLayouts.get(i);
            EDBoundary boundary = summaryLayout.getBoundary();
            Vector topShapes = boundary.getTopShapes();
            // The first top shape's direction decides which side the summary goes on.
            EDMMShape firstShape = (EDMMShape) topShapes.firstElement();
            RectF coveredRect = new RectF();

            for (int j = 0; j < topShapes.size(); ++j) {
                EDMMShape topShape = (EDMMShape) topShapes.get(j);
                // Radial top shapes contribute their bounding rect. Other top shapes contribute
                // their layout's box, or their outline when the manager has no layout for them.
                if (EDConst.isRadialLayout(topShape.getLayout2())) {
                    coveredRect.union(topShape.getBoundingRect(true, false));
                } else {
                    EDLayout topLayout = this.getManager().getLayoutOf(topShape);
                    if (topLayout != null) {
                        RectF topBounds = topLayout.getBounds();
                        coveredRect.union(topBounds);
                    } else {
                        coveredRect.union(topShape.getOutlineRect(true));
                    }

                    Vector nestedBoundaries = new Vector();
                    topShape.collectBoundaries(nestedBoundaries);

                    for (EDBoundary nested : (Vector<EDBoundary>) nestedBoundaries) {
                        Vector nestedShapes = nested.getTopShapes();
                        // Summaries of smaller boundaries that start on this top shape are also
                        // covered. They are looked up in the full mSummaryLayouts list, not only
                        // in the sorted set.
                        if (nestedShapes.size() > 1) {
                            if (nestedShapes.firstElement() == topShape) {
                                EDMMShape nestedSummary = nested.getFirstSubShape();
                                if (nestedSummary != null && nestedShapes.size() < topShapes.size()) {
                                    int index = -1;
                                    for (int k = 0; k < mSummaryLayouts.size(); ++k) {
                                        if (mSummaryLayouts.get(k).mShape == nestedSummary) {
                                            index = k;
                                            break;
                                        }
                                    }

                                    if (index != -1) {
                                        coveredRect.union(mSummaryLayouts.get(index).getBounds());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Boundaries and summaries add different fixed offsets to the boundary's own margin.
            float margin = boundary.getBoundMargin(false);
            if (boundary.getType() == ID_Schema4.ID4_Boundary) {
                margin += EDConst.Boundary_Offset;
            } else {
                margin += EDConst.Summary_Offset;
            }

            float targetX;
            float targetY;
            // Places the summary's box a margin away from the covered area, centered along it.
            // Example for direction 1: covered right 200, margin 10 and mBaseX 15 give anchor x
            // 225, so the box starts at 210. Unknown directions send the summary to the origin.
            switch (firstShape.getLayoutDir()) {
                case 0:
                    targetX = coveredRect.left - margin - (summaryLayout.mWidth - summaryLayout.mBaseX);
                    targetY = coveredRect.centerY();
                    break;
                case 1:
                    targetX = coveredRect.right + margin + summaryLayout.mBaseX;
                    targetY = coveredRect.centerY();
                    break;
                case 2:
                    targetX = coveredRect.centerX();
                    targetY = coveredRect.top - margin - (summaryLayout.mHeight - summaryLayout.mBaseY);
                    break;
                case 3:
                    targetX = coveredRect.centerX();
                    targetY = summaryLayout.mBaseY + (coveredRect.bottom + margin);
                    break;
                default:
                    targetX = 0.0F;
                    targetY = 0.0F;
            }

            summaryLayout.moveTo(targetX, targetY);
        }

        // Grows this box over every arranged summary, as expandBounds does. The inner loop skips
        // summaries already inside the box and returns when none remain.
        Iterator iterator = sortedLayouts.iterator();

        while (true) {
            EDLayout layout;
            RectF bounds;
            RectF layoutBounds;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                layout = (EDLayout) iterator.next();
                bounds = this.getBounds();
                layoutBounds = layout.getBounds();
            } while (bounds.contains(layoutBounds));

            RectF union = new RectF(bounds);
            union.union(layoutBounds);
            float topGrow = bounds.top - union.top;
            float bottomGrow = union.bottom - bounds.bottom;
            float leftGrow = bounds.left - union.left;
            float rightGrow = union.right - bounds.right;
            mBaseX += leftGrow;
            mBaseY += topGrow;
            mWidth += leftGrow + rightGrow;
            mHeight += topGrow + bottomGrow;
        }
    }

    /**
     * Layout growth directions with fixed int values 1 to 10. The switches here handle only the
     * four plain directions.
     */
    public static enum LayoutDirection {
        ldLeft(1),
        ldRight(2),
        ldUp(3),
        ldDown(4),
        ldLeftUp(5),
        ldLeftDown(6),
        ldRightUp(7),
        ldRightDown(8),
        ldLeftAndRight(9),
        ldUpAndDown(10);

        final int value;

        LayoutDirection(int value) {
            this.value = value;
        }

        /**
         * Returns a new array in declaration order on each call.
         */
        public static LayoutDirection[] all() {
            return new LayoutDirection[]{ldLeft, ldRight, ldUp, ldDown, ldLeftUp, ldLeftDown, ldRightUp, ldRightDown, ldLeftAndRight, ldUpAndDown};
        }
    }

    public boolean isCompactBranch() {
        // Null-safe form of isRotated.
        return mShape != null && mShape.usesCompactBranch();
    }

    /** True when the layout's shape has its branch folded. */
    public boolean isCollapsed() {
        return mShape != null && mShape.hasToggler();
    }

    /** Extra distance taken by the boundaries closing around this layout's items. */
    public float getBoundaryOffset() {
        // Only trailing spaces in mItems whose host is a boundary count; each nesting level adds
        // one margin.
        return sumBoundarySpacing(mItems);
    }
}
