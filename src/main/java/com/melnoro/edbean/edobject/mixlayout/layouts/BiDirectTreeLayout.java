/*
 * Builds the region around a tree node whose children open either upward (OLyt_TreeUp) or
 * downward, sized for a dragged shape of size effectBound. Most of the padding goes on the side
 * where children are placed. The result is unioned with TreeLayout's bounds, and adsorption is
 * inherited.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;

/**
 * 功能：双向树图布局
 */
public class BiDirectTreeLayout extends TreeLayout {
    public BiDirectTreeLayout(LayoutMode type) {
        super(type);
    }

    @Override
    public RectF unionBounds(RectF effectBound) {
        RectF rect = new RectF();
        float l = effectBound.width() * 0.5f;
        float t = effectBound.height() * 0.5f;
        // span is two less than the vertical gap, so the main-idea padding below is slightly
        // tighter than a full gap.
        float span = mVerticalSpace - 2;

        if (mItems.isEmpty()) {
            // A childless main idea grows sideways by a gap plus half the dragged width.
            // Vertically it grows by two spans plus half the dragged height on the opening side
            // and one span on the other; e.g. gap 10 gives span 8, so with dragged height 20 an
            // upward tree moves its top up 26 and its bottom down 8.
            if (mShape.getType() == ID_Schema4.ID4_MainIdea) {
                rect.left = mOutline.left - mHorizontalSpace - l;
                rect.right = mOutline.right + mHorizontalSpace + l;
                if (mType == LayoutMode.OLyt_TreeUp) {
                    rect.top = mOutline.top - span * 2.0f - t;
                    rect.bottom = mOutline.bottom + span;
                } else {
                    rect.top = mOutline.top - span;
                    rect.bottom = mOutline.bottom + span * 2.0f + t;
                }
            } else {
                // Other childless nodes get a strip one gap wide centred on mAimPos. It runs from
                // the anchor to one gap plus half the dragged height beyond the outline in the
                // opening direction.
                rect.left = mAimPos.getX() - mHorizontalSpace * 0.5f;
                rect.right = mAimPos.getX() + mHorizontalSpace * 0.5f;
                if (mType == LayoutMode.OLyt_TreeUp) {
                    rect.top = mOutline.top - mVerticalSpace - t;
                    rect.bottom = mAimPos.getY();
                } else {
                    rect.top = mAimPos.getY();
                    rect.bottom = mOutline.bottom + mVerticalSpace + t;
                }
            }
        } else {
            // With children the strip is centred on mAimPos, with a gap plus half the dragged
            // width per side. It reaches from the anchor across the part of the subtree on the
            // opening side, plus a gap and half the dragged height.
            rect.left = mAimPos.getX() - mHorizontalSpace - l;
            rect.right = mAimPos.getX() + mHorizontalSpace + l;
            if (mType == LayoutMode.OLyt_TreeUp) {
                rect.top = mAimPos.getY() - mBaseY - mVerticalSpace - t;
                rect.bottom = mAimPos.getY();
            } else {
                rect.top = mAimPos.getY();
                rect.bottom = mAimPos.getY() + (mHeight - mBaseY) + mVerticalSpace + t;
            }
        }
        rect.union(super.unionBounds(effectBound));
        return rect;
    }

    @Override
    public boolean tryAdsorb(PointF start, AdsorbedShape shape) {
        return super.tryAdsorb(start, shape);
    }
}
