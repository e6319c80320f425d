/*
 * Hosts a configurable web page inside a fragment. onCreate reads the start URL, title, bar tint
 * and title-bar flags from the arguments, and onViewCreated then binds the title bar and WebView,
 * configures and loads the page, subscribes to payment results and starts keyboard tracking, in
 * that order because later steps use the views the first step finds. Navigation passes through one
 * WebViewClient, which appends shared query parameters and cookies for home hosts and hands app,
 * payment-app and non-web links to the router. A WebChromeClient handles titles, console logging,
 * full-screen video and file uploads; the pending upload callback in mUploadMessage is passed
 * between the chooser, camera, permission and activity-result paths until one of them answers it
 * with URIs or null and clears it.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.AppConst;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.RequestManager;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.log.LoggerUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.CommonTitleBar;
import com.melnoro.mindmaster.view.custom_view.MyWebView;
import com.melnoro.util.Device;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Setup steps are final, while members such as addJsBridge, updateTitle, initTitleBar, handleBack
 * and handleKeyDown stay overridable for subclasses.
 */
public class WebCommonFragment extends EDBaseFragment {
    public static final String ARG_URL = "url";
    public static final String ARG_TITLE = "title";
    protected MyWebView webView;
    private String url;
    /**
     * Null until onCreate reads the arguments; initTitleBar turns a null or empty value into "",
     * and any non-blank value stops updateTitle from replacing the title with the page's own.
     */
    String title = null;//设置
    /**
     * Title sent with the default share action; it starts as the argument title and is replaced by
     * a page title whenever updateTitle accepts one.
     */
    String showTitle = "";//设置
    /**
     * Pending upload callback from onShowFileChooser, or null when no upload is waiting; every
     * failure or result path answers it and then sets it back to null.
     */
    ValueCallback mUploadMessage;
    ProgressDialog dialog;
    /**
     * The file picker and the camera share this request code, so onActivityResult tells them apart
     * only through mIsCapturingCamera.
     */
    private static final int FILECHOOSER_RESULTCODE = 1000;
    private static final int REQUEST_CAMERA_PERMISSION = 1001;
    /**
     * Output location handed to the camera app; it is returned to the page on success and cleared
     * after every camera result.
     */
    private Uri mCameraImageUri;
    private boolean mIsCapturingCamera = false; // 标记是否正在拍照

    protected CommonTitleBar commonTitleBar;
    /*设置他可以下划至状态栏的颜色*/
    public static final String ARG_BAR_COLOR = "barcolor";
    /**
     * When non-blank, loadInitialUrl tints the title bar with it and stretches the WebView up to
     * the top of the root layout.
     */
    private String barColor;
    /*隐藏头部*/
    public static final String ARG_HIDE_TITLE = "hide_title";
    /**
     * Defaults to true both here and as the getBoolean default in onCreate, so the title bar is
     * hidden unless the arguments say otherwise.
     */
    private boolean hideTitle = true;
    public static final String ARG_FULL_SCREEN = "full_screen";
    /**
     * Passed to the CommonTitleBar constructor in initTitleBar; defaults to true like hideTitle.
     */
    private boolean fullScreen = true;

    /**
     * onLoadError is only reached for main-frame failures; its errorCode is either a negative
     * WebViewClient error code, 0 before Android M, or a positive HTTP status such as 404.
     */
    public interface OnPageLoadListener {
        void onPageLoaded(String url);

        void onLoadError(String url, int errorCode, String errorMessage);
    }

    OnPageLoadListener onPageLoadListener;

    public void setOnPageLoadListener(OnPageLoadListener onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
    }

    /**
     * When a listener is set it replaces the defaults: onBack replaces history navigation and
     * finishing, onClose replaces finishing, and onShare replaces the routed share action.
     */
    public interface OnTitlebarClickListener {
        void onBack();

        void onClose();

        void onShare();
    }

    OnTitlebarClickListener onTitlebarClickListener;

