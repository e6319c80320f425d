/*
 * Web page activity for super notes. On top of the base WebActivity bridge, it exposes a
 * SuperNoteJsBridge to page JavaScript under the name "$qt". It also registers the web view with
 * SuperNoteCallbackManager.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote;

import android.os.Bundle;
import android.webkit.WebView;

import com.melnoro.mindmaster.view.app_view.other.WebActivity;
import com.melnoro.util.LogUtils;

public class SuperNoteWebActivity extends WebActivity {
    private static final String TAG = "SuperNoteWebActivity";


     @Override
    public void addJsBridge() {
        super.addJsBridge();
        // Skipped when there is no web view, in which case neither the bridge nor the callback
        // binding is set up.
        if (webView != null) {
            SuperNoteJsBridge jsBridge = new SuperNoteJsBridge(SuperNoteWebActivity.this);
            webView.addJavascriptInterface(jsBridge, "$qt");
            LogUtils.logInfo(TAG, "SuperNote JavaScript interface added");
            SuperNoteCallbackManager.getInstance().bindWebView(webView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(TAG, "SuperNoteWebActivity created");
    }
}
