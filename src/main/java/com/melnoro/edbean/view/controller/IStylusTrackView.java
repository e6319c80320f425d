/*
 * Interface for a stylus-track drawer attached to a StylusTrackView. It takes the view's touch
 * events, tracks and draws strokes, and maps points.
 */
package com.melnoro.edbean.view.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

public interface IStylusTrackView {

    void attach(StylusTrackView target);

    void onDown(MotionEvent event);

    void onMove(MotionEvent event);

    void onUp(MotionEvent event);


    boolean handleTouch(MotionEvent event);

    boolean handleEvent(MotionEvent event);

    boolean isDrawing();

    void clear();

    void drawTrack(Canvas canvas, float offsetX, float offsetY);

    boolean hasTrack();

    void drawBitmap(Bitmap bitmap, Paint paint);

    void recycle();

    boolean isTracking();

    void setPenEditing(boolean isPenEdit);

    void setEventListener(OnProcessStylusEventListener onProcessStylusEventListener);

    PointF mapPoint(float x, float y);
}
