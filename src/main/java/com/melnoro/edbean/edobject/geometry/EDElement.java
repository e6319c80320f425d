package com.melnoro.edbean.edobject.geometry;

import android.graphics.PointF;

/**
 * A point position with a backup position and a type
 */
public class EDElement {
    public PointF m_pos;
    public PointF m_posbk;
    public int m_type;

    /**
     * Create a data element
     */
    public EDElement() {
        // m_posbk starts at 0,0.
        this.m_pos = new PointF();
        this.m_posbk = new PointF();
        this.m_type = 0;
    }

    /**
     * Copy element
     * @return
     *       return the copy object
     */
    public EDElement copy() {
        // Both points are copied, so changing the copy never moves this element.
        EDElement edElement = new EDElement();
        edElement.m_pos = new PointF(this.m_pos.x, this.m_pos.y);
        edElement.m_posbk = new PointF(this.m_posbk.x, this.m_posbk.y);
        edElement.m_type = this.m_type;
        return edElement;
    }

    /**
     * @return the position
     */
    public PointF getPos() {
        // Returns the live point, so changing it moves the element.
        return this.m_pos;
    }

    /**
     * @return the element type
     */
    public int getType() {
        return this.m_type;
    }

    /**
     * @param point position, copied
     * @param type Element type
     */
    public EDElement(PointF point, int type) {
        // The given point is copied, and the backup position starts at 0,0.
        this.m_pos = new PointF(point.x, point.y);
        this.m_posbk = new PointF();
        this.m_type = type;
    }

    /**
     * Build a element as a copy of another
     * @param element source element
     */
    public EDElement(EDElement element) {
        this.m_pos = new PointF(element.m_pos.x, element.m_pos.y);
        this.m_posbk = new PointF(element.m_posbk.x, element.m_posbk.y);
        this.m_type = element.m_type;
    }

}
