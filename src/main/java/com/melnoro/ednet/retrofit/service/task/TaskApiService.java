/*
 * Declares the Retrofit endpoints for a user's task center, points, daily check-in, point goods
 * and invite count. Each method builds one request in which the int id replaces the {userId}
 * placeholder of a path from TaskRetrofitNetUrlConstants. Any other arguments become query
 * parameters, and the reply is decoded into a BaseResponse carrying the matching model. allPoint
 * and getPoint share one path, so only the HTTP verb (GET or POST) tells them apart. pointDetails
 * and pointDetailsV2 take the same offset/count paging. V1 yields a plain list, while V2 yields a
 * PointDetailListData wrapper.
 */
package com.melnoro.ednet.retrofit.service.task;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.task.AllPointData;
import com.melnoro.ednet.retrofit.model.task.FinishWorkDetailData;
import com.melnoro.ednet.retrofit.model.task.GetPointData;
import com.melnoro.ednet.retrofit.model.task.GoodsDetailData;
import com.melnoro.ednet.retrofit.model.task.HasTakenPointData;
import com.melnoro.ednet.retrofit.model.task.PointDetailData;
import com.melnoro.ednet.retrofit.model.task.PointDetailListData;
import com.melnoro.ednet.retrofit.service.UserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The endpoint paths carry no leading slash, so Retrofit adds them to the path of the base URL
 * instead of replacing it. With the RxJava3 adapter, each returned Observable is cold: no request
 * goes out until it is subscribed, and each subscription sends a new request. Query parameters
 * follow argument order. For example, pointDetails(7, 20, 10) requests
 * api/user/7/point/detail?offset=20&count=10. Because id is an int, {userId} can never be null.
 * The methods typed as raw BaseResponse give callers only the status part, with no typed payload.
 */
@ApiBaseUrlProvider(UserApiBaseUrlProvider.class)
public interface TaskApiService {

    /**
     * 获取任务数据
     */
    @GET(TaskRetrofitNetUrlConstants.taskListDetailApi)
    Observable<BaseResponse<FinishWorkDetailData>> taskList(@Path("userId") int id);

    /**
     * 奖励积分
     */
    @GET(TaskRetrofitNetUrlConstants.exchangePointApi)
    Observable<BaseResponse> exchangeTaskPoint(@Path("userId") int id,
                                               @Query(TaskRetrofitNetUrlConstants.apiPathParamTaskType) int taskType);

    /**
     * 当前已完成的奖励积分
     */
    @GET(TaskRetrofitNetUrlConstants.hasTakenPointApi)
    Observable<BaseResponse<List<HasTakenPointData>>> hasTakenPoint(@Path("userId") int id);

    /**
     * 完成任务
     */
    @POST(TaskRetrofitNetUrlConstants.finishTaskApi)
    Observable<BaseResponse> finishTask(@Path("userId") int id,
                                        @Query(TaskRetrofitNetUrlConstants.apiParamEncrypt) String encrypt);

    /**
     * 积分兑换接口
     */
    @POST(TaskRetrofitNetUrlConstants.exchangeCommodityApi)
    Observable<BaseResponse> exchangeCommodity(@Path("userId") int id,
                                               @Query(TaskRetrofitNetUrlConstants.apiParamGoodsId) int goodsId);

    /**
     * 签到接口
     */
    @POST(TaskRetrofitNetUrlConstants.checkInApi)
    Observable<BaseResponse> checkIn(@Path("userId") int id);

    /**
     * 查询签到列表
     */
    @GET(TaskRetrofitNetUrlConstants.weekCheckInApi)
    Observable<BaseResponse<List<Integer>>> checkInWeed(@Path("userId") int id);

    /**
     * 积分获取接口
     */
    @GET(TaskRetrofitNetUrlConstants.allPointApi)
    Observable<BaseResponse<AllPointData>> allPoint(@Path("userId") int id);

    /**
     * 积分查询（积分获取接口）
     */
    @POST(TaskRetrofitNetUrlConstants.allPointApi)
    Observable<BaseResponse<GetPointData>> getPoint(@Path("userId") int id,
                                                    @Query(TaskRetrofitNetUrlConstants.apiParamType) String type);

    /**
     * 积分明细 （V1）
     */
    @GET(TaskRetrofitNetUrlConstants.pointDetailApi)
    Observable<BaseResponse<List<PointDetailData>>> pointDetails(@Path("userId") int id,
                                                                 @Query(TaskRetrofitNetUrlConstants.apiPathParamOffset) int offset,
                                                                 @Query(TaskRetrofitNetUrlConstants.apiPathParamCount) int count);

    /**
     * 积分明细（V2）
     */
    @GET(TaskRetrofitNetUrlConstants.pointDetailV2Api)
    Observable<BaseResponse<PointDetailListData>> pointDetailsV2(@Path("userId") int id,
                                                                 @Query(TaskRetrofitNetUrlConstants.apiPathParamOffset) int offset,
                                                                 @Query(TaskRetrofitNetUrlConstants.apiPathParamCount) int count);

    /**
     * 商品列表
     */
    @GET(TaskRetrofitNetUrlConstants.pointCenterApi)
    Observable<BaseResponse<List<GoodsDetailData>>> pointCenter(@Path("userId") int id);

    /**
     * 查询邀请好友个数
     */
    @GET(TaskRetrofitNetUrlConstants.inviteUserCount)
    Observable<BaseResponse<Integer>> inviteUserCount(@Path("userId") int id);

}
