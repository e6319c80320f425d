/*
 * Hosts a single web page fragment in an activity, choosing its URL, title, bar colour and title
 * bar flags from the launching intent's extras. When there are no extras it falls back to a URL
 * read from a string resource. The chosen fragment is kept in a field so that activity results and
 * key presses can be handed to it first. After a configuration change the fragment that is already
 * in the container is reused rather than replaced.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.EDBaseActivity;

public class WebContainerActivity extends EDBaseActivity {

    /**
     * Set in onCreate, either to a new fragment or to the one restored into
     * R.id.fragment_container; stays null if onCreate finishes early.
     */
    private WebCommonFragment webFragment;

    /**
     * Public, non-final factory, so a subclass can supply a different fragment built from the same
     * five values.
     */
    public WebCommonFragment newWebFragment(String url, String title, String barColor, boolean hiddenTitleBar, boolean overlayTitleBar) {
        return WebCommonFragment.newInstance(url, title, barColor, hiddenTitleBar, overlayTitleBar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment after the activity's own handling, so a fragment
        // that started an activity through its host still sees the reply.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_container);

        // Default used only when the intent carries no extras bundle at all.
        String url = getString(com.melnoro.edbean.R.string.melnoro_page);
        String title = null;
        String barColor = "";
        boolean hiddenBar = true;
        boolean overlay = true;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Once an extras bundle exists, the URL comes only from it; a bundle without this
                // key yields null and closes the activity below.
                url = bundle.getString(getString(com.melnoro.edbean.R.string.url));
                title = bundle.getString(getString(com.melnoro.edbean.R.string.title_str));
                barColor = bundle.getString("barcolor");
                // Both flags default to true when their key is missing, matching the no-extras
                // defaults above.
                hiddenBar = bundle.getBoolean(getString(com.melnoro.edbean.R.string.hide_title_str), true);
                overlay = bundle.getBoolean("full_screen", true);
                if (TextUtils.isEmpty(url)) {
                    finish();
                    return;
                }
            }
        }
        // On recreation the fragment manager has already restored the fragment, so adding a new
        // one here would stack a second page over it.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WebCommonFragment) {
            webFragment = (WebCommonFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return;
        }
        webFragment = newWebFragment(url, title, barColor, hiddenBar, overlay);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, webFragment);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the first chance at the key; only when it reports unhandled does the
        // default activity behaviour run.
        if (webFragment != null) {
            boolean result = webFragment.handleKeyDown(keyCode, event);
            if (result) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
