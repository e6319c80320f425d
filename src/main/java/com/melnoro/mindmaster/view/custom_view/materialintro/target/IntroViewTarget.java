/*
 * Wraps one view as an intro target and reads its place in the window afresh on each call, so a
 * view that has moved or been laid out since is reported where it is now.
 */
package com.melnoro.mindmaster.view.custom_view.materialintro.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * An intro target that is a view on screen.
 */
public class IntroViewTarget implements IntroTarget {

    private final View view;

    public IntroViewTarget(View view) {
        this.view = view;
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The centre is the window position plus half the size, using integer division: a view at
        // (100, 200) sized 51 by 40 gives (125, 220).
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    @Override
    public Rect getRect() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    @Override
    public View getView() {
        return view;
    }
}
