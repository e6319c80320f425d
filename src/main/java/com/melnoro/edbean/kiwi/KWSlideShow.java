package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * A slide show: its id, name and pages. Unset numbers read -1 and unset flags read false; the underscore getters return the raw value.
 */
public class KWSlideShow extends KiwiBaseObject {
    public Long id;

    public String name;

    public KWSlidePage[] slidePages;

    public final Long _getId() {
        return this.id;
    }

    public final long getId() {
        return this.id != null ? this.id : -1;
    }

    public final String getName() {
        return this.name;
    }

    public final KWSlidePage[] getSlidePages() {
        return this.slidePages;
    }

    public final void setId(long value) {
        this.id = value;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final void setSlidePages(KWSlidePage[] value) {
        this.slidePages = value;
    }
}
