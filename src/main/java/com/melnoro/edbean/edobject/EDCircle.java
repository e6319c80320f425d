/*
 * Describes a circle-layout special shape: a square whose side is its diameter, with a radius,
 * neighbours in a chain through mPrevious and mNext, and a find-position flag. The shape-based
 * constructor sizes the circle from the shape only when the shape has no visible children, after a
 * Map layout round trip, and otherwise uses a 60 diameter. The copy constructor duplicates id,
 * parent id, child ids, position, size and outline.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;

import java.util.ArrayList;

/**************************************************** 圆形布局 *****************************************************/
public class EDCircle extends EDSpecialShape {

    /**
     * Linked only through the setters; the copy constructor does not carry these links.
     */
    EDCircle mPrevious;
    EDCircle mNext;
    float mRadius;//半径
    boolean mIsFindPos;

    public EDCircle() {

    }

    /**
     * Swaps the ids at two positions; nothing changes when either position is at or past the end
     * of mSubShapeIDs or both are equal.
     */
    public void swapSubShapes(int pos1, int pos2) {
        if (this.mSubShapeIDs.size() > pos1 && this.mSubShapeIDs.size() > pos2 && pos1 != pos2) {
            int data1 = this.mSubShapeIDs.get(pos1);
            int data2 = this.mSubShapeIDs.get(pos2);
            this.mSubShapeIDs.set(pos1, data2);
            this.mSubShapeIDs.set(pos2, data1);
        }

    }

    public boolean isFindPos() {
        return this.mIsFindPos;
    }

    public EDCircle getNext() {
        return this.mNext;
    }

    public EDCircle getPrevious() {
        return this.mPrevious;
    }

    public float getRadius() {
        return this.mRadius;
    }

    public void setFindPos(boolean isFindPos) {
        this.mIsFindPos = isFindPos;
    }

    public void setNext(EDCircle next) {
        this.mNext = next;
    }

    public void setPrevious(EDCircle previous) {
        this.mPrevious = previous;
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
    }

    public EDCircle(EDMMShape shape, EDLayoutSpecial shapeLayout) {
        super(shape, shapeLayout);
        // Diameter used when the shape has visible children.
        float raidus = 60.0F;
        if (shape.getVisibleSubShapeCount(true) == 0) {
            // Same save and restore as in EDBubble, except that the format mask is put back before
            // the style mask.
            int saveAreaMask = shape.getFormat().getFmtMask();
            int styleMask = shape.getBranchFormat().getStyleMask();
            int shapeStyle = shape.getBranchFormat().getShapeStyle();
            shape.branchFormat.setShapeStyle(0, false);
            shape.setLayout(LayoutMode.OLyt_Map);
            shape.canApplyAreaMask(4);
            shape.setLayout(LayoutMode.OLyt_Circle);
            shape.getFormat().setFmtMask(saveAreaMask);
            shape.getBranchFormat().setStyleMask(styleMask);
            shape.branchFormat.setShapeStyle(shapeStyle, (styleMask & 2) > 0);
            // At least 30: 20 by 24 gives 30 and a radius of 15, and 80 by 50 gives 80 and a
            // radius of 40.
            raidus = Math.max(30.0F, Math.max(shape.getWidth2(), shape.getRawHeight()));
        }

        this.setWidth(raidus);
        this.setHeight(raidus);
        this.setRadius(raidus * 0.5F);
        // A new circle starts with its find-position flag cleared.
        this.setFindPos(false);
    }

    /**
     * The child ids go into a new list and the pin and outline into new objects, so edits to the
     * copy leave src's list, pin and outline alone; links and the find-position flag are not
     * copied.
     */
    public EDCircle(EDCircle src) {
        this.mId = src.getId();
        this.mSuperID = src.getSuperId();
        this.mSubShapeIDs = new ArrayList<>();
        this.mSubShapeIDs.addAll(src.getSubShapeIds());
        this.mPin = new PointF(src.getPin().x, src.getPin().y);
        this.mWidth = src.getWidth();
        this.mHeight = src.getHeight();
        this.mOutline = new RectF(src.getOutline());
        this.mRadius = src.getRadius();
    }

}
