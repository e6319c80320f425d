/*
 * A callback that takes a single KeyEvent and returns a boolean.
 */
package com.melnoro.edbean.view.edview2.editview;

import android.view.KeyEvent;

public interface OnKeyEventListener {

    boolean onKeyEvent(KeyEvent keyEvent);
}
