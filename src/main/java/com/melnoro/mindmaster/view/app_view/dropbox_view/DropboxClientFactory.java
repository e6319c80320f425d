package com.melnoro.mindmaster.view.app_view.dropbox_view;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Creates a singleton for communicating with the Dropbox API.
 */
public class DropboxClientFactory {

    public static boolean shouldReLogin;

    private static DbxClientV2 sDbxClient;

    public static String accessToken;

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
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("MindMaster")
                    .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                    .build();
            DropboxClientFactory.accessToken = accessToken;
            sDbxClient = new DbxClientV2(requestConfig, accessToken);
        }
    }
}
