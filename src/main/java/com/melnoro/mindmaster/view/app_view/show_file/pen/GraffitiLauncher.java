/*
 * Opens GraffitiActivity for a file path through an activity-result contract. For users without a
 * subscription, it keeps a stylus usage counter in default preferences under "stylus_recog_limit".
 * Launching is refused, and the upgrade check is shown, when "subscription" is not 1 and the
 * counter is 0. A true "graffiti_result" coming back leads to the counter check in
 * onResultReturned. The launcher is registered in the constructor because AndroidX requires
 * registration before the caller is started.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.IActivityProvider;
import com.melnoro.util.SharedPreferenceUtil;

public class GraffitiLauncher {

    private IActivityProvider activityProvider;
    private ActivityResultLauncher<String> graffitiLauncher;
    /**
     * Keeps the limit-tip dialog to at most one showing per launcher instance.
     */
    private boolean hasShowLimit = false;

    public GraffitiLauncher(IActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
        getGraffitiLauncher();
    }

    public void launchGraffiti(String dataPath) {
        boolean isSubscribed = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0) == 1;
        // For example, an unsubscribed user with a stored 0 gets setRecogLimit(0), which shows the
        // upgrade check, and the screen never opens.
        if (!isSubscribed && (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "stylus_recog_limit", 0) == 0) {
            setRecogLimit(0, "Edit_Graffiti");
            return;
        }
        if (activityProvider != null) {
            getGraffitiLauncher().launch(dataPath);
        }
    }

    public final ActivityResultLauncher getGraffitiLauncher() {
        // Registers once and then reuses the launcher. Registering again would add a second
        // callback.
        if (graffitiLauncher == null) {
            graffitiLauncher = activityProvider.getActivityResultCaller().registerForActivityResult(new GraffitiContract(), new ActivityResultCallback<Intent>() {
                @Override
                public void onActivityResult(Intent result) {
                    if (result == null) {
                        return;
                    }
                    // A result intent without the extra counts as false, so no counter check
                    // follows.
                    boolean graffitiResult = result.getBooleanExtra("graffiti_result", false);
                    GraffitiLauncher.this.onResultReturned(graffitiResult);
                }
            });
        }

        return graffitiLauncher;
    }

    public final void onResultReturned(boolean result) {
        if (!result) {
            return;
        }
        boolean isSubscribed = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0) == 1;
        if (isSubscribed) {
            return;
        }
        // Stored 1 becomes 0, so setRecogLimit(0) stores 0 and shows the upgrade check. Stored 5
        // becomes 4 and nothing is called.
        int remainCount = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "stylus_recog_limit", 0);
        remainCount -= 1;
        if (remainCount <= 0) {
            setRecogLimit(remainCount, "Edit_Graffiti");
        }
    }

    public final void setRecogLimit(int count, String tip) {
        if (activityProvider == null) {
            return;
        }
        // 10 or more shows the tip at most once, 0 or less shows the upgrade check, and 1 to 9 is
        // only stored. Any non-null provider stores the count.
        if (count >= 10) {
            if (!hasShowLimit) {
                StylusLimitTipDialogFragment.newInstance()
                        .show(activityProvider.getFragmentManager(), "StylusLimitTipDialogFragment");
                hasShowLimit = true;
            }
        } else if (count <= 0) {
            SubscriptionUtils.checkFeatureOrShowUpgrade(8, activityProvider.getFragmentManager());
        }
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "stylus_recog_limit", count);
    }

    /**
     * Inner (non-static) class, so it can use the provider's activity instead of the passed
     * context.
     */
    public class GraffitiContract extends ActivityResultContract<String, Intent> {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, @NonNull String filePath) {
            Intent intent = new Intent(activityProvider.getActivity(), GraffitiActivity.class);
            intent.putExtra("data_path", filePath);
            return intent;
        }

        @Override
        public Intent parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null) {
                return null;
            }
            return intent;
        }
    }

}
