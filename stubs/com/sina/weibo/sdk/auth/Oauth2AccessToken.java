// Stand-in for the Weibo SDK (io.github.sinaweibosdk:core), which no Maven registry reachable here serves.
// The stand-in never signs anyone in, so no token is ever handed to the app.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String accessToken;
    private String uid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }
}
