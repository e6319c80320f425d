/*
 * Declares a single account-login POST that sends the account, password token, t, pw_ismd5 flag,
 * code, product details, client type, language, device, from and version as query parameters. It
 * returns UserInfoData wrapped in a BaseResponse.
 */
package com.melnoro.ednet.retrofit.service.thrird;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.UserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Uses the same path as ThirdLoginService.netLogin but sends a different query set, with no mobile
 * or channel. Any null argument is simply left out of the URL.
 */
@ApiBaseUrlProvider(UserApiBaseUrlProvider.class)
public interface UserLoginService {

    /**
     * 在线的账号登录方式
     *
     * @param account     账号
     * @param token       处理好的 token,密码
     * @param pwIsMd5     密码是否为 md5
     * @param code        验证码
     * @param productVer  产品版本号
     * @param product     产品名称
     * @param lang        语言码
     */
    @POST(ThirdRetrofitNetUrlConstants.loginAccount)
    Observable<BaseResponse<UserInfoData>> netLogin(
            @Query(ThirdRetrofitNetUrlConstants.apiParamEmail) String account,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPW) String token,
            @Query(ThirdRetrofitNetUrlConstants.apiParamT) String t,
            @Query(ThirdRetrofitNetUrlConstants.apiParamPwIsMd5) String pwIsMd5,
            @Query(ThirdRetrofitNetUrlConstants.apiParamCode) String code,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProductVersion) String productVer,
            @Query(ThirdRetrofitNetUrlConstants.apiParamProduct) String product,
            @Query(ThirdRetrofitNetUrlConstants.apiParamClientType) String clientType,
            @Query(ThirdRetrofitNetUrlConstants.apiParamLang) String lang,
            @Query(ThirdRetrofitNetUrlConstants.apiParamDevice) String device,
            @Query(ThirdRetrofitNetUrlConstants.apiParamFrom) String from,
            @Query(ThirdRetrofitNetUrlConstants.apiParamVersion) String version
    );
}
