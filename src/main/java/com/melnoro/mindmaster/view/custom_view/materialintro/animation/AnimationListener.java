/*
 * Groups two listener types with identical onStart and onEnd callbacks used by the fade and expand
 * helpers.
 */
package com.melnoro.mindmaster.view.custom_view.materialintro.animation;

public interface AnimationListener {
    /**
     * Taken by fadeIn and called at both the start and the end of the fade.
     */
    interface OnAnimationStartListener {
        void onStart();
        void onEnd();
    }

    /**
     * Taken by fadeOut and expandAndFade, and expandAndFade only ever calls onEnd.
     */
    interface OnAnimationEndListener {
        void onStart();
        void onEnd();
    }
}
