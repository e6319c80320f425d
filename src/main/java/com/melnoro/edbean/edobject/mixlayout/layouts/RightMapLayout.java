/*
 * Extends MapLayout and changes only its bounds: unionBounds builds a rectangle reaching right of
 * the topic, chosen by topic type when there are no child layouts and from the laid-out size and
 * mAimPos otherwise, then unions it with MapLayout's result. tryAdsorb only forwards to MapLayout.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.mixlayout.AdsorbedShape;

/**
 * 右映射布局
 * 图形映射在图形中心右侧的布局
 */
public class RightMapLayout extends MapLayout {
    /**
     * 构造函数
     *
     * @param type 布局类型
     */
    public RightMapLayout(LayoutMode type) {
        super(type);
    }

    /**
     * 计算合并边界
     * 额外考虑右侧映射的间距
     *
     * @param rect 参考矩形
     * @return 合并后的矩形
     */
    @Override
    public RectF unionBounds(RectF rect) {
        RectF bounds = new RectF();
        RectF outline = mShape.getOutlineRect(true);
        float halfShapeWidth = outline.width() * 0.5F;
        float verticalSpace = this.mVerticalSpace;
        // Example: a vertical space of 20 gives mainIdeaMargin 18 and topicMargin 4 above and
        // below the outline.
        float mainIdeaMargin = verticalSpace - 2.0F;
        float topicMargin = verticalSpace * 0.5F - 6.0F;
        float halfRectWidth = rect.width() * 0.5F;
        float halfRectHeight = rect.height() * 0.5F;
        // With no child layouts only the topic's type decides: main ideas grow on both sides, main
        // and sub topics start at the topic's horizontal centre, and only the main idea and main
        // topic cases add half of rect's width.
        if (mItems.isEmpty()) {
            // 没有子布局时，按主题类型扩展主题轮廓
            switch (mShape.getType()) {
                case ID4_MainIdea:
                    {
                        float left = outline.left;
                        float horizontalSpace = this.mHorizontalSpace;
                        bounds.left = left - horizontalSpace - halfRectWidth;
                        bounds.right = outline.right + halfRectWidth + horizontalSpace * 2.0F;
                        bounds.top = outline.top - mainIdeaMargin;
                        bounds.bottom = outline.bottom + mainIdeaMargin;
                        break;
                    }
                case ID4_MainTopic:
                    bounds.left = outline.left + halfShapeWidth;
                    bounds.right = outline.right + this.mHorizontalSpace * 2.0F + halfRectWidth;
                    bounds.top = outline.top - topicMargin;
                    bounds.bottom = outline.bottom + topicMargin;
                    break;
                case ID4_SubTopic:
                    bounds.left = outline.left + halfShapeWidth;
                    bounds.right = outline.right + this.mHorizontalSpace * 2.0F;
                    bounds.top = outline.top - topicMargin;
                    bounds.bottom = outline.bottom + topicMargin;
                    break;
                case ID4_Floating:
                    bounds.left = outline.left;
                    bounds.right = outline.right + this.mHorizontalSpace * 2.0F;
                    bounds.top = outline.top - topicMargin;
                    bounds.bottom = outline.bottom + topicMargin;
                    break;
                case ID4_SummaryTopic:
                case ID4_Callout:
                    bounds.left = outline.left;
                    bounds.right = outline.right + this.mHorizontalSpace;
                    bounds.top = outline.top - topicMargin;
                    bounds.bottom = outline.bottom + topicMargin;
                    break;
                default:
                    // Any other type falls back to a copy of mOutline.
                    bounds = new RectF(mOutline);
                    break;
            }
        } else {
            // 有子布局时，按布局尺寸计算
            bounds.left = mAimPos.getFloatX();
            bounds.right = mAimPos.getFloatX() + mWidth - mBaseX + this.mHorizontalSpace;
            bounds.top = mAimPos.getFloatY() - mBaseY - this.mVerticalSpace - halfRectHeight;
            bounds.bottom = mAimPos.getFloatY() + (mHeight - mBaseY) + this.mVerticalSpace + halfRectHeight;
        }
        // The union means the result never excludes what MapLayout reports for the same rect.
        bounds.union(super.unionBounds(rect));
        return bounds;
    }

    @Override
    public boolean tryAdsorb(PointF pt, AdsorbedShape so) {
        return super.tryAdsorb(pt, so);
    }
}
