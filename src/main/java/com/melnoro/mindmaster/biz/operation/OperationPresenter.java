/*
 * Requests operation data for a set of tags and publishes it keyed by tag. The result goes both to
 * a LiveData for observers and to OperationHelper's static cache for bindBanners. The API service
 * is created lazily on first use. The request runs and is observed on an IO thread, which is why
 * results are posted rather than set.
 */
package com.melnoro.mindmaster.biz.operation;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbase.GsonParser;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseListResponse;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.operation.OperationData;
import com.melnoro.ednet.retrofit.service.operation.OperationApiService;
import com.melnoro.mindmaster.biz.base.BasePresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class OperationPresenter extends BasePresenter implements OperationContract.IOperationPresenter {


    private OperationApiService operationApiService;
    private MutableLiveData<Map<String, OperationData>> operationLiveData = new MutableLiveData<>();


    /**
     * Creates the service on the first call and reuses it afterwards.
     */
    public final OperationApiService getApiService() {
        if (operationApiService == null) {
            operationApiService = ServiceFactory.getService(OperationApiService.class);
        }
        return operationApiService;
    }

    /**
     * Sends the tags as the JSON body {"tags": [...]} along with the current user id; nothing is
     * published when the response list is null.
     */
    public void requestOperationData(String[] tags) {
        Map<String, Object> metaData = new HashMap<>();
        metaData.put("tags", tags);
        String dataStr = GsonParser.toJson(metaData);
        RequestBody requestBody = RequestBody.create(NetRequestOKHttp.JSON_TYPE, dataStr);
        getApiService().getOperationData(LoginConst.getInstance().getUserId(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseListResponse<OperationData>>() {
                    @Override
                    public void onSuccess(BaseListResponse<OperationData> listResponse) {
                        List<OperationData> datas = listResponse.data;
                        if (datas != null) {
                            Map<String, OperationData> operationDataMap = new HashMap<>();
                            for (OperationData operationData : datas) {
                                // Keyed by tag, so a later entry with a repeated tag replaces an
                                // earlier one.
                                operationDataMap.put(operationData.tag, operationData);
                            }
                            // postValue is used because this callback runs on an IO scheduler
                            // thread, not the main thread.
                            operationLiveData.postValue(operationDataMap);
                            OperationHelper.cacheOperationData(operationDataMap);
                        }
                    }

                    @Override
                    public void onFail(BaseListResponse<OperationData> response) {
                        // Failures go only to the base observer's handling; LiveData observers
                        // receive nothing.
                        super.onFail(response);
                    }
                });
    }

    public MutableLiveData<Map<String, OperationData>> getOperationLiveData() {
        return operationLiveData;
    }
}
