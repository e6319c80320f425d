/*
 * Holds server base URLs and web page addresses as public static fields and switches them by
 * environment (0 online, anything else test) and by Device.isGlobalPackage. applyNetworkEnv
 * optionally reloads the environment saved under NETWORK_ENV_KEY and sets every mutable base for
 * that environment and package. It then calls onEnvChanged, which can repoint many bases at a host
 * given by a system property. The URL builders in this package read these fields on each call, so
 * changes affect URLs built afterwards. toggleNetworkEnv flips and saves the environment,
 * reapplies it and calls ServiceFactory.clearServices.
 */
package com.melnoro.ednet.api;

import android.content.Context;

import com.melnoro.ednet.BuildConfig;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;

public class NetConst extends NetConstInterface {

    public static final String LOGIN_REQUEST_VERSION = "2.0";         // 登陆请求参数：版本
    public static final String LOGIN_REQUEST_FROM = "mobile";          // 登陆请求参数：平台


    // 环境相关

    public static final String NETWORK_ENV_KEY = "network_env";         // 用于存储环境标志的key
    private static int NETWORK_ENV = BuildConfig.NETWORK_ENV;       // 0：正式环境 大于0：测试环境

    /**
     * Picks the AWS or OSS public base by package and adds a trailing "/". Either field may
     * already have been rewritten by onEnvChanged.
     */
    public static String getPublicCloudBaseUrl() {
        return (Device.getInstance().isGlobalPackage() ? PUBLIC_CLOUD_AWS : PUBLIC_CLOUD_OSS) + "/";
    }


    public static String getDraftsNetdiscUrl() {
        return "https://web.vendor-cn.example/app/drafts/source/netdisc";
    }

    /**
     * Only env 0 gives the online message; any other value, including one read from preferences,
     * gives the test message.
     */
    public static String getEnvRestartMessage() {
        return NETWORK_ENV == 0 ? "当前为线上环境，正在重启" : "当前为测试环境，正在重启";
    }

    public static int getNetworkEnv() {
        return NETWORK_ENV;
    }

    /**
     * 国内用户与国际用户使用不同的主页地址
     */
    public static String getHomepageUrl(int visited) {
        String urlThought = "https://www.app-global.example/online/homepage.html";
        String urlManguo = "https://web.vendor-cn.example/homepage.html";
        // With visited 1 on the global package the result ends in "homepage.html?visited=1".
        // Neither applyNetworkEnv nor onEnvChanged changes these two addresses.
        String url = (Device.getInstance().isGlobalPackage() ? urlThought : urlManguo)
                + "?visited=" + visited;
        return url;
    }

