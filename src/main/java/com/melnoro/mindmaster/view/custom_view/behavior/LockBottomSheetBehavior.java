/*
 * Adds a lock flag to the material bottom sheet behavior. While it is locked, the touch and
 * nested-scroll callbacks return false or skip super, so the sheet does not react to drags, flings
 * or scrolls of its content. While it is unlocked, every override hands off to
 * BottomSheetBehavior. A restore of saved state keeps the state from before the restore when the
 * restored state would be 4, which is BottomSheetBehavior.STATE_COLLAPSED.
 */
package com.melnoro.mindmaster.view.custom_view.behavior;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class LockBottomSheetBehavior<V extends View> extends BottomSheetBehavior<View> {
    /**
     * The flag is read on each event, so setLocked takes effect from the next touch or
     * nested-scroll callback, even in the middle of a gesture.
     */
    private boolean mLocked = false;

    public LockBottomSheetBehavior() {
        super();
    }

    public LockBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // && short-circuits, so super.onStartNestedScroll is not called at all while locked.
        return !mLocked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        // A scroll accepted before locking still arrives here, and while locked the superclass's
        // handling of the scroll's end is skipped.
        if (!mLocked) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        // Returning false while locked tells CoordinatorLayout that this behavior did not consume
        // the event.
        return !mLocked && super.onTouchEvent(parent, child, event);
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        // Because nothing is intercepted while locked, the sheet's children receive the touch
        // stream.
        return !mLocked && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // Layout works the same whether or not the sheet is locked.
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        return !mLocked && super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, int[] consumed, int type) {
        // While locked, consumed is left untouched, so the scrolling child receives the whole dy
        // itself.
        if (!mLocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull Parcelable state) {
        // Read the state before super.onRestoreInstanceState so that a change it makes can be detected.
        int lastState = getState();
        super.onRestoreInstanceState(parent, child, state);
        // The earlier value is passed to setState only when the restore changed it and the new value is 4.
        // Otherwise the restored value stays.
        if (lastState != getState() && getState() == 4) {
            setState(lastState);
        }
    }
}
