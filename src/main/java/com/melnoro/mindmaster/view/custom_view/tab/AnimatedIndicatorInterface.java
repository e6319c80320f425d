package com.melnoro.mindmaster.view.custom_view.tab;

import android.graphics.Canvas;

/**
 * The moving indicator of a Dachshund tab layout: the layout hands it the left, centre and right
 * x of the tab it leaves and of the tab it goes to, then the scroll progress as a play time out of
 * getDuration(), and has it draw itself.
 */
public interface AnimatedIndicatorInterface {

    long DEFAULT_DURATION = 500;

    void setSelectedTabIndicatorColor(int color);

    void setSelectedTabIndicatorHeight(int height);

    /** Colors of a gradient along the indicator, used instead of the single color. */
    void setLineColors(int[] colors);

    void setIntValues(int startXLeft, int endXLeft, int startXCenter, int endXCenter, int startXRight, int endXRight);

    void setCurrentPlayTime(long currentPlayTime);

    void draw(Canvas canvas);

    long getDuration();
}
