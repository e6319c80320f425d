// Stand-in for Umeng one-click phone sign-in (com.umeng.umsdk:uverify), which no Maven registry reachable here serves.
// It never signs anyone in: there is no SIM or carrier here, so checkEnvAvailable and
// getLoginToken answer onTokenFailed with the SDK's "no SIM card" result (600007), as the real SDK
// does on such a device. No auth page is ever shown.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class UMVerifyHelper {
    static final String ENV_UNAVAILABLE = "{\"code\":\"600007\",\"msg\":\"未检测到sim卡\"}";

    private UMTokenResultListener tokenListener;

    private UMVerifyHelper(UMTokenResultListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.tokenListener = listener;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void checkEnvAvailable(int type) {
        answerUnavailable();
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        answerUnavailable();
    }

    private void answerUnavailable() {
        UMTokenResultListener listener = tokenListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed(ENV_UNAVAILABLE));
        }
    }

    public String getCurrentCarrierName() {
        return "";
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }
}
