package com.melnoro.mindmaster.biz.feedback;

import com.melnoro.edbase.GsonParser;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.ednet.request.NetFeedback;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.mindmaster.biz.feedback.model.STSCredentialsData;
import com.melnoro.util.LogUtils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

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
     * Asks the app's API for the STS credentials of the user's feedback logs (NetFeedback); fails
     * when the request does or the answer holds none.
     */
    private Single<STSCredentialsData> fetchSTSCredentials() {
        OkHttpUtils http = OkHttpUtils.getSharedInstance();
        return Single.create(emitter -> new NetFeedback().fetchStsCredentials(http.getUserId(), http.getAccessToken(), new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                emitter.tryOnError(e);
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                BaseResponse<STSCredentialsData> answer = (BaseResponse<STSCredentialsData>)
                        GsonParser.fromJson(body.string(), BaseResponse.class, STSCredentialsData.class);
                if (answer != null && answer.isSuccess() && answer.data != null) {
                    emitter.onSuccess(answer.data);
                } else {
                    emitter.tryOnError(new IOException("No STS credentials: HTTP " + response.code()));
                }
            }
        }));
    }
}
