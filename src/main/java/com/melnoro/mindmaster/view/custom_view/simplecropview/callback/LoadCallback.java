/*
 * Receives how one crop-image load ended: success, or the error it raised.
 */
package com.melnoro.mindmaster.view.custom_view.simplecropview.callback;

/**
 * Hears how CropImageView.load(...).execute(...) ended.
 */
public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
