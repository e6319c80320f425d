/*
 * Data holder for a slide entry: a Long id, a Boolean toggler flag and a Long toggle id. Raw
 * underscore accessors may return null, while plain getters return -1 for unset ids and false for
 * an unset flag.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWSlideData extends KiwiBaseObject {

    /**
     * slide ID.
     */
    public Long id;
    public Boolean isToggler;
    public Long toggleID;

    public final Long _getId() {
        return this.id;
    }

    public final Boolean _getIsToggler() {
        return this.isToggler;
    }

    public final Long _getToggleID() {
        return this.toggleID;
    }

    public final long getId() {
        Long l = this.id;
        return l != null ? l.longValue() : -1;
    }

    /**
     * An unset flag and an explicit false both read as false; _getIsToggler returns null only for
     * the unset case.
     */
    public final boolean getIsToggler() {
        Boolean bool = this.isToggler;
        return bool != null ? bool.booleanValue() : false;
    }

    public final long getToggleID() {
        Long l = this.toggleID;
        return l != null ? l.longValue() : -1;
    }

    public final void setId(long value) {
        this.id = value;
    }

    public final void setIsToggler(boolean value) {
        this.isToggler = value;
    }

    public final void setToggleID(long value) {
        this.toggleID = value;
    }
}
