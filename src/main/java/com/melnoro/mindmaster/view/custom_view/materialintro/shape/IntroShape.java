package com.melnoro.mindmaster.view.custom_view.materialintro.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.melnoro.mindmaster.view.custom_view.materialintro.target.IntroTarget;

/**
 * The hole an intro cuts around its target: drawn with the eraser paint, and asked whether a
 * touch falls inside it.
 */
public abstract class IntroShape {

    protected final IntroTarget target;
    protected final IntroFocus focus;
    protected final FocusGravity focusGravity;
    protected final int padding;

    protected IntroShape(IntroTarget target, IntroFocus focus, FocusGravity focusGravity, int padding) {
        this.target = target;
        this.focus = focus;
        this.focusGravity = focusGravity;
        this.padding = padding;
    }

    public abstract void draw(Canvas canvas, Paint eraser, int padding);

    public abstract boolean containsPoint(float x, float y);

    /** The point the hole centres on, per the focus gravity. */
    protected Point getFocusPoint() {
        android.graphics.Rect rect = target.getRect();
        Point center = target.getPoint();
        if (focusGravity == FocusGravity.LEFT) {
            return new Point(rect.left + (center.x - rect.left) / 2, center.y);
        } else if (focusGravity == FocusGravity.RIGHT) {
            return new Point(center.x + (rect.right - center.x) / 2, center.y);
        }
        return center;
    }
}
