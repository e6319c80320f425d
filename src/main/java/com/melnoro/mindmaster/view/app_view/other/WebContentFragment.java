/*
 * Shows web content in a WebView with a title bar, and loads whatever URL and title arrive as
 * ContentEvents from an activity-scoped WebContentViewModel. onFragmentCreated obtains the shared
 * view model, and onCreateView inflates the layout, restores the last URL and builds the WebView
 * and title bar through setupWebView. initListeners relies on the title bar and binding built by
 * that step. The current URL is saved to the instance state, and the WebView cache and history are
 * cleared when the fragment is destroyed.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.R;
import com.melnoro.log.LoggerUtils;
import com.melnoro.mindmaster.databinding.ActivityWebBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.main.MainActivityContainer;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.CommonTitleBar;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

public class WebContentFragment extends EDBaseFragment {

    ActivityWebBinding binding;
    String url;
    /**
     * A non-blank value here wins over the page's own document title in onReceivedTitle.
     */
    String title = null;
    CommonTitleBar commonTitleBar;
    WebContentViewModel viewModel;

    private static boolean isFileScheme(String url) {
        if (url == null) {
            return false;
        }
        return "file".equalsIgnoreCase(Uri.parse(url).getScheme());
    }

    private void finishHostActivity(View v) {
        //Close the host activity unless it is the main container
        if (!(requireActivity() instanceof MainActivityContainer)) {
            requireActivity().finish();
        }
    }

    public void setupWebView() {
        WebView.setWebContentsDebuggingEnabled(AppConst.IS_DEBUGABLE);   //Web debugging only in debuggable builds
        commonTitleBar = new CommonTitleBar(binding.clTitlebar.getRoot(), true);
        commonTitleBar.setBackClickListener(this::finishHostActivity);
        if (!TextUtils.isEmpty(title)) {
            commonTitleBar.setTitleText(title);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are accepted only for this WebView instance.
        cookieManager.setAcceptThirdPartyCookies(this.binding.webviewAbout, true);

        binding.webviewAbout.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Either dialog button cancels the handler, so a page with a certificate error
                // never continues loading.
                LogUtils.logWithMethodName("页面加载ssl onReceivedSslError = " + error.toString());
                TipDetermineFragment alertDialog = TipDetermineFragment.newInstance(2);
                alertDialog.setTitleText(getString(R.string.tip_ssl_error));
                alertDialog.setDetermineText(getString(R.string.tip_determine));
                alertDialog.setCancelText(getString(R.string.cancel));
                alertDialog.setAgreeListener(() -> handler.cancel());
                alertDialog.setCancelListener(() -> handler.cancel());
                alertDialog.show(getChildFragmentManager(), "ReceivedSslErrorFragment");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Blocks a jump to a file: URL unless the current page is itself a file: page;
                // when view.getUrl() is null it counts as non-file, so the jump is blocked too.
                if (isFileScheme(url) && !isFileScheme(view.getUrl())) {
                    return true;
                }
                // Every other link loads in this same WebView, and returning true keeps the system
                // from handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = binding.webviewAbout.getSettings();
        webSettings.setJavaScriptEnabled(true);                         //Support JavaScript
        webSettings.setAllowUniversalAccessFromFileURLs(false);  //Local HTML may not make cross-domain requests from script
        // Local files can be opened, but the two flags around this line stop their scripts from
        // reading other files or making cross-origin requests.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);         //Local HTML script may not read other local files
        webSettings.setDomStorageEnabled(true);                          //Enable DOM storage
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);     //Allow window.open in JavaScript
        binding.webviewAbout.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Formats the message as "[LEVEL] text (at source:line)"; returning true marks it
                // handled so the WebView does not log it again.
                LoggerUtils.logWebView("[" + consoleMessage.messageLevel() + "] " + consoleMessage.message() + " (at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String titleReceive) {
                super.onReceivedTitle(view, titleReceive);
                // A page title fills the bar only when no explicit title was given, either at
                // creation or by a ContentEvent.
                if (StringUtils.isBlank(title)) {
                    if (!StringUtils.isBlank(titleReceive)) {
                        commonTitleBar.setTitleText(titleReceive);
                    }
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // Observed with the view lifecycle owner, so events stop arriving once the view is
        // destroyed while the fragment lives on.
        viewModel.showContentEvent.observe(getViewLifecycleOwner(), new Observer<WebContentViewModel.ContentEvent>() {
            @Override
            public void onChanged(WebContentViewModel.ContentEvent contentEvent) {
                String title1 = contentEvent.getTitle();
                url = contentEvent.getUrl();
                binding.clTitlebar.getRoot().setVisibility(contentEvent.isHideTitleBar() ? View.GONE : View.VISIBLE);
                commonTitleBar.setBackButtonVisible(!contentEvent.isHideBack());
                commonTitleBar.setTitleText(title1);

                // Storing the event's title makes onReceivedTitle leave the bar alone for this
                // page unless that title is blank.
                title = title1;
                binding.webviewAbout.loadUrl(url);
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // Scoped to the host activity, so any component of that activity posting to
        // showContentEvent drives this fragment.
        viewModel = new ViewModelProvider(requireActivity()).get(WebContentViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ActivityWebBinding.inflate(inflater, container, false);
        if (savedInstanceState != null) {
            // Restores the URL that onSaveInstanceState wrote under "url"; it is only stored in
            // the field here, not loaded into the WebView.
            if (savedInstanceState.containsKey("url")) {
                url = savedInstanceState.getString("url");
            }
        }
        setupWebView();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            // Passing true also removes the cached files on disk, not just the in-memory cache.
            binding.webviewAbout.clearCache(true);
            binding.webviewAbout.clearHistory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }
}
