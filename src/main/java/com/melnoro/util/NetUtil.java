/*
 * Reads issue and expiry times from the payload segment of a dot-separated access token, and uses
 * them to decide whether the token has expired or will expire within a given number of minutes. It
 * also checks for an active network connection. Both token checks treat a token that yields no
 * times as expired.
 */
package com.melnoro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class NetUtil {
    public static Pair parseTokenValidity(String accessToken) {
        /*
        * access token 的有效期
        * */
        if (TextUtils.isEmpty(accessToken)) return null;
        // The second dot-separated segment is decoded with the URL-safe Base64 alphabet and parsed
        // as a JSON object holding iat and exp.
        String[] arr = accessToken.split("[.]");
        if (arr.length < 2) return null;
        // Malformed Base64, unparseable JSON or a non-numeric claim throws out of this method
        // instead of returning null.
        byte[] bytes = Base64.decode(arr[1], Base64.URL_SAFE);
        String bodyString = new String(bytes);
        JSONObject jsonObject = JSON.parseObject(bodyString);
        if (jsonObject == null) return null;
        String iatStr = jsonObject.getString("iat");
        String expStr = jsonObject.getString("exp");
        if (iatStr == null || expStr == null) return null;
        // 10 位数时间戳先转换为 13 位数时间戳
        iatStr = iatStr.length() == 10 ? iatStr + "000" : iatStr;
        expStr = expStr.length() == 10 ? expStr + "000" : expStr;
        long iat = Long.parseLong(iatStr);
        long exp = Long.parseLong(expStr);
        // The Pair holds boxed Long values, iat first and exp second.
        return new Pair(iat, exp);
    }

    public static boolean isTokenExpiringSoon(String accessToken, int mBeforeTokenExpires) {
        /*
        * access token 即将过期，需要在它之前申请新 token
        * */
        Pair expiresPair = parseTokenValidity(accessToken);
        if (expiresPair == null) return true;
        long expiredTime = (long) expiresPair.second;
        long currentTime = System.currentTimeMillis();
        // Remaining time in whole minutes, truncated toward zero; for example, 630000 ms left
        // gives 10. With mBeforeTokenExpires at 10 that counts as expiring soon, because only a
        // larger remainder returns false.
        long cutDownTime = (expiredTime - currentTime) / 60000;
        return cutDownTime > mBeforeTokenExpires ? false : true;
    }

    public static boolean isTokenExpired(String accessToken) {
        /*
        *  access token 已过期，需要立即申请新 token
        * */
        Pair expirePair = parseTokenValidity(accessToken);
        if (expirePair == null) return true;
        // Counts as expired when the expiry time is now or in the past.
        return ((long) expirePair.second) - System.currentTimeMillis() > 0 ? false : true;
    }

    public static boolean isNetworkAvailable(Context mContext) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        if (mContext == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接管理的对象
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Needs an active network that is available and connected or connecting. No active network
        // gives false.
        if (info != null && info.isAvailable() && info.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
