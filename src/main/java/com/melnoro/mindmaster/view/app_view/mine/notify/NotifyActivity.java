/*
 * Hosts NotifyFragment in a plain container layout.
 */
package com.melnoro.mindmaster.view.app_view.mine.notify;

import android.os.Bundle;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.EDBaseActivity;

/**
 * The message list (NotifyFragment) on its own screen, opened from the Mine page.
 */
public class NotifyActivity extends EDBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds nothing if the activity is already finishing once super.onCreate returns.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.layout_container);
        // On first creation only: after re-creation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, NotifyFragment.newInstance(true)).commitNowAllowingStateLoss();
        }
    }
}
