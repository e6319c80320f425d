/*
 * Declares one Retrofit POST that sends a caller-built body to the ad path with an id query and
 * reads back a list-shaped response.
 */
package com.melnoro.ednet.retrofit.service.operation;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseListResponse;
import com.melnoro.ednet.retrofit.model.operation.OperationData;
import com.melnoro.ednet.retrofit.service.FileApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

@ApiBaseUrlProvider(FileApiBaseUrlProvider.class)
public interface OperationApiService {
    /**
     * The RequestBody goes out as given, so the caller sets its content and media type.
     */
    @POST(OperationRetrofitNetUrlConstants.operationDataApi)
    Observable<BaseListResponse<OperationData>> getOperationData(
            @Query("id") int id,
            @Body RequestBody body
    );
}
