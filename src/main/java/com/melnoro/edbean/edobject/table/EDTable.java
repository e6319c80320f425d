/*
 * Models an editable table as a list of rows of cells. Table-wide defaults cover colors, text
 * size, bold, italic, underline, strikeout, family and alignment. Each cell can override them and
 * can carry rich-text sections. Data comes in through readXml or applyTable and goes out through
 * writeXml, toTable, drawTable and saveAsImage. layoutRows measures each row's text to set row
 * heights and then places cells; updateLayout places cells and rebuilds the set of spanning cells.
 * Undo snapshots are flat: saveUndoData appends to int, float and string lists in a fixed order,
 * and restoreUndoData reads them back through shared cursors, so both sides must stay in step. The
 * columnWidths and rowHeights lists are shared state that the inner row and cell classes read when
 * cells are created and sized.
 */
package com.melnoro.edbean.edobject.table;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.CustomScriptSpan;
import com.melnoro.edbean.edobject.text.CustomSubscriptSpan;
import com.melnoro.edbean.edobject.text.CustomSuperscriptSpan;
import com.melnoro.edbean.edobject.text.EDAbsoluteSizeSpan;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.EDTextUtil;
import com.melnoro.edbean.format.EDCharFormat;
import com.melnoro.edbean.kiwi.SectionCharFormat;
import com.melnoro.edbean.kiwi.Table;
import com.melnoro.edbean.kiwi.TableCell;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Row and cell classes are inner (non-static) classes, so every row or cell is tied to one table
 * and reads its defaults, column widths and fill color directly.
 */
public class EDTable {
    /**
     * Default sizes in table units, before any dpi scale. New rows start at this height, and
     * measureRowHeight uses it as the floor for a measured row.
     */
    public static int TABLE_CELL_DEFAULT_HEIGHT = 30;
    public static int TABLE_CELL_DEFAULT_WIDTH = 100;
    /**
     * Horizontal text padding on each side of a cell. Measuring and drawing subtract it twice from
     * the cell width to get the text layout width.
     */
    public static int TABLE_CELL_MARGIN_X = 10;
    /**
     * Vertical padding on each side of a cell. measureCellHeight adds it twice to the measured
     * text height.
     */
    public static int TABLE_CELL_MARGIN_Y = 4;
    public static int TABLE_CELL_MIN_WIDTH = 20;
    private static final int TABLE_DEFAULT_COL_NUM = 1;
    private static final int TABLE_DEFAULT_ROW_NUM = 1;
    /**
     * Zero means the table is not transparent. writeXml and toTable emit the transparency flag
     * only when the value differs from this.
     */
    public static int TABLE_DEFAULT_TRANSPARENT = 0;

    /**
     * The default alignment is the AlignCenter value. writeXml omits TextHAlign and toTable omits
     * AlignH when the table alignment equals it.
     */
    public static int TABLE_DEFAULT_TEXT_ALIGN = TableCellAlign.getAlignValue(TableCellAlign.AlignCenter);
    public static int TABLE_DEFAULT_TEXT_SIZE = 9;
    /**
     * Row and column counts used by the no-argument constructor, giving an 8 by 10 grid.
     */
    public static int TABLE_ROW_DEFAULT = 8;
    public static int TABLE_COLUMN_DEFAULT = 10;
    /**
     * The defaults below serve as the initial values in initTable and as the comparison values in
     * writeXml and toTable. Attributes equal to them are not written, so a reader must assume the
     * same defaults for a round trip to keep values.
     */
    private static String TABLE_DEFAULT_SUFFIX = "PNG";
    private static String TABLE_DEFAULT_FILL_COLOR = "#F1F1F1";
    private static String TABLE_DEFAULT_LINE_COLOR = "#FFFFFF";
    private static String TABLE_DEFAULT_TEXT_COLOR = "#000000";
    private static int TABLE_DEFAULT_LINE_WEIGHT = 1;
    private static boolean TABLE_DEFAULT_TEXT_BOLD = false;
    private String family;

    /**
     * One width per column in table units. When widths come from XML, kiwi or undo, allColNum is
     * set to this size. Rows read it during XML parsing to size each new cell.
     */
    private List<Float> columnWidths;

    public static int MAX_NEW_COLUMN_WIDTH = 360;

    /**
     * When true, drawTable paints fills and lines with alpha 100 instead of 255.
     */
    private boolean tempTrans;

    public int getTableTextAlign() {
        return textAlign;
    }

    /**
     * Returns the live list, not a copy, as a raw List. Callers such as EDTableRow.readXml cast
     * entries back to float.
     */
    public List getColumnWidths() {
        return columnWidths;
    }

    public String getTableTextColor() {
        return textColor;
    }

    public int getTableTextSize() {
        return tableTextSize;
    }

    public boolean isTableTextBold() {
        return isTextBold;
    }

    public String getFamily() {
        return family;
    }

    public boolean isTableItalic() {
        return isItalic;
    }

    public boolean isTableUnderline() {
        return isUnderline;
    }

    public boolean isTableStrikeOut() {
        return isStrikeOut;
    }

    /**
     * The width is recalculated by updateLayout and layoutRows from the column widths. initTable's
     * first estimate also adds line weights.
     */
    public float getTableWidth() {
        return tableWidth;
    }

    /**
     * Writes only when the 0x2000 bit of mMask is set, and restoreUndoData checks the same bit.
     * The values go in this order: six ints, four strings, the column count and widths, allColNum,
     * the row count and heights, allRowNum, then the row count followed by every row's own data.
     * Each list is read with its own cursor, so only the order within each list matters, not how
     * ints and strings are interleaved.
     */
    public void saveUndoData(UndoItemData data) {
        if ((data.mMask & 0x2000) <= 0)
            return;
        data.mIntData.add(isTextBold ? 1 : 0);
        data.mIntData.add(isItalic ? 1 : 0);
        data.mIntData.add(isUnderline ? 1 : 0);
        data.mIntData.add(isStrikeOut ? 1 : 0);
        data.mIntData.add(transparent);
        data.mIntData.add(textAlign);
        // Null colors and family are stored as empty strings, so after a restore these fields hold
        // "" rather than null.
        data.mStringData.add(new SpannableString(mLineColor == null ? "" : mLineColor));
        data.mStringData.add(new SpannableString(mFillColor == null ? "" : mFillColor));
        data.mStringData.add(new SpannableString(textColor == null ? "" : textColor));
        data.mStringData.add(new SpannableString(family == null ? "" : family));
        // Each count goes before its floats so that restoreUndoData knows how many floats to read
        // back.
        data.mIntData.add(columnWidths.size());
        data.mFloatData.addAll(columnWidths);
        data.mIntData.add(allColNum);
        data.mIntData.add(rowHeights.size());
        data.mFloatData.addAll(rowHeights);
        data.mIntData.add(allRowNum);
        // Every row then appends its heights and cells, which append their sections in turn, so
        // the snapshot is a depth-first walk of the table.
        data.mIntData.add(mTableRows.size());
        for (int i = 0; i < mTableRows.size(); i++) {
            mTableRows.get(i).saveUndoData(data);
        }
    }

    /**
     * One run of uniform character formatting inside a cell's text, given by a start offset and a
     * length in characters. The string flags use "1" for on and "" for not set. buildText layers
     * these runs over the cell-wide styling, and applyToCell registers them as document char
     * formats.
     */
    public class TextSectionFormat {
        /**
         * start is the first character of the run, and start + length is its exclusive end. For
         * example, start 2 and length 3 cover characters 2, 3 and 4.
         */
        int start = 0;
        int length = 0;
        int index = 0;

        /**
         * style is copied from an EDCharFormat when loading from kiwi. pos is 1 for a superscript
         * and 2 for a subscript when set by extractScript, and buildText passes pos > 0 as a flag.
         */
        int style;
        int pos;

        public float getFontSize() {
            return fontSize;
        }

        public String getFamily() {
            return family;
        }

        public String getForeColor() {
            return foreColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public int getPos() {
            return pos;
        }

        public String getBold() {
            return bold;
        }

        public String getItalic() {
            return italic;
        }

        public String getUnderline() {
            return underline;
        }

        public String getStrikeout() {
            return strikeout;
        }

        public int getStyle() {
            return style;
        }

        /**
         * Zero means the run has no size override. buildText applies a size only when fontSize is
         * greater than 0.
         */
        float fontSize;

        /**
         * An empty string means the run does not set the attribute. In buildText, any non-empty
         * value, including one other than "1", first strips the cell-wide span in this range, and
         * only "1" adds the style back.
         */
        String family = "";
        String foreColor = "";
        String bgColor = "";
        String bold = "";
        String italic = "";
        String underline = "";
        String strikeout = "";

        /**
         * Copies field by field. The String fields can be shared because strings are immutable.
         */
        public TextSectionFormat copy() {
            TextSectionFormat temp = new TextSectionFormat();
            temp.style = style;
            temp.pos = pos;
            temp.start = start;
            temp.length = length;
            temp.index = index;

            temp.fontSize = fontSize;
            temp.family = family;
            temp.foreColor = foreColor;
            temp.bgColor = bgColor;
            temp.bold = bold;
            temp.italic = italic;
            temp.underline = underline;
            temp.strikeout = strikeout;

            return temp;
        }

        /**
         * Appends five ints, one float and seven strings. restoreUndoData reads them back in this
         * exact order.
         */
        public void saveUndoData(UndoItemData data) {
            data.mIntData.add(start);
            data.mIntData.add(length);
            data.mIntData.add(index);
            data.mIntData.add(style);
            data.mIntData.add(pos);

            data.mFloatData.add(fontSize);

            data.mStringData.add(new SpannableString(family == null ? "" : family));
            data.mStringData.add(new SpannableString(foreColor == null ? "" : foreColor));
            data.mStringData.add(new SpannableString(bgColor == null ? "" : bgColor));
            data.mStringData.add(new SpannableString(bold == null ? "" : bold));
            data.mStringData.add(new SpannableString(italic == null ? "" : italic));
            data.mStringData.add(new SpannableString(underline == null ? "" : underline));
            data.mStringData.add(new SpannableString(strikeout == null ? "" : strikeout));
        }

        /**
         * The cursors are one-element arrays so that nested restores (table, row, cell, section)
         * all advance the same positions. Each call consumes exactly what saveUndoData wrote for
         * one section.
         */
        public void restoreUndoData(UndoItemData data, int[] mInt, int[] mFloat, int[] mString) {
            start = data.mIntData.get(mInt[0]++);
            length = data.mIntData.get(mInt[0]++);
            index = data.mIntData.get(mInt[0]++);
            style = data.mIntData.get(mInt[0]++);
            pos = data.mIntData.get(mInt[0]++);

            fontSize = data.mFloatData.get(mFloat[0]++);

            family = data.mStringData.get(mString[0]++).toString();
            foreColor = data.mStringData.get(mString[0]++).toString();
            bgColor = data.mStringData.get(mString[0]++).toString();
            bold = data.mStringData.get(mString[0]++).toString();
            italic = data.mStringData.get(mString[0]++).toString();
            underline = data.mStringData.get(mString[0]++).toString();
            strikeout = data.mStringData.get(mString[0]++).toString();
        }
    }

    /**
     * The numeric values are what XML (TextAlign, TextHAlign) and kiwi store. drawTable maps
     * AlignLeft to ALIGN_NORMAL and AlignRight to ALIGN_OPPOSITE, and treats any other value as
     * centered.
     */
    public enum TableCellAlign {
        AlignCenter(0), AlignLeft(1), AlignRight(2);

        private TableCellAlign(int align) {
            this.align = align;
        }

        /**
         * Returns a new array in declaration order on each call, so callers may change it.
         */
        public static TableCellAlign[] getAllAligns() {
            return new TableCellAlign[]{AlignCenter, AlignLeft, AlignRight};
        }

        public static int getAlignValue(TableCellAlign align) {
            return align.align;
        }

