/*
 * Data holder for print settings: three Boolean flags, paper width, height and unit, margins, two
 * sheet counts and a zoom value. Every boxed field has an underscore accessor that returns it raw,
 * null included. Plain getters unbox with fallbacks: false for the flags, -1f for the float sizes
 * and -1 for the long and int fields, so unset and explicit sentinel values look alike there.
 * Margins has only a getter and setter with no default.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWPrintConfig extends KiwiBaseObject {

    public Boolean isPortrait;
    public Boolean isShowBg;
    public Boolean isShowToggle;
    /**
     * Print margins.
     */
    public Margins margins;
    /**
     * The height of the paper.
     */
    public Float paperHeight;
    /**
     * The paper units.
     */
    public Long paperUnit;
    /**
     * The width of the paper.
     */
    public Float paperWidth;
    public Long xSheet;
    public Long ySheet;
    public Integer zoom;

    public final Boolean _getIsPortrait() {
        return this.isPortrait;
    }

    public final Boolean _getIsShowBg() {
        return this.isShowBg;
    }

    public final Boolean _getIsShowToggle() {
        return this.isShowToggle;
    }

    public final Float _getPaperHeight() {
        return this.paperHeight;
    }

    public final Long _getPaperUnit() {
        return this.paperUnit;
    }

    public final Float _getPaperWidth() {
        return this.paperWidth;
    }

    public final Long _getXSheet() {
        return this.xSheet;
    }

    public final Long _getYSheet() {
        return this.ySheet;
    }

    public final Integer _getZoom() {
        return this.zoom;
    }

    /**
     * An unset flag reads as false, the same as an explicit false; _getIsPortrait returns null for
     * the unset case.
     */
    public final boolean getIsPortrait() {
        Boolean bool = this.isPortrait;
        return bool != null ? bool.booleanValue() : false;
    }

    public final boolean getIsShowBg() {
        Boolean bool = this.isShowBg;
        return bool != null ? bool.booleanValue() : false;
    }

    public final boolean getIsShowToggle() {
        Boolean bool = this.isShowToggle;
        return bool != null ? bool.booleanValue() : false;
    }

    /**
     * Returns null when no margins are set; there is no fallback object.
     */
    public final Margins getMargins() {
        return this.margins;
    }

    /**
     * Returns -1f when the height is unset; paperWidth uses the same rule.
     */
    public final float getPaperHeight() {
        Float f = this.paperHeight;
        return f != null ? f.floatValue() : -1f;
    }

    public final long getPaperUnit() {
        Long l = this.paperUnit;
        return l != null ? l.longValue() : -1;
    }

    public final float getPaperWidth() {
        Float f = this.paperWidth;
        return f != null ? f.floatValue() : -1f;
    }

    /**
     * Returns -1 when unset; ySheet follows the same pattern.
     */
    public final long getXSheet() {
        Long l = this.xSheet;
        return l != null ? l.longValue() : -1;
    }

    public final long getYSheet() {
        Long l = this.ySheet;
        return l != null ? l.longValue() : -1;
    }

    /**
     * A zoom of -1 from this getter means either unset or a stored -1.
     */
    public final int getZoom() {
        Integer num = this.zoom;
        return num != null ? num.intValue() : -1;
    }

    public final void setIsPortrait(boolean value) {
        this.isPortrait = value;
    }

    public final void setIsShowBg(boolean value) {
        this.isShowBg = value;
    }

    public final void setIsShowToggle(boolean value) {
        this.isShowToggle = value;
    }

    public final void setMargins(Margins margins) {
        this.margins = margins;
    }

    public final void setPaperHeight(float value) {
        this.paperHeight = value;
    }

    public final void setPaperUnit(long value) {
        this.paperUnit = value;
    }

    public final void setPaperWidth(float value) {
        this.paperWidth = value;
    }

    public final void setXSheet(long value) {
        this.xSheet = value;
    }

    public final void setYSheet(long value) {
        this.ySheet = value;
    }

    public final void setZoom(int value) {
        this.zoom = value;
    }
}
