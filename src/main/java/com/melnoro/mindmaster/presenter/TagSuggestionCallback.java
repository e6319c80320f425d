/*
 * Converts the reply to a tag-suggestion request into an EDObtainTagSuggestionEvent for the
 * presenter's listener, following the same checks as the hot-tag callback. Success needs a 200
 * code, a non-empty body, a JSON object, status "success" and a "data" array. If any check fails,
 * control drops to the failure event after the nested checks. The success branch returns early, so
 * that trailing failure call is not made as well.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDTag;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class TagSuggestionCallback extends NetCallback {

    final TagPresenterImpl presenter;

    public TagSuggestionCallback(TagPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        if (HttpURLConnection.HTTP_OK == response.code()) {
            String string = body.string();
            if (!TextUtils.isEmpty(string)) {
                Object parse;
                try {
                    // Parse errors are caught here rather than passed up, so a malformed body is
                    // reported like any other bad reply.
                    parse = JSON.parse(string);
                } catch (Exception e) {
                    e.printStackTrace();
                    parse = null;
                }
                if (parse instanceof JSONObject) {
                    JSONObject object = (JSONObject) parse;
                    String status = String.valueOf(object.get("status"));
                    if ("success".equals(status)) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        if (jsonArray != null) {
                            // Each element is converted to String, and an empty array still counts
                            // as success, with an empty list.
                            List<String> list = jsonArray.toJavaList(String.class);
                            presenter.listener.onObtainTagSuggestion(new EDTag.EDObtainTagSuggestionEvent(true, false, list));
                            return;
                        }
                    }
                }
            }
        }
        presenter.listener.onObtainTagSuggestion(new EDTag.EDObtainTagSuggestionEvent(false, false, null));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only transport-level failures set the second flag; HTTP errors and bad bodies leave it
        // false, so the listener can tell the two apart.
        presenter.listener.onObtainTagSuggestion(new EDTag.EDObtainTagSuggestionEvent(false, true, null));
    }
}
