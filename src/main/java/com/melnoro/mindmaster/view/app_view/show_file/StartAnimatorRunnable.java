/*
 * Starts the given ValueAnimator when run, so the start can be handed to anything that accepts a
 * Runnable.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.animation.ValueAnimator;

class StartAnimatorRunnable implements Runnable {

    final BaseMindFragment fragment;
    final ValueAnimator valueAnimator;

    public StartAnimatorRunnable(BaseMindFragment fragment, ValueAnimator valueAnimator) {
        this.fragment = fragment;
        this.valueAnimator = valueAnimator;
    }

    @Override
    public void run() {
        valueAnimator.start();
    }
}
