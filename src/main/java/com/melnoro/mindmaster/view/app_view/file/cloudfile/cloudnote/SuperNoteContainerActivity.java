/*
 * Hosts the super note web page by giving WebContainerActivity a SuperNoteWebFragment built from
 * the same link, activity, parameter, title and share settings. The title bar's back and close
 * actions both finish the activity, and share is forwarded to the fragment's share dialog.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote;

import android.os.Bundle;

import com.melnoro.mindmaster.view.app_view.other.WebCommonFragment;
import com.melnoro.mindmaster.view.app_view.other.WebContainerActivity;
import com.melnoro.util.LogUtils;

public class SuperNoteContainerActivity extends WebContainerActivity {
    private static final String TAG = "SuperNoteWebActivity";

    @Override
    public WebCommonFragment newWebFragment(String linkUrl, String activity, String param, boolean isHideTitle, boolean isShare) {
        SuperNoteWebFragment superNoteWebFragment = SuperNoteWebFragment.newInstance(linkUrl, activity, param, isHideTitle, isShare);
        // The listener captures the local fragment, so share always opens the dialog of the
        // fragment created by this call.
        superNoteWebFragment.setOnTitlebarClickListener(new WebCommonFragment.OnTitlebarClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onShare() {
                superNoteWebFragment.openShareDialog();
            }
        });
        return superNoteWebFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logInfo(TAG, "SuperNoteWebActivity created");
    }
}
