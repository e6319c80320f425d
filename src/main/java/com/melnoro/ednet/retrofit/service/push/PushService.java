/*
 * Declares one POST that sends a device token, a platform and a version as query parameters to the
 * binding path.
 */
package com.melnoro.ednet.retrofit.service.push;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.AiApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

@ApiBaseUrlProvider(AiApiBaseUrlProvider.class)
public interface PushService {
    /**
     * Retrofit leaves a null String query argument out of the URL, so a null version sends no
     * version parameter.
     */
    @POST(PushRetrofitNetUrlConstants.bindTokenApi)
    Observable<BaseResponse> bindToken(
            @Query(PushRetrofitNetUrlConstants.apiParamDeviceToken) String token,
            @Query("platform") String platform,
            @Query(PushRetrofitNetUrlConstants.apiParamVersion) String version
    );
}
