/*
 * Data holder for a quote entry: six String fields (address, date, icon URL, text, title, website)
 * and a Long number. The strings are stored and returned as given, including null, with no parsing
 * of the date or URL values. Only the number has a boxed underscore accessor and a primitive
 * getter that falls back to -1.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWQuote extends KiwiBaseObject {

    public String address;
    public String date;
    public String iconUrl;
    public Long number;
    public String text;
    public String title;
    public String website;

    public final Long _getNumber() {
        return this.number;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * Returns -1 when the number is unset; use _getNumber to tell that apart from a stored -1.
     */
    public final long getNumber() {
        Long l = this.number;
        return l != null ? l.longValue() : -1;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getWebsite() {
        return this.website;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setNumber(long value) {
        this.number = value;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }
}
