/*
 * Handles the reply to a point-detail request. On HTTP 200 with a JSON object whose status is
 * "success" and whose "data" is an array, it maps each entry to a PointDetail and reports the list
 * through the owning presenter's listener. Each non-throwing path of onResponseBody ends in one
 * onPointDetail call, with success false and a null list unless the whole path succeeds.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.PointDetail;
import com.melnoro.edbean.event.EDTask;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class TaskPointDetailCallback extends NetCallback {

    /**
     * Only its listener field is read, so this callback reports through the presenter's listener
     * instead of holding one of its own.
     */
    final TaskPresenterImpl owner;

    public TaskPointDetailCallback(TaskPresenterImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {

        boolean success = false;
        List<PointDetail> info = null;
        // A non-200 code, an empty body, unparsable text, a non-object root, a status other than
        // "success" or a missing data array all leave success false and info null.
        if (HttpURLConnection.HTTP_OK == response.code()) {

            String body = responseBody.string();
            if (!TextUtils.isEmpty(body)) {
                Object obj = null;
                try {
                    obj = JSON.parse(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) obj;

                    // String.valueOf turns a missing status into the text "null", so an absent
                    // status and a wrong one both fail the check.
                    String status = String.valueOf(jsonObject.get("status"));
                    if ("success".equals(status)) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (null != jsonArray) {

                            info = new ArrayList<>();
                            int i = 0;
                            for (int j = jsonArray.size(); i < j; i++) {
                                JSONObject json = (JSONObject) jsonArray.get(i);

                                PointDetail detail = new PointDetail();

                                detail.setId(json.getInteger("id"));
                                detail.setUserId(json.getInteger("user_id"));
                                detail.setValue(json.getInteger("value"));
                                // A missing remark, created_at or description field is stored as
                                // the text "null", not as a null reference.
                                detail.setRemark(String.valueOf(json.get("remark")));
                                detail.setCreateAt(String.valueOf(json.get("created_at")));
                                detail.setDescription(String.valueOf(json.get("description")));
                                info.add(detail);
                            }

                            success = true;
                        }
                    }
                }
            }
        }

        // The second event argument is false here and true only in onFailure, which keeps a bad
        // reply apart from an I/O failure.
        owner.listener.onPointDetail(new EDTask.EDPointDetailEvent(success, false, info));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        owner.listener.onPointDetail(new EDTask.EDPointDetailEvent(false, true, null));
    }
}
