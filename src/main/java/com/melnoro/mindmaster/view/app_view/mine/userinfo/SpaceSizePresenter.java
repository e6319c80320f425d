/*
 * Reads storage usage from the default shared preferences and publishes it as a SpaceEvent on the
 * spaceEvent LiveData. When the subscription flag is not 1 and the user's sp id is nonzero, it
 * uses an int used count and limit and prints them as plain numbers. Otherwise it uses long used
 * and max values, formats them with one of two StringUtils size helpers depending on the package
 * kind, and scales them into int range. Each path keeps used no greater than max in the reported
 * numbers.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

public class SpaceSizePresenter {
    /**
     * Holds the int pair observers can draw as a progress value, plus localized "used / max" text;
     * spaceRatio stays null when the long max is zero.
     */
    public class SpaceEvent {
        public int useStorage, maxStorage;
        public String spaceRatio;
    }

    public MutableLiveData<SpaceEvent> spaceEvent = new MutableLiveData<>();

    public void updateSpaceEvent() {
        Application appContext = AppConfig.getApplication();

        int subscription = (int) SharedPreferenceUtil.getDefaultPreference(appContext, "subscription", 0);
        int spId = LoginConst.getInstance().getUserSpid();
        SpaceEvent event = new SpaceEvent();
        if (subscription != 1 && spId != 0) {
            int storageUse = (int) SharedPreferenceUtil.getDefaultPreference(appContext, "user_obj_used", 0);
            int maxSize = (int) SharedPreferenceUtil.getDefaultPreference(appContext, "user_recycle_limit", 0);
            // The limit is raised to meet the usage, so the ratio never exceeds full: used 12 with
            // limit 10 reports 12 of 12.
            if (storageUse > maxSize) {
                maxSize = storageUse;
            }
            event.spaceRatio = AppConfig.getLocalizedString(R.string.space_date_size, String.valueOf(storageUse), String.valueOf(maxSize));
            event.useStorage = storageUse;
            event.maxStorage = maxSize;
        } else {
            long userUsed = (long) SharedPreferenceUtil.getDefaultPreference(appContext, "used_stroge", 0L);
            long userMax = (long) SharedPreferenceUtil.getDefaultPreference(appContext, "max_storage", 0L);
            // With no stored maximum, a default of 0 of 10 is reported and no text is produced.
            if (userMax == 0) {
                event.useStorage = 0;
                event.maxStorage = 10;
            } else {
                // Here the usage is lowered to the maximum instead: used 15 with max 10 reports 10
                // of 10.
                if (userUsed > userMax) {
                    userUsed = userMax;
                }

                if (Device.getInstance().isGlobalPackageFromInstance()) {
                    event.spaceRatio = AppConfig.getLocalizedString(R.string.space_date_size, StringUtils.formatSizeMbOrKb(AppConfig.getInstance().getLanguageCode(), userUsed),
                            StringUtils.formatSizeMbOrKb(AppConfig.getInstance().getLanguageCode(), userMax));
                } else {
                    event.spaceRatio = AppConfig.getLocalizedString(R.string.space_date_size, StringUtils.formatFileSizeWithTeraUnits(AppConfig.getInstance().getLanguageCode(), userUsed),
                            StringUtils.formatFileSizeWithTeraUnits(AppConfig.getInstance().getLanguageCode(), userMax));
                }

                // The text is built before this scaling, so it shows the real sizes. Only the int
                // fields are scaled, keeping the ratio: max 4294967296 with used 2147483648 gives
                // a ratio of 0.5 and about 1073741824 of Integer.MAX_VALUE.
                if (userMax > Integer.MAX_VALUE) {
                    userUsed = (long) (Integer.MAX_VALUE * (userUsed * 1.0f / userMax));
                    userMax = Integer.MAX_VALUE;
                }


                event.maxStorage = (int) userMax;
                event.useStorage = (int) userUsed;
            }
        }
        // postValue lets this run off the main thread; observers receive the latest event on the
        // main thread.
        spaceEvent.postValue(event);
    }
}
