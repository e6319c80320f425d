/*
 * Account-cancellation screen. On creation it asks the view model for a token, then for a
 * cancellation page URL, and shows that page in a WebView. The page calls back through a
 * JavaScript object named external to request deletion or closing, and either one ends with logout
 * and finish. Observers registered in initParams settle each step: a missing token or URL closes
 * the screen, while an empty URL logs out first. finish is overridden so that every close path
 * checks the login state.
 */
package com.melnoro.mindmaster.global.account;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.log.LoggerUtils;
import com.melnoro.mindmaster.databinding.ActivityCancelCountBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.setting.WsGetTokenPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;

/**
 * 账号注销
 */
public class CancelCountActivity extends EDBaseActivity {
    CancelCountModel viewModel;
    ActivityCancelCountBinding binding;
    /**
     * Host of the first loaded URL; later navigation is allowed only to this same host.
     */
    private String allowedHost;

    @Override
    public void initParams() {
        super.initParams();
        viewModel = new ViewModelProvider(this).get(CancelCountModel.class);
        viewModel.getDeleteAccountResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only true triggers logout and close; false leaves the screen open.
                if (aBoolean) {
                    AppConfig.getInstance().logoutUser();
                    finish();
                }
            }
        });

        viewModel.getAccountUrlResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                // null means the URL request failed. An empty string can only come from a
                // successful response with an empty URL, and it is handled by logging out as well.
                if (url == null) {
                    finish();
                } else if (url.isEmpty()) {
                    AppConfig.getInstance().logoutUser();
                    finish();
                } else {
                    openCancelPage(CancelCountActivity.this, url);
                }
            }
        });

        viewModel.wsGetTokenPresenter.getCodeEvent.observe(this, new Observer<WsGetTokenPresenter.GetTokenEvent>() {
            @Override
            public void onChanged(WsGetTokenPresenter.GetTokenEvent getTokenEvent) {
                // Only success with a non-empty token moves on to the URL request; any other
                // result closes the screen.
                if (getTokenEvent.isSuccess()) {
                    String token = getTokenEvent.getAccessToken();
                    if (!TextUtils.isEmpty(token)) {
                        viewModel.requestCancelAccountUrl(token);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    public static void openCancelPage(CancelCountActivity activity, String url) {
        activity.loadUrlInWebView(url);
    }

    /**
     * Needs binding, which onCreate inflates. JavaScript is enabled for the bridge calls, and all
     * file access is turned off.
     */
    public final void loadUrlInWebView(String url) {
        WebSettings webSetting = binding.webCancelCount.getSettings();
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowFileAccessFromFileURLs(false);

        // Recorded before loading so that shouldOverrideUrlLoading can compare each new link
        // against it.
        allowedHost = Uri.parse(url).getHost();
        binding.webCancelCount.loadUrl(url);
        binding.webCancelCount.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.frameLoading.setVisibility(View.GONE); // 重要：关闭进度动画
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 仅在 WebView 内加载同一站点的新链接
                String host = Uri.parse(url).getHost();
                // Links to other hosts, or links with no host, are dropped. Returning true below
                // keeps both the WebView and any outside browser from opening them.
                if (host != null && host.equals(allowedHost)) {
                    view.loadUrl(url);
                }
                return true; // 表示已处理，不跳转到系统浏览器
            }
        });

        binding.webCancelCount.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Formats a message such as "[ERROR] text (at source.js:12)" for LoggerUtils.
                String logMessage = "[" + consoleMessage.messageLevel() + "] " +
                        consoleMessage.message() + " (at " +
                        consoleMessage.sourceId() + ":" +
                        consoleMessage.lineNumber() + ")";
                // 输出关键日志
                LoggerUtils.logWebView(logMessage);

                // 返回 true 阻止默认的系统打印行为（避免重复日志）
                return true;
            }
        });

        // 添加JS接口
        binding.webCancelCount.addJavascriptInterface(new JSBridge(), "external");
    }

    @Override
    public void finish() {
        // Runs on every close path, including the observers, the back key and the bridge, so a
        // user who is no longer logged in gets checkLogin before the activity ends.
        if (!LoginConst.getInstance().isLoggedIn()) {
            checkLogin();
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCancelCountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff), true);

        // This is a static setting, so it turns off remote debugging for every WebView in the
        // process.
        WebView.setWebContentsDebuggingEnabled(false);
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // viewModel is assigned in initParams and must already be set here. This call starts the
        // chain of token, then URL, then page.
        viewModel.requestRefreshToken();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history, and only closes the screen when there is
        // no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.webCancelCount.canGoBack()) {
                binding.webCancelCount.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exposed to page scripts as "external"; the private constructor means only this activity
     * creates it.
     */
    public class JSBridge {
        private JSBridge() {
        }

        // WebView接口，客户端调用JS时进行交互
        @JavascriptInterface
        public void WSClientFunction(String jsonString) {
            // WS_APP_DELETE_ACCOUNT时进行注销请求，注销后返回WS_APP_CLOSE_PAGE关闭注销页面
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            // Invalid input returns silently: an empty string, unparsable text, a non-object, an
            // empty object, or a missing action, mode or params. For example,
            // {"action":"WS_APP_DELETE_ACCOUNT","mode":"x","params":{"deleteAccount":"ok"}} starts
            // deletion. mode must be non-empty, but only action and params decide what happens.
            Object object;
            try {
                object = JSON.parse(jsonString);
            } catch (Exception e) {
                return;
            }

            if (!(object instanceof JSONObject)) {
                return;
            }
            JSONObject jsonObject = (JSONObject) object;

            if (jsonObject.isEmpty()) {
                return;
            }
            String action = jsonObject.getString("action");
            String mode = jsonObject.getString("mode");

            JSONObject param = jsonObject.getJSONObject("params");

            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(mode) || param == null) {
                return;
            }

            // 请求账号注销
            if ("WS_APP_DELETE_ACCOUNT".equals(action)) {
                // This only sends the request; logout happens later, when the deletion observer
                // receives true.
                if (param.containsKey("deleteAccount") && "ok".equals(param.getString("deleteAccount"))) {
                    // 账号注销后关闭页面并退出登录
                    viewModel.requestDeleteAccount();
                }
            } else if ("WS_APP_CLOSE_PAGE".equals(action)) {
                if (param.containsKey("closePage") && "ok".equals(param.getString("closePage"))) {
                    // Close logs out and finishes directly, without going through the view model.
                    AppConfig.getInstance().logoutUser();
                    finish();
                }
            }
        }
    }
}
