/*
 * Holds the app-wide singleton that drives startup, token handling, locale choice, activity
 * tracking and third-party SDK setup. initialize(app) builds a fresh instance and sets up the core
 * modules. If the privacy terms were already accepted, it goes on to initAfterPrivacy, which ends
 * by calling initAfterLogin so logged-in users get the post-login setup. Activities add and remove
 * themselves from an ordered list whose last entry counts as the top activity; logout, restart and
 * exit all walk that list. Most static helpers read the shared instance's application, so they
 * rely on initialize having run first, and persistent flags live in default shared preferences.
 */
package com.melnoro.mindmaster.view.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.data.ThumbCache;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDGraph.XPath;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.draw.EBitmap;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.ednet.retrofit.RequestManager;
import com.melnoro.ednet.retrofit.base.RefreshTokenWorker;
import com.melnoro.log.LoggerUtils;
import com.melnoro.mathjax.LatexData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.ascribe.AscribeUploadHelper;
import com.melnoro.mindmaster.biz.cloudfile.mubu.MubuHelper;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.flavor.adapters.UMData;
import com.melnoro.mindmaster.view.app_view.file.FileConst;
import com.melnoro.mindmaster.view.app_view.login.LoginActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.main.MainActivityContainer;
import com.melnoro.mindmaster.view.app_view.main.MainPageConst;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedOptions;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.mindmaster.view.provider.RecentlyFileWidgetProvider;
import com.melnoro.mindmaster.view.service.UpdateService;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileLogUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;
import com.example.middleware.app.base.ThirdApiConfig;
import com.example.middleware.app.huawei.HuaweiService;
import com.example.middleware.app.sensor.SensorData;
import com.example.middleware.app.tencent.TPNSPush;
import com.facebook.FacebookSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.squareup.picasso.Callback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;

/**
 * Process-wide holder: one instance is reached through getInstance or getCurrentInstance, and the
 * rest of the class is static helpers and SDK handles around it.
 */
public class AppConfig {

    /**
     * Set only by initialize; an instance created lazily by getInstance keeps this null, so
     * helpers that reach the application through it need initialize first.
     */
    EDApplication application;
    public static boolean isFrontDesk = true;
    /**
     * Read inverted by shouldShowComment, which returns true when this is false or when the
     * package is the global one.
     */
    public static boolean isShowComment = true;

    /**
     * Written by setChangeLang and read by isLanguageChanged; nothing else in this class changes
     * it.
     */
    public boolean changeLang;
    public String oldLang;
    public boolean hasNetWork = true;
    /**
     * Guarded by the synchronized add, clear and get methods below; getThumbCaches hands out this
     * same live Vector rather than a snapshot.
     */
    Vector<ThumbCache> thumbCaches = new Vector<>();

    /**
     * Set by setHasLoadPatch and reported by isPatchLoaded.
     */
    private boolean hasLoadPatch = false;

    public static boolean sIsColdStartReport;
    public static boolean showVersionDialog;
    /**
     * The duration helpers divide the difference by 1000 and report seconds, so these timestamps
     * are expected in milliseconds.
     */
    public static long sColdStartTime;//冷启动开始时间
    public static long sColdStartCompleteTime;
    public static long sHotStartTime;//热启动开始时间
    public static long sHotStartCompleteTime;
    /**
     * getInstance creates this lazily, but initialize always replaces it with a new object, so
     * state set on an earlier instance is dropped.
     */
    private static AppConfig config = null;
    /**
     * Time of the last forced redirect to login, used by onTokenExpired to ignore repeated expiry
     * events within 8000 ms; starts at 0 so the first expiry always passes.
     */
    private long lastTime = 0;

    /**
     * Kept in insertion order by addActivity/removeActivity; the last element is treated as the
     * top activity, and getActivityList exposes this same list.
     */
    private List<Activity> activityList = new ArrayList<>();
    private AppConfig() {}

    /**
     * Resolves a dimension resource to pixels through the application's resources; fails if
     * initialize has not set the application.
     */
    public static float getDimension(int id) {
        return AppConfig.getInstance().getApplication().getResources().getDimension(id);
    }

    /**
     * Returns seconds as a string, e.g. start 1000 and complete 2500 give "1.5"; returns "0" when
     * the start was never set or completion is not later than the start.
     */
    public static String getHotStartDuration() {
        if (sHotStartTime > 0 && sHotStartCompleteTime > sHotStartTime) {
            return String.valueOf((sHotStartCompleteTime - sHotStartTime) * 1f / 1000);
        }
        return "0";
    }

