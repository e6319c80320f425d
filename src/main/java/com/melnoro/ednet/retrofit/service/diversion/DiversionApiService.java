/*
 * Declares Retrofit calls that read and set a user's desk AI status, with the service chosen
 * through MindApiBaseUrlProvider.
 */
package com.melnoro.ednet.retrofit.service.diversion;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.diversion.DeskAiStatusData;
import com.melnoro.ednet.retrofit.service.MindApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getUserDeskAi passes the user id as a user_id query parameter, not in the path; setUserDeskAi
 * sends the caller-built RequestBody as is, so the caller sets its JSON and content type.
 */
@ApiBaseUrlProvider(MindApiBaseUrlProvider.class)
public interface DiversionApiService {


    /**
     * get user status desk ai .
     */
    @GET(DiversionUrlConstants.GET_USER_DESK_AI)
    Observable<BaseResponse<DeskAiStatusData>> getUserDeskAi(@Query("user_id") int userId,
                                                             @Query("platform") String platform);

    /**
     * set user status desk ai
     * {"flag": 1}
     */
    @POST(DiversionUrlConstants.SET_USER_DESK_AI)
    Observable<BaseResponse> setUserDeskAi(@Body RequestBody content);
}
