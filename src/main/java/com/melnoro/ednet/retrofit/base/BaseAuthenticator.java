/*
 * Answers OkHttp's 401 challenges by refreshing the access token synchronously through
 * RefreshTokenWorker. It then returns the same request with the new token in both the
 * Authorization header and the token query parameter. The static validToken flag is cleared while
 * a refresh runs and set again only on success; BaseDefaultObserver reads it to label failures as
 * invalidToken. A 401 from the refresh endpoint itself, or a failed refresh on a request that
 * carried a token, is reported through RefreshTokenWorker.notifyTokenExpired.
 */
package com.melnoro.ednet.retrofit.base;

import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import okhttp3.Authenticator;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * token失效时刷新token
 * 由于authenticate方法可能被多次调用(如果连续几个并发请求失败)，刷新token操作加了同步锁
 * <p>
 * 当出现401时，Okhttp会自动调用authenticate
 */
public class BaseAuthenticator implements Authenticator {

    public static BaseAuthenticator getInstance() {
        return BaseAuthenticator.BaseAuthenticatorSingletonHolder.getInstance();
    }

    //token是否失效的标记
    public static boolean validToken = true;

    //是否有效
    public static boolean isTokenValid() {
        return validToken;
    }

    /**
     * 401时同步刷新token，成功则返回带新token的请求
     *
     * @return
     */
    @Override
    public Request authenticate(Route route, Response response) {
        LogUtils.logInfo("RefreshTokenWorker", "触发了认证问题");
        //首先确认是否是获取token请求的401，打断无限刷新的情况
        if (response.request().url().toString().contains("ws/account/refresh/token")) {
            LogUtils.logInfo("RefreshTokenWorker", "refreshToken请求的401");
            //触发通知
            RefreshTokenWorker.notifyTokenExpired();
            // Returning null makes OkHttp stop and deliver the 401 response to the caller instead
            // of retrying.
            return null;
        }

        Request.Builder builder = null;

        //同步问题
        synchronized (this) {
            // The lock is held across the blocking refresh call, so concurrent 401s wait here in
            // turn.
            LogUtils.logInfo("RefreshTokenWorker", (response.message() + " " + response.code()));
            validToken = false;

            // Only a 401 builds a retry. Any other code handed here, such as a proxy 407, leaves
            // builder null, and the method returns null.
            if (401 == response.code()) {
                //建立builder
                builder = response.request().newBuilder();
                //1 刷新同步获取
                //先刷新获取返回值
                if (RefreshTokenWorker.refreshAccessTokenSync()) {
                    validToken = true;
                    //移除旧的Header
                    builder.removeHeader("Authorization");
                    // The retried request does not pass back through the client's application
                    // interceptors, so the new token has to be written here rather than left to
                    // them.
                    builder.addHeader("Authorization", "Bearer " + OkHttpUtils.getSharedInstance().getAccessToken());
                    //2 替换查询参数中的token
                    HttpUrl.Builder urlBuilder = response.request().url()
                            .newBuilder();
                    urlBuilder.removeAllQueryParameters("token");
                    urlBuilder.addQueryParameter("token", OkHttpUtils.getSharedInstance().getAccessToken());
                    builder.url(urlBuilder.build());
                    //建立Builder，发起新的请求
                } else {
                    //获取失败，而且是用了token
                    String head = response.request().header("Authorization");
                    String query = response.request().url().queryParameter("token");
                    // Expiry is reported only when the failed request carried a token and a
                    // refresh token exists, so anonymous requests (whose header is "Bearer" alone)
                    // never trigger it, nor sign out a person who signed in meanwhile.
                    if ((!StringUtils.isBlank(head) && !"Bearer".equals(head.trim()) || !StringUtils.isBlank(query)) && ! StringUtils.isBlank(RefreshTokenWorker.getRefreshToken())) {
                        //发出通知
                        RefreshTokenWorker.notifyTokenExpired();
                    }
                }
            }

            LogUtils.logInfo("RefreshTokenWorker", "刷新完成");
        }

        //如果之前没有拦截到401，那么这里不做任何处理
        return builder != null ? builder.build() : null;
    }

    private BaseAuthenticator() {
    }

    public static class BaseAuthenticatorSingletonHolder {
        //应用服务单例模式实现
        private static final BaseAuthenticator INSTANCE = new BaseAuthenticator();

        public static BaseAuthenticator getInstance() {
            return INSTANCE;
        }

        private BaseAuthenticatorSingletonHolder() {
        }
    }

}
