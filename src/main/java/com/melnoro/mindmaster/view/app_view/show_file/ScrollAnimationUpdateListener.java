/*
 * Scrolls the fragment's canvas in step with a ValueAnimator to oldLeft + moveX × value and oldTop
 * + moveY × value, truncated to int. With oldTop 100, moveY 300 and value 0.5, the top target is
 * 250. The animator must produce Float values and edView must be an EDCanvasView, or the casts
 * throw.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.animation.ValueAnimator;

import com.melnoro.edbean.view.edview2.EDCanvasView;

class ScrollAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final BaseMindFragment fragment;
    final float oldTop;
    final int moveY;
    final float oldLeft;
    final int moveX;

    public ScrollAnimationUpdateListener(BaseMindFragment fragment, float oldTop, int moveY, float oldLeft, int moveX) {
        this.fragment = fragment;
        this.oldTop = oldTop;
        this.moveY = moveY;
        this.oldLeft = oldLeft;
        this.moveX = moveX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        
        if (!fragment.edView.isTextEditing()) {  // only scroll while text is being edited
            return;
        }
        
        float animatedValue = (float) animation.getAnimatedValue();
        int targetTop = (int) (oldTop + moveY * animatedValue);
        int targetLeft = (int) (oldLeft + moveX * animatedValue);
        ((EDCanvasView)fragment.edView).scrollToPosition(targetLeft, targetTop);
    }
}
