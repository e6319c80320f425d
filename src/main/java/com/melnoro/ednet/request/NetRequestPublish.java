package com.melnoro.ednet.request;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.api.NetPublishApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Callback;

/**
 * Publishing requests. New works carry a fresh propagate id on every call.
 */
public class NetRequestPublish extends NetRequestOKHttp {

    /**
     * Returns "<millis>_<random UUID>". The UUID keeps two calls in the same millisecond distinct.
     */
    public final String newPropagateId() {
        long off = System.currentTimeMillis();
        String uuid = UUID.randomUUID().toString();
        return off + "_" + uuid;
    }

    /**
     * 删除作品
     *
     * @param userId 用户id
     * @param workId 作品id
     */
    public void fetchPublishStatus(int userId, int workId, Callback callback) {
        // A plain uncached DELETE of the work, as the publish presenter's delete sends it.
        String url = NetPublishApi.getWorkUrl(userId, workId);
        delete(url, callback);
    }

    /**
     * 提交 数据
     *
     * @param userId          用户id
     * @param title           标题
     * @param author          作者
     * @param fileUrl         地址
     * @param description     描述
     * @param price           价格
     * @param obj             obj
     * @param copy            copy
     * @param tags            标签
     * @param lang            语言
     * @param pageNum         页数
     * @param memberFree      memberFree
     * @param chooseWatermark 是否选择水印
     */
    public void publishWork(int userId, String title, String author, String fileUrl, String description, float price,
                            String obj, boolean copy, List<String> tags, String lang, int pageNum,
                            boolean memberFree, boolean chooseWatermark, Callback callback) {
        // Every field is always sent. Unlike updateWork, page_num is not filtered.
        Map<String, Object> param = new HashMap<>();
        param.put("title", title);
        param.put("author", author);
        param.put("url", fileUrl);
        param.put("description", description);
        param.put("price", price);
        param.put("obj", obj);
        // copy and member_free go out as JSON booleans, while choose_watermark below goes out as 1
        // or 0.
        param.put("copy", copy);
        param.put("tag", tags);
        param.put("lang", lang);
        param.put("page_num", pageNum);
        param.put("member_free", memberFree);

        param.put("choose_watermark", chooseWatermark ? 1 : 0);
        // A new id is generated per call, so calling again sends a different id.
        param.put("propagate_id ", newPropagateId()); // 时间戳_uuid

        String url = NetPublishApi.getPublishUrl(userId);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 获取数据上传
     *
     * @param userId 用户id
     * @param token  token
     */
    public void fetchPublishDetail(int userId, String token, Callback callback) {
        // A cached GET keyed by userId and token.
        String url = NetPublishApi.getPublishUploadUrl(userId, token);
        getWithCache(url, callback);
    }

    /**
     * 更新发布状态
     *
     * @param userId    用户id
     * @param publishId 发布id
     * @param token     token
     */
    public void updatePublishState(int userId, int publishId, String token, Callback callback) {
        // The state change is carried in a cached GET URL.
        String url = NetPublishApi.getPublishUpdateUrl(userId, publishId, token);
        getWithCache(url, callback);
    }

    /**
     * 修改数据
     *
     * @param userId          用户id
     * @param workId          作品id
     * @param title           标题
     * @param description     描述
     * @param price           价格
     * @param copy            copy
     * @param tags            标签
     * @param lang            语言
     * @param pageNum         页数，大于 0 时提交
     * @param memberFree      memberFree
     * @param chooseWatermark 是否选择水印
     */
    public void updateWork(int userId, int workId, String title, String description, float price, boolean copy,
                           List<String> tags, String lang, int pageNum, boolean memberFree,
                           boolean chooseWatermark, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("title", title);
        param.put("description", description);
        param.put("price", price);
        param.put("copy", copy);
        param.put("tag", tags);
        param.put("lang", lang);
        // Zero or a negative pageNum leaves page_num out of the body.
        if (pageNum > 0) {
            param.put("page_num", pageNum);
        }
        param.put("member_free", memberFree);
        param.put("choose_watermark", chooseWatermark ? 1 : 0);

        String url = NetPublishApi.getWorkDetailUrl(userId, workId);
        String json = JSON.toJSONString(param);
        // Sent with postJsonClose, while publishWork uses putJson.
        postJsonClose(url, json, callback);
    }
}
