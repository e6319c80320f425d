/*
 * Wraps a nested ViewPager2 (the first child) that sits inside an outer ViewPager2, and decides
 * during touch interception whether the outer pager may steal the gesture. initialize reads the
 * touch slop and posts findViewPagers, so until that post runs, parent and child are null and
 * updateParentIntercept does nothing. On each intercepted event, updateParentIntercept records the
 * down point, then compares later moves against it along the outer pager's axis. It asks the
 * direct parent to disallow interception only while the inner pager has a page to move to in that
 * direction.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class ViewPager2Host extends FrameLayout {
    private int touchSlop = 0;
    private float initialX = 0.0f;
    private float initialY = 0.0f;
    private ViewPager2 child;
    private ViewPager2 parent;

    public ViewPager2Host(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public ViewPager2Host(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ViewPager2Host(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * parent is the nearest ViewPager2 ancestor, not necessarily the direct parent; child is set
     * only when the first child is a ViewPager2, otherwise it stays null.
     */
    private void findViewPagers() {
        ViewParent view = getViewPager2Parent();
        if (view != null) {
            parent = (ViewPager2) view;
        }
        View childView = getChildAt(0);
        if (childView instanceof ViewPager2) {
            child = (ViewPager2) childView;
        }
    }

    private ViewParent getViewPager2Parent() {
        ViewParent viewPager2Parent = getParent();
        while (viewPager2Parent != null && !(viewPager2Parent instanceof ViewPager2)) {
            viewPager2Parent = viewPager2Parent.getParent();
        }
        return viewPager2Parent;
    }

    /**
     * d is the finger delta along the axis: a positive value (drag right or down) pages backward,
     * so it needs an item before the current one; zero or negative needs one after it.
     */
    public final boolean canScrollForDelta(int itemCount, float d) {
        int currentItem = child.getCurrentItem();
        boolean canScroll = false;
        if (d > 0) {
            canScroll = currentItem > 0;
        } else {
            canScroll = currentItem < itemCount - 1;
        }
        return canScroll;
    }

    public final boolean canScrollInOrientation(int orientation, int direction) {
        // Only the sign of direction matters, and 0 is treated as -1.
        int translatedDirection = direction > 0 ? 1 : -1;
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            return child.canScrollHorizontally(translatedDirection);
        } else if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
            return child.canScrollVertically(translatedDirection);
        }
        return false;
    }

    // Keeps the outer pager from intercepting while the inner pager can still move in the drag direction
    public final void updateParentIntercept(MotionEvent ev) {
        ViewParent p = getParent();
        if (parent == null || child == null || p == null) return;
        if (!child.isUserInputEnabled()) return;
        RecyclerView.Adapter adapter = child.getAdapter();
        if (adapter == null) return;
        int orientation = parent.getOrientation();
        // If the inner pager can't move either way along the outer axis, no request is made and
        // the outer pager intercepts as usual.
        if (!canScrollInOrientation(orientation, 1) && !canScrollInOrientation(orientation, -1)) return;
        float x = ev.getX();
        float y = ev.getY();
        int actionMasked = ev.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                initialX = x;
                initialY = y;
                // Disallowing at once on DOWN stops the outer pager from claiming the gesture
                // before the slop decides it.
                p.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - initialX;
                float dy = y - initialY;

                boolean isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                float absDeltaX = Math.abs(dx);
                float absDeltaY = Math.abs(dy);
                // The off-axis delta is halved, so a drag must be clearly perpendicular to count
                // as one. Example with a horizontal outer pager: dx=30, dy=50 gives 30 against 25,
                // so it is along the axis; then dx>0 allows inner scrolling only if the current
                // item is above 0.
                float scaledDx = (isVpHorizontal ? 1.0f : 0.5f) * absDeltaX;
                float scaledDy = (isVpHorizontal ? 0.5f : 1.0f) * absDeltaY;

                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // A mostly perpendicular drag lets every ancestor intercept.
                    boolean perpendicular = isVpHorizontal == (scaledDy > scaledDx);
                    p.requestDisallowInterceptTouchEvent(!perpendicular && canScrollForDelta(adapter.getItemCount(), isVpHorizontal ? dx : dy));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing on UP or CANCEL hands interception back for the next gesture.
                p.requestDisallowInterceptTouchEvent(false);
                break;
        }
    }

    public final void initialize(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        post(this::findViewPagers);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        updateParentIntercept(ev);
        // The host only adjusts its parent; its own interception stays the FrameLayout default.
        return super.onInterceptTouchEvent(ev);
    }
}
