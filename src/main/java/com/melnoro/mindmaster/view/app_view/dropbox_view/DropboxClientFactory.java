package com.melnoro.mindmaster.view.app_view.dropbox_view;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

import java.net.URI;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Creates a singleton for communicating with the Dropbox API.
 */
public class DropboxClientFactory {

    public static boolean shouldReLogin;

    private static DbxClientV2 sDbxClient;

    public static String accessToken;

    /**
     * System property naming where Dropbox is, such as http://127.0.0.1:8766. When set, the
     * client's api and content hosts and the sign-in's web host are that host; the client reaches
     * it with the setting's scheme and port (the SDK takes bare host names and writes https before
     * each). Unset, Dropbox's own hosts stay.
     */
    public static final String DROPBOX_BASE_PROPERTY = "mindmaster.dropbox.base";

    private static URI base() {
        String base = System.getProperty(DROPBOX_BASE_PROPERTY);
        return base == null || base.isEmpty() ? null : URI.create(base);
    }

    /** The host of Dropbox's sign-in page: the setting's machine, else Dropbox's own. */
    public static String webHost() {
        return base() == null ? DbxHost.DEFAULT.getWeb() : base().getHost();
    }

    /**
     * The next createClient call will build a new client with the token it is given.
     */
    public static void clearClient() {
        sDbxClient = null;
    }

    public static DbxClientV2 getClient() {
        return sDbxClient;
    }

    /**
     * Does nothing while a client exists: a different token is ignored and accessToken stays
     * unchanged until clearClient runs.
     */
    public static void createClient(String accessToken) {
        if (sDbxClient == null) {
            URI base = base();
            OkHttpClient http = OkHttp3Requestor.defaultOkHttpClient();
            DbxHost host = DbxHost.DEFAULT;
            if (base != null) {
                host = new DbxHost(base.getHost(), base.getHost(), base.getHost(), base.getHost());
                int port = base.getPort() < 0 ? HttpUrl.defaultPort(base.getScheme()) : base.getPort();
                http = http.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder().scheme(base.getScheme()).port(port).build()).build())).build();
            }
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("MindMaster")
                    .withHttpRequestor(new OkHttp3Requestor(http))
                    .build();
            DropboxClientFactory.accessToken = accessToken;
            sDbxClient = new DbxClientV2(requestConfig, accessToken, host);
        }
    }
}
