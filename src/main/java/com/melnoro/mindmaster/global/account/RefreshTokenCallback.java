/*
 * OkHttp callback that parses a token-refresh response and reports it through the package-visible
 * listener field of the given DeleteAccountPresenterImpl. On success it stores the new refresh
 * token in the default shared preferences first, then passes the access token on. The stored value
 * is therefore already updated when the listener runs.
 */
package com.melnoro.mindmaster.global.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.mindmaster.global.event.EWSEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class RefreshTokenCallback implements Callback {
    final DeleteAccountPresenterImpl presenter;

    public RefreshTokenCallback(DeleteAccountPresenterImpl deleteAccountPresenter) {
        presenter = deleteAccountPresenter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On a transport failure the network-error flag is set, which CancelCountModel turns into
        // a false deletion result.
        presenter.listener.onRefreshTokenResult(new EWSEvent.RefreshTokenEvent(false,true,null));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        if (body != null) {
            String result;
            try {
                result = body.string();
            } catch (IOException e) {
                // A body-read error is reported the same way as a transport failure.
                onFailure(call, e);
                return;
            }
            if (HttpURLConnection.HTTP_OK == response.code()) {
                body.close();
                if (!TextUtils.isEmpty(result)) {
                    Object obj = null;
                    try {
                        obj = JSON.parse(result);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (obj instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) obj;
                        String status = String.valueOf(jsonObject.get("status"));
                        // An explicit non-success status returns right away. A success without a
                        // data object falls through to the same failure event below.
                        if ("success".equals(status)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                String accessToken = data.getString("access_token");
                                String refreshToken = data.getString("refresh_token");
                                // Saved under the key "refresh_token", whatever value getString
                                // returned for that field.
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),"refresh_token",refreshToken);
                                presenter.listener.onRefreshTokenResult(new EWSEvent.RefreshTokenEvent(true,false,accessToken));
                                return;
                            }
                        } else {
                            presenter.listener.onRefreshTokenResult(new EWSEvent.RefreshTokenEvent(false,false,null));
                            return;
                        }
                    }
                }
            }
        }
        // Also reached on a null body, a non-200 code, or empty or unparsable text.
        // CancelCountModel posts true for these, which logs the user out.
        presenter.listener.onRefreshTokenResult(new EWSEvent.RefreshTokenEvent(false,false,null));
    }
}
