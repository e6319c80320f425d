/*
 * Packages the FileLogUtil cache-clearing call as a Runnable, so any caller that accepts a
 * Runnable can trigger it.
 */
package com.melnoro.mindmaster.view.app_view.main;

import com.melnoro.util.FileLogUtil;

class ClearCacheRunnable implements Runnable {

    final MainViewModel viewModel;

    public ClearCacheRunnable(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        FileLogUtil.clearCache2();
    }

}
