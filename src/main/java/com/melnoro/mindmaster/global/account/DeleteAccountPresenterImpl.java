/*
 * Runs the two account-deletion HTTP calls through NetRequestDeleteAccount and turns each OkHttp
 * response into an EWSEvent for the listener given at construction. Both callbacks follow the same
 * rule. A transport or body-read error reports a network failure, and a 200 response that parses
 * to a JSON object is checked for status "success". Anything else reports a plain failure. Each
 * response or failure leads to exactly one listener call.
 */
package com.melnoro.mindmaster.global.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.mindmaster.global.event.EWSEvent;
import com.melnoro.mindmaster.global.net.NetRequestDeleteAccount;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DeleteAccountPresenterImpl implements DeleteAccountPresenter {
    DeleteAccountListener listener;
    NetRequestDeleteAccount netRequest = new NetRequestDeleteAccount();

    public DeleteAccountPresenterImpl(DeleteAccountListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestCancelAccountUrl(int userId, String token, String deviceName, String deviceId) {
        netRequest.deleteAccountWithToken(userId, token, deviceName, deviceId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The second flag is true only on this transport-failure path, and the URL is
                // empty.
                listener.onCancelAccountUrlResult(new EWSEvent.CancelAccountUrlEvent(false, true, ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status code is checked, so a read error is reported
                // through onFailure as a transport failure, even for a non-200 response.
                ResponseBody body = response.body();
                if (body != null) {
                    String result;
                    try {
                        result = body.string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    // Only HTTP 200 counts; other codes, such as 201 or 204, fall through to the
                    // plain failure.
                    if (HttpURLConnection.HTTP_OK == response.code()) {
                        body.close();
                        if (!TextUtils.isEmpty(result)) {
                            Object obj = null;
                            // A parse exception is printed and leaves obj null, which fails the
                            // instanceof test and ends in the plain failure event.
                            try {
                                obj = JSON.parse(result);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            if (obj instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) obj;
                                // String.valueOf turns a missing status into "null", so only an
                                // explicit "success" passes.
                                String status = String.valueOf(jsonObject.get("status"));
                                if ("success".equals(status)) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data != null) {
                                        // A data object without "url" still reports success, with
                                        // a null URL, which CancelCountModel forwards and the
                                        // activity handles by closing.
                                        String url = data.getString("url");
                                        listener.onCancelAccountUrlResult(new EWSEvent.CancelAccountUrlEvent(true, false, url));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached for a null body, a non-200 code, empty or unparsable text, a status
                // other than "success", or missing data.
                listener.onCancelAccountUrlResult(new EWSEvent.CancelAccountUrlEvent(false, false, ""));

            }
        });
    }

    @Override
    public void deleteAccount(int userId) {
        // Unlike the URL request, any parsed JSON object ends the call inside: success is simply
        // whether status equals "success". So {"status":"fail"} reports (false, false), the same
        // as an unparsable body.
        netRequest.deleteAccount(userId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDeleteAccountResult(new EWSEvent.DeleteAccountEvent(false, true));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    String result;
                    try {
                        result = body.string();
                    } catch (IOException e) {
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
                                boolean success = "success".equals(status);
                                listener.onDeleteAccountResult(new EWSEvent.DeleteAccountEvent(success, false));
                                return;
                            }
                        }
                    }
                }
                // Reached for a null body, a non-200 code, empty text, or JSON that is not an
                // object.
                listener.onDeleteAccountResult(new EWSEvent.DeleteAccountEvent(false, false));
            }
        });
    }
}
