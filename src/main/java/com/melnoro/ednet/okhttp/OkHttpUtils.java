/*
 * Holds one process-wide OkHttpClient along with the user id and access token used with it.
 * initClient makes the builder once, with timeouts, a common-header interceptor, an in-memory
 * cookie jar keyed by host and a TLS socket factory over the platform trust store, then builds the
 * client. setUserToken stores the credentials. When the token changes, it adds BaseAuthenticator
 * to the builder and rebuilds, so getNoVerifierClient returns a new client after each change. All
 * clients built here share the one builder and its cookie jar.
 */
package com.melnoro.ednet.okhttp;

import android.os.Build;
import android.text.TextUtils;

import com.melnoro.ednet.retrofit.base.BaseAuthenticator;
import com.melnoro.ednet.retrofit.base.CommonHeaderInterceptor;
import com.melnoro.util.LogUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    /**
     * These timeouts are in seconds and are applied once, when initClient first makes the builder.
     */
    private static final int connectTimeout = 15;
    private static final int writeTimeout = 15;
    private static final int readTimeout = 30;
    /**
     * volatile, so the double-checked locking in getInstance hands out a fully built object.
     */
    private static volatile OkHttpUtils mInstance;
    private OkHttpClient.Builder builderNoVerifier;
    /**
     * Replaced by each initClient and each token change. volatile, so readers get the latest
     * build.
     */
    private volatile OkHttpClient mOkHttpClientNoVerifier;

    private boolean isLogin;
    private volatile int userId;
    private volatile String accessToken;
    /**
     * Cookies kept in memory only, keyed by host name. Reads and writes lock on this map.
     */
    private final Map<String, List<Cookie>> cookieStore = new HashMap<>();

    private OkHttpUtils() {
        initClient();
    }

    public static OkHttpUtils getSharedInstance() {
        return getInstance();
    }

    public static OkHttpUtils getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads from each making an instance.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置默认的用户id和密钥
     */
    public static OkHttpUtils setUserAndToken(final int userId, final String accessToken) {
        getInstance().setUserToken(userId, accessToken);
        // mInstance has already been set by the getInstance call above.
        return mInstance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public OkHttpClient getNoVerifierClient() {
        return mOkHttpClientNoVerifier;
    }

    public String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public int getUserId() {
        return userId;
    }

    public final synchronized void initClient() {
        // The builder, interceptor and cookie jar are made only once. Later calls only redo the
        // TLS setup and rebuild the client.
        if (builderNoVerifier == null) {
            builderNoVerifier = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .addInterceptor(new CommonHeaderInterceptor());

            CookieJar cookieJar = new CookieJar() {
                @Override
                public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                    synchronized (cookieStore) {
                        List<Cookie> cookies = cookieStore.get(httpUrl.host());
                        // A copy is returned, so OkHttp never holds the stored list itself. An
                        // unknown host gets an empty list.
                        return cookies == null ? new ArrayList<>() : new ArrayList<>(cookies);
                    }
                }

                @Override
                public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                    // Merges into the stored list for that key, replacing cookies with the same
                    // name, domain and path, and dropping expired ones.
                    synchronized (cookieStore) {
                        cookieStore.put(httpUrl.host(), mergeCookies(cookieStore.get(httpUrl.host()), list));
                    }
                }
            };

            builderNoVerifier.cookieJar(cookieJar);
        }

        try {
            //系统默认的信任管理器
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            Tls12SocketFactory sslSocketFactory = new Tls12SocketFactory(sslContext.getSocketFactory());
            builderNoVerifier.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
        } catch (Exception e) {
            // On any failure here, the builder keeps its earlier TLS setup and the client is still
            // built below.
            e.printStackTrace();
        }

        mOkHttpClientNoVerifier = builderNoVerifier.build();
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 设置用户信息
     */
    /**
     * The stored cookies of one host merged with a response's: a new cookie replaces the stored
     * one with the same name, domain and path, and a new cookie that has already expired is dropped.
     */
    public static List<Cookie> mergeCookies(List<Cookie> old, List<Cookie> fresh) {
        List<Cookie> merged = new ArrayList<>();
        if (old != null) {
            for (Cookie c : old) {
                boolean replaced = false;
                // fresh must not be null. A stored cookie counts as replaced only when name,
                // domain and path all match.
                for (Cookie n : fresh) {
                    if (n.name().equals(c.name()) && n.domain().equals(c.domain())
                            && n.path().equals(c.path())) {
                        replaced = true;
                        break;
                    }
                }
                if (!replaced) {
                    merged.add(c);
                }
            }
        }
        long now = System.currentTimeMillis();
        // Example: old [a, b] and fresh [b2 (expired), c] give [a, c]. b is replaced by b2, which
        // is then dropped because it has expired.
        for (Cookie n : fresh) {
            // Any cookie whose expiresAt is at or before now is not kept. This lets a server
            // delete a stored cookie by sending it already expired.
            if (n.expiresAt() > now) {
                merged.add(n);
            }
        }
        return merged;
    }

    public synchronized void setUserToken(int userId, String accessToken) {
        // userId is updated even when the token is unchanged.
        this.userId = userId;

        // The same non-empty token returns early, so the client is not rebuilt.
        if (!TextUtils.isEmpty(this.accessToken) && this.accessToken.equals(accessToken)) {
            return;
        }
        LogUtils.logDebug("RefreshTokenWorker", "设置Token");
        this.accessToken = accessToken;
        // The token is marked valid again before the new client starts using it.
        BaseAuthenticator.validToken = true;
        builderNoVerifier.authenticator(BaseAuthenticator.getInstance());
        // Rebuilding gives a new client with the authenticator. Code still holding the old client
        // reference keeps the old setup.
        mOkHttpClientNoVerifier = builderNoVerifier.build();
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
