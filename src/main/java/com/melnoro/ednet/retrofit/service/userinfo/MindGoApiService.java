/*
 * Declares a single Retrofit POST that sends a caller-built RequestBody as-is and emits the
 * server's BaseResponse.
 */
package com.melnoro.ednet.retrofit.service.userinfo;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.MindApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Same base-URL provider as StorageApiService, so both resolve their paths against one host.
 */
@ApiBaseUrlProvider(MindApiBaseUrlProvider.class)
public interface MindGoApiService {
    /**
     * 巨量引擎归因参数
     */
    @POST(UserInfoRetrofitNetUrlConstants.bytedanceAscribeUpload)
    Observable<BaseResponse> bytedanceAscribeUpload(@Body RequestBody body);
}
