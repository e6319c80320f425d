// Stand-in for the Weibo SDK (io.github.sinaweibosdk:core), which no Maven registry reachable here serves.
// Registration succeeds (it is local in the real SDK too); authorize never signs anyone in: with
// no Weibo app here it answers the listener's onError, as the SDK does when Weibo is absent.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

public class WBAPIFactory {
    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
                handler.post(listener::onInitSuccess);
            }

            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                UiError error = new UiError(-1, "Weibo is not installed", null);
                handler.post(() -> listener.onError(error));
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
    }
}
