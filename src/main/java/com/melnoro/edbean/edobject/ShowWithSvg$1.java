package com.melnoro.edbean.edobject;

import android.webkit.ValueCallback;

/**
 * Receives a string result and discards it without any action.
 */
class ShowWithSvg$1 implements ValueCallback<String> {
    public ShowWithSvg$1() {
    }

    @Override
    public void onReceiveValue(String value) {

    }
}
