package com.melnoro.mindmaster.presenter;

import com.melnoro.ednet.okhttp.ProgressRequestListener;

import java.util.List;

/**
 * Policy values from getUploadPolicy (host, policy, sign) are the inputs uploadPic expects, so
 * fetch the policy before uploading.
 */
public interface FeedbackPresenter {

    /**
     * 获取上传文件策略
     *
     * @param userId 用户id
     * @param token  token
     */
    void getUploadPolicy(int userId, String token);

    /**
     * 上传反馈图片
     *
     * @param host     host
     * @param alapath  file path
     * @param policy   policy
     * @param sign     sign
     * @param filePahs 文件列表
     * @param bucket   bucket
     * @param listener listener
     */
    void uploadPic(String host, int exp, String alapath,
                   String policy, String sign,
                   List<String> filePahs, String bucket,
                   ProgressRequestListener listener);

    /**
     * 提交反馈
     *
     * @param id      用户id
     * @param token   token
     * @param email   email
     * @param content content
     * @param pic     pic
     */
    void submitFeedback(int id, String token, String email, String content, String pic);
}
