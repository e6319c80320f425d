/*
 * Declares Retrofit calls for the user account on the UserApiBaseUrlProvider host. They read a
 * profile; edit language, country, name, avatar, password, email and mobile; register; request
 * codes; and read coupons, income and share eligibility. Most paths embed {userId}, filled from an
 * int argument tagged @Path("userId"). The other inputs travel as query parameters even on POST
 * and PUT, so they appear in the URL rather than a body; uploadAvatar is the only method here that
 * sends a body. Each method returns an RxJava Observable of BaseResponse that performs the request
 * when subscribed.
 */
package com.melnoro.ednet.retrofit.service.userinfo;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.CouponData;
import com.melnoro.ednet.retrofit.model.userinfo.IncomeData;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoBasicData;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.UserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The provider class named here supplies the base URL that the relative paths from
 * UserInfoRetrofitNetUrlConstants are resolved against.
 */
@ApiBaseUrlProvider(UserApiBaseUrlProvider.class)
public interface UserInfoApiService {
    /**
     * 获取用户信息
     */
    @GET(UserInfoRetrofitNetUrlConstants.userInfoApi)
    Observable<BaseResponse<UserInfoData>> getUserInfo(@Path("userId") int userId, @Query("token") String token);

    /**
     * The literal "userId" must match the {userId} placeholder in the path constant, or Retrofit
     * rejects the method when it builds it. Here the path is api/user/{userId}/basic, so userId 42
     * requests api/user/42/basic and sends no token.
     */
    @GET(UserInfoRetrofitNetUrlConstants.userInfoBasicApi)
    Observable<BaseResponse<UserInfoBasicData>> getUserInfoBasic(@Path("userId") int userId);

    /**
     * modifyLang, modifyCountry and modifyName all PUT to the same api/user/{userId} path that
     * getUserInfo reads, differing only in the one query key they set. For userId 7 and lang "en"
     * the URL is api/user/7?lang=en.
     */
    @PUT(UserInfoRetrofitNetUrlConstants.userInfoApi)
    Observable<BaseResponse<UserInfoData>> modifyLang(@Path("userId") int userId, @Query("lang") String lang);

    /**
     * The Java parameter is called code, but the wire key is the literal "country", which equals
     * apiParamCountry's value. These literals are not tied to the constants, so changing a
     * constant does not change these keys.
     */
    @PUT(UserInfoRetrofitNetUrlConstants.userInfoApi)
    Observable<BaseResponse<UserInfoData>> modifyCountry(@Path("userId") int userId, @Query("country") String code);


    /**
     * Same PUT as the other modifiers; a null name drops the query parameter, which leaves a PUT
     * that carries no field to change.
     */
    @PUT(UserInfoRetrofitNetUrlConstants.userInfoApi)
    Observable<BaseResponse<UserInfoData>> modifyName(@Path("userId") int userId, @Query("name") String name);

    /**
     * 上传头像
     */
    @POST(UserInfoRetrofitNetUrlConstants.uploadAvatarApi)
    Observable<BaseResponse> uploadAvatar(@Path("userId") int userId, @Body RequestBody body);
    /**
     * 优惠券
     */
    @GET(UserInfoRetrofitNetUrlConstants.userCouponTemplate)
    Observable<BaseResponse<CouponData>> userCoupontemplate(@Path("userId") int userId, @Query("token") String token);
    /**
     * 收入
     */
    @GET(UserInfoRetrofitNetUrlConstants.userIncome)
    Observable<BaseResponse<IncomeData>> userIncome(@Path("userId") int userId);

    /**
     * 发送验证码
     */
    @POST(UserInfoRetrofitNetUrlConstants.obtainCode)
    Observable<BaseResponse> obtainMobileCode(@Query(UserInfoRetrofitNetUrlConstants.apiParamMobile) String mobile, @Query(UserInfoRetrofitNetUrlConstants.apiParamT) String t, @Query(UserInfoRetrofitNetUrlConstants.apiParamType) String type);

