/*
 * Represents one row of a grid as an ordered list of EDGridItem cells. It sums cell widths and
 * combines cell heights around a shared base line. It spreads leftover width over the cells as
 * padding and places the cells one after another, passing each a running start point. getLayouts
 * and getBounds consider only non-space layouts.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import android.graphics.PointF;
import android.graphics.RectF;

import com.melnoro.edbean.edobject.mixlayout.EDLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：Grid布局中的一行
 */
public class EDGridRow {
    int row = 0;
    float mSpace = 0.0f;
    List<EDGridItem> mItems = new ArrayList<>();

    public static EDGridRow create(int row, float space) {
        EDGridRow rlt = new EDGridRow();
        rlt.row = row;
        rlt.mSpace = space;
        return rlt;
    }

    /**
     * Returns the highest part above the base line found in any cell; an empty row gives 0.
     */
    public float getMaxAbove(){
        float h = 0.0f;
        for(EDGridItem item : mItems){
            h = Math.max(h,item.getMaxAbove());
        }
        return h;
    }

    /**
     * Height is the largest part above the base line plus the largest part below it over all
     * cells; e.g. cells with above 10 and total 30, and above 15 and total 20, give 15 + 20 = 35.
     */
    public float getTotalHeight(){
        float above = 0.0f;
        float beyond = 0.0f;
        for(EDGridItem item : mItems){
            above = Math.max(above, item.getMaxAbove());
            beyond = Math.max(beyond, item.getTotalHeight() - item.getMaxAbove());
        }
        return above + beyond;
    }

    /**
     * Row width is the sum of full cell widths, padding included.
     */
    public float getTotalWidth(){
        float w = 0;
        for(EDGridItem item : mItems){
            w += item.getTotalWidth();
        }
        return w;
    }

    /**
     * Merges, for each non-space layout, its horizontal extent around mAimPos widened by bodySpace
     * on both sides, with its outline's top and bottom. The first layout seeds the rectangle; with
     * no layouts it stays empty at the origin.
     */
    public RectF getBounds(float bodySpace){
        List<EDLayout> layouts = getLayouts();
        RectF bounds = new RectF();
        for(EDLayout layout : layouts){
            if(layout == layouts.get(0)){
                bounds.left = layout.mAimPos.getX() - layout.mBaseX - bodySpace;
                bounds.right = layout.mAimPos.getX() + layout.mWidth - layout.mBaseX + bodySpace;
                bounds.top = layout.mOutline.top;
                bounds.bottom = layout.mOutline.bottom;
            }else{
                bounds.left = Math.min(bounds.left, layout.mAimPos.getX() - layout.mBaseX - bodySpace);
                bounds.right = Math.max(bounds.right, layout.mAimPos.getX() + layout.mWidth - layout.mBaseX + bodySpace);
                bounds.top = Math.min(bounds.top, layout.mOutline.top);
                bounds.bottom = Math.max(bounds.bottom, layout.mOutline.bottom);
            }
        }
        return bounds;
    }

    /**
     * Nothing is changed when averaging is requested or the row is empty.
     */
    public void distributeSpace(float space, boolean shouldAvgSpace){
        if(shouldAvgSpace){
            return;
        }

        if(mItems.isEmpty()){
            return;
        }

        float h = getTotalWidth();
        // Leftover width beyond getTotalWidth is split evenly over the cells; e.g. space 300,
        // width 240 and three cells give 20 each. No padding is written when nothing is left over.
        if(space - h > 0.0){
            float tmp = (space - h) / mItems.size();
            for(EDGridItem item : mItems){
                // 即使是强制设定，依然需要按照规则进行打开。
                boolean reverse = row % 2 == 0;
                // 调整一下Item的Space。
                if(reverse){
                    if (mItems.size() > 1 && mItems.get(mItems.size() - 1) == item) {
                        // 切记最后一个Item不能修正对齐线
                        item.mLeft = tmp;
                    } else {
                        item.mRight = tmp;
                    }
                }else{
                    if (mItems.size() > 1 && mItems.get(mItems.size() - 1) == item) {
                        item.mRight = tmp;
                    } else {
                        item.mLeft = tmp;
                    }
                }
            }
        }
    }

    public void layoutItems(boolean leftToRight, PointF start) {

        PointF pos = new PointF(start.x, start.y);
        for (EDGridItem item : mItems) {
            // 更新对应的坐标
            item.layoutItems(leftToRight, pos);
            // 调整坐标
            if (leftToRight) {
                // The point advances by the cell's full width, padding included, so the next cell
                // starts where this one ends.
                pos.x += item.getTotalWidth();
            } else {
                pos.x -= item.getTotalWidth();
            }
        }
    }

    /**
     * Flattens all cells into one list of real layouts, skipping nulls and spaces, in cell order.
     */
    public List getLayouts() {
        List<EDLayout> rlt = new ArrayList<>();
        for (EDGridItem item : mItems) {

            // 空格，跳过处理
            for (EDLayout layout : item.mItems) {
                if (layout != null && !layout.isSpace()) {
                    rlt.add(layout);
                }
            }
        }
        return rlt;
    }
}