    /**
     * Until this runs, the mutable fields keep their initial values, which are mostly the domestic
     * online ones. With loadFromSp false, the current NETWORK_ENV is kept, which is the build
     * value on first use.
     */
    public static void applyNetworkEnv(Context context, boolean loadFromSp) {
        boolean isGlobalPackage = Device.getInstance().isGlobalPackage();
        if (loadFromSp) {
            // The stored value defaults to the current NETWORK_ENV, so with nothing saved the
            // build value stays.
            NETWORK_ENV = (int) SharedPreferenceUtil.getDefaultPreference(context, NETWORK_ENV_KEY, NETWORK_ENV);
            LogUtils.logInfo("NetConst", "DEBUG模式，env=" + NETWORK_ENV);
        }


        // Note page addresses depend only on the package, not on the environment. Both the online
        // and dev variants are set here.
        if (isGlobalPackage) {
            SUPER_NOTE_SHARE_ONLINE = "https://www.app-global.example/app/note/%1$s?code=%2$s";
            SUPER_NOTE_FULL_ONLINE = "https://www.app-global.example/ydoc/collaboration/";
            SUPER_NOTE_FULL_DEV = "https://dev.devhost-global.example/ydoc/collaboration/";
            SUPER_NOTE_HALF_ONLINE = "https://www.app-global.example/ydoc/collabora.html";
            SUPER_NOTE_HALF_DEV = "https://dev.devhost-global.example/ydoc/collabora.html";
        } else {
            SUPER_NOTE_SHARE_ONLINE = "https://web.vendor-cn.example/app/note/%1$s?code=%2$s";
            SUPER_NOTE_FULL_ONLINE = "https://web.vendor-cn.example/ydoc/collaboration/";
            SUPER_NOTE_FULL_DEV = "https://dev.devhost-cn.example/ydoc/collaboration/";
            SUPER_NOTE_HALF_ONLINE = "https://web.vendor-cn.example/ydoc/collabora.html";
            SUPER_NOTE_HALF_DEV = "https://dev.devhost-cn.example/ydoc/collabora.html";
        }

        // 测试环境
        if (NETWORK_ENV != 0) {
            // Test branch, taken for any non-zero env.
            CLOUD_URL_USER = isGlobalPackage ? CLOUD_URL_USER_GLOBAL_TEST : CLOUD_URL_USER_TEST;
            CLOUD_URL_FILE = isGlobalPackage ? CLOUD_URL_FILE_GLOBAL_TEST : CLOUD_URL_FILE_TEST;
            CLOUD_URL_ACADEMY = isGlobalPackage ? CLOUD_URL_ACADEMY_GLOBAL_TEST : CLOUD_URL_ACADEMY_TEST;
            ACCOUNT_URL = isGlobalPackage ? "https://account.vendor-global.example/" : "https://account.vendor-cn.example/";
            RECHARGE_SPACE_PAGE = "https://test.vendor-cn.example/neworder/order/order/recharge-page.html?tab=cloud";

            //测试服
            MELNORO_HOME_HOST = MELNORO_HOME_HOST_TEST;

            AIGC_URL = isGlobalPackage ? AIGC_URL_GLOBAL_TEST : AIGC_URL_TEST;
            CLOUD_URL_GO = isGlobalPackage ? CLOUD_URL_GO_TEST : "http://10.10.135.20:8522";
            CLOUD_URL_GO_SALE = CLOUD_URL_GO_SALE_TEST;

            POSTER_SHARE_URL = isGlobalPackage ? POSTER_SHARE_URL_GLOBAL_TEST : POSTER_SHARE_URL_TEST;
            // CLOUD_URL_USER_WS must be assigned before the next line, which copies it for the
            // domestic package.
            CLOUD_URL_USER_WS = "http://10.10.135.20:8522" + "/api/user/";
            CLOUD_URL_USER_INFO_WS = isGlobalPackage ? CLOUD_URL_GO_TEST + "/api/user/" : CLOUD_URL_USER_WS;
            EDUCATION_DISCOUNT_PAGE = EDUCATION_DISCOUNT_TEST_PAGE;
            LogUtils.logInfo("NetConst", "DEBUG模式，初始化测试环境");
        } else {    // 正式环境


            // Online branch, taken only when env is 0.
            if (isGlobalPackage) {
                CLOUD_URL_USER = CLOUD_URL_USER_GLOBAL;
                CLOUD_URL_FILE = CLOUD_URL_FILE_GLOBAL;
                CLOUD_URL_ACADEMY = CLOUD_URL_ACADEMY_GLOBAL;
                ACCOUNT_URL = "https://account.vendor-global.example/";
                RECHARGE_SPACE_PAGE = "https://www.vendor-global.example/order/recharge-page.html?tab=cloud";

                AIGC_URL = "wss://api.app-global.example";
                CLOUD_URL_GO = "https://api.app-global.example";
                CLOUD_URL_GO_SALE = "https://goapi.vendor-cn.example/api/dist";

                POSTER_SHARE_URL = POSTER_SHARE_URL_GLOBAL_ONLINE;
                CLOUD_URL_USER_INFO_WS = "https://api.vendor-global.example" + "/api/user/";
            } else {
                CLOUD_URL_USER = "https://userapi.vendor-cn.example";
                CLOUD_URL_FILE = "https://fileapi.vendor-cn.example";
                CLOUD_URL_ACADEMY = "https://goapi.vendor-cn.example/api/academy/";
                ACCOUNT_URL = "https://account.vendor-cn.example/";

                RECHARGE_SPACE_PAGE = "https://www.vendor-cn.example/order/recharge-page.html?tab=cloud";

                AIGC_URL = "wss://coreapi.vendor-cn.example";
                CLOUD_URL_GO = "https://coreapi.vendor-cn.example";
                CLOUD_URL_GO_SALE = "https://goapi.vendor-cn.example/api/dist";

                POSTER_SHARE_URL = POSTER_SHARE_URL_ONLINE;
                CLOUD_URL_USER_INFO_WS = "https://goapi.vendor-cn.example" + "/api/user/";
            }
            // Set after the package split, so both packages share this socket base online.
            CLOUD_URL_USER_WS = "https://goapi.vendor-cn.example" + "/api/user/";
            EDUCATION_DISCOUNT_PAGE = EDUCATION_DISCOUNT_ONLINE_PAGE;
            LogUtils.logInfo("NetConst", "DEBUG模式，初始化线上环境");
        }

        // On a domestic package the tag keeps its current value, which is "oss" unless it was set
        // elsewhere.
        Cloud_Path_Params_Tag = isGlobalPackage ? Cloud_Path_Params_Tag_GLOBAL : Cloud_Path_Params_Tag;
        // Runs last so the property override works on the values chosen above and wins over them.
        // If it ran earlier, the branches would overwrite its results.
        onEnvChanged();
    }

