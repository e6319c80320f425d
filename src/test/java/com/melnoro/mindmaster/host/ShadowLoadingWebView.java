package com.melnoro.mindmaster.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The device's WebView, whose page loads end (Robolectric's own reports a load to the page's
 * clients only once a test asked it to): each page loaded reports started, progress and finished
 * to the WebViewClient and WebChromeClient on the main looper, as a browser's would. A
 * "javascript:" URL runs in the page already shown, so it loads no page and the page's URL stays.
 * The host runs no JavaScript: a page's scripts do nothing.
 */
@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {
    private String page;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.startsWith("javascript:")) {
            performNoPageLoadClientCallbacks();
        } else {
            performSuccessfulPageLoadClientCallbacks();
            page = url;
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Implementation
    @Override
    protected String getUrl() {
        return page != null ? page : super.getUrl();
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadData(data, mimeType, encoding);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
