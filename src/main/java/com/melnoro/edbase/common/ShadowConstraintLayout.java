/*
 * ConstraintLayout that paints a filled rounded rectangle with a drop shadow behind its children.
 * The constructor reads colour, radius, shadow and padding values from the ShadowLinearLayout
 * attributes, turns the shadow padding into view padding and prepares the paint. dispatchDraw then
 * draws the shadowed rectangle, inset by that padding, before the children are drawn over it.
 */
package com.melnoro.edbase.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnoro.edbase.R;
import com.melnoro.util.DensityUtil;

public class ShadowConstraintLayout extends ConstraintLayout {
    private Path path = new Path();
    private Paint paint;

    private int bgColor;
    private int shadowColor;
    private int bgRadius;
    private int tlRadius;
    private int trRadius;
    private int blRadius;
    private int brRadius;
    private int shadowRadius;
    private int shadowPadding;
    private int shadowPaddingTop;
    private int shadowPaddingLeft;
    private int shadowPaddingRight;
    private int shadowPaddingBottom;

    /**
     * Shadow offset in pixels; by default 0 horizontally and 1dp downward.
     */
    private int dx;
    private int dy;

    public ShadowConstraintLayout(Context context) {
        this(context,null);
    }

    public ShadowConstraintLayout(Context context, @Nullable AttributeSet attributeSet) {
        // Defaults are looked up through the theme's ShadowLinearLayoutStyle attribute.
        this(context, attributeSet, R.attr.ShadowLinearLayoutStyle);
    }

    public ShadowConstraintLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        // Each value not set in XML or the style takes the default given in its call, e.g. 4dp for
        // bgRadius and shadowRadius.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ShadowLinearLayout,defStyleAttr,0);
        bgColor = a.getColor(R.styleable.ShadowLinearLayout_bgColor, -1);
        shadowColor = a.getColor(R.styleable.ShadowLinearLayout_shadowColor,0x0e000000);
        bgRadius = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_bgRadius, DensityUtil.dpToPx(getContext(),4));
        tlRadius = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_topLeftRadius,DensityUtil.dpToPx(getContext(),0));
        trRadius = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_topRightRadius,DensityUtil.dpToPx(getContext(),0));
        blRadius = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_bottomLeftRadius,DensityUtil.dpToPx(getContext(),0));
        brRadius = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_bottomRightRadius,DensityUtil.dpToPx(getContext(),0));

        shadowRadius = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowRadius,DensityUtil.dpToPx(getContext(),4));
        shadowPadding = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowPadding,DensityUtil.dpToPx(getContext(),0));
        shadowPaddingTop = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowPaddingTop,DensityUtil.dpToPx(getContext(),0));
        shadowPaddingLeft = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowPaddingStart,DensityUtil.dpToPx(getContext(),0));
        shadowPaddingRight = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowPaddingEnd,DensityUtil.dpToPx(getContext(),0));
        shadowPaddingBottom = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowPaddingBottom,DensityUtil.dpToPx(getContext(),0));
        dx = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowDx,DensityUtil.dpToPx(getContext(),0));
        dy = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_shadowDy,DensityUtil.dpToPx(getContext(),1));

        // A positive overall padding replaces all four side values; otherwise each side keeps its
        // own.
        if (shadowPadding>0){
            shadowPaddingTop = shadowPaddingLeft = shadowPaddingRight = shadowPaddingBottom = shadowPadding;
        }

        // The same padding insets both the shadow rectangle and the children, leaving room for the
        // shadow to spread around the rectangle.
        setPadding(shadowPaddingLeft,shadowPaddingTop,shadowPaddingRight,shadowPaddingBottom);

        // Must run after the attributes are read, because the paint takes bgColor.
        initPaint();

        a.recycle();
    }

    public void drawShadow(Canvas canvas){
        paint.setShadowLayer(shadowRadius,dx,dy,shadowColor);
        // Example: a 300x100 view with 10px padding on each side gives a rectangle from (10,10) to
        // (290,90); only bgRadius rounds its corners.
        RectF rectF = new RectF(shadowPaddingLeft,shadowPaddingTop,getWidth()-shadowPaddingRight,getHeight()-shadowPaddingBottom);
        canvas.drawRoundRect(rectF,bgRadius,bgRadius,paint);
    }

    public final void initPaint() {
        // Hardware-accelerated canvases do not draw shadow layers on shapes before API 28, so the
        // view uses a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
    }



    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing here rather than in onDraw puts the shadow under the children and runs even when
        // the layout does not draw itself.
        drawShadow(canvas);
        super.dispatchDraw(canvas);

    }

    public void setBgColor(int color){
        this.bgColor = color;
        // The paint was coloured once in initPaint, so it must be updated as well; invalidate then
        // redraws with the new colour.
        paint.setColor(color);
        invalidate();
    }
}
