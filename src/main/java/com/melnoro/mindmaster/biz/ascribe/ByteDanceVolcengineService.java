/*
 * Reports app attribution events through the BDConvert SDK and the app's MindGoApiService backend.
 * init waits for the OAID from AscribeUtil, then on the main thread sets up BDConvert once,
 * passing that OAID and the Android ID through custom callbacks, and immediately calls
 * uploadActivation. uploadEvent builds a statistics map and a request: register and purchase go to
 * ConvertReportHelper, while activate and start are posted to the backend. The
 * "ascribe_upload_time_JL" preference marks that an event was handled, which turns later
 * activations into start events.
 */
package com.melnoro.mindmaster.biz.ascribe;

import android.app.Activity;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.ByteDanceAscribeUploadRequest;
import com.melnoro.ednet.retrofit.service.userinfo.MindGoApiService;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class ByteDanceVolcengineService implements IAscribeService {
    private MindGoApiService mindGoApiService = null;
    /**
     * Guards initBDConvert so the SDK is configured and activation uploaded only once per
     * instance.
     */
    private boolean isInit = false;

    /**
     * Returns its argument unchanged, supplying the OAID captured at init to the SDK's callback.
     */
    public static String getRxOaid(String oaid) {
        return oaid;
    }

    /**
     * Read by the SDK through the custom Android ID callback and backed by AscribeUtil's cached
     * value.
     */
    public static String getAndroidId() {
        return AscribeUtil.getAndroidId(ApplicationHolder.getApplication());
    }

    private void initSdk(Activity activity,String s) {
        initBDConvert(s, activity);
    }

    /**
     * Moves the work to the Android main thread, because the OAID callback runs on whichever
     * thread finished the lookup.
     */
    private void postInit(Activity activity,String oaid) {
        Observable.just(oaid)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(key -> initSdk(activity,key));
    }

    @Override
    public void init(Activity activity) {

        // The callback may fire at once from the cache or later after the device lookup, and an
        // empty OAID still leads to initialisation.
        AscribeUtil.requestOaid(oaid -> postInit(activity,oaid));

    }

    @Override
    public String getAscribeKey() {
        return AscribeRegistry.getAscribeKey(this);
    }

    /**
     * Starts are reported by uploadActivation when initBDConvert runs, not from here.
     */
    @Override
    public void reportStart() {

    }

    @Override
    public void uploadEvent(String actionType, long timeStamp, Map extras) {
        Map tmpMap = extras;
        if (tmpMap == null) {
            tmpMap = new HashMap();
        }
        LogUtils.logInfo("AscribeUploadHelper", "ByteDanceVolcengineService actionType = " + actionType + ", tmpMap = " + tmpMap.toString());

        // Copied so the fields added below leave the caller's map unchanged.
        Map paramMap = new HashMap(tmpMap);
        paramMap.put("ascribePlatform", "巨量");
        paramMap.put("ascribeFlag", "成功");
        paramMap.put("actionType", actionType);
        paramMap.put("actionTime", "" + timeStamp);
        // Without a callback, requestOaid does not wait: this may be empty if the device lookup
        // has not finished, and the call may start that lookup.
        paramMap.put("deviceId", AscribeUtil.requestOaid(null));
        paramMap.put("deviceIdType", "OAID");

        ByteDanceAscribeUploadRequest request = new ByteDanceAscribeUploadRequest();
        request.androidId = AscribeUtil.getAndroidId(AppConfig.getApplication());

        // With no "ascribe_active_time" stored the read gives 0, so customerActiveTime falls back
        // to this event's own timestamp.
        long startTime = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "ascribe_active_time", 0L);
        if (startTime <= 0) {
            startTime = timeStamp;
        }

        request.customerActiveTime = startTime + "";
        request.timestamp = timeStamp;
        request.platform = "android";
        request.packageName = AppConfig.getApplication().getPackageName();

        // Codes that match no case, including the default 0, keep "account"; for example a stored
        // 4 gives "wechat". The name goes into paramMap and into the SDK's register event.
        if (ASCRIBE_ACTION_TYPE_REGISTER.equals(actionType)) {//注册
            request.eventType = "active_register";
            String loginType = "account";
            int typeSaveInLdDb = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "last_login_type", 0);
            switch (typeSaveInLdDb) {
                case 1:
                    loginType = "email";
                    break;
                case 2:
                    loginType = "phone";
                    break;
                case 3:
                    loginType = "qq";
                    break;
                case 4:
                    loginType = "wechat";
                    break;
                case 5:
                    loginType = "weibo";
                    break;
                case 9:
                    loginType = "oneclick";
                    break;
                case 10:
                    loginType = "code";
                    break;
            }
            paramMap.put("loginTypeName", loginType);
            ConvertReportHelper.onEventRegister(loginType, true);
        } else if (ASCRIBE_ACTION_TYPE_PURCHASE.equals(actionType)) {//支付
            // The amount string is parsed with the default locale's NumberFormat and truncated by
            // intValue; for example "12.9" in a dot-decimal locale is reported as 12. A missing or
            // unparsable amount throws, and the purchase report is skipped.
            request.eventType = "active_pay";

            NumberFormat format = NumberFormat.getInstance();
            try {
                ConvertReportHelper.onEventPurchase((String) paramMap.get("payment_type"), (String) paramMap.get("title"),
                        (String) paramMap.get("vip_member_type"), 1, (String) paramMap.get("pay_type"),
                        "¥", true, format.parse((String) paramMap.get("actual_amount_type")).intValue());
            } catch (Exception e) {
            }
        } else if (ASCRIBE_ACTION_TYPE_ACTIVATE.equals(actionType) || ASCRIBE_ACTION_TYPE_START.equals(actionType)) {//激活和启动
            // Only activate and start reach the backend. Success stamps the upload time so the
            // next uploadActivation sends start, while failure leaves it unset and a later run
            // tries activate again.
            request.eventType = "active";
            getApiService().bytedanceAscribeUpload(request.toRequestBody())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new BaseDefaultObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            LogUtils.logInfo("AscribeUploadHelper", "baseResponse = " + baseResponse.toString());
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "ascribe_upload_time_JL", System.currentTimeMillis());

                            // The statistics record merges the request fields with the JSON of
                            // paramMap and drops the nested extras.
                            Map map = request.toMap();
                            map.put("actionParam", GsonParser.toJson(paramMap));
                            map.remove("extras");
                            map.put("ascribeFlag", "成功");
                            BaseStatisticsUtils.onEvent("ascribe_upload", map);
                        }

                        @Override
                        public void onFail(BaseResponse baseResponse) {
                            super.onFail(baseResponse);
                            LogUtils.logInfo("AscribeUploadHelper", "onFail = " + baseResponse.toString());
                            Map map = request.toMap();
                            map.put("actionParam", GsonParser.toJson(paramMap));
                            map.remove("extras");
                            map.put("ascribeFlag", "失败");
                            map.put("failMsg", baseResponse.getMsg());
                            BaseStatisticsUtils.onEvent("ascribe_upload", map);
                        }
                    });
        }

        // Types not sent to the server are logged and stamped here; activate and start are logged
        // and stamped in the upload callbacks. This stamp
        // makes uploadActivation report start rather than activate next time.
        if (!ASCRIBE_ACTION_TYPE_ACTIVATE.equals(actionType) && !ASCRIBE_ACTION_TYPE_START.equals(actionType)) {
            BaseStatisticsUtils.onEvent("ascribe_upload", paramMap);
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "ascribe_upload_time_JL", System.currentTimeMillis());
        }
    }

    @Override
    public void destroy() {
        AscribeRegistry.release(this);
    }

    /**
     * No stamp means nothing has been handled yet, so activate is sent; otherwise start.
     */
    public void uploadActivation() {
        long ascribe_upload_time = (long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "ascribe_upload_time_JL", 0L);
        if (ascribe_upload_time <= 0) {
            uploadEvent(ASCRIBE_ACTION_TYPE_ACTIVATE, System.currentTimeMillis(), new HashMap());
        } else {
            uploadEvent(ASCRIBE_ACTION_TYPE_START, System.currentTimeMillis(), new HashMap());
        }
    }

    /**
     * Created on first use and kept for later calls.
     */
    public final MindGoApiService getApiService() {
        if (mindGoApiService == null) {
            mindGoApiService = ServiceFactory.getService(MindGoApiService.class);
        }
        return mindGoApiService;
    }


    /**
     * The synchronized method and isInit ensure that repeated init calls, or several OAID
     * callbacks, configure the SDK only once. Only a non-blank OAID is handed to the SDK through a
     * custom callback. uploadActivation runs straight after, so a fresh install reports activate.
     */
    public final synchronized void initBDConvert(String rxoaid,Activity activity) {
        if (isInit) {
            return;
        }

        LogUtils.logInfo("AscribeUploadHelper", "initBDConvert rxoaid = " + rxoaid + ", AndroidId = " + AscribeUtil.getAndroidId(ApplicationHolder.getApplication()));

        // Set before the SDK calls, so an exception during setup does not lead to a second
        // attempt.
        isInit = true;

        final BDConvertConfig bdConvertConfig = new BDConvertConfig();
        bdConvertConfig.setAutoSendLaunchEvent(true);
        bdConvertConfig.setEnableLog(false);
        bdConvertConfig.setPlaySessionEnable(true);
        bdConvertConfig.setEnableOAID(true);
        if(!StringUtils.isBlank(rxoaid)) {
            bdConvertConfig.setCustomOaidCallback(() -> getRxOaid(rxoaid));
        }
        bdConvertConfig.setCustomAndroidIDCallback(() -> getAndroidId());

        BDConvert.INSTANCE.init(ApplicationHolder.getApplication(), bdConvertConfig, activity);

        uploadActivation();
    }
}
