/*
 * A timer task that, when the Timer fires, posts a MoreTipRunnable to the fragment's root view so
 * the tip is built on the UI thread.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import java.util.TimerTask;

class MoreTipTimerTask extends TimerTask {
    final MindMapFragment fragment;

    public MoreTipTimerTask(MindMapFragment mindMapFragment) {
        this.fragment = mindMapFragment;
    }

    @Override
    public void run() {
        fragment.binding.getRoot().post(new MoreTipRunnable(this));
    }

}
