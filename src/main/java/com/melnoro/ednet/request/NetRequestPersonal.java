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

    public void recordFileOpen(int userId, long objId, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // objId is a long and is serialized as a JSON number.
        param.put("obj_id", objId);
        String url = NetPersonalApi.getOpenRecordUrl(userId);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 删除互链
     *
     * @param userId  用户id
     * @param linkKey 链接key
     */
    public void deleteReciprocalLink(int userId, String linkKey, NetCallback callback) {
        // A plain uncached DELETE taking a NetCallback, unlike the cached calls in this class.
        String url = NetPersonalApi.getDelLinkUrl(userId, linkKey);
        delete(url, callback);
    }

    /**
     * 个人中心 查询字段
     *
     * @param userId 用户id
     * @param token  token
     * @param fileId 文件id
     * @param pageId 页面id
     */
    public void fetchReciprocalLink(int userId, String token, String fileId, int pageId, Callback callback) {
        // pageId is part of the cached URL.
        String url = NetPersonalApi.getReciprocalLinkUrl(userId, token, fileId, pageId);
        getWithCache(url, callback);
    }

    /**
     * 移动对象
     *
     * @param userId id
     * @param from   来源
     * @param to     目标
     */
    public void moveObject(int userId, String from, String to, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // The same userId fills both the body id and the URL.
        param.put("id", userId);
        param.put("from", from);
        param.put("to", to);
        String url = NetPersonalApi.getObjectMoveUrl(userId);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }


    /**
     * 移动目录
     *
     * @param userId id
     * @param from   来源
     * @param to     目标
     */
    public void moveFolder(int userId, String from, String to, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // The same userId fills both the body id and the URL.
        param.put("id", userId);
        param.put("from", from);
        param.put("to", to);
        String url = NetPersonalApi.getDirMoveUrl(userId);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 上传文件
     *
     * @param key         对象key
     * @param expires     过期时间
     * @param signature   签名
     * @param accessKeyId accessKeyId
     * @param filePath    文件路径
     */
    public void uploadFile(String key, int expires, String signature, String accessKeyId, String filePath, Callback callback, ProgressRequestListener progressRequestListener) throws UnsupportedEncodingException {
        // signature is URL-encoded as UTF-8 before the URL is built, so "a b/c" becomes "a+b%2Fc".
        String url = NetPersonalApi.getSignedObjectUrl(key, expires, URLEncoder.encode(signature, "utf-8"), accessKeyId);
        postFileWithProgress(url, new File(filePath), null, callback, progressRequestListener);
    }
}
