/*
 * Arranges a shape's child layouts as an S-shaped timeline. Children are first packed into grid
 * items, then wrapped into rows no wider than the timeline width. Even rows advance left to right
 * and odd rows right to left, so each row starts where the previous one ended. onGroupItems forces
 * every child onto an up- or down-facing mode decided per group, and adjustLayouts wraps boundary
 * groups in a linked pair of spacer layouts. onGroupsReady then runs buildGridItems and
 * layoutGridRows and keeps the rows in m_gridRowMap. tryAdsorb reads m_gridRowMap, so it sees
 * whatever rows the last onGroupsReady produced.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class SStyleTimeLayout extends HorizontalTimeLayout {

    /**
     * Maps row index to row. The TreeMap keeps rows in ascending index order, which onGroupsReady
     * relies on for iteration, firstEntry and lastKey.
     */
    private TreeMap<Integer, EDGridRow> m_gridRowMap = new TreeMap<>();

    public SStyleTimeLayout(LayoutMode type) {
        super(type);
    }

    @Override
    public void setShape(EDMMShape shape) {
        super.setShape(shape);
        // Whatever direction the parent chose, this layout always lays out to the right.
        setLayoutDirection(LayoutDirection.ldRight);
    }

    /**
     * The first grid item holds this layout itself, and each ordinary layout gets its own item. A
     * spacer with a partner (mNextItem) pulls every layout from itself through its partner into a
     * single item, so a boundary group is never split across rows. The loop then resumes after the
     * partner. A spacer without a partner gets no item at all.
     */
    public void buildGridItems(List layouts, List group) {
        EDGridItem item = EDGridItem.create(mItems.size(), mHorizontalSpace);
        item.mItems.add(this);
        group.add(item);

        for (int i = 0; i < layouts.size(); i++) {
            EDLayout layout = (EDLayout) layouts.get(i);
            if (layout.isSpace()) {
                EDLayout next = ((EDLayoutSpace)layout).mNextItem;
                if(next != null) {
                    int idx = layouts.indexOf(next);
                    EDGridItem gridItem = EDGridItem.create(mItems.size(), mHorizontalSpace);
                    for (int k = i; k <= idx; ++ k) {
                        gridItem.mItems.add((EDLayout)layouts.get(k));
                    }
                    group.add(gridItem);
                    i = idx;
                }
            } else {
                EDGridItem gridItem = EDGridItem.create(mItems.size(), mHorizontalSpace);
                gridItem.mItems.add(layout);
                group.add(gridItem);
            }
        }
    }

    public float layoutGridRows(List group, Map rows) {

        // The wrap width defaults to the configured wrap width. It is replaced by the document's
        // timeline width when the shape sits on a page that has a document.
        float maxWidth = EDDocument.getConfig().getWrapWidth();
        EDDocument doc;
        EDMMShape shape = mShape;

        if (shape.getHostPage() != null) {
            doc = shape.getHostPage().getDocument();
        } else {
            doc = null;
        }
        if (doc != null) {
            maxWidth = doc.getTimelineWidth();
        }
        if (group.isEmpty()) {
            return maxWidth;
        }
        // widen the row so the first item fits beside any single other item
        float currWidth = ((EDGridItem)group.get(0)).getTotalWidth();
        for(int i = 1; i < group.size(); ++ i) {
            // The width is raised so the first item can share a row with any single other item.
            // For example, with base 250, first item 120 and others 50 and 200, it becomes
            // max(250, 170) = 250, then max(250, 320) = 320.
            maxWidth = Math.max(maxWidth, currWidth + ((EDGridItem)group.get(i)).getTotalWidth());
        }
        EDGridRow row = EDGridRow.create(0, mHorizontalSpace);
        rows.put(0, row);
        currWidth = 0;
        int currIdx = 0;
        int currRow = 0;
        // This is a greedy wrap. An item's width minus its own trailing spacing (mSpace) is tested
        // against the running width. For example, with a limit of 300 and items of width 120, 100
        // and 150 that each have mSpace 20: 100 fits, 200 fits, then 220 + 130 = 350 overflows, so
        // a new row starts with the running width set to 150. If the very first item overflows,
        // row 0 is left empty.
        for(int i = 0; i < group.size(); ++ i) {
            EDGridItem item = (EDGridItem)group.get(i);
            if((item.getTotalWidth() - item.mSpace) + currWidth > maxWidth) {
                row = EDGridRow.create(++ currRow, mHorizontalSpace);
                rows.put(currRow, row);
                currWidth = item.getTotalWidth();
                currIdx = 0;
            } else {
                ++ currIdx;
                currWidth += item.getTotalWidth();
            }

            item.setPosition(currRow, currIdx);
            row.mItems.add(item);
        }
        // Marks the last item of each non-empty row with mLast. The returned width grows to the
        // widest row, so it can exceed the wrap limit.
        Set mapSet = rows.entrySet();
        Iterator iterator= mapSet.iterator();
        while (iterator.hasNext()){
            Map.Entry  mapEntry=(Map.Entry) iterator.next();
            EDGridRow _row = (EDGridRow)mapEntry.getValue();
            if(!_row.mItems.isEmpty()) {
                _row.mItems.get(_row.mItems.size() - 1).mLast = true;
            }
            maxWidth = Math.max(maxWidth, _row.getTotalWidth());
        }
        return maxWidth;
    }

    @Override
    public List adjustLayouts(LayoutDirection LayDir, List layouts, EDBoundary boundary, EDLayout boundLayout) {

        // Without a boundary there is nothing to wrap, and the list is returned untouched.
        if (boundary == null) {
            return layouts;
        }

        List shapes = boundary.getTopShapes();

        // The group runs from the layout of the boundary's first top shape up to, but not
        // including, the end index found for its last top shape. Both must be found, or nothing
        // changes.
        int start = EDLayout.findGroupStart(layouts, (EDMMShape)shapes.get(0));
        int stop = EDLayout.findGroupEnd(layouts, (EDMMShape)shapes.get(shapes.size() - 1));
        if (start >= 0 && stop >= 0) {

            Vector group = new Vector();
            float width = 0.0f;
            float height = 0;
            for (int i = start; i < stop; ++i) {
                EDLayout layout = (EDLayout) layouts.get(i);
                if (layout.isSpace()) {
                    // Spacers add only their own width, while real layouts also add one horizontal
                    // space and are collected as the items the boundary holds.
                    width += layout.mWidth;
                } else {
                    width += layout.mWidth + mHorizontalSpace;
                    group.add(layout);
                }

                // The height needed is the tallest extent on the growth side. Upward layouts use
                // mBaseY (the part above the anchor), and others use mHeight - mBaseY (the part
                // below it).
                height = Math.max(layout.isSpace() ? layout.mHeight :
                        (EDConst.isUpwardLayout(layout.getType()) ? layout.mBaseY : layout.mHeight - layout.mBaseY), height);
            }

            // Drops the spacing counted after the last real layout.
            width -= mHorizontalSpace;
            RectF rectLeft = new RectF();
            RectF rectRight = new RectF();
            float margin = boundary.getBoundMargin(false);
            // With a bound layout present, each spacer takes up the part of that layout sticking
            // out beyond half the group's width on its side. For example, mBaseX 60 with group
            // width 80 leaves 60 - 40 = 20. A Boundary keeps at least margin and also adds
            // Boundary_Offset to the height; other types use a floor of 0 and Summary_Offset.
            if (boundLayout != null) {
                if (boundary.getType() == ID_Schema4.ID4_Boundary) {
                    rectLeft.right = rectLeft.left +
                            Math.max(boundLayout.mBaseX - 0.5f * width, margin);
                    rectRight.right = rectRight.left +
                            Math.max(boundLayout.mWidth - boundLayout.mBaseX -
                                    0.5f * width, margin);

                    rectLeft.bottom = rectLeft.top + (EDConst.Boundary_Offset +
                            (height + margin) + boundLayout.mHeight);
                    rectRight.bottom = rectRight.top + (height + margin +
                            EDConst.Boundary_Offset + boundLayout.mHeight);
                } else {
                    rectLeft.right = rectLeft.left +
                            Math.max(boundLayout.mBaseX - 0.5f * width, 0.0f);
                    rectRight.right = rectRight.left +
                            Math.max(boundLayout.mWidth - boundLayout.mBaseX -
                                    0.5f * width, 0.0f);

                    rectLeft.bottom = rectLeft.top + (EDConst.Summary_Offset +
                            (height + margin) + boundLayout.mHeight);
                    rectRight.bottom = rectRight.top + (height + margin +
                            EDConst.Summary_Offset + boundLayout.mHeight);
                }
            } else {
                // Without a bound layout, both spacers are margin wide and height + margin tall
                // for either boundary type.
                if (boundary.getType() == ID_Schema4.ID4_Boundary) {
                    rectLeft.bottom = rectLeft.top + (height + margin);
                    rectLeft.right = rectLeft.left + margin;
                    rectRight.bottom = rectRight.top + (height + margin);
                    rectRight.right = rectRight.left + margin;
                } else {
                    rectLeft.bottom = rectLeft.top + (height + margin);
                    rectLeft.right = rectLeft.left + margin;
                    rectRight.bottom = rectRight.top + (height + margin);
                    rectRight.right = rectRight.left + margin;
                }
            }

            // The right spacer is inserted at stop before the left one goes in at start. Inserting
            // at start first would shift stop one place and put the right spacer inside the group.
            EDLayoutSpace space2 = getLayoutManager().createLayoutSpace(rectRight);
            if (space2.mWidth >= margin) {
                // A spacer at least margin wide gets its base half a margin in from its inner
                // edge: the left edge here, and the right edge for the left spacer below.
                space2.mBaseX = 0.5f * margin;
            }
            space2.mLinkLayout = boundLayout;
            space2.mBoundary = boundary;
            space2.mHoldedItems = group;
            space2.mBoundHeight = space2.mHeight;

            // When the group reaches the end of the list, the right spacer is appended instead of
            // inserted.
            if (layouts.size() <= stop) {
                layouts.add(space2);
            } else {
                layouts.add(stop, space2);
            }

            EDLayoutSpace space1 = getLayoutManager().createLayoutSpace(rectLeft);
            if (space1.mWidth >= margin) {
                space1.mBaseX = rectLeft.width() - 0.5f * margin;
            }
            layouts.add(start, space1);
            // Linking the pair lets buildGridItems find the closing spacer from the opening one
            // and keep the whole span together.
            space1.mNextItem = space2;
            space2.mPreItem = space1;
        }

        return layouts;
    }


    @Override
    public void applyLayoutType(EDMMShape shape) {

        super.applyLayoutType(shape);
    }

    @Override
    public RectF unionBounds(RectF result) {
        RectF rc = new RectF();

        // A childless shape is padded by one spacing on each side, plus 20 extra on the right and
        // 16 extra above and below.
        if(mItems.isEmpty()) {
            rc.left = mOutline.left - mHorizontalSpace;
            rc.right = mOutline.right + mHorizontalSpace + 20;
            rc.bottom = mOutline.bottom + mVerticalSpace + 16;
            rc.top = mOutline.top - mVerticalSpace - 16;
        } else {
            // With children, the box spans the laid-out size around the aim position, less the
            // base offsets, padded by one spacing on every side.
            rc.left = mAimPos.getX() - mBaseX-mHorizontalSpace;
            rc.right = mAimPos.getX() + mWidth - mBaseX+mHorizontalSpace;

            rc.top = mAimPos.getY() - mBaseY-mVerticalSpace;
            rc.bottom = mAimPos.getY() + mHeight - mBaseY+mVerticalSpace;
        }
        rc.union(super.unionBounds(result));
        return rc;
    }


    @Override
    public void onGroupItems(List layouts, Map group) {
        if(layouts.isEmpty()) {
            return;
        }
        // Positions whose gpIndex entry equals their own index are treated as group leaders. A
        // leader's getLayout2 decides whether the shapes after it, up to the next leader, face up
        // or down.
        int[] gpIndex = new int[layouts.size()];
        EDLayout.fillGroupIndex(layouts, gpIndex);
        boolean isUpward = false;
        for(int i = 0; i < layouts.size(); ++ i) {
            if(i == gpIndex[i]) {
                isUpward = EDConst.isUpwardLayout(((EDMMShape)layouts.get(i)).getLayout2());
            }
            EDMMShape shape = (EDMMShape)layouts.get(i);
            // Every shape is restricted to the seven tree and top/bottom modes before
            // collectLayouts fills lstType with the modes it will accept.
            shape.setExtLayout(Arrays.asList(
                    LayoutMode.OLyt_LeftTreeUp,
                    LayoutMode.OLyt_LeftTree,
                    LayoutMode.OLyt_RightTreeUp,
                    LayoutMode.OLyt_RightTree,
                    LayoutMode.OLyt_Top,
                    LayoutMode.OLyt_Bottom,
                    LayoutMode.OLyt_TopBottom
            ));
            List lstType = new Vector();
            shape.collectLayouts((Vector<LayoutMode>) lstType);

            // An explicit layout setting wins, and OLyt_Auto falls back to getLayout2.
            LayoutMode lyType = shape.getLayoutSet() == LayoutMode.OLyt_Auto ? shape.getLayout2() : shape.getLayoutSet();
            if(i == gpIndex[i]) {
                // A leader keeps its mode if lstType accepts it, and otherwise becomes
                // OLyt_RightTree.
                if (lstType.contains(lyType)){
                    shape.setLayoutMode(lyType, false);
                } else {
                    shape.setLayoutMode(LayoutMode.OLyt_RightTree, false);
                }
                continue;
            }
            // Followers are flipped to match the leader's direction. In an upward group,
            // down-facing modes map to their up counterparts (for example OLyt_Bottom becomes
            // OLyt_Top), and any other mode, such as OLyt_TopBottom, becomes OLyt_RightTreeUp. A
            // downward group mirrors this and falls back to OLyt_RightTree.
            if(isUpward) {
                switch (lyType) {
                    case OLyt_LeftTreeUp:
                    case OLyt_RightTreeUp:
                    case OLyt_Top:
                        shape.setLayoutMode(lyType, false);
                        break;
                    case OLyt_LeftTree:
                        shape.setLayoutMode(LayoutMode.OLyt_LeftTreeUp, false);
                        break;
                    case OLyt_RightTree:
                        shape.setLayoutMode(LayoutMode.OLyt_RightTreeUp, false);
                        break;
                    case OLyt_Bottom:
                        shape.setLayoutMode(LayoutMode.OLyt_Top, false);
                        break;
                    default:
                        shape.setLayoutMode(LayoutMode.OLyt_RightTreeUp, false);
                        break;
                }
            } else {
                switch (lyType) {
                    case OLyt_Bottom:
                    case OLyt_RightTree:
                    case OLyt_LeftTree:
                        shape.setLayoutMode(lyType, false);
                        break;
                    case OLyt_LeftTreeUp:
                        shape.setLayoutMode(LayoutMode.OLyt_LeftTree, false);
                        break;
                    case OLyt_RightTreeUp:
                        shape.setLayoutMode(LayoutMode.OLyt_RightTree, false);
                        break;
                    case OLyt_Top:
                        shape.setLayoutMode(LayoutMode.OLyt_Bottom, false);
                        break;
                    default:
                        shape.setLayoutMode(LayoutMode.OLyt_RightTree, false);
                        break;
                }
            }
        }

        // All children go into the single ldRight group, which is the only group onGroupsReady
        // reads.
        group.put(LayoutDirection.ldRight, layouts);
    }

    @Override
    public boolean tryAdsorb(PointF pt, AdsorbedShape info) {
        boolean found = false;
        float x = 0, y = 0;

        // With no children, the drop slot sits to the right of the outline, one spacing plus half
        // the dragged rect's width away, level with the aim point. It gets index 0 and a connector
        // from the aim point to the slot.
        if(mItems.isEmpty()) {
            x = mOutline.right + mHorizontalSpace + info.mRect.width()*0.5f;
            y = mAimPos.getY();
            found = true;
            info.mIndex = 0;
            info.mBeginPt.set(mAimPos.getX(), mAimPos.getY());
            info.mEndPt.set(x, y);
        } else {
            for(Map.Entry<Integer, EDGridRow> entry : m_gridRowMap.entrySet()) {
                int row = entry.getKey();
                EDGridRow r = entry.getValue();
                // Only rows whose bounds, padded by the horizontal spacing, contain the point are
                // searched. A match in a later row overwrites one from an earlier row.
                if(r != null && r.getBounds(mHorizontalSpace).contains(pt.x, pt.y)) {
                    List layouts = r.getLayouts();


                    Set set = new HashSet();
                    // Collects the shapes belonging to the dragged source, so the first pass can
                    // detect hovering over the item's own current place.
                    EDLayoutManager.collectItemShapes(info.mSource, set);

                    for (int i = 0; i < layouts.size(); i++) {
                        EDLayout layout = (EDLayout) layouts.get(i);
                        if (pt.y< layout.mOutline.top || pt.y> layout.mOutline.bottom)continue;
                        if (!set.contains(layout.mShape))continue;
                        float xLeft,xRight ;
                        // The first pass checks whether the point lies between the aim x of the
                        // dragged item's neighbours. Neighbour order is swapped on odd rows
                        // because they run right to left. A hit snaps back onto the item's current
                        // position.
                        if (row % 2 == 0) {
                            xLeft= i - 1>=0?((EDLayout)layouts.get(i - 1)).mAimPos.getX():(row==0?mAimPos.getX():   layout.getAimLeft()-mHorizontalSpace);
                            xRight=i + 1<layouts.size()?((EDLayout)layouts.get(i+ 1)).mAimPos.getX():layout.getAimRight()+mHorizontalSpace;
                        } else {
                            xLeft=  i + 1<layouts.size()?((EDLayout)layouts.get(i+ 1)).mAimPos.getX():layout.getAimLeft()-mHorizontalSpace;
                            xRight= i - 1>=0?((EDLayout)layouts.get(i - 1)).mAimPos.getX():layout.getAimRight()+mHorizontalSpace;
                        }
                        if (pt.x> xLeft&& pt.x < xRight) {
                            x = layout.mAimPos.getX();
                            y = layout.mAimPos.getY();
                            found = true;
                            // The index comes from mShape.getPrevSubShapeId for this layout's
                            // shape.
                            info.mIndex = mShape.getPrevSubShapeId(layout.mShape.getObjectId());
                            break;
                        }
                    }
                    if(!found) {
                        for (int i = 0; i < layouts.size(); i++) {
                            EDLayout layout = (EDLayout) layouts.get(i);
                            if (pt.y < layout.mOutline.top || pt.y > layout.mOutline.bottom) continue;
                            if (layout.mShape == mShape) continue;
                            y = layout.mAimPos.getY();
                            // The second pass looks for a gap. On even rows, a point left of a
                            // layout's aim x lands between it and the previous layout, at the
                            // midpoint of their outlines. If no layout precedes it, the slot is
                            // placed one spacing plus half the dragged width before it. A point
                            // right of the aim x lands after the layout, and the index is the
                            // layout's own object id.
                            if(row % 2 == 0) {
                                if (pt.x < layout.mAimPos.getX()) {
                                    if (i - 1 >= 0) {
                                        if (pt.x > ((EDLayout) layouts.get(i - 1)).mAimPos.getX()) {
                                            found = true;
                                            x = (layout.mOutline.left + ((EDLayout) layouts.get(i - 1)).mOutline.right) * 0.5f;
                                            info.mIndex = mShape.getPrevSubShapeId(layout.mShape.getObjectId());
                                            break;
                                        }
                                    } else if (pt.x > layout.getAimLeft() -  mHorizontalSpace - info.mRect.width()) {
                                        found = true;
                                        x = layout.getAimLeft() - mHorizontalSpace - info.mRect.width() * 0.5f;
                                        info.mIndex = mShape.getPrevSubShapeId(layout.mShape.getObjectId());
                                        info.mBeginPt.set(x, y);
                                        info.mEndPt.set(layout.mAimPos.getX(), layout.mAimPos.getY());
                                        break;
                                    }
                                } else {
                                    if (i + 1 < layouts.size()) {
                                        if (pt.x < ((EDLayout) layouts.get(i + 1)).mAimPos.getX()) {
                                            found = true;
                                            x = (layout.mOutline.right + ((EDLayout) layouts.get(i + 1)).mOutline.left) * 0.5f;
                                            info.mIndex = layout.mShape.getObjectId();
                                            break;
                                        }
                                    } else if (pt.x < layout.getAimRight() +  mHorizontalSpace + info.mRect.width()) {
                                        found = true;
                                        x = layout.getAimRight() + mHorizontalSpace + info.mRect.width() * 0.5f;
                                        info.mIndex = layout.mShape.getObjectId();
                                        info.mBeginPt.set(layout.mAimPos.getX(), layout.mAimPos.getY());
                                        info.mEndPt.set(x, y);
                                        break;
                                    }
                                }
                            } else {
                                // Odd rows run right to left, so "before" is to the right and
                                // "after" is to the left. The same gap and edge-slot rules apply
                                // with the directions mirrored.
                                if (pt.x > layout.mAimPos.getX()) {
                                    if (i - 1 >= 0) {
                                        if (pt.x < ((EDLayout) layouts.get(i - 1)).mAimPos.getX()) {
                                            found = true;
                                            x = (layout.mOutline.right + ((EDLayout) layouts.get(i - 1)).mOutline.left) * 0.5f;
                                            info.mIndex = mShape.getPrevSubShapeId(layout.mShape.getObjectId());
                                            break;
                                        }
                                    } else if (pt.x < layout.getAimRight() + mHorizontalSpace + info.mRect.width()) {
                                        found = true;
                                        x = layout.getAimRight() + mHorizontalSpace + info.mRect.width() * 0.5f;
                                        info.mIndex = mShape.getPrevSubShapeId(layout.mShape.getObjectId());
                                        info.mBeginPt.set(layout.mAimPos.getX(), layout.mAimPos.getY());
                                        info.mEndPt.set(x, y);
                                        break;
                                    }
                                } else {
                                    if (i + 1 < layouts.size()) {
                                        if (pt.x > ((EDLayout) layouts.get(i + 1)).mAimPos.getX()) {
                                            found = true;
                                            x = (layout.mOutline.left + ((EDLayout) layouts.get(i + 1)).mOutline.right) * 0.5f;
                                            info.mIndex = layout.mShape.getObjectId();
                                            break;
                                        }
                                    } else if (pt.x > layout.getAimLeft() - mHorizontalSpace - info.mRect.width()) {
                                        found = true;
                                        x = layout.getAimLeft() - mHorizontalSpace - info.mRect.width() * 0.5f;
                                        info.mIndex = layout.mShape.getObjectId();
                                        info.mBeginPt.set(x, y);
                                        info.mEndPt.set(layout.mAimPos.getX(), layout.mAimPos.getY());
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        if(found) {
            // Only horizontal distance is recorded. The dragged rect is then centred on the chosen
            // slot, and this layout's shape becomes the target.
            info.mDistance = Math.abs(pt.x - x);
            PointF newPt = new PointF(x, y);
            TransplantUtils.moveRectTo(info.mRect,
                    new PointF(newPt.x - info.mRect.width() * 0.5f, newPt.y - info.mRect.height() * 0.5f));
            info.mTarget = mShape;
        }

        return found;
    }


    @Override
    public void onGroupsReady(Map groups) {

        if(groups.isEmpty()) {
            return;
        }

        // Only the first group is read. onGroupItems places every child under ldRight.
        List layouts = (List) ((Map.Entry) groups.entrySet().iterator().next()).getValue();
        // Rows are rebuilt from scratch on every pass, so stale rows never reach tryAdsorb.
        m_gridRowMap.clear();
        List group = new ArrayList();
        buildGridItems(layouts, group);
        float width = layoutGridRows(group, m_gridRowMap);

        if(m_gridRowMap.isEmpty()) {
            return;
        }
        int lastRow = m_gridRowMap.lastKey();
        // The cursor starts at the outline's left edge on the aim line. For a compact branch it is
        // lowered by half the shape's raw height.
        PointF pos = new PointF(mOutline.left, mAimPos.getY());
        if(mShape.usesCompactBranch()) {
            pos.y += mShape.getRawHeight()*0.5f;
        }
        float height = 0;
        for (Map.Entry<Integer, EDGridRow> entry : m_gridRowMap.entrySet()) {
            EDGridRow row = entry.getValue();
            height += row.getTotalHeight();
            // Only the last row is told it is last when spare width is distributed. Even rows are
            // laid out in one direction and odd rows in the other.
            row.distributeSpace(width, lastRow == entry.getKey());
            row.layoutItems(entry.getKey() % 2 == 0, pos);
            // The x cursor moves right after even rows and left after odd rows, so each row begins
            // where the previous one ended.
            if (entry.getKey() % 2 == 0) {
                pos.x += row.getTotalWidth();
            } else {
                pos.x -= row.getTotalWidth();
            }
            // Moves y to the bottom of the current row, then on to the next row's anchor line. For
            // example, a row 100 tall with 40 above its anchor, spacing 30 and a next row with 50
            // above gives y + 60 + 30 + 50 = y + 140, while height grows by 130.
            pos.y += row.getTotalHeight() - row.getMaxAbove();
            if (m_gridRowMap.containsKey(entry.getKey() + 1)) {
                pos.y = pos.y + mVerticalSpace + m_gridRowMap.get(entry.getKey() + 1).getMaxAbove();
                height += mVerticalSpace;
            }
        }

        // The base sits at the first row's anchor. A single row is exactly as wide as itself,
        // while several rows take the wrap width returned by layoutGridRows.
        mBaseY = m_gridRowMap.firstEntry().getValue().getMaxAbove();
        if (m_gridRowMap.size() == 1) {
            mWidth = m_gridRowMap.firstEntry().getValue().getTotalWidth();
        } else
            mWidth = width;

        mHeight = height;
    }

}
