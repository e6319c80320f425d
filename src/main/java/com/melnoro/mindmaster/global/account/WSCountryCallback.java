/*
 * Turns the reply of the country lookup request into one GetCountryEvent for the listener held by
 * WSPresenterImpl. A transport failure, or a failure to read the body, reports (false, true). A
 * response that is not HTTP 200, is not a JSON object, or has a status other than "success"
 * reports (false, false). A success reports (true, false) with the country fields.
 */
package com.melnoro.mindmaster.global.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.mindmaster.global.event.EWSEvent;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class WSCountryCallback implements Callback {

    final WSPresenterImpl presenter;

    public WSCountryCallback(WSPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        presenter.wsListener.onGetCountry(new EWSEvent.GetCountryEvent(false, true));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // Starts as an error; only a 200 reply with status "success" clears it.
        boolean isError = true;
        boolean country_is_in_european = false;
        String country_iso_code = null;
        String country_name = null;
        int country_name_id = 0;

        ResponseBody body = response.body();
        if (null != body) {
            String data;
            try {
                data = body.string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            }

            if (HttpURLConnection.HTTP_OK == response.code()) {
                body.close();

                if (!TextUtils.isEmpty(data)) {
                    Object dataObj;
                    try {
                        // Parse errors are printed and then handled like a non-object reply,
                        // leading to the (false, false) event.
                        dataObj = JSON.parse(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dataObj = null;
                    }
                    JSONObject json = null;
                    if (dataObj instanceof JSONObject) {
                        json = (JSONObject) dataObj;
                    }

                    // A missing status becomes the string "null" via String.valueOf, which also
                    // fails the check.
                    final String status = null != json ? String.valueOf(json.get("status")) : "";

                    if ("success".equals(status)) {

                        // A success without a data object still reports success, with the defaults
                        // false, null, null and 0.
                        JSONObject jsonData = json.getJSONObject("data");
                        if (null != jsonData) {
                            // Each field falls back to its default when its key is absent. For
                            // example, {"status":"success","data":{"country_iso_code":"DE"}}
                            // yields iso code DE, not in Europe, no name and id 0.
                            country_is_in_european = jsonData.containsKey("country_is_in_european") ? jsonData.getBoolean("country_is_in_european") : false;
                            country_iso_code = jsonData.containsKey("country_iso_code") ? (String) jsonData.get("country_iso_code") : null;
                            country_name = jsonData.containsKey("country_name") ? (String) jsonData.get("country_name") : null;
                            country_name_id = jsonData.containsKey("country_name_id") ? jsonData.getIntValue("country_name_id") : 0;
                        }

                        isError = false;
                    }
                }
            }
        }

        if (isError) {
            presenter.wsListener.onGetCountry(new EWSEvent.GetCountryEvent(false, false));
        } else {
            presenter.wsListener.onGetCountry(new EWSEvent.GetCountryEvent(true, false, country_is_in_european, country_iso_code, country_name, country_name_id));
        }
    }
}
