/*
 * Holds process-wide static maps of common headers, cookies and query parameters for the network
 * layer to read. initCommonParams fills them with app version, OS and product values.
 * CommonHeaderInterceptor copies the header map onto requests, and syncCookies pushes the cookie
 * map into the WebView cookie store for a given URL. Headers added through addCommonHeader are
 * stored as cookies too, so the WebView sees the same values.
 */
package com.melnoro.ednet.retrofit;

import android.webkit.CookieManager;

import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.DeviceInfoUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理保存网络请求通用参数数据
 */
public class RequestManager {
    //公共请求头
    private static final Map<String, String> commonHeaderMap = new HashMap<>();

    //Cookies
    private static final Map<String, String> commonCookieMap = new HashMap<>();

    private static final Map<String,String> commonQueryParamsMap = new HashMap<>();

    public static void putCookie(String key, String value) {
        if (key != null) {
            commonCookieMap.put(key, value);
        }
    }

    public static void addCommonHeader(String key, String value) {
        // Writes to both maps, so a header set here also reaches WebView cookies; putCookie
        // touches only the cookie map.
        if (key != null) {
            commonHeaderMap.put(key, value);
            commonCookieMap.put(key, value);
        }
    }

    public static void addCommonQueryParam(String key, String value) {
        if (key != null) {
            commonQueryParamsMap.put(key, value);
        }
    }

    /**
     * Returns the live map itself, so callers see later additions and any change they make affects
     * every reader.
     */
    public static Map getCookieMap() {
        return commonCookieMap;
    }

    public static Map getHeaderMap() {
        return commonHeaderMap;
    }

    public static Map getQueryParamsMap() { return commonQueryParamsMap;}

    /**
     * 初始化通用参数，通过上面的addCommonHeader方法设置
     */
    public static void initCommonParams() {
        addCommonHeader("app-version-code", DeviceInfoUtils.getVersionCode(ApplicationHolder.getContext()) + "");
        addCommonHeader("app-version", DeviceInfoUtils.getVersionName(ApplicationHolder.getContext()) + "");
        addCommonHeader("ua", "MindMaster-Android-" + DeviceInfoUtils.getVersionName(ApplicationHolder.getContext()));
        addCommonHeader("os", "Android");
        addCommonHeader("product", "mind");
        addCommonHeader("platform", "android");

        //同时设置query parameters
        addCommonQueryParam("product", "mind");
        addCommonQueryParam("platform", "mobile");
    }

    /**
     * 同步自有Cookie到WebView中去
     *
     * @param url
     */
    public static void syncCookies(String url) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Each entry becomes one name=value cookie for the URL, and the value is URL-encoded
            // so a&b is sent as a%26b. An exception at any entry ends the loop and skips flush,
            // because the catch wraps the whole block.
            for (Map.Entry<String, String> entry : commonCookieMap.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                //val包含&等需要转码，否则会解析错误
                cookieManager.setCookie(url, key + "=" + URLEncoder.encode(val, "UTF-8"));
            }
            cookieManager.flush();
        } catch (Exception e) {
        }
    }

}
