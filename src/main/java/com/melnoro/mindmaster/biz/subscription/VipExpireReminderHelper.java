/*
 * Shows the membership expiry dialog at most once per band of remaining days, using two preference
 * entries per user. checkExpireReminder reads the expiry time in milliseconds and the day count
 * saved at the previous check, computes the whole days left, shows the dialog when the saved count
 * lies above the current band, and then saves the new count. Global builds and logged-out users
 * are skipped.
 */
package com.melnoro.mindmaster.biz.subscription;

import androidx.fragment.app.FragmentManager;

import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;
import com.melnoro.util.SharedPreferenceUtil;

public class VipExpireReminderHelper {

    public static String getEndDetailTimerKey() {
        // The user id is appended, so each account keeps its own entries.
        return "user_member_end_detail_timer" + LoginConst.getInstance().getUserId();
    }

    public static String getLastRemindTimeKey() {
        return "user_member_last_remind_time" + LoginConst.getInstance().getUserId();
    }


    public static void showExpireReminderDialog(FragmentManager fm, int days) {
        VipExpireReminderDialog.newInstance5(days).show(fm, "VipExpRemindDialog");
    }

    public static void checkExpireReminder(FragmentManager fm) {

        // Any exception inside, for example from a preference stored with another type, ends the
        // check silently without showing or saving.
        try {
            // global build
            if (Device.getInstance().isGlobalPackage()) {
                return;
            }
            // not login
            if (!LoginConst.getInstance().isLoggedIn()) {
                return;
            }

            // remaining days at the last check
            long lastRemindTime = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), VipExpireReminderHelper.getLastRemindTimeKey(),
                    Long.MAX_VALUE);

            // A missing or non-positive expiry time ends the check without saving anything.
            long endDetailTimer = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), VipExpireReminderHelper.getEndDetailTimerKey(),
                    0L);

            if (endDetailTimer <= 0) {
                return;
            }
            // Whole days left, truncated toward zero with 86,400,000 ms per day: 10.9 days gives
            // 10, and anything within one day on either side of expiry gives 0.
            long days = (endDetailTimer - System.currentTimeMillis()) / (3600000 * 24);

            // The bands are over 15, 8 to 15, 4 to 7, 1 to 3, and 0 or less, and the dialog shows
            // when the saved count exceeds the current band's top. Example: with the default
            // Long.MAX_VALUE saved, 10 days shows it and saves 10; at 9 nothing shows, and at 7 it
            // shows again because 8 or more is saved.
            if (days > 15) {

                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                        VipExpireReminderHelper.getLastRemindTimeKey(), Long.MAX_VALUE);

            } else if (days > 7) {
                // display tip
                if (lastRemindTime > 15) {
                    VipExpireReminderHelper.showExpireReminderDialog(fm, (int) days);
                }

            } else if (days > 3) {
                if (lastRemindTime > 7) {
                    VipExpireReminderHelper.showExpireReminderDialog(fm, (int) days);
                }
            } else if (days > 0) {
                if (lastRemindTime > 3) {
                    VipExpireReminderHelper.showExpireReminderDialog(fm, (int) days);
                }
            } else {
                // Once expired, the dialog shows with 0 or fewer days, which it renders as the
                // expired layout; the 0 or negative count saved below keeps it from repeating.
                if (lastRemindTime > 0) {
                    VipExpireReminderHelper.showExpireReminderDialog(fm, (int) days);
                }
            }


            // Saves the count on every path that gets here, including the over-15 band, so a saved
            // value above 15 lets the first check in the next band show the dialog.
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                    VipExpireReminderHelper.getLastRemindTimeKey(), days);
        } catch (Exception e) {
            // ignore
        }
    }
}
