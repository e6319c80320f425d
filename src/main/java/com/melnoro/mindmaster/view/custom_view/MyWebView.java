/*
 * Wraps WebView so construction goes through a context rebuilt on older Android versions, and
 * offers one teardown that stops and destroys the view and can also wipe the app's web storage and
 * cookies.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class MyWebView extends WebView {
    public MyWebView(Context context) {
        super(createCompatContext(context));
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
    }

    /**
     * On API 23 and below, returns a context built from an empty Configuration; newer versions get
     * the given context unchanged.
     */
    public static Context createCompatContext(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Configuration configuration = new Configuration();
            return context.createConfigurationContext(configuration);
        }
        return context;
    }

    /**
     * The removal result is ignored; flush writes the cookie store's current state to storage.
     */
    public static void flushCookies(CookieManager cookieManager, Boolean result) {
        cookieManager.flush();
    }

    public void destroyWebView() {
        cleanUp(true);
    }

    /**
     * Stops loading, clears history and form data, loads a blank page, detaches both clients, then
     * destroys the view, so the instance is unusable afterwards. With clearCache it also clears
     * the cache and deletes WebStorage data and all cookies, which are shared by every WebView in
     * the app.
     */
    public void cleanUp(boolean clearCache) {
        stopLoading();
        clearHistory();
        clearFormData();
        if (clearCache) {
            clearCache(true);
        }
        loadUrl("about:blank");
        setWebChromeClient(null);
        setWebViewClient(null);
        destroy();

        if (clearCache) {
            WebStorage.getInstance().deleteAllData();
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(result -> flushCookies(cookieManager, result));
        }
    }
}
