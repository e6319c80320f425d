/*
 * Static entry points for opening Flutter screens and sending events to running engines. Route
 * builders format or extend route strings with query parameters through RouterManager. The open
 * and create methods then ask EDFlutterEngineBinding to create or reuse a named engine at that
 * route, and wrap it in an EDFlutterFragment or an EDFlutterActivity intent. Broadcast methods
 * walk every registered binding and send an event over its message channel. initFlutter has to run
 * first: it builds the engine group and subscribes to subscription changes, which are forwarded to
 * all engines as "refreshVip".
 */
package com.melnoro.mindmaster.view.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class EDFlutterHelper {
    public static final String ROUTE_SPEECH = "/edrawAi/aiSpeech";

    /**
     * 海报首页
     */
    public static final String ROUTE_POSTER_HOME = "/poster/productions";
    public static final String ROUTE_POSTER_TEMPLATE = "/poster/templatelist";
    public static final String ROUTE_POSTER_PREVIEW = "/poster/preview";


    /**
     * Format strings for String.format: %d slots take ints and %s slots are filled as given, so
     * any encoding is up to the caller; openAiReport encodes its values before formatting.
     */
    public static final String ROUTE_PATH_SPEECH = ROUTE_SPEECH + "?type=%d&generatedText=%s&title=%s&outline=%s&isPopupWindow=%d&aIFeatureLimitType=%s";
    public static final String ROUTE_PATH_POSTER_AICREATE = ROUTE_SPEECH + "?type=%d&generatedText=%s&title=%s&backResult=2&autoDealOutPut=1&createTitle=%s&isPopupWindow=%d&aIFeatureLimitType=%s";

    public static final String ROUTE_AI_CHAT = "/edrawAi/aiChat";
    public static final String ROUTE_PATH_AI_CHAT = ROUTE_AI_CHAT + "?aIFeatureLimitType=%s&type=%d&canCopyOutput=1&burialEntrance=%s&burialTypeName=%s";

    /**
     * %1$s is a positional slot, so the topic argument is inserted by index.
     */
    public static final String ROUTE_AI_EXPLAIN = "/edrawAi/aiExplain?topic=%1$s";
    public static final String ROUTE_AI_REPORT = "/edrawAi/report?contentType=1&mode=%d&prompt=%s&content=%s&isPopupWindow=%d";

    /**
     * AI绘图
     */
    public static final String ROUTE_PATH_AIDRAW = "/aiDraw/home";
    public static final String ROUTE_PATH_AIDRAW_P2P = ROUTE_PATH_AIDRAW + "?tab=2&selectedImagePath=%1$s";
    public static final String ROUTE_PATH_AIDRAW_PRODUCTIONS = "/aiDraw/productions";
    public static final String ROUTE_PATH_AIDRAW_PRODUCTIONS_HD = ROUTE_PATH_AIDRAW_PRODUCTIONS + "?hideBack=1";
    public static final String ROUTE_AI_HOME = "/edrawAi/aiHome";


    /**
     * aiDraw, aiExplain and aiChat also serve as engine names that
     * EDFlutterEngineBinding.isDefaultEngine matches, so bindings under those names are kept by
     * release.
     */
    public static final String ENTRY_POINT_AIDRAW = "aiDraw";
    public static final String ENTRY_POINT_AIEXPLAIN = "aiExplain";

    /**
     * ai首页
     */
    public static final String ENTRY_POINT_AI_HOME = "edrawAi";
    public static final String ENTRY_POINT_POSTER_HOME = "poster";
    public static final String ENTRY_POINT_DEFAULT = "main";
    public static final String ENTRY_POINT_CHAT = "aiChat";

    /**
     * Marks a route as built natively, without forceNative.
     */
    public static String buildNativeRoute(String url) {
        return buildRoute(url, false);
    }

    /**
     * Both parameters are added through RouterManager.appendQueryParamsToUrl: with forceNative
     * true the route gains isFromNative=1 and forceNative=true, and with false it gains only
     * isFromNative=1.
     */
    public static String buildRoute(String url, boolean forceNative) {
        Map<String, String> params = new HashMap<>();
        // 内部处理标记, 不用于打点
        params.put("isFromNative", "1");
        if (forceNative) {
            params.put("forceNative", "true");
        }
        return RouterManager.appendQueryParamsToUrl(url, params);
    }

    /**
     * 如果engine未存在则创建
     *
     * @param engineName
     * @param intent
     */
    public static void ensureEngine(String engineName, Intent intent) {
        // Only a missing engine is created, with the intent's "route" extra as its first route, or
        // an empty route when there is no intent. An existing engine keeps its current route.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(engineName);
        if (engine == null) {
            EDFlutterEngineBinding.openEngine(engineName, intent != null ? intent.getStringExtra("route") : "");
        }
    }

    /**
     * 创建EDFlutterFragment
     *
     * @param assignEngineName
     * @param url              Flutter路由 #timer
     * @param dartEntryPoint   指定dart入口方法
     */
    public static Fragment createFragment(String assignEngineName, String url, String dartEntryPoint) {

        EDFlutterFragment fragment = null;
        try {
            LogUtils.logInfo("flutter"
                    , "EDFlutterHelper createFragment assignEngineName=" + assignEngineName);
            // Registers the engine, new or reused, under assignEngineName before the fragment is
            // built, because the cached-engine fragment resolves its engine by that name.
            EDFlutterEngineBinding.createOrReuseEngine(assignEngineName, buildNativeRoute(url), dartEntryPoint);
            // CachedEngineFragmentBuilder comes from FlutterFragment; passing
            // EDFlutterFragment.class makes it instantiate this subclass.
            fragment = new EDFlutterFragment.CachedEngineFragmentBuilder(EDFlutterFragment.class, assignEngineName)
                    .shouldAttachEngineToActivity(false)
                    .build();
            // The tag equals the engine name, which EDFlutterFragment compares with
            // ROUTE_POSTER_HOME before opening its picker.
            fragment.setFragmentTag(assignEngineName);

            return fragment;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        LogUtils.logInfo("flutter", "EDFlutterHelper createFragment 失败 assignEngineName=" + assignEngineName);
        // Any exception falls through to a plain empty Fragment, so callers always get a Fragment,
        // but not always an EDFlutterFragment.
        return new Fragment();

    }

    /**
     * 默认engine
     *
     * @param flutterRoute
     */
    public static EDFlutterFragment createDefaultFragment(String flutterRoute) {
        EDFlutterFragment fragment;
        flutterRoute = buildNativeRoute(flutterRoute);
        String engineName;
        // The value RouterManager.getQueryParam reads for isPopupWindow decides the engine: "1"
        // selects the popup default engine, and anything else, including absence, selects the main
        // default engine.
        if (Objects
                .equals(RouterManager
                        .getQueryParam(flutterRoute, "isPopupWindow"), "1")) {
            engineName = EDFlutterEngineBinding.DEFALUT_ENGINE_NAME_POPUP_WINDOW;
        } else {
            engineName = EDFlutterEngineBinding.DEFALUT_ENGINE_NAME;
        }
        // If the chosen default engine already runs, the route is pushed onto whatever it already
        // shows.
        EDFlutterEngineBinding.openEngine(engineName, flutterRoute);
        fragment = (EDFlutterFragment) new EDFlutterFragment
                .CachedEngineFragmentBuilder(EDFlutterFragment.class, engineName)
                .shouldAttachEngineToActivity(false)
                .build();

        fragment.setFragmentTag(engineName);
        return fragment;
    }

    /**
     * 向所有engine发送消息
     */
    public static void sendDarkModeChange() {
        LogUtils.logDebug("flutter"
                , "EDFlutterHelper sendMessage：darkModeChangeEvent");
        // Same loop as sendMessageToAll with the fixed event "darkModeChange".
        for (EDFlutterEngineBinding o : EDFlutterEngineBinding.cachedEngineBindings
                .values()) {
            o.getMessageChannel().send("darkModeChange");
        }
    }

    /**
     * 如果flutter path为空则使用默认的 否则使用自定义path
     *
     * @param flutterRoute
     * @param builtInRoute
     * @param isTablet
     */
    public static String buildPopupRoute(String flutterRoute, String builtInRoute, boolean isTablet) {
        // A non-blank flutterRoute replaces the built-in one; either way isPopupWindow is set to
        // "1" on tablets and "0" otherwise.
        String popupRoute = builtInRoute;
        if (!StringUtils.isEmptyOrSpace(flutterRoute)) {
            popupRoute = flutterRoute;
        }
        Map<String, String> params = new HashMap<>();
        params.put("isPopupWindow", isTablet ? "1" : "0");
        return RouterManager.appendQueryParamsToUrl(popupRoute, params);
    }

    /**
     * ai图片
     *
     * @param prompt
     */
    public static String buildAiDrawRoute(String prompt) {
        String route = ROUTE_PATH_AIDRAW;
        // A blank prompt leaves the plain aiDraw home route; otherwise the prompt is attached as
        // the request parameter.
        if (!StringUtils.isEmptyOrSpace(prompt)) {
            Map<String, String> params = new HashMap<>();
            params.put("request", prompt);
            route = RouterManager.appendQueryParamsToUrl(ROUTE_PATH_AIDRAW, params);
        }
        return route;
    }

    /**
     * 跳转至AI对话
     *
     * @param activity
     * @param prompt
     */
    public static void openAiChat(Activity activity, String prompt) {
        Map<String, String> params = new HashMap<>();
        // Tracking parameters are added only when a prompt is given; with an empty prompt the chat
        // route carries no extra parameters.
        if (!TextUtils.isEmpty(prompt)) {
            params.put("burialEntrance", BoardEventHelper.getInstance().getBoardAiFunctionSource());
            params.put("burialTypeName", "AI智能助手");
        }
        String route = RouterManager.appendQueryParamsToUrl(ROUTE_AI_CHAT, params);
        // Tablets stay on the current screen: the route gets isPopupWindow=1 and is handed to
        // InsertFileOpe together with the prompt. Phones open a new activity with forceNative set.
        if (Device.getInstance().isTablet()) {
            route = RouterManager.appendQueryParamToUrl(route, "isPopupWindow", "1");
            InsertFileOpe.dispatchAiRouteEvent(activity, route, prompt);
        } else {
            openRouteInActivity(activity, route, true);
        }
    }

    /**
     * 跳转至AI报告
     *
     * @param activity
     * @param tabIndex
     * @param requestPrompt
     * @param requestImageOrigin
     */
    public static void openAiReport(Activity activity, int tabIndex, String requestPrompt, String requestImageOrigin) {
        try {
            // Limits apply before encoding: a 600-character prompt keeps 500 characters, and a
            // 1200-character origin keeps its first 996 plus "...", which is 999. A null argument
            // throws inside the try, so nothing is opened.
            if (requestPrompt.length() > 500) {
                requestPrompt = requestPrompt.substring(0, 500);
            }
            if (requestImageOrigin.length() > 1000) {
                requestImageOrigin = requestImageOrigin.substring(0, 996) + "...";
            }
            // Both texts are UTF-8 URL-encoded before they fill the %s slots, and the last %d is 1
            // on tablets and 0 otherwise.
            String route = String.format(ROUTE_AI_REPORT,
                    tabIndex,
                    URLEncoder.encode(requestPrompt, "utf-8"),
                    URLEncoder.encode(requestImageOrigin, "utf-8"),
                    Device.getInstance().isTablet() ?  1 : 0);
            if (Device.getInstance().isTablet()) {
                // On tablets a fixed literal is passed in place of a prompt.
                InsertFileOpe.dispatchAiRouteEvent(activity, route, "新建");
            } else {
                openRouteInActivity(activity, route, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 初始化flutter,主要是为了监听订阅改变
     */
    public static void initFlutter() {
        LogUtils.logInfo("EDFlutterHelper"
                , "EDFlutterHelper initFlutter");

        // The engine group must exist before any engine is created, so it is built before the
        // observer is added.
        EDFlutterEngineBinding.initEngineGroup();
        // observeForever has no lifecycle owner and is not removed here, so every later
        // subscription change is forwarded.
        LiveDataBus.getInstance()
                .with("bus_key_subscription_change", Boolean.class)
                .observeForever(EDFlutterHelper::onSubscriptionChanged);
    }

    /**
     * 订阅信息改变
     *
     * @param aBoolean
     */
    public static void onSubscriptionChanged(Boolean aBoolean) {
        // The Boolean value is ignored; any change triggers the refresh event.
        sendMessageToAll("refreshVip");
    }

    /**
     * 向所有engine发送消息
     */
    public static void sendMessageToAll(String event) {
        LogUtils.logDebug("flutter"
                , "EDFlutterHelper sendMessage：" + event);
        // Iterates the live binding map, so released non-default bindings are gone from it and
        // receive nothing.
        for (EDFlutterEngineBinding o : EDFlutterEngineBinding.cachedEngineBindings
                .values()) {
            o.getMessageChannel().send(event);
        }
    }

    /**
     * 发送消息并携带数据
     * @param event
     * @param args
     */
    public static void sendMessageWithArgs(String event, Map args) {
        LogUtils.logDebug("flutter"
                , "EDFlutterHelper sendMessage：" + event);
        for (EDFlutterEngineBinding o : EDFlutterEngineBinding.cachedEngineBindings
                .values()) {
            // Uses sendMessage so the args map travels with the event, whereas sendMessageToAll
            // uses send for bare events.
            o.getMessageChannel().sendMessage(event, args);
        }
    }

    /**
     * 给指定engine发送消息
     *
     * @param targetEngineName 目标engine
     * @param event
     */
    public static boolean sendMessageToEngine(String targetEngineName, String event, Map args) {
        LogUtils.logDebug("flutter"
                , "EDFlutterHelper sendMessage：" + event);
        // Stops at the first binding whose engine name matches and returns true; false means no
        // registered binding carries that name, so nothing was sent.
        for (EDFlutterEngineBinding o : EDFlutterEngineBinding.cachedEngineBindings
                .values()) {
            if (Objects.equals(targetEngineName, o.getEngineName())) {
                o.getMessageChannel().sendMessage(event, args);
                return true;
            }
        }

        return false;
    }

    /**
     * 打开新的页面
     *
     * @param context   如果是Activity将使用startActivity(intent)，如果是其他将使用
     *                  startActivity(intent,addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))来打开页面
     * @param flutterUrl
     */
    public static void openRoute(Context context, String flutterUrl) {
        // Passes forceNative false, unlike openAiChat and openAiReport, which pass true.
        openRouteInActivity(context, flutterUrl, false);
    }

    /**
     * 在新的界面中打开路由
     * @param context
     * @param flutterUrl
     * @param forceNativeCheckNav
     */
    public static void openRouteInActivity(Context context, String flutterUrl, boolean forceNativeCheckNav) {
        // The route always goes to the default engine: it is pushed onto that engine if it exists,
        // or becomes its first route when the engine is created.
        flutterUrl = buildRoute(flutterUrl, forceNativeCheckNav);
        EDFlutterEngineBinding.openEngine(EDFlutterEngineBinding.DEFALUT_ENGINE_NAME, flutterUrl);

        // The intent names the cached default engine and is redirected to EDFlutterActivity;
        // destroyEngineWithActivity(false) keeps the shared engine running after the activity
        // finishes.
        Intent intent = FlutterFragmentActivity.withCachedEngine(EDFlutterEngineBinding.DEFALUT_ENGINE_NAME)
                .destroyEngineWithActivity(false)
                .build(context)
                .setClass(context, EDFlutterActivity.class);

        // Stored under "route", the same key ensureEngine reads from an intent.
        intent.putExtra("route", flutterUrl);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

}
