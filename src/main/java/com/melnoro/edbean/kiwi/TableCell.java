/*
 * Describes one table cell: its row and column numbers, text, family and text size, alignment,
 * fill and text colours, style flags, a diagonal flag and an array of SectionCharFormat parts.
 * Integer members read as -1 and Boolean members as false through the plain getters when unset,
 * with _get accessors returning the raw nullable value. String, Color and array members are
 * returned as stored, possibly null.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class TableCell extends KiwiBaseObject {
    public Integer cellAlign;

    public Integer colNum;

    public Boolean diagonalDown;

    public String family;

    public Color fillClr;

    public Boolean isBold;

    public Boolean isItalic;

    public Boolean isStrikeOut;

    public Boolean isUnderline;

    /**
     * SectionCharFormat entries, each with its own start, length and index; nothing here checks
     * those ranges against the length of text.
     */
    public SectionCharFormat[] partFmts;

    public Integer rowNum;

    public String text;

    public Color textClr;

    public Integer textSize;

    public final Integer _getCellAlign() {
        return this.cellAlign;
    }

    public final Integer _getColNum() {
        return this.colNum;
    }

    public final Boolean _getDiagonalDown() {
        return this.diagonalDown;
    }

    public final Boolean _getIsBold() {
        return this.isBold;
    }

    public final Boolean _getIsItalic() {
        return this.isItalic;
    }

    public final Boolean _getIsStrikeOut() {
        return this.isStrikeOut;
    }

    public final Boolean _getIsUnderline() {
        return this.isUnderline;
    }

    public final Integer _getRowNum() {
        return this.rowNum;
    }

    public final Integer _getTextSize() {
        return this.textSize;
    }

    public final int getCellAlign() {
        return this.cellAlign != null ? this.cellAlign : -1;
    }

    /**
     * colNum and rowNum are nullable; getColNum and getRowNum report -1 for an unset position, so
     * a cell stored at -1 cannot be told apart from an unplaced one without _getColNum or
     * _getRowNum.
     */
    public final int getColNum() {
        return this.colNum != null ? this.colNum : -1;
    }

    /**
     * False both when diagonalDown was stored as false and when it was never set; _getDiagonalDown
     * keeps the two apart.
     */
    public final boolean getDiagonalDown() {
        return this.diagonalDown != null ? this.diagonalDown : false;
    }

    public final String getFamily() {
        return this.family;
    }

    public final Color getFillClr() {
        return this.fillClr;
    }

    public final boolean getIsBold() {
        return this.isBold != null ? this.isBold : false;
    }

    public final boolean getIsItalic() {
        return this.isItalic != null ? this.isItalic : false;
    }

    public final boolean getIsStrikeOut() {
        return this.isStrikeOut != null ? this.isStrikeOut : false;
    }

    public final boolean getIsUnderline() {
        return this.isUnderline != null ? this.isUnderline : false;
    }

    /**
     * Returns the stored array reference, so edits to its elements change this cell.
     */
    public final SectionCharFormat[] getPartFmts() {
        return this.partFmts;
    }

    public final int getRowNum() {
        return this.rowNum != null ? this.rowNum : -1;
    }

    public final String getText() {
        return this.text;
    }

    public final Color getTextClr() {
        return this.textClr;
    }

    /**
     * textSize is an Integer like the other scalars, so getTextSize gives -1 when it was never set
     * rather than any default size.
     */
    public final int getTextSize() {
        return this.textSize != null ? this.textSize : -1;
    }

    public final void setCellAlign(int value) {
        this.cellAlign = value;
    }

    public final void setColNum(int value) {
        this.colNum = value;
    }

    public final void setDiagonalDown(boolean value) {
        this.diagonalDown = value;
    }

    public final void setFamily(String value) {
        this.family = value;
    }

    public final void setFillClr(Color value) {
        this.fillClr = value;
    }

    public final void setIsBold(boolean value) {
        this.isBold = value;
    }

    public final void setIsItalic(boolean value) {
        this.isItalic = value;
    }

    public final void setIsStrikeOut(boolean value) {
        this.isStrikeOut = value;
    }

    public final void setIsUnderline(boolean value) {
        this.isUnderline = value;
    }

    /**
     * Stores the caller's array reference as is; later changes the caller makes to that array show
     * through getPartFmts.
     */
    public final void setPartFmts(SectionCharFormat[] value) {
        this.partFmts = value;
    }

    public final void setRowNum(int value) {
        this.rowNum = value;
    }

    public final void setText(String value) {
        this.text = value;
    }

    public final void setTextClr(Color value) {
        this.textClr = value;
    }

    public final void setTextSize(int value) {
        this.textSize = value;
    }
}
