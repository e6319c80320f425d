/*
 * Pages through the hot-ranking list of community works, keeping paging state in a PagerDataLoader
 * created for 20 items per page. loadHotRank takes the next page number from the loader, returns
 * early for guests past the first page, and requests that page on the io scheduler. A response is
 * cached in the loader under its page number, converted to EDPublish items and posted to
 * hotRankEvent, after which thumbnails are loaded through updateWorkEvent.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.base.pager.PagerDataLoader;
import com.melnoro.ednet.retrofit.model.BaseListResponseV2;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.WorkInfoData;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.view.app_view.community.presenter.ParseWorkInfo;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetHotRankPresenter {
    public SingleLiveData<List<EDPublish>> hotRankEvent = new SingleLiveData<>();
    CommunityApiService communityApiService = ServiceFactory.getService(CommunityApiService.class);

    /**
     * The request size is read from this loader, so the number of items asked for and the loader's
     * page size always agree.
     */
    PagerDataLoader<WorkInfoData> pagerDataLoader = PagerDataLoader.forPageSize(20);

    public void loadHotRank(MutableLiveData updateWorkEvent) {
        // Read once before the request and captured by the callbacks, so the response is cached
        // under the page it was requested for.
        int pageNo = pagerDataLoader.getNextPage();
        // Guests may only see the first page
        if (!LoginConst.getInstance().isLoggedIn() && pageNo > 1) {
            // A guest still loads page 1; for page 2 or later this returns before any request and
            // posts nothing, so observers see no update.
            return;
        }
        communityApiService
                .getHotRankList(pageNo, pagerDataLoader.getPageSize())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseListResponseV2<WorkInfoData>>() {
                    @Override
                    public void onSuccess(BaseListResponseV2<WorkInfoData> res) {
                        // Repeats the guest check because login state can change while the request
                        // is in flight; if the user is now a guest and this was a later page, the
                        // response is dropped without caching or posting.
                        if (!LoginConst.getInstance().isLoggedIn() && pageNo > 1) {
                            return;
                        }
                        if (res.hasData()) {
                            List<WorkInfoData> workInfoDataList = res.getDataList();
                            pagerDataLoader.cachePage(pageNo, workInfoDataList);
                            List<EDPublish> edPublishList = ParseWorkInfo.convertWorkInfoList(workInfoDataList);
                            hotRankEvent.postValue(edPublishList);
                            ParseWorkInfo.loadThumbnails(edPublishList, updateWorkEvent);
                        } else {
                            // An empty page is still cached under its number, so the loader
                            // records the page even though it held no works.
                            pagerDataLoader.cachePage(pageNo, new ArrayList<>());
                            hotRankEvent.postValue(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFail(BaseListResponseV2<WorkInfoData> res) {
                        super.onFail(res);
                        // Unlike the empty-data branch, a failure caches nothing for pageNo.
                        hotRankEvent.postValue(new ArrayList<>());
                    }
                });
    }


    /**
     * Returns the same loader instance that loadHotRank reads from and caches into, typed as a raw
     * PagerDataLoader.
     */
    public PagerDataLoader getPagerDataLoader() {
        return pagerDataLoader;
    }
}
