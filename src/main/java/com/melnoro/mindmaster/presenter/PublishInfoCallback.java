/*
 * Reads the details of one published work from the server and passes them to the listener through
 * onPublishInfo. The reply must be a non-empty 200 that parses to a JSON object with status
 * "success". Each field of its "data" object is then copied only if its key is present, and is
 * otherwise null. allow_copy defaults to 0, and tags is turned from a JSON array into a list of
 * strings. Failure events carry nulls and allowCopy 0, and differ from transport-error events only
 * in the second flag.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class PublishInfoCallback extends NetCallback {

    final PublishPresenterImpl presenter;

    public PublishInfoCallback(final PublishPresenterImpl impl) {
        super();
        this.presenter = impl;
    }


    @Override
    public void onResponseBody(final Call call, final Response response, final ResponseBody responseBody) throws IOException {
        if (HttpURLConnection.HTTP_OK == response.code()) {
            final String responseStr = responseBody.string();
            if (!TextUtils.isEmpty(responseStr)) {
                Object parse = null;
                // title and description are declared outside the branch but filled only inside it;
                // the failure events pass literal nulls rather than these variables.
                String title = null;
                String description = null;
                try {
                    parse = JSON.parse(responseStr);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (parse instanceof JSONObject && "success".equals(String.valueOf(((JSONObject)parse).get("status")))) {
                    final JSONObject json = ((JSONObject)parse).getJSONObject("data");
                    if (json != null) {
                        if (json.containsKey("title")) {
                            title = json.getString("title");
                        }
                        final boolean containsKey = json.containsKey("allow_copy");
                        int allowCopy;
                        if (containsKey) {
                            // getInteger converts the value and the result is unboxed: a value of
                            // 1 gives allowCopy 1, and without the key allowCopy is 0.
                            allowCopy = json.getInteger("allow_copy");
                        }
                        else {
                            allowCopy = 0;
                        }
                        // tags is null when the key is absent and an empty list when the array is
                        // empty, so the listener can tell the two cases apart.
                        List<String> tags;
                        if (json.containsKey("tags")) {
                            final JSONArray array = json.getJSONArray("tags");
                            tags = new ArrayList<>();
                            for (int i = 0; i < array.size(); ++i) {
                                // getString gives each element's string form whether it is text or
                                // a number, so ["a", 3] becomes "a" and "3".
                                tags.add(array.getString(i));
                            }
                        }
                        else {
                            tags = null;
                        }
                        String url;
                        if (json.containsKey("url")) {
                            url = json.getString("url");
                        }
                        else {
                            url = null;
                        }
                        String obj;
                        if (json.containsKey("obj")) {
                            obj = json.getString("obj");
                        }
                        else {
                            obj = null;
                        }
                        String exp;
                        if (json.containsKey("exp")) {
                            exp = json.getString("exp");
                        }
                        else {
                            exp = null;
                        }
                        String sign;
                        if (json.containsKey("sign")) {
                            sign = json.getString("sign");
                        }
                        else {
                            sign = null;
                        }
                        if (json.containsKey("description")) {
                            description = json.getString("description");
                        }
                        String price;
                        if (json.containsKey("price")) {
                            price = json.getString("price");
                        }
                        else {
                            price = null;
                        }
                        // The constructor's argument order differs from the read order: price
                        // comes right after title, and description comes after price.
                        PublishPresenterImpl.getListener(presenter).onPublishInfo(new EDPublishEvent.EDPublishInfoEvent(true, false, title, price, description, allowCopy, tags, url, obj, exp, sign));
                        return;
                    }
                }
            }
        }
        // Sent for a non-200 reply, or a 200 reply that is empty, unparsable, not "success" or
        // missing "data".
        PublishPresenterImpl.getListener(presenter).onPublishInfo(new EDPublishEvent.EDPublishInfoEvent(false, false, null, null, null, 0, null, null, null, null, null));
    }

    @Override
    public void onFailure(final Call call, final IOException ex) {
        // A transport error sends the same empty payload as a failure, but with the second flag
        // true.
        PublishPresenterImpl.getListener(presenter).onPublishInfo(new EDPublishEvent.EDPublishInfoEvent(false, true, null, null, null, 0, null, null, null, null, null));
    }
}
