/*
 * Declares AI-point recharge and lesson payment calls on the user host. These fetch the recharge
 * options, create payment orders that return PaymentOrderData, and report a completed Google
 * purchase of points. All paths come from MemberRetrofitNetUrlConstants, and nothing is sent until
 * an Observable is subscribed.
 */
package com.melnoro.ednet.retrofit.service.member;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.PaymentOrderData;
import com.melnoro.ednet.retrofit.model.member.RechargeAIData;
import com.melnoro.ednet.retrofit.service.UserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

@ApiBaseUrlProvider(UserApiBaseUrlProvider.class)
public interface PayApiService {
    /**
     * 获取AI充值的config
     *
     * @return List<RechargeAIData>
     */
    @GET(MemberRetrofitNetUrlConstants.getAiRechargeConfig)
    Observable<BaseResponse<List<RechargeAIData>>> getAiRechargeConfig();

    /**
     * 获取AI充值支付信息
     *
     * @param userId 用户Id
     * @param body   body
     * @return PaymentOrderData
     */
    @POST(MemberRetrofitNetUrlConstants.postAiRechargePayInfo)
    Observable<BaseResponse<PaymentOrderData>> postAiRechargePayInfo(@Path(value = "userId") int userId, @Body RequestBody body);

    /**
     * 购买AI点数成功后会请求此接口
     * @param userId 用户Id
     * @param body body
     * @return Observable<BaseResponse>
     */
    @POST(MemberRetrofitNetUrlConstants.postGooglePurchase)
    Observable<BaseResponse> postGooglePurchase(@Path(value = "userId") int userId, @Body RequestBody body);


    /**
     * Both placeholders are filled in. apiPathParamLessonId equals "lessonId", which matches
     * {lessonId}. With userId 7 and lessonId "L1", the request goes to /api/user/7/lesson/pay/L1
     * from the host root, and the body is sent as given.
     */
    @POST(MemberRetrofitNetUrlConstants.postLessonPayInfo)
    Observable<BaseResponse<PaymentOrderData>> postLessonPayInfo(@Path(value = "userId") int userId, @Path (value = MemberRetrofitNetUrlConstants.apiPathParamLessonId)String lessonId, @Body RequestBody body);
}
