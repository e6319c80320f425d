package com.melnoro.mindmaster.view.custom_view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Same lock gating as LockBottomSheetBehavior, over ThirdRightSheetBehavior. There is no l or x
 * override here, so those always run the parent code.
 */
public class LockRightSheetBehavior<V extends View> extends ThirdRightSheetBehavior<View> {
    private boolean mLocked = false;

    public LockRightSheetBehavior() {
        super();
    }

    public LockRightSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean A(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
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
        // Short-circuits, so super.D is not called while locked.
        return !mLocked && super.D(parent, child, event);
    }

    @Override
    public boolean k(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        return !mLocked && super.k(parent, child, event);
    }

    @Override
    public boolean o(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        return !mLocked && super.o(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void q(CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, int[] consumed, int type) {
        // While locked, consumed is left untouched.
        if (!mLocked) {
            super.q(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }
}
