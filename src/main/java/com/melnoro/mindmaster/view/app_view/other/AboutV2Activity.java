/*
 * Hosts AboutFragment, with its back arrow enabled, as the whole content of a standalone activity.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.EDBaseActivity;

public class AboutV2Activity extends EDBaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_v2);

        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, AboutFragment.newInstance(true), AboutFragment.class.getSimpleName())
                    .commit();
        }
    }
}
