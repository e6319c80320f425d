/*
 * Represents one cell of a tree table, which holds either a single shape or a nested layout,
 * together with its grid position, spans, padding offsets and horizontal alignment. The cell
 * rectangle mOutline is set by translate, resizeOutline or offsetOutline. updateContentPosition
 * then moves the content inside that rectangle by alignment, so the outline must be set before it
 * is called. Of those three methods, only offsetOutline re-runs the placement itself. The two
 * factories build an item from a shape or a layout and take the alignment from the default
 * paragraph of its text. toItemIndex packs position, type and content into a TableItemIndex.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.text.EDText;

public class TableTreeItem {

    public enum ShapeAlignment {
        eSALeft,
        eSACenter,
        eSARight
    }

    public enum ItemType {
        eitShape,
        eitLayout
    }

    /**
     * Zero-based grid position of the cell; spans below default to one row and one column.
     */
    public int mRow = 0;

    public int mColumn = 0;

    public int mRowSpan = 1;

    public int mColumnSpan = 1;

    /**
     * Padding between the cell outline and its content, 15 on each side by default;
     * createLayoutItem widens left and right to 25 for some layouts.
     */
    public float mTopOffset = 15.0f;

    public float mBottomOffset = 15.0f;

    public float mLeftOffset = 15.0f;

    public float mRightOffset = 15.0f;

    public ItemType mItemType = ItemType.eitShape;

    public ShapeAlignment mAlignment = ShapeAlignment.eSALeft;

    /**
     * Cell rectangle in the same coordinates the content is moved in; updateContentPosition places
     * the content relative to it.
     */
    public RectF mOutline = new RectF();

    /**
     * Content center relative to the outline's top-left corner; updateContentPosition writes it
     * only for shape items.
     */
    public PointF mLocalPos = new PointF();

    public EDMMShape mShape = null;

    public EDLayout mLayout = null;


    /**
     * Content bounds grown by the padding. When the item has no shape or layout for its type, an
     * empty rectangle is returned without padding.
     */
    public RectF getBounds() {
        RectF rc = null;

        if (mItemType == ItemType.eitShape) {
            if (mShape == null) {
                return new RectF();
            }

            rc = mShape.getOutlineRect(true);
        } else {
            if (mLayout == null) {
                return new RectF();
            }

            rc = mLayout.getBounds();
        }

        // Left and top offsets are passed negated and right and bottom as-is, so each edge moves
        // by its own padding.
        TransplantUtils.adjustRectEdges(rc, -mLeftOffset, -mTopOffset, mRightOffset, mBottomOffset);

        return rc;
    }

    public TableItemIndex toItemIndex() {
        TableItemIndex index = new TableItemIndex();
        index.mRow = mRow;
        index.mColumn = mColumn;
        index.mType = mItemType;

        if (mItemType == ItemType.eitShape) {
            index.mData = mShape;
        } else {
            index.mData = mLayout;
        }

        return index;
    }

    public void translate(PointF offset) {
        TransplantUtils.moveRectTo(mOutline, offset);
    }

    public void offsetOutline(float dx, float dy) {
        mOutline.offset(dx, dy);
        updateContentPosition();
    }

    public void resizeOutline(float width, float height) {
        TransplantUtils.setRectWidth(mOutline, width);
        TransplantUtils.setRectHeight(mOutline, height);
    }

    /**
     * Computes a center point from mOutline, the padding, the alignment and the content size, then
     * moves the content there. A missing shape or layout leaves everything untouched.
     */
    public void updateContentPosition() {
        float fCenterX = 0.0f;
        float fCenterY = 0.0f;

        switch (mItemType) {
            case eitShape: {
                if (mShape != null) {
                    RectF shapeRect = mShape.getOutlineRect(true);

                    switch (mAlignment) {
                        case eSALeft: {
                            // Left alignment puts the shape's left edge at the padding: with
                            // outline left 100, padding 15 and shape width 40, the center X is 100
                            // + 15 + 20 = 135.
                            fCenterX = mOutline.left + mLeftOffset + (shapeRect.width() * 0.5f);
                        }
                        break;
                        case eSACenter: {
                            fCenterX = mOutline.centerX();
                        }
                        break;
                        case eSARight: {
                            fCenterX = (mOutline.right - mRightOffset) - (shapeRect.width() * 0.5f);
                        }
                        break;
                    }

                    // Adding the pad and half the shape height gives exactly the outline's
                    // vertical center, so shapes are always centered vertically.
                    float fPadY = mOutline.height() * 0.5f - shapeRect.height() * 0.5f;
                    fCenterY = mOutline.top + fPadY + shapeRect.height() * 0.5f;

                    // 如果标记了，则让左上角对齐
                    if (mShape.collectMarks(new java.util.Vector<>()) || mShape.hasTaskInfo()) {
                        // Each axis moves by half the difference between the raw size and the
                        // outline-rect size. For example, with an outline width of 60 and a raw
                        // width of 40, the center X moves 10 to the left.
                        fCenterY -= shapeRect.height() * 0.5f;
                        fCenterY += mShape.getRawHeight() * 0.5f;
                        fCenterX -= shapeRect.width() * 0.5f;
                        fCenterX += mShape.getRawWidth() * 0.5f;
                    }

                    mLocalPos.x = fCenterX - mOutline.left;
                    mLocalPos.y = fCenterY - mOutline.top;
                    mShape.moveTo(new PointF(fCenterX, fCenterY));
                }
            }
            break;
            case eitLayout: {
                if (mLayout != null) {
                    switch (mAlignment) {
                        case eSALeft: {
                            // mBaseX is added on top of the layout's left-edge position, so the
                            // point passed to moveTo is the left edge plus mBaseX. Center
                            // alignment ignores the padding.
                            fCenterX = mOutline.left + mLeftOffset;
                            fCenterX += mLayout.mBaseX;
                        }
                        break;
                        case eSACenter: {
                            fCenterX = mOutline.left + (mOutline.width() - mLayout.mWidth) * 0.5f;
                            fCenterX += mLayout.mBaseX;
                        }
                        break;
                        case eSARight: {
                            // Right alignment puts the layout's right edge at outline.right minus
                            // the padding: with right 300, padding 15, width 120 and mBaseX 30,
                            // the result is 285 - 90 = 195.
                            fCenterX = (mOutline.right - mRightOffset) - (mLayout.mWidth - mLayout.mBaseX);
                        }
                        break;
                    }

                    // The layout is centered vertically and then shifted by mBaseY, in the same
                    // way as mBaseX horizontally.
                    fCenterY = mOutline.top + (mOutline.height() - mLayout.mHeight) * 0.5f;
                    fCenterY += mLayout.mBaseY;

                    if (mLayout.mShape.usesCompactBranch()) {
                        fCenterY -= mLayout.mShape.getRawHeight() * 0.5f;
                    }

                    mLayout.moveTo(fCenterX, fCenterY);
                }
            }
            break;
        }
    }

    /**
     * Returns null for a null shape. Without a text object, the alignment stays at the eSALeft
     * default.
     */
    public static TableTreeItem createShapeItem(EDMMShape pShape, int nRow, int nColumn) {
        if (pShape == null) return null;

        TableTreeItem pItem = new TableTreeItem();
        pItem.mItemType = ItemType.eitShape;
        pItem.mRow = nRow;
        pItem.mColumn = nColumn;
        pItem.mShape = pShape;

        EDText pText = pShape.getOrCreateText();

        if (pText != null) {
            int nAlign = pText.getTextFormat().getDefaultParagraph().getAlignment();

            // Bits are tested in order, so a value with both bit 1 and bit 2 set maps to left. A
            // value with neither bit set maps to center.
            if ((nAlign & 1) == 1) {
                pItem.mAlignment = ShapeAlignment.eSALeft;
            } else if ((nAlign & 2) == 2) {
                pItem.mAlignment = ShapeAlignment.eSARight;
            } else {
                pItem.mAlignment = ShapeAlignment.eSACenter;
            }
        }

        return pItem;
    }

    /**
     * Returns null for a null layout. The padding and alignment are derived from the layout's
     * owner shape.
     */
    public static TableTreeItem createLayoutItem(EDLayout pLayout, int nRow, int nColumn) {
        if (pLayout == null) return null;

        TableTreeItem pItem = new TableTreeItem();
        pItem.mItemType = ItemType.eitLayout;
        pItem.mRow = nRow;
        pItem.mColumn = nColumn;
        pItem.mLayout = pLayout;

        // Time-right-turn layouts whose shape is not a toggler get 25 instead of 15 as left and
        // right padding.
        if (pLayout.getType() == LayoutMode.OLyt_TimeRightTurn &&
                !pLayout.mShape.isToggler()) {
            pItem.mLeftOffset = 25.0f;
            pItem.mRightOffset = 25.0f;
        }

        EDText pText = pLayout.mShape.getOrCreateText();
        if (pText != null) {
            int nAlign = pText.getTextFormat().getDefaultParagraph().getAlignment();

            // Unlike createShapeItem, this compares exact values: 1 maps to left, 4 to center, and
            // every other value, including 0 and 2, maps to right.
            if (nAlign == 1) {
                pItem.mAlignment = ShapeAlignment.eSALeft;
            } else if (nAlign == 4) {
                pItem.mAlignment = ShapeAlignment.eSACenter;
            } else {
                pItem.mAlignment = ShapeAlignment.eSARight;
            }
        }

        return pItem;
    }
}
