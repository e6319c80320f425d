/*
 * Declares one parameterless Retrofit GET that returns a WsTokenData payload inside BaseResponse.
 */
package com.melnoro.ednet.retrofit.service.userinfo;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.WsTokenData;
import com.melnoro.ednet.retrofit.service.WSUserInfoApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

/**
 * Uses its own base-URL provider, separate from WSUserApiService's, even though this path also
 * starts with ws/.
 */
@ApiBaseUrlProvider(WSUserInfoApiBaseUrlProvider.class)
public interface WSUserInfoApiService {
    @GET(UserInfoRetrofitNetUrlConstants.wsObtainToken)
    Observable<BaseResponse<WsTokenData>> obtainWSToken();
}
