/*
 * Declares the account and third-party login endpoints: one-click login, SMS code request and code
 * login, account/password login, and QQ, WeChat and Weibo logins. A GET fetches a WeChat
 * authorization QR code. Each login returns a BaseResponse wrapping UserInfoData. The same
 * interface binds and unbinds QQ, WeChat and Weibo for a given userId. Bind calls return
 * UserInfoData, while unbind calls send a DELETE and return a bare BaseResponse. Every path and
 * query name comes from ThirdRetrofitNetUrlConstants, so a renamed constant changes the wire
 * format.
 */
package com.melnoro.ednet.retrofit.service.thrird;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.model.userinfo.WeChatCodeData;
import com.melnoro.ednet.retrofit.service.UserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Null String query arguments are left out of the URL, while int pid is always sent. For example,
 * netLogin with mobile null and an email sends only email. bindQQ and bindWechat put the token or
 * code into the path itself. Retrofit URL-encodes such values, so a "/" becomes %2F, and a null
 * there throws IllegalArgumentException. In loginQQ, loginWechat and loginWeibo the argument named
 * mobile fills the platform query. bindWeibo uses POST with query uid and token, whereas bindQQ
 * and bindWechat use PUT.
 */
@ApiBaseUrlProvider(UserApiBaseUrlProvider.class)
public interface ThirdLoginService {


