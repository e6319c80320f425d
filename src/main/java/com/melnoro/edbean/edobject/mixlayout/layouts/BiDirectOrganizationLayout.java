/*
 * Builds a region around an organization-chart node that extends both left and right, sized for a
 * dragged shape whose bounds are effectBound. It unions that region with the one from
 * OrganizationLayout and returns it. Adsorption is inherited unchanged.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;

/**
 * 功能：双向横向层级布局
 */
public class BiDirectOrganizationLayout extends OrganizationLayout {
    public BiDirectOrganizationLayout(LayoutMode type) {
        super(type);
    }

    @Override
    public RectF unionBounds(RectF effectBound) {
        RectF rect = new RectF();
        float l = effectBound.width() * 0.5f;
        float t = effectBound.height() * 0.5f;

        if (mItems.isEmpty()) {
            // A childless node that has a parent gets only a fixed margin of 6 sideways. Above and
            // below it gets one vertical gap plus half the dragged height.
            if (mParent != null) {
                rect.left = mOutline.left - 6;
                rect.right = mOutline.right + 6;
                rect.top = mOutline.top - mVerticalSpace - t;
                rect.bottom = mOutline.bottom + mVerticalSpace + t;
            } else {
                // A childless root is padded by two vertical gaps; e.g. gap 8 and dragged height
                // 20 give 16 + 10 = 26 above and below. Sideways it gets one gap plus half the
                // dragged width.
                rect.left = mOutline.left - mHorizontalSpace - l;
                rect.right = mOutline.right + mHorizontalSpace + l;
                rect.top = mOutline.top - mVerticalSpace * 2 - t;
                rect.bottom = mOutline.bottom + mVerticalSpace * 2 + t;
            }
        } else {
            // With children the region spans the subtree around mAimPos. It is widened by a gap
            // plus half the dragged width per side, with only one gap added vertically.
            rect.left = mAimPos.getX() - mBaseX - mHorizontalSpace - l;
            rect.right = mAimPos.getX() + mWidth - mBaseX + mHorizontalSpace + l;
            rect.top = mAimPos.getY() - mBaseY - mVerticalSpace;
            rect.bottom = mAimPos.getY() + mHeight - mBaseY + mVerticalSpace;
        }
        rect.union(super.unionBounds(effectBound));
        return rect;
    }

    @Override
    public boolean tryAdsorb(PointF start, AdsorbedShape shape) {
        return super.tryAdsorb(start, shape);
    }
}
