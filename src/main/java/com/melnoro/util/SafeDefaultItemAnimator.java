/*
 * A DefaultItemAnimator that refuses to queue add, remove, move or change animations for holders
 * without an item view. It also turns any exception thrown while starting queued animations into
 * an immediate end of all animations.
 */
package com.melnoro.util;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 安全的RecyclerView ItemAnimator实现
 * 对空的ViewHolder及动画结束时的异常做防护
 */
public class SafeDefaultItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                     int fromLeft, int fromTop, int toLeft, int toTop) {
        // 防空检查
        if (oldHolder != null && oldHolder.itemView == null) {
            // Returning false tells RecyclerView that no animation was queued for this change. A
            // null holder itself still passes through to the superclass here.
            return false;
        }
        if (newHolder != null && newHolder.itemView == null) {
            return false;
        }

        return super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // 防空检查
        if (holder == null || holder.itemView == null) {
            // The add, remove and move overrides reject a null holder outright, unlike
            // animateChange.
            return false;
        }
        return super.animateAdd(holder);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // 防空检查
        if (holder == null || holder.itemView == null) {
            return false;
        }
        return super.animateRemove(holder);
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // 防空检查
        if (holder == null || holder.itemView == null) {
            return false;
        }
        return super.animateMove(holder, fromLeft, fromTop, toLeft, toTop);
    }

    /**
     * Any exception from the superclass call is swallowed, and endAnimations() runs in its place.
     */
    @Override
    public void runPendingAnimations() {
        try {
            // In DefaultItemAnimator, endAnimations jumps every pending and running animation to
            // its final state and dispatches their finish callbacks, so views are not left half
            // animated.
            super.runPendingAnimations();
        } catch (Exception e) {
            // 出现异常时运行安全的收尾操作
            endAnimations();
        }
    }
}
