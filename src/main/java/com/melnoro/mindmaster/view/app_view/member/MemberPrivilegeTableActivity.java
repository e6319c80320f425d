/*
 * Starts and hosts MemberPrivilegeTableFragment inside a container activity that is treated as a
 * dialog page. start builds the intent. onCreate makes the content area transparent and passes the
 * tablet style and width from DeviceFeaturePageDelegate into the fragment's arguments. The
 * delegate also receives configuration changes. The dialog is 556 dp wide, and its height depends
 * on orientation.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.base.ContainerActivity;
import com.melnoro.mindmaster.view.base.DeviceFeaturePageDelegate;
import com.melnoro.util.DensityUtil;

public final class MemberPrivilegeTableActivity extends ContainerActivity implements DeviceFeaturePageDelegate.IDeviceFeaturePage {

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, MemberPrivilegeTableActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("fragment", MemberPrivilegeTableFragment.class);
        if (null != bundle) {
            intent.putExtras(bundle);
        }

        // From an Activity it starts for a result with request code 1; other contexts cannot
        // receive results, so they use a plain start.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public Class getFragmentClass() {
        return MemberPrivilegeTableFragment.class;
    }


    DeviceFeaturePageDelegate deviceFeaturePageDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View viewById = findViewById(com.melnoro.mindmaster.R.id.fl_page_content);
        viewById.setBackgroundResource(R.color.transparent);
        deviceFeaturePageDelegate = new DeviceFeaturePageDelegate(this);
        deviceFeaturePageDelegate.initTabletStyle(savedInstanceState);
        Fragment fragment = getCurrentFragment();
        // The arguments are only written when the fragment exists and already has a Bundle;
        // otherwise the tablet values are not passed.
        if (fragment != null && fragment.getArguments() != null) {
            fragment.getArguments().putBoolean("tabletStyle", deviceFeaturePageDelegate.isTabletStyle());
            fragment.getArguments().putInt("tabletDialogWidth", deviceFeaturePageDelegate.getTabletDialogWidth());
        }
    }

    @Override
    public View getContentView() {
        return this.rootView;
    }

    @Override
    public boolean isDialogPage() {
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        deviceFeaturePageDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public int getDialogWidth() {
        return DensityUtil.dpToPx(this, 556);
    }

    @Override
    public int getDialogHeight() {
        // Portrait gives 832 dp, and landscape or any other orientation gives 754 dp, each
        // converted to pixels for this device.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return DensityUtil.dpToPx(this, 832);
        }
        return DensityUtil.dpToPx(this, 754);
    }
}
