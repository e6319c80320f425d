// Stand-in for Umeng one-click phone sign-in (com.umeng.umsdk:uverify), which no Maven registry reachable here serves.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
