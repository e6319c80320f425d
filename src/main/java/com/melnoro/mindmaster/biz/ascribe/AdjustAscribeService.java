/*
 * Reports attribution events through the Adjust SDK and the app's own server. reportStart
 * initialises the SDK, reads the Adjust device id into adid and saves it in preferences, runs the
 * onConfigure hook, and forwards every activity resume and pause to the SDK. uploadEvent acts on
 * two action types: "4" tracks revenue events in the SDK, and "8" fetches the OAID and posts an
 * upload request through the user API, reporting the result through BaseStatisticsUtils. Other
 * action types do nothing. pauseAdjust and resumeAdjust do nothing until reportStart has set
 * isInit.
 */
package com.melnoro.mindmaster.biz.ascribe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.HwAscribeUploadRequest;
import com.melnoro.ednet.retrofit.service.userinfo.WSUserApiService;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class AdjustAscribeService implements IAscribeService {

    /**
     * Null until the SDK's asynchronous adid callback fires, so getAscribeKey can return null
     * right after reportStart.
     */
    protected String adid;

    /**
     * Created on first use by getUserApi and then reused.
     */
    private WSUserApiService mWSUserApiService;

    protected boolean isInit;

    /**
     * Static route to the cached user API, used from the anonymous callbacks in uploadEvent.
     */
    public static WSUserApiService userApiOf(AdjustAscribeService service) {
        return service.getUserApi();
    }

    /**
     * Picks the app token by whether the build is the global package and uses the production
     * environment. Other builds get a URL strategy limited to the adjust.cn domain.
     */
    public static AdjustConfig createAdjustConfig(Context context) {
        String appToken = Device.getInstance().isGlobalPackage() ? "YOUR_ADJUST_GLOBAL_APP_TOKEN" : "YOUR_ADJUST_CN_APP_TOKEN";
        final AdjustConfig config = new AdjustConfig(context, appToken, "production");
        // 中国使用国内域名
        if (!Device.getInstance().isGlobalPackage()) {
            config.setUrlStrategy(
                    Arrays.asList("adjust.cn"),
                    true,
                    false);
        }
        return config;
    }

    /**
     * Does nothing here; SDK setup happens in reportStart.
     */
    @Override
    public void init(Activity activity) {

    }

    @Override
    public String getAscribeKey() {
        return adid;
    }

    @Override
    public void reportStart() {
        // Set before the SDK starts, so the lifecycle callbacks registered below forward to it.
        isInit = true;
        Application app = AppConfig.getApplication();
        final AdjustConfig config = createAdjustConfig(app);
        config.setLogLevel(LogLevel.VERBOSE);

        Adjust.initSdk(config);


        // The id arrives on a callback. A blank id is not written, so any id saved earlier stays
        // in preferences for AscribeUploadHelper.getAscribeKey.
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adj) {
                adid = adj;
                if(!StringUtils.isEmptyOrSpace(adid)) {
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                            "ascribe_adid", adid);
                }
            }
        });
        // Called after initSdk with the application.
        onConfigure(app);
        // Each resume and pause of any activity in the app is passed to resumeAdjust and
        // pauseAdjust.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumeAdjust();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                pauseAdjust();
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Hook for subclasses; empty here.
     */
    public void onConfigure(Context context) {

    }

    @Override
    public void uploadEvent(String actionType, long registerTime, Map paramMap) {
        try {
            if (Objects.equals(actionType, "4")) {
                // The stored value is read as a Long with default 0L; 0 means the one-time event
                // has not been tracked yet.
                Long reg_time = (Long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "ascribe_upload_time_adjust", 0L);
                if (reg_time <= 0) {
                    // Tracked only while no time is stored; the current time is saved right after,
                    // so later type "4" calls skip it.
                    AdjustEvent adjustEvent = new AdjustEvent("kkjohs");
                    Adjust.trackEvent(adjustEvent);
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "ascribe_upload_time_adjust",
                            System.currentTimeMillis());
                }
                if (Device.getInstance().isGlobalPackage()) {
                    // adjustPrice must hold a Double, because the cast unboxes it; an Integer or a
                    // missing value throws and goes to the catch.
                    String adjustCode = (String) paramMap.get("adjustCode");
                    double orderAmount = (double) paramMap.get("adjustPrice");
                    String orderCurrency = (String) paramMap.get("adjustCurrency");
                    AdjustEvent moonOrderEvent = new AdjustEvent(adjustCode);
                    moonOrderEvent.setRevenue(orderAmount, orderCurrency);
                    Adjust.trackEvent(moonOrderEvent);
                } else {
                    String vipMember = (String) paramMap.get("vip_member_type");
                    // actual_amount_type is a number in text form parsed with the default locale,
                    // e.g. "68" gives 68.0, reported in CNY. vip_member_type selects the event
                    // token, and a value outside the listed cases leaves the token empty.
                    String orderAmount = (String) paramMap.get("actual_amount_type");
                    String orderCurrency = "CNY";
                    double aDouble = NumberFormat.getInstance().parse(orderAmount).doubleValue();
                    String payCode = "";
                    switch (Integer.parseInt(vipMember)) {
                        case 51:
                            payCode = "ajmv6s";
                            break;
                        case 52:
                            payCode = "38hbyf";
                            break;
                        case 53:
                            payCode = "ji9mn6";
                            break;
                        case 15:
                            payCode = "ta3i9z";
                            break;
                        case 18:
                            payCode = "7php9h";
                            break;
                        case 209:
                            payCode = "d3x091";
                            break;
                        case 220:
                            payCode = "bl8f8m";
                            break;
                        case 259:
                            payCode = "765rz0";
                            break;
                        case 267:
                            payCode = "fbcj17";
                            break;
                        default:
                            break;
                    }
                    paramMap.get("orderId");
                    AdjustEvent moonOrderEvent = new AdjustEvent(payCode);
                    moonOrderEvent.setRevenue(aDouble, orderCurrency);
                    Adjust.trackEvent(moonOrderEvent);
                }
                // Writes the outcome into the caller's map before reporting it as ascribe_upload.
                paramMap.put("ascribePlatform", "Adjust");
                paramMap.put("ascribeFlag", "成功");
                paramMap.put("ascribeType", actionType);
                paramMap.put("actionTime", registerTime);
                BaseStatisticsUtils.reportEventToSensor("ascribe_upload", paramMap);
            } else if (Objects.equals(actionType, "8")) {
                // Everything after this runs in the OAID callback, so uploadEvent returns before
                // the request is built.
                AscribeUtil.requestOaid(new OaIdCallBack() {
                    @Override
                    public void onOaidResult(String oaid) {
                        LogUtils.logError("AdjustAscribeService", "AdjustAscribeUpload oaid = " + oaid);

                        final HwAscribeUploadRequest hwAscribeUploadRequest = new HwAscribeUploadRequest();
                        hwAscribeUploadRequest.clientId = "";
                        hwAscribeUploadRequest.appId = "YOUR_HUAWEI_APP_ID";
                        hwAscribeUploadRequest.deviceIdType = "OAID";
                        hwAscribeUploadRequest.deviceId = oaid;
                        hwAscribeUploadRequest.actionTime = registerTime;
                        hwAscribeUploadRequest.actionType = actionType;
                        hwAscribeUploadRequest.installedTime = "";
                        hwAscribeUploadRequest.callBack = "";
                        hwAscribeUploadRequest.actionParam = new ArrayList<>();
                        hwAscribeUploadRequest.magicCode = hwAscribeUploadRequest.genMagicCode();

                        // paramMap is copied in after these keys, so a caller key with the same
                        // name replaces the value set here.
                        final Map<String, Object> extras = new HashMap<>();
                        // 区分供应商
                        extras.put("ascribePlatform", "adjust");
                        extras.put("userId", LoginConst.getInstance().getUserId());
                        extras.put("android_id", AscribeUtil.getAndroidId(AppConfig.getApplication()));
                        extras.put("adid", getAscribeKey());

                        if (paramMap != null) {
                            extras.putAll(paramMap);
                        }

                        hwAscribeUploadRequest.extras = extras;

                        // The request is sent and its result handled on the io scheduler, not the
                        // UI thread.
                        userApiOf(AdjustAscribeService.this).hwAscribeUpload(hwAscribeUploadRequest.toRequestBody())
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                                    @Override
                                    public void onFail(BaseResponse baseResponse) {
                                        super.onFail(baseResponse);

                                        // Both handlers build the same report: the request fields,
                                        // actionParam as paramMap in JSON, extras flattened to the
                                        // top level instead of nested, and the flag. The failure
                                        // handler also adds the server message as failMsg.
                                        Map reportParam = hwAscribeUploadRequest.toMap();
                                        reportParam.put("actionParam", GsonParser.toJson(paramMap));
                                        reportParam.remove("extras");
                                        reportParam.putAll(extras);
                                        reportParam.put("ascribeFlag", "失败");
                                        reportParam.put("failMsg", baseResponse.getMsg());

                                        BaseStatisticsUtils.reportEventToSensor("ascribe_upload", reportParam);
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse baseResponse) {
                                        LogUtils.logError("AdjustAscribeService", "baseResponse = " + baseResponse.toString());

                                        Map reportParam = hwAscribeUploadRequest.toMap();
                                        reportParam.put("actionParam", GsonParser.toJson(paramMap));
                                        reportParam.remove("extras");
                                        reportParam.putAll(extras);
                                        reportParam.put("ascribeFlag", "成功");

                                        BaseStatisticsUtils.reportEventToSensor("ascribe_upload", reportParam);

                                        // Records when an upload last succeeded.
                                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                                                "ascribe_upload_time",
                                                System.currentTimeMillis());

                                        if(Objects.equals(actionType, "1")) {
                                            uploadEvent("2", System.currentTimeMillis(), new HashMap());
                                        }
                                    }
                                });
                    }
                });
            }
        } catch (Exception exception) {
            // Reports the exception message with the failure flag. Exceptions thrown inside the
            // asynchronous callbacks do not reach this handler.
            paramMap.put("ascribePlatform", "Adjust");
            paramMap.put("failMsg", exception.getMessage());
            paramMap.put("ascribeFlag", "失败");
            BaseStatisticsUtils.reportEventToSensor("ascribe_upload", paramMap);
        }
    }


    /**
     * Gets the service from ServiceFactory on the first call and caches it in mWSUserApiService.
     */
    public final WSUserApiService getUserApi() {
        if (mWSUserApiService == null)
            mWSUserApiService = ServiceFactory.getService(WSUserApiService.class);
        return mWSUserApiService;
    }

    @Override
    public void destroy() {
        // Hands this instance to AscribeRegistry.release; the SDK is not stopped here.
        AscribeRegistry.release(this);
    }

    /**
     * Guarded by isInit so that no SDK call happens before reportStart.
     */
    public void pauseAdjust() {
        if (!isInit) {
            return;
        }
        Adjust.onPause();
    }

    public void resumeAdjust() {
        if (!isInit) {
            return;
        }
        Adjust.onResume();
    }
}
