/*
 * Sends cloud file requests through a NetRequestPersonal instance and turns each reply into an
 * EPersonal event for the ShowListener given at construction. Each method starts one asynchronous
 * request and passes an anonymous NetCallback or ProgressRequestListener. Replies are checked in a
 * fixed order: the HTTP code first, then the body parsed as JSON, then its "status" or "msg"
 * field. Any step that does not match falls through to a failure event. Failure events carry a
 * second flag that is true only when the request itself failed with an IOException, so listeners
 * can tell a network error from a rejected reply. The static getters expose the listener and log
 * tag to the package's separate callback classes.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.text.LinkNode;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.api.NetPersonalApi;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.ednet.request.NetRequestPersonal;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;
import com.melnoro.util.FileLogUtil;
import com.melnoro.util.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CloudPresenterImplV2 extends CloudPresenter {
    /**
     * Uses the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getName();
    private final ShowListener showListener;
    private final NetRequestPersonal request;
    List<Call> callList;

    public CloudPresenterImplV2(ShowListener showListener) {
        this.showListener = showListener;
        this.request = new NetRequestPersonal();
        callList = new ArrayList<>();
    }

    /**
     * Package callbacks hold the presenter rather than the listener and read the listener through
     * this getter when the reply arrives.
     */
    public static ShowListener getShowListener(CloudPresenterImplV2 presenter) {
        return presenter.showListener;
    }

    public static String getTag(CloudPresenterImplV2 presenter) {
        return presenter.TAG;
    }

    @Override
    public void onCloudError(int expires, String signature) {
        // Neither outcome of this request sends an event, so callers get no notice of success or
        // failure.
        request.deleteReciprocalLink(expires, signature, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    public void onProgress(int id, long userId) {
        // Ids of zero or below send no request and no event.
        if (id <= 0) return;
        // As with deleteReciprocalLink, neither the reply nor a failure sends an event to the
        // listener.
        request.recordFileOpen(id, userId, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) {
                int code = response.code();

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    public void onFileInfo(int userId, String key, String fileId, int pageId) {
        // A file id of "0" sends no request and no event, so a listener waiting on onTwoWayLink
        // hears nothing for it.
        if ("0".equals(fileId)) return;
        request.fetchReciprocalLink(userId, key, fileId, pageId, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                // A non-200 reply is reported as a rejected reply, without parsing the body.
                if (HttpURLConnection.HTTP_OK != response.code()) {
                    showListener.onTwoWayLink(new EPersonal.EDTwoWayLinkEvent(false, false));
                    return;
                }
                // An empty body returns without any event, unlike the non-200 and unparsable
                // cases, which both report a rejected reply.
                String bodyStr = body.string();
                if (TextUtils.isEmpty(bodyStr)) return;
                Object parse = null;
                try {
                    // A parse exception is printed and leaves parse null, which fails the
                    // instanceof check below and is reported as a rejected reply; a JSON array or
                    // plain value is rejected the same way.
                    parse = JSON.parse(bodyStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (parse instanceof JSONObject) {
                    List<LinkNode> mLinkNodeList = LinkNode.parseList((JSONObject) parse);
                    // The event carries the parsed link nodes along with the fileId and pageId of
                    // this request, so the listener can match the reply to its page.
                    showListener.onTwoWayLink(new EPersonal.EDTwoWayLinkEvent(true, false, mLinkNodeList, fileId, pageId));
                } else {
                    showListener.onTwoWayLink(new EPersonal.EDTwoWayLinkEvent(false, false));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // The second flag true marks a transport failure rather than a server rejection.
                showListener.onTwoWayLink(new EPersonal.EDTwoWayLinkEvent(false, true));
            }
        });
    }

    @Override
    public void onMapFileLoaded(int folderId, String from, String to, int toFolderId, CloudMapFileVO mindFile) {
        // Only folderId, from and to go to the server; to, toFolderId and mindFile are echoed into
        // every event so the listener knows which file moved where.
        request.moveObject(folderId, from, to, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                int code = response.code();
                String message = response.message();
                LogUtils.logDebug(TAG, "netMoveFile onResponse code = " + code + " & message = " + message);
                if (200 == code) {
                    String bodyStr = body.string();
                    LogUtils.logDebug(TAG, "bodyStr = " + bodyStr);
                    if (!TextUtils.isEmpty(bodyStr)) {
                        Object parse = null;
                        try {
                            parse = JSON.parse(bodyStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (parse instanceof JSONObject) {
                            // String.valueOf turns a missing status into the text "null", so a
                            // body without status is treated as a failure rather than throwing.
                            String status = String.valueOf(((JSONObject) parse).get("status"));
                            if ("success".equals(status)) {
                                LogUtils.logDebug(TAG, "status = " + status);
                                showListener.onMoveFile(new EPersonal.EDMoveFileEvent(true, false, to, toFolderId, mindFile));
                                return;
                            }
                        }
                    }
                }
                // Reached by every case except success: a non-200 code, an empty or unparsable
                // body, or any status other than "success".
                showListener.onMoveFile(new EPersonal.EDMoveFileEvent(false, false, to, toFolderId, mindFile));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logDebug(TAG, "netMoveFile onFailure = " + e.toString());
                showListener.onMoveFile(new EPersonal.EDMoveFileEvent(false, true, to, toFolderId, mindFile));
            }
        });
    }

    @Override
    public void uploadFile(String cloud, int expires, String signature, String accessKey, String filePath, ProgressRequestListener listener) {
        // The signed URL and the multipart form fields are built from the same expires, signature
        // and accessKey values.
        String url = NetPersonalApi.getSignedObjectUrl(cloud, expires, signature, accessKey);
        Map<String, Object> params = new HashMap<>();

        // 根据包版别增加不同的参数
        if (Device.getInstance().isGlobalPackage()) {
            // For the global package the signature is split into form fields like a query string:
            // "a=1&b=2" gives a→1 and b→2, a piece with no "=" is dropped, and "x=y=z" splits into
            // three parts of which only x→y is kept.
            String[] sigList = signature.split("&");
            for (String sig : sigList) {
                String[] s = sig.split("=");
                if (s.length > 1) {
                    params.put(s[0], s[1]);
                }
            }
        } else {
            params.put("OSSAccessKeyId", accessKey);
            params.put("Expires", String.valueOf(expires));
            params.put("Signature", signature);
        }

        // 公共的参数
        params.put("key", cloud);
        // The key field is put after the branch, so it replaces any key field taken from the
        // signature. The wrapping listener forwards only completion to the caller's listener;
        // detailed progress is ignored.
        request.uploadMultipart(url, filePath, params, new ProgressRequestListener() {
            @Override
            public void onUploadProgressDetailed(long uploadSize, long totalSize, boolean done, String cloudPath, int progress) {

            }

            @Override
            public void onFinished() {
                // onFinished sends an event whose first flag is false and second flag true, and
                // logs a false outcome; the success event comes only from onUploadProgress with
                // done set.
                showListener.onUploadFinish(new EPersonal.EDUploadFinishEvent(false, true));
                if (null != listener) {
                    listener.onFinished();
                }
                // 埋点
                FileLogUtil.logFlag(cloud, true, false);
            }

            @Override
            public void onUploadProgress(long uploadSize, long totalSize, boolean done, String cloudPath) {
                // Intermediate progress is not forwarded; only the call with done true reaches the
                // caller's listener, reported as 100 of 100.
                if (done) {
                    showListener.onUploadFinish(new EPersonal.EDUploadFinishEvent(true, false));
                    if (null != listener) {
                        listener.onUploadProgress(100, 100, true, cloudPath);
                    }
                    // 埋点
                    FileLogUtil.logFlag(cloud, true, true);
                }
            }
        });
    }

    /**
     * 移动目录到目录
     *
     * @param from     源地址
     * @param to       目标地址
     */
    public void moveFolder(int formFlag, String from, String to, int toFolderId, CloudMapFileVO mindFile) {
        // formFlag, from and to go to the server; toFolderId and mindFile only travel into the
        // event. Every outcome except the different-file-type case also logs the move through
        // logFileOperation.
        request.moveFolder(formFlag, from, to, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                LogUtils.logDebug(TAG, "onResponse result code = " + response.code() + " & message = " + response.message());
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    String result = body.string();
                    if (!TextUtils.isEmpty(result)) {
                        Object parse = null;
                        try {
                            parse = JSON.parse(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (parse instanceof JSONObject) {
                            JSONObject bodyJson = (JSONObject) parse;
                            String status = String.valueOf(bodyJson.get("status"));
                            String msg = String.valueOf(bodyJson.get("msg"));
                            if ("success".equals(status)) {
                                showListener.onMoveFolder(new EPersonal.EDMoveFolderEvent(true, false, to, toFolderId, mindFile));
                                FileLogUtil.logFileOperation(from, to, true, true);
                                return;
                            } else if ("folder contain different file type".equals(msg)) {
                                String showMsg = AppConfig.getLocalizedString(R.string.tip_contain_different_file_type);
                                showListener.onMoveFolder(new EPersonal.EDMoveFolderEvent(false, false, to, toFolderId, mindFile, showMsg));
                                return;
                            }
                        }
                    }
                }
                showListener.onMoveFolder(new EPersonal.EDMoveFolderEvent(false, false, to, toFolderId, mindFile));
                FileLogUtil.logFileOperation(from, to, true, false);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logDebug(TAG, "onFailure result = " + e.toString());
                showListener.onMoveFolder(new EPersonal.EDMoveFolderEvent(false, true, to, toFolderId, mindFile));
                FileLogUtil.logFileOperation(from, to, true, false);
            }
        });
    }


}
