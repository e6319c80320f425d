package com.melnoro.ednet.request;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.api.NetNotifyApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;

/**
 * Notification list and read-marking requests.
 */
public class NetRequestNofity extends NetRequestOKHttp {

    /**
     * 获取消息列表
     *
     * @param userId 用户id
     * @param token  token
     * @param offset 分页偏移
     * @param count  分页限制
     */
    public void fetchNotifications(int userId, String token, int offset, int count, Callback callback) {
        // offset and count are part of the URL, so each page is cached separately.
        String url = NetNotifyApi.getNotificationPageUrl(userId, token, offset, count);
        getWithCache(url, callback);
    }

    /**
     * 设置消息已读
     *
     * @param userId 用户id
     * @param ids    ids
     */
    public void markNotificationsRead(int userId, List<String> ids, Callback callback) {
        // An empty list still posts "ids":[].
        Map<String, Object> param = new HashMap<>();
        param.put("ids", ids);
        String url = NetNotifyApi.getNotificationUrl(userId);
        String json = JSON.toJSONString(param);
        // Uses postJsonClose rather than PUT.
        postJsonClose(url, json, callback);
    }
}
