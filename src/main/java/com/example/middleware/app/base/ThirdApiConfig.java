/*
 * Hands out the app keys, client ids, callback URL and permission scope that social sign-in and
 * sharing services need. Every getter except getGoogleClientId returns an empty string when Device
 * reports a global package from the instance, so those builds get no credentials for these
 * services.
 */
package com.example.middleware.app.base;

import com.melnoro.util.Device;

public class ThirdApiConfig {
    public static String getWeiboAppKey() {
        if (Device.getInstance().isGlobalPackageFromInstance()) {
            return "";
        }
        return "YOUR_WEIBO_APP_KEY";
    }

    public static String getWeiboCallbackUrl() {
        if (Device.getInstance().isGlobalPackageFromInstance()) {
            return "";
        }
        return "https://www.vendor.example/viewer/public/api/callback/weibo";
    }

    public static String getWeiboScope() {
        if (Device.getInstance().isGlobalPackageFromInstance()) {
            return "";
        }
        // The pieces join at compile time into one comma-separated scope list with no spaces,
        // starting "email,direct_messages_read,".
        return "email," +
                "direct_messages_read," +
                "direct_messages_write," +
                "friendships_groups_read," +
                "friendships_groups_write," +
                "statuses_to_me_read," +
                "follow_app_official_microblog," + "invitation_write";
    }

    /**
     * There is no package check here, so this id comes back in every build.
     */
    public static String getGoogleClientId() {
        return "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
    }

    public static String getWechatAppId() {
        if (Device.getInstance().isGlobalPackageFromInstance()) {
            return "";
        }
        return "YOUR_WECHAT_APP_ID";
    }

    public static String getQqAppId() {
        if (Device.getInstance().isGlobalPackageFromInstance()) {
            return "";
        }
        return "YOUR_QQ_APP_ID";
    }
}