    /**
     * Lazily creates a bare instance whose application is null; only initialize attaches the
     * application.
     */
    public static AppConfig getInstance() {
       if (config == null){
          config = new AppConfig();
       }
        return config;
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName(Context context) {
        if (context == null) return null;
        // Finds the running process whose pid equals this process's pid and returns its name; a
        // null context, null manager, null process list or no match all return null.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return null;
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the string in this app's own resources after forcing the configuration locale to
     * getCurrentLocale, so the text follows the in-app language rather than the system one.
     */
    public static String getLocalizedString(int resId, @Nullable Object... args) {
        Context context = AppConfig.getApplication();

        PackageManager packageManager = context.getPackageManager();
        String localizedString;
        try {
            Resources resources = packageManager.getResourcesForApplication(context.getPackageName());
            if (resources == null) {
                // Without resources the string is formatted with the context's current locale, not
                // the app-chosen one.
                return context.getString(resId, args);
            }
            Configuration config = resources.getConfiguration();
            Locale locale = AppConfig.getInstance().getCurrentLocale();
            config.locale = locale;
            // The locale is written back with updateConfiguration before the lookup; setting
            // config.locale alone would not affect getString.
            resources.updateConfiguration(config, null);
            localizedString = resources.getString(resId, args);
        } catch (PackageManager.NameNotFoundException e) {
            // The package cannot be found, so an empty string is returned rather than throwing.
            localizedString = "";
        } catch (Exception e) {
            // Any other failure falls back to the context lookup, and the format arguments are not
            // applied here.
            localizedString = context.getString(resId);
        }

        return localizedString;
    }


    /**
     * Created on first use and cached in mTencent; if creation throws, the field stays null and
     * the next call tries again. Needs initialize because it reads config.application.
     */
    public static Tencent getTencentApi() {
        if (mTencent == null) {
            try {
                // The permission flag is set before createInstance, so the SDK has it when the
                // instance is built.
                Tencent.setIsPermissionGranted(true, Build.MODEL);
                mTencent = Tencent.createInstance(ThirdApiConfig.getQqAppId(), config.application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mTencent;
    }

    public static boolean isValidApkArchive(Context context, String packagePath) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            LogUtils.logWithMethodName(packagePath);
            PackageInfo packageInfo = pm.getPackageArchiveInfo(packagePath, PackageManager.GET_ACTIVITIES);
            result = packageInfo != null;
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Built and registered once, then cached; the init callbacks are empty, so an init failure is
     * not reported and the cached instance is returned anyway.
     */
    public static IWBAPI getWeiboApi() {
        if (mWBAPI == null) {
            Application application = AppConfig.getApplication();
            AuthInfo authInfo = new AuthInfo(AppConfig.getApplication(), ThirdApiConfig.getWeiboAppKey(), ThirdApiConfig.getWeiboCallbackUrl(), ThirdApiConfig.getWeiboScope());
            mWBAPI = WBAPIFactory.createWBAPI(application);
            mWBAPI.registerApp(application, authInfo, new SdkListener() {
                @Override
                public void onInitSuccess() {

                }

                @Override
                public void onInitFailure(Exception e) {

                }
            });
        }
        return mWBAPI;
    }

    /**
     * Created and registered with the app id on the first call only; later calls return the cached
     * instance.
     */
    public static IWXAPI getWechatApi() {
        if (wechatApi == null) {
            wechatApi = WXAPIFactory.createWXAPI(config.application, ThirdApiConfig.getWechatAppId(), true);
            wechatApi.registerApp(ThirdApiConfig.getWechatAppId());
        }
        return wechatApi;
    }

    /**
     * Startup entry point for the process: replaces the singleton, attaches the application, then
     * sets up core modules. The order below matters because later helpers read config.application.
     */
    public static void initialize(EDApplication app) {
        config = new AppConfig();
        config.application = app;
        // getApplication() works here only because config.application was assigned on the line
        // above. The first-run timestamp is written once, and later launches keep the stored
        // value.
        long ascribeActiveTime = (long) SharedPreferenceUtil.getDefaultPreference(getApplication(), "ascribe_active_time", 0L);
        if (ascribeActiveTime <= 0) {
            ascribeActiveTime = System.currentTimeMillis();
            SharedPreferenceUtil.putDefaultPreference(app, "ascribe_active_time", ascribeActiveTime);
        }

        ApplicationHolder.setApplication(app);
        // A supplier is registered instead of a value, so each lookup recomputes the locale from
        // the current preferences and login state.
        ApplicationHolder.setLocaleSupplier(() -> AppConfig.getAppLocale());
        app.registerActivityLifecycleCallbacks(new ApplicationListener());
        MubuHelper.registerBackListener();
        EDConfig.initInstance(config.application, null);
        DocManager.initialize(config.application);
        // Creates the object pools for paths, points, paints and bitmaps; exitApp shuts the same
        // pools down.
        initDrawingModules();
        FileLogUtil.initLogBuilders(config.application);
        ImageLoader.initPicasso(config.application);
        ImageLoader.updateGlideCache(config.application);

        Device.initPackageFlags(config.application);
        RouterManager.registerRoutes();
        // When offline mode is enabled in the config center, the offline subscription is applied
        // during startup.
        if (ConfigBizHelper.isOfflineModeEnable()) {
            SubscriptionUtils.applyOfflineSubscription();
        }

        // Token refresh callbacks are installed only in the main process; other processes skip
        // this whole block.
        if (isMainProcess()) {
            RefreshTokenWorker.setRefreshListenerAndToken(new RefreshTokenWorker.OnTokenRefreshListener() {
                @Override
                public void onAccessTokenUpdated(String newToken) {
                    // A new access token is pushed to the HTTP client, the current user, the login
                    // state and the "token" preference, so memory and storage stay in step.
                    LogUtils.logInfo("RefreshTokenWorker", "onAccessTokenRefresh 更新accessToken");
                    OkHttpUtils.getSharedInstance().setUserToken(LoginConst.getInstance().getUserId(), newToken);
                    LoginConst.getInstance().getCurrUser().setAccessToken(newToken);
                    LoginConst.getInstance().reloadUserInfoIfChanged(newToken, true);
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "token", newToken);
                }

                @Override
                public void onRefreshTokenUpdated(String newRefreshToken) {
                    // The refresh token is stored on the user, fed back into the worker for its
                    // next refresh and saved under "refresh_token".
                    LogUtils.logInfo("RefreshTokenWorker", "onRefreshTokenRefresh 更新refreshToken");
                    BaseStatisticsUtils.reportEventWithParam("dev_event", "RefreshToken", "refreshToken刷新成功");

                    LoginConst.getInstance().getCurrUser().setRefreshToken(newRefreshToken);
                    RefreshTokenWorker.setRefreshToken(newRefreshToken);
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "refresh_token", newRefreshToken);
                }

                @Override
                public void onTokenExpired() {
                    long now = System.currentTimeMillis();
                    // Debounce: with the last redirect at 5000 and a new expiry at 10000, the gap
                    // of 5000 is not above 8000, so the event is ignored and the login page opens
                    // only once.
                    if (now - AppConfig.getLastTime(getInstance()) > 8000) {
                        // 避免重复跳转登录页
                        BaseStatisticsUtils.reportEventWithParam("dev_event", "RefreshToken", "Token刷新失败跳转登录");
                        // Logs out and records the time before navigating, so another expiry
                        // arriving during the redirect is caught by the time check.
                        LoginConst.getInstance().exitLogin();
                        AppConfig.setLastTime(getInstance(), now);
                        // The URL is routed on the main thread because the handling below touches
                        // activities, toasts and the view model.
                        Observable.just("myapp://mindmaster.app/login")
                                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((String url) -> {
                                    // Without a MainActivity in the list nothing is routed,
                                    // although the logout above has already happened.
                                    if (AppConfig.getInstance().getMainActivity() == null)
                                        return;
                                    // The toast is skipped when the login page is already on top,
                                    // so the user sees no expiry notice over it.
                                    if (!(AppConfig.getInstance().getTopActivity() instanceof LoginActivity)) {
                                        ToastUtils.showShortToast(com.melnoro.edbean.R.string.tip_token_expired);
                                    }
                                    int loginType = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "last_login_type", 0);
                                    // Saved login types 1, 2 and 10, x86 devices and global
                                    // packages go straight to the login page. All other cases
                                    // check one-key login first, and only the resulting login type
                                    // differs.
                                    if (loginType == 1 || loginType == 2 || loginType == 10 || AppConst.isX86Device() || Device.getInstance().isGlobalPackage()) {
                                        RouterManager.routeUrl(getInstance().getMainActivity(), url);
                                        // Global packages pass login type 9 and all others pass 2
                                        // in this direct branch.
                                        getInstance().getAppViewModel().setLoginType(Device.getInstance().isGlobalPackage() ? 9 : 2);
                                    } else {
                                        // Both outcomes route to the login page; a success sets
                                        // login type 0 and a failure sets login type 1.
                                        UMTokenResultListener listener = new UMTokenResultListener() {
                                            @Override
                                            public void onTokenSuccess(String s) {
                                                RouterManager.routeUrl(getInstance().getMainActivity(), url);
                                                getInstance().getAppViewModel().setLoginType(0);
                                            }

                                            @Override
                                            public void onTokenFailed(String s) {
                                                RouterManager.routeUrl(getInstance().getMainActivity(), url);
                                                getInstance().getAppViewModel().setLoginType(1);
                                            }
                                        };
                                        UMVerifyHelper mVerifyHelper = UMVerifyHelper.getInstance(getInstance().getMainActivity(), listener);
                                        mVerifyHelper.setLoggerEnable(true);
                                        mVerifyHelper.setAuthSDKInfo(AppConfigMiddleWare.getOneKeyLoginSecretPhone());
                                        // The environment check is what reports back to the
                                        // listener above, which then opens the login page.
                                        mVerifyHelper.checkEnvAvailable(2);
                                        mVerifyHelper.quitLoginPage();
                                    }
                                });
                    }
                }
            }, LoginConst.getInstance().getRefreshToken());
        }

        LogUtils.configure(app, LogUtils.getTag(), false);
        // Index reset runs in every process, unlike the token block above.
        FileConst.resetIndexes();

        // 已展示过隐私协议且无需重新展示时，直接完成后续初始化
        if ((Integer) SharedPreferenceUtil.getDefaultPreference(app, "has_show_privacy", 0) > 0) {
            // shouldShowPrivacy also resets has_show_privacy to 0 when it returns true, so the
            // deferred initialization then waits until the terms are accepted again.
            if (!config.shouldShowPrivacy(AppConfig.getApplication())) {
                initAfterPrivacy();
            }
        }
    }

    /**
     * 登录之后才能执行的一些操作
     */
    public static void initAfterLogin() {
        // 判断是否已经默认即为登录状态
        if (!isAfterLoginSDKInited && LoginConst.getInstance().isLoggedIn()) {
            // The flag is set before any work, so the post-login setup runs at most once per
            // process. If the user is not logged in, nothing happens and a later call can still
            // run it.
            isAfterLoginSDKInited = true;
            RefreshTokenWorker.startPeriodicRefresh();
            // 存储根目录
            initStoragePath();
            // 日志
            LoggerUtils.init();
            // 初始化文件目录
            FileManage.initDirectories();

            ImageLoader.updateGlideCache(AppConfig.getApplication());
            StatisticsAppEvent.initUmengSdk();
            // The device id comes from preferences or is computed and cached by getDeviceId; both
            // headers go on every request built by RequestManager.
            RequestManager.addCommonHeader("device-id", AppConfig.getInstance().getDeviceId());
            RequestManager.addCommonHeader("device-model", Build.MODEL);


            // Data sources and sensor statistics are set up on an io thread, then WonderData loads
            // on the main thread; the empty string only carries the chain from map to subscribe.
            Observable.just("").subscribeOn(Schedulers.io()).map(AppConfig::initInjection).observeOn(AndroidSchedulers.mainThread()).subscribe(AppConfig::loadWonderData);
        }
    }

    /**
     * 使用权限后可以执行的方法
     */
    public static void initAfterPermission() {
        // Only the flag depends on login; the upload helper below is initialized on every call,
        // with whatever activity is on top, possibly null.
        if (!isAfterPermissionInited && LoginConst.getInstance().isLoggedIn()) {
            isAfterPermissionInited = true;
        }
        AscribeUploadHelper.getInstance().init(AppConfig.getInstance().getTopActivity());
    }

    /**
     * Guards initAfterLogin so its setup happens at most once per process.
     */
    private static boolean isAfterLoginSDKInited = false;
    private static boolean isAfterPermissionInited = false;

    /**
     * The pools must exist before drawing objects are requested; initialize calls this early and
     * exitApp shuts them down.
     */
    public static void initDrawingModules() {
        EDPath.initPool();
        PainterPath.initPool();
        EDPoint.initPool();
        EDPaint.EPaint.initPool();
        XPath.initPool();
        EBitmap.initPool();
    }

    public static void initOverseasSdks() {
        // These social SDKs are started only for the global package; other packages skip this
        // entirely.
        if (Device.getInstance().isGlobalPackage()) {
            // Twitter
            TwitterConfig config = new TwitterConfig.Builder(AppConfig.getApplication()).logger(new DefaultLogger(Log.DEBUG)).twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET")).debug(true).build();
            Twitter.initialize(config);
            // Facebook
            FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
            FacebookSdk.setClientToken("YOUR_FACEBOOK_CLIENT_TOKEN");
            // The app id and client token are set before sdkInitialize so the SDK starts with
            // them.
            FacebookSdk.sdkInitialize(AppConfig.config.application);
        }
    }

    /**
     * Common parameters are initialized first, then the channel id, the distinct id and the
     * channel name are added as headers for every request.
     */
    public static void setCommonRequestHeaders() {
        RequestManager.initCommonParams();
        RequestManager.addCommonHeader("pid", "" + WonderData.getInstance().getChannelId());
        RequestManager.addCommonHeader("tid", SensorData.getDistinctId2());
        RequestManager.addCommonHeader("channel", WonderData.getInstance().getChannel());
    }

    /**
     * Setup that must wait until the privacy terms are accepted; it runs from initialize when they
     * already were, and the rest of this class does not show another caller.
     */
    public static void initAfterPrivacy() {

        // Secondary processes stop here, so none of the statistics, storage or network setup below
        // runs in them.
        if (!isMainProcess()) {
            return;
        }

        // 统计初始化
        StatisticsAppEvent.initCrashReport(AppConfig.getApplication());
        StatisticsAppEvent.initUmengWithAppKey(AppConfig.getApplication());
        FileManage.initFileSystem(config.application);
        // 日志清理
        ThreadPoolManager.submit(FileLogUtil.getLogCleanupTask(config.application));
        // RxJava错误处理
        RxJavaPlugins.setErrorHandler(AppConfig::logRxError);

        try {
            // A failure while reading device info is swallowed so the rest of startup continues.
            Device.initDeviceInfo(config.application);
        } catch (Exception ignored) {
        }

        MainPageConst.initPageIndexes();
        FileLogUtil.initLogBuilders(config.application);

        // The network environment is applied before any token or header setup that builds
        // requests.
        NetConst.applyNetworkEnv(config.application, false);

        //获取屏幕dpi
        UnitUtil.initDisplayMetrics(config.application);

        // The HTTP client gets the stored user id and token before the login state is restored
        // from the application.
        OkHttpUtils.setUserAndToken(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
        LoginConst.getInstance().restoreLoginState(config.application);

        // A stored value of exactly 1 turns on catching uncaught exceptions; any other value,
        // including the default 0, turns it off.
        int autoReport = (int) SharedPreferenceUtil.getDefaultPreference(config.application, "auto_report", 0);
        AppConfig.getInstance().setAutoReport(autoReport == 1);

        setCommonRequestHeaders();
        EDFlutterHelper.initFlutter();
        GeneratedOptions.reset();

        // Deferred by 2000 ms onto the thread pool so the bitmap limits, WebView suffix, LaTeX
        // data and push setup do not add to the start time.
        ThreadPoolManager.schedule(new Runnable() {
            @Override
            public void run() {
                AppConfig.saveBitmapLimits(AppConfig.getCurrentInstance());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    AppConfig.setWebViewProcessSuffix(AppConfig.getCurrentInstance().application);
                }
                LatexData data = LatexData.getInstance();
                data.loadLatexData(AppConfig.getCurrentInstance().application);

                if (!Device.getInstance().isGlobalPackage()) {
                    // Push is enabled only outside the global package.
                    TPNSPush.getInstance().enablePush(AppConfig.getCurrentInstance().application, true);
                }
            }
        }, 2000);

        initOverseasSdks();

        ConfigBizHelper.init();

        // Called last so a user who is already logged in gets the post-login setup within the same
        // startup.
        initAfterLogin();

        // Reports the start event once the rest of initialization has been scheduled.
        AscribeUploadHelper.getInstance().reportStart();
    }

    /**
     * Static accessor for the debounce timestamp used by onTokenExpired.
     */
    public static long getLastTime(AppConfig config) {
        return config.lastTime;
    }
    public static boolean isMainProcess() {
        // True when this process's name equals the package name. A null process name counts as not
        // main, and config.application must already be set.
        return Objects.equals(config.application.getPackageName(), getProcessName(config.application));
    }

    /**
     * Picks the root folder for app files and passes it to FileManage; any exception is printed
     * and leaves the root path unchanged.
     */
    public static void initStoragePath() {
        try {
            File file = getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            File file2 = new File(file.getPath() + File.separator + FileManage.getAppFolderName());
            String rootPath = "";
            // On Android 10 and above, or when the app folder already exists in the app's
            // documents directory, that documents directory is the root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || (file2.exists() && file2.isDirectory())) {
                rootPath = file.getAbsolutePath() + File.separator;
            } else {
                try {
                    String newPath = Environment.getExternalStorageDirectory().getPath() + File.separator + FileManage.getAppFolderName();
                    // On older systems, shared external storage is used only if write permission
                    // is granted and the app folder already exists there; e.g. on Android 9 with
                    // both true, the root becomes the external storage root plus a separator.
                    if (EDPermissionChecker.isPermissionGranted(getApplication(), EDPermissionChecker.getWriteStoragePermission()) && new File(newPath).isDirectory()) {
                        rootPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
                    }
                } catch (Exception e) {

                }
            }
            // Any case that chose nothing falls back to the app's documents directory.
            if (StringUtils.isBlank(rootPath)) {
                rootPath = file.getAbsolutePath() + File.separator;
            }
            FileManage.setRootPath(rootPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the timestamp and returns it, so a caller can record and read it in one call.
     */
    public static long setLastTime(AppConfig config, long mLastTime) {
        config.lastTime = mLastTime;
        return config.lastTime;
    }
    /**
     * Below Android 9 this does nothing. From Android 9, WebView needs a different data directory
     * in each process, so any process whose name differs from the package gets its own suffix.
     */
    public static void setWebViewProcessSuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            String packageName = context.getPackageName();

            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Returns the current instance without creating one, so it is null before getInstance or
     * initialize has run.
     */
    public static AppConfig getCurrentInstance(){
      return config;
    }

    /**
     * Lazily created SDK handles, cached for the life of the process by their getters.
     */
    private static IWBAPI mWBAPI;
    private static Tencent mTencent;
    private static IWXAPI wechatApi;
    /**
     * Returns false for a null context, empty URL or empty path, or when UpdateService shows up
     * among the first 30 running services.
     */
    public static boolean installApkUpdate(Context context, String downloadUrl, String downloadPath) {
        if (context != null && !TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(downloadPath)) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            boolean serviceRunning = false;
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = manager.getRunningServices(30);
            if (runningServiceInfos != null) {
                for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos) {
                    if (serviceInfo.service.getClassName().equals(UpdateService.class.getName())) {
                        serviceRunning = true;
                    }
                }
            }
            if (serviceRunning) {
                return false;
            }
            File file = new File(downloadPath);
            // A file that parses as an APK is not downloaded again; its path goes out on the
            // install bus and the call returns true.
            if (file.exists() && isValidApkArchive(context, downloadPath)) {
                LiveDataBus.getInstance().with("bus_key_install_packages").post(downloadPath);
                return true;
            }
            // 删除之前下载的破损文件
            if (file.exists()) {
                // A file that exists but does not parse as an APK is deleted before a new download
                // starts.
                file.delete();
            }
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("apkUrl", downloadUrl);
            intent.putExtra("localPath", downloadPath);
            // UpdateService receives the URL and target path as extras; true here means the
            // download was started, not that it finished.
            context.startService(intent);
            return true;
        }
        return false;
    }
    /**
     * Static entry used by the delayed startup task.
     */
    public static void saveBitmapLimits(AppConfig config) {
        config.saveMaxBitmapSizes();
    }

    public static boolean isNightMode() {
        // Only an explicit night setting counts; follow-system and other modes return false.
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    public static boolean isNotInlineChannel() {
        // Case-insensitive match, so any casing of the channel name returns false.
        return !StatisticsAppEvent.getChannelName().equalsIgnoreCase("TCLInline");
    }
    public static Locale getAppLocale() {
        return config.getCurrentLocale();
    }

    /**
     * The argument is ignored; the empty string only passes the RxJava map step on to
     * loadWonderData.
     */
    public static String initInjection(String token) {
        Injection.initSources(AppConfig.getInstance().getApplication());
        StatisticsAppEvent.initSensorStatistics();
        return  "" ;
    }

    public static void loadWonderData(String token) {
        // Point data is loaded before the main WonderData setup.
        WonderData.getInstance().initPointData(config.application);
        WonderData.getInstance().init(config.application);
    }

    public static void logRxError(Throwable throwable) {
        // Errors without a message are dropped without logging.
        if (throwable != null && throwable.getMessage() != null) {
            LogUtils.logDebug("RxJavaPlugins", throwable.getMessage());
        }
    }

    public static boolean shouldShowComment() {
        // True when isShowComment is false or the package is global; only a non-global package
        // with isShowComment true gets false.
        return !isShowComment || Device.getInstance().isGlobalPackage();
    }

    public static void refreshShowFileModel() {
        ShowMindFileViewModel.autoSaveDocument();
    }

    /**
     * Goes through getInstance, so before initialize this returns null instead of throwing.
     */
    public static Application getApplication() {
        return getInstance().application;
    }

    /** Some app on the device takes ACTION_GET_CONTENT for images, so a photo can be picked. */
    public static boolean canPickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // False when no installed activity handles the intent.
        return intent.resolveActivity(getApplication().getPackageManager()) != null;
    }

    public static String getColdStartDuration() {
        // Same rule as the hot-start version, e.g. 2000 to 5500 gives "3.5"; returns "0" when the
        // times are unset or out of order.
        if (sColdStartTime > 0 && sColdStartCompleteTime > sColdStartTime) {
            return String.valueOf((sColdStartCompleteTime - sColdStartTime) * 1f / 1000);
        }
        return "0";
    }

    public static int getColor(int res) {
        AppConfig appConfig = AppConfig.getInstance();
        // Resolves the color against the application context, so it uses the application's theme
        // and configuration.
        return ContextCompat.getColor(appConfig.getApplication(), res);
    }

    public static int getColorFromContext(Context context, @ColorRes int res) {
        return ContextCompat.getColor(context, res);
    }

    /**
     * 安装apk
     *
     * @param context     从此context发出安装应用请求
     * @param mLocalPath 本地保存地址
     */
    public static void installApk(Context context, String mLocalPath) {
        if (StringUtils.isBlank(mLocalPath)) return;
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(mLocalPath);
        // A blank or missing path returns silently with no error.
        if (!file.exists()) return;
        Uri backDrawableUri = FileManage.getFileUri(context, file);
        // The installer is granted read access to the content URI from FileManage, since it cannot
        // open the app's private file directly.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(backDrawableUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * The name is computed once and then cached under "device_name"; an empty cached value causes
     * it to be recomputed and stored again.
     */
    public String getDeviceName() {
        String name = (String) SharedPreferenceUtil.getDefaultPreference(application, "device_name", "");
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        name = DeviceInfoUtils.getDeviceName();
        SharedPreferenceUtil.putDefaultPreference(application, "device_name", name);
        return name;
    }

    /**
     * Shows the user's avatar in the image view or, when the user is logged out, has no avatar or
     * the load fails, shows the nickname initial in the text view. Returns the URL it loaded, or
     * "" in every fallback case and when either view is null.
     */
    public String loadAvatarOrDefault(AppCompatImageView ivHeadPortrait, TextView defaultAvatar) {
        if (ivHeadPortrait != null && defaultAvatar != null) {
            String avatar = LoginConst.getInstance().getCurrUser().getAvatar();
            String avatar2 = LoginConst.getInstance().getCurrUser().getAvatarUrl();
            // avatarUrl takes priority over avatar whenever it is not empty.
            if (!TextUtils.isEmpty(avatar2)) {
                avatar = avatar2;
            }
            if (!LoginConst.getInstance().isLoggedIn() || TextUtils.isEmpty(avatar)) {
                LogUtils.logDebug("invalidateHead", "defaultAvatar 头像url=" + avatar);
                defaultAvatar.setVisibility(View.VISIBLE);
                ivHeadPortrait.setVisibility(View.GONE);
                String nickName = LoginConst.getInstance().getCurrUser().getNickName();
                if (!TextUtils.isEmpty(nickName) && nickName.length() > 0) {
                    // Only the first character is used, in upper case; with an empty nickname the
                    // text view keeps its previous text.
                    defaultAvatar.setText(nickName.substring(0, 1).toUpperCase());
                }
                return "";
            }
            defaultAvatar.setVisibility(View.GONE);
            ivHeadPortrait.setVisibility(View.VISIBLE);
            // 添加时间戳 确保头像是最新的
            avatar2 = RouterManager.appendQueryParamToUrl(avatar, "t", "" + System.currentTimeMillis());
            ImageLoader.loadCircleImageWithCallback(ivHeadPortrait.getContext(), avatar2, ivHeadPortrait, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // A failed load falls back to the same initial-letter display as the
                    // logged-out case.
                    defaultAvatar.setVisibility(View.VISIBLE);
                    ivHeadPortrait.setVisibility(View.GONE);
                    String nickName = LoginConst.getInstance().getCurrUser().getNickName();
                    if (!TextUtils.isEmpty(nickName) && nickName.length() > 0) {
                        defaultAvatar.setText(nickName.substring(0, 1).toUpperCase());
                    }
                }
            });
            return avatar2;
        }
        return "";
    }
    public String getAvatarPath() {
        // Built from the base path, the stored username and "avatar.png"; with an empty username
        // the file sits directly under the base path.
        return FileManage.getBasePath() + getUsername() + File.separator + "avatar.png";
    }

    public MainActivity getMainActivity() {
        // Returns the first MainActivity in the order they were added, or null if there is none.
        for (Activity activity : activityList) {
            if (activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
        }
        return null;
    }

    /**
     * Non-global packages always get CN. Global packages use the saved "lang" only when logged in
     * and it is a known type; otherwise the device country if known, else the device language.
     */
    public AreaType getAreaType() {
        if (Device.getInstance().isGlobalPackage()) {
            String type = (String) SharedPreferenceUtil.getDefaultPreference(getApplication(), "lang", "");
            boolean isLogin = LoginConst.getInstance().isLoggedIn();
            if (isLogin && !TextUtils.isEmpty(type) && AreaType.exitType(type)) {
                return AreaType.getType(type);
            } else {
                String country = Locale.getDefault().getCountry();
                if (AreaType.exitType(country)) {
                    return AreaType.getType(country);
                } else {
                    return AreaType.getType(Locale.getDefault().getLanguage());
                }
            }
        }
        return AreaType.CN;
    }

    /**
     * Same order of choice as getAreaType: when the saved type or the device country is used, it
     * is returned as stored; only the language fallback goes through AreaType.
     */
    public String getLanguageCode() {
        if (Device.getInstance().isGlobalPackage()) {
            String type = (String) SharedPreferenceUtil.getDefaultPreference(getApplication(), "lang", "");
            boolean isLogin = LoginConst.getInstance().isLoggedIn();
            if (isLogin && !TextUtils.isEmpty(type) && AreaType.exitType(type)) {
                return type;
            }
            String country = Locale.getDefault().getCountry();
            if (AreaType.exitType(country)) {
                return country;
            }
            return AreaType.getType(Locale.getDefault().getLanguage()).getStr();
        }
        return AreaType.CN.getStr();
    }

    /**
     * Same order of choice again, returning the Locale of the chosen type; getLocalizedString and
     * the ApplicationHolder supplier both depend on this.
     */
    public Locale getCurrentLocale() {
        if (Device.getInstance().isGlobalPackage()) {
            String type = (String) SharedPreferenceUtil.getDefaultPreference(getApplication(), "lang", "");
            boolean isLogin = LoginConst.getInstance().isLoggedIn();
            if (isLogin && !TextUtils.isEmpty(type) && AreaType.exitType(type)) {
                return AreaType.getType(type).getLocale();
            }
            String country = Locale.getDefault().getCountry();
            if (AreaType.exitType(country)) {
                return AreaType.getType(country).getLocale();
            }
            return AreaType.getType(Locale.getDefault().getLanguage()).getLocale();
        }
        return AreaType.CN.getLocale();
    }

    /**
     * Returns the shared Vector itself, so iterating it while another thread changes it needs
     * outside locking on the Vector.
     */
    public synchronized Vector<ThumbCache> getThumbCaches() {
        return thumbCaches;
    }

    public Activity getTopActivity() {
        // The most recently added activity still in the list is treated as the top; null when the
        // list is empty.
        if (activityList.size() > 0) {
            return activityList.get(activityList.size() - 1);
        }
        return null;
    }

    public WebSocketViewModel getWebSocketViewModel() {
        return application.getWebsocketViewModel();
    }

    public boolean isPatchLoaded() {
        return hasLoadPatch;
    }

    /**
     * 判断是否已经打开主Activity
     */
    public boolean containsMainContainer() {
        // True if any tracked activity is a MainActivityContainer; restartPreviousActivity uses
        // this to choose its target.
        for (int i = 0; i < activityList.size(); i++) {
            Activity activity = activityList.get(i);
            if (activity instanceof MainActivityContainer) {
                return true;
            }
        }
        return false;
    }

    public boolean hasShownPrivacy() {
        // The privacy flag counts as shown only when its stored value is greater than 0; the
        // default 0 means not shown.
        return (int) SharedPreferenceUtil.getDefaultPreference(getApplication(), "has_show_privacy", 0) > 0;
    }

    /** The user has accepted the privacy terms, so the app may run past its launcher. */
    public boolean isPermissionGranted() {
        return hasShownPrivacy();
    }

    /** initialize() has run and the privacy terms are accepted. */
    public boolean isAppReady() {
        return application != null && hasShownPrivacy();
    }

    public void downloadAvatar() {
        // Only when the local "avatar" preference is empty is "avatar_url" downloaded, then copied
        // to getAvatarPath if the downloaded file exists.
        String localAvatar = (String) SharedPreferenceUtil.getDefaultPreference(getApplication(), "avatar", "");
        String localAvatarUrl = (String) SharedPreferenceUtil.getDefaultPreference(getApplication(), "avatar_url", "");
        if (TextUtils.isEmpty(localAvatar)) {
            String localAvatarPath = AppConfig.getInstance().getAvatarPath();
            ImageLoader.downloadOnly(AppConfig.getApplication(), localAvatarUrl, new ImageLoader.DownloadOnlyListener() {
                @Override
                public void onDownloaded(String path) {
                    File tmpAvatar = new File(path);
                    if (tmpAvatar.exists()) {
                        FileManage.copyFile(path, localAvatarPath);
                    }
                }
            });
        }
    }
    /**
     * Reads the bitmap size limits of a new Canvas and stores them under "max_bitmap_width" and
     * "max_bitmap_height".
     */
    public final void saveMaxBitmapSizes() {
        Canvas c = new Canvas();
        SharedPreferenceUtil.putDefaultPreference(application, "max_bitmap_width", c.getMaximumBitmapWidth());
        SharedPreferenceUtil.putDefaultPreference(application, "max_bitmap_height", c.getMaximumBitmapHeight());
    }


    public boolean isLanguageChanged() {
        return changeLang;
    }

    public void addActivity(Activity activity) {
        // The Huawei service is set up per activity only after the privacy terms were shown; the
        // activity is appended either way and becomes the top.
        if (AppConfig.getInstance().hasShownPrivacy()) {
            HuaweiService.getInstance().init(activity);
        }
        activityList.add(activity);
    }

    public synchronized void addThumbCache(ThumbCache thumbCache) {
        thumbCaches.add(thumbCache);
    }
    /**
     * 是否竖屏
     */
    public boolean isPortrait() {
        return getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public synchronized void clearThumbCaches() {
        thumbCaches.clear();
    }

    /**
     * Same check as containsMainContainer, except that an exception during the scan is printed and
     * treated as false.
     */
    public boolean hasMainActivityContainer() {
        try {
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                if (activity instanceof MainActivityContainer) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Releases SDKs, pools and temporary files, finishes every tracked activity, then ends the
     * process. An exception skips the remaining cleanup steps, but System.exit(0) still runs.
     */
    public void exitApp() {

        AscribeUploadHelper.getInstance().destroy();

        WonderData.getInstance().onAppExit();

        try {
            StatisticsAppEvent.onUserLogout();
            UMData.onKillProcess(getApplication());
            // The drawing pools are shut down here, the counterpart of initDrawingModules.
            EDPath.shutdownPool();
            PainterPath.releasePool();
            EDPoint.releasePool();
            EDPaint.EPaint.shutdownPool();
            XPath.shutdownPool();
            EBitmap.shutdownPool();

            // 删除临时目录和缓存目录
            FileManage.deleteRecursively(new File(FileManage.getTempPath()));
            // The temp and cache directories are deleted recursively so nothing is left over for
            // the next launch.
            FileManage.deleteRecursively(new File(FileManage.getCachePath()));

            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                if (activity != null) {
                    activity.finish();
                }
            }
            // The thread pools shut down after the activities are finished, right before the
            // process exits.
            ThreadPoolManager.shutdownPools();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

    /**
     * 用户退出登录
     */
    public void logoutUser() {
        // 退出登录
        LoginConst.getInstance().applyLoginState(application, 0, 0);
        // 登出通知
        try {
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                if (activity != null) {
                    // Pages that require a login are closed, and main containers refresh to show
                    // the logged-out state.
                    if (AppConfigMiddleWare.isLoginRequiredPage(activity)) {
                        activity.finish();
                    } else if (activity instanceof MainActivityContainer) {
                        ((MainActivityContainer) activity).refreshUserData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logoutAndClearPassword() {
        // 如果没有选记住密码需要清除密码
        if ((int) SharedPreferenceUtil.getDefaultPreference(application, "remember_pw", 0) <= 0) {
            SharedPreferenceUtil.putDefaultPreference(application, "password", "");
        }
        SharedPreferenceUtil.putDefaultPreference(application, "token", "");
        SharedPreferenceUtil.putDefaultPreference(application, "remember_pw", 0);
        // Stored credentials are cleared first, then logoutUser resets state and updates the open
        // pages.
        logoutUser();
    }

    public void logoutKeepShowContainer() {
        // 如果没有选记住密码需要清除密码
        if ((int) SharedPreferenceUtil.getDefaultPreference(application, "remember_pw", 0) <= 0) {
            SharedPreferenceUtil.putDefaultPreference(application, "password", "");
        }
        SharedPreferenceUtil.putDefaultPreference(application, "token", "");
        SharedPreferenceUtil.putDefaultPreference(application, "remember_pw", 0);
        // 退出登录
        LoginConst.getInstance().applyLoginState(application, 0, 0);
        // 登出通知
        try {
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                if (activity != null) {
                    // The exact class name is compared, so only ShowContainerActivity itself
                    // survives, not subclasses. Main containers are kept and refreshed, and every
                    // other page is finished.
                    if (activity.getClass().getName().equals(ShowContainerActivity.class.getName()) || activity instanceof MainActivityContainer) {
                        if (activity instanceof MainActivityContainer) {
                            ((MainActivityContainer) activity).refreshUserData();
                        }
                    } else {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshRecentFileWidget() {
        LogUtils.logVerbose("refreshRecentOpenDesktopWidget");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplication());
        ComponentName thisWidget = new ComponentName(getApplication(), RecentlyFileWidgetProvider.class);
        // Home-screen widgets of this provider are updated by calling onUpdate directly on a new
        // provider instance, and only if at least one exists.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            RecentlyFileWidgetProvider myWidget = new RecentlyFileWidgetProvider();
            myWidget.onUpdate(getApplication(), appWidgetManager, appWidgetIds);
        }
    }


    public String getUsername() {
        // An empty string when no username has been stored.
        return (String) SharedPreferenceUtil.getDefaultPreference(application, "username", "");
    }

    public void removeActivity(Activity activity) {
        // Expected from the activity's teardown, so that getTopActivity never returns a finished
        // page.
        activityList.remove(activity);
    }

    public List getActivityList() {
        // Returns the live list without a copy or type parameter, so changes made by callers
        // affect the tracking directly.
        return activityList;
    }
    public void restartPreviousActivity(Context context) {
        Class<?> targetActivityClass = null;
        // With a main container present, e.g. [MainActivityContainer, A, B], the target is A; a
        // list with one entry restarts that entry. Without a main container the list is cleared
        // and the main container starts fresh.
        if (containsMainContainer()) {
            if (activityList.size() == 1) {
                // 只有一个界面时重启该界面
                targetActivityClass = activityList.get(0).getClass();
            } else {
                // 获取倒数第二个界面用于跳转，上一个界面被销毁
                targetActivityClass = activityList.get(activityList.size() - 2).getClass();
            }
        } else {
            activityList.clear();
        }

        if (null != targetActivityClass) {
            Intent intent = new Intent(context, targetActivityClass);
            // CLEAR_TASK with NEW_TASK wipes the existing task, so the target starts as the only
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else {
            MainActivityContainer.startMainActivityWithFlags(context, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }

    public EDAppViewModel getAppViewModel() {
        return application.getAppViewModel();
    }
    public void setChangeLang(boolean changeLang) {
        this.changeLang = changeLang;
    }

    public EDAppViewModel getAppViewModelForActivity(Activity activity) {
        // A null activity falls back to the application-level view model; otherwise the model
        // comes from the provider for that activity.
        if (activity == null) {
            return getAppViewModel();
        } else {
            return application.getAppViewModelProvider(activity).get(EDAppViewModel.class);
        }
    }

    public void setHasLoadPatch(boolean hasLoadPatch) {
        this.hasLoadPatch = hasLoadPatch;
    }

    public void setAutoReport(boolean isAuto) {
        // Only changes whether uncaught exceptions are caught for reporting; the value is not
        // stored here.
        UMData.setCatchUncaughtExceptions(isAuto);
    }

    /**
     * Returns true when the stored version is below 1 or has_show_privacy is 0; the version
     * defaults to 1. E.g. version 1 with the flag at 1 gives false, and a flag of 0 gives true.
     */
    public boolean shouldShowPrivacy(Context context) {
        int oldPrivicyVersion = (int) SharedPreferenceUtil.getDefaultPreference(context, "privicy_protoclo_version_key", 1);
        boolean isShow = oldPrivicyVersion == 0 || oldPrivicyVersion < 1 || (int) SharedPreferenceUtil.getDefaultPreference(context, "has_show_privacy", 0) == 0;
        if (isShow) {
            // When the terms must be shown, the flag is forced back to 0, so hasShownPrivacy is
            // false until the terms are accepted again.
            SharedPreferenceUtil.putDefaultPreference(context, "has_show_privacy", 0);
        }
        return isShow;
    }

    public boolean loadAvatarImage(AppCompatImageView ivHeadPortrait) {

        String localAvatar = (String) SharedPreferenceUtil.getDefaultPreference(getApplication(), "avatar", "");
        String localAvatarUrl = (String) SharedPreferenceUtil.getDefaultPreference(getApplication(), "avatar_url", "");
        // Returns false when neither the avatar nor the avatar URL is stored; otherwise returns
        // true, even if no view was given.
        if (TextUtils.isEmpty(localAvatar) && TextUtils.isEmpty(localAvatarUrl)) {
            return false;
        }
        String localAvatarPath = AppConfig.getInstance().getAvatarPath();
        File localAvatarFile = new File(localAvatarPath);
        // A local avatar file wins; without one, the "avatar" value is used if set, else the URL,
        // with icon_head as placeholder and error image.
        if (localAvatarFile.exists()) {
            ImageLoader.loadImageWithSignature(AppConfig.getApplication(), localAvatarPath, ivHeadPortrait, R.mipmap.icon_head, R.mipmap.icon_head, false);
        } else {
            if (ivHeadPortrait != null) {
                if (TextUtils.isEmpty(localAvatar)) {
                    ImageLoader.loadImageWithSignature(AppConfig.getApplication(), localAvatarUrl, ivHeadPortrait, R.mipmap.icon_head, R.mipmap.icon_head, false);
                } else {
                    ImageLoader.loadImageWithSignature(AppConfig.getApplication(), localAvatar, ivHeadPortrait, R.mipmap.icon_head, R.mipmap.icon_head, false);
                }
            }

        }
        return true;
    }

    public String getDeviceId() {
        // Computed once and cached under "device_id"; an empty stored value causes it to be
        // recomputed and saved again.
        String deviceId = (String) SharedPreferenceUtil.getDefaultPreference(application, "device_id", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = DeviceInfoUtils.getDeviceId();
        SharedPreferenceUtil.putDefaultPreference(application, "device_id", deviceId);
        return deviceId;
    }
}
