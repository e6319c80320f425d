/*
 * Wraps a callback so that when a first request ends, whether it succeeds or fails, a second GET
 * for one work is sent through the given NetCommunity. Only the result of that second request
 * reaches the wrapped callback. The final fields hold everything needed to rebuild the work URL.
 */
package com.melnoro.ednet.request;

import com.melnoro.ednet.api.NetCommunityApi;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class WorkRetryCallback implements Callback {

    final int userId;
    final int workId;
    final String token;
    final int member;
    final String lang;
    final Callback callback;
    final NetCommunity community;

    public WorkRetryCallback(NetCommunity community, int userId, int workId, String token,
                             int member, String lang, Callback callback) {
        this.community = community;
        this.userId = userId;
        this.workId = workId;
        this.token = token;
        this.member = member;
        this.lang = lang;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        String url = NetCommunityApi.getWorkUrl(userId, workId, token, member, lang);
        community.getWithCache(url, callback);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The first response is closed unread, which releases its resources before the follow-up
        // request is sent.
        response.close();
        String url = NetCommunityApi.getWorkUrl(userId, workId, token, member, lang);
        community.getWithCache(url, callback);
    }
}
