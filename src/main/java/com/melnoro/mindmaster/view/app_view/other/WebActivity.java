/*
 * Hosts a WebView page opened by an intent that carries a URL and, optionally, a title, a bar
 * colour and a title-visibility flag. The first URL and every later link pass through
 * appendCommonParams, and shouldOverrideUrlLoading decides whether a link stays in the WebView, is
 * routed inside the app or goes to an outside handler. App routes are tagged with this activity's
 * hashCode as webcontainer, so a payment result posted on the LiveDataBus is acted on only by the
 * matching container. The chrome client handles full-screen video, page titles and file choosing,
 * and a layout listener reports keyboard overlap to page scripts.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.AppConst;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.RequestManager;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.log.LoggerUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.CommonTitleBar;
import com.melnoro.mindmaster.view.custom_view.MyWebView;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class WebActivity extends EDBaseActivity {
    protected MyWebView webView;

    CommonTitleBar commonTitleBar;

    /**
     * Holds the title passed in the intent, or empty. While it is blank, onReceivedTitle may
     * replace the bar text with the page's own title.
     */
    String title = null;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Pending upload callback stored by onShowFileChooser. onActivityResult answers it once and
     * then clears it.
     */
    ValueCallback mUploadMessage;


    ProgressDialog dialog;
    /**
     * The title sent with the share action. It starts as the intent title and may be replaced by
     * the page title.
     */
    String showTitle = "";
    /**
     * The first URL, after common parameters were added. onDestroy inspects it to decide whether
     * the cache is cleaned.
     */
    String loadedUrl = "";
    private View rootView;
    /**
     * The last keyboard overlap, in pixels, that was sent to the page. The layout listener
     * compares against it to skip small changes.
     */
    private int lastKeyboardHeight = 0;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * For a host containing one of the home-host entries, appends product and platform, plus
     * custom unless the path contains /ydoc/. A URL that already has a non-blank custom value
     * skips every entry, so nothing is added to it. Any other URL comes back reparsed but
     * unchanged. Any exception, for example from a URL with no host, returns the input string as
     * given.
     */
    public static String appendCommonParams(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // RequestManager syncs cookies for a home host before a URL on it is returned for
            // loading.
            if (WebCommonFragment.isHomeHost(host)) RequestManager.syncCookies(host);
            for (String h : NetConst.MELNORO_HOME_HOST) {
                if (host.contains(h)) {
                    if (!StringUtils.isEmptyOrSpace(uri.getQueryParameter("custom"))) {
                        continue;
                    }
                    if (!url.contains("/ydoc/")) {
                        uri = RouterManager.appendQueryParam(uri, "custom", (String) RequestManager.getQueryParamsMap().get("custom"));
                    }
                    uri = RouterManager.appendQueryParam(uri, "product", (String) RequestManager.getQueryParamsMap().get("product"));
                    uri = RouterManager.appendQueryParam(uri, "platform", (String) RequestManager.getQueryParamsMap().get("platform"));
                    return uri.toString();
                }
            }
            return uri.toString();
        } catch (Exception e) {

        }
        return url;
    }

    private void evaluateScript(String script) {
        webView.evaluateJavascript(script, null);
    }

    private void onBackClick(View v) {
        goBackOrFinish();
    }

    /**
     * Close leaves the activity at once, while back steps through WebView history first.
     */
    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Wraps the initial URL and the current title as JSON, URL-encodes it into the data parameter
     * of an in-app share action and routes that action. Any encoding or routing exception is
     * swallowed, so the tap then has no effect.
     */
    private void onShareClick(String url, View v) {
        try {
            String shareUrl = String.format("myapp://mindmaster.app/action?name=share&data=%1$s"
                    , URLEncoder.encode(GsonParser.toJson(ActionData.newBuilder()
                                    .withUrl(url).withTitle(showTitle).build())
                            , "UTF-8"));
            RouterManager.routeAction(this, ActionData.newBuilder().withUrl(shareUrl).build());
        } catch (Exception ignored) {
        }
    }

    private void loadRedirectUrl(Uri uri) {
        String redirectUrl = appendCommonParams(uri.getQueryParameter("redirect_url"));
        webView.loadUrl(redirectUrl);
    }

    /**
     * Acts only when redirect_url is present and webcontainer equals this activity's hashCode, the
     * tag that shouldOverrideUrlLoading adds to app routes. Other containers ignore the same
     * event. The redirect is posted to the WebView's queue and gets the common parameters added.
     */
    private void onPayResult(Uri uri) {
        if (uri == null) {
            return;
        }
        if (StringUtils.isEmptyOrSpace(uri.getQueryParameter("redirect_url"))) {
            return;
        }
        if (!Objects.equals(uri.getQueryParameter("webcontainer"), "" + hashCode())) {
            return;
        }

        webView.post(() -> loadRedirectUrl(uri));
    }

    /**
     * Exposes a JsBridge to page scripts under the name external.
     */
    public void addJsBridge() {
        webView.addJavascriptInterface(new JsBridge(this), "external");
    }

    /**
     * Returns true after stepping back in WebView history and false after finishing. onKeyDown
     * hands this back as its handled flag.
     */
    public final boolean goBackOrFinish() {
        if (webView.canGoBack()) {//goback
            webView.goBack();
            return true;
        } else {//finish
            finish();
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each exit that reaches the callback below sends it either null or a one-element Uri
        // array and then clears it, so the page's pending request is settled once.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null) {
                return;
            }
            Uri result = WebViewUriHelper.parseUriFromIntent(data);
            if (result == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }

            LogUtils.logInfo("UPFILE", "onActivityResult: " + result.toString());
            // The content Uri is resolved to a file path and then to a file Uri. When no path is
            // found, the page receives null, as for a cancelled choice.
            String path = FileManage.getPathFromUri(AppConfig.getApplication(), result, false);
            if (TextUtils.isEmpty(path)) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            result = Uri.fromFile(new File(path));
            LogUtils.logInfo("UPFILE", "onActivityResult after parser uri:" + result.toString());
            mUploadMessage.onReceiveValue(new Uri[]{result});
            mUploadMessage = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remote debugging of page contents follows the app's debuggable constant.
        WebView.setWebContentsDebuggingEnabled(AppConst.IS_DEBUGABLE);
        setContentView(R.layout.activity_web);
        // This default page is used only when there is no intent. An intent whose URL is empty
        // finishes the activity instead.
        String url = getString(com.melnoro.edbean.R.string.melnoro_page);
        String titleString = null;
        String tintColor = "";
        boolean hideTitle = true;

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            url = bundle.getString(getString(com.melnoro.edbean.R.string.url));
            titleString = bundle.getString(getString(com.melnoro.edbean.R.string.title_str));
            tintColor = bundle.getString("barcolor");
            // The title bar stays hidden unless the intent sets this flag to false.
            hideTitle = bundle.getBoolean(getString(com.melnoro.edbean.R.string.hide_title_str), true);

            if (TextUtils.isEmpty(url)) {//finish when url is null
                finish();
                return;
            }
        }

        commonTitleBar = new CommonTitleBar(findViewById(R.id.cl_titlebar), true);
        commonTitleBar.setBackClickListener(this::onBackClick);
        commonTitleBar.setCloseClickListener(this::onCloseClick);

        if (!TextUtils.isEmpty(titleString)) {
            commonTitleBar.setTitleText(titleString);

        }

        title = TextUtils.isEmpty(titleString) ? "" : titleString;
        showTitle = TextUtils.isEmpty(titleString) ? "" : titleString;
        if (hideTitle) {
            findViewById(R.id.cl_titlebar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cl_titlebar).setVisibility(View.VISIBLE);
        }

        webView = findViewById(R.id.webview_about);
        // The initial URL gets the same common parameters as later links and is loaded with
        // RequestManager's cookie map.
        url = appendCommonParams(url);
        loadedUrl = url;
        webView.loadUrl(url, RequestManager.getCookieMap());
        LogUtils.logInfo("WebActivity", "loadUrl=" + url);
        // The share button keeps this initial URL, not the page shown when it is tapped.
        final String finalUrl = url;

        commonTitleBar.addRightButton(R.drawable.ic_titlebar_share, view -> onShareClick(finalUrl, view));

        // With a bar colour, the WebView's top constraint moves from below the title bar (-1
        // unsets topToBottom) to the top of the root layout, and its bottom is pinned to the
        // parent.
        if (!StringUtils.isBlank(tintColor)) {
            commonTitleBar.setTintColor(tintColor);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.topToBottom = -1;
            layoutParams.topToTop = R.id.cl_web_root;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            webView.setLayoutParams(layoutParams);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are accepted for this WebView.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // Shows a dialog built from string resources, and either button cancels the request
            // through the handler.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtils.logWarning("页面加载ssl onReceivedSslError = " + error.toString());
                TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
                tipDetermineFragment.setTitleText(getString(com.melnoro.edbean.R.string.tip_ssl_error));
                tipDetermineFragment.setDetermineText(getString(com.melnoro.edbean.R.string.tip_determine));
                tipDetermineFragment.setCancelText(getString(com.melnoro.edbean.R.string.cancel));
                tipDetermineFragment.setAgreeListener(handler::cancel);
                tipDetermineFragment.setCancelListener(handler::cancel);
                tipDetermineFragment.show(getSupportFragmentManager(), "ReceivedSslErrorFragment");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    url = appendCommonParams(url);
                    LogUtils.logInfo("WebActivity", "shouldOverrideUrlLoading=" + url);
                    Uri uri = Uri.parse(url);
                    if (WebCommonFragment.isHomeHost(uri.getHost())) RequestManager.syncCookies(uri.getHost());
                    // This payment page is loaded with a Referer header taken from its own
                    // redirect_url query value.
                    if (url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Referer", uri.getQueryParameter("redirect_url"));
                        view.loadUrl(url, headers);
                        return true;
                    } else if (url.startsWith("https://openapi.alipay.com/gateway.do?")) {
                        view.loadUrl(url);
                        return true;
                    } else if (RouterManager.isAppUrl(url)) {
                        // With close=true the page finishes, but the route below still runs.
                        String closeString = uri.getQueryParameter("close");
                        if ("true".equals(closeString)) {
                            finish();
                        }
                        // The hashCode tag lets onPayResult recognise results meant for this
                        // container.
                        uri = RouterManager.appendQueryParam(uri, "webcontainer", "" + WebActivity.this.hashCode());
                        RouterManager.routeUrl(WebActivity.this, uri.toString());
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                        RouterManager.openExternalUrl(WebActivity.this, url);
                        return true;
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {

                        // Plain web links stay in this WebView. Cookie headers go only to home
                        // hosts, and other hosts get an empty map.
                        view.loadUrl(url, WebCommonFragment.isHomeHost(uri.getHost()) ? RequestManager.getCookieMap() : new HashMap<>());
                        return true;
                    }

                    RouterManager.openExternalUrl(WebActivity.this, url);
                    return true;
                } catch (Exception e) {
                    return true;
                }

            }
        });

        // JavaScript and DOM storage are on for page scripts and the bridge. File access is
        // allowed, but file URLs may not reach other files or origins, and http content inside
        // https pages is blocked.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        addJsBridge();

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            // Page console lines go to the app's WebView log. Returning true marks the message as
            // handled here.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LoggerUtils.logWebView("[" + consoleMessage.messageLevel() + "] " + consoleMessage.message() + " (at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (mCustomViewCallback != null) {
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomViewCallback = null;
                    return;
                }
                WebActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);// Set fullscreen
                ((ViewGroup) findViewById(R.id.cl_web_root)).addView(view, new ViewGroup.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
                mCustomView = view;
                mCustomViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (mCustomView != null) {
                    if (mCustomViewCallback != null) {
                        mCustomViewCallback.onCustomViewHidden();
                        mCustomViewCallback = null;
                    }
                    WebActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    if (mCustomView != null) {
                        if (mCustomView.getParent() != null) {
                            ((ViewGroup) findViewById(R.id.cl_web_root)).removeView(mCustomView);
                        }
                    }
                    mCustomView = null;
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when the intent gave none, and it updates both the
                // bar text and the share title.
                if (StringUtils.isBlank(WebActivity.this.title) && !StringUtils.isBlank(title)) {
                    commonTitleBar.setTitleText(title);
                    showTitle = title;
                }
            }

            // For Android > 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // When the chooser intent has no MIME list, each accept type is matched
                // case-insensitively against the first column of FILE_SUFFIX_ARRAY, and the second
                // column of the first matching row is collected. The first match also becomes the
                // intent type. For accept types A and B, where only B has a row, the list is [B's
                // MIME] and the type is that MIME. With no match at all, both the list and the
                // type are empty.
                Intent intent = fileChooserParams.createIntent();
                try {
                    if (intent.getExtras() == null || intent.getExtras().get(Intent.EXTRA_MIME_TYPES) == null) {
                        String[] node = fileChooserParams.getAcceptTypes();
                        ArrayList<String> mimes = new ArrayList<>();
                        String type = "";
                        for (String mime : node) {

                            String mime_type = null;
                            for (String[] strings : FileManage.FILE_SUFFIX_ARRAY) {
                                if (mime.equalsIgnoreCase(strings[0])) {
                                    mime_type = strings[1];
                                    break;
                                }
                            }
                            if (mime_type != null) {
                                if (StringUtils.isBlank(type)) {
                                    type = mime_type;
                                }
                                mimes.add(mime_type);
                            }
                        }
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes.toArray(new String[0]));
                        intent.setType(type);
                    }
                    startActivityForResult(intent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShortToast("Cannot open file chooser");
                    // When no app can handle the chooser, the method returns false and stores no
                    // callback.
                    return false;
                }
                // The callback is stored once the chooser has started, and onActivityResult
                // completes it.
                mUploadMessage = filePathCallback;
                return true;
            }
        });

        // 订阅支付结果事件（与生命周期绑定）
        LiveDataBus.getInstance()
                .with("bus_key_pay_common_result_uri", Uri.class)
                .observe(this, this::onPayResult);

        addJsBridge();
        // Keyboard tracking starts once the root layout and the WebView are in place.
        registerKeyboardListener();
    }

    @Override
    public void onDestroy() {
        // 移除键盘监听器
        if (rootView != null && keyboardLayoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }

        if (webView != null) {
            // The cache is kept only when the first loaded URL contains qidian=true.
            boolean cleanCache = !(loadedUrl != null && loadedUrl.contains("qidian=true"));
            webView.cleanUp(cleanCache);
        }
        super.onDestroy();
    }

    /**
     * These static accessors let the anonymous layout listener read and write instance state; each
     * one only reads or sets its named field.
     */
    public static WebChromeClient.CustomViewCallback getCustomViewCallback(WebActivity instance) {
        return instance.mCustomViewCallback;
    }

    public static WebChromeClient.CustomViewCallback setCustomViewCallback(WebActivity instance, WebChromeClient.CustomViewCallback val) {
        return instance.mCustomViewCallback = val;
    }

    public static View getCustomView(WebActivity instance) {
        return instance.mCustomView;
    }

    public static View setCustomView(WebActivity instance, View val) {
        return instance.mCustomView = val;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return goBackOrFinish();
        }
        // If it wasn't the Back key, do the default.
        return super.onKeyDown(keyCode, event);
    }

    public static View getRootView(WebActivity instance) {
        return instance.rootView;
    }

    public static int getLastKeyboardHeight(WebActivity instance) {
        return instance.lastKeyboardHeight;
    }

    public static int setLastKeyboardHeight(WebActivity instance, int val) {
        return instance.lastKeyboardHeight = val;
    }

    /**
     * Forwards the height to sendKeyboardHeightToPage.
     */
    public static void dispatchKeyboardHeight(WebActivity instance, int val) {
        instance.sendKeyboardHeightToPage(val);
    }

    /**
     * 发送键盘高度变化到页面
     * 页面可以通过 window.onKeyboardHeightChange、window.androidKeyboardHeightChange 函数
     * 或 keyboardHeightChange 事件来适配不同键盘高度
     *
     * @param heightInPx 键盘高度（像素）
     */
    public final void sendKeyboardHeightToPage(int heightInPx) {
        if (webView == null) return;

        // 转换为dp单位（便于页面适配）
        final float density = getResources().getDisplayMetrics().density;
        // The page gets both pixels and dp: 840 px at density 2.625 gives 320 dp, truncated.
        final int heightInDp = (int) (heightInPx / density);

        // 通过回调函数和事件两种方式通知页面
        final String script = String.format(
                "javascript:(function() {" +
                        "  if (typeof window.onKeyboardHeightChange === 'function') {" +
                        "    window.onKeyboardHeightChange(%d, %d);" +
                        "  }" +
                        "  if (typeof window.androidKeyboardHeightChange === 'function') {" +
                        "    window.androidKeyboardHeightChange(%d, %d);" +
                        "  }" +
                        "  window.dispatchEvent(new CustomEvent('keyboardHeightChange', {" +
                        "    detail: { heightPx: %d, heightDp: %d }" +
                        "  }));" +
                        "})()",
                heightInPx, heightInDp, heightInPx, heightInDp, heightInPx, heightInDp
        );

        // The script is posted to the WebView's message queue rather than run inside the calling
        // layout callback.
        webView.post(() -> evaluateScript(script));
    }

    /**
     * 注册键盘监听器
     * 使用ViewTreeObserver检测键盘高度变化，并通知页面
     */
    public final void registerKeyboardListener() {
        // 基于根View计算键盘高度
        rootView = findViewById(R.id.cl_web_root);
        if (rootView != null) {
            keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Overlap is measured against the WebView's bottom edge on screen, so a
                    // keyboard that stays below the WebView counts as 0.
                    final Rect r = new Rect();
                    getRootView(WebActivity.this).getWindowVisibleDisplayFrame(r);
                    final int screenHeight = getRootView(WebActivity.this).getRootView().getHeight();

                    // 计算WebView的实际底部位置
                    int[] location = new int[2];
                    if (webView != null) {
                        webView.getLocationOnScreen(location);
                    }
                    int webViewTop = location[1];
                    int webViewBottom = webViewTop + (webView != null ? webView.getHeight() : 0);

                    // 计算键盘覆盖WebView的高度
                    int keyboardTop = r.bottom;
                    int keyboardHeight = 0;
                    // For a WebView at top 200 px with height 2000 px, the bottom is 2200. A
                    // visible frame ending at 1400 then gives 800 px. With no WebView the bottom
                    // is 0 and the overlap stays 0.
                    if (keyboardTop < webViewBottom) {
                        // 键盘真正覆盖了WebView
                        keyboardHeight = webViewBottom - keyboardTop;
                    }

                    // Only changes larger than a tenth of the root view height are sent. With a
                    // 2400 px root the threshold is 240, so going from 0 to 800 px, or from 800
                    // back to 0, is reported, while a 200 px shift is ignored.
                    int maxShield = screenHeight / 10;
                    // 键盘高度发生显著变化（10%门限）
                    if (Math.abs(keyboardHeight - getLastKeyboardHeight(WebActivity.this)) > maxShield) {
                        setLastKeyboardHeight(WebActivity.this, keyboardHeight);

                        // 通知页面键盘高度变化
                        dispatchKeyboardHeight(WebActivity.this, keyboardHeight);

                        LogUtils.logInfo("WebActivity", "Keyboard height changed: " + keyboardHeight +
                                "px, webViewTop: " + webViewTop + "px, webViewBottom: " + webViewBottom +
                                "px, keyboardTop: " + keyboardTop + "px, screenHeight: " + screenHeight + "px");
                    }
                }
            };

            rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    /**
     * This request code links onShowFileChooser to the result handled in onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 1000;
}
