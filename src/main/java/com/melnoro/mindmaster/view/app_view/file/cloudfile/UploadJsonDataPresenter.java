/*
 * Posts a JSON object as the request body to the uploadJsonData endpoint of the cloud file
 * service, keyed by the logged-in user's id. Subscription and callbacks both run on RxJava's io
 * scheduler, and no result reaches the caller: success does nothing and failure only goes on to
 * BaseDefaultObserver.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile;

import com.alibaba.fastjson.JSONObject;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.RequestBody;

public class UploadJsonDataPresenter {
    /**
     * Obtained from ServiceFactory once for each presenter instance and reused for every upload.
     */
    OssCloudFileApiService ossCloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);
    public void uploadJson(JSONObject jsonObject) {
        RequestBody requestBody = RequestBody.create(NetRequestOKHttp.JSON_TYPE, jsonObject.toJSONString());
        // Callbacks are observed on the io scheduler, so they must not touch views.
        ossCloudFileApiService.uploadJsonData(LoginConst.getInstance().getUserId(), requestBody).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
            @Override
            public void onFail(BaseResponse errResponse) {
                super.onFail(errResponse);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
            }
        });
    }


}
