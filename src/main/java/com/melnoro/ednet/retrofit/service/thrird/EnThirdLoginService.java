package com.melnoro.ednet.retrofit.service.thrird;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.UserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 国际版 第三方登录等
 */
@ApiBaseUrlProvider(UserApiBaseUrlProvider.class)
public interface EnThirdLoginService {

    /**
     * 国际版注册
     */
    @POST(ThirdRetrofitNetUrlConstants.getRegisterApi)
    Observable<BaseResponse<UserInfoData>> netRegister(
            @Query(ThirdRetrofitNetUrlConstants.apiParamName) String name,
            @Query(ThirdRetrofitNetUrlConstants.apiParamEmail) String email,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPW) String pw,
            @Query(ThirdRetrofitNetUrlConstants.apiParamCountry) String country,
            @Query(ThirdRetrofitNetUrlConstants.apiParamLang) String lang,
            @Query(ThirdRetrofitNetUrlConstants.apiParamT) String t,
            @Query(ThirdRetrofitNetUrlConstants.apiParamInviter) int inviter,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
            @Query(ThirdRetrofitNetUrlConstants.apiParamAccountType) int accountType,
            @Query(ThirdRetrofitNetUrlConstants.apiParamRegisterIP) String registerIP,
            @Query(ThirdRetrofitNetUrlConstants.apiParamChannel) String channel,
            @Query(ThirdRetrofitNetUrlConstants.apiParamDevice) String device,
            @Query(ThirdRetrofitNetUrlConstants.apiParamRegisterType) String registerType,
            @Query(ThirdRetrofitNetUrlConstants.apiParamFirstname) String firstname,
            @Query(ThirdRetrofitNetUrlConstants.apiParamLastname) String lastname,
            @Query(ThirdRetrofitNetUrlConstants.apiParamCode) String code,
            @Query(ThirdRetrofitNetUrlConstants.apiParamChannelCode) String channelCode,
            @Query(ThirdRetrofitNetUrlConstants.apiParamThirdPlatform) String thirdPlatform,
            @Query(ThirdRetrofitNetUrlConstants.apiParamOauthName) String oauthName,
            @Query(ThirdRetrofitNetUrlConstants.apiParamOauthId) String oauthId,
            @Query(ThirdRetrofitNetUrlConstants.apiParamOauthEmail) String oauthEmail,
            @Query(ThirdRetrofitNetUrlConstants.apiParamAccessToken) String accessToken,
            @Query(ThirdRetrofitNetUrlConstants.apiParamSecret) String secret,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPid) String pid,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProductVersion) String productVersion
    );


    /**
     * 获取邮箱验证码
     */
    @GET(ThirdRetrofitNetUrlConstants.getEmailCode)
    Observable<BaseResponse> getEmailCode(@Path(ThirdRetrofitNetUrlConstants.apiParamEmail) String email,
                                          @Query(ThirdRetrofitNetUrlConstants.apiParamType) String type,
                                          @Query(ThirdRetrofitNetUrlConstants.apiParamLang) String lang);

    /**
     * 更新密码
     */
    @PUT(ThirdRetrofitNetUrlConstants.modifyPwdGlobal)
    Observable<BaseResponse> modifyPwdEmail(@Query(ThirdRetrofitNetUrlConstants.apiParamEmail) String email,
                                            @Query(ThirdRetrofitNetUrlConstants.apiParamCode) String code,
                                            @Query("npw") String npw);


    /**
     * Google登录
     */
    @POST(ThirdRetrofitNetUrlConstants.loginGoogle)
    Observable<BaseResponse<UserInfoData>> loginGoogle(
            @Query(ThirdRetrofitNetUrlConstants.apiParamIDToken) String idToken,
            @Query(ThirdRetrofitNetUrlConstants.apiParamDevice) String device,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPid) String pid,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProductVersion) String productVersion,
            @Query(ThirdRetrofitNetUrlConstants.apiParamFrom) String from,
            @Query(ThirdRetrofitNetUrlConstants.apiParamVersion) String version
    );

    /**
     * Facebook 登录
     */
    @POST(ThirdRetrofitNetUrlConstants.loginFacebook)
    Observable<BaseResponse<UserInfoData>> loginFacebook(
            @Query(ThirdRetrofitNetUrlConstants.apiParamToken) String token,
            @Query(ThirdRetrofitNetUrlConstants.apiParamDevice) String device,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPid) String pid,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProductVersion) String productVersion,
            @Query(ThirdRetrofitNetUrlConstants.apiParamFrom) String from,
            @Query(ThirdRetrofitNetUrlConstants.apiParamVersion) String version
    );

    /**
     * twiter 登录
     */
    @POST(ThirdRetrofitNetUrlConstants.loginTwitter)
    Observable<BaseResponse<UserInfoData>> loginTwitter(
            @Query(ThirdRetrofitNetUrlConstants.apiParamToken) String token,
            @Query(ThirdRetrofitNetUrlConstants.apiParamSecret) String secret,
            @Query(ThirdRetrofitNetUrlConstants.apiParamDevice) String device,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPid) String pid,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProductVersion) String productVersion,
            @Query(ThirdRetrofitNetUrlConstants.apiParamFrom) String from,
            @Query(ThirdRetrofitNetUrlConstants.apiParamVersion) String version
    );

    /**
     * Google 解绑
     */
    @DELETE(ThirdRetrofitNetUrlConstants.unbindGoogle)
    Observable<BaseResponse> unBindGoogle(
            @Path("userId") int userId);

    /**
     * Google 绑定
     */
    @PUT(ThirdRetrofitNetUrlConstants.bindGoogle)
    Observable<BaseResponse<UserInfoData>> bindGoogle(@Path("userId") int userId,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamToken) String token,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamSourceId) String sourceId,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamClientType) String clientType,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamLang) String lang,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamDevice) String device,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamPid) String pid,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamProductVersion) String productVersion);


    /**
     * Facebook 解绑
     */
    @DELETE(ThirdRetrofitNetUrlConstants.unbindFacebook)
    Observable<BaseResponse> unbindFacebook(
            @Path("userId") int userId);

    /**
     * Facebook 绑定
     */
    @PUT(ThirdRetrofitNetUrlConstants.bindFacebook)
    Observable<BaseResponse<UserInfoData>> bindFacebook(@Path("userId") int userId,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamToken) String token,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamSourceId) String sourceId,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamClientType) String clientType,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamLang) String lang,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamDevice) String device,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamPid) String pid,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamProductVersion) String productVersion);

    /**
     * Twitter 解绑
     */
    @DELETE(ThirdRetrofitNetUrlConstants.unbindTwitter)
    Observable<BaseResponse> unbindTwitter(
            @Path("userId") int userId);

    /**
     * Twitter 绑定
     */
    @POST(ThirdRetrofitNetUrlConstants.bindTwitter)
    Observable<BaseResponse<UserInfoData>> bindTwitter(@Path("userId") int userId,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamToken) String token,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamSecret) String secret,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamSourceId) String sourceId,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamClientType) String clientType,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamLang) String lang,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamDevice) String device,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamPid) String pid,
                                                      @Query(ThirdRetrofitNetUrlConstants.apiParamProductVersion) String productVersion);
}
