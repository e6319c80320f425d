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
     * 获取社区列表，支持分页
     *
     * @param page 页码
     */
    public void fetchCommunityItems(int token, int page, Callback callback) {
        // The page number is part of the URL, so each page is cached separately.
        String url = NetCommunityApi.getAttrInfoUrl(token, page);
        getWithCache(url, callback);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 社区数据 查询 上报 删除
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取推荐列表
     */
    public void fetchRecommendList(Callback callback) {
        String url = NetCommunityApi.getSignWorkReportUrl();
        getWithCache(url, callback);
    }

    /**
     * 根据 id 列表 查询
     *
     * @param userIds id列表
     */
    public void fetchItemsByList(List<Integer> userIds, Callback callback) {
        // The id list is passed to the URL builder rather than sent as a body.
        String url = NetCommunityApi.getPublishProfileUrl(userIds);
        getWithCache(url, callback);
    }

    /**
     * 根据 id 获取详情
     *
     * @param id 数据id
     */
    public void fetchDetail(int id, Callback callback) {
        String url = NetCommunityApi.getWorkInfoUrl(id);
        getWithCache(url, callback);
    }

    /**
     * 获取banner
     */
    public void fetchCommunityBanner(Callback callback) {
        String url = NetCommunityApi.getPendantUrl();
        getWithCache(url, callback);
    }

    /**
     * 获取 话题列表
     */
    public void fetchTopicList(int unlock, String lang, String type, String language,
                               Callback callback) {
        String url = NetCommunityApi.getUserAttrDetailUrl(unlock, lang, type, language);
        getWithCache(url, callback);
    }

    /**
     * 上报
     *
     * @param id     数据id
     * @param type   上报类型
     * @param reason 上报原因
     * @param imgUrl 图片地址
     * @param userId 用户id，大于 0 时提交
     */
    public void reportContent(int id, String type, String reason, String imgUrl, int userId,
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
        String url = NetCommunityApi.getPublishReportUrl(id);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }


    /**
     * 激活码查询
     *
     * @param code 激活码
     */
    public void submitActivationCode(String code, Callback callback) {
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
     * @param filterRate 请求中的 id
     * @param token      字段名
     * @param lang       字段值
     */
    public void updateCommunityField(int id, int filterRate, String token, int lang,
                                     Callback callback) {
        // The JSON "id" comes from filterRate, while the id argument selects the URL.
        Map<String, Object> param = new HashMap<>();
        param.put("id", filterRate);
        // token is the key and lang the value. With token "status" and lang 2 the body is
        // {"id":filterRate,"status":2}. A token of "id" replaces the id written just above.
        param.put(token, lang);
        String url = NetCommunityApi.getUserAttrUrl(id);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    public void removeItemsByIds(int id, List<String> ids, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // An empty list still sends "ids":[].
        param.put("ids", ids);
        String url = NetCommunityApi.getWorkIntUrl(id);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 埋点埋报接口
     *
     * @param type 数据上报类型：1 浏览 2 上报
     */
    public void recordAccessEvent(int id, int offline, int type, String token,
                                  Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // Only types 1 and 2 add a field. Any other type posts an empty object {}.
        switch (type) {
            case 1:
                param.put("pv", 1);
                break;
            case 2:
                // Joined with a colon. offline 3 and token "abc" give "3:abc".
                param.put("report", offline + ":" + token);
                break;
            default:
        }
        String url = NetCommunityApi.getWorkByIdUrl(id);
        String json = JSON.toJSONString(param);
        // Uses postJsonClose, unlike the PUT calls around it.
        postJsonClose(url, json, callback);
    }

    public void queryItemsByIds(int id, List<String> medalId, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // Same {"ids":[...]} body shape as removeItemsByIds, sent to a different endpoint.
        param.put("ids", medalId);
        String url = NetCommunityApi.getWorkDeleteUrl(id);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 思维导图应用程序 查询字段
     * @param userId 作品ID  type传递为 mind
     */
    public void fetchMindWork(int oid, int userId, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // type is always "mind". The userId argument is sent as work_id.
        param.put("type","mind");
        param.put("work_id" ,userId);
        String url = NetCommunityApi.getVipFirstWorkPrefixUrl(oid);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }
    /**
     * 根据oid 查询 详情信息
     *
     */
    public void fetchCommunityTag(int oid, String lang, Callback callback) {
        String url = NetCommunityApi.getVipFirstWorkUrl(oid, lang);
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
     * 获取  动态  列表
     */
    public void fetchCommunityFeed(Callback callback) {
        String url = NetCommunityApi.getAlbumUrl();
        getWithCache(url, callback);
    }

    /***
     * 获取 动态 关注列表
     *
     * @param uid id
     * @param typ 类型
     * @param p   页码
     * @param page  页面大小
     */
    public void searchCommunity(String uid, int p, int page, int typ, int order,
                                Callback callback) {
        // Unlike the other community calls, uid is a String here.
        String url = NetCommunityApi.getFocusListUrl(uid, p, page, typ, order);
        getWithCache(url, callback);
    }


    /***
     * 用户信息
     *
     * @param uid id
     * @param lang  语言
     */
    public void fetchUserProfile(int uid, String lang, Callback callback) {
        String url = NetCommunityApi.getHotTagUrl(uid, lang);
        getWithCache(url, callback);
    }


    /***
     * 关注列表
     */
    public void fetchItemStats(int uid, Callback callback) {
        String url = NetCommunityApi.getUserBasicUrl(uid);
        getWithCache(url, callback);
    }


    /***
     * 获取用户的信息
     *
     * @param userIds 用户id列表
     */
    public void fetchUsersByIds(List<Integer> userIds, Callback callback) {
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
