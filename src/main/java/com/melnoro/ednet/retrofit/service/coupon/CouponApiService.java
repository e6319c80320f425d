/*
 * Declares Retrofit calls for a user's coupon data, the retention popup's info and close actions,
 * and promo code binding; each request puts the int user id into the {userId} path segment and
 * returns an Observable of BaseResponse.
 */
package com.melnoro.ednet.retrofit.service.coupon;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.coupon.CouponData;
import com.melnoro.ednet.retrofit.model.member.KeepPopupClose;
import com.melnoro.ednet.retrofit.model.member.KeepPopupInfo;
import com.melnoro.ednet.retrofit.service.UserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL; the annotation
 * names UserApiBaseUrlProvider for this interface.
 */
@ApiBaseUrlProvider(UserApiBaseUrlProvider.class)
public interface CouponApiService {

    @GET(CouponRetrofitNetUrlConstants.getCouponInfo)
    Observable<BaseResponse<CouponData>> getCoupon(@Path("userId") int userId);

    /**
     * The path is written inline rather than taken from a constant; a null product, platform or
     * popup name is dropped from the query rather than sent empty.
     */
    @GET("api/user/{userId}/popup/mind/info")
    Observable<BaseResponse<KeepPopupInfo>> getKeepPopupInfo(@Path("userId") int userId,
                                                             @Query("product") String product,
                                                             @Query("platform") String platform,
                                                             @Query("popup_name") String name);

    /**
     * Takes the same query parameters as getKeepPopupInfo but sends them as a POST with no request
     * body.
     */
    @POST("api/user/{userId}/popup/close")
    Observable<BaseResponse<KeepPopupClose>> getKeepPopupClose(@Path("userId") int userId,
                                                             @Query("product") String product,
                                                             @Query("platform") String platform,
                                                             @Query("popup_name") String name);


    /**
     * Bind a coupon code
     *
     * @param code Coupon code
     */
    @POST(CouponRetrofitNetUrlConstants.bindCouponCode)
    Observable<BaseResponse> bindCouponCode(@Path("userId") int userId, @Query(
            CouponRetrofitNetUrlConstants.apiParamCode) String code);
}
