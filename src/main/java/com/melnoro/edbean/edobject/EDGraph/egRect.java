/*
 * Axis-aligned rectangle stored as its minimum corner plus width and height, with public mutable
 * fields. Helpers that build a new rectangle (includePoint, union, centeredAt) leave this one
 * unchanged, while copyFrom and clear modify it in place. contains treats edges as outside, but
 * intersects treats touching edges as overlapping.
 */
package com.melnoro.edbean.edobject.EDGraph;

public class egRect {

    public float m_x;
    public float m_y;
    public float m_width;
    public float m_height;

    /**
     * Java's default field values make this the zero rectangle at the origin.
     */
    public egRect() {
    }

    /**
     * The corners may be given in any order; min/max put the origin at the smaller coordinates, so
     * width and height are never negative.
     */
    public egRect(egPoint a, egPoint b) {
        float minX = Math.min(a.m_x, b.m_x);
        float maxX = Math.max(a.m_x, b.m_x);
        float minY = Math.min(b.m_y, a.m_y);
        float maxY = Math.max(b.m_y, a.m_y);
        this.m_x = minX;
        this.m_y = minY;
        this.m_width = maxX - minX;
        this.m_height = maxY - minY;
    }

    public egRect(float x, float y, float w, float h) {
        this.m_x = x;
        this.m_y = y;
        this.m_width = w;
        this.m_height = h;
    }

    public egRect(egRect r) {
        copyFrom(r);
    }

    public egPoint center() {
        return new egPoint((float) (m_x + m_width * 0.5), (float) (m_y + m_height * 0.5));
    }

    public boolean contains(egPoint pt) {
        return pt.m_x > m_x && pt.m_x < (m_x + m_width) && (pt.m_y > m_y && pt.m_y < (m_y + m_height));
    }

    public float area() {
        return this.m_width * this.m_height;
    }

    /**
     * Grows the bounds just enough to reach pt. Example: (0,0,2,2) with (3,-1) gives (0,-1,3,3).
     */
    public egRect includePoint(egPoint pt) {
        float xmin = Math.min(this.m_x, pt.m_x);
        float ymin = Math.min(this.m_y, pt.m_y);
        float xmax = Math.max(this.m_x + this.m_width, pt.m_x);
        float ymax = Math.max(this.m_y + this.m_height, pt.m_y);
        return new egRect(xmin, ymin, xmax - xmin, ymax - ymin);
    }

    public boolean isEmpty() {
        // A negative width or height also counts as empty.
        return this.m_width < 1e-12 || this.m_height < 1e-12;
    }

    public void clear() {
        this.m_x = 0.0f;
        this.m_width = 0.0f;
        this.m_y = 0.0f;
        this.m_height = 0.0f;
    }

    public void copyFrom(egRect o) {
        this.m_x = o.m_x;
        this.m_y = o.m_y;
        this.m_width = o.m_width;
        this.m_height = o.m_height;
    }

    public egRect centeredAt(egPoint pt) {
        float halfwidth = (float) (m_width * 0.5);
        float halfheight = (float) (m_height * 0.5);
        // Keeps the size and moves the rectangle so its centre lands on pt.
        return new egRect(pt.m_x - halfwidth, pt.m_y - halfheight, m_width, m_height);
    }

    /**
     * Checks whether two rectangles intersect or touch
     *
     * @param other 要比较的另一个矩形
     * @return 如果相交或相邻返回true
     */
    public boolean intersects(egRect other) {
        // Uses inclusive comparisons, so rectangles that only share an edge or a corner count as
        // intersecting.
        return other.m_x + other.m_width >= this.m_x
                && other.m_y + other.m_height >= this.m_y
                && other.m_x <= this.m_x + this.m_width
                && other.m_y <= this.m_y + this.m_height;
    }

    /**
     * Calculates the union of two rectangles
     *
     * @return the smallest rectangle that contains both rectangles
     */
    public egRect union(egRect rect) {
        // Check not to produce a ~0 sized results when combining horiz/vert rect
        if (rect.m_width <= 0 || rect.m_height <= 0)
            return new egRect(this);
        if (this.m_width <= 0 || this.m_height <= 0)
            return new egRect(rect);
        // Both rectangles have positive size here, so the result spans the smaller origin and the
        // larger far edges of the two.
        float xmin = Math.min(this.m_x, rect.m_x);
        float ymin = Math.min(this.m_y, rect.m_y);
        float xmax = Math.max(this.m_x + this.m_width, rect.m_x + rect.m_width);
        float ymax = Math.max(this.m_y + this.m_height, rect.m_y + rect.m_height);
        return new egRect(xmin, ymin, xmax - xmin, ymax - ymin);
    }
}
