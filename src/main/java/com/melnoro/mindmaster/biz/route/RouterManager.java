package com.melnoro.mindmaster.biz.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.ednet.retrofit.model.member.RechargeAIData;
import com.melnoro.mindmaster.biz.subscription.PayCommonActivity;
import com.melnoro.mindmaster.biz.subscription.recharge.RechargeActivity;
import com.melnoro.mindmaster.global.subscription.GlobalRechargeActivity;
import com.melnoro.mindmaster.global.subscription.GlobalSubscriptionActivity;
import com.melnoro.mindmaster.global.subscription.GlobalUnlockActivity;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.home_page.HomePageActivity;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote.SuperNoteContainerActivity;
import com.melnoro.mindmaster.view.app_view.file.create_doc.CreateDocumentDialog;
import com.melnoro.mindmaster.view.app_view.file.share_cloud.ShareFileDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginActivity;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.member.MemberCenterActivity;
import com.melnoro.mindmaster.view.app_view.mine.coupon.DiscountFragment;
import com.melnoro.mindmaster.view.app_view.mine.task.TaskActivity;
import com.melnoro.mindmaster.view.app_view.other.WebActivity;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTranslateFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.app_view.tencent_push.PushMsgActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BaseActivityMiddleWare;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.ContainerActivity;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 页面路由
 */
public class RouterManager {
    /**
     * Lets a path be handled by code instead of a class lookup. The boolean result is ignored by
     * routeActionWithSource, and a registered callback always takes precedence over the other path
     * checks.
     */
    @FunctionalInterface
    public interface SpecialRouterCallback {
        /**
         * 特殊路由
         *
         * @return 是否已处理
         */
        boolean handle(Context context, Uri uri);
    }

    public static final String AI_RECHARGE = "myapp://mindmaster.app/buy_ai";
    public static final String AI_RECHARGE_ZH = "myapp://mindmaster.app/buy_ai_zh";
    public static final String AI_RECHARGE_GLOBAL = "myapp://mindmaster.app/buy_ai_global";
    public static final String AI_DRAW = "myapp://mindmaster.app/ai_draw";
    public static final String CREATE_FILE = "myapp://mindmaster.app/widgets/create_file";
    /**
     * Ends with "index=", so callers append the index value directly.
     */
    public static final String OPEN_RECENT_FILE = "myapp://mindmaster.app/widgets/open_recent_file?index=";
    public static final String SUBSCRIBE_URL = "myapp://mindmaster.app/subscribe";
    public static final String SHARE_URL = "myapp://mindmaster.app/action?name=share&data=%1$s"; //%1$s json字符串
    public static final String LOGIN = "myapp://mindmaster.app/login";
    public static final String AI_CHAT = "myapp://mindmaster.app/widgets/ai_chat";
    /**
     * The router value is percent-encoded, so openFlutterRouter reads it back decoded as
     * "/aiDraw".
     */
    public static final String AI_DRAW_FLUTTER = "myapp://mindmaster.app/flutter?router=%2FaiDraw";
    /**
     * Filled by buildRechargePayUrl with four arguments in order: an integer type, an integer id,
     * a title and a price.
     */
    public static final String PAY_URL = "myapp://mindmaster.app/pay?type=%1$d&id=%2$d&title=%3$s&price=%4$s";
    public static final String AI_TAROT = "myapp://mindmaster.app/ai/tarot";
    public static final String AI_TRANSLATE = "myapp://mindmaster.app/ai/translate";

    // 首页
    public static final Class HOME_CLASS = MainActivity.class;

    /**
     * Keyed by URI path including the leading slash, such as "/login". Values may be activity or
     * fragment classes. Putting the same key again replaces the earlier entry.
     */
    private static final Map<String, Class> pathRouterMap = new HashMap<>();
    /**
     * Keyed by URI path, like pathRouterMap. It is looked up before every other myapp branch.
     */
    private static final Map<String, SpecialRouterCallback> specialRouterMap = new HashMap<>();
    /**
     * Keyed by the "page" query value without a slash. It is consulted only when MainActivity
     * routes to itself with no "index" parameter.
     */
    private static final Map<String, Class> pageRouterMap = new HashMap<>();

    /**
     * Adds the pair with Uri.Builder.appendQueryParameter, which appends rather than replaces, so
     * an existing key ends up repeated. A null uri or any exception returns the input unchanged.
     */
    public static Uri appendQueryParam(Uri uri, String key, String value) {
        try {
            if (uri != null) {
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter(key, value);
                uri = builder.build();
            }
        } catch (Exception ignore) {

        }
        return uri;
    }

