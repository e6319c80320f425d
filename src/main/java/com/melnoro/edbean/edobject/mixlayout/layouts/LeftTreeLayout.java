/*
 * Computes a padded area for a left tree layout, placing the padding above or below according to
 * whether mType is OLyt_LeftTreeUp. The area is unioned with the TreeLayout area, and adsorption
 * is left to TreeLayout.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;

public class LeftTreeLayout extends TreeLayout {
    public LeftTreeLayout(LayoutMode layoutMode) {
        super(layoutMode);
    }

    @Override
    public RectF unionBounds(RectF origin) {
        RectF result = new RectF();
        float dx = origin.width() * 0.5f;
        float dy = origin.height() * 0.5f;
        float smallGap = mVerticalSpace - 2.0F;
        // With items, the area runs from the box's left edge minus a horizontal space and a
        // quarter of the origin width to getTreeOffset(). Vertically it runs from the anchor up to
        // the box top plus padding, or down to the box bottom.
        if (!mItems.isEmpty()) {
            result.left = mAimPos.getX() - mBaseX - mHorizontalSpace - dx * 0.5f;
            result.right = getTreeOffset();
            if (mType == LayoutMode.OLyt_LeftTreeUp) {
                result.top = mAimPos.getY() - mBaseY - mVerticalSpace - dy * 0.5f;
                result.bottom = mAimPos.getY();
            } else {
                result.top = mAimPos.getY();
                result.bottom = mAimPos.getY() + (mHeight - mBaseY) + mVerticalSpace + dy * 0.5f;
            }
        } else if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
            result.left = mOutline.left - mHorizontalSpace * 2.0F;
            result.right = mOutline.right + mHorizontalSpace + dx;
            if (mType == LayoutMode.OLyt_LeftTreeUp) {
                result.top = mOutline.top - smallGap * 2.0F - dy;
                result.bottom = mOutline.bottom + smallGap;
            } else {
                result.top = mOutline.top - smallGap;
                result.bottom = mOutline.bottom + smallGap * 2.0F + dy;
            }
        } else {
            result.left = mOutline.left - mHorizontalSpace * 0.5f;
            result.right = getTreeOffset();

            if (mType == LayoutMode.OLyt_LeftTreeUp) {
                result.top = mOutline.top - mVerticalSpace - dy;
                result.bottom = mOutline.bottom;
            } else {
                result.top = mOutline.top;
                result.bottom = mOutline.bottom + mVerticalSpace + dy;
            }
        }

        result.union(super.unionBounds(origin));
        return result;
    }

    @Override
    public boolean tryAdsorb(PointF releasePoint, AdsorbedShape floatingShape) {
        return super.tryAdsorb(releasePoint, floatingShape);
    }
}
