/*
 * Callback pair that reports a long progress value and then completion.
 */
package com.melnoro.mindmaster.view.custom_view;

public interface ProgressLayoutListener {

    void onProgress(long progress);

    void onFinish();
}
