/*
 * Turns cloud file operations into listener events. Each method hands a request to
 * NetRequestPersonal and passes an anonymous NetCallback that runs when the request finishes. For
 * moves and uploads, the callback turns the HTTP result into a single EPersonal event on the
 * ShowListener and writes a FileLogUtil record. onProgress only reports a file open and tells the
 * listener nothing. Outcomes arrive only through these callbacks, so no method returns a result.
 * The callback classes in this package reach the private listener through the static
 * getShowListener accessor.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.ednet.request.NetRequestPersonal;
import com.melnoro.util.FileLogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CloudPresenterImpl extends CloudPresenter {
    /**
     * Every outcome event produced here and by the package callbacks goes to this listener. It is
     * set once in the constructor.
     */
    private final ShowListener showListener;
    private final NetRequestPersonal request;
    List<Call> callList;

    public CloudPresenterImpl(ShowListener showListener) {
        this.showListener = showListener;
        request = new NetRequestPersonal();
        callList = new ArrayList<>();
    }

    @Override
    public void onProgress(int size, long workId) {
        // A size of zero or less returns before any request is built, so nothing is recorded for
        // it.
        if (size <= 0)
            return;

        // Neither the response nor a failure reaches the listener, so callers get no signal that
        // the record was stored.
        request.recordFileOpen(size, workId, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) {
                // The response content is not used.
                response.code();
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    public void onMapFileLoaded(int type, String from, String to, int toFolderId, CloudMapFileVO mapFile) {
        // The transfer is logged before the request is sent, so the record exists even if no
        // callback arrives.
        FileLogUtil.logTransfer(from, to, -100, true, true);
        request.moveObject(type, from, to, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                // Exactly one onMoveFile event is sent per response. Success needs all four
                // conditions: HTTP 200, a non-empty body, a JSON object and status "success". Any
                // other case, such as a 500 or a 200 with {"status":"error"}, falls through to the
                // failure event below.
                boolean moveSuccess = false;
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    String res = body.string();
                    if (!TextUtils.isEmpty(res)) {
                        Object obj;
                        try {
                            // A malformed body is caught and treated as null, so it takes the
                            // failure path instead of throwing out of the callback.
                            obj = JSON.parse(res);
                        } catch (Exception e) {
                            obj = null;
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;
                            // String.valueOf turns a missing status into "null", which never
                            // equals "success".
                            if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                                getShowListener(CloudPresenterImpl.this).onMoveFile(new EPersonal.EDMoveFileEvent(true, false, to, toFolderId, mapFile));
                                FileLogUtil.logFileOperation(from, to, true, true);
                                moveSuccess = true;
                            }
                        }
                    }
                }
                if (!moveSuccess) {
                    // The second flag is false because the server did answer. The onFailure branch
                    // sets it to true to mark a transport error instead.
                    getShowListener(CloudPresenterImpl.this).onMoveFile(new EPersonal.EDMoveFileEvent(false, false, to, toFolderId, mapFile));
                    FileLogUtil.logFileOperation(from, to, true, false);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // This runs when the call itself fails, for example on a network error, so no
                // response code is available.
                getShowListener(CloudPresenterImpl.this).onMoveFile(new EPersonal.EDMoveFileEvent(false, true, to, toFolderId, mapFile));
                FileLogUtil.logFileOperation(from, to, true, false);
            }
        });
    }

    @Override
    public void uploadFile(String savePath, int uploadIndex, String filePath, String to, String md5, ProgressRequestListener listener) {
        // If request.uploadFile throws UnsupportedEncodingException, the exception is only
        // printed. No callback runs, so neither the listener nor the progress listener hears about
        // the upload.
        try {
            request.uploadFile(savePath, uploadIndex, filePath, to, md5, new NetCallback() {
                @Override
                public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                    // A cancelled call closes the progress listener and logs a failed flag, but
                    // sends no onUploadFinish event.
                    if (call.isCanceled()) {
                        if (listener != null) {
                            listener.onFinished();
                        }
                        FileLogUtil.logFlag(savePath, true, false);
                    } else if (response.code() == HttpURLConnection.HTTP_OK) {
                        getShowListener(CloudPresenterImpl.this).onUploadFinish(new EPersonal.EDUploadFinishEvent(true, false));
                        // OkHttp returns null when the ETag header is absent, so the progress
                        // listener may receive a null tag.
                        String eTag = response.header("ETag");
                        if (listener != null) {
                            // Reporting 100 of 100 with the done flag lets the progress listener
                            // treat the upload as complete.
                            listener.onUploadProgress(100, 100, true, eTag);
                        }
                        FileLogUtil.logFlag(savePath, true, true);
                    } else {
                        // A non-200 answer gives a failure event with the network flag false, then
                        // closes the progress listener.
                        getShowListener(CloudPresenterImpl.this).onUploadFinish(new EPersonal.EDUploadFinishEvent(false, false));
                        if (listener != null) {
                            listener.onFinished();
                        }
                        FileLogUtil.logFlag(savePath, true, false);
                        // Failure details are built but not logged.
                        new StringBuilder().append("fail:").append(response.code());
                        new StringBuilder().append("fail:").append(body.string());
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport errors set the network flag to true, so the view can tell them
                    // apart from server rejections.
                    getShowListener(CloudPresenterImpl.this).onUploadFinish(new EPersonal.EDUploadFinishEvent(false, true));
                    if (listener != null) {
                        listener.onFinished();
                    }
                    FileLogUtil.logFlag(savePath, true, false);
                }
            }, listener);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback classes in this package read the private listener through this accessor.
     */
    public static ShowListener getShowListener(CloudPresenterImpl cloudPresenter) {
        return cloudPresenter.showListener;
    }
}
