/*
 * Each draw clips the canvas to a rounded rectangle, lets the image view draw inside it, then
 * strokes the border on top. The shapes are rebuilt from the current size on every draw, reusing
 * one Path and one RectF.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melnoro.mindmaster.R;

/**
 * Image view clipped to a circle (or, with round_value, to a rounded square) with an optional
 * border of border_width in border_color; border_overlay draws the border over the image instead
 * of around it.
 */
public class EDCircleImageView extends AppCompatImageView {

    private int borderColor;
    private float borderWidth;
    private boolean borderOverlay;
    private float roundValue;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public EDCircleImageView(Context context) {
        this(context, null);
    }

    public EDCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EDCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EDCircleImageView, defStyleAttr, 0);
        borderColor = ta.getColor(R.styleable.EDCircleImageView_border_color, Color.TRANSPARENT);
        borderWidth = ta.getDimension(R.styleable.EDCircleImageView_border_width, 0f);
        borderOverlay = ta.getBoolean(R.styleable.EDCircleImageView_border_overlay, false);
        // The default -1 means no round_value: any negative value gives a circle with radius half
        // the shorter side, while 0 gives square corners.
        roundValue = ta.getDimension(R.styleable.EDCircleImageView_round_value, -1f);
        ta.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Without overlay the image is inset by the border width so the stroke sits beside it; for
        // example a 100 px view with a 4 px border clips the image to 4..96.
        float inset = borderOverlay ? 0f : borderWidth;
        rect.set(inset, inset, w - inset, h - inset);
        float radius = roundValue >= 0 ? roundValue : Math.min(rect.width(), rect.height()) / 2f;
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centered on its path, so insetting by half the width keeps it inside the
            // view: a 4 px border on 100 px is drawn along 2..98 and covers 0..4 and 96..100.
            float half = borderWidth / 2f;
            rect.set(half, half, w - half, h - half);
            float r = roundValue >= 0 ? roundValue : Math.min(rect.width(), rect.height()) / 2f;
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rect, r, r, borderPaint);
        }
    }
}
