/*
 * Callbacks for keyboard text and taps on the handwriting edit view.
 */
package com.melnoro.mindmaster.view.custom_view.hw_global_writing;

import android.view.MotionEvent;

public interface HWGWViewListener {
    void onTextInput(CharSequence inText);

    boolean onSingleTap(MotionEvent event);
}
