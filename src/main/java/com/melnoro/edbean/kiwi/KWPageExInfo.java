/*
 * Wraps a single nullable page tab color, with a plain getter and setter and no default.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWPageExInfo extends KiwiBaseObject {

    /**
     * Page tab color.
     */
    public Color pageTabColor;

    public final Color getPageTabColor() {
        return this.pageTabColor;
    }

    public final void setPageTabColor(Color color) {
        this.pageTabColor = color;
    }
}
