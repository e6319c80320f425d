package com.melnoro.edbean.edobject.text;

import android.webkit.ValueCallback;

/**
 * Discards the results of evaluateJavascript calls whose return value is never read.
 */
class NoOpValueCallback implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String value) {
        // Ignore the value, this is a no-op implementation
    }
}
