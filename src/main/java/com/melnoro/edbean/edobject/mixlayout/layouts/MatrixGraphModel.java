/*
 * Builds and lays out a grid model of a root shape's sub-shapes, grouped into rows and columns by
 * their marks. init fills mItemMap with a title cell, a corner cell, head cells for level-1 shapes
 * and for level-1 and level-2 mark texts, content cells holding the layouts of level-2 shapes, and
 * empty filler cells. It can then delete head rows or columns and write each cell's final position
 * back into mark indices. layout uses the counts and spans that init leaves to derive row heights
 * and column widths and to place every cell. The offset and outline methods then adjust the placed
 * cells in place.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMark;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Holds one grid: the cell map, its row and column counts, the mode and the measured size, all
 * shared by init, layout and the outline methods; init must run before layout because layout only
 * measures what init placed.
 */
public class MatrixGraphModel {

	/**
	 * In row mode, level-1 shapes are row heads on the left and level-2 marks are column heads in
	 * row 1; column mode swaps the two axes. mLayoutMode stores the int value, not the enum.
	 */
	public enum LayoutMode {
		eLMRow(1),     // Two-level row-oriented
		eLMColumn(2);  // Two-level column-oriented

		private final int value;

		LayoutMode(int v) {
			this.value = v;
		}

		public int getValue() {
			return value;
		}

		public static LayoutMode[] getAllModes() {
			return new LayoutMode[]{LayoutMode.eLMRow, LayoutMode.eLMColumn};
		}
	}

	/**
	 * Bit flags that can be OR-ed together; the default mHeadDirect of 5 is eHDHorLeft |
	 * eHDVerTop, that is 1 | 4.
	 */
	public static class HeadDirection {
		public static final int eHDHorLeft = 1;
		public static final int eHDHorRight = 2;
		public static final int eHDVerTop = 4;
		public static final int eHDVerBottom = 8;
	}

	/**
	 * Set by init to whether any level-1 mark text was found.
	 */
	public boolean mBHasL1Marks = false;
	/**
	 * layout sizes its row-height and column-width lists from these counts, so every cell's row
	 * plus row span, and column plus column span, must stay within them or the list lookups throw.
	 */
	public int mRowCount = 0;  // row count
	public int mColumnCount = 0;  // column count
	public int mLayoutMode = LayoutMode.eLMRow.getValue();  // layout mode
	public int mHeadDirect = 5;  // head direction flags
	public boolean mL1HeadVisiable = true;  // level-1 head visible
	public boolean mL2HeadVisiable = true;  // level-2 head visible

	/**
	 * Total grid size, written by layout as the sums of all row heights and column widths.
	 */
	public float mWidth = 0;
	public float mHeight = 0;

	/**
	 * Each key's row and column mirror the item's own mRow and mColumn; code that changes an
	 * item's position must call rebuildItemMap so lookups by key still find it.
	 */
	public TreeMap<MatrixItemIndex, MatrixGraphItem> mItemMap = new TreeMap<>(); // Items sorted by position
	/**
	 * Used by init to find or create the layout of each content shape.
	 */
	public EDLayoutManager mPLayoutManager = null; // Layout manager of the parent layout
	/**
	 * The shape bound to the title cell and the source of all sub-shapes and of the document used
	 * for mark group names.
	 */
	public EDMMShape mRootShape = null;


	// Compare EDMark by mark index
	public static int compareMarkIndex(EDMark m1, EDMark m2) {
		// No null checks here; callers ensure marks are valid.
		return Integer.compare(m1.getMarkIndex(), m2.getMarkIndex());
	}

	// Compare EDMark by index or mark text
	public static int compareMarkIndexOrText(EDMark m1, EDMark m2) {
		// No null checks here; callers ensure marks are valid.
		if (m1.getMarkIndex() >= 0 && m2.getMarkIndex() >= 0) {
			// Both marks have an index: order by index alone and ignore the text.
			return Integer.compare(m1.getMarkIndex(), m2.getMarkIndex());
		}
		if (m1.getMarkIndex() >= 0 || m2.getMarkIndex() >= 0) {
			// Only one mark has an index: it sorts first, e.g. indices 3 and -1 give -1, so the
			// indexed mark comes before the unindexed one.
			return m1.getMarkIndex() >= 0 ? -1 : 1;
		}
		// Marks with a negative index come after all indexed marks and are ordered by mark id.
		return m1.getMarkId().compareTo(m2.getMarkId());
	}

