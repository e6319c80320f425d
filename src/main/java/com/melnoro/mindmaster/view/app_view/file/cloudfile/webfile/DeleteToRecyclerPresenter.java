/*
 * Moves files and folders to the recycle bin. buildRequestBody turns two id lists into a JSON
 * body, moveToRecycler sends it through deleteToRecycle, and the result is posted to deleteState
 * as a Boolean. Callers observe getDeleteState to learn the outcome.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class DeleteToRecyclerPresenter {

    WebFileApiService webFileApiService =
            ServiceFactory.getService(WebFileApiService.class);

    /**
     * Holds true after onSuccess and false after onFail; posted from an io thread.
     */
    private SingleLiveData<Boolean> deleteState = new SingleLiveData<>();

    /**
     * Builds the keys folder_id, delete_file and delete_folder. For example, ids [5, 7] with an
     * empty second list give folder_id 0, delete_file [5, 7] and delete_folder [], with key order
     * left to the HashMap. Both lists must be non-null, since size() is called on them.
     */
    public RequestBody buildRequestBody(List fileIdList, List fileUUIDList) {
        Map<String, Object> params = new HashMap<>();
        params.put("folder_id", 0);

        // An empty list is sent as an empty array rather than leaving the key out.
        if (fileIdList.size() > 0) {
            params.put("delete_file", fileIdList);
        } else {
            params.put("delete_file", new ArrayList());
        }

        if (fileUUIDList.size() > 0) {
            params.put("delete_folder", fileUUIDList);
        } else {
            params.put("delete_folder", new ArrayList());
        }
        String requestBody = JSON.toJSONString(params);
        // Serialized with fastjson and sent with the JSON media type from NetRequestOKHttp.
        return RequestBody.create(NetRequestOKHttp.JSON_TYPE, requestBody);
    }

    /**
     * The body is built on the calling thread; the request and its callbacks run on io threads.
     */
    public void moveToRecycler(List fileIdList, List fileUUIDList) {

        Observable<BaseResponse> baseResponseObservable = webFileApiService
                .deleteToRecycle(buildRequestBody(fileIdList, fileUUIDList));

        baseResponseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        getDeleteState().postValue(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // onSuccess posts true without reading the response.
                        getDeleteState().postValue(true);
                    }
                });
    }

    public SingleLiveData<Boolean> getDeleteState() {
        return deleteState;
    }
}
