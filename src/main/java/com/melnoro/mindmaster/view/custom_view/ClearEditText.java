/*
 * Gives an EditText a rounded background and an optional clear button. onDraw paints a rounded
 * rectangle filled and stroked under the text. The view registers itself as its own focus listener
 * and text watcher. Those callbacks keep hasFocus current and show del_btn as the right compound
 * drawable only when the flag is on, the view is focused and it has text. An ACTION_UP inside the
 * right compound padding clears the text and calls ClearTextListener. After each edit,
 * metric-affecting spans are stripped.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.melnoro.mindmaster.R;
import com.melnoro.util.DensityUtil;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Bounds are set in initView; setCompoundDrawables uses a drawable's existing bounds, so one
     * passed to setClearDrawable needs bounds of its own.
     */
    private Drawable del_btn;
    private Paint mStrokePaint;
    private Paint mFillPaint;
    private RectF rectF;
    private boolean hasFocus = false;
    private int lineColor;
    private int fillColor;
    /**
     * Used as both corner radii in pixels; 0 gives square corners.
     */
    int radius;
    /**
     * Off unless the hasRectDeleteBtn attribute or setShouldShowDeleteBtn turns it on.
     */
    boolean isShowDeleteBtn;

    ClearTextListener clearTextListener;

    public ClearEditText(Context context) {
        super(context);
        initView(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Defaults when an attribute is absent: no clear button, both colors from the alpha
            // resource, radius 0.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
            isShowDeleteBtn = ta.getBoolean(R.styleable.ClearEditText_hasRectDeleteBtn, false);
            lineColor = ta.getColor(R.styleable.ClearEditText_lineColor,
                    ContextCompat.getColor(context, com.melnoro.edbean.R.color.alpha));
            fillColor = ta.getColor(R.styleable.ClearEditText_clearFillColor,
                    ContextCompat.getColor(context, com.melnoro.edbean.R.color.alpha));
            radius = ta.getInteger(R.styleable.ClearEditText_radius, 0);

            ta.recycle();
        } else {
            lineColor = ContextCompat.getColor(context, com.melnoro.edbean.R.color.alpha);
            fillColor = ContextCompat.getColor(context, com.melnoro.edbean.R.color.alpha);
        }

        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(3F);
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(lineColor);

        mFillPaint = new Paint();
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setAntiAlias(true);
        mFillPaint.setColor(fillColor);

        del_btn = ContextCompat.getDrawable(context, R.drawable.icon_text_clear_btn);
        // 18x18 dp scaled by screen density, e.g. density 3 → 54x54 px; the top offset is 0, so it
        // needs no scaling.
        int[] safe = new int[] {0, 0, 18, 18};
        float density = DensityUtil.getDensity(context);
        del_btn.setBounds((int) (safe[0] * density), safe[1], (int) (safe[2] * density), (int) (safe[3] * density));
        rectF = new RectF();

        addListeners();
    }

    public final void addListeners() {
        try {
            // setOnFocusChangeListener holds a single listener, so a caller setting another one
            // replaces this. onFocusChanged would still track focus, but the button would then
            // refresh only on text changes.
            setOnFocusChangeListener(this);
            addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean hasText() {
        return getText() != null && !TextUtils.isEmpty(getText());
    }

    public final void updateDeleteDrawable() {
        // All three must hold; losing focus or clearing the text removes the drawable.
        if (isShowDeleteBtn && hasFocus && hasText()) {
            setCompoundDrawables(null, null, del_btn, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Updates focus state for the text callbacks; the drawable itself is refreshed in
        // onFocusChange.
        hasFocus = focused;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (del_btn != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float x = event.getX();
                // A tap inside the right compound padding clears the text.
                if (isShowDeleteBtn && (getWidth() - x) <= getCompoundPaddingRight() &&
                        !TextUtils.isEmpty(getText() == null ? "" : getText().toString())) {
                    // setText fires the watcher callbacks, so the now-empty text hides the button
                    // through updateDeleteDrawable.
                    setText("");
                    if (clearTextListener != null) clearTextListener.onClear();
                }
            }
        }

        // The event still reaches the base class, so cursor and focus handling go on after a
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            this.hasFocus = hasFocus;
            updateDeleteDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Refreshes only while focused; beforeTextChanged refreshes on every change regardless.
        if (hasFocus) {
            updateDeleteDrawable();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        updateDeleteDrawable();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every MetricAffectingSpan in the whole text is removed after each change, so inserted
        // text keeps the view's own size and typeface.
        CharacterStyle[] characterStyles = s.getSpans(0, s.length(), MetricAffectingSpan.class);
        for (CharacterStyle cStyle : characterStyles) {
            s.removeSpan(cStyle);
        }
        postInvalidate();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int scrollX = getScrollX();
        int width = getMeasuredWidth();
        // The rectangle is offset by the scroll position so the background stays in place while
        // text scrolls, with 1 px inset on each side.
        rectF.set(scrollX + 1, getScrollY() + 1, scrollX + width - 1, getScrollY() + getHeight() - 1);
        // Fill first, then stroke on top, then the text last via super.onDraw.
        canvas.drawRoundRect(rectF, radius, radius, mFillPaint);
        canvas.drawRoundRect(rectF, radius, radius, mStrokePaint);
        super.onDraw(canvas);
    }

    /**
     * Does not set bounds or refresh; the new drawable appears at the next updateDeleteDrawable
     * call.
     */
    public void setClearDrawable(Drawable clearDrawable) {
        del_btn = clearDrawable;
    }

    /**
     * Takes effect at the next focus or text change, not immediately.
     */
    public void setShouldShowDeleteBtn(boolean showDeleteBtn) {
        isShowDeleteBtn = showDeleteBtn;
    }

    public void setClearTextListener(ClearTextListener listener) {
        this.clearTextListener = listener;
    }

    public void setBackgroundStrokeColor(int color){
        lineColor=color;
        mStrokePaint.setColor(color);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        invalidate();
    }

    public void setBackgroundFillColor(int color){
        fillColor=color;
        mFillPaint.setColor(color);
        mFillPaint.setStyle(Paint.Style.FILL);
        invalidate();
    }

    /**
     * Called after a tap on the clear area empties the text.
     */
    public interface ClearTextListener {

        void onClear();
    }
}