	// Apply mark ordering based on the final matrix positions.
	public void applyMarkPositions() {
		// Writes each cell's final grid position into the first mark of its shapes, so a later
		// sort by mark index rebuilds the same order. Row mode gives content marks their column
		// and head marks their row; column mode does the reverse.
		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			MatrixGraphItem item = entry.getValue();
			if (item.mItemType == MatrixGraphItem.ItemType.eMGContent) {
				for (int j = 0; j < item.mSubLayouts.size(); j++) {
					EDLayout pSubLayout = item.mSubLayouts.get(j);
					if (pSubLayout == null) {
						continue;
					}
					EDMMShape sub = pSubLayout.mShape;
					// The boolean result of collectMarks is used here only as a has-marks test;
					// the throwaway vector is discarded.
					if (sub == null || !sub.collectMarks(new java.util.Vector<>())) {
						continue;
					}
					EDMark pMark = getShapeMark(sub);
					if (pMark != null) {
						if (mLayoutMode == LayoutMode.eLMRow.getValue()) {
							pMark.setMarkIndex(item.mColumn);
						} else {
							pMark.setMarkIndex(item.mRow);
						}
					}
				}
			}
			// Head cells carry a single shape in mShape rather than sub-layouts, so their mark is
			// read from that shape.
			if (item.mItemType == MatrixGraphItem.ItemType.eMGHorHead
					|| item.mItemType == MatrixGraphItem.ItemType.eMGVerHead) {
				EDMMShape sub = item.mShape;
				if (sub == null || !sub.collectMarks(new java.util.Vector<>())) {
					continue;
				}
				EDMark pMark = getShapeMark(item.mShape);
				if (pMark == null) {
					continue;
				}
				if (mLayoutMode == LayoutMode.eLMRow.getValue()) {
					pMark.setMarkIndex(item.mRow);
				} else {
					pMark.setMarkIndex(item.mColumn);
				}
			}
		}
	}

	/**
	 * Moves only the stored outlines; unlike offsetShapeOutline it does not call updatePosition on
	 * any cell.
	 */
	public void offsetOutlines(float offsetX, float offsetY) {
		//! move every item
		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			MatrixGraphItem item = entry.getValue();
			item.mOutline.offset(offsetX, offsetY);
		}
	}

	/**
	 * Moves the cell bound to the shape. When the shape is the root, init has bound it to the
	 * title cell, so the first loop moves the title and the second moves every other cell once,
	 * skipping the title. A null shape does nothing.
	 */
	public void offsetShapeOutline(EDMMShape shape, float offsetX, float offsetY) {
		if (shape == null) {
			return;
		}
		// find item
		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			MatrixGraphItem item = entry.getValue();
			if (item.mShape == shape) {
				item.mOutline.offset(offsetX, offsetY);
				item.updatePosition(false);
				break;
			}
		}
		// if is root, must be move every item.
		if (shape == mRootShape) {
			for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
				MatrixGraphItem item = entry.getValue();
				if (item.mItemType == MatrixGraphItem.ItemType.eMGTitle) {
					continue;
				}
				item.mOutline.offset(offsetX, offsetY);
				item.updatePosition(false);
			}
		}
	}

	/**
	 * Fills column widths from left to right and appends one entry per column, so outColumnWidths
	 * must be empty on entry: index c - i is assumed to be column c - i. A cell that spans into
	 * column c from the left asks only for the width that the earlier columns of its span do not
	 * already cover.
	 */
	public void computeColumnWidths(int columns, List<Float> outColumnWidths) {
		for (int c = 0; c < columns; c++) {
			List<MatrixGraphItem> columnItems = new ArrayList<>();
			collectColumnItems(c, columnItems);
			float maxW = 0;
			for (int j = 0; j < columnItems.size(); j++) {
				MatrixGraphItem item = columnItems.get(j);
				if (item.mColumn == c) {
					maxW = Math.max(maxW, item.mOutline.width());
				} else {
					float widthSum = 0;
					// Sums the widths of the columns the span covers before c. For a two-column
					// cell 150 wide whose first column is 100, delta is 50, so column c is at
					// least 50.
					for (int i = 1; i < item.mColumnSpan; i++) {
						widthSum += outColumnWidths.get(c - i);
					}
					float delta = item.mOutline.width() - widthSum;
					// A shortfall of 0.1 or less adds nothing, so a spanning cell that already
					// fits does not widen the last column.
					if (delta > 0.1F) {
						maxW = Math.max(maxW, delta);
					}
				}
			}
			outColumnWidths.add(maxW);
		}
	}


	/**
	 * Returns the cell for a content shape: the row (or column) of the head cell bound to its
	 * parent shape, and the column (or row) of its level-2 mark in l2Marks, shifted past the head
	 * columns (or rows). It returns (-1, -1) for a null shape or a shape with no parent. When the
	 * mark text is not in l2Marks, that coordinate stays -1.
	 */
	public MatrixItemIndex findItemIndex(
			List<String> l1Marks,
			List<String> l2Marks,
			EDMMShape subShape) {
		int row;
		int column;
		if (subShape == null) {
			return new MatrixItemIndex(-1, -1);
		}
		EDMMShape topShape = subShape.getSuperMMShape();
		if (topShape == null) {
			return new MatrixItemIndex(-1, -1);
		}

		if (mLayoutMode == LayoutMode.eLMRow.getValue()) {
			// 1. Find the row of the parent head.
			column = -1;
			int hitRow = -1;
			for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
				MatrixGraphItem item = entry.getValue();
				// The level-1 shape heads sit in column 0 without level-1 marks and in column 1
				// with them, beside the mark heads in column 0.
				if (item.mColumn != (l1Marks.isEmpty() ? 0 : 1) || item.mShape != topShape) {
					continue;
				}
				hitRow = item.mRow;
				break;
			}
			if (l2Marks.isEmpty()) {
				// With no level-2 marks there is a single content column, just right of the head
				// columns, matching the single column head that init creates.
				column = l1Marks.isEmpty() ? 1 : 2;
			} else if (subShape.collectMarks(new java.util.Vector<>())) {
				int hitColumn = -1;
				boolean bFind = false;
				String[] subMark = getShapeMarkNames(subShape);
				for (int i = 0; i < l2Marks.size(); i++) {
					String l2Mark = l2Marks.get(i);
					// Only the mark id, element 1, is compared; getShapeMarkNames also sets an
					// operation flag on every mark of the shape as a side effect.
					if (subMark[1].equals(l2Mark)) {
						hitColumn = i;
						bFind = true;
						break;
					}
				}
				if (bFind){
					// Example: with level-1 marks and l2Marks [A, B, ""], a shape marked B gets
					// column 1 + 2 = 3.
					column = hitColumn + (l1Marks.isEmpty() ? 1 : 2);
				}
			} else {  // No mark; place in the last column.
				// An unmarked shape takes the last level-2 slot, which collectLevel2MarkTexts
				// fills with "" when unmarked shapes exist; for [A, B, ""] with level-1 marks this
				// gives 3 + 2 - 1 = 4.
				column = l2Marks.size() + (l1Marks.isEmpty() ? 1 : 2) - 1;
			}
			row = hitRow;
		} else {  // Column-major layout
			// 1. Find the column of the parent head.
			row = -1;
			int hitColumn = -1;
			for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
				MatrixGraphItem item = entry.getValue();
				// Level-1 shape heads sit in row 1 without level-1 marks and in row 2 with them.
				int head_row = l1Marks.isEmpty() ? 1 : 2;
				if (item.mRow != head_row || item.mShape != topShape) {
					continue;
				}
				hitColumn = item.mColumn;
				break;
			}
			if (l2Marks.isEmpty()) {
				// With no level-2 marks there is one content row, right below the head rows.
				row = l1Marks.isEmpty() ? 2 : 3;
			} else if (subShape.collectMarks(new java.util.Vector<>())) {
				int hitRow = -1;
				boolean bFind = false;
				String[] subMark = getShapeMarkNames(subShape);
				for (int i = 0; i < l2Marks.size(); i++) {
					String l2Mark = l2Marks.get(i);
					if (subMark[1].equals(l2Mark)) {
						hitRow = i;
						bFind = true;
						break;
					}
				}
				if (bFind){
					// Example: without level-1 marks and l2Marks [A, B], a shape marked A gets row
					// 0 + 2 = 2.
					row = hitRow + (l1Marks.isEmpty() ? 2 : 3);
				}
			} else {  // No mark; place in the last row.
				row = l2Marks.size() + (l1Marks.isEmpty() ? 2 : 3) - 1;
			}
			column = hitColumn;
		}
		MatrixItemIndex matrixItemIndex = new MatrixItemIndex(row, column);
		matrixItemIndex.mType = MatrixGraphItem.ItemType.eMGContent.ordinal();
		return matrixItemIndex;
	}

	/**
	 * Row counterpart of computeColumnWidths: rows are filled from the top, outRowHeights must be
	 * empty on entry, and a cell spanning rows asks only for the height the rows above it in its
	 * span leave uncovered.
	 */
	public void computeRowHeights(int rows, List<Float> outRowHeights) {
		for (int r = 0; r < rows; r++) {
			List<MatrixGraphItem> rowItems = new ArrayList<>();
			collectRowItems(r, rowItems);
			float maxH = 0;
			for (int j = 0; j < rowItems.size(); j++) {
				MatrixGraphItem item = rowItems.get(j);
				if (item.mRow == r) {
					maxH = Math.max(maxH, item.mOutline.height());
				} else {
					float heightSum = 0;
					for (int i = 1; i < item.mRowSpan; i++) {
						heightSum += outRowHeights.get(r - i);
					}
					float delta = item.mOutline.height() - heightSum;
					if (delta > 0.1F) {
						maxH = Math.max(maxH, delta);
					}
				}
			}
			outRowHeights.add(maxH);
		}
	}

	/**
	 * type is an ItemType ordinal; a value outside the enum's range throws when indexing values().
	 */
	public MatrixGraphItem createItem(int type, int row, int column) {
		MatrixGraphItem item = new MatrixGraphItem();
		item.mItemType = MatrixGraphItem.ItemType.values()[type];
		item.mRow = row;
		item.mColumn = column;
		return item;
	}


	/**
	 * A cell is collected for the column where its span ends, not where it starts: a cell at
	 * column 1 with span 3 appears only for column 3. This lets computeColumnWidths see spanning
	 * cells after their earlier columns are measured. The key's column is used, not the item's.
	 */
	public void collectColumnItems(int column, List<MatrixGraphItem> outItems) {
		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			MatrixItemIndex index = entry.getKey();
			MatrixGraphItem item = entry.getValue();
			if (index.mColumn == column && item.mColumnSpan == 1) {
				outItems.add(item);
			} else if (index.mColumn < column && index.mColumn + item.mColumnSpan - 1 == column) {
				outItems.add(item);
			}
		}
	}


	/**
	 * Searches every sub-shape that the root's recursive collection returns. Empty text matches
	 * unmarked shapes, and also marked shapes whose first mark id is empty. mRootShape must be
	 * set.
	 */
	public void collectShapesByMarkText(String markText, Vector<EDMMShape> outShapes) {
		Vector<EDMMShape> allShapes = new Vector<>();
		mRootShape.collectSubShapesRecursive(allShapes, false, false, false);
		for (int i = 0; i < allShapes.size(); i++) {
			EDMMShape shape = allShapes.get(i);
			if (markText.isEmpty() && !shape.collectMarks(new java.util.Vector<>())) {
				outShapes.add(shape);  // Empty text maps to unmarked shapes.
			} else if (getShapeMarkNames(shape)[1].equals(markText)) {
				outShapes.add(shape);
			}
		}
	}

	/**
	 * Reads the first mark of each direct sub-shape from the recursive collection, sorts the marks
	 * by index and appends each mark id once, keeping its first position. Example: marks B(1),
	 * A(0), A(0) plus one unmarked shape give [A, B, ""].
	 */
	public void collectLevel1MarkTexts(EDMMShape shape, List<String> outMarks) {
		// Collect level-1 mark texts.
		// Clear old data in the caller before invoking.
		if (shape == null) {
			return;
		}
		Vector<EDMMShape> vecShape = new Vector<>();
		shape.collectSubShapesRecursive(vecShape, false, true, false);
		Vector<EDMark> vecMarks = new Vector<>();
		boolean bHasNullMark = false;
		for (int i = 0; i < vecShape.size(); i++) {
			EDMMShape sub = vecShape.get(i);
			if (sub.collectMarks(new java.util.Vector<>())) {
				EDMark mark1 = getShapeMark(sub);
				if (mark1 != null) {
					vecMarks.add(mark1);
				}
			} else bHasNullMark = true;
		}
		// Sort by mark index.
		Collections.sort(vecMarks, (m1, m2) -> compareMarkIndex(m1, m2));

		for (int i = 0; i < vecMarks.size(); i++) {
			EDMark mark = vecMarks.get(i);
			String markText = mark.getMarkId();
			// The contains check also skips ids already present in outMarks when the caller passes
			// a non-empty list.
			if (!outMarks.contains(markText)) {
				outMarks.add(markText);
			}
		}
		// <= 1 level note: if the section has non-empty marks and the master has empty marks, all masters must
		// include an extra empty mark (only if level-1 marks already exist).
		if (!outMarks.isEmpty() && bHasNullMark) {
			outMarks.add("");
		}
	}

	/**
	 * Like collectLevel1MarkTexts, but it goes one level deeper: it reads the marks of the
	 * sub-shapes of each level-1 shape and orders them with compareMarkIndexOrText, so unindexed
	 * marks sort by id after the indexed ones.
	 */
	public void collectLevel2MarkTexts(EDMMShape shape, List<String> outMarks) {
		if (shape == null) {
			return;
		}
		Vector<EDMMShape> vecShape = new Vector<>();
		shape.collectSubShapesRecursive(vecShape, false, true, false);
		Vector<EDMark> vecMarks = new Vector<>();
		boolean bHasNullMark = false;
		for (int i = 0; i < vecShape.size(); i++) {
			EDMMShape sub = vecShape.get(i);
			Vector<EDMMShape> markSub = new Vector<>();
			sub.collectSubShapesRecursive(markSub, false, true, false);
			for (int j = 0; j < markSub.size(); j++) {
				EDMMShape subMark = markSub.get(j);
				if (subMark.collectMarks(new java.util.Vector<>())) {
					EDMark mark1 = getShapeMark(subMark);
					if (mark1 != null) vecMarks.add(mark1);
				} else bHasNullMark = true;
			}
		}
		if (!vecMarks.isEmpty()) {
			// Sort by mark index, or by mark text if an index is missing.
			Collections.sort(vecMarks, (m1, m2) -> compareMarkIndexOrText(m1, m2));

			for (int i = 0; i < vecMarks.size(); i++) {
				EDMark mark = vecMarks.get(i);
				String markText = mark.getMarkId();
				if (!outMarks.contains(markText)) {
					outMarks.add(markText);
				}
			}
		}
		// <= 1 level note: if the section has non-empty marks and the master has empty marks, all masters must
		// include an extra empty mark (only if level-1 marks already exist).
		if (!outMarks.isEmpty() && bHasNullMark) {
			outMarks.add("");
		}
	}

	/**
	 * Matches only title and head cells by their bound shape; content and empty cells are never
	 * returned. It returns null for a null shape or when nothing matches.
	 */
	public MatrixGraphItem findContentItem(EDMMShape shape) {
		if (shape == null) {
			return null;
		}
		// 1. Find the matching item.
		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			MatrixGraphItem item = entry.getValue();
			if (item.mItemType == MatrixGraphItem.ItemType.eMGTitle
					|| item.mItemType == MatrixGraphItem.ItemType.eMGHorHead
					|| item.mItemType == MatrixGraphItem.ItemType.eMGVerHead) {
				if (item.mShape == shape) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Row counterpart of collectColumnItems: a cell is collected for the row where its row span
	 * ends.
	 */
	public void collectRowItems(int row, List<MatrixGraphItem> outItems) {
		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			MatrixItemIndex index = entry.getKey();
			MatrixGraphItem item = entry.getValue();
			if (index.mRow == row && item.mRowSpan == 1) {
				outItems.add(item);
			} else if (index.mRow < row && index.mRow + item.mRowSpan - 1 == row) {
				outItems.add(item);
			}
		}
	}


	/**
	 * Returns the first mark that collectMarks yields, or null for a null shape or a shape without
	 * marks.
	 */
	public EDMark getShapeMark(EDMMShape shape) {
		if (shape == null) {
			return null;
		}
		if (!shape.collectMarks(new java.util.Vector<>())) {
			return null;
		}

		EDMark pMark = null;
		Vector<EDMark> vecMark = new Vector<>();
		shape.collectMarks(vecMark);
		if (vecMark.isEmpty()) {
			return null;
		}
		pMark = vecMark.get(0);
		return pMark;
	}

	/**
	 * Returns {group name, mark id} for the first mark of the shape, and {"", ""} when the shape
	 * is null or unmarked. It sets the operation flag 256 on every mark it reads. When the root
	 * has a page and a document, the group's display name is used, falling back to the raw group
	 * name when the sheet has no such group.
	 */
	public String[] getShapeMarkNames(EDMMShape shape) {
		if (shape != null && shape.collectMarks(new java.util.Vector<>())) {
			String[] result = {"", ""};
			Vector<EDMark> vecMark = new Vector<>();
			shape.collectMarks(vecMark);
			if (!vecMark.isEmpty()) {
				for (EDMark pMark : vecMark) {
					pMark.addOpeFlags(256, false);
				}

				EDMark pMark = vecMark.get(0);
				if (mRootShape != null && mRootShape.getHostPage() != null
						&& mRootShape.getHostPage().getDocument() != null) {
					EDMarkGroup pMarkGroup = mRootShape.getHostPage().getDocument().getMarkSheet()
							.getMarkGroup(pMark.getGroupName());
					result[0] = pMarkGroup != null ? pMarkGroup.getNameDisplay() : pMark.getGroupName();
				} else {
					result[0] = pMark.getGroupName();
				}
				result[1] = pMark.getMarkId();
			}
			return result;
		}
		return new String[]{"", ""};
	}

	/**
	 * Appends the sub-layouts of content cells only, in map order; head, title and empty cells
	 * contribute none.
	 */
	public void collectSubLayouts(Vector<EDLayout> vecLayout) {
		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			MatrixGraphItem item = entry.getValue();
			if (item.mItemType == MatrixGraphItem.ItemType.eMGContent) {
				for (int j = 0; j < item.mSubLayouts.size(); j++) {
					vecLayout.add(item.mSubLayouts.get(j));
				}
			}
		}
	}

	/**
	 * Removes the column-head row. In row mode every column head and the corner are removed, and
	 * every cell except the title moves up by the number of distinct rows removed; those heads all
	 * sit in row 1, so the count is 1. In column mode only shapeless column heads are removed (the
	 * level-1 mark heads in row 1), and the corner shrinks to one row.
	 */
	public final void hideColumnMarks() {
		if (mLayoutMode == LayoutMode.eLMRow.getValue()) {
			// 1. Delete unused rows.
			Set<Integer> vecToDelete = new HashSet<>();
			java.util.Iterator<Map.Entry<MatrixItemIndex, MatrixGraphItem>> it = mItemMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<MatrixItemIndex, MatrixGraphItem> entry = it.next();
				MatrixGraphItem item = entry.getValue();
				if (item.mItemType == MatrixGraphItem.ItemType.eMGVerHead) {
					// Remove all column head rows.
					it.remove();  // Remove head item.
					vecToDelete.add(item.mRow);  // Remove row.
				} else if (item.mItemType == MatrixGraphItem.ItemType.eMGCorner) {
					it.remove();
				}
			}
			if (!vecToDelete.isEmpty()) {
				int deleteCount = vecToDelete.size();
				// 2. Move rows.
				for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
					MatrixGraphItem item = entry.getValue();
					if (item.mItemType != MatrixGraphItem.ItemType.eMGTitle) {
						// The corner is removed in this branch, so all remaining non-title cells
						// shift together and the title keeps row 0.
						item.mRow -= deleteCount;  // Shift rows.
					}
				}
				// Keys still hold the old rows, so the map is rebuilt from the items' new rows
				// before the count shrinks.
				rebuildItemMap();
				mRowCount -= deleteCount;
			}
		} else {  // Column-major layout
			Set<Integer> vecToDelete = new HashSet<>();
			java.util.Iterator<Map.Entry<MatrixItemIndex, MatrixGraphItem>> it = mItemMap.entrySet().iterator();
			while (it.hasNext()) {
				MatrixGraphItem item = it.next().getValue();
				if (item.mItemType == MatrixGraphItem.ItemType.eMGVerHead) {
					// Heads bound to a level-1 shape are kept and move up into the freed row;
					// without level-1 marks every column head has a shape and nothing is removed.
					if (item.mShape == null) {
						it.remove();
						vecToDelete.add(item.mRow);
					}
				}
			}
			if (!vecToDelete.isEmpty()) {
				int deleteCount = vecToDelete.size();
				for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
					MatrixGraphItem item = entry.getValue();
					if (item.mItemType == MatrixGraphItem.ItemType.eMGTitle) {
						// The title cell stays in place.
					} else if (item.mItemType == MatrixGraphItem.ItemType.eMGCorner) {
						// The corner stays at row 1 and no longer needs to cover the removed mark
						// row.
						item.mRowSpan = 1;
					} else if (item.mItemType == MatrixGraphItem.ItemType.eMGVerHead) {
						item.mRow -= deleteCount;
					} else if (item.mItemType == MatrixGraphItem.ItemType.eMGHorHead) {
						item.mRow -= deleteCount;
					} else if (item.mItemType == MatrixGraphItem.ItemType.eMGContent
							|| item.mItemType == MatrixGraphItem.ItemType.eMGEmpty) {
						item.mRow -= deleteCount;
					}
				}
				rebuildItemMap();
				mRowCount -= deleteCount;
			}
		}
	}

	/**
	 * Removes the row-head column. In row mode only shapeless row heads are removed (the level-1
	 * mark heads in column 0); the corner keeps column 0 with span 1 and the other cells move
	 * left. In column mode all row heads and the corner are removed and every non-title cell moves
	 * left. In both modes the title span shrinks by the same count.
	 */
	public final void hideRowMarks() {
		if (mLayoutMode == LayoutMode.eLMRow.getValue()) {
			// 1. Delete unused columns.
			Set<Integer> vecToDelete = new HashSet<>();
			java.util.Iterator<Map.Entry<MatrixItemIndex, MatrixGraphItem>> it = mItemMap.entrySet().iterator();
			while (it.hasNext()) {
				MatrixGraphItem item = it.next().getValue();
				if (item.mItemType == MatrixGraphItem.ItemType.eMGHorHead) {
					// Remove row-head items that have no shape.
					if (item.mShape == null) {
						it.remove();
						vecToDelete.add(item.mColumn);
					}
				}
			}
			if (!vecToDelete.isEmpty()) {
				int deleteCount = vecToDelete.size();
				for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
					MatrixGraphItem item = entry.getValue();
					if (item.mItemType == MatrixGraphItem.ItemType.eMGTitle) {
						// The title spans the whole width, so it loses as many columns as were
						// deleted.
						item.mColumnSpan -= deleteCount;
					} else if (item.mItemType == MatrixGraphItem.ItemType.eMGCorner) {
						item.mColumnSpan = 1;
					} else if (item.mItemType == MatrixGraphItem.ItemType.eMGVerHead) {
						item.mColumn -= deleteCount;
					} else if (item.mItemType == MatrixGraphItem.ItemType.eMGHorHead) {
						item.mColumn -= deleteCount;
					} else if (item.mItemType == MatrixGraphItem.ItemType.eMGContent
							|| item.mItemType == MatrixGraphItem.ItemType.eMGEmpty) {
						item.mColumn -= deleteCount;
					}
				}
				rebuildItemMap();
				mColumnCount -= deleteCount;
			}
		} else {
			Set<Integer> vecToDelete = new HashSet<>();
			java.util.Iterator<Map.Entry<MatrixItemIndex, MatrixGraphItem>> it = mItemMap.entrySet().iterator();
			while (it.hasNext()) {
				MatrixGraphItem item = it.next().getValue();
				if (item.mItemType == MatrixGraphItem.ItemType.eMGHorHead) {
					it.remove();
					vecToDelete.add(item.mColumn);
				} else if (item.mItemType == MatrixGraphItem.ItemType.eMGCorner) {
					it.remove();
				}
			}
			if (!vecToDelete.isEmpty()) {
				int deleteCount = vecToDelete.size();
				for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
					MatrixGraphItem item = entry.getValue();
					if (item.mItemType == MatrixGraphItem.ItemType.eMGTitle) {
						item.mColumnSpan -= deleteCount;
					} else {
						item.mColumn -= deleteCount;
					}
				}
				rebuildItemMap();
				mColumnCount -= deleteCount;
			}
		}
	}

	/**
	 * Builds the grid from scratch in the order the numbered steps show; mItemMap is not cleared
	 * first, so the model is expected to be empty. A null shape or manager leaves the model
	 * untouched. Hiding of head rows and columns and the write-back of mark indices run last,
	 * after every span is set.
	 */
	public void init(EDMMShape shape, EDLayoutManager manager) {
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: ========== 开始初始化矩阵模型 ==========");

		if (shape == null || manager == null) {
			LogUtils.logDebug("MATRIXGRAPH", "MatrixGraphModel.init: rootShape或manager为null，初始化失败");
			return;
		}

		// 1. Cache parent shape and layout manager.
		mRootShape = shape;
		mPLayoutManager = manager;

		Vector<EDMMShape> vecSubShape = new Vector<>();
		shape.collectSubShapesRecursive(vecSubShape, false, true, false);

		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 找到 " + vecSubShape.size() + " 个1级子主题");

		// 2. Create the top-left title cell.
		MatrixGraphItem corner = null;
		MatrixGraphItem title = null;
		title = createItem(MatrixGraphItem.ItemType.eMGTitle.ordinal(), 0, 0);
		title.mShape = mRootShape;
		MatrixItemIndex matrixItemIndex = new MatrixItemIndex(0, 0);
		matrixItemIndex.mType = title.mItemType.ordinal();
		mItemMap.put(matrixItemIndex, title);
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 创建标题单元格, shapeID=" + mRootShape.getObjectId());

		corner = createItem(MatrixGraphItem.ItemType.eMGCorner.ordinal(), 1, 0);
		matrixItemIndex = new MatrixItemIndex(1, 0);
		matrixItemIndex.mType = corner.mItemType.ordinal();
		mItemMap.put(matrixItemIndex, corner);
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 创建左上角单元格");

		// 3. Handle the "no level-1 topics" case.
		if (vecSubShape.isEmpty()) {
			mRowCount = 2;
			mColumnCount = 1;
			LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 没有1级子主题，矩阵大小=2行x1列");
			return;
		}

		// 4. Collect mark texts for level 1 and level 2.
		// Store mark text for layout.
		List<String> vecL1Mark = new ArrayList<>();
		List<String> vecL2Mark = new ArrayList<>();
		collectLevel1MarkTexts(shape, vecL1Mark);
		collectLevel2MarkTexts(shape, vecL2Mark);

		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 1级标签数=" + vecL1Mark.size()
			+ ", 2级标签数=" + vecL2Mark.size());
		if (!vecL1Mark.isEmpty()) {
			LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 1级标签=" + vecL1Mark);
		}
		if (!vecL2Mark.isEmpty()) {
			LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 2级标签=" + vecL2Mark);
		}
		mBHasL1Marks = !vecL1Mark.isEmpty();

		int row_end = 0;
		int column_end = 0;

		// 5. Build row and column headers.
		if (mLayoutMode == LayoutMode.eLMRow.getValue()) {
			// Row mode
			// Row heads.
			int row_start_index = vecL1Mark.isEmpty() ? 1 : 2;
			// One content row per level-1 shape; row_start_index is reused below as the first
			// content column.
			row_end = vecSubShape.size();
			if (vecL1Mark.isEmpty()) {
				for (int i = 0; i < vecSubShape.size(); i++) {
					EDMMShape level1Shape = vecSubShape.get(i);
					// Without level-1 marks, each level-1 shape becomes a row head in column 0,
					// from row 2 down.
					MatrixGraphItem left = createItem(MatrixGraphItem.ItemType.eMGHorHead.ordinal(), 2 + i, 0);
					left.mShape = level1Shape;
					matrixItemIndex = new MatrixItemIndex(2 + i, 0);
					matrixItemIndex.mType = left.mItemType.ordinal();
					mItemMap.put(matrixItemIndex, left);
				}
			} else {
				// With level-1 marks, each mark head in column 0 spans the rows of its shapes,
				// which are placed in column 1. Example: marks [A, B], A with two shapes and B
				// with one, put A at (2,0) with span 2, its shapes at (2,1) and (3,1), and B at
				// (4,0).
				int row = row_start_index;
				int column = 1;
				for (int i = 0; i < vecL1Mark.size(); i++) {
					String level1Mark = vecL1Mark.get(i);
					MatrixGraphItem left = createItem(MatrixGraphItem.ItemType.eMGHorHead.ordinal(), row, 0);
					left.mMarkText = level1Mark;
					matrixItemIndex = new MatrixItemIndex(row, 0);
					matrixItemIndex.mType = left.mItemType.ordinal();
					mItemMap.put(matrixItemIndex, left);

					// Collect level-1 subshapes with this mark.
					Vector<EDMMShape> vecSubShape1 = new Vector<>();
					collectShapesByMarkText(level1Mark, vecSubShape1);
					for (int j = 0; j < vecSubShape1.size(); j++) {
						EDMMShape level1Shape = vecSubShape1.get(j);
						MatrixGraphItem leftLeft = createItem(MatrixGraphItem.ItemType.eMGHorHead.ordinal(), row + j, column);
						leftLeft.mShape = level1Shape;
						matrixItemIndex = new MatrixItemIndex(row + j, column);
						matrixItemIndex.mType = leftLeft.mItemType.ordinal();
						mItemMap.put(matrixItemIndex, leftLeft);
					}
					left.mRowSpan = vecSubShape1.size();
					row += vecSubShape1.size();
				}
			}

			// Column heads.
			if (vecL2Mark.isEmpty()) {
				// Without level-2 marks, one unlabelled column head marks the single content
				// column.
				MatrixGraphItem top = createItem(MatrixGraphItem.ItemType.eMGVerHead.ordinal(),
						1, row_start_index);
				matrixItemIndex = new MatrixItemIndex(1, row_start_index);
				matrixItemIndex.mType = top.mItemType.ordinal();
				mItemMap.put(matrixItemIndex, top);
				column_end = 1;
			} else {
				column_end = vecL2Mark.size();
				for (int i = 0; i < vecL2Mark.size(); i++) {
					String level2Mark = vecL2Mark.get(i);
					MatrixGraphItem top = createItem(MatrixGraphItem.ItemType.eMGVerHead.ordinal(),
							1, row_start_index + i);
					top.mMarkText = level2Mark;
					matrixItemIndex = new MatrixItemIndex(1, row_start_index + i);
					matrixItemIndex.mType = top.mItemType.ordinal();
					mItemMap.put(matrixItemIndex,top);
				}
			}
		} else {  // Column layout
			// The first content row: 2, or 3 when the level-1 mark row exists.
			int first_content_row = vecL1Mark.isEmpty() ? 2 : 3;
			if (vecL2Mark.isEmpty()) {
				MatrixGraphItem top = createItem(MatrixGraphItem.ItemType.eMGHorHead.ordinal(),
						first_content_row, 0);
				matrixItemIndex = new MatrixItemIndex(first_content_row, 0);
				matrixItemIndex.mType = top.mItemType.ordinal();
				mItemMap.put(matrixItemIndex, top);
				row_end = 1;
			} else {
				row_end = vecL2Mark.size();
				for (int i = 0; i < vecL2Mark.size(); i++) {
					String level2Mark = vecL2Mark.get(i);
					MatrixGraphItem top = createItem(MatrixGraphItem.ItemType.eMGHorHead.ordinal(),
							first_content_row + i, 0);
					top.mMarkText = level2Mark;
					matrixItemIndex = new MatrixItemIndex(first_content_row + i, 0);
					matrixItemIndex.mType = top.mItemType.ordinal();
					mItemMap.put(matrixItemIndex, top);
				}
			}

			if (vecL1Mark.isEmpty()) {
				for (int i = 0; i < vecSubShape.size(); i++) {
					EDMMShape level1Shape = vecSubShape.get(i);
					MatrixGraphItem left = createItem(MatrixGraphItem.ItemType.eMGVerHead.ordinal(), 1, 1 + i);
					left.mShape = level1Shape;
					matrixItemIndex = new MatrixItemIndex(1, 1 + i);
					matrixItemIndex.mType = left.mItemType.ordinal();
					mItemMap.put(matrixItemIndex, left);
				}
			} else {
				// Level-1 mark heads sit in row 1 and span the columns of their shapes, which sit
				// in row 2.
				int row = 2;
				int column = 1;
				for (int i = 0; i < vecL1Mark.size(); i++) {
					String level1Mark = vecL1Mark.get(i);
					MatrixGraphItem left = createItem(MatrixGraphItem.ItemType.eMGVerHead.ordinal(),
							1, column);
					left.mMarkText = level1Mark;
					matrixItemIndex = new MatrixItemIndex(1, column);
					matrixItemIndex.mType = left.mItemType.ordinal();
					mItemMap.put(matrixItemIndex, left);

					// Collect level-1 subshapes with this mark.
					Vector<EDMMShape> vecSubShape1 = new Vector<>();
					collectShapesByMarkText(level1Mark, vecSubShape1);
					for (int j = 0; j < vecSubShape1.size(); j++) {
						EDMMShape level1Shape = vecSubShape1.get(j);
						MatrixGraphItem leftLeft = createItem(MatrixGraphItem.ItemType.eMGVerHead.ordinal(),
								row, column + j);
						leftLeft.mShape = level1Shape;
						matrixItemIndex = new MatrixItemIndex(row, column + j);
						matrixItemIndex.mType = leftLeft.mItemType.ordinal();
						mItemMap.put(matrixItemIndex, leftLeft);
					}

					column += vecSubShape1.size();
					left.mColumnSpan = vecSubShape1.size();
				}
			}
			// One content column per level-1 shape.
			column_end = vecSubShape.size();
		}

		// 6. Add content items.
		int size2 = vecSubShape.size();
		// Each sub-shape of a level-1 shape becomes content. Its layout is fetched or created, it
		// is flagged as matrix content, and it is placed by findItemIndex; shapes that land in the
		// same cell share one content item through mSubLayouts.
		for (int i = 0; i < size2; i++) {
			EDMMShape subShape2 = vecSubShape.get(i);
			Vector<EDMMShape> vecSubShape2 = new Vector<>();
			subShape2.collectSubShapesRecursive(vecSubShape2, false, false, false);
			for (int j = 0; j < vecSubShape2.size(); j++) {
				EDMMShape subSubShape = vecSubShape2.get(j);
				EDLayout layoutForGroupShape = mPLayoutManager.getLayoutOf(subSubShape);
				if (layoutForGroupShape == null) {  // a cell's topic gets its own layout here, as no layout above it makes one
					layoutForGroupShape = mPLayoutManager.createLayout(subSubShape);
				}
				if (layoutForGroupShape == null) {
					continue;
				}
				subSubShape.setMatrixContent(true);

				MatrixItemIndex index = findItemIndex(vecL1Mark, vecL2Mark, subSubShape);
				// Shapes whose index comes back invalid still get their layout and flag but join
				// no cell.
				if (index.isValid()){
					if (mItemMap.containsKey(index)) {
						mItemMap.get(index).mSubLayouts.add(layoutForGroupShape);
					} else {
						MatrixGraphItem item = createItem(MatrixGraphItem.ItemType.eMGContent.ordinal(),
								index.mRow, index.mColumn);
						item.mSubLayouts.add(layoutForGroupShape);
						mItemMap.put(index, item);
					}
				}
			}
		}

		// 7. Add empty items.
		// Empty-cell start coordinates.
		int begin_row = 0;
		int begin_column = 0;
		// Empty cells fill the content rectangle, whose top-left corner is the first cell after
		// the head rows and head columns.
		if (mLayoutMode == LayoutMode.eLMRow.getValue()) {
			begin_row = 2;
			begin_column = vecL1Mark.isEmpty() ? 1 : 2;
		} else {
			begin_row = vecL1Mark.isEmpty() ? 2 : 3;
			begin_column = 1;
		}
		int end_row = begin_row + row_end;
		// Example: row mode with level-1 marks, three level-1 shapes and two level-2 marks fills
		// rows 2 to 4 and columns 2 to 3, giving a grid of 5 rows by 4 columns.
		int end_column = begin_column + column_end;
		for (int i = begin_row; i < end_row; i++) {
			for (int j = begin_column; j < end_column; j++) {
				MatrixItemIndex index = new MatrixItemIndex(i, j);
				index.mType = MatrixGraphItem.ItemType.eMGEmpty.ordinal();
				if (!mItemMap.containsKey(index)) {
					MatrixGraphItem item = createItem(MatrixGraphItem.ItemType.eMGEmpty.ordinal(), i, j);
					mItemMap.put(index, item);
				}
			}
		}

		mRowCount = end_row;
		mColumnCount = end_column;

		// 8. Set span for the top-left title cell.
		title.mColumnSpan = end_column;

		// Corner span depends on layout mode and marks.
		if (mLayoutMode == LayoutMode.eLMRow.getValue()) {
			// In row mode the corner covers the head columns, two when level-1 mark heads exist,
			// and stays one row high.
			corner.mRowSpan = 1;
			corner.mColumnSpan = vecL1Mark.isEmpty() ? 1 : 2;
		} else {
			// In column mode the corner covers the head rows: one, or two when level-1 mark heads
			// exist above the shape heads.
			corner.mRowSpan = vecL1Mark.isEmpty() ? 1 : 2;
			corner.mColumnSpan = 1;
		}

		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 矩阵大小=" + mRowCount + "行 x " + mColumnCount + "列, "
			+ "单元格数=" + mItemMap.size());
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 标题单元格跨度=" + title.mColumnSpan + "列");
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 左上角单元格跨度=" + corner.mRowSpan + "行 x " + corner.mColumnSpan + "列");

		// 9. Hide marks based on section settings.
		// Hide column marks.
		if (mRootShape != null && !mRootShape.isShowMatrixColMark()) {
			LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 列标签不可见，调用hideColumnMarks()");
			// Hiding runs after the spans are set because it shrinks the title and corner spans
			// and shifts the cells that were just placed.
			hideColumnMarks();
		}

		// Hide row marks.
		if (mRootShape != null && !mRootShape.isShowMatrixRowMark()) {
			LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 行标签不可见，调用hideRowMarks()");
			hideRowMarks();
		}

		// Runs after hiding so the mark indices match the final, shifted grid positions.
		applyMarkPositions();

		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: ========== 矩阵模型初始化完成 ==========");
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.init: 最终矩阵大小=" + mRowCount + "行 x " + mColumnCount + "列, "
			+ "单元格总数=" + mItemMap.size());
	}

	// Default constructor
	public MatrixGraphModel() {
	}

	/**
	 * Measures the grid and places every cell with its top-left corner offset by pos. It needs
	 * mRowCount and mColumnCount to cover every cell and span that init left. It also sets mWidth
	 * and mHeight.
	 */
	public void layout(PointF pos) {
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: ========== 开始矩阵布局计算 ==========");
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: 起始位置=(" + pos.x + ", " + pos.y + ")");

		// 1. Compute row heights.
		List<Float> vecRowHeight = new ArrayList<>();
		// Compute column widths.
		List<Float> vecColumnWidth = new ArrayList<>();

		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: 开始计算行高和列宽");

		// Both lists start empty, as computeRowHeights and computeColumnWidths require.
		computeRowHeights(mRowCount, vecRowHeight);
		computeColumnWidths(mColumnCount, vecColumnWidth);

		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: 行高计算完成, 行数=" + vecRowHeight.size());
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: 列宽计算完成, 列数=" + vecColumnWidth.size());

		// 输出行高和列宽详细信息
		StringBuilder rowHeightStr = new StringBuilder("行高=[");
		for (int i = 0; i < vecRowHeight.size(); i++) {
			if (i > 0) rowHeightStr.append(", ");
			rowHeightStr.append(String.format("%.1f", vecRowHeight.get(i)));
		}
		rowHeightStr.append("]");
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: " + rowHeightStr.toString());

		StringBuilder colWidthStr = new StringBuilder("列宽=[");
		for (int i = 0; i < vecColumnWidth.size(); i++) {
			if (i > 0) colWidthStr.append(", ");
			colWidthStr.append(String.format("%.1f", vecColumnWidth.get(i)));
		}
		colWidthStr.append("]");
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: " + colWidthStr.toString());

		// 2. Update content positions.
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: 开始更新单元格大小（调用updateOutline）");

		int outlineUpdatedCount = 0;
		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			MatrixItemIndex matrixItemIndex = entry.getKey();
			MatrixGraphItem matrixGraphItem = entry.getValue();
			float h = 0;
			// A spanning cell's size is the sum of the rows and columns it covers. For a cell in
			// row 2 with span 2 and row heights 40 and 30 at rows 2 and 3, h is 70.
			if (matrixGraphItem.mRowSpan > 1) {
				for (int k = 0; k < matrixGraphItem.mRowSpan; k++) {
					h += vecRowHeight.get(matrixItemIndex.mRow + k);
				}
			} else {
				h = vecRowHeight.get(matrixItemIndex.mRow);
			}
			float w = 0;
			if (matrixGraphItem.mColumnSpan > 1) {
				for (int k = 0; k < matrixGraphItem.mColumnSpan; k++) {
					w += vecColumnWidth.get(matrixItemIndex.mColumn + k);
				}
			} else {
				w = vecColumnWidth.get(matrixItemIndex.mColumn);
			}
			matrixGraphItem.setOutlineSize(w, h);
			outlineUpdatedCount++;
		}

		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: 单元格大小更新完成, 已更新 "
			+ outlineUpdatedCount + " 个单元格");

		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: 开始更新单元格位置（调用updatePosition）");

		int positionUpdatedCount = 0;
		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			MatrixGraphItem matrixGraphItem = entry.getValue();
			float y = 0;
			// A cell's offset is the sum of the sizes of all rows above it and all columns left of
			// it. With row heights [20, 15, 40], a cell in row 2 gets y = 35.
			for (int k = 0; k < matrixGraphItem.mRow; k++) {
				y += vecRowHeight.get(k);
			}
			float x = 0;
			for (int k = 0; k < matrixGraphItem.mColumn; k++) {
				x += vecColumnWidth.get(k);
			}
			matrixGraphItem.moveOutlineTo(pos.x + x, pos.y + y);
			// Positions are set only after every size is set, since each cell needs its final
			// outline before updatePosition.
			matrixGraphItem.updatePosition(true);
			positionUpdatedCount++;
		}

		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: 单元格位置更新完成, 已更新 "
			+ positionUpdatedCount + " 个单元格");

		// The totals cover every row and column, including head rows and head columns.
		mWidth = 0;
		for (float colW : vecColumnWidth) {
			mWidth += colW;
		}
		mHeight = 0;
		for (float rowH : vecRowHeight) {
			mHeight += rowH;
		}

		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: ========== 矩阵布局计算完成 ==========");
		LogUtils.logError("MATRIXGRAPH", "MatrixGraphModel.layout: 总宽度=" + mWidth + ", 总高度=" + mHeight);
	}

	// Get the top-left origin coordinate.
	public PointF getOriginPosition() {
		// Returns the title cell's mLocalPos object itself, or a new (0, 0) point when no cell
		// matches the key at (0, 0).
		MatrixItemIndex matrixItemIndex = new MatrixItemIndex(0, 0);
		if (!mItemMap.containsKey(matrixItemIndex)) {
			return new PointF(0, 0);
		}
		return mItemMap.get(matrixItemIndex).mLocalPos;
	}

	//! Move all items.
	public void translateItems(float offsetX, float offsetY) {
		//! Move positions for every item.
		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			// Moves outlines through moveOutlineBy without recomputing the grid, so row heights
			// and column widths are left as they were.
			MatrixGraphItem item = entry.getValue();
			item.moveOutlineBy(offsetX, offsetY);
		}
	}
	/**
	 * Re-keys every item from its current row, column and type; this must follow any change to an
	 * item's position. Two items whose new keys compare equal keep only the later one.
	 */
	public void rebuildItemMap() {
		TreeMap<MatrixItemIndex, MatrixGraphItem> vecItemOldList = new TreeMap<>();

		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			MatrixGraphItem item = entry.getValue();

			MatrixItemIndex index = new MatrixItemIndex();
			index.mRow = item.mRow;
			index.mColumn = item.mColumn;
			index.mType = item.mItemType.ordinal();

			vecItemOldList.put(index, item);
		}

		// Copy rebuilt map back to mItemMap.
		mItemMap = vecItemOldList;
	}

	/**
	 * Stores the given RectF itself in the first cell bound to the shape and refreshes that cell.
	 * When the shape is the root, every cell with an EDItem whose text is non-null also updates
	 * its position. A null shape does nothing.
	 */
	public void setShapeOutline(EDMMShape shape, RectF outline) {
		if (shape == null) {
			return;
		}
		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			MatrixGraphItem item = entry.getValue();
			if (item.mShape == shape) {
				item.mOutline = outline;
				item.refreshPosition();
				break;
			}
		}
		// If root, update every item bound to an EDItem with text.
		if (shape == mRootShape) {
			for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
				MatrixGraphItem item = entry.getValue();
				if (item.mEDItem == null) {
					continue;
				}
				if (item.mEDItem.getOrCreateText() != null) {
					item.updatePosition(false);
				}
			}
		}
	}

	/**
	 * Returns the stored outline of the first cell bound to the shape, so changes to it change
	 * that cell. A null shape matches the first cell with no shape, and a shape that no cell holds
	 * gets a new empty RectF.
	 */
	public RectF getShapeOutline(EDMMShape shape) {
		for (Map.Entry<MatrixItemIndex, MatrixGraphItem> entry : mItemMap.entrySet()) {
			MatrixGraphItem item = entry.getValue();
			if (item.mShape == shape) {
				return item.mOutline;
			}
		}
		return new RectF();
	}

}
