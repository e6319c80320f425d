/*
 * Cuts a rectangular hole. The focus type and gravity play no part; the hole is always the
 * target's bounds grown by a padding on every side.
 */
package com.melnoro.mindmaster.view.custom_view.materialintro.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melnoro.mindmaster.view.custom_view.materialintro.target.IntroTarget;

/**
 * Rectangular hole: the target's bounds grown by the padding.
 */
public class IntroRect extends IntroShape {

    public IntroRect(IntroTarget target, IntroFocus focus, FocusGravity focusGravity, int padding) {
        super(target, focus, focusGravity, padding);
    }

    private RectF bounds(int padding) {
        Rect rect = target.getRect();
        // For example, bounds of (10, 20, 110, 70) with a padding of 8 become (2, 12, 118, 78).
        return new RectF(rect.left - padding, rect.top - padding, rect.right + padding, rect.bottom + padding);
    }

    @Override
    public void draw(Canvas canvas, Paint eraser, int padding) {
        canvas.drawRect(bounds(padding), eraser);
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // RectF.contains counts the left and top edges as inside and the right and bottom edges as
        // outside.
        return bounds(padding).contains(x, y);
    }
}
