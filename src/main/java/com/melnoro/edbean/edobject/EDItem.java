/*
 * Base model for an item on a page. It owns a rich text block, a lock flag, an area mask and a
 * list of covers, and adds geometry, hit testing, moving and handle resizing on top of
 * EDOpeObject. Covers are kept sorted by start index, and every add or removal is mirrored in the
 * page cover counter kept through EDPage.addCoverNums. Theme, fill, line and text formats cascade
 * to group children or to collected sub-topics. fillUndoData and recordUndo share one value order,
 * and writeChildrenToObject pairs with loadIdFromObject and onSchemaLoaded. draw and onUpdate
 * render children first and the item's text last, to a canvas or to SVG nodes.
 */
package com.melnoro.edbean.edobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.EDUnit;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.EDReal;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.text.EDPP;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.TextFindResult;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.edbean.edobject.theme.EDThemeEffect;
import com.melnoro.edbean.edobject.theme.EDThemeRainbow;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.kiwi.KWCover;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.kiwi.KWShapeFormat;
import com.melnoro.edbean.kiwi.KWText;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDItem extends EDOpeObject {
    /**
     * Rich text of the item. The constructor always creates one, but dispose sets it to null, so
     * many methods test it before use.
     */
    EDText text;
    boolean mIsLocked;
    /**
     * Opaque mask that is saved and restored with geometry in undo data and copied by clone,
     * duplicate and copyFrom; setAreaMask writes it without checks.
     */
    int areaMask;
    /**
     * Covers of this item. addCover and mergeCover keep the list sorted by start index, and
     * removeCoversByIndex depends on that order. Type 1 is the main cover, one per parent id. Type
     * 2 covers hold index ranges and are the ones getLabelCovers returns.
     */
    Vector<EDCover> covers;
    /**
     * Cleared and dropped in dispose. It is separate from mRelativePos, which is the value
     * getRelativePos returns.
     */
    public EDPoint relativePos;
    /**
     * Set by setTempTransparent, optionally for the whole subtree, and read back through
     * isTempTransparent.
     */
    public boolean tempTrans;
    protected boolean m_isMoveDisplay = false;
    PointF mRelativePos = new PointF();
    /**
     * Stacking order read from and written to the kiwi object; 0 means unset and is not written.
     */
    int mZorder = 0;

    /**
     * Starts with an empty cover list and a text block bound to this item, so clone and duplicate
     * can copy straight into newItem.text.
     */
    public EDItem(Context context) {
        super(context);
        covers = new Vector<EDCover>();
        text = new EDText(getContext(), this);
    }

    /**
     * A rotated item (angle above 0.001) gets the bounds of the outline path built with an inset
     * of 3. An unrotated item falls back to a copy of the outline rectangle.
     */
    public RectF getBoundingBox() {
        RectF rect = new RectF();
        if (Math.abs(angle) > 0.001) {
            PainterPath path = PainterPath.obtain();
            EDPath polyPath = EDPath.obtain();
            buildPath(polyPath, 3.0f);
            polyPath.toPainterPath(path);
            path.computeBounds(rect, false);
            // Both path objects come from pools through obtain, so each is recycled once the
            // bounds have been read.
            path.recycle();
            polyPath.recycle();
        } else
            rect = getOutlineRect(true);
        return rect;
    }

    public EDText getText() {
        return text;
    }

    /**
     * Records the id, the parent id and the previous-sibling id, with 0 meaning none. Then, for
     * each bit set in undo.mMask, it appends values in the exact order recordUndo reads them. Bit
     * 0x2000000 adds the lock flag and bit 1 adds the schema ordinal. Bit 2 adds the area mask as
     * an int, then as floats the angle, width, height, centre x, centre y and the four outline
     * edges.
     */
    public void fillUndoData(UndoItemData undo) {
        undo.mId = getObjectId();
        undo.mParentId = (parent != null) ? parent.getObjectId() : 0;
        EDObject prevSibling = getPrevSibling();
        undo.mPreviousId = (prevSibling != null) ? prevSibling.getObjectId() : 0;

        // lock state
        if ((undo.mMask & 0x2000000) != 0) {
            undo.mIntData.add(mIsLocked ? 1 : 0);
        }
        // schema type
        if ((undo.mMask & 1) != 0) {
            if (type != null)
                undo.mIntData.add(type.ordinal());
        }
        // geometry
        if ((undo.mMask & 2) != 0) {
            undo.mIntData.add(areaMask);
            undo.mFloatData.add(angle);

            undo.mFloatData.add(getWidth2());
            undo.mFloatData.add(getRawHeight());
            undo.mFloatData.add(getCenterPoint().getFloatX());
            undo.mFloatData.add(getCenterPoint().getFloatY());

            undo.mFloatData.add(outline.left);
            undo.mFloatData.add(outline.top);
            undo.mFloatData.add(outline.right);
            undo.mFloatData.add(outline.bottom);
        }
        // Format and text state follow the item fields, matching the order in which recordUndo
        // consumes them.
        format.recordUndoItem(undo);

        if (text != null)
            text.saveUndoState(undo, page.getDocument());
    }

    /**
     * Scans children from last to first, so the image-like child latest in the list, the one drawn
     * on top, is returned. Non-item children are skipped.
     */
    public EDItem findTopImageChild() {
        Vector children = getChildren();
        for (int i = children.size() - 1; i >= 0; i--) {
            EDObject item = (EDObject) children.get(i);
            if (item.asItem() == null)
                continue;
            if (item.asItem().isImageLike())
                return item.asItem();
        }
        return null;
    }

    /**
     * Returns the live PointF, not a copy, so a caller that changes it changes the item's value.
     */
    public PointF getRelativePos() {
        return mRelativePos;
    }

    public void onDetached() {

    }

    /**
     * Looks only at this item and its direct children, not at deeper descendants. For an image
     * item the answer comes from the image itself and its children are not checked.
     */
    public boolean hasImageInTree() {
        if (asImage() != null)
            return asImage().isImageOrChildImage();
        int size = getChildCount();
        for (int i = 0; i < size; ++i) {
            if (getChild(i).asImage() != null) {
                if (getChild(i).asImage().isImageOrChildImage())
                    return true;
            }
        }
        return false;
    }

    /**
     * Adds a cover according to its type and returns false when the cover is rejected. Type 1
     * allows at most one cover per parent id. A type 2 range fully inside any existing cover is
     * rejected. Otherwise, ranges of the same parent that overlap or touch the new one are
     * absorbed into newCover, which widens to cover them, and are removed. Other types are not
     * added but still return true. The list is re-sorted by start index after each accepted cover.
     */
    public final boolean mergeCover(EDCover newCover)
    {
        switch(newCover.getType())
        {
            case 1:
            {
                for(EDCover cover : covers) {
                    // A type 1 cover is refused when one with the same parent id already exists.
                    if(cover.getParentId() == newCover.getParentId())
                        return false;
                }
                // The page counter grows by one for the single cover added.
                EDPage.addCoverNums(1);
                ActionManager.recordCoverItem(newCover, this);
                covers.add(newCover);
                break;
            }
            case 2:
            {
                // merge with overlapping or adjacent ranges of the same parent
                Set<EDCover> mergeCoverList = new HashSet<>();
                // mergeCoverList is a Set because one cover can pass both overlap tests below and
                // must be removed and counted only once.
                for(EDCover cover : covers)
                {
                    // Rejects a new range that lies inside any existing cover, whatever its
                    // parent; for example [4,6] inside [2,8].
                    if(cover.getStartIndex() <= newCover.getStartIndex() && cover.getEndIndex() >= newCover.getEndIndex())
                    {
                        return false;
                    }
                    if(cover.getParentId() == newCover.getParentId())
                    {
                        // Example: new [6,9] and existing [10,12] of the same parent. 10 lies in
                        // 6..10, so the existing cover is absorbed and newCover becomes [6,12].
                        // The +1 makes an adjacent range merge, not only an overlapping one.
                        if(cover.getStartIndex() >= newCover.getStartIndex() && cover.getStartIndex() <= newCover.getEndIndex() + 1)
                        {
                            mergeCoverList.add(cover);
                            if(cover.getEndIndex() > newCover.getEndIndex())
                                newCover.setEndIndex(cover.getEndIndex());
                        }
                        // Example: existing [3,5] and new [6,9]. 5 lies in 5..9, so the cover is
                        // absorbed and newCover becomes [3,9]. newCover widens while the loop
                        // runs, so later covers are tested against the widened range.
                        if(cover.getEndIndex() >= newCover.getStartIndex() - 1 && cover.getEndIndex() <= newCover.getEndIndex())
                        {
                            mergeCoverList.add(cover);
                            if(cover.getStartIndex() < newCover.getStartIndex())
                                newCover.setStartIndex(cover.getStartIndex());
                        }
                    }
                }

                covers.removeAll(mergeCoverList);
                covers.add(newCover);
                ActionManager.recordCoverItem(newCover, this);
                ActionManager.recordItemListMove(new Vector<>(mergeCoverList), this);
                // Net change to the page counter is one added minus the absorbed covers; absorbing
                // 2 gives -1.
                EDPage.addCoverNums(1 - mergeCoverList.size());
                break;
            }
        }
        Collections.sort(covers, (a, b)-> compareCoverStartOrder(a, b));
        return true;
    }

    /**
     * Checks direct children only.
     */
    public boolean hasChildImage() {
        Vector set = this.getChildren();
        EDObject eo;
        for (int i = 0; i < set.size(); i++) {
            eo = (EDObject) set.get(i);
            if (eo.asItem().isImageLike())
                return true;
        }
        return false;
    }

    public void onChildrenAdded(Vector added, int fromIndex, boolean conversion) {

    }

    public boolean isGroupable() {
        return false;
    }

    public void onCoversChanged(Vector covers, boolean update) {

    }

    /**
     * Tests the unrotated size box around the centre against rect using strict comparisons, so
     * boxes that only share an edge do not intersect. For example, a box spanning x 0..10 and a
     * rect starting at x 10 give false. An item that is hidden or not on a page never intersects.
     */
    public boolean intersects(RectF rect) {
        if (page == null || isHiddenFlag(false))
            return false;

        RectF rcB = new RectF(centerPoint.getFloatX() - getWidth2() * 0.5f,
                centerPoint.getFloatY() - getRawHeight() * 0.5f, centerPoint
                .getFloatX()
                + getWidth2() * 0.5f, centerPoint.getFloatY() + getRawHeight()
                * 0.5f);

        return (!(rcB.left >= rect.right || rcB.right <= rect.left
                || rcB.top >= rect.bottom || rcB.bottom <= rect.top));
    }

    /**
     * Unlike offsetItem, which only shifts stored rectangles, this moves the centre and then
     * recomputes the matrix and the outline from it.
     */
    public void translate2(float dx, float dy) {
        PointF center = centerPoint.toPointF();
        center.x += dx;
        center.y += dy;
        setCenterPoint(center);
        updateMatrix();
        updateOutline(true);
    }

    @Override
    public boolean removeMatchedText(String text, List result, int mode) {
        super.removeMatchedText(text, result, mode);
        if (this.text == null)
            return false;
        if (this.text.matchesText(text, (mode & 2) != 0, (mode & 1) != 0))
            result.add(new TextFindResult(getObjectId(), false, false));
        return false;
    }

    public boolean hasLinkedObject() {
        return asBoundary() != null;
    }

    /**
     * Moves the centre and rebuilds the matrix but leaves the outline as it was, unlike
     * translate2.
     */
    public void translateOutline(float dx, float dy, boolean weak,
                                 boolean update) {
        PointF pt = getCenterPoint().toPointF();
        pt.x += dx;
        pt.y += dy;
        setCenterPoint(pt);
        updateMatrix();
    }

    public boolean isBoundary() {
        return type == ID_Schema4.ID4_Boundary;
    }

    /**
     * Turns an absolute target into a delta so translate2 does the move; a centre at (10,10) moved
     * to (25,4) gives the delta (15,-6).
     */
    public void moveCenterTo(PointF pt) {
        PointF oldPos = centerPoint.toPointF();
        translate2(pt.x - oldPos.x, pt.y - oldPos.y);
    }

    public boolean hasDataLink() {
        return asCallout() != null;
    }

    /**
     * Shifts the stored outline, the text outline and, recursively, every child's outline, without
     * touching the centre point or the matrix. recordUndo uses it to follow a restored centre.
     */
    public void offsetItem(float dx, float dy) {
        outline.offset(dx, dy);
        if (text != null)
            text.offsetOutline(dx, dy);
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            ((EDObject) children.get(i)).asItem().offsetItem(dx, dy);
        }
    }

    public boolean isSelectable() {
        return false;
    }

    /**
     * Returns true when the range startIndex..endIndex lies inside any type 2 cover, ends
     * included. A cover [4,10] matches 5..10 but not 3..6. A null or empty cover list gives false.
     */
    public boolean matchesCoverText(CharSequence text, int startIndex, int endIndex, int flags)
    {
        if (covers == null) {
            return false;
        }
        if (covers.isEmpty()) {
            return false;
        }
        for (EDCover cover : covers) {
            if (cover.getType() == 2) {
                if (startIndex >= cover.getStartIndex() && endIndex <= cover.getEndIndex()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts the attempt in CoverManager before merging, so the count rises even when mergeCover
     * rejects the cover.
     */
    public boolean addCover(EDCover cover) {
        CoverManager.getInstance().increaseAddedCoverCount();
        return addCover(cover, false);
    }

    public boolean isResizable() {
        return false;
    }

    public void refresh() {
        updateLayout();
    }

    /**
     * With noMerge the cover is appended with no overlap checks and no undo record, then the list
     * is re-sorted by start; otherwise mergeCover decides. A null list is created first.
     */
    public boolean addCover(EDCover cover, boolean noMerge) {
        if (covers == null)
            covers = new Vector<EDCover>();
        if (noMerge) {
            covers.add(cover);
            EDPage.addCoverNums(1);
            Collections.sort(covers, (a, b) -> compareCoverStart(a, b));
            return true;
        }
        return mergeCover(cover);
    }

    public boolean canSelectChildren() {
        return false;
    }

    /**
     * notifyBoundsChanged runs both before and after the move, around the old and the new
     * position. Moving a topic always invalidates the page layout. A callout does so only when the
     * document is not in callout layout.
     */
    public void moveWithPivot(PointF pivot, PointF delta) {
        if (page == null)
            return;

        notifyBoundsChanged(false);
        translate2(delta.x, delta.y);
        notifyBoundsChanged(false);

        if (page != null) {
            if (asMMShape() != null)
                page.invalidateLayout();
            else if (asCallout() != null) {
                //如果移动callout，重绘布局
                if (page.getDocument() != null && !page.getDocument().isCalloutLayout())
                    page.invalidateLayout();
            }
        }
    }

    public void collectSelectableItems(Vector items, boolean selectChildren, boolean allowContainerSelection) {

    }

    public boolean isFlipped() {
        return false;
    }

    /**
     * Image-like direct children are collected first and recorded for undo in a second pass.
     */
    public void recordImageActions() {
        Vector<EDItem> imgs = new Vector<EDItem>();
        Vector set = getChildren();
        for (int i = 0; i < set.size(); i++) {
            if (((EDObject) set.get(i)).asItem().isImageLike()) {
                imgs.add(((EDObject) set.get(i)).asItem());
            }
        }
        for (int i = 0; i < imgs.size(); i++)
            ActionManager.recordItemMove(imgs.get(i));
    }

    /**
     * Needs at least two selectable items. The base collectSelectableItems adds nothing, so
     * without an override this returns null.
     */
    public EDMultiSel createMultiSelection() {
        if (page == null)
            return null;

        Vector<EDItem> selectables = new Vector<EDItem>();
        collectSelectableItems(selectables, false, false);
        Vector<EDItem> items = new Vector(selectables);
        if (items.size() < 2)
            return null;
        EDMultiSel multiSel = new EDMultiSel(page, true);
        multiSel.setItems(items, null);
        return multiSel;
    }

    public boolean isGroupItem() {
        return false;
    }

    public boolean canApplyAreaMask(int mask) {
        return false;
    }

    public void collectSelf(Vector target) {
        target.add(this);
    }

    public boolean isRotatable() {
        return false;
    }

    /**
     * Replaces oldString with newString in this item's text, using mode bits 2 and 1 as the
     * matching options. When something was replaced, the item is added to result, and a topic
     * re-lays out and redraws its content.
     */
    public void replaceText(String oldString, String newString,
                            List result, int mode, EDTextFormat tf)
    {
        if (text == null)
            return;
        if (text.setTextContent(page.getDocument(), oldString, newString,
                (mode & 2) != 0,
                (mode & 1) != 0,
                false, tf))
        {
            result.add(this);
            if (asMMShape() != null) {
                asMMShape().refreshContentLayout();
                asMMShape().invalidate();
            }
        }
    }

    @Override
    public EDItem asItem() {
        return this;
    }

    /**
     * Starts from a copy of the outline. It replaces that copy with the bounds of the outline path
     * built with an inset of 5 for rotated items, sector or tree-table topics, children of
     * tree-table topics and topics listed in the page's tree items. Flag bit 2 adds the stroke and
     * flag pattern 0x4f adds the note. Matrix titles are merged in whenever the page lists this
     * topic.
     */
    @Override
    public RectF getOutlineCopy(int flags) {
        RectF rc = new RectF(outline);

        EDMMShape thisShape = asMMShape();
        EDMMShape parentShape = thisShape != null ? thisShape.getSuperMMShape() : null;
        //当自己或父shape是树放射布局时更新大小,或者拾岛树
        if (Math.abs(angle) > 0.001
                || (thisShape != null && thisShape.getLayout2() == LayoutMode.OLyt_Sector)
                || (thisShape != null && EDConst.isTreeTableLayout(thisShape.getLayout2()))
                || (parentShape != null && EDConst.isTreeTableLayout(parentShape.getLayout2()))
                || (thisShape != null && page != null && page.m_treeitems.containsKey(thisShape.getObjectId())))
        {

            PainterPath path = PainterPath.obtain();
            EDPath polyPath = EDPath.obtain();
            buildPath(polyPath, 5.0f);
            polyPath.toPainterPath(path);
            polyPath.recycle();
            path.computeBounds(rc, false);
            path.recycle();
        }
        // Grows the rectangle by the stroke width, at least 1, plus the arrow-head inset. That
        // inset is the larger of the two heads when an end head exists, and the start head's
        // otherwise. A width of 2 with no heads insets by -2, widening every side by 2.
        if (!rc.isEmpty() && (flags & 2) > 0) {
            float fKite = format.line.strokeWidth;
            if (fKite < 1)
                fKite = 1.0f;
            float hostOutset = 0, peerOutset = 0;
            if (format.line.strokeStartHead.arrowID > 0)
                hostOutset = format.line.strokeStartHead.computeInset(format.line.strokeWidth);
            if (format.line.strokeEndHead.arrowID > 0)
                peerOutset = format.line.strokeEndHead.computeInset(
                        format.line.strokeWidth);
            float fInset = format.line.strokeEndHead.arrowID > 0 ? Math.max(peerOutset, hostOutset) : hostOutset;
            fKite += fInset;
            fKite = -fKite;
            rc.inset(fKite, fKite);
        }

        /*
         * 显示批注？
         */
        if ((flags & 0x4f) >= 79
                && asMMShape() != null) {
            if (!asMMShape().mNote.isTextEmpty()) { //有批注
                // The note's bounds are taken at scale 1 and moved by the shape's left-top plus
                // the note's own position before the union.
                RectF bounds = asMMShape().mNote.getBoundsRect(1.0f);
                bounds.offset(
                        asMMShape().mNote.getShapeLeftTop().x + asMMShape().getNote().getPos().x,
                        asMMShape().mNote.getShapeLeftTop().y + asMMShape().getNote().getPos().y);
                rc.union(bounds);
            }
        }

        // include the matrix titles of a matrix shape
        if(thisShape != null && page != null && page.m_matrixTitles.containsKey(thisShape.getObjectId())) {
            List subItems = new ArrayList<>();
            // setMatrixItems fills subItems with the matrix items; each non-empty outline among
            // them is merged into the result.
            EDLayoutManager.getLayoutManager(page).setMatrixItems(thisShape, subItems);
            for(Object element : subItems) {
                EDItem object = (EDItem) element;
                if(object != null && object.getOutline() != null && !object.getOutline().isEmpty())
                    rc.union(object.getOutline());
            }
        }
        return rc;
    }

    /**
     * Applies the effect theme and then the colour theme to this shape's text and format, at its
     * level depth and rainbow index (-1 without a rainbow). It returns early when either theme,
     * the page or the shape is missing.
     */
    public void applyEffectAndColorTheme(EDThemeEffect   pEffectTheme, EDThemeColor colorTheme, boolean asDefault) {
        if (pEffectTheme == null || colorTheme == null || page == null)
            return;

        EDShape pShape = asShape();
        if (pShape == null)
            return;
        int level = pShape.getLevelDepth();
        LayoutMode layoutMode = pShape.getLayoutMode();

        int rainbowIndex = -1;
        if (page.getTheme().hasRainbow()) {
            rainbowIndex = pShape.getLevelIndex(page.getTheme().getRainbow());
        }

        /**
         * text的颜色可能已经在主题里设置，当颜色改变时，
         * 则设置颜色channgeMask
         */
        boolean colorChanged = false;
        EDTextFormat pTextState = null;
        EDColor colorBackup = null;
        if(text != null) {
            pTextState = text.getTextFormat();
            colorBackup = pTextState.getColor();
            pEffectTheme.applyTextFormat(pTextState, type, level, asDefault);
            colorTheme.applyTextColor(pTextState, rainbowIndex, asDefault);
            // A reference comparison: the text counts as recoloured when the format now holds a
            // different colour object than before.
            colorChanged = (pTextState.getColor() != colorBackup);
        }
        if(ActionManager.sRainbowAction != null)
            ActionManager.sRainbowAction.addShapeData(this, (colorChanged ? 32 : 0) | 0x184);

        EDShapeFormat pShapeState = format;
        pEffectTheme.applyShapeFormat(pShapeState, type, layoutMode, level, asDefault);
        EDThemeRainbow rainbow = pEffectTheme.mThemeRainbow;
        if (rainbow != null) {
            // The effect theme's rainbow, when present, decides the shape colours; otherwise the
            // colour theme's plain shape colours are used.
            colorTheme.applyRainbowColors(format, rainbow, rainbowIndex, asDefault);
        } else
            colorTheme.applyShapeColors(pShapeState, rainbowIndex, asDefault);

        if(asDefault && asShape() != null) {
            asShape().getBranchFormat().addStyleFlags(96);
        }
        // The text is updated with mask 1026 only when its colour changed.
        if (colorChanged) {
            text.applyFormatMask(page.getDocument(), pTextState, 1026);
            text.getTextFormat().setMask(pTextState.getMask());
        }
    }

    public boolean canHaveCovers() {
        return false;
    }

    public static boolean isClipArtOrShapeItem(EDObject object) {
        return object != null && object.asItem() != null && object.asItem().isClipArtOrShape();
    }


    /**
     * Iterates backwards because each removal shifts the later indices. Only type 2 covers are
     * removed, and each removal is recorded for undo.
     */
    public void removeLabelCovers() {
        if (covers != null) {
            for (int i = covers.size() - 1; i >= 0; i--) {
                if (covers.get(i).getType() == 2)
                    removeCoverInternal(covers.get(i), false);
            }
        }
    }

    /**
     * Applies a whole theme (shape format colours, text style and shape style) at the shape's
     * level and rainbow index. With asDefault, the branch style mask is reset and local character
     * and paragraph runs are dropped. Indents and paragraph spacing are then set to 0.
     */
    public void applyTheme(EDTheme theme, boolean asDefault) {
        EDDocument doc = page.getDocument();
        EDShape pShape = asShape();
        if (pShape == null || doc == null)
            return;

        // A missing format is created so the theme has something to write into.
        if (format == null)
            format = new EDShapeFormat(getContext());
        int level = pShape.getLevelDepth();
        LayoutMode layoutMode = getLayoutMode();
        int rainbowIndex = -1;
        if (theme.hasRainbow()) {
            rainbowIndex = pShape.getLevelIndex(theme.getRainbow());
            theme.applyShapeFormatColors(doc.getThemeManager(), format, type, layoutMode, level, rainbowIndex, asDefault);
        } else {
            theme.applyShapeFormatColors(doc.getThemeManager(), format, type, layoutMode, level, -1, asDefault);
        }
        if(asDefault)
            pShape.getBranchFormat().setStyleMask(0);

        if (text != null) {
            // The theme is applied to a copy; the bits the theme did not set decide what is then
            // pushed into the text.
            EDTextFormat textFormat = new EDTextFormat();
            textFormat.copyFrom(text.getTextFormat());
            theme.applyTextStyle(doc.getThemeManager(), textFormat, type, level, rainbowIndex, asDefault);
            // ~mask & 0xffff0 selects the bits of 0xffff0 that are clear in the themed format's
            // mask, and bit value 2 is always added. A mask of 0x10 yields 0xfffe0 | 2.
            int maskFormat = ((~textFormat.getMask()) & 0xffff0);
            text.applyFormatMask(page.getDocument(), textFormat, maskFormat | 2);
            if(asDefault) {
                text.getTextFormat().setMask(textFormat.getMask());
                text.getTextBlock().getCharacters().clear();
                text.getTextBlock().getParagraphs().clear();
                for(EDPP pp : text.getTextBlock().getParagraphList()) {
                    for(EDPP.EDTP tp : pp.getTextRuns())
                        tp.setIndent(0);
                    pp.setParaSpacing(0);
                }
                text.getTextFormat().setMask(textFormat.getMask());
            }
        }
        ShapeStyle shapeStyle = new ShapeStyle();
        theme.applyShapeStyle(doc.getThemeManager(), shapeStyle, type, layoutMode, level);
        applyShapeStyle(shapeStyle, asDefault, false);
        if(asMMShape() != null)
            asMMShape().invalidate();
    }

    public boolean isFloatingGroup() {
        return false;
    }

    /**
     * Resizes by dx and dy and moves the centre so the edge or corner opposite the dragged handle
     * stays put. Image-like items stop at 8 in either dimension, and every item stops when a
     * dimension would fall below 0.001. In both cases nothing changes.
     */
    public void resizeByHandle(float dx, float dy, int handleId) {
        float minSize_X = 8;
        float minSize_Y = 8;
        if ((getWidth2() + dx < minSize_X) && isImageLike())
            return;
        if (getWidth2() + dx < 0.001)
            return;
        if ((getRawHeight() + dy < minSize_Y) && isImageLike())
            return;
        if (getRawHeight() + dy < 0.001)
            return;
        float oldWidth = getWidth2();
        float oldHeight = getRawHeight();
        setWidth(getWidth2() + dx);
        setHeight(getRawHeight() + dy);
        PointF centerOffset = new PointF();
        // centerOffset is the new centre in the old local frame, whose origin is the old top-left.
        // Handle 10 with 100x50 grown to 120x60 gives (100-60, 50-30) = (40,20), which keeps the
        // old bottom-right (100,50) fixed. Handle 14 gives (60,30) and keeps the top-left fixed.
        // Handles 11 and 15 keep the old horizontal centre and 13 and 17 the old vertical centre.
        // Any other id keeps the whole centre.
        switch (handleId) {
            case 10:
                centerOffset.set(oldWidth - getWidth2() * 0.5f, oldHeight - getRawHeight() * 0.5f);
                break;
            case 11:
                centerOffset.set(oldWidth * 0.5f, oldHeight - getRawHeight() * 0.5f);
                break;
            case 12:
                centerOffset.set(getWidth2() * 0.5f, oldHeight - getRawHeight() * 0.5f);
                break;
            case 13:
                centerOffset.set(getWidth2() * 0.5f, oldHeight * 0.5f);
                break;
            case 14:
                centerOffset.set(getWidth2() * 0.5f, getRawHeight() * 0.5f);
                break;
            case 15:
                centerOffset.set(oldWidth * 0.5f, getRawHeight() * 0.5f);
                break;
            case 16:
                centerOffset.set(oldWidth - getWidth2() * 0.5f, getRawHeight() * 0.5f);
                break;
            case 17:
                centerOffset.set(oldWidth - getWidth2() * 0.5f, oldHeight * 0.5f);
                break;
            default:
                centerOffset.set(oldWidth * 0.5f, oldHeight * 0.5f);
                break;
        }
        // The local point is mapped through mMatrix, before updateMatrix runs here, to get the new
        // centre in parent coordinates. Floating items keep their centre.
        if (!isFloating()) {
            float pointF[] = {centerOffset.x, centerOffset.y};
            mMatrix.mapPoints(pointF);
            centerOffset.set(pointF[0], pointF[1]);
            setCenterPoint(centerOffset);
        }
        updateMatrix();

        if (asShape() != null)
            asShape().scaleGeometries(false);

        // setSize with force false leaves this item's size alone and pushes the new size down to
        // the children.
        if (isClipArtOrShape()) {
            setSize(mWidth.getValue(), mHeight.getValue(), false);
        }
        if (isImage()) {
            EDImage pImage = asImage();
            if (pImage != null) {
                if (pImage.hasGraffiti() && !pImage.getImageGraffiti().isStrokesEmpty()) {
                    // Graffiti strokes scale by the new-to-old ratio; a width going from 100 to
                    // 150 gives fx 1.5.
                    float fx = mWidth.getValue() / oldWidth;
                    float fy = mHeight.getValue() / oldHeight;
                    pImage.getImageGraffiti().scalePoints(fx, fy);
                }
            }
        }
        updateOutline(true);
    }

    /**
     * Colours only the shape format, and the text as well when includeText is set. The effect
     * theme's rainbow, if any, replaces the plain shape colours.
     */
    public void applyColorTheme(EDThemeColor theme, boolean asDefault, boolean includeText) {
        if (page == null || asShape() == null)
            return;

        int rbIndex = -1;
        if (page.getTheme().hasRainbow())
            rbIndex = asShape().getLevelIndex(page.getTheme().getRainbow());

        EDThemeEffect effect = page.getTheme().getEffectTheme(page.getDocument2().getThemeManager());

        if (effect == null || effect.mThemeRainbow == null) {
            theme.applyShapeColors(format, rbIndex, asDefault);
        } else {
            theme.applyRainbowColors(format, effect.mThemeRainbow, rbIndex, asDefault);
        }
        //中心主题改变text的时候也改变
        if(includeText) {
            if (text != null)
                theme.applyTextColor(text.getTextFormat(), rbIndex, asDefault);
        }
    }

    public boolean isLinkable() {
        return false;
    }

    /**
     * Turns an absolute size into a delta with handle 0. That id is not one of 10 to 17, so the
     * centre is kept.
     */
    public void resizeTo(float fNewWidth, float fNewHeight) {
        resizeByHandle(fNewWidth - getWidth2(), fNewHeight - getRawHeight(), 0);
    }

    public void applyShapeStyle(ShapeStyle style, boolean asDefault,
                                boolean update) {
    }

    public boolean isAnchored() {
        return false;
    }

    public void resizeToHandle(float newWidth, float newHeight, int id) {
        resizeByHandle(newWidth - getWidth2(), newHeight - getRawHeight(), id);
    }

    /**
     * Copies text content, area mask and lock into the base duplicate and returns null when the
     * base returns null. The new item's covers field is given the same Vector, so both items share
     * one cover list.
     */
    @Override
    public EDItem duplicate(int flags) {
        EDItem newItem = null;
        EDObject result = super.duplicate(flags);
        if (result == null)
            return newItem;
        else
            newItem = result.asItem();

        newItem.text.copyFrom(text);
        newItem.areaMask = areaMask;
        newItem.mIsLocked = mIsLocked;
        newItem.covers = covers;
        return newItem;
    }

    public boolean isMovable() {
        return false;
    }

    public void setAreaMask(int mask) {
        areaMask = mask;
    }

    /**
     * Bit 0x4000 of flags switches the hidden test to isHiddenFlag(true), which asks
     * isTopLevelShape instead of checking hidden flag 256.
     */
    public boolean isVisibleWithFlags(int flags) {
        return page != null && !isHiddenFlag(((flags & 0x4000) != 0));
    }

    public boolean isResizeLocked() {
        return false;
    }

    // The lock flag the file keeps (KWObject isLocked) and undo mask 0x2000000 records.
    public void setLocked(boolean locked) {
        mIsLocked = locked;
    }

    /**
     * Records the change with mask 1054600, applies the line with mask 490 and, for a topic,
     * re-applies its format with mask 8192. With children set, sub-topics whose branch format
     * carries the style flag given in flags are skipped, and the rest receive the same call
     * recursively.
     */
    public void applyLineFormat(EDLineFormat lineFmt, int flags, boolean children) {
        ActionManager.recordItemChange(this, 1054600);
        applyLineFormat(lineFmt, 490);
        // 清除脱离模板
        if (asMMShape() != null)
            asMMShape().applyShapeFormat(format, 8192, null, false);
        if(children) {
            Vector<EDMMShape> children1 = new Vector<EDMMShape>();
            if(asMMShape() != null) {
                asMMShape().collectSubShapes3(children1, false);
                for (int i = 0; i < children1.size(); i++) {
                    if(children1.get(i).getBranchFormat().hasStyleFlag(flags))
                        continue;
                    children1.get(i).applyLineFormat(lineFmt, flags, true);
                }
            }
        }
    }

    /**
     * Not allowed for the main idea or for radial-layout topics. Other topics depend on their
     * boundary membership, and a multi-selection must be a complete group.
     */
    public boolean canEditLineStyle() {
        if (asMMShape() != null && getType() != ID_Schema4.ID4_MainIdea) {
            if (EDConst.isRadialLayout(asMMShape().getLayout2()))
                return false;
            return asMMShape().isNotSoleMemberOfBoundary();
        }
        if (asMultiSel() != null) {
            return asMultiSel().isCompleteGroup();
        }
        return false;
    }

    public boolean isTextEditable() {
        return true;
    }

    public void applyFill(EDPaint fill, int flags, boolean children) {
        ActionManager.recordItemChange(this, 1054600);
        applyFillChange(fill, 495);
        if(children) {
            Vector<EDMMShape> children1 = new Vector<>();
            if(asMMShape() != null) {
                asMMShape().collectSubShapes3(children1, false);
                for (int i = 0; i < children1.size(); i++) {
                    if(children1.get(i).getBranchFormat().hasStyleFlag(flags))
                        continue;
                    children1.get(i).applyFill(fill, flags, true);
                }
            }
        }
    }

    /**
     * Works like canEditLineStyle, but the topic test uses titled boundaries and a multi-selection
     * only needs to be a partial group.
     */
    public boolean canEditFill() {
        if (asMMShape() != null && getType() != ID_Schema4.ID4_MainIdea) {
            if (EDConst.isRadialLayout(asMMShape().getLayout2()))
                return false;
            return asMMShape().isNotSoleMemberOfTitledBoundary();
        }
        if (asMultiSel() != null) {
            return asMultiSel().isPartialGroup();
        }
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    /**
     * Same cascade as applyLineFormat, except the mask is 491 with children and 101 without. The
     * topic format is re-applied with 4096 only when cascading.
     */
    public void applyLineStroke(EDLineFormat lineFmt, int flags, boolean children) {
        ActionManager.recordItemChange(this, 1054600);
        applyLineFormat(lineFmt, children ? 491 : 101);
        //清除脱离模版
        if(children && asMMShape() != null)
            asMMShape().applyShapeFormat(format, 4096, null, false);
        if(children) {
            Vector<EDMMShape> children1 = new Vector<EDMMShape>();
            if(asMMShape() != null) {
                asMMShape().collectSubShapes3(children1, false);
                for(int i = 0; i < children1.size(); i++) {
                    if(children1.get(i).getBranchFormat().hasStyleFlag(flags))
                        continue;
                    children1.get(i).applyLineStroke(lineFmt, flags, true);
                }
            }
        }
    }

    public void onSelectionChanged(boolean fromPageOrInner) {
    }

    public boolean isConnectorEnd() {
        return false;
    }

    public boolean supportsLayout(LayoutMode type) {
        return false;
    }

    public boolean changeLayout(LayoutMode type) {
        return false;
    }
    /**
     * Sets the image position on this item. Through addSelectable with includeChildren, mind-map
     * connectors are skipped. Undo recording (page action 38, item change 8194) happens before any
     * change and is committed after the relayout request; document events 23 and 12 are posted
     * after that. Nothing happens when isInGroup is true or the document is missing.
     */
    public void changeShapeType(int type) {
        EDDocument doc = page.getDocument2();
        if (doc == null)
            return;
        if (isInGroup())
            return;

        DocAider docAider = doc.getDocAider();
        ActionManager.recordPageAction(getHostPage(), 38);
        ActionManager.recordItemChange(this, 8194);

        Vector shapes = new Vector<EDItem>();
        addSelectable(shapes, true);
        for (int j = 0; j < shapes.size(); j++) {
            EDMMShape pxShape = ((EDItem) shapes.get(j)).asMMShape();
            if (pxShape == null)
                continue;
            // Only shapes whose image position actually changes are invalidated.
            boolean noChange = (pxShape.getImgPos() == type);

            pxShape.setImgPosDefault(type);
            if (!noChange)
                pxShape.invalidate();
        }
        if (page != null)
            page.requestRelayout();

        ActionManager.commitUndoAction();
        docAider.postDocEvent(23);
        docAider.postDocEvent(12);
    }

    public boolean hasParentShape() {
        return (parent != null && parent.asMMShape() != null);
    }

    /**
     * With hideDescendants the same state is set on every item in the subtree; without it only
     * this item changes.
     */
    public void setTempTransparent(boolean hide, boolean hideDescendants) {
        tempTrans = hide;
        if (!hideDescendants)
            return;
        Vector cs = getChildren();
        EDItem ch;
        for (int i = 0; i < cs.size(); i++) {
            ch = ((EDObject) cs.get(i)).asItem();
            if (ch == null)
                continue;
            ch.setTempTransparent(hide, hideDescendants);
        }

    }

    /**
     * Finishes a drag of this item. If the page's float target names a topic, the item moves under
     * it when it had another parent, and the drop point picks the topic's image position. With no
     * target, an item whose parent is not the page is moved onto the page at pt. The float state
     * is cleared as soon as the target is read. It returns false when the document is missing or
     * when there is no target and the item has no parent or already sits on the page.
     */
    public boolean handleDrop(PointF pt) {
        EDDocument doc = page.getDocument2();
        if (doc == null)
            return false;
        DocAider docAider = doc.getDocAider();
        EDMMShape pDrop = null;
        RectF oldBounds = new RectF();

        if (page.getFloat() != null) {
            pDrop = page.getFloat().getImgTarget();
            page.getFloat().clear();
        }

        EDObject oldParent = getParent();
        if (pDrop != null) {
            ActionManager.recordItemChange(pDrop, 8194);
            if (pDrop.getChildCount() > 0) {
                Vector children = pDrop.getChildren();
                Vector children2 = new Vector<EDItem>();
                for (int i = 0; i < children.size(); i++) {
                    if (((EDObject) children.get(i)).asItem() != null)
                        children2.add(((EDObject) children.get(i)).asItem());
                }
                ActionManager.recordItemListChange(children2, 8194);
            }
            boolean ignoreBounds = false;
            // The old parent and its item children are recorded for undo before detachItem changes
            // them.
            if (oldParent != null && oldParent != pDrop) {
                if (oldParent != page) {
                    ActionManager.recordItemChange(oldParent.asItem(), 8194);
                    if (oldParent.getChildCount() > 0) {
                        Vector children = oldParent.getChildren();
                        Vector children2 = new Vector<EDItem>();
                        for (int i = 0; i < children.size(); i++)
                            if (((EDObject) children.get(i)).asItem() != null)
                                children2.add(((EDObject) children.get(i)).asItem());
                        ActionManager.recordItemListChange(children2, 8194);
                    }
                }
                ActionManager.recordItemChange(this, 2);
                oldParent.detachItem(this, pDrop);
                ActionManager.recordItem(this);
                if (oldParent.asMMShape() != null)
                    oldParent.asMMShape().invalidate();
                // After a reparent the topic is redrawn even when its image position stays the
                // same.
                ignoreBounds = true;
            }
            oldBounds = new RectF(pDrop.getOutlineRect(false));
            // Drop zones over the target's outline: left and right are the outer 30% of the width
            // at full height. Top and bottom are the upper and lower halves of the band from 30%
            // to 80% of the width. Right is tested before top and bottom, so it wins where they
            // overlap between 70% and 80%. With an outline of 0..100 by 0..40, pt (75,10) gives 3
            // and (50,30) gives 2.
            RectF left = new RectF(oldBounds.left, oldBounds.top, oldBounds.left + oldBounds.width() * 0.3f, oldBounds.bottom);
            RectF right = new RectF(oldBounds.right - oldBounds.width() * 0.3f, oldBounds.top, oldBounds.right, oldBounds.bottom);
            RectF top = new RectF(oldBounds.left + oldBounds.width() * 0.3f, oldBounds.top, oldBounds.left + oldBounds.width() * 0.8f, oldBounds.top + oldBounds.height() * 0.5f);
            RectF bottom = new RectF(oldBounds.left + oldBounds.width() * 0.3f, oldBounds.top + oldBounds.height() * 0.5f, oldBounds.left + oldBounds.width() * 0.8f, oldBounds.bottom);

            int imgPos = pDrop.getImgPos();

            // A text-only target takes position 4 for any point inside its outline. A point
            // outside all zones leaves the position unchanged.
            if (pDrop.isTextOnly()) {
                if (oldBounds.contains(pt.x, pt.y)) {
                    pDrop.setImgPosDefault(4);
                }
            } else {
                if (left.contains(pt.x, pt.y))
                    pDrop.setImgPosDefault(1);
                else if (right.contains(pt.x, pt.y))
                    pDrop.setImgPosDefault(3);
                else if (top.contains(pt.x, pt.y))
                    pDrop.setImgPosDefault(0);
                else if (bottom.contains(pt.x, pt.y))
                    pDrop.setImgPosDefault(2);
            }

            if (imgPos != pDrop.getImgPos() || ignoreBounds) {
                pDrop.invalidate();
                if (page != null)
                    page.requestRelayout();
                docAider.postDocEvent(23);
            }
            return true;
        }

        //如果拖到空白处，移到页
        if (oldParent != null && oldParent != page) {
            // Undo records for the old parent and this item come before removal; then the item is
            // registered on the page and centred on pt.
            ActionManager.recordItemChange(oldParent.asItem(), 8194);
            ActionManager.recordItemChange(this, 2);
            oldParent.removeChild(this);
            page.registerItem(this);
            ActionManager.recordItem(this);
            moveCenterTo(pt);
            updateOutline(true);
            if (oldParent.asMMShape() != null) {
                oldParent.asMMShape().invalidate();
                page.requestRelayout();
            }
            return true;
        }
        return false;
    }

    /**
     * Only topics with text qualify, and text-only topics are excluded.
     */
    public boolean hasEditableText() {
        if (asMMShape() == null || text == null)
            return false;
        return !isTextOnly();
    }


    public void setText(EDText text){
        this.text = text;
    }

    @Override
    public void assignIdAndRegister() {
        super.assignIdAndRegister();
    }

    /**
     * Same copying as duplicate, including the shared cover list.
     */
    @Override
    public EDItem clone() {
        EDItem newItem = super.clone().asItem();

        newItem.text.copyFrom(text);
        newItem.areaMask = areaMask;
        newItem.mIsLocked = mIsLocked;
        newItem.covers = covers;
        return newItem;
    }

    public boolean isClipArtOrShape() {
        return type == ID_Schema4.ID4_ClipArt || type == ID_Schema4.ID4_Shape;
    }


    /**
     * Applies tf with mask to this item's text, then to every item child recursively.
     */
    public void applyTextFormat(EDTextFormat tf, int mask)
    {
        if(text != null)
            text.applyFormatMask( page.getDocument(), tf, mask);
        Vector children = getChildren();
        for(int i = 0; i < children.size(); i++) {
            if(((EDObject)children.get(i)).asItem() != null)
                ((EDObject)children.get(i)).asItem().applyTextFormat(tf, mask);
        }
    }


    /**
     * Flag 256, the manual hidden flag, is set before base loading runs; writeChildrenToObject
     * writes it back as isHide.
     */
    @Override
    public void attachLoadedId( EDDocument doc,KWObject pxObj, int loadFlags)
    {
        // manually hidden flag
        if(pxObj._getIsHide() != null)
            addOpeFlags(256, false);
        super.attachLoadedId(doc, pxObj, loadFlags);
    }

    /**
     * Always replaces the current text with a new block in mode 1. Blank input leaves the new
     * block empty.
     */
    public EDText createTextWith(String text){
        this.text = new EDText(getContext(), this);
        this.text.updateModeFlag(1);
        if (!StringUtils.isBlank(text)) {
            this.text.setPlainText(text);
        }

        return this.text;
    }

    public EDText getOrCreateText(){
        if (this.text == null) {
            this.text = new EDText(getContext(), this);
        }
        return this.text;
    }

    /**
     * Records the whole list for undo, then empties it and lowers the page counter by its former
     * size. Returns false when there is nothing to clear.
     */
    public boolean clearCovers() {
        if(covers == null || covers.isEmpty())
            return false;

        ActionManager.recordItemListMove(covers, this);
        int size = covers.size();
        covers.clear();
        EDPage.addCoverNums(-size);
        return true;
    }

    public boolean isConnectorType() {
        return type == ID_Schema4.ID4_Connector || type == ID_Schema4.ID4_RelatConnector
                || type == ID_Schema4.ID4_MMConnector;
    }

    public LayoutMode getLayoutMode() {
        return LayoutMode.OLyt_Auto;
    }

    public boolean removeCover(EDCover cover) {
        return removeCoverInternal(cover, false);
    }

    /**
     * Tests against the unrotated box around the centre with inclusive edges, unlike intersects; a
     * box spanning x 0..10 contains x 10.
     */
    public boolean containsPoint(PointF ptParent) {
        RectF rcB = new RectF(centerPoint.getFloatX() - getWidth2() * 0.5f,
                centerPoint.getFloatY() - getRawHeight() * 0.5f,
                centerPoint.getFloatX() + getWidth2() * 0.5f,
                centerPoint.getFloatY() + getRawHeight() * 0.5f);
        return (ptParent.x >= rcB.left && ptParent.x <= rcB.right && ptParent.y >= rcB.top && ptParent.y <= rcB.bottom);
    }

    /**
     * With force, resolves both dimensions from the given size, resizes the centre point and
     * rebuilds the matrix. In both cases every child is then forced to this item's current width
     * and height, so the whole subtree ends up the same size.
     */
    public void setSize(float width, float height, boolean force) {
        if (force) {
            mWidth.resolveValue(width, height);
            mHeight.resolveValue(width, height);
            centerPoint.resize(width, height);
            updateMatrix();
        }
        Vector shapes = getChildren();
        for (int i = 0; i < shapes.size(); i++) {
            ((EDObject) shapes.get(i)).asItem().setSize(mWidth.getValue(), mHeight.getValue(), true);
        }
    }

    /**
     * Returns whether the cover was in the list. On removal the page counter drops by one, and
     * unless now is set the removal is recorded for undo.
     */
    public boolean removeCoverInternal(EDCover cover , boolean now) {
        if (covers == null)
            return false;
        boolean res = covers.remove(cover);
        if (res) {
            EDPage.addCoverNums(-1);
            if(!now)
                ActionManager.recordCoverItemChange(cover, this);
        }
        return res;
    }

    /**
     * True only for topics whose layout is a fish layout.
     */
    public boolean isSpecialLayout() {
        EDMMShape mm = asMMShape();
        return (mm != null) ? EDConst.isFishLayout(mm.getLayout2()) : false;
    }

    /**
     * Takes the area mask, lock and covers from an item source. The text becomes a new block built
     * from the source text, and covers refers to the source's own Vector.
     */
    @Override
    public void copyFrom(EDObject source, int copyFlags) {
        super.copyFrom(source, copyFlags);
        EDItem sourceItem = source.asItem();
        if (sourceItem != null) {
            areaMask = sourceItem.areaMask;
            if (sourceItem.text != null)
                text = new EDText(getContext(), sourceItem.text, this);
            mIsLocked = sourceItem.mIsLocked;
            covers = sourceItem.covers;
        }
    }

    /**
     * Only groups pass the fill on to their item children; other items change just their own
     * format.
     */
    @Override
    public void applyFillChange(EDPaint fill, int formatMask) {
        super.applyFillFormat(format, fill, formatMask);
        if (asGroup() != null) {
            Vector children = getChildren();
            for (int i = 0; i < children.size(); i++) {
                EDItem child = ((EDObject) children.get(i)).asItem();
                if (child != null)
                    child.applyFillChange(fill, formatMask);
            }
        }
    }

    /**
     * Removes the type 2 covers that contain any of the given indexes. The list must be non-empty
     * and ascending, because the first index is read before the loop and the cursor only moves
     * forward; covers must be sorted by start. Example: covers [0,2], [5,8] and [12,15] with
     * indexes 6 and 13. [0,2] ends before 6 and is kept. [5,8] reaches 6 and is removed. [12,15]
     * moves the cursor to 13 and is removed.
     */
    public List removeCoversByIndex(List indexes) {
        List removed = new Vector<EDCover>();
        int index = 0;
        int current = (Integer) indexes.get(index);
        for(EDCover cover : covers) {
            if(cover.getType() == 1)
                continue;
            // Advances to the first index at or after this cover's start. Once the indexes run
            // out, the remaining covers are kept.
            while(cover.getStartIndex() > current && ++index < indexes.size())
                current = (Integer) indexes.get(index);
            if(index >= indexes.size())
                break;
            if(cover.getEndIndex() >= current)
                removed.add(cover);
        }
        EDPage.addCoverNums(-removed.size());
        covers.removeAll(removed);
        ActionManager.recordItemListMove((Vector) removed, this);
        return removed;
    }

    public boolean isTextLocked() {
        return false;
    }

    /**
     * Reads size, position and angle from the kiwi object, each only when present. A pin position
     * sets the position and, for a topic, its ideal position. Explicit item x and y, which
     * writeChildrenToObject stores for clip art and shapes, then overwrite the centre's reals
     * directly.
     */
    @Override
    public void loadIdFromObject(KWObject kwObj, int nFlags)
    {
        super.loadIdFromObject(kwObj, nFlags);
        if (kwObj.getItemWidth() != null) {
            EDReal wk = new EDReal();
            wk.readFromKWReal(kwObj.getItemWidth());
            setWidth(wk);
        }
        if (kwObj.getItemHeight() != null) {
            EDReal hk = new EDReal();
            hk.readFromKWReal(kwObj.getItemHeight());
            setHeight(hk);
        }

        if (kwObj._getPinX() != null && kwObj._getPinY() != null)
        {
            PointF itemPos = new PointF(kwObj.getPinX(), kwObj.getPinY());
            setPosition(itemPos);
            if (asMMShape() != null)
                asMMShape().setIdealPos(itemPos.x, itemPos.y);
        }

        if (kwObj.getItemX() != null && kwObj.getItemY() != null)
        {
            EDReal x1 = new EDReal();
            EDReal y1 = new EDReal();
            x1.readFromKWReal(kwObj.getItemX());
            y1.readFromKWReal(kwObj.getItemY());

            getCenterPointRef().getRealX().set(x1);
            getCenterPointRef().getRealY().set(y1);
        }

        if (kwObj._getAngle() != null) {
            setAngle(kwObj.getAngle());
        }
    }

    public void drawOverlay(Canvas c) {

    }

    public boolean isFloating() {
        return type == ID_Schema4.ID4_Floating;
    }

    /**
     * Name and NameU are stored here; every other attribute hands the reader to the base class.
     */
    @Override
    public void readHeaderAttributes(XmlPullParser reader, int ver) {
        int attrCount = reader.getAttributeCount();
        for(int j = 0; j < attrCount; j++)
        {
            String attrName = reader.getAttributeName(j);
            switch(attrName) {
                case "Name":
                    name = reader.getAttributeValue(j);
                    break;
                case "NameU":
                    nameU = reader.getAttributeValue(j);
                    break;
                default:
                    super.readHeaderAttributes(reader, ver);
                    break;
            }
        }
    }

    /**
     * Draws the text after children and background. Nothing is drawn for hidden-content topics,
     * for the item whose id equals the shape currently being edited, or when draw flag 4 is set.
     * Sector topics draw the bare text block; others draw the text with label covers. The page's
     * zsMat is concatenated when it is not identity. With flag 0x40 and a screen scale above 1,
     * the canvas is saved and restored even for an identity matrix.
     */
    public void drawContent(Canvas c, int drawFlags) {
        if (asMMShape() != null && asMMShape().mIsHideContent)
            return;
        if(EditModeConst.currEditShapeId.get() == getObjectId())
            return;
        if ((drawFlags & 4) != 0)
            return;
        if (asMMShape() != null && asMMShape().layout == LayoutMode.OLyt_Sector) {
            if(UnitUtil.getDpiScale() > 1 && (drawFlags & 0x40) != 0) {
                c.save();
                if(!page.zsMat.isIdentity())
                    c.concat(page.zsMat);
                text.drawTextBlock(c, drawFlags);
                c.restore();
            }
            else {
                if(!page.zsMat.isIdentity()) {
                    c.save();
                    c.concat(page.zsMat);
                    text.drawTextBlock(c, drawFlags);
                    c.restore();
                }
                else
                    text.drawTextBlock(c, drawFlags);
            }
        }
        else {
            if(UnitUtil.getDpiScale() > 1 && (drawFlags & 0x40) != 0) {
                c.save();
                if(!page.zsMat.isIdentity())
                    c.concat(page.zsMat);
                text.draw(c, drawFlags, getLabelCovers());
                c.restore();
            }
            else {
                if(!page.zsMat.isIdentity()) {
                    c.save();
                    c.concat(page.zsMat);
                    text.draw(c, drawFlags, getLabelCovers());
                    c.restore();
                }
                else
                    text.draw(c, drawFlags, getLabelCovers());
            }
        }
    }

    public boolean isImageOrChildImage() {
        return this.asImage() != null && this.asImage().isImageOrChildImage();
    }

    /**
     * Loads format, text, covers and z-order from the kiwi object before the base class runs. A
     * cover list in the file replaces the current one and raises the page counter by its size;
     * text is created if it is missing.
     */
    @Override
    public void onSchemaLoaded(EDDocument doc, KWObject kwObj, int nFlags, ID_Schema4 schema) {
        if(getId() == 105) {
            LogUtils.logInfo("EDMMSHAPE", "parseChildNode");
        }

        if (kwObj.getFormat() != null)
            format.loadFromKiwi(doc, kwObj.getFormat());
        if (kwObj.getText() != null){
            if (text == null) {
                text = new EDText(getContext(), this);

            }
            text.loadFromKiwi(doc, kwObj.getText());
        }
        if (kwObj.getCovers() != null)
        {
            covers = new Vector<EDCover>();
            for (KWCover kwCover : kwObj.getCovers()) {
                EDCover c1 = new EDCover();
                c1.readFromCover(doc, kwCover);
                covers.add(c1);
            }
            EDPage.addCoverNums(covers.size());
        }
        if(kwObj._getZorder() != null)
            mZorder = kwObj.getZorder();
        super.onSchemaLoaded(doc, kwObj, nFlags, schema);
    }

    /**
     * Groups pass the format change on to their item children.
     */
    @Override
    public void applyFormatChange(EDShapeFormat shapeFormat, int flags ) {
        super.applyFormatChange(shapeFormat, flags);
        if(asGroup() != null) {
            Vector children = getChildren();
            EDItem child;
            for(int i = 0 ; i < children.size(); i++) {
                child = ((EDObject)children.get(i)).asItem();
                if(child != null)
                    child.applyFormatChange(shapeFormat, flags);
            }
        }
    }

    /**
     * SVG counterpart of drawContent with the same skip rules except the edit check: sector topics
     * use writeTextToSvg, others writeSvg.
     */
    public void drawText(int uDrawFlag) {
        if (text == null)
            return;
        if (asMMShape() != null && asMMShape().mIsHideContent)
            return;
        if ((uDrawFlag & 4) != 0)
            return;
        if(asMMShape() != null && asMMShape().layout == LayoutMode.OLyt_Sector)
            text.writeTextToSvg(svgNode, false);
        else
            text.writeSvg(svgNode, false);
    }

    /**
     * Whether the item is manually hidden.
     */
    public boolean isHiddenInView() {
        return isHiddenFlag(false);
    }

    /**
     * Moves by dx and dy according to the item's kind. A connector shifts both end points. A
     * floating topic, or a dragged topic the page contains, shifts its ideal position. A topic
     * with a layout rectangle is also shifted inside its top layout. The centre then moves for
     * every kind, and a locked note is re-anchored at the topic's bottom-left before the matrix
     * and outline are rebuilt.
     */
    public void moveItem(float dx, float dy) {
        if (asConnector() != null) {
            asConnector().setBeginPt(new PointF(asConnector().beginPt.x + dx, asConnector().beginPt.y + dy));
            asConnector().setEndPt(new PointF(asConnector().endPt.x + dx, asConnector().endPt.y + dy));
            if (asConnector().asMMConnector() != null)
                asConnector().asMMConnector().updateBounds();
        } else if (asMMShape() != null) {
            if (getType() == ID_Schema4.ID4_Floating) {
                PointF ptIdeal = asMMShape().getIdealPos();
                ptIdeal.x += dx;
                ptIdeal.y += dy;
                asMMShape().setIdealPos(ptIdeal);
            } else if (page.containsItem(this)) {
                if (asMMShape().isDragged()) {
                    PointF ptIdeal = asMMShape().getIdealPos();
                    ptIdeal.x += dx;
                    ptIdeal.y += dy;
                    asMMShape().setIdealPos(ptIdeal);
                }
            }
            RectF rcNewOutline = new RectF();
            EDMMShape thisShape = asMMShape();
            boolean fillBounds = thisShape.getLayoutRect(rcNewOutline);
            if (fillBounds) {
                EDLayoutManager mgr = EDLayoutManager.getLayoutManager(getHostPage());
                EDLayout layout = mgr.getLayoutOf(mgr.getTopLayoutShape(thisShape));
                if (layout != null)
                    layout.shiftShape(thisShape, dx, dy);
            }
        }

        this.centerPoint.setX(this.centerPoint.getFloatX() + dx);
        this.centerPoint.setY(this.centerPoint.getFloatY() + dy);

        if (asMMShape() != null && !asMMShape().getNote().isTextEmpty()) {
            if (asMMShape().getNote().isLocked()) {
                asMMShape().getNote().setShapeLeftTop(asMMShape().getBottomLeft());
            }
        }


        updateMatrix();
        updateOutline(true);
    }

    /**
     * Without includeContainer this reads manual hidden flag 256. With it, the result is
     * isTopLevelShape instead: true for clip art, shapes and images whose parent is a page.
     */
    public boolean isHiddenFlag(boolean includeContainer) {
        if (includeContainer)
            return isTopLevelShape();
        return hasFlag(256);
    }

    /**
     * Reads child elements until the end tag named endTag and then returns true. Transform,
     * ShapeFormat and Text are read by their own readers, and the base class gets the rest. After
     * a handled element the reader is not advanced again; otherwise next moves it on. A parser or
     * IO error is printed and gives false.
     */
    @Override
    public boolean parseShapeElement(XmlPullParser reader, String endTag, int parseFlags) {
        try{
            while (true) {
                boolean skipNext = true;
                if (reader.getEventType() == XmlPullParser.END_TAG && endTag.equals(reader
                        .getName()))
                    return true;
                if (reader.getEventType() == XmlPullParser.START_TAG && reader
                        .getName() != null) {
                    switch (reader.getName()) {
                        case "Transform":
                        readTransformXml(reader, "Transform");
                        skipNext = false;
                        break;
                        case "ShapeFormat":
                        getFormat().readFromXml(reader);
                        skipNext = false;
                        break;
                        case "Text":
                        text.readFromXml(reader,parseFlags);
                        skipNext = false;
                        break;
                        default:
                        skipNext = !super.parseShapeElement(reader, reader.getName(), parseFlags);
                        break;
                    }
                }
                if (skipNext)
                    reader.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns a new list of the type 2 covers in their stored order, empty when there are none.
     */
    public List getLabelCovers() {
        List labelCovers = new ArrayList<EDCover>();
        if(covers != null)
        {
            for(EDCover cover : covers)
            {
                if(cover.getType() == 2)
                    labelCovers.add(cover);
            }
        }
        return labelCovers;
    }

    public boolean isImage() {
        return type == ID_Schema4.ID4_Image;
    }

    /**
     * Applies to this format and, for groups, to every item child.
     */
    @Override
    public void applyLineFormat(EDLineFormat lineFmt, int formatMask) {
        super.applyLineChange(format, lineFmt, formatMask);
        if(asGroup() != null) {
            Vector children = getChildren();
            for(int i = 0; i < children.size(); i++) {
                EDItem child = ((EDObject)children.get(i)).asItem();
                if(child != null)
                    child.applyLineFormat(lineFmt, formatMask);
            }
        }
    }

    /**
     * Re-applies only the theme's text format colours at this shape's level. Bit 1024 is cleared
     * on a copy before the theme runs. The same ~mask & 0xffff0 | 2 rule as in applyTheme then
     * selects what goes into the text.
     */
    public void applyTextTheme() {
        if (page == null)
            return;

        EDShape pShape = asShape();
        if (pShape == null)
            return;

        EDTheme theme = page.getTheme();

        int level = pShape.getLevelDepth();

        EDTextFormat tf = new EDTextFormat();
        tf.copyFrom(text.getTextFormat());
        tf.clearMask(1024);
        theme.applyTextFormatColors(page.getDocument2().getThemeManager(), tf, type, level, theme.getRainbow(), false);
        int maskFormat = ((~tf.getMask()) & 0xffff0);
        text.applyFormatMask(page.getDocument(), tf, maskFormat | 2);
    }

    public boolean isTextOnly() {
        return false;
    }

    /**
     * Releases the text and clears relativePos before the base dispose; text is null afterwards.
     */
    @Override
    public void dispose() {
        if (text != null) {
            text.release();
            text = null;
        }

        if (relativePos != null) {
            relativePos.clearValues();
            relativePos = null;
        }
        super.dispose();
    }

    /**
     * Adds this id and then, depth first, the ids of all item descendants.
     */
    public void collectIds(List ids) {
        ids.add(Integer.valueOf(getObjectId()));

        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (((EDObject) children.get(i)).asItem() != null)
                ((EDObject) children.get(i)).asItem().collectIds(ids);
        }
    }

    public EDItem findChildAt(PointF ptParent) {
        return null;
    }

    public boolean isSpecialSelectable() {
        return isSelectableShape(false);
    }

    /**
     * Non-topics are never selectable. A topic with a driller, or with a non-zero super id while
     * not itself a driller (the && binds first), is selectable only when it has slide ids and
     * either abstractLayoutOnly is set or the slide layout flag is on. All other topics are
     * selectable.
     */
    public boolean isSelectableShape(boolean abstractLayoutOnly) {
        EDMMShape thisShape = asMMShape();
        if (thisShape == null)
            return false;
        if (thisShape.hasDriller() || thisShape.getSuperID() != 0 && !thisShape.isDriller()) {
            if (thisShape.hasSlideIDs())
                return abstractLayoutOnly || EDLayoutSpecial.sIsSildeLayout;
            return false;
        }
        return true;
    }

    /**
     * Writes the type name and transform, then the format unless this is an image. Under a mark or
     * image parent, only the base part follows. Text is written when it has content; empty text is
     * written too, except for mind-map connectors, boundaries and summaries.
     */
    @Override
    public void writeXml(XmlNode node, int flags) {
        node.attrMap.put("Type", QuarkManager.getNameBySchema(this.type));
        writeTransformXml(node);

        if (asImage() == null) {
            format.writeToXml(node, getContext());
        }

        if (parent != null && (parent.asMark() != null || parent.asImage() != null)) {
            super.writeXml(node, flags);
            return;
        }

        if (text != null) {
            if (!TextUtils.isEmpty(text.getTextBlock().getPlainText())) {
                text.saveToXml(page.getDocument(), node, flags);
            } else if (type != ID_Schema4.ID4_MMConnector && type != ID_Schema4.ID4_Boundary && type != ID_Schema4.ID4_Summary) {
                text.saveToXml(page.getDocument(), node, flags);
            }
        }

        super.writeXml(node, flags);
    }

    /**
     * For an image, or an item whose image holds child images, the first cover is returned
     * whatever pt is. Otherwise the result is the first cover containing pt.
     */
    public EDCover findCoverAt(PointF pt) {
        if (covers == null || covers.isEmpty())
            return null;
        if (isImage() || isImageOrChildImage()) {
            return covers.get(0);
        }
        for (EDCover item : covers) {
            if (item.containsPoint(pt))
                return item;
        }
        return null;
    }

    public boolean hasOwnerLink() {
        return asMMConnector() != null;
    }

    /**
     * Fills the kiwi object in the form that loadIdFromObject and onSchemaLoaded read. Clip art
     * and shapes store size and centre as reals; a dragged topic stores its ideal position as the
     * pin, and other items their centre. The angle is written only above 0.001 and z-order only
     * when non-zero, and images write no shape format. Covers are converted in list order.
     */
    @Override
    public void writeChildrenToObject(EDDocument doc, KWObject obj, int writeFlags) {
        obj.setId(id);
        obj.setType(type.ordinal());
        if (hasFlag(256))
            obj.setIsHide(true);

        if (isClipArtOrShape()) {
            obj.setItemWidth(mWidth.toKWReal());
            obj.setItemHeight(mHeight.toKWReal());
            obj.setItemX(getCenterPointRef().getRealX().toKWReal());
            obj.setItemY(getCenterPointRef().getRealY().toKWReal());

        } else if (asMMShape() != null && asMMShape().isDragged()) {
            obj.setPinX(asMMShape().getIdealPos().x);
            obj.setPinY(asMMShape().getIdealPos().y);

        } else {
            obj.setPinX(getCenterPoint().getFloatX());
            obj.setPinY(getCenterPoint().getFloatY());
        }

        if (Math.abs(angle) > 0.001f) {
            obj.setAngle(angle);
        }

        if(mZorder != 0) {
            obj.setZorder(mZorder);
        }

        if (asImage() == null) {
            KWShapeFormat fmt = new KWShapeFormat();
            format.saveToKiwi(doc, fmt);
            obj.setFormat(fmt);
        }

        if (text != null) {
            KWText ktext = new KWText();
            text.applyToKiwiText(doc, ktext);
            obj.setText(ktext);

        }


        if (covers != null && !covers.isEmpty()) {
            KWCover[] cs = new KWCover[covers.size()];
            for (int i = 0; i < covers.size(); ++i) {
                KWCover kCover = new KWCover();
                covers.get(i).writeToCover(page.getDocument(),kCover, writeFlags);
                cs[i] = kCover;
            }
            obj.setCovers(cs);
        }
        super.writeChildrenToObject(doc, obj, writeFlags);
    }

    public List getCovers() {
        return covers;
    }

    public boolean isAttachedToShape() {
        return (asMMShape() != null || (parent != null && parent.asMMShape() != null));
    }

    /**
     * Draws nothing when the item is invisible for these flags or when flag 4 is set. Children are
     * drawn before the matrix-title background and before this item's text. Children with hidden
     * flag 256 are skipped.
     */
    @Override
    public void draw(Canvas c, int drawFlags) {
        if (!isVisibleWithFlags(drawFlags))
            return;
        if ((drawFlags & 4) != 0)
            return;

        // the top image-like child is drawn first, then the other visible children
        if((drawFlags & 0x8000) > 0) {
            Vector children = getChildren();
            // Scans from the end so the last visible image-like child is the one drawn; hidden
            // ones are passed over and the scan goes on.
            for (int i = children.size() - 1; i >= 0; i--) {
                EDItem child = ((EDObject)children.get(i)).asItem();
                if(child == null)
                    continue;
                if(!child.isImageLike() || child.hasFlag(256))
                    continue;
                child.draw(c, drawFlags);
                break;
            }

            // The second pass keeps child order and leaves out every image-like child, including
            // ones the first pass did not draw.
            for(int i = 0; i < children.size(); i++) {
                EDItem child = ((EDObject)children.get(i)).asItem();
                if(child == null)
                    continue;
                if(child.hasFlag(256) || child.isImageLike())
                    continue;
                child.draw(c, drawFlags);
            }
        }
        else {
            Vector children = getChildren();
            for (int i = 0; i < children.size(); i++) {
                if(children.get(i) == null) continue;
                if(((EDObject)children.get(i)).asItem() == null) continue;
                if (((EDObject)children.get(i)).asItem().hasFlag(256))
                    continue;
                ((EDObject)children.get(i)).asItem().draw(c, drawFlags);
            }
        }

        /**
         * 背景在内容下，所以 content 要在 背景后面绘制
         */
        if (this.hasFlag(33554432)) {
            // Flag 33554432 (0x2000000) on a child of a matrix title draws a rectangle the size of
            // this item's outline in the title's format. With flag 524288 and a fill, the
            // rectangle is also filled. A title without a stroke gets a grey 1.5-point line
            // instead.
            EDMMShape shape = null;
            if (getParent() != null)
                shape = getParent().asMMShape();
            if (shape != null && shape.isMatrixTitle()) {
                // With flag 0x40, line widths use scale 1, otherwise the screen scale; either is
                // multiplied by the page zoom zs.
                float zoomScale;
                if ((drawFlags & 0x40) != 0)
                    zoomScale = 1.0f;
                else
                    zoomScale = UnitUtil.getDpiScale();
                boolean isLittleDiagram = page.getTheme().getEffect() == 1;
                EDShapeFormat bgFmt = new EDShapeFormat(getContext());
                bgFmt.copyFrom(shape.getFormat());
                // 父节点不画边框的话,画简单的灰色边框方便看
                if (bgFmt.line.isNoStroke()) {
                    bgFmt.line.strokeWidth = UnitUtil.unitToPixels(1.5f, EDUnit.EU_Points);
                    bgFmt.line.stroke.setPaintType(PaintType.PT_SolidColor);
                    bgFmt.line.stroke.setSolidColor(new EDColor(126, 126, 126, 255));
                }

                // The rectangle is built at the origin, then moved by the title parent's local
                // matrix, the translation to the outline's top-left and, when not identity, the
                // page's dzsMat.
                EDPath poly = new EDPath();
                RectF rc = getOutline();
                RectF oZero = new RectF(rc);
                oZero.offsetTo(0, 0);
                poly.addRect(oZero);
                PainterPath path = PainterPath.obtain();
                poly.toPainterPath(path);
                RectF polyBounds = new RectF();
                path.computeBounds(polyBounds, false);
                path.recycle();

                Matrix m = new Matrix();
                EDObject superRef = shape.getParent();
                EDOpeObject superOp = (superRef != null) ? superRef.asOpeObject() : null;
                if (superOp != null)
                    superOp.computeLocalMatrix(m);
                Matrix moveTo = new Matrix();
                moveTo.setTranslate((  rc.left), (  rc.top));
                m.postConcat(moveTo);

                if (!page.dzsMat.isIdentity())
                    m.postConcat(page.dzsMat);

                poly.transform(m);
                if (this.hasFlag(524288) && !bgFmt.fill.isNone()) {
                    bgFmt.fill.draw(bgFmt, poly, c, polyBounds, page.zs * zoomScale, m, false/*antialiasPrefered*/);
                }
                if (this.hasFlag(33554432)) {
                    bgFmt.line.draw(poly, c, polyBounds, page.zs * zoomScale, page.zs * zoomScale,
                            m, isLittleDiagram, false/*antialiasPrefered*/, false);
                }
            }
        }
        drawContent(c, drawFlags);
    }

    @Override
    public void applyShadowChange(EDShadow shadow, int formatMask) {
        super.applyShadowChange(shadow, formatMask);
        if(asGroup() != null) {
            Vector children = getChildren();
            for(int i = 0; i < children.size(); i++) {
                EDItem child = ((EDObject)children.get(i)).asItem();
                if(child != null)
                    child.applyShadowChange(shadow, formatMask);
            }
        }
    }

    /**
     * First type 1 cover, or null.
     */
    public EDCover getMainCover() {
        if(covers != null) {
            for(EDCover cover : covers) {
                if(cover.getType() == 1)
                    return cover;
            }
        }
        return null;
    }

    public boolean isMainIdea() {
        return type == ID_Schema4.ID4_MainIdea;
    }

    /**
     * SVG counterpart of draw. An invisible item registers its id with its parent's id in the
     * page's removeIds and stops. Otherwise each child's svgNode is reset, rebuilt and appended in
     * the same order draw uses, and the text is written last.
     */
    @Override
    public void onUpdate(int drawFlags) {
        //是否显示
        if(!isVisibleWithFlags(drawFlags)) {
            page.removeIds.append(getObjectId(), parent.getObjectId());
            return;
        }

        if((drawFlags & 4) != 0) return;

        if((drawFlags & 0x8000) > 0) {
            Vector children = getChildren();
            EDItem child;
            for(int i = children.size() - 1; i >= 0; --i) {
                child = ((EDObject)children.get(i)).asItem();

                if(child == null)
                    continue;
                if(!child.isImageLike())
                    continue;
                // An image-like child's node is reset before the hidden check, so a hidden one is
                // cleared and the scan moves on to the next one.
                child.svgNode.reset();
                if(child.hasFlag(256))
                    continue;

                child.onUpdate(drawFlags);
                svgNode.appendChild(child.svgNode);
                break;
            }
            for(int i = 0; i < children.size(); ++i) {
                child = ((EDObject)children.get(i)).asItem();

                if(child == null)
                    continue;
                if(child.hasFlag(256) || child.isImageLike())
                    continue;

                child.svgNode.reset();
                child.onUpdate(drawFlags);
                svgNode.appendChild(child.svgNode);
            }
        }
        else {
            Vector children = getChildren();
            for(int i = 0; i < children.size(); i++) {
                if(children.get(i) == null)
                    continue;
                if(((EDObject)children.get(i)).asItem() == null)
                    continue;
                ((EDObject)children.get(i)).svgNode.reset();
                if(((EDObject)children.get(i)).asItem().hasFlag(256))
                    continue;
                ((EDObject)children.get(i)).asItem().onUpdate(drawFlags);
                svgNode.appendChild(((EDObject)children.get(i)).svgNode);
            }
        }
        drawText(drawFlags);
    }

    public RectF getBounds() {
        return new RectF(centerPoint.getFloatX() - getWidth2() * 0.5f,
                centerPoint.getFloatY() - getRawHeight() * 0.5f,
                centerPoint.getFloatX() + getWidth2() * 0.5f,
                centerPoint.getFloatY() + getRawHeight() * 0.5f);
    }

    public boolean isImageLike() {
        return type == ID_Schema4.ID4_Image || isClipArtOrShape();
    }

    /**
     * Intersects the line y = a*x + b with the unrotated box and returns the crossing on the side
     * facing ptParent. It tests left, right, top and bottom in that order and returns the centre
     * when none fits. A box x -50..50, y -25..25 with a 0.5, b 0 and ptParent.x -60 gives
     * (-50,-25). With a equal to 0, the top and bottom candidates are infinite or NaN, so only
     * left and right can match.
     */
    public PointF computeEdgeIntersection(float a, float b,   PointF ptParent) {
        RectF rc = new RectF(centerPoint.getFloatX() - getWidth2() * 0.5f,
                centerPoint.getFloatY() - getRawHeight() * 0.5f, centerPoint
                .getFloatX() + getWidth2() * 0.5f, centerPoint.getFloatY()
                + getRawHeight() * 0.5f);

        float firstCandidate = rc.left;
        float y1 = firstCandidate * a + b;
        float secondCandidate = rc.right;
        float y2 = secondCandidate * a + b;
        // y3 and x3 are both x values: where the line meets the top and the bottom edge.
        float y3 = (rc.top - b) / a;
        float x3 = (rc.bottom - b) / a;
        if (y1 >= rc.top && y1 <= rc.bottom && ptParent.x <= firstCandidate)
            return new PointF(rc.left, y1);

        if (y2 >= rc.top && y2 <= rc.bottom && ptParent.x >= secondCandidate)
            return new PointF(rc.right, y2);

        if (y3 >= rc.left && y3 <= rc.right && ptParent.y <= rc.top) {
            return new PointF(y3, rc.top);
        }
        if (x3 >= rc.left && x3 <= rc.right && ptParent.y >= rc.bottom)
            return new PointF(x3, rc.bottom);

        return centerPoint.toPointF();
    }

    /**
     * pt is mapped into the item's own frame, where the box is 0..width by 0..height, so rotation
     * is accounted for. A hidden or page-less item contains nothing.
     */
    public boolean containsLocalPoint(PointF localPt) {
        if (page == null || isHiddenFlag(false))
            return false;

        PointF pt = new PointF(localPt.x, localPt.y);
        mapPointToLocal(pt);

        RectF rc = new RectF(0, 0, getWidth2(), getRawHeight());
        return rc.contains(pt.x, pt.y);
    }

    /**
     * Restores state from undo data, reading through the shared cursors iOffset[0] and fOffset[0]
     * in the order fillUndoData wrote. If the recorded parent differs, the item first moves to it
     * after the recorded previous sibling, or with null as the sibling when that id is 0.
     */
    @Override
    public void recordUndo(UndoItemData undo, int[] iOffset, int[] fOffset, int[] sOffset)
    {
        if(page != null && parent != null && undo.mParentId != parent.getObjectId())
        {
            EDObject newParent = page.getObjectById(undo.mParentId);
            parent.removeChild(this);
            if(undo.mPreviousId == 0)
                newParent.addChildAfter(this, null, true);
            else
                newParent.addChildAfter(this, newParent.findById(undo.mPreviousId, false), true);
        }
        if ((undo.mMask & 0x2000000) != 0)
            mIsLocked = ((undo.mIntData.get(iOffset[0]++)) == 1);
        if((undo.mMask & 1) != 0)
            type = ID_Schema4.getIDSchema(undo.mIntData.get(iOffset[0]++));
        if((undo.mMask & 2) != 0)
        {
            // Old size and centre are kept so they can be compared with the restored values below.
            float oldWidth = getWidth2();
            float oldHeight = getRawHeight();
            float oldCenterX = getCenterPoint().getFloatX();
            float oldCenterY = getCenterPoint().getFloatY();

            areaMask = (undo.mIntData.get(iOffset[0]++));

            angle = (undo.mFloatData.get(fOffset[0]++));
            mWidth.setValue(undo.mFloatData.get(fOffset[0]++));
            mHeight.setValue(undo.mFloatData.get(fOffset[0]++));
            getCenterPoint().setX(undo.mFloatData.get(fOffset[0]++));
            getCenterPoint().setY(undo.mFloatData.get(fOffset[0]++));
            updateMatrix();

            // Clip art and shapes push a size change above 0.1 to their children and rebuild the
            // outline. Other items shift their stored rectangles by the centre's movement: a move
            // from (10,10) to (14,7) calls offsetItem(4,-3).
            if(isClipArtOrShape())
            {
                if(Math.abs(oldWidth - getWidth2()) > 0.1f || Math.abs(oldHeight - getRawHeight()) > 0.1f)
                    setSize(getWidth2(), getRawHeight(), false);
                updateOutline(true);
            }
            else {
                if(!(EDConst.isNearlyEqual(oldCenterX, getCenterPoint().getFloatX())
                        && EDConst.isNearlyEqual(oldCenterY, getCenterPoint().getFloatY())))
                    offsetItem(getCenterPoint().getFloatX() - oldCenterX, getCenterPoint().getFloatY() - oldCenterY);
            }


            // The recorded outline is set last and replaces whatever the steps above computed.
            outline.left = (undo.mFloatData.get(fOffset[0]++));
            outline.top = (undo.mFloatData.get(fOffset[0]++));
            outline.right = (undo.mFloatData.get(fOffset[0]++));
            outline.bottom = (undo.mFloatData.get(fOffset[0]++));
        }
        format.applyUndoItem(undo, iOffset, fOffset);
        // Text restore gets a default format built from the theme for this shape's type, level and
        // rainbow index, or a plain EDTextFormat for an item that is not a shape.
        if(text != null && page != null) {
            EDTextFormat defaultTf = new EDTextFormat();
            EDShape pShape = asShape();
            if(pShape != null) {
                page.getTheme().applyTextStyle(page.getDocument().getThemeManager(), defaultTf, pShape.getType(), pShape.getLevelDepth(),
                        pShape.getLevelIndex(page.getTheme().getRainbow()), true);
            }
            text.restoreFromUndoData(undo, iOffset, fOffset, sOffset, defaultTf, page.getDocument());
        }
    }

    /**
     * The base version adds only this item.
     */
    public void addSelectable(Vector items, boolean includeChildren) {
        // mind-map connectors are skipped when includeChildren is set
        if (includeChildren && getType() == ID_Schema4.ID4_MMConnector)
            return;
        items.add(this);
    }


    public boolean isInGroup() {
        return asRelatConnector() != null;
    }

    public RectF getOutlineRect(boolean inclStroke) {
        return new RectF(outline);
    }

    /**
     * True for clip art, shapes and images placed directly on a page.
     */
    public boolean isTopLevelShape() {
        if (type == ID_Schema4.ID4_ClipArt || type == ID_Schema4.ID4_Shape || type == ID_Schema4.ID4_Image) {
            if(parent != null && parent.asPage() != null)
                return true;
        }
        return false;
    }

    public void fillPath(EDPath polyPath) {
        buildOutline(polyPath, true);
    }

    public boolean isSummary() {
        return type == ID_Schema4.ID4_Summary;
    }


    /**
     * Adds a closed four-corner path of the item's size in local coordinates
     * (0,0)..(width,height). With localToPage, the corners are mapped by computeLocalMatrix for a
     * child of a shape and by mMatrix otherwise.
     */
    public void buildOutline(EDPath polyPath, boolean localToPage) {
        PointF pts[] = new PointF[4];
        pts[0] = new PointF(0, 0);
        pts[1] = new PointF(getWidth2(), 0);
        pts[2] = new PointF(getWidth2(), getRawHeight());
        pts[3] = new PointF(0, getRawHeight());

        if (localToPage) {
            if (isChildOfShape()) {
                Matrix m = new Matrix();
                computeLocalMatrix(m);

                for (int i = 0; i < 4; i++) {
                    float fPt[] = new float[2];
                    fPt[0] = pts[i].x;
                    fPt[1] = pts[i].y;
                    m.mapPoints(fPt);
                    pts[i].x = fPt[0];
                    pts[i].y = fPt[1];
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    float fPt[] = new float[2];
                    fPt[0] = pts[i].x;
                    fPt[1] = pts[i].y;
                    mMatrix.mapPoints(fPt);
                    pts[i].x = fPt[0];
                    pts[i].y = fPt[1];
                }
            }
        }

        polyPath.moveToPoint(pts[0]);
        for (int i = 1; i < 4; i++) {
            polyPath.lineToPoint(pts[i]);
        }
        polyPath.closePath();
    }

    public boolean isSpecialImage() {
        return asImage() != null && asImage().isSpecialImage();
    }

    /**
     * Builds a closed outline of the outline rectangle's size, grown by inset plus half of the
     * stroke width above 1, then mapped by computeLocalMatrix. Stroke 5 and inset 3 give 3 +
     * (5-1)*0.5 = 5. A page-less item leaves the path untouched.
     */
    public void buildPath(EDPath polyPath, float inset) {
        if (page == null)
            return;

        float fLineInset = format.line.strokeWidth;
        if (fLineInset > 1)
            fLineInset = (fLineInset - 1) * 0.5f;
        else
            fLineInset = 0;
        inset += fLineInset;

        polyPath.clearSegments();

        RectF rc = getOutlineRect(true);
        float fWidth = rc.width();
        float fHeight = rc.height();

        PointF pts[] = new PointF[4];

        // When both sides are below EmMinSize, the path is a square spanning minus to plus inset
        // around the local origin.
        if (fWidth < GeometryConst.EmMinSize && fHeight < GeometryConst.EmMinSize) {
            float fTemp = -inset;
            pts[0] = new PointF(fTemp, fTemp);
            pts[1] = new PointF(inset, fTemp);
            pts[2] = new PointF(inset, inset);
            pts[3] = new PointF(fTemp, inset);
        } else {
            EDMark pMark = asMark();
            float fOutset = 0;
            // A group-locked mark pushes the first corner 2 further left.
            if (pMark != null && pMark.isGroupLocked()) {
                fOutset += 2;
            }

            float top = -inset;
            pts[0] = new PointF(-(inset + fOutset), top);
            pts[1] = new PointF(inset + fWidth - 0.5f, top);
            pts[2] = new PointF(inset + fWidth - 0.5f, inset + fHeight - 0.5f);
            pts[3] = new PointF(top, inset + fHeight - 0.5f);
        }

        Matrix m = new Matrix();
        computeLocalMatrix(m);

        for (int i = 0; i < 4; i++) {
            float pf[] = new float[2];
            pf[0] = pts[i].x;
            pf[1] = pts[i].y;
            m.mapPoints(pf);
            pts[i].set(pf[0], pf[1]);
        }

        // A near-zero width or height gives a single line, from corner 0 to 3 or from corner 0 to
        // 1. An axis-aligned result (equal y at corners 0 and 1) becomes a rectangle. Anything
        // else is a closed polygon with rounded coordinates.
        if (fWidth < GeometryConst.EmMinSize) {
            polyPath.moveTo(Math.round(pts[0].x), Math.round(pts[0].y));
            polyPath.lineTo(Math.round(pts[3].x), Math.round(pts[3].y));
        } else if (fHeight < GeometryConst.EmMinSize) {
            polyPath.moveTo(Math.round(pts[0].x), Math.round(pts[0].y));
            polyPath.lineTo(Math.round(pts[1].x), Math.round(pts[1].y));
        } else if (pts[0].y == pts[1].y) {
            float fStrokeWidth = Math.abs(pts[1].x - pts[0].x);
            float fStrokeHeight = Math.abs(pts[2].y - pts[1].y);
            polyPath.addRect(new RectF(pts[0].x, pts[0].y,
                    pts[0].x + fStrokeWidth, pts[0].y + fStrokeHeight));
        } else {
            polyPath.moveTo(Math.round(pts[0].x), Math.round(pts[0].y));
            for (int i = 1; i < 4; i++)
                polyPath.lineTo(Math.round(pts[i].x), Math.round(pts[i].y));
            polyPath.closePath();
        }
    }

    public boolean isTempTransparent() {
        return tempTrans;
    }

    /**
     * Orders covers by start index for the sorts in addCover and mergeCover.
     */
    public static int compareCoverStart(EDCover cover1, EDCover cover2)
    {
        return Integer.compare(cover1.getStartIndex(), cover2.getStartIndex());
    }
    public static int compareCoverStartOrder(EDCover cover1, EDCover cover2)
    {
        return Integer.compare(cover1.getStartIndex(), cover2.getStartIndex());
    }

    // Takes this item out of its parent; the item itself stays intact for a later re-insert.
    public void detach() {
        if (getParent() != null) {
            getParent().removeChild(this);
        }
    }

    public EDDocument getDocument() {
        return page == null ? null : page.getDocument();
    }

    // The mind-map topic whose layout governs this item: the item itself or its parent topic.
    public EDMMShape getLayoutOwner() {
        if (asMMShape() != null) return asMMShape();
        return getParent() == null ? null : getParent().asMMShape();
    }

    public com.melnoro.edbean.edobject.text.TextBlock getTextBlock() {
        return text == null ? null : text.getTextBlock();
    }

    public void onAttached() {

    }

    // An inactive item and its descendants are taken out of the page's id map; an active one is put back.
    public void setActive(boolean active) {
        if (page == null) return;
        // Reactivation re-registers through refreshPageRegistration. Deactivation clears the
        // page's entry for this item and every descendant by storing null under each id.
        if (active) {
            refreshPageRegistration(true);
        } else {
            Vector<EDObject> objs = new Vector<>();
            objs.add(this);
            collectDescendants(objs, false);
            for (EDObject obj : objs) {
                page.putObject(null, obj.getId());
            }
        }
    }

    public boolean hasText() {
        return text != null && !text.getTextBlock().getPlainText().isEmpty();
    }

    public boolean isRemoved() {
        return getParent() == null;
    }

    public EDShape getFirstShape() {
        return asShape();
    }

    public boolean isMarked() {
        return asMMShape() != null && asMMShape().hasActiveMark();
    }

    // Sector topics limit their text to the ring between the inner and outer radius.
    public boolean hasTextHeightLimit() {
        return asMMShape() != null && asMMShape().isSectorLayout();
    }

    /**
     * Sector topics use their radius range instead of the item height.
     */
    public float getTextAreaHeight() {
        return hasTextHeightLimit() ? asMMShape().getRadiusRange() : getHeight2();
    }

    public boolean isTopic() {
        return asMMShape() != null;
    }

    public void setShapeStyle(int style) {
        if (asShape() != null) {
            asShape().getBranchFormat().setShapeStyle(style, true);
        }
    }

    // The group that holds this item, if any.
    public EDGroup getContainerShape() {
        return getParent() == null ? null : getParent().asGroup();
    }

    public int getShapeStyle() {
        return asShape() != null ? asShape().getBranchFormat().getShapeStyle() : 0;
    }

    // Related objects of a topic (see EDMMShape.collectRelated); other items have none.
    public void collectRelated(Vector list, int layoutFlags, boolean child) {
        if (asMMShape() != null) {
            asMMShape().collectRelated(list, false, layoutFlags, child);
        }
    }

    public boolean isMoving() {
        return asMMShape() != null && asMMShape().isDragging();
    }

    /**
     * Fills box from getBoundingBox and reports whether the result is non-empty.
     */
    public boolean getBoundingBox(RectF box) {
        box.set(getBoundingBox());
        return !box.isEmpty();
    }

    public boolean hasShadow() {
        return getShadow() != null && !getShadow().isNone();
    }
}
