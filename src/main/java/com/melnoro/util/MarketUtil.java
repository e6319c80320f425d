package com.melnoro.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class MarketUtil {


    public static String PKG_Xiaomi = "com.xiaomi.market";
    public static String PKG_Google = "com.android.vending";
    public static String PKG_Android = "com.hiapk.marketpho";
    public static String PKG_Baidu = "com.baidu.appsearch";
    public static String PKG_TaoBao = "com.taobao.appcenter";

    public static String PKG_YingYongBao = "com.android.vending";
    public static String PKG_WanDouJia = "com.wandoujia.phoenix2";
    public static String PKG_360 = "com.qihoo.appstore";
    public static String PKG_AnZhi = "cn.goapk.market";
    public static String PKG_Huawei = "com.huawei.appmarket";
    public static String PKG_OPPO = "com.heytap.market";
    public static String PKG_VIVO = "com.bbk.appstore";

    /**
     * Channel codes are compared ignoring case, so "xm" and "XM" select the same store.
     */
    public static String Channel_XM = "XM";
    public static String Channel_Huawei = "HW";
    public static String Channel_OP = "OP";
    public static String Channel_VIVO = "VIVO";

    // 华为邮箱包名：com.huawei.email；默认邮箱包名：com.android.email
    public static String Mail_Huawei = "com.huawei.email";
    public static String Mail_Default = "com.android.email";

    /**
     * Returns true only when the channel matches one of the four codes and that store's package
     * resolves the intent. Any other channel, including null, returns false unless the global
     * check passed first.
     */
    public static boolean isChannelMarketAvailable(Context context, String channel) {
        if (Device.getInstance().isGlobalPackage()) return true;
        if (Channel_Huawei.equalsIgnoreCase(channel) && hasMarketApp(context, PKG_Huawei)) return true;
        if (Channel_XM.equalsIgnoreCase(channel) && hasMarketApp(context, PKG_Xiaomi)) return true;
        if (Channel_OP.equalsIgnoreCase(channel) && hasMarketApp(context, PKG_OPPO)) return true;
        if (Channel_VIVO.equalsIgnoreCase(channel) && hasMarketApp(context, PKG_VIVO)) return true;
        return false;
    }

    public static boolean hasMarketApp(Context context, String packPath) {
        try {
            // The query puts this app's own package name in the URI. Only whether some activity
            // handles the market scheme matters, not which page it would show.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(packPath)) { // 如果为空，则直接查询所有app有匹配的，否则查询对应包的app
                intent.setPackage(packPath);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An empty result means no matching handler is visible. Exceptions are printed and
            // treated as false.
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
            return (infos != null && infos.size() != 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void launchMarketDetail(Context context, String pkgName, String channel) {
        try {
            String marketPkgName = "";
            if (Channel_Huawei.equalsIgnoreCase(channel)) {
                marketPkgName = PKG_Huawei;
            } else if (Channel_XM.equalsIgnoreCase(channel)) {
                marketPkgName = PKG_Xiaomi;
            } else if (Channel_OP.equalsIgnoreCase(channel)) {
                marketPkgName = PKG_OPPO;
            } else if (Channel_VIVO.equalsIgnoreCase(channel)) {
                marketPkgName = PKG_VIVO;
            }
            // Runs after the channel mapping, so the global setting overrides any channel.
            if (Device.getInstance().isGlobalPackage()) {
                marketPkgName = PKG_Google;
            }
            // An empty or null package name returns without starting anything.
            if (TextUtils.isEmpty(pkgName)) return;
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkgName)) { // 为空则不指定应用市场，否则由对应包的应用市场打开
                intent.setPackage(marketPkgName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no activity handles the intent, the exception is caught and printed, so the
            // caller gets no sign of failure.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
