/*
 * Fetches the goods list for a user's point center and publishes the result as a single event on
 * pointCenterEvent. loadPointCenter sends the request and also observes it on the IO scheduler, so
 * results are delivered with postValue. On success, each GoodsDetailData is copied into a
 * GoodsDetail. On failure, an empty list is posted with isSuccess false.
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import androidx.annotation.NonNull;

import com.melnoro.edbean.data.GoodsDetail;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.task.GoodsDetailData;
import com.melnoro.ednet.retrofit.service.task.TaskApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PointCenterPresenter {

    /**
     * Observers get one GoodsDetailEvent per completed request, posted from an IO thread.
     */
    public SingleLiveData<GoodsDetailEvent> pointCenterEvent = new SingleLiveData<>();

    @NonNull
    protected TaskApiService taskApiService;

    public PointCenterPresenter() {
        this.taskApiService = ServiceFactory.getService(TaskApiService.class);
    }

    public void loadPointCenter(int uid) {
        // A uid of 0 means there is no user, so no request is sent and no event is posted.
        if(uid == 0) {
            return;
        }
        taskApiService.pointCenter(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<GoodsDetailData>>>() {
                    @Override
                    public void onFail(BaseResponse responseError) {
                        super.onFail(responseError);
                        // A failure carries an empty list rather than null, so observers can
                        // iterate getList without a null check.
                        pointCenterEvent.postValue(new GoodsDetailEvent(false, new ArrayList<>()));
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<GoodsDetailData>> result) {
                        List<GoodsDetailData> data = result.data;
                        List<GoodsDetail> list = new ArrayList<>();
                        // The fields are copied one by one into the GoodsDetail bean, and the
                        // order of the response list is kept.
                        for (int i = 0; i < data.size(); i++) {
                            GoodsDetail goodsDetail = new GoodsDetail();
                            GoodsDetailData iter = data.get(i);
                            goodsDetail.setId(iter.getId());
                            goodsDetail.setCanExchange(iter.isCan_exchange());
                            goodsDetail.setColdSecond(iter.getCold_second());
                            goodsDetail.setExtra(iter.getExtra());
                            goodsDetail.setNeedPoint(iter.getNeed_point());
                            goodsDetail.setImgUrl(iter.getImg_url());
                            goodsDetail.setName(iter.getName());
                            list.add(goodsDetail);
                        }
                        // The success flag comes from the status text alone, so the converted list
                        // is posted even when the status is not "success".
                        pointCenterEvent.postValue(new GoodsDetailEvent("success".equals(result.status), list));
                    }
                });
    }


    public static class GoodsDetailEvent {
        boolean isSuccess;
        List<GoodsDetail> list;

        public GoodsDetailEvent(boolean isSuccess, List<GoodsDetail> list) {
            this.isSuccess = isSuccess;
            this.list = list;
        }

        /**
         * This returns a raw List, so callers cast each element to GoodsDetail.
         */
        public List getList() {
            return list;
        }
    }
}
