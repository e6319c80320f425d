/*
 * Turns a tree of shapes into a grid: load counts the leaves (rows) and the longest path
 * (columns), then buildTable walks the tree so that each shape gets a cell whose row span covers
 * all of its leaves and whose column is its depth. Leaves, and child layouts that are not
 * tree-table layouts, stretch to the last column. layoutItems then sizes every row and column from
 * the item bounds, resizes and moves each item, and records the total size. Lookups by shape scan
 * the item map, and load clears all state before building.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.mixlayout.IntWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

/**
 * 表格型树形布局模型
 */
public class TableTreeModel {
    /**
     * With etdTop, buildTable turns the root cell into a header row spanning all columns instead
     * of a first column spanning all rows.
     */
    public enum TitleDirect {
        etdLeft, etdTop;

        /**
         * Returns a new array on each call.
         */
        public static TitleDirect[] all() {
            return new TitleDirect[]{etdLeft, etdTop};
        }
    }

    /**
     * After load this holds the number of leaf rows counted by countDepth; buildTable adds one for
     * a top title row.
     */
    public final IntWrapper mRowCount = new IntWrapper(0);
    /**
     * After load this holds the longest root-to-leaf path; buildTable subtracts one for a top
     * title row.
     */
    public final IntWrapper mColumnCount = new IntWrapper(0);
    public TitleDirect mTitleDirect = TitleDirect.etdLeft;
    /**
     * Total table size: the sums of the column widths and row heights from the last layoutItems
     * call.
     */
    public float mWidth = 0;
    public float mHeight = 0;

    public EDLayoutManager mLayoutManager = null;
    public EDMMShape m_rootShape = null;

    /**
     * Items are keyed by the TableItemIndex from toItemIndex, so iteration follows the map's key
     * order.
     */
    public TreeMap<TableItemIndex, TableTreeItem> mTreeItemMap = new TreeMap<>();

    /**
     * Does nothing when either argument is null, since load returns early.
     */
    public TableTreeModel(EDLayoutManager layoutManager, EDMMShape rootShape) {
        load(layoutManager, rootShape);
    }

    public TableTreeModel() {

    }

    /**
     * 根据根节点创建表格型树状布局
     * @param rootShape 根节点
     */
    public void buildTable(EDMMShape rootShape) {
        // Filling starts at row 0, column 0, and the wrapper counters are shared through the whole
        // recursion.
        fillItems(rootShape, new IntWrapper(0), new IntWrapper(0));
        // 标题在上需要单独处理
        if (mTitleDirect == TitleDirect.etdTop) {
            Vector<EDMMShape> subShapes = new Vector<>();
            rootShape.collectSubShapes3(subShapes, false);
            // A root with no children keeps the left-title form, as there is no column to fold
            // into the header.
            if (!subShapes.isEmpty()) {
                mColumnCount.decrement();
                mRowCount.increment();

                // Items are refilled into an emptied map from a copy because their positions, and
                // so their keys, change.
                TreeMap<TableItemIndex, TableTreeItem> tempitemMap = new TreeMap(mTreeItemMap);
                mTreeItemMap.clear();
                for (TableTreeItem item : tempitemMap.values()) {
                    // Example: with 2 columns, the root at (0,0) becomes a one-row header spanning
                    // the single remaining column, and a child at (0,1) moves to (1,0).
                    if (item.mShape == m_rootShape) {
                        item.mColumnSpan = mColumnCount.getValue();
                        item.mRowSpan = 1;
                        mTreeItemMap.put(item.toItemIndex(), item);
                    } else {
                        item.mColumn--;
                        item.mRow++;
                        mTreeItemMap.put(item.toItemIndex(), item);
                    }
                }

                tempitemMap.clear();
            }
        }
    }

