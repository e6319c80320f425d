/*
 * Resets the signed-in user's stored profile, quota and account-binding preferences, logs the user
 * out, and measures or clears cache folders along with image and log caches. logout reads
 * remember_pw to decide whether to wipe the password, then zeroes remember_pw, calls
 * clearUserInfo, resets LoginConst's login state and posts a logout event on LiveDataBus.
 * getCacheSize and clearCache cover the same two folders: the cache path for the current username
 * and the shared cache path. clearCache hands the image-loader and log clearing to the thread
 * pool, while initLoaders runs those same three calls on the caller's thread.
 */
package com.melnoro.mindmaster.biz.settings;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileLogUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;

/**
 * user setting utils
 *
 */
public class SettingsHelper {

    /**
     * Each key is overwritten with a literal of the type it is stored as: int 0 for counts, ids
     * and status values, false for the two flags, 0L for the storage sizes, and an empty string
     * for texts and the token, so later reads with the same type and default keep working.
     */
    public static void clearUserInfo() {
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_obj_used", 0);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_recycle_limit", 0);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_recycle_used", 0);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_recycle_limit", 0);

        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "use_fuser", false);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "use_note_fuser", false);

        // These two storage values are written as long (0L), not int, so any reader must fetch
        // them as long.
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "max_storage", 0L);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "used_stroge", 0L);


        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "avatar_url", "");
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "avatar", "");
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "nick_name", "");
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_spid", 0);

        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "activation", 0);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "subscription", 0);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "mobile", "");
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "second_mobile", "");
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "qq", "");
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "wechat", "");
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "weibo", "");
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "facebook", "");
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "twitter", "");
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "google", "");
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "token", "");

    }

    /**
     * A password survives only when removePwd is false and remember_pw is positive; for example
     * removePwd false with remember_pw 1 keeps it, while remember_pw 0 or removePwd true clears
     * it.
     */
    public static void logout(boolean removePwd) {
        // The cast assumes remember_pw is stored as an int; a missing key yields the default 0,
        // which counts as not remembered.
        int rememberPw = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "remember_pw", 0);
        if (removePwd || rememberPw <= 0) {
            // 清空密码数据
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                    "password", "");
        }
        // Zeroing remember_pw must come after the check above, otherwise the check would always
        // read 0 and always clear the password.
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                "remember_pw", 0);
        clearUserInfo();
        // Login state is reset only after the stored user data is cleared, so observers of the
        // login state never see the old profile.
        LoginConst.getInstance().applyLoginState(AppConfig.getApplication(), 0, 0);
        // Subscribers to "bus_key_invalidate_login" receive true so they can react to the logout.
        LiveDataBus.get().with("bus_key_invalidate_login").post(true);

    }


    /**
     * Sums the current user's cache folder, resolved from the username in AppConfig, and the
     * shared cache folder, in whatever unit FileManage.getFolderSize returns.
     */
    public static long getCacheSize() {
        return FileManage.getFolderSize(new File(FileManage.getUserCachePath(AppConfig.getInstance().getUsername())))
                + FileManage.getFolderSize(new File(FileManage.getCachePath()));
    }

    /**
     * Both folders are removed on the calling thread before the thumbnail caches are cleared; the
     * per-user one goes through deleteFile and the shared one through deleteFolder by path.
     */
    public static void clearCache() {
        FileManage.deleteFile(new File(FileManage.getUserCachePath(AppConfig.getInstance().getUsername())));
        FileManage.deleteFolder(FileManage.getCachePath());
        AppConfig.getInstance().clearThumbCaches();

        // This task runs later on the pool, so the image and log caches may still hold data when
        // clearCache returns.
        ThreadPoolManager.submit(() -> {
            ImageLoader.clearMemoryCache(AppConfig.getApplication());
            ImageLoader.clearDiskCache(AppConfig.getApplication());
            FileLogUtil.clearCache2();
        });
    }

    /**
     * Runs the same three clears as the background task in clearCache, but synchronously, so the
     * caller waits until the disk cache is cleared.
     */
    public static void initLoaders() {
        ImageLoader.clearMemoryCache(AppConfig.getApplication());
        ImageLoader.clearDiskCache(AppConfig.getApplication());
        FileLogUtil.clearCache2();
    }

}