    /**
     * System property naming a base such as http://127.0.0.1:8080. When set, onEnvChanged points
     * every API, socket and storage base at it, keeping each base's path.
     */
    public static final String API_BASE_PROPERTY = "mindmaster.api.base";

    /**
     * Called last by applyNetworkEnv after every field is set.
     */
    public static void onEnvChanged() {
        // An unset or empty property leaves every field as applyNetworkEnv set it, and
        // clearServices is not called from here.
        String base = System.getProperty(API_BASE_PROPERTY);
        if (base == null || base.isEmpty()) {
            return;
        }
        base = base.replaceAll("/+$", "");
        // Only the fields assigned below move; ACCOUNT_URL and the note, poster, recharge and
        // education pages keep their environment values. Because onBase keeps each path, a second
        // call with the same base gives the same results.
        CLOUD_URL_USER = onBase(base, CLOUD_URL_USER);
        CLOUD_URL_FILE = onBase(base, CLOUD_URL_FILE);
        CLOUD_URL_GO = onBase(base, CLOUD_URL_GO);
        CLOUD_URL_GO_SALE = onBase(base, CLOUD_URL_GO_SALE);
        CLOUD_URL_ACADEMY = onBase(base, CLOUD_URL_ACADEMY);
        CLOUD_URL_USER_WS = onBase(base, CLOUD_URL_USER_WS);
        CLOUD_URL_USER_INFO_WS = onBase(base, CLOUD_URL_USER_INFO_WS);
        CLOUD_URL_VIEWER_GLOBAL = onBase(base, CLOUD_URL_VIEWER_GLOBAL);
        CLOUD_OSS = onBase(base, CLOUD_OSS);
        PUBLIC_CLOUD_OSS = onBase(base, PUBLIC_CLOUD_OSS);
        PUBLIC_CLOUD_AWS = onBase(base, PUBLIC_CLOUD_AWS);
        AIGC_URL = onBase(base.replaceFirst("^http", "ws"), AIGC_URL);
        MELNORO_HOME_HOST = new String[]{java.net.URI.create(base).getHost()};
        ServiceFactory.clearServices();
    }