    public void fillItems(EDMMShape rootShape, IntWrapper nRow, IntWrapper nColumn) {
        IntWrapper nDepth = new IntWrapper(0);
        // nDepth ends up holding the number of leaves below this shape, as countDepth counts them,
        // and that becomes the row span; the returned depth is ignored.
        countDepth(rootShape, nDepth);

        TableTreeItem item = TableTreeItem.createShapeItem(rootShape, nRow.getValue(), nColumn.getValue());
        item.mRowSpan = nDepth.getValue();
        mTreeItemMap.put(item.toItemIndex(), item);

        Vector<EDMMShape> subShapes = new Vector<>();
        rootShape.collectSubShapes3(subShapes, false);

        // Example: with 3 columns, a leaf at column 1 spans 2 columns.
        if (subShapes.isEmpty()) { // 叶子节点延展到最后一列，并换到下一行
            item.mColumnSpan = mColumnCount.getValue() - nColumn.getValue();
            nRow.increment();
        }
        // Children are placed one column to the right; each recursive call leaves nColumn one
        // higher, which the decrement after it undoes.
        nColumn.increment(); // 树的下一个级别

        for (int i = 0; i < subShapes.size(); ++i) {
            EDMMShape childShape = subShapes.get(i);
            if (EDConst.isTreeTableLayout(childShape.getLayout2())) {
                // 递归遍历
                fillItems(childShape, nRow, nColumn);
                // Restores the column so the next sibling starts in the same column as this one.
                nColumn.decrement();
            } else {
                // 延展到整个表格
                TableTreeItem itemChild = TableTreeItem.createLayoutItem(mLayoutManager.getLayoutOf(childShape), nRow.getValue(), nColumn.getValue());
                itemChild.mColumnSpan = mColumnCount.getValue() - nColumn.getValue();
                mTreeItemMap.put(itemChild.toItemIndex(), itemChild);
                nRow.increment();
            }
        }
    }

    /**
     * Adds only items whose last row is this one: single-row items starting here, or spanning
     * items that began above and end here. A spanning item that starts here is left to its last
     * row.
     */
    public void getItemsInRow(int row, List<TableTreeItem> items) {
        for (TableTreeItem item : mTreeItemMap.values()) {
            if ((item.mRow == row && item.mRowSpan == 1) ||
                    (item.mRow < row && item.mRow + item.mRowSpan - 1 == row)) {
                items.add(item);
            }
        }
    }

    /**
     * Same rule by column: an item is reported only at the column where it ends.
     */
    public void getItemsInColumn(int column, List<TableTreeItem> items) {
        for (TableTreeItem item : mTreeItemMap.values()) {
            if ((item.mColumn == column && item.mColumnSpan == 1) ||
                    (item.mColumn < column && item.mColumn + item.mColumnSpan - 1 == column)) {
                items.add(item);
            }
        }
    }

    public void getLayouts(List<EDLayout> layouts) {
        for (TableTreeItem item : mTreeItemMap.values()) {
            if (item.mItemType == TableTreeItem.ItemType.eitLayout && item.mLayout != null) {
                layouts.add(item.mLayout);
            }
        }
    }

    /**
     * Layout items match through their layout's shape and shape items through their own shape; the
     * first match in key order wins, else null.
     */
    public TableTreeItem findItem(EDMMShape shape) {
        if (shape == null) {
            return null;
        }

        for (TableTreeItem item : mTreeItemMap.values()) {
            if (item.mItemType == TableTreeItem.ItemType.eitLayout && item.mLayout != null && item.mLayout.mShape == shape) {
                return item;
            }

            if (item.mItemType == TableTreeItem.ItemType.eitShape && item.mShape != null && item.mShape == shape) {
                return item;
            }
        }

        return null;
    }

    public TableTreeItem getRootItem() {
        TableItemIndex index = new TableItemIndex(0, 0);
        // The root sits at index (0,0) in both title directions.
        return mTreeItemMap.get(index) != null ? mTreeItemMap.get(index) : null;
    }

    public EDMMShape getRootShape() {
        TableTreeItem item = getRootItem();
        return item != null ? item.mShape : null;
    }

    /**
     * Null arguments leave the current table untouched; otherwise it clears first so no items from
     * an earlier tree remain.
     */
    public void load(EDLayoutManager layoutManager, EDMMShape rootShape) {
        if (layoutManager == null || rootShape == null) {
            return;
        }

        clear();

        mLayoutManager = layoutManager;
        m_rootShape = rootShape;

        // countDepth fills mRowCount with the leaf count while its return value becomes the column
        // count; both are set before buildTable, which spans leaves up to mColumnCount.
        mColumnCount.setValue(countDepth(m_rootShape, mRowCount));//最大层数

        buildTable(m_rootShape);
    }