    /**
     * 在线的一键登录接口
     */
    @POST(ThirdRetrofitNetUrlConstants.oneClickLogin)
    Observable<BaseResponse<UserInfoData>> netOneClickLogin(
            @Query(ThirdRetrofitNetUrlConstants.apiParamUmToken) String umToken,
            @Query(ThirdRetrofitNetUrlConstants.apiParamChannel) String channel,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPid) int pid,
            @Query(ThirdRetrofitNetUrlConstants.apiParamFrom) String from,
            @Query(ThirdRetrofitNetUrlConstants.apiParamVersion) String version
    );

    /**
     * 在线的获取验证码接口
     */
    @POST(ThirdRetrofitNetUrlConstants.getCodeApi)
    Observable<BaseResponse> netGetCode(@Query(ThirdRetrofitNetUrlConstants.apiParamMobile) String mobile,
                                        @Query(ThirdRetrofitNetUrlConstants.apiParamType) String type,
                                        @Query(ThirdRetrofitNetUrlConstants.apiParamT) String t);


    /**
     * 在线的验证码登录方式
     */
    @POST(ThirdRetrofitNetUrlConstants.codeLoginApi)
    Observable<BaseResponse<UserInfoData>> netCodeLogin(
            @Query(ThirdRetrofitNetUrlConstants.apiParamMobile) String mobile,
            @Query(ThirdRetrofitNetUrlConstants.apiParamCode) String code,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPasswd) String password,
            @Query(ThirdRetrofitNetUrlConstants.apiParamLang) String lang,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String productStr,
            @Query(ThirdRetrofitNetUrlConstants.apiParamChannel) String channel,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPid) int pid,
            @Query(ThirdRetrofitNetUrlConstants.apiParamFrom) String from,
            @Query(ThirdRetrofitNetUrlConstants.apiParamVersion) String version

    );

    /**
     * 在线的账号登录方式
     *
     * @param token 处理好的 token,密码
     */
    @POST(ThirdRetrofitNetUrlConstants.loginAccount)
    Observable<BaseResponse<UserInfoData>> netLogin(@Query(ThirdRetrofitNetUrlConstants.apiParamMobile) String mobile,
                                                    @Query(ThirdRetrofitNetUrlConstants.apiParamEmail) String accountStr,
                                                    @Query(ThirdRetrofitNetUrlConstants.apiParamPW) String token,
                                                    @Query(ThirdRetrofitNetUrlConstants.apiParamChannel) String channel,
                                                    @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
                                                    @Query(ThirdRetrofitNetUrlConstants.apiParamPid) int pid,
                                                    @Query(ThirdRetrofitNetUrlConstants.apiParamFrom) String from,
                                                    @Query(ThirdRetrofitNetUrlConstants.apiParamVersion) String version);



    /**
     * QQ sdk 登录接口
     */
    @POST(ThirdRetrofitNetUrlConstants.loginQQApi)
    Observable<BaseResponse<UserInfoData>> loginQQ(
            @Query(ThirdRetrofitNetUrlConstants.apiParamToken) String token,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPlatform) String mobile,
            @Query(ThirdRetrofitNetUrlConstants.apiParamChannel) String channel,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPid) int pid,
            @Query(ThirdRetrofitNetUrlConstants.apiParamFrom) String from,
            @Query(ThirdRetrofitNetUrlConstants.apiParamVersion) String version
    );

    /**
     * 获取授权二维码
     */
    @GET(ThirdRetrofitNetUrlConstants.loginQRCodeWechatApi)
    Observable<BaseResponse<WeChatCodeData>> loginQRCode();


    /**
     * wechat 登录接口
     */
    @POST(ThirdRetrofitNetUrlConstants.loginWechatApi)
    Observable<BaseResponse<UserInfoData>> loginWechat(
            @Query(ThirdRetrofitNetUrlConstants.apiParamCode) String code,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
            @Query(ThirdRetrofitNetUrlConstants.apiParamChannel) String channel,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPlatform) String mobile,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPid) int pid,
            @Query(ThirdRetrofitNetUrlConstants.apiParamFrom) String from,
            @Query(ThirdRetrofitNetUrlConstants.apiParamVersion) String version
    );

    /**
     * weibo 登录接口
     */
    @POST(ThirdRetrofitNetUrlConstants.loginWeiboApi)
    Observable<BaseResponse<UserInfoData>> loginWeibo(
            @Query(ThirdRetrofitNetUrlConstants.apiParamToken) String token,
            @Query(ThirdRetrofitNetUrlConstants.apiParamUid) String uid,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPlatform) String mobile,
            @Query(ThirdRetrofitNetUrlConstants.apiParamChannel) String channel,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPid) int pid,
            @Query(ThirdRetrofitNetUrlConstants.apiParamFrom) String from,
            @Query(ThirdRetrofitNetUrlConstants.apiParamVersion) String version
    );


    /**
     * qq 解绑
     */
    @DELETE(ThirdRetrofitNetUrlConstants.unbindQQApi)
    Observable<BaseResponse> unbindQQ(
            @Path("userId") int userId);

    /**
     * QQ 绑定
     */
    @PUT(ThirdRetrofitNetUrlConstants.bindQQApi)
    Observable<BaseResponse<UserInfoData>> bindQQ(
            @Path(ThirdRetrofitNetUrlConstants.apiPathParamAccessToken) String token,
            @Path("userId") int userId,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPlatform) String mobile);

    /**
     * Wechat 绑定
     */
    @PUT(ThirdRetrofitNetUrlConstants.bindWechatApi)
    Observable<BaseResponse<UserInfoData>> bindWechat(
            @Path(ThirdRetrofitNetUrlConstants.apiPathParamCode) String code,
            @Path("userId") int userId,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPlatform) String mobile);

    /**
     * weibo 绑定
     */
    @POST(ThirdRetrofitNetUrlConstants.bindWeiboApi)
    Observable<BaseResponse<UserInfoData>> bindWeibo(
            @Path("userId") int userId,
            @Query(ThirdRetrofitNetUrlConstants.apiParamUid) String uid,
            @Query(ThirdRetrofitNetUrlConstants.apiParamToken) String token
    );


    /**
     * weibo 解绑
     */
    @DELETE(ThirdRetrofitNetUrlConstants.unbindWeiboApi)
    Observable<BaseResponse> unbindWeibo(
            @Path("userId") int userId);

    /**
     * Wechat 解绑
     */
    @DELETE(ThirdRetrofitNetUrlConstants.unbindWechatApi)
    Observable<BaseResponse> unBindWechat(
            @Path("userId") int userId);
}
