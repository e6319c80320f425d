package com.melnoro.ednet.request;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.api.NetPointApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

/**
 * Point record and point rule requests.
 */
public class NetRequestPoint extends NetRequestOKHttp {

    /**
     * 积分记录查询
     *
     * @param uid   用户id
     * @param token token
     */
    public void fetchPointRecords(int uid, String token, Callback callback) {
        // A cached GET keyed by uid and token.
        String url = NetPointApi.getPointUrl(uid, token);
        getWithCache(url, callback);
    }

    /***
     * 查询积分获取规则
     * @param uid 用户id
     * @param type 类型
     */
    public void fetchPointRules(int uid, String type, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // Although named fetch, this sends a PUT with type in the body.
        param.put("type", type);
        String url = NetPointApi.getPointBaseUrl(uid);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

}
