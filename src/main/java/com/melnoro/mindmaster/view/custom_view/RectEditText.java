/*
 * Draws its own background behind an AppCompatEditText in one of three modes (underline, outlined
 * rounded rectangle, or filled rounded rectangle), coloured by a normal, active or error state,
 * and manages a left icon and a right action icon as compound drawables. Construction reads the
 * styled attributes, builds the paint and icon bounds, and registers the view as its own text
 * watcher and focus listener. Focus moves the state between normal and active, and editing drops
 * an error state back to active. A touch release over the right padding clears the text or toggles
 * password visibility, depending on the right icon type.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.melnoro.mindmaster.R;
import com.melnoro.util.DensityUtil;

public class RectEditText extends AppCompatEditText implements
        TextWatcher, View.OnFocusChangeListener {
    /**
     * Background modes; values below BACK_MODE_PADDING draw a stroke, while BACK_MODE_PADDING
     * draws only a fill.
     */
    static int BACK_MODE_LINE = 1;
    static int BACK_MODE_RECTLINE = 2;
    static int BACK_MODE_PADDING = 3;

    /**
     * Left icon type that is sized to an 8 dp square instead of the default bounds.
     */
    static int LEFT_DRAWABLE_STAR = 1;

    /**
     * Right icon types: a clear button shown only while focused with text, a password visibility
     * toggle, and a downward arrow that turns the field into a non-focusable selector.
     */
    static int RIGHT_DRAWABLE_CLEAR = 1;
    static int RIGHT_DRAWABLE_SHOW = 2;
    static int RIGHT_DRAWABLE_ARROW_BOTTOM = 3;

    /**
     * Drawing states that onDraw uses to pick the error, active or normal colours.
     */
    static int State_Error = -1;
    static int State_Normal = 0;
    static int State_Active = 1;

    /**
     * Default icon box in dp as left, top, right, bottom; left, right and bottom are multiplied by
     * density but top is used as is, so at density 2 the box is 0,0,28,28 px.
     */
    int[] bound = new int[]{0, 0, 14, 14};
    int backgroundMode;
    private int strokeColor;
    private int fillColor;

    private int errorStrokeColor;
    private int errorFillColor;

    private Paint mPaint;
    private RectF rectF;
    int roundRadius;
    private Context mContext;
    private boolean hasFocus = false;
    /**
     * X position of the last ACTION_UP, used to test whether the release landed over the right
     * icon area.
     */
    private int xUp = 0;
    /**
     * Tracks which password icon is showing, so each tap on the right icon flips between hide and
     * show.
     */
    private boolean isShowPwd;
    ClearTextListener clearTextListener;//清除监听
    private int activeStokeColor;
    private int activeFillColor;
    /**
     * Starts normal and is changed by focus, by the first edit after an error, and by setState.
     */
    private int state = State_Normal;
    ClickListener clickListener;
    Drawable leftDrawable;
    int leftgDrawableType;
    Drawable rightDrawable;
    int rightDrawableType;
    int leftPaddingDrawableId;
    int rightPaddingDrawableId;

    public RectEditText(Context context) {
        super(context);
        mContext = context;
        initFromAttributes(null);
    }

    public RectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initFromAttributes(attrs);
    }

    public RectEditText(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        mContext = context;
        initFromAttributes(attrs);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (clearTextListener != null) {
            clearTextListener.onTextAfterChanged(s);
        }
        if (state == State_Error) {
            state = State_Active;
        }
        // Removing every CharacterStyle span leaves the text without styling after each edit.
        CharacterStyle[] spans = s.getSpans(0, s.length(), CharacterStyle.class);
        for (int i = 0; i < spans.length; i++) {
            s.removeSpan(spans[i]);
        }
        postInvalidate();

        if (TextUtils.isEmpty(s)) {
            if (clearTextListener != null) {
                clearTextListener.onTextCleared();
            }
        }

    }

    /**
     * Called once from initFromAttributes, so every constructor ends with both listeners attached.
     * A later setOnFocusChangeListener call by a caller replaces this one and stops the
     * focus-driven state and clear-icon updates.
     */
    public final void attachListeners() {
        try {
            setOnFocusChangeListener(this);
            addTextChangedListener(this);
        } catch (Exception ne) {
            ne.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        refreshCompoundDrawables();
    }

    public final boolean hasText() {
        return getText() != null && !TextUtils.isEmpty(getText());
    }

    /**
     * Reads colours, mode, icon resources, icon types and corner radius from XML. With a null
     * AttributeSet, as in the one-argument constructor, every field keeps its Java default;
     * backgroundMode is then 0, which matches no mode, so onDraw paints no background.
     */
    public final void initFromAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.RectEditText);
            strokeColor = array.getColor(R.styleable.RectEditText_strokeColor, Color.parseColor("#10000000"));
            fillColor = array.getColor(R.styleable.RectEditText_fillColor, Color.parseColor("#10000000"));
            errorStrokeColor = array.getColor(R.styleable.RectEditText_errorStrokeColor, Color.parseColor("#ff4f4f"));
            errorFillColor = array.getColor(R.styleable.RectEditText_errorFillColor, Color.parseColor("#feecec"));
            activeStokeColor = array.getColor(R.styleable.RectEditText_activeStrokeColor, Color.parseColor("#00C4A1"));
            activeFillColor = array.getColor(R.styleable.RectEditText_activeFillColor, Color.TRANSPARENT);
            backgroundMode = array.getInt(R.styleable.RectEditText_backgroundMode, BACK_MODE_PADDING);
            leftPaddingDrawableId = array.getResourceId(R.styleable.RectEditText_leftPaddingDrawable, 0);
            rightPaddingDrawableId = array.getResourceId(R.styleable.RectEditText_rightPaddingDrawable, 0);
            leftgDrawableType = array.getInt(R.styleable.RectEditText_leftDrawableType, 0);
            rightDrawableType = array.getInt(R.styleable.RectEditText_rightDrawableType, 0);
            roundRadius = array.getInt(R.styleable.RectEditText_roundRadius, 0);
            roundRadius = DensityUtil.dpToPx(mContext, roundRadius);
            // The TypedArray must be recycled only after the last value is read from it.
            array.recycle();
        }
        mPaint = new Paint();
        // onDraw resets the style and colour on every draw, so what lasts from here is the stroke
        // width: 1 unit for the underline mode and 2 for other modes, multiplied by the density
        // factor.
        mPaint.setStyle(backgroundMode < BACK_MODE_PADDING ? Paint.Style.STROKE : Paint.Style.FILL);
        mPaint.setStrokeWidth((BACK_MODE_LINE == backgroundMode ? 1 : 2) * DensityUtil.getDensity(getContext()));
        mPaint.setAntiAlias(true);
        mPaint.setColor(backgroundMode < BACK_MODE_PADDING ? strokeColor : fillColor);

        float scale = DensityUtil.getDensity(mContext);
        // A resource id of 0 means no icon was given, so the drawable stays null and
        // refreshCompoundDrawables shows nothing on that side.
        if (leftPaddingDrawableId > 0) {
            leftDrawable = mContext.getResources().getDrawable(leftPaddingDrawableId);
            if (leftgDrawableType == LEFT_DRAWABLE_STAR) {
                // The star marker is an 8 dp square, smaller than the default 14 dp icon box.
                int size = (int) (scale * 8);
                //setBounds设置为基于View左上角的虚拟图标坐标
                leftDrawable.setBounds(0, 0, size, size);
            } else {
                leftDrawable.setBounds((int) (bound[0] * scale), bound[1], (int) (bound[2] * scale), (int) (bound[3] * scale));
            }
        }
        if (rightPaddingDrawableId > 0) {
            rightDrawable = mContext.getResources().getDrawable(rightPaddingDrawableId);
            // The arrow gets a box 14 dp wide and 7 dp tall instead of the square default.
            if (rightDrawableType == RIGHT_DRAWABLE_ARROW_BOTTOM) {
                int right = (int) (14 * scale);
                int bottom = (int) (7 * scale);
                rightDrawable.setBounds(0, 0, right, bottom);
            } else {
                rightDrawable.setBounds((int) (bound[0] * scale), bound[1], (int) (bound[2] * scale), (int) (bound[3] * scale));
            }
        }
        this.rectF = new RectF();

        // A password toggle starts hidden, which replaces the configured right drawable with the
        // hide icon. An arrow field never gains focus or shows a cursor, so its taps are handled
        // only through clickListener in onTouchEvent.
        if (rightDrawableType == RIGHT_DRAWABLE_SHOW) {
            hidePassword();
        } else if (rightDrawableType == RIGHT_DRAWABLE_ARROW_BOTTOM) {
            setCursorVisible(false);
            setFocusable(false);
        }
        attachListeners();
    }

    /**
     * Masks the text and swaps in the hide icon at the default density-scaled bounds;
     * refreshCompoundDrawables is needed for the new icon to appear.
     */
    public final void hidePassword() {
        setTransformationMethod(new PasswordTransformationMethod());
        rightDrawable = mContext.getResources().getDrawable(R.drawable.icon_hide_pwd);
        float scale = DensityUtil.getDensity(mContext);
        rightDrawable.setBounds((int) (bound[0] * scale), bound[1], (int) (bound[2] * scale), (int) (bound[3] * scale));
        refreshCompoundDrawables();
    }

    /**
     * Reverses hidePassword: shows the text plainly using the shared
     * HideReturnsTransformationMethod instance and swaps in the show icon.
     */
    public final void showPassword() {
        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        rightDrawable = mContext.getResources().getDrawable(R.drawable.icon_show_pwd);
        float scale = DensityUtil.getDensity(mContext);
        rightDrawable.setBounds((int) (bound[0] * scale), bound[1], (int) (bound[2] * scale), (int) (bound[3] * scale));
        refreshCompoundDrawables();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * The left icon appears whenever a type is set. The clear icon appears only while focused with
     * text, and any other right type always appears. setCompoundDrawables uses the bounds already
     * set on each drawable.
     */
    public final void refreshCompoundDrawables() {
        Drawable left = null, right = null;
        if (leftgDrawableType > 0) {
            if (leftDrawable != null) {
                left = leftDrawable;
            }
        }
        if (rightDrawableType > 0) {
            if (rightDrawable != null) {
                if (rightDrawableType == RIGHT_DRAWABLE_CLEAR) {
                    if (hasFocus && hasText()) {
                        right = rightDrawable;
                    }
                } else {
                    right = rightDrawable;
                }
            }
        }
        setCompoundDrawables(left, null, right, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();

        int width = getMeasuredWidth();
        int height = getHeight();

        rectF.set(scrollX + 1, scrollY + 1, scrollX + width - 1, scrollY + height - 1);
        if (backgroundMode == BACK_MODE_PADDING) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(state == State_Error ? errorFillColor :
                    (state == State_Active ? activeFillColor : fillColor));
            canvas.drawRoundRect(rectF, roundRadius, roundRadius, mPaint);
        } else if (backgroundMode == BACK_MODE_RECTLINE) {
            // Outline mode fills only in the active or error state, then always draws the outline
            // on top in that state's stroke colour.
            if (state != State_Normal) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(state == State_Error ? errorFillColor :
                        (state == State_Active ? activeFillColor : fillColor));
                canvas.drawRoundRect(rectF, roundRadius, roundRadius, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(state == State_Error ? errorStrokeColor :
                    (state == State_Active ? activeStokeColor : strokeColor));
            canvas.drawRoundRect(rectF, roundRadius, roundRadius, mPaint);
        } else if (backgroundMode == BACK_MODE_LINE) {
            if (state != State_Normal) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(state == State_Error ? errorFillColor :
                        (state == State_Active ? activeFillColor : fillColor));
                canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom - 1, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(state == State_Error ? errorStrokeColor :
                    (state == State_Active ? activeStokeColor : strokeColor));
            canvas.drawLine(rectF.left, rectF.bottom - 1, rectF.right, rectF.bottom - 1, mPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        try {
            hasFocus = focused;
            state = focused ? State_Active : State_Normal;
            refreshCompoundDrawables();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        this.hasFocus = hasFocus;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            refreshCompoundDrawables();
        }
    }

    @Override
    public boolean onTextContextMenuItem(int paramInt) {
        return super.onTextContextMenuItem(paramInt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            xUp = (int) event.getX();
            if (getWidth() - xUp <= getCompoundPaddingRight()) {
                if (rightDrawableType == RIGHT_DRAWABLE_CLEAR) {
                    if (!TextUtils.isEmpty(getText().toString())) {
                        setText("");
                    }
                } else if (rightDrawableType == RIGHT_DRAWABLE_SHOW) {
                    if (isShowPwd) {
                        hidePassword();
                        isShowPwd = false;
                    } else {
                        showPassword();
                        isShowPwd = true;
                    }
                }
            } else if (xUp <= getCompoundPaddingLeft()) {

            }
            if (rightDrawableType == RIGHT_DRAWABLE_ARROW_BOTTOM) {
                if ((xUp > 0) && (xUp < getWidth()))
                    if ((event.getY() > 0) && (event.getY() < getHeight())) {
                        if (clickListener != null) {
                            clickListener.onClick();
                        }
                    }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClearTextListener(ClearTextListener clearTextListener) {
        this.clearTextListener = clearTextListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets the state directly, for example State_Error to show the error colours. postInvalidate
     * schedules the redraw and can be called from any thread.
     */
    public void setState(int state) {
        this.state = state;
        postInvalidate();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    /**
     * Callbacks for every completed edit and for the text becoming empty, including when the clear
     * icon empties it.
     */
    public interface ClearTextListener {
        void onTextCleared();

        void onTextAfterChanged(Editable editable);
    }

    /**
     * Called when an arrow-type field is tapped.
     */
    public interface ClickListener {
        void onClick();
    }
}
