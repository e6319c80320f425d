/*
 * Computes a padded area for a map layout that lies mostly left of its anchor and leaves
 * adsorption to MapLayout. The padding comes from mHorizontalSpace, mVerticalSpace and half the
 * size of origin, and the result is unioned with the MapLayout area.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;

public class LeftMapLayout extends MapLayout {
    public LeftMapLayout(LayoutMode layoutMode) {
        super(layoutMode);
    }

    @Override
    public RectF unionBounds(RectF origin) {
        RectF result = new RectF();
        RectF shapeRect = mShape.getOutlineRect(true);
        float dx = shapeRect.width() * 0.5f;
        float padding = mVerticalSpace;
        float smallPadding = mVerticalSpace * 0.5f;
        float widthOffset = origin.width() * 0.5f;
        float heightOffset = origin.height() * 0.5f;
        // These paddings derive from mVerticalSpace. Example:
        // mVerticalSpace=20 gives extraHeight=18 and smallExtraHeight=4.
        float extraHeight = padding - 2.0F;
        float smallExtraHeight = smallPadding - 6.0F;

        // Without items, the padding depends on the shape type. Floating shapes, subtopics and
        // main topics reach two horizontal spaces left of the outline, and summary topics and
        // callouts reach one. A main idea also gets half the origin width on both sides plus the
        // larger vertical padding. Subtopics and main topics pull the right edge in to the shape
        // centre, and other types fall back to a copy of mOutline.
        if (mItems.isEmpty()) {
            switch (mShape.getType()) {
                case ID4_Floating:
                    result.left = shapeRect.left - mHorizontalSpace * 2.0F;
                    result.right = shapeRect.right;
                    result.top = shapeRect.top - smallExtraHeight;
                    result.bottom = shapeRect.bottom + smallExtraHeight;
                    break;
                case ID4_SummaryTopic:
                case ID4_Callout:
                    result.left = shapeRect.left - mHorizontalSpace;
                    result.right = shapeRect.right;
                    result.top = shapeRect.top - smallExtraHeight;
                    result.bottom = shapeRect.bottom + smallExtraHeight;
                    break;
                case ID4_MainIdea:
                    result.left = shapeRect.left - mHorizontalSpace * 2.0F - widthOffset;
                    result.right = shapeRect.right + widthOffset + mHorizontalSpace;
                    result.top = shapeRect.top - extraHeight;
                    result.bottom = shapeRect.bottom + extraHeight;
                    break;
                case ID4_SubTopic:
                    result.left = shapeRect.left - mHorizontalSpace * 2.0F;
                    result.right = shapeRect.right - dx;
                    result.top = shapeRect.top - smallExtraHeight;
                    result.bottom = shapeRect.bottom + smallExtraHeight;
                    break;
                case ID4_MainTopic:
                    result.left = shapeRect.left - mHorizontalSpace * 2.0F - widthOffset;
                    result.right = shapeRect.right - dx;
                    result.top = shapeRect.top - smallExtraHeight;
                    result.bottom = shapeRect.bottom + smallExtraHeight;
                    break;
                default:
                    result = new RectF(mOutline);
                    break;
            }
        } else {
            // With items, the area spans from one horizontal space left of the box to the anchor
            // x, and vertically the box plus mVerticalSpace plus half the origin height on each
            // side. Example: aimX=400, mBaseX=120, space 30 give left 250 and right 400.
            result.left = mAimPos.getX() - mBaseX - mHorizontalSpace;
            result.right = mAimPos.getX();
            result.top = mAimPos.getY() - mBaseY - mVerticalSpace - heightOffset;
            result.bottom = mAimPos.getY() + (mHeight - mBaseY) + mVerticalSpace + heightOffset;
        }

        result.union(super.unionBounds(origin));
        return result;
    }

    @Override
    public boolean tryAdsorb(PointF releasePoint, AdsorbedShape floatingShape) {
        return super.tryAdsorb(releasePoint, floatingShape);
    }
}
