/*
 * Plain mutable holder for one item's size, base coordinates, aim position, outline rectangle and
 * shape; numbers start at zero and the shape at null.
 */
package com.melnoro.edbean.edobject.mixlayout;

import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.geometry.EDPoint;

public class EDLayoutItem {
    public float mHeight = 0.0f;
    public float mWidth = 0.0f;
    public float mBaseX = 0.0f;
    public float mBaseY = 0.0f;
    public EDPoint mAimPos = new EDPoint();
    public RectF mOutline = new RectF();
    public EDMMShape mShape = null;

    public EDLayoutItem() {
    }
}
