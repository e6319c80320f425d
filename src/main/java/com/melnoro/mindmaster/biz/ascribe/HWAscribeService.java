/*
 * Reports attribution events for installs tracked by HuaweiService to the app backend through
 * WSUserApiService. Each uploadEvent needs HuaweiService's track map and sends nothing without it.
 * It waits for the OAID through AscribeUtil, then reads callback, channel, task ids and RTAID from
 * the trackId JSON. It builds an HwAscribeUploadRequest with a magicCode, posts it on the IO
 * scheduler and records the outcome in statistics. A successful upload stamps
 * "ascribe_upload_time", and a successful activate is followed by a start event, so
 * uploadActivation sends activate only until the first success.
 */
package com.melnoro.mindmaster.biz.ascribe;

import android.app.Activity;

import com.melnoro.edbase.GsonParser;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.HwAscribeUploadRequest;
import com.melnoro.ednet.retrofit.service.userinfo.WSUserApiService;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.middleware.app.huawei.HuaweiService;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class HWAscribeService implements IAscribeService {
    private WSUserApiService mWSUserApiService = null;

    /**
     * Nothing to set up; reportStart drives the flow.
     */
    @Override
    public void init(Activity activity) {

    }

    @Override
    public String getAscribeKey() {
        return AscribeRegistry.getAscribeKey(this);
    }

    /**
     * Chooses activate or start from the stored upload stamp.
     */
    @Override
    public void reportStart() {
        uploadActivation();
    }

    @Override
    public void uploadEvent(String actionType, long timeStamp, Map paramMap) {

        LogUtils.logInfo("AscribeUploadHelper", "hwAscribeUpload actionType = " + actionType);
        final Map trackMap = HuaweiService.getInstance().getTrackMap();
        // Without Huawei tracking data the event is dropped before any OAID lookup.
        if (trackMap.isEmpty()) {
            return;
        }

        AscribeUtil.requestOaid(new OaIdCallBack() {
            @Override
            public void onOaidResult(String oaid) {

                LogUtils.logInfo("HuaweiService", "hwAscribeUpload oaid = " + oaid);

                // Rechecked because the callback can run later, after the lookup finishes.
                if (trackMap.isEmpty()) return;

                try {
                    JSONObject jsonObject;
                    // With no trackId, the empty JSON object makes the getString calls throw, and
                    // the outer catch drops the event. Each of the five keys read below is
                    // required for the same reason.
                    if (trackMap.get("trackId") != null)
                        jsonObject = new JSONObject((String) trackMap.get("trackId"));
                    else jsonObject = new JSONObject();
                    //华为搜索广回调的callbacck
                    String callback = jsonObject.getString("callback");
                    LogUtils.logInfo("HuaweiService", "json callback = " + callback);

                    //渠道id
                    String channelId = jsonObject.getString("channel");
                    LogUtils.logInfo("HuaweiService", "json channel id = " + channelId);

                    String taskid = jsonObject.getString("taskid");
                    LogUtils.logInfo("HuaweiService", "json taskid = " + taskid);

                    String subTaskId = jsonObject.getString("subTaskId");
                    LogUtils.logInfo("HuaweiService", "json subTaskId = " + subTaskId);

                    String RTAID = jsonObject.getString("RTAID");
                    LogUtils.logInfo("HuaweiService", "json RTAID = " + RTAID);

                    HwAscribeUploadRequest request = new HwAscribeUploadRequest();
                    request.clientId = API_ClientId;
                    request.appId = ClientId;
                    request.deviceIdType = "OAID";
                    request.deviceId = oaid;
                    request.actionTime = timeStamp;
                    request.actionType = actionType;
                    request.callBack = callback;
                    request.installedTime = (String) trackMap.get("installedTime");

                    // The amount is parsed with the default locale's NumberFormat and truncated;
                    // for example "29.9" in a dot-decimal locale gives 29. A missing or unparsable
                    // value, or a null paramMap, gives 0.
                    if (ASCRIBE_ACTION_TYPE_PURCHASE.equals(actionType)) {//支付
                        List<Map<String, Object>> list = new ArrayList<>();
                        Map<String, Object> map = new HashMap<>();
                        map.put("name", "付费金额");

                        NumberFormat format = NumberFormat.getInstance();
                        try {
                            map.put("value", format.parse((String) paramMap.get("actual_amount_type")).intValue());
                        } catch (Exception e) {
                            map.put("value", 0);
                        }

                        list.add(map);
                        request.actionParam = list;
                    } else {
                        request.actionParam = new ArrayList<>();
                    }
                    // genMagicCode runs once the core fields are filled; extras are attached only
                    // after it.
                    request.magicCode = request.genMagicCode();

                    // Copy of the track map, so HuaweiService's map is not modified.
                    Map extras = new HashMap(trackMap);
                    extras.put("taskId", taskid);
                    extras.put("subTaskId", subTaskId);
                    extras.put("channelId", channelId);
                    extras.put("RTAID", RTAID);
                    extras.put("ascribePlatform", "华为");
                    extras.put("userId", LoginConst.getInstance().getUserId());
                    extras.put("android_id", AscribeUtil.getAndroidId(AppConfig.getApplication()));

                    if (paramMap != null) {
                        extras.putAll(paramMap);
                    }
                    request.extras = extras;

                    // Both the upload and its observer callbacks run on the IO scheduler.
                    HWAscribeService.this.getApiService().hwAscribeUpload(request.toRequestBody())
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new BaseDefaultObserver<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse baseResponse) {

                                    LogUtils.logInfo("HuaweiService", "baseResponse = " + baseResponse.toString());

                                    Map map = request.toMap();
                                    map.put("actionParam", GsonParser.toJson(paramMap));
                                    map.remove("extras");
                                    map.putAll(extras);
                                    map.put("ascribeFlag", "成功");
                                    BaseStatisticsUtils.onEvent("ascribe_upload", map);


                                    //获取激活后的时间
                                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "ascribe_upload_time", System.currentTimeMillis());
                                    // A successful activate immediately triggers a start upload
                                    // with a fresh timestamp, which runs the whole flow again,
                                    // including another OAID request.
                                    if (Objects.equals(actionType, ASCRIBE_ACTION_TYPE_ACTIVATE)) {
                                        HWAscribeService.this.uploadEvent(ASCRIBE_ACTION_TYPE_START, System.currentTimeMillis(), new HashMap());
                                    }
                                }

                                @Override
                                public void onFail(BaseResponse baseResponse) {
                                    super.onFail(baseResponse);

                                    // No stamp is written on failure, so the next uploadActivation
                                    // retries activate.
                                    Map map = request.toMap();
                                    map.put("actionParam", GsonParser.toJson(paramMap));
                                    map.remove("extras");
                                    map.putAll(extras);
                                    map.put("ascribeFlag", "失败");
                                    map.put("failMsg", baseResponse.getMsg());
                                    BaseStatisticsUtils.onEvent("ascribe_upload", map);
                                }
                            });
                } catch (Exception e) {
                    // Any JSON or request-building error drops the event after printing the stack
                    // trace, and no statistics record is sent.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void destroy() {
        AscribeRegistry.release(this);
    }

    /**
     * Reads "ascribe_upload_time", a key separate from the one the BDConvert service uses, so each
     * platform tracks its own first activation.
     */
    public void uploadActivation() {
        long ascribe_upload_time = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "ascribe_upload_time", 0L);
        if (ascribe_upload_time <= 0) {
            uploadEvent(ASCRIBE_ACTION_TYPE_ACTIVATE, System.currentTimeMillis(), new HashMap());
        } else {
            uploadEvent(ASCRIBE_ACTION_TYPE_START, System.currentTimeMillis(), new HashMap());
        }
    }

    /**
     * Created on first use and kept for later calls.
     */
    public final WSUserApiService getApiService() {
        if (mWSUserApiService == null) {
            mWSUserApiService = ServiceFactory.getService(WSUserApiService.class);
        }
        return mWSUserApiService;
    }
}
