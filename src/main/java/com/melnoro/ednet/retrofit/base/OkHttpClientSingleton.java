/*
 * Builds one shared OkHttpClient, created on the first getInstance through the holder class. The
 * client has fixed timeouts, two application interceptors, an in-memory cookie jar, and
 * BaseAuthenticator for 401 retries. CommonHeaderInterceptor runs first; the token interceptor
 * then adds X-Requested-With, the Bearer Authorization header and a token query parameter, except
 * on the refresh-token endpoint. RefreshTokenWorker sends its synchronous refresh call through
 * this same client, so these rules apply to it as well.
 */
package com.melnoro.ednet.retrofit.base;

import android.text.TextUtils;

import com.melnoro.ednet.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttpClient 单例模式
 */
public class OkHttpClientSingleton {
    public static OkHttpClientSingleton getInstance() {
        return OkHttpClientSingletonHolder.getInstance();
    }

    private OkHttpClient okHttpClient;

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    private OkHttpClientSingleton() {

        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)

                //统一参数与鉴权
                .addInterceptor(new CommonHeaderInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        //更新token
                        final String oldToken = OkHttpUtils.getSharedInstance().getAccessToken();
                        // Both reads use the same getter. With no token the header is a bare
                        // "Bearer ", which BaseAuthenticator treats as an anonymous request.
                        String newToken = OkHttpUtils.getSharedInstance().getAccessToken();
                        String authorization = newToken != null ? "Bearer " + OkHttpUtils.getSharedInstance().getAccessToken() : "Bearer ";
                        Request.Builder build = request.newBuilder()
                                .addHeader("X-Requested-With", "XMLHttpRequest");
                        //获取AccessToken的请求不带Authorization
                        if (!request.url().toString().contains("ws/account/refresh/token")) {
                            build.addHeader("Authorization", authorization);
                        }
                        // Query changes collect on this builder. The refresh-endpoint removal
                        // below runs last, so it clears a token that either branch may have added.
                        HttpUrl.Builder request_urlBuilder = request.url().newBuilder();
                        if (!TextUtils.isEmpty(oldToken) && OkHttpUtils.getSharedInstance().isLogin() &&
                                TextUtils.isEmpty(request.url().queryParameter("token"))) {
                            request_urlBuilder.addQueryParameter("token", oldToken);
                        }
                        //绑定手机、第二手机以及ws接口的请求也带上token
                        else if (request.url().toString().contains("bind-mobile") || request.url().toString().contains("second-mobile") || request.url().toString().contains("/ws/")) {
                            // This branch runs only when the first test fails. For bind-mobile,
                            // second-mobile and /ws/ URLs it adds the token even when the token is
                            // empty or the URL already carries one.
                            request_urlBuilder.addQueryParameter("token", oldToken);
                        }

                        //如果是获取AccessToken的请求，不走默认认证
                        if (request.url().toString().contains("ws/account/refresh/token")) {
                            //移除查询参数的Token
                            request_urlBuilder.removeAllQueryParameters("token");
                        }
                        //设置新的url
                        build.url(request_urlBuilder.build());
                        return chain.proceed(build.build());
                    }
                });

        httpClientBuilder.cookieJar(new CookieJar() {
            @Override
            public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                // Cookies are keyed by exact host, so a cookie saved for one host is not sent to
                // its subdomains. The stored list itself is returned.
                List<Cookie> cookies = cookieStore.get(httpUrl.host());
                return cookies == null ? new ArrayList<Cookie>() : cookies;
            }

            @Override
            public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
                // Merges into the stored list for that key, replacing cookies with the same name,
                // domain and path, and dropping expired ones.
                synchronized (cookieStore) {
                    // Locking the synchronized map's own monitor makes the read and the put a
                    // single step, so two responses for one host cannot drop each other's cookies.
                    cookieStore.put(httpUrl.host(), OkHttpUtils.mergeCookies(cookieStore.get(httpUrl.host()), cookies));
                }
            }
        });

        //处理401未授权情况
        httpClientBuilder
                .authenticator(BaseAuthenticator.getInstance());

        okHttpClient = httpClientBuilder.build();
    }

    public static class OkHttpClientSingletonHolder {
        //应用服务单例模式实现
        private static final OkHttpClientSingleton INSTANCE = new OkHttpClientSingleton();

        public static OkHttpClientSingleton getInstance() {
            return INSTANCE;
        }

        private OkHttpClientSingletonHolder() {
        }
    }

    /**
     * Timeouts are in seconds. As compile-time constants they are already set when the constructor
     * runs, even though they are declared after it.
     */
    private static final int connectTimeout = 15;
    private static final int readTimeout = 30;
    private static final int writeTimeout = 15;
    /**
     * An instance field is initialised before the constructor body, so the cookie jar built there
     * can use it.
     */
    private final Map<String, List<Cookie>> cookieStore = Collections.synchronizedMap(new HashMap<String, List<Cookie>>());

}
