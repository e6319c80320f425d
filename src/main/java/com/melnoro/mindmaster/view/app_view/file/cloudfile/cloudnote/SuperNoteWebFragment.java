/*
 * Hosts a cloud note web page and connects it to native code. When the bridge is added, the page
 * gets a JavaScript interface named "$qt", and the web view is bound to the shared
 * SuperNoteCallbackManager, so the title bar's more button and openShareDialog can run page
 * scripts through it. `initListeners` dereferences the `pageMenuViewModel` that
 * `onFragmentCreated` sets, and observes it to hide the keyboard. When a load finishes or fails
 * with both a note id and a function source available, a "cloudnotes_use" statistics event is
 * reported and `needUploadEvent` is cleared, so later loads report nothing.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.NoteBase;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.other.WebCommonFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SuperNoteWebFragment extends WebCommonFragment {

    private static final String TAG = "SuperNoteWebFragment";
    private PageMenuViewModel pageMenuViewModel;
    /**
     * Stays true until a report is actually sent, so a load that lacks a note id or function
     * source leaves reporting armed for the next load. It can also be set directly through
     * `setUploadEventEnabled`.
     */
    private boolean needUploadEvent = true;

    @Override
    public void initListeners() {
        super.initListeners();
        // Every emission hides the keyboard, whatever Boolean it carries.
        pageMenuViewModel.getCloseSuperNoteMenu().observe(getViewLifecycleOwner(), this::onMenuVisibilityChanged);
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        // Being scoped to the activity, this is the same ViewModel instance other components of
        // the activity get.
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);

    }

    @Override
    public void addJsBridge() {
        super.addJsBridge();

        if (webView != null) {

            SuperNoteJsBridge jsBridge = new SuperNoteJsBridge(requireActivity());
            // Page scripts reach this bridge as window.$qt.
            webView.addJavascriptInterface(jsBridge, "$qt");
            LogUtils.logInfo(TAG, "SuperNote JavaScript interface added");

            // After binding, `executeJsCode` calls from this fragment and from others run in this
            // web view.
            SuperNoteCallbackManager.getInstance().bindWebView(webView);
        }
    }

    /**
     * Left empty, so page titles never replace the title bar text.
     */
    @Override
    public void updateTitle(String title) {

    }

    /**
     * The `visible` argument is not read.
     */
    private void onMenuVisibilityChanged(Boolean visible) {
        EDViewUtils.hideKeyboard(webView);
        hideSoftInput();
    }

    @Override
    public void initTitleBar(View view) {
        super.initTitleBar(view);
        // The right text slot is hidden and its place taken by the more button.
        commonTitleBar.setRightTextVisible(false);

        commonTitleBar.addRightButton(R.drawable.icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // The page itself opens the more-info UI through its window.$cef object.
                SuperNoteCallbackManager.getInstance().executeJsCode("window.$cef.mobileOpenMoreInfo();");
            }
        });

        setOnPageLoadListener(new OnPageLoadListener() {
            @Override
            public void onLoadError(String url, int errorCode, String description) {

                // Shares `needUploadEvent` with `onPageLoaded`, so only the first qualifying
                // result, error or success, is reported.
                if (needUploadEvent) {
                    String noteId = extractNoteId(url);

                    if ((!StringUtils.isBlank(noteId)) && (!StringUtils.isBlank(BaseStatisticsUtils.getNoteFunctionSource()))) {
                        Map<String, String> params = new HashMap<>();
                        params.put("is_success", "false");
                        params.put("cloudnotes_ID", noteId);
                        // The description from the web view becomes the failure reason.
                        params.put("fail_reason", description);
                        params.put("function_source", BaseStatisticsUtils.getNoteFunctionSource());
                        BaseStatisticsUtils.reportEventWithParams("cloudnotes_use", params);
                        needUploadEvent = false;
                    }

                }
            }

            @Override
            public void onPageLoaded(String url) {
                if (needUploadEvent) {
                    String noteId = extractNoteId(url);

                    if ((!StringUtils.isBlank(noteId)) && (!StringUtils.isBlank(BaseStatisticsUtils.getNoteFunctionSource()))) {
                        Map<String, String> params = new HashMap<>();
                        params.put("is_success", "true");
                        params.put("cloudnotes_ID", noteId);
                        params.put("function_source", BaseStatisticsUtils.getNoteFunctionSource());
                        BaseStatisticsUtils.reportEventWithParams("cloudnotes_use", params);

                        needUploadEvent = false;
                    }

                }
            }
        });
    }

    public void openShareDialog() {
        SuperNoteCallbackManager.getInstance().executeJsCode("window.$cef.sendOpenShareDialog();");
    }

    /**
     * For a URL starting with `SUPER_NOTE_FULL_ONLINE`, returns the text between that prefix and
     * the first "?". For example, prefix + "abc?x=1" gives "abc". Any other URL falls back to the
     * note of the active shape. Returns "" when nothing is found.
     */
    public final String extractNoteId(String url) {
        String id = "";
        try {
            
            String fullOnlinePrefix = NetConst.SUPER_NOTE_FULL_ONLINE;

            if (url.startsWith(fullOnlinePrefix)) {
                // The note id sits between the online prefix and the query string
                String rest = url.substring(fullOnlinePrefix.length());
                int index = rest.indexOf("?");
                // With no "?", `indexOf` gives -1 and `substring` throws, which is caught below,
                // so the result stays "".
                id = rest.substring(0, index);
            }
            else {
                NoteBase base = getCurrentNoteBase();

                if (base != null) {
                    id = base.getNoteId();
                }
            }

        }
        catch (Exception e) {
            // A null URL or a bad substring lands here, and the empty id that is returned makes
            // the callers skip reporting.
            e.printStackTrace();
        }
        return id;
    }

    public void setUploadEventEnabled(boolean needUploadEvent) {
        this.needUploadEvent = needUploadEvent;
    }

    /**
     * Walks from the active document to its document aider, then to its active shape, then to that
     * shape's super note. A null at any step returns null.
     */
    public static NoteBase getCurrentNoteBase() {
        EDDocument document = DocManager.getActiveDocument();

        if (document != null) {
            if (document.getDocAider() != null) {
                EDMMShape edmmShape = document.getDocAider().getActiveShape();

                if (edmmShape == null) {
                    return null;
                }
                return edmmShape.getSuperNote();
            }
        }
        return null;
    }

    /**
     * Packs the page URL, title, bar colour and the two display flags into the fragment's argument
     * bundle under these keys.
     */
    public static SuperNoteWebFragment newInstance(String url, String title, String barColor, boolean hideTitle, boolean fullScreen) {
        SuperNoteWebFragment fragment = new SuperNoteWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("barcolor", barColor);
        bundle.putBoolean("hide_title", hideTitle);
        bundle.putBoolean("full_screen", fullScreen);
        fragment.setArguments(bundle);
        return fragment;
    }
}
