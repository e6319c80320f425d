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
     * @param oid  用户id
     * @param lang passport.Lang.AUTO_SERIAL
     */
    public void fetchJobDetail(int oid, String lang, Callback callback) {
        String url = NetJobApi.getPointUrl(oid, lang);
        getWithCache(url, callback);
    }

    /***
     * 每日打卡
     * @param api passport.APPID
     */
    public void fetchJobList(int api, Callback callback) {
        // The body is always the empty object {}. The only input is the id in the URL.
        HashMap<String, Object> param = new HashMap<>();
        String url = NetJobApi.getClockInUrl(api);
        putJson(url, JSON.toJSONString(param), callback);
    }


    /***
     * 获取 打卡列表
     * @param oid  用户id
     * @param lang passport.Lang.AUTO_SERIAL
     */
    public void fetchJobStatus(int oid, String lang, Callback callback) {
        String url = NetJobApi.getClockInListUrl(oid, lang);
        getWithCache(url, callback);
    }

    /***
     * 积分兑换
     * @param id 用户id
     * @param type 商品id
     */
    public void createJobOrder(int id, int type, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // The goods id comes from the type argument. platform is always taken from NetApiConst.
        param.put("goods_id", type);
        param.put("platform", NetApiConst.getPlatformName());
        String url = NetJobApi.getPointExchangeUrl(id);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 积分中心
     *
     * @param id  id
     * @param his his
     */
    public void cancelJob(int id, String his, Callback callback) {
        // Despite the method name, this is a cached GET.
        String url = NetJobApi.getPointCenterUrl(id, his);
        getWithCache(url, callback);
    }

    /***
     * 提交任务完成
     */
    public void submitJobEncrypt(int of, String order, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // order is sent unchanged under the key "encrypt".
        param.put("encrypt", order);
        String url = NetJobApi.getJobFinishUrl(of);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 获取任务列表
     *
     * @param oid oid
     * @param l   l
     */
    public void fetchJobResult(int oid, String l, Callback callback) {
        String url = NetJobApi.getJobListUrl(oid, l);
        getWithCache(url, callback);
    }


    /**
     * 任务 积分
     *
     * @param uid         用户id
     * @param order_stage 操作ID
     * @param trans_id    通道Id
     */
    public void updateJob(int uid, String order_stage, int trans_id, Callback callback) {
        // A cached GET with every argument in the URL, so repeated identical calls share one cache
        // entry.
        String url = NetJobApi.getJobPointUrl(uid, order_stage, trans_id);
        getWithCache(url, callback);
    }

    /**
     * 任务 积分领取
     *
     * @param watchId 查询id
     * @param t       t
     */
    public void deleteJob(int watchId, String t, Callback callback) {
        // A cached GET, not a delete.
        String url = NetJobApi.getJobPointTakenUrl(watchId, t);
        getWithCache(url, callback);
    }
}
