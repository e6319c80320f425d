package com.melnoro.mindmaster.view.app_view.login;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.example.livedata_bus.BusConfig;
import com.example.livedata_bus.LiveDataBus;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.ednet.retrofit.base.RefreshTokenWorker;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.BaseUserPresenter;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The signed-in account of this process: the current MMUser (filled by
 * BaseUserPresenter.saveUserInfo and restored from the default preferences), the login state
 * that the app view model shows, and the one-shot flags that screens set for each other.
 */
public class LoginConst {
    /** minutes before the access token's expiry at which it is refreshed */
    private static final int REFRESH_BEFORE_EXPIRY = 30;

    public static boolean subscriptionInfo;
    public static boolean updateUserInfo;
    public static boolean shouldUpdateRecent;
    public static boolean shouldUpdateCommunity;
    public static boolean isObtainShare;
    public static boolean wechatPayMember;
    public static boolean isFirstInstallInApp;
    public static boolean isFirstUpdateInApp;
    public static boolean isFirstInstallWithFreshLocal;
    public static boolean isFinishShow;
    public static boolean hasEditDocument;
    public static boolean freshLocalFiles;

    private static LoginConst instance;

    private MMUser currUser = new MMUser();
    private boolean needRefresh;

    public static synchronized LoginConst getInstance() {
        if (instance == null) {
            instance = new LoginConst();
        }
        return instance;
    }

    /** What the web pages and the Flutter module read of the account. */
    public static Map<String, String> getUserInfoMap() {
        LoginConst login = getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(login.getUserId()));
        map.put("token", login.getToken());
        map.put("nickName", login.getNickname());
        map.put("avatarUrl", login.getAvatarUrl());
        map.put("isLogin", String.valueOf(login.isLoggedIn()));
        return map;
    }

    public MMUser getCurrUser() {
        return currUser;
    }

    public MMUser getUserInfo() {
        return currUser;
    }

    public boolean isLoggedIn() {
        return currUser.getId() > 0 && !TextUtils.isEmpty(currUser.getAccessToken());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public int getUserId() {
        return currUser.getId();
    }

    public String getUserUid() {
        return String.valueOf(currUser.getId());
    }

    public int getLoginId() {
        return currUser.getId();
    }

    public String getToken() {
        return currUser.getAccessToken() == null ? "" : currUser.getAccessToken();
    }

    public String getRefreshToken() {
        return currUser.getRefreshToken() == null ? "" : currUser.getRefreshToken();
    }

    public boolean isTokenExpiringSoon() {
        return isLoggedIn() && NetUtil.isTokenExpiringSoon(getToken(), REFRESH_BEFORE_EXPIRY);
    }

    public String getNickname() {
        return TextUtils.isEmpty(currUser.getNickName()) ? getUserName() : currUser.getNickName();
    }

    public void setUserNickname(String nickname) {
        currUser.setNickName(nickname);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "nick_name", nickname);
    }

    public String getUserName() {
        return currUser.getName() == null ? "" : currUser.getName();
    }

    public String getAvatarUrl() {
        return currUser.getAvatarUrl() == null ? "" : currUser.getAvatarUrl();
    }

    /** The phone number the account signs in with, else its email. */
    public String getContactAccount() {
        return TextUtils.isEmpty(currUser.getMobile()) ? currUser.getEmail() : currUser.getMobile();
    }

    public int getLoginType() {
        return (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "last_login_type", 0);
    }

    public int getUserSpid() {
        return (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "user_spid", 0);
    }

    /** Days since the account was registered, the day of registration counting as the first. */
    public int getRegisterDays() {
        long seconds = System.currentTimeMillis() / 1000 - currUser.getRegTime();
        return (int) (seconds / 86400) + 1;
    }

    public String getLastOrderNumber() {
        return (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "last_order_number", "");
    }

    public void setLastOrderNumber(String orderNumber) {
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "last_order_number", orderNumber);
    }

    public void recordLoginDate() {
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "mobile_check_in_date", getUserId() + "_" + today());
    }

    public boolean isLoginDateToday() {
        return (getUserId() + "_" + today()).equals(SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "mobile_check_in_date", ""));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public void markUserInfoDirty() {
        updateUserInfo = true;
    }

    public void markSubscriptionInfoDirty() {
        subscriptionInfo = true;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** A session whose tokens can no longer be refreshed has to sign in again. */
    public boolean isShouldExitCurrentLogin() {
        return isLoggedIn() && NetUtil.isTokenExpired(getRefreshToken()) && NetUtil.isTokenExpired(getToken());
    }

    /** Reads the saved account back after a restart and shows its login state. */
    public void restoreLoginState(Context context) {
        currUser = BaseUserPresenter.loadUserFromPreferences((Application) context.getApplicationContext());
        OkHttpUtils.setUserAndToken(getUserId(), getToken());
        applyLoginState(context, isLoggedIn() ? 1 : 0, getLoginType());
    }

    /** When the server gave a new access token, tells the screens that the account changed. */
    public void reloadUserInfoIfChanged(String token, boolean notify) {
        if (token != null && !token.equals(currUser.getAccessToken())) {
            currUser.setAccessToken(token);
            notify = true;
        }
        if (notify || needRefresh) {
            needRefresh = false;
            updateUserInfo = true;
            LiveDataBus.getInstance().with(BusConfig.BUS_KEY_USER_INFO_CHANGE, MMUser.class).postValue(currUser);
        }
    }

    public void refreshUserInfo() {
        reloadUserInfoIfChanged(getToken(), true);
    }

    /**
     * status 1: signed in, with the provider flag kept as the last login type, and the membership
     * fetched again on the next resume; 0: signed out, the account and its refresh token are
     * forgotten, so no refresh can sign the old user in again.
     */
    public void applyLoginState(Context context, int status, int flag) {
        if (status == 1 && isLoggedIn()) {
            SharedPreferenceUtil.putDefaultPreference(context, "last_login_type", flag);
            AppConfig.initAfterLogin();
            markSubscriptionInfoDirty();
            // The sign-in observers (the NPS survey) read the analytics state: it is ready before they are told.
            WonderData.getInstance().init(AppConfig.getApplication());
        } else if (status == 0) {
            currUser = new MMUser();
            OkHttpUtils.setUserAndToken(0, "");
            RefreshTokenWorker.setRefreshToken(null);
            SharedPreferenceUtil.putDefaultPreference(context, "refresh_token", "");
        }
        AppConfig.getInstance().getAppViewModel().isLogin.postValue(isLoggedIn());
    }

    /** The token was refused: the session ends here, the saved password stays. */
    public void exitLogin() {
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "token", "");
        applyLoginState(AppConfig.getApplication(), 0, 0);
    }

    public void logout(Context context) {
        AppConfig.getInstance().logoutAndClearPassword();
    }

    public void logout(Context context, int status, int flag) {
        AppConfig.getInstance().logoutAndClearPassword();
    }

    /** Called after each profile save: only a session that can no longer be refreshed signs out, keeping the open editor. */
    public void logoutKeepShowContainer() {
        if (isShouldExitCurrentLogin()) {
            AppConfig.getInstance().logoutKeepShowContainer();
        }
    }
}
