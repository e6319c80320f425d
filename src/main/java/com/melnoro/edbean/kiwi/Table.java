/*
 * Describes a table: its cell array, column widths and row heights, a family string, style flags,
 * horizontal alignment and three Color values. Scalars are boxed so that absence is kept; _get
 * accessors return them raw, while get accessors map a null alignH to -1 and null style flags to
 * false. Array, String and Color members have a single getter that returns the stored reference,
 * which is null when unset.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class Table extends KiwiBaseObject {
    public Integer alignH;

    /**
     * Cells stored exactly as given; nothing here checks their count against colWidths or
     * rowHeights.
     */
    public TableCell[] cells;

    /**
     * Primitive int arrays, unlike the boxed scalars, so individual entries have no unset state;
     * only the whole array can be null.
     */
    public int[] colWidths;

    public String family;

    public Color fillClr;

    public Boolean isBold;

    public Boolean isItalic;

    public Boolean isStrikeOut;

    public Boolean isTransparent;

    public Boolean isUnderline;

    public Color lineFill;

    public int[] rowHeights;

    public Color textClr;

    public final Integer _getAlignH() {
        return this.alignH;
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

    public final Boolean _getIsTransparent() {
        return this.isTransparent;
    }

    public final Boolean _getIsUnderline() {
        return this.isUnderline;
    }

    /**
     * Returns -1 for an unset alignment; use _getAlignH to tell that from a stored -1.
     */
    public final int getAlignH() {
        return this.alignH != null ? this.alignH : -1;
    }

    public final TableCell[] getCells() {
        return this.cells;
    }

    /**
     * Returns the array itself, not a copy, so writing into it changes this table.
     */
    public final int[] getColWidths() {
        return this.colWidths;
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

    public final boolean getIsTransparent() {
        return this.isTransparent != null ? this.isTransparent : false;
    }

    public final boolean getIsUnderline() {
        return this.isUnderline != null ? this.isUnderline : false;
    }

    public final Color getLineFill() {
        return this.lineFill;
    }

    public final int[] getRowHeights() {
        return this.rowHeights;
    }

    public final Color getTextClr() {
        return this.textClr;
    }

    public final void setAlignH(int value) {
        this.alignH = value;
    }

    public final void setCells(TableCell[] value) {
        this.cells = value;
    }

    public final void setColWidths(int[] value) {
        this.colWidths = value;
    }

    public final void setFamily(String value) {
        this.family = value;
    }

    public final void setFillClr(Color value) {
        this.fillClr = value;
    }

    /**
     * Boxes the argument, so after any setIs call the matching _getIs accessor is non-null;
     * clearing needs a direct write of null to the public field.
     */
    public final void setIsBold(boolean value) {
        this.isBold = value;
    }

    public final void setIsItalic(boolean value) {
        this.isItalic = value;
    }

    public final void setIsStrikeOut(boolean value) {
        this.isStrikeOut = value;
    }

    public final void setIsTransparent(boolean value) {
        this.isTransparent = value;
    }

    public final void setIsUnderline(boolean value) {
        this.isUnderline = value;
    }

    public final void setLineFill(Color value) {
        this.lineFill = value;
    }

    public final void setRowHeights(int[] value) {
        this.rowHeights = value;
    }

    public final void setTextClr(Color value) {
        this.textClr = value;
    }
}
