package com.melnoro.mindmaster.view.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.livedata_bus.BusConfig;
import com.example.livedata_bus.LiveDataBus;

/**
 * Registered by AppConfig.initialize: keeps AppConfig.isFrontDesk true while any activity of the
 * app is started, false once the last one is stopped, when the app goes to the background and
 * says so on BusConfig.BUS_KEY_BACK_RUNNING (the clipboard's share link is then checked again).
 */
public class ApplicationListener implements Application.ActivityLifecycleCallbacks {
    private int startedCount;

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        AppConfig.isFrontDesk = true;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        if (startedCount <= 0 && !activity.isChangingConfigurations()) {
            startedCount = 0;
            AppConfig.isFrontDesk = false;
            LiveDataBus.get().with(BusConfig.BUS_KEY_BACK_RUNNING).post(true);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
