// Stand-in for Tencent X5 web engine (com.tencent.tbs:tbssdk), which no Maven registry reachable here serves.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public void onPageFinished(WebView view, String url) {
    }
}
