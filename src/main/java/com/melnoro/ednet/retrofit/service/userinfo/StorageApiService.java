/*
 * Declares one parameterless Retrofit GET whose response data is mapped to StorageData inside
 * BaseResponse.
 */
package com.melnoro.ednet.retrofit.service.userinfo;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.StorageData;
import com.melnoro.ednet.retrofit.service.MindApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

/**
 * Shares MindApiBaseUrlProvider with MindGoApiService, so api/major/storage/space resolves against
 * that base.
 */
@ApiBaseUrlProvider(MindApiBaseUrlProvider.class)
public interface StorageApiService {

    /**
     * 查询空间
     */
    @GET(UserInfoRetrofitNetUrlConstants.storageSpaceApi)
    Observable<BaseResponse<StorageData>> storageSpace();


}