    /**
     * Columns, then rows, are sized in order; then every item is resized to its spanned cells and
     * finally moved. vResizedShapes receives the shape of each item whose size changed.
     */
    public void layoutItems(PointF ptOrigin, List<EDMMShape> vResizedShapes) {

        // 计算每一列的最大宽度
        List<Float> columnWidths = new ArrayList<>();
        for (int i = 0; i < mColumnCount.getValue(); ++i) {
            List<TableTreeItem> columnItems = new ArrayList<>();
            getItemsInColumn(i, columnItems);
            float maxColumnWidth = 0;
            for (TableTreeItem item : columnItems) {
                // An item ending in column i adds only the width it needs beyond the earlier
                // columns it spans. Example: width 100 over columns 0 and 1, with column 0 already
                // 30, needs column 1 to be at least 70.
                if (item.mColumn == i) {
                    maxColumnWidth = Math.max(maxColumnWidth, item.getBounds().width());
                } else {
                    float nSpanColumnsWidth = 0;
                    for (int j = 1; j < item.mColumnSpan; ++j) {
                        // Reads the widths of columns already computed, which is why columns must
                        // be processed left to right.
                        nSpanColumnsWidth += columnWidths.get(i - j);
                    }
                    if (item.getBounds().width() > nSpanColumnsWidth) {
                        maxColumnWidth = Math.max(maxColumnWidth, item.getBounds().width() - nSpanColumnsWidth);

                    }
                }
            }
            columnWidths.add(maxColumnWidth);
        }

        // 计算每一行的最大高度
        List<Float> rowHeights = new ArrayList<>();
        for (int i = 0; i < mRowCount.getValue(); ++i) {
            List<TableTreeItem> rowItems = new ArrayList<>();
            getItemsInRow(i, rowItems);
            float maxRowHeight = 0;
            for (TableTreeItem item : rowItems) {
                // Rows use the same rule as columns: a spanning item only adds the height that the
                // rows above it do not cover.
                if (item.mRow == i) {
                    maxRowHeight = Math.max(maxRowHeight, item.getBounds().height());
                } else {
                    float nSpanRowsHeight = 0;
                    for (int j = 1; j < item.mRowSpan; ++j) {
                        nSpanRowsHeight += rowHeights.get(i - j);
                    }
                    if (item.getBounds().height() > nSpanRowsHeight) {
                        maxRowHeight = Math.max(maxRowHeight, item.getBounds().height() - nSpanRowsHeight);

                    }
                }
            }
            rowHeights.add(maxRowHeight);
        }

        // 首先调整每个Item的Outline大小
        for (TableTreeItem item : mTreeItemMap.values()) {
            float nItemWidth = 0;
            if (item.mColumnSpan > 1) {
                for (int j = 0; j < item.mColumnSpan; ++j) {
                    nItemWidth += columnWidths.get(item.mColumn + j);
                }
            } else {
                nItemWidth = columnWidths.get(item.mColumn);
            }

            float nItemHeight = 0;
            if (item.mRowSpan > 1) {
                for (int j = 0; j < item.mRowSpan; ++j) {
                    nItemHeight += rowHeights.get(item.mRow + j);
                }
            } else {
                nItemHeight = rowHeights.get(item.mRow);
            }
            RectF outline = item.getBounds();
            // Compares before resizing so only items that really change are reported; layout items
            // report their layout's shape.
            if (outline.width() != nItemWidth || outline.height() != nItemHeight) {
                if (item.mItemType == TableTreeItem.ItemType.eitLayout) {
                    vResizedShapes.add(item.mLayout.mShape);
                } else {
                    vResizedShapes.add(item.mShape);
                }
            }
            item.resizeOutline(nItemWidth, nItemHeight);
        }

        // 再调整每个Item的位置
        for (TableTreeItem item : mTreeItemMap.values()) {
            float nOffsetY = 0;
            for (int i = 0; i < item.mRow; ++i) {
                nOffsetY += rowHeights.get(i);
            }

            float nOffsetX = 0;
            for (int i = 0; i < item.mColumn; ++i) {
                nOffsetX += columnWidths.get(i);
            }
            PointF ptOffset = new PointF(ptOrigin.x + nOffsetX, ptOrigin.y + nOffsetY);
            item.translate(ptOffset);
            item.updateContentPosition();
        }

        // Reset so the totals reflect only this pass.
        mWidth = 0;
        mHeight = 0;
        for (float nColumnWidth : columnWidths) {
            mWidth += nColumnWidth;
        }
        for (float nRowHeight : rowHeights) {
            mHeight += nRowHeight;
        }
    }

    /**
     * Returns the root item's own mLocalPos, or a new (0,0) point when the table is empty.
     */
    public PointF getRootLocalPos() {
        TableItemIndex index = new TableItemIndex(0, 0);
        TableTreeItem item = mTreeItemMap.get(index);
        return item == null ? new PointF(0, 0) : item.mLocalPos;
    }

