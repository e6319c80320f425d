/*
 * Declares what a view and its listener exchange: callbacks for scroll, drag, zoom, mode, layout,
 * offset, reset, refresh, finish and dismiss, queries for visible rect, scale, rotation, center
 * and point conversion, and toggles for lock, cursor, scroll, scale and rotation.
 */
package com.melnoro.edbean.view;

import android.graphics.PointF;
import android.graphics.Rect;

public interface ViewListener {

    void onScrollStart();

    Rect getVisibleRect(boolean withoutAnim);

    void onModeChanged(int newType);

    float getScale();

    void onReset();

    PointF getCenterPoint();

    void onPointMoved(PointF event);

    void onLayoutChanged();
    void onOffsetChanged(int x, int y);


    void onZoomIn();

    void onRefresh();

    void onFinish();

    void onDismiss();

    void onDragStart();

    void onScrollEnd();


    PointF toViewPoint(PointF completePoint);

    boolean canScroll();

    float getRotation();

    void setLocked(boolean haveLock);

    void setCursorType(int type);

    void setScrollEnabled(boolean enable);

    void setScaleEnabled(boolean enable);

    void setRotateEnabled(boolean enable);

}
