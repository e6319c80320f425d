/*
 * Holds a text body's layout numbers and flags as boxed fields, alongside three object fields
 * (outline, default format, paragraphs) that have no fallback and read null until set. The setters
 * take primitives, so a number or flag, once set, can be unset only through its public field.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * A text body: layout settings, its default format and its paragraphs. Unset numbers read -1 and unset flags read false; the underscore getters return the raw value.
 */
public class KWText extends KiwiBaseObject {
    public Integer mode;

    public Boolean isAutoExtend;

    public Boolean isWidthAdjusted;

    /**
     * wrapWidth, lineHeight and letterSpacing fall back to -1.0F. For example, an unset lineHeight
     * gives -1.0F from getLineHeight and null from _getLineHeight, which is how a caller tells it
     * from a stored -1.0F.
     */
    public Float wrapWidth;

    public Float lineHeight;

    public Float letterSpacing;

    public Rect outline;

    public KWTextFormat fmt;

    /**
     * getParagraphs returns this stored array itself, so changing its elements changes this text.
     */
    public PPBlock[] paragraphs;

    public final Integer _getMode() {
        return this.mode;
    }

    public final Boolean _getIsAutoExtend() {
        return this.isAutoExtend;
    }

    public final Boolean _getIsWidthAdjusted() {
        return this.isWidthAdjusted;
    }

    public final Float _getWrapWidth() {
        return this.wrapWidth;
    }

    public final Float _getLineHeight() {
        return this.lineHeight;
    }

    public final Float _getLetterSpacing() {
        return this.letterSpacing;
    }

    /**
     * getMode unboxes the stored mode and yields -1 when none is set.
     */
    public final int getMode() {
        return this.mode != null ? this.mode : -1;
    }

    public final boolean getIsAutoExtend() {
        return this.isAutoExtend != null ? this.isAutoExtend : false;
    }

    public final boolean getIsWidthAdjusted() {
        return this.isWidthAdjusted != null ? this.isWidthAdjusted : false;
    }

    public final float getWrapWidth() {
        return this.wrapWidth != null ? this.wrapWidth : -1.0F;
    }

    public final float getLineHeight() {
        return this.lineHeight != null ? this.lineHeight : -1.0F;
    }

    public final float getLetterSpacing() {
        return this.letterSpacing != null ? this.letterSpacing : -1.0F;
    }

    /**
     * outline, fmt and paragraphs have no underscore getters because their plain getters already
     * return null when unset.
     */
    public final Rect getOutline() {
        return this.outline;
    }

    public final KWTextFormat getFmt() {
        return this.fmt;
    }

    public final PPBlock[] getParagraphs() {
        return this.paragraphs;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final void setIsAutoExtend(boolean value) {
        this.isAutoExtend = value;
    }

    public final void setIsWidthAdjusted(boolean value) {
        this.isWidthAdjusted = value;
    }

    public final void setWrapWidth(float value) {
        this.wrapWidth = value;
    }

    public final void setLineHeight(float value) {
        this.lineHeight = value;
    }

    public final void setLetterSpacing(float value) {
        this.letterSpacing = value;
    }

    public final void setOutline(Rect value) {
        this.outline = value;
    }

    public final void setFmt(KWTextFormat value) {
        this.fmt = value;
    }

    public final void setParagraphs(PPBlock[] value) {
        this.paragraphs = value;
    }
}
