/*
 * Wraps ThirdRightSheetBehavior with a lock flag. While mLocked is true, the touch, intercept,
 * nested-scroll start, pre-scroll, pre-fling and stop callbacks return false or do nothing.
 * Otherwise each call goes straight to the superclass.
 */
package com.melnoro.mindmaster.view.custom_view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class LockRightSheetBehavior<V extends View> extends ThirdRightSheetBehavior<View> {
    private boolean mLocked = false;

    public LockRightSheetBehavior() {
        super();
    }

    public LockRightSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // When the start is declined while locked, CoordinatorLayout sends this behavior none of
        // the later nested events of that scroll.
        return !mLocked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        if (!mLocked) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        // Short-circuits, so super.onTouchEvent is not called while locked.
        return !mLocked && super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        // Because nothing is intercepted while locked, the touch stream goes to the sheet's
        // children.
        return !mLocked && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        // Returning false while locked leaves the fling to the scrolling child.
        return !mLocked && super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, int[] consumed, int type) {
        // While locked, consumed stays untouched, so the scrolling child keeps the whole dx and
        // dy.
        if (!mLocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }
}
