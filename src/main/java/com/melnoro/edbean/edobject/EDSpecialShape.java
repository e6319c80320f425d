/*
 * Keeps a snapshot of one shape's layout data for an EDLayoutSpecial: pin point, outline
 * rectangle, width and height, its own ID, its super ID and the IDs of its sub-shapes. The
 * shape-based constructor copies these from an EDMMShape when called; the default one leaves IDs
 * and size at 0 and the parent null.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class EDSpecialShape {
    EDLayoutSpecial mParent;
    int mId;
    int mSuperID;
    /**
     * Returned as-is by getSubShapeIds, so callers editing that list change this shape.
     */
    List<Integer> mSubShapeIDs;
    PointF mPin;
    RectF mOutline;
    float mWidth;
    float mHeight;

    public EDSpecialShape() {
        mParent = null;
        mId = 0;
        mSuperID = 0;
        mSubShapeIDs = new ArrayList<>();
        mPin = new PointF();
        mOutline = new RectF();
    }

    public int getId() {
        return mId;
    }

    public float getHeight() {
        return mHeight;
    }

    public RectF getOutline() {
        return mOutline;
    }

    public PointF getPin() {
        return mPin;
    }

    public void setHeight(float height) {
        mHeight = height;
    }

    public void setOutline(RectF outline) {
        mOutline = outline;
    }

    public void setPin(float x, float y) {
        // Mutates the held point in place, whereas setPin(PointF) swaps in the caller's object.
        mPin.set(x ,y);
    }

    public void setPin(PointF pin) {
        mPin = pin;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public int getSubShapeCount() {
        return mSubShapeIDs.size();
    }

    public List getSubShapeIds() {
        return mSubShapeIDs;
    }

    public int getSuperId() {
        return mSuperID;
    }

    public float getWidth() {
        return mWidth;
    }

    public EDSpecialShape(EDMMShape shape, EDLayoutSpecial parent) {
        mParent = parent;
        mPin = shape.getCenterPointRef().toPointF();
        mWidth = shape.getWidth2();
        mHeight = shape.getRawHeight();
        mOutline = shape.getOutlineRect(false);
        mId = shape.getObjectId();
        mSuperID = shape.getSuperID();
        // Toggler shapes get an empty sub-shape list; others get their own copy of the shape's
        // list.
        if (!shape.isToggler()) {
            mSubShapeIDs = new ArrayList<>(shape.getSubShapeIdList());
        } else {
            mSubShapeIDs = new ArrayList<>();
        }
    }
}