    /**
     * url with its scheme, host and port replaced by base: "https://a.example/api/x" on
     * "http://127.0.0.1:8080" gives "http://127.0.0.1:8080/api/x".
     */
    private static String onBase(String base, String url) {
        return base + url.replaceFirst("^[a-z]+://[^/]*", "");
    }

    /**
     * True for any positive env.
     */
    public static boolean isTestEnv() {
        return NETWORK_ENV > 0;
    }

    // 切换环境
    public static void toggleNetworkEnv(Context context) {
        // Pre-increment then modulo 2 alternates the env: 0 gives 1, 1 gives 0, and a stored 2
        // gives 1.
        NETWORK_ENV = (++NETWORK_ENV) % 2;
        // Saved before applyNetworkEnv runs with loadFromSp true, so that reload reads back this
        // same value.
        SharedPreferenceUtil.putDefaultPreference(context, NETWORK_ENV_KEY, NETWORK_ENV);
        LogUtils.logInfo("NetConst", "DEBUG模式，存储NETWORK_ENV到sp=" + NETWORK_ENV);
        applyNetworkEnv(context, true);
        ServiceFactory.clearServices();
    }


    /**
     * Fixed per-package note addresses. applyNetworkEnv assigns the mutable fields below from its
     * own literals, not from these.
     */
    public static final String SUPER_NOTE_FULL_DEV_GLOBAL = "https://dev.devhost-global.example/ydoc/collaboration/";
    public static final String SUPER_NOTE_FULL_ONLINE_GLOBAL = "https://www.app-global.example/ydoc/collaboration/";
    public static final String SUPER_NOTE_FULL_DEV_CN = "https://dev.devhost-cn.example/ydoc/collaboration/";
    public static final String SUPER_NOTE_FULL_ONLINE_CN = "https://web.vendor-cn.example/ydoc/collaboration/";
    public static final String SUPER_NOTE_HALF_DEV_GLOBAL = "https://dev.devhost-global.example/ydoc/collabora.html";
    public static final String SUPER_NOTE_HALF_ONLINE_GLOBAL = "https://www.app-global.example/ydoc/collabora.html";
    public static final String SUPER_NOTE_HALF_DEV_CN = "https://dev.devhost-cn.example/ydoc/collabora.html";
    public static final String SUPER_NOTE_HALF_ONLINE_CN = "https://web.vendor-cn.example/ydoc/collabora.html";


    /**
     * These start with domestic values and are reset by package in applyNetworkEnv. The share
     * address is a format string with two positional arguments for String.format.
     */
    public static String SUPER_NOTE_SHARE_ONLINE = "https://web.vendor-cn.example/app/note/%1$s?code=%2$s";
    public static String SUPER_NOTE_FULL_ONLINE = "https://web.vendor-cn.example/ydoc/collaboration/";
    public static String SUPER_NOTE_FULL_DEV = "https://dev.devhost-cn.example/ydoc/collaboration/";
    public static String SUPER_NOTE_HALF_ONLINE = "https://web.vendor-cn.example/ydoc/collabora.html";
    public static String SUPER_NOTE_HALF_DEV = "https://dev.devhost-cn.example/ydoc/collabora.html";

    public static final String SUPER_NOTE_SHARE_ONLINE_GLOBAL = "https://www.app-global.example/app/note/%1$s?code=%2$s";
    public static final String SUPER_NOTE_SHARE_ONLINE_CN = "https://web.vendor-cn.example/app/note/%1$s?code=%2$s";


    /**
     * Final, so neither applyNetworkEnv nor onEnvChanged changes it, while PUBLIC_CLOUD_AWS can be
     * rebased.
     */
    public static final String CLOUD_AWS_GLOBAL = "https://files-us.storage.example";
    public static String PUBLIC_CLOUD_AWS = "https://public-us.storage.example";


    /**
     * Both OSS bases are rebased by onEnvChanged when the override property is set.
     */
    public static String CLOUD_OSS = "https://files-cn.storage.example";
    public static String PUBLIC_CLOUD_OSS = "https://public-cn.storage.example";


