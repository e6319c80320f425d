/*
 * Declares three calls: a user info GET that carries the user id and authorization in headers, and
 * a GET and a POST on one strategy path that read and submit a choice.
 */
package com.melnoro.ednet.retrofit.service.sell;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.sell.SellUserInfo;
import com.melnoro.ednet.retrofit.model.sell.StragetyTypeData;
import com.melnoro.ednet.retrofit.service.SellApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

@ApiBaseUrlProvider(SellApiBaseUrlProvider.class)
public interface SellService {
    /**
     * Both values go as request headers under these names. A null authorization drops that
     * header entirely.
     */
    @GET(SellRetrofitNetUrlConstants.loginWechatApi)
    Observable<BaseResponse<SellUserInfo>> getSellUserInfo(@Header(SellRetrofitNetUrlConstants.apiParamUserId) int userId, @Header(SellRetrofitNetUrlConstants.apiParamAuthorization) String authorization);

    /**
     * Adds no header, path or query value of its own.
     */
    @GET(SellRetrofitNetUrlConstants.chooseStrategy)
    Observable<BaseResponse<StragetyTypeData>> getUserChooseStrategy();

    /**
     * Uses the same path as the read call. The caller builds the RequestBody and sets its media
     * type.
     */
    @POST(SellRetrofitNetUrlConstants.chooseStrategy)
    Observable<BaseResponse> chooseStrategy(@Body RequestBody body);
}
