/*
 * Computes the bounds of a right-hand tree branch and merges them with whatever the parent
 * TreeLayout reports. For OLyt_RightTreeUp the extra area reaches upward from the shape; for any
 * other mode it reaches downward. Dropping a shape onto the branch is handled entirely by the
 * parent class.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;

public class RightTreeLayout extends TreeLayout {
    public RightTreeLayout(LayoutMode type) {
        super(type);
    }


    @Override
    public boolean tryAdsorb(PointF pt, AdsorbedShape info) {
        return super.tryAdsorb(pt, info);
    }

    @Override
    public RectF unionBounds(RectF rect) {
        RectF rc = new RectF();
        // Half the incoming rect's width and height become padding, so a larger dragged or
        // incoming rect widens the reserved area.
        float margin = rect.width() * 0.5f;
        float marginH = rect.height() * 0.5f;
        // For a main idea with no children, the vertical padding uses a spacing two units smaller
        // than mVerticalSpace.
        float verSpace = mVerticalSpace - 2.0f;
        if(mItems.isEmpty()) {
            // A main idea with no children is padded on every side. The padding on the growth side
            // (top for up, bottom otherwise) is doubled and then gets the half-height margin
            // added.
            if(mShape.getType() == ID_Schema4.ID4_MainIdea) {
                rc.left = mOutline.left - mHorizontalSpace - margin;
                rc.right = mOutline.right + 2 * mHorizontalSpace;

                if(mType == LayoutMode.OLyt_RightTreeUp) {
                    rc.top = mOutline.top - 2 * verSpace - marginH;
                    rc.bottom = mOutline.bottom + verSpace;
                } else {
                    rc.top = mOutline.top - verSpace;
                    rc.bottom = mOutline.bottom + 2 * verSpace + marginH;
                }
            } else {
                // A childless non-main shape starts its area at getTreeOffset() and only extends
                // toward its growth side, by one vertical space plus half the rect's height.
                rc.left = getTreeOffset();
                rc.right = mOutline.right + 0.5f * mHorizontalSpace;

                if(mType == LayoutMode.OLyt_RightTreeUp) {
                    rc.top = mOutline.top - mVerticalSpace - marginH;
                    rc.bottom = mOutline.bottom;
                } else {
                    rc.top = mOutline.top;
                    rc.bottom = mOutline.bottom + mVerticalSpace + marginH;
                }
            }
        } else {
            rc.left = getTreeOffset();
            // The right edge is the far side of the laid-out subtree plus spacing and margin. For
            // example, aim x 100, mWidth 80, mBaseX 10, spacing 20 and margin 15 give 100 + 70 +
            // 20 + 15 = 205.
            rc.right = mAimPos.getX() + mWidth - mBaseX + mHorizontalSpace + margin;
            if(mType == LayoutMode.OLyt_RightTreeUp) {
                rc.top = mAimPos.getY() - mBaseY - mVerticalSpace - marginH;
                rc.bottom = mAimPos.getY();
            } else {
                rc.top = mAimPos.getY();
                rc.bottom = mAimPos.getY() + (mHeight - mBaseY) + mVerticalSpace + marginH;
            }
        }
        // The parent's bounds are folded in, so the result always covers at least what TreeLayout
        // reports.
        rc.union(super.unionBounds(rect));
        return rc;
    }

}
