package com.melnoro.ednet.request;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.api.NetJobApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.example.middleware.app.net.api.NetApiConst;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

/**
 * Points, clock-in and job requests. Reads are cached GETs and writes are PUTs with JSON bodies.
 */
public class NetRequestJob extends NetRequestOKHttp {

    /**
     * 查询积分详情
     *
     * @param userId 用户id
     * @param token  token
     */
    public void fetchPointDetail(int userId, String token, Callback callback) {
        String url = NetJobApi.getPointUrl(userId, token);
        getWithCache(url, callback);
    }

    /***
     * 每日打卡
     * @param userId 用户id
     */
    public void clockIn(int userId, Callback callback) {
        // The body is always the empty object {}. The only input is the id in the URL.
        HashMap<String, Object> param = new HashMap<>();
        String url = NetJobApi.getClockInUrl(userId);
        putJson(url, JSON.toJSONString(param), callback);
    }


    /***
     * 获取 打卡列表
     * @param userId 用户id
     * @param token  token
     */
    public void fetchClockInList(int userId, String token, Callback callback) {
        String url = NetJobApi.getClockInListUrl(userId, token);
        getWithCache(url, callback);
    }

    /***
     * 积分兑换
     * @param userId 用户id
     * @param goodsId 商品id
     */
    public void exchangePoints(int userId, int goodsId, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // platform is always taken from NetApiConst.
        param.put("goods_id", goodsId);
        param.put("platform", NetApiConst.getPlatformName());
        String url = NetJobApi.getPointExchangeUrl(userId);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 积分中心
     *
     * @param userId 用户id
     * @param token  token
     */
    public void fetchPointCenter(int userId, String token, Callback callback) {
        String url = NetJobApi.getPointCenterUrl(userId, token);
        getWithCache(url, callback);
    }

    /***
     * 提交任务完成
     */
    public void submitJobFinish(int userId, String encrypt, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // encrypt is sent unchanged under the key "encrypt".
        param.put("encrypt", encrypt);
        String url = NetJobApi.getJobFinishUrl(userId);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 获取任务列表
     *
     * @param userId 用户id
     * @param token  token
     */
    public void fetchJobList(int userId, String token, Callback callback) {
        String url = NetJobApi.getJobListUrl(userId, token);
        getWithCache(url, callback);
    }


    /**
     * 任务 积分
     *
     * @param userId   用户id
     * @param token    token
     * @param taskType 任务类型
     */
    public void fetchJobPoint(int userId, String token, int taskType, Callback callback) {
        // A cached GET with every argument in the URL, so repeated identical calls share one cache
        // entry.
        String url = NetJobApi.getJobPointUrl(userId, token, taskType);
        getWithCache(url, callback);
    }

    /**
     * 任务 积分领取
     *
     * @param userId    用户id
     * @param taskTypes 任务类型列表
     */
    public void fetchJobPointTaken(int userId, String taskTypes, Callback callback) {
        // A cached GET.
        String url = NetJobApi.getJobPointTakenUrl(userId, taskTypes);
        getWithCache(url, callback);
    }
}
