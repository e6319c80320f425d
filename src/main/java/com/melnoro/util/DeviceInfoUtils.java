/*
 * Static helpers that read device and app facts from the platform: display metrics and system bar
 * sizes, form-factor checks, package and manifest data, and ids kept in a private preferences
 * file. Most methods are thin reads, and many are aliases that call one base method. The
 * per-install id is created once under the class lock and stored. The report methods combine the
 * other helpers into a one-line text or a map of strings.
 */
package com.melnoro.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Facts about the device and the installed app: screen and bar sizes, form factor, versions and
 * a per-install device id.
 */
public final class DeviceInfoUtils {
    /**
     * Private preferences file holding the device id and the push token.
     */
    private static final String PREFS = "device_info";
    private static final String KEY_UUID = "device_uuid";
    private static final String KEY_TOKEN = "device_token";
    /**
     * Last value handed out by generateUniqueValue, shared by all threads.
     */
    private static final AtomicLong LAST_UNIQUE = new AtomicLong();
    /**
     * Cached one-line description; null until first built and again after refreshDeviceInfo.
     */
    private static String deviceInfo;

    private DeviceInfoUtils() {
    }

    // ---- screen ----

    public static int getScreenWidth(Context context) {
        // widthPixels follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the area apps draw in, without the navigation bar. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDeviceWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenShortSide() {
        // Uses system resources, so no context is needed; the short side is the same in either
        // orientation.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /** Full physical height of the display, navigation bar included. */
    public static int getScreenHeightWithNavigationBar(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Without a window manager, falls back to the app-area height.
            return getScreenHeight(context);
        }
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include system decorations such as the navigation bar.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenHeightWithNav(Context context) {
        return getScreenHeightWithNavigationBar(context);
    }

    public static int getScreenHeightWithNavBar(Context context) {
        return getScreenHeightWithNavigationBar(context);
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context.getResources(), "status_bar_height");
    }