    public void moveItems(float offsetX, float offsetY) {
        for (TableTreeItem item : mTreeItemMap.values()) {
            item.offsetOutline(offsetX, offsetY);
        }

    }

    /**
     * Resets counts and references; load calls this before rebuilding.
     */
    public void clear() {
        mRowCount.setValue(0);
        mColumnCount.setValue(0);

        mLayoutManager = null;
        m_rootShape = null;

        mTreeItemMap.clear();
    }

    /**
     * Stores the given RectF itself on the first matching item; unknown or null shapes are
     * ignored.
     */
    public void setOutline(EDMMShape shape, RectF outline) {
        if (shape == null) {
            return;
        }

        for (TableTreeItem item : mTreeItemMap.values()) {
            if (item.mItemType == TableTreeItem.ItemType.eitLayout && item.mLayout != null && item.mLayout.mShape == shape) {
                item.mOutline = outline;
                break;
            }

            if (item.mItemType == TableTreeItem.ItemType.eitShape && item.mShape != null && item.mShape == shape) {
                item.mOutline = outline;
                break;
            }
        }
    }

    public void setTitleDirect(TitleDirect titleDirect) {
        mTitleDirect = titleDirect;
    }

    /**
     * Returns the item's own RectF, so changes to it change the item; unmatched or null shapes get
     * a new empty RectF.
     */
    public RectF getOutline(EDMMShape shape) {
        if (shape == null) {
            return new RectF();
        }

        for (TableTreeItem item : mTreeItemMap.values()) {
            if (item.mItemType == TableTreeItem.ItemType.eitLayout && item.mLayout != null && item.mLayout.mShape == shape) {
                return item.mOutline;
            }

            if (item.mItemType == TableTreeItem.ItemType.eitShape && item.mShape != null && item.mShape == shape) {
                return item.mOutline;
            }
        }

        return new RectF();
    }


    //计算树的深度(按最长的路径算的)
    public int countDepth(EDMMShape rootShape, IntWrapper nCountOfLeaf) {
        // Counts nodes, so a lone leaf returns 1; each leaf and each non-tree-table child also
        // bumps nCountOfLeaf. Example: a root with two leaf children returns 2 and adds 2.
        if (rootShape == null) {
            return 0;
        }

        Vector<EDMMShape> subShapes = new Vector<>();
        rootShape.collectSubShapes3(subShapes, false);
        if (subShapes.isEmpty()) {
            nCountOfLeaf.increment();
            return 1;
        }

        int ret = 0;
        for (int i = 0; i < subShapes.size(); ++i) {
            EDMMShape childShape = subShapes.get(i);
            if (EDConst.isTreeTableLayout(childShape.getLayout2())) {
                ret = Math.max(ret, countDepth(childShape, nCountOfLeaf));
            } else {
                // A child with another layout counts as a leaf one level deep.
                ret = Math.max(ret, 1);
                nCountOfLeaf.increment();
            }
        }

        // Adds this node's own level to the deepest child.
        return ret + 1;
    }

    /**
     * Shifts every outline by passing moveRectTo the top-left corner moved by the offset.
     */
    public void offsetOutlines(float offsetX, float offsetY) {
        for (TableTreeItem item : mTreeItemMap.values()) {
            float nLeft = item.mOutline.left + offsetX;
            float nTop = item.mOutline.top + offsetY;
            TransplantUtils.moveRectTo(item.mOutline, new PointF(nLeft, nTop));
        }
    }

    /**
     * Same shift, applied only to the first item matching the shape, using the same matching rule
     * as findItem.
     */
    public void offsetOutline(EDMMShape shape, float offsetX, float offsetY) {
        if (shape == null) {
            return;
        }

        for (TableTreeItem item : mTreeItemMap.values()) {
            if (item.mItemType == TableTreeItem.ItemType.eitLayout && item.mLayout != null && item.mLayout.mShape == shape) {
                float nLeft = item.mOutline.left + offsetX;
                float nTop = item.mOutline.top + offsetY;
                TransplantUtils.moveRectTo(item.mOutline, new PointF(nLeft, nTop));
                break;
            }

            if (item.mItemType == TableTreeItem.ItemType.eitShape && item.mShape != null && item.mShape == shape) {
                float nLeft = item.mOutline.left + offsetX;
                float nTop = item.mOutline.top + offsetY;
                TransplantUtils.moveRectTo(item.mOutline, new PointF(nLeft, nTop));
                break;
            }
        }
    }
}
