/*
 * Fixed strings for network use: an update endpoint, the public invite link, a device tag for
 * patches, and the web, platform and app codes returned by static getters.
 */
package com.example.middleware.app.net.api;

public class NetApiConst {

    public static final String VERSION_UPDATE = "https://www.vendor.example/update/mmandroidhd.php";

    public static final String PUBLIC_INVITE = "https://www.vendor.example/mindmaster/share-for-unlock.html?inviter=";
    public static final String PATCH_DEVICE = "android_hd";

    public static String getWebPlatformName() {
        return "web";
    }

    public static String getAppCode() {
        return "master-android";
    }

    public static String getPlatformName() {
        return "android";
    }
}
