/*
 * Computes bounds for the upward direction by adding room above the layout, padded by the spacing
 * and half the size of r, and unions that with the superclass bounds.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;

public class UpOrganizationLayout extends OrganizationLayout {

    public UpOrganizationLayout(LayoutMode layoutMode) {
        super(layoutMode);
    }

    @Override
    public RectF unionBounds(RectF r) {
        RectF ret = new RectF();

        float halfWidth = r.width() * 0.5f;
        float halfHeight = r.height() * 0.5f;
        // Without items, a child layout only reaches up above its outline, while a root is padded
        // on all four sides, with double vertical space on top.
        if (mItems.isEmpty()) {
            if (mParent != null) {
                ret.left = mOutline.left;
                ret.right = mOutline.right;

                ret.top = mOutline.top - mVerticalSpace - halfHeight;
                ret.bottom = mOutline.bottom;
            } else { // 作为根节点
                ret.left = mOutline.left - mHorizontalSpace - halfWidth;
                ret.right = mOutline.right + mHorizontalSpace + halfWidth;

                ret.top = mOutline.top - mVerticalSpace * 2 - halfHeight;
                ret.bottom = mOutline.bottom + mVerticalSpace + halfHeight;
            }
        } else {
            // With items, the region spans the layout's width around mAimPos minus the base
            // offsets and ends at mAimPos's y, reaching up by mBaseY plus the vertical space.
            ret.left = mAimPos.getX() - mBaseX - mHorizontalSpace - halfWidth;
            ret.right = mAimPos.getX() + mWidth - mBaseX + mHorizontalSpace + halfWidth;

            ret.top = mAimPos.getY() - mBaseY - mVerticalSpace;
            ret.bottom = mAimPos.getY();
        }

        ret.union(super.unionBounds(r));
        return ret;
    }

    @Override
    public boolean tryAdsorb(PointF ptWorld, AdsorbedShape pair) {
        // Uses the superclass adsorption unchanged.
        return super.tryAdsorb(ptWorld, pair);
    }
}
