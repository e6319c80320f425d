/*
 * Shows a web-based NPS survey in a dialog and relays messages between the page and the app.
 * onViewCreated sizes the WebView, builds the survey link from analytics, device, channel,
 * version, user, subscription and language values, loads it and exposes JSBridge to the page as
 * external. Replies go back through sendToWeb to the page's WSAppInvoke function. Dismissing
 * updates the submit_app_limit_count that WonderData.shouldShowNps reads, so two unsubmitted
 * dismissals in a row stop the survey until a submit resets it. While shown, the main view model's
 * drag binding is switched off.
 */
package com.melnoro.mindmaster.view.app_view.wondershare.nps;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.ednet.api.NetWonderDataApi;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.other.FeedbackActivity;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.custom_view.MyWebView;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.middleware.app.sensor.SensorDataConfig;

import data_api.Util;

public class NPSDialogFragment extends EDBaseDialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Height-to-width ratio of the web view, 300/320 = 0.9375.
     */
    private static final float RATIO = 300 / 320f;
    private MainViewModel viewModel;

    private MyWebView webView;
    private ProgressBar progress_loading;
    /**
     * Set by the page's WS_APP_SUBMIT message; decides whether dismiss resets or increments the
     * counter.
     */
    private boolean haSubmit;

    public static NPSDialogFragment newInstance() {
        Bundle args = new Bundle();
        NPSDialogFragment fragment = new NPSDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getDialogWidth() {
        return 0;
    }

    /**
     * The JSON text is passed in single quotes as the argument of the page's WSAppInvoke;
     * onJsResult ignores the returned value.
     */
    private void invokeWebApp(String params) {
        webView.evaluateJavascript("javascript:WSAppInvoke('" + params + "')", NPSDialogFragment::onJsResult);
    }

    public static void onJsResult(String s) {
    }

    /**
     * JavascriptInterface methods run on a background thread, while evaluateJavascript must run on
     * the UI thread, so the call is posted to the WebView.
     */
    public final void sendToWeb(String params) {
        webView.post(() -> invokeWebApp(params));
    }

    @Override
    public void dismiss() {
        // 未提交则累加次数，提交过则清零
        int limit = 0;
        // Example: a stored count of 1 with no submit writes 2, after which shouldShowNps returns
        // false; after a submit 0 is written.
        if (!haSubmit) {
            limit = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "submit_app_limit_count", 0);
            limit += 1;
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "submit_app_limit_count", 0);
        }
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "submit_app_limit_count", limit);
        super.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_nps;
    }

    @Override
    public void initParams() {
        // The view model is scoped to the hosting activity, so the drag flag posted in onStart and
        // onDismiss reaches the main screen.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        viewModel.personalPresenter.getCanBindDragEvent().postValue(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // The key listener consumes the back key, so back does not close the dialog.
            getDialog().setOnKeyListener(this);
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_15);
            }
        }
        // Drag binding stays off while the dialog is visible and is restored in onDismiss.
        viewModel.personalPresenter.getCanBindDragEvent().postValue(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap on the root view goes through dismiss and so updates the submit counter.
        rootView.setOnClickListener(this::onRootClick);

        WebView.setWebContentsDebuggingEnabled(false);
        progress_loading = view.findViewById(R.id.progress_loading);
        webView = view.findViewById(R.id.web_nps);
        webView.setWebViewClient(new NPSWebClient());

        setupWebViewSize();

        // 拼接url
        String language = AppConfig.getInstance().getLanguageCode().toLowerCase();
        if ("cn".equals(language)) {
            language = "zh";
        } else if ("jp".equals(language)) {
            language = "ja";
        }

        // The subscription preference is read as an int with default 0.
        String npsUrl = NetWonderDataApi.buildNpsUrl(
                SensorDataConfig.getAnalyticsProjectKey(),
                Util.getDeviceId(),
                WonderData.getInstance().getChannelId(),
                DeviceInfoUtils.getVersionName(view.getContext()),
                String.valueOf(LoginConst.getInstance().getUserId()),
                (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0),
                language);

        webView.loadUrl(npsUrl);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);         //设置WebView属性，支持JavaScript脚本
        webSettings.setLoadsImagesAutomatically(true);  //设置WebView属性，加载页面图片资源
        webSettings.setLoadWithOverviewMode(true);      //设置页面缩放至屏幕大小
        webSettings.setUseWideViewPort(true);           //设置WebView推荐使用的窗口，使html界面自适应屏幕
        webSettings.setBuiltInZoomControls(true);       //设置WebView是否使用缩放功能

        webView.setNestedScrollingEnabled(false);
        // The page calls back as external.WSClientFunction, handled by JSBridge.
        webView.addJavascriptInterface(new JSBridge(), "external");

        // Storing today's date through saveLastLaunchTime makes shouldShowNps wait another 60
        // days.
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "last_show_nps", System.currentTimeMillis());
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "version_name", DeviceInfoUtils.getVersionName(AppConfig.getApplication()));
        WonderData.getInstance().saveLastLaunchTime(AppConfig.getApplication(), System.currentTimeMillis());
    }

    /**
     * Aims for 320 times UnitUtil.getDpiScale, falls back to 80% of the screen width if wider,
     * then caps the height at 80% of the screen height and recomputes the width. Example with
     * scale 3 on a 1920x1080 screen: width 960, height 900 exceeds 864, so height becomes 864 and
     * width 864 / 0.9375 = 921.
     */
    public final void setupWebViewSize() {
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();

        int screenWidth = DeviceInfoUtils.getScreenWidth(webView.getContext());
        int screenHeight = DeviceInfoUtils.getScreenHeight(webView.getContext());
        float scale = UnitUtil.getDpiScale();
        float dw = 320 * scale;
        if (dw > screenWidth) dw = 0.8f * screenWidth;
        float dh = dw * RATIO;
        if (dh > 0.8f * screenHeight) {
            dh = 0.8f * screenHeight;
            dw = dh / RATIO;
        }

        layoutParams.width = (int) dw;
        layoutParams.height = (int) dh;
        webView.setLayoutParams(layoutParams);
    }

    private void onRootClick(View v) {
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any earlier transaction holding this fragment is removed first; exceptions from
            // either step are printed and swallowed, so show never throws to the caller.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for the back key on both down and up events, keeping the dialog open; other
        // keys pass on.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Receives JSON messages from the page. A message must be a non-empty object with action and
     * mode; the reply echoes action and session_id with status 200 and is sent only when mode is
     * app_to_h5 or h5_to_app.
     */
    public class JSBridge {
        private JSBridge() {
        }

        @JavascriptInterface
        public void WSClientFunction(String inParams) {
            Object object = JSON.parse(inParams);
            if (!(object instanceof JSONObject)) return;
            JSONObject params = (JSONObject) object;
            if (params.isEmpty()) return;

            String mode = params.getString("mode");
            String action = params.getString("action");
            String sessionId = params.getString("session_id");

            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(mode)) return;

            // 回复
            JSONObject res = new JSONObject();
            res.put("status", 200);
            res.put("action", action);
            res.put("session_id", sessionId);
            res.put("msg", "");

            // 活动处理
            switch (action) {
                case "WS_APP_COLLECT_LOG": {
                    break;
                }
                case "WS_APP_OPEN_BROWSER": {
                    break;
                }
                case "WS_APP_SHOW_CONTENT": {
                    break;
                }
                case "WS_APP_RESIZE_WINDOW": {
                    break;
                }
                // Version requests in any other mode are dropped without a reply.
                case "WS_APP_GET_VERSION": {
                    if (!"app_to_h5".equals(mode) && !"h5_to_app".equals(mode)) {
                        return;
                    }
                    JSONObject result = new JSONObject();
                    result.put("platform", "android");
                    result.put("version", DeviceInfoUtils.getVersionName(AppConfig.getApplication()));
                    res.put("result", result);

                    sendToWeb(res.toString());
                    return;
                }
                // Opens feedback and sends no reply to the page.
                case "WS_APP_GOTO_SUPPORT": {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    return;
                }
                case "WS_APP_READY": {
                    break;
                }
                // Marks the survey submitted so the next dismiss resets the counter; the reply is
                // sent after the switch.
                case "WS_APP_SUBMIT": {
                    haSubmit = true;
                    break;
                }
                case "WS_APP_CLOSE_WINDOW": {
                    // The reply is posted to the WebView before dismiss runs.
                    if ("app_to_h5".equals(mode) || "h5_to_app".equals(mode)) {
                        res.put("result", "");
                        sendToWeb(res.toString());
                    }
                    dismiss();
                    return;
                }
                // Unknown actions get status 404 with an empty result.
                default: { // 默认
                    if ("app_to_h5".equals(mode) || "h5_to_app".equals(mode)) {
                        res.put("status", 404);
                        res.put("result", "");
                        sendToWeb(res.toString());
                    }
                    return;
                }
            }

            // Actions that break out of the switch, such as WS_APP_READY and WS_APP_SUBMIT, share
            // this reply with an empty result.
            if ("app_to_h5".equals(mode) || "h5_to_app".equals(mode)) {
                res.put("result", "");
                sendToWeb(res.toString());
            }

        }
    }

    /**
     * Shows the progress bar from page start until page finish and closes the dialog on a
     * main-page load error.
     */
    public class NPSWebClient extends WebViewClient {
        private NPSWebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (progress_loading != null)
                progress_loading.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (progress_loading != null)
                progress_loading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This callback can fire for any failed resource, not only the main page. Only a main
            // page failure closes the dialog, which counts as not submitted.
            super.onReceivedError(view, request, error);

            // 失败后，关闭Dialog
            if (request != null && request.isForMainFrame()) {
                dismiss();
            }
        }
    }
}
