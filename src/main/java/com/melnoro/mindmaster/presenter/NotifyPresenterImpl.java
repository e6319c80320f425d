/*
 * Loads paged notifications and marks notifications read through one request helper, reporting
 * list results to a single listener. getNotifyList converts the JSON reply into EDNotify objects
 * and sends one list event per reply. General failures carry a null list and a 404 carries an
 * empty list, so listeners can tell the two apart. markNotifies sends its request but reports
 * nothing back, and NotifyDownloadCallback in the same package also sends through listener.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDNotify;
import com.melnoro.edbean.event.EDNotifyEvent;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.request.NetRequestNofity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NotifyPresenterImpl extends NotifyPresenter {

    NetRequestNofity request;
    /**
     * Package-private so NotifyDownloadCallback can send download events through it.
     */
    NotifyListener listener;
    List<Call> callLists;

    public NotifyPresenterImpl(NotifyListener listener){
        request = new NetRequestNofity();
        this.listener = listener;
        callLists = new ArrayList<>();
    }

    @Override
    public void getNotifyList(int receiverId, String type, int page, int size) {
        request.fetchNotifications(receiverId, type, page, size, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Second flag true marks a transport failure; reply-level failures below pass
                // false.
                listener.onNotifyList(new EDNotifyEvent.EDNotifyListEvent(false, true, null));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String bodyString = body.string();
                List<EDNotify> notifies = new ArrayList<EDNotify>();

                if (!TextUtils.isEmpty(bodyString) && HttpURLConnection.HTTP_OK == response.code()) {

                    Object parsed = null;
                    try {
                        // A body containing an HTML doctype is not parsed, leaving parsed null so
                        // the generic failure event is sent.
                        if (!bodyString.contains("<!DOCTYPE")) {
                            parsed = JSON.parse(bodyString);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (parsed instanceof JSONObject) { // json 解析成功
                        JSONObject json = (JSONObject) parsed;

                        // String.valueOf makes a missing status the text "null", which fails the
                        // test.
                        if ("success".equals(String.valueOf(json.get("status")))) { // 请求接口成功

                            JSONObject data = json.getJSONObject("data");
                            if (null != data) { // 接口数据解析成功

                                int count = 0;
                                if (data.containsKey("count")) {
                                    count = data.getInteger("count");
                                }

                                JSONArray notifyArray = data.getJSONArray("notify");
                                if (null != notifyArray) {
                                    for (int i = 0; i < notifyArray.size(); i++) {
                                        JSONObject notifyJson = notifyArray.getJSONObject(i);
                                        if (null != notifyJson) {
                                            EDNotify notify = new EDNotify();
                                            // Added before its fields are set; the list holds the
                                            // same object, so the assignments below still show in
                                            // it. Null array elements are skipped.
                                            notifies.add(notify);

                                            // Numeric fields are set only when their key exists
                                            // and otherwise keep the EDNotify defaults; string
                                            // fields are set unconditionally and are null when the
                                            // key is missing.
                                            if (notifyJson.containsKey("id")) {
                                                notify.setId(notifyJson.getInteger("id"));
                                            }

                                            if (notifyJson.containsKey("sender_id")) {
                                                notify.setSenderId(notifyJson.getInteger("sender_id"));
                                            }

                                            // The sender type is read from the "admin" key.
                                            notify.setSenderType(notifyJson.getString("admin"));
                                            notify.setAction(notifyJson.getString("action"));

                                            if (notifyJson.containsKey("target_id")) {
                                                notify.setTargetId(notifyJson.getInteger("target_id"));
                                            }
                                            notify.setTargetType(notifyJson.getString("target_type"));

                                            notify.setType(notifyJson.getString("type"));
                                            notify.setContent(notifyJson.getString("content"));

                                            if (notifyJson.containsKey("is_read")) {
                                                notify.setRead(notifyJson.getInteger("is_read"));
                                            }

                                            if (notifyJson.containsKey("receiver_id")) {
                                                notify.setReceiverId(notifyJson.getInteger("receiver_id"));
                                            }

                                            notify.setCreateAt(notifyJson.getString("created_at"));
                                        }
                                    }
                                }

                                // Sent even when the notify array is missing or empty, giving a
                                // success event with an empty list.
                                listener.onNotifyList(new EDNotifyEvent.EDNotifyListEvent(true, false, notifies));
                                return;
                            }

                        }
                    }

                } else if (HttpURLConnection.HTTP_NOT_FOUND == response.code()) {
                    // Any 404 lands here regardless of body, passing an empty list rather than
                    // null.
                    listener.onNotifyList(new EDNotifyEvent.EDNotifyListEvent(false, false, notifies));
                    return ;
                }

                // Reached for other codes, empty bodies, HTML or unparseable bodies, a status
                // other than success or missing data.
                listener.onNotifyList(new EDNotifyEvent.EDNotifyListEvent(false, false, null));
            }
        });
    }

    @Override
    public void markNotifies(int receiverId, List notifies) {
        // Failures are ignored, and the reply body is read but nothing is sent to the listener, so
        // callers get no confirmation.
        request.markNotificationsRead(receiverId, notifies, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String bodyString = body.string();

                if (!TextUtils.isEmpty(bodyString)) {
                    response.code();
                }
            }
        });
    }

}
