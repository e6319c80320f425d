/*
 * Reads a patch location from a JSON reply and, when one is present, starts the owning presenter's
 * patch download. It sends no listener events: transport failures, non-200 codes, empty or
 * unparseable bodies, a status other than success and an empty url all end silently.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class PatchUrlCallback extends NetCallback {

    final LogPresenterImpl presenter;

    public PatchUrlCallback(LogPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        String bodyString = body.string();

        if (HttpURLConnection.HTTP_OK == response.code()) {
            if (!TextUtils.isEmpty(bodyString)) {
                Object parsed;

                try {
                    parsed = JSON.parse(bodyString);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error ends handling at once.
                    return;
                }

                if (parsed instanceof JSONObject) {
                    JSONObject json = (JSONObject) parsed;
                    if ("success".equals(json.getString("status"))) {
                        JSONObject data = json.getJSONObject("data");

                        String url = data == null ? null : data.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            // downloadPatch does its own fetch and reports only through statistics
                            // events.
                            presenter.downloadPatch(url);
                        }
                    }
                }
            }
        }
    }
}
