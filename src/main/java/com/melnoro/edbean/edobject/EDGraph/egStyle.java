/*
 * Plain holder of fill, stroke and line settings with no behaviour; the full constructor assigns
 * every field directly.
 */
package com.melnoro.edbean.edobject.EDGraph;

public class egStyle {
    public boolean fill;
    public boolean stroke;
    public boolean evenodd;
    public float strokeWidth;
    public int strokeCap;
    public int strokeJoin;
    public float miterLimit;

    public egStyle(boolean fill, boolean stroke, boolean evenodd, float strokeWidth, int strokeCap, int strokeJoin, float miterLimit) {
        this.fill = fill;
        this.stroke = stroke;
        this.evenodd = evenodd;
        this.strokeWidth = strokeWidth;
        this.strokeCap = strokeCap;
        this.strokeJoin = strokeJoin;
        this.miterLimit = miterLimit;
    }

    /**
     * Defaults are filled and stroked, evenodd set, width 1, cap and join code 0, and miter limit
     * 10.
     */
    public egStyle() {
        fill = true;
        stroke = true;
        evenodd = true;
        strokeWidth = 1;
        strokeCap = 0;
        strokeJoin = 0;
        miterLimit = 10;
    }
}
