/*
 * Callback through which the input connection passes committed text.
 */
package com.melnoro.mindmaster.view.custom_view.hw_global_writing;

interface HWGWInputListener {
    void onTextCommit(CharSequence text);
}
