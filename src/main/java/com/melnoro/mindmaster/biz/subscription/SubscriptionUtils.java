/*
 * Decides from stored preference values whether the user may use a numbered feature, and sends
 * users without access to an upgrade dialog or a subscribe route. Access goes through
 * canUseFeature: unrestricted features pass, the refuel feature depends on its own counter, a
 * positive subscription flag passes everything else, and otherwise a per-feature counter keyed by
 * getLimitKey must be positive. The membership queries read the same default preferences, and
 * offline mode, read from ConfigBizHelper, makes several of them report full access. Expiry dates
 * are compared as formatted strings by isDateAfter.
 */
package com.melnoro.mindmaster.biz.subscription;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.melnoro.edbase.GsonParser;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.MemberPrivilegeDialog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;
import com.melnoro.util.SharedPreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SubscriptionUtils {

    /**
     * 是否有权限使用 featureId 功能
     */
    public static boolean canUseFeature(int featureId) {
        // Feature ids outside isLimitedFeature's list, such as 61 or 62, are always allowed.
        if (!isLimitedFeature(featureId)) {
            return true;
        }

        // This is checked before the subscription flag, so feature 36 depends only on the
        // "subscription_refuel" count, even for subscribers; a stored 0 or no value denies it.
        if (isRefuelFeature(featureId)) {
            Integer refuelSum = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription_refuel", 0);
            return refuelSum > 0;
        }

        AppConfig.getInstance();
        // 已开通订阅(包括终身会员)
        Integer subscription = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
        if (subscription > 0) {
            return true;
        }

        // 未开通订阅，查看特定功能权限
        String limitKey = SubscriptionUtils.getLimitKey(featureId);
        // A feature with no key of its own reads the shared "default_limit" entry. Example:
        // feature 8 with nothing stored falls back to getDefaultLimit's 10 and passes, while
        // feature 9 maps to "default_limit" with default 0 and is refused until a positive value
        // is stored.
        int defaultLimit = getDefaultLimit(featureId);
        Integer limit = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), limitKey, defaultLimit);
        return limit > 0;
    }

    /**
     * 检测功能使用权限，或进入升级会员页面
     *
     * @return true:有使用权限；false:无使用权限（同时进入升级会员页面）
     */
    public static boolean checkFeatureOrShowUpgrade(@FeatureLimitType.Feature int featureId, FragmentManager fragmentManager) {
        // Reports the exposure event with the feature's name from getFeatureLimitTypeName before
        // showing the dialog; a feature without a name reports an empty string.
        if (canUseFeature(featureId)) {
            return true;
        }

        String featureLimitTypeName = getFeatureLimitTypeName(featureId);
        BaseStatisticsUtils.reportEventWithParam("page_upgrade_expose", "feature_limit_type", featureLimitTypeName);
        MemberPrivilegeDialog.show2(fragmentManager, featureId);
        return false;
    }

    /**
     * 检测功能使用权限，或进入升级会员页面
     *
     * @return true:有使用权限；false:无使用权限（同时进入升级会员页面）
     */
    public static boolean checkFeatureWithStatistics(@FeatureLimitType.Feature int featureId, Map<String, String> statisticsMap, FragmentManager fragmentManager) {
        // Same as checkFeatureOrShowUpgrade, except the event parameters come from the caller's
        // map instead of the feature name.
        if (canUseFeature(featureId)) {
            return true;
        }

        BaseStatisticsUtils.reportEventWithParams("page_upgrade_expose", statisticsMap);
        MemberPrivilegeDialog.show2(fragmentManager, featureId);
        return false;
    }

    /**
     * 检测功能使用权限，或进入升级会员页面
     *
     * @return true:有使用权限；false:无使用权限（同时进入升级会员页面）
     */
    public static boolean checkFeatureOrOpenSubscribe(@FeatureLimitType.Feature int featureId, Context context) {
        // Unlike the two dialog variants, a refusal here reports no event and routes to the
        // subscribe page with the feature name.
        if (canUseFeature(featureId)) {
            return true;
        }

        openFeatureSubscribePage(context, featureId);
        return false;
    }

    /**
     * 默认值
     */
    public static int getDefaultLimit(int featureId) {

        // These values must match the fallbacks in getLimitsJson and resetDefaultLimits, since all
        // three describe the same counters before anything is stored; every other feature starts
        // at 0.
        switch (featureId) {
            // 涂鸦
            case 8:
                return 10;
            // 待办、日历提醒
            case 15:
            case 16:
                return 3;
        }

        return 0;
    }

    /**
     * 获取limit对应的key
     */
    public static String getLimitKey(int featureId) {
        // Every id without its own case, for example 9 or 23, shares the single "default_limit"
        // counter, so one stored value decides all of them.
        switch (featureId) {
            case 6:
                return "attach_add_limit";
            case 8:
                return "stylus_recog_limit";
            case 33:
                return "cover_limit_count";
            case 15:
                return "todo_set_limit";
            case 16:
                return "calendar_remind_limit";
            default:
                return "default_limit";
        }
    }

    public static String getLimitsJson() {
        // Each counter is read with the same fallback as getDefaultLimit, so nothing stored yields
        // 10, 3 and 3.
        Integer stylusLimit  = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "stylus_recog_limit", 10);
        Integer todoSetLimit = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "todo_set_limit", 3);
        Integer calendarRemindLimit = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "calendar_remind_limit", 3);
        Map<String, Integer> param = new HashMap<>();
        param.put("stylus_recog_limit", stylusLimit);
        param.put("todo_set_limit", todoSetLimit);
        param.put("calendar_remind_limit", calendarRemindLimit);
        return GsonParser.toJson(param);
    }

    /**
     * 功能拦截类型，对应上报字段
     */
    public static String getFeatureLimitTypeName(int featureId) {
        // The returned text becomes the value of the reporting and routing parameters; ids with no
        // case, such as 52 and 53, give an empty string.
        switch (featureId) {
            case 6:
                return "App-附件";
            case 61:
                return "图片";
            case 62:
                return "PDF";
            case 80:
                return "App-导入";
            case 81:
                return "App-全文检索";
            case 8:
                return "App-涂鸦";
            case 9:
                return "App-公式";
            case 10:
                return "App-OCR";
            case 11:
                return "App-PDF扫描";
            case 15:
                return "App-待办";
            case 16:
                return "App-日历提醒";
            case 17:
                return "App-添加自定义背景";
            case 18:
                return "App-图片个数限制";
            case 19:
                return "App-一键下载图片";
            case 22:
                return "App-主题风格限制";
            case 23:
                return "App-加密";
            case 24:
                // Feature 24 is reported under a different name depending on Device's
                // global-package check.
                return Device.getInstance().isGlobalPackage() ? "App-社区克隆作品限制" : "App-社区点击VIP免费";
            case 25:
                return "App-添加手绘风格";
            case 26:
                return "App-彩虹色";
            case 27:
                return "App-语音输入";
            case 28:
                return "App-AI自定义";
            case 29:
                return "App-添加页面/复制页面";
            case 30:
                return "App-历史版本";
            case 31:
                return "App-回收站版本还原";
            case 32:
                return "App-剪贴画";
            case 33:
                return "App-挖空";
            case 35:
                return "App-云笔记编辑";
            case 36:
                return "App-云笔记个数限制";
            case 37:
                return "App-遍历模式";
            case 38:
                return "App-听导图";
            case 39:
                return "App-头脑风暴";
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
                return "App-添加智能编号";
            case 64:
                return "Excel";
            case 65:
                return "Word";
            case 66:
                return "PPT";
            case 67:
                return "TXT";
            case 68:
                return "Markdown";
            case 69:
                return "SVG";
            case 70:
                return "批量导出";
            default:
                return "";
        }
    }

    /**
     * 使用限制类型，打开订阅页面
     */
    public static void openSubscribePageByType(Context context, String featureLimitType) {
        // Carries the given type under the "AIfeature_limit_type" parameter, whereas
        // openFeatureSubscribePage uses "export_limit_type".
        String subSceneUrl = "myapp://mindmaster.app/subscribe";
        subSceneUrl = RouterManager.appendQueryParamToUrl(subSceneUrl, "AIfeature_limit_type", featureLimitType);
        RouterManager.routeUrl(context, subSceneUrl);
    }

    public static void openFeatureSubscribePage(Context context, @FeatureLimitType.Feature int featureId) {
        // The feature is sent as its display name, not its id.
        String subSceneUrl = RouterManager.appendQueryParamToUrl("myapp://mindmaster.app/subscribe", "export_limit_type", SubscriptionUtils.getFeatureLimitTypeName(featureId));
        RouterManager.routeUrl(context, subSceneUrl);
    }

    /**
     * 打开会员权益页面
     */
    public static void openMemberPrivilegePage(Context context, String privilegeTableFlag) {
        // Both values go through appendQueryParamsToUrl as query parameters of the subscribe
        // route, under the keys exactly as written.
        Map<String, String> params = new HashMap<>();
        params.put("privilegetTableFlag", privilegeTableFlag);
        String buynowTypeKey = "App-【我的】开通超级会员尊享会员权益";
        params.put("buynow_type", buynowTypeKey);
        String subSceneUrl = RouterManager.appendQueryParamsToUrl("myapp://mindmaster.app/subscribe", params);
        RouterManager.routeUrl(context, subSceneUrl);
    }

    /**
     * 离线模式下，设置订阅状态和存储空间
     */
    public static void applyOfflineSubscription() {
        // Writes only when offline mode is on; nothing here resets the values when it is off.
        if (ConfigBizHelper.isOfflineModeEnable()) {
            // A stored 1 makes canUseFeature pass every limited feature except the refuel one.
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "subscription", 1);
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "max_storage", 107374182400L);
        }
    }

    /**
     * 重置默认功能限制
     */
    public static void resetDefaultLimits() {
        // Restores the same starting values that getDefaultLimit falls back to; a 0 in
        // "default_limit" refuses every feature sharing that key to a non-subscriber.
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "default_limit", 0);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "stylus_recog_limit", 10);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "todo_set_limit", 3);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "calendar_remind_limit", 3);
    }

    /**
     * 订阅是否处于激活状态
     */
    public static boolean isMemberActive() {
        // All six values are strings read from preferences, and "member_exp_now_date" serves as
        // the reference time in place of the device clock.
        String expDateLinux = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_exp_linux", "");
        String expDateMac = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_exp_mac", "");
        String expDateWin = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_exp_win", "");
        String expDateMobile = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_exp_mobile", "");
        String expDateOnline = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_exp_online", "");
        String currentDate = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_exp_now_date", "");
        boolean expDateMobileAfterNow = isDateAfter(expDateMobile, currentDate);
        boolean expDateMacAfterNow = isDateAfter(expDateMac, currentDate);
        boolean expDateWinAfterNow = isDateAfter(expDateWin, currentDate);
        boolean expDateOnlineAfterNow = isDateAfter(expDateOnline, currentDate);
        boolean expDateLinuxAfterNow = isDateAfter(expDateLinux, currentDate);
        // Membership counts as active only when all five expiry dates are strictly later than the
        // reference; one empty or unparsable date makes the result false.
        return expDateMobileAfterNow && expDateMacAfterNow && expDateWinAfterNow && expDateOnlineAfterNow && expDateLinuxAfterNow;
    }

    /**
     * 是否是终身会员
     */
    public static boolean isLifetimeMember() {
        if (ConfigBizHelper.isOfflineModeEnable()) {
            // 离线模式，视为终身会员
            return true;
        }

        // The stored value is unboxed as a Boolean, so this key must hold one.
        return (boolean) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "use_fuser", false);
    }

    /**
     * 是否是补能功能
     */
    public static boolean isRefuelFeature(int featureId) {
        // Only id 36 counts as a refuel feature, matching the special branch in canUseFeature.
        return 36 == featureId;
    }

    /**
     * 是否有补能余量
     */
    public static boolean hasRefuelQuota() {
        // Offline mode counts as having quota here, while canUseFeature's refuel branch reads the
        // counter without checking offline mode.
        if (ConfigBizHelper.isOfflineModeEnable()) {
            // 离线模式视为有补能余量
            return true;
        }

        Integer refuelSum = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription_refuel", 0);
        return refuelSum > 0;
    }

    /**
     * 订阅激活并且补能有余量
     */
    public static boolean isFullyActive() {
        // Requires isMemberActive's all-dates rule and a refuel quota; in offline mode only the
        // date rule can fail.
        return isMemberActive() && hasRefuelQuota();
    }

    /**
     * 是否是功能权益限制类型
     */
    public static boolean isLimitedFeature(@FeatureLimitType.Feature int featureId) {
        // This list decides which ids canUseFeature checks at all; an id given a key in
        // getLimitKey or a name in getFeatureLimitTypeName but not listed here is still always
        // allowed.
        switch (featureId) {
            case 6:
            case 52:
            case 53:
            case 80:
            case 81:
            case 8:
            case 9:
            case 10:
            case 11:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                return true;
            default:
                return false;
        }
    }

    /**
     * 终身会员或者订阅会员
     */
    public static boolean isSubscribed() {
        // Reads the same flag as canUseFeature's subscriber check, but offline mode answers true
        // without reading it.
        if (ConfigBizHelper.isOfflineModeEnable()) {
            return true;
        }

        Integer subscription = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
        return subscription > 0;
    }

    public static boolean isDateAfter(String targetDate, String baseDate) {
        // Null or empty input returns false instead of reaching the parser.
        if (TextUtils.isEmpty(targetDate) || TextUtils.isEmpty(baseDate)) {
            return false;
        }
        // Both strings must follow "yyyy-MM-dd HH:mm:ss"; a new formatter is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date target = sdf.parse(targetDate);
            Date base = sdf.parse(baseDate);
            // after is strict, so equal times give false; a failed parse of either string is
            // caught below and also gives false.
            return target != null && target.after(base);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getMemberType() {
        // A logged-out user is "free" whatever is stored; lifetime is tested first, so offline
        // mode, which makes both checks true, yields "lifetime".
        if (LoginConst.getInstance().isLoggedIn()) {
            if (isLifetimeMember()) { // 买断制
                return "lifetime";
            } else if (isSubscribed()) { // 订阅制
                return "subscribe";
            }
        }
        return "free";
    }

}
