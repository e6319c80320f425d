/*
 * Holds a note's state: a lock flag and an icon position, kept boxed so that unset values stay
 * null, and an outline and text body with no fallback, which read as null until set.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * A note: its lock flag, outline, icon position and text. Unset numbers read -1 and unset flags read false; the underscore getters return the raw value.
 */
public class Note extends KiwiBaseObject {
    public Boolean isLocked;

    public Rect outline;

    /**
     * The two icon coordinates fall back to -1.0F separately, so one axis may be set while the
     * other reads -1.0F; _getIconPosX and _getIconPosY show which is really unset.
     */
    public Float iconPosX;

    public Float iconPosY;

    public KWText text;

    public final Boolean _getIsLocked() {
        return this.isLocked;
    }

    public final Float _getIconPosX() {
        return this.iconPosX;
    }

    public final Float _getIconPosY() {
        return this.iconPosY;
    }

    public final boolean getIsLocked() {
        return this.isLocked != null ? this.isLocked : false;
    }

    public final Rect getOutline() {
        return this.outline;
    }

    public final float getIconPosX() {
        return this.iconPosX != null ? this.iconPosX : -1.0F;
    }

    public final float getIconPosY() {
        return this.iconPosY != null ? this.iconPosY : -1.0F;
    }

    public final KWText getText() {
        return this.text;
    }

    /**
     * setIsLocked takes a primitive, so the lock flag can be unset again only by assigning the
     * public field.
     */
    public final void setIsLocked(boolean value) {
        this.isLocked = value;
    }

    public final void setOutline(Rect value) {
        this.outline = value;
    }

    public final void setIconPosX(float value) {
        this.iconPosX = value;
    }

    public final void setIconPosY(float value) {
        this.iconPosY = value;
    }

    public final void setText(KWText value) {
        this.text = value;
    }
}
