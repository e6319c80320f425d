/*
 * Wraps the MobclickAgent analytics calls behind static methods and keeps shared static state for
 * two timings: document-edit time, from startEditTimer to reportEditTime, and per-tab time. Tab
 * totals build up in eventTabTime from start stamps kept in startTabEventTime. endCurrentTab
 * records the current tab, and reportTabEvents then sends one event per tab and clears both lists.
 * pushTempTab and restoreTempTab swap the current tab index with a saved one.
 */
package com.melnoro.mindmaster.flavor.adapters;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMData {
    /**
     * Pairs a tab name with milliseconds: a start timestamp when held in startTabEventTime, an
     * accumulated duration when held in eventTabTime. The Long argument is unboxed, so passing
     * null throws NullPointerException.
     */
    public static class TimeEvent {
        String key;
        long time;

        public TimeEvent(String key, Long time) {
            this.key = key;
            this.time = time;
        }
    }

    private static final String Label_Edit_Document = "Edit_Document_Time";    //编辑文本耗时
    private static final String Action_Edit_Document = "Edit_Document";    //编辑文档

    private static final boolean UM_ENABLE_LOG = false;

    /**
     * Tab indexes where -1 marks none; all three start at 0, so tab 0 counts as current before any
     * call.
     */
    private static int currentTabIndex;
    private static int tempTabIndex;
    private static int endTabIndex;

    /**
     * Zero means no edit timer is running; reportEditTime sets it back to zero.
     */
    public static long startEditTime = 0;

    private static final List<TimeEvent> startTabEventTime = new ArrayList<>();
    private static final List<TimeEvent> eventTabTime = new ArrayList<>();

    public static String getChannel(Context context) {
        return AnalyticsConfig.getChannel(context);
    }

    /**
     * Whole seconds, truncated, so 65,900 ms gives 65. If the timer was never started, the result
     * is the seconds since the epoch.
     */
    public static long getEditDurationSeconds() {
        return (System.currentTimeMillis() - startEditTime) / 1000;
    }

    /**
     * Page collection is set to manual, so screens have to report pages through onPageStart and
     * onPageEnd.
     */
    public static void initUmeng(Application appContext) {
        UMConfigure.init(appContext, 1, null);
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.setProcessEvent(true);
        UMConfigure.setLogEnabled(UM_ENABLE_LOG);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * Sends the elapsed whole seconds under the edit label, for example {"Edit_Document_Time":
     * "65"}, then clears the start time.
     */
    public static void reportEditTime(Context context) {
        Map<String, String> map = new HashMap<>();
        long duration = (System.currentTimeMillis() - startEditTime) / 1000;
        map.put(Label_Edit_Document, String.valueOf(duration));
        MobclickAgent.onEvent(context, Action_Edit_Document, map);
        startEditTime = 0;
    }

    /**
     * Index 0, 1 or 2 picks the tab name; any other index leaves an empty name, which matches only
     * an entry with an empty key.
     */
    public static void recordTabTime(int index) {
        String value = "";
        if (index == 0) {
            value = "Document";
        }
        if (index == 1) {
            value = "Community";
        }
        if (index == 2) {
            value = "Mine";
        }
        // Only the first start entry with this name is used. A zero start means the tab was
        // already recorded, so nothing is added.
        for (int i = 0; i < startTabEventTime.size(); i++) {
            if (value.equals(startTabEventTime.get(i).key)) {
                long start = startTabEventTime.get(i).time;
                if (start != 0) {
                    long count = System.currentTimeMillis();
                    long duration = count - start;
                    // Adds to the matching total, or appends a new total once the last entry has
                    // been passed without a match. Example: a start of 10,000, a current time of
                    // 25,000 and an existing total of 5,000 give 20,000.
                    for (int j = 0; j < eventTabTime.size(); j++) {
                        if (value.equals(eventTabTime.get(j).key)) {
                            duration += eventTabTime.get(j).time;
                            eventTabTime.get(j).time = duration;
                            break;
                        } else if (j == eventTabTime.size() - 1) {
                            eventTabTime.add(new TimeEvent(value, duration));
                            break;
                        }
                    }
                    // The loop above does not run on an empty list, so the first total is added
                    // here.
                    if (eventTabTime.size() == 0) {
                        eventTabTime.add(new TimeEvent(value, duration));
                    }
                    // Zeroing the start keeps a second call from counting the same interval again.
                    startTabEventTime.get(i).time = 0;
                }
                break;
            }
        }
    }


    public static void startEditTimer() {
        startEditTime = System.currentTimeMillis();
    }

    /**
     * Returns early when the saved index is 1; otherwise saves the current index and makes 1
     * current. restoreTempTab reverses this.
     */
    public static void pushTempTab() {
        if (tempTabIndex == 1) {
            return;
        }
        tempTabIndex = currentTabIndex;
        currentTabIndex = 1;
    }

    /**
     * -1 means nothing is saved; after restoring, the saved slot is reset to -1.
     */
    public static void restoreTempTab() {
        if (tempTabIndex == -1) {
            return;
        }
        currentTabIndex = tempTabIndex;
        tempTabIndex = -1;
    }

    /**
     * -1 means the tab was already ended and reported, so a repeated call does nothing.
     */
    public static void endCurrentTab(Context context) {
        if (currentTabIndex == -1) {
            return;
        }
        recordTabTime(currentTabIndex);
        reportTabEvents(context);
    }

    /**
     * Sends one "Tab" event per total, in seconds; a 20,000 ms total for Mine sends {"Mine":
     * "20"}. Afterwards the current tab becomes -1 and both lists are emptied, so each total is
     * sent only once.
     */
    public static void reportTabEvents(Context context) {
        for (int i = 0; i < eventTabTime.size(); i++) {
            TimeEvent event = eventTabTime.get(i);
            Map<String, String> map = new HashMap<>();
            map.put(event.key, String.valueOf(event.time / 1000));
            MobclickAgent.onEvent(context, "Tab", map);
        }
        endTabIndex = currentTabIndex;
        currentTabIndex = -1;
        eventTabTime.clear();
        startTabEventTime.clear();
    }

    public static long getEditElapsedMillis() {
        return System.currentTimeMillis() - startEditTime;
    }


    /**
     * value1 is always sent as patch_version; value2 is sent as fail_reason only for the key
     * phone_patch_update_fail.
     */
    public static void reportPatchEvent(Context context, String key, String value1, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put("patch_version", value1);
        if ("phone_patch_update_fail".equals(key)) {
            map.put("fail_reason", value2);
        }
        MobclickAgent.onEvent(context, key, map);
    }

    public static void onPageStart(String name) {
        MobclickAgent.onPageStart(name);
    }

    public static void onPageEnd(String name) {
        MobclickAgent.onPageEnd(name);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onProfileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    public static void onProfileSignInWithProvider(String userId, String type) {
        MobclickAgent.onProfileSignIn(userId, type);
    }

    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    public static void doNothing() {
    }


    public static void preInit(Application app, String key, String channel) {
        // TextUtils.isEmpty covers both null and "", so either one becomes "null_channel".
        if (TextUtils.isEmpty(channel)) channel = "null_channel";
        UMConfigure.preInit(app, key, channel);
    }

    public static void setFirstLaunchEvent(Context context, List homePageList) {
        MobclickAgent.setFirstLaunchEvent(context, homePageList);
    }

    public static void setCatchUncaughtExceptions(boolean catchLog) {
        MobclickAgent.setCatchUncaughtExceptions(catchLog);
    }
}
