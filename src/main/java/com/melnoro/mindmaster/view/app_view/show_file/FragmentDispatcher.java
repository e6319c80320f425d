package com.melnoro.mindmaster.view.app_view.show_file;

import android.view.KeyEvent;

/**
 * Forwards key events and back presses to a fragment.
 */

public interface FragmentDispatcher {
    boolean dispatchKeyEvent(KeyEvent event);

    boolean onBackPressed();
}
