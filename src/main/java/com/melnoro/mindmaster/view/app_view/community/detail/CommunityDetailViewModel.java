/*
 * Holds the community detail screen's state and forwards user actions to network presenters. Each
 * action method adds the current user id from LoginConst, plus the fixed or derived arguments its
 * request needs. Results travel through the presenters, not through this class. The selected
 * publish and page position are kept in LiveData set with postValue, so any thread may set them
 * and observers are called on the main thread.
 */
package com.melnoro.mindmaster.view.app_view.community.detail;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDComment;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetBoughtPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetCopyToSelfPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetCreditValuePresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostCollectWorkPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostLikeWorkPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostOrderCreditPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostPayCreditPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.ShieldAuthorPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.ShieldWorkPresenter;
import com.melnoro.mindmaster.view.app_view.file.publish.GetFreeTimeWorkPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleLiveData;
import com.example.middleware.app.net.api.NetApiConst;

/**
 * Every presenter field is created with the view model and lives as long as it, so all screens
 * sharing this view model use the same presenter instances.
 */
public class CommunityDetailViewModel extends AndroidViewModel {

    public ShieldWorkPresenter shieldWorkPresenter = new ShieldWorkPresenter();
    public ShieldAuthorPresenter shieldAuthorPresenter = new ShieldAuthorPresenter();

    public final CommunityNetPresenter netPresenter = new CommunityNetPresenter();

    /**
     * Public and mutable, so any holder of the view model can set the message count and the
     * current comment directly.
     */
    public final MutableLiveData<Integer> msgCount = new MutableLiveData<>();
    public final MutableLiveData<EDComment> currentComment = new MutableLiveData<>();

    private final MutableLiveData<EDPublish> publishData = new MutableLiveData<>();
    private final MutableLiveData<String> pagePosition = new MutableLiveData<>();
    private final MutableLiveData<Integer> firstVipUse = new MutableLiveData<>();
    /**
     * Set only through finishShare, which posts true.
     */
    public SingleLiveData<Boolean> finishShareWork = new SingleLiveData<>();
    public final MutableLiveData<Boolean> showContactDialogEvent = new MutableLiveData<>();

    public GetFreeTimeWorkPresenter getFreeTimeWorkPresenter = new GetFreeTimeWorkPresenter();

    public PostLikeWorkPresenter likeWorkPresenter = new PostLikeWorkPresenter();

    public PostCollectWorkPresenter collectWorkPresenter = new PostCollectWorkPresenter();

    public GetCreditValuePresenter getCreditValuePresenter = new GetCreditValuePresenter();

    public PostPayCreditPresenter postPayCreditPresenter = new PostPayCreditPresenter();

    public PostOrderCreditPresenter postOrderCreditPresenter = new PostOrderCreditPresenter();

    public GetBoughtPresenter getBoughtPresenter = new GetBoughtPresenter();

    public GetCopyToSelfPresenter getCopyToSelfPresenter = new GetCopyToSelfPresenter();

    public CommunityDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public void fetchFreeTimeWork() {
        getFreeTimeWorkPresenter.fetchFreeTimeWork();
    }

    public void likeWork(int workId, int lockOption) {
        likeWorkPresenter.likeWork(LoginConst.getInstance().getUserId(), workId, lockOption);
    }

    public void collectWork(int workId, int lockOption) {
        collectWorkPresenter.collectWork(LoginConst.getInstance().getUserId(), workId, lockOption);
    }

    /**
     * Sends 1 when the user is subscribed and 0 otherwise, together with the app's language code.
     */
    public void copyToSelf(int workId) {
        getCopyToSelfPresenter.addUseCountAndCopy(LoginConst.getInstance().getUserId(),
                workId, SubscriptionUtils.isSubscribed() ? 1 : 0,
                AppConfig.getInstance().getLanguageCode());
    }

    public void finishShare() {
        finishShareWork.postValue(true);
    }

    /**
     * The second argument is always 0 here.
     */
    public void checkBought(int workId) {
        getBoughtPresenter.checkBought(LoginConst.getInstance().getUserId(), 0, workId);
    }

    public void loadCreditValue() {
        getCreditValuePresenter.loadCreditValue(LoginConst.getInstance().getUserId());
    }

    public void payCredit(int workId) {
        postPayCreditPresenter.payWidthCredit(LoginConst.getInstance().getUserId(), workId);
    }

    /**
     * Along with the work and prop id, the order request carries the platform name and the channel
     * id.
     */
    public void orderCredit(int workId, String propId) {
        postOrderCreditPresenter.requestOrder(LoginConst.getInstance().getUserId(),
                workId, propId,
                NetApiConst.getPlatformName(),
                WonderData.getInstance().getChannelId());
    }


    /**
     * Always sends 1 as the third argument, with the current language code.
     */
    public void shieldWork(int workId) {
        shieldWorkPresenter.shieldWork(LoginConst.getInstance().getUserId(),
                workId,
                1,
                AppConfig.getInstance().getLanguageCode());
    }

    public void shieldAuthor(int workId, String reason) {
        shieldAuthorPresenter.shieldAuthor(LoginConst.getInstance().getUserId(),
                workId,
                reason);
    }

    /**
     * Returned as a raw MutableLiveData, so callers pick the observed type; the values posted are
     * Strings.
     */
    public MutableLiveData getPagePosition() {
        return pagePosition;
    }

    /**
     * With postValue, if several posts happen before the main thread runs, observers see only the
     * last one.
     */
    public void setPagePosition(String position) {
        pagePosition.postValue(position);
    }

    public void setPublish(EDPublish publish) {
        this.publishData.postValue(publish);
    }

    /**
     * Returned as a raw LiveData; CommunityDetailOutlineFragment casts its observer to
     * Observer<EDPublish>. Each value posted through setPublish makes that fragment download and
     * reload the outline.
     */
    public LiveData getPublishData() {
        return publishData;
    }
}
