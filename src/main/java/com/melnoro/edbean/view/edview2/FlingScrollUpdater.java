/*
 * Animator listener that moves the canvas on each frame of a fling, stepping from a fixed start
 * scroll along a fixed velocity scaled by the animated value.
 */
package com.melnoro.edbean.view.edview2;

class FlingScrollUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {

    final com.melnoro.edbean.view.edview2.EDCanvasView canvasView;

    final float oldScrollX;

    final float oldScrollY;

    final float vX;

    final float vY;

    /**
     * Arguments come as x, x velocity, y, y velocity, unlike the field order.
     */
    public FlingScrollUpdater(EDCanvasView edCanvasView, float oldScrollX, float vX, float oldScrollY,
                   float vY) {
        canvasView=edCanvasView;
        this.oldScrollX = oldScrollX;
        this.vX = vX;
        this.oldScrollY = oldScrollY;
        this.vY = vY;
    }

    @java.lang.Override
    public void onAnimationUpdate(android.animation.ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws ClassCastException.
        float i = ((java.lang.Float) animation.getAnimatedValue()).floatValue();
        // Example: start 500, velocity 1000, value 0.5 gives 500 - 1000 * 0.5 * 0.003 = 498.5; a
        // positive velocity lowers the scroll position.
        canvasView.scrollToPosition(oldScrollX - vX * i * 0.003f, oldScrollY - vY * i * 0.003f);
    }
}
