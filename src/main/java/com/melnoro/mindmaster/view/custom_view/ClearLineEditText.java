/*
 * An edit text that draws a one-line underline along its bottom edge, coloured by focus, and can
 * show a clear icon on its right that empties the text when tapped. init reads the hasDeleteBtn
 * attribute, sets up the underline paint and the icon bounds, then registers the view as its own
 * focus and text listener. Focus is held in hasFocus, which two callbacks keep current:
 * onFocusChange drives the icon and onFocusChanged drives the underline redraw. The icon shows
 * only while the attribute is set, the view is focused and text is present, and every finished
 * edit is forwarded as a string to an optional TextChangedListener.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.melnoro.mindmaster.R;
import com.melnoro.util.DensityUtil;

/**
 * 自定义EditText 具有清除内容按钮 底部绘制下划线
 */
public class ClearLineEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Both colours are resolved in init; the underline in onDraw is painted with focusColor
     * while focused and unFocusColor otherwise.
     */
    private int focusColor;
    private int unFocusColor;
    private Context mContext;
    /**
     * Only the paint's first colour; onDraw sets the colour again on every frame.
     */
    private int color_2;
    /**
     * Clear icon placed as the right compound drawable, sized in init to 18 by 18 density units.
     */
    private Drawable del_btn;
    /**
     * Written by both focus callbacks and read by updateDeleteButton, onTextChanged and onDraw.
     */
    private boolean hasFocus = false;
    private int xUp = 0;
    /**
     * Optional; receives the full text after each edit.
     */
    TextChangedListener listener;
    private Paint mPaint;
    /**
     * Read from hasDeleteBtn with a default of false, so it stays false when the view is built
     * without attributes.
     */
    boolean isShowDeleteBtn;


    public ClearLineEditText(Context context) {
        super(context);
        this.mContext = context;
        // No attribute set is passed, so the delete button stays disabled for views built in code.
        init(null);
    }

    public ClearLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public ClearLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Redraws before notifying, so the listener sees the view already updated.
        postInvalidate();
        if (listener != null) {
            listener.onTextChange(s.toString());
        }
    }

    /**
     * The view listens to its own events; setting another focus listener later replaces this one,
     * since a view keeps only one, and the icon would no longer follow focus.
     */
    public final void registerListeners() {
        try {
            this.setOnFocusChangeListener(this);
            this.addTextChangedListener(this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Runs against the old text; onTextChanged refreshes the icon again once the new text is
        // in place.
        updateDeleteButton();
    }


    public final boolean hasText() {
        // True only for non-null, non-empty text.
        return getText() != null && !TextUtils.isEmpty(getText());
    }

    public final void init(AttributeSet attributeSet) {
        if (attributeSet != null){
            TypedArray typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.ClearLineEditText);
            isShowDeleteBtn = typedArray.getBoolean(R.styleable.ClearLineEditText_hasDeleteBtn,false);
            typedArray.recycle();
        }
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        // The underline is 2 dp thick, for example 6 px at density 3.0.
        mPaint.setStrokeWidth(DensityUtil.getDensity(this.getContext()) * 2.0F);
        unFocusColor = mContext.getResources().getColor(com.melnoro.edbean.R.color.fill_color_eceded);
        focusColor = mContext.getResources().getColor(com.melnoro.edbean.R.color.fill_color_default);
        color_2 = unFocusColor;
        mPaint.setColor(color_2);
        del_btn = mContext.getResources().getDrawable(R.drawable.icon_text_clear);
        // Values are left, top, right and bottom in dp; at density 2.0 the bounds become 0, 0, 36,
        // 36.
        int[] location = new int[]{0, 0, 18, 18};
        float d = DensityUtil.getDensity(mContext);
        del_btn.setBounds((int) (location[0] * d), location[1], (int) (location[2] * d), (int) (location[3] * d));
        registerListeners();
    }

    public final void updateDeleteButton() {
        // Clearing all four compound drawables also removes any others set on this view.
        if (!isShowDeleteBtn || !hasFocus || !hasText()){
            setCompoundDrawables(null,null,null,null);
            return;
        }
        setCompoundDrawables(null,null,del_btn,null);
    }


    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting at scrollX keeps the line under the visible area when the text scrolls
        // sideways.
        int scrollX = this.getScrollX();
        int scrollWidth = this.getMeasuredWidth();
        mPaint.setColor(hasFocus ? focusColor : unFocusColor);
        canvas.drawLine(scrollX, this.getHeight() - 1, scrollWidth + scrollX, this.getHeight() - 1, mPaint);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            // Stored first because updateDeleteButton reads it.
            this.hasFocus = hasFocus;
            updateDeleteButton();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Keeps the underline colour correct even if the focus listener has been replaced.
        this.hasFocus = focused;
        invalidate();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // When unfocused the icon is already hidden, so no update is needed.
        if (hasFocus) {
            updateDeleteButton();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (del_btn == null) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            xUp = (int) event.getX();
            // The tap counts when it lands inside the right compound padding: with width 300 and
            // padding 40, x of 260 or more clears the text, and the text watchers then hide the
            // icon and report "".
            if (((getWidth() - xUp) <= this.getCompoundPaddingRight()) && !TextUtils.isEmpty(this.getText().toString()) && isShowDeleteBtn) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setTextChangeListener(TextChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Lets callers react to every text change without adding their own TextWatcher.
     */
    public interface TextChangedListener {
        /**
         * 文本改变
         *
         * @param s 改变后的文本
         */
        void onTextChange(String s);
    }
}
