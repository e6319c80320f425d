/*
 * Collects the relative paths and parameter names shared by ThirdLoginService,
 * EnThirdLoginService, UserLoginService and ViewerService.
 */
package com.melnoro.ednet.retrofit.service.thrird;

public interface ThirdRetrofitNetUrlConstants {

    // 手机号登录方式
    String platformMobile = "mobile";
    // 解绑 wechat
    String unbindWechatApi = "api/weixin/user/{userId}";
    // 在线的微信接口
    String loginWechatApi = "api/weixin/android";
    // 获取二维码信息
    String loginQRCodeWechatApi = "api/weixin/sdksign/mobile";
    // 获取二维码信息 高清
    String loginQRCodeWechatApiHD = "api/weixin/sdksign";
    // 绑定微信账号
    String bindWechatApi = "api/weixin/{code}/user/{userId}";

    // 在线的微博接口
    String loginWeiboApi = "api/weibo/store2";
    // 解绑 weibo
    String unbindWeiboApi = "api/weibo/user/{userId}";
    /**
     * Binding is a POST to this path, while unbinding is a DELETE to the same path without the
     * bind2 suffix.
     */
    String bindWeiboApi = "api/weibo/user/{userId}/bind2";

    /**
     * This path has no placeholders, so loginQQ sends everything as query parameters.
     */
    String loginQQApi = "api/qq";
    // 解绑 qq
    String unbindQQApi = "api/qq/user/{userId}";
    // 绑定 qq
    String bindQQApi = "api/qq/{token}/user/{userId}";


    // 在线的账号登录方式
    String loginAccount = "api/user/login";
    // 在线的登录方式--验证码登录
    String codeLoginApi = "api/user/mobile/login";
    // 在线的获取验证码接口
    String getCodeApi = "api/mobile/app";

    // 在线的一键登录接口
    String oneClickLogin = "api/mobile/onekey";

    // 全球版注册
    String getRegisterApi = "api/user";
    // 邮箱修改密码
    String modifyPwdGlobal = "api/user/resetbyemail";
    // 获取邮箱验证码
    String getEmailCode = "api/user/emailcode/{email}";
    // 通过 google 登陆
    String loginGoogle = "api/google";
    // 通过 facebook 登陆
    String loginFacebook = "api/facebook";
    // 通过 twiterr 登陆
    String loginTwitter = "api/twitter/ios";


    // google 解绑
    String unbindGoogle = "api/google/user/{userId}";
    // google 绑定
    String bindGoogle = "api/google/user/{userId}";

    // facebook 解绑
    String unbindFacebook = "api/facebook/user/{userId}";
    // facebook 绑定
    String bindFacebook = "api/facebook/user/{userId}";

    // twitter 解绑
    String unbindTwitter = "api/twitter/user/{userId}";
    // twitter 绑定
    String bindTwitter = "api/twitter/user/{userId}";



    // 格式化参数
    String apiParamPwIsMd5 = "pw_ismd5";
    /**
     * Equal in value to platformMobile, but used as the query name for phone numbers.
     */
    String apiParamMobile = "mobile";
    String apiParamAccountType = "account_type";
    String apiParamCountry = "country";
    String apiParamName = "name";
    String apiParamProduct = "product";
    String apiParamEmail = "email";
    String apiParamRegisterIP = "register_ip";
    String apiParamRegisterType = "register_type";
    String apiParamChannel = "channel";
    String apiParamLang = "lang";
    String apiParamInviter = "inviter";
    /**
     * Account and registration logins send the password as pw, while netCodeLogin uses passwd.
     */
    String apiParamPW = "pw";
    String apiParamT = "t";
    String apiParamCode = "code";
    String apiParamSourceId = "source_id";
    String apiParamUmToken = "um_token";
    String apiParamDevice = "device";
    String apiParamFirstname = "firstname";
    String apiParamLastname = "lastname";
    String apiParamToken = "token";
    /**
     * Shares the value "token" with apiParamToken, but it must match the {token} placeholder in
     * bindQQApi.
     */
    String apiPathParamAccessToken = "token";
    String apiParamChannelCode = "channel_code";
    String apiParamThirdPlatform = "third_platform";
    String apiParamOauthName = "oauth_name";
    String apiParamOauthId = "oauth_id";
    String apiParamOauthEmail = "oauth_email";
    String apiParamSecret = "secret";
    /**
     * Only the register call sends access_token; the login and bind calls use token.
     */
    String apiParamAccessToken = "access_token";
    String apiParamUid = "uid";
    String apiParamType = "type";
    /**
     * Must match the {code} placeholder in bindWechatApi.
     */
    String apiPathParamCode = "code";
    /**
     * pid is an int in ThirdLoginService and a String in EnThirdLoginService. Retrofit writes both
     * as text.
     */
    String apiParamPid = "pid";
    String apiParamPasswd = "passwd";
    String apiParamPlatform = "platform";
    String apiParamProductVersion = "product_version";
    String apiParamFrom = "from";
    String apiParamVersion = "version";
    /**
     * Only loginGoogle sends id_token; Facebook and Twitter send token.
     */
    String apiParamIDToken = "id_token";
    String apiParamClientType = "client_type";
}
