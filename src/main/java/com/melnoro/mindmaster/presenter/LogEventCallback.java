/*
 * Turns the HTTP reply of a request into a LogEvent for the owning presenter's listener. A
 * transport failure gives an event flagged as a network failure. A usable reply gives a success
 * event carrying the fields of its "data" object. Anything else gives a failure event with null
 * fields and zero exp. The success path returns early, so it is not followed by the failure send.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDLogEvent;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class LogEventCallback extends NetCallback {

    /**
     * Owner whose package-private logListener receives each event; set once in the constructor.
     */
    final LogPresenterImpl presenter;

    public LogEventCallback(LogPresenterImpl log) {
        super();
        this.presenter = log;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Second flag true marks a transport failure, as opposed to a reply that arrived but was
        // unusable.
        presenter.logListener.onLog(new EDLogEvent.LogEvent(false, true, null, null, 0, null, null, null, null));
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {

        boolean success = false;
        String host = null;
        String id = null;
        int exp = 0;
        String policy = null;
        String sign = null;
        String path = null;
        String uri = null;

        if (HttpURLConnection.HTTP_OK == response.code()) { // 请求成功

            String res = body.string();
            if (!TextUtils.isEmpty(res)) { // 请求数据非空
                Object parsed = null;
                try {
                    // A parse exception is only printed; parsed stays null, so the instanceof
                    // check below fails and the failure event is sent.
                    parsed = JSON.parse(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (parsed instanceof JSONObject) { // json 解析成功
                    JSONObject json = (JSONObject) parsed;

                    if ("success".equals(String.valueOf(json.get("status")))) { // log接口调用成功
                        JSONObject data = json.getJSONObject("data");
                        if (null != data) {
                            // String.valueOf turns a missing key into the text "null" rather than
                            // a Java null, so listeners see that text for absent fields.
                            host = String.valueOf(data.get("host"));
                            id = String.valueOf(data.get("id"));
                            exp = (int) data.get("exp");
                            policy = String.valueOf(data.get("policy"));
                            sign = String.valueOf(data.get("sign"));
                            path = String.valueOf(data.get("path"));
                            uri = String.valueOf(data.get("uri"));

                            success = true;
                            presenter.logListener.onLog(new EDLogEvent.LogEvent(success, false, host, id, exp, policy, sign, path, uri));
                            return ;
                        }
                    }
                }
            }
        }

        // Reached for non-200 codes, empty bodies, non-object JSON, a status other than success or
        // missing data; all fields keep their initial null and zero values.
        presenter.logListener.onLog(new EDLogEvent.LogEvent(success, false, host, id, exp, policy, sign, path, uri));
    }
}
