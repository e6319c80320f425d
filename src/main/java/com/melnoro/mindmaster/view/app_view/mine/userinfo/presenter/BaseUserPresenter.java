/*
 * Turns server user records into updates on the shared current-user object, persists that user to
 * default SharedPreferences, and rebuilds a user from those preferences. saveUserInfo is the
 * central path: it mutates the MMUser held by LoginConst and pushes new tokens to
 * RefreshTokenWorker and the OkHttp client. In full mode it stores a copy of the response in a
 * static field, which saveUserToPreferences reads once and then clears, so the two calls must run
 * in that order. convertToUser is the lighter mode that subclasses use after bind or edit calls. A
 * full update also broadcasts the user on the live-data bus and starts a storage-space request
 * whose result is stored and broadcast separately.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.melnoro.edbase.GsonParser;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.RefreshTokenWorker;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.StorageData;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.userinfo.StorageApiService;
import com.melnoro.mindmaster.biz.ascribe.AscribeUploadHelper;
import com.melnoro.mindmaster.biz.desktop_diversion.DesktopDiversionHelper;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.CloneUtil;
import com.melnoro.util.Encrypt;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class BaseUserPresenter {
    /**
     * One-shot handoff between saveUserInfo and saveUserToPreferences: it is set just before the
     * save and reset to null at its end, so a save that does not follow a full update returns
     * without writing.
     */
    private static UserInfoData userInfoData;

    /**
     * 从存储的配置文件中，加载用户的信息
     */
    public static MMUser loadUserFromPreferences(Application context) {
        // Builds a fresh object instead of reusing LoginConst's current user; each cast assumes
        // the key was stored with exactly that type (Integer, Long or String), otherwise it throws
        // ClassCastException.
        MMUser user = new MMUser();
        user.setId((Integer) SharedPreferenceUtil.getDefaultPreference(context, "user_id", 0));
        user.setWsId((String) SharedPreferenceUtil.getDefaultPreference(context, "ws_id", ""));
        user.setMobile((String) SharedPreferenceUtil.getDefaultPreference(context, "mobile", ""));
        user.setEmail((String) SharedPreferenceUtil.getDefaultPreference(context, "email", ""));
        user.setRegTime((Integer) SharedPreferenceUtil.getDefaultPreference(context, "reg_time", 0));
        user.setName((String) SharedPreferenceUtil.getDefaultPreference(context, "username", ""));
        user.setActivation((Integer) SharedPreferenceUtil.getDefaultPreference(context, "activation", 0));
        user.setMaxStorage((Long) SharedPreferenceUtil.getDefaultPreference(context, "max_storage", 0L));
        // Reads the key spelled "used_stroge", the same spelling the storage callback in
        // saveUserInfo writes to.
        user.setUsedStorage((Long) SharedPreferenceUtil.getDefaultPreference(context, "used_stroge", 0L));
        user.setNickName((String) SharedPreferenceUtil.getDefaultPreference(context, "nick_name", ""));
        user.setCountry((String) SharedPreferenceUtil.getDefaultPreference(context, "country", ""));
        user.setLang((String) SharedPreferenceUtil.getDefaultPreference(context, "lang", ""));
        user.setWeibo((String) SharedPreferenceUtil.getDefaultPreference(context, "weibo", ""));
        user.setQqToken((String) SharedPreferenceUtil.getDefaultPreference(context, "qq", ""));
        user.setWechat((String) SharedPreferenceUtil.getDefaultPreference(context, "wechat", ""));
        user.setFacebook((String) SharedPreferenceUtil.getDefaultPreference(context, "facebook", ""));
        user.setTwitter((String) SharedPreferenceUtil.getDefaultPreference(context, "twitter", ""));
        user.setRegion((String) SharedPreferenceUtil.getDefaultPreference(context, "region", ""));
        user.setSex((String) SharedPreferenceUtil.getDefaultPreference(context, "sex", ""));
        user.setBirthday((String) SharedPreferenceUtil.getDefaultPreference(context, "birthday", ""));
        user.setAvatarUrl((String) SharedPreferenceUtil.getDefaultPreference(context, "avatar_url", ""));
        user.setAvatar((String) SharedPreferenceUtil.getDefaultPreference(context, "avatar", ""));
        user.setSecondMobile((String) SharedPreferenceUtil.getDefaultPreference(context, "second_mobile", ""));
        // Passed through Encrypt.decrypt on load, so the stored value must be in that class's
        // encrypted form.
        user.setPwd(Encrypt.decrypt((String) SharedPreferenceUtil.getDefaultPreference(context, "password", "")));
        user.setHasPwd((Integer) SharedPreferenceUtil.getDefaultPreference(context, "user_had_pwd", 0));
        user.setLoginCode((String) SharedPreferenceUtil.getDefaultPreference(context, "user_login_code", ""));
        // These three keys are read through AppConfig.getApplication() rather than the context
        // argument.
        user.setCheckIn((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_checkin", ""));
        user.setRefreshToken((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "refresh_token", ""));
        user.setAccessToken((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "token", ""));
        return user;
    }


    /**
     * 注册时间与最后活跃时间相差不足一秒时视为新注册用户
     */
    public static boolean isNewlyRegistered(UserInfoData userInfoData){
        // reg_time is in seconds and is widened with a long multiply, so it cannot overflow int;
        // lastActTime is a text timestamp parsed in the device's default locale and time zone.
        long regTimeMillis = userInfoData.reg_time * 1000L;
        String lastActTime = userInfoData.lastActTime;
        // Without a last-activity time the user is never treated as newly registered.
        if(lastActTime == null){
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long lastActTimeMillis;
        try{
            lastActTimeMillis = sdf.parse(lastActTime).getTime();
        }catch (Exception e){
            e.printStackTrace();;
            // If parsing fails the current time is used instead, so the check passes only when
            // registration happened within the last second.
            lastActTimeMillis = System.currentTimeMillis();
        }
        // Example: reg_time 100 gives 100000 ms; a lastActTime that parses to 100400 ms differs by
        // 400, under 1000, so the result is true; 101000 ms differs by exactly 1000 and gives
        // false.
        return Math.abs(lastActTimeMillis - regTimeMillis) < 1000L;
    }

    /**
     * 将从服务器返回的用户信息转换为本地的用户信息
     */
    public static MMUser convertToUser(UserInfoData userInfoData) {
        // Partial mode of saveUserInfo: profile fields, avatar, the bus broadcast and the storage
        // fetch are skipped.
        return saveUserInfo(userInfoData, false);
    }


    /**
     * Returns null for null input; otherwise it returns the MMUser held by LoginConst, mutated in
     * place. fullUpdate false stops after the id, tokens and login code, while true also copies
     * the profile, persists it and starts the follow-up work.
     */
    public static MMUser saveUserInfo(UserInfoData userInfoData, boolean fullUpdate) {
        Context context = AppConfig.getApplication();

        if (userInfoData == null) {
            return null;
        }


        // Changes land on the shared current-user object, so every holder of that reference sees
        // them at once, before anything is persisted.
        final MMUser user = LoginConst.getInstance().getCurrUser();

        // Workspace id precedence: a non-blank top-level wsId wins over wsIdData.wsId, but a
        // non-null wsData below overrides both. For example, wsId "a" together with wsData.wsId 7
        // leaves "7".
        if (!StringUtils.isBlank(userInfoData.wsId)) {
            user.setWsId(userInfoData.wsId);
        } else if (null != userInfoData.wsIdData && !StringUtils.isBlank(userInfoData.wsIdData.wsId)) {
            user.setWsId(userInfoData.wsIdData.wsId);
        }

        if (null != userInfoData.wsData) {
            user.setWsId(String.valueOf(userInfoData.wsData.wsId));
            user.setWsAccessToken(userInfoData.wsData.wsAccessToken);
            user.setWsRefreshToken(userInfoData.wsData.wsRefreshToken);
            // Workspace tokens are persisted immediately under their own keys, in both modes.
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "ws_user_refresh_token", userInfoData.wsData.wsRefreshToken);
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "ws_user_access_token", userInfoData.wsData.wsAccessToken);
        }

        // Checked in both modes, before the branch on fullUpdate.
        if(isNewlyRegistered(userInfoData)){
            AscribeUploadHelper.getInstance().uploadEvent("7", userInfoData.reg_time * 1000L, new HashMap<>());
            DesktopDiversionHelper.markNewRegisterPending();
        }

        // 非完整更新时只更新用户 id 与 token
        if (!fullUpdate) {
            // In this mode the id is taken even when negative, unlike the full path below.
            user.setId(userInfoData.userId);

            // A blank token leaves the current one in place. A new refresh token is written
            // straight to preferences here because this path never reaches saveUserToPreferences.
            if (!StringUtils.isBlank(userInfoData.refreshToken)) {
                user.setRefreshToken(userInfoData.refreshToken);
                RefreshTokenWorker.setRefreshToken(user.refreshToken);
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "refresh_token", userInfoData.refreshToken);
            }

            if (!StringUtils.isBlank(userInfoData.accessToken)) {
                user.setAccessToken(userInfoData.accessToken);
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "token", userInfoData.accessToken);

                // Here the reload check and the OkHttp token update run only when a new access
                // token arrived; in full mode the reload check runs unconditionally.
                LoginConst.getInstance().reloadUserInfoIfChanged(user.getAccessToken(),false);
                OkHttpUtils.getSharedInstance().setUserToken(user.getId(), userInfoData.accessToken);
            }

            // The login code is overwritten even when the response carries none.
            user.setLoginCode(userInfoData.user_code);
            return user;
        }

        // A userId of -1 or lower counts as missing, and the stored "user_id" (default 0) is used
        // instead.
        if (userInfoData.userId > -1) {
            user.setId(userInfoData.userId);
        } else {
            user.setId((Integer) SharedPreferenceUtil.getDefaultPreference(context, "user_id", 0));
        }

        // In full mode, tokens are updated only in memory here. They reach preferences later
        // through saveUserToPreferences, which writes only while the user is logged in.
        if (!TextUtils.isEmpty(userInfoData.refreshToken)) {
            user.setRefreshToken(userInfoData.refreshToken);
            RefreshTokenWorker.setRefreshToken(user.refreshToken);
        }

        if (!TextUtils.isEmpty(userInfoData.accessToken)) {
            user.setAccessToken(userInfoData.accessToken);
        }

        // Runs with whichever access token the user now holds, whether new or previous.
        LoginConst.getInstance().reloadUserInfoIfChanged(user.getAccessToken(),false);

        if (!TextUtils.isEmpty(userInfoData.accessToken)) {
            OkHttpUtils.getSharedInstance().setUserToken(user.getId(), user.getAccessToken());
        }

        // These fields are copied as-is, so null or empty server values clear the local ones.
        user.setMobile(userInfoData.mobile);
        user.setEmail(userInfoData.email);
        user.setRegTime(userInfoData.reg_time);
        user.setName(userInfoData.user_name);
        user.setMaxStorage(userInfoData.max_storage);
        user.setActivation(userInfoData.activation);
        user.setUsedStorage(userInfoData.used_storage);
        user.setNickName(userInfoData.nickName);
        user.setLang(userInfoData.lang);
        user.setCountry(userInfoData.country);
        user.setRegion(userInfoData.region);
        user.setSex(userInfoData.sex);
        user.setBirthday(userInfoData.birthday);
        user.setWeibo(userInfoData.weibo);
        user.setQqToken(userInfoData.qq);
        user.setWechat(userInfoData.weixin);
        user.setFacebook(userInfoData.facebook);
        user.setTwitter(userInfoData.twitter);
        user.setSecondMobile(userInfoData.second_mobile);
        user.setHasPwd(userInfoData.hasPwd);

        // Avatar source priority: a remote URL wins and clears the local path. Otherwise a Base64
        // image is decoded and saved as a PNG at quality 100 under the user root path and user
        // name. With neither, both fields are cleared.
        if (!TextUtils.isEmpty(userInfoData.avatar_url)) {
            user.setAvatarUrl(userInfoData.avatar_url);
            user.setAvatar(null);
        } else if (!TextUtils.isEmpty(userInfoData.avatar)) {
            String nameFilePath = FileManage.getUserRootPath() + user.getName() + "/avatar.png";
            // The path is set before decoding, so it stays set even when decoding fails and no
            // file is written.
            user.setAvatar(nameFilePath);
            Bitmap decodeByte = BitmapUtil.decodeBitmapFromBytes(Base64.decode(userInfoData.avatar, 0));
            if (decodeByte != null) {
                BitmapUtil.saveBitmapToFile(decodeByte, nameFilePath, 100);
            }
            user.setAvatarUrl(null);
        } else {
            user.setAvatar(null);
            user.setAvatarUrl(null);
        }

        try {
            // saveUserToPreferences reads this copy for the extra quota fields; any exception here
            // is only printed, and the method carries on with the broadcast.
            BaseUserPresenter.userInfoData = (UserInfoData) CloneUtil.deepCopy(userInfoData);
            saveUserToPreferences(AppConfig.getApplication(), user);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Observers receive the same mutated instance that LoginConst holds.
        LiveDataBus.getInstance().with("bus_key_user_info_change", MMUser.class).post(user);

        // The caller's response object is modified so the JSON stored under "user_info" carries
        // the tokens in use, even when the response omitted them.
        userInfoData.accessToken = user.getAccessToken();
        userInfoData.refreshToken = user.getRefreshToken();
        SharedPreferenceUtil.putDefaultPreference(context, "user_info", GsonParser.toJson(userInfoData));

        LoginConst.getInstance().logoutKeepShowContainer();

        // 拉取存储空间信息
        getStorageApiService().storageSpace()
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<StorageData>>() {
                    // Failure handling is left entirely to the base observer, and nothing stored
                    // changes.
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Only a successful response updates the stored totals, under the same
                        // keys loadUserFromPreferences reads; the new totals are then posted on
                        // the storage bus key.
                        if (response.isSuccess()) {
                            SharedPreferenceUtil.putDefaultPreference(context, "max_storage", ((StorageData) response.data).getMax());
                            SharedPreferenceUtil.putDefaultPreference(context, "used_stroge", ((StorageData) response.data).getUsed());
                            LiveDataBus.getInstance().with("bus_key_storage_change", StorageData.class).post((StorageData) response.data);
                        }
                    }
                });

        return user;
    }


    /**
     * Synchronized on the class so concurrent saves do not interleave. It writes nothing unless a
     * full saveUserInfo has just filled the static copy and the user counts as logged in.
     */
    public synchronized static void saveUserToPreferences(Context context, MMUser user) {

        if (userInfoData == null) {
            return;
        }
        if (!LoginConst.getInstance().isLoggedIn()) {
            return;
        }

        SharedPreferenceUtil.putDefaultPreference(context, "user_id", user.getId());
        SharedPreferenceUtil.putDefaultPreference(context, "ws_id", user.getWsId());
        SharedPreferenceUtil.putDefaultPreference(context, "refresh_token", user.getRefreshToken());
        SharedPreferenceUtil.putDefaultPreference(context, "token", user.getAccessToken());
        SharedPreferenceUtil.putDefaultPreference(context, "mobile", user.getMobile());
        SharedPreferenceUtil.putDefaultPreference(context, "second_mobile", user.getSecondMobile());
        SharedPreferenceUtil.putDefaultPreference(context, "email", user.getEmail());
        SharedPreferenceUtil.putDefaultPreference(context, "reg_time", user.getRegTime());
        SharedPreferenceUtil.putDefaultPreference(context, "username", user.getName());
        SharedPreferenceUtil.putDefaultPreference(context, "activation", user.getActivation());
        SharedPreferenceUtil.putDefaultPreference(context, "nick_name", user.getNickName());
        SharedPreferenceUtil.putDefaultPreference(context, "country", user.getCountry());
        SharedPreferenceUtil.putDefaultPreference(context, "lang", user.getLang());
        SharedPreferenceUtil.putDefaultPreference(context, "weibo", user.getWeibo());
        SharedPreferenceUtil.putDefaultPreference(context, "qq", user.getQqToken());
        SharedPreferenceUtil.putDefaultPreference(context, "wechat", user.getWechat());
        SharedPreferenceUtil.putDefaultPreference(context, "facebook", user.getFacebook());
        SharedPreferenceUtil.putDefaultPreference(context, "twitter", user.getTwitter());
        SharedPreferenceUtil.putDefaultPreference(context, "region", user.getRegion());
        SharedPreferenceUtil.putDefaultPreference(context, "sex", user.getSex());
        SharedPreferenceUtil.putDefaultPreference(context, "birthday", user.getBirthday());
        SharedPreferenceUtil.putDefaultPreference(context, "avatar_url", user.getAvatarUrl());
        SharedPreferenceUtil.putDefaultPreference(context, "avatar", user.getAvatar());
        SharedPreferenceUtil.putDefaultPreference(context, "user_had_pwd", user.getHasPwd());
        SharedPreferenceUtil.putDefaultPreference(context, "user_login_code", user.getLoginCode());

        // 用户签到数据
        SharedPreferenceUtil.putDefaultPreference(context, "user_check_in", user.getCheckIn());

        // spid is stored as 1 or 0, and quota counters of -1 or lower are treated as not sent,
        // leaving the stored values alone.
        if (null != BaseUserPresenter.userInfoData) {
            SharedPreferenceUtil.putDefaultPreference(context, "user_spid", BaseUserPresenter.userInfoData.spid ? 1 : 0);
            SharedPreferenceUtil.putDefaultPreference(context, "user_intro", BaseUserPresenter.userInfoData.profile);
            int objUsed = BaseUserPresenter.userInfoData.obj_used;
            if (objUsed > -1) {
                SharedPreferenceUtil.putDefaultPreference(context, "user_obj_used", objUsed);
            }
            int objLimit = BaseUserPresenter.userInfoData.obj_limit;
            if (objLimit > -1) {
                SharedPreferenceUtil.putDefaultPreference(context, "user_recycle_limit", objLimit);
            }
            int recycleUsed = BaseUserPresenter.userInfoData.recycle_used;
            if (recycleUsed > -1) {
                SharedPreferenceUtil.putDefaultPreference(context, "user_recycle_used", recycleUsed);
            }
            int recycleLimit = BaseUserPresenter.userInfoData.recycle_limit;
            if (recycleLimit > -1) {
                SharedPreferenceUtil.putDefaultPreference(context, "user_recycle_limit", recycleLimit);
            }
        }

        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_checkin", user.getCheckIn());

        // Clearing the copy makes each full update good for a single save.
        BaseUserPresenter.userInfoData = null;

    }

    public static StorageApiService getStorageApiService() {
        // Looked up through ServiceFactory on each call rather than held in a field.
        return ServiceFactory.getService(StorageApiService.class);
    }
}
