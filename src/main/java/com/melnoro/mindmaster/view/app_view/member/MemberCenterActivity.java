/*
 * Dialog-style activity that hosts MemberCenterFragment, sized in dp by orientation. In onCreate
 * it works out tablet style through DeviceFeaturePageDelegate and writes tabletStyle and
 * tabletDialogWidth into the fragment's arguments, which MemberBasePayFragment reads in
 * onCreateView. Back presses go through EDBackPressedDispatcher first, and a new intent refreshes
 * the member data in place.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcher;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.ContainerActivity;
import com.melnoro.mindmaster.view.base.DeviceFeaturePageDelegate;
import com.melnoro.util.DensityUtil;

public class MemberCenterActivity extends ContainerActivity implements DeviceFeaturePageDelegate.IDeviceFeaturePage, EDBackPressedDispatcherOwner {
    DeviceFeaturePageDelegate deviceFeaturePageDelegate;
    private final EDBackPressedDispatcher backPressedDispatcher = new EDBackPressedDispatcher(this);

    @Override
    public int getDialogHeight() {
        // Portrait height is 588 + 224 + 20 = 832dp and landscape height is 588 + 144 + 22 =
        // 754dp, converted to pixels.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return DensityUtil.dp2px(this, 588 + 224 + 20);
        } else {
            return DensityUtil.dp2px(this, 588 + 144 + 22);
        }
    }

    @Override
    public boolean onFallbackBackPressed() {
        return true;
    }

    @Override
    public int getDialogWidth() {
        return DensityUtil.dp2px(this, 556);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public Class getFragmentClass() {
        return MemberCenterFragment.class;
    }

    @Override
    public boolean isDialogPage() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this page when the child page reports request code 1 with result 1, which is the
        // code the pay fragment sets on success.
        if (requestCode == 1) {
            if (resultCode == 1) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when the dispatcher returns true.
        if (!backPressedDispatcher.dispatchOnBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        deviceFeaturePageDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceFeaturePageDelegate = new DeviceFeaturePageDelegate(this);
        deviceFeaturePageDelegate.initTabletStyle(savedInstanceState);
        Fragment fragment = getCurrentFragment();
        // The arguments are updated only if a fragment with arguments exists; otherwise the
        // fragment keeps its defaults of false and 0.
        if (fragment != null && fragment.getArguments() != null) {
            fragment.getArguments().putBoolean("tabletStyle", deviceFeaturePageDelegate.isTabletStyle());
            fragment.getArguments().putInt("tabletDialogWidth", deviceFeaturePageDelegate.getTabletDialogWidth());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The cast relies on the current fragment being MemberCenterFragment, the class named by
        // getFragmentClass.
        MemberCenterFragment fragment = (MemberCenterFragment) getCurrentFragment();
        fragment.refreshMemberData();
    }

    @Override
    public EDBackPressedDispatcher getEDBackPressedDispatcher() {
        return backPressedDispatcher;
    }
}
