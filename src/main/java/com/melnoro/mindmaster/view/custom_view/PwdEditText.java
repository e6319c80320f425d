/*
 * A password field that toggles masking from an icon and draws its own border. initPaint sets up a
 * 2 dp stroke paint, masks the text and attaches an input filter. hidePassword and showPassword
 * each swap the transformation method and place a newly loaded 18 dp icon as the right compound
 * drawable. A touch released inside the right compound padding flips isShowPwd and calls the
 * matching method. onDraw adds either a bottom line or a rounded rectangle over the text.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.melnoro.edbean.R;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.StringUtils;

public class PwdEditText extends AppCompatEditText {
    /**
     * Records which of showPassword or hidePassword onTouchEvent last called, so the next tap does
     * the opposite.
     */
    boolean isShowPwd;
    private Context mContext;
    private Paint mPaint;
    private int unFocusColor;
    private RectF rectF;
    private Drawable show_pwd_btn;
    private int xUp = 0;
    private boolean isLineStyle = true;
    private int color_2;


    public PwdEditText(Context context) {
        super(context);
        mContext = context;
        initPaint();
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();
    }

    public final void initPaint() {
        rectF = new RectF();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * DensityUtil.getDensity(getContext()));
        unFocusColor = mContext.getResources().getColor(R.color.fill_color_eceded);
        color_2 = unFocusColor;
        mPaint.setColor(unFocusColor);
        hidePassword();
        StringUtils.setNoSpaceOrChineseFilter(this);
    }

    public final void hidePassword() {
        setTransformationMethod(new PasswordTransformationMethod());
        show_pwd_btn = mContext.getResources().getDrawable(com.melnoro.mindmaster.R.drawable.icon_hide_pwd);
        int[] w_h = { 0, 0, 18, 18 };
        float density = DensityUtil.getDensity(mContext);
        // setCompoundDrawables uses the bounds already on the drawable, so they are set first; at
        // density 3 the icon is 54 px square.
        show_pwd_btn.setBounds(
                (int) (w_h[0] * density),
                w_h[1],
                (int) (w_h[2] * density),
                (int) (w_h[3] * density));
        setCompoundDrawables(null, null, show_pwd_btn, null);
    }

    public final void showPassword() {
        // Shows the characters as typed, which undoes the masking.
        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        show_pwd_btn = mContext.getResources().getDrawable(com.melnoro.mindmaster.R.drawable.icon_show_pwd);
        int[] w_h = { 0, 0, 18, 18 };
        float density = DensityUtil.getDensity(mContext);
        show_pwd_btn.setBounds(
                (int) (w_h[0] * density),
                w_h[1],
                (int) (w_h[2] * density),
                (int) (w_h[3] * density)
        );
        setCompoundDrawables(null, null, show_pwd_btn, null);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is translated by the scroll offset, so adding scrollX keeps the border in
        // place while long text scrolls sideways.
        int scrollX = getScrollX();
        int wide = getMeasuredWidth();
        mPaint.setColor(unFocusColor);
        if (isLineStyle) {
            canvas.drawLine(
                    scrollX,
                    getHeight() - 1,
                    scrollX + wide,
                    getHeight() - 1,
                    mPaint);
        } else {
            // The rectangle is inset 1 px from the view edges, with 10 px corner radii.
            rectF.set(scrollX + 1, getScrollY() + 1, wide + scrollX - 1, getScrollY() + getHeight() - 1);
            canvas.drawRoundRect(rectF, 10, 10, this.mPaint);
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Redraws so the border is painted again when focus changes.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (show_pwd_btn != null && event.getAction() == MotionEvent.ACTION_UP) {
            xUp = (int) event.getX();
            // Compound padding covers the icon plus its padding. For example, with width 300 and
            // compound padding 60, a release at x 240 or more toggles.
            if (getWidth() - xUp <= getCompoundPaddingRight()) {
                //切换密码可见性
                if (isShowPwd) {
                    hidePassword();
                    isShowPwd = false;
                } else {
                    showPassword();
                    isShowPwd = true;
                }
            }
        }
        // The event always reaches the base class, so cursor placement and the keyboard still
        // respond to taps on the icon.
        return super.onTouchEvent(event);
    }

    //是否显示线型样式
    public void setLineStyle(boolean lineStyle) {
        isLineStyle = lineStyle;
        // postInvalidate lets this be called from outside the UI thread.
        postInvalidate();
    }
}
