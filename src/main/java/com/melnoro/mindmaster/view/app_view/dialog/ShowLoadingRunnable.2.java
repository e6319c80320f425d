package com.melnoro.mindmaster.view.app_view.dialog;

import android.view.View;

/**
 * Makes the fragment's loading overlay visible. Must run on the main thread, after the fragment's
 * views exist.
 */
class ShowLoadingRunnable implements Runnable {
    final TipInputDialogFragment fragment;

    public ShowLoadingRunnable(TipInputDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.frame_loading.setVisibility(View.VISIBLE);
    }
}
