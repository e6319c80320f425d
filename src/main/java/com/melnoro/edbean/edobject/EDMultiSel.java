/*
 * Keeps a set of selected diagram items together as one composite item that the page can move,
 * resize, draw and relayout as a unit. Members live in mObjects. mTopShapes caches the members
 * that count as top level (topic shapes whose super shape is not selected, plus callouts, summary
 * topics and floating topics). addItem, setItems and removeItem rebuild that cache through
 * collectTopLevel. Moving, layout changes, boundary checks and picking a primary topic all read
 * the cache. Aggregate queries test each member, requiring either all of them or any one to match.
 * An unlimited selection registers itself on the page and adjusts its members' operation flags as
 * they join or leave; a limited one skips both.
 */
package com.melnoro.edbean.edobject;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.view.DocAider;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/**
 * Composite item whose geometry is derived from its members through fitBounds and updateOutline
 * rather than set directly.
 */
public class EDMultiSel extends EDItem {
    /**
     * When false, the constructor registers the selection on the page and member operation flags
     * are set or cleared as members change; when true these steps are skipped, as for the
     * selection createMultiSelection builds.
     */
    boolean mLimited;
    /**
     * Every member in insertion order. addItem and setItems do not filter duplicates, and drawing,
     * outline and aggregate queries all iterate this list.
     */
    Vector<EDItem> mObjects;
    /**
     * Cache of top-level members filled by collectTopLevel. It goes stale after any direct change
     * to mObjects until it is cleared and refilled.
     */
    Vector<EDMMShape> mTopShapes;

    /**
     * Every instance takes the shared multi-selection id. Only the unlimited form is put on the
     * page and retained, so a limited selection never appears among the page's objects.
     */
    public EDMultiSel(EDPage page, boolean mLimited) {
        super(page.getContext());
        this.type = ID_Schema4.ID4_Multi;
        this.mLimited = mLimited;
        this.page = page;
        this.parent = page;
        this.id = EDConst.MultiSelID;
        this.mObjects = new Vector<>();
        this.mTopShapes = new Vector<>();
        if (!this.mLimited) {
            page.putObject(this, this.id);
            retain();
        }
    }

    /**
     * Unions every member outline, pads the result by 6 units on each side, and uses it as size
     * and center. For example, members spanning x 10..50 give width 52 centered at x 30. With no
     * members it returns early and keeps the previous geometry.
     */
    public void fitBounds() {
        if (this.mObjects.size() < 1) {
            return;
        }
        RectF bounds = new RectF();
        for (int i = 0; i < this.mObjects.size(); i++) {
            bounds.union(this.mObjects.get(i).getOutline());
        }
        bounds.inset(-6.0f, -6.0f);
        this.mWidth.setValue(bounds.width());
        this.mHeight.setValue(bounds.height());
        setCenterPoint(new PointF(bounds.centerX(), bounds.centerY()));
        // The matrix is refreshed from the new frame before the outline is recomputed.
        updateMatrix();
        updateOutline(false);
    }

