/*
 * Drives the member purchase screen. purchase starts an order through SubscriptionImpl, and the
 * listener's purchase callback then either sends a WeChat pay request or runs the Alipay SDK on
 * the thread pool, reporting the outcome through toasts, analytics and a LiveData bus. The class
 * also fetches education identity status and URLs from MemberApiService, and exposes those
 * results, the loading state and a close-page signal as SingleLiveData that the screen observes.
 * Analytics fields restored from the saved Bundle, together with the payExtras map built by
 * purchase, are shared state merged into every trackEvent report. setActivity must be called
 * before an Alipay payment, and purchase must run before its result arrives, because the callback
 * adds the order id into payExtras.
 */
package com.melnoro.mindmaster.view.app_view.member;

import com.melnoro.mindmaster.biz.subscription.PayCommonActivity.PayResult;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.alipay.sdk.app.PayTask;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.EduIdentifyUrlData;
import com.melnoro.ednet.retrofit.model.member.EduInfoStatusData;
import com.melnoro.ednet.retrofit.model.member.MemberData;
import com.melnoro.ednet.retrofit.service.member.MemberApiService;
import com.melnoro.mindmaster.biz.ascribe.AscribeUploadHelper;
import com.melnoro.mindmaster.biz.operation.OperationHelper;
import com.melnoro.mindmaster.biz.operation.OperationPresenter;
import com.melnoro.mindmaster.biz.subscription.SubscriptionImpl;
import com.melnoro.mindmaster.biz.subscription.SubscriptionListener;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceViewModel;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;
import com.example.livedata_bus.SingleLiveData;
import com.example.middleware.app.base.ThirdApiConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MemberCenterViewModel extends ViewModel {
    /*const*/
    public static final String WXPAY = "wxpay";
    public static final String ALIPAY = "alipay";
    public static final String HUABEI_12 = "huabei12"; // 花呗分期 12 期
    public static final String HUABEI_6 = "huabei6"; // 花呗分期 6 期
    public static final String HUABEI = "huabei"; // 花呗
    /*service*/
    MemberApiService memberApiService;

    /**
     * Creates the Retrofit service on first use and reuses it for every later request from this
     * view model.
     */
    public final MemberApiService getMemberApiService() {
        if (memberApiService == null) {
            memberApiService = ServiceFactory.getService(MemberApiService.class);
        }

        return memberApiService;
    }

    /**
     * Posted true when a request or purchase starts and false when it ends; the screen reads it
     * through getLoadingData.
     */
    private SingleLiveData<Boolean> loadingData = new SingleLiveData<>();
    /**
     * Posted true when a subscription event arrives, which signals the screen to close.
     */
    private SingleLiveData<Boolean> closePage = new SingleLiveData<>();
    private SingleLiveData<EduInfoStatusData> eduInfoStatus = new SingleLiveData<>();
    /**
     * Last successful status response, or a value passed to setEduInfoStatusData; getEduAuthState
     * reads it.
     */
    private EduInfoStatusData eduInfoStatusData;
    private SingleLiveData<EduIdentifyUrlData> eduIdentifyUrlLiveData = new SingleLiveData<>();
    private EduIdentifyUrlData eduIdentifyUrlData;
    /**
     * Held weakly so this view model does not keep the activity from being collected; the Alipay
     * task and the buy_position field both read it.
     */
    WeakReference<FragmentActivity> activityWeakReference;

    OperationPresenter operationPresenter = new OperationPresenter();

    /*Statistics*/
    private String exposeType;
    /**
     * Together with exposeType and type, these analytics dimensions are set only by
     * restoreFromBundle and read by trackEvent.
     */
    private String buynowType;
    private String exportLimitType;
    private String featureLimitType;
    private String aiFeatureLimitType;
    /**
     * Plan and payment fields built by purchase; the purchase callback adds orderId, and
     * trackEvent merges the whole map over its base fields.
     */
    private Map<String, String> payExtras;
    /**
     * Only the value 22 makes trackEvent send the VIP theme id as topic_limit_style.
     */
    private int type;

    /**
     * Receives SubscriptionImpl results; only onSubscription and onPurchaseMember act, and every
     * other callback is empty.
     */
    SubscriptionImpl subscription = new SubscriptionImpl(new SubscriptionListener() {
        @Override
        public void onSubscription(ESubscription.SubscriptionEvent subscriptionEvent) {
            closePage.postValue(true);
        }

        @Override
        public void onDiscount(ESubscription.EDDiscountEvent discountEvent) {

        }

        @Override
        public void onDiscountActivity(ESubscription.EDDiscountActivityEvent discountActivityEvent) {

        }

        @Override
        public void onRealPrice(ESubscription.RealPriceEvent realPriceEvent) {

        }

        @Override
        public void onActivities(ESubscription.EDActivitiesEvent activitiesEvent) {

        }

        @Override
        public void onReceiveDiscount(ESubscription.EDReceiveDiscountEvent receiveDiscountEvent) {

        }

        @Override
        public void onLastActivities(ESubscription.EDLastActivitiesEvent lastActivitiesEvent) {

        }

        @Override
        public void onSendDiscount(ESubscription.EDSendDiscountEvent sendDiscountEvent) {

        }

        @Override
        public void onExchangeCard(ESubscription.EDExchangeCardEvent exchangeCardEvent) {

        }

        @Override
        public void onBindDiscount(ESubscription.BindDiscount bindDiscount) {

        }

        @Override
        public void onPurchaseMember(final ESubscription.PurchaseMemberEvent purchaseMemberEvent) {
            // The loading indicator is cleared first, whether the order succeeded or failed.
            loadingData.postValue(false);
            if (purchaseMemberEvent.isSuccess()) {
                // The order id is stored as the last order and in payExtras, so the
                // payment_success report sent later carries it.
                LoginConst.getInstance().setLastOrderNumber(purchaseMemberEvent.getOrderId());
                payExtras.put("orderId", purchaseMemberEvent.getOrderId());

                // The payment is matched against localized names; a value equal to neither name
                // starts no payment.
                if (purchaseMemberEvent.getPayment().equals(AppConfig.getLocalizedString(R.string.wxpay_str))) {
                    // Builds the WeChat request from the server's prepay fields plus the app's
                    // WeChat id and hands it to the WeChat API.
                    PayReq payReq = new PayReq();
                    payReq.appId = ThirdApiConfig.getWechatAppId();
                    payReq.partnerId = purchaseMemberEvent.getPartnerId();
                    payReq.prepayId = purchaseMemberEvent.getPrePayId();
                    payReq.nonceStr = purchaseMemberEvent.getNonCeStr();
                    payReq.timeStamp = purchaseMemberEvent.getTimestamp();
                    payReq.packageValue = purchaseMemberEvent.getPackageStr();
                    payReq.sign = purchaseMemberEvent.getSign();
                    AppConfig.getWechatApi().sendReq(payReq);
                } else if (purchaseMemberEvent.getPayment().equals(AppConfig.getLocalizedString(R.string.alipay_str))) {
                    // The Alipay SDK call waits until the user finishes paying, so it runs on the
                    // thread pool instead of the calling thread.
                    ThreadPoolManager.submit(() -> {
                        PayTask aliPay = new PayTask(activityWeakReference.get());
                        Map<String, String> result = aliPay.payV2(purchaseMemberEvent.getOrderInfo(), true);
                        PayResult payResult = new PayResult(result);
                        // Only result status 9000 leads to handlePaySuccess; any other status
                        // shows the failure toast.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            handlePaySuccess();
                        } else {
                            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.pay_failed));
                        }
                    });
                }
            } else {
                // Known server messages map to localized tips and any other message is shown as
                // is; without a message the error message is used, and without both a generic
                // failure text.
                if (!TextUtils.isEmpty(purchaseMemberEvent.getMsg())) {
                    if ("discount not satisfy".equals(purchaseMemberEvent.getMsg())) {
                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_discount_not_satisfy));
                    } else if ("discount not exists".equals(purchaseMemberEvent.getMsg())) {
                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_discount_not_exists));
                    } else if ("only once".equals(purchaseMemberEvent.getMsg())) {
                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_pay_only_once));
                    } else {
                        ToastUtils.showShortToast(purchaseMemberEvent.getMsg());
                    }
                } else if (!TextUtils.isEmpty(purchaseMemberEvent.getErrorMessage())) {
                    ToastUtils.showShortToast(purchaseMemberEvent.getErrorMessage());
                } else {
                    ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.pay_failed));
                }
            }
        }

        @Override
        public void onSubscriptionActivity(ESubscription.SubscriptionActivityEvent subscriptionActivityEvent) {

        }

        @Override
        public void onUploadRecognizeLimit(ESubscription.UploadRecognizeLimitEvent event) {

        }

        @Override
        public void onObtainRecognizeLimit(ESubscription.ObtainRecognizeLimitEvent obtainRecognizeLimitEvent) {

        }

        @Override
        public void onSubscriptionPrice(ESubscription.SubscriptionPriceEvent subscriptionPriceEvent) {

        }
    });

    /**
     * Starts an order for goodsId after normalizing the plan's service params in place, then
     * prepares this purchase's analytics fields. For example, HUABEI_6 puts hb_fq_num 6 into the
     * params and sends the order as alipay, while ALIPAY or WXPAY remove any hb_fq_num left on the
     * same MemberData by an earlier installment choice.
     */
    public void purchase(String goodsId, MemberData data, String paymentType) {
        // Returns before any loading state when WeChat pay is chosen but WeChat is not installed.
        if (Objects.equals(paymentType, WXPAY) && !AppConfig.getWechatApi().isWXAppInstalled()) {
            ToastUtils.showShortToast(R.string.no_install_app);
            return;
        }
        loadingData.postValue(true);
        String spm = StatisticsAppEvent.getChannelName();
        int pageIndex = WonderData.getInstance().getChannelId();
        String payTypeStr = "";
        switch (paymentType) {
            case ALIPAY:
                payTypeStr = "支付宝购买";
                if (data.getServiceParams() == null) {
                    data.setServiceParams(new HashMap<>());
                }
                data.getServiceParams().remove("hb_fq_num");
                break;
            case WXPAY:
                payTypeStr = "微信购买";
                if (data.getServiceParams() == null) {
                    data.setServiceParams(new HashMap<>());
                }
                data.getServiceParams().remove("hb_fq_num");
                break;
            case HUABEI_6:
                payTypeStr = "花呗分期6期";
                if (data.getServiceParams() == null) {
                    data.setServiceParams(new HashMap<>());
                }
                data.getServiceParams().put("hb_fq_num", "6");
                paymentType = ALIPAY; // 花呗支付转换为支付宝支付，然后上传期数参数
                break;
            case HUABEI_12:
                payTypeStr = "花呗分期12期";
                if (data.getServiceParams() == null) {
                    data.setServiceParams(new HashMap<>());
                }
                data.getServiceParams().put("hb_fq_num", "12");
                paymentType = ALIPAY; // 花呗支付转换为支付宝支付，然后上传期数参数
                break;
        }
        // A payment type that matches no case leaves the params possibly null, so they are created
        // here before num is added.
        if (data.getServiceParams() == null) {
            data.setServiceParams(new HashMap<>());
        }
        data.getServiceParams().put("num", data.num);
        subscription.purchaseMember(LoginConst.getInstance().getUserId(),
                goodsId, paymentType, data.type, 0, spm, false, pageIndex, data.getServiceParams());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pay_type", payTypeStr);
        // The payment_type label defaults to the education member text; platform all or mobile
        // replaces it with the all-platform or mobile member text.
        String payType = "教育版会员";
        if ("all".equals(data.platform)) {
            payType = "全平台会员";
        } else if ("mobile".equals(data.platform)) {
            payType = "移动端会员";
        }
        paramsMap.put("payment_type", payType);
        paramsMap.put("vip_type", data.getVipPosition() + "");
        paramsMap.put("vip_member_type", data.type);
        paramsMap.put("title", data.title);// 选择购买项目
        paramsMap.put("actual_amount_type", data.realprice.getPrice()); // 实际购买金额
        // Sensor data from the plan is merged last, so its keys override the same keys set above.
        if (data.getSensorData() != null) {
            paramsMap.putAll(data.getSensorData());
        }
        // 数据已准备好，后面需要添加 orderId

        payExtras = paramsMap;

        // payExtras is assigned before tracking, so this click event already carries the plan
        // fields, though not yet an orderId.
        trackEvent("buyvip_click");
    }

    /**
     * 支付成功处理其他逻辑
     */
    public void handlePaySuccess() {
        // 发送支付成功事件
        trackEvent("payment_success");
        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.pay_success));
        // Marks cached subscription info stale, asks the device check to run again, broadcasts
        // bus_key_pay_success and reloads member info for the current user and token.
        LoginConst.getInstance().markSubscriptionInfoDirty();
        DeviceViewModel.checkDevice = true;
        LiveDataBus.getInstance().with("bus_key_pay_success", Boolean.class).postValue(true);
        subscription.setMemberInfo(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
    }

    /**
     * Shows loading and requests the identity URL for this user and device on the io scheduler,
     * delivering on the main thread; loading is cleared on both success and failure.
     */
    public void fetchEduIdentifyUrl() {
        loadingData.postValue(true);
        getMemberApiService().getEduIdentifyUrl(LoginConst.getInstance().getUserId(), "android",
                DeviceInfoUtils.getDeviceId(AppConfig.getApplication()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<EduIdentifyUrlData>>() {
                    @Override
                    public void onFail(BaseResponse mBaseResponse) {
                        super.onFail(mBaseResponse);
                        loadingData.postValue(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse<EduIdentifyUrlData> response) {
                        // Only a successful response with data is cached and posted; otherwise
                        // observers see nothing more than loading ending.
                        if (response.isSuccess() && response.data != null) {
                            eduIdentifyUrlData = response.data;
                            eduIdentifyUrlLiveData.postValue(eduIdentifyUrlData);
                        }
                        loadingData.postValue(false);
                    }
                });
    }

    /**
     * Works like fetchEduIdentifyUrl, except loading is toggled only when showLoading is true, so
     * observeEduInfoStatus can refresh quietly.
     */
    public void fetchEduInfoStatus(boolean showLoading) {
        if (showLoading) {
            loadingData.postValue(true);
        }
        getMemberApiService().getEduInfoStatus(LoginConst.getInstance().getUserId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<EduInfoStatusData>>() {
                    @Override
                    public void onFail(BaseResponse mBaseResponse) {
                        super.onFail(mBaseResponse);
                        if (showLoading) {
                            loadingData.postValue(false);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<EduInfoStatusData> baseResponse) {
                        if (baseResponse.isSuccess() && baseResponse.data != null) {
                            eduInfoStatusData = baseResponse.data;
                            eduInfoStatus.postValue((baseResponse.data));
                        }
                        if (showLoading) {
                            loadingData.postValue(false);
                        }
                    }
                });
    }

    /**
     * The member list arrives through the LiveData that observeSubscription attaches to.
     */
    public void refreshSubscription() {
        subscription.fetchMemberList(LoginConst.getInstance().getUserId());
    }

    public void refreshOperation() {
        // Requests operation data under the single tag OperationHelper derives for this view
        // model; results reach the LiveData observed in observeOperation.
        operationPresenter.requestOperationData(new String[]{OperationHelper.getOperationTag(this)});
    }

    /**
     * 打点统计
     */
    public final void trackEvent(String eventName) {
        // Builds one report in this order: base limit fields with notuse for any blank value,
        // expose_type, payExtras, buy_position; it then sends the report to the sensor service.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("buynow_type", StringUtils.isEmptyOrSpace(buynowType) ? "notuse" : buynowType);
        paramsMap.put("feature_limit_type", StringUtils.isEmptyOrSpace(featureLimitType) ? "notuse" : featureLimitType);
        paramsMap.put("AIfeature_limit_type", StringUtils.isEmptyOrSpace(aiFeatureLimitType) ? "notuse" : aiFeatureLimitType);
        paramsMap.put("export_limit_type", StringUtils.isEmptyOrSpace(exportLimitType) ? "notuse" : exportLimitType);
        // 非主题类型时传 notuse
        paramsMap.put("topic_limit_style", type == 22 ?
                BoardEventHelper.getInstance().getVipThemeId() : "notuse");

        // Without an explicit exposeType, each set limit type overwrites the previous label, so
        // the last match wins: export limit beats AI limit, which beats buy-now, which beats
        // feature limit. For example, featureLimitType and exportLimitType both set give the
        // export limit label; if none is set, no expose_type is sent.
        if (StringUtils.isBlank(exposeType)) {
            if (!StringUtils.isBlank(featureLimitType)) {
                paramsMap.put("expose_type", "功能限制触发");
            }
            if (!StringUtils.isBlank(buynowType)) {
                paramsMap.put("expose_type", "直接购买触发");
            }
            if (!StringUtils.isBlank(aiFeatureLimitType)) {
                paramsMap.put("expose_type", "AI功能限制");
            }
            if (!StringUtils.isBlank(exportLimitType)) {
                paramsMap.put("expose_type", "导出限制");
            }
        } else {
            paramsMap.put("expose_type", exposeType);
        }
        // payExtras is merged after the base fields, so a same-named key from the plan's sensor
        // data replaces them.
        if (payExtras != null) {
            paramsMap.putAll(payExtras);
        }

        // Reports the comparison page label when the held activity is
        // MemberPrivilegeTableActivity, and the in-app purchase page label otherwise, including
        // when no activity was set.
        paramsMap.put("buy_position", activityWeakReference != null && activityWeakReference.get()
                instanceof MemberPrivilegeTableActivity ? "权益对比页" : "内购页");

        BaseStatisticsUtils.reportEventToSensor(eventName, paramsMap);

        // A payment success is also uploaded to the attribution helper with the same params and
        // the current time.
        if (eventName.equals("payment_success")) {
            AscribeUploadHelper.getInstance().uploadEvent("4", System.currentTimeMillis(), paramsMap);
        }
    }

    public void setEduInfoStatusData(EduInfoStatusData eduInfoStatusData) {
        this.eduInfoStatusData = eduInfoStatusData;
    }

    public void setActivity(FragmentActivity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Copies only keys present in the bundle, so absent keys keep their current values, and a null
     * bundle changes nothing; the key names match those trackEvent reports.
     */
    public void restoreFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("feature_limit_type")) {
                featureLimitType = (String) savedInstanceState.get("feature_limit_type");
            }
            if (savedInstanceState.containsKey("AIfeature_limit_type")) {
                aiFeatureLimitType = (String) savedInstanceState.get("AIfeature_limit_type");
            }
            if (savedInstanceState.containsKey("buynow_type")) {
                buynowType = (String) savedInstanceState.get("buynow_type");
            }
            if (savedInstanceState.containsKey("export_limit_type")) {
                exportLimitType = (String) savedInstanceState.get("export_limit_type");
            }
            if (savedInstanceState.containsKey("expose_type")) {
                exposeType = (String) savedInstanceState.get("expose_type");
            }
            if (savedInstanceState.containsKey("type")) {
                type = savedInstanceState.getInt("type", 0);
            }
        }
    }

    /**
     * Removes this owner's earlier observers first, so repeated calls leave one observer per owner
     * instead of stacking them.
     */
    public void observeEduIdentifyUrl(LifecycleOwner owner, Observer<EduIdentifyUrlData> identifyUrlObserver) {
        eduIdentifyUrlLiveData.removeObservers(owner);
        eduIdentifyUrlLiveData.observe(owner, identifyUrlObserver);
    }

    /**
     * After attaching, fetches without the loading indicator so the new observer receives fresh
     * status.
     */
    public void observeEduInfoStatus(LifecycleOwner owner, Observer<EduInfoStatusData> memberObserver) {
        eduInfoStatus.removeObservers(owner);
        eduInfoStatus.observe(owner, memberObserver);
        fetchEduInfoStatus(false);
    }

    /**
     * Attaches to the member list held by SubscriptionImpl, replacing this owner's earlier
     * observer, and requests the list again.
     */
    public void observeSubscription(LifecycleOwner owner, Observer<List<MemberData>> memberObserver) {
        subscription.getMemberDataLiveData().removeObservers(owner);
        subscription.getMemberDataLiveData().observe(owner, memberObserver);
        refreshSubscription();
    }

    /**
     * Attaches to the presenter's operation data, replacing this owner's earlier observer, and
     * requests it again.
     */
    public void observeOperation(LifecycleOwner owner, Observer<Map> observer) {
        operationPresenter.getOperationLiveData().removeObservers(owner);
        operationPresenter.getOperationLiveData().observe(owner, observer);
        refreshOperation();
    }

    public SingleLiveData<Boolean> getClosePage() {
        return closePage;
    }

    public EduInfoStatusData getEduInfoStatusData() {
        return eduInfoStatusData;
    }

    /**
     * Derives the state described below from the cached status; with no cached status the result
     * is -1.
     */
    public int getEduAuthState() {
        // 1：可以认证 0：正在审核或者认证成功 -1：认证次数用尽
        int state = -1;

        EduInfoStatusData eduInfoStatusData = getEduInfoStatusData();
        if (eduInfoStatusData != null) {
            // Status 1 allows identity only under 5 buys, so buy times 4 gives 1 and 5 keeps -1.
            // Status 2 gives 0 and 3 gives -1; status 0 or any other gives 1 when an image URL
            // signature is present, else 0.
            switch (eduInfoStatusData.getAccountStatus()) {
                case 1:
                    if (eduInfoStatusData.getBuyTimes() < 5) {
                        state = 1;
                    }
                    break;
                case 2:
                    state = 0;
                    break;
                case 3:
                    state = -1;
                    break;
                case 0:
                default:
                    if (!StringUtils.isBlank(eduInfoStatusData.getImgUrlSign())) {
                        state = 1;
                    } else {
                        state = 0;
                    }
            }
        }

        return state;
    }

    public SingleLiveData<Boolean> getLoadingData() {
        return loadingData;
    }
}