    /**
     * Used for the global test go base and, with "/api/user/" appended, the global test user-info
     * socket base.
     */
    public static final String CLOUD_URL_GO_TEST = "http://10.10.135.20:8422";

    public static String CLOUD_URL_GO_SALE_TEST = "https://dev.vendor-cn.example/api/dist";
    /**
     * Both socket bases end in "/api/user/", unlike the user and file bases, which end at the
     * host.
     */
    public static String CLOUD_URL_USER_INFO_WS = "https://goapi.vendor-cn.example/api/user/";

    public static String CLOUD_URL_USER_WS = "https://goapi.vendor-cn.example/api/user/";
    /**
     * Each base has final test constants and a mutable online field. The global online fields are
     * also non-final, and applyNetworkEnv reads them when it runs.
     */
    public static String CLOUD_URL_USER = "https://userapi.vendor-cn.example";
    public static final String CLOUD_URL_USER_TEST = "http://10.10.17.40:29122";
    public static String CLOUD_URL_USER_GLOBAL = "https://userapi.vendor-global.example";
    public static final String CLOUD_URL_USER_GLOBAL_TEST = "http://10.10.17.40:29121";

    public static String CLOUD_URL_FILE = "https://fileapi.vendor-cn.example";
    public static final String CLOUD_URL_FILE_TEST = "http://10.10.17.40:29123";
    public static String CLOUD_URL_FILE_GLOBAL = "https://fileapi.vendor-global.example";
    public static final String CLOUD_URL_FILE_GLOBAL_TEST = "http://10.10.17.40:29120";

    /**
     * Academy bases end with "/", unlike the user and file bases.
     */
    public static String CLOUD_URL_ACADEMY = "https://goapi.vendor-cn.example/api/academy/";
    public static final String CLOUD_URL_ACADEMY_TEST = "http://10.10.135.20:8521/dev/academy/";
    public static String CLOUD_URL_ACADEMY_GLOBAL = "https://goapi.vendor-global.example/api/academy/";
    public static final String CLOUD_URL_ACADEMY_GLOBAL_TEST = "https://dev.vendor-cn.example/api/academy/";

    public static String CLOUD_URL_GO = "https://coreapi.vendor-cn.example";
    public static String CLOUD_URL_GO_SALE = "https://goapi.vendor-cn.example/api/dist";
    /**
     * No environment branch sets this; only onEnvChanged can rebase it.
     */
    public static String CLOUD_URL_VIEWER_GLOBAL = "https://viewer.vendor-global.example/public"; // 国际 查看器

    private static final String[] MELNORO_HOME_HOST_TEST = new String[]{
            "vendor-cn.example",
            "vendor-global.example",
            "app-global.example",
            "dev.devhost-cn.example",
            "dev.devhost-global.example",
            "10.10.17.39",
            "10.10.17.40",
            "10.90.64.243",
            "10.10.135.20",
            "10.90.135.178",
            "10.90.135.20"
    };
    /**
     * Starts as the test host list. applyNetworkEnv reassigns it only in the test branch, and
     * onEnvChanged replaces it with the override's single host.
     */
    public static String[] MELNORO_HOME_HOST = MELNORO_HOME_HOST_TEST;


    // AIGC
    public static String AIGC_URL_TEST = "ws://10.10.135.20:8321";
    public static String AIGC_URL_GLOBAL_TEST = "ws://10.10.135.20:8421";
    public static String AIGC_URL = "wss://coreapi.vendor-cn.example";
    public static String AIGC_URL_GLOBAL = "wss://api.app-global.example";

    /**
     * Starts at the online page; applyNetworkEnv sets it to the online or test constant below.
     */
    public static String EDUCATION_DISCOUNT_PAGE = "https://web.vendor-cn.example/mobile-education/index.html";

