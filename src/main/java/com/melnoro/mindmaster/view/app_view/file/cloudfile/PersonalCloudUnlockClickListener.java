/*
 * Handles the unlock tap on the low-cloud-space snackbar: it sets the shared flag, reports an
 * exposure event, opens the VIP page with the fragment's context, and then closes the snackbar.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile;

import android.view.View;

import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.atomic.AtomicBoolean;

class PersonalCloudUnlockClickListener implements View.OnClickListener {
    final PersonalCloudFragmentV2 fragment;
    final AtomicBoolean toUnlock;
    final Snackbar snackbar;

    public PersonalCloudUnlockClickListener(PersonalCloudFragmentV2 message, AtomicBoolean atomicBoolean, Snackbar snackbar) {
        this.fragment = message;
        this.toUnlock = atomicBoolean;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        // Set first, so code holding the same AtomicBoolean can tell the unlock action was chosen.
        toUnlock.set(true);
        StatisticsAppEvent.reportBuyNowExpose("App-【云空间】空间不足提醒");
        PersonalCloudFragmentV2.getMiddleWareForDefault(this.fragment).openVipPage(this.fragment.getContext(), "", "App-【云空间】空间不足提醒", "");
        snackbar.dismiss();
    }


}
