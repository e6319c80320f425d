/*
 * Turns raw touch events into drag, fling, pinch-scale and two-finger-scroll callbacks on an
 * OnGestureListener. onTouchEvent first feeds each event to a ScaleGestureDetector, unless a
 * two-finger scroll is under way, and then to handleTouchEvent. handleTouchEvent tracks the active
 * pointer, the last touch position, a VelocityTracker and the two-finger midpoint. Two fingers
 * that move together past touch slop before any pinch starts switch the touch into two-finger
 * scrolling, which blocks pinching and single-finger dragging, while a pinch that begins first
 * rules out two-finger scrolling for the rest of the touch. All per-touch state is reset on
 * ACTION_DOWN, so events must arrive as a full sequence that starts with a down.
 */
package com.melnoro.edbean.view.edview2.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.melnoro.util.LogUtils;
import com.example.livedata_bus.LiveDataBus;

public class CustomGestureDetector {
    /**
     * When a pinch begins, a finger span of at least this many pixels is reported as zoomIn, so
     * 450 gives true and 300 gives false.
     */
    private static final float zoomInMinSpan = 400f;
    private static final float TWO_FINGER_SCROLL_THRESHOLD = 0.7f;

    /**
     * Marks that no pointer is active; the pointer-index lookups then ask for pointer id 0
     * instead.
     */
    private static final int INVALID_POINTER_ID = -1;
    private final ScaleGestureDetector mDetector;
    /**
     * Obtained on each down, recycled and set to null on up or cancel, so it is null between
     * touches.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Becomes true once the finger has moved at least touch slop, and stays true until the next
     * down.
     */
    private boolean mIsDragging;

    /**
     * Base for drag deltas. It only advances while dragging, so before a drag starts the slop
     * check measures from the down point.
     */
    private float mLastTouchX;
    private float mLastTouchY;
    private final float mTouchSlop;
    private final float mMinimumVelocity;
    private OnGestureListener mListener;
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Recomputed from mActivePointerId after each event. It is -1 when that id is absent from the
     * event, and the getActivePointer methods handle that case.
     */
    private int mActivePointerIndex = 0;
    private boolean mIsTwoFingerScrolling = false;
    private boolean mTwoFingerScrollEndCalled = false;
    /**
     * Set when a pinch begins and cleared only on the next down, so one pinch blocks two-finger
     * scrolling for the whole touch.
     */
    private boolean mIsScalingInThisTouch = false;

    /**
     * Private copy made with MotionEvent.obtain. It is recycled when the scroll ends, on the next
     * down or when a new scroll starts, so a listener must not hold it past onTwoFingerScrollEnd.
     */
    private MotionEvent mTwoFingerScrollStartEvent = null;
    /**
     * Last two-finger midpoint. It serves both as the anchor for the scroll threshold and as the
     * base for per-move scroll deltas.
     */
    private float mLastTwoFingerCenterX = 0;
    private float mLastTwoFingerCenterY = 0;

