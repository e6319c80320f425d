/*
 * Declares credit and order requests against the user-service base URL: reading a user's credit
 * value, paying for a work with credit, and placing an order. Paths and parameter names come from
 * CommunityRetrofitNetUrlConstants, including pid and platform inherited from
 * RetrofitNetUrlConstants.
 */
package com.melnoro.ednet.retrofit.service.community;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.CreditData;
import com.melnoro.ednet.retrofit.model.community.OrderData;
import com.melnoro.ednet.retrofit.service.UserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiBaseUrlProvider(UserApiBaseUrlProvider.class)
public interface CreditApiService {
    @GET(CommunityRetrofitNetUrlConstants.getCreditValue)
    Observable<BaseResponse<CreditData>> getCreditValue(@Path(CommunityRetrofitNetUrlConstants.apiPathParamUserId) int userId);

    /**
     * Unlike the other two calls, the user and work ids travel as the user_id and work_id query
     * parameters rather than in the path.
     */
    @POST(CommunityRetrofitNetUrlConstants.getPayWithCredit)
    Observable<BaseResponse> payWidthCredit(@Query(CommunityRetrofitNetUrlConstants.apiParamUserId) int userId, @Query(CommunityRetrofitNetUrlConstants.apiParamWorkId) int workId, @Query(CommunityRetrofitNetUrlConstants.apiParamCategory) String category);

    /**
     * POSTs to api/user/{userId}/work/{workId}, the template CommunityApiService uses for DELETE
     * and GET, but against the user base URL; payment, platform and pid go in the query.
     */
    @POST(CommunityRetrofitNetUrlConstants.getOrder)
    Observable<BaseResponse<OrderData>> getOrder(@Path(CommunityRetrofitNetUrlConstants.apiPathParamUserId) int userId, @Path(CommunityRetrofitNetUrlConstants.apiPathParamWorkId) int workId, @Query(CommunityRetrofitNetUrlConstants.apiParamPayment) String payment, @Query(CommunityRetrofitNetUrlConstants.apiParamPlatform) String platform, @Query(CommunityRetrofitNetUrlConstants.apiParamPid) int pid);

}