        private int align;

        public int getAlign() {
            return align;
        }
    }

    /**
     * A row holds its cells in column order plus its own height. Because the class is inner, cells
     * created during XML parsing can read the outer table's defaults and column widths.
     */
    public class EDTableRow {
        List<EDTableCell> mTableCells;
        float rowHeight;
        float minLineHeight;

        /**
         * Creates a row with no cells. restoreUndoData relies on this and adds the cells
         * afterwards.
         */
        public EDTableRow() {
            this(0);
        }

        /**
         * Deep copy: the new row starts empty, then receives a copy of every cell in order.
         */
        public EDTableRow copy() {
            EDTableRow temp = new EDTableRow(0);
            temp.rowHeight = rowHeight;
            temp.minLineHeight = minLineHeight;
            for (int i = 0; i < mTableCells.size(); i++) {
                temp.mTableCells.add(mTableCells.get(i).copy());
            }
            return temp;
        }

        /**
         * Every cell gets the plain EDTableCell defaults, not the table's current formatting, and
         * the row takes the default height.
         */
        public EDTableRow(int cellCount) {
            rowHeight = TABLE_CELL_DEFAULT_HEIGHT;
            minLineHeight = TABLE_CELL_DEFAULT_HEIGHT;
            mTableCells = new ArrayList<>();
            for (int i = 0; i < cellCount; i++) {
                mTableCells.add(new EDTableCell());
            }
        }

        /**
         * Used by applyTable and readXml so that the row height comes from the table's rowHeights
         * list.
         */
        public EDTableRow(int cellCount, float height) {
            rowHeight = height;
            minLineHeight = TABLE_CELL_DEFAULT_HEIGHT;
            mTableCells = new ArrayList<>();

            for (int i = 0; i < cellCount; i++) {
                mTableCells.add(new EDTableCell());
            }
        }

        /**
         * Returns null for an out-of-range column instead of throwing.
         */
        public EDTableCell getCell(int col) {
            if (col < 0 || col >= mTableCells.size())
                return null;
            return mTableCells.get(col);
        }

        public int getCellCount() {
            return mTableCells.size();
        }

        /**
         * Appends two floats and the cell count, then each cell's data. restoreUndoData mirrors
         * this order.
         */
        public void saveUndoData(UndoItemData data) {
            data.mFloatData.add(rowHeight);
            data.mFloatData.add(minLineHeight);
            data.mIntData.add(mTableCells.size());
            for (int i = 0; i < mTableCells.size(); i++) {
                mTableCells.get(i).saveUndoData(data);
            }
        }

        /**
         * Rebuilds the cell list from scratch, so the cells restored replace any the row held
         * before.
         */
        public void restoreUndoData(UndoItemData data, int[] mInt, int[] mFloat, int[] mString) {
            rowHeight = data.mFloatData.get(mFloat[0]++);
            minLineHeight = data.mFloatData.get(mFloat[0]++);

            mTableCells.clear();
            int size = data.mIntData.get(mInt[0]++);
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    EDTableCell temp = new EDTableCell();
                    temp.restoreUndoData(data, mInt, mFloat, mString);
                    mTableCells.add(temp);
                }
            }
        }

