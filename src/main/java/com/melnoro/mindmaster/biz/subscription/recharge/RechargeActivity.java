/*
 * Hosts the AI point recharge screen in one of two forms chosen by a type value. Type 1 shows a
 * GeneratedTextDialog over a transparent window. Any other type shows RechargeFragment in the
 * fl_content container with a full-screen status bar.
 */
package com.melnoro.mindmaster.biz.subscription.recharge;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextDialog;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.Device;

public class RechargeActivity extends EDBaseActivity {
    protected View rootView;
    int type;

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void initView() {
        super.initView();
    }

    public final void afterInit() {

    }

    public final void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_content, fragment);
        // Runs the transaction at once and does not throw if the activity state has already been
        // saved.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container);
        rootView = findViewById(R.id.fl_content);
        // An explicit type extra wins whenever the intent carries any extras; otherwise tablets
        // get 1 and phones 0. For example, a tablet launched with extras but no type key gets 0
        // and the fragment form.
        if (null != getIntent().getExtras() && !getIntent().getExtras().isEmpty()) {
            type = getIntent().getIntExtra("type", 0);
        } else {
            if (Device.getInstance().isTablet()) {
                type = 1;
            } else {
                type = 0;
            }
        }

        if (type == 1) {
            getWindow().setBackgroundDrawableResource(com.melnoro.edbean.R.color.transparent);
            rootView.setBackgroundResource(com.melnoro.edbean.R.color.transparent);
            // After recreation the fragment manager restores the dialog or fragment itself, so
            // adding it only on a fresh start avoids a duplicate.
            if (savedInstanceState == null) {
                GeneratedTextDialog dialog = GeneratedTextDialog.createWithType(14, "新建");
                dialog.show(getSupportFragmentManager(), "GeneratedTextDialogRechargeAIDot");
            }
        } else {
            setStatusBarStyleFull(getResources().getColor(com.melnoro.edbean.R.color.transparent), false, true);
            if (savedInstanceState == null) {
                showFragment(new RechargeFragment());
            }
        }
        afterInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
