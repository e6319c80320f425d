/*
 * Declares membership, coupon, Google Play purchase, AI point and education-verification endpoints
 * on the host from UserApiBaseUrlProvider. Paths and query key names come from
 * MemberRetrofitNetUrlConstants, so editing one constant moves every method that shares it.
 * getRecognizeLimit serves both GET recognizeLimit and POST setRecognizeLimit. useCoupon serves
 * exchangeCoupon (card in the query) and exchangeCoupon2 (card in the body). googlePay serves both
 * purchase verification and commodity-ID lookup. getMaxSendAIDot is the only method without a
 * userId argument, because its path has no placeholder.
 */
package com.melnoro.ednet.retrofit.service.member;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseListResponse;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.AIDotData;
import com.melnoro.ednet.retrofit.model.member.CommodityIdData;
import com.melnoro.ednet.retrofit.model.member.CouponData;
import com.melnoro.ednet.retrofit.model.member.DiscountData;
import com.melnoro.ednet.retrofit.model.member.EduIdentifyUrlData;
import com.melnoro.ednet.retrofit.model.member.EduInfoStatusData;
import com.melnoro.ednet.retrofit.model.member.ExchangeCouponData;
import com.melnoro.ednet.retrofit.model.member.MemberData;
import com.melnoro.ednet.retrofit.model.member.RecognizeLimitData;
import com.melnoro.ednet.retrofit.model.member.SendMaxDotData;
import com.melnoro.ednet.retrofit.model.member.SubscriptionData;
import com.melnoro.ednet.retrofit.service.UserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiBaseUrlProvider(UserApiBaseUrlProvider.class)
public interface MemberApiService {
    /**
     * 获取用户剩余会员的天数
     *
     * @param userId 用户Id
     * @return Observable<BaseListResponse < MemberData>>
     */
    @GET(MemberRetrofitNetUrlConstants.getMemberList)
    Observable<BaseListResponse<MemberData>> getMemberList(@Path(value = "userId") int userId);

    /**
     * 获取用户订阅信息，计费规则，功能的权限控制，
     *
     * @param userId 用户Id
     * @return Observable<BaseResponse < SubscriptionData>>
     */
    @GET(MemberRetrofitNetUrlConstants.getSubscription)
    Observable<BaseResponse<SubscriptionData>> getSubscription(@Path(value = "userId") int userId);

    /**
     * 获取用户免费识别的上下限
     *
     * @param userId 用户Id
     * @return RecognizeLimitData
     */
    @GET(MemberRetrofitNetUrlConstants.getRecognizeLimit)
    Observable<BaseResponse<RecognizeLimitData>> recognizeLimit(@Path(value = "userId") int userId);

    /**
     * 更新用户免费识别的上下限
     *
     * @param userId             用户Id
     * @param uId                userId
     * @param apiParamStylusLimit 笔识别下限
     * @param apiParamSubscription 订阅描述下限
     * @return RecognizeLimitData
     */
    @POST(MemberRetrofitNetUrlConstants.getRecognizeLimit)
    Observable<BaseResponse<RecognizeLimitData>> setRecognizeLimit(@Path(value = "userId") int userId,
                                                                   @Query(MemberRetrofitNetUrlConstants.apiParamUId)
                                                                            int uId,
                                                                   @Query(MemberRetrofitNetUrlConstants.apiParamStylusLimit)
                                                                            int apiParamStylusLimit,
                                                                   @Query(MemberRetrofitNetUrlConstants.apiParamSubscription)
                                                                            String apiParamSubscription);

    /**
     * 获取Coupon列表
     *
     * @param userId 用户Id
     * @return Observable<BaseResponse < List < CouponData>>>
     */
    @GET(MemberRetrofitNetUrlConstants.getCoupon)
    Observable<BaseResponse<List<CouponData>>> getCoupon(@Path(value = "userId") int userId);

    /**
     * 使用Coupon
     *
     * @param userId 用户Id
     * @param code   优惠码
     * @return Observable<BaseResponse < ExchangeCouponData>>
     */
    @GET(MemberRetrofitNetUrlConstants.useCoupon)
    Observable<BaseResponse<ExchangeCouponData>> exchangeCoupon(@Path(value = "userId") int userId, @Query(MemberRetrofitNetUrlConstants.apiParamCard) String code);

    /**
     * 使用Coupon
     *
     * @param userId    用户Id
     * @param exchangeBody {"card":"<card-code>"}
     * @return Observable<BaseResponse < ExchangeCouponData>>
     */
    @POST(MemberRetrofitNetUrlConstants.useCoupon)
    Observable<BaseResponse<ExchangeCouponData>> exchangeCoupon2(@Path(value = "userId") int userId, @Body RequestBody exchangeBody);

    /**
     * 验证谷歌支付
     *
     * @param userId    用户Id
     * @param productId 商品id
     * @param token     谷歌返回的订单号，
     * @param orderId   商品订单ID
     * @param price     商品所售价格
     * @param pid       pid
     */
    @POST(MemberRetrofitNetUrlConstants.googlePay)
    Observable<BaseResponse> googlePurchaseSubscription(@Path(value = "userId") int userId, @Query(
            MemberRetrofitNetUrlConstants.apiParamProductId) String productId, @Query("token") String token, @Query(MemberRetrofitNetUrlConstants.apiParamOrderId) String orderId, @Query(MemberRetrofitNetUrlConstants.apiParamPrice) String price, @Query("pid") int pid);

    /**
     * 获取谷歌商品ID
     *
     * @param userId 用户ID
     * @param isNew  is_new
     */
    @GET(MemberRetrofitNetUrlConstants.googlePay)
    Observable<BaseResponse<List<CommodityIdData>>> getGoogleCommodityId(@Path(value = "userId") int userId, @Query("is_new") int isNew);

    /**
     * 获取单次AI点数
     */
    @GET(MemberRetrofitNetUrlConstants.getMaxSendAi)
    Observable<BaseResponse<SendMaxDotData>> getMaxSendAIDot();

    /**
     * 获取AI点数剩余消耗
     *
     * @param userId 用户ID
     */
    @GET(MemberRetrofitNetUrlConstants.getAiDot)
    Observable<BaseResponse<AIDotData>> getAIDot(@Path(value = "userId") int userId);

    /**
     * 获取优惠券信息
     *
     * @param userId 用户id
     */
    @GET(MemberRetrofitNetUrlConstants.getDiscount)
    Observable<BaseResponse<List<DiscountData>>> getDiscount(@Path(value = "userId") int userId);

    /**
     * 获取教育认证的URL
     *
     * @param userId   用户id
     * @param platform 平台
     * @param version  版本
     */
    @GET(MemberRetrofitNetUrlConstants.getEduIdentifyUrl)
    Observable<BaseResponse<EduIdentifyUrlData>> getEduIdentifyUrl(@Path(value = "userId") int userId, @Query("platform") String platform, @Query("version") String version);

    /**
     * 获取教育认证的状态信息
     */
    @GET(MemberRetrofitNetUrlConstants.getEduInfoStatus)
    Observable<BaseResponse<EduInfoStatusData>> getEduInfoStatus(@Path(value = "userId") int userId);
}
