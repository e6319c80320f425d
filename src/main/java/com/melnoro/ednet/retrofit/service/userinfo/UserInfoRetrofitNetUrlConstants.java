/*
 * Holds the relative endpoint paths and the query or form key names that the service interfaces in
 * this package place in their Retrofit annotations.
 */
package com.melnoro.ednet.retrofit.service.userinfo;

/**
 * Interface fields are implicitly public static final, and their constant String initializers make
 * them compile-time constants, which annotation values require.
 */
public interface UserInfoRetrofitNetUrlConstants {
    /**
     * Shared by four UserInfoApiService methods: one GET and three PUTs.
     */
    String userInfoApi = "api/user/{userId}";

    String userInfoBasicApi = "api/user/{userId}/basic";

    String uploadAvatarApi = "api/user/avatar/{userId}";

    String registerApi = "api/user/code";

    String obtainCode = "api/mobile/app";

    String modifyPasswdApi = "api/user/update/{userId}";

    String modifyPasswdByMobileApi = "api/user/resetbymobile";

    String resetPasswdByEmailApi = "api/user/forget/{email}";

    /**
     * Path for the form POST in WSUserApiService; the form field key sent to it is
     * apiRefreshToken, not this value.
     */
    String refreshToken = "ws/account/refresh/token";

    String unbindMobileApi = "ws/unbind-mobile";

    String bindMobileApi = "ws/bind-mobile";

    String validMobileApi = "ws/mobile-captcha/validate";

    String modifyMobileApi = "api/user/{userId}/mobile";

    String modifySecondMobileApi = "ws/second-mobile";

    String wsModifyPwdEmail = "ws/email-reset-pwd";
    String wsModifyPwdPhone = "ws/mobile-reset-pwd";

    String modifyEmailApi = "api/user/{userId}/email";

    String wsObtainEmailCode = "ws/email-captcha/send";

    String wsValidEmailCode = "ws/email-captcha/validate";

    String wsObtainCode = "ws/mobile-captcha/send";

    String modifyPwdWidthLoginCode = "api/user/loginc/pwd";

    String storageSpaceApi = "api/major/storage/space";

    String getProfessionApi = "api/major/user_layer_tag/list_tag";

    String shouldGetProfessionApi = "api/major/user_layer_tag/enable_add";

    String postProfessionApi = "api/major/user_layer_tag/add";

    String canShareApi = "api/user/{userId}/share/check";

    /**
     * This path and userIncome start with a slash, so Retrofit resolves them against the host root
     * and drops any path segment in the base URL, unlike the slash-less paths here.
     */
    String userCouponTemplate = "/api/user/{userId}/coupontemplate";

    String userIncome = "/api/user/{userId}/income";

    String wsObtainToken = "ws/access-token";

    /**
     * Has no api/ or ws/ prefix and is sent through WSUserApiService's base URL.
     */
    String hwAscribeUpload = "huawei_auth/report_behavior";

    String bytedanceAscribeUpload = "api/major/advertise/ocean_engine/attribution";

    String getProfessionDataApi = "api/major/user_layer_tag/data";

    String closeProfessionApi = "api/major/user_layer_tag/record_closed";

    /**
     * From here on the values are parameter names on the wire, not paths, and each must match the
     * server's key exactly.
     */
    String apiRefreshToken = "refresh_token";
    String apiParamSize = "size";

    String apiParamType = "type";

    String apiParamSource = "source";

    String apiParamMobile = "mobile";

    String apiParamId = "id";

    String apiParamOperate = "operate";

    String apiParamCaptchaType = "captcha_type";

    String apiParamT = "t";

    String apiParamCode = "code";

    String apiParamPw = "pw";

    String apiParamLang = "lang";

    String apiParamCountry = "country";

    String apiParamLoginCode = "login_code";
    String apiParamPasswd = "passwd";

    String apiParamProduct = "product";

    String apiParamChannel = "channel";

    String apiParamPid = "pid";

    String apiParamName = "name";

    String apiParamNpw = "npw";

    String apiParamNpwConfirmation = "npw_confirmation";

    /**
     * These are key names only; modifyPasswd sends their values as Strings, so the caller decides
     * the flag format.
     */
    String apiParamPwIsMd5 = "pw_ismd5";

    String apiParamNpwIsMd5 = "npw_ismd5";

    String apiParamUId = "user_id";

    String apiParamEmail = "email";

    String apiParamX = "x";

    String apiParamY = "y";

    String apiParamWidth = "width";

    String apiParamHeight = "height";
}
