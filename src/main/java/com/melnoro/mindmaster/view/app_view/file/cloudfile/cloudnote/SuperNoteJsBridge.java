/*
 * Object exposed to the super note page's JavaScript. Methods marked @JavascriptInterface are
 * callable from the page and run on a WebView background thread. The activity is held weakly.
 * Operation calls move to the UI thread and pass the raw JSON to SuperNoteJsHandler. Other entry
 * points close the page, log a message, return the login user info map as JSON, or run the
 * subscription upgrade check.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.melnoro.edbase.GsonParser;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SuperNoteJsBridge {

    // 容器对象
    private WeakReference<FragmentActivity> container;

    public SuperNoteJsBridge(FragmentActivity context) {
        container = new WeakReference<FragmentActivity>(context);
    }

    @JavascriptInterface
    public void closePage() {
        if (container != null && container.get() != null) {
            container.get().finish();
        }
    }

    /**
     * 调用超级笔记的操作
     * 
     * @param jsonString Json格式的操作参数
     */
    @JavascriptInterface
    public void jsCallSuperNote(final String jsonString) {
        LogUtils.logInfo("SuperNoteCallbackManager", "jsCallSuperNote received: " + jsonString);

        if (container != null && container.get() != null) {
            final FragmentActivity context = container.get();
            // The JSON is handed over unparsed, and calls that arrive after the activity is gone
            // are dropped silently.
            context.runOnUiThread(() -> dispatchJsCall(context, jsonString));
        }
    }

    public static void dispatchJsCall(FragmentActivity context, String jsonString) {
        // 使用独立的处理器处理操作
        SuperNoteJsHandler.getInstance().handleOperation(context, jsonString);
    }

    @JavascriptInterface
    public void WSClientFunction(String msg) {
        LogUtils.logWarning(msg);
    }

    // 给web层提供接口，便于获取用户信息
    @JavascriptInterface
    public String getWebUserInfo() {
        LogUtils.logInfo("SuperNoteCallbackManager", "getWebUserInfo called");
        Map<String, String> userInfoMap = LoginConst.getUserInfoMap();
        // The result is returned synchronously to the page, so this runs on the bridge thread, not
        // the UI thread.
        return GsonParser.toJson(userInfoMap);
    }

    @JavascriptInterface
    public void jsCallBuyNow(){
        LogUtils.logInfo("SuperNoteCallbackManager", "jsCallBuyNow called");
        if (container != null && container.get() != null) {
            SubscriptionUtils.checkFeatureOrShowUpgrade(35, container.get().getSupportFragmentManager());
        }
    }
}
