/*
 * Application entry point. It records the cold-start time, creates an application-scoped
 * ViewModelStore, initializes AppConfig, installs CrashHandler, relaxes the finalizer watchdog,
 * applies the theme and refreshes home-screen widgets. As the ViewModelStoreOwner, it backs
 * getAppViewModel, getWebsocketViewModel and getAppViewModelProvider, whose view models are shared
 * by all activities and live as long as the process.
 */
package com.melnoro.mindmaster.view.base;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.melnoro.mindmaster.biz.settings.ThemeManager;
import com.melnoro.mindmaster.view.provider.AiChatWidgetProvider;
import com.melnoro.mindmaster.view.provider.CreateFileWidgetProvider;
import com.melnoro.mindmaster.view.provider.RecentlyFileWidgetProvider;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class EDApplication extends MultiDexApplication implements ViewModelStoreOwner {

    private ViewModelStore mAppViewModelStore;


    @Override
    public void attachBaseContext(Context base) {
        // Taken before super.attachBaseContext, the earliest point this class reaches.
        AppConfig.sColdStartTime = System.currentTimeMillis();
        super.attachBaseContext(base);
    }

    /**
     * 全局ViewModel的工厂
     */
    private ViewModelProvider.Factory mFactory;

    @Override
    public void onCreate() {
        super.onCreate();
        //创建应用ViewModelStore
        mAppViewModelStore = new ViewModelStore();
        MultiDex.install(this);
        AppConfig.initialize(this);
        // Installs the crash handler with the application as its context, so crashes after this
        // point are logged.
        CrashHandler.getInstance().init(this);

        // Applied at startup, before any screen is created.
        fix();
        // A stored "app_dark_mode" of 1 applies theme 2; any other value, including the default 0,
        // applies theme 1.
        ThemeManager.applyTheme(
                (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "app_dark_mode",0) == 1 ? 2 : 1 );
        //刷新桌面小组件数据
        refreshDesktopWidget();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only a collection hint; the runtime may ignore it.
        System.gc();
    }

    /**
     * 检查Activity是否已关联Application，未关联时抛出异常
     */
    private Application checkApplication(Activity activity) {
        // An activity not yet attached returns null here, so a view model cannot be requested
        // before its onCreate.
        Application application = activity.getApplication();
        if (application == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to "
                    + "Application. You can't request ViewModel before onCreate call.");
        }
        return application;
    }

    /**
     * 获取全局唯一的ViewModel
     */
    public EDAppViewModel getAppViewModel() {
        // The factory is created lazily and shared by all three view model getters.
        if (mFactory == null) {
            mFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this);
        }

        // ViewModelProvider.get returns the instance already kept in mAppViewModelStore for this
        // class, so repeated calls yield the same object.
        return new ViewModelProvider(this,mFactory).get(EDAppViewModel.class);

    }

    public WebSocketViewModel getWebsocketViewModel(){
        if (mFactory == null) {
            mFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this);
        }
        return new ViewModelProvider(this,mFactory).get(WebSocketViewModel.class);
    }

    /**
     * The activity's application is checked, but once mFactory exists it is reused as is.
     */
    private ViewModelProvider.Factory getAppFactory(Activity activity) {
        //直接转换，如果是非Application类型的抛出异常
        Application application = checkApplication(activity);
        if (mFactory == null) {
            mFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        }
        return mFactory;
    }

    public ViewModelProvider getAppViewModelProvider(Activity activity) {
        // Backed by the application store, not the activity's, so view models from it outlive the
        // activity.
        return new ViewModelProvider(this, getAppFactory(activity));
    }


    /**刷新桌面小组件*/
    private void refreshDesktopWidget() {
        // Skipped on global-package builds and in any process whose name differs from the package
        // name.
        if (Device.getInstance().isGlobalPackage() || !TextUtils.equals(getPackageName(),
                AppConfig.getProcessName(this))) {
            LogUtils.logError("WIDGETS", "only refreshDesktopWidget in main process");
            return;
        }
        LogUtils.logError("WIDGETS", "refreshDesktopWidget");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName componentName = new ComponentName(this, CreateFileWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        // Each provider is updated only when at least one of its widgets is placed.
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            // A fresh provider instance is called directly rather than through a broadcast.
            CreateFileWidgetProvider createFileWidgetProvider = new CreateFileWidgetProvider();
            createFileWidgetProvider.onUpdate(this, appWidgetManager, appWidgetIds);
        }
        componentName = new ComponentName(this, AiChatWidgetProvider.class);
        appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            AiChatWidgetProvider aiChatWidgetProvider = new AiChatWidgetProvider();
            aiChatWidgetProvider.onUpdate(this, appWidgetManager, appWidgetIds);
        }

        componentName = new ComponentName(this, RecentlyFileWidgetProvider.class);
        appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            RecentlyFileWidgetProvider recentlyFileWidgetProvider = new RecentlyFileWidgetProvider();
            recentlyFileWidgetProvider.onUpdate(this, appWidgetManager, appWidgetIds);
        }

    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        // Null until onCreate creates the store.
        return mAppViewModelStore;
    }

    /**
     * 放宽finalize超时并停止FinalizerWatchdogDaemon，避免finalize超时导致崩溃
     */
    public static void fix() {
        // Reflects on the runtime's internal Daemons class; setting MAX_FINALIZE_NANOS to
        // Long.MAX_VALUE keeps the finalize timeout from being reached. If the field is missing,
        // the error is printed and startup continues.
        try {
            Field maxField = Class.forName("java.lang.Daemons").getDeclaredField("MAX_FINALIZE_NANOS");
            maxField.setAccessible(true);
            maxField.set(null, Long.MAX_VALUE);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            // Stops the watchdog daemon by invoking stop, looked up on its superclass, on its
            // INSTANCE. Throwable is caught so that any reflection failure leaves startup
            // unaffected.
            Class TimeoutExceptionClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            if (TimeoutExceptionClass.getSuperclass() != null) {
                Method method = TimeoutExceptionClass.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = TimeoutExceptionClass.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                Object FinalizerWatchdogDaemonObj = field.get(null);
                method.invoke(FinalizerWatchdogDaemonObj);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
