/*
 * Sends results from native code back to a bound WebView page by running JavaScript in it. A
 * single instance holds the WebView weakly. executeCallback serializes a CallbackResult with
 * fastjson, escapes it and wraps it as a call to the named page function with one quoted string
 * argument. It then posts the evaluation to the WebView's thread. callbackWithCode and
 * callbackWithData build that result, and executeJsCode runs given script the same way. The static
 * helpers evaluate script and log the returned value. Calls made before binding, or after the
 * WebView has been collected, are logged and dropped.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.melnoro.util.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 超级笔记回调管理器
 */
public class SuperNoteCallbackManager {
    private static final String TAG = "SuperNoteCallbackManager";

    // 弱引用避免内存泄漏
    private WeakReference<WebView> webViewRef;

    // 单例模式
    public static class SuperNoteCallbackManagerHolder {
        /**
         * Holder idiom: the JVM creates the instance once, on first use of the holder class, and
         * class initialization makes that creation thread-safe.
         */
        private static final SuperNoteCallbackManager INSTANCE = new SuperNoteCallbackManager();

        public static SuperNoteCallbackManager getInstance() {
            return INSTANCE;
        }

        private SuperNoteCallbackManagerHolder() {
        }
    }

    public static SuperNoteCallbackManager getInstance() {
        return SuperNoteCallbackManagerHolder.getInstance();
    }

    private SuperNoteCallbackManager() {
        // 私有构造函数
    }

    /**
     * 绑定WebView
     */
    public void bindWebView(WebView webView) {
        // Replaces any earlier binding, so later callbacks go only to the most recently bound
        // WebView.
        this.webViewRef = new WeakReference<>(webView);
    }

    /**
     * 执行回调 - 支持复杂对象，避免转义问题
     * 
     * @param callbackName 前端的回调函数名
     * @param result       回调结果对象
     */
    public void executeCallback(String callbackName, SuperNoteData.CallbackResult result) {
        if (TextUtils.isEmpty(callbackName)) {
            LogUtils.logInfo(TAG, "Callback name is empty, skip callback");
            return;
        }

        // The reference is null before bindWebView and empty once the WebView is
        // garbage-collected; in both cases the callback is dropped.
        if (webViewRef == null || webViewRef.get() == null) {
            LogUtils.logDebug(TAG, "WebView is null, cannot execute callback: " + callbackName);
            return;
        }

        final WebView webView = webViewRef.get();

        try {
            // 使用 fastjson 序列化为JSON字符串
            String jsonString = JSON.toJSONString(result);
            // Example: callback onDone with code 0 and msg ok yields JSON such as
            // {"code":0,"msg":"ok"}. After escaping, the script becomes
            // javascript:onDone('{\"code\":0,\"msg\":\"ok\"}'), so the page function receives one
            // string holding that JSON, which it has to parse.
            String jsCode = String.format("javascript:%s('%s')", callbackName, escapeJs(jsonString));

            LogUtils.logInfo(TAG, "Executing callback: " + callbackName + " with result: " + jsonString);

            // 在主线程执行回调
            webView.post(() -> {
                // evaluateJavascript has to be called on the WebView's UI thread, which is why the
                // call is posted rather than made directly.
                evaluateWithCallback(webView, jsCode, callbackName);
            });

        } catch (Exception e) {
            // Serialization or formatting errors are logged and swallowed, so the caller sees no
            // exception and the page receives no callback.
            LogUtils.logDebug(TAG, "Error executing callback: " + callbackName + ", error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 执行回调 - 简化版本，只传递代码和消息
     * 
     * @param callbackName 前端的回调函数名
     * @param code         状态码
     * @param message      消息
     */
    public void callbackWithCode(String callbackName, int code, String message) {
        executeCallback(callbackName, SuperNoteData.CallbackResult.create(code, message));
    }

    /**
     * 执行回调 - 支持任意数据对象
     * 
     * @param callbackName 前端的回调函数名
     * @param data         任意数据对象
     */
    public void callbackWithData(String callbackName, Object data) {
        // Always reports code 0 with an empty msg.
        executeCallback(callbackName, SuperNoteData.CallbackResult.createWithData(data));
    }

    /**
     * 转义JavaScript特殊字符
     */
    public static String escapeJs(String json) {
        // Null and empty input both give "", which makes the callback argument ''. Backslashes are
        // doubled first; if that were done later, the backslashes added for quotes and newlines
        // would be doubled again.
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        // 转义JavaScript字符串中的特殊字符
        return json.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }

    public void executeJsCode(String jsCode) {
        if (TextUtils.isEmpty(jsCode)) {
            LogUtils.logInfo(TAG, "jscode is empty, skip executeJS");
            return;
        }

        if (webViewRef == null || webViewRef.get() == null) {
            LogUtils.logDebug(TAG, "WebView is null, cannot execute jscode: " + jsCode);
            return;
        }

        final WebView webView = webViewRef.get();

        try {
            // Unlike executeCallback, the script is used as given without escaping, so the caller
            // must pass valid JavaScript.
            String jsCode2 = String.format("javascript:%s", jsCode);

            LogUtils.logInfo(TAG, "Executing js: " + jsCode);

            // 在主线程执行
            webView.post(() -> {
                executeJs(webView, jsCode2);
            });

        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error executing js: " + jsCode + ", error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 执行javascript代码并记录执行结果
     */
    public static void executeJs(WebView webView, String jsCode) {
        try {
            webView.evaluateJavascript(jsCode, result -> logJsResult(result));
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "Error in webView.evaluateJavascript: " + e.getMessage());
        }
    }

    /**
     * 处理js执行结果
     */
    public static void logJsResult(String callbackName) {
        LogUtils.logInfo(TAG, "js executed successfully, result: " + callbackName);
    }

    /**
     * 使用 evaluateJavascript 并处理回调
     */
    public static void evaluateWithCallback(WebView webView, String jsCode, String callbackName) {
        webView.evaluateJavascript(jsCode, result -> logCallbackResult(callbackName, result));
    }

    /**
     * 处理回调结果
     */
    public static void logCallbackResult(String callbackName, String result) {
        LogUtils.logInfo(TAG, "Callback executed: " + callbackName + ", result: " + result);
    }
}
