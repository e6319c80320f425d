/*
 * Collects static Android helpers: locale lookup and switching, a day-to-millisecond conversion,
 * device and storage checks, click debouncing, app restart, text gradients, opening a URL and date
 * formatting by country. The click checks share one static timestamp, lastClickTime.
 * isRepeatClick, isFastClick, isFastClickWithin, isFastClick600 and setLastClickTime all read or
 * write it, so a call to any of them affects the next result of the others.
 */
package com.melnoro.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.melnoro.mindmaster.view.base.LocaleListFactory;
import com.melnoro.mindmaster.view.base.EmptyBaseF;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description ：System Utile
 */

public class SystemUtil {

    /**
     * Starts at 0, so the first click check after the process starts is never reported as repeated
     * or fast.
     */
    private static long lastClickTime;
    private static final int spaceTime = 300;
    private static final int spaceTime2 = 1000;
    public static long lastTime;


    public static Locale getLocale(Context context){
        if (Build.VERSION.SDK_INT>=24){
            // From API 24 the configuration holds a locale list, and its first entry is the user's
            // top choice.
            return context.getResources().getConfiguration().getLocales().get(0);
        }else {
            return context.getResources().getConfiguration().locale;
        }
    }

    public static long daysToMillis(int days) {
        // The 1000L makes the product a long before it can overflow an int: 30 days gives
        // 2,592,000,000 ms, which is above Integer.MAX_VALUE.
        return days * 1000L * 60L * 60L * 24L;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Shared storage is neither mounted nor mounted read-only, so no picture can be read. */
    public static boolean isMediaAccessDisabled() {
        String state = Environment.getExternalStorageState();
        return !Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean hasCamera(Context context) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if(cameraManager == null) return false;
        // Any exception from the camera service counts as no camera.
        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            if (cameraIdList == null) {
                return false;
            }
            return cameraIdList.length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isRepeatClick(int timeSpace) {
        long time = System.currentTimeMillis();
        // The timestamp moves only when a click is accepted. With timeSpace 500, after an accepted
        // tap at 0 ms, a tap at 300 gives true and a tap at 600 gives false, because the rejected
        // tap did not reset the clock.
        if (time - lastClickTime >= timeSpace) {
            lastClickTime = time;
            return false;
        } else {
            return true;
        }
    }


    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Unlike isRepeatClick, every call updates the timestamp, so taps 200 ms apart keep
        // returning true; a gap of exactly 300 ms still counts as fast.
        boolean flag = time - lastClickTime <= spaceTime;
        lastClickTime = time;
        return flag;
    }

    public static boolean isFastClickWithin(int space) {
        long time = System.currentTimeMillis();
        boolean flag = time - lastClickTime <= space;
        lastClickTime = time;
        return flag;
    }

    public static boolean isFastClick600() {
        long time = System.currentTimeMillis();
        boolean flag = time - lastClickTime <= 600;
        lastClickTime = time;
        return flag;
    }

    /**
     * Matches when the current locale's country or language equals injury, ignoring case. The
     * locale argument matters only when it is the Locale.SIMPLIFIED_CHINESE instance itself,
     * compared by reference. In that case the full tag must also be zh-CN, so zh-TW with injury
     * "zh" gives false.
     */
    public static boolean isLocale(Context context, String injury, Locale locale) {
        Locale locale1 = getLocale(context);
        String language = locale1.getLanguage();
        if (locale1.getCountry().equalsIgnoreCase(injury) || language.equalsIgnoreCase(injury)) {
            if (Locale.SIMPLIFIED_CHINESE == locale) {
                if (locale1.toLanguageTag().equalsIgnoreCase(Locale.SIMPLIFIED_CHINESE.toLanguageTag())) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static void restartApp(Context mcontext) {
        if (mcontext == null) return;
        PackageManager packageManager = mcontext.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(mcontext.getPackageName());
        // FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE is required for
        // PendingIntents from API 31 on.
        PendingIntent restartIntent = PendingIntent.getActivity(mcontext, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mAlarmManager = (AlarmManager) mcontext.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
        // The alarm is set before the exit, so the launch activity starts about 100 ms after the
        // process ends.
        System.exit(0);
    }

    /**
     * Changes the locale in the given context's Resources in place. On API 24 and up, the locale
     * list is replaced with this single locale.
     */
    public static void setLocale(Context context, Locale locale) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // updateConfiguration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            EmptyBaseF.noOp();
            config.setLocales(LocaleListFactory.createLocaleList(new Locale[]{locale}));
            context.createConfigurationContext(config);
            resources.updateConfiguration(config, metrics);
        } else {
            config.setLocale(locale);
            resources.updateConfiguration(config, metrics);
        }
    }

    public static void setLastClickTime(long l) {
        lastClickTime = l;
    }

    /**
     * 设置 TextView 的渐变色
     *
     * @param resColors  渐变颜色列表
     * @param pos        渐变颜色位置
     * @param isVertical 是否垂直渐变，否则为水平渐变
     * @param length     渐变区域的长度
     */
    public static void setGradientBackground(TextView view, int[] resColors, float[] pos, boolean isVertical, int length) {
        // 起点位置
        int startX = 0;
        int startY = 0;
        // 终点位置
        int endX = 0;
        int endY = 0;
        // The gradient runs from the origin along one axis only. Horizontal with length 200, the
        // colors span x 0 to 200, and CLAMP repeats the end colors beyond that.
        if (isVertical) {
            endY = length;
        } else {
            endX = length;
        }

        // 设置渐变色
        LinearGradient backGradient = new LinearGradient(startX, startY, endX, endY, resColors, pos, Shader.TileMode.CLAMP);

        // Setting the shader on the text paint colors the glyphs, not the view's background.
        view.getPaint().setShader(backGradient);
        view.invalidate();
    }

    public static void openUrl(Context mcontext, String url) {

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mcontext.startActivity(intent);
    }

    // 格式化日期字符串的方法
    public static String formatDate(String date, String countryCode) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            SimpleDateFormat outputFormat;
            // The country code match is case-sensitive, so "de" or null leaves the string
            // unchanged. For DE, input in yyyy-MM-dd form is rewritten as dd.MM.yyyy.
            if ("DE".equals(countryCode)) {
                // 德国使用 dd.MM.yyyy 格式
                outputFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            } else if ("ES".equals(countryCode)) {
                // 西班牙使用 dd-MM-yyyy 格式
                outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            } else if ("IT".equals(countryCode)) {
                // 意大利使用 dd/MM/yyyy 格式
                outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            } else {
                // 其他情况返回原始日期字符串
                return date;
            }

            // 解析原始日期字符串
            Date parsedDate = inputFormat.parse(date);

            // 格式化为新的日期字符串
            return outputFormat.format(parsedDate);
        } catch (ParseException e) {
            // Text that does not start with a yyyy-MM-dd date is returned as given.
            e.printStackTrace();
            return date; // 返回原始日期字符串
        }
    }
}
