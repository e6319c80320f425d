package com.melnoro.ednet.request;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.api.NetPersonalApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.okhttp.ProgressRequestListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

/**
 * Personal object and directory requests. Moves send explicit from/to pairs.
 */
public class NetRequestPersonal extends NetRequestOKHttp {

    public void collectObject(int key, long oid, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // oid is a long and is serialized as a JSON number.
        param.put("obj_id", oid);
        String url = NetPersonalApi.getOpenRecordUrl(key);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 查询基本信息
     *
     * @param uid  uid
     * @param oid  oid
     */
    public void fetchPersonalInfo(int uid, String oid, NetCallback callback) {
        // A plain uncached get taking a NetCallback, unlike the cached calls in this class.
        String url = NetPersonalApi.getDelLinkUrl(uid, oid);
        get(url, callback);
    }

    /**
     * 个人中心 查询字段
     *
     * @param uid    uid
     * @param oid    oid
     * @param lang   语言id
     * @param offset 偏移量
     */
    public void fetchPersonalList(int uid, String oid, String lang, int offset, Callback callback) {
        // offset pages the list and is part of the cached URL.
        String url = NetPersonalApi.getReciprocalLinkUrl(uid, oid, lang, offset);
        getWithCache(url, callback);
    }

    /**
     * 移动对象
     *
     * @param uid      id
     * @param serialId 来源
     * @param oid      目标
     */
    public void transferItem(int uid, String serialId, String oid, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // The same uid fills both the body id and the URL.
        param.put("id", uid);
        param.put("from", serialId);
        param.put("to", oid);
        String url = NetPersonalApi.getObjectMoveUrl(uid);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }


    /**
     * 移动目录
     *
     * @param ifd_id id
     * @param s      来源
     * @param id     目标
     */
    public void exchangeItem(int ifd_id, String s, String id, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // The same ifd_id fills both the body id and the URL.
        param.put("id", ifd_id);
        param.put("from", s);
        param.put("to", id);
        String url = NetPersonalApi.getDirMoveUrl(ifd_id);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 上传文件
     *
     * @param id       id
     * @param serialId 序列id
     * @param path     路径
     * @param message  message
     * @param param    文件路径
     */
    public void uploadFile(String id, int serialId, String path, String message, String param, Callback callback, ProgressRequestListener progressRequestListener) throws UnsupportedEncodingException {
        // path is URL-encoded as UTF-8 before the URL is built, so "a b/c" becomes "a+b%2Fc". The
        // file itself is read from param, not path.
        String url = NetPersonalApi.getSignedObjectUrl(id, serialId, URLEncoder.encode(path, "utf-8"), message);
        postFileWithProgress(url, new File(param), null, callback, progressRequestListener);
    }
}