    /**
     * Flags are ORed into the selection's own flags only when non-zero. Each member still receives
     * the call, even with zero flags, except connectors when skipConnectors is set.
     */
    @Override
    public void addOpeFlags(int flags, boolean skipConnectors) {
        if (flags != 0) {
            this.mOpeFlags = flags | this.mOpeFlags;
        }
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (!skipConnectors || this.mObjects.get(i).getType() != ID_Schema4.ID4_MMConnector) {
                this.mObjects.get(i).addOpeFlags(flags, skipConnectors);
            }
        }
    }

    /**
     * Acts only when item is a member. It then clears flag 4 on every member, not only on item.
     */
    public void flagAllMembers(EDItem item) {
        if (item == null || !containsItem(item)) {
            return;
        }
        for (int i = 0; i < this.mObjects.size(); i++) {
            this.mObjects.get(i).clearOpeFlags(4);
        }
    }

    /**
     * Recursively applies layoutMode to shape and to those sub shapes that are also members, so
     * the walk descends only through selected children. A shape that cannot take the mode, or
     * already uses it, is left unchanged, but its selected children are still visited. Returns
     * true if any shape in the walk was relaid out. Sub shapes are matched by object id against
     * every member, so each level costs sub-shape count times member count.
     */
    public boolean relayoutShapeTree(EDMMShape shape, LayoutMode layoutMode) {
        boolean changed;
        if (shape == null) {
            return false;
        }
        if (!shape.supportsLayout(layoutMode) || shape.getLayout2() == layoutMode) {
            changed = false;
        } else {
            shape.setLayoutAndSet(layoutMode, layoutMode);
            // Each changed shape is relaid out at once, before its children are visited.
            EDLayoutManager.getLayoutManager(shape.page).relayoutShape(shape);
            changed = true;
        }
        for (int i = 0; i < shape.getSubShapeIdList().size(); i++) {
            for (int j = 0; j < this.mObjects.size(); j++) {
                if (((Integer) shape.getSubShapeIdVector().get(i)).intValue() == this.mObjects.get(j).getObjectId()) {
                    changed |= relayoutShapeTree(this.mObjects.get(j).asMMShape(), layoutMode);
                }
            }
        }
        return changed;
    }

    /**
     * Does nothing without a page. Otherwise each topic member refreshes its content layout first,
     * so that the page-wide mindmap relayout after it works on updated content.
     */
    @Override
    public void onDetached() {
        EDPage edPage = this.page;
        if (edPage == null) {
            return;
        }
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).asMMShape() != null) {
                this.mObjects.get(i).asMMShape().refreshContentLayout();
            }
        }
        EDLayoutMindmap.relayoutPage(edPage);
        this.page.refreshView();
    }

    /**
     * Reads the cache without rebuilding it, so this is 0 until setItems, addItem or removeItem
     * has filled it.
     */
    public int getTopShapeCount() {
        return this.mTopShapes.size();
    }

    /**
     * Returns the cached top-level shapes unsorted.
     */
    public Vector getTopShapes() {
        return getTopLevelShapes(false);
    }

    @Override
    public boolean hasChildImage() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (!this.mObjects.get(i).hasChildImage()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onChildrenAdded(Vector vector, int index, boolean flag) {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).asMMShape() != null) {
                this.mObjects.get(i).onChildrenAdded(vector, index, flag);
            }
        }
    }

    /**
     * Returns the live cache, not a copy, so callers that modify the result change the selection.
     * A non-empty cache is returned as is. An empty one is rescanned on every call. Sorting
     * reorders the cache in place.
     */
    public Vector getTopLevelShapes(boolean sorted) {
        if (this.mTopShapes.size() > 0) {
            if (sorted) {
                sortTopShapes();
            }
            return this.mTopShapes;
        }
        this.mTopShapes.clear();
        collectTopLevel(this.mTopShapes, false);
        if (sorted) {
            sortTopShapes();
        }
        return this.mTopShapes;
    }

    /** A multi-selection counts as marked when its primary topic carries a todo mark. */
    @Override
    public boolean isMarked() {
        // getPrimaryShape may refill an empty cache on its first call.
        return getPrimaryShape() != null && getPrimaryShape().hasActiveMark();
    }

    /** True when one of the top-level topics can be demoted under its previous sibling. */
    public boolean canMoveToChild() {
        // Any single top-level topic that can be demoted is enough.
        for (Object o : getTopLevelShapes(false)) {
            if (o instanceof EDMMShape && ((EDMMShape) o).canMoveToChild()) return true;
        }
        return false;
    }

    /** True when one of the top-level topics can be promoted to its parent's level. */
    public boolean canMoveToParent() {
        // Any single top-level topic that can be promoted is enough.
        for (Object o : getTopLevelShapes(false)) {
            if (o instanceof EDMMShape && ((EDMMShape) o).canMoveToParent()) return true;
        }
        return false;
    }

    @Override
    public boolean isGroupable() {
        int found = 0;
        boolean result = true;
        boolean allMarked = true;
        for (int i = 0; i < this.mObjects.size(); i++) {
            EDMMShape shape = this.mObjects.get(i).asMMShape();
            if (shape != null && shape.isConnectorEnd()) {
                allMarked &= shape.hasMarkedChild();
                found = 1;
            }
        }
        if (found == 0 || !allMarked) {
            result = false;
        }
        return result;
    }

    /**
     * Appends to vector without clearing it; callers that rebuild mTopShapes clear it first.
     */
    public void collectTopLevel(Vector vector, boolean skipCallouts) {
        collectShapesOf(this.mObjects, vector, skipCallouts);
    }

    @Override
    public void updateOutline(boolean flag) {
        RectF itemBounds = new RectF();
        RectF bounds = new RectF();
        for (int i = 0; i < this.mObjects.size(); i++) {
            itemBounds.set(this.mObjects.get(i).getOutline());
            if (!itemBounds.isEmpty()) {
                bounds.union(itemBounds);
            }
        }
        this.outline.set(bounds);
    }

    /**
     * Appends to result each entry of items that counts as top level. Callouts, summary topics and
     * floating topics always qualify, unless skipCallouts drops the first two. Floating topics
     * pass even then. Any other shape qualifies if its super shape is null or not itself in items,
     * provided it is a topic shape. Entries that are not shapes are dropped. For example, with
     * parent P and child C both in items, only P is added.
     */
    public void collectShapesOf(Vector items, Vector result, boolean skipCallouts) {
        for (int i = 0; i < items.size(); i++) {
            if (!skipCallouts || (((EDItem) items.get(i)).getType() != ID_Schema4.ID4_Callout && ((EDItem) items.get(i)).getType() != ID_Schema4.ID4_SummaryTopic)) {
                if (((EDItem) items.get(i)).getType() == ID_Schema4.ID4_Callout || ((EDItem) items.get(i)).getType() == ID_Schema4.ID4_SummaryTopic || ((EDItem) items.get(i)).getType() == ID_Schema4.ID4_Floating) {
                    result.add(((EDItem) items.get(i)).asMMShape());
                } else if (((EDItem) items.get(i)).asShape() != null) {
                    EDShape superShape = ((EDItem) items.get(i)).asShape().getSuperShape();
                    if (superShape == null) {
                        if (((EDItem) items.get(i)).asMMShape() != null) {
                            result.add(((EDItem) items.get(i)).asMMShape());
                        }
                    } else if (!items.contains(superShape) && ((EDItem) items.get(i)).asMMShape() != null) {
                        result.add(((EDItem) items.get(i)).asMMShape());
                    }
                }
            }
        }
    }

    @Override
    public void translateOutline(float dx, float dy, boolean propagate, boolean update) {
        super.translateOutline(dx, dy, propagate, update);
        for (int i = 0; i < this.mObjects.size(); i++) {
            EDItem item = this.mObjects.get(i);
            int j = 0;
            boolean unattached = true;
            // A connector leading to a selected shape is moved along with that shape
            while (true) {
                // Non-connector items also leave the loop here with unattached true, but they pass
                // the check below because they are not connectors.
                if (j >= this.mObjects.size() || item.asMMConnector() == null) {
                    unattached = true;
                    break;
                }
                EDShape shape = this.mObjects.get(j).asShape();
                if (shape != null && shape.getToSuperID() == item.getObjectId()) {
                    unattached = false;
                    break;
                }
                j++;
            }
            if (!unattached || item.asMMConnector() == null) {
                boolean notTopShape = true;
                boolean leadsToTopShape = false;
                // One scan over the cache records both whether item leads into a top shape and
                // whether item is itself a top shape.
                for (int k = 0; k < this.mTopShapes.size(); k++) {
                    if (item.getObjectId() == this.mTopShapes.get(k).getToSuperID()) {
                        leadsToTopShape = true;
                    } else if (item == this.mTopShapes.get(k)) {
                        notTopShape = false;
                    }
                }
                if (!leadsToTopShape) {
                    if (propagate) {
                        item.translateOutline(dx, dy, notTopShape, update);
                    } else {
                        item.translateOutline(dx, dy, false, update);
                    }
                }
            }
        }
    }

    @Override
    public boolean hasDataLink() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).asCallout() != null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isResizable() {
        return true;
    }

    @Override
    public void moveWithPivot(PointF start, PointF end) {
        DocAider aider = this.page.getDocument().getDocAider();
        if (aider == null) {
            return;
        }
        for (int i = 0; i < this.mTopShapes.size(); i++) {
            this.mTopShapes.get(i).clearFlagRecursive(16, false);
        }
        // Distinct top ancestors of moved shapes, used for the callout refresh at the end.
        Vector topShapes = new Vector();
        Vector movedShapes = new Vector();
        collectTopLevel(movedShapes, false);
        Collections.sort(movedShapes, new ShapeComparator());
        if (movedShapes.size() > 0) {
            for (int index = movedShapes.size() - 1; index >= 0; index--) {
                EDObject topShape = ((EDMMShape) movedShapes.get(index)).findTopShape(true);
                if (topShape != null && topShape.asBoundary() == null) {
                    boolean known = false;
                    int j = 1;
                    while (true) {
                        if (j >= movedShapes.size()) {
                            break;
                        } else if (index != j && topShape == movedShapes.get(j)) {
                            known = true;
                            break;
                        } else {
                            j++;
                        }
                    }
                    for (int k = 0; k < topShapes.size(); k++) {
                        if (topShape == topShapes.get(k)) {
                            known = true;
                            break;
                        }
                    }
                    if (!known) {
                        topShapes.add(topShape);
                    }
                    // A callout whose source shape is in the selection only refreshes its
                    // reference layout instead of being moved by the pivot. Summary-like topics
                    // are not moved either.
                    if (((EDMMShape) movedShapes.get(index)).getType() == ID_Schema4.ID4_Callout && ((EDMMShape) movedShapes.get(index)).asCallout() != null && containsItem(((EDMMShape) movedShapes.get(index)).asCallout().getFromShape())) {
                        ((EDMMShape) movedShapes.get(index)).asCallout().updateRefLayout();
                    } else if (!((EDMMShape) movedShapes.get(index)).isSummaryLike() || ((EDMMShape) movedShapes.get(index)).asMMShape() == null) {
                        ((EDMMShape) movedShapes.get(index)).moveWithPivot(start, end);
                        // For shapes in main-topic layout, the new center is stored as the ideal
                        // position and the shape is marked dragged, before the relayout requested
                        // below.
                        if (this.page.isMainTopicLayoutAny((EDItem) movedShapes.get(index))) {
                            ((EDMMShape) movedShapes.get(index)).setDragged(true);
                            ((EDMMShape) movedShapes.get(index)).setIdealPos(((EDMMShape) movedShapes.get(index)).getCenterPointRef().toPointF());
                        }
                    }
                }
            }
            this.page.requestRelayout();
        } else {
            // When no member is top level, for example a selection of connectors or images only,
            // each member is moved directly and no relayout is requested.
            for (int i = 0; i < this.mObjects.size(); i++) {
                this.mObjects.get(i).moveWithPivot(start, end);
            }
        }
        aider.notifyChange(4);
        // The callout refresh is skipped while the page's float has a dock target.
        if ((this.page.getFloat() != null ? this.page.getFloat().getDockTarget() : null) == null) {
            for (int i = 0; i < topShapes.size(); i++) {
                EDCallout callout = ((EDShape) topShapes.get(i)).asCallout();
                if (callout != null && callout.getType() == ID_Schema4.ID4_Callout) {
                    callout.refreshContentLayout();
                    callout.refreshToFromShape();
                }
            }
        }
    }

    @Override
    public void collectSelectableItems(Vector vector, boolean keepSpecial, boolean keepFlags) {
        if (this.page == null) {
            return;
        }
        for (int i = 0; i < this.mTopShapes.size(); i++) {
            if (keepSpecial && this.mTopShapes.get(i).isSpecialLayout()) {
                this.mTopShapes.get(i).markChanged(false, true);
            } else {
                this.mTopShapes.get(i).markChanged(true, true);
            }
        }
        for (int i = 0; i < this.page.getChildCount(); i++) {
            EDOpeObject shape = this.page.getChild(i).asShape();
            if (shape != null && shape.hasFlag(4096)) {
                vector.add(shape);
            }
        }
        if (keepFlags) {
            return;
        }
        for (int i = 0; i < vector.size(); i++) {
            ((EDShape) vector.get(i)).clearOpeFlags(4096);
        }
    }

    @Override
    public boolean isFlipped() {
        return true;
    }

    @Override
    public EDMultiSel createMultiSelection() {
        if (this.page == null) {
            return null;
        }
        for (int i = 0; i < this.mTopShapes.size(); i++) {
            this.mTopShapes.get(i).markChanged(true, true);
        }
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).asShape() != null) {
                if (!this.mObjects.get(i).hasFlag(4096)) {
                    this.mObjects.get(i).asShape().markChanged(true, true);
                }
            } else {
                this.mObjects.get(i).addOpeFlags(4096, false);
            }
        }
        Vector vector = new Vector();
        for (int i = 0; i < this.page.getChildCount(); i++) {
            EDOpeObject object = this.page.getChild(i).asOpeObject();
            if (object != null && object.hasFlag(4096)) {
                vector.add(object);
            }
        }
        for (int i = 0; i < vector.size(); i++) {
            ((EDItem) vector.get(i)).clearOpeFlags(4096);
        }
        if (vector.size() < 2) {
            return null;
        }
        // The limited form keeps the new selection off the page, and setItems will not add flag 1
        // to its members.
        EDMultiSel sel = new EDMultiSel(this.page, true);
        sel.setItems(vector, null);
        return sel;
    }

    @Override
    public boolean isGroupItem() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            EDMMShape shape = this.mObjects.get(i).asMMShape();
            if (shape != null && shape.isGroupItem()) {
                return true;
            }
            EDMMShape superShape = shape != null ? shape.getSuperMMShape() : null;
            if (superShape != null) {
                return superShape.isGroupItem();
            }
        }
        return false;
    }

    @Override
    public boolean canApplyAreaMask(int mask) {
        int count = 0;
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).canApplyAreaMask(mask)) {
                count++;
            }
        }
        return count > 0;
    }

    @Override
    public void collectSelf(Vector vector) {
        if (this.page == null) {
            return;
        }
        for (int i = 0; i < this.mTopShapes.size(); i++) {
            if (!this.mTopShapes.get(i).isMainIdea()) {
                this.mTopShapes.get(i).markChanged(false, false);
            }
        }
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (!this.mObjects.get(i).isMainIdea()) {
                if (this.mObjects.get(i).asShape() != null) {
                    if (!this.mObjects.get(i).hasFlag(4096)) {
                        this.mObjects.get(i).asShape().markChanged(false, false);
                    }
                } else {
                    this.mObjects.get(i).addOpeFlags(4096, false);
                }
            }
        }
        if (this.page != null) {
            for (int i = 0; i < this.page.getChildCount(); i++) {
                EDOpeObject object = this.page.getChild(i).asOpeObject();
                if (object != null && object.hasFlag(4096)) {
                    vector.add(object);
                }
            }
        }
        for (int i = 0; i < vector.size(); i++) {
            ((EDItem) vector.get(i)).clearOpeFlags(4096);
        }
    }

    @Override
    public boolean canHaveCovers() {
        return true;
    }

    @Override
    public boolean isFloatingGroup() {
        return false;
    }

    @Override
    public EDItem duplicate(int mode) {
        EDMultiSel sel = new EDMultiSel(this.page, this.mLimited);
        Iterator<EDItem> it = this.mObjects.iterator();
        while (it.hasNext()) {
            EDItem clone = it.next().clone();
            if (clone.hasDataLink()) {
                clone.asCallout().setFromID(0);
            }
            sel.mObjects.add(clone);
        }
        Iterator<EDMMShape> shapeIt = this.mTopShapes.iterator();
        while (shapeIt.hasNext()) {
            EDMMShape shapeClone = shapeIt.next().clone();
            if (shapeClone.hasDataLink()) {
                shapeClone.asCallout().setFromID(0);
            }
            sel.mTopShapes.add(shapeClone.asMMShape());
        }
        return sel;
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public boolean isResizeLocked() {
        return false;
    }

    @Override
    public EDMultiSel asMultiSel() {
        return this;
    }

    @Override
    public boolean isConnectorEnd() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).isConnectorEnd()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean changeLayout(LayoutMode layoutMode) {
        boolean changed = false;
        for (int i = 0; i < this.mTopShapes.size(); i++) {
            changed |= relayoutShapeTree(this.mTopShapes.get(i).asMMShape(), layoutMode);
        }
        if (!changed) {
            return false;
        }
        if (EDConst.isMapOrTreeLayout(layoutMode)) {
            Vector vector = getTopShapes();
            for (int i = 0; i < vector.size(); i++) {
                EDLayoutNormal.sReBalanceIDs.add(Integer.valueOf(((EDMMShape) vector.get(i)).getObjectId()));
            }
        }
        return true;
    }

    @Override
    public boolean hasParentShape() {
        return true;
    }

    @Override
    public void setTempTransparent(boolean enable, boolean flag) {
        for (int i = 0; i < this.mObjects.size(); i++) {
            this.mObjects.get(i).setTempTransparent(enable, flag);
        }
    }

    @Override
    public boolean isClipArtOrShape() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (!this.mObjects.get(i).isClipArtOrShape()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isConnectorType() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (!this.mObjects.get(i).isConnectorType()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isSpecialLayout() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (!this.mObjects.get(i).isSpecialLayout()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null item is ignored. Otherwise it appends without checking for duplicates, rebuilds the
     * cache from scratch, clears flag 4 on all members when unlimited, and refits the bounds.
     */
    public void addItem(EDItem item) {
        if (item == null) {
            return;
        }
        this.mObjects.add(item);
        this.mTopShapes.clear();
        collectTopLevel(this.mTopShapes, false);
        if (!this.mLimited) {
            for (int i = 0; i < this.mObjects.size(); i++) {
                this.mObjects.get(i).clearOpeFlags(4);
            }
        }
        fitBounds();
    }

    @Override
    public void copyFrom(EDObject object, int mode) {
        if (object != null && object.asMultiSel() != null) {
            EDMultiSel sel = object.asMultiSel();
            this.mLimited = sel.mLimited;
            Iterator<EDItem> it = sel.mObjects.iterator();
            while (it.hasNext()) {
                EDItem clone = it.next().clone();
                if (clone.hasDataLink()) {
                    clone.asCallout().setFromID(0);
                }
                this.mObjects.add(clone);
            }
            Iterator<EDMMShape> shapeIt = sel.mTopShapes.iterator();
            while (shapeIt.hasNext()) {
                EDMMShape shapeClone = shapeIt.next().clone();
                if (shapeClone.hasDataLink()) {
                    shapeClone.asCallout().setFromID(0);
                }
                this.mTopShapes.add(shapeClone.asMMShape());
            }
        }
    }

    /**
     * Unlimited selections first clear flag 4 on their current members. Each non-null entry of
     * items is then appended and existing members are kept; when unlimited, new entries also get
     * flag 1. The second argument is not read. For example, three entries with one null add two
     * members. The cache and bounds are rebuilt afterward.
     */
    public void setItems(Vector items, EDItem item) {
        if (!this.mLimited) {
            for (int i = 0; i < this.mObjects.size(); i++) {
                this.mObjects.get(i).clearOpeFlags(4);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null) {
                this.mObjects.add((EDItem) items.get(i));
                if (!this.mLimited) {
                    ((EDItem) items.get(i)).addOpeFlags(1, false);
                }
            }
        }
        this.mTopShapes.clear();
        collectTopLevel(this.mTopShapes, false);
        fitBounds();
    }

    @Override
    public boolean isFloating() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).getType() != ID_Schema4.ID4_Floating) {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends only members that are topic shapes, while collectItems below appends any shape
     * member.
     */
    public void collectShapes(Vector vector) {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).asMMShape() != null) {
                vector.add(this.mObjects.get(i).asMMShape());
            }
        }
    }

    public void collectItems(Vector vector) {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).asShape() != null) {
                vector.add(this.mObjects.get(i).asShape());
            }
        }
    }

    /**
     * Delegates to checkBoundaries with complete set to true.
     */
    public boolean isCompleteGroup() {
        return checkBoundaries(true);
    }

    /**
     * Delegates to checkBoundaries with complete set to false.
     */
    public boolean isPartialGroup() {
        return checkBoundaries(false);
    }

    @Override
    public boolean isImage() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).asImage() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts members, not cached top shapes.
     */
    public int getItemCount() {
        return this.mObjects.size();
    }

    @Override
    public boolean isTextOnly() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).asMMShape() != null && !this.mObjects.get(i).isTextOnly()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first member in insertion order, or null when the selection is empty.
     */
    public EDItem getFirstItem() {
        if (this.mObjects.isEmpty()) {
            return null;
        }
        return this.mObjects.get(0);
    }

    @Override
    public void dispose() {
        Vector<EDItem> objects = this.mObjects;
        if (objects != null) {
            objects.clear();
            this.mObjects = null;
        }
        Vector<EDMMShape> topShapes = this.mTopShapes;
        if (topShapes != null) {
            topShapes.clear();
            this.mTopShapes = null;
        }
        super.dispose();
    }

    /**
     * Returns the first topic in insertion order, unlike getPrimaryShape, which orders candidates
     * with ShapeComparator.
     */
    public EDMMShape getFirstShape() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).asMMShape() != null) {
                return this.mObjects.get(i).asMMShape();
            }
        }
        return null;
    }

    /**
     * A limited selection leaves member flags untouched; otherwise the sanitized flag 5 is cleared
     * on every member.
     */
    public void clearSelectedFlag() {
        if (this.mLimited) {
            return;
        }
        for (int i = 0; i < this.mObjects.size(); i++) {
            this.mObjects.get(i).clearOpeFlags(EDConst.sanitizeFlag(5));
        }
    }

    @Override
    public boolean hasOwnerLink() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i) != null && !this.mObjects.get(i).hasOwnerLink()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if any member has the image type.
     */
    public boolean hasImage() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).getType() == ID_Schema4.ID4_Image) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAttachedToShape() {
        EDItem primary = findPrimaryItem();
        return primary != null && primary.isAttachedToShape();
    }

    public boolean hasShapes() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).asMMShape() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas, int mode) {
        for (int i = 0; i < this.mObjects.size(); i++) {
            EDMMShape shape = this.mObjects.get(i).asMMShape();
            if (shape != null) {
                if (shape.isMainIdea()) {
                    continue;
                }
                if (this.mObjects.contains(shape.getSuperShape())) {
                    EDMMConnector toSuperConnector = shape.getToSuperConnector();
                    if (toSuperConnector != null) {
                        toSuperConnector.draw(canvas, mode);
                    }
                }
            }
            this.mObjects.get(i).draw(canvas, mode);
        }
    }

    public boolean checkBoundaries(boolean complete) {
        // Returns false if any cached top shape is the main idea. In the first pass, a distinct
        // boundary enclosing exactly the selected top shapes (all of them and the same count)
        // fails the check when its summary flag differs from complete. So complete rejects a
        // matching non-summary boundary, and partial rejects a matching summary one. In the second
        // pass, a boundary missing any selected top shape fails if it holds any unselected shape.
        // For example, a boundary around A, B and C with only A and B selected gives false.
        Vector vector = new Vector();
        for (int i = 0; i < this.mTopShapes.size(); i++) {
            EDMMShape shape = this.mTopShapes.get(i);
            if (shape.isMainIdea()) {
                return false;
            }
            Vector boundaries = new Vector();
            shape.collectBoundaries(boundaries);
            Iterator it = boundaries.iterator();
            while (it.hasNext()) {
                EDBoundary boundary = (EDBoundary) it.next();
                // The vector of already-seen boundaries keeps each boundary from being tested more
                // than once in the first pass.
                if (!vector.contains(boundary)) {
                    vector.add(boundary);
                    if (boundary != null && boundary.containsAllTopShapes(this.mTopShapes) && boundary.getTopShapeCount() == this.mTopShapes.size() && complete != boundary.isSummary()) {
                        return false;
                    }
                }
            }
        }
        for (int i = 0; i < this.mTopShapes.size(); i++) {
            Vector boundaries = new Vector();
            this.mTopShapes.get(i).collectBoundaries(boundaries);
            Iterator it = boundaries.iterator();
            while (it.hasNext()) {
                EDBoundary boundary = (EDBoundary) it.next();
                boolean partial = false;
                Iterator<EDMMShape> shapeIt = this.mTopShapes.iterator();
                while (shapeIt.hasNext()) {
                    if (!boundary.containsShape(shapeIt.next())) {
                        partial = true;
                        break;
                    }
                }
                // A boundary that does not enclose every top shape may only hold selected shapes
                if (partial) {
                    Iterator memberIt = boundary.getTopShapes().iterator();
                    while (memberIt.hasNext()) {
                        if (!this.mTopShapes.contains((EDMMShape) memberIt.next())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean isImageLike() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (!this.mObjects.get(i).isImageLike()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches the argument against each member's getId, not getType.
     */
    public boolean containsType(int typeId) {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).getId() == typeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests by identity, unlike Vector.contains, which uses equals.
     */
    public boolean containsItem(EDItem item) {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i) == item) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addSelectable(Vector vector, boolean skipConnectors) {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (!skipConnectors || this.mObjects.get(i).getType() != ID_Schema4.ID4_MMConnector) {
                vector.add(this.mObjects.get(i));
            }
        }
    }

    @Override
    public boolean isInGroup() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (!this.mObjects.get(i).isInGroup()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the live member list, not a copy.
     */
    public Vector getObjects() {
        return this.mObjects;
    }

    public void sortTopShapes() {
        // Regroups the cache in place so that shapes sharing a super id become adjacent, keeping
        // the order of each group's first appearance. For example, [A(p1), B(p2), C(p1)] becomes
        // [A, C, B]. The cost is quadratic in the cache size.
        if (this.mTopShapes.size() == 0) {
            return;
        }
        Vector vector = new Vector(this.mTopShapes);
        this.mTopShapes.clear();
        // Keep siblings sharing a parent next to each other
        for (int i = 0; i < vector.size(); i++) {
            int superID = ((EDMMShape) vector.get(i)).getSuperID();
            for (int j = 0; j < vector.size(); j++) {
                if (((EDMMShape) vector.get(j)).getSuperID() == superID && !this.mTopShapes.contains(vector.get(j))) {
                    this.mTopShapes.add((EDMMShape) vector.get(j));
                }
            }
        }
    }

    @Override
    public boolean isSummary() {
        for (int i = 0; i < this.mObjects.size(); i++) {
            if (this.mObjects.get(i).getType() != ID_Schema4.ID4_Summary) {
                return false;
            }
        }
        return true;
    }

    public EDItem findPrimaryItem() {
        // Sorts a copy of the cache with ShapeComparator and returns its first entry, which is the
        // main idea if selected, otherwise the shallowest topic. With an empty cache it falls back
        // to the first member, and returns null when the selection is empty.
        Vector vector = new Vector(this.mTopShapes);
        Collections.sort(vector, new ShapeComparator());
        if (vector.size() > 0) {
            return (EDItem) vector.firstElement();
        }
        if (this.mTopShapes.size() > 0) {
            return this.mTopShapes.get(0);
        }
        if (this.mObjects.size() > 0) {
            return this.mObjects.get(0);
        }
        return null;
    }

    public EDMMShape getPrimaryShape() {
        // If the primary item is not a topic shape, for example a connector chosen because the
        // cache was empty, it refills an empty cache and returns the first cached shape, or null.
        EDObject primary = findPrimaryItem();
        if (primary != null) {
            EDMMShape shape = primary.asMMShape();
            if (shape != null) {
                return shape;
            }
        }
        if (this.mTopShapes.isEmpty()) {
            collectTopLevel(this.mTopShapes, false);
        }
        if (this.mTopShapes.size() > 0) {
            return this.mTopShapes.get(0);
        }
        return null;
    }

    public EDItem removeItem(EDItem item, EDItem other) {
        // Returns null for a non-member. With more than two members, it removes the first
        // identical entry, clears sanitized flag 5 on it when unlimited, rebuilds cache and
        // bounds, and returns null so the selection continues. Otherwise it empties mObjects,
        // leaving mTopShapes as is, and returns the other member. For example, removing A from [A,
        // B] returns B, and a single member returns itself. The second argument is not read.
        if (item == null || !containsItem(item)) {
            return null;
        }
        if (this.mObjects.size() > 2) {
            for (int i = 0; i < this.mObjects.size(); i++) {
                if (this.mObjects.get(i) == item) {
                    this.mObjects.remove(i);
                    if (this.mLimited) {
                        break;
                    }
                    item.clearOpeFlags(EDConst.sanitizeFlag(5));
                    break;
                }
            }
            this.mTopShapes.clear();
            collectTopLevel(this.mTopShapes, false);
            fitBounds();
            return null;
        }
        if (!this.mLimited) {
            item.clearOpeFlags(EDConst.sanitizeFlag(5));
        }
        // With two or fewer items left the selection dissolves into the remaining item
        EDItem remaining = this.mObjects.firstElement() == item ? this.mObjects.lastElement() : this.mObjects.firstElement();
        this.mObjects.clear();
        if (!this.mLimited) {
            remaining.clearOpeFlags(EDConst.sanitizeFlag(5));
        }
        return remaining;
    }

    /**
     * Orders the main idea first, then by ancestor depth with fewer levels first, then by position
     * among siblings via compareByParent.
     */
    public static class ShapeComparator implements Comparator<EDMMShape> {
        @Override
        public int compare(EDMMShape shape, EDMMShape other) {
            if (shape.isMainIdea()) {
                return -1;
            }
            if (other.isMainIdea()) {
                return 1;
            }
            int compare = Integer.compare(shape.countAncestorLevels(true), other.countAncestorLevels(true));
            if (compare != 0) {
                return compare;
            }
            return compareByParent(shape, other);
        }

        /**
         * Two root shapes compare by their index on the page. A root sorts before a child.
         * Siblings compare by their order in the shared parent's sub-shape id list, so with list
         * [7, 3] shape 7 comes first. Otherwise the parents are compared by depth, then by index
         * within their own parents, and finally by recursing one level up.
         */
        public final int compareByParent(EDMMShape shape, EDMMShape other) {
            EDMMShape superShape = shape.getSuperMMShape();
            EDMMShape otherSuperShape = other.getSuperMMShape();
            if (superShape == null && otherSuperShape == null) {
                return Integer.compare(shape.page.indexOfShape(shape), other.parent.indexOfShape(other));
            }
            if (superShape == null) {
                return -1;
            }
            if (otherSuperShape == null) {
                return 1;
            }
            if (superShape == otherSuperShape) {
                return Integer.compare(superShape.getSubShapeIdList().indexOf(Integer.valueOf(shape.getObjectId())), otherSuperShape.getSubShapeIdList().indexOf(Integer.valueOf(other.getObjectId())));
            }
            int compare = Integer.compare(superShape.countAncestorLevels(true), otherSuperShape.countAncestorLevels(true));
            if (compare != 0) {
                return compare;
            }
            int indexCompare = Integer.compare(superShape.getIndexInSuper(), otherSuperShape.getIndexInSuper());
            if (indexCompare != 0) {
                return indexCompare;
            }
            return compareByParent(superShape, otherSuperShape);
        }
    }

    /**
     * True with more than one member, whatever the cache holds.
     */
    public boolean isMultiple() {
        return getItemCount() > 1;
    }
}
