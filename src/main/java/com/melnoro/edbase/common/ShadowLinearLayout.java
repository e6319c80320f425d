/*
 * Paints a filled, rounded rectangle with a drop shadow behind the children of a LinearLayout. The
 * constructor reads the colours, corner radius, shadow blur, shadow offset and per-side insets
 * from styled attributes. It applies the insets as the layout's padding and builds a single fill
 * paint. On each draw, dispatchDraw paints the rectangle inset by those same amounts, then lets
 * the children draw over it. The view is switched to a software layer when the paint is built, so
 * the shadow layer is drawn by the software renderer.
 */
package com.melnoro.edbase.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melnoro.edbase.R;
import com.melnoro.util.DensityUtil;

public class ShadowLinearLayout extends LinearLayout {
    private int bgColor;
    private int shadowColor;
    /**
     * All values are in pixels; a positive shadowPadding replaces the four per-side insets.
     */
    private int bgRadius, shadowRadius, shadowPadding, shadowPaddingTop, shadowPaddingLeft, shadowPaddingRight, shadowPaddingBottom;
    /**
     * Shadow offset in pixels; the defaults are 0 across and 1dp down.
     */
    private int dx, dy;
    private Paint paint;


    public ShadowLinearLayout(Context context) {
        this(context, null);
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        // Passing the style attribute lets a theme supply defaults for any attribute missing from
        // the XML.
        this(context, attrs, R.attr.ShadowLinearLayoutStyle);
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowLinearLayout, defStyleAttr, 0);

        bgColor = typedArray.getColor(R.styleable.ShadowLinearLayout_bgColor, Color.WHITE);
        shadowColor = typedArray.getColor(R.styleable.ShadowLinearLayout_shadowColor, 0x0E000000);

        bgRadius = typedArray.getDimensionPixelSize(R.styleable.ShadowLinearLayout_bgRadius, DensityUtil.dpToPx(getContext(), 4.0F));
        shadowRadius = typedArray.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowRadius, DensityUtil.dpToPx(getContext(), 4.0F));
        shadowPadding = typedArray.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowPadding, DensityUtil.dpToPx(getContext(), 0.0F));
        shadowPaddingTop = typedArray.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowPaddingTop, DensityUtil.dpToPx(getContext(), 0.0F));
        // The start and end attributes feed the left and right insets directly.
        shadowPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowPaddingStart, DensityUtil.dpToPx(getContext(), 0.0F));
        shadowPaddingRight = typedArray.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowPaddingEnd, DensityUtil.dpToPx(getContext(), 0.0F));
        shadowPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowPaddingBottom, DensityUtil.dpToPx(getContext(), 0.0F));
        dx = typedArray.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowDx, DensityUtil.dpToPx(getContext(), 0.0F));
        dy = typedArray.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowDy, DensityUtil.dpToPx(getContext(), 1.0F));

        // Only a positive uniform value wins, so the default of 0 keeps the per-side values; for
        // example, shadowPadding 8px with shadowPaddingTop 2px gives 8px on every side.
        if (shadowPadding > 0) {
            shadowPaddingTop = shadowPadding;
            shadowPaddingLeft = shadowPadding;
            shadowPaddingRight = shadowPadding;
            shadowPaddingBottom = shadowPadding;
        }

        // The padding matches the rectangle's inset, so children sit inside the painted area and
        // the shadow has room to spread into the margin.
        setPadding(shadowPaddingLeft, shadowPaddingTop, shadowPaddingRight, shadowPaddingBottom);
        initPaint();

        typedArray.recycle();
    }

    public void drawShadow(Canvas canvas) {
        // The paint's fill is bgColor, and the shadow is blurred by shadowRadius and shifted by dx
        // and dy.
        paint.setShadowLayer(shadowRadius, dx, dy, shadowColor);

        // Example: a 100x50 view with 4px insets draws from (4,4) to (96,46).
        RectF rectF = new RectF(shadowPaddingLeft, shadowPaddingTop, getWidth() - shadowPaddingRight, getHeight() - shadowPaddingBottom);
        canvas.drawRoundRect(rectF, bgRadius, bgRadius, paint);
    }

    /**
     * Must run before the first draw, because drawShadow uses this paint; the constructor calls it
     * after bgColor is read.
     */
    public final void initPaint() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawn before super.dispatchDraw so the children paint on top of the background and
        // shadow.
        drawShadow(canvas);
        super.dispatchDraw(canvas);
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        // The null check covers a call made before initPaint has created the paint.
        if (paint != null) {
            paint.setColor(bgColor);
        }
        invalidate();
    }

}
