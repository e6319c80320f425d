/*
 * Declares Retrofit calls on the WSUserApiBaseUrlProvider host for verification codes, mobile
 * binding and replacement, password resets, token refresh and a raw behaviour report. The send
 * methods take a mobile or email plus captcha_type and user_id. The validate, bind, unbind and
 * reset methods add a code under the same captcha_type key. Apart from refreshAccessToken's form
 * field and hwAscribeUpload's body, every input is a URL query parameter.
 */
package com.melnoro.ednet.retrofit.service.userinfo;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserTokenData;
import com.melnoro.ednet.retrofit.service.WSUserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@ApiBaseUrlProvider(WSUserApiBaseUrlProvider.class)
public interface WSUserApiService {

    /**
     * Sends mobile, captcha_type and user_id as query parameters on a GET; the response carries no
     * typed data.
     */
    @GET(UserInfoRetrofitNetUrlConstants.wsObtainCode)
    Observable<BaseResponse> obtainCode(@Query(UserInfoRetrofitNetUrlConstants.apiParamMobile) String mobile
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamCaptchaType) int captchaType, @Query(UserInfoRetrofitNetUrlConstants.apiParamUId) int userId);

    /**
     * Adds an operate int to the usual mobile, code and captcha_type. All four go in the query
     * string even though this is a POST.
     */
    @POST(UserInfoRetrofitNetUrlConstants.modifySecondMobileApi)
    Observable<BaseResponse> modifySecondMobile(@Query(UserInfoRetrofitNetUrlConstants.apiParamMobile) String mobile
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamCode) String code, @Query(UserInfoRetrofitNetUrlConstants.apiParamCaptchaType) int captchaType
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamOperate) int operate);

    @POST(UserInfoRetrofitNetUrlConstants.unbindMobileApi)
    Observable<BaseResponse> unbindMobile(@Query(UserInfoRetrofitNetUrlConstants.apiParamMobile) String mobile
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamCode) String code, @Query(UserInfoRetrofitNetUrlConstants.apiParamCaptchaType) int captchaType);

    /**
     * passwd is a query parameter, so it becomes part of the request URL rather than a body.
     */
    @POST(UserInfoRetrofitNetUrlConstants.bindMobileApi)
    Observable<BaseResponse> bindMobile(@Query(UserInfoRetrofitNetUrlConstants.apiParamMobile) String mobile
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamCode) String code, @Query(UserInfoRetrofitNetUrlConstants.apiParamCaptchaType) int captchaType,
                                        @Query(UserInfoRetrofitNetUrlConstants.apiParamPasswd) String passwd);


    /**
     * Email counterpart of modifyPwdPhone, with the same code, captcha_type and npw keys and email
     * in place of mobile.
     */
    @POST(UserInfoRetrofitNetUrlConstants.wsModifyPwdEmail)
    Observable<BaseResponse> modifyPwdEmail(@Query(UserInfoRetrofitNetUrlConstants.apiParamEmail) String email, @Query(UserInfoRetrofitNetUrlConstants.apiParamCode) String code
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamCaptchaType) int captchaType, @Query(UserInfoRetrofitNetUrlConstants.apiParamNpw) String npw);

    @POST(UserInfoRetrofitNetUrlConstants.wsModifyPwdPhone)
    Observable<BaseResponse> modifyPwdPhone(@Query(UserInfoRetrofitNetUrlConstants.apiParamMobile) String mobile, @Query(UserInfoRetrofitNetUrlConstants.apiParamCode) String code
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamCaptchaType) int captchaType, @Query(UserInfoRetrofitNetUrlConstants.apiParamNpw) String npw);

    /**
     * Same keys as obtainCode plus code, sent as a GET.
     */
    @GET(UserInfoRetrofitNetUrlConstants.validMobileApi)
    Observable<BaseResponse> validMobile(@Query(UserInfoRetrofitNetUrlConstants.apiParamMobile) String mobile, @Query(UserInfoRetrofitNetUrlConstants.apiParamCode) String code
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamCaptchaType) int captchaType, @Query(UserInfoRetrofitNetUrlConstants.apiParamUId) int userId);

    @GET(UserInfoRetrofitNetUrlConstants.wsObtainEmailCode)
    Observable<BaseResponse> obtainEmailCode(@Query(UserInfoRetrofitNetUrlConstants.apiParamEmail) String email
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamCaptchaType) int captchaType, @Query(UserInfoRetrofitNetUrlConstants.apiParamUId) int userId);


    @GET(UserInfoRetrofitNetUrlConstants.wsValidEmailCode)
    Observable<BaseResponse> validEmail(@Query(UserInfoRetrofitNetUrlConstants.apiParamEmail) String email, @Query(UserInfoRetrofitNetUrlConstants.apiParamCode) String code
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamCaptchaType) int captchaType, @Query(UserInfoRetrofitNetUrlConstants.apiParamUId) int userId);


    @FormUrlEncoded
    @POST(UserInfoRetrofitNetUrlConstants.refreshToken)
    Observable<BaseResponse<UserTokenData>> refreshAccessToken(@Field(UserInfoRetrofitNetUrlConstants.apiRefreshToken) String refreshToken);

    /**
     * A RequestBody parameter is sent as-is with its own media type and bypasses converters, so
     * the caller builds the whole payload.
     */
    @POST(UserInfoRetrofitNetUrlConstants.hwAscribeUpload)
    Observable<BaseResponse> hwAscribeUpload(@Body RequestBody body);
}
