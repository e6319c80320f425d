/*
 * Holds one cell of a grid row: an ordered list of layouts, some of which are EDLayoutSpace
 * placeholders, and places them horizontally from a start point. The height helpers split each
 * layout into the part above its base line (mBaseY) and the part below it, so a row can align its
 * cells on one base line. Width adds mSpace after each real layout, plus the mLeft/mRight padding
 * a row hands out. layoutItems walks the list in either direction, moving each layout and centring
 * the layout linked to a trailing space in the gap before that space.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;

import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutItem;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：Grid行的组成材料，Grid Item负责对所有元素进行排列和定位。
 */
public class EDGridItem {
    /**
     * index takes the row argument of create; row and column are only set through setPosition.
     */
    int index = 0;
    int row = 0;
    int column = 0;
    /**
     * mLeft and mRight are extra padding before and after the cell, written by
     * EDGridRow.distributeSpace.
     */
    float mLeft = 0.0f;
    float mRight = 0.0f;
    /**
     * mSpace is the gap after each non-space layout, used both when measuring and when placing.
     */
    float mSpace = 0.0f;
    /**
     * When mLast is true, the gap after the final layout is dropped from the width.
     */
    boolean mLast = false;
    List<EDLayout> mItems = new ArrayList<>();

    public static EDGridItem create(int row, float space) {
        EDGridItem rlt = new EDGridItem();
        rlt.index = row;
        rlt.mSpace = space;
        return rlt;
    }

    public void setPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Each real layout contributes its mBaseY. A trailing space (no next item) linked to an upward
     * layout contributes its whole height, and other spaces contribute nothing. An empty list
     * gives 0.
     */
    public float getMaxAbove() {
        float h = 0.0f;
        for (EDLayout layout : mItems) {
            if (layout.isSpace()) {
                final EDLayoutSpace space = (EDLayoutSpace) layout;
                if (space.mNextItem == null && space.mLinkLayout != null && space.mLinkLayout.isUpward()) {
                    h = Math.max(h, layout.mHeight);
                }
                continue;
            }
            h = Math.max(h, layout.mBaseY);
        }
        return h;
    }

    public float getTotalHeight() {
        float above = 0.0f;
        float beyond = 0.0f;
        EDLayout base = null;
        // 寻找一个基准
        for (EDLayout layout : mItems) {
            if (!layout.isSpace()) {
                base = layout;
                break;
            }
        }

        // A cell holding only spaces, or nothing, has height 0.
        if (base == null) {
            return 0.0f;
        }

        for (EDLayout layout : mItems) {
            if (layout.isSpace()) {
                if (base.isUpward()) {
                    above = Math.max(above, layout.mHeight);
                } else {
                    beyond = Math.max(beyond, layout.mHeight);
                }
            } else {
                above = Math.max(above, layout.mBaseY);
                beyond = Math.max(beyond, layout.mHeight - layout.mBaseY);
            }
        }

        // The result is the largest part above plus the largest part below; e.g. layouts with base
        // 10 and height 30, and base 20 and height 25, give 20 + 20 = 40.
        return Math.max(0.0f, above + beyond);
    }

    public float getTotalWidth() {
        float w = 0.0f;
        for (EDLayout layout : mItems) {
            // A space's width already contains its spacing, so only real layouts get mSpace added.
            w += layout.isSpace() ? layout.mWidth : layout.mWidth + mSpace;
        }

        w = mLast ? w - mSpace : w;
        w += mLeft + mRight;
        return w;
    }


