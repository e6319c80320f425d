/*
 * Builds the region around a node of a downward-opening organization chart, sized for a dragged
 * shape of size effectBound. It unions that region with OrganizationLayout's bounds. Adsorption is
 * inherited unchanged.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;

/**
 * 功能：朝下的层级结构布局
 */
public class DownOrganizationLayout extends OrganizationLayout {
    public DownOrganizationLayout(LayoutMode type) {
        super(type);
    }

    @Override
    public RectF unionBounds(RectF effectBound) {
        RectF rect = new RectF();
        float l = effectBound.width() * 0.5f;
        float t = effectBound.height() * 0.5f;

        if (mItems.isEmpty()) {
            // A childless non-root keeps its outline on three sides and extends only downward, by
            // one gap plus half the dragged height, toward where children go.
            if (this.mParent != null) {
                rect.left = mOutline.left;
                rect.right = mOutline.right;
                rect.top = mOutline.top;
                rect.bottom = mOutline.bottom + mVerticalSpace + t;
            } else {
                // A childless root pads each side by a gap plus half the dragged width. It adds
                // one gap plus half the dragged height above and two gaps plus half the dragged
                // height below.
                rect.left = mOutline.left - mHorizontalSpace - l;
                rect.right = mOutline.right + mHorizontalSpace + l;
                rect.top = mOutline.top - mVerticalSpace - t;
                rect.bottom = mOutline.bottom + mVerticalSpace * 2 + t;
            }
        } else {
            // With children the region starts at the anchor's y, so nothing lies above the node.
            // It extends down through the part of the subtree below the base line, plus one gap.
            rect.left = mAimPos.getX() - mBaseX - mHorizontalSpace - l;
            rect.right = mAimPos.getX() + mWidth - mBaseX + mHorizontalSpace + l;
            rect.top = mAimPos.getY();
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
