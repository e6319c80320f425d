package com.melnoro.edbean.view.edview2;

/**
 * Scrolls from the starting position along the fling velocity as the animation advances.
 */
class EDCanvasView$4 implements android.animation.ValueAnimator.AnimatorUpdateListener {

    final com.melnoro.edbean.view.edview2.EDCanvasView canvasView;

    final float val$oldScrollX;

    final float val$oldScrollY;

    final float val$vX;

    final float val$vY;

    public EDCanvasView$4(EDCanvasView edCanvasView, float oldScrollX, float vX, float oldScrollY,
                   float vY) {
        canvasView=edCanvasView;
        val$oldScrollX = oldScrollX;
        val$vX = vX;
        this.val$oldScrollY = oldScrollY;
        val$vY = vY;
    }

    @java.lang.Override
    public void onAnimationUpdate(android.animation.ValueAnimator animation) {
        float i = ((java.lang.Float) animation.getAnimatedValue()).floatValue();
        // Offset is velocity * animated value * 0.003. For example, vX=1000 at value 0.5 moves 1.5
        // below oldScrollX.
        canvasView.scrollToPosition(val$oldScrollX - val$vX * i * 0.003f, val$oldScrollY - val$vY * i * 0.003f);
    }
}
