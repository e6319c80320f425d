/*
 * A CoordinatorLayout behavior that docks a sheet on the right edge and moves it horizontally
 * between collapsed, third-expanded, half-expanded, expanded and, when hideable, hidden positions,
 * each stored as a left-edge x value. onLayoutChild measures parent and child, derives those
 * offsets and places the child for mState; it also creates mViewDragHelper and mViewRef, so drag
 * and settle code relies on it having run first. Touches flow from onInterceptTouchEvent and
 * onTouchEvent into the ViewDragHelper, whose callback picks a target on release, while horizontal
 * nested scrolls from the first NestedScrollingChild move the sheet in onNestedPreScroll and pick
 * a target in onStopNestedScroll. Animated moves report STATE_SETTLING and are finished by
 * SettleRunnable, and setStateInternal commits each state, updates sibling accessibility and
 * notifies the RightSheetCallback.
 */
package com.melnoro.mindmaster.view.custom_view.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;
import androidx.customview.view.AbsSavedState;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ThirdRightSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Passing -1 to updatePeekWidth sets peekWidthAuto instead of storing a width.
     */
    public static final int PEEK_HEIGHT_AUTO = -1;
    public static final int PEEK_WIDTH_AUTO = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    private static final float HIDE_THRESHOLD = 0.5f;
    private static final float HIDE_FRICTION = 0.1f;

    public static final int STATE_DRAGGING = 1;

    public static final int STATE_SETTLING = 2;

    public static final int STATE_EXPANDED = 3;

    public static final int STATE_COLLAPSED = 4;

    public static final int STATE_HIDDEN = 5;

    public static final int STATE_HALF_EXPANDED = 6;
    public static final int STATE_THIRD_EXPANDED = 7;

    /**
     * Width left visible when collapsed; updatePeekWidth clamps it to zero or more, and
     * collapsedOffset is the parent width minus this.
     */
    private int mPeekWidth;

    private boolean peekWidthAuto;

    private int peekHeightMin;

    private boolean peekHeightAuto;
    private int peekWidthMin;
    /**
     * While true, getExpandedPosition uses fitToContentsOffset, and settleToState turns half or
     * third requests into expanded when their offset is not right of fitToContentsOffset.
     */
    private boolean fitToContents = true;

    private boolean mHideable;
    private boolean mSkipCollapsed;
    /**
     * After a restore this is never DRAGGING or SETTLING, since onRestoreInstanceState maps those
     * to COLLAPSED.
     */
    @State
    private int mState = STATE_COLLAPSED;
    private VelocityTracker mVelocityTracker;
    private float mMaximumVelocity;
    private int mPeekHeight;
    /**
     * Left edge when the sheet's full width is visible, floored at 0 so a sheet wider than the
     * parent starts at x 0.
     */
    private int fitToContentsOffset;
    private int mParentHeight;
    private int mParentWidth;
    private WeakReference<V> mViewRef;
    /**
     * Larger x means further right and less visible; with parent 1080, child 1000 and peek 200 the
     * order is expanded 80, half 580, third 780, collapsed 880, hidden 1080.
     */
    private int mHalfExpandedOffset;
    private int mThirdExpandedOffset;
    private Context context;
    private static final double THIRD_COLLAPSED_RATIO = 0.3;

    /**
     * The half state shows child width times (1 - ratio), so 0.5 leaves half the sheet visible.
     */
    private float mHalfExpandedRatio = 0.5f;

    private int expandedOffset;

    private int collapsedOffset;

    /**
     * Set on ACTION_DOWN when no scrolling-child pointer was recorded and the touch is outside the
     * sheet; onTouchEvent then returns false, and it is cleared on UP or CANCEL.
     */
    private boolean mIgnoreEvents;

    /**
     * Sign of the last dx in onNestedPreScroll; onStopNestedScroll uses it to choose the settle
     * direction, and onStartNestedScroll resets it to 0.
     */
    private int mLastNestedScrollDy;
    private int mLastNestedScrollDx;

    /**
     * Marks that onNestedPreScroll ran during the current nested scroll; without it
     * onStopNestedScroll does not settle.
     */
    private boolean mNestedScrolled;

    /**
     * Refreshed on every layout with the first NestedScrollingChild found depth-first inside the
     * sheet, or null.
     */
    private WeakReference<View> mNestedScrollingChildRef;

    /**
     * Created once, on the first onLayoutChild, and reused after that.
     */
    private ViewDragHelper mViewDragHelper;

    /**
     * 子布局中拦截事件用
     */
    private boolean mTouchingScrollingChild;

    /**
     * 子布局中拦截事件用
     */
    private int mActivePointerId;

    private int mInitialY;
    /**
     * X of the last ACTION_DOWN seen by onInterceptTouchEvent; both touch methods compare later
     * moves against it with the touch slop.
     */
    private int mInitialX;
    private int mChildWidth;
    private int mChildHeight;

    /**
     * 用于单独维护 mState 的值
     */
    int oldState = STATE_COLLAPSED;

    /**
     * Non-null only between an expanded or half-expanded commit and the next hidden or collapsed
     * commit; it maps each sibling to its earlier accessibility importance.
     */
    @Nullable
    private Map<View, Integer> importantForAccessibilityMap;

    /**
     * With parent 1080, child 1000 and ratio 0.5: 1080 - (int)(1000 * 0.5) = 580. It needs
     * mParentWidth and mChildWidth from onLayoutChild.
     */
    public final void calculateHalfExpandedOffset() {
        mHalfExpandedOffset =
                mParentWidth - (int) (mChildWidth * (1.0f - mHalfExpandedRatio));
    }

    /**
     * With parent 1080 and child 1000: 1080 - (int)(1000 * 0.3) = 780, so this state shows less of
     * the sheet than half-expanded.
     */
    public final void calculateThirdExpandedOffset() {
        mThirdExpandedOffset =
                mParentWidth - (int) (mChildWidth * (THIRD_COLLAPSED_RATIO));
    }

    /**
     * onSlide receives the fraction computed in dispatchOnSlide plus whether oldState is
     * COLLAPSED; onDragReleased fires after each ViewDragHelper release.
     */
    public abstract static class RightSheetCallback {

        public abstract void onStateChanged(@NonNull View bottomSheet, @State int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset, Boolean wasCollapsed);

        public abstract void onDragReleased();
    }

    /**
     * Leaves context null and mMaximumVelocity at 0, since no attributes or ViewConfiguration are
     * read.
     */
    public ThirdRightSheetBehavior() {
    }

    public ThirdRightSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Reads the material bottom-sheet layout attributes; the peek height attribute is reused
        // as the peek width.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomSheetBehavior_Layout);
        // mViewRef is still null here, so updatePeekWidth only stores the value and does no layout
        // work.
        setPeekWidth(
                a.getDimensionPixelSize(
                        R.styleable.BottomSheetBehavior_Layout_behavior_peekHeight, 0));
        setHideable(a.getBoolean(R.styleable.BottomSheetBehavior_Layout_behavior_hideable, false));
        setSkipCollapsed(a.getBoolean(R.styleable.BottomSheetBehavior_Layout_behavior_skipCollapsed, false));
        a.recycle();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Cap in pixels per second for getCurrentXVelocity.
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setHideable(boolean hideable) {
        mHideable = hideable;
    }

    public void setSkipCollapsed(boolean skipCollapsed) {
        mSkipCollapsed = skipCollapsed;
    }

    @Override
    public void onRestoreInstanceState(
            @NonNull CoordinatorLayout parent,
            @NonNull V child,
            @NonNull Parcelable state) {
        // Assumes the Parcelable is the SavedState made by onSaveInstanceState.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(parent, child, ss.getSuperState());
        mState = (ss.state == STATE_DRAGGING || ss.state == STATE_SETTLING) ? STATE_COLLAPSED : ss.state;
    }

    @NonNull
    @Override
    public Parcelable onSaveInstanceState(@NonNull CoordinatorLayout parent, @NonNull V child) {
        return new SavedState(super.onSaveInstanceState(parent, child), this);
    }

    @Override
    public boolean onLayoutChild(
            @NonNull CoordinatorLayout parent,
            @NonNull V child,
            int layoutDirection) {
        // Passes fitsSystemWindows from parent to sheet so both handle insets alike.
        if (ViewCompat.getFitsSystemWindows(parent)&&!ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }
        // Taken before the parent re-lays the child so a drag or settle in progress keeps its x
        // (see the DRAGGING/SETTLING branch).
        int savedLeft = child.getLeft();
        // The offsets below are added to where the parent just placed the child, so the final left
        // equals an offset only if that placement puts left at 0.
        parent.onLayoutChild(child, layoutDirection);

        mParentWidth = parent.getWidth();
        mParentHeight = parent.getHeight();
        mChildWidth = child.getWidth();

        // Example: parent 1080, child 1000, peek 200 gives expandedOffset 80 and collapsedOffset
        // 880.
        expandedOffset=mParentWidth-child.getWidth();
        collapsedOffset=mParentWidth-mPeekWidth;
        fitToContentsOffset = Math.max(0, mParentWidth - child.getWidth());

        // These read mParentWidth and mChildWidth, so they must run after those fields are set
        // above.
        calculateHalfExpandedOffset();
        calculateThirdExpandedOffset();

        if (mState == STATE_EXPANDED) {
            ViewCompat.offsetLeftAndRight(child, getExpandedPosition());
        } else if (mState == STATE_HALF_EXPANDED) {
            ViewCompat.offsetLeftAndRight(child, mHalfExpandedOffset);
        } else if (mState == STATE_THIRD_EXPANDED) {
            ViewCompat.offsetLeftAndRight(child, mThirdExpandedOffset);
        } else if (mHideable && mState == STATE_HIDDEN) {
            ViewCompat.offsetLeftAndRight(child, mParentWidth);
        } else if (mState == STATE_COLLAPSED) {
            ViewCompat.offsetLeftAndRight(child, collapsedOffset);
        } else if (mState == STATE_DRAGGING || mState == STATE_SETTLING) {
            // Moves the child back by the difference between its old left and the new one, keeping
            // its on-screen x.
            ViewCompat.offsetLeftAndRight(child, savedLeft - child.getLeft());
        }
        if (mViewDragHelper == null) {
            mViewDragHelper = ViewDragHelper.create(parent, mDragCallback);
        }
        mViewRef = new WeakReference<>(child);
        // Rebuilt each layout so a replaced scrolling child is picked up.
        mNestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));
        return true;
    }

    @Override
    public boolean onTouchEvent(
            CoordinatorLayout parent,
            V child,
            MotionEvent event) {
        // A sheet that is not shown ignores touches so they reach other views.
        if (!child.isShown()) {
            return false;
        }
        int action = event.getActionMasked();
        // A new DOWN while already dragging is consumed without feeding the helper.
        if (mState == STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (mViewDragHelper != null) {
            mViewDragHelper.processTouchEvent(event);
            if (action == MotionEvent.ACTION_DOWN) {
                // A new gesture starts a fresh tracker; this also clears mActivePointerId.
                resetVelocityTracker();
            }
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);
            mViewDragHelper.getTouchSlop();
            // Once horizontal travel from mInitialX passes the slop, the sheet is captured
            // directly under the moving pointer.
            if (action == MotionEvent.ACTION_MOVE && Math.abs(mInitialX - event.getX()) > mViewDragHelper.getTouchSlop()) {
                mViewDragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
            }
        }
        return !mIgnoreEvents;
    }

    @Override
    public boolean onInterceptTouchEvent(
            CoordinatorLayout parent,
            V child,
            MotionEvent event) {
        if (!child.isShown()) {
            return false;
        }
        int action = event.getActionMasked();
        // Each DOWN resets the tracker and mActivePointerId first, so the mIgnoreEvents test below
        // depends on this gesture alone.
        if (action == MotionEvent.ACTION_DOWN) {
            resetVelocityTracker();
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        View scroll;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = (int) event.getX();
                int initialY = (int) event.getY();
                scroll = mNestedScrollingChildRef.get();
                // A DOWN on the scrolling child records its pointer and sets
                // mTouchingScrollingChild, which makes tryCaptureView refuse the sheet.
                if (scroll != null && parent.isPointInChildBounds(scroll, mInitialX, initialY)) {
                    mActivePointerId = event.getPointerId(event.getActionIndex());
                    mTouchingScrollingChild = true;
                }
                mIgnoreEvents =
                        mActivePointerId == MotionEvent.INVALID_POINTER_ID &&
                                !parent.isPointInChildBounds(child, mInitialX, initialY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchingScrollingChild = false;
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                // Ends an ignored gesture by clearing the flag and declining the event.
                if (mIgnoreEvents) {
                    mIgnoreEvents = false;
                    return false;
                }
                break;
            default:
                break;
        }
        // Intercepts whenever the drag helper decides to capture, unless this gesture is ignored.
        if (!mIgnoreEvents &&
                mViewDragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        scroll = mNestedScrollingChildRef.get();
        // Takes over a move only outside the scrolling child and when not already dragging, once
        // the horizontal travel from mInitialX exceeds mViewDragHelper.getTouchSlop().
        return action == MotionEvent.ACTION_MOVE &&
                scroll != null &&
                !mIgnoreEvents &&
                mState != STATE_DRAGGING &&
                !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY()) &&
                Math.abs(mInitialX - event.getX()) > mViewDragHelper.getTouchSlop();
    }

    /**
     * Accepts only horizontal nested scrolls, resetting the per-scroll dx and moved flag.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull V child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target, int axes, int type) {
        mLastNestedScrollDx = 0;
        mNestedScrolled = false;
        return (axes & View.SCROLL_AXIS_HORIZONTAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                @NonNull V child,
                                @NonNull View target, int dx, int dy,
                                @NonNull int[] consumed, int type) {
        View scrollingChild = mNestedScrollingChildRef.get();
        // Scrolls from other descendants are left to them.
        if (target != scrollingChild) {
            return;
        }
        int currentLeft = child.getLeft();
        // A positive dx moves the sheet left toward expanded; a negative one moves it right toward
        // collapsed.
        int newLeft = currentLeft - dx;
        int left;
        if (dx < 0) {
            // A negative dx acts only once the target cannot scroll further in the negative
            // horizontal direction.
            if (!target.canScrollHorizontally(-1)) {
                // Example: left 860, dx -40 gives newLeft 900, past collapsed 880, so left = -20
                // and the sheet moves 20 to 880 and becomes COLLAPSED; hideable sheets skip this
                // stop.
                if (newLeft > collapsedOffset && !mHideable) {
                    left = currentLeft - collapsedOffset;
                    consumed[0] = left;
                    ViewCompat.offsetLeftAndRight(child, -left);
                    setStateInternal(STATE_COLLAPSED);
                } else {
                    consumed[0] = dx;
                    ViewCompat.offsetLeftAndRight(child, -dx);
                    setStateInternal(STATE_DRAGGING);
                }
            }
        } else if (dx > 0) {
            // Example: left 580, dx 30 gives newLeft 550 ≥ 80, so all 30 px are consumed and the
            // state is DRAGGING.
            if (newLeft >= getExpandedPosition()) {
                consumed[0] = dx;
                ViewCompat.offsetLeftAndRight(child, -dx);
                setStateInternal(STATE_DRAGGING);
            } else {
                // Example: left 100, dx 50 would reach 50, so only 20 px are consumed, stopping at
                // 80 as EXPANDED.
                left = currentLeft - getExpandedPosition();
                consumed[0] = left;
                ViewCompat.offsetLeftAndRight(child, -left);
                setStateInternal(STATE_EXPANDED);
            }
        }
        // Reports a slide even when no branch moved the sheet.
        dispatchOnSlide(child.getLeft());
        mLastNestedScrollDx = dx;
        mNestedScrolled = true;
    }

    @Override
    public void onStopNestedScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull V child,
            @NonNull View target, int type) {
        // Reaching the expanded edge commits EXPANDED before the target and moved checks.
        if (child.getLeft() == getExpandedPosition()) {
            setStateInternal(STATE_EXPANDED);
            return;
        }

        if (target != mNestedScrollingChildRef.get() || !mNestedScrolled) {
            return;
        }
        int settleLeft;
        int targetState;
        // A last move toward the left settles fully expanded.
        if (mLastNestedScrollDx > 0) {
            settleLeft = getExpandedPosition();
            targetState = STATE_EXPANDED;
        } else if (mHideable && shouldHide(child, getCurrentXVelocity())) {
            settleLeft = mParentWidth;
            targetState = STATE_HIDDEN;
        } else if (mLastNestedScrollDx == 0) {
            int left = child.getLeft();
            if (fitToContents) {
                // Picks the nearer of collapsed and fitToContentsOffset; a tie goes to collapsed.
                if (Math.abs(left - collapsedOffset) > Math.abs(left - fitToContentsOffset)) {
                    settleLeft = fitToContentsOffset;
                    targetState = STATE_EXPANDED;
                } else {
                    settleLeft = collapsedOffset;
                    targetState = STATE_COLLAPSED;
                }
            }
            else {
                if (left < mHalfExpandedOffset) {
                    if (left < Math.abs(left - expandedOffset)) {
                        settleLeft = expandedOffset;
                        targetState = STATE_EXPANDED;
                    } else {
                        settleLeft = mHalfExpandedOffset;
                        targetState = STATE_HALF_EXPANDED;
                    }
                } else {
                    // Right of half, picks the nearest of half, third and collapsed; example left
                    // 800 measures 220, 20 and 80, so it settles third at 780.
                    if (Math.abs(left - mHalfExpandedOffset) < Math.abs(left - mThirdExpandedOffset)) {
                        settleLeft = mHalfExpandedOffset;
                        targetState = STATE_HALF_EXPANDED;
                    } else if (Math.abs(left - mThirdExpandedOffset) <
                            Math.abs(left - collapsedOffset)) {
                        settleLeft = mThirdExpandedOffset;
                        targetState = STATE_THIRD_EXPANDED;
                    } else {
                        settleLeft = collapsedOffset;
                        targetState = STATE_COLLAPSED;
                    }
                }
            }
        }
        else {
            // A negative last dx collapses when fitting to contents, and otherwise picks the
            // nearer of half and fully expanded.
            if (fitToContents) {
                settleLeft = collapsedOffset;
                targetState = STATE_COLLAPSED;
            } else {
                int currentLeft = child.getLeft();
                if (Math.abs(currentLeft - mHalfExpandedOffset) < Math.abs(currentLeft - expandedOffset)) {
                    settleLeft = mHalfExpandedOffset;
                    targetState = STATE_HALF_EXPANDED;
                } else {
                    settleLeft = expandedOffset;
                    targetState = STATE_EXPANDED;
                }
            }
        }
        // smoothSlideViewTo returns true while movement remains; then SETTLING is reported and
        // SettleRunnable commits targetState, otherwise the target is committed at once.
        if (mViewDragHelper.smoothSlideViewTo(child, settleLeft, child.getTop())) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
        } else {
            setStateInternal(targetState);
        }
        mNestedScrolled = false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull V child,
                                   @NonNull View target,
                                   float velocityX, float velocityY) {
        // Consumes flings from the tracked child unless expanded, where super decides; flings from
        // any other target are not consumed.
        return target == mNestedScrollingChildRef.get() && (mState != STATE_EXPANDED || super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY));
    }

    /**
     * The parameter is the sheet's left edge. Left of collapsed the fraction runs 0 to 1 toward
     * expanded: left 580 gives (880 - 580) / (880 - 80) = 0.375. Right of it, it is negative per
     * peek width: left 1080 gives -200 / 200 = -1.
     */
    public final void dispatchOnSlide(int top) {
        View bottomSheet = mViewRef.get();
        if (bottomSheet != null && mCallback != null) {
            Boolean wasShow = (oldState==STATE_COLLAPSED);
            if (top < collapsedOffset) {
                mCallback.onSlide(bottomSheet, (float) (collapsedOffset - top) / (collapsedOffset - getExpandedPosition()), wasShow);
            } else {
                mCallback.onSlide(bottomSheet, (float) (collapsedOffset - top) / mPeekWidth, wasShow);
            }
        }
    }

    public final void setPeekWidth(int peekWidth) {
        // Applies the width without animating.
        updatePeekWidth(peekWidth, false);
    }

    public final void updatePeekWidth(int peekWidth, boolean animate) {
        boolean layout = false;
        // Only sets the auto flag; mPeekWidth keeps its old value.
        if (peekWidth == PEEK_WIDTH_AUTO) {
            if (!peekWidthAuto) {
                peekWidthAuto = true;
                layout = true;
            }
        } else {
            if (peekWidthAuto || mPeekWidth != peekWidth) {
                peekWidthAuto = false;
                // Negative widths other than -1 are stored as 0.
                mPeekWidth = Math.max(0, peekWidth);
                layout = true;
            }
        }
        // Before the first layout mViewRef is null, so the value is only stored until
        // onLayoutChild derives collapsedOffset from it.
        if (layout && mViewRef != null) {
            calculateCollapsedOffset();
            // Only a collapsed sheet is moved; in other states the new offset applies the next
            // time it collapses.
            if (mState == STATE_COLLAPSED) {
                View view = mViewRef.get();
                if (view != null) {
                    if (animate) {
                        // Animating settles to the new collapsed position; otherwise requestLayout
                        // lets onLayoutChild re-place the sheet.
                        settleToStateWhenReady(mState);
                    } else {
                        view.requestLayout();
                    }
                    // The peek is never negative here, so this is the parent width minus
                    // mPeekWidth. It uses the parent width, not the sheet width.
                    collapsedOffset = Math.min(mParentWidth,mParentWidth-mPeekWidth);
                }
            }
        }
    }

    public final void calculateCollapsedOffset() {
        int peek;
        // In auto mode the peek is at least the parent width, so collapsedOffset comes out at 0 or
        // less before the floor below.
        if (peekWidthAuto) {
            peek = Math.max(peekWidthMin, mParentWidth);
        } else {
            peek = mPeekWidth;
        }
        if (fitToContents) {
            // The floor keeps collapsed from sitting left of expanded: peek 200 gives max(880, 80)
            // = 880, peek 1100 gives max(-20, 80) = 80.
            collapsedOffset = Math.max(mParentWidth - peek, fitToContentsOffset);
        } else {
            collapsedOffset = mParentWidth - peek;
        }
    }

    public final int getExpandedPosition() {
        // The two differ only when the child is wider than the parent: fitToContentsOffset stops
        // at 0 while expandedOffset goes negative.
        return fitToContents ? fitToContentsOffset : expandedOffset;
    }

    /**
     * With a layout pending and ViewCompat.isAttachedToWindow(child) true, the settle is posted to the view's queue
     * instead of running now.
     */
    public final void settleToStateWhenReady(int state) {
        View child = mViewRef.get();
        if (child == null) {
            return;
        }
        ViewParent parent = child.getParent();
        if (parent == null || !parent.isLayoutRequested() || !ViewCompat.isAttachedToWindow(child)) {
            settleToState(child, state);
        }
        else {
            // Posting runs the settle after the pending layout, so it reads freshly computed
            // offsets.
            child.post(() -> settleToState(child, state));
        }
    }

    public final void setStateInternal(@State int state) {
        // oldState is recorded before the duplicate check, so repeating COLLAPSED or EXPANDED
        // still updates it.
        if (state == STATE_COLLAPSED || state == STATE_EXPANDED) {
            oldState = state;
        }

        // A repeated state sends no callback and leaves accessibility as it is.
        if (mState == state) {
            return;
        }
        // Expanded and half-expanded hide siblings from accessibility, hidden and collapsed
        // restore them; dragging, settling and third-expanded leave them unchanged.
        if (state == STATE_EXPANDED || state == STATE_HALF_EXPANDED) {
            updateSiblingsImportantForAccessibility(true);
        } else if (state == STATE_HIDDEN || state == STATE_COLLAPSED) {
            updateSiblingsImportantForAccessibility(false);
        }
        mState = state;
        View bottomSheet = mViewRef.get();
        if (bottomSheet != null && mCallback != null) {
            mCallback.onStateChanged(bottomSheet, state);
        }
    }

    /**
     * Null-checked at every use, so no callbacks fire while unset.
     */
    private RightSheetCallback mCallback;

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Refuses capture while dragging, while the touch began on the scrolling child, or
            // when expanded with that child's pointer and the child can still scroll up.
            if (mState == STATE_DRAGGING) {
                return false;
            }
            if (mTouchingScrollingChild) {
                return false;
            }

            if (mState == STATE_EXPANDED && mActivePointerId == pointerId) {
                View scroll = mNestedScrollingChildRef.get();
                if (scroll != null && scroll.canScrollVertically(-1)) {
                    return false;
                }
            }
            // Captures only the sheet this behavior laid out.
            return mViewRef != null && mViewRef.get() == child;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView,
                                      int left,
                                      int top,
                                      int dx,
                                      int dy) {
            // Forwards the new left so onSlide follows every drag and settle frame.
            dispatchOnSlide(left);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Only the dragging state is mapped; settling and idle are committed by onViewReleased
            // and SettleRunnable.
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int left;
            int targetState;
            // shouldHide is positional only, so a hideable sheet released near collapsedOffset
            // hides whatever xvel is. The hidden target here is the parent width.
            if (mHideable && shouldHide(releasedChild, xvel)) {
                left = mParentWidth;
                targetState = STATE_HIDDEN;
            } else {
                // Zero or leftward velocity moves toward the expanded side.
                if (xvel <= 0) {
                    if (fitToContents) {
                        left = fitToContentsOffset;
                        targetState = STATE_EXPANDED;
                    } else {
                        int currentLeft = releasedChild.getLeft();
                        // Picks the nearest of half, expanded and third: left 300 measures 280,
                        // 220 and 480, so expanded; left 700 measures 120, 620 and 80, so third.
                        if (Math.abs(currentLeft - mHalfExpandedOffset) < Math.abs(currentLeft - expandedOffset) &&
                                Math.abs(currentLeft - mHalfExpandedOffset) < Math.abs(currentLeft - mThirdExpandedOffset)) {
                            left = mHalfExpandedOffset;
                            targetState = STATE_HALF_EXPANDED;
                        } else if (Math.abs(currentLeft - mHalfExpandedOffset) >= Math.abs(currentLeft - expandedOffset) &&
                                Math.abs(currentLeft - expandedOffset) < Math.abs(currentLeft - mThirdExpandedOffset)) {
                            left = expandedOffset;
                            targetState = STATE_EXPANDED;
                        } else {
                            left = mThirdExpandedOffset;
                            targetState = STATE_THIRD_EXPANDED;
                        }
                    }
                } else {
                    // Rightward velocity moves toward collapsed.
                    if (fitToContents) {
                        left = collapsedOffset;
                        targetState = STATE_COLLAPSED;
                    } else {
                        int currentLeft = releasedChild.getLeft();
                        if (Math.abs(currentLeft - mHalfExpandedOffset) < Math.abs(currentLeft - expandedOffset) &&
                                Math.abs(currentLeft - mHalfExpandedOffset) < Math.abs(currentLeft - mThirdExpandedOffset)) {
                            left = mHalfExpandedOffset;
                            targetState = STATE_HALF_EXPANDED;
                        } else if (Math.abs(currentLeft - mThirdExpandedOffset) * 1.5 < Math.abs(currentLeft - collapsedOffset)) {
                            left = mThirdExpandedOffset;
                            targetState = STATE_THIRD_EXPANDED;
                        } else {
                            left = collapsedOffset;
                            targetState = STATE_COLLAPSED;
                        }
                    }
                }
            }
            // settleCapturedViewAt returns true while movement remains; SettleRunnable then
            // commits the target.
            if (mViewDragHelper.settleCapturedViewAt(left, releasedChild.getTop())) {
                setStateInternal(STATE_SETTLING);
                ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, targetState));
            } else {
                setStateInternal(targetState);
            }
            if (mCallback != null) {
                // Fires after every release, whichever target was chosen.
                mCallback.onDragReleased();
            }
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the sheet between the expanded edge and the parent width (hideable) or
            // collapsedOffset: 50 becomes 80 in the example layout.
            return clamp(left, getExpandedPosition(), mHideable ? mParentWidth : collapsedOffset);
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Vertical motion is locked to the current top.
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A hideable sheet can travel the whole parent width.
            if (mHideable) {
                return mParentWidth;
            }
            return collapsedOffset;
        }
    };

    public final boolean shouldHide(@NonNull View child, float xvel) {
        // Example: left 850 is 30 from collapsed 880 and 70 from third 780, so true.
        return Math.abs(child.getLeft() - collapsedOffset) < Math.abs(child.getLeft() - mThirdExpandedOffset);
    }

    @Nullable
    public final View findScrollingChild(View view) {
        // Depth-first, testing the view before its children; the first match wins and null means
        // none.
        if (view instanceof NestedScrollingChild) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    public void settleToState(@NonNull View child, int state) {
        int left;
        if (state == STATE_COLLAPSED) {
            left = collapsedOffset;
        } else if (state == STATE_HALF_EXPANDED) {
            left = mHalfExpandedOffset;
            // When fitting to contents and half is not right of fitToContentsOffset, the request
            // becomes EXPANDED at that offset.
            if (fitToContents && left <= fitToContentsOffset) {
                state = STATE_EXPANDED;
                left = fitToContentsOffset;
            }
        } else if (state == STATE_THIRD_EXPANDED) {
            left = mThirdExpandedOffset;
            if (fitToContents && left <= fitToContentsOffset) {
                state = STATE_EXPANDED;
                left = fitToContentsOffset;
            }
        } else if (state == STATE_EXPANDED) {
            left = getExpandedPosition();
        } else if (mHideable && state == STATE_HIDDEN) {
            left = mParentWidth;
        } else {
            throw new IllegalArgumentException("Illegal state argument: " + state);
        }
        // Same settle pattern as on release: SETTLING while animating, the target once
        // SettleRunnable or this branch commits it.
        if (mViewDragHelper.smoothSlideViewTo(child, left, child.getTop())) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, state));
        } else {
            setStateInternal(state);
        }
    }

    public final void resetVelocityTracker() {
        // Clearing the pointer id here also resets the scrolling-child pointer for every new DOWN.
        mActivePointerId = MotionEvent.INVALID_POINTER_ID;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public final float getCurrentXVelocity() {
        // Units of 1000 give pixels per second, capped by mMaximumVelocity; expects a tracker,
        // which each touch event creates.
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
        int mActivePointerId1 = mActivePointerId;
        // Reads the velocity for mActivePointerId, which is INVALID_POINTER_ID unless the gesture
        // began on the scrolling child.
        return mVelocityTracker.getXVelocity(mActivePointerId1);
    }

    /**
     * Saves state, peek width and the three flags; the field order in writeToParcel must match the
     * reading constructor.
     */
    public static class SavedState extends AbsSavedState {
        /**
         * The loader-aware variant is used by the framework; the plain one passes a null loader.
         */
        public static final Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @NonNull
            @Override
            public SavedState createFromParcel(@NonNull Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, null);
            }

            @NonNull
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        final int state;

        int peekWidth;
        boolean fitToContents;
        boolean hideable;
        boolean skipCollapsed;

        public SavedState(Parcel source) {
            this(source, null);
        }

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            state = source.readInt();
            peekWidth = source.readInt();
            // Booleans travel as ints, 1 for true and anything else read as false.
            fitToContents = source.readInt() == 1;
            hideable = source.readInt() == 1;
            skipCollapsed = source.readInt() == 1;
        }

        public SavedState(Parcelable superState, ThirdRightSheetBehavior<?> behavior) {
            super(superState);
            // Captures mState as it is now; a DRAGGING or SETTLING value is turned into COLLAPSED
            // on restore.
            state = behavior.mState;
            peekWidth = behavior.mPeekWidth;
            fitToContents = behavior.fitToContents;
            hideable = behavior.mHideable;
            skipCollapsed = behavior.mSkipCollapsed;
        }

        /**
         * Leaves peekWidth at 0 and every flag false.
         */
        public SavedState(Parcelable superState, int state) {
            super(superState);
            this.state = state;
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(state);
            out.writeInt(peekWidth);
            out.writeInt(fitToContents ? 1 : 0);
            out.writeInt(hideable ? 1 : 0);
            out.writeInt(skipCollapsed ? 1 : 0);
        }
    }

    /**
     * Example: clamp(50, 80, 880) is 80 and clamp(900, 80, 880) is 880; the min test runs first,
     * so min wins if min exceeds max.
     */
    public static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Reposts itself while mViewDragHelper.continueSettling(true) returns true. The target state is committed
     * only once that is false or the helper is null.
     */
    public class SettleRunnable implements Runnable {

        /**
         * The view passed to ViewCompat.postOnAnimation for each frame.
         */
        private final View mView;

        @State
        private final int mTargetState;

        public SettleRunnable(View view, @State int targetState) {
            mView = view;
            mTargetState = targetState;
        }

        @Override
        public void run() {
            // Each call advances the helper's scroller one step, deferring its callbacks to later
            // frames.
            if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(mView, this);
            } else {
                // Committing here fires onStateChanged and the accessibility update for the final
                // state.
                setStateInternal(mTargetState);
            }
        }
    }

    public final void updateSiblingsImportantForAccessibility(boolean expandedOrHalfExpanded) {
        // Before the first layout there is no sheet, so nothing changes.
        if (mViewRef == null) {
            return;
        }

        ViewParent viewParent = mViewRef.get().getParent();
        // Only siblings inside a CoordinatorLayout are adjusted.
        if (!(viewParent instanceof CoordinatorLayout)) {
            return;
        }
        CoordinatorLayout parent = (CoordinatorLayout) viewParent;
        final int childCount = parent.getChildCount();
        if (expandedOrHalfExpanded) {
            // A non-null map means siblings are already saved and hidden, so repeat calls keep the
            // original values.
            if (importantForAccessibilityMap != null) {
                return;
            } else {
                importantForAccessibilityMap = new HashMap<>(childCount);
            }
        }

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The sheet itself is never hidden from accessibility.
            if (child == mViewRef.get()) {
                continue;
            }

            if (expandedOrHalfExpanded) {
                // The old value is saved before being replaced, so collapsing can restore it.
                importantForAccessibilityMap.put(child, child.getImportantForAccessibility());
                ViewCompat.setImportantForAccessibility(
                        child,
                        ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            } else {
                // Only siblings recorded at expansion are restored; children added since stay
                // unchanged.
                if (importantForAccessibilityMap != null && importantForAccessibilityMap.containsKey(child)) {

                    ViewCompat.setImportantForAccessibility(
                            child, importantForAccessibilityMap.get(child));
                }
            }
        }

        if (!expandedOrHalfExpanded) {
            // Dropping the map lets the next expansion record fresh values.
            importantForAccessibilityMap = null;
        }
    }
}
