/*
 * Receives messages from a web page's JavaScript, handles the feedback-submit action and answers
 * the page with a JSON result. Messages arrive in WSClientFunction as JSON; only the
 * "WS_APP_SUBMIT" action is acted on, and others are logged. Submission checks the required
 * params, immediately replies success to the page through window.WSAppInvoke, then starts a
 * background log upload whose outcome is only logged. The activity is held through a weak
 * reference, so a reply is dropped if the activity is gone, and it is delivered only when the
 * activity is a WebActivity with a WebView.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.melnoro.mindmaster.biz.feedback.FeedbackSubmitManager;
import com.melnoro.util.LogUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    private static final String TAG = "JsBridge";
    /**
     * Weak so that the bridge, which the WebView keeps, does not keep the activity alive.
     */
    private WeakReference<FragmentActivity> container;


    public JsBridge(FragmentActivity activity) {
        this.container = new WeakReference<>(activity);
    }

    // ==================== Javascript调用Native ====================
    @JavascriptInterface
    public void WSClientFunction(String message) {
        // JavascriptInterface methods are invoked on a WebView background thread, not the main
        // thread.
        LogUtils.logInfo(TAG, "收到H5消息: " + message);

        if (TextUtils.isEmpty(message)) {
            LogUtils.logDebug(TAG, "消息为空");
            return;
        }

        // Malformed JSON, a non-object root or a non-string action all throw here and end up
        // logged by the catch below.
        try {
            JsonObject jsonObject = JsonParser.parseString(message).getAsJsonObject();

            if (!jsonObject.has("action")) {
                LogUtils.logDebug(TAG, "消息缺少action字段");
                return;
            }

            String action = jsonObject.get("action").getAsString();

            // An expected message looks like
            // {"action":"WS_APP_SUBMIT","session_id":"s1","params":{"system":...,"relate_id":...}}.
            if ("WS_APP_SUBMIT".equals(action)) {
                handleFeedbackSubmit(jsonObject);
            } else {
                LogUtils.logInfo(TAG, "未处理的action: " + action);
            }

        } catch (Exception e) {
            LogUtils.logDebug(TAG, "解析消息失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closePage() {
        // Does nothing if the activity has been collected.
        if (container != null && container.get() != null) {
            container.get().finish();
        }
    }

    /**
     * 处理反馈提交请求
     */
    public final void handleFeedbackSubmit(JsonObject jsonObject) {
        try {
            // 1. 提取业务信息
            String sessionId = jsonObject.has("session_id") ? jsonObject.get("session_id").getAsString() : "";

            // 2. 提取参数
            if (!jsonObject.has("params")) {
                LogUtils.logDebug(TAG, "消息缺少params字段");
                respondToH5(sessionId, false, "参数缺失");
                return;
            }

            JsonObject params = jsonObject.getAsJsonObject("params");

            // Both system and relate_id are required; if either is missing the page gets a failure
            // reply with code -1.
            if (!params.has("system") || !params.has("relate_id")) {
                LogUtils.logDebug(TAG, "params缺少必要字段");
                respondToH5(sessionId, false, "参数缺失: system或relate_id");
                return;
            }

            String system = params.get("system").getAsString();
            String relateId = params.get("relate_id").getAsString();

            LogUtils.logInfo(TAG, "收到反馈提交请求 - 系统: " + system + ", 关联ID: " + relateId);

            // 3. 立即响应H5
            respondToH5(sessionId, true, "success");

            // 4. 异步上传日志
            submitFeedbackLog(system, relateId);

        } catch (Exception e) {
            LogUtils.logDebug(TAG, "处理反馈提交失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 响应H5
     */
    public final void respondToH5(String sessionId, boolean status, String message) {
        // A strong reference is taken once so the activity cannot be collected between the check
        // and the posted reply.
        FragmentActivity activity = container.get();
        if (activity == null) {
            LogUtils.logDebug(TAG, "Activity已被回收");
            return;
        }

        try {
            // 构建响应JSON
            JSONObject response = new JSONObject();
            response.put("session_id", sessionId);
            response.put("status", status);
            // code mirrors status: 0 for success and -1 for failure.
            response.put("code", status ? 0 : -1);
            response.put("message", message);

            String responseStr = response.toString();

            // 在主线程执行WebView调用
            activity.runOnUiThread(() -> {
                // WebView methods must be called on the main thread, hence the post from the
                // JavaScript thread.
                sendResponseToH5(activity, responseStr);
            });

        } catch (JSONException e) {
            LogUtils.logDebug(TAG, "构建响应失败: " + e.getMessage());
        }
    }


    /**
     * 发送响应给H5
     */
    public static void sendResponseToH5(FragmentActivity activity, String responseStr) {
        // Any activity other than a WebActivity, or one whose webView is null, silently gets no
        // reply.
        if (activity instanceof WebActivity) {
            WebActivity webActivity = (WebActivity) activity;
            if (webActivity.webView != null) {
                // The JSON text is placed directly as the call argument, so the page receives an
                // object literal, not a string.
                final String script = "javascript:window.WSAppInvoke(" + responseStr + ")";
                webActivity.webView.evaluateJavascript(script, value -> {
                    logResponseSent(value);
                });
            }
        }
    }

    public static void logResponseSent(String value) {
        LogUtils.logInfo(TAG, "响应已发送给H5");
    }


    /**
     * 提交反馈日志
     */
    public final void submitFeedbackLog(String system, String relateId) {
        // The upload runs through the manager's stream; success and error are both only logged
        // here, and nothing is reported back to the page.
        FeedbackSubmitManager.getInstance()
                .submitFeedbackLog(system, relateId)
                .subscribe(
                        result -> logUploadSucceeded(result),
                        error -> logUploadFailed(error)
                );
    }


    public static void logUploadSucceeded(Boolean result) {
        LogUtils.logInfo(TAG, "后台日志上传完成");
    }

    public static void logUploadFailed(Throwable error) {
        LogUtils.logDebug(TAG, "后台日志上传失败: " + error.getMessage());
    }

}