    public static int getStatusBarHeight() {
        return dimen(Resources.getSystem(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context.getResources(), "navigation_bar_height");
    }

    public static int getNavigationBarHeight() {
        return dimen(Resources.getSystem(), "navigation_bar_height");
    }

    private static int dimen(Resources res, String name) {
        // Looks up the platform's own dimen by name; id 0 means no such resource, and the result
        // is then 0 px.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // ---- form factor ----

    /** Screen layout size large or more. */
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; the large and xlarge sizes pass.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Smallest width of 600dp or more. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Both checks: large screen layout and a smallest width of 600dp. */
    public static boolean isPad(Context context) {
        // Both checks must pass: e.g. a large layout with a 540 dp smallest width counts as a
        // phone.
        return isTablet(context) && isLargeScreen(context);
    }

    public static boolean isTabletDevice(Context context) {
        return isPad(context);
    }

    public static final int SCREEN_MODE_PHONE = 0;
    public static final int SCREEN_MODE_TABLET = 1;

    public static int getScreenMode(Context context) {
        // Tablet gives mode 1 and phone gives mode 0.
        return isPad(context) ? SCREEN_MODE_TABLET : SCREEN_MODE_PHONE;
    }

    public static boolean isHuaweiDevice() {
        // Compares the build's maker name without regard to case; either of two names passes.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isCameraSupported(Context context) {
        return hasCamera(context);
    }

    /** The app's own camera screen is used where the device has a camera but no camera app. */
    public static boolean useCustomCamera(Context context) {
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // True only with a camera and no activity that answers the image-capture intent.
        return hasCamera(context) && intent.resolveActivity(context.getPackageManager()) == null;
    }

    /** A system property such as ro.build.characteristics, or "" when it can't be read. */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure,
            // such as a missing class or denied access, gives an empty string.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The second argument is the value returned when the property is unset.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    // ---- app ----

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found the result is null, which the callers turn
            // into an empty string or 0.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // getLongVersionCode gives the full long version code.
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static boolean isDebuggable(Context context) {
        // Tests the debuggable flag of the app's own ApplicationInfo.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Debuggable builds are the test environment: they keep their data apart. */
    public static boolean isTestEnvironment(Context context) {
        return isDebuggable(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name counts as not installed, with no lookup.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // Any meta-data type is turned into text, e.g. an int 5 becomes "5"; a missing key
                // or bundle gives an empty string.
                Object v = ai.metaData.get(key);
                return v == null ? "" : String.valueOf(v);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }

    /** "_" plus the build's channel (meta-data UMENG_CHANNEL), or "" without one. */
    public static String getChannelSuffix(Context context) {
        String channel = getMetaDataString(context, "UMENG_CHANNEL");
        // Example: a channel value of abc gives _abc.
        return channel.isEmpty() ? "" : "_" + channel;
    }

    public static String getLanguage(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // First locale of the configuration, or the default when the list is empty; only the
        // language code is returned, e.g. en.
        Locale locale = config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
        return locale.getLanguage();
    }

    // ---- device identity ----

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel(Context context) {
        return getDeviceModel();
    }

    public static String getDeviceName() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        // Avoids repeating the maker when the model already starts with it, ignoring case: maker
        // Acme with model Acme X1 gives Acme X1, and with model X1 also gives Acme X1.
        return model.toLowerCase(Locale.ROOT).startsWith(maker.toLowerCase(Locale.ROOT)) ? model : maker + " " + model;
    }

    public static String getDeviceName(Context context) {
        return getDeviceName();
    }

    /** A random id made on first use and kept in the app's preferences. */
    public static synchronized String getDeviceUuid(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The class lock means two first calls in this process cannot create and store two
        // different ids.
        String id = sp.getString(KEY_UUID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the new id is returned at once.
            sp.edit().putString(KEY_UUID, id).apply();
        }
        return id;
    }

    public static String getDeviceId(Context context) {
        return getDeviceUuid(context);
    }

    public static String getDeviceId() {
        // Takes the context from ApplicationHolder, so no caller context is needed.
        return getDeviceUuid(ApplicationHolder.getContext());
    }

    public static String getDeviceIdentifier(Context context) {
        return getDeviceUuid(context);
    }

    /** The push token kept for this install, or "" before the push service has given one. */
    public static String getDeviceToken(Context context) {
        // Only read here; the result is an empty string until something stores a value under
        // KEY_TOKEN.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    /** A value that differs from every earlier one in this process: the time in ms, bumped on ties. */
    public static long generateUniqueValue() {
        long now = System.currentTimeMillis();
        // Compare-and-set loop: it retries when another thread changed the last value between the
        // read and the set.
        while (true) {
            long last = LAST_UNIQUE.get();
            // Example: last 1000 and now 1000 give 1001, while now 1005 gives 1005; after a burst
            // the values run ahead of the clock.
            long next = Math.max(now, last + 1);
            if (LAST_UNIQUE.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    // ---- reports ----

    /** One line: maker, model and Android version, cached until refreshDeviceInfo. */
    public static String getDeviceInfo() {
        // Not synchronized, so two threads may both build the text, but they build the same text.
        if (deviceInfo == null) {
            deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
        }
        return deviceInfo;
    }

    public static void refreshDeviceInfo() {
        deviceInfo = null;
    }

    public static Map<String, String> getDeviceInfo(Context context) {
        // A fresh mutable map on each call, so collectDeviceInfo can add entries to it.
        Map<String, String> map = new HashMap<>();
        map.put("versionName", getVersionName(context));
        map.put("versionCode", String.valueOf(getVersionCode(context)));
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        map.put("language", getLanguage(context));
        // App-area size from the display metrics, written as width x height.
        map.put("screen", getScreenWidth(context) + "x" + getScreenHeight(context));
        return map;
    }

    /** Device facts for a crash log, with the patch state and the patch version. */
    public static Map<String, String> collectDeviceInfo(Context context, boolean patchLoaded, int patchVersion) {
        // Adds two patch entries to the fresh map from getDeviceInfo.
        Map<String, String> map = getDeviceInfo(context);
        map.put("patchLoaded", String.valueOf(patchLoaded));
        map.put("patchVersion", String.valueOf(patchVersion));
        return map;
    }

    /** Text appended to a feedback message: app version, patch version and device. */
    public static String getDeviceInfoSuffix(Context context, String appVersion, int patchVersion) {
        // Example: app version 2.1 with patch 3 gives [2.1.3 | …]; a patch version of 0 or less
        // leaves out the patch part.
        return "\n\n[" + appVersion + (patchVersion > 0 ? "." + patchVersion : "") + " | " + getDeviceInfo()
                + " | " + getScreenWidth(context) + "x" + getScreenHeight(context) + " | " + getLanguage(context) + "]";
    }
}