    /**
     * Appends each entry in the map's iteration order. A null params map throws inside the try,
     * and the original uri is returned.
     */
    public static Uri appendQueryParams(Uri uri, Map<String, String> params) {
        try {
            if (uri != null) {
                Uri.Builder builder = uri.buildUpon();
                for (Map.Entry<String, String> en : params.entrySet()) {
                    builder.appendQueryParameter(en.getKey(), en.getValue());
                }
                uri = builder.build();
            }
        } catch (Exception ignore) {

        }
        return uri;
    }

    /**
     * Rebuilds the query only when the name is present; otherwise the URI comes back equivalent to
     * the input. Each remaining name keeps only its first value. For example, "?a=1&b=2&a=3" with
     * b removed becomes "?a=1".
     */
    public static Uri removeQueryParam(Uri uri, String queryName) {
        try {
            if (uri != null) {
                Uri.Builder builder = uri.buildUpon();
                Set<String> queryNames = uri.getQueryParameterNames();
                if (queryNames.contains(queryName)) {
                    builder.clearQuery();
                    for (String qn : queryNames) {
                        if (!Objects.equals(queryName, qn)) {
                            builder.appendQueryParameter(qn, uri.getQueryParameter(qn));
                        }
                    }
                }
                uri = builder.build();
            }
        } catch (Exception ignore) {

        }
        return uri;
    }

