/*
 * Singleton that runs the DataApi analytics session, sends app lifecycle events and decides when
 * the NPS survey may appear. init prepares DataApi and sets isInit only when DataApi.initData
 * succeeds, then calls scheduleReport, which sends the start event and, three seconds later on a
 * Timer thread, the start-success event. initPointData stamps the launch time, and onAppExit turns
 * it into a stored run duration before reporting exit and stopping DataApi. shouldShowNps combines
 * that duration, the dismissal count written by the NPS dialog and a stored date, all kept in
 * default shared preferences.
 */
package com.melnoro.mindmaster.view.app_view.wondershare;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.melnoro.mindmaster.presenter.AnalysisPresenter;
import com.melnoro.mindmaster.presenter.AnalysisPresenterImpl;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.wondershare.point.PointDataAPI;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.example.middleware.app.sensor.SensorDataConfig;
import com.example.middleware.app.tencent.TPNSPush;

import data_api.Config;
import data_api.DataApi;
import data_api.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class WonderData implements WonderShareController {

    AnalysisPresenter analysisPresenter = new AnalysisPresenterImpl();
    /**
     * True only between a successful DataApi.initData and stopDataApi; scheduleReport, onAppExit
     * and shouldShowNps return early while it is false.
     */
    boolean isInit;

    private Timer timer;
    private static final Object mLock = new Object();
    /**
     * Set by initPointData; 0 means it was never called, and saveLaunchDuration then stores
     * nothing.
     */
    private long startLaunchTime;

    /**
     * On first use the Client_Id preference is empty, so Util.getDeviceId is taken once and
     * stored; later calls return the stored value.
     */
    public static String getClientId(Context context) {
        String clientId = (String) SharedPreferenceUtil.getDefaultPreference(context, "Client_Id", "");
        if (!TextUtils.isEmpty(clientId)) {
            return clientId;
        } else {
            clientId = Util.getDeviceId();
            SharedPreferenceUtil.putDefaultPreference(context, "Client_Id", clientId);
            return clientId;
        }
    }

    private WonderData() {

    }

    /**
     * WonderDataHolder is initialized by the JVM on first access, so the instance is created
     * lazily and only once.
     */
    public static WonderData getInstance() {
        return WonderData.WonderDataHolder.wonderData;
    }

    public String getChannel() {
        return StatisticsAppEvent.getChannelName();
    }

    public int getChannelId() {
        return WonderDataConsts.getChannelId();
    }

    public void init(Application application) {
        if (isInit) {
            return;
        }

        try {
            String pathDir = FileManage.getDataApiPath();
            if (TextUtils.isEmpty(pathDir)) {
                return;
            }

            // On any result other than DATA_SUCESS the steps below still run, but scheduleReport
            // returns early and no start events are sent.
            if (!isInit && DataApi.initData(pathDir, "MindMaster") == DataApi.DATA_SUCESS) {
                isInit = true;
            }

            // The locale is sent as language-country, e.g. zh-CN; the install time in seconds is
            // sent only on a first install, otherwise 0.
            DataApi.initBaseInfo(
                    SensorDataConfig.getAnalyticsProjectKey(),
                    WonderDataConsts.getChannelId(),
                    DeviceInfoUtils.getVersionName(application),
                    getTimeZoneOffset(),
                    DeviceInfoUtils.getDeviceName(application),
                    Locale.getDefault().getLanguage() +
                            "-" + Locale.getDefault().getCountry(),
                    "android",
                    SystemUtil.getSystemVersion(),
                    64,
                    Locale.getDefault().getLanguage() +
                            "-" + Locale.getDefault().getCountry(),
                    LoginConst.isFirstInstallInApp ? Util.getTimeSec() : 0,
                    StatisticsAppEvent.getChannelName(),
                    String.valueOf(LoginConst.getInstance().getUserId()));
            Config.putItem("SEND_GAP", "12");
            Config.putItem("SEND_NUM", "20");
            Config.putItem("SEND_SIZE", "20");
            scheduleReport();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the hour from the short GMT display name of the default zone, keeping 8 when the name
     * has no colon, lacks GMT or fails to parse. For GMT+05:30 the split gives GMT+05 and 30,
     * substring(3) gives +05, so the result is 5 and minutes are dropped.
     */
    public final int getTimeZoneOffset() {
        String tzStr = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        int tzOffset = 8;
        String[] tzStrs = tzStr.split("[:]");
        if (tzStrs.length > 1) {
            if (tzStrs[0].contains("GMT")) {
                try {
                    tzOffset = Integer.parseInt(tzStrs[0].substring(3));
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        return tzOffset;
    }

    public void initPointData(Application application) {
        PointDataAPI.init(application);
        startLaunchTime = System.currentTimeMillis();
    }

    public void onPageResume() {
        reportPageResume();
    }

    /**
     * 上报启动事件，3秒后上报启动成功
     */
    public void scheduleReport() {
        try {
            if (!isInit) {
                return;
            }

            // The stored user_id object is cast to int, so the preference must hold an Integer;
            // the default is 0.
            int userId = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_id", 0);
            analysisPresenter.startAnalysis(userId);
            reportStart();
            // A new Timer is made on each call and fires once after 3 s; onAppExit cancels the
            // latest one so an unsent start-success event is dropped.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    reportStartSuccess();
                }
            }, 3 * 1000);
            TPNSPush.getInstance().enablePush(AppConfig.getApplication(), true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The exit event is reported before DataApi is stopped, and stopDataApi clears isInit last.
     */
    public void onAppExit() {
        if (!isInit) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        saveLaunchDuration(AppConfig.getApplication());
        reportExit();
        stopDataApi();
    }

    /**
     * A launch stamped at 1,000,000 ms and a call at 1,700,000 ms stores 700,000; shouldShowNps
     * needs at least 600,000.
     */
    public void saveLaunchDuration(Context context) {
        if (startLaunchTime == 0) {
            return;
        }
        long duration = System.currentTimeMillis() - startLaunchTime;
        // 获取本次App运行的时长
        SharedPreferenceUtil.putDefaultPreference(context, "user_launch_time", duration);
    }

    /**
     * A lastTime of 0 or less writes back the stored value, leaving it unchanged.
     */
    public void saveLastLaunchTime(Context context, long lastTime) {
        String lastLaunchTime = (String) SharedPreferenceUtil.getDefaultPreference(context, "last_launch_time", "");

        SharedPreferenceUtil.putDefaultPreference(context, "last_launch_time", lastTime > 0 ? new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(lastTime)) : lastLaunchTime);
    }

    /**
     * True only when DataApi is initialized, the package is not global, fewer than two unsubmitted
     * dismissals are counted, the stored run lasted at least 10 minutes, and no date is stored yet
     * or it is over 60 days old.
     */
    public boolean shouldShowNps(Context context) {
        if (!isInit) {
            return false;
        }

        if (Device.getInstance().isGlobalPackage()) {
            return false;
        }

        int limit = (Integer) SharedPreferenceUtil.getDefaultPreference(context, "submit_app_limit_count", 0);
        if (limit >= 2) return false;

        long launchDuration = (long) SharedPreferenceUtil.getDefaultPreference(context, "user_launch_time", 0L);

        if (launchDuration < 1000 * 60 * 10)
            // 当次App运行的时长要求打开时间超过10分钟
            return false;

        String lastLaunchTime = (String) SharedPreferenceUtil.getDefaultPreference(context, "last_launch_time", "");
        DateFormat yyyy_mm_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // With no stored date the survey is allowed at once and today is stored, so the 60-day
        // rule applies from then on.
        if (TextUtils.isEmpty(lastLaunchTime)) {
            SharedPreferenceUtil.putDefaultPreference(context, "last_launch_time", yyyy_mm_dd.format(new Date()));
            return true;
        }

        try {
            if (!TextUtils.isEmpty(lastLaunchTime)) {
                // The date parses to midnight of that day in the default zone; an unparsable value
                // is printed and ends in false.
                Date lastD = yyyy_mm_dd.parse(lastLaunchTime);
                Date currentD = new Date();
                if (lastD != null && currentD.getTime() - lastD.getTime() > SystemUtil.daysToMillis(60)) {
                    // 距上次记录的日期必须超过60天
                    return true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    public final void stopDataApi() {
        DataApi.stopData(300);
        isInit = false;
    }

    public static class WonderDataHolder {
        public static WonderData wonderData = new WonderData();

        private WonderDataHolder() {
        }
    }

    //----------------------------------上报---------------------------------------

    /**
     * App退出。
     */
    public final void reportExit() {
        // Each report sends a one-key JSON payload under the Start category with its own event id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_Exit", "（关闭）退出软件");
        DataApi.reportEvent("Start", "SL003_Exit", jsonObject.toJSONString(), 0);
    }

    /**
     * 页面浏览。
     */
    public final void reportPageResume() {
        String pageResume = "页面浏览";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Page_Resume", pageResume);
        DataApi.reportEvent("Start", "SL004_Page_Resume", jsonObject.toJSONString(), 0);
    }

    /**
     * App启动。
     */
    public final void reportStart() {
        String appStart = "启动MindMaster";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_Start", appStart);
        DataApi.reportEvent("Start", "SL001_Start", jsonObject.toJSONString(), 0);
    }

    /**
     * 启动成功。
     */
    public final void reportStartSuccess() {
        String appStartSuccess = "启动成功";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("App_Start_Success", appStartSuccess);
        DataApi.reportEvent("Start", "SL002_Start_Success", jsonObject.toJSONString(), 0);
    }

}
