/*
 * Builds a one-time guide bubble anchored to the page menu's add-other button of the fragment held
 * by the owning MoreTipTimerTask. The bubble is stored in the fragment's moreTextTip and shown,
 * and show_insert_more_tip is recorded as 1. It runs on the UI thread because the timer task posts
 * it to the fragment's root view.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.graphics.Color;
import android.view.Gravity;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.custom_view.my_popup.SimpleTextTip;
import com.melnoro.util.SharedPreferenceUtil;

class MoreTipRunnable implements Runnable {
    /**
     * Gives access to the fragment whose binding, resources and moreTextTip field are used.
     */
    final MoreTipTimerTask task;

    public MoreTipRunnable(MoreTipTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        //增加一个引导
        task.fragment.moreTextTip = new SimpleTextTip(task.fragment.binding.layoutShowPageMenu.ivAddOther)
                .setText(task.fragment.getString(R.string.tip_insert_more_popup))
                .setTextSize(12)
                .setTextColor(task.fragment.getResources().getColor(R.color.text_color_default))
                .setContentPadding(14)
                .setTextGravity(Gravity.CENTER)
                .setCornerRadius(4)
                .setArrowGravity(257)
                .setTipBackgroundColor(-1)
                .setShadowColor(Color.parseColor("#33000000"))
                .setShadowRadius(6)
                .setShadowOffset(4)
                .setOffsetX(-108)
                .setOffsetY(0)
                .setArrowHeight(6)
                .setArrowOffset(144)
                .setMarginHorizontal(0)
                .setMarginVertical(0)
                .setDismissOnClick(false)
                .setAnimationEnabled(false);
        // Outside touches do not close the bubble; it dismisses itself, and taps on it do not.
        task.fragment.moreTextTip.setOutsideTouchable(false);
        task.fragment.moreTextTip.setAutoDismiss(true);
        task.fragment.moreTextTip.show();
        // Records that the tip has been shown.
        SharedPreferenceUtil.putDefaultPreference(task.fragment.requireContext(), "show_insert_more_tip", 1);
    }
}
