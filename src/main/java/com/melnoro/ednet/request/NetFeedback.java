package com.melnoro.ednet.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.api.NetFeedbackApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

/**
 * Feedback requests. Optional fields are left out of the body instead of being sent empty.
 */
public class NetFeedback extends NetRequestOKHttp {

    /**
     * 问题反馈
     *
     * @param uid     用户id
     * @param mail    邮箱
     * @param subject 主题类型
     * @param content 内容
     * @param imgUrl  图片路径
     */
    public void submitFeedback(int uid, String mail, String subject, String content, String imgUrl,
                               Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // uid 0 means no user, so user_id is omitted.
        if (uid != 0) {
            param.put("user_id", uid);
        }
        // A null or empty mail leaves email out.
        if (!TextUtils.isEmpty(mail)) {
            param.put("email", mail);
        }
        // type and content are always put, even if null.
        param.put("type", subject);
        param.put("content", content);
        if (!TextUtils.isEmpty(imgUrl)) {
            param.put("path", imgUrl);
        }
        String url = NetFeedbackApi.getFeedbackUrl();
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }


    /**
     * 获取反馈 policy
     *
     * @param userId 用户id
     * @param token  token
     */
    public void fetchFeedbackPolicy(int userId, String token, Callback callback) {
        String url = NetFeedbackApi.getFeedbackPolicyUrl(userId, token);
        getWithCache(url, callback);
    }

    /** STS credentials for the user's feedback logs (the envelope's data: RootDir, BucketName, ...). */
    public void fetchStsCredentials(int uid, String token, Callback callback) {
        getWithCache(NetFeedbackApi.getFeedbackStsUrl(uid, token), callback);
    }

}
