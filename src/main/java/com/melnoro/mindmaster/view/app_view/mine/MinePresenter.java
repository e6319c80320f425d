package com.melnoro.mindmaster.view.app_view.mine;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.StorageData;
import com.melnoro.mindmaster.biz.subscription.Subscription;
import com.melnoro.mindmaster.biz.subscription.SubscriptionImpl;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.DevicePresenter;
import com.melnoro.mindmaster.presenter.DevicePresenterImpl;
import com.melnoro.mindmaster.presenter.PointPresenter;
import com.melnoro.mindmaster.presenter.PointPresenterImpl;
import com.melnoro.mindmaster.presenter.UserPresenter;
import com.melnoro.mindmaster.presenter.UserPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;
import com.melnoro.mindmaster.presenter.callback.DeviceCallback;
import com.melnoro.mindmaster.presenter.callback.PointCallback;
import com.melnoro.mindmaster.presenter.callback.SubscriptionCallback;
import com.melnoro.mindmaster.presenter.callback.UserCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.BaseUserPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Data of the Mine tab: user, points, devices and product links, subscription, community counts
 * and the message badge. Each part is one of the app's presenters; its results arrive on the
 * LiveData of the matching callback.
 */
public class MinePresenter {

    private final UserCallback userCallback = new UserCallback();
    private final PointCallback pointCallback = new PointCallback();
    private final DeviceCallback deviceCallback = new DeviceCallback();
    private final SubscriptionCallback subscriptionCallback = new SubscriptionCallback();
    private final CommunityCallback communityCallback = new CommunityCallback();

    private final UserPresenter userPresenter = new UserPresenterImpl(userCallback);
    private final PointPresenter pointPresenter = new PointPresenterImpl(pointCallback);
    private final DevicePresenter devicePresenter = new DevicePresenterImpl(deviceCallback);
    private final Subscription subscription = new SubscriptionImpl(subscriptionCallback);
    private final CommunityPresenterImpl communityPresenter = new CommunityPresenterImpl(communityCallback);

    /** Unread-message badge data, set by MainNetPresenter from the notification list. */
    private final MutableLiveData<MsgData> msgData = new MutableLiveData<>();
    /** true asks the Mine page to load its data again. */
    private final MutableLiveData<Boolean> refreshMine = new MutableLiveData<>();

    public UserCallback getUserPresenter() {
        return userCallback;
    }

    public UserCallback getUserModel() {
        return userCallback;
    }

    public PointCallback getPointPresenter() {
        return pointCallback;
    }

    public DeviceCallback getDevicePresenter() {
        return deviceCallback;
    }

    public DeviceCallback getDeviceModel() {
        return deviceCallback;
    }

    public SubscriptionCallback getSubscriptionPresenter() {
        return subscriptionCallback;
    }

    public CommunityCallback getCommunityPresenter() {
        return communityCallback;
    }

    public MutableLiveData<MsgData> getMsgData() {
        return msgData;
    }

    public MutableLiveData<Boolean> getRefreshMine() {
        return refreshMine;
    }

    public MutableLiveData<Boolean> getRefreshEvent() {
        return refreshMine;
    }

    public void requestUserInfo(int userId, String token) {
        userPresenter.obtainUserInfo(userId, token);
    }

    public void updateUser(int userId, String token) {
        requestUserInfo(userId, token);
    }

    /** Membership expiry and the subscription flags; the result is the callback's subscription event. */
    public void requestSubscriptionInfo(int userId, String token) {
        subscription.setMemberInfo(userId, token);
    }

    public void updateSubscription(int userId, String token) {
        requestSubscriptionInfo(userId, token);
    }

    /** Published works count of a user, for the Mine header. */
    public void refreshCommunity(int userId, int page) {
        communityPresenter.loadPublishCount(userId, page);
    }

    /** Product links (PC, online, ...) shown on the Mine page. */
    public void refreshDevices() {
        devicePresenter.fetchProductUrls();
    }

    /** What the tablet Mine page loads when it opens: the signed-in user and the product links. */
    public void requestMineData() {
        if (LoginConst.getInstance().isLoggedIn()) {
            requestUserInfo(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
        }
        refreshDevices();
    }

    /**
     * Used and maximum cloud space of the user. Callers pass null (the whole space), which is what
     * the storage API reports. The figures are stored in the preferences and sent on
     * "bus_key_storage_change".
     */
    public void calculateFolderSize(String folderId) {
        if (!LoginConst.getInstance().isLoggedIn()) {
            return;
        }
        BaseUserPresenter.getStorageApiService().storageSpace()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<StorageData>>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.isSuccess()) {
                            StorageData data = (StorageData) response.data;
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "max_storage", data.getMax());
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "used_stroge", data.getUsed());
                            LiveDataBus.getInstance().with("bus_key_storage_change", StorageData.class).post(data);
                        }
                    }
                });
    }

    /**
     * Message badge of the Mine tab: unread good news, the display switches from the server
     * configuration and the daily check-in reminder.
     */
    public static class MsgData {
        public final boolean isGoodNews;
        public final int mobileGoodDisplay;
        public final int mobileGoodRedDisplay;
        public final boolean isCheckIn;
        public final int mobileJobCenterDisplay;
        public final int unReadNum;

        public MsgData(boolean isGoodNews, int mobileGoodDisplay, int mobileGoodRedDisplay, boolean isCheckIn,
                       int mobileJobCenterDisplay, int unReadNum) {
            this.isGoodNews = isGoodNews;
            this.mobileGoodDisplay = mobileGoodDisplay;
            this.mobileGoodRedDisplay = mobileGoodRedDisplay;
            this.isCheckIn = isCheckIn;
            this.mobileJobCenterDisplay = mobileJobCenterDisplay;
            this.unReadNum = unReadNum;
        }
    }
}
