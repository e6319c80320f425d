/*
 * Declares one GET against the user-service base URL that fetches a single work's info.
 */
package com.melnoro.ednet.retrofit.service.community;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.WorkInfoData;
import com.melnoro.ednet.retrofit.service.UserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The path api/user/0/work/info fixes the user segment at 0, so only the work id is supplied, as
 * the work_id query parameter, e.g. ?work_id=15.
 */
@ApiBaseUrlProvider(UserApiBaseUrlProvider.class)
public interface UserCommunityApiService {

    /**
     * 获取单个作品信息
     *
     * @param workId
     * @method get
     */
    @GET(CommunityRetrofitNetUrlConstants.getWorkInfo)
    Observable<BaseResponse<WorkInfoData>> getWorkInfo(@Query(CommunityRetrofitNetUrlConstants.apiParamWorkId) int workId);

}
