/*
 * Draws a loading indicator of three slanted bars in a row whose colors shift one place every 250
 * ms while the view is visible. onMeasure fixes the size and bar unit that drawColumns reads.
 * onVisibilityChanged sets isAnim, and each draw while it is set posts a delayed step that rotates
 * the colors with advanceColors and redraws. The rects, point arrays, matrix and path are created
 * once and reused on every draw.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melnoro.mindmaster.R;

public class ThreeColorProgress extends View {
    private Paint mPaint;
    Rect srcRect;
    Rect dstRect;
    int mWidth;
    int mHeight;
    int[] colors;
    int itemWidth;
    Matrix matrix;
    Path path;
    float[] dstPoints1;
    float[] dstPoints2;

    boolean isAnim;
    boolean isStepPosted;


    public ThreeColorProgress(Context context) {
        super(context);
        initView(context, null);

    }

    public ThreeColorProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public ThreeColorProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

    }


    /**
     * These sizes are only starting values, since onMeasure replaces mWidth and mHeight, and
     * itemWidth stays 0 until the first measure. One dark color is followed by two light ones, so
     * rotating them makes the dark bar step along the row.
     */
    public final void initView(Context context, AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThreeColorProgress);
            mWidth = array.getInteger(R.styleable.ThreeColorProgress_progress_width, 0);
            mHeight = array.getInteger(R.styleable.ThreeColorProgress_progress_height, 0);
            array.recycle();
        } else {
            mWidth = 32;
            mHeight = 8;
        }
        colors = new int[]{getResources().getColor(com.melnoro.edbean.R.color.fill_color_00C5A1), getResources().getColor(com.melnoro.edbean.R.color.fill_color_bff0e9), getResources().getColor(com.melnoro.edbean.R.color.fill_color_bff0e9)};

        srcRect = new Rect();
        dstRect = new Rect();
        dstPoints1 = new float[2];
        dstPoints2 = new float[2];
        matrix = new Matrix();
        // A horizontal skew of 0.125 maps (x, y) to (x + 0.125y, y). Points on the top edge (y =
        // 0) stay put and bottom points shift right by an eighth of the height, 3.125 px for a
        // height of 25, which slants each bar into a parallelogram.
        matrix.postSkew(0.125F, 0.0F);
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawColumns(canvas);
    }

    public final void drawColumns(Canvas canvas) {
        // Eight bar units fill the width, and the rounding remainder is split evenly on both
        // sides. For mWidth 100, itemWidth is 12, so currentLeft = (100 - 96) / 2 = 2. Each bar is
        // 1.5 units (18 px) wide and the next starts 3 units (36 px) later, giving bars at 2-20,
        // 38-56 and 74-92.
        int currentLeft = (int) ((mWidth - itemWidth * 8) * 0.5f);

        for (int i = 0; i < colors.length; i++) {
            dstRect.set(currentLeft, 0, (int) (currentLeft + itemWidth * 1.5f), mHeight);
            dstPoints1[0] = dstRect.left;
            dstPoints1[1] = dstRect.bottom;
            matrix.mapPoints(dstPoints1);
            dstPoints2[0] = dstRect.right;
            dstPoints2[1] = dstRect.bottom;
            matrix.mapPoints(dstPoints2);

            path.reset();
            path.moveTo(dstRect.left, dstRect.top);
            path.lineTo(dstRect.right, dstRect.top);
            path.lineTo(dstPoints2[0], dstPoints2[1]);
            path.lineTo(dstPoints1[0], dstPoints1[1]);
            path.lineTo(dstRect.left, dstRect.top);

            path.close();


            mPaint.setColor(colors[i]);
            canvas.drawPath(path, mPaint);
            currentLeft += itemWidth * 3;
        }

        // A draw posts the next step unless one is still pending, so the loop runs only through
        // onDraw and one chain at most. Clearing isAnim stops re-posting, but one already-posted
        // step still runs.
        if (isAnim && !isStepPosted) {
            isStepPosted = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isStepPosted = false;
                    advanceColors();
                    invalidate();
                }
            }, 250);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (!isAnim) {
                isAnim = true;
                invalidate();
            }
        } else {
            isAnim = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // Only an EXACTLY width spec is taken as given; otherwise the previous mWidth is kept.
        // Widths under 8 are raised to 8 so itemWidth is at least 1, and the height follows as a
        // quarter of the width, for example 100 x 25 with itemWidth 12.
        int width = exactSizeOrZero(widthSpecMode, widthSpecSize);
        if (width == 0) {
            width = mWidth;
        }
        mWidth = width < 8 ? 8 : width;
        //指定高度
        mHeight = (int) (mWidth * 0.25F);
        itemWidth = mWidth / 8;
        setMeasuredDimension(mWidth, mHeight);
    }

    public final int exactSizeOrZero(int specMode, int specSize) {
        return specMode != MeasureSpec.EXACTLY ? 0 : specSize;
    }

    /**
     * Rotates the colors one position forward: each color moves to the next index and the last color
     * wraps around to the first position.
     */
    public final void advanceColors() {
        if (colors.length <= 1) {
            return;
        }
        int temp = 0;
        for (int i = colors.length - 1; i >= 0; i--) {
            if (i == colors.length - 1) {
                temp = colors[i];
            } else {
                colors[i + 1] = colors[i];
                if (i == 0) {
                    colors[i] = temp;
                }
            }
        }
    }
}