    /**
     * Returns null when the parameter is absent. The empty string is returned only when parsing
     * throws.
     */
    public static String getQueryParam(String url, String queryName) {
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                return uri.getQueryParameter(queryName);
            }
        } catch (Exception ignore) {

        }
        return "";
    }

    /**
     * Not wrapped in a try, so a URL with no handling app surfaces the platform's exception to the
     * caller.
     */
    public static void openExternalUrl(Activity context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 注册默认路由
     */
    public static void registerRoutes() {
        // Login is reachable both as the path "/login" and from MainActivity as "?page=login".
        registerPathActivity("/login", LoginActivity.class);
        registerPageActivity("login", LoginActivity.class);

        registerPathActivity("/homepage", HomePageActivity.class);
        registerPathActivity("/tpns_push", PushMsgActivity.class);

        registerPathActivity("/openwith", HOME_CLASS);
        registerPathActivity("/home", HOME_CLASS);
        // The subscription class is chosen once at registration time, not on each route.
        registerPathActivity("/subscribe", BaseActivityMiddleWare.getMemberOrSubscriptionActivity());
        registerPageActivity("subscribe", BaseActivityMiddleWare.getMemberOrSubscriptionActivity());
          
        // As a path, the discount fragment is hosted in ContainerActivity. As a page opened from
        // MainActivity, it is shown as a dialog when it extends one of the dialog base classes.
        registerPathFragment("/discount", DiscountFragment.class);
        registerPageDialog("discount", DiscountFragment.class);

        registerPageDialog("createdoc", CreateDocumentDialog.class);
        registerPathActivity("/community_detail", MapInfoActivity.class);
        registerPageActivity("community_detail", MapInfoActivity.class);
        registerPathActivity("/task", TaskActivity.class);
        registerPageActivity("task", TaskActivity.class);

        // "/buy_ai" has no class of its own: openAiRecharge re-routes to "/buy_ai_zh" or
        // "/buy_ai_global", both registered below.
        registerSpecialRouter("/buy_ai", (context, uri) -> RouterManager.openAiRecharge(context, uri));
        registerSpecialRouter("/ai_draw", (context, uri) -> RouterManager.openAiDraw(context, uri));
        registerSpecialRouter("/flutter", RouterManager::openFlutterRouter);
        registerPathActivity("/buy_ai_zh", RechargeActivity.class);
        registerPageActivity("buy_ai_zh", RechargeActivity.class);
        registerPathActivity("/buy_ai_global", GlobalRechargeActivity.class);
        registerPageActivity("buy_ai_global", GlobalRechargeActivity.class);

        registerPathActivity("/pay", PayCommonActivity.class);
        registerPageActivity("pay", PayCommonActivity.class);

        // Registered only by path, so it always opens inside ContainerActivity.
        registerPathFragment("/ai/translate", GeneratedTranslateFragment.class);

    }

    /**
     * 按 page 参数添加 myapp 协议的路由地址
     *
     * @param page
     * @param activityCls
     */
    public static void registerPageActivity(String page, Class activityCls) {
        pageRouterMap.put(page, activityCls);
    }

    /**
     * 按 path 添加 myapp 协议的路由地址
     *
     * @param path
     * @param activityCls
     */
    public static void registerPathActivity(String path, Class activityCls) {
        pathRouterMap.put(path, activityCls);
    }

    /**
     * 按 page 参数添加 myapp 协议的路由地址
     *
     * @param page
     * @param dialogCls
     */
    public static void registerPageDialog(String page, Class dialogCls) {
        pageRouterMap.put(page, dialogCls);
    }

    /**
     * 按 path 添加 myapp 协议的路由地址
     *
     * @param path
     * @param dialogCls
     */
    public static void registerPathFragment(String path, Class dialogCls) {
        pathRouterMap.put(path, dialogCls);
    }

    /**
     * 注册特殊路由，已有的路由会被覆盖
     *
     * @param path
     * @param callback
     */
    public static void registerSpecialRouter(String path, SpecialRouterCallback callback) {
        specialRouterMap.put(path, callback);
    }
      
    /**
     * 判断是否为指定 scheme 和 host 的自定义 URL
     *
     * @param urlString 完整 URL 字符串
     * @return true 若是指定 scheme 和 host，false 否则
     */
    public static boolean isAppUrl(String urlString) {
        // Scheme and host are compared exactly as parsed, so a differently cased "MYAPP" scheme is
        // rejected.
        if (urlString == null) {
            return false;
        }

        try {
            Uri uri = Uri.parse(urlString);
            String scheme = uri.getScheme(); // 应为 "myapp"
            String host = uri.getHost();     // 应为 "mindmaster.app"

            return "myapp".equals(scheme) && "mindmaster.app".equals(host);
        } catch (Exception e) {
            // 解析失败
            return false;
        }
    }

    /**
     * Returns "success" in every case, including a null action, an unmatched route and a caught
     * exception. Callers cannot learn from it whether anything opened. The `from` value, when not
     * blank, is passed to member pages and to exposure reporting.
     */
    public static String routeActionWithSource(Context context, ActionData action, String from) {
        if (action != null) {
            try {
                Uri uri = Uri.parse(action.url);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    Intent intent;
                    // Web URLs whose path starts with "/ydoc/" open in SuperNoteContainerActivity.
                    // All other web URLs open in WebActivity.
                    if (path != null && path.startsWith("/ydoc/")) {
                        intent = new Intent(context, SuperNoteContainerActivity.class);
                    } else {
                        intent = new Intent(context, WebActivity.class);
                    }
                    // Most extra keys are read from localized string resources, so the receiving
                    // screen must read them the same way.
                    intent.putExtra(AppConfig.getLocalizedString(R.string.url), action.url);
                    intent.putExtra(AppConfig.getLocalizedString(R.string.title_str), action.title);
                    intent.putExtra(AppConfig.getLocalizedString(R.string.hide_title_str), false);
                    intent.putExtra("barcolor", action.barColor);
                    intent.putExtra(AppConfig.getLocalizedString(R.string.apply_web_back), action.applyWebBack);
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else if ("myapp".equals(scheme) && "mindmaster.app".equals(host)) {
                    //路由cmd，path
                    String page = uri.getQueryParameter("page");
                    // All three lookups happen before branching. A null page simply gives a null
                    // dialogCls.
                    Class activityCls = pathRouterMap.get(path);
                    Class dialogCls = pageRouterMap.get(page);
                    SpecialRouterCallback onSpecialRouter = specialRouterMap.get(path);
                    // A callback registered for the path wins even over "/action" and
                    // "/share_prize".
                    if (onSpecialRouter != null) {
                        onSpecialRouter.handle(context, uri);
                    } else if ("/action".equals(path)) {
                        String actionName = uri.getQueryParameter("name");
                        String data1 = uri.getQueryParameter("data");
                        if ("share".equals(actionName)) {
                            // The data parameter holds a JSON ActionData, as produced from
                            // SHARE_URL. Only its title and url feed the share dialog.
                            ActionData actionData = GsonParser.fromJson(data1, ActionData.class);
                            // The check is for Activity, but the next lines cast to
                            // FragmentActivity. A plain Activity therefore throws, and the
                            // exception is caught and logged below.
                            if (context instanceof Activity) {
                                ShareFileDialog dialog = ShareFileDialog.newInstance(0);
                                dialog.setShareTitle(actionData.title);
                                dialog.withShareUrl(actionData.url);
                                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                            }
                        }
                    } else if ("/share_prize".equals(path)) {
                        //分享从系统通知点开
                        if (context instanceof FragmentActivity) {
                            ShareFileDialog dialog = ShareFileDialog.newInstance(0);
                            String shareTitle = uri.getQueryParameter("title");
                            dialog.setShareTitle(shareTitle);
                            String shareUrl = uri.getQueryParameter("link");
                            dialog.withShareUrl(shareUrl);
                            //传递后台埋点参数到分享dialog
                            dialog.setEventName(uri.getQueryParameter("burial_event_name"));
                            dialog.setEventLabel(uri.getQueryParameter("burial_prop_name"));


                            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                        }
                    } else if (activityCls != null) {
                        Intent intent = new Intent();
                        // The same source value is stored under two extra keys for the payment
                        // screens.
                        if (!StringUtils.isBlank(from)) {
                            intent.putExtra("sensorPayLabel", from);
                            intent.putExtra("buynow_type", from);
                        }
                        // Every query parameter goes into both the Bundle and the map. A repeated
                        // name keeps only its first value.
                        Set<String> names = uri.getQueryParameterNames();
                        Bundle data = new Bundle();
                        Map<String, String> reqParams = new HashMap<>();
                        for (String name : names) {
                            data.putString(name, uri.getQueryParameter(name));
                            reqParams.put(name, uri.getQueryParameter(name));
                        }
                        intent.putExtras(data);
                        // Instantiates the registered class only to test whether it is a Fragment,
                        // which decides between hosting it in ContainerActivity and starting it as
                        // an activity.
                        Object fragment = activityCls.newInstance();
                        if (fragment instanceof Fragment) {
                            ContainerActivity.startContainerWithBundle(context, activityCls, data);
                        } else if ((context instanceof MainActivity) && activityCls == MainActivity.class) {
                            String index = uri.getQueryParameter("index");
                            Class cls = MainActivity.class;
                            if (StringUtils.isBlank(index)) {
                                cls = dialogCls;
                            }
                            Object dialogFragment = cls.newInstance();
                            if (dialogFragment instanceof Fragment) {
                                Fragment fragment1 = (Fragment) dialogFragment;
                                fragment1.setArguments(data);
                                // EDDialogFragment and EDBaseDialogFragment are shown on
                                // MainActivity's fragment manager, tagged with the simple class
                                // name. Other fragments are hosted in ContainerActivity.
                                if (dialogFragment instanceof EDDialogFragment) {
                                    EDDialogFragment edDialogFragment = (EDDialogFragment) dialogFragment;
                                    edDialogFragment.show(((MainActivity) context).getSupportFragmentManager(), dialogFragment.getClass().getSimpleName());
                                } else if (dialogFragment instanceof EDBaseDialogFragment) {
                                    EDBaseDialogFragment baseDialogFragment = (EDBaseDialogFragment) dialogFragment;
                                    baseDialogFragment.show(((MainActivity) context).getSupportFragmentManager(), dialogFragment.getClass().getSimpleName());
                                } else {
                                    ContainerActivity.startContainerWithBundle(context, cls, data);
                                }
                            } else {
                                intent.setClass(context, cls);
                                intent.setData(uri);
                                // Exposure is reported only for the three member pages, and only
                                // when a source or one of four limit or purchase keys is present.
                                if ((cls == MemberCenterActivity.class
                                        || cls == GlobalUnlockActivity.class
                                        || cls == GlobalSubscriptionActivity.class)
                                        && (!StringUtils.isBlank(from) || reqParams.containsKey("buynow_type") || reqParams.containsKey("AIfeature_limit_type") || reqParams.containsKey("feature_limit_type") || reqParams.containsKey("export_limit_type"))) {
                                    // The query parameters are put after the source values, so a
                                    // query "buynow_type" overrides `from`. For example,
                                    // from="banner" with ?buynow_type=x reports buynow_type=x.
                                    Map<String, String> map = new HashMap<>();
                                    if (!StringUtils.isBlank(from)) {
                                        map.put("expose_type", "直接购买触发");
                                        map.put("buynow_type", from);
                                    }
                                    map.putAll(reqParams);
                                    StatisticsAppEvent.reportPurchaseExpose(map);
                                }
                                context.startActivity(intent);
                            }
                        } else {
                            intent.setClass(context, activityCls);
                            // Unlike the MainActivity branch above, this path can start from any
                            // context, so the new-task flag is added when needed.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // Same exposure rule as in the MainActivity branch, applied to the
                            // registered class.
                            if ((activityCls == MemberCenterActivity.class
                                    || activityCls == GlobalUnlockActivity.class
                                    || activityCls == GlobalSubscriptionActivity.class)
                                    && (!StringUtils.isBlank(from) || reqParams.containsKey("buynow_type") || reqParams.containsKey("AIfeature_limit_type") || reqParams.containsKey("feature_limit_type") || reqParams.containsKey("export_limit_type"))) {
                                Map<String, String> map = new HashMap<>();
                                if (!StringUtils.isBlank(from)) {
                                    map.put("expose_type", "直接购买触发");
                                    map.put("buynow_type", from);
                                }
                                map.putAll(reqParams);
                                StatisticsAppEvent.reportPurchaseExpose(map);
                            }
                            // The target activity receives the whole URI as its data along with
                            // the copied extras.
                            intent.setAction(Intent.ACTION_VIEW).setData(uri);
                            context.startActivity(intent);
                        }
                    } else {
                        // None of the special, action, share or path tables matched the URI.
                        LogUtils.logWarning("跳转空");
                    }
                }
            } catch (Exception e) {
                LogUtils.logWarning(e.toString());
            }
        }
        return "success";
    }


    public static String routeAction(Context context, ActionData action) {
        // Routes with an empty source, so no source extras are set and exposure depends only on
        // query keys.
        return routeActionWithSource(context, action, "");
    }

    public static String routeUrlWithSource(Context context, String url, String from) {
        // Wraps the bare URL in an ActionData with no title or bar color.
        return routeActionWithSource(context, ActionData.newBuilder().withUrl(url).build(), from);
    }

    public static String routeUrl(Context context, String url) {
        return routeAction(context, ActionData.newBuilder().withUrl(url).build());
    }

    public static String homePageUrl(int index) {
        // The index is read by the MainActivity branch of routeActionWithSource, where a present
        // index keeps MainActivity as the target.
        return "myapp://mindmaster.app/home?index=" + index;
    }

    /**
     * For example, 100 points, type 3 and price "6.00" give
     * ".../pay?type=2&id=3&title=100AI点数&price=6.00". The title is inserted without URL encoding.
     */
    public static String buildRechargePayUrl(RechargeAIData data) {
        String title = data.getPoints() + "AI点数";
        return String.format(PAY_URL, 2, data.getType(), title, data.getPrice());
    }


//=====================================特 殊 路 由=======================================================

    public static String appendQueryParamToUrl(String url, String key, String value) {
        try {
            // A blank URL is returned as is, without parsing.
            if (!StringUtils.isBlank(url)) {
                Uri uri = Uri.parse(url);
                uri = appendQueryParam(uri, key, value);
                if (uri != null) {
                    return uri.toString();
                }
            }
        } catch (Exception ignore) {

        }
        return url;
    }

    /**
     * Unlike appendQueryParamToUrl, this has no blank check. A null map throws inside the try, and
     * the original URL comes back.
     */
    public static String appendQueryParamsToUrl(String url, Map<String, String> params) {
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                Uri.Builder builder = uri.buildUpon();
                for (Map.Entry<String, String> en : params.entrySet()) {
                    builder.appendQueryParameter(en.getKey(), en.getValue());
                }
                uri = builder.build();
                return uri.toString();
            }
        } catch (Exception ignore) {

        }
        return url;
    }

    /**
     * Ignores the incoming URI and re-enters routing with the recharge path for the package type,
     * which resolves to a registered activity. It always reports the route as handled.
     */
    public static boolean openAiRecharge(Context context, Uri uri) {
        if (Device.getInstance().isGlobalPackage()) { // 海外充值页
            RouterManager.routeAction(context, ActionData.newBuilder().withUrl(RouterManager.AI_RECHARGE_GLOBAL).build());
        } else { // 中国国内充值页
            RouterManager.routeAction(context, ActionData.newBuilder().withUrl(RouterManager.AI_RECHARGE_ZH).build());
        }
        return true;
    }

    public static boolean openAiDraw(Context context, Uri uri) {
        // Both branches build the same Flutter route, with the board entry source appended already
        // encoded. A FragmentActivity opens it through InsertFileOpe, and any other context opens
        // it through EDFlutterHelper.
        if (context instanceof FragmentActivity fragmentActivity) {
            String homeRoute = "/aiDraw/home?burialEntrance=新建&aiFunctionSource=" + BoardEventHelper.getInstance().getEncodedBoardInsertEntrySource();
            InsertFileOpe.openAiHomeWithProtocol(fragmentActivity, homeRoute);
        } else {
            String homeRoute = "/aiDraw/home?burialEntrance=新建&aiFunctionSource=" + BoardEventHelper.getInstance().getEncodedBoardInsertEntrySource();
            EDFlutterHelper.openRoute(context, homeRoute);
        }
        return true;
    }

    public static boolean openFlutterRouter(Context context, Uri uri) {
        // The decoded "router" value is passed on unchanged. It is null when the parameter is
        // missing.
        String router = uri.getQueryParameter("router");
        EDFlutterHelper.openRoute(context, router);
        return true;
    }




}
