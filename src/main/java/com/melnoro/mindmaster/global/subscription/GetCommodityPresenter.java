/*
 * Fetches the user's commodity IDs from the member API and sorts them into subscription and in-app
 * lists for observers. requestCommodityIds starts the call on an io thread. On success the
 * callback builds a CommodityID and posts it to getCommodityEvent, which is the only way results
 * leave this class.
 */
package com.melnoro.mindmaster.global.subscription;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.CommodityIdData;
import com.melnoro.ednet.retrofit.service.member.MemberApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetCommodityPresenter {

    public SingleLiveData<CommodityID> getCommodityEvent = new SingleLiveData<>();

    @NonNull
    protected MemberApiService memberApiService = ServiceFactory.getService(MemberApiService.class);

    /**
     * A userId of 0 returns at once, with no request and no event.
     */
    public void requestCommodityIds(int userId) {
        if (userId == 0) {
            return;
        }
        memberApiService.getGoogleCommodityId(userId, 1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<CommodityIdData>>>() {
                    @Override
                    public void onFail(BaseResponse t) {
                        super.onFail(t);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<CommodityIdData>> t) {
                        // A null data list still produces an event, carrying an empty CommodityID
                        // whose bestValueId is null.
                        List<CommodityIdData> data = t.data;
                        CommodityID commodityId = new CommodityID();
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).isSubscription()) {
                                    commodityId.subsList.add(data.get(i).id);
                                } else {
                                    commodityId.insappList.add(data.get(i).id);
                                }
                                // Every item with a label above 0 overwrites bestValueId, so the
                                // last one wins: items A, B and C with labels 0, 2 and 1 leave C.
                                if (data.get(i).getLabel() > 0) {
                                    commodityId.bestValueId = data.get(i).id;
                                }
                            }
                        }
                        getCommodityEvent.postValue(commodityId);
                    }
                });

    }

    /**
     * Result holder whose lists start empty and are filled only by onSuccess above.
     */
    public class CommodityID {
        public CommodityID() {

        }

        String bestValueId;
        List<String> subsList = new ArrayList();
        List<String> insappList = new ArrayList();

        public String getBestValueId() {
            return bestValueId;
        }

        public List getInsappList() {
            return insappList;
        }

        public List getSubsList() {
            return subsList;
        }
    }

}
