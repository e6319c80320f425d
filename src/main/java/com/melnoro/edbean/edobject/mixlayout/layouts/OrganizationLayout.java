/*
 * Arranges the children of an organization-chart branch: ordinary children form horizontal rows
 * above the parent, below it or on both sides, and assistant children are stacked in short columns
 * to the parent's left or right. onGroupItems sorts child shapes into a map keyed by direction,
 * while applyLayoutType and assignShapeDirection give each child a sub-layout, a numeric direction
 * and a layout mode that fits that direction. adjustLayouts wraps boundary or summary groups in
 * pairs of space items. onGroupsReady positions the columns and rows through computeRowOrigin and
 * placeLayoutItems, and expandBounds then pushes rows clear of the parent outline and removes
 * overlaps through spreadLayoutsBounds. Each of these steps updates the shared mBaseX, mBaseY,
 * mWidth and mHeight. computeEdgePoints and buildConnectorPath draw the connectors, and tryAdsorb
 * works out where a dragged shape would be dropped.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDMMConnector;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutItem;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutSpace;
import com.melnoro.edbean.edobject.mixlayout.LayoutCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class OrganizationLayout extends HorizontalLayout {
    /**
     * Layout categories whose explicitly chosen mode assignShapeDirection keeps, after turning it
     * to face the new direction; a child whose chosen mode falls in any other category is reset to
     * the default mode for its direction.
     */
    private static Set<LayoutCategory> s_layoutCategories = new HashSet<LayoutCategory>(Arrays.asList(new LayoutCategory[]{LayoutCategory.elcLogic, LayoutCategory.elcTree, LayoutCategory.elcOrganization, LayoutCategory.elcTimeLine, LayoutCategory.elcFishBone, LayoutCategory.elcTreeTable, LayoutCategory.elcBracket, LayoutCategory.elcMatrix}));

    public OrganizationLayout(LayoutMode layoutType) {
        super(layoutType);
    }

    /**
     * Returns the variant of mode that faces dir, or mode unchanged when no case matches. Only the
     * ldUp branch matches named constants. The other branches switch on ordinal values, so those
     * matches depend on the declaration order of LayoutMode, and adding or reordering constants
     * changes which modes they catch.
     */
    public static LayoutMode adjustModeForDirection(EDLayout.LayoutDirection dir, LayoutMode mode) {
        // Facing up, both the bottom mode and the two-sided mode become the top mode, and the tree
        // and time modes switch to their upward forms.
        if (dir == EDLayout.LayoutDirection.ldUp) {
            switch (mode) {
                case OLyt_Bottom:
                case OLyt_TopBottom:
                    mode = LayoutMode.OLyt_Top;
                    break;
                case OLyt_LeftTree:
                    mode = LayoutMode.OLyt_LeftTreeUp;
                    break;
                case OLyt_RightTree:
                    mode = LayoutMode.OLyt_RightTreeUp;
                    break;
                case OLyt_Tree:
                    mode = LayoutMode.OLyt_TreeUp;
                    break;
                case OLyt_TimeBottom:
                    mode = LayoutMode.OLyt_TimeTop;
                    break;
                default:
                    break;
            }
        } else if (dir == EDLayout.LayoutDirection.ldDown) {
            // cases are LayoutMode ordinals
            switch (mode.ordinal()) {
                case 1:
                case 22:
                    mode = LayoutMode.OLyt_Bottom;
                    break;
                case 13:
                    mode = LayoutMode.OLyt_LeftTree;
                    break;
                case 14:
                    mode = LayoutMode.OLyt_RightTree;
                    break;
                case 12:
                    mode = LayoutMode.OLyt_Tree;
                    break;
                case 37:
                    mode = LayoutMode.OLyt_TimeBottom;
                    break;
                default:
                    break;
            }
        } else if (dir == EDLayout.LayoutDirection.ldRight) {
            // cases are LayoutMode ordinals
            switch (mode.ordinal()) {
                case 4:
                    mode = LayoutMode.OLyt_RightTree;
                    break;
                case 13:
                    mode = LayoutMode.OLyt_RightTreeUp;
                    break;
                case 7:
                    mode = LayoutMode.OLyt_RightMap;
                    break;
                case 36:
                    mode = LayoutMode.OLyt_TimeRight;
                    break;
                case 23:
                    mode = LayoutMode.OLyt_FishRight;
                    break;
                case 42:
                    mode = LayoutMode.OLyt_BracketRight;
                    break;
                default:
                    break;
            }
        } else if (dir == EDLayout.LayoutDirection.ldLeft) {
            // cases are LayoutMode ordinals
            switch (mode.ordinal()) {
                case 5:
                    mode = LayoutMode.OLyt_LeftTree;
                    break;
                case 14:
                    mode = LayoutMode.OLyt_LeftTreeUp;
                    break;
                case 6:
                    mode = LayoutMode.OLyt_LeftMap;
                    break;
                case 17:
                case 18:
                    mode = LayoutMode.OLyt_TimeLeft;
                    break;
                case 24:
                    mode = LayoutMode.OLyt_FishLeft;
                    break;
                case 41:
                    mode = LayoutMode.OLyt_BracketLeft;
                    break;
                default:
                    break;
            }
        }

        return mode;
    }

    /**
     * After the superclass setup, derives the row spacing from the host page and the row direction
     * from the shape's own mode. A main idea gets horizontal spacing equal to the page spacing and
     * vertical spacing of twice that. Other shapes get half the adjusted horizontal spacing, and
     * their vertical spacing depends on the parent's mode. Modes other than top, bottom and
     * top-bottom leave the layout direction unchanged.
     */
    @Override
    public void setShape(EDMMShape s) {
        super.setShape(s);
        // When style flag 256 is set on the branch format, no spacing is assigned here, and the
        // same is true when the shape has no host page.
        if (!s.getBranchFormat().hasStyleFlag(256)) {
            EDPage page = s.getHostPage();
            if (page != null) {
                if (s.isMainIdea()) {
                    this.setHorizontalSpace(page.mHSpacing);
                    this.setVerticalSpace(page.mHSpacing * 2);
                } else {
                    this.setHorizontalSpace(EDConst.adjustHorizontalSpacing(page.mHSpacing) * 0.5F);
                    this.setVerticalSpace(page.mHSpacing * 2);
                    EDMMShape parentShape = s.getSuperMMShape();
                    // Under a time-layout parent the vertical gap is 0.9 of the page spacing with
                    // a floor of 12. For example, page spacing 10 gives max(12, 9) = 12, and page
                    // spacing 20 gives 18.
                    if (parentShape != null && EDConst.isTimeLayout(parentShape.getLayout2())) {
                        float interval = Math.max(12.0F, page.mHSpacing * 0.9F);
                        this.setVerticalSpace(interval);
                    } else {
                        this.setVerticalSpace(page.mHSpacing * EDConst.Sub_Bottom_Rate);
                    }
                }
            }
        }

        // The top-bottom mode maps to ldUpAndDown, and onGroupItems later splits those children
        // between the two sides.
        switch (s.getLayout2()) {
            case OLyt_Top:
                this.setLayoutDirection(EDLayout.LayoutDirection.ldUp);
                break;
            case OLyt_Bottom:
                this.setLayoutDirection(EDLayout.LayoutDirection.ldDown);
                break;
            case OLyt_TopBottom:
                this.setLayoutDirection(EDLayout.LayoutDirection.ldUpAndDown);
                break;
            default:
                break;
        }

    }

    /**
     * Prepares one child for the given direction. It selects the sub-layout table and numeric
     * direction (0 left, 1 right, 2 up, 3 down) and then chooses the child's mode. Auto mode, a
     * mode outside s_layoutCategories, or a turned mode the shape does not support all fall back
     * to resetShapeMode. ldUpAndDown matches no case here and also changes nothing in
     * resetShapeMode, so an ldUpAndDown call only changes the mode when the turned mode is
     * supported.
     */
    public final void assignShapeDirection(EDLayout.LayoutDirection dir, EDMMShape shape) {
        if (shape == null) {
            return;
        }
        switch (dir) {
            case ldUp:
                shape.setExtLayout(EDLayoutManager.upSubLayouts);
                // These numbers must stay in step with applyLayoutType, which reads 2 as up, and
                // with onGroupItems, which writes 3 for the down half and 2 for the up half.
                shape.setLayoutDir(2);
                break;
            case ldDown:
                shape.setExtLayout(EDLayoutManager.downSubLayouts);
                shape.setLayoutDir(3);
                break;
            case ldLeft:
                shape.setExtLayout(EDLayoutManager.leftSubLayouts);
                shape.setLayoutDir(0);
                break;
            case ldRight:
                shape.setExtLayout(EDLayoutManager.rightSubLayouts);
                shape.setLayoutDir(1);
                break;
            default:
                break;
        }

        if (shape.getLayoutSet() == LayoutMode.OLyt_Auto) {
            this.resetShapeMode(shape, dir);
        } else {
            LayoutMode set = shape.getLayoutSet();
            LayoutCategory category = EDLayoutManager.getLayoutCategory(set);
            if (!s_layoutCategories.contains(category)) {
                this.resetShapeMode(shape, dir);
            } else {
                // An explicit mode such as a tree or fishbone keeps its family and is only turned
                // to face dir, for example a bottom tree turned to its upward form when dir is
                // ldUp.
                LayoutMode layoutMode = adjustModeForDirection(dir, set);
                if (shape.supportsLayout(layoutMode)) {
                    shape.setLayoutMode(layoutMode, false);
                } else {
                    this.resetShapeMode(shape, dir);
                }
            }
        }

    }

    /**
     * Returns the first index whose layout holds exactly this shape, compared by reference, or -1
     * when there is none. Every element is cast to EDLayout, so a vector holding anything else
     * throws ClassCastException.
     */
    public int indexOfShape(Vector items, EDMMShape shape) {
        for(int i = 0; i < items.size(); ++i) {
            if (((EDLayout)items.get(i)).mShape == shape) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Positions part of a row in place, measured from origin, where origin.x is the anchor x of
     * the first shape layout. Items before the first shape are laid out leftward from it. After
     * the first shape, only space items get a position here, while shape items only move the
     * running x on; onGroupsReady positions those shapes itself. Rows of fewer than three items
     * are left untouched.
     */
    public void placeLayoutItems(EDLayout.LayoutDirection dir, PointF origin, List items) {
        if (items.size() < 3) {
            return;
        }
        // findFirstShapeLayout and findLastShapeLayout return Pairs whose second element is the
        // index into items.
        int first = (Integer)EDLayout.findFirstShapeLayout(items).second;
        int last = (Integer)EDLayout.findLastShapeLayout(items).second;
        float lastX = 0.0F;

        int i;
        // Walks leftward from the first shape. lastX holds the distance from origin.x to the left
        // edge already in use, which starts as the first shape's part left of its anchor.
        for(i = first; i >= 0; --i) {
            EDLayout item = (EDLayout)items.get(i);
            if (i == first) {
                lastX = item.mBaseX;
            } else {
                // Each earlier item's right edge is set to touch the current left edge. For
                // example, with origin.x 100, first baseX 20 and an item of width 30 and baseX 10,
                // x = 100 - 20 - 20 = 60, so its right edge is at 80, which is 100 - 20.
                item.mAimPos.setX(origin.x - lastX - (item.mWidth - item.mBaseX));
                // Upward rows hang from origin.y by their bottom edge, and downward rows start
                // there with their top edge.
                if (dir == EDLayout.LayoutDirection.ldUp) {
                    item.mAimPos.setY(origin.y - (item.mHeight - item.mBaseY));
                } else {
                    item.mAimPos.setY(origin.y + item.mBaseY);
                }

                lastX += item.mWidth;
            }
        }

        // The second pass runs rightward from the first shape. x tracks the next free left edge,
        // and margin is the row's baseline y.
        float x = origin.x;
        float margin = origin.y;

        for(i = first; i < items.size(); ++i) {
            EDLayout item1 = (EDLayout)items.get(i);
            // The first shape only adds the part right of its anchor, plus one horizontal gap
            // unless it is also the last shape.
            if (i == first) {
                if (i != last) {
                    x += item1.mWidth - item1.mBaseX + this.mHorizontalSpace;
                } else {
                    x += item1.mWidth - item1.mBaseX;
                }
            } else {
                float delta;
                // Space items sit directly against their neighbours with no gap, and their full
                // width is consumed.
                if (item1.isSpace()) {
                    if (dir == EDLayout.LayoutDirection.ldUp) {
                        item1.mAimPos.setY(margin - (item1.mHeight - item1.mBaseY));
                    } else {
                        item1.mAimPos.setY(item1.mBaseY + margin);
                    }

                    item1.mAimPos.setX(item1.mBaseX + x);
                    delta = item1.mWidth;
                } else if (i != last) {
                    delta = item1.mWidth + this.mHorizontalSpace;
                } else {
                    delta = item1.mWidth;
                }

                x += delta;
            }
        }

    }

    /**
     * Returns the row origin used by placeLayoutItems and onGroupsReady. Its x is the anchor x of
     * the first shape, chosen so the row is centred on the parent's aim x. Its y is one vertical
     * gap beyond the parent's top or bottom edge, pushed further out by the summed boundary
     * spacing of the row.
     */
    public PointF computeRowOrigin(EDLayout.LayoutDirection dir, List items) {
        PointF origin = new PointF();
        Pair first = EDLayout.findFirstShapeLayout(items);
        Pair last = EDLayout.findLastShapeLayout(items);
        int nFirst = (Integer)first.second;
        int nLast = (Integer)last.second;
        // In organization mode 1 the whole width of the first and last shapes is counted instead
        // of only the parts between their anchors.
        boolean backward = this.getLayoutManager().getOrgLayoutMode() == 1;
        float width = 0.0F;

        // Forward example: three shapes of width 40 and baseX 20 with a gap of 10 give (20+10) +
        // (40+10) + 20 = 100, which is the distance from the first anchor to the last anchor, so
        // origin.x = aimX - 50 puts the middle anchor under the parent.
        for(int i = nFirst; i <= nLast; ++i) {
            EDLayout layout = (EDLayout)items.get(i);
            if (i == nFirst) {
                if (!backward) {
                    width += layout.mWidth - layout.mBaseX + this.mHorizontalSpace;
                } else {
                    width += layout.mWidth + this.mHorizontalSpace;
                }
            } else if (i != nLast) {
                if (layout.isSpace()) {
                    width += layout.mWidth;
                } else {
                    width += layout.mWidth + this.mHorizontalSpace;
                }
            } else if (!backward) {
                width += layout.mBaseX;
            } else {
                width += layout.mWidth;
            }
        }

        // With a single shape the loop added one gap through the first-shape branch, and this
        // subtraction removes it.
        if (nFirst == nLast) {
            width -= this.mHorizontalSpace;
        }

        // A lone shape sits directly under or over the parent's aim x. In backward mode the
        // centred span starts at the first shape's left edge, so its baseX is added back to reach
        // its anchor.
        if (nLast > nFirst) {
            if (backward) {
                origin.x = this.mAimPos.getX() - width * 0.5F + ((EDLayout)first.first).mBaseX;
            } else {
                origin.x = this.mAimPos.getX() - width * 0.5F;
            }
        } else {
            origin.x = this.mAimPos.getX();
        }

        // For ldUp the origin is the parent's top edge minus one gap; for any other direction it
        // is the parent's bottom edge plus one gap.
        if (dir == EDLayout.LayoutDirection.ldUp) {
            origin.y = this.mAimPos.getY() - this.mBaseY - this.mVerticalSpace;
        } else {
            origin.y = this.mAimPos.getY() + (this.mHeight - this.mBaseY) + this.mVerticalSpace;
        }

        float offset = EDLayout.sumBoundarySpacing(items);
        if (dir == EDLayout.LayoutDirection.ldUp) {
            origin.y -= offset;
        } else {
            origin.y += offset;
        }

        return origin;
    }

    /**
     * Removes horizontal overlaps in a row that is already sorted by x, centres each summary on
     * this side over the shapes it spans, and returns the union of mOutline, every item and every
     * summary. The pivot stays fixed. The pivot is the first item holding shape (the dragged shape
     * from expandBounds), or, failing that, the first relayoutable item. Items to the left are
     * pushed further left and items to the right further right. When there is no pivot only the
     * summaries move.
     */
    public RectF spreadLayoutsBounds(Vector items, EDMMShape shape, EDLayout.LayoutDirection dir) {
        Vector<Integer> itemIndex = new Vector<Integer>();
        int i;
        if (shape != null) {
            for(i = 0; i < items.size(); ++i) {
                if (((EDLayout)items.get(i)).mShape == shape) {
                    itemIndex.add(i);
                }
            }
        }

        if (itemIndex.isEmpty()) {
            for(i = 0; i < items.size(); ++i) {
                if (((EDLayout)items.get(i)).isRelayoutable()) {
                    itemIndex.add(i);
                }
            }
        }

        if (itemIndex.size() > 0) {
            int index = itemIndex.get(0);
            if (index > 0) {
                // Moving leftward, pairs are compared against the right-hand neighbour's bounds as
                // they are at that moment, so a shift made earlier propagates outward.
                for(i = index - 1; i >= 0; --i) {
                    RectF rect1 = ((EDLayout)items.get(i)).getBounds();
                    RectF rect2 = ((EDLayout)items.get(i + 1)).getBounds();
                    // The left-side shift starts only on a real overlap of more than 0.1. For
                    // example, a right edge at 100 against a left edge at 95 gives dx = -5, and a
                    // shape moves by -5 - 10 = -15 with a gap of 10, leaving a gap of exactly 10.
                    if (rect1.right - rect2.left > 0.1) {
                        float dx = rect2.left - rect1.right;

                        for(int j = i; j >= 0; --j) {
                            EDLayout layout = (EDLayout)items.get(j);
                            // Item i always moves. Items further left move only when their right
                            // edge reaches within 0.1 of item i's original left edge or past it,
                            // so items already clear of it stay put.
                            if (j >= i || !(layout.getBounds().right - rect1.left < 0.1)) {
                                PointF pt = new PointF();
                                pt.y = layout.mAimPos.getY();
                                if (layout.isSpace()) {
                                    pt.x = layout.mAimPos.getX() + dx;
                                } else {
                                    pt.x = layout.mAimPos.getX() + dx - this.mHorizontalSpace;
                                }

                                layout.moveTo(pt.x, pt.y);
                            }
                        }
                    }
                }
            }

            // The right side is the mirror image, except that merely touching edges (a gap under
            // 0.1) also trigger a shift. For example, a left edge at 95 after a right edge at 100
            // gives dx = 5 and a move of 15.
            if (index < items.size() - 1) {
                for(i = index + 1; i < items.size(); ++i) {
                    RectF rect1 = ((EDLayout)items.get(i)).getBounds();
                    RectF rect = ((EDLayout)items.get(i - 1)).getBounds();
                    if (rect1.left - rect.right < 0.1) {
                        float dx = rect.right - rect1.left;

                        for(int k = i; k < items.size(); ++k) {
                            EDLayout layout = (EDLayout)items.get(k);
                            // Items further right move unless their left edge lies more than 0.1
                            // past item i's original right edge.
                            if (k <= i || !(layout.getBounds().left - rect1.right > 0.1)) {
                                PointF pt = new PointF();
                                pt.y = layout.mAimPos.getY();
                                if (layout.isSpace()) {
                                    pt.x = layout.mAimPos.getX() + dx;
                                } else {
                                    pt.x = layout.mAimPos.getX() + dx + this.mHorizontalSpace;
                                }

                                layout.moveTo(pt.x, pt.y);
                            }
                        }
                    }
                }
            }
        }

        // Only summaries on this row's side are re-centred: those below the parent's aim y for
        // ldDown, and those above it otherwise. Summaries without a boundary, or whose boundary
        // reports a matching top shape, are left where they are.
        Vector<EDLayout> sideSummaries = new Vector<EDLayout>();

        for(i = 0; i < this.mSummaryLayouts.size(); ++i) {
            EDLayout summary = this.mSummaryLayouts.get(i);
            boolean c;
            if (dir == EDLayout.LayoutDirection.ldDown) {
                c = summary.mAimPos.getY() > this.mAimPos.getY();
            } else {
                c = summary.mAimPos.getY() < this.mAimPos.getY();
            }

            if (c) {
                EDBoundary boundary = summary.getBoundary();
                if (boundary != null && !boundary.anyTopShapeMatches()) {
                    sideSummaries.add(summary);
                }
            }
        }

        // The horizontal span of each summary's top shapes is gathered from their layouts. If the
        // first top shape has no layout, the summary's own x seeds the range.
        for(i = 0; i < sideSummaries.size(); ++i) {
            EDLayout spaceLayout = sideSummaries.get(i);
            List topShapes = spaceLayout.getBoundary().getTopShapes();
            float left = spaceLayout.mAimPos.getX();
            float right = spaceLayout.mAimPos.getX();

            for(int k = 0; k < topShapes.size(); ++k) {
                EDMMShape s = (EDMMShape)topShapes.get(k);
                EDLayout shapeLayout = this.getManager().getLayoutOf(s);
                if (shapeLayout != null) {
                    RectF objectBounds = shapeLayout.getBounds();
                    if (k == 0) {
                        left = objectBounds.left;
                        right = objectBounds.right;
                    } else {
                        left = Math.min(objectBounds.left, left);
                        right = Math.max(objectBounds.right, right);
                    }
                }
            }

            // The summary keeps its y and moves to the middle of that span.
            PointF pt = new PointF();
            pt.x = (left + right) * 0.5F;
            pt.y = spaceLayout.mAimPos.getY();
            spaceLayout.moveTo(pt.x, pt.y);
        }

        // The result always contains the parent outline, so it never shrinks below the parent
        // shape.
        RectF outline = this.mOutline;
        float left = outline.left;
        float right = outline.right;
        float top = outline.top;
        float bottom = outline.bottom;

        for(i = 0; i < items.size(); ++i) {
            RectF rect3 = ((EDLayout)items.get(i)).getBounds();
            left = Math.min(rect3.left, left);
            right = Math.max(rect3.right, right);
            top = Math.min(rect3.top, top);
            bottom = Math.max(rect3.bottom, bottom);
        }

        for(i = 0; i < this.mSummaryLayouts.size(); ++i) {
            RectF rect3 = this.mSummaryLayouts.get(i).getBounds();
            left = Math.min(rect3.left, left);
            right = Math.max(rect3.right, right);
            top = Math.min(rect3.top, top);
            bottom = Math.max(rect3.bottom, bottom);
        }

        return new RectF(left, top, right, bottom);
    }

    /**
     * Sets the default mode for a direction: top, bottom, left map or right map. Any other
     * direction, including ldUpAndDown, leaves the mode as it is.
     */
    public void resetShapeMode(EDMMShape mmShape, EDLayout.LayoutDirection dir) {
        switch (dir) {
            case ldUp:
                mmShape.setLayoutMode(LayoutMode.OLyt_Top, false);
                break;
            case ldDown:
                mmShape.setLayoutMode(LayoutMode.OLyt_Bottom, false);
                break;
            case ldLeft:
                mmShape.setLayoutMode(LayoutMode.OLyt_LeftMap, false);
                break;
            case ldRight:
                mmShape.setLayoutMode(LayoutMode.OLyt_RightMap, false);
                break;
            default:
                break;
        }

    }

    /**
     * Adjusts the layout list for one boundary or summary. When the row has no assistant child,
     * the superclass handles it. With assistants, the items from the boundary's first top shape to
     * its last are bracketed by two EDLayoutSpace items that reserve room for the bound's margin
     * and any linked label layout. The spaces are linked to each other and to the held shape
     * layouts, and the list is returned with them inserted. c itself is never modified.
     */
    @Override
    public List adjustLayouts(EDLayout.LayoutDirection dir, List c, EDBoundary relationship, EDLayout linkLayout) {
        int index;
        // A null item or a space never counts as an assistant. Every other item is assumed to
        // carry a shape.
        for(index = 0; index < c.size(); ++index) {
            EDLayout item = (EDLayout)c.get(index);
            if (item != null && !item.isSpace() && item.mShape.isOrgAssistant()) {
                break;
            }
        }

        if (index >= c.size()) {
            index = -1;
        }

        // Leaving the loop without a break leaves index at c.size(), which maps to -1.
        if (index == -1) {
            return super.adjustLayouts(dir, c, relationship, linkLayout);
        } else if (relationship == null) {
            return c;
        } else {
            // Works on a copy, so the caller's list stays untouched when the group cannot be
            // found.
            Vector items = new Vector(c);
            Vector boundShapes = relationship.getTopShapes();
            int i1 = EDLayout.findGroupStart(items, (EDMMShape)boundShapes.firstElement());
            int i2 = EDLayout.findGroupEnd(items, (EDMMShape)boundShapes.lastElement());
            // When the boundary lists its shapes in the opposite order to the row, the ends are
            // swapped so that i1 is the earlier position.
            if (this.indexOfShape(items, (EDMMShape)boundShapes.firstElement()) > this.indexOfShape(items, (EDMMShape)boundShapes.lastElement())) {
                i1 = EDLayout.findGroupStart(items, (EDMMShape)boundShapes.lastElement());
                i2 = EDLayout.findGroupEnd(items, (EDMMShape)boundShapes.firstElement());
            }

            if (i1 >= 0 && i2 >= 0) {
                float totalHeight = 0.0F;
                float maxWidth = 0.0F;
                Vector<EDLayout> holdLayouts = new Vector<EDLayout>();

                // Sums the stacked height of the half-open range [i1, i2). Spaces add only their
                // height, while shape layouts add their height plus a vertical gap and are
                // collected as the held items. The trailing gap is then removed. For example,
                // shapes 30 and 20 high with a gap of 10 give 30 + 10 + 20 + 10 - 10 = 60.
                for(int i = i1; i < i2; ++i) {
                    EDLayout layout = (EDLayout)items.get(i);
                    if (layout.isSpace()) {
                        totalHeight += layout.mHeight;
                    } else {
                        totalHeight += layout.mHeight + this.mVerticalSpace;
                        holdLayouts.add(layout);
                    }

                    maxWidth = Math.max(layout.mWidth + layout.xOffset, maxWidth);
                }

                totalHeight -= this.mVerticalSpace;
                RectF leftRect = new RectF();
                RectF rightRect = new RectF();
                // R is the bound margin. It is the minimum height of a boundary's spaces and
                // decides whether a space's base line is moved.
                float R = relationship.getBoundMargin(false);
                float vertialSpace = totalHeight;
                // With a linked layout, both spaces are as wide as the group plus the margin, the
                // type-specific offset and the link's width. The left space covers how far the
                // link rises above the group's middle, and the right space how far it drops below.
                // For example, a link 40 high with baseY 20 next to a group 60 high gives 20 - 30
                // = -10, which is raised to R for a boundary and to 0 for a summary.
                if (linkLayout != null) {
                    if (relationship.getType() == ID_Schema4.ID4_Boundary) {
                        TransplantUtils.setRectWidth(leftRect, maxWidth + R + EDConst.Boundary_Offset + linkLayout.mWidth);
                        TransplantUtils.setRectWidth(rightRect, maxWidth + R + EDConst.Boundary_Offset + linkLayout.mWidth);
                        TransplantUtils.setRectHeight(leftRect, Math.max(linkLayout.mBaseY - vertialSpace * 0.5F, R));
                        TransplantUtils.setRectHeight(rightRect, Math.max(linkLayout.mHeight - linkLayout.mBaseY - vertialSpace * 0.5F, R));
                    } else {
                        TransplantUtils.setRectWidth(leftRect, maxWidth + R + EDConst.Summary_Offset + linkLayout.mWidth);
                        TransplantUtils.setRectWidth(rightRect, maxWidth + R + EDConst.Summary_Offset + linkLayout.mWidth);
                        TransplantUtils.setRectHeight(leftRect, Math.max(linkLayout.mBaseY - vertialSpace * 0.5F, 0.0F));
                        TransplantUtils.setRectHeight(rightRect, Math.max(linkLayout.mHeight - linkLayout.mBaseY - vertialSpace * 0.5F, 0.0F));
                    }
                } else {
                    // Without a link, a boundary still reserves R of height on each side, while a
                    // summary reserves none.
                    if (relationship.getType() == ID_Schema4.ID4_Boundary) {
                        TransplantUtils.setRectWidth(leftRect, maxWidth + R);
                        TransplantUtils.setRectWidth(rightRect, maxWidth + R);
                        leftRect.bottom = R;
                        TransplantUtils.setRectHeight(leftRect, R);
                        rightRect.bottom = R;
                        TransplantUtils.setRectHeight(rightRect, R);
                    } else {
                        TransplantUtils.setRectWidth(leftRect, maxWidth + R);
                        TransplantUtils.setRectWidth(rightRect, maxWidth + R);
                        TransplantUtils.setRectHeight(leftRect, 0.0F);
                        TransplantUtils.setRectHeight(rightRect, 0.0F);
                    }
                }

                // A space at least R high has its base line set R/2 from its top (right space) or
                // R/2 from its bottom (left space).
                EDLayoutSpace rightSpace = this.getManager().createLayoutSpace(rightRect);
                if (rightSpace.mHeight >= R) {
                    rightSpace.mBaseY = R * 0.5F;
                }

                rightSpace.mLinkLayout = linkLayout;
                rightSpace.mBoundary = relationship;
                rightSpace.mHoldedItems = holdLayouts;
                rightSpace.mBoundWidth = rightSpace.mWidth;
                // The right space is inserted first, at i2, or appended when i2 is past the end.
                // Because i1 <= i2, that insertion does not shift i1, so the left space still
                // lands in front of the group.
                if (items.size() <= i2) {
                    items.add(rightSpace);
                } else {
                    items.add(i2, rightSpace);
                }

                EDLayoutSpace leftSpace = this.getManager().createLayoutSpace(leftRect);
                if (leftSpace.mHeight >= R) {
                    leftSpace.mBaseY = leftRect.height() - R * 0.5F;
                }

                items.add(i1, leftSpace);
                // onGroupsReady treats the space with no next item as the closing one and reaches
                // its partner and link layout through mPreItem and mLinkLayout.
                leftSpace.mNextItem = rightSpace;
                rightSpace.mPreItem = leftSpace;
                return items;
            }

            // When either end of the group is missing from the list, the unchanged input is
            // returned.
            return c;
        }
    }

    /**
     * Routes each child to a direction according to the parent's mode. In top and bottom modes an
     * assistant goes right when its assistant direction is 1 and left otherwise. In top-bottom
     * mode the child's stored direction, written earlier by onGroupItems, decides up (2) or down.
     * Other modes do nothing.
     */
    @Override
    public void applyLayoutType(EDMMShape shape) {
        switch (this.getType()) {
            case OLyt_Top:
                if (shape.isOrgAssistant()) {
                    this.assignShapeDirection(shape.getOrgAssistantDirect() == 1 ? EDLayout.LayoutDirection.ldRight : EDLayout.LayoutDirection.ldLeft, shape);
                } else {
                    this.assignShapeDirection(EDLayout.LayoutDirection.ldUp, shape);
                }
                break;
            case OLyt_Bottom:
                if (shape.isOrgAssistant()) {
                    this.assignShapeDirection(shape.getOrgAssistantDirect() == 1 ? EDLayout.LayoutDirection.ldRight : EDLayout.LayoutDirection.ldLeft, shape);
                } else {
                    this.assignShapeDirection(EDLayout.LayoutDirection.ldDown, shape);
                }
                break;
            case OLyt_TopBottom:
                if (shape.getLayoutDir() == 2) {
                    this.assignShapeDirection(EDLayout.LayoutDirection.ldUp, shape);
                } else {
                    this.assignShapeDirection(EDLayout.LayoutDirection.ldDown, shape);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the connector path from connector's begin point on the parent to its end point on
     * child s, in the style chosen by branchId. Most styles go through a junction point q2 a short
     * way from the parent, toward the child. The first child draws the stem from beginPt to q2,
     * and later children usually start at q2, so the shared stem is drawn only once. Assistants
     * always get an elbow, and an unknown branchId gives an empty path.
     */
    @Override
    public EDPath buildConnectorPath(EDMMShape s, EDMMConnector connector, int branchId) {
        ID_Schema4 shapeType = this.mShape.getType();
        LayoutMode layout = this.mShape.getLayout2();
        // subIndex is s's position among the parent's items, or 0 when s is not found. In
        // top-bottom mode the last child also counts as 0 and draws its own stem, because it sits
        // on the other side.
        int subIndex = -1;

        for(int i = 0; i < this.mItems.size(); ++i) {
            if (this.mItems.get(i).mShape == s) {
                subIndex = i;
                break;
            }
        }

        if (subIndex < 0) {
            subIndex = 0;
        }

        if (layout == LayoutMode.OLyt_TopBottom && subIndex == this.mShape.getSubShapeCount() - 1) {
            subIndex = 0;
        }

        PointF beginPt = connector.getBeginPt();
        PointF endPt = connector.getEndPt();
        RectF bounds = this.mShape.getOutlineRect(true);
        // Outside top-bottom mode, maxHeight is the furthest an assistant reaches from beginPt
        // toward the children (upward for top mode, downward otherwise). Pushing q2 past it lets
        // the stem clear the assistant columns before branching.
        float maxHeight = 0.0F;
        if (layout == LayoutMode.OLyt_TopBottom) {
            if (subIndex == this.mShape.getSubShapeCount() - 1) {
                subIndex = 0;
            }
        } else {
            for(int i = 0; i < this.mItems.size(); ++i) {
                EDLayout item = this.mItems.get(i);
                if (item.mShape.isOrgAssistant()) {
                    if (this.mType == LayoutMode.OLyt_Top) {
                        float top = item.getBounds().top;
                        maxHeight = Math.max(maxHeight, beginPt.y - top);
                    } else {
                        maxHeight = Math.max(maxHeight, item.getBounds().bottom - beginPt.y);
                    }
                }
            }
        }

        Math.max(bounds.width() - this.mShape.getWidth2(), 0.0F);
        // dv is how far the parent's outline extends beyond its raw shape height. It is added to
        // the stem only when the connector runs downward.
        float dv = Math.max(bounds.height() - this.mShape.getRawHeight(), 0.0F);
        // dir is true when the child lies more than 0.1 below the begin point.
        boolean dir = endPt.y - beginPt.y > 0.1F;
        EDPath path = new EDPath();
        // assistants are joined by an elbow line
        if (s.isOrgAssistant()) {
            path.moveToPoint(beginPt);
            path.lineTo(beginPt.x, endPt.y);
            path.lineToPoint(endPt);
            return path;
        }

        // Default control-point ratios. Only the slope-based styles 2 and 10 change them.
        float startRate = 0.4F;
        float endRate = 1.0F;
        switch (branchId) {
            // Style 0: a straight stem to q2, then a straight line to the child. For example, with
            // beginPt.y 100 going down, dv 4 and maxHeight 0, q2.y = 100 + 4 + 11 = 115.
            case 0: {
                if (shapeType == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(beginPt);
                    PointF q2 = new PointF(beginPt.x, beginPt.y);
                    if (dv > 0.1F && dir) {
                        q2.y += dv;
                    }

                    q2.y += dir ? 11.0F : -11.0F;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    path.lineToPoint(q2);
                } else {
                    PointF q2 = new PointF(beginPt.x, beginPt.y);
                    path.moveToPoint(beginPt);
                    if (dv > 0.1F && dir) {
                        q2.y += dv;
                    }

                    q2.y += dir ? 11.0F : -11.0F;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    path.lineToPoint(q2);
                }

                path.lineToPoint(endPt);
                break;
            }
            // Styles 1 and 9: stem, then a cubic whose first control point moves half the
            // horizontal distance from q2 and whose second control point sits half the vertical
            // distance above the end, which gives an S-curve.
            case 1:
            case 9: {
                PointF q2 = new PointF(beginPt.x, beginPt.y);
                if (shapeType == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(beginPt);
                    if (dv > 0.1F && dir) {
                        q2.y += dv;
                    }

                    q2.y += dir ? 11.0F : -11.0F;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    path.lineToPoint(q2);
                } else {
                    if (dv > 0.1F && dir) {
                        q2.y += dv;
                    }

                    q2.y += dir ? 11.0F : -11.0F;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    if (subIndex == 0) {
                        path.moveToPoint(beginPt);
                        path.lineToPoint(q2);
                    } else {
                        path.moveToPoint(q2);
                    }
                }

                PointF p1 = new PointF(q2.x, q2.y);
                PointF p2 = new PointF(endPt.x, endPt.y);
                float xx = endPt.x - q2.x;
                float yy = endPt.y - q2.y;
                p1.x += xx * 0.5F;
                p2.y -= yy * 0.5F;
                path.cubicTo(p1, p2, endPt);
                break;
            }
            // Style 2 has no fixed stem length. After any dv segment, a single cubic runs to the
            // child with control ratios based on the slope.
            case 2: {
                PointF q2 = new PointF(beginPt.x, beginPt.y);
                path.moveToPoint(beginPt);
                if (dv > 0.1F && dir) {
                    q2.y += dv;
                    path.lineToPoint(q2);
                }

                PointF p1 = new PointF(q2.x, q2.y);
                PointF p2 = new PointF(endPt.x, endPt.y);
                float xx2 = endPt.x - q2.x;
                float yy2 = endPt.y - q2.y;
                // For slope = |dx/dy| from 0.1 up to 4 the ratios follow a sine of the slope. For
                // example, dx 80 and dy 40 give slope 2, sin(0.785) ≈ 0.707, startRate ≈ 0.612 and
                // endRate ≈ 0.795. At slope 4 the formula reaches 0.7 and 1.0, which are the
                // values the >= 4 branch uses. Near-vertical lines and a dy under 1 keep startRate
                // 0.4 with endRate 0.3.
                if (Math.abs(yy2) > 1.0F) {
                    float slope = Math.abs(xx2 / yy2);
                    if (slope >= 4.0F) {
                        startRate = 0.7F;
                    } else if (!(slope < 0.1F)) {
                        float sinv = (float)Math.sin(slope * 0.39269876F);
                        startRate = sinv * 0.3F + 0.4F;
                        endRate = sinv * 0.7F + 0.3F;
                    } else {
                        endRate = 0.3F;
                    }
                } else {
                    endRate = 0.3F;
                }

                p1.y += startRate * yy2;
                p2.y -= yy2 * endRate;
                path.cubicTo(p1, p2, endPt);
                break;
            }
            // Styles 3 and 8: an orthogonal elbow. The stem goes past the junction by a further
            // step of at most 10 for a main idea and 5 otherwise, capped at 0.38 of the remaining
            // vertical distance, then runs horizontally to the child's x and vertically into the
            // child.
            case 3:
            case 8: {
                PointF q2 = new PointF(beginPt.x, beginPt.y);
                if (shapeType == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(beginPt);
                    q2.y += dir ? dv + 11.0F : -11.0F;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    float step = Math.min(10.0F, Math.abs(endPt.y - q2.y) * 0.38F);
                    q2.y += !dir ? -step : step;
                    path.lineToPoint(q2);
                    path.lineTo(endPt.x, q2.y);
                } else {
                    q2.y += dir ? dv + 11.0F : -11.0F;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    float step = Math.min(5.0F, Math.abs(endPt.y - q2.y) * 0.38F);
                    q2.y += !dir ? -step : step;
                    if (subIndex == 0) {
                        path.moveToPoint(beginPt);
                        path.lineToPoint(q2);
                    } else {
                        path.moveToPoint(q2);
                    }

                    path.lineTo(endPt.x, q2.y);
                }

                path.lineToPoint(endPt);
                break;
            }
            // Style 4 is the elbow of style 3 with a rounded corner. The corner size is up to 6 in
            // each axis, limited by the remaining distance and signed toward the child.
            case 4: {
                PointF q2 = new PointF(beginPt.x, beginPt.y);
                PointF p1 = new PointF();
                PointF p2 = new PointF();
                if (shapeType == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(beginPt);
                    q2.y += dir ? dv + 11.0F : -11.0F;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    float step = Math.min(10.0F, Math.abs(endPt.y - q2.y) * 0.38F);
                    q2.y += !dir ? -step : step;
                    path.lineToPoint(q2);
                } else {
                    q2.y += dir ? dv + 11.0F : -11.0F;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    float step = Math.min(5.0F, Math.abs(endPt.y - q2.y) * 0.38F);
                    q2.y += !dir ? -step : step;
                    if (subIndex == 0) {
                        path.moveToPoint(beginPt);
                        path.lineToPoint(q2);
                    } else {
                        path.moveToPoint(q2);
                    }
                }

                float xx3 = Math.abs(endPt.x - q2.x);
                float yy3 = Math.abs(endPt.y - q2.y);
                float cornerX = Math.min(6.0F, xx3);
                float cornerY = Math.min(6.0F, yy3);
                if (endPt.x < q2.x) {
                    cornerX *= -1.0F;
                }

                if (endPt.y < q2.y) {
                    cornerY *= -1.0F;
                }

                // 0.448 places the cubic's control points along both legs of the corner. When the
                // vertical leg is no longer than the corner, the curve ends directly on the child.
                float F = 0.448F;
                if (cornerX < xx3) {
                    path.lineTo(endPt.x - cornerX, q2.y);
                }

                p1.x = endPt.x - cornerX * F;
                p1.y = q2.y;
                p2.x = endPt.x;
                p2.y = q2.y + F * cornerY;
                if (cornerY < yy3) {
                    path.cubicTo(p1, p2, new PointF(endPt.x, q2.y + cornerY));
                    path.lineToPoint(endPt);
                } else {
                    path.cubicTo(p1, p2, endPt);
                }

                break;
            }
            // Style 5: stem to q2, then a cubic that bends 30% of the horizontal distance from q2
            // and 20% of the vertical distance from the end.
            case 5: {
                PointF q2 = new PointF(beginPt.x, beginPt.y);
                if (shapeType == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(beginPt);
                    q2.y += dir ? dv + 11.0F : -11.0F;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    path.lineToPoint(q2);
                } else if (subIndex == 0) {
                    path.moveToPoint(beginPt);
                    q2.y += dir ? dv + 11.0F : -11.0F;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    path.lineToPoint(q2);
                } else {
                    q2.y += dir ? dv + 11.0F : -11.0F;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    path.moveToPoint(q2);
                }

                PointF p1 = new PointF(q2.x, q2.y);
                PointF p2 = new PointF(endPt.x, endPt.y);
                float xx2 = endPt.x - q2.x;
                float yy2 = endPt.y - q2.y;
                p1.x += xx2 * 0.3F;
                p2.y -= yy2 * 0.2F;
                path.cubicTo(p1, p2, endPt);
                break;
            }
            // Style 6: a slanted line from the junction to a point straight above or below the
            // child, then a vertical line into it. For a main idea the junction sits 20% of the
            // way down (plus dv when going down). Other parents use a step of at most 11.
            case 6: {
                PointF q2 = new PointF(beginPt.x, beginPt.y);
                if (shapeType == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(beginPt);
                    float offset = (!dir ? 0.0F : dv) + (endPt.y - q2.y) * 0.2F;
                    q2.y = beginPt.y + offset;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    path.lineToPoint(q2);
                } else {
                    float distance = Math.abs((endPt.y - q2.y) * 0.38F);
                    if (dv > 0.1F && dir) {
                        q2.y += dv;
                    }

                    float step = Math.min(distance, 11.0F);
                    q2.y += !dir ? -step : step;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    if (subIndex == 0) {
                        path.moveToPoint(beginPt);
                        path.lineToPoint(q2);
                    } else {
                        path.moveToPoint(q2);
                    }
                }

                // q2p lies on the child's x, one step short of the child vertically. For a main
                // idea the step is 0.38 of the remaining distance clamped to 12..24, and otherwise
                // it is capped at 11.
                PointF q2p = new PointF(endPt.x, endPt.y);
                float distance = Math.abs((endPt.y - q2.y) * 0.38F);
                if (shapeType == ID_Schema4.ID4_MainIdea) {
                    float step = Math.min(24.0F, Math.max(12.0F, distance));
                    q2p.y -= !dir ? -step : step;
                } else {
                    float step = Math.min(distance, 11.0F);
                    q2p.y -= !dir ? -step : step;
                }

                path.lineToPoint(q2p);
                path.lineToPoint(endPt);
                break;
            }
            // Style 7: one straight line from parent to child.
            case 7:
                path.moveToPoint(beginPt);
                path.lineToPoint(endPt);
                break;
            // Style 10: a fixed stem to q2, then the slope-based cubic of style 2 measured from
            // q2.
            case 10: {
                path.moveToPoint(beginPt);
                PointF q2 = new PointF(beginPt.x, beginPt.y);
                q2.y += dir ? dv + 11.0F : -11.0F;
                q2.y += !dir ? -maxHeight : maxHeight;
                path.lineToPoint(q2);
                PointF p1 = new PointF(q2.x, q2.y);
                PointF p2 = new PointF(endPt.x, endPt.y);
                float xx = endPt.x - q2.x;
                float yy = endPt.y - q2.y;
                if (Math.abs(yy) > 1.0F) {
                    float slope = Math.abs(xx / yy);
                    if (slope >= 4.0F) {
                        startRate = 0.7F;
                    } else if (!(slope < 0.1F)) {
                        float sinv = (float)Math.sin(slope * 0.39269876F);
                        startRate = sinv * 0.3F + 0.4F;
                        endRate = sinv * 0.7F + 0.3F;
                    } else {
                        endRate = 0.3F;
                    }
                } else {
                    endRate = 0.3F;
                }

                p1.y += startRate * yy;
                p2.y -= yy * endRate;
                path.cubicTo(p1, p2, endPt);
                break;
            }
            // Style 11 finds its junction and q2p like style 6 and rounds the turn at q2p.
            case 11: {
                PointF q2 = new PointF(beginPt.x, beginPt.y);
                if (shapeType == ID_Schema4.ID4_MainIdea) {
                    path.moveToPoint(beginPt);
                    float offset = (!dir ? 0.0F : dv) + (endPt.y - q2.y) * 0.2F;
                    q2.y = beginPt.y + offset;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    path.lineToPoint(q2);
                } else {
                    float distance = Math.abs((endPt.y - q2.y) * 0.38F);
                    if (dv > 0.1F && dir) {
                        q2.y += dv;
                    }

                    float step = Math.min(distance, 11.0F);
                    q2.y += !dir ? -step : step;
                    q2.y += !dir ? -maxHeight : maxHeight;
                    if (subIndex == 0) {
                        path.moveToPoint(beginPt);
                        path.lineToPoint(q2);
                    } else {
                        path.moveToPoint(q2);
                    }
                }

                PointF q2p = new PointF(endPt.x, endPt.y);
                PointF p1 = new PointF();
                PointF p2 = new PointF();
                float distance = Math.abs((endPt.y - q2.y) * 0.38F);
                if (shapeType == ID_Schema4.ID4_MainIdea) {
                    float step = Math.min(24.0F, Math.max(12.0F, distance));
                    q2p.y -= !dir ? -step : step;
                } else {
                    float step = Math.min(distance, 11.0F);
                    q2p.y -= !dir ? -step : step;
                }

                // Because q2p shares endPt's x, xx3 and cornerX are 0. No horizontal segment is
                // added, and the cubic runs from the current point to cornerY past q2p before the
                // final vertical line.
                float xx3 = Math.abs(endPt.x - q2p.x);
                float yy3 = Math.abs(endPt.y - q2p.y);
                float cornerX = Math.min(6.0F, xx3);
                float cornerY = Math.min(6.0F, yy3);
                if (endPt.x < q2p.x) {
                    cornerX *= -1.0F;
                }

                if (endPt.y < q2p.y) {
                    cornerY *= -1.0F;
                }

                if (cornerX < xx3) {
                    path.lineTo(endPt.x - cornerX, q2p.y);
                }

                float F = 0.448F * cornerY;
                p1.x = endPt.x - cornerX * 0.448F;
                p1.y = q2p.y - F;
                p2.x = endPt.x;
                p2.y = q2p.y + F;
                if (cornerY < yy3) {
                    path.cubicTo(p1, p2, new PointF(endPt.x, q2p.y + cornerY));
                    path.lineToPoint(endPt);
                } else {
                    path.cubicTo(p1, p2, endPt);
                }
                break;
            }
            default:
                break;
        }

        return path;
    }

    /**
     * Sets the connector end points for child shape. The start is at the parent's centre x on its
     * top or bottom edge. The end is at the child's centre x on its facing edge, or, for an
     * assistant, on the side edge nearer the parent at the child's centre y. Modes other than top,
     * bottom and top-bottom leave both points unchanged.
     */
    @Override
    public void computeEdgePoints(EDMMShape shape, PointF ptStart, PointF ptEnd) {
        RectF rectLine = shape.getBounds(true);
        RectF rectSource = this.mShape.getBounds(true);
        // For a callout parent, a rectangle of the raw shape size centred on its centre point
        // replaces the full bounds.
        if (this.mShape.getType() == ID_Schema4.ID4_Callout) {
            PointF rectPoint = new PointF(this.mShape.getCenterPointRef().getX() - this.mShape.getWidth2() * 0.5F, this.mShape.getCenterPointRef().getY() - this.mShape.getRawHeight() * 0.5F);
            rectSource = new RectF(rectPoint.x, rectPoint.y, this.mShape.getWidth2() + rectPoint.x, rectPoint.y + this.mShape.getRawHeight());
        }

        // Tree-table children use the manager's table item rectangle for the left variant and
        // their layout bounds otherwise. Matrix children use their layout bounds. In both cases
        // the child's own bounds are replaced.
        if (EDConst.isTreeTableLayout(shape.getLayout2())) {
            if (shape.getLayout2() == LayoutMode.OLyt_TreeTableLeft) {
                rectLine = this.mManager.getTableItemRect(shape);
            } else {
                EDLayout layout = this.mManager.getLayoutOf(shape);
                if (layout != null) {
                    rectLine = layout.getBounds();
                }
            }
        }

        if (EDConst.isMatrixLayout(shape.getLayout2())) {
            EDLayout layout = this.mManager.getLayoutOf(shape);
            if (layout != null) {
                rectLine = layout.getBounds();
            }
        }

        switch (this.mType) {
            case OLyt_Top:
                ptStart.set(this.mShape.getCenterPointRef().getX(), rectSource.top);
                if (shape.isOrgAssistant()) {
                    if (shape.getCenterPointRef().getX() < this.mShape.getCenterPointRef().getX()) {
                        ptEnd.set(rectLine.right, shape.getCenterPointRef().getY());
                    } else {
                        ptEnd.set(rectLine.left, shape.getCenterPointRef().getY());
                    }
                } else {
                    ptEnd.set(shape.getCenterPointRef().getX(), rectLine.bottom);
                }
                break;
            case OLyt_Bottom:
                ptStart.set(this.mShape.getCenterPointRef().getX(), rectSource.bottom);
                if (shape.isOrgAssistant()) {
                    if (shape.getCenterPointRef().getX() < this.mShape.getCenterPointRef().getX()) {
                        ptEnd.set(rectLine.right, shape.getCenterPointRef().getY());
                    } else {
                        ptEnd.set(rectLine.left, shape.getCenterPointRef().getY());
                    }
                } else {
                    ptEnd.set(shape.getCenterPointRef().getX(), rectLine.top);
                }
                break;
            // In top-bottom mode the side follows the child's position: a child whose centre is
            // above the parent's centre joins top to bottom, and any other child joins bottom to
            // top.
            case OLyt_TopBottom:
                if (shape.getCenterPointRef().getY() < this.mShape.getCenterPointRef().getY()) {
                    ptStart.set(this.mShape.getCenterPointRef().getX(), rectSource.top);
                    ptEnd.set(shape.getCenterPointRef().getX(), rectLine.bottom);
                } else {
                    ptStart.set(this.mShape.getCenterPointRef().getX(), rectSource.bottom);
                    ptEnd.set(shape.getCenterPointRef().getX(), rectLine.top);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Fills dirGroups with child shapes keyed by direction. In top and bottom modes, when there is
     * more than one child, the first assistant facing left (direction 0) and the first facing
     * right (1) each become a single-item group. Every other child, including any further
     * assistants, goes into the up or down row, even when that row ends up empty. Top-bottom mode
     * splits the children between the two sides. Other modes add nothing.
     */
    @Override
    public void onGroupItems(List items, Map dirGroups) {
        switch (this.getType()) {
            case OLyt_Top:
            case OLyt_Bottom: {
                // A copy of items, so removing the assistants does not change the caller's list.
                Vector<EDMMShape> vecShapes = new Vector(items);
                if (items.size() > 1) {
                    int[] dirs = new int[]{0, 1};

                    for(int k = 0; k < 2; ++k) {
                        int assistDir = dirs[k];
                        int assistIndex = -1;

                        for(int i = 0; i < vecShapes.size(); ++i) {
                            EDMMShape s = vecShapes.get(i);
                            if (s != null && s.isOrgAssistant() && s.getOrgAssistantDirect() == assistDir) {
                                assistIndex = i;
                                break;
                            }
                        }

                        if (assistIndex != -1) {
                            Vector<EDMMShape> single = new Vector<EDMMShape>();
                            single.add(vecShapes.get(assistIndex));
                            vecShapes.remove(assistIndex);
                            EDLayout.LayoutDirection dir = assistDir == 1 ? EDLayout.LayoutDirection.ldRight : EDLayout.LayoutDirection.ldLeft;
                            dirGroups.put(dir, single);
                        }
                    }
                }

                if (this.getType() == LayoutMode.OLyt_Top) {
                    dirGroups.put(EDLayout.LayoutDirection.ldUp, vecShapes);
                } else {
                    dirGroups.put(EDLayout.LayoutDirection.ldDown, vecShapes);
                }
                break;
            }
            // The first half of the children go down and the rest go up, and each child's layout
            // direction is stored as 3 or 2 for applyLayoutType. The cut is round(total * 0.5 +
            // 0.1). For example, 5 children give round(2.6) = 3, so indices 0-2 go down, and 4
            // children give round(2.1) = 2.
            case OLyt_TopBottom: {
                List<EDMMShape> upShapes = new ArrayList<EDMMShape>();
                List<EDMMShape> downShapes = new ArrayList<EDMMShape>();
                boolean firstHalf = false;
                int total = items.size();

                for(int i = 0; i < total; ++i) {
                    boolean inFirstHalf = i < Math.round((float)total * 0.5F + 0.1F);
                    // A child that shares a boundary with the previous child stays on that child's
                    // side, so a bounded group is never split and the cut moves later. The next
                    // child not in the group goes by its own index again.
                    if (i > 0 && inFirstHalf != firstHalf && ((EDMMShape)items.get(i)).sharesBoundaryWith((EDMMShape)items.get(i - 1))) {
                        inFirstHalf = firstHalf;
                    }

                    firstHalf = inFirstHalf;
                    if (inFirstHalf) {
                        downShapes.add((EDMMShape)items.get(i));
                        ((EDMMShape)items.get(i)).setLayoutDir(3);
                    } else {
                        upShapes.add((EDMMShape)items.get(i));
                        ((EDMMShape)items.get(i)).setLayoutDir(2);
                    }
                }

                if (!upShapes.isEmpty()) {
                    dirGroups.put(EDLayout.LayoutDirection.ldUp, upShapes);
                }

                if (!downShapes.isEmpty()) {
                    dirGroups.put(EDLayout.LayoutDirection.ldDown, downShapes);
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Works out where a dragged shape ds would be dropped among this parent's row children. It
     * stores the drop centre through placeFloatingShape and sets the sibling id in ds.mIndex and a
     * distance in ds.mDistance. It returns false when the mouse is near no slot. Only
     * non-assistant shape items on the chosen side of the parent are candidates. The side is
     * chosen by the mouse's y in top-bottom mode, is down in bottom mode and up otherwise.
     */
    @Override
    public boolean tryAdsorb(PointF mousePt, AdsorbedShape ds) {
        boolean b = true;
        boolean up;
        switch (this.mType) {
            case OLyt_TopBottom:
                if (mousePt.y < this.mAimPos.getY()) {
                    up = true;
                    break;
                }
                // below the centre it is handled like OLyt_Bottom
            case OLyt_Bottom:
                up = false;
                break;
            default:
                up = true;
                break;
        }

        float x;
        float y;
        // With no items at all, the code skips to the else branch, which always succeeds with
        // index 0.
        if (!this.mItems.isEmpty()) {
            List<EDLayout> containerItems = new ArrayList<EDLayout>();
            for (EDLayout layout : this.mItems) {
                if (layout != null && !layout.isSpace() && !layout.mShape.isOrgAssistant()
                        && (up && layout.mAimPos.getY() < this.mAimPos.getY() || !up && layout.mAimPos.getY() > this.mAimPos.getY())) {
                    containerItems.add(layout);
                }
            }

            // group is filled by collectItemShapes from the drag source. The first pass only
            // accepts an item whose shape is in it.
            Set group = new HashSet();
            EDLayoutManager.collectItemShapes(ds.mSource, group);
            x = 0.0F;
            y = 0.0F;
            b = false;

            for(int i = 0; i < containerItems.size(); ++i) {
                EDLayout containerItem = containerItems.get(i);
                RectF rcContainer = containerItem.getBounds();
                // An item's vertical band runs from its far edge to the parent's aim y. A mouse
                // outside that band skips the item.
                if (up && (mousePt.y < rcContainer.top || mousePt.y > this.mAimPos.getY())) {
                    continue;
                }

                if (!up && (mousePt.y > rcContainer.bottom || mousePt.y < this.mAimPos.getY())) {
                    continue;
                }

                // The drop y puts the dragged rectangle's centre half its height inside the item's
                // outline, on the side nearer the parent. Tree-table items use their full bounds
                // instead.
                if (up) {
                    y = containerItem.mOutline.bottom - ds.mRect.height() * 0.5F;
                    if (EDConst.isTreeTableLayout(containerItem.mShape.getLayout2())) {
                        y = rcContainer.bottom - ds.mRect.height() * 0.5F;
                    }
                } else {
                    y = containerItem.mOutline.top + ds.mRect.height() * 0.5F;
                    if (EDConst.isTreeTableLayout(containerItem.mShape.getLayout2())) {
                        y = rcContainer.top + ds.mRect.height() * 0.5F;
                    }
                }

                if (!group.contains(containerItem.mShape)) {
                    continue;
                }

                // The horizontal window for a hit runs from the previous candidate's aim x to the
                // next one's. At the row ends it is extended by one gap plus the drop width.
                float left = rcContainer.left - this.mHorizontalSpace - ds.mRect.width();
                if (i - 1 >= 0) {
                    left = containerItems.get(i - 1).mAimPos.getX();
                }

                float right = rcContainer.right + this.mHorizontalSpace + ds.mRect.width();
                if (i + 1 < containerItems.size()) {
                    right = containerItems.get(i + 1).mAimPos.getX();
                }

                if (!(mousePt.x > left) || !(mousePt.x < right)) {
                    continue;
                }

                // A hit keeps the item's own x and inserts after the sibling before it.
                x = containerItem.mAimPos.getX();
                ds.mIndex = this.mShape.getPrevSubShapeId(containerItem.mShape.getObjectId());
                b = true;
                break;
            }

            if (!b) {
                // When top-bottom mode has no candidates on the mouse's side, the drop goes one
                // gap above the outline and after the last child.
                if (containerItems.isEmpty() && this.mType == LayoutMode.OLyt_TopBottom) {
                    x = this.mAimPos.getX();
                    y = this.mOutline.top - this.mVerticalSpace - ds.mRect.height() * 0.5F;
                    ds.mIndex = this.mShape.getLastSubMMShape(false).getObjectId();
                    b = true;
                } else {
                    // The second pass looks for gaps. The band now extends half a vertical gap
                    // beyond each item's outline. A drop between two candidates is centred in the
                    // space between them.
                    for(int i = 0; i < containerItems.size(); ++i) {
                        EDLayout containerItem = containerItems.get(i);
                        if (up && (mousePt.y < containerItem.mOutline.top - this.mVerticalSpace * 0.5F || mousePt.y > this.mAimPos.getY())) {
                            continue;
                        }

                        if (!up && (mousePt.y > containerItem.mOutline.bottom + this.mVerticalSpace * 0.5F || mousePt.y < this.mAimPos.getY())) {
                            continue;
                        }

                        RectF rcContainer = containerItem.getBounds();
                        if (up) {
                            y = containerItem.mOutline.bottom - ds.mRect.height() * 0.5F;
                            if (EDConst.isTreeTableLayout(containerItem.mShape.getLayout2())) {
                                y = rcContainer.bottom - ds.mRect.height() * 0.5F;
                            }
                        } else {
                            y = containerItem.mOutline.top + ds.mRect.height() * 0.5F;
                            if (EDConst.isTreeTableLayout(containerItem.mShape.getLayout2())) {
                                y = rcContainer.top + ds.mRect.height() * 0.5F;
                            }
                        }

                        // Left of the item's aim x the drop goes into the gap before it, or, for
                        // the first candidate, up to one gap plus half the drop width beyond its
                        // left edge.
                        if (mousePt.x < containerItem.mAimPos.getX()) {
                            if (i - 1 >= 0) {
                                if (!(mousePt.x > containerItems.get(i - 1).mAimPos.getX())) {
                                    continue;
                                }

                                x = (EDLayout.getLayoutLeft(containerItem) + EDLayout.getLayoutRight(containerItems.get(i - 1))) * 0.5F;
                                ds.mIndex = this.mShape.getPrevSubShapeId(containerItem.mShape.getObjectId());
                            } else {
                                if (!(mousePt.x > rcContainer.left - this.mHorizontalSpace - ds.mRect.width() * 0.5F)) {
                                    continue;
                                }

                                x = rcContainer.left - this.mHorizontalSpace;
                                ds.mIndex = this.mShape.getPrevSubShapeId(containerItem.mShape.getObjectId());
                                // When dropping up in front of the first candidate in top-bottom
                                // mode, and the sibling just before it is part of the drag source
                                // itself, the insertion point steps back past that sibling.
                                if (up && this.mType == LayoutMode.OLyt_TopBottom) {
                                    EDObject object = this.mShape.findPrevSubMMShape(containerItem.mShape.getObjectId(), false);
                                    if (object != null && group.contains(object)) {
                                        ds.mIndex = this.mShape.getPrevSubShapeId(object.getObjectId());
                                    }
                                }
                            }
                        } else if (i + 1 < containerItems.size()) {
                            // Right of the item's aim x the drop goes into the gap after it, and
                            // the new shape is inserted after this item.
                            if (!(mousePt.x < containerItems.get(i + 1).mAimPos.getX())) {
                                continue;
                            }

                            x = (EDLayout.getLayoutRight(containerItem) + EDLayout.getLayoutLeft(containerItems.get(i + 1))) * 0.5F;
                            ds.mIndex = containerItems.get(i).mShape.getObjectId();
                        } else {
                            // After the last candidate the drop is accepted up to one gap plus
                            // half the drop width past its right edge.
                            if (!(mousePt.x < rcContainer.right + this.mHorizontalSpace + ds.mRect.width() * 0.5)) {
                                continue;
                            }

                            x = rcContainer.right + this.mHorizontalSpace;
                            ds.mIndex = containerItems.get(i).mShape.getObjectId();
                        }

                        b = true;
                        break;
                    }
                }
            }
        } else {
            // A parent with no items takes the drop one gap beyond its outline on the chosen side,
            // as the first child.
            x = this.mAimPos.getX();
            if (up) {
                y = this.mOutline.top - this.mVerticalSpace - ds.mRect.height() * 0.5F;
            } else {
                y = this.mOutline.bottom + this.mVerticalSpace + ds.mRect.height() * 0.5F;
            }

            ds.mIndex = 0;
        }

        if (b) {
            PointF ptCenter = new PointF(x, y);
            this.placeFloatingShape(ptCenter, ds);
            // The distance is 0 inside the parent outline. Without items it is the vertical
            // distance to the nearer outline edge. Otherwise it is the straight-line distance to
            // the drop centre; for example, offsets of 3 and 4 give 5.
            if (this.mOutline.contains(mousePt.x, mousePt.y)) {
                ds.mDistance = 0.0F;
            } else if (this.mItems.isEmpty()) {
                if (mousePt.y > this.mAimPos.getY()) {
                    ds.mDistance = Math.abs(mousePt.y - this.mOutline.bottom);
                } else {
                    ds.mDistance = Math.abs(this.mOutline.top - mousePt.y);
                }
            } else {
                ds.mDistance = (float)Math.sqrt(Math.pow(x - mousePt.x, 2.0D) + Math.pow(y - mousePt.y, 2.0D));
            }
        }

        return b;
    }

    /**
     * Pushes row items clear of the parent outline and then spreads each side's row so items do
     * not overlap, with the shape being dragged kept fixed. The result grows mWidth and mHeight,
     * which never shrink here, and recomputes mBaseX and mBaseY. Nothing happens without an active
     * document.
     */
    @Override
    public void expandBounds(Vector holdShapes) {
        Vector<EDLayout> upLayouts = new Vector<EDLayout>();
        Vector<EDLayout> downLayouts = new Vector<EDLayout>();
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) {
            return;
        }
        EDMMShape dragShape = doc.getDocAider().getActiveShape();
        // An active shape counts as the drag pivot only while it is being dragged.
        if (dragShape != null && !dragShape.isDragged()) {
            dragShape = null;
        }

        for(int i = 0; i < this.mItems.size(); ++i) {
            EDLayout layout = this.mItems.get(i);
            if (!layout.isSpace()) {
                RectF rcBounds = layout.getBounds();
                if (this.mType == LayoutMode.OLyt_Top) {
                    // An item that touches or crosses the outline is moved to leave one vertical
                    // gap. For example, a bottom at 95 against an outline top at 90 with a gap of
                    // 10 gives an upward move of 15, leaving the bottom at 80.
                    if (rcBounds.bottom >= this.mOutline.top) {
                        float offset = rcBounds.bottom - this.mOutline.top + this.mVerticalSpace;
                        PointF pt = new PointF();
                        pt.x = layout.mAimPos.getX();
                        pt.y = layout.mAimPos.getY() - offset;
                        layout.moveTo(pt.x, pt.y);
                    }
                } else if (this.mType == LayoutMode.OLyt_Bottom) {
                    if (rcBounds.top <= this.mOutline.bottom) {
                        float offset = this.mOutline.bottom - rcBounds.top + this.mVerticalSpace;
                        PointF pt = new PointF();
                        pt.x = layout.mAimPos.getX();
                        pt.y = layout.mAimPos.getY() + offset;
                        layout.moveTo(pt.x, pt.y);
                    }
                } else if (layout.mAimPos.getY() > this.mAimPos.getY()) {
                    if (rcBounds.top <= this.mOutline.bottom) {
                        float offset = this.mOutline.bottom - rcBounds.top + this.mVerticalSpace;
                        PointF pt = new PointF();
                        pt.x = layout.mAimPos.getX();
                        pt.y = layout.mAimPos.getY() + offset;
                        layout.moveTo(pt.x, pt.y);
                    }
                } else if (rcBounds.bottom >= this.mOutline.top) {
                    float offset = rcBounds.bottom - this.mOutline.top + this.mVerticalSpace;
                    PointF pt = new PointF();
                    pt.x = layout.mAimPos.getX();
                    pt.y = layout.mAimPos.getY() - offset;
                    layout.moveTo(pt.x, pt.y);
                }
            }
        }

        int size = this.mItems.size();
        for(int i = 0; i < size; ++i) {
            EDLayout layout = this.mItems.get(i);
            // Spaces and non-assistant shapes are split into rows by their aim y. Assistant
            // columns are left out of the spreading.
            if (layout.isSpace() || !layout.mShape.isOrgAssistant()) {
                if (layout.mAimPos.getY() > this.mAimPos.getY()) {
                    downLayouts.add(layout);
                } else {
                    upLayouts.add(layout);
                }
            }
        }

        RectF rcOutline = this.mOutline;
        float left = rcOutline.left;
        float right = rcOutline.right;
        float top = rcOutline.top;
        float bottom = rcOutline.bottom;
        if (!upLayouts.isEmpty()) {
            // Spaces sort by their aim x and shapes by their centre x, because spreadLayoutsBounds
            // expects a row ordered left to right.
            Collections.sort(upLayouts, new Comparator<EDLayout>() {
                @Override
                public int compare(EDLayout lhs, EDLayout rhs) {
                    return Float.compare((lhs.isSpace() ? lhs.mAimPos : lhs.mShape.getCenterPointRef()).getX(),
                            (rhs.isSpace() ? rhs.mAimPos : rhs.mShape.getCenterPointRef()).getX());
                }
            });
            RectF rcUp = this.spreadLayoutsBounds(upLayouts, dragShape, EDLayout.LayoutDirection.ldUp);
            left = Math.min(rcUp.left, left);
            right = Math.max(rcUp.right, right);
            top = Math.min(rcUp.top, top);
            bottom = Math.max(rcUp.bottom, bottom);
        }

        if (!downLayouts.isEmpty()) {
            Collections.sort(downLayouts, new Comparator<EDLayout>() {
                @Override
                public int compare(EDLayout lhs, EDLayout rhs) {
                    return Float.compare((lhs.isSpace() ? lhs.mAimPos : lhs.mShape.getCenterPointRef()).getX(),
                            (rhs.isSpace() ? rhs.mAimPos : rhs.mShape.getCenterPointRef()).getX());
                }
            });
            RectF rcDown = this.spreadLayoutsBounds(downLayouts, dragShape, EDLayout.LayoutDirection.ldDown);
            left = Math.min(rcDown.left, left);
            right = Math.max(rcDown.right, right);
            top = Math.min(rcDown.top, top);
            bottom = Math.max(rcDown.bottom, bottom);
        }

        // The base point is the parent's aim position measured from the new top-left corner.
        this.mBaseX = this.mAimPos.getX() - left;
        // Compact branches put the base line half the raw shape height lower.
        if (this.mShape.usesCompactBranch()) {
            this.mBaseY = this.mAimPos.getY() + this.mShape.getRawHeight() * 0.5F - top;
        } else {
            this.mBaseY = this.mAimPos.getY() - top;
        }

        this.mHeight = Math.max(bottom - top, this.mHeight);
        this.mWidth = Math.max(this.mWidth, right - left);
    }

    /**
     * Places the already-built layout groups around the parent. In top and bottom modes the
     * assistant columns are placed first, and the parent's extents are reset from the outline plus
     * those columns. Each up or down row, minus its relayoutable items, is then centred,
     * positioned, and added to mBaseX, mBaseY, mHeight and mWidth. Rows are handled in the map's
     * iteration order.
     */
    @Override
    public void onGroupsReady(Map groups) {
        RectF rect = this.mOutline;
        float left = rect.left;
        float right = rect.right;
        float top = rect.top;
        float bottom = rect.bottom;
        if (this.getType() == LayoutMode.OLyt_Top || this.getType() == LayoutMode.OLyt_Bottom) {
            EDLayout.LayoutDirection leftDir = EDLayout.LayoutDirection.ldLeft;
            if (groups.containsKey(leftDir)) {
                List leftLayouts = (List)groups.get(leftDir);
                if (leftLayouts != null && !leftLayouts.isEmpty()) {
                    // The column is stacked downward from ptfCur. Its start y puts it 0.3 of a
                    // vertical gap beyond the outline: above it for top mode, by subtracting the
                    // column height, and below it for bottom mode.
                    RectF rcLeft = this.measureItems(leftDir, leftLayouts);
                    PointF ptfCur = new PointF();
                    // The last shape of the column is the one held in first. Shape items other
                    // than it add a vertical gap below themselves.
                    EDLayout first = (EDLayout)EDLayout.findLastShapeLayout(leftLayouts).first;
                    if (this.getType() == LayoutMode.OLyt_Top) {
                        ptfCur.y = this.mOutline.top - this.mVerticalSpace * 0.3F - rcLeft.height();
                    } else {
                        ptfCur.y = this.mOutline.bottom + this.mVerticalSpace * 0.3F;
                    }

                    // A relayoutable last shape keeps the column aligned to its right edge.
                    // Otherwise the column's right edge sits two horizontal gaps left of the
                    // parent's aim x.
                    if (first.isRelayoutable()) {
                        ptfCur.x = first.getAimRight();
                    } else {
                        ptfCur.x = this.mAimPos.getX() - this.mHorizontalSpace * 2.0F;
                    }

                    EDLayout prevLayout = null;

                    for(int i = 0; i < leftLayouts.size(); ++i) {
                        EDLayout layout = (EDLayout)leftLayouts.get(i);
                        if (layout.isSpace()) {
                            EDLayoutSpace space = (EDLayoutSpace)layout;
                            // Left-column items are right-aligned to ptfCur.x, with each item's
                            // anchor placed its right-hand part (width - baseX) left of that line.
                            float w = ptfCur.x - (space.mWidth - space.mBaseX);
                            float h = ptfCur.y + space.mBaseY;
                            space.mAimPos.setX(w);
                            space.mAimPos.setY(h);
                            // Only the closing space of a bracket pair (no next item) places the
                            // linked label. The label goes left of the column, at the space's
                            // bound width, and is centred vertically between the opening item's
                            // bottom and this space's top.
                            if (space.mNextItem == null) {
                                EDLayoutItem preItem = space.mPreItem;
                                EDLayout linkLayout = space.mLinkLayout;
                                if (linkLayout != null) {
                                    float boundLeft = ptfCur.x - space.mBoundWidth + linkLayout.mBaseX;
                                    float preBottom = preItem.mAimPos.getY() + (preItem.mHeight - preItem.mBaseY);
                                    float spaceTop = space.mAimPos.getY() - space.mBaseY;
                                    if (prevLayout != null && prevLayout != first) {
                                        spaceTop -= this.mVerticalSpace;
                                    }

                                    // The midpoint leaves out the gap after the last shape, unless
                                    // that shape is first. A rotated label is raised by half its
                                    // raw height.
                                    float centerY = (preBottom + spaceTop) * 0.5F;
                                    if (linkLayout.isRotated()) {
                                        centerY -= linkLayout.mShape.getRawHeight() * 0.5F;
                                    }

                                    linkLayout.moveTo(boundLeft, centerY);
                                    left = Math.min(left, ptfCur.x - space.mBoundWidth);
                                } else {
                                    left = Math.min(left, ptfCur.x - space.mBoundWidth);
                                }
                            }

                            ptfCur.y += layout.mHeight;
                        } else {
                            // xOffset shifts the item further left. Its width plus the offset is
                            // counted into the left extent.
                            float w = ptfCur.x - (layout.mWidth - layout.mBaseX) - layout.xOffset;
                            float h = ptfCur.y + layout.mBaseY;
                            if (layout.isRotated()) {
                                h -= layout.mShape.getRawHeight() * 0.5F;
                            }

                            ptfCur.y += layout.mHeight;
                            if (layout != first) {
                                ptfCur.y += this.mVerticalSpace;
                            }

                            left = Math.min(left, ptfCur.x - layout.mWidth - layout.xOffset);
                            layout.moveTo(w, h);
                            prevLayout = layout;
                        }
                    }

                    // The column's full height plus one whole gap extends the parent's top or
                    // bottom extent.
                    if (this.mType == LayoutMode.OLyt_Top) {
                        top = Math.min(top, this.mOutline.top - this.mVerticalSpace - rcLeft.height());
                    } else {
                        bottom = Math.max(bottom, this.mOutline.bottom + this.mVerticalSpace + rcLeft.height());
                    }
                }
            }

            // The right column mirrors the left one: items are left-aligned to ptfCur.x, and
            // labels go right of the column.
            EDLayout.LayoutDirection rightDir = EDLayout.LayoutDirection.ldRight;
            if (groups.containsKey(rightDir)) {
                List rightLayouts = (List)groups.get(rightDir);
                if (rightLayouts != null && !rightLayouts.isEmpty()) {
                    RectF rcRight = this.measureItems(rightDir, rightLayouts);
                    PointF ptfCur = new PointF();
                    EDLayout first = (EDLayout)EDLayout.findLastShapeLayout(rightLayouts).first;
                    if (this.mType == LayoutMode.OLyt_Top) {
                        ptfCur.y = this.mOutline.top - this.mVerticalSpace * 0.3F - rcRight.height();
                    } else {
                        ptfCur.y = this.mOutline.bottom + this.mVerticalSpace * 0.3F;
                    }

                    // A relayoutable last shape keeps the column aligned to its left edge.
                    // Otherwise the column starts two gaps right of the parent's aim x.
                    if (first.isRelayoutable()) {
                        ptfCur.x = first.getAimLeft();
                    } else {
                        ptfCur.x = this.mAimPos.getX() + this.mHorizontalSpace * 2.0F;
                    }

                    EDLayout prevLayout = null;

                    for(int i = 0; i < rightLayouts.size(); ++i) {
                        EDLayout layout = (EDLayout)rightLayouts.get(i);
                        if (layout.isSpace()) {
                            EDLayoutSpace space = (EDLayoutSpace)layout;
                            // Left-aligned: each anchor sits baseX (plus xOffset for shapes) right
                            // of ptfCur.x.
                            float w = ptfCur.x + space.mBaseX;
                            float h = ptfCur.y + space.mBaseY;
                            space.mAimPos.setX(w);
                            space.mAimPos.setY(h);
                            if (space.mNextItem == null) {
                                EDLayoutItem preItem = space.mPreItem;
                                EDLayout linkLayout = space.mLinkLayout;
                                if (linkLayout != null) {
                                    // The label's right edge lines up with the space's bound width
                                    // past the column's left edge.
                                    float boundRight = ptfCur.x + space.mBoundWidth - (linkLayout.mWidth - linkLayout.mBaseX);
                                    float preBottom = preItem.mAimPos.getY() + (preItem.mHeight - preItem.mBaseY);
                                    float spaceTop = space.mAimPos.getY() - space.mBaseY;
                                    if (prevLayout != null && prevLayout != first) {
                                        spaceTop -= this.mVerticalSpace;
                                    }

                                    float centerY = (preBottom + spaceTop) * 0.5F;
                                    if (linkLayout.isRotated()) {
                                        centerY -= linkLayout.mShape.getRawHeight() * 0.5F;
                                    }

                                    linkLayout.moveTo(boundRight, centerY);
                                    right = Math.max(right, ptfCur.x + space.mBoundWidth);
                                } else {
                                    right = Math.max(right, ptfCur.x + space.mBoundWidth);
                                }
                            }

                            ptfCur.y += layout.mHeight;
                        } else {
                            float w = ptfCur.x + layout.mBaseX + layout.xOffset;
                            float h = ptfCur.y + layout.mBaseY;
                            if (layout.isRotated()) {
                                h -= layout.mShape.getRawHeight() * 0.5F;
                            }

                            ptfCur.y += layout.mHeight;
                            if (first != layout) {
                                ptfCur.y += this.mVerticalSpace;
                            }

                            right = Math.max(right, ptfCur.x + layout.mWidth + layout.xOffset);
                            layout.moveTo(w, h);
                            prevLayout = layout;
                        }
                    }

                    if (this.mType == LayoutMode.OLyt_Top) {
                        top = Math.min(top, this.mOutline.top - this.mVerticalSpace - rcRight.height());
                    } else {
                        bottom = Math.max(bottom, this.mOutline.bottom + this.mVerticalSpace + rcRight.height());
                    }
                }
            }

            // These values replace the parent's extents for top and bottom modes. Other modes keep
            // the extents they had before and only grow them below.
            if (this.mShape.usesCompactBranch()) {
                this.mBaseY = this.mAimPos.getY() + this.mShape.getRawHeight() * 0.5F - top;
            } else {
                this.mBaseY = this.mAimPos.getY() - top;
            }

            this.mBaseX = this.mAimPos.getX() - left;
            this.mWidth = right - left;
            this.mHeight = bottom - top;
        }

        List mapList = new ArrayList(groups.entrySet());

        for(int i = 0; i < mapList.size(); ++i) {
            EDLayout.LayoutDirection dir = (EDLayout.LayoutDirection)((Map.Entry)mapList.get(i)).getKey();
            List vecLayouts = (List)((Map.Entry)mapList.get(i)).getValue();
            // Only the up and down rows are placed here. Relayoutable items are removed from the
            // group lists themselves, which changes the map's contents.
            if (!vecLayouts.isEmpty() && (dir == EDLayout.LayoutDirection.ldUp || dir == EDLayout.LayoutDirection.ldDown)) {
                int j;
                for(j = vecLayouts.size() - 1; j >= 0; --j) {
                    if (((EDLayout)vecLayouts.get(j)).isRelayoutable()) {
                        vecLayouts.remove(j);
                    }
                }

                if (!vecLayouts.isEmpty()) {
                    EDLayout lastLayout = (EDLayout)EDLayout.findLastShapeLayout(vecLayouts).first;
                    EDLayout firstLayout = (EDLayout)EDLayout.findFirstShapeLayout(vecLayouts).first;
                    // height starts as the row's measured height and may grow to a bracket's bound
                    // height.
                    float height = this.measureItems(dir, vecLayouts).height();
                    PointF origin = this.computeRowOrigin(dir, vecLayouts);
                    // placeLayoutItems handles the items before the first shape and the spaces.
                    // The loop below places the shapes and labels, moving origin.x along the same
                    // running x.
                    this.placeLayoutItems(dir, origin, vecLayouts);
                    EDLayout prevLayout = null;

                    for(j = 0; j < vecLayouts.size(); ++j) {
                        EDLayout layout = (EDLayout)vecLayouts.get(j);
                        if (layout.isSpace()) {
                            EDLayoutSpace space = (EDLayoutSpace)layout;
                            // A space's width is added only after a shape has been placed. Earlier
                            // spaces were already placed to the left of the origin.
                            if (prevLayout != null) {
                                origin.x += layout.mWidth;
                            }

                            if (space.mNextItem == null) {
                                EDLayoutItem preItem = space.mPreItem;
                                EDLayout linkLayout = space.mLinkLayout;
                                if (linkLayout != null) {
                                    float linkY;
                                    // The label sits at the bracket's bound height beyond the
                                    // row's base line, with its outer edge on that line.
                                    if (dir == EDLayout.LayoutDirection.ldUp) {
                                        linkY = origin.y - space.mBoundHeight + linkLayout.mBaseY;
                                    } else {
                                        linkY = origin.y + space.mBoundHeight - (linkLayout.mHeight - linkLayout.mBaseY);
                                    }

                                    // The label is centred horizontally in the span from the
                                    // opening item's right edge to the closing space's left edge,
                                    // minus the gap that follows a shape other than the last.
                                    float leftLeft = preItem.mAimPos.getX() + (preItem.mWidth - preItem.mBaseX);
                                    float rightLeft = space.mAimPos.getX() - space.mBaseX;
                                    if (prevLayout != null && prevLayout != lastLayout) {
                                        rightLeft -= this.mHorizontalSpace;
                                    }

                                    float left1 = (leftLeft + rightLeft) * 0.5F;
                                    if (linkLayout.isRotated()) {
                                        linkY -= linkLayout.mShape.getRawHeight() * 0.5F;
                                    }

                                    linkLayout.moveTo(left1, linkY);
                                    height = Math.max(height, space.mBoundHeight);
                                } else {
                                    height = Math.max(height, space.mBoundHeight);
                                }
                            }
                            // spaces do not count as the previous layout
                        } else {
                            float left1;
                            // The first shape is anchored at origin.x, and then only its
                            // right-hand part (plus a gap when more shapes follow) is added. Later
                            // shapes are anchored baseX past the running x.
                            if (layout == firstLayout) {
                                left1 = origin.x;
                                if (firstLayout != lastLayout) {
                                    origin.x = layout.mWidth - layout.mBaseX + this.mHorizontalSpace + left1;
                                } else {
                                    origin.x = layout.mWidth - layout.mBaseX + left1;
                                }
                            } else {
                                float x1 = origin.x;
                                left1 = layout.mBaseX + x1;
                                origin.x = x1 + layout.mWidth;
                            }

                            float top1;
                            // Upward rows hang above the base line by their bottom edge and
                            // downward rows hang below it by their top edge. Both are shifted by
                            // the item's y offset. Rotated shapes move up by half their raw
                            // height.
                            if (dir == EDLayout.LayoutDirection.ldUp) {
                                if (layout.isRotated()) {
                                    top1 = origin.y - layout.getYOffset() - (layout.mHeight - layout.mBaseY) - layout.mShape.getRawHeight() * 0.5F;
                                } else {
                                    top1 = origin.y - layout.getYOffset() - (layout.mHeight - layout.mBaseY);
                                }
                            } else if (layout.isRotated()) {
                                top1 = origin.y + layout.getYOffset() + layout.mBaseY - layout.mShape.getRawHeight() * 0.5F;
                            } else {
                                top1 = origin.y + layout.getYOffset() + layout.mBaseY;
                            }

                            // The first shape already added its gap, so only middle shapes add one
                            // here.
                            if (layout != lastLayout && layout != firstLayout) {
                                origin.x += this.mHorizontalSpace;
                            }

                            if (!layout.isRelayoutable()) {
                                layout.moveTo(left1, top1);
                            }

                            prevLayout = layout;
                        }
                    }

                    EDLayoutItem firstLayout1 = (EDLayout)vecLayouts.get(0);
                    EDLayoutItem lastLayout1 = (EDLayout)vecLayouts.get(vecLayouts.size() - 1);
                    // mBaseX grows when the row's first item sticks out further left than the
                    // current extents.
                    this.mBaseX = Math.max(this.mAimPos.getX() - firstLayout1.mAimPos.getX() + firstLayout1.mBaseX, this.mBaseX);
                    float dy = EDLayout.sumBoundarySpacing(vecLayouts);
                    // An upward row adds its height, the boundary spacing and one gap above the
                    // parent, so the base line moves down by that amount. Both directions add the
                    // same amount to mHeight.
                    if (dir == EDLayout.LayoutDirection.ldUp) {
                        this.mBaseY += height + dy + this.mVerticalSpace;
                    }

                    this.mHeight += this.mVerticalSpace + dy + height;
                    // The row's horizontal extent is taken from its first and last list entries,
                    // which may be spaces.
                    left = Math.min(firstLayout1.mAimPos.getX() - firstLayout1.mBaseX, left);
                    right = Math.max(lastLayout1.mAimPos.getX() + (lastLayout1.mWidth - lastLayout1.mBaseX), right);
                }
            }
        }

        // The final width covers the columns and every row, and is never less than the width
        // already set.
        this.mWidth = Math.max(right - left, this.mWidth);
    }
}