        /**
         * Expects the parser to be inside a TableRow element. It advances until the matching
         * TableRow end tag and creates one cell per Cell start tag. Parse errors are printed and
         * swallowed, which leaves the row with the cells read so far.
         */
        public void readXml(XmlPullParser pParser) {
            try {
                while (pParser.getEventType() != XmlPullParser.END_TAG || !"TableRow".equals(pParser.getName())) {
                    if (XmlPullParser.START_TAG == pParser.getEventType() && pParser.getName() != null) {
                        if ("Cell".equals(pParser.getName())) {
                            // The column width is looked up by the number of cells already read.
                            // For example, the third Cell takes getColumnWidths().get(2) when at
                            // least three widths exist, and otherwise the default width of 100.
                            float curColWidth = TABLE_CELL_DEFAULT_WIDTH;
                            if (getColumnWidths().size() > mTableCells.size()) {
                                curColWidth = (float) getColumnWidths().get(mTableCells.size());
                            }
                            // The cell is seeded with the table's current defaults, so any
                            // attribute missing from the Cell element inherits the table value.
                            // The table's Table attributes must therefore be parsed before its
                            // rows.
                            EDTableCell cell = new EDTableCell(mFillColor, getTableTextColor(), getTableTextSize(), isTableTextBold(), getFamily(), isTableItalic(), isTableUnderline(), isTableStrikeOut(), curColWidth, rowHeight, mLineWeight, mLineColor, getTableTextAlign());
                            cell.readXml(pParser);
                            mTableCells.add(cell);
                        }
                    }
                    // cell.readXml returns with the parser on the Cell end tag. This step moves
                    // past it to the next event.
                    pParser.next();
                }

            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * The row writes no attributes of its own. Row heights are stored in the table's
         * RowHeights attribute.
         */
        public void writeXml(XmlNode pNode) {
            XmlNode tableRow = XmlNode.createNode("TableRow");
            pNode.addChild(tableRow);

            for (int i = 0; i < mTableCells.size(); i++) {
                mTableCells.get(i).writeXml(tableRow);
            }
        }
    }

    /**
     * A single grid position with its own formatting overrides, text and rich-text sections. A
     * span of 1 is a normal cell, a span above 1 covers neighbors, and a span of 0 in either
     * direction hides the cell under a covering cell.
     */
    public class EDTableCell {
        int mRowSpan;
        int mColSpan;
        int mLineWeight;
        float cellWidth;
        float cellHeight;
        String mFillColor;
        String mText;
        String textColor;
        String family;
        int cellTextSize;
        boolean isTextBold;
        boolean isItalic;
        boolean isUnderline;
        boolean isStrikeOut;
        /**
         * Row and column stay at -1 until updateLayout or layoutRows assigns the grid position.
         * findMergedCell and getCellOrMerged depend on these values.
         */
        int mRow = -1;
        int mColumn = -1;

        int mAlignment;

        /**
         * The cell origin is in unscaled table units. Layout writes it, and drawing and
         * hit-testing multiply or compare it as needed.
         */
        PointF mTopLeft = new PointF();
        int marginX = EDTable.TABLE_CELL_MARGIN_X;
        int marginY = EDTable.TABLE_CELL_MARGIN_Y;
        String mLineFillColor;

        /**
         * Sections are applied in list order in buildText, so a later section overrides an earlier
         * one where they overlap.
         */
        Vector<TextSectionFormat> mTextSectionFormats = new Vector<>();

        /**
         * cellTextSize stays 0 here, and buildText then falls back to the table text size.
         */
        public EDTableCell() {
            mRow = -1;
            mColumn = -1;
            cellWidth = TABLE_CELL_DEFAULT_WIDTH;
            cellHeight = TABLE_CELL_DEFAULT_HEIGHT;
            mRowSpan = 1;
            mColSpan = 1;
            mLineWeight = 1;
            mFillColor = "";
            mLineFillColor = "";
            textColor = "";
            mText = "";
            family = "";
            mAlignment = TableCellAlign.getAlignValue(TableCellAlign.AlignCenter);
        }

        /**
         * Copies the table defaults that the row passes in, so a cell read from XML starts with
         * the table's look. Spans start at 1 and the text starts empty.
         */
        public EDTableCell(String fillColor, String textColor, int textSize, boolean isTextBold, String family, boolean isItalic, boolean isUnderline, boolean isStrikeOut, float cellWidth, float cellHeight, int mLineWeight, String lineColor, int alignment) {
            this.mFillColor = fillColor;
            this.textColor = textColor;
            this.cellTextSize = textSize;
            this.isTextBold = isTextBold;
            this.family = family;
            this.isItalic = isItalic;
            this.isUnderline = isUnderline;
            this.isStrikeOut = isStrikeOut;
            this.cellWidth = cellWidth;
            this.cellHeight = cellHeight;
            this.mLineWeight = mLineWeight;
            this.mLineFillColor = lineColor;
            this.mAlignment = alignment;

            mRowSpan = 1;
            mColSpan = 1;
            mText = "";
        }

        /**
         * Strings, ints and floats go to separate lists, and restoreUndoData below must read each
         * list in this same order. Null strings are stored as "".
         */
        public void saveUndoData(UndoItemData data) {
            data.mIntData.add(mRowSpan);
            data.mIntData.add(mColSpan);
            data.mStringData.add(new SpannableString(mFillColor == null ? "" : mFillColor));
            data.mStringData.add(new SpannableString(mText == null ? "" : mText));
            data.mStringData.add(new SpannableString(textColor == null ? "" : textColor));
            data.mStringData.add(new SpannableString(family == null ? "" : family));
            data.mIntData.add(cellTextSize);
            data.mIntData.add(isTextBold ? 1 : 0);
            data.mIntData.add(mAlignment);
            data.mIntData.add(isItalic ? 1 : 0);
            data.mIntData.add(isUnderline ? 1 : 0);
            data.mIntData.add(isStrikeOut ? 1 : 0);
            data.mIntData.add(mRow);
            data.mIntData.add(mColumn);
            data.mFloatData.add(cellWidth);
            data.mFloatData.add(cellHeight);
            data.mFloatData.add(mTopLeft.x);
            data.mFloatData.add(mTopLeft.y);
            data.mIntData.add(mLineWeight);
            data.mIntData.add(marginX);
            data.mIntData.add(marginY);
            data.mStringData.add(new SpannableString(mLineFillColor == null ? "" : mLineFillColor));

            data.mIntData.add(mTextSectionFormats.size());
            for (int i = 0; i < mTextSectionFormats.size(); i++) {
                mTextSectionFormats.get(i).saveUndoData(data);
            }
        }

        /**
         * Writes only the attributes that differ from the table-level value, so a reader that
         * seeds cells with table defaults, as EDTableRow.readXml does, recovers the same values.
         * The text is written as node text every time.
         */
        public void writeXml(XmlNode pNode) {
            XmlNode cell = XmlNode.createNode("Cell");
            pNode.addChild(cell);

            if (mRowSpan != 1) {
                cell.setAttribute("RowNum", mRowSpan);
            }
            if (mColSpan != 1) {
                cell.setAttribute("ColNum", mColSpan);
            }
            // The qualified EDTable.this is needed because the cell's own mFillColor shadows the
            // table field of the same name.
            if (!mFillColor.equals(EDTable.this.mFillColor)) {
                cell.setStringAttribute("FillColor", mFillColor);
            }
            if (!textColor.equals(getTableTextColor())) {
                cell.setStringAttribute("TextColor", textColor);
            }
            if (cellTextSize != getTableTextSize()) {
                cell.setAttribute("TextSize", cellTextSize);
            }
            if (isTextBold != isTableTextBold()) {
                cell.setAttribute("TextBold", isTextBold ? 1 : 0);
            }
            cell.text = mText;
            // Objects.equals is used so that a null family on either side compares without
            // throwing.
            if (!Objects.equals(family, getFamily())) {
                cell.setStringAttribute("Family", family);
            }
            if (isItalic != isTableItalic()) {
                cell.setAttribute("TextItalic", isItalic ? 1 : 0);
            }
            if (isUnderline != isTableUnderline()) {
                cell.setAttribute("TextUnderline", isUnderline ? 1 : 0);
            }
            if (isStrikeOut != isTableStrikeOut()) {
                cell.setAttribute("StrikeOut", isStrikeOut ? 1 : 0);
            }
            if (mAlignment != getTableTextAlign()) {
                cell.setAttribute("TextAlign", mAlignment);
            }
        }

        /**
         * Fills a kiwi TableCell with this cell's overrides, mostly writing a value only when it
         * differs from the table. Alignment is written whenever it is not AlignCenter, whatever
         * the table alignment is.
         */
        public void applyToCell(EDDocument document, TableCell c) {
            if (mRowSpan != 1) {
                c.setRowNum(mRowSpan);
            }
            if (mColSpan != 1) {
                c.setColNum(mColSpan);
            }
            if (!mFillColor.equals(EDTable.this.mFillColor)) {
                c.setFillClr(ColorUtil.parseKiwiColor(mFillColor));
            }
            if (isTextBold != isTableTextBold()) {
                c.setIsBold(isTextBold);
            }
            // Both branches set the same number, because the else branch runs only when
            // cellTextSize equals the table size. The text size is therefore written for every
            // cell.
            if (cellTextSize != getTableTextSize()) {
                c.setTextSize(cellTextSize);
            } else {
                c.setTextSize(getTableTextSize());
            }
            if (!textColor.equals(getTableTextColor())) {
                c.setTextClr(ColorUtil.parseKiwiColor(textColor));
            }
            if (!TextUtils.isEmpty(mText)) {
                c.setText(mText);
            }
            if (!TextUtils.isEmpty(family)) {
                c.setFamily(family);
            }
            if (isItalic != isTableItalic()) {
                c.setIsItalic(isItalic);
            }
            if (isUnderline != isTableUnderline()) {
                c.setIsUnderline(isUnderline);
            }
            if (isStrikeOut != isTableStrikeOut()) {
                c.setIsStrikeOut(isStrikeOut);
            }
            if (mAlignment != TableCellAlign.getAlignValue(TableCellAlign.AlignCenter)) {
                c.setCellAlign((mAlignment));
            }
            // Each section is registered in the document's char format table. Only the returned
            // index is stored, together with the section's start and length. A null section leaves
            // a null slot in the array.
            if (!mTextSectionFormats.isEmpty()) {
                int num = mTextSectionFormats.size();
                SectionCharFormat[] sectionCharFormats = new SectionCharFormat[num];
                for (int i = 0; i < num; i++) {
                    if (mTextSectionFormats.get(i) != null) {
                        int index = EDTextFormat.registerSectionCharFormat(document, mTextSectionFormats.get(i), null);
                        SectionCharFormat sf = new SectionCharFormat();
                        sf.setIndex(index);
                        sf.setStart(mTextSectionFormats.get(i).start);
                        sf.setLength(mTextSectionFormats.get(i).length);
                        sectionCharFormats[i] = sf;
                    }
                }
                c.setPartFmts(sectionCharFormats);
            }
        }

        /**
         * Does the reverse of applyToCell. A value missing from the kiwi cell falls back to the
         * table-level field, so the table fields must already hold their final values, as
         * applyTable ensures by setting them before it loads cells. Spans, text and family keep
         * their prior values when absent.
         */
        public void loadFromCell(EDDocument document, TableCell c) {
            if (c._getRowNum() != null) {
                mRowSpan = c.getRowNum();
            }
            if (c._getColNum() != null) {
                mColSpan = c.getColNum();
            }
            if (c._getIsBold() != null) {
                isTextBold = c.getIsBold();
            } else {
                isTextBold = isTableTextBold();
            }
            if (c._getTextSize() != null) {
                cellTextSize = c.getTextSize();
            } else {
                cellTextSize = getTableTextSize();
            }
            if (c.getFillClr() != null) {
                mFillColor = ColorUtil.kiwiColorToHex(c.getFillClr());
            } else {
                mFillColor = EDTable.this.mFillColor;
            }
            if (c.getTextClr() != null) {
                textColor = ColorUtil.kiwiColorToHex(c.getTextClr());
            } else {
                textColor = getTableTextColor();
            }

            if (!TextUtils.isEmpty(c.getText())) {
                mText = c.getText();
            }
            if (!TextUtils.isEmpty(c.getFamily())) {
                family = c.getFamily();
            }
            if (c._getIsItalic() != null) {
                isItalic = c.getIsItalic();
            } else {
                isItalic = isTableItalic();
            }
            if (c._getIsUnderline() != null) {
                isUnderline = c.getIsUnderline();
            } else {
                isUnderline = isTableUnderline();
            }
            if (c._getIsStrikeOut() != null) {
                isStrikeOut = c.getIsStrikeOut();
            } else {
                isStrikeOut = isTableStrikeOut();
            }
            if (c._getCellAlign() != null) {
                mAlignment = (c.getCellAlign());
            } else {
                mAlignment = getTableTextAlign();
            }

            // Section indexes are resolved through the document's char format map. An index that
            // is not in the map still produces a section with the right start and length but
            // default formatting (empty flags, fontSize 0). The whole section list is replaced.
            if (c.getPartFmts() != null) {
                Vector<TextSectionFormat> textSectionFormats = new Vector<>();
                for (int i = 0; i < c.getPartFmts().length; i++) {
                    SectionCharFormat charFormat = c.getPartFmts()[i];
                    TextSectionFormat temp = new TextSectionFormat();
                    temp.start = charFormat.getStart();
                    temp.length = charFormat.getLength();
                    int index = charFormat.getIndex();
                    if (document.getFormatManager().getCharFormatMap().indexOfKey(index) >= 0) {
                        EDCharFormat edCharFormat = (EDCharFormat) document.getFormatManager().getCharFormatMap().get(index);
                        temp.family = edCharFormat.getFamily();
                        temp.fontSize = edCharFormat.getSize();
                        temp.style = edCharFormat.getStyle();
                        temp.pos = edCharFormat.getPos();
                        temp.foreColor = edCharFormat.getColor();
                        temp.bgColor = edCharFormat.getBgColor();
                        temp.bold = edCharFormat.getBold();
                        temp.italic = edCharFormat.getItalic();
                        temp.underline = edCharFormat.getUnderline();
                        temp.strikeout = edCharFormat.getStrikeout();
                    }
                    textSectionFormats.add(temp);
                }
                setTextSectionFormats(textSectionFormats);
            }
        }

        /**
         * Parses the Cell element's attributes, ignoring unknown names, then takes the element
         * text as mText. Errors are printed and swallowed, which leaves the values read so far.
         */
        public void readXml(XmlPullParser pParser) {
            try {
                while (pParser.getEventType() != XmlPullParser.END_TAG || !"Cell".equals(pParser.getName())) {
                    if (XmlPullParser.START_TAG == pParser.getEventType() && pParser.getName() != null) {
                        if ("Cell".equals(pParser.getName())) {
                            for (int i = 0; i < pParser.getAttributeCount(); i++) {
                                String value = pParser.getAttributeValue(i);
                                switch (pParser.getAttributeName(i)) {
                                    case "RowNum":
                                        mRowSpan = StringUtils.parseIntSafe(value);
                                        break;
                                    case "ColNum":
                                        mColSpan = StringUtils.parseIntSafe(value);
                                        break;
                                    case "FillColor":
                                        mFillColor = value;
                                        break;
                                    case "LineWeight":
                                        mLineWeight = StringUtils.parseIntSafe(value);
                                        break;
                                    case "TextColor":
                                        textColor = value;
                                        break;
                                    case "TextSize":
                                        cellTextSize = StringUtils.parseIntSafe(value);
                                        break;
                                    case "TextBold":
                                        isTextBold = StringUtils.parseIntSafe(value) == 1;
                                        break;
                                    case "Family":
                                        family = value;
                                        break;
                                    case "TextItalic":
                                        isItalic = StringUtils.parseIntSafe(value) == 1;
                                        break;
                                    case "TextUnderline":
                                        isUnderline = StringUtils.parseIntSafe(value) == 1;
                                        break;
                                    case "StrikeOut":
                                        isStrikeOut = StringUtils.parseIntSafe(value) == 1;
                                        break;
                                    case "TextAlign":
                                        mAlignment = StringUtils.parseIntSafe(value);
                                        break;
                                }
                            }
                            // nextText() leaves the parser on the closing Cell tag, which ends the loop.
                            mText = pParser.nextText();
                            // A null text becomes an empty string so that later length and
                            // equality calls have a value to work with.
                            mText = mText == null ? "" : new String(mText.getBytes(), StandardCharsets.UTF_8);
                        }
                    }
                }

            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the styled text in two layers. First, cell-wide spans cover the whole text: size,
         * style, underline, strikeout, color and typeface. Then each section overrides its own
         * range. Empty text returns an empty builder with no spans. The scale is passed to the
         * size helpers so that sizes in table units become device sizes.
         */
        public SpannableStringBuilder buildText(float scale) {
            SpannableStringBuilder builder = new SpannableStringBuilder(mText == null ? "" : mText);
            if (TextUtils.isEmpty(mText)) {
                return builder;
            }

            // A size of 0 or below means the cell has no own size, so the table text size is used.
            int size = cellTextSize > 0 ? cellTextSize : getTableTextSize();
            EDTextUtil.applyAbsoluteSizeFlagged(builder, size, scale, false, true);

            // Only one of these three branches runs, so bold plus italic becomes a single combined
            // style rather than two stacked spans.
            if (isTextBold && isItalic) {
                EDTextUtil.applyBoldItalicExpand(builder, true);
            } else if (isTextBold) {
                EDTextUtil.applyBoldExpand(builder, true);
            } else if (isItalic) {
                EDTextUtil.applyItalicExpand(builder, true);
            }

            if (isUnderline) {
                EDTextUtil.applyUnderlineExpand(builder, true);
            }

            if (isStrikeOut) {
                EDTextUtil.applyStrikethroughExpand(builder, true);
            }

            EDTextUtil.applyForegroundColorExpand(builder, textColor, true);
            // The typeface covers the full text, from 0 to mText's length, because getRawText
            // returns mText.
            EDTextUtil.applyTypefaceRangeExpand(family, builder, 0, getRawText().length(), true);

            for (int i = 0; i < mTextSectionFormats.size(); i++) {
                TextSectionFormat format = mTextSectionFormats.get(i);
                if (format == null) {
                    continue;
                }
                // The exclusive end of the range. For example, a section with start 4 and length 3
                // gives end 7.
                int start = format.start;
                int end = format.start + format.length;
                // The pos > 0 flag tells the size helper that the run is a superscript or
                // subscript.
                if (format.fontSize > 0) {
                    EDTextUtil.applyAbsoluteSizeRangeFlagged(builder, format.fontSize, start, end, scale, format.pos > 0, true);
                }
                if (!TextUtils.isEmpty(format.foreColor)) {
                    EDTextUtil.applyForegroundColorRangeExpand(builder, ColorUtil.parseColorString(format.foreColor), start, end, true);
                }
                if (!TextUtils.isEmpty(format.bgColor)) {
                    EDTextUtil.applyBackgroundColorRangeExpand(builder, ColorUtil.parseColorString(format.bgColor), start, end, true);
                }

                // bold
                if (!TextUtils.isEmpty(format.bold)) {
                    // Splits every StyleSpan that overlaps the range. The parts outside it are
                    // re-added as new spans, and the original span is removed. For example, a
                    // cell-wide bold span over 0..10 and a section over 3..6 leave bold on 0..3
                    // and 6..10, and the block below decides what the section itself gets.
                    StyleSpan[] temp = builder.getSpans(start, end, StyleSpan.class);
                    for (int j = 0; j < temp.length; j++) {
                        StyleSpan span = temp[j];
                        int _s = builder.getSpanStart(span);
                        int _e = builder.getSpanEnd(span);
                        if (_s < start && _s >= 0) {
                            builder.setSpan(new StyleSpan(span.getStyle()), _s, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        if (_e > end && _e <= builder.length()) {
                            builder.setSpan(new StyleSpan(span.getStyle()), end, _e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        builder.removeSpan(span);
                    }
                }
                // italic
                if (!TextUtils.isEmpty(format.italic)) {
                    // Repeats the split over all StyleSpans, both bold and italic, because both
                    // share the class. A section that sets either flag therefore clears cell-wide
                    // bold and italic in its range before the styles are added back below.
                    StyleSpan[] temp = builder.getSpans(start, end, StyleSpan.class);
                    for (int j = 0; j < temp.length; j++) {
                        StyleSpan span = temp[j];
                        int _s = builder.getSpanStart(span);
                        int _e = builder.getSpanEnd(span);

                        if (_s < start && _s >= 0) {
                            builder.setSpan(new StyleSpan(span.getStyle()), _s, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        if (_e > end && _e <= builder.length()) {
                            builder.setSpan(new StyleSpan(span.getStyle()), end, _e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        builder.removeSpan(span);
                    }
                }
                // Re-applies style inside the range from the section flags alone. If both are "1"
                // a combined span is used; otherwise only the flag that is "1".
                if (Objects.equals(format.bold, "1") && Objects.equals(format.italic, "1")) {
                    EDTextUtil.applyBoldItalicRangeExpand(builder, start, end, true);
                } else {
                    if (Objects.equals(format.bold, "1")) {
                        EDTextUtil.applyBoldRangeExpand(builder, start, end, true);
                    } else if (Objects.equals(format.italic, "1")) {
                        EDTextUtil.applyItalicRangeExpand(builder, start, end, true);
                    }
                }
                // underline
                if (!TextUtils.isEmpty(format.underline)) {
                    // Same split as for style. Cell-wide underline outside the range survives, and
                    // inside the range underline returns only when the section's flag is "1".
                    UnderlineSpan[] temp = builder.getSpans(start, end, UnderlineSpan.class);
                    for (int j = 0; j < temp.length; j++) {
                        UnderlineSpan span = temp[j];
                        int _s = builder.getSpanStart(span);
                        int _e = builder.getSpanEnd(span);
                        if (_s < start && _s >= 0) {
                            builder.setSpan(new UnderlineSpan(), _s, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        if (_e > end && _e <= builder.length()) {
                            builder.setSpan(new UnderlineSpan(), end, _e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                        builder.removeSpan(span);
                    }
                    if (Objects.equals(format.underline, "1")) {
                        EDTextUtil.applyUnderlineRangeExpand(builder, start, end, true);
                    }
                }
                // strikeout
                if (!TextUtils.isEmpty(format.strikeout)) {
                    // Same split and re-apply as for underline, applied to strikethrough spans.
                    StrikethroughSpan[] temp = builder.getSpans(start, end, StrikethroughSpan.class);
                    for (int j = 0; j < temp.length; j++) {
                        StrikethroughSpan span = temp[j];
                        int _s = builder.getSpanStart(span);
                        int _e = builder.getSpanEnd(span);
                        if (_s < start && _s >= 0) {
                            builder.setSpan(new StrikethroughSpan(), _s, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        if (_e > end && _e <= builder.length()) {
                            builder.setSpan(new StrikethroughSpan(), end, _e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        builder.removeSpan(span);
                    }
                    if (Objects.equals(format.strikeout, "1")) {
                        EDTextUtil.applyStrikethroughRangeExpand(builder, start, end, true);
                    }
                }
            }

            return builder;
        }

        /**
         * Reads back in the order saveUndoData wrote, advancing the shared cursors. Spans and
         * booleans come from ints, with any value above 0 read as true.
         */
        public void restoreUndoData(UndoItemData data, int[] mInt, int[] mFloat, int[] mString) {
            mRowSpan = data.mIntData.get(mInt[0]++);
            mColSpan = data.mIntData.get(mInt[0]++);
            mFillColor = data.mStringData.get(mString[0]++).toString();
            mText = data.mStringData.get(mString[0]++).toString();
            textColor = data.mStringData.get(mString[0]++).toString();
            family = data.mStringData.get(mString[0]++).toString();
            cellTextSize = data.mIntData.get(mInt[0]++);
            isTextBold = data.mIntData.get(mInt[0]++) > 0;
            mAlignment = data.mIntData.get(mInt[0]++);
            isItalic = data.mIntData.get(mInt[0]++) > 0;
            isUnderline = data.mIntData.get(mInt[0]++) > 0;
            isStrikeOut = data.mIntData.get(mInt[0]++) > 0;
            mRow = data.mIntData.get(mInt[0]++);
            mColumn = data.mIntData.get(mInt[0]++);
            cellWidth = data.mFloatData.get(mFloat[0]++);
            cellHeight = data.mFloatData.get(mFloat[0]++);
            mTopLeft.x = data.mFloatData.get(mFloat[0]++);
            mTopLeft.y = data.mFloatData.get(mFloat[0]++);
            mLineWeight = data.mIntData.get(mInt[0]++);
            marginX = data.mIntData.get(mInt[0]++);
            marginY = data.mIntData.get(mInt[0]++);
            mLineFillColor = data.mStringData.get(mString[0]++).toString();

            // The sections are cleared and rebuilt, so the restored list replaces the current one
            // entirely.
            mTextSectionFormats.clear();
            int num = data.mIntData.get(mInt[0]++);
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    TextSectionFormat section = new TextSectionFormat();
                    section.restoreUndoData(data, mInt, mFloat, mString);
                    mTextSectionFormats.add(section);
                }
            }
        }

        public void setCellWidth(float cellWidth) {
            this.cellWidth = cellWidth;
        }

        public void setCellHeight(float cellHeight) {
            this.cellHeight = cellHeight;
        }

        public void setRow(int mRow) {
            this.mRow = mRow;
        }

        public void setColumn(int mColumn) {
            this.mColumn = mColumn;
        }

        /**
         * Stores the given vector itself, not a copy, so later changes made through the caller's
         * reference show up in this cell.
         */
        public final void setTextSectionFormats(Vector textSectionFormats) {
            this.mTextSectionFormats = textSectionFormats;
        }

        /**
         * Stores the reference. layoutRows later changes this same PointF object in place.
         */
        public void setTopLeft(PointF mTopLeft) {
            this.mTopLeft = mTopLeft;
        }

        /**
         * Turns edited spannable text into plain text plus a fresh list of sections, using the
         * scale to convert pixel sizes back to table units. Null or empty input sets the text to
         * "" and returns early. Exceptions are printed and swallowed.
         */
        public void setSpannableText(Spannable spannable, float scale) {
            try {
                if (spannable == null || spannable.length() == 0) {
                    mText = "";
                    return;
                }
                mTextSectionFormats.clear();
                mText = spannable.toString();
                extractSections(spannable, scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Any strikethrough span overlapping the range marks the whole section "1". Otherwise the
         * flag is reset to "".
         */
        public final void extractStrikeout(Spannable spannable, int start, int end, TextSectionFormat format) {
            StrikethroughSpan[] strikethroughSpans = spannable.getSpans(start, end, StrikethroughSpan.class);
            format.strikeout = strikethroughSpans.length > 0 ? "1" : "";
        }

        public final void extractUnderline(Spannable spannable, int start, int end, TextSectionFormat format) {
            UnderlineSpan[] underlineSpans = spannable.getSpans(start, end, UnderlineSpan.class);
            format.underline = underlineSpans.length > 0 ? "1" : "";
        }

        /**
         * StyleSpan styles 1, 2 and 3 are Typeface.BOLD, ITALIC and BOLD_ITALIC. The flags are
         * only ever set to "1" here, so a section with no style spans keeps the "" it was created
         * with.
         */
        public final void extractStyle(Spannable spannable, int start, int end, TextSectionFormat format) {
            StyleSpan[] styleSpans = spannable.getSpans(start, end, StyleSpan.class);
            for (StyleSpan styleSpan : styleSpans) {
                if (styleSpan.getStyle() == 3) {
                    format.bold = "1";
                    format.italic = "1";
                }
                if (styleSpan.getStyle() == 1) {
                    format.bold = "1";
                }
                if (styleSpan.getStyle() == 2) {
                    format.italic = "1";
                }
            }
        }

        /**
         * Returns false when the range has no custom superscript or subscript span, and the caller
         * then reads an absolute size instead. The subscript loop runs last, so when both kinds
         * are present pos ends as 2 and the size comes from the last subscript span.
         */
        public final boolean extractScript(Spannable spannable, int start, int end, TextSectionFormat defaultRange) {
            CustomSuperscriptSpan[] superscriptSpans = spannable.getSpans(start, end, CustomSuperscriptSpan.class);
            CustomSubscriptSpan[] subscriptSpans = spannable.getSpans(start, end, CustomSubscriptSpan.class);
            boolean isSuperscriptOrSubscript = superscriptSpans.length > 0 || subscriptSpans.length > 0;
            if (!isSuperscriptOrSubscript) {
                return false;
            }

            for (CustomScriptSpan scriptSpan : superscriptSpans) {
                defaultRange.pos = 1;
                defaultRange.fontSize = scriptSpan.getScriptSpanValue().getTextSize();
            }

            for (CustomScriptSpan scriptSpan : subscriptSpans) {
                defaultRange.pos = 2;
                defaultRange.fontSize = scriptSpan.getScriptSpanValue().getTextSize();
            }

            return true;
        }

        /**
         * Uses the last span that getSpans returns. The stored font size is preferred; otherwise
         * the pixel size is divided by the scale and rounded. For example, a size of 27 at scale 3
         * gives 9. fontSize stays 0 when there is no span.
         */
        public final void extractFontSize(Spannable spannable, int start, int end, float scale, TextSectionFormat format) {
            EDAbsoluteSizeSpan[] absoluteSizeSpans = spannable.getSpans(start, end, EDAbsoluteSizeSpan.class);
            if (absoluteSizeSpans.length > 0) {
                float sz = absoluteSizeSpans[absoluteSizeSpans.length - 1].getFontSize() > 0 ? absoluteSizeSpans[absoluteSizeSpans.length - 1].getFontSize()
                        : absoluteSizeSpans[absoluteSizeSpans.length - 1].getSize() / scale;
                int size = Math.round(sz);
                format.fontSize = size;
            }
        }

        /**
         * Uses the last background span and normalizes its hex text to six digits with a leading
         * "#". A shorter result is left-padded with zeros, and a longer one keeps its last six
         * characters. For example, a 4-character result becomes "#00" followed by those four
         * characters. bgColor is left unchanged when there is no span.
         */
        public final void extractBgColor(Spannable spannable, int start, int end, TextSectionFormat format) {
            String backgroundColor = "";
            BackgroundColorSpan[] backgroundColorSpans = spannable.getSpans(start, end, BackgroundColorSpan.class);
            if (backgroundColorSpans.length > 0) {
                backgroundColor = ColorUtil.toHexRgbOrBlack(backgroundColorSpans[backgroundColorSpans.length - 1].getBackgroundColor());

                // Pad or trim to six hex digits and prefix "#".
                while (backgroundColor.length() < 6) {
                    backgroundColor = "0" + backgroundColor;
                }
                // Dropping leading characters until the length is 6 also removes a leading "#",
                // which the next step then adds back.
                while (backgroundColor.length() >= 7) {
                    backgroundColor = backgroundColor.substring(1);
                }
                if (!backgroundColor.contains("#")) {
                    backgroundColor = "#" + backgroundColor;
                }
            }

            if (!TextUtils.isEmpty(backgroundColor)) {
                format.bgColor = backgroundColor;
            }
        }

        /**
         * Same normalization as extractBgColor, applied to the last foreground color span.
         * foreColor is left unchanged when the range has none.
         */
        public final void extractForeColor(Spannable spannable, int start, int end, TextSectionFormat format) {
            String foreColor = "";
            ForegroundColorSpan[] foregroundColorSpans = spannable.getSpans(start, end, ForegroundColorSpan.class);
            if (foregroundColorSpans.length > 0) {
                foreColor =
                        ColorUtil.toHexRgbOrBlack(
                                foregroundColorSpans[foregroundColorSpans.length - 1].getForegroundColor());

                // Pad or trim to six hex digits and prefix '#'.
                while (foreColor.length() < 6) {
                    foreColor = "0" + foreColor;
                }
                while (foreColor.length() >= 7) {
                    foreColor = foreColor.substring(1);
                }
                if (!foreColor.contains("#")) {
                    foreColor = "#" + foreColor;
                }
            }

            if (!TextUtils.isEmpty(foreColor)) {
                format.foreColor = foreColor;
            }
        }

        /**
         * Walks the CharacterStyle span transitions and turns every interval between two
         * transitions into one section. The sections cover the text end to end, including unstyled
         * runs. For example, "Hello world" with bold on 0..5 gives a section [0,5) with bold "1"
         * and a section [5,11) with bold "", since getSpans does not count a span that only
         * touches the range edge.
         */
        public final void extractSections(Spannable spannable, float scale) {
            if (spannable != null && spannable.length() != 0) {
                int sectionStart;
                for (sectionStart = 0; sectionStart < spannable.length(); sectionStart = spannable.nextSpanTransition(sectionStart, spannable.length(), CharacterStyle.class)) {
                    // The loop step makes the same call, so each section's end becomes the next
                    // section's start.
                    int sectionEnd = spannable.nextSpanTransition(sectionStart, spannable.length(), CharacterStyle.class);
                    CharSequence subSection = spannable.subSequence(sectionStart, sectionEnd);
                    TextSectionFormat temp = new TextSectionFormat();
                    temp.start = sectionStart;
                    temp.length = subSection.length();
                    extractForeColor(spannable, sectionStart, sectionEnd, temp);
                    extractBgColor(spannable, sectionStart, sectionEnd, temp);
                    extractStyle(spannable, sectionStart, sectionEnd, temp);
                    extractUnderline(spannable, sectionStart, sectionEnd, temp);
                    extractStrikeout(spannable, sectionStart, sectionEnd, temp);
                    if (!extractScript(spannable, sectionStart, sectionEnd, temp)) {
                        extractFontSize(spannable, sectionStart, sectionEnd, scale, temp);
                    }
                    // Sections are appended, so the caller must clear the list first, as
                    // setSpannableText does.
                    this.mTextSectionFormats.add(temp);
                }

            }
        }

        public float getCellWidth() {
            return cellWidth;
        }

        public float getCellHeight() {
            return cellHeight;
        }

        public PointF getTopLeft() {
            return mTopLeft;
        }

        /**
         * The corner getters return new points built from the origin and the current size, in
         * unscaled table units. drawTable multiplies them by its scale.
         */
        public PointF getTopRight() {
            PointF temp = mTopLeft;
            return new PointF(temp.x + cellWidth, temp.y);
        }

        public PointF getBottomLeft() {
            PointF temp = mTopLeft;
            return new PointF(temp.x, temp.y + cellHeight);
        }

        public PointF getBottomRight() {
            PointF temp = mTopLeft;
            return new PointF(temp.x + cellWidth, temp.y + cellHeight);
        }

        public int getRow() {
            return mRow;
        }

        public int getRowSpan() {
            return mRowSpan;
        }

        public int getColSpan() {
            return mColSpan;
        }

        public int getColumn() {
            return mColumn;
        }

        public String getText() {
            return mText;
        }

        public String getFillColor() {
            return mFillColor;
        }

        public String getRawText() {
            return mText;
        }

        /**
         * A cell with a span of 0 in either direction is covered by a spanning neighbor. Drawing,
         * hit-testing and measuring skip it, and getCellOrMerged can redirect to its host.
         */
        public boolean isHidden() {
            return mRowSpan == 0 || mColSpan == 0;
        }

        /**
         * A cell that is neither spanning nor single, such as one with a 0 span, is given zero
         * size and origin (0,0) in updateLayout.
         */
        public boolean isSpanning() {
            return mRowSpan > 1 || mColSpan > 1;
        }

        public boolean isSingle() {
            return mRowSpan == 1 && mColSpan == 1;
        }

        /**
         * The grid position (mRow, mColumn) and mTopLeft are not copied, so the copy has -1
         * indexes and an origin point until a layout method runs. Sections are deep-copied.
         */
        public EDTableCell copy() {
            EDTableCell temp = new EDTableCell();
            temp.cellWidth = cellWidth;
            temp.cellHeight = cellHeight;
            temp.mRowSpan = mRowSpan;
            temp.mColSpan = mColSpan;
            temp.mLineWeight = mLineWeight;
            temp.marginX = marginX;
            temp.marginY = marginY;
            temp.mFillColor = mFillColor;
            temp.mLineFillColor = mLineFillColor;
            temp.mText = mText;
            temp.textColor = textColor;
            temp.family = family;
            temp.cellTextSize = cellTextSize;
            temp.isTextBold = isTextBold;
            temp.isItalic = isItalic;
            temp.isUnderline = isUnderline;
            temp.isStrikeOut = isStrikeOut;
            temp.mAlignment = mAlignment;

            for (int i = 0; i < mTextSectionFormats.size(); i++) {
                temp.mTextSectionFormats.add(mTextSectionFormats.get(i).copy());
            }

            return temp;
        }

        public int getMarginX() {
            return marginX;
        }

        public int getMarginY() {
            return marginY;
        }

        public int getAlignment() {
            return mAlignment;
        }
    }

    /**
     * Rows in top-to-bottom order, each holding cells by column index. getColumnCount takes the
     * first row's cell count as the table's column count.
     */
    protected List<EDTableRow> mTableRows;
    /**
     * Spanning cells found by the last updateLayout. findMergedCell searches only this set, so it
     * goes stale after a span change until updateLayout runs again.
     */
    Set<EDTableCell> mMergerCells;
    protected int mLineWeight;
    protected String mFillColor;
    /**
     * Row and column counts kept equal to the size of rowHeights and columnWidths whenever those
     * are loaded. writeXml writes nothing when either count is 0.
     */
    protected int allRowNum;
    protected int allColNum;
    protected String pixFormat;
    protected String mLineColor;
    /**
     * When mPreLineColor is not blank, drawTable uses it instead of mLineColor for the grid lines
     * and the border.
     */
    String mPreLineColor;
    String mPreFillColor;
    String mPreTextColor;

    /**
     * One height per row in table units. layoutRows overwrites these with the measured heights.
     */
    private List<Float> rowHeights;

    private boolean isTextBold;
    private int tableTextSize;
    private String textColor;
    private int transparent;
    private int textAlign;
    private boolean isItalic;
    private boolean isUnderline;
    private boolean isStrikeOut;

    private float dpi;

    private float widthRatio = 1;
    private float heightRatio = 1;

    /**
     * Builds the default 8 by 10 grid.
     */
    public EDTable() {
        this(TABLE_ROW_DEFAULT, TABLE_COLUMN_DEFAULT);
    }

    private static final String TABLE_DEFAULT_TEXT_FAMILY = "";
    private static final boolean TABLE_DEFAULT_TEXT_Italic = false;
    private static final boolean TABLE_DEFAULT_TEXT_Underline = false;
    private static final boolean TABLE_DEFAULT_TEXT_StrikeOut = false;

    /**
     * Sizes the grid but not the width and height lists, so callers must load rowHeights and
     * columnWidths before laying out.
     */
    public EDTable(int rowNum, int colNum) {
        initTable(rowNum, colNum);
    }

    /**
     * Resets every table-level field to its default and creates rowNum rows of colNum default
     * cells. columnWidths and rowHeights start empty; readXml, applyTable or restoreUndoData fill
     * them.
     */
    public final void initTable(int rowNum, int colNum) {
        pixFormat = TABLE_DEFAULT_SUFFIX;
        mLineWeight = TABLE_DEFAULT_LINE_WEIGHT;
        mFillColor = TABLE_DEFAULT_FILL_COLOR;
        mLineColor = TABLE_DEFAULT_LINE_COLOR;
        columnWidths = new ArrayList<>();
        rowHeights = new ArrayList<>();
        isTextBold = TABLE_DEFAULT_TEXT_BOLD;
        tableTextSize = TABLE_DEFAULT_TEXT_SIZE;
        textColor = TABLE_DEFAULT_TEXT_COLOR;
        transparent = TABLE_DEFAULT_TRANSPARENT;
        textAlign = TABLE_DEFAULT_TEXT_ALIGN;
        family = TABLE_DEFAULT_TEXT_FAMILY;
        isItalic = TABLE_DEFAULT_TEXT_Italic;
        isUnderline = TABLE_DEFAULT_TEXT_Underline;
        isStrikeOut = TABLE_DEFAULT_TEXT_StrikeOut;
        allRowNum = rowNum;
        allColNum = colNum;
        mTableRows = new ArrayList<>();
        // A first size estimate that includes line weights between cells. For the default 10 by 8
        // grid it gives a width of 100*10 + 1*11 = 1011 and a height of 30*8 + 1*9 = 249. Layout
        // later replaces it with the plain sums of column widths and row heights.
        tableWidth = EDTable.TABLE_CELL_DEFAULT_WIDTH * allColNum + mLineWeight * (allColNum + 1);
        tableHeight = EDTable.TABLE_CELL_DEFAULT_HEIGHT * allRowNum + mLineWeight * (allRowNum + 1);
        for (int i = 0; i < allRowNum; i++) {
            mTableRows.add(new EDTableRow(allColNum));
        }
        mMergerCells = new HashSet<>();
        dpi = UnitUtil.getDpiScale();
    }

    /**
     * A blank or null mPreLineColor counts as absent.
     */
    public boolean hasPreLineColor() {
        return !StringUtils.isBlank(mPreLineColor);
    }

    public String getLineColor() {
        return mLineColor;
    }

    public int getLineWeight() {
        return mLineWeight;
    }

    /**
     * Copies a kiwi Table into this table, changing only the fields the kiwi object sets.
     * Table-level fields are set before any cell is loaded, because loadFromCell falls back to
     * them. Layout runs at the end so that row heights fit the loaded text.
     */
    public void applyTable(EDDocument document, Table t) {
        if (t._getIsBold() != null) {
            isTextBold = t._getIsBold();
        }
        // transparent becomes 1 whenever the kiwi flag is present, whatever its boolean value is.
        if (t._getIsTransparent() != null) {
            transparent = 1;
        }
        if (t._getAlignH() != null) {
            textAlign = t.getAlignH();
        }
        if (t.getLineFill() != null) {
            mLineColor = ColorUtil.kiwiColorToHex(t.getLineFill());
        }
        if (t.getFillClr() != null) {
            mFillColor = ColorUtil.kiwiColorToHex(t.getFillClr());
        }
        if (t.getTextClr() != null) {
            textColor = ColorUtil.kiwiColorToHex(t.getTextClr());
        }
        if (t.getFamily() != null) {
            family = t.getFamily();
        }
        if (t._getIsItalic() != null) {
            isItalic = t._getIsItalic();
        }
        if (t._getIsUnderline() != null) {
            isUnderline = t._getIsUnderline();
        }
        if (t._getIsStrikeOut() != null) {
            isStrikeOut = t._getIsStrikeOut();
        }
        // Replacing the widths also resets allColNum, which decides how many cells each rebuilt
        // row gets below.
        if (t.getColWidths() != null) {
            columnWidths.clear();
            int[] cw = t.getColWidths();
            for (int i : cw) {
                columnWidths.add((float) i);
            }
            allColNum = columnWidths.size();
        }
        if (t.getRowHeights() != null) {
            rowHeights.clear();
            int[] hh = t.getRowHeights();
            for (int i : hh) {
                rowHeights.add((float) i);
            }
            allRowNum = rowHeights.size();
        }

        // Rows are rebuilt from rowHeights, each with allColNum cells. Cells are read from the
        // flat kiwi array in row-major order, so with 3 columns the cell at row 1, column 2 reads
        // index 5. The array must hold at least rows × columns entries.
        if (t.getCells() != null) {
            mTableRows.clear();
            for (int i = 0; i < rowHeights.size(); i++) {
                EDTableRow row = new EDTableRow(allColNum, rowHeights.get(i));
                mTableRows.add(row);
            }
            int index = 0;
            for (int rowIndex = 0; rowIndex < mTableRows.size(); rowIndex++) {
                EDTableRow row = mTableRows.get(rowIndex);
                for (int colIndex = 0; colIndex < row.mTableCells.size(); colIndex++) {
                    EDTableCell cell = row.mTableCells.get(colIndex);
                    cell.loadFromCell(document, t.getCells()[index]);
                    cell.setCellWidth(columnWidths.get(colIndex));
                    cell.setCellHeight(rowHeights.get(rowIndex));
                    index++;
                }
            }
        }

        // layoutRows measures text and adjusts row heights, then updateLayout sets positions and
        // rebuilds the set of spanning cells.
        layoutRows(0, mTableRows.size() - 1);
        updateLayout();
    }

    /**
     * Reads the Table start tag's attributes first, then every TableRow child, and stops at the
     * Table end tag. Parse errors are printed and swallowed, but the layout step below still runs
     * on whatever was read.
     */
    public void readXml(XmlPullParser pParser) {
        try {
            while (pParser.getEventType() != XmlPullParser.END_TAG || !"Table".equals(pParser.getName())) {
                if (XmlPullParser.START_TAG == pParser.getEventType() && pParser.getName() != null) {
                    if ("Table".equals(pParser.getName())) {
                        for (int i = 0; i < pParser.getAttributeCount(); i++) {
                            String value = pParser.getAttributeValue(i);
                            switch (pParser.getAttributeName(i)) {
                                case "Suffix":
                                    pixFormat = value;
                                    break;
                                case "FillColor":
                                    mFillColor = value;
                                    break;
                                // Both attribute names set the line color. writeXml writes only
                                // LineFillColor.
                                case "LineFill":
                                case "LineFillColor":
                                    mLineColor = value;
                                    break;
                                case "LineWeight":
                                    mLineWeight = StringUtils.parseIntSafe(value);
                                    break;
                                case "TextColor":
                                    textColor = value;
                                    break;
                                case "TextSize":
                                    tableTextSize = StringUtils.parseIntSafe(value);
                                    break;
                                case "TextBold":
                                    isTextBold = StringUtils.parseIntSafe(value) == 1;
                                    break;
                                // Widths are separated by ";", with spaces removed and empty items
                                // skipped. For example, "100; 80;;60" gives [100, 80, 60] and
                                // allColNum 3.
                                case "ColWidths":
                                    columnWidths.clear();
                                    value = value.replace(" ", "");
                                    String[] col = value.split(";");
                                    for (String item : col) {
                                        if (!TextUtils.isEmpty(item)) {
                                            columnWidths.add(StringUtils.parseFloatSafe(item));
                                        }
                                    }
                                    allColNum = columnWidths.size();
                                    break;
                                case "RowHeights":
                                    rowHeights.clear();
                                    value = value.replace(" ", "");
                                    String[] row = value.split(";");
                                    for (String item : row) {
                                        if (!TextUtils.isEmpty(item)) {
                                            rowHeights.add(StringUtils.parseFloatSafe(item));
                                        }
                                    }
                                    allRowNum = rowHeights.size();
                                    break;
                                case "Transparent":
                                    transparent = StringUtils.parseIntSafe(value);
                                    break;
                                case "TextHAlign":
                                    textAlign = StringUtils.parseIntSafe(value);
                                    break;
                                case "Family":
                                    family = value;
                                    break;
                                case "TextItalic":
                                    isItalic = StringUtils.parseIntSafe(value) == 1;
                                    break;
                                case "TextUnderline":
                                    isUnderline = StringUtils.parseIntSafe(value) == 1;
                                    break;
                                case "StrikeOut":
                                    isStrikeOut = StringUtils.parseIntSafe(value) == 1;
                                    break;
                            }
                        }
                    } else if ("TableRow".equals(pParser.getName())) {
                        // Rows take their height from RowHeights by position. A row beyond the
                        // list gets the default height.
                        EDTableRow tableRow = null;
                        if (mTableRows.size() < rowHeights.size()) {
                            tableRow = new EDTableRow(0, rowHeights.get(mTableRows.size()));
                        } else {
                            tableRow = new EDTableRow(0);
                        }
                        tableRow.readXml(pParser);
                        mTableRows.add(tableRow);
                    }
                }
                pParser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        // Layout runs after parsing, so row heights are replaced by measured text heights, with a
        // floor of TABLE_CELL_DEFAULT_HEIGHT.
        layoutRows(0, mTableRows.size() - 1);
        updateLayout();
    }

    /**
     * Records the undo entries for a table edit: a page action, a page change, and, when the
     * item's parent resolves to a shape, that shape plus its image-like children as a list change.
     * It ends by recording the item insert.
     */
    public void recordEditAction(EDPage edPage, EDItem edItem) {
        ActionManager.recordPageAction(edPage, 69);
        ActionManager.recordPageChange();
        if (edItem.getParent() != null && edItem.getParent().asMMShape() != null) {
            EDObject table = edItem.getParent().asMMShape();
            Vector value = new Vector();
            value.add(table);
            for (int i = 0; i < table.getChildCount(); i++) {
                EDItem temp = ((EDObject) table.getChildren().get(i)).asItem();
                if (temp != null && temp.isImageLike()) {
                    value.add(temp);
                }
            }
            ActionManager.recordItemListChange(value, 8194);
        }
        ActionManager.recordItemInsert(edItem);
    }

    /**
     * get total count of rows.
     *
     * @return row count.
     */
    public int getRowCount() {
        return mTableRows.size();
    }

    /**
     * Sums len row heights starting at row. If the range runs past the last row the result is 0,
     * not a partial sum. With heights [30, 40, 50], (1, 2) gives 90 and (2, 2) gives 0.
     */
    public float getRowHeightSum(int row, int len) {
        if ((row + len) > rowHeights.size()) {
            return 0;
        }
        float height = 0;
        for (int i = row; i < (row + len); i++) {
            height += rowHeights.get(i);
        }
        return height;
    }

    /**
     * Writes nothing for an empty grid. Table attributes appear only when they differ from the
     * static defaults, except ColWidths and RowHeights, which are written every time. Rows follow
     * as child elements.
     */
    public void writeXml(XmlNode pNode) {
        if (allRowNum == 0 || allColNum == 0)
            return;
        XmlNode tableNode = XmlNode.createNode("Table");
        pNode.addChild(tableNode);
        if (!TABLE_DEFAULT_SUFFIX.equals(pixFormat)) {
            tableNode.setStringAttribute("Suffix", pixFormat);
        }
        if (mLineWeight != TABLE_DEFAULT_LINE_WEIGHT) {
            tableNode.setAttribute("LineWeight", (mLineWeight));
        }
        if (!TABLE_DEFAULT_FILL_COLOR.equals(mFillColor)) {
            tableNode.setStringAttribute("FillColor", mFillColor);
        }
        if (!TABLE_DEFAULT_LINE_COLOR.equals(mLineColor)) {
            tableNode.setStringAttribute("LineFillColor", mLineColor);
        }
        int textBold = isTextBold ? 1 : 0;
        if (textBold != (TABLE_DEFAULT_TEXT_BOLD ? 1 : 0)) {
            tableNode.setAttribute("TextBold", (textBold));
        }
        if (tableTextSize != TABLE_DEFAULT_TEXT_SIZE) {
            tableNode.setAttribute("TextSize", (tableTextSize));
        }
        if (!TABLE_DEFAULT_TEXT_COLOR.equals(textColor)) {
            tableNode.setStringAttribute("TextColor", textColor);
        }
        if (!TABLE_DEFAULT_TEXT_FAMILY.equals(family)) {
            tableNode.setStringAttribute("Family", family);
        }
        if (isItalic != TABLE_DEFAULT_TEXT_Italic) {
            tableNode.setAttribute("TextItalic", isItalic ? 1 : 0);
        }
        if (isUnderline != TABLE_DEFAULT_TEXT_Underline) {
            tableNode.setAttribute("TextUnderline", isUnderline ? 1 : 0);
        }
        if (isStrikeOut != TABLE_DEFAULT_TEXT_StrikeOut) {
            tableNode.setAttribute("StrikeOut", isStrikeOut ? 1 : 0);
        }
        // Widths are joined with Float.toString, giving for example "100.0;80.0". readXml parses
        // this back as floats.
        StringBuilder colString = new StringBuilder();
        for (int i = 0; i < columnWidths.size(); i++) {
            colString.append(columnWidths.get(i));
            colString.append(";");
        }
        // Removes the trailing separator left by the loop. The length check covers a table with no
        // columns.
        if (colString.length() > 0) colString.deleteCharAt(colString.lastIndexOf(";"));
        tableNode.setStringAttribute("ColWidths", colString.toString());
        StringBuilder rowString = new StringBuilder();
        for (int i = 0; i < rowHeights.size(); i++) {
            rowString.append(rowHeights.get(i));
            rowString.append(";");
        }
        if (rowString.length() > 0) rowString.deleteCharAt(rowString.lastIndexOf(";"));
        tableNode.setStringAttribute("RowHeights", rowString.toString());
        if (transparent != TABLE_DEFAULT_TRANSPARENT) {
            tableNode.setAttribute("Transparent", transparent);
        }
        if (textAlign != TABLE_DEFAULT_TEXT_ALIGN) {
            tableNode.setAttribute("TextHAlign", (textAlign));
        }
        for (int i = 0; i < mTableRows.size(); i++) {
            mTableRows.get(i).writeXml(tableNode);
        }
    }

    /**
     * Copies this table into a kiwi Table. Colors and alignment are written only when they differ
     * from the defaults, and boolean flags only when true. Cells are flattened in row-major order,
     * the same order applyTable reads back.
     */
    public void toTable(EDDocument document, Table t) {
        if (!mLineColor.equals(TABLE_DEFAULT_LINE_COLOR)) {
            t.setLineFill(ColorUtil.parseKiwiColor(mLineColor));
        }
        if (!mFillColor.equals(TABLE_DEFAULT_FILL_COLOR)) {
            t.setFillClr(ColorUtil.parseKiwiColor(mFillColor));
        }
        if (!textColor.equals(TABLE_DEFAULT_TEXT_COLOR)) {
            t.setTextClr(ColorUtil.parseKiwiColor(textColor));
        }
        if (isTextBold) {
            t.setIsBold(true);
        }
        if (transparent != TABLE_DEFAULT_TRANSPARENT) {
            t.setIsTransparent(true);
        }
        if (textAlign != TABLE_DEFAULT_TEXT_ALIGN) {
            t.setAlignH(textAlign);
        }
        if (!Objects.equals(family, EDTable.TABLE_DEFAULT_TEXT_FAMILY)) {
            t.setFamily(family);
        }
        if (isItalic) {
            t.setIsItalic(true);
        }
        if (isUnderline) {
            t.setIsUnderline(true);
        }
        if (isStrikeOut) {
            t.setIsStrikeOut(true);
        }

        // Widths and heights are truncated to ints for kiwi, so 80.7 becomes 80.
        if (columnWidths.size() > 0) {
            int[] cw = new int[columnWidths.size()];
            for (int i = 0; i < columnWidths.size(); i++) {
                cw[i] = (int) (float) (columnWidths.get(i));
            }
            t.setColWidths(cw);
        }
        if (rowHeights.size() > 0) {
            int[] rh = new int[rowHeights.size()];
            for (int i = 0; i < rowHeights.size(); i++) {
                rh[i] = (int) (float) (rowHeights.get(i));
            }
            t.setRowHeights(rh);
        }

        // The total cell count across all rows sizes the flat array, so rows with fewer cells
        // shift later cells forward in it.
        if (mTableRows.size() > 0) {
            int cellNum = 0;
            for (int i = 0; i < mTableRows.size(); i++) {
                cellNum += mTableRows.get(i).mTableCells.size();
            }
            if (cellNum > 0) {
                TableCell[] cells = new TableCell[cellNum];
                int cellIndex = 0;
                for (int rowIndex = 0; rowIndex < mTableRows.size(); rowIndex++) {
                    EDTableRow row = mTableRows.get(rowIndex);
                    for (int colIndex = 0; colIndex < row.mTableCells.size(); colIndex++) {
                        EDTableCell cell = row.mTableCells.get(colIndex);
                        cells[cellIndex] = new TableCell();
                        cell.applyToCell(document, cells[cellIndex]);
                        cellIndex++;
                    }
                }
                t.setCells(cells);
            }
        }
    }

    public void setTempTrans(boolean b) {
        this.tempTrans = b;
    }

    /**
     * Reads back what saveUndoData wrote, under the same mask check and in the same order. Cell
     * positions and sizes come from the snapshot, because no layout step runs here.
     */
    public void restoreUndoData(UndoItemData data, int[] mInt, int[] mFloat, int[] mString) {
        if ((data.mMask & 0x2000) <= 0)
            return;
        isTextBold = data.mIntData.get(mInt[0]++) > 0;
        isItalic = data.mIntData.get(mInt[0]++) > 0;
        isUnderline = data.mIntData.get(mInt[0]++) > 0;
        isStrikeOut = data.mIntData.get(mInt[0]++) > 0;
        transparent = data.mIntData.get(mInt[0]++);
        textAlign = data.mIntData.get(mInt[0]++);
        mLineColor = data.mStringData.get(mString[0]++).toString();
        mFillColor = data.mStringData.get(mString[0]++).toString();
        textColor = data.mStringData.get(mString[0]++).toString();
        family = data.mStringData.get(mString[0]++).toString();
        columnWidths.clear();
        int size = data.mIntData.get(mInt[0]++);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                columnWidths.add(data.mFloatData.get(mFloat[0]++));
            }
        }
        allColNum = data.mIntData.get(mInt[0]++);
        rowHeights.clear();
        size = data.mIntData.get(mInt[0]++);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                rowHeights.add(data.mFloatData.get(mFloat[0]++));
            }
        }
        allRowNum = data.mIntData.get(mInt[0]++);
        mTableRows.clear();
        size = data.mIntData.get(mInt[0]++);
        for (int i = 0; i < size; i++) {
            EDTableRow temp = new EDTableRow();
            temp.restoreUndoData(data, mInt, mFloat, mString);
            mTableRows.add(temp);
        }
    }

    public String getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return tableTextSize;
    }

    private float tableWidth;
    private float tableHeight;

    /**
     * Starts from an empty 0 by 0 table, copies the table-level fields and deep-copies the rows.
     * mMergerCells starts empty and cells carry no grid position, so a layout step is needed
     * before findMergedCell or drawing can rely on positions.
     */
    public EDTable copy() {
        EDTable temp = new EDTable(0, 0);

        temp.pixFormat = pixFormat;
        temp.mLineWeight = mLineWeight;
        temp.mFillColor = mFillColor;
        temp.mLineColor = mLineColor;

        temp.columnWidths.addAll(columnWidths);
        temp.rowHeights.addAll(rowHeights);

        temp.isTextBold = isTextBold;
        temp.tableTextSize = tableTextSize;
        temp.textColor = textColor;
        temp.transparent = transparent;
        temp.textAlign = textAlign;
        temp.family = family;
        temp.isItalic = isItalic;
        temp.isUnderline = isUnderline;
        temp.isStrikeOut = isStrikeOut;

        temp.allRowNum = allRowNum;
        temp.allColNum = allColNum;

        temp.tableWidth = tableWidth;
        temp.tableHeight = tableHeight;

        temp.mTableRows = new ArrayList<>();
        for (int i = 0; i < mTableRows.size(); i++) {
            temp.mTableRows.add(mTableRows.get(i).copy());
        }

        return temp;
    }

    /**
     * Walks rowHeights by columnWidths, giving each cell its grid indexes, its origin from the
     * running column and row sums, and the size of its whole span. Hidden cells get zero size.
     * Spanning cells are collected into mMergerCells. Each row must hold a cell for every column
     * width. Table width is summed once, in the first row.
     */
    public void updateLayout() {
        mMergerCells.clear();
        int allRow = rowHeights.size();
        int allCol = columnWidths.size();

        // positions are accumulated as whole units
        int height = 0;
        int width = 0;

        for (int i = 0; i < allRow; i++) {
            float rowHeight = rowHeights.get(i);
            EDTableRow tableRow = mTableRows.get(i);
            int colWidth = 0;
            for (int j = 0; j < allCol; j++) {
                float curColWidth = columnWidths.get(j);
                EDTableCell cell = tableRow.getCell(j);
                cell.setRow(i);
                cell.setColumn(j);

                PointF topLeft;
                // Single and spanning cells are placed at their grid origin. All other cells, the
                // hidden ones, are collapsed to a zero-size rectangle at (0,0).
                if (cell.isSpanning() || cell.isSingle()) {
                    topLeft = new PointF(colWidth, height);
                    cell.setTopLeft(topLeft);
                    if (cell.isSpanning()) {
                        mMergerCells.add(cell);
                    }
                    // A span that runs past the last row or column gets 0 for that dimension,
                    // because the sum helpers return 0 when a range overflows.
                    float cellHeight = getRowHeightSum(i, cell.getRowSpan());
                    cell.setCellHeight(cellHeight);
                    float cellWidth = getColumnWidthSum(j, cell.getColSpan());
                    cell.setCellWidth(cellWidth);
                } else {
                    topLeft = new PointF(0, 0);
                    cell.setTopLeft(topLeft);
                    cell.setCellWidth(0);
                    cell.setCellHeight(0);
                }

                // colWidth is an int, so each addition drops the fraction. With widths 100.5 and
                // 80.5, the second cell starts at x = 100.
                colWidth += curColWidth;
                if (i == 0) {
                    width += curColWidth;
                }
            }
            height += rowHeight;
        }

        tableWidth = width;
        tableHeight = height;
    }

    /**
     * Lays out the cell's styled text at the given scale, in the cell width minus both side
     * margins, then converts the layout height back to table units and adds the top and bottom
     * margins. For example, width 100, marginX 10 and scale 2 give a 160 px layout; a text height
     * of 36 px becomes 18 + 8 = 26. Null or hidden cells measure 0.
     */
    public float measureCellHeight(EDTableCell cell, float scale) {
        if (cell == null || cell.isHidden()) {
            return 0.0F;
        } else {
            // The paint comes from a pool and is returned by recycle before the method ends.
            EDPaint.EPaint measurePaint = EDPaint.EPaint.obtain();
            // measure height
            SpannableStringBuilder builder = cell.buildText(scale);
            int w = (int) (cell.getCellWidth() * scale - (float) (cell.getMarginX() * 2) * scale);
            StaticLayout textMeasureLayout = null;
            float lineSpacing;
            lineSpacing = Math.max(1.0F, 1.0F);
            textMeasureLayout = new StaticLayout(builder, measurePaint, w, Layout.Alignment.ALIGN_CENTER, lineSpacing, 0.0F, false);

            float cellHeight = textMeasureLayout.getHeight() / scale;
            cellHeight += (float) (cell.getMarginY() * 2);

            measurePaint.recycle();
            return cellHeight;
        }
    }

    /**
     * measure row height;
     *
     * @param row target row.
     * @return float Kiwi's height.
     */
    public float measureRowHeight(int row) {
        // Gives the tallest measured visible cell in the row, with TABLE_CELL_DEFAULT_HEIGHT as
        // the floor. Out-of-range rows give 0. Measurement uses the device dpi scale and converts
        // back to table units.
        if (row < 0 || row >= this.getRowCount()) {
            return 0.0F;
        } else {
            float scale = UnitUtil.getDpiScale();
            int columnCount = this.getColumnCount();
            EDTableRow rt = this.mTableRows.get(row);
            float rowHeight = EDTable.TABLE_CELL_DEFAULT_HEIGHT;

            for (int c = 0; c < columnCount; ++c) {
                EDTableCell cell = rt.getCell(c);
                if (!cell.isHidden()) {
                    float cellHeight = this.measureCellHeight(cell, scale);
                    // A cell spanning several rows is assumed to use the default height in each
                    // extra row. For example, a rowSpan of 3 measuring 100 counts as 100 - 2*30 =
                    // 40 for this row.
                    if (cell.getRowSpan() > 1) {
                        cellHeight -= (float) ((cell.getRowSpan() - 1) * EDTable.TABLE_CELL_DEFAULT_HEIGHT);
                    }

                    if (cellHeight > rowHeight) {
                        rowHeight = cellHeight;

                    }
                }
            }

            return rowHeight;
        }
    }

    /**
     * this will refresh all objects of table.
     */
    public void refreshLayout() {
        // Lays out every row but does not call updateLayout, so mMergerCells is not rebuilt here.
        int start = 0;
        int end = mTableRows.size() - 1;
        layoutRows(start, end);
    }

    /**
     * Layout a range of rows, from topRow to bottomRowMin;
     *
     * @param topRow       first row to lay out.
     * @param bottomRowMin last row to lay out, inclusive.
     */
    public void layoutRows(int topRow, int bottomRowMin) {
        // Both bounds must be valid row indexes, or nothing happens; an empty table passes -1 as
        // the last row and is skipped. The first pass replaces each stored height with the
        // measured height. The second pass gives every cell its indexes, its span size and its
        // origin from the sums of the preceding columns and rows.
        if (topRow >= 0 && topRow < getRowCount() && bottomRowMin >= 0 && bottomRowMin < getRowCount()) {
            int rowCount = getRowCount();
            int column = getColumnCount();
            int startRow = Math.max(topRow, 0);
            int endRow = Math.min(bottomRowMin, rowCount - 1);
            for (int i = startRow; i <= endRow; ++i) {
                float mh = measureRowHeight(i);
                float totalHeight = mh;
                // diff between row's old height.
                float yDiff = totalHeight - rowHeights.get(i);
                // A measured height differing from the stored one replaces it, so rows can shrink
                // as well as grow. A row stored at 60 whose text needs 26 becomes 30.
                if (Math.abs(yDiff) > 0.0F) {
                    rowHeights.set(i, totalHeight);
                }
            }

            for (int currnetRow = startRow; currnetRow <= endRow; ++currnetRow) {
                for (int currentColumn = 0; currentColumn < column; ++currentColumn) {
                    EDTableCell cell = getCell(currnetRow, currentColumn);
                    cell.setRow(currnetRow);
                    cell.setColumn(currentColumn);
                    // Hidden cells keep their previous size but still get an origin below.
                    if (!cell.isHidden()) {
                        float mergedColumnWidth = getColumnWidthSum(currentColumn, cell.getColSpan());
                        cell.setCellWidth(mergedColumnWidth);
                        float mergedRowHeight = getRowHeightSum(currnetRow, cell.getRowSpan());
                        cell.setCellHeight(mergedRowHeight);
                    }
                    // Changes the cell's existing PointF in place, so any other reference to it
                    // sees the new position.
                    PointF topLeft = cell.getTopLeft();
                    topLeft.x = getColumnWidthSum(0, currentColumn);
                    topLeft.y = getRowHeightSum(0, currnetRow);
                    cell.setTopLeft(topLeft);
                }
            }
            // Table size is recalculated from all columns and rows, even when only part of the
            // rows was laid out.
            tableWidth = getColumnWidthSum(0, column);
            tableHeight = getRowHeightSum(0, rowCount);
        }
    }

    /**
     * find a cell locate at point.
     *
     * @param point   position to test.
     * @param outRect receives the found cell's rect.
     * @return cell object.
     */
    public EDTableCell findCellAt(PointF point, RectF outRect) {
        // Scans rows and columns in order and returns the first visible cell whose rectangle, in
        // unscaled table units, contains the point. RectF.contains includes the left and top edges
        // but not the right and bottom ones, so a point on a shared edge belongs to the right or
        // lower cell. outRect is set only on a hit.
        int rowCount = mTableRows.size();

        for (int row = 0; row < rowCount; row++) {
            int column = mTableRows.get(row).mTableCells.size();
            for (int col = 0; col < column; col++) {
                EDTableCell cell = getCell(row, col);
                if (cell == null || cell.isHidden())
                    continue;
                float left = cell.getTopLeft().x;
                float top = cell.getTopLeft().y;
                float right = left + cell.getCellWidth();
                float bottom = top + cell.getCellHeight();
                RectF rect = new RectF(left, top, right, bottom);
                if (rect.contains(point.x, point.y)) {
                    if (outRect != null) {
                        outRect.set(rect);
                    }
                    return cell;
                }
            }
        }
        return null;
    }

    /**
     * General get cell object.
     *
     * @param row row.
     * @param col column.
     * @return cell object.
     */
    public EDTableCell getCell(int row, int col) {
        // Returns the cell stored at the position, even when it is hidden.
        return getCellOrMerged(row, col, false);
    }

    /**
     * get cel at row and col. if cell is hidden, find the cell covering the hidden cell.
     *
     * @param row      row index;
     * @param col      column index;
     * @param findHost find original cell depend on hidden cell.
     * @return cell object.
     */
    public EDTableCell getCellOrMerged(int row, int col, boolean findHost) {
        // The column bound comes from the first row's cell count. With findHost set, a hidden cell
        // is replaced by its covering cell, found through the hidden cell's stored indexes, which
        // a layout step must have set.
        if (row < 0 || col < 0 || row >= getRowCount() || col >= getColumnCount())
            return null;
        final EDTableRow tableRow = mTableRows.get(row);
        EDTableCell cell = tableRow.getCell(col);
        if (findHost && cell.isHidden()) {
            cell = findMergedCell(cell.getRow(), cell.getColumn());
        }
        return cell;
    }

    /**
     * Given a (row, column) pair, get the merged cell which is originally responsible.
     *
     * @param row    Looking for the merged cell in this row.
     * @param column Looking for the merged cell in this column.
     * @return The merged cell in the specific position. Note that it could be reverse-accessed from
     * any position of the merged cell.
     */
    public EDTableCell findMergedCell(int row, int column) {
        // Returns null for a visible cell or an invalid position. A spanning cell covers its own
        // rows up to mergedRow + rowSpan and columns up to mergedColumn + colSpan, both exclusive.
        // For example, a cell at (1,1) spanning 2 rows and 3 columns covers rows 1–2 and columns
        // 1–3, so (2,3) finds it.
        if (row < 0 || row >= this.getRowCount())
            return null;
        if (column < 0 || column >= this.getColumnCount())
            return null;
        // current cell isn't hidden cell, won't find merged cell.
        EDTableCell tableCell = mTableRows.get(row).getCell(column);
        if (!tableCell.isHidden()) {
            return null;
        }

        for (EDTableCell merged : mMergerCells) {
            int mergedRow = merged.getRow();
            int mergedColumn = merged.getColumn();
            if (mergedRow <= row && (mergedRow + merged.getRowSpan()) > row && mergedColumn <= column && (mergedColumn + merged.getColSpan() > column)) {
                return merged;
            }
        }

        return null;
    }

    public float getTableHeight() {
        return tableHeight;
    }

    /**
     * The first row decides the column count, and an empty table has 0 columns.
     */
    public int getColumnCount() {
        if (mTableRows.size() == 0) {
            return 0;
        } else {
            EDTableRow row = mTableRows.get(0);
            return row.getCellCount();
        }
    }

    /**
     * Same rule as getRowHeightSum: a range running past the last column gives 0, and a len of 0
     * gives 0.
     */
    public float getColumnWidthSum(int col, int len) {
        if ((col + len) > columnWidths.size()) {
            return 0;
        }
        float width = 0;
        for (int i = col; i < (col + len); i++) {
            width += columnWidths.get(i);
        }
        return width;
    }

    public void flushActions() {
        ActionManager.commitUndoAction();
    }

    /**
     * Renders at 1.2 times the dpi scale. For example, a 300 by 120 table at scale 2 uses a
     * bitmapScale of 2.4 and a 720 by 288 bitmap. The bitmap uses ARGB_4444 and is saved with
     * quality 100.
     */
    public void saveAsImage(String filePath) {
        float scale = UnitUtil.getDpiScale();
        int factor = 120;
        float bitmapScale = (float) factor / 100.0F * scale;
        int bmpWidth = (int) (getTableWidth() * bitmapScale);
        int bmpHeight = (int) (getTableHeight() * bitmapScale);
        Bitmap bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        drawTable(canvas, bitmapScale);
        BitmapUtil.saveBitmapToFile(bmp, filePath, 100);
    }

    /**
     * Draws in three passes: cell fills, then inner grid lines and text cell by cell, then the
     * outer border. Positions are in table units multiplied by scale. When tempTrans is set, fills
     * and lines use alpha 100.
     */
    public void drawTable(Canvas mCanvas, float scale) {
        boolean tableTrans = tempTrans;
        int mAlpha = tableTrans ? 100 : 255;
        EDPaint.EPaint mPaint = EDPaint.EPaint.obtain();
        // A base size for the shared paint. The size spans from buildText set the actual text
        // sizes.
        mPaint.setTextSize(TABLE_DEFAULT_TEXT_SIZE);
        mPaint.setAntiAlias(true);
        RectF mRect = new RectF();
        mPaint.setStyle(Paint.Style.FILL);

        for (int rowIndex = 0; rowIndex < mTableRows.size(); rowIndex++) {
            EDTableRow row = mTableRows.get(rowIndex);
            for (int colIndex = 0; colIndex < row.getCellCount(); colIndex++) {
                EDTableCell cell = row.getCell(colIndex);
                if (cell.isHidden()) {
                    continue;
                }

                // A fill that is empty or only spaces is drawn transparent, so the area underneath
                // shows through.
                if (!StringUtils.isEmptyOrSpace(cell.getFillColor())) {
                    mPaint.setColor(ColorUtil.withAlpha(ColorUtil.parseColorString(cell.getFillColor()), mAlpha));
                } else {
                    mPaint.setColor(Color.TRANSPARENT);
                }

                PointF topLeft = cell.getTopLeft();
                float left = topLeft.x * scale;
                float top = topLeft.y * scale;

                mRect.set(left, top, left + cell.getCellWidth() * scale, top + cell.getCellHeight() * scale);

                mCanvas.drawRect(mRect, mPaint);
            }
        }

        // This local int shadows the mLineColor String field. It is the parsed line color with the
        // pass alpha applied, and the border pass reuses it.
        int mLineColor = ColorUtil.withAlpha(ColorUtil.parseColorString(hasPreLineColor() ? mPreLineColor : getLineColor()), mAlpha);
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(this.getLineWeight());
        mPaint.setStyle(Paint.Style.STROKE);

        PointF pointF = new PointF();

        int allRow = getRowCount();
        int allColumn = getColumnCount();

        for(int rowIndex = 0;rowIndex < allRow;rowIndex++){
            EDTableRow row = mTableRows.get(rowIndex);
            for(int colIndex = 0; colIndex < allColumn;colIndex++){
                EDTableCell currentCell = row.getCell(colIndex);
                if (null == currentCell || currentCell.isHidden()) {
                    continue;
                }
                PointF currentCellTopRight = new PointF(currentCell.getTopRight().x * scale, currentCell.getTopRight().y * scale);
                PointF currentCellBottomLeft = new PointF(currentCell.getBottomLeft().x * scale, currentCell.getBottomLeft().y * scale);
                PointF currentCellBottomRight = new PointF(currentCell.getBottomRight().x * scale, currentCell.getBottomRight().y * scale);
                mPaint.setStyle(Paint.Style.STROKE);


                // Each visible cell draws only its right and bottom edges, and leaves out any edge
                // lying on the table's outer edge, which the border rectangle at the end draws. A
                // cell touching both the last row and the last column draws no inner line.
                if((rowIndex + currentCell.getRowSpan() == allRow)&&(colIndex + currentCell.getColSpan() == allColumn)){
                    // nothing to do here.
                }else if(rowIndex + currentCell.getRowSpan() == allRow) {
                    // bottom row.
                    mCanvas.drawLine(currentCellTopRight.x,currentCellTopRight.y, currentCellBottomRight.x, currentCellBottomRight.y, mPaint);
                }else if(colIndex + currentCell.getColSpan() == allColumn){
                    // most right column.
                    mCanvas.drawLine(currentCellBottomLeft.x, currentCellBottomLeft.y,currentCellBottomRight.x, currentCellBottomRight.y, mPaint);
                }else{
                    // the inline cells;
                    mCanvas.drawLine(currentCellTopRight.x,currentCellTopRight.y, currentCellBottomRight.x, currentCellBottomRight.y, mPaint);
                    mCanvas.drawLine(currentCellBottomLeft.x, currentCellBottomLeft.y,currentCellBottomRight.x, currentCellBottomRight.y, mPaint);
                }

                // Text is drawn only when it is not blank. The canvas is moved to the cell origin,
                // and the same amount is subtracted at the end so that later cells draw from the
                // table origin.
                if (!StringUtils.isEmptyOrSpace(currentCell.getText())) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mCanvas.translate(currentCell.getTopLeft().x * scale, currentCell.getTopLeft().y * scale);
                    SpannableStringBuilder builder = currentCell.buildText(scale);

                    // A cell aligned left or right uses its own alignment. A cell with the center
                    // value falls back to the table alignment, so it follows a left- or
                    // right-aligned table.
                    Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
                    if (currentCell.getAlignment() == TableCellAlign.getAlignValue(TableCellAlign.AlignLeft)) {
                        alignment = Layout.Alignment.ALIGN_NORMAL;
                    } else if (currentCell.getAlignment() == TableCellAlign.getAlignValue(TableCellAlign.AlignRight)) {
                        alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    } else {
                        if (textAlign == TableCellAlign.getAlignValue(TableCellAlign.AlignLeft)) {
                            alignment = Layout.Alignment.ALIGN_NORMAL;
                        } else if (textAlign == TableCellAlign.getAlignValue(TableCellAlign.AlignRight)) {
                            alignment = Layout.Alignment.ALIGN_OPPOSITE;
                        }
                    }
                    // The layout width is the cell width minus both side margins, at scale, as in
                    // measureCellHeight.
                    StaticLayout textMeasureLayout = new StaticLayout(builder, mPaint, (int) (currentCell.getCellWidth() * scale - (float) (currentCell.getMarginX() * 2) * scale), alignment, Math.max(1.0F, 1.0F), 0.0F, false);
                    // Centers the layout box in the cell in both directions. For example, a 200 px
                    // cell with a 160 px layout is moved 20 px right, and a 36 px text block in a
                    // 60 px cell is moved 12 px down.
                    pointF.set((currentCell.getCellWidth() * scale - (float) textMeasureLayout.getWidth()) / 2.0F, (currentCell.getCellHeight() * scale - (float) textMeasureLayout.getHeight()) / 2.0F);
                    mCanvas.translate(pointF.x, pointF.y);
                    textMeasureLayout.draw(mCanvas);
                    mCanvas.translate(-pointF.x, -pointF.y);

                    mCanvas.translate(-currentCell.getTopLeft().x * scale, -currentCell.getTopLeft().y * scale);
                }
            }
        }

        // The border uses the table line weight and the same line color as the grid.
        mPaint.setStrokeWidth(this.mLineWeight);
        mPaint.setColor(mLineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        float realWidth = getTableWidth() + 0;
        realWidth *= scale;
        float realHeight = getTableHeight() + 0;
        realHeight *= scale;
        // The rectangle runs from the table origin to the scaled table size, framing the whole
        // grid.
        mRect.set(0,0,realWidth,realHeight);
        mCanvas.drawRect(mRect,mPaint);

        mPaint.recycle();
    }

    public String getFillColor() {
        return mFillColor;
    }
}
