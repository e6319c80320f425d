/*
 * Shows a web page in a WebView, taking the URL, the title text and whether the title bar is
 * hidden from the launching Intent. The first load sends an Authorization bearer header built from
 * the OkHttpUtils access token. Later navigations are followed only when they keep the start URL's
 * scheme, host and port. Page scripts get a JsBridge under the name "jsBridge", console output
 * goes to LoggerUtils, and an SSL error shows a dialog. The page is reloaded with a cleared cache
 * on every resume.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnoro.edbean.R;
import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.log.LoggerUtils;
import com.melnoro.mindmaster.databinding.ActivityShowWebFileBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.other.JsBridge;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class WebFileShowActivity extends EDBaseActivity {

    public static String title;
    public static String type;
    ActivityShowWebFileBinding binding;

    public void addJsBridge() {
        binding.webviewAbout.addJavascriptInterface(new JsBridge(this), "jsBridge");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off remote debugging of WebView contents; the setting is static, so it applies to
        // every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(false);
        binding = ActivityShowWebFileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Top padding equal to the status bar height keeps the header clear of the status bar.
        binding.constraintAbout.setPadding(0, DeviceInfoUtils.getStatusBarHeight(this), 0, 0);
        setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff), true);
        // This default holds only when there is no Intent; otherwise the url extra replaces it,
        // even when that extra is missing and yields null.
        String WEB_DEEP_LINK = getString(R.string.melnoro_page);
        int visibility = View.GONE;
        String title_str = null;
        Intent intent = getIntent();
        if (null != intent) {
            WEB_DEEP_LINK = intent.getStringExtra(getString(R.string.url));
            title_str = intent.getStringExtra(getString(R.string.title_str));
            // The header stays hidden unless the Intent explicitly passes false for the hide-title
            // extra.
            visibility = intent.getBooleanExtra(getString(R.string.hide_title_str), true) ? View.GONE : View.VISIBLE;
        }
        // A null or empty URL leaves startUri null, which makes shouldOverrideUrlLoading refuse
        // every navigation.
        final Uri startUri = TextUtils.isEmpty(WEB_DEEP_LINK) ? null : Uri.parse(WEB_DEEP_LINK);
        binding.constraintAbout.setVisibility(visibility);
        if (!TextUtils.isEmpty(title_str)) {
            binding.tvAboutTxt.setText(title_str);
        }
        binding.ivAboutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Map<String, String> map = new HashMap<>();
        // Only this initial load carries the header; the navigations followed in
        // shouldOverrideUrlLoading are loaded without it.
        map.put("Authorization", "Bearer " + OkHttpUtils.getSharedInstance().getAccessToken());
        binding.webviewAbout.loadUrl(WEB_DEEP_LINK, map);
        binding.webviewAbout.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                // Returning true in every case means the WebView never handles a navigation
                // itself: matching URLs are loaded here and all others are dropped. Port -1 on
                // both sides counts as equal, so a URL with no explicit port matches another
                // without one.
                if (startUri != null && TextUtils.equals(startUri.getScheme(), target.getScheme())
                        && TextUtils.equals(startUri.getHost(), target.getHost())
                        && startUri.getPort() == target.getPort()) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            private void proceedSslError(SslErrorHandler handler) {
                handler.proceed();
            }

            public void cancelSslError(SslErrorHandler handler) {
                handler.cancel();
            }

            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
                // Tell the user of the certificate error; either answer cancels the load
                TipDetermineFragment fragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
                fragment.setTitleText(getString(R.string.tip_ssl_error));
                fragment.setDetermineText(getString(R.string.tip_determine));
                fragment.setCancelText(getString(R.string.cancel));
                fragment.setAgreeListener(() -> cancelSslError(handler));
                fragment.setCancelListener(() -> cancelSslError(handler));
                // The dialog is shown through the support fragment manager under a fixed tag.
                fragment.show(getSupportFragmentManager(), "ReceivedSslErrorFragment");
            }
        });
        WebSettings settings = binding.webviewAbout.getSettings();
        // JavaScript must be on for the page to run its scripts and call the jsBridge interface,
        // and DOM storage lets it use localStorage and sessionStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        final String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAllowFileAccess(true);
        // Exposes JsBridge to page scripts as window.jsBridge; only its methods annotated with
        // @JavascriptInterface can be called from the page.
        addJsBridge();
        binding.webviewAbout.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Each message is logged as "[LEVEL] message (at source:line)", and returning true
                // marks it as handled so the WebView does not log it again.
                LoggerUtils.logWebView(new StringBuilder().append("[").append(consoleMessage.messageLevel()).append("] ")
                        .append(consoleMessage.message()).append(" (at ").append(consoleMessage.sourceId()).append(":")
                        .append(consoleMessage.lineNumber()).append(")").toString());

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing true also deletes the disk cache files, so each resume fetches the page again,
        // and reload repeats the current load.
        binding.webviewAbout.clearCache(true);
        binding.webviewAbout.reload();
    }

    @Override
    public void onDestroy() {
        // Releases the WebView before the activity's own teardown in super.onDestroy.
        binding.webviewAbout.destroyWebView();
        super.onDestroy();
    }
}
