package com.melnoro.mindmaster.view.app_view.dialog;

import android.view.View;

class ShowLoadingRunnable implements Runnable {

    final InputDialogFragment fragment;

    public ShowLoadingRunnable(InputDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This runs only after the binding is inflated, and on the UI thread.
        fragment.binding.frameLoading.setVisibility(View.VISIBLE);
    }
}
