package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * The slide sheet: the active slide, the slide count and the slide shows. Unset numbers read -1 and unset flags read false; the underscore getters return the raw value.
 */
public class KWSlideSheet extends KiwiBaseObject {
    public Integer actID;

    public Integer count;

    public KWSlideShow[] slideShows;

    public final Integer _getActID() {
        return this.actID;
    }

    public final Integer _getCount() {
        return this.count;
    }

    public final int getActID() {
        return this.actID != null ? this.actID : -1;
    }

    public final int getCount() {
        return this.count != null ? this.count : -1;
    }

    public final KWSlideShow[] getSlideShows() {
        return this.slideShows;
    }

    public final void setActID(int value) {
        this.actID = value;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final void setSlideShows(KWSlideShow[] value) {
        this.slideShows = value;
    }
}
