/*
 * Finds whether a user has bought a given work by paging through that user's bought works. It
 * stops when the work's id turns up or when a short page ends the list. Each query's parameters
 * are kept in fields so the success callback can request the next page. The outcome is posted once
 * per chain, as a BoughtEvent, to getCreditEvent.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.WorkInfoData;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class GetBoughtPresenter{

    /**
     * hadPay is true only when a page contained the work's id. It is false on failure and when the
     * list runs out.
     */
    public class BoughtEvent extends PresenterBaseEvent {

        boolean hadPay;
        public BoughtEvent(boolean success, String errorMsg, boolean hadPay) {
            super(success, errorMsg);
            this.hadPay = hadPay;
        }

        public boolean getHadPay(){
            return this.hadPay;
        }
    }

    CommunityApiService communityApiService;
    /**
     * Receives one BoughtEvent at the end of each checkBought chain, posted with postValue from
     * the io thread.
     */
    public SingleLiveData<BoughtEvent> getCreditEvent = new SingleLiveData<>();
    public GetBoughtPresenter(){
        communityApiService = ServiceFactory.getService(CommunityApiService.class);
    }

    /**
     * State of the running query: the page offset and the user and work being checked. Each
     * checkBought call overwrites these fields.
     */
    int offset;
    int userId;
    int workId;
    /**
     * Page size requested by every query.
     */
    int count = 300;
    public void checkBought(int userId, int offset, int workId){
        this.userId = userId;
        this.offset = offset;
        this.workId = workId;
        communityApiService.queryBought(userId, offset, count)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<WorkInfoData>>>(){
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // Posts hadPay false along with the response's own success flag and
                        // message.
                        getCreditEvent.postValue(new BoughtEvent(data.isSuccess(), data.getMsg(), false));
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<WorkInfoData>> data) {
                        List<EDPublish> publishList = ParseWorkInfo.convertWorkInfoList(data.data);
                        for(int i = 0; i < publishList.size(); i++){
                            // Works are matched by id against the workId stored for this chain.
                            if(publishList.get(i).getId() == GetBoughtPresenter.this.workId){
                                getCreditEvent.postValue(new BoughtEvent(data.isSuccess(), data.getMsg(), true));
                                return;
                            }
                        }

                        // a full page means there may be more bought works, query the next page
                        if(publishList.size() >= count){
                            // Example: offset 0 returns 300 works with no match, so offset becomes
                            // 300 and the next page is requested. If that page has 120 works and
                            // no match, hadPay false is posted.
                            GetBoughtPresenter.this.offset += count;
                            checkBought(GetBoughtPresenter.this.userId, GetBoughtPresenter.this.offset, GetBoughtPresenter.this.workId);
                        }else{
                            getCreditEvent.postValue(new BoughtEvent(data.isSuccess(), data.getMsg(), false));
                        }

                    }
                });


    }
}
