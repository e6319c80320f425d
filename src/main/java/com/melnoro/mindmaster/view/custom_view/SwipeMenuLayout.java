/*
 * Lays child 0 over the full width and places the other children in a row just outside one edge.
 * It reveals them by scrolling its own content, not by moving any child. onMeasure sums their
 * widths into menuWidth, and onTouchEvent uses it to clamp the scroll and to choose the snap
 * point. onInterceptTouchEvent watches a gesture until it moves sideways past the touch slop, then
 * takes it and stops the parent from taking it. From then on onTouchEvent drags, and on release
 * smoothTo animates the scroll fully open or shut.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.melnoro.mindmaster.R;

/**
 * List-item layout whose first child is the content and whose other children are menu buttons
 * hidden beside it (right, or left with leftSwipe). A sideways swipe reveals the menu; on release
 * it snaps open past half its width, else shut. setSwipeEnable(false) turns swiping off.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * When false, both touch handlers let events pass through untouched.
     */
    private boolean swipeEnable;
    private boolean leftSwipe;
    /**
     * Recomputed on every measure pass: the sum of the measured widths of the visible children
     * after the first.
     */
    private int menuWidth;
    /**
     * The system's distance in px before a move counts as a drag.
     */
    private final int touchSlop;
    /**
     * downX is the gesture's start point, used for the slop test; lastX is the previous move's x,
     * used to apply each drag step.
     */
    private float downX;
    private float lastX;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout, defStyleAttr, 0);
        swipeEnable = ta.getBoolean(R.styleable.SwipeMenuLayout_swipeEnable, true);
        leftSwipe = ta.getBoolean(R.styleable.SwipeMenuLayout_leftSwipe, true);
        ta.recycle();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Jumps the menu shut with no animation.
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Only the content child decides the height.
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // Every menu child is forced to the content's exact height.
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            // A fixed lp.width such as 80px is used exactly; wrap_content or match_parent is
            // measured at most the full width.
            int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            child.measure(w, childHeight);
            menuWidth += child.getMeasuredWidth();
        }
        // Unless the width is exact, it shrinks to the content's measured width, capped by the
        // spec size; a spec size of 0 counts as no cap.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > 0) {
            width = Math.min(width > 0 ? width : Integer.MAX_VALUE, getChildAt(0).getMeasuredWidth());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int right = width;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (i == 0) {
                // The content is stretched to the layout's own width, whatever its measured width
                // was.
                child.layout(0, 0, width, child.getMeasuredHeight());
            } else if (leftSwipe) {
                // With a width of 300 and menus of 80 and 60 px, they land at 300-380 and 380-440,
                // so menuWidth is 140.
                child.layout(right, 0, right + child.getMeasuredWidth(), child.getMeasuredHeight());
                right += child.getMeasuredWidth();
            } else {
                // This is the mirror image: the same menus land at -80-0 and -140--80.
                child.layout(left - child.getMeasuredWidth(), 0, left, child.getMeasuredHeight());
                left -= child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // On down the event is only noted and not taken, so a plain tap still reaches the
                // children.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only sideways distance is tested, so a diagonal drag that moves more than the
                // slop sideways is taken as well.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Stops a scrolling parent, such as a list, from stealing the rest of the
                    // swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the gesture flowing here when no child took the down.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left: from 200 to 180 gives 20, which
                // scrolls the content 20px towards the right-hand menu.
                int dx = (int) (lastX - ev.getX());
                lastX = ev.getX();
                int x = getScrollX() + dx;
                // The scroll stays within 0 to menuWidth for a right-hand menu and within
                // -menuWidth to 0 for a left-hand one.
                x = leftSwipe ? Math.max(0, Math.min(x, menuWidth)) : Math.min(0, Math.max(x, -menuWidth));
                scrollTo(x, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives the parent its ability to intercept back once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                // With a menuWidth of 140, a scroll of 80 is past 70 and snaps open to 140 (or
                // -140), while 60 snaps shut to 0.
                smoothTo(Math.abs(getScrollX()) > menuWidth / 2 ? (leftSwipe ? menuWidth : -menuWidth) : 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void smoothTo(int x) {
        // Cancelling first keeps two animations from fighting over the scroll position.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(a -> scrollTo((int) a.getAnimatedValue(), 0));
        animator.start();
    }
}
