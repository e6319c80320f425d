package com.melnoro.mindmaster.view.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.flavor.adapters.UMData;
import com.melnoro.mindmaster.global.subscription.GlobalSubscriptionActivity;
import com.melnoro.mindmaster.view.app_view.member.MemberCenterActivity;
import com.melnoro.mindmaster.view.custom_view.snackbar.TaskSnackbar;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

/** Screens that differ between the domestic and the global package, and per-screen helpers. */
public class BaseActivityMiddleWare {

    /** The page behind the /subscribe route: Google Play subscriptions on the global package. */
    public static Class<? extends Activity> getMemberOrSubscriptionActivity() {
        return Device.getInstance().isGlobalPackage() ? GlobalSubscriptionActivity.class : MemberCenterActivity.class;
    }

    /**
     * Opens the member / subscription page (the /subscribe route); payLabel names the place the
     * user came from and goes with the page's purchase statistics.
     */
    public void openVipPage(Context context, String source, String payLabel, String entry) {
        RouterManager.routeUrlWithSource(context, RouterManager.SUBSCRIBE_URL, payLabel);
    }

    /** Page statistics: the screen becomes visible. */
    public void onResume(Activity activity) {
        UMData.onPageStart(activity.getClass().getSimpleName());
    }

    /** Page statistics: the screen is left. */
    public void onPause(Activity activity) {
        UMData.onPageEnd(activity.getClass().getSimpleName());
    }

    /** Shows the "task finished" bar on the screen's main view (when a task of the task center is done). */
    public void bind(Activity activity, View mainView, int duration) {
        showTaskFinishSnackbar(activity, mainView, duration);
    }

    public void showTaskFinishSnackbar(Activity activity, View view, int duration) {
        TaskSnackbar.make(view, activity.getString(R.string.tip_finish_task_tip), duration)
                .setScreenMode(DeviceInfoUtils.getScreenMode(activity)).show();
    }
}
