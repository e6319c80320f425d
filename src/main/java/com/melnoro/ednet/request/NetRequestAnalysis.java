/*
 * Sends a JSON body whose only field, id, holds the user id, through putJson to the analysis URL.
 */
package com.melnoro.ednet.request;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.api.NetAnalysisApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

public class NetRequestAnalysis extends NetRequestOKHttp {

    /**
     * 统计信息上报接口
     *
     * @param uid  用户id
     */
    public void queryAnalysis(int uid, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", uid);

        String url = NetAnalysisApi.getAnalysisUrl();
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }
}
