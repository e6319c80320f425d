/*
 * Installs itself as the view's touch listener in the constructor and builds two detectors whose
 * callbacks forward to whichever listener field is set when the gesture is recognized. Listeners
 * can be set or replaced at any time after construction, and a null field makes that gesture go
 * unreported, because every callback checks for null first. The listener fields are the only state
 * that both detectors' callbacks share. onTouch feeds each event to the raw listener and to both
 * detectors in a fixed order, and claims every event for itself.
 */
package com.melnoro.edbean.view.edview2.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Takes over the touch events of a view and reports them as gestures: every event first goes to
 * the view touch listener, then to CustomGestureDetector (drag, pinch scale, two-finger scroll)
 * and to a GestureDetector (scroll, fling, long press, tap, double tap).
 */
public class GestureViewAttacher implements View.OnTouchListener {

    /**
     * Passed to the long-press, tap and double-tap listeners along with the event's x and y.
     */
    private final View mView;
    private final CustomGestureDetector mScaleDragDetector;
    private final GestureDetector mGestureDetector;

    /**
     * Gets every raw event first. Its return value is ignored, so it cannot keep the detectors
     * from seeing an event.
     */
    private View.OnTouchListener mViewTouchListener;
    private OnScrollListener mScrollListener;
    private OnViewDragListener mDragListener;
    private OnScaleChangedListener mScaleChangedListener;
    private OnLongPressListener mLongPressListener;
    private OnViewTapListener mViewTapListener;
    private OnViewDoubleTapListener mViewDoubleTapListener;
    private OnSingleFlingListener mFlingListener;
    private OnTwoFingerScrollListener mTwoFingerScrollListener;

    public GestureViewAttacher(View view) {
        mView = view;
        // setOnTouchListener replaces any touch listener the view already had. To keep that
        // listener, pass it to setOnViewTouchListener.
        view.setOnTouchListener(this);
        mScaleDragDetector = new CustomGestureDetector(view.getContext(), new OnGestureListener() {
            @Override
            public void onDrag(float dx, float dy) {
                if (mDragListener != null) {
                    mDragListener.onViewDrag(dx, dy);
                }
            }

            @Override
            public void onScale(float scaleFactor, float focusX, float focusY, float deltaFocusX, float deltaFocusY) {
                if (mScaleChangedListener != null) {
                    mScaleChangedListener.onScale(scaleFactor, focusX, focusY);
                }
            }

            @Override
            public void onScaleStart(boolean zoomIn) {
                if (mScaleChangedListener != null) {
                    mScaleChangedListener.onScaleStart(zoomIn);
                }
            }

            @Override
            public void onScaleEnd() {
                if (mScaleChangedListener != null) {
                    mScaleChangedListener.onScaleEnd();
                }
            }

            @Override
            public void onFling(float startX, float startY, float velocityX, float velocityY) {
                // Flings are reported by the GestureDetector, with both events.
            }

            // Zoom goes to the same onScale as pinch scaling, so the listener cannot tell the two
            // apart.
            @Override
            public void onZoom(float scaleFactor, float pivotX, float pivotY) {
                if (mScaleChangedListener != null) {
                    mScaleChangedListener.onScale(scaleFactor, pivotX, pivotY);
                }
            }

            @Override
            public void onTwoFingerScrollStart(MotionEvent firstEvent, MotionEvent currentEvent) {
                if (mTwoFingerScrollListener != null) {
                    mTwoFingerScrollListener.onTwoFingerScrollStart(firstEvent, currentEvent);
                }
            }

            @Override
            public void onTwoFingerScrollEnd() {
                if (mTwoFingerScrollListener != null) {
                    mTwoFingerScrollListener.onTwoFingerScrollEnd();
                }
            }

            @Override
            public void onTwoFingerScroll(MotionEvent firstEvent, MotionEvent secondEvent, float deltaX, float deltaY, float centerX, float centerY) {
                if (mTwoFingerScrollListener != null) {
                    mTwoFingerScrollListener.onTwoFingerScroll(firstEvent, secondEvent, deltaX, deltaY, centerX, centerY);
                }
            }
        });
        mGestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // With no listener this returns false and nothing is called. Otherwise the
                // listener's answer tells the detector whether the scroll was handled.
                return mScrollListener != null && mScrollListener.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return mFlingListener != null && mFlingListener.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongPressListener != null) {
                    mLongPressListener.onLongPress(mView, e.getX(), e.getY());
                }
            }

            // GestureDetector confirms a single tap only after the double-tap timeout passes with
            // no second tap. A double tap goes to onDoubleTap instead.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mView, e.getX(), e.getY());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mViewDoubleTapListener != null) {
                    mViewDoubleTapListener.onViewDoubleTap(mView, e.getX(), e.getY());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mViewTouchListener != null) {
            mViewTouchListener.onTouch(v, event);
        }
        // Neither detector's result is checked, so both get each event, even one that the other
        // has already turned into a gesture.
        mScaleDragDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true marks every event consumed. The view's own onTouchEvent, including its
        // click handling, does not run, and the view keeps getting the rest of each gesture.
        return true;
    }

    /**
     * Each setter replaces the previous listener, and null switches that gesture's reports off.
     */
    public void setOnViewTouchListener(View.OnTouchListener listener) {
        mViewTouchListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setOnDragListener(OnViewDragListener listener) {
        mDragListener = listener;
    }

    public void setOnScaleChangedListener(OnScaleChangedListener listener) {
        mScaleChangedListener = listener;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        mLongPressListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnViewDoubleTapListener(OnViewDoubleTapListener listener) {
        mViewDoubleTapListener = listener;
    }

    public void setOnFlingListener(OnSingleFlingListener listener) {
        mFlingListener = listener;
    }

    public void setOnTwoFingerScrollListener(OnTwoFingerScrollListener listener) {
        mTwoFingerScrollListener = listener;
    }
}
