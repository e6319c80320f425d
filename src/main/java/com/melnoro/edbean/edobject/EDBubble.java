/*
 * Describes a bubble-layout special shape as a square with a scope and a start angle around a
 * centre point. The shape-based constructor first puts the source shape's layout through a Map
 * round trip when needed, then sizes the bubble from the shape's larger side and takes its centre.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;

/**
 * 一堆气泡
 */
public class EDBubble extends EDSpecialShape {

    /**
     * Stays null until set; the default constructor leaves it null.
     */
    PointF mCenterPin;//中心点
    float mScope;//范围
    float mStartAngle;//起始角度
    int mChildSize;//子元素数量

    /**
     * Sides and scope start at 80 and the start angle at 0.
     */
    public EDBubble() {
        this.setWidth(80.0F);
        this.setHeight(80.0F);
        this.setScope(80.0F);
        this.setStartAngle(0.0F);

    }

    public PointF getCenterPin() {
        return this.mCenterPin;
    }

    public float getScope() {
        return this.mScope;
    }

    public void setCenterPin(PointF pin) {
        this.mCenterPin = pin;
    }

    public void setScope(float scope) {
        this.mScope = scope;
    }

    public void setStartAngle(float angle) {
        this.mStartAngle = angle;
    }

    public float getStartAngle() {
        return this.mStartAngle;
    }

    /**
     * Empty, but called last in the shape-based constructor.
     */
    public void applyDefaults() {

    }

    public EDBubble(EDMMShape shape, EDLayoutSpecial shapeLayout) {
        super(shape, shapeLayout);
        // With a null layout only the superclass constructor's values apply.
        if (shapeLayout != null) {
            // The round trip runs when the shape is not already in bubble layout, is
            // special-selectable, or has width and height that differ by more than 0.01.
            if (shape.getLayout2() != LayoutMode.OLyt_Bubble || shape.isSpecialSelectable() || Math.abs(shape.getWidth2() - shape.getRawHeight()) > 0.01) {
                // The format mask, style mask and shape style are saved so that switching to Map
                // and calling canApplyAreaMask(4) cannot leave them changed; all three are put
                // back afterwards.
                int saveAreaMask = shape.getFormat().getFmtMask();
                int styleMask = shape.getBranchFormat().getStyleMask();
                int shapeStyle = shape.getBranchFormat().getShapeStyle();
                shape.branchFormat.setShapeStyle(0, false);
                shape.setLayout(LayoutMode.OLyt_Map);
                shape.canApplyAreaMask(4);
                shape.setLayout(LayoutMode.OLyt_Bubble);
                shape.getBranchFormat().setStyleMask(styleMask);
                // The mask is restored first, then setShapeStyle sets or clears flag 2 to match
                // the saved mask's bit 2.
                shape.branchFormat.setShapeStyle(shapeStyle, (styleMask & 2) > 0);
                shape.getFormat().setFmtMask(saveAreaMask);
            }

            // The side is the larger of width and height minus 7, e.g. 100 by 90 gives 93, and is
            // used for width, height and scope.
            float radio = Math.max(shape.getWidth2(), shape.getRawHeight()) - 7.0F;
            this.setWidth(radio);
            this.setHeight(radio);
            this.setScope(radio);
            this.setStartAngle(0.0F);
            this.setCenterPin(shape.getCenterPointRef().toPointF());
            this.applyDefaults();
        }
    }

    /**
     * Copies the pin, scope, start angle and centre pin, the points into new PointF objects, and
     * sets super id 0; width, height and sub-shape ids are not copied, and src must have a
     * non-null pin and centre pin.
     */
    public EDBubble(EDBubble src) {
        this.mSuperID = 0;
        this.mPin = new PointF(src.getPin().x, src.getPin().y);
        this.mScope = src.getScope();
        this.mStartAngle = src.getStartAngle();
        this.mCenterPin = new PointF(src.getCenterPin().x, src.getCenterPin().y);
    }
}
