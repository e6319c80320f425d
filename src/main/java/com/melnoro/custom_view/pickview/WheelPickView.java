/*
 * Draws a list of items as a vertical wheel that a drag can scroll. All geometry comes from
 * itemHeight(), the larger of the two text sizes plus itemHeightSpace. offset is the scroll
 * distance in px, and row i sits on the view's centre line when offset equals i times that height.
 * onTouchEvent moves offset by the finger's travel, kept between the first and last rows, then on
 * release rounds to the nearest row, sets currentPosition and animates offset there; onDraw places
 * every row from offset. Setters that change the row height recompute offset from currentPosition
 * so the selected row stays centred.
 */
package com.melnoro.custom_view.pickview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnoro.custom_view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: the items of setDataList in rows, the selected one in the middle behind
 * an optional curtain band with border lines. A vertical drag turns the wheel and on release it
 * snaps to the nearest row, which becomes the current position.
 */
public class WheelPickView extends View {

    /**
     * The view's own list; setDataList replaces its contents, so adding to or removing from the
     * caller's list later has no effect. Each item is drawn as String.valueOf(item), so a null
     * item shows as the text "null".
     */
    private final List<Object> dataList = new ArrayList<>();
    /**
     * Index of the centred row. setCurrentPosition keeps it within 0..size-1, and sets 0 when the
     * list is empty.
     */
    private int currentPosition;
    /**
     * Rows shown on each side of the centre row. The measured height fits 2n+1 rows, which is 5
     * for the default of 2.
     */
    private int halfVisibleItemCount;
    private int itemHeightSpace;
    private float textSize;
    private float selectedTextSize;
    private int textColor;
    private int selectedTextColor;
    private boolean zoomInSelectedItem;
    /**
     * Only compared with 1: zooming happens when zoomInSelectedItem is set and this is above 1, so
     * the default of 1 leaves zoom off.
     */
    private int zoomInCoefficient;
    private boolean curtain;
    private int curtainColor;
    private boolean curtainBorder;
    private int curtainBorderColor;
    private boolean textGradual;
    // Scroll offset in px; row i is centred when offset == i * itemHeight().
    private float offset;
    /**
     * Y of the previous touch event; each ACTION_MOVE scrolls by the difference from it.
     */
    private float lastY;
    /**
     * Snap animation started on release. A new touch or setCurrentPosition cancels it, so its
     * listener can't overwrite offset afterwards.
     */
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelPickView(Context context) {
        this(context, null);
    }

