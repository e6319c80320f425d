package com.melnoro.mindmaster.view.base;

import android.app.Activity;

import com.melnoro.mindmaster.global.subscription.GlobalSubscriptionActivity;
import com.melnoro.mindmaster.view.app_view.member.MemberCenterActivity;
import com.melnoro.util.Device;

/** Screens that differ between the domestic and the global package. */
public class BaseActivityMiddleWare {

    /** The page behind the /subscribe route: Google Play subscriptions on the global package. */
    public static Class<? extends Activity> getMemberOrSubscriptionActivity() {
        return Device.getInstance().isGlobalPackage() ? GlobalSubscriptionActivity.class : MemberCenterActivity.class;
    }
}
