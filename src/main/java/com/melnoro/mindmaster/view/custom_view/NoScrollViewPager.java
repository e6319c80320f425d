/*
 * ViewPager whose paging can be switched off entirely, or limited so that a mostly vertical drag
 * is not treated as paging. With noScroll set, both touch hooks return false, so the pager neither
 * intercepts nor consumes touches. With onlyHorizentorScroll set, onTouchEvent tracks the down
 * point, and once a move turns vertical past the touch slop it refuses the rest of the gesture and
 * asks ancestors not to intercept until it ends. An IllegalArgumentException from the superclass
 * touch handling is caught and treated as unhandled.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * Distance in pixels a touch may move before it counts as a drag, taken from the platform
     * configuration.
     */
    private final int mTouchSlop;
    private boolean noScroll = false;
    private boolean onlyHorizentorScroll;
    /**
     * Down point of the current gesture and whether it was judged vertical; the flag is reset on
     * down, up and cancel.
     */
    private float mStartX = 0;
    private float mStartY = 0;
    private boolean misVpDrag;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public NoScrollViewPager(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {

            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            if (onlyHorizentorScroll) {
                // getAction() is not masked, so multi-touch pointer-down and pointer-up events
                // match no case and go straight to super.
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mStartX = ev.getX();
                        mStartY = ev.getY();
                        misVpDrag = false;
                        break;

                    // Cancel and up let ancestors intercept again and clear the vertical flag.
                    case MotionEvent.ACTION_CANCEL:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        misVpDrag = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Once a gesture is judged vertical, each later move is refused without
                        // reaching super.
                        if(misVpDrag){
                            return  false;
                        }
                        float endX = ev.getX();
                        float endY = ev.getY();

                        // Example: with a slop of 16 px, a move of dx 5 and dy 20 counts as
                        // vertical, while dx 30 and dy 20 stays with the pager.
                        float distanceX = Math.abs(endX - mStartX);
                        float distanceY = Math.abs(endY - mStartY);

                        // 只有大于了指定距离才认为是垂直滑动而发生 ViewPager 的拦截

                        if (distanceY > mTouchSlop && distanceY > distanceX) {
                            misVpDrag = true;
                            // Ancestors are told not to intercept the rest of the gesture, and
                            // returning false leaves this move unhandled by the pager.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        misVpDrag = false;
                        break;
                }
            }
            // Events not refused above go to ViewPager's own paging logic.
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public void setOnlyHorizentorScroll(boolean onlyHorizentorScroll) {
        this.onlyHorizentorScroll = onlyHorizentorScroll;
    }
}
