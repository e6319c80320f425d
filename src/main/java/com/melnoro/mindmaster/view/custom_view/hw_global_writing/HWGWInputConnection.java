/*
 * An input connection that sends each text commit to its listener instead of inserting the text
 * into the target view.
 */
package com.melnoro.mindmaster.view.custom_view.hw_global_writing;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public class HWGWInputConnection extends BaseInputConnection {
    private final HWGWInputListener listener;
    public HWGWInputConnection(View targetView, boolean fullEditor, HWGWInputListener listener) {
        super(targetView, fullEditor);
        this.listener = listener;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        listener.onTextCommit(text);
        return false;
    }
}
