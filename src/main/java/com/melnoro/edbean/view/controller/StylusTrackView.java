/*
 * A plain View whose onDraw hands its canvas to an IStylusTrackView set through setImpl, with zero
 * offsets. Without an implementation it draws only what View itself draws. Exceptions thrown while
 * drawing the track are printed and swallowed, so a failing implementation does not break the
 * view's draw pass. setImpl only stores the reference and does not request a redraw.
 */
package com.melnoro.edbean.view.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class StylusTrackView extends View {

    /**
     * Package-private, so classes in this package can reach the implementation directly.
     */
    IStylusTrackView stylusTrackViewImpl;

    public StylusTrackView(Context context) {
        super(context);
    }

    public StylusTrackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StylusTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StylusTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setImpl(IStylusTrackView stylusTrackViewImpl) {
        this.stylusTrackViewImpl = stylusTrackViewImpl;
    }

    public boolean hasImpl(){
        return stylusTrackViewImpl!=null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(stylusTrackViewImpl!=null){
            try {
                // Offsets are 0 because the track is drawn in this view's own coordinates.
                stylusTrackViewImpl.drawTrack(canvas, 0, 0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
