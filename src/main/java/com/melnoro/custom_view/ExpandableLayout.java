/*
 * Collapses and expands a FrameLayout by cutting its measured size along one axis to a fraction of
 * what its children need, so the parent lays out a shrinking box while the children keep their
 * full size. The expansion value, from 0 to 1, drives everything: setExpanded either sets it at
 * once or runs a ValueAnimator whose every frame calls setExpansion. setExpansion updates the
 * state, visibility and listener and then asks for a new layout. onMeasure reads the value to cut
 * the measured size and to shift the children for the parallax effect.
 */
package com.melnoro.custom_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * FrameLayout that expands and collapses along its orientation (vertical by default): its size is
 * the children's size times the expansion, animated over el_duration ms. el_expanded gives the
 * first state, el_parallax how far the content slides along with it. Listeners hear every step
 * with the expansion and one of the state constants.
 */
public class ExpandableLayout extends FrameLayout {

    /**
     * setExpansion sets COLLAPSED and EXPANDED from the end values 0 and 1, and the two moving
     * states from the direction of change.
     */
    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;
    /**
     * Compared with the android:orientation value; onMeasure treats any value other than
     * HORIZONTAL as vertical.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public interface OnExpansionUpdateListener {
        /** @param expansionFraction 0 (collapsed) to 1 (expanded); @param state a state constant */
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private int duration;
    private float parallax;
    /**
     * 0 means fully collapsed and 1 fully expanded; the animator passes the values in between.
     */
    private float expansion;
    private int orientation;
    private int state;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        duration = ta.getInt(R.styleable.ExpandableLayout_el_duration, 300);
        // Only the two end values are possible at inflation, so the first state below is COLLAPSED
        // or EXPANDED.
        expansion = ta.getBoolean(R.styleable.ExpandableLayout_el_expanded, false) ? 1f : 0f;
        orientation = ta.getInt(R.styleable.ExpandableLayout_android_orientation, VERTICAL);
        // Clamped to 0..1: 0 leaves the children in place while the box shrinks over them, and 1
        // slides them by the full amount that is cut off.
        parallax = Math.max(0f, Math.min(1f, ta.getFloat(R.styleable.ExpandableLayout_el_parallax, 1f)));
        ta.recycle();
        state = expansion == 0f ? COLLAPSED : EXPANDED;
    }

    public int getState() {
        return state;
    }

    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    public void toggle() {
        setExpanded(!isExpanded(), true);
    }

    public void expand() {
        setExpanded(true, true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void setExpanded(boolean expand) {
        setExpanded(expand, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        // Compares against isExpanded, so a repeated expand during EXPANDING is ignored, while a
        // collapse during EXPANDING reverses from the current fraction.
        if (expand == isExpanded()) return;
        float target = expand ? 1f : 0f;
        if (animate) {
            animateTo(target);
        } else {
            setExpansion(target);
        }
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void animateTo(float target) {
        // Cancelling the old animator fires its cancel and then its end callback; the canceled
        // flag keeps that end callback from writing the old target state.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        final int targetState = target == 0f ? COLLAPSED : EXPANDED;
        // Starts from the current fraction, so a reversal mid-way is smooth but still takes the
        // full duration.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                state = targetState == COLLAPSED ? COLLAPSING : EXPANDING;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled run leaves the state as the last setExpansion step set it.
                if (!canceled) {
                    state = targetState;
                }
            }
        });
        animator.start();
    }

    private void setExpansion(float value) {
        // Equal values are skipped, so the animator's first frame at its start value sends no
        // listener call.
        if (expansion == value) {
            return;
        }
        float delta = value - expansion;
        // Example: going from 0.6 to 0.4 gives a delta of -0.2 and COLLAPSING; reaching exactly 0
        // gives COLLAPSED whatever the direction.
        if (value == 0f) {
            state = COLLAPSED;
        } else if (value == 1f) {
            state = EXPANDED;
        } else if (delta < 0) {
            state = COLLAPSING;
        } else if (delta > 0) {
            state = EXPANDING;
        }
        expansion = value;
        // GONE at 0 takes the box out of layout; every other value keeps it visible so onMeasure
        // can size it.
        setVisibility(state == COLLAPSED ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(value, state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int size = orientation == HORIZONTAL ? width : height;
        // GONE only when collapsed and the children need no room; a collapsed box with content
        // stays VISIBLE at zero size.
        setVisibility(expansion == 0 && size == 0 ? GONE : VISIBLE);
        // Example, vertical: the children need 200px and expansion is 0.25, so 200 - round(50) =
        // 150px are cut and the box is measured 50px tall.
        int expansionDelta = size - Math.round(size * expansion);
        if (parallax > 0) {
            // With parallax 1 the children move up by the same 150px, so the box shows their far
            // end; with 0.5 they move 75px.
            float parallaxDelta = expansionDelta * parallax;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (orientation == HORIZONTAL) {
                    child.setTranslationX(-parallaxDelta);
                } else {
                    child.setTranslationY(-parallaxDelta);
                }
            }
        }
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(width - expansionDelta, height);
        } else {
            setMeasuredDimension(width, height - expansionDelta);
        }
    }
}
