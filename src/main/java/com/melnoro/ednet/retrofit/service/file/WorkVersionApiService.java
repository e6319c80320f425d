/*
 * Declares the one version-restore call. It uses FileApiBaseUrlProvider instead of the web-file
 * host. userId is filled into the path and version_id is sent as a query parameter of a GET. Both
 * are ints, so both are always present.
 */
package com.melnoro.ednet.retrofit.service.file;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.WorkVersionData;
import com.melnoro.ednet.retrofit.service.FileApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiBaseUrlProvider(FileApiBaseUrlProvider.class)
public interface WorkVersionApiService {


    /**
     * 版本恢复接口
     * @param userId     用户id
     * @param version_id 版本号
     */
    @GET("api/user/{userId}/objver/back")
    Observable<BaseResponse<WorkVersionData>> revertWorkVersion(@Path("userId") int userId, @Query("version_id") int version_id);

}
