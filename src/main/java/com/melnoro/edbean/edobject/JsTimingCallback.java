/*
 * Logs how long a script evaluation took: it ignores the returned value and logs the script's
 * length and the milliseconds since a System.nanoTime start.
 */
package com.melnoro.edbean.edobject;

import android.webkit.ValueCallback;

import com.melnoro.util.LogUtils;

class JsTimingCallback implements ValueCallback<String> {
    final String jsMethod;
    final long startTime;

    public JsTimingCallback(String jsMethod, long startTime) {
        this.jsMethod = jsMethod;
        this.startTime = startTime;
    }

    @Override
    public void onReceiveValue(String value) {
        long endTime = System.nanoTime();
        // Nanoseconds become milliseconds with one decimal, e.g. a 1,500,000 ns gap logs 1.5ms.
        double costTime = (endTime - startTime) / 1000000.0;
        String log = String.format("------ webView.evaluateJavascrip end, jsMethod长度：%d, 耗时： %.1fms", jsMethod.length(), costTime);
        LogUtils.logInfo("DOKIT", log);
    }
}
