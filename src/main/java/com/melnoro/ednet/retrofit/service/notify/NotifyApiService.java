/*
 * Declares the Retrofit calls for a user's notifications: a paged GET of the list and a PUT on the
 * same path to mark entries read. Both fill {userId} from the int argument, and the constants
 * interface supplies the path and the query names.
 */
package com.melnoro.ednet.retrofit.service.notify;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.notify.NotifyData;
import com.melnoro.ednet.retrofit.service.UserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiBaseUrlProvider(UserApiBaseUrlProvider.class)
public interface NotifyApiService {
    @GET(NotifyRetrofitNetUrlConstants.getNotify)
    Observable<BaseResponse<NotifyData>> getNotify(
            @Path("userId") int userId,
            @Query(NotifyRetrofitNetUrlConstants.apiParamOffset) int offset,
            @Query(NotifyRetrofitNetUrlConstants.apiParamCount) int count,
            @Query(NotifyRetrofitNetUrlConstants.apiParamPlatform) String platform
    );

    /**
     * Uses the same path as the list call, so only the verb tells them apart. Whatever id text the
     * caller passes is sent as one value under the query name ids, which is written inline here.
     */
    @PUT(NotifyRetrofitNetUrlConstants.getNotify)
    Observable<BaseResponse> markRead(@Path("userId") int userId, @Query("ids") String notificationId);
}
