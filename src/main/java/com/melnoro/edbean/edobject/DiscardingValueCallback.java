/*
 * An android.webkit ValueCallback for strings whose onReceiveValue does nothing, so any result
 * handed to it is dropped.
 */
package com.melnoro.edbean.edobject;

import android.webkit.ValueCallback;

class DiscardingValueCallback implements ValueCallback<String> {
    public DiscardingValueCallback() {
    }

    @Override
    public void onReceiveValue(String value) {

    }
}
