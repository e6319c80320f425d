/*
 * Moves the popup's top line view during an animation: its y is oldTop plus sub times the animated
 * value. For example, oldTop 100, sub 50 and value 0.5 give 125.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

class LineAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final float oldTop, sub;
    private final boolean isEnter;
    final GlobalClassificationPopupWindow popup;

    public LineAnimatorUpdateListener(GlobalClassificationPopupWindow popup, float oldTop, float sub, boolean isEnter) {
        this.popup = popup;
        this.oldTop = oldTop;
        this.sub = sub;
        this.isEnter = isEnter;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        int currTop = (int) (oldTop + sub * progress);
        popup.binding.viewLineTop.setY(currTop);
        // On exit it dismisses once the value reaches 0.9, and may do so again on later frames.
        if(!isEnter && (1 - progress) <= 0.1) {
            popup.dismiss();
        }
    }
}