    public void setOnTitlebarClickListener(OnTitlebarClickListener onTitlebarClickListener) {
        this.onTitlebarClickListener = onTitlebarClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_common, container, false);
    }

    // 软键盘高度变化监听器
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * Layout whose global layout changes drive keyboard detection; it stays null if the view has
     * no cl_web_root, and onDestroy then skips the listener removal.
     */
    private View rootView;
    /**
     * Last height reported to the page, in pixels; starting at 0 means the first report needs the
     * keyboard to exceed the threshold.
     */
    private int lastKeyboardHeight = 0;

    /**
     * Keyboard height is inferred from how far the visible window frame falls short of the
     * WebView's bottom edge, and only jumps larger than a tenth of the root view height are
     * forwarded to the page, which filters out small layout changes.
     */
    public final void setupKeyboardListener(View view) {
        // 获取WebView的父容器
        rootView = view.findViewById(R.id.cl_web_root);
        if (rootView == null) {
            // 如果找不到合适的容器，就不启用键盘监听
            return;
        }

        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                // Used only to derive the change threshold below, not the keyboard height itself.
                int screenHeight = rootView.getRootView().getHeight();
                
                // 获取WebView在屏幕中的位置信息
                int[] webViewLocation = new int[2];
                // Without a WebView the location stays {0, 0} and the height 0, so the computed
                // keyboard height clamps to 0.
                if (webView != null) {
                    webView.getLocationOnScreen(webViewLocation);
                }
                int webViewTop = webViewLocation[1];
                int webViewHeight = webView != null ? webView.getHeight() : 0;
                int webViewBottom = webViewTop + webViewHeight;
                
                // 计算键盘高度：屏幕可见区域底部 vs WebView在屏幕中的底部位置
                int keyboardHeight;
                
                // Example: WebView bottom at 2400 px and visible frame bottom at 1500 px gives 900
                // px; when the keyboard closes the frame bottom returns to 2400 and max(0, 0)
                // gives 0.
                keyboardHeight = Math.max(0, webViewBottom - r.bottom);
                
                // 检查键盘高度变化的阈值 (至少10%以上变化才触发)
                int threshold = screenHeight / 10;
                // With a 2400 px root the threshold is 240 px: a jump from 0 to 900 is reported
                // and stored, while a later 100 px change is ignored and lastKeyboardHeight keeps
                // 900.
                if (Math.abs(keyboardHeight - lastKeyboardHeight) > threshold) {
                    lastKeyboardHeight = keyboardHeight;
                    // 通知WebView键盘高度变化
                    notifyKeyboardHeight(keyboardHeight);
                    
                    LogUtils.logInfo("WebCommonFragment", "Keyboard height changed: " + keyboardHeight + "px, " +
                            "webViewTop: " + webViewTop + "px, " +
                            "webViewBottom: " + webViewBottom + "px, " +
                            "keyboardTop: " + r.bottom + "px, " +
                            "screenHeight: " + screenHeight + "px");
                }
            }
        };

        // This listener is removed again in onDestroy, which is why it is kept in a field.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * Sends both pixel and dp heights to the page through two optional functions on window.$cef
     * and a keyboardHeightChange DOM event, so pages can listen in whichever way they support;
     * with density 3.0, 900 px becomes 300 dp, truncated by the int cast.
     */
    public final void notifyKeyboardHeight(int keyboardHeight) {
        if (webView == null) return;
        
        // 将键盘高度转换为dp单位
        float density = getResources().getDisplayMetrics().density;
        int keyboardHeightDp = (int) (keyboardHeight / density);
        
        // 通过JavaScript接口通知WebView键盘高度变化
        String javascript = String.format(
            "javascript:(function() {" +
            "  if (window.$cef && typeof window.$cef.onKeyboardHeightChange === 'function') {" +
            "    window.$cef.onKeyboardHeightChange(%d, %d);" +
            "  }" +
            "  if (window.$cef && typeof window.$cef.androidKeyboardHeightChange === 'function') {" +
            "    window.$cef.androidKeyboardHeightChange(%d, %d);" +
            "  }" +
            "  window.dispatchEvent(new CustomEvent('keyboardHeightChange', {" +
            "    detail: { heightPx: %d, heightDp: %d }" +
            "  }));" +
            "})()",
            keyboardHeight, keyboardHeightDp,
            keyboardHeight, keyboardHeightDp,
            keyboardHeight, keyboardHeightDp   // CustomEvent
        );
        
        // Queued through the WebView so the script runs on its thread after the current layout
        // callback returns, rather than from inside it.
        webView.post(() -> evaluateScript(javascript));
    }

    /**
     * The observer is tied to this fragment's lifecycle, so payment results are only delivered
     * while the fragment is active.
     */
    public final void observePayResult() {
        LiveDataBus.get().with("bus_key_pay_common_result_uri", Uri.class).observe(this, this::handlePayResult);
    }

    /**
     * Acts only when the result carries a non-blank redirect_url and its webcontainer value equals
     * the hash of this fragment's activity, the same value shouldOverrideUrlLoading appends when
     * routing app URLs.
     */
    private void handlePayResult(Uri uri) {
        if (uri == null) return;

        String redirect_url = uri.getQueryParameter("redirect_url");
        if (StringUtils.isEmptyOrSpace(redirect_url)) return;

        String webcontainer = uri.getQueryParameter("webcontainer");
        // Example: if routing added webcontainer=12345 and the current activity's hashCode is
        // 12345, the redirect loads here; a result meant for another web container is ignored.
        if (!Objects.equals(webcontainer, "" + requireActivity().hashCode())) return;

        webView.post(() -> loadRedirectUrl(uri));
    }

    /**
     * Re-reads redirect_url and runs it through appendCommonParams, so home-host redirects get the
     * shared query parameters and cookie sync; unlike the initial load, no cookie headers are
     * passed.
     */
    private void loadRedirectUrl(Uri uri) {
        String redirectUrl = uri.getQueryParameter("redirect_url");
        redirectUrl = appendCommonParams(redirectUrl);
        webView.loadUrl(redirectUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Remote debugging of page content is switched on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled(AppConst.IS_DEBUGABLE);
        initTitleBar(view);
        initWebView();
        loadInitialUrl();
        observePayResult();
        setupKeyboardListener(view);
    }

    public final void initWebView() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are accepted so embedded content from other hosts can keep its
        // cookies inside this WebView.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(createWebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false); // 不允许文件 URL 跨源访问
        webSettings.setAllowFileAccess(true); // 允许文件访问
        webSettings.setAllowFileAccessFromFileURLs(false); // 不允许从文件 URL 访问其他文件
        webSettings.setDomStorageEnabled(true); // 启用 DOM 存储
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许 JavaScript 自动打开窗口
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//不允许混合内容

        // 禁用缩放功能
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        // Adding the bridge here, before loadInitialUrl in onViewCreated, lets the first page load
        // see the injected object.
        addJsBridge();
        webView.setWebChromeClient(createChromeClient());
    }

    public void addJsBridge() {
        // The bridge object is exposed to page scripts under the name external and is built with
        // the hosting activity.
        webView.addJavascriptInterface(new JsBridge(requireActivity()), "external");
    }

    /**
     * The URL is rewritten once and stored back into the field, so the share button and later
     * reads see the version with common parameters and the load itself carries the cookie headers.
     */
    public final void loadInitialUrl() {
        url = appendCommonParams(url);
        webView.loadUrl(url, RequestManager.getCookieMap());
        LogUtils.logInfo("WebCommonFragment", "loadUrl=" + url);

        String finalShare = url;
        // The share action captures the initial URL as loaded, not whatever page the user has
        // navigated to since.
        commonTitleBar.addRightButton(R.drawable.ic_titlebar_share, view -> onShareClick(finalShare, view));
        if (!StringUtils.isBlank(barColor)) {
            commonTitleBar.setTintColor(barColor);
            // With a tint colour the WebView is re-anchored: topToBottom -1 (unset) drops its link
            // under the title bar, and top and bottom are tied to the root (0 is the parent id),
            // so the page draws beneath the bar.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
            lp.topToBottom = -1;
            lp.topToTop = R.id.cl_web_root;
            lp.bottomToBottom = 0;
            webView.setLayoutParams(lp);
        }
    }

    /**
     * Adds shared query parameters to URLs whose host contains any home-host rule and that have no
     * custom value yet. Example: a home URL without custom gains custom, product and platform from
     * the request parameter map, pid from the channel id, and platform_type Android or Android_HD
     * on tablets. A URL that already has custom, or a non-home host, comes back re-serialized but
     * otherwise unchanged.
     */
    public static String appendCommonParams(String redirectUrl) {
        try {
            Uri uri = Uri.parse(redirectUrl);
            String host = uri.getHost();
            // Cookies for home hosts are synchronised before the URL is handed back, so the next
            // load already has them.
            if (isHomeHost(host)) RequestManager.syncCookies(host);

            for (String rule : NetConst.MELNORO_HOME_HOST) {
                // A null host throws here; the catch below then returns the input string
                // unchanged.
                if (host.contains(rule) && StringUtils.isEmptyOrSpace(uri.getQueryParameter(("custom")))) {
                    Map<String, String> map = new HashMap<>();

                    // URLs whose text contains /ydoc/ get every shared parameter except custom.
                    if (!redirectUrl.contains("/ydoc/")) {
                        map.put("custom", (String) RequestManager.getQueryParamsMap().get("custom"));
                    }
                    map.put("product", (String) RequestManager.getQueryParamsMap().get("product"));
                    map.put("platform", (String) RequestManager.getQueryParamsMap().get("platform"));
                    map.put("pid", "" + WonderData.getInstance().getChannelId());
                    map.put("platform_type", ((Device.getInstance().isTablet()) ? "Android_HD" : "Android"));
                    // Returns at the first matching rule, so the parameters are appended at most
                    // once per call.
                    return RouterManager.appendQueryParams(uri, map).toString();
                }
            }
            return uri.toString();
        } catch (Exception e) {
            return redirectUrl;
        }
    }

    /**
     * One client instance is created per initWebView call and captures this fragment, so its
     * callbacks read the current listener, arguments and activity.
     */
    public final WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (onPageLoadListener != null) {
                    onPageLoadListener.onPageLoaded(url);
                }

                LogUtils.logInfo("WebCommonFragment", "onPageFinished: " + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // 只处理主框架的错误
                if (onPageLoadListener != null && request.isForMainFrame()) {
                    // Before Android M the code stays 0, which matches no WebViewClient error
                    // constant, so describeError falls through and returns the placeholder
                    // message.
                    int errorCode = 0;
                    String errorMessage = "";

                    // 获取错误码和错误消息
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        errorCode = error.getErrorCode();
                        errorMessage = error.getDescription().toString();
                    } else {
                        errorMessage = "未知错误";
                    }

                    // 根据不同的错误类型进行分类和描述
                    String detailedErrorMessage = describeError(errorCode, errorMessage);

                    // 记录详细的错误信息
                    String logMessage = String.format("页面加载失败 - 错误码: %d, 原因: %s, URL: %s",
                            errorCode, detailedErrorMessage, request.getUrl().toString());

                    // 调用回调并传递错误信息
                    onPageLoadListener.onLoadError(request.getUrl().toString(), errorCode, detailedErrorMessage);
                    LogUtils.logDebug("WebCommonFragment", logMessage);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // 处理HTTP响应错误（如404, 500等）
                if (onPageLoadListener != null && request.isForMainFrame()) {
                    // The HTTP status is passed as the error code, so listeners see values like
                    // 404 or 500 alongside WebView error codes.
                    int statusCode = errorResponse.getStatusCode();
                    String errorMessage = String.format("HTTP错误 - 状态码: %d, URL: %s",
                            statusCode, request.getUrl().toString());

                    onPageLoadListener.onLoadError(request.getUrl().toString(),
                            statusCode, errorMessage);
                    LogUtils.logDebug("WebCommonFragment", errorMessage);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Shows a two-button confirmation dialog instead of deciding immediately; the load
                // waits on the handler until one of the dialog's listeners resolves it.
                LogUtils.logWarning("页面加载ssl onReceivedSslError = " + error.toString());
                TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
                tipDetermineFragment.setTitleText(getString(com.melnoro.edbean.R.string.tip_ssl_error));
                tipDetermineFragment.setDetermineText(getString(com.melnoro.edbean.R.string.tip_determine));
                tipDetermineFragment.setCancelText(getString(com.melnoro.edbean.R.string.cancel));
                tipDetermineFragment.setAgreeListener(() -> {
                    handler.cancel(); //ssl 拒绝证书
                });
                tipDetermineFragment.setCancelListener(() -> {
                    handler.cancel();   //  ssl拒绝证书
                });
                tipDetermineFragment.show(getParentFragmentManager(), "ReceivedSslErrorFragment");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Rewriting first means every branch below, and the host check for cookies,
                    // works on the URL with shared parameters.
                    url = appendCommonParams(url);

                    LogUtils.logInfo("WebCommonFragment", "shouldOverrideUrlLoading=" + url);
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    if (isHomeHost(host)) RequestManager.syncCookies(host);

                    // This checkout page is loaded with a Referer header copied from its own
                    // redirect_url parameter.
                    if (url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        String referer = uri.getQueryParameter("redirect_url");
                        extraHeaders.put("Referer", referer);
                        view.loadUrl(url, extraHeaders);
                        return true;
                    }

                    if (url.startsWith("https://openapi.alipay.com/gateway.do?")) {
                        view.loadUrl(url);
                        return true;
                    }

                    // App URLs go to the router; close=true finishes the activity first, and the
                    // webcontainer parameter lets handlePayResult later recognise results meant
                    // for this activity.
                    if (RouterManager.isAppUrl(url)) {
                        if ("true".equals(uri.getQueryParameter("close"))) {
                            WebCommonFragment.this.requireActivity().finish();
                        }
                        Uri appendedUri = RouterManager.appendQueryParam(uri, "webcontainer", "" + WebCommonFragment.this.requireActivity().hashCode());
                        RouterManager.routeUrl(WebCommonFragment.this.requireActivity(), appendedUri.toString());
                        return true;
                    }

                    // These payment-app schemes are opened outside the WebView through the router.
                    if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                        RouterManager.openExternalUrl(WebCommonFragment.this.requireActivity(), url);
                        return true;
                    }

                    // Web links are loaded here, with the cookie map as extra headers only for
                    // home hosts so those cookies are not sent elsewhere.
                    if (url.startsWith("https://") || url.startsWith("http://")) {
                        if (isHomeHost(host)) {
                            view.loadUrl(url, RequestManager.getCookieMap());
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    } else {
                        // Any other scheme, such as an intent or mail link, is passed to the
                        // router for external handling.
                        RouterManager.openExternalUrl(WebCommonFragment.this.requireActivity(), url);
                    }
                } catch (Exception ignored) {
                }
                return true;
            }
        };
    }

    /**
     * Matches by substring: a host counts as home when any rule string appears anywhere inside it,
     * so subdomains match too; a null host is never home.
     */
    static boolean isHomeHost(String host) {
        if (host == null) return false;
        for (String rule : NetConst.MELNORO_HOME_HOST) {
            if (host.contains(rule)) return true;
        }
        return false;
    }

    /**
     * 生成详细的错误描述文本
     *
     * @param errorCode        错误码
     * @param defaultErrorText 默认错误文本
     * @return 详细的错误描述
     */
    public final String describeError(int errorCode, String defaultErrorText) {
        // Maps WebViewClient error constants to readable messages; only ERROR_UNKNOWN keeps the
        // original text, appended to its prefix.
        switch (errorCode) {
            // WebView相关错误码
            case WebViewClient.ERROR_AUTHENTICATION:
                return "身份验证失败";
            case WebViewClient.ERROR_BAD_URL:
                return "URL格式错误";
            case WebViewClient.ERROR_CONNECT:
                return "服务器连接失败";
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                return "SSL握手失败";
            case WebViewClient.ERROR_FILE:
                return "文件访问错误";
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                return "文件未找到";
            case WebViewClient.ERROR_HOST_LOOKUP:
                return "域名解析失败，请检查网络连接";
            case WebViewClient.ERROR_IO:
                return "网络IO错误";
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                return "代理服务器认证失败";
            case WebViewClient.ERROR_REDIRECT_LOOP:
                return "页面重定向过多";
            case WebViewClient.ERROR_TIMEOUT:
                return "连接超时";
            case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                return "请求过于频繁";
            case WebViewClient.ERROR_UNKNOWN:
                return "未知错误: " + defaultErrorText;
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                return "不支持的认证方案";
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                return "不支持的URL协议";

            // 其他自定义错误码
            default:
                // Codes outside the list, including the 0 used before Android M, return the
                // original description unchanged.
                return defaultErrorText;
        }
    }

    /**
     * The click is forwarded to handleBack, so the title bar back button and the hardware back key
     * behave the same way.
     */
    private void onBackClick(View view) {
        handleBack();
    }

    /**
     * Without a listener, close finishes the whole activity instead of stepping back through page
     * history.
     */
    private void onCloseClick(View view) {
        if (onTitlebarClickListener != null) {
            onTitlebarClickListener.onClose();
        } else requireActivity().finish();
    }

    /**
     * Without a listener, sharing builds an app action route whose data is the URL and showTitle
     * encoded as UTF-8 URL-encoded JSON; failures, including encoding errors, are swallowed so the
     * click does nothing.
     */
    private void onShareClick(String url, View view) {
        try {
            if (onTitlebarClickListener != null) {
                onTitlebarClickListener.onShare();
            } else {
                String route = String.format("myapp://mindmaster.app/action?name=share&data=%1$s", URLEncoder.encode(GsonParser.toJson(ActionData.newBuilder().withUrl(url).withTitle(showTitle).build()), "UTF-8"));
                RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl(route).build());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The returned client handles titles, console logging, full-screen custom views and file
     * choosing for this fragment's WebView.
     */
    public final WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 如果需要可以在这里添加一个加载进度条
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // 获取控制台消息的级别
                String msgLevel = consoleMessage.messageLevel().name(); // 级别：DEBUG, LOG, WARNING, ERROR
                String message = consoleMessage.message(); // 日志信息
                String sourceId = consoleMessage.sourceId(); // 来源 URL
                int lineNumber = consoleMessage.lineNumber(); // 行号

                // 记录日志信息
                String logMessage = "[" + msgLevel + "] " + message + " (at " + sourceId + ":" + lineNumber + ")";
                // Page console output goes to the web log instead of the default WebView logging.
                LoggerUtils.logWebView(logMessage);

                // 返回true表示已处理消息，不需要继续处理
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String newTitle) {
                super.onReceivedTitle(view, newTitle);
                // Page titles go through updateTitle, which only applies them when no title came
                // from the arguments.
                updateTitle(newTitle);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // If a custom view is already showing, the new request is not displayed; the
                // previous callback is told to hide and cleared instead.
                super.onShowCustomView(view, callback);

                if (mCustomViewCallback != null) {
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomViewCallback = null;
                    return;
                }

                // 设置全屏显示
                requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // 将全屏 View 添加到视图中
                ViewGroup root = requireView().findViewById(R.id.cl_web_root);
                // The full-screen view is layered over the web content inside the same root layout
                // and kept, with its callback, so onHideCustomView can undo it.
                root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mCustomView = view;
                mCustomViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();

                // Nothing to hide when no custom view was added, for example after the early
                // return in onShowCustomView.
                if (mCustomView == null) {
                    return;
                }

                if (mCustomViewCallback != null) {
                    mCustomViewCallback.onCustomViewHidden();
                    mCustomViewCallback = null;
                }

                // 恢复原来的显示设置
                requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // 移除全屏 View
                if (mCustomView != null && mCustomView.getParent() != null) {
                    // Only removed when it is still attached, which avoids removing a view that
                    // has already left the layout.
                    ViewGroup root = requireView().findViewById(R.id.cl_web_root);
                    root.removeView(mCustomView);
                }
                mCustomView = null;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored before any branch so the camera, permission and result paths can answer
                // the page later.
                mUploadMessage = filePathCallback;

                // 检查是否支持拍照选项
                boolean canCaptureImage = fileChooserParams.isCaptureEnabled();
                boolean acceptsImage = false;

                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0) {
                    for (String acceptType : acceptTypes) {
                        if (acceptType != null && acceptType.toLowerCase().contains("image")) {
                            acceptsImage = true;
                            break;
                        }
                    }
                }

                // 如果支持拍照，优先处理拍照
                if (canCaptureImage && acceptsImage) {
                    // The camera path owns the callback from here; its own return value tells the
                    // WebView whether a result will follow.
                    return tryOpenCamera();
                }

                // 使用标准的文件选择器
                Intent intent = fileChooserParams.createIntent();

                // When the chooser intent carries no MIME type list, accept types are mapped
                // through the suffix table: each type is compared case-insensitively with the
                // first entry of each pair and mapped to the second, the list goes into
                // EXTRA_MIME_TYPES and the first match becomes the main type.
                try {
                    Bundle extras = intent.getExtras();
                    if (extras == null || extras.get(Intent.EXTRA_MIME_TYPES) == null) {
                        ArrayList<String> mimeTypeList = new ArrayList<>();
                        String firstMimeType = "";

                        // 遍历接受的文件类型并添加到 MIME 类型列表，过滤出匹配的类型
                        for (String type : acceptTypes) {
                            String mimeType = null;
                            // 查找对应的 MIME 类型
                            for (String[] suffixArray : FileManage.FILE_SUFFIX_ARRAY) {
                                // Only the first matching pair per accept type is used; types with
                                // no match are left out of the list.
                                if (type.equalsIgnoreCase(suffixArray[0])) {
                                    mimeType = suffixArray[1];
                                    break;
                                }
                            }

                            if (mimeType != null) {
                                if (StringUtils.isBlank(firstMimeType)) firstMimeType = mimeType;
                                mimeTypeList.add(mimeType);
                            }
                        }

                        // If nothing matched, the intent keeps the type and extras createIntent
                        // gave it.
                        if (!mimeTypeList.isEmpty()) {
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypeList.toArray(new String[0]));
                            intent.setType(firstMimeType);
                        }
                    }

                    // The result arrives in onActivityResult under the shared request code, with
                    // mIsCapturingCamera still false.
                    startActivityForResult(intent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showShortToast("Cannot open file chooser");
                    // With no chooser app available the page gets a null result at once and false
                    // is returned.
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                    return false;
                }

                return true;
            }
        };
    }

    /**
     * Argument titles take priority: a page title is shown and stored for sharing only when the
     * argument title is blank, and blank page titles never overwrite anything.
     */
    public void updateTitle(String newTitle) {
        if (StringUtils.isBlank(title) && !StringUtils.isBlank(newTitle)) {
            commonTitleBar.setTitleText(newTitle);
            showTitle = newTitle;
        }
    }

    // 尝试打开相机
    public final boolean tryOpenCamera() {
        // Android 6.0+ 需要运行时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without camera permission a request is made and true is returned, leaving the upload
            // callback pending until onRequestPermissionsResult retries or answers it.
            if (requireContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 请求相机权限
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                return true;
            }
        }

        try {
            // 创建临时文件用于保存拍摄的照片
            File imageFile = createImageFile();
            // If no temporary file can be created, the page gets a null result so it is not left
            // waiting.
            if (imageFile == null) {
                ToastUtils.showShortToast("无法创建临时文件");
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                return false;
            }

            // 获取文件的 URI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N a content URI from the app's fileprovider authority is given to
                // the camera, since file URIs cannot be shared with other apps there.
                mCameraImageUri = FileProvider.getUriForFile(
                        requireContext(),
                        requireContext().getPackageName() + ".fileprovider",
                        imageFile
                );
            } else {
                // Before Android N a plain file URI is used for the camera output.
                mCameraImageUri = Uri.fromFile(imageFile);
            }

            // 创建相机 Intent
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Read and write grants let the camera app write into the provider URI.
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            // Set just before launch so onActivityResult treats the next result under the shared
            // code as a camera result.
            mIsCapturingCamera = true;
            startActivityForResult(cameraIntent, FILECHOOSER_RESULTCODE);
            return true;

        } catch (Exception e) {
            LogUtils.logDebug("WebCommonFragment", "打开相机失败: " + e.getMessage());
            ToastUtils.showShortToast("无法打开相机");
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            return false;
        }
    }

    // 创建临时图片文件
    public final File createImageFile() {
        // The file lives in the app's external pictures directory, created when missing; its name
        // starts with JPEG_ plus the current time in milliseconds, and createTempFile adds a
        // unique suffix.
        try {
            String timeStamp = "JPEG_" + String.valueOf(System.currentTimeMillis()) + "_";
            File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            if (storageDir != null && !storageDir.exists()) {
                storageDir.mkdirs();
            }

            // A null storage directory makes createTempFile fall back to the default temporary
            // directory.
            return File.createTempFile(timeStamp, ".jpg", storageDir);

        } catch (IOException e) {
            LogUtils.logDebug("WebCommonFragment", "创建临时文件失败: " + e.getMessage());
            // Null signals failure to tryOpenCamera, which answers the page with null.
            return null;
        }
    }

    // 重写结果处理方法来接收文件选择结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results with this code come from both the picker and the camera; the upload callback
        // must still be pending to act.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null) {
                return;
            }

            Uri[] results = null;

            // 判断是否是拍照（相机拍摄）
            if (mIsCapturingCamera && mCameraImageUri != null) {
                // The camera returns no URIs itself, so success is read from the result code and
                // the stored output URI is used.
                if (resultCode == Activity.RESULT_OK) {
                    // 拍照成功，返回拍摄的图片 URI
                    results = new Uri[]{mCameraImageUri};
                    LogUtils.logInfo("UPFILE", "Camera result URI: " + mCameraImageUri.toString());
                }
                // Camera state is reset whether the capture succeeded or was cancelled, so the
                // next chooser result is not mistaken for a photo.
                mIsCapturingCamera = false;
                mCameraImageUri = null;
            } else {
                // 从相册选择或多文件选择
                // 使用 WebViewUriHelper 从 Intent 中解析 URI（支持单文件和多文件）
                results = WebViewUriHelper.parseUrisFromIntent(intent);
            }

            // A null or empty array counts as cancellation and answers the page with null.
            if (results != null && results.length > 0) {
                LogUtils.logInfo("UPFILE", "onActivityResult: " + results.length + " file(s) selected");

                // 处理多个 URI，需要转换为可读的文件 URI
                Uri[] convertedResults = new Uri[results.length];
                for (int i = 0; i < results.length; i++) {
                    Uri originalUri = results[i];
                    LogUtils.logInfo("UPFILE", "Processing URI[" + i + "]: " + originalUri.toString());

                    // Each URI is resolved to a file path when possible and sent as a file URI;
                    // otherwise the original URI is kept, so the array always keeps its original
                    // length and order.
                    String filePath = FileManage.getPathFromUri(AppConfig.getApplication(), originalUri, false);
                    if (!TextUtils.isEmpty(filePath)) {
                        convertedResults[i] = Uri.fromFile(new File(filePath));
                        LogUtils.logInfo("UPFILE", "Converted to file URI[" + i + "]: " + convertedResults[i].toString());
                    } else {
                        convertedResults[i] = originalUri;
                        LogUtils.logInfo("UPFILE", "Using content URI[" + i + "]: " + convertedResults[i].toString());
                    }
                }

                // The callback is answered exactly once here and cleared so a later result cannot
                // reuse it.
                mUploadMessage.onReceiveValue(convertedResults);
                mUploadMessage = null;
            } else {
                // 用户取消了文件选择
                LogUtils.logInfo("UPFILE", "No file selected or camera cancelled");
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    // 重写权限回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request is handled; a grant retries tryOpenCamera, which now passes the
        // permission check and launches the camera.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // A denial or an empty result array, as when the request is interrupted, answers the
            // page with null.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，重新尝试打开相机
                tryOpenCamera();
            } else {
                // 权限被拒绝
                ToastUtils.showShortToast("需要相机权限才能拍照");
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        }
    }

    /**
     * Full-screen view currently shown by onShowCustomView, or null when none is shown.
     */
    private View mCustomView;
    /**
     * Callback for the shown custom view; onShowCustomView uses a non-null value to refuse a
     * second view.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Besides the title bar this also assigns webView, so it must run before any other setup that
     * touches the WebView.
     */
    public void initTitleBar(View view) {
        commonTitleBar = new CommonTitleBar(view.findViewById(R.id.cl_titlebar), fullScreen);
        commonTitleBar.setBackClickListener(this::onBackClick);
        commonTitleBar.setCloseClickListener(this::onCloseClick);

        // An empty argument title becomes "", which lets updateTitle adopt page titles later.
        if (!TextUtils.isEmpty(title)) commonTitleBar.setTitleText(title);
        else title = "";
        showTitle = title;

        // Visibility comes from hideTitle, which defaults to hiding the bar.
        view.findViewById(R.id.cl_titlebar).setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        webView = view.findViewById(R.id.webview_about);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
            title = getArguments().getString(ARG_TITLE);
            barColor = getArguments().getString(ARG_BAR_COLOR);
            // Both flags default to true when absent, matching the field defaults.
            hideTitle = getArguments().getBoolean(ARG_HIDE_TITLE, true);
            fullScreen = getArguments().getBoolean(ARG_FULL_SCREEN, true);
        }
        // An absent or empty URL falls back to the page address stored in a string resource, so
        // loadInitialUrl always has a URL.
        if (TextUtils.isEmpty(url)) {
            url = getString(com.melnoro.edbean.R.string.melnoro_page);
        }
    }

    /**
     * Packs every setting into the arguments bundle that onCreate reads, so the values survive
     * fragment recreation.
     */
    public static WebCommonFragment newInstance(String url, String barTitle, String barColor, boolean hideTitle, boolean fullScreen) {
        WebCommonFragment fragment = new WebCommonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, barTitle);
        args.putString(ARG_BAR_COLOR, barColor);
        args.putBoolean(ARG_HIDE_TITLE, hideTitle);
        args.putBoolean(ARG_FULL_SCREEN, fullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes the keyboard listener, hides the keyboard, and destroys the WebView except on
     * tablets, before the base class cleanup.
     */
    @Override
    public void onDestroy() {
        // 清理键盘高度监听器
        if (rootView != null && keyboardLayoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }

        if (webView != null) {
            EDViewUtils.hideKeyboard(webView);
            // 在平板上不销毁WebView
            if (!Device.getInstance().isTablet()) {
                webView.destroyWebView();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Evaluate JavaScript code in the WebView
     */
    private void evaluateScript(String script) {
        // Runs the script in the current page and ignores its result.
        webView.evaluateJavascript(script, null);
    }

    /**
     * Returns true when the back press was consumed by the listener or by page history; with no
     * history the activity is finished and false is returned.
     */
    public boolean handleBack() {
        if (onTitlebarClickListener != null) {
            EDViewUtils.hideKeyboard(webView);
            hideSoftInput();
            onTitlebarClickListener.onBack();
            return true;
        }
        // Page history is used before leaving, so back steps through pages visited inside the
        // WebView.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            requireActivity().finish();
            return false;
        }
    }

    /**
     * Only the back key is handled; every other key returns false so the caller can process it.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBack();
        } else {
            return false;
        }
    }
}
