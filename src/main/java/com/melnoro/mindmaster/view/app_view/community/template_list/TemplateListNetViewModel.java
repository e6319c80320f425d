/*
 * Acts as a go-between for community list screens and a set of presenters, each created once in
 * the constructor and kept for the view model's lifetime. Most list-loading methods forward their
 * arguments to one presenter together with the shared updateWorkEvent. Like, collect,
 * liked/collected, focus and recommended requests read the current user id from LoginConst at call
 * time rather than storing it. Academy banners are fetched directly through AcademyApiService with
 * RxJava and published on updateAcademyDataEvent. Medal queries go through CommunityPresenterImpl,
 * which is built around the CommunityCallback returned by getCommunityCallback.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.base.pager.PagerDataLoader;
import com.melnoro.ednet.retrofit.model.BaseListResponse;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.academy.AcademyData;
import com.melnoro.ednet.retrofit.service.academy.AcademyApiService;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetFocusWorkPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetLikeCollectWorkPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetNormalWorkPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetWorkInfoPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostCollectWorkPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostLikeWorkPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TemplateListNetViewModel extends AndroidViewModel {

    private final CommunityCallback communityCallback;
    private final CommunityPresenter communityPresenter;

    public GetLikeCollectWorkPresenter getLikeCollectWorkPresenter;
    public GetNormalWorkPresenter getNormalWorkPresenter;
    public GetBoughtWorkPresenter getBoughtWorkPresenter;
    public GetFocusWorkPresenter getFocusWorkPresenter;
    public GetWorkInfoPresenter getWorkInfoPresenter;
    /**
     * Passed to the presenter in every list-loading call below, so all those requests share this
     * one LiveData rather than having one per list type.
     */
    public MutableLiveData<List<EDPublish>> updateWorkEvent;
    /**
     * Private, and reached from the anonymous observer in loadAcademyBanners through the static
     * getUpdateAcademyDataEventOf.
     */
    private SingleLiveData<List<AcademyData>> updateAcademyDataEvent;
    public PostLikeWorkPresenter likeWorkPresenter;
    public PostCollectWorkPresenter collectWorkPresenter;
    public GetHotRankPresenter getHotRankPresenter;
    public GetCommendWorkPresenter getCommendWorkPresenter;
    public GetPersonalWorkPresenter getPersonalWorkPresenter;
    public GetAlbumWorkPresenter getAlbumWorkPresenter;
    public GetTagWorkPresenter getTagWorkPresenter;

    public TemplateListNetViewModel(@NonNull Application application) {
        super(application);
        // Must exist before communityPresenter, because the presenter is constructed with it; the
        // same instance is later handed out by getCommunityCallback.
        communityCallback = new CommunityCallback();

        communityPresenter = new CommunityPresenterImpl(communityCallback);
        getLikeCollectWorkPresenter = new GetLikeCollectWorkPresenter();
        getNormalWorkPresenter = new GetNormalWorkPresenter();
        getBoughtWorkPresenter = new GetBoughtWorkPresenter();
        getFocusWorkPresenter = new GetFocusWorkPresenter();
        getWorkInfoPresenter = new GetWorkInfoPresenter();
        updateWorkEvent = new MutableLiveData<>();
        updateAcademyDataEvent = new SingleLiveData<>();
        likeWorkPresenter = new PostLikeWorkPresenter();
        collectWorkPresenter = new PostCollectWorkPresenter();
        getHotRankPresenter = new GetHotRankPresenter();
        getCommendWorkPresenter = new GetCommendWorkPresenter();
        getPersonalWorkPresenter = new GetPersonalWorkPresenter();
        getAlbumWorkPresenter = new GetAlbumWorkPresenter();
        getTagWorkPresenter = new GetTagWorkPresenter();
    }

    public void loadWorkInfo(int workId) {
        getWorkInfoPresenter.loadWorkInfo(workId);
    }

    /**
     * The like flag is forwarded unchanged, with the user id taken from LoginConst at the moment
     * of the call.
     */
    public void likeWork(int workId, int like) {
        likeWorkPresenter.likeWork(LoginConst.getInstance().getUserId(), workId, like);
    }

    public void loadBoughtWorks(int page, final int pageSize, int sortType) {
        getBoughtWorkPresenter.queryBought(page, pageSize, sortType, updateWorkEvent);
    }

    public void loadPersonalWorks(int userId, int page, int pageSize, String name, String sortKey, String category) {
        getPersonalWorkPresenter.loadPersonalWork(userId, page, pageSize, name, sortKey, category, updateWorkEvent);
    }

    /**
     * Takes the same arguments as loadPersonalWorks but calls loadSelfWork on the same presenter
     * instead of loadPersonalWork.
     */
    public void loadPersonalWorkList(int userId, int page, int pageSize, String name, String sortKey, String category) {
        getPersonalWorkPresenter.loadSelfWork(userId, page, pageSize, name, sortKey, category, updateWorkEvent);
    }

    public void collectWork(int workId, int collect) {
        collectWorkPresenter.collectWork(LoginConst.getInstance().getUserId(), workId, collect);
    }

    /**
     * Asks ServiceFactory for the service on every call; nothing is stored in this view model.
     */
    public final AcademyApiService getAcademyApiService() {
        return ServiceFactory.getService(AcademyApiService.class);
    }

    public void loadAcademyBanners() {
        // Both subscription and delivery use the io scheduler, so onSuccess and onFail run off the
        // main thread.
        getAcademyApiService().getAcademyBannerList("mind", "mobile", 3)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseListResponse<AcademyData>>() {
                    @Override
                    public void onSuccess(BaseListResponse<AcademyData> response) {
                        // Uses postValue rather than setValue because this runs on an io thread,
                        // and LiveData allows setValue only on the main thread.
                        getUpdateAcademyDataEventOf(TemplateListNetViewModel.this).postValue(response.data);
                    }

                    @Override
                    public void onFail(BaseListResponse<AcademyData> baseResponse) {
                        // The base failure handling runs first; an empty list is then posted, so
                        // observers still receive a value when the request fails.
                        super.onFail(baseResponse);
                        getUpdateAcademyDataEventOf(TemplateListNetViewModel.this).postValue(new ArrayList<>());
                    }
                });
    }

    public void loadLikedWorks() {
        // The literal "like" selects the list; loadCollectedWorks makes the identical call with
        // "collect". The language code is read from AppConfig at call time.
        getLikeCollectWorkPresenter.loadLikeCollectWorks(LoginConst.getInstance().getUserId(), "like", AppConfig.getInstance().getLanguageCode());
    }

    public void loadCollectedWorks() {
        getLikeCollectWorkPresenter.loadLikeCollectWorks(LoginConst.getInstance().getUserId(), "collect", AppConfig.getInstance().getLanguageCode());
    }

    public void loadFocusWorks(int page, int pageSize, String keyword, String tag, int language) {
        getFocusWorkPresenter.loadFocusWorks(LoginConst.getInstance().getUserId(), page, pageSize, keyword, tag, language, updateWorkEvent);
    }

    public CommunityCallback getCommunityCallback() {
        return communityCallback;
    }

    public void loadTagWorks(int page, int pageSize, String keyword, String tag, String pinEnterprise, int language, int refuseBuy) {
        getTagWorkPresenter.loadTagWork(page, pageSize, keyword, tag, pinEnterprise, language, refuseBuy, updateWorkEvent);
    }

    public void loadAlbumWorks(int albumId, int page, int pageSize, String sort, String sortBy) {
        getAlbumWorkPresenter.getAlbumWork(albumId, page, pageSize, sort, sortBy, updateWorkEvent);
    }

    public void loadHotRank() {
        getHotRankPresenter.loadHotRank(updateWorkEvent);
    }

    /**
     * Exposes the hot-rank presenter's own PagerDataLoader, so callers page through it directly
     * rather than through this view model.
     */
    public PagerDataLoader getHotRankLoader() {
        return getHotRankPresenter.getPagerDataLoader();
    }

    public void loadCommendWorks(int page) {
        getCommendWorkPresenter.loadCommendWork(LoginConst.getInstance().getUserId(), page, updateWorkEvent);
    }

    /**
     * loadMedals takes a list, so the single id is wrapped in a new one-element list; for example,
     * workId 42 becomes [42].
     */
    public void queryWorksById(int workId) {
        List<Integer> list = new ArrayList<>();
        list.add(workId);

        communityPresenter.loadMedals(list);
    }

    public void loadNormalWorks(int page, int pageSize, String searchName, String sortKey, String category, List<String> labels, String fileTypeFilter, int reward, int pinEnterprise) {
        getNormalWorkPresenter.loadNormalWorks(page, pageSize, searchName, sortKey, category, labels, fileTypeFilter, reward, pinEnterprise, updateWorkEvent);
    }

    /**
     * Forwards the same arguments, in the same order, to loadNormalWorks on the same presenter as
     * the method above, including updateWorkEvent.
     */
    public void loadNormalWorksPaged(int page, final int pageSize, String searchName, String sortKey, String category, List<String> labels, String fileTypeFilter, int reward, int pinEnterprise) {
        getNormalWorkPresenter.loadNormalWorks(page, pageSize, searchName, sortKey, category, labels, fileTypeFilter, reward, pinEnterprise, updateWorkEvent);
    }

    public SingleLiveData<List<AcademyData>> getUpdateAcademyDataEvent() {
        return updateAcademyDataEvent;
    }

    /**
     * Returns the raw SingleLiveData type, so postValue on the result accepts any object without a
     * compile-time type check; the anonymous observer in loadAcademyBanners uses it to reach the
     * private field.
     */
    public static SingleLiveData getUpdateAcademyDataEventOf(TemplateListNetViewModel viewModel) {
        return viewModel.updateAcademyDataEvent;
    }
}