    // 教育优惠
    // 在线
    public static final String EDUCATION_DISCOUNT_ONLINE_PAGE = "https://web.vendor-cn.example/mobile-education/index.html";
    // 测试
    public static final String EDUCATION_DISCOUNT_TEST_PAGE = "http://10.90.64.243:5500/mobile-education/index.html";
    // 规则
    public static final String EDUCATION_DISCOUNT_POLICY_PAGE = "https://web.vendor-cn.example/mobile-education/rules.html";

    public static String RECHARGE_SPACE_PAGE = "https://www.vendor-cn.example/order/recharge-page.html?tab=cloud";
    public static String RECHARGE_TEMPLATE_PAGE = "https://www.vendor-cn.example/order/recharge-page.html?tab=template&onlyshow=template";

    /**
     * Path tag; the global package switches it to Cloud_Path_Params_Tag_GLOBAL, "aws".
     */
    public static String Cloud_Path_Params_Tag = "oss";
    public static String Cloud_Path_Params_Tag_GLOBAL = "aws";


    public static String ACCOUNT_URL = "https://account.vendor-cn.example/";


    /**
     * Every poster address ends with "?" or "index.html?"/"poster.html?", so query pairs can
     * follow directly.
     */
    public static String POSTER_SHARE_URL = "https://web.vendor-cn.example/mobile-share/index.html?";


    // 线上地址-国际
    private static final String POSTER_SHARE_URL_GLOBAL_ONLINE = "https://www.app-global.example/mobile-share/index.html?";
    // 线上地址
    private static final String POSTER_SHARE_URL_ONLINE = "https://web.vendor-cn.example/mobile-share/index.html?";
    // 测试地址
    private static final String POSTER_SHARE_URL_TEST = "http://10.90.64.243:4321/index.html?";
    // 测试地址-国际
    private static final String POSTER_SHARE_URL_GLOBAL_TEST = "http://10.90.64.243:5500/poster.html?";


    /**
     * 续费协议
     */
    public static String RENEWAL_AGREEMENT_PAGE = "https://www.vendor-cn.example/renewal_agreement.html";

    /**
     * 花呗分期协议
     */
    public static String HUABEI_FENQI_PAGE = "https://www.vendor-cn.example/huabei_instalment.html";

    public static String PRIVICY_PERSONAL_LIST = "https://www.vendor-cn.example/mindmaster/collect_backup.html";//个人信息收集清单

    public static String PRIVICY_THIRD_SDKS_SHARE = "https://www.vendor-cn.example/mindmaster/sdkshare.html";//第三方 SDK 共享情况


    /**
     * 人工智能生成合成内容标识办法
     */
    public static String THE_OBLIGATION_OF_LEGAL_IDENTIFICATION = "https://baike.baidu.com/item/%E4%BA%BA%E5%B7%A5%E6%99%BA%E8%83%BD%E7%94%9F%E6%88%90%E5%90%88%E6%88%90%E5%86%85%E5%AE%B9%E6%A0%87%E8%AF%86%E5%8A%9E%E6%B3%95/64898640";

    public static final String FEEDBACK_CUSTOMER = "https://msg.support.example/test_client_chatbot.html?product=UniConverter&language=en&client_auto_pop=true";

    // 移动平台
    public static final String PLATFORM_MOBILE = "mobile";
    // 设备平台
    public static final String PLATFORM_DEVICE = "android";

    /**
     * 版本更新地址
     */
    public static final String VERSION_UPDATE = "https://www.vendor-cn.example/update/mmandroidversion.php";

    /**
     * 版本对比地址
     */
    public static final String VERSION_COMPARISON_COM = "https://www.vendor-global.example/en/mindmaster-android-pro-free-comparison.html";
    public static final String VERSION_COMPARISON_CN = "https://www.vendor-cn.example/mindmaster/version-comparison/";

    /**
     * 个人分享政策
     */
    public static final String PUBLISH_POLICY = "https://www.vendor-cn.example/mindmaster/publish_backup.html";

}
