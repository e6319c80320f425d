/*
 * Builds requests about comments on a work. Each write method puts its fields into a HashMap,
 * serializes it with fastjson, and sends the JSON to a URL from NetCommentApi through an inherited
 * NetRequestOKHttp method. The two query methods instead put every value into the URL and call
 * getWithCache. The caller's okhttp Callback is passed straight through, and no state is kept
 * between calls.
 */
package com.melnoro.ednet.request;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.api.NetCommentApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

public class NetComment extends NetRequestOKHttp {

    /**
     * 发表评论
     *
     * @param content 评论内容
     */
    public void postComment(int uid, int workId, String content,
                            Callback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("work_id", workId);
        param.put("content", content);
        String url = NetCommentApi.getUserCommentsUrl(uid);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    public void deleteComment(int uid, int workId, int commentId, int commentLevel,
                              Callback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("work_id", workId);
        param.put("comment_id", commentId);
        param.put("level", commentLevel);
        // Deletion goes to the list URL through postJsonAuth, while every other write in this
        // class uses putJson. The body's level field comes from commentLevel.
        String url = NetCommentApi.getUserCommentsListUrl(uid);
        String json = JSON.toJSONString(param);
        postJsonAuth(url, json, callback);
    }

    /**
     * 查询评论
     *
     * @param offset 偏移
     * @param limit  限制
     * @param order  排序
     * @param token  token
     */
    public void queryComments(int uid, int workId, int offset, int limit, int order,
                              String token, Callback callback) {
        // Paging, sort order and token all go into the URL, so each distinct combination gives a
        // distinct request URL.
        String url = NetCommentApi.getCommentListUrl(uid, workId, offset, limit, order, token);
        getWithCache(url, callback);
    }

    public void setCommentLike(int uid, int workId, boolean like, int commentId, int level,
                               Callback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("work_id", workId);
        // The flag is sent as a number: true gives "like":1 and false gives "like":0.
        param.put("like", like ? 1 : 0);
        param.put("comment_id", commentId);
        param.put("level", level);
        String url = NetCommentApi.getCommentLikeUrl(uid);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 评论回复
     *
     * @param upCommentId 当前要回复的评论id
     * @param content     评论内容
     * @param toId        回复的目标评论id(大于0时提交)
     */
    public void replyComment(int uid, int upCommentId, String content, int toId,
                             Callback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("content", content);
        param.put("comment_id", upCommentId);
        // target_comment_id is sent only for a positive toId. With toId 0 or below, the body holds
        // only content and comment_id.
        if (toId > 0) {
            param.put("target_comment_id", toId);
        }
        String url = NetCommentApi.getCommentReplyPostUrl(uid);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    public void reportComment(int uid, int workId, String content, int commentId, int commentLevel,
                              Callback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("work_id", workId);
        param.put("content", content);
        param.put("comment_id", commentId);
        param.put("level", commentLevel);
        String url = NetCommentApi.getCommentReportUrl(uid);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    public void fetchCommentPage(int uid, int workId, int offset, int limit, int order, int commentId,
                                 String token, Callback callback) {
        // Works like queryComments, with commentId added to the values used to build the URL.
        String url = NetCommentApi.getCommentReplyListUrl(uid, workId, offset, limit, order, commentId, token);
        getWithCache(url, callback);
    }
}
