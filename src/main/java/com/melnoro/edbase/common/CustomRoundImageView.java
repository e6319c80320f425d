/*
 * Image view that clips its drawing to a rounded rectangle with a separate radius for each corner.
 * Radii come from XML attributes, where a corner read as 0 takes the shared radius, or from the
 * setters. onLayout caches the view size, and onDraw builds the clip path from that size and the
 * four radii before the image itself is drawn.
 */
package com.melnoro.edbase.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melnoro.edbase.R;

/**
 * 针对四个角圆角值的RoundImageView
 */
public class CustomRoundImageView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * Shared radius from custom_radius; it is used only as the fallback for corners read as 0.
     */
    private int radius;
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;

    private int defaultRadius = 0;

    float width,height;

    public CustomRoundImageView(Context context) {
        this(context,null);

        initAttributes(context, null);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

        initAttributes(context, attrs);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.Custom_Round_Image_View);

        // 设置不同的圆角
        radius = array.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_custom_radius,defaultRadius);
        leftTopRadius = array.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_left_top_radius,defaultRadius);
        rightTopRadius = array.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_right_top_radius,defaultRadius);
        rightBottomRadius= array.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_right_bottom_radius,defaultRadius);
        leftBottomRadius = array.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_left_bottom_radius,defaultRadius);

        // A corner of 0 cannot be told apart from an unset one, so it falls back to the shared
        // radius; e.g. custom_radius 16px with left_top 0 gives 16px, while left_top 8px stays
        // 8px.
        if (defaultRadius == leftTopRadius){
            leftTopRadius = radius;
        }
        if (defaultRadius == rightTopRadius){
            rightTopRadius = radius;
        }
        if (defaultRadius == rightBottomRadius){
            rightBottomRadius = radius;
        }
        if (defaultRadius == leftBottomRadius){
            leftBottomRadius = radius;
        }

        // Released only after every value has been read from the array.
        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {

        int maxLeft = Math.max(leftTopRadius,leftBottomRadius);
        int maxRight = Math.max(rightTopRadius,rightBottomRadius);

        int maxTop = Math.max(leftTopRadius,rightTopRadius);
        int maxBottom = Math.max(leftBottomRadius,rightBottomRadius);

        // The clip applies only when opposite corners fit along each side; e.g. width 40 with left
        // radii up to 20 and right radii up to 30 needs 50, so the image is drawn unclipped.
        if (width >= maxLeft + maxRight && height >= maxTop + maxBottom) {

            // Each corner is a quadratic curve with the view's corner as control point, so it is
            // close to a circular arc but not exactly one.
            Path path = new Path();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            // Clipping before super.onDraw limits the image drawing to the rounded path.
            canvas.clipPath(path);


        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here for onDraw. Before the first layout both values are 0, so the
        // size check fails and no clip is applied unless every radius is 0.
        width = getWidth();
        height = getHeight();

    }

    /**
     * These setters only store the value; it shows on the next onDraw, which they do not request
     * themselves.
     */
    public void setLeftBottomRadius(int leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
    }

    public void setLeftTopRadius(int leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
    }

    /**
     * Sets all four corners to one value; the shared fallback radius is left unchanged.
     */
    public void setRadius(int leftTopRadius){

        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = leftTopRadius;
        this.rightBottomRadius = leftTopRadius;
        this.leftBottomRadius = leftTopRadius;
    }

    public void setRightBottomRadius(int rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
    }

    public void setRightTopRadius(int rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
    }

}
