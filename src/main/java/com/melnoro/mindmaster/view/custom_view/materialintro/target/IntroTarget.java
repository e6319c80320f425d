package com.melnoro.mindmaster.view.custom_view.materialintro.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * What an intro points at: its view, its centre and its bounds, in window coordinates.
 */
public interface IntroTarget {
    Point getPoint();

    Rect getRect();

    View getView();
}
