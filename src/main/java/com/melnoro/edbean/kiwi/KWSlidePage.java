/*
 * Keeps each slide page field boxed, so an absent field stays null and can be told apart from a
 * set one. The plain getters map null to a fallback, and the setters take primitives, which
 * autobox into the fields.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * A slide page: what it shows, its view position and size, and its slide data. Unset numbers read -1 and unset flags read false; the underscore getters return the raw value.
 */
public class KWSlidePage extends KiwiBaseObject {
    public Boolean isAuto;

    /**
     * name has no fallback, so getName returns null until setName runs.
     */
    public String name;

    /**
     * refID and refType fall back to -1 when unset, so a stored -1 and an unset field read the
     * same through getRefID; only _getRefID returns null for the unset one.
     */
    public Long refID;

    public Integer refType;

    public Float scrollRateX;

    public Float scrollRateY;

    /**
     * Worked case: with zoom null, getZoom returns -1.0F and _getZoom returns null; after
     * setZoom(2.5F) both give 2.5.
     */
    public Float zoom;

    public Float pagePinX;

    public Float pagePinY;

    /**
     * width and height are Long and fall back to -1 as a long, while the float fields fall back to
     * -1.0F.
     */
    public Long width;

    public Long height;

    /**
     * The array has no fallback: getSlideDatas returns null until it is set, and after that the
     * very array stored, so writes to its elements change this page.
     */
    public KWSlideData[] slideDatas;

    public final Boolean _getIsAuto() {
        return this.isAuto;
    }

    public final Long _getRefID() {
        return this.refID;
    }

    public final Integer _getRefType() {
        return this.refType;
    }

    public final Float _getScrollRateX() {
        return this.scrollRateX;
    }

    public final Float _getScrollRateY() {
        return this.scrollRateY;
    }

    public final Float _getZoom() {
        return this.zoom;
    }

    public final Float _getPagePinX() {
        return this.pagePinX;
    }

    public final Float _getPagePinY() {
        return this.pagePinY;
    }

    public final Long _getWidth() {
        return this.width;
    }

    public final Long _getHeight() {
        return this.height;
    }

    public final boolean getIsAuto() {
        return this.isAuto != null ? this.isAuto : false;
    }

    public final String getName() {
        return this.name;
    }

    public final long getRefID() {
        return this.refID != null ? this.refID : -1;
    }

    public final int getRefType() {
        return this.refType != null ? this.refType : -1;
    }

    public final float getScrollRateX() {
        return this.scrollRateX != null ? this.scrollRateX : -1.0F;
    }

    public final float getScrollRateY() {
        return this.scrollRateY != null ? this.scrollRateY : -1.0F;
    }

    public final float getZoom() {
        return this.zoom != null ? this.zoom : -1.0F;
    }

    public final float getPagePinX() {
        return this.pagePinX != null ? this.pagePinX : -1.0F;
    }

    public final float getPagePinY() {
        return this.pagePinY != null ? this.pagePinY : -1.0F;
    }

    public final long getWidth() {
        return this.width != null ? this.width : -1;
    }

    public final long getHeight() {
        return this.height != null ? this.height : -1;
    }

    public final KWSlideData[] getSlideDatas() {
        return this.slideDatas;
    }

    /**
     * Each setter takes a primitive, so no setter can bring a field back to null; only assigning
     * the public field directly unsets it.
     */
    public final void setIsAuto(boolean value) {
        this.isAuto = value;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final void setRefID(long value) {
        this.refID = value;
    }

    public final void setRefType(int value) {
        this.refType = value;
    }

    public final void setScrollRateX(float value) {
        this.scrollRateX = value;
    }

    public final void setScrollRateY(float value) {
        this.scrollRateY = value;
    }

    public final void setZoom(float value) {
        this.zoom = value;
    }

    public final void setPagePinX(float value) {
        this.pagePinX = value;
    }

    public final void setPagePinY(float value) {
        this.pagePinY = value;
    }

    public final void setWidth(long value) {
        this.width = value;
    }

    public final void setHeight(long value) {
        this.height = value;
    }

    public final void setSlideDatas(KWSlideData[] value) {
        this.slideDatas = value;
    }
}
