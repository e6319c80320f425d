/*
 * Shows text items in a horizontal row and lets the user turn it like a wheel. All scrolling lives
 * in one float, offset, measured in px. Item i is drawn at centerX + i * itemWidth - offset, where
 * itemWidth() is worked out again from the current texts and centre text size on each call. Any
 * setter that changes that width therefore rebuilds offset from centerIndex. onTouchEvent moves
 * offset within the bounds of the list and keeps centerIndex at round(offset / itemWidth),
 * reporting each change. On release it animates offset to the nearest whole item and reports the
 * selection at once.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnoro.mindmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal wheel of text items: a sideways drag turns it, the item at the centre is drawn large
 * in the highlight color, and on release it snaps to the nearest item. The listener hears each
 * change of the centre item while turning and the final selection on release.
 */
public class WheelView extends View {

    public interface OnWheelItemSelectedListener {
        void onWheelItemChanged(WheelView wheelView, int position);

        void onWheelItemSelected(WheelView wheelView, int position);
    }

    private final List<String> items = new ArrayList<>();
    /**
     * Points inside the list whenever the list is non-empty, and is 0 when the list is empty.
     */
    private int centerIndex;
    // Scroll offset in px; item i sits at i * itemWidth from the centre of item 0.
    private float offset;
    /**
     * itemWidth() treats any factor below 1 as 1.
     */
    private float intervalFactor;
    private float centerTextSize;
    private float normalTextSize;
    /**
     * Stays at 0px until setTopSpace is called.
     */
    private float topSpace;
    private boolean centerMarkEnable = true;
    private boolean smallMarkEnable = true;
    private boolean cursorEnable = true;
    private int highlightColor;
    private int markTextColor;
    private int markColor;
    /**
     * The previous touch x; each move shifts offset by the distance since this point.
     */
    private float lastX;
    private ValueAnimator animator;
    private OnWheelItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // scaledDensity includes the user's font scale, so the default text sizes follow that
        // setting.
        float sp = getResources().getDisplayMetrics().scaledDensity;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WheelView, defStyleAttr, 0);
        highlightColor = ta.getColor(R.styleable.WheelView_wlvHighlightColor, 0xFF00C5A1);
        markTextColor = ta.getColor(R.styleable.WheelView_wlvMarkTextColor, 0xFF666666);
        markColor = ta.getColor(R.styleable.WheelView_wlvMarkColor, 0xFFEEEEEE);
        intervalFactor = ta.getFloat(R.styleable.WheelView_wlvIntervalFactor, 1.2f);
        centerTextSize = ta.getDimension(R.styleable.WheelView_wlvCenterMarkTextSize, 18 * sp);
        normalTextSize = ta.getDimension(R.styleable.WheelView_wlvMarkTextSize, 14 * sp);
        ta.recycle();
    }

    public void setItems(List<String> items) {
        this.items.clear();
        // A null list leaves the wheel empty.
        if (items != null) this.items.addAll(items);
        // Clamps the old selection into the new list: 5 items with an index of 7 give 4, and an
        // empty list gives 0.
        centerIndex = Math.min(centerIndex, Math.max(0, this.items.size() - 1));
        // The item width depends on the texts, so the scroll offset is worked out again for the
        // new list.
        offset = centerIndex * itemWidth();
        invalidate();
    }

    public void setmCenterIndex(int index) {
        // Indexes out of range are ignored, which includes every index while the list is empty.
        if (index < 0 || index >= items.size()) return;
        centerIndex = index;
        // Jumps with no animation and tells the listener nothing.
        offset = index * itemWidth();
        invalidate();
    }

    public void setCenterMarkEnable(boolean enable) {
        centerMarkEnable = enable;
        invalidate();
    }

    public void setSmallMarkEnable(boolean enable) {
        smallMarkEnable = enable;
        invalidate();
    }

    public void setCursorEnable(boolean enable) {
        cursorEnable = enable;
        invalidate();
    }

    /** Size of the centre item's text, in sp. */
    public void setCenterTextSize(int sp) {
        centerTextSize = sp * getResources().getDisplayMetrics().scaledDensity;
        // The centre text size sets the item width, so offset is rebuilt. The normal size below
        // plays no part in that width, so it leaves offset alone.
        offset = centerIndex * itemWidth();
        invalidate();
    }

    /** Size of the other items' text, in sp. */
    public void setNormalTextSize(int sp) {
        normalTextSize = sp * getResources().getDisplayMetrics().scaledDensity;
        invalidate();
    }

    /** Gap above the text, in dp. */
    public void setTopSpace(int dp) {
        topSpace = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setIntervalFactor(float factor) {
        intervalFactor = factor;
        offset = centerIndex * itemWidth();
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Room each item takes: the widest text times the interval factor. */
    private float itemWidth() {
        // This changes the shared paint's text size; onDraw sets the size again for each item
        // after calling it.
        paint.setTextSize(centerTextSize);
        float widest = 0;
        for (String item : items) widest = Math.max(widest, paint.measureText(item));
        // For example, a widest text of 60px, a factor of 1.2 and a text size of 54 give 72 + 54 =
        // 126. The floor of 1 keeps offset / itemWidth from dividing by zero.
        return Math.max(1f, widest * Math.max(intervalFactor, 1f) + paint.getTextSize());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the wheel ignores touches and returns false.
        if (items.isEmpty()) return false;
        float itemWidth = itemWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Putting a finger down stops a running snap animation, so the wheel halts where
                // it is.
                if (animator != null) animator.cancel();
                lastX = event.getX();
                // Keeps a scrolling parent from taking the gesture while the wheel turns.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises offset. With 5 items of 126px, offset is clamped to the
                // range 0 to 504.
                offset = Math.max(0, Math.min(offset + lastX - event.getX(), (items.size() - 1) * itemWidth));
                lastX = event.getX();
                // For example, an offset of 190 gives 190 / 126 ≈ 1.51, which rounds to item 2.
                int index = Math.round(offset / itemWidth);
                if (index != centerIndex) {
                    centerIndex = index;
                    if (listener != null) listener.onWheelItemChanged(this, index);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final int target = Math.round(offset / itemWidth);
                // Animates from wherever the drag stopped to the item's exact place, over 150ms.
                animator = ValueAnimator.ofFloat(offset, target * itemWidth);
                animator.setDuration(150);
                animator.addUpdateListener(a -> {
                    offset = (float) a.getAnimatedValue();
                    invalidate();
                });
                animator.start();
                // Both callbacks fire before the animation ends. onWheelItemSelected fires even
                // when the centre item did not change.
                if (target != centerIndex) {
                    centerIndex = target;
                    if (listener != null) listener.onWheelItemChanged(this, target);
                }
                if (listener != null) listener.onWheelItemSelected(this, target);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a topSpace of 0 and a centre text size of 54, the height asked for is 108.
        int height = (int) (topSpace + centerTextSize * 2);
        // getDefaultSize takes the spec size for exact and at-most specs, and the suggested
        // minimum otherwise.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        float itemWidth = itemWidth();
        float centerX = getWidth() / 2f;
        // The text baseline sits one centre text size below the top gap.
        float baseline = topSpace + centerTextSize;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < items.size(); i++) {
            // With a width of 1080, an itemWidth of 126 and an offset of 252, item 2 lands at 540,
            // the centre.
            float x = centerX + i * itemWidth - offset;
            // Skips items more than one itemWidth beyond either edge.
            if (x < -itemWidth || x > getWidth() + itemWidth) continue;
            boolean center = i == centerIndex;
            paint.setTextSize(center ? centerTextSize : normalTextSize);
            paint.setColor(center ? highlightColor : markTextColor);
            canvas.drawText(items.get(i), x, baseline, paint);
            // && binds tighter than ||, so with small marks on every item gets a tick, the centre
            // one included, whatever centerMarkEnable says.
            if (smallMarkEnable || center && centerMarkEnable) {
                paint.setColor(center ? highlightColor : markColor);
                // The tick is 2px wide and starts 6px below the baseline: 12px tall at the centre,
                // 6px elsewhere.
                canvas.drawRect(x - 1, baseline + 6, x + 1, baseline + 6 + (center ? 12 : 6), paint);
            }
        }
        if (cursorEnable) {
            paint.setColor(highlightColor);
            // The cursor is a 4px wide, 6px tall bar at the bottom centre.
            canvas.drawRect(centerX - 2, getHeight() - 6, centerX + 2, getHeight(), paint);
        }
    }
}
