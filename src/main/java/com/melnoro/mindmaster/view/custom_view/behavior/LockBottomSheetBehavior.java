package com.melnoro.mindmaster.view.custom_view.behavior;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * While setLocked(true) is in effect, each gated override returns false or skips its super call,
 * so the parent behavior gets none of those calls. Clearing the flag restores them.
 */
public class LockBottomSheetBehavior<V extends View> extends BottomSheetBehavior<View> {
    private boolean mLocked = false;

    public LockBottomSheetBehavior() {
        super();
    }

    public LockBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean A(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // && short-circuits, so super.A is not called at all while locked.
        return !mLocked && super.A(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void C(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        if (!mLocked) {
            super.C(coordinatorLayout, child, target, type);
        }
    }

    @Override
    public boolean D(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        return !mLocked && super.D(parent, child, event);
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    @Override
    public boolean k(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        return !mLocked && super.k(parent, child, event);
    }

    @Override
    public boolean l(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // Not gated by the lock: it always delegates.
        return super.l(parent, child, layoutDirection);
    }

    @Override
    public boolean o(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        return !mLocked && super.o(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void q(CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, int[] consumed, int type) {
        if (!mLocked) {
            super.q(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void x(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull Parcelable state) {
        // Read f0 before super.x so that a change made by super.x can be detected.
        int lastState = f0();
        super.x(parent, child, state);
        // The earlier value is passed to y0 only when super.x changed it and the new value is 4.
        // Otherwise the restored value stays.
        if (lastState != f0() && f0() == 4) {
            y0(lastState);
        }
    }
}
