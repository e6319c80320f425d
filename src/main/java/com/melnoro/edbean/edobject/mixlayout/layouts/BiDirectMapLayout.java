/*
 * Computes an enlarged bounding rectangle around a map node, padded on both its left and right,
 * for a dragged shape whose size is given by effectBound. It then unions that rectangle with the
 * bounds from MapLayout. Adsorption is left to MapLayout unchanged.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;

/**
 * 功能：双向radical布局
 */
public class BiDirectMapLayout extends MapLayout {
    public BiDirectMapLayout(LayoutMode type) {
        super(type);
    }

    @Override
    public RectF unionBounds(RectF effectBound) {
        // span is kept 2 below the vertical gap, so the childless case pads top and bottom
        // slightly less than one full gap.
        float span = mVerticalSpace - 2;
        RectF rect = new RectF();
        float l = effectBound.width() * 0.5f;
        float t = effectBound.height() * 0.5f;
        // A childless node grows sideways by half the dragged width plus two gaps per side; e.g.
        // width 40 and gap 10 give 20 + 20 = 40 on each side.
        if (mItems.isEmpty()) {
            rect.left = mOutline.left - l - (2 * mHorizontalSpace);
            rect.right = mOutline.right + l + (2 * mHorizontalSpace);
            rect.top = mOutline.top - span;
            rect.bottom = mOutline.bottom + span;
        } else {
            // With children the box covers the subtree around the anchor mAimPos, offset by
            // mBaseX/mBaseY. It adds one gap on every side, plus half the dragged height above and
            // below.
            rect.left = mAimPos.getX() - mBaseX - mHorizontalSpace;
            rect.right = mAimPos.getX() + (mWidth - mBaseX) + mHorizontalSpace;
            rect.top = mAimPos.getY() - mBaseY - mVerticalSpace - t;
            rect.bottom = mAimPos.getY() + (mHeight - mBaseY) + mVerticalSpace + t;
        }
        rect.union(super.unionBounds(effectBound));
        return rect;
    }

    @Override
    public boolean tryAdsorb(PointF start, AdsorbedShape shape) {
        return super.tryAdsorb(start, shape);
    }
}