    /**
     * Touch slop and minimum fling velocity come from ViewConfiguration, already scaled for the
     * screen density.
     */
    public CustomGestureDetector(Context context, OnGestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
        this.mListener = listener;
        mDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.OnScaleGestureListener() {
                    // Previous focus point. It is seeded in onScaleBegin so that the first onScale
                    // delta is measured from where the pinch began.
                    private float lastFocusX;
                    private float lastFocusY = 0f;
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scaleFactor = detector.getScaleFactor();
                        // Returning false leaves the event unhandled, so the detector keeps
                        // accumulating movement and measures the next factor from the last handled
                        // span.
                        if(Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)){
                            LogUtils.logDebug("DOKIT", "render2.0 onScale scaleFactor invalid value");
                            return false;
                        }
                        if (scaleFactor >= 0) {
                            // The focus delta is the movement since the last call; a focus going
                            // from (100,200) to (110,190) gives (10,-10).
                            mListener.onScale(scaleFactor, detector.getFocusX(),
                                    detector.getFocusY(), (detector.getFocusX() - lastFocusX),
                                    (detector.getFocusY() - lastFocusY));
                            lastFocusX = detector.getFocusX();
                            lastFocusY = detector.getFocusY();
                        }
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        float span = detector.getCurrentSpan();
                        LogUtils.logDebug("DOKIT", "render2.0 onScaleBegin span="+span+";"+"scaleFactor="+detector.getScaleFactor());
                        // Declining here keeps a pinch from starting while a two-finger scroll
                        // owns the touch.
                        if (mIsTwoFingerScrolling) {
                            return false;
                        }
                        mIsScalingInThisTouch = true;
                        lastFocusX = detector.getFocusX();
                        lastFocusY = detector.getFocusY();
                        mListener.onScaleStart(span >= zoomInMinSpan);
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        mListener.onScaleEnd();
                    }
                });
    }

    /**
     * Returns the active pointer's x. If the stored index is -1 or at least the pointer count, it
     * falls back to the last pointer, so index 2 with two pointers reads getX(1). With no pointers
     * it returns 0, and on any exception it posts the error to the bus and returns pointer 0's x.
     */
    public final float getActivePointerX(MotionEvent event) {
        try {
            int count = event.getPointerCount();
            if (count > mActivePointerIndex && count > 0 && mActivePointerIndex > -1) {
                return event.getX(mActivePointerIndex);
            } else if (count > 0) {
                return event.getX(count - 1);
            } else {
                return 0;
            }
        } catch (Exception e) {
            LiveDataBus.get().with("bus_key_exception", Exception.class).postValue(e);
            e.printStackTrace();
            return event.getX();
        }
    }

    /**
     * Same selection and fallbacks as getActivePointerX, applied to y.
     */
    public final float getActivePointerY(MotionEvent event) {
        try {
            int count = event.getPointerCount();
            if (count > mActivePointerIndex && count > 0 && mActivePointerIndex > -1) {
                return event.getY(mActivePointerIndex);
            } else if (count > 0) {
                return event.getY(count - 1);
            } else {
                return 0;
            }
        } catch (Exception e) {
            LiveDataBus.get().with("bus_key_exception", Exception.class).postValue(e);
            e.printStackTrace();
            return event.getY();
        }
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    /**
     * Reflects only whether the scale detector is in progress, not the per-touch pinch flag.
     */
    public boolean isScaling() {
        return mDetector.isInProgress();
    }

    /**
     * Has a side effect: the first call after a reset stores the midpoint and returns false. Later
     * calls measure the distance from that stored midpoint, which is not moved on false results.
     * With slop 16 and an anchor of (100,100), a midpoint of (110,112) gives 15.6 and false, while
     * (110,115) gives 18.0 and true.
     */
    public final boolean isTwoFingerScrollThresholdReached(MotionEvent event) {
        if (event.getPointerCount() != 2 || isScaling() || mIsScalingInThisTouch) {
            return false;
        }
        try {
            float x1 = event.getX(0);
            float y1 = event.getY(0);
            float x2 = event.getX(1);
            float y2 = event.getY(1);
            float centerX = (x1 + x2) / 2;
            float centerY = (y1 + y2) / 2;
            // A center of (0, 0) means no two-finger center has been recorded yet
            if (mLastTwoFingerCenterX == 0 && mLastTwoFingerCenterY == 0) {
                mLastTwoFingerCenterX = centerX;
                mLastTwoFingerCenterY = centerY;
                return false;
            }
            float deltaX = centerX - mLastTwoFingerCenterX;
            float deltaY = centerY - mLastTwoFingerCenterY;
            float distance = (float) Math.sqrt(
                    deltaX * deltaX
                            + deltaY * deltaY);
            // A distance exactly equal to the slop counts as reached.
            return !(distance < mTouchSlop);
        } catch (Exception e) {
            LiveDataBus.get().with("bus_key_exception", Exception.class).postValue(e);
            e.printStackTrace();
            return false;
        }
    }

    public boolean isTwoFingerScrolling() {
        return mIsTwoFingerScrolling;
    }

    /**
     * The scale detector runs first so that onScaleBegin can set the pinch flag before the move
     * branch checks it on the same event. An IllegalArgumentException is posted to the bus and
     * treated as handled, so this returns true whenever it returns.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        try {
            if (!mIsTwoFingerScrolling) {
                mDetector.onTouchEvent(event);
            }
            handled = handleTouchEvent(event);
        } catch (IllegalArgumentException e) {
            LiveDataBus.get().with("bus_key_exception", Exception.class).postValue(e);
            e.printStackTrace();
            handled = true;
        }
        return handled;
    }

    public final boolean handleTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Masking strips the pointer index, so pointer-down and pointer-up events for any finger
        // reach one case each.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                mVelocityTracker = VelocityTracker.obtain();
                if (null != mVelocityTracker) {
                    mVelocityTracker.addMovement(event);
                }
                mLastTouchX = getActivePointerX(event);
                mLastTouchY = getActivePointerY(event);
                mIsDragging = false;
                mIsTwoFingerScrolling = false;
                mTwoFingerScrollEndCalled = false;
                mIsScalingInThisTouch = false;
                mLastTwoFingerCenterX = 0;
                mLastTwoFingerCenterY = 0;
                // Frees a start copy left over from a touch that never delivered up or cancel.
                if (mTwoFingerScrollStartEvent != null) {
                    mTwoFingerScrollStartEvent.recycle();
                    mTwoFingerScrollStartEvent = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Two-finger moves either continue an active scroll, start one, or fall through to
                // the drag path below.
                if (event.getPointerCount() == 2) {
                    if (mIsTwoFingerScrolling) {
                        float x1 = event.getX(0);
                        float y1 = event.getY(0);
                        float x2 = event.getX(1);
                        float y2 = event.getY(1);
                        float centerX = (x1 + x2) / 2;
                        float centerY = (y1 + y2) / 2;
                        // Deltas come from the previous midpoint: with a previous midpoint of
                        // (200,300) and fingers at (180,310) and (240,330), the new midpoint is
                        // (210,320) and the deltas are (10,20).
                        float distanceX = centerX - mLastTwoFingerCenterX;
                        float distanceY = centerY - mLastTwoFingerCenterY;
                        mListener.onTwoFingerScroll(
                                mTwoFingerScrollStartEvent, event,
                                distanceX, distanceY, centerX, centerY);
                        mLastTwoFingerCenterX = centerX;
                        mLastTwoFingerCenterY = centerY;
                        // This early return skips the index update at the end of the method, so
                        // the index is refreshed here instead.
                        mActivePointerIndex = event.findPointerIndex(
                                mActivePointerId != INVALID_POINTER_ID ? mActivePointerId
                                        : 0);
                        return true;
                    } else {
                        // The midpoint is re-recorded from this event so that the first scroll
                        // delta is measured from the start point, not from the threshold anchor.
                        if (!mIsScalingInThisTouch && !isScaling() && isTwoFingerScrollThresholdReached(event)) {
                            mIsTwoFingerScrolling = true;
                            mTwoFingerScrollEndCalled = false;
                            // Recycling the earlier copy before replacing it keeps only one start
                            // event alive.
                            if (mTwoFingerScrollStartEvent != null) {
                                mTwoFingerScrollStartEvent.recycle();
                            }
                            mTwoFingerScrollStartEvent = MotionEvent.obtain(event);
                            float x1 = event.getX(0);
                            float y1 = event.getY(0);
                            float x2 = event.getX(1);
                            float y2 = event.getY(1);
                            mLastTwoFingerCenterX = (x1 + x2) / 2;
                            mLastTwoFingerCenterY = (y1 + y2) / 2;
                            mListener.onTwoFingerScrollStart(
                                    mTwoFingerScrollStartEvent, event);
                            mActivePointerIndex = event.findPointerIndex(
                                    mActivePointerId != INVALID_POINTER_ID ? mActivePointerId
                                            : 0);
                            return true;
                        }
                    }
                }
                // Single-finger drag path, also reached with two fingers while neither a scroll
                // nor a pinch has started: the active pointer is followed, but only one finger
                // drags, so a pinch's first moves (before the scale detector starts) move nothing.
                final float x = getActivePointerX(event);
                final float y = getActivePointerY(event);
                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;

                // With slop 16, a move of (10,10) is about 14.1 and does not start a drag, while
                // (12,12) is about 17.0, starts one, and the first onDrag gets (12,12).
                if (!mIsDragging && !mIsTwoFingerScrolling) {
                    mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                }

                if (mIsDragging && !mIsTwoFingerScrolling) {
                    // Deltas go out only for a single pointer, but the base still advances with
                    // two fingers, so lifting one finger does not cause a jump.
                    if (event.getPointerCount() == 1) {
                        mListener.onDrag(dx, dy);
                    }
                    mLastTouchX = x;
                    mLastTouchY = y;
                    // Velocity samples are collected only while dragging, plus the down event.
                    if (null != mVelocityTracker) {
                        mVelocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER_ID;
                if (mIsTwoFingerScrolling) {
                    mIsTwoFingerScrolling = false;
                    mListener.onTwoFingerScrollEnd();
                    if (mTwoFingerScrollStartEvent != null) {
                        mTwoFingerScrollStartEvent.recycle();
                        mTwoFingerScrollStartEvent = null;
                    }
                }
                if (mIsDragging) {
                    if (null != mVelocityTracker) {
                        mLastTouchX = getActivePointerX(event);
                        mLastTouchY = getActivePointerY(event);
                        mVelocityTracker.addMovement(event);
                        // A unit of 1000 gives velocities in pixels per second.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        final float vX = mVelocityTracker.getXVelocity();
                        final float vY = mVelocityTracker.getYVelocity();
                        // The larger axis magnitude decides. For example, vX of -1200 and vY of
                        // 300 gives 1200, and if that passes, onFling gets (1200,-300) from the
                        // lift point.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                            mListener.onFling(mLastTouchX, mLastTouchY, -vX,
                                    -vY);
                        }
                    }
                }
                if (null != mVelocityTracker) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            // Ends any scroll and frees the tracker like ACTION_UP does, but sends no fling.
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                if (mIsTwoFingerScrolling) {
                    mIsTwoFingerScrolling = false;
                    mListener.onTwoFingerScrollEnd();
                    if (mTwoFingerScrollStartEvent != null) {
                        mTwoFingerScrollStartEvent.recycle();
                        mTwoFingerScrollStartEvent = null;
                    }
                }
                if (null != mVelocityTracker) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Re-bases the midpoint on the current pair so that the next scroll delta does not
                // jump.
                if (event.getPointerCount() == 2 && mIsTwoFingerScrolling && !mIsScalingInThisTouch) {
                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);
                    mLastTwoFingerCenterX = (x1 + x2) / 2;
                    mLastTwoFingerCenterY = (y1 + y2) / 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = Util.getActionIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                int count = event.getPointerCount();
                // The event still counts the lifting finger, so a count of 2 means one finger
                // remains; with three fingers down, the scroll continues.
                if (mIsTwoFingerScrolling && count == 2) {
                    mIsTwoFingerScrolling = false;
                    // The finger left drags on from where it is now.
                    mLastTouchX = event.getX(pointerIndex == 0 ? 1 : 0);
                    mLastTouchY = event.getY(pointerIndex == 0 ? 1 : 0);
                    mListener.onTwoFingerScrollEnd();
                    if (mTwoFingerScrollStartEvent != null) {
                        mTwoFingerScrollStartEvent.recycle();
                        mTwoFingerScrollStartEvent = null;
                    }
                }
                try {
                    // If the active finger lifted, activity passes to index 1 when index 0 lifted
                    // and to index 0 otherwise. The base position moves to that finger so the next
                    // drag delta does not jump.
                    if (pointerId == mActivePointerId && pointerId > -1 && count > 0) {
                        final int newPointerIndex = (pointerIndex == 0) ? 1
                                : 0;
                        mActivePointerId = event.getPointerId(newPointerIndex);
                        mLastTouchX = event.getX(newPointerIndex);
                        mLastTouchY = event.getY(newPointerIndex);
                    }
                } catch (IllegalArgumentException e) {
                    LiveDataBus.get().with("bus_key_exception", Exception.class).postValue(e);
                    e.printStackTrace();
                }
                break;
        }
        // With no active pointer this looks up id 0; a missing id gives -1, which the
        // getActivePointer methods handle.
        mActivePointerIndex = event.findPointerIndex(
                mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);
        return true;
    }
}