    // 注意：这里排列items的时候已经领先修正了相关位置
    public void layoutItems(boolean leftToRight, PointF start) {

        // Placement works on a copy so the caller's point stays unchanged; start.y is read again
        // below as the shared base line.
        PointF pos = new PointF(start.x, start.y);
        if (leftToRight) {
            pos.x += mLeft;
        } else {
            pos.x -= mRight;
        }
        // 首先修正orphan space
        if (!leftToRight) {
            for (int i = 0; i < mItems.size(); i++) {
                final EDLayout layout = mItems.get(i);
                if(layout.isSpace()) {
                    EDLayoutSpace space = (EDLayoutSpace) layout;
                    if(space.mNextItem==null) {
                        EDLayoutSpace preItem  = space.mPreItem;
                        preItem.mLinkLayout = space.mLinkLayout;
                        preItem.mHoldedItems = space.mHoldedItems;
                        preItem.mBoundHeight = space.mBoundHeight;
                        preItem.mNextItem = null;  // space作为中间一个，按道理不可能出现孤单一个space。
                        preItem.mPreItem = space;
                        space.mNextItem = preItem;
                        space.mPreItem = null;
                        int index = mItems.indexOf(preItem);
                        mItems.set(index,space);
                        mItems.set(i,preItem);
                    }
                }
            }
        }

        for (int i = 0; i < mItems.size(); i++) {
            final EDLayout layout = mItems.get(i);
            if (layout.isSpace()) {
                EDLayoutSpace space = (EDLayoutSpace) layout;
                // The anchor x lies mBaseX right of pos going right, or the part right of the
                // anchor left of pos going left; e.g. width 50 and base 20 at pos 100 give 120 or
                // 70.
                float x = leftToRight ? pos.x + space.mBaseX : pos.x - (space.mWidth - space.mBaseX);
                space.mAimPos.setX(x);
                space.mAimPos.setY(pos.y);

                // Only a trailing space positions its linked layout.
                if (space.mNextItem == null) {
                    EDLayoutItem preItem = space.mPreItem;
                    EDLayout linkLayout = space.mLinkLayout;

                    // 需要调整位置，要注意linkLayout的baseY和space的baseY的区别。
                    if (linkLayout != null) {
                        float y;
                        // The linked layout's anchor y is set so its far edge meets the far edge
                        // of the space's bound height: above pos.y for upward layouts, below it
                        // otherwise.
                        if (EDConst.isUpwardLayout(linkLayout.getType())) {
                            y = pos.y - space.mBoundHeight + linkLayout.mBaseY;
                        } else {
                            y = pos.y + space.mBoundHeight - (linkLayout.mHeight - linkLayout.mBaseY);
                        }

                        // 先计算中间区域
                        float l_r;
                        float r_l;
                        // l_r and r_l are the inner edges of the gap between the preceding item
                        // and this space, measured one mSpace short of the space.
                        if (leftToRight) {
                            l_r = preItem.mAimPos.getX() + (preItem.mWidth - preItem.mBaseX);
                            r_l = space.mAimPos.getX() - space.mBaseX - mSpace;
                        } else {
                            l_r = preItem.mAimPos.getX() - preItem.mBaseX;
                            r_l = space.mAimPos.getX() + (space.mWidth - space.mBaseX) + mSpace;
                        }

                        // The linked layout is centred horizontally on the midpoint of that gap.
                        float cx = (l_r + r_l) * 0.5f;

                        // Rotated layouts are lifted by half of getHeight2, the same shift applied
                        // to real layouts below.
                        if (linkLayout.isRotated()) {
                            y -= linkLayout.mShape.getHeight2() * 0.5f;
                        }

                        linkLayout.moveTo(cx, y);
                    }
                }


                // 更新pos的位置，space比较特殊，间距应该是已经算好了。
                if (leftToRight) {
                    // No mSpace is added here because space widths already include it.
                    pos.x += space.mWidth;
                } else {
                    pos.x -= space.mWidth;
                }
            } else {
                float x;
                if (leftToRight) {
                    x = pos.x + layout.mBaseX;
                    pos.x = pos.x + layout.mWidth + mSpace;
                    // The walking direction is recorded on the layout before it is moved.
                    layout.setLayoutDirection(EDLayout.LayoutDirection.ldRight);
                } else {
                    x = pos.x - (layout.mWidth - layout.mBaseX);
                    pos.x = pos.x - layout.mWidth - mSpace;
                    layout.setLayoutDirection(EDLayout.LayoutDirection.ldLeft);
                }

                // Every real layout uses start.y as its base line, so base lines within the cell
                // line up.
                float y = start.y;
                if (layout.isRotated()) {
                    y -= layout.mShape.getHeight2() * 0.5f;
                }
                layout.moveTo(x, y);
            }
        }
    }
}
