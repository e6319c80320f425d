/*
 * Attaches a drag listener to a given view through one static call.
 */
package com.melnoro.mindmaster.view.app_view.file;

import android.view.View;

public class DragController {
    public static void setDragListener(View view, View.OnDragListener listener) {
        view.setOnDragListener(listener);
    }
}
