package com.melnoro.ednet.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.api.NetCommunityApi;
import com.melnoro.ednet.api.NetSubscriptionApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;

/**
 * Community 内容模块
 */
public class NetCommunity extends NetRequestOKHttp {

    /**
     * 获取用户的发布数量
     *
     * @param uid 查询的用户id，大于 0 时提交
     */
    public void fetchPublishCount(int userId, int uid, Callback callback) {
        // uid is part of the URL, so each uid is cached separately.
        String url = NetCommunityApi.getAttrInfoUrl(userId, uid);
        getWithCache(url, callback);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 社区数据 查询 上报 删除
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取上报图片的上传签名
     */
    public void fetchReportUploadSign(Callback callback) {
        String url = NetCommunityApi.getSignWorkReportUrl();
        getWithCache(url, callback);
    }

    /**
     * 根据 id 列表 查询
     *
     * @param ids id列表
     */
    public void fetchPublishProfiles(List<Integer> ids, Callback callback) {
        // The id list is passed to the URL builder rather than sent as a body.
        String url = NetCommunityApi.getPublishProfileUrl(ids);
        getWithCache(url, callback);
    }

    /**
     * 根据 id 获取详情
     *
     * @param workId 作品id
     */
    public void fetchWorkInfo(int workId, Callback callback) {
        String url = NetCommunityApi.getWorkInfoUrl(workId);
        getWithCache(url, callback);
    }

    /**
     * 获取挂件列表
     */
    public void fetchPendants(Callback callback) {
        String url = NetCommunityApi.getPendantUrl();
        getWithCache(url, callback);
    }

    /**
     * 获取用户点赞或收藏的作品
     */
    public void fetchUserAttrWorks(int userId, String token, String type, String lang,
                               Callback callback) {
        String url = NetCommunityApi.getUserAttrDetailUrl(userId, token, type, lang);
        getWithCache(url, callback);
    }

    /**
     * 上报
     *
     * @param workId 作品id
     * @param type   上报类型
     * @param reason 上报原因
     * @param imgUrl 图片地址
     * @param userId 用户id，大于 0 时提交
     */
    public void reportWork(int workId, String type, String reason, String imgUrl, int userId,
                           Callback callback) {
        // Only "type" is always sent. Each other field is omitted when it has no usable value.
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        // Zero or a negative userId leaves user_id out of the body.
        if (userId > 0) {
            param.put("user_id", userId);
        }
        // TextUtils.isEmpty treats null and "" alike, so both drop the field.
        if (!TextUtils.isEmpty(imgUrl)) {
            param.put("img_url", imgUrl);
        }
        if (!TextUtils.isEmpty(reason)) {
            param.put("reason", reason);
        }
        String url = NetCommunityApi.getPublishReportUrl(workId);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }


    /**
     * 激活码查询
     *
     * @param code 激活码
     */
    public void searchRedeemCode(String code, Callback callback) {
        // Goes to the subscription redeem-code endpoint, although it lives in the community class.
        Map<String, Object> param = new HashMap<>();
        param.put("code", code);
        String url = NetSubscriptionApi.getRedeemCodeSearchUrl();
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 更新单个字段
     *
     * @param workId 请求中的 id
     * @param type   字段名
     * @param ope    字段值
     */
    public void updateUserAttr(int userId, int workId, String type, int ope,
                               Callback callback) {
        // The JSON "id" comes from workId, while userId selects the URL.
        Map<String, Object> param = new HashMap<>();
        param.put("id", workId);
        // type is the key and ope the value. With type "status" and ope 2 the body is
        // {"id":workId,"status":2}. A type of "id" replaces the id written just above.
        param.put(type, ope);
        String url = NetCommunityApi.getUserAttrUrl(userId);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    public void addInterestTags(int userId, List<String> ids, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // An empty list still sends "ids":[].
        param.put("ids", ids);
        String url = NetCommunityApi.getWorkIntUrl(userId);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 埋点埋报接口
     *
     * @param type 数据上报类型：1 浏览 2 上报
     */
    public void recordAccessEvent(int workId, int userId, int type, String reason,
                                  Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // Only types 1 and 2 add a field. Any other type posts an empty object {}.
        switch (type) {
            case 1:
                param.put("pv", 1);
                break;
            case 2:
                // Joined with a colon. userId 3 and reason "abc" give "3:abc".
                param.put("report", userId + ":" + reason);
                break;
            default:
        }
        String url = NetCommunityApi.getWorkByIdUrl(workId);
        String json = JSON.toJSONString(param);
        // Uses postJsonClose, unlike the PUT calls around it.
        postJsonClose(url, json, callback);
    }

    public void deleteInterestTags(int userId, List<String> ids, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // Same {"ids":[...]} body shape as addInterestTags, sent to a different endpoint.
        param.put("ids", ids);
        String url = NetCommunityApi.getWorkDeleteUrl(userId);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 思维导图应用程序 查询字段
     * @param workId 作品ID  type传递为 mind
     */
    public void useVipFirstWork(int userId, int workId, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // type is always "mind".
        param.put("type","mind");
        param.put("work_id" ,workId);
        String url = NetCommunityApi.getVipFirstWorkPrefixUrl(userId);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }
    /**
     * 根据用户id 查询 详情信息
     *
     */
    public void fetchVipFirstWork(int userId, String token, Callback callback) {
        String url = NetCommunityApi.getVipFirstWorkUrl(userId, token);
        getWithCache(url, callback);
    }
    ///////////////////////////////////////////////////////////////////////////
    // 社区 签名 关注 操作
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 设置关注状态
     *
     * @param uid    用户id
     * @param focus  关注的id
     * @param status 关注状态
     */
    public void setFollowState(int uid, int focus, int status, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("focus_id", focus);
        // The follow state is sent under the one-letter key "f".
        param.put("f", status);
        String url = NetCommunityApi.getFocusUrl(uid);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 获取专辑列表
     */
    public void fetchAlbums(Callback callback) {
        String url = NetCommunityApi.getAlbumUrl();
        getWithCache(url, callback);
    }

    /***
     * 获取 动态 关注列表
     *
     * @param type   类型
     * @param userId id
     * @param offset 页码
     * @param count  页面大小
     */
    public void fetchFollowList(String type, int userId, int offset, int count, int uid,
                                Callback callback) {
        String url = NetCommunityApi.getFocusListUrl(type, userId, offset, count, uid);
        getWithCache(url, callback);
    }


    /***
     * 获取热门标签
     *
     * @param count 数量
     * @param lang  语言
     */
    public void fetchHotTags(int count, String lang, Callback callback) {
        String url = NetCommunityApi.getHotTagUrl(count, lang);
        getWithCache(url, callback);
    }


    /***
     * 用户基本信息
     */
    public void fetchUserBasic(int userId, Callback callback) {
        String url = NetCommunityApi.getUserBasicUrl(userId);
        getWithCache(url, callback);
    }


    /***
     * 获取用户的勋章信息
     *
     * @param userIds 用户id列表
     */
    public void fetchMedalUsers(List<Integer> userIds, Callback callback) {
        // Each element is unboxed into an int array, so a null entry throws NullPointerException.
        // An empty list sends "user_ids":[].
        int[] ints = new int[userIds.size()];
        Map<String, Object> param = new HashMap<>();
        for (int i = 0; i < userIds.size(); i++) {
            ints[i] = userIds.get(i);
        }
        param.put("user_ids", ints);
        String url = NetCommunityApi.getMedalUsersUrl();
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }
}