    public WheelPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The text defaults below are in sp and the spacing default is in dp; these factors turn
        // them into px.
        float sp = getResources().getDisplayMetrics().scaledDensity;
        float dp = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WheelPicker, defStyleAttr, 0);
        currentPosition = ta.getInt(R.styleable.WheelPicker_currentItemPosition, 0);
        halfVisibleItemCount = ta.getInt(R.styleable.WheelPicker_halfVisibleItemCount, 2);
        itemHeightSpace = ta.getDimensionPixelSize(R.styleable.WheelPicker_itemHeightSpace, (int) (12 * dp));
        textSize = ta.getDimension(R.styleable.WheelPicker_itemTextSize, 16 * sp);
        // Defaults to the normal size, so setting only itemTextSize makes both sizes equal.
        selectedTextSize = ta.getDimension(R.styleable.WheelPicker_selectedTextSize, textSize);
        textColor = ta.getColor(R.styleable.WheelPicker_itemTextColor, 0xFF999999);
        selectedTextColor = ta.getColor(R.styleable.WheelPicker_selectedTextColor, 0xFF000000);
        zoomInSelectedItem = ta.getBoolean(R.styleable.WheelPicker_zoomInSelectedItem, false);
        zoomInCoefficient = ta.getInt(R.styleable.WheelPicker_zoomInCoefficient, 1);
        curtain = ta.getBoolean(R.styleable.WheelPicker_wheelCurtain, true);
        // The default curtain colour is fully transparent, so the band's fill can't be seen until
        // a colour is set.
        curtainColor = ta.getColor(R.styleable.WheelPicker_wheelCurtainColor, 0x00000000);
        curtainBorder = ta.getBoolean(R.styleable.WheelPicker_wheelCurtainBorder, true);
        curtainBorderColor = ta.getColor(R.styleable.WheelPicker_wheelCurtainBorderColor, 0x19000000);
        textGradual = ta.getBoolean(R.styleable.WheelPicker_textGradual, true);
        ta.recycle();
        // With centre alignment, the x passed to drawText is the middle of the string; onDraw
        // passes getWidth()/2.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(List<?> list) {
        dataList.clear();
        if (list != null) dataList.addAll(list);
        // Brings the old position into the new list's range: position 7 with 3 items becomes 2,
        // and an empty list gives 0 through max(0, -1).
        setCurrentPosition(Math.min(currentPosition, Math.max(0, dataList.size() - 1)));
        requestLayout();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        if (dataList.isEmpty()) {
            currentPosition = 0;
        } else {
            // Out-of-range positions are clamped, not rejected: -3 gives 0, and 10 on a 4-item
            // list gives 3.
            currentPosition = Math.max(0, Math.min(position, dataList.size() - 1));
        }
        // Stop any running snap first; otherwise its update listener would keep writing offset and
        // pull the wheel away from the new position.
        if (animator != null) animator.cancel();
        // Jumps to the row without animation: position 3 with 40 px rows sets offset to 120.
        offset = currentPosition * itemHeight();
        invalidate();
    }

    public void setTextSize(float px) {
        textSize = px;
        // The row height follows the text size, so offset is recomputed to keep currentPosition
        // centred, and a layout pass is requested because the measured height changes.
        offset = currentPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setSelectedItemTextSize(float px) {
        selectedTextSize = px;
        offset = currentPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setItemHeightSpace(int px) {
        itemHeightSpace = px;
        offset = currentPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    public void setCurtainBorderColor(int color) {
        curtainBorderColor = color;
        invalidate();
    }

    public void setZoomInSelectedItem(boolean zoomIn) {
        zoomInSelectedItem = zoomIn;
        invalidate();
    }

    public void setZoomInCoefficient(int coefficient) {
        zoomInCoefficient = coefficient;
        invalidate();
    }

    /**
     * Row pitch in px: 16 px and 20 px text with 12 px spacing gives 32. Using the larger size
     * keeps rows from overlapping when the selected item is drawn bigger.
     */
    private float itemHeight() {
        return Math.max(textSize, selectedTextSize) + itemHeightSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits the centre row, halfVisibleItemCount rows on each side and the padding; 32 px rows
        // with 2 half rows give 160 px plus padding, which resolveSize may still reduce to the
        // parent's limit.
        int height = (int) (itemHeight() * (2 * halfVisibleItemCount + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on an empty list declines the gesture, since there is nothing to scroll.
        if (dataList.isEmpty()) return false;
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) animator.cancel();
                lastY = event.getY();
                // Stops a scrolling parent from taking over the drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes y smaller, which raises offset and brings later rows
                // to the centre. The clamp makes the first and last rows the scroll limits: 5
                // items with 32 px rows allow 0..128.
                offset = Math.max(0, Math.min(offset + lastY - event.getY(), (dataList.size() - 1) * itemHeight));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearest row: offset 50 with 32 px rows gives 1.5625, which rounds
                // to 2. The clamp on offset keeps the result in range.
                currentPosition = Math.round(offset / itemHeight);
                // Animates from the release point to the exact row. ACTION_CANCEL also snaps, so
                // an interrupted drag doesn't leave the wheel between rows.
                animator = ValueAnimator.ofFloat(offset, currentPosition * itemHeight);
                animator.setDuration(150);
                animator.addUpdateListener(a -> {
                    offset = (float) a.getAnimatedValue();
                    invalidate();
                });
                animator.start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // Upper edge of the centred row, where the curtain band and its borders are drawn.
        float top = centerY - itemHeight / 2f;
        if (curtain) {
            paint.setColor(curtainColor);
            // The curtain is drawn before the text, so the items appear on top of it.
            canvas.drawRect(0, top, getWidth(), top + itemHeight, paint);
        }
        if (curtainBorder) {
            paint.setColor(curtainBorderColor);
            // Both border lines are 1 px high, one at the top edge of the band and one at the
            // bottom.
            canvas.drawRect(0, top, getWidth(), top + 1, paint);
            canvas.drawRect(0, top + itemHeight - 1, getWidth(), top + itemHeight, paint);
        }
        for (int i = 0; i < dataList.size(); i++) {
            // Centre y of row i: with offset 64 and 32 px rows, row 2 lands on centerY and row 0
            // sits 64 px above it.
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Skips rows more than one row beyond the visible half; that extra row lets a row
            // entering at the edge still be drawn in part.
            if (distance > halfVisibleItemCount + 1) continue;
            // A row counts as selected only within half a row of the centre, so the highlight
            // passes to the next row exactly halfway through a drag.
            boolean selected = distance < 0.5f;
            float size = selected ? selectedTextSize : textSize;
            if (zoomInSelectedItem && zoomInCoefficient > 1) {
                // Blends from selectedTextSize at the centre to textSize one row away: with 16 and
                // 24 px, distance 0.25 gives 16 + 8 × 0.75 = 22 px. Beyond one row the size stays
                // at textSize.
                size = textSize + (selectedTextSize - textSize) * Math.max(0f, 1f - distance);
            }
            paint.setTextSize(size);
            // setColor also sets the alpha from the colour, so the fade applied to the previous
            // row doesn't carry over.
            paint.setColor(selected ? selectedTextColor : textColor);
            if (textGradual && !selected) {
                // Fades with distance down to 20% opacity: with 2 half rows, distance 1.5 gives 1
                // − 1.5/3 = 0.5, which is alpha 127.
                paint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (halfVisibleItemCount + 1))));
            }
            // Ascent is negative and descent positive, so this shift puts the middle of the glyphs
            // on y rather than their baseline.
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(dataList.get(i)), getWidth() / 2f, baseline, paint);
        }
    }
}
