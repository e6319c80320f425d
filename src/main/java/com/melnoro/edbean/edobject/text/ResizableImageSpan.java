/*
 * An inline image span whose displayed size lives in a bounds rectangle at the origin, not in the
 * bitmap's own size. setImageWidth clamps the width and derives the height from the initial aspect
 * ratio. getSize reports that box to text layout, and draw paints into it, adding a border when
 * selected. draw records its drawing offset, which isPointInside subtracts from clicks, so hit
 * tests only match after the span has been drawn at its current position.
 */
package com.melnoro.edbean.edobject.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.melnoro.edbean.edobject.geometry.UnitUtil;

public class ResizableImageSpan extends ImageSpan {

    String path;
    private int initWidth;
    private int initHeight;
    private Rect bounds;
    private Rect selectBound;
    Paint borderPaint;
    private float marginLeft;
    private int marginTop;
    private boolean isSelected;
    public static int MaxImageSpanWidth = 1000;
    public static int MinImageSpanWidth = 50;

    public ResizableImageSpan(Context context, Bitmap b, String path, int initWidth, int initHeight) {
        super(context, b);
        this.path = path;
        this.initWidth = initWidth;
        this.initHeight = initHeight;
        // bounds must exist before setImageWidth, which only moves its right and bottom edges.
        bounds = new Rect(0, 0, this.initWidth, this.initHeight);
        setImageWidth(this.initWidth);
        this.selectBound = new Rect();
        this.borderPaint = new Paint();
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getPath() {
        return path;
    }

    /**
     * Until the first draw both offsets are zero, so clicks are tested as if the span sat at the
     * origin.
     */
    public boolean isPointInside(float clickX, float clickY) {
        int x1 = (int) (clickX - marginLeft);
        int y1 = (int) (clickY - marginTop);
        return bounds.contains(x1, y1);
    }

    public void setImageWidth(int width) {
        int w = Math.max(width, ResizableImageSpan.MinImageSpanWidth);
        w = Math.min(w, ResizableImageSpan.MaxImageSpanWidth);
        // keep the original aspect ratio
        int h = (int) ((1.0f * w * initHeight) / initWidth);
        bounds.right = bounds.left + w;
        bounds.bottom = bounds.top + h;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        this.marginLeft = x;
        // Places the image so its bottom edge sits on the line's bottom.
        this.marginTop = bottom - bounds.height();
        Drawable drawable = getDrawable();
        canvas.save();
        canvas.translate(marginLeft, marginTop);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        if (isSelected) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(2 * UnitUtil.getDpiScale());
            canvas.drawRect(bounds, borderPaint);
            selectBound.set(bounds);
            // The inner rectangle is inset by half a dp so the thinner coloured stroke sits inside
            // the white one.
            selectBound.inset((int) (0.5 * UnitUtil.getDpiScale()), (int) (0.5 * UnitUtil.getDpiScale()));
            borderPaint.setColor(0xFF00C5A1);
            borderPaint.setStrokeWidth(1f * UnitUtil.getDpiScale());
            canvas.drawRect(selectBound, borderPaint);
        }
        canvas.restore();
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        if (fm != null) {
            // A negative ascent of the image height reserves room above the baseline and none
            // below it.
            fm.ascent = -bounds.height();
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return bounds.width();
    }

}
