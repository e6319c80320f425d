// Stand-in for the QQ open SDK (com.tencent.tauth, qqopensdk), which no Maven registry serves.
// It never signs anyone in and shares nothing: there is no QQ app or session here, so login and
// shareToQQ answer the listener's onError, as the SDK does when QQ is absent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static void setIsPermissionGranted(boolean granted, String model) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        fail(listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    private static void fail(IUiListener listener) {
        UiError error = new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null);
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }
}
