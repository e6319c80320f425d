package com.melnoro.mindmaster.biz.feedback;

import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.mindmaster.biz.feedback.model.STSCredentialsData;
import com.melnoro.util.LogUtils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Submits the app's logs for a feedback ticket: STS credentials, then the log ZIP
 * (OSSUploadManager.collectAndZipLogs), then the upload to OSS (OSSUploadManager.uploadToOSS).
 */
public class FeedbackSubmitManager {

    private static final String TAG = "FeedbackSubmitManager";

    public static class Holder {
        private static final FeedbackSubmitManager INSTANCE = new FeedbackSubmitManager();

        private Holder() {}
    }

    public static FeedbackSubmitManager getInstance() {
        return Holder.INSTANCE;
    }

    private FeedbackSubmitManager() {}

    /**
     * Emits true once the log ZIP is on OSS. system and relateId name the feedback ticket the
     * logs belong to.
     */
    public Single<Boolean> submitFeedbackLog(String system, String relateId) {
        LogUtils.logInfo(TAG, "提交反馈日志 - 系统: " + system + ", 关联ID: " + relateId);
        String uid = String.valueOf(OkHttpUtils.getSharedInstance().getUserId());
        return fetchSTSCredentials()
                .flatMap(credentials -> OSSUploadManager.getInstance().collectAndZipLogs()
                        .flatMap(zipPath -> OSSUploadManager.getInstance().uploadToOSS(zipPath, credentials, uid)))
                .map(logUrl -> true)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The app's network layer (com.melnoro.ednet) holds no request that hands out STS credentials
     * for the feedback logs, so none can be had and the submission fails here.
     */
    private Single<STSCredentialsData> fetchSTSCredentials() {
        return Single.error(new UnsupportedOperationException("No STS credentials service for feedback logs"));
    }
}
