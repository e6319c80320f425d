/*
 * Requests point rules and point totals through one NetRequestPoint and reports each outcome to
 * the PointListener given at construction. Both methods treat a reply the same way: it must have a
 * 200 code, a non-empty body and a JSON object with a "success" status to give a success event.
 * Other replies give a failure event, and a transport failure sets the second event flag instead.
 * Before notifying, addPoint also stores the returned storage figures in the default shared
 * preferences and on the current user.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDPointEvent;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.request.NetRequestPoint;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PointPresenterImpl implements PointPresenter {
    /**
     * Package-private, so PointExchangeCallback reads it directly to deliver exchange results to
     * the same listener.
     */
    PointListener listener;
    /**
     * One request object serves both methods of this presenter.
     */
    private NetRequestPoint request = new NetRequestPoint();

    public PointPresenterImpl(PointListener listener) {
        this.listener = listener;
    }

    @Override
    public void addPoint(int type, String action) {

        // The anonymous callback captures action, so every event it sends carries the action that
        // was requested.
        request.fetchPointRules(type, action, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String responseString = body.string();

                if (!TextUtils.isEmpty(responseString) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object parse = null;
                    try {
                        // A parse failure is only logged, so parse stays null and control reaches
                        // the generic failure below.
                        parse = JSON.parse(responseString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (parse instanceof JSONObject) {
                        JSONObject dataJSON = (JSONObject) parse;
                        if ("success".equals(String.valueOf(dataJSON.get("status")))) {
                            // A success reply without a data object still gives a success event,
                            // with point_storage and value left at 0.
                            JSONObject data = dataJSON.getJSONObject("data");
                            long point_storage = 0;
                            int value = 0;
                            if (data != null) {
                                // Storage figures go to the default preferences even when there is
                                // no current user. The user object is updated only when one is
                                // present.
                                MMUser user = LoginConst.getInstance().getCurrUser();
                                if (data.containsKey("max_storage")) {
                                    long maxStorage = data.getLongValue("max_storage");
                                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "max_storage", maxStorage);
                                    if (user != null) {
                                        user.setMaxStorage(maxStorage);
                                    }
                                }
                                if (data.containsKey("used_storage")) {
                                    long usedStorage = data.getLongValue("used_storage");
                                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "used_stroge", usedStorage);
                                    if (user != null) {
                                        user.setUsedStorage(usedStorage);
                                    }
                                }
                                if (data.containsKey("point_storage")) {
                                    point_storage = data.getLong("point_storage");
                                }
                                if (data.containsKey("value")) {
                                    value = data.getInteger("value");
                                }
                            }
                            listener.onAddPoint(new EDPointEvent.EDAddPointEvent(true, false, action, point_storage, value));
                        } else {
                            // Any status other than "success" counts as a failure here. A missing
                            // msg becomes the text "null" through String.valueOf.
                            String msg = String.valueOf(dataJSON.get("msg"));
                            EDPointEvent.EDAddPointEvent event = new EDPointEvent.EDAddPointEvent(false, false, action, 0, 0);
                            // Only the exact server message "already checked in" marks the event
                            // as a check-in that has already happened, while the event stays
                            // unsuccessful.
                            if (msg.equals("already checked in")) {
                                event.setHasCheckIn(true);
                            }
                            listener.onAddPoint(event);
                        }
                        // Returning here keeps the generic failure below from firing a second
                        // event once a JSON object has been handled.
                        return;
                    }
                }
                // Reached for a non-200 code, an empty body or a reply that is not a JSON object.
                listener.onAddPoint(new EDPointEvent.EDAddPointEvent(false, false, action, 0, 0));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Only this network-failure path sets the second flag to true.
                listener.onAddPoint(new EDPointEvent.EDAddPointEvent(false, true, action, 0, 0));
            }
        });

    }

    @Override
    public void obtainAllPoints(int multiple, String ratio) {

        // Replies are handled the same way as in addPoint, but only the point total is reported.
        request.fetchPointRecords(multiple, ratio, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String responseString = body.string();

                if (!TextUtils.isEmpty(responseString) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object parse = null;
                    try {
                        parse = JSON.parse(responseString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (parse instanceof JSONObject) {
                        JSONObject dataJSON = (JSONObject) parse;
                        if ("success".equals(String.valueOf(dataJSON.get("status")))) {
                            // Unlike addPoint, a success status without a data object falls
                            // through to the failure event.
                            JSONObject data = dataJSON.getJSONObject("data");
                            if (data != null) {
                                Object pointObj;
                                int point = 0;
                                // point is read only when it is a JSON string, which is then
                                // parsed with StringUtils.parseIntSafe. A numeric JSON value or a
                                // missing key leaves it at 0.
                                if (data.containsKey("point") && (pointObj = data.get("point")) != null && pointObj instanceof String) {
                                    point = StringUtils.parseIntSafe(String.valueOf(pointObj));
                                }

                                listener.onObtainAllPoints(new EDPointEvent.EDObtainAllPointEvent(true, false, point));
                                return;
                            }
                        }
                    }
                }
                // Covers any non-success status, a missing data object and every reply rejected
                // above.
                listener.onObtainAllPoints(new EDPointEvent.EDObtainAllPointEvent(false, false, 0));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onObtainAllPoints(new EDPointEvent.EDObtainAllPointEvent(false, true, 0));
            }
        });

    }
}
