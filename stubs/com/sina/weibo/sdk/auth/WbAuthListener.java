// Stand-in for the Weibo SDK (io.github.sinaweibosdk:core), which no Maven registry reachable here serves.
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