    /**
     * 注册
     */
    @POST(UserInfoRetrofitNetUrlConstants.registerApi)
    Observable<BaseResponse<UserInfoData>> register(@Query(UserInfoRetrofitNetUrlConstants.apiParamMobile) String mobile, @Query(UserInfoRetrofitNetUrlConstants.apiParamCode) String code, @Query(UserInfoRetrofitNetUrlConstants.apiParamPw) String pw,
                                                    @Query(UserInfoRetrofitNetUrlConstants.apiParamLang) String lang, @Query(UserInfoRetrofitNetUrlConstants.apiParamProduct) String product,
                                                    @Query(UserInfoRetrofitNetUrlConstants.apiParamChannel) String channel,
                                                    @Query(UserInfoRetrofitNetUrlConstants.apiParamPid) int pid);

    /**
     * 更改密码
     * 注意id和api里的path userID 可能不一致 ，被返回的信息修改 通过userId 请求 返回的信息 id
     */
    @PUT(UserInfoRetrofitNetUrlConstants.modifyPasswdApi)
    Observable<BaseResponse> modifyPasswd(@Path("userId") int userApiId,
                                          @Query(UserInfoRetrofitNetUrlConstants.apiParamId) int userId, @Query(UserInfoRetrofitNetUrlConstants.apiParamPw) String pw
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamNpw) String npw, @Query(UserInfoRetrofitNetUrlConstants.apiParamNpwConfirmation) String npwConfirmation
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamPwIsMd5) String pwIsMd5, @Query(UserInfoRetrofitNetUrlConstants.apiParamNpwIsMd5) String npwIsMd5);


    /**
     * 验证码修改密码
     */
    @PUT(UserInfoRetrofitNetUrlConstants.modifyPasswdByMobileApi)
    Observable<BaseResponse> modifyPasswdByMobile(@Query(UserInfoRetrofitNetUrlConstants.apiParamId) int userId, @Query(UserInfoRetrofitNetUrlConstants.apiParamMobile) String mobile
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamCode) String code, @Query(UserInfoRetrofitNetUrlConstants.apiParamNpw) String npw, @Query(UserInfoRetrofitNetUrlConstants.apiParamNpwConfirmation) String npwConfirmation);


    /**
     * 验证码登陆修改密码
     */
    @PUT(UserInfoRetrofitNetUrlConstants.modifyPwdWidthLoginCode)
    Observable<BaseResponse> modifyPwdWithLoginCode(@Query(UserInfoRetrofitNetUrlConstants.apiParamMobile) String mobile
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamPasswd) String passwd
            , @Query(UserInfoRetrofitNetUrlConstants.apiParamLoginCode) String code);


    /**
     * 更改邮箱
     *
     * @param passwd 密码
     */
    @POST(UserInfoRetrofitNetUrlConstants.modifyEmailApi)
    Observable<BaseResponse<UserInfoData>> modifyEmail(@Path("userId") int userId, @Query(UserInfoRetrofitNetUrlConstants.apiParamEmail) String email, @Query(UserInfoRetrofitNetUrlConstants.apiParamPasswd) String passwd, @Query(UserInfoRetrofitNetUrlConstants.apiParamCode) String code);


    /**
     * 更改绑定手机
     */
    @PUT(UserInfoRetrofitNetUrlConstants.modifyMobileApi)
    Observable<BaseResponse> modifyMobile(@Path("userId") int userId, @Query(UserInfoRetrofitNetUrlConstants.apiParamMobile) String mobile, @Query(UserInfoRetrofitNetUrlConstants.apiParamCode) String code);

    /**
     * Only the path id is sent, and the result is a raw BaseResponse with no declared data type.
     */
    @GET(UserInfoRetrofitNetUrlConstants.canShareApi)
    Observable<BaseResponse> checkCanShare(@Path("userId") int userId);

}
