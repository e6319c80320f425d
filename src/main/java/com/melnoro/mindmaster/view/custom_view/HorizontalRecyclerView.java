/*
 * Tells the nearest NoScrollViewPager ancestor, through setNoScroll, whether to hold off while a
 * touch on this list moves mainly vertically. Each event first clears the flag. A move then sets
 * it when vertical travel since the down event exceeds horizontal travel by more than 10 px, and
 * release clears it again. Every event still goes on to normal RecyclerView dispatch.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class HorizontalRecyclerView extends RecyclerView {
    private float y1;
    private float x1;
    private SwipeRefreshLayout mSwipeRefreshLayout ;
    private ViewParent mViewParent;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        setParentNoScroll(false);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下的状态
                x1 = ev.getX();
                y1 = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:// 移动的状态
                float x2 = ev.getX();
                float y2 = ev.getY();
                float offsetX = Math.abs(x2 - x1);
                float offsetY = Math.abs(y2 - y1);
                // Example: 30 px down and 15 px across gives 15, so the flag is set; 8 px down and
                // none across gives 8, so it stays cleared.
                float newOffset = offsetY - offsetX;
                setParentNoScroll(newOffset > 10);
                break;
            case MotionEvent.ACTION_UP:// 抬起的状态
                x1 = 0;
                y1 = 0;
                setParentNoScroll(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Climbs one parent per recursive call, using mViewParent as the cursor. The cursor is nulled
     * once a NoScrollViewPager is found, and otherwise it ends null at the top, so each call
     * starts again from the direct parent.
     */
    public final void setParentNoScroll(boolean isNoScroll) {
        if (mViewParent == null) {
            mViewParent = getParent();
        } else {
            mViewParent = mViewParent.getParent();
        }
        if (mViewParent instanceof NoScrollViewPager) {
            ((NoScrollViewPager) mViewParent).setNoScroll(isNoScroll);
            mViewParent = null;
        } else if (mViewParent != null) {
            setParentNoScroll(isNoScroll);
        }
    }
}
