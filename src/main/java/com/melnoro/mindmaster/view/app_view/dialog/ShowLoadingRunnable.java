package com.melnoro.mindmaster.view.app_view.dialog;

import android.view.View;

/**
 * Makes the fragment's loading overlay visible, for InputDialogFragment or TipInputDialogFragment.
 * Must run on the main thread, after the fragment's views exist.
 */
class ShowLoadingRunnable implements Runnable {

    final InputDialogFragment fragment;
    final TipInputDialogFragment tipFragment;

    public ShowLoadingRunnable(InputDialogFragment fragment) {
        this.fragment = fragment;
        this.tipFragment = null;
    }

    public ShowLoadingRunnable(TipInputDialogFragment fragment) {
        this.fragment = null;
        this.tipFragment = fragment;
    }

    @Override
    public void run() {
        // This runs only after the binding is inflated, and on the UI thread.
        if (fragment != null) {
            fragment.binding.frameLoading.setVisibility(View.VISIBLE);
        } else {
            tipFragment.frame_loading.setVisibility(View.VISIBLE);
        }
    }
}
