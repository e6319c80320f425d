/*
 * Cuts a round hole around the target. Its centre comes from getFocusPoint, so the gravity moves
 * the hole but never changes its size. The radius comes from the focus type plus a padding.
 */
package com.melnoro.mindmaster.view.custom_view.materialintro.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.melnoro.mindmaster.view.custom_view.materialintro.target.IntroTarget;

/**
 * Round hole: its radius covers the target (ALL), its short side (NORMAL) or a small spot
 * (MINIMUM), plus the padding.
 */
public class IntroCircle extends IntroShape {

    public IntroCircle(IntroTarget target, IntroFocus focus, FocusGravity focusGravity, int padding) {
        super(target, focus, focusGravity, padding);
    }

    private int radius(int padding) {
        Rect rect = target.getRect();
        int size;
        if (focus == IntroFocus.ALL) {
            // A 60 x 80 target has a 100px diagonal, which gives 50 before the padding is added.
            size = (int) Math.hypot(rect.width(), rect.height()) / 2;
        } else if (focus == IntroFocus.NORMAL) {
            // The same 60 x 80 target gives 30 here.
            size = Math.min(rect.width(), rect.height()) / 2;
        } else {
            // And 15 here.
            size = Math.min(rect.width(), rect.height()) / 4;
        }
        return size + padding;
    }

    @Override
    public void draw(Canvas canvas, Paint eraser, int padding) {
        Point point = getFocusPoint();
        canvas.drawCircle(point.x, point.y, radius(padding), eraser);
    }

    @Override
    public boolean containsPoint(float x, float y) {
        Point point = getFocusPoint();
        // A touch counts as inside when its distance from the focus point is at most the radius,
        // the edge included.
        return Math.hypot(x - point.x, y - point.y) <= radius(padding);
    }
}
