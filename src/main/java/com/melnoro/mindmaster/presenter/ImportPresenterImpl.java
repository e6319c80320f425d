/*
 * Uploads a local file for import, polls the server for the converted file, and downloads that
 * file into FileManage's file directory, reporting through a ProgressRequestListener. importFile
 * starts the upload, and a success reply schedules a Timer whose ticks call queryImportStatus.
 * Each status reply writes an AtomicInteger shared with the timer task. The next tick reads it to
 * decide whether to query again, give up or stop. A reply with data hands its url to
 * downloadConvertedFile, which streams the file to disk and reports byte progress. Failures and
 * timeouts end in onFinished.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.api.NetImportApi;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.ednet.request.NetImport;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ImportPresenterImpl extends ImportPresenter {

    /**
     * One NetImport serves every call of this presenter, including each tick's status query.
     */
    private NetImport request;
    /**
     * Polling budget in milliseconds: 25 * 1000 is 25000, divided by 4 is 6250, times 10 is 62500.
     */
    public final static int TIMEOUT = 25 * 1000 / 4 * 10;

    public ImportPresenterImpl() {
        request = new NetImport();
    }

    @Override
    public void importFile(int userId, String token, String localFilePath, int parentId, ProgressRequestListener listener) {
        // The listener goes both to the upload call and to this callback. The null checks below
        // let a caller pass none.
        request.uploadImportFile(userId, localFilePath, new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String fileId;
                // Any non-200 code, empty body, non-JSON reply or non-success status falls through
                // to onFinished at the end.
                if (response.code() == HttpURLConnection.HTTP_OK) {

                    if (listener != null) {
                        // A 200 reply marks the upload complete before the body is parsed.
                        listener.onUploadProgress(100, 100, true, "");
                    }

                    String str = body.string();
                    if (!TextUtils.isEmpty(str)) {
                        Object obj = null;
                        try {
                            obj = JSON.parse(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;
                            String status = String.valueOf(jsonObject.get("status"));
                            if ("success".equals(status)) {
                                File file = new File(localFilePath);
                                int index = file.getName().lastIndexOf(".");
                                // Drops the extension: "notes.docx" gives "notes", and a name
                                // without a dot stays whole.
                                String fileName = index < 0 ? file.getName() : file.getName().substring(0, index);
                                // The target is the base name plus a localized suffix string,
                                // placed in FileManage's file directory.
                                String emmxPath = FileManage.getFileDir() + fileName + AppConfig.getLocalizedString(R.string.emmx);
                                File emmxFile = new File(emmxPath);
                                // An existing file at the target path is deleted, so the later
                                // download writes a fresh file.
                                if (emmxFile.exists()) {
                                    emmxFile.delete();
                                }

                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                // The data object's "u" value is passed to every status query.
                                fileId = dataObj.getString("u");
                                // A one-element array lets the anonymous task change it. At each
                                // tick it equals the milliseconds since scheduling: 5000 at the
                                // first tick, plus 2500 per query.
                                int[] endTime = {5000};
                                // This import's own state, read by its timer ticks and set by its
                                // status replies: -1 while waiting, 0 when the status query failed,
                                // 1 when a converted file was found.
                                AtomicInteger importEnd = new AtomicInteger(-1);
                                // 定时查询导入状态，直到完成或超时
                                Timer timer = new Timer();
                                // The first tick comes after 25 * 1000 / 5 = 5000 ms, then one
                                // tick every 2500 ms. Queries run while endTime is below 62500, so
                                // at 5000, 7500, up to 60000 ms, 23 in all. The tick at 62500 ms,
                                // still without a result, calls onFinished and cancels. Each query
                                // is asynchronous, so its result is seen a tick later, and a reply
                                // slower than 2500 ms lets another query start.
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        int end = importEnd.get();
                                        if (end <= -1) {
                                            if (endTime[0] < TIMEOUT) {
                                                // The user id is read from LoginConst at each tick,
                                                // not taken from the userId argument.
                                                queryImportStatus(LoginConst.getInstance().getUserId(), token, fileId, emmxPath, listener, parentId, importEnd);
                                                endTime[0] += 2500;
                                            } else {
                                                if (listener != null) {
                                                    listener.onFinished();
                                                }
                                                timer.cancel();
                                            }
                                        } else {
                                            if (listener != null) {
                                                // A failed query (0) or a spent budget ends with
                                                // onFinished. Otherwise a found file (1) leaves the
                                                // end to the download, which reports it through
                                                // onUploadProgressDetailed.
                                                if (end == 0 || endTime[0] >= TIMEOUT) {
                                                    listener.onFinished();
                                                }
                                            }
                                            timer.cancel();
                                        }
                                    }
                                }, 25 * 1000 / 5, 2500);
                                // Returning skips the onFinished below, because the timer now
                                // decides the outcome.
                                return;
                            }
                        }

                    }
                }
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }, listener);
    }

    /**
     * Streams the file at url to localFilePath and reports each 1 KB chunk through
     * onUploadProgressDetailed with parentId. A final call follows with done set to true. Non-200
     * codes, transport failures and caught IOExceptions end in onFinished instead.
     */
    public void downloadConvertedFile(String url, String localFilePath, ProgressRequestListener listener, int parentId) {
        request.getCall(url, new NetCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    InputStream inputStream = body.byteStream();
                    FileOutputStream fileOutputStream = null;
                    try {

                        if (!TextUtils.isEmpty(localFilePath)) {
                            // The parent directory is the text before the last separator:
                            // "/files/notes.emmx" gives "/files". With no separator, index -1 is
                            // clamped to 0. A failed mkdirs shows up when the output stream is
                            // opened, through the IOException path.
                            String path = localFilePath.substring(0, Math.max(localFilePath.lastIndexOf(File.separator), 0));
                            File destDir = new File(path);
                            destDir.mkdirs();
                        }
                         // 目标文件
                        File targetFile = new File(localFilePath);
                        if (!targetFile.exists()) {
                            targetFile.createNewFile();
                        }

                        fileOutputStream = new FileOutputStream(targetFile);

                        String contentLengStr = response.header("ed-content-length");
                        if (contentLengStr == null) {
                            contentLengStr = "0";
                        }
                        // 文件大小
                        long contentLength = body.contentLength();

                        long fileSizeDownloaded = 0;
                        // OkHttp returns -1 when the length is unknown. The ed-content-length
                        // header is used then, or 0 when that header is missing.
                        if (contentLength < 0) {
                            contentLength = Long.parseLong(contentLengStr);
                        }

                        byte[] buffer = new byte[1024];
                        int l;

                        while ((l = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, l);

                            // 下载进度
                            fileSizeDownloaded += l;
                            if (listener != null) {
                                listener.onUploadProgressDetailed(fileSizeDownloaded, contentLength, false, localFilePath, parentId);
                            }
                        }
                        fileOutputStream.flush();
                        if (listener != null) {
                            // The finishing report uses contentLength for both counts and done =
                            // true, and no onFinished follows on this path.
                            listener.onUploadProgressDetailed(contentLength, contentLength, true, localFilePath, parentId);
                        }
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        inputStream.close();
                    }
                }
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    public void queryImportStatus(int uid, String token, String fileId, String emmxPath, ProgressRequestListener listener, int parentId, AtomicInteger importEnd) {
        // Each result sets importEnd, which the next timer tick reads to decide whether to stop.
        request.getWithCache(NetImportApi.getMindFileUrl(uid, fileId, token), new NetCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure sets 0, so the next tick calls onFinished and stops the
                // timer.
                importEnd.set(0);
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    String bodyStr = body.string();
                    if (!TextUtils.isEmpty(bodyStr)) {
                        Object obj = null;
                        try {
                            obj = JSON.parse(bodyStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A body that is not a JSON object, or success with no data, leaves
                        // importEnd unchanged, so polling continues.
                        if (obj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj;
                            // Any status other than "success", including a missing one, sets 0 and
                            // stops polling.
                            String status = jsonObject.getString("status");
                            if ("success".equals(status)) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                if (jsonObjectData != null) {
                                    // Set before the download starts, so the next tick cancels the
                                    // timer without calling onFinished unless the budget is spent.
                                    importEnd.set(1);
                                    String urlEmmx = jsonObjectData.getString("url");
                                    downloadConvertedFile(urlEmmx, emmxPath, listener, parentId);
                                }
                            } else {
                                importEnd.set(0);
                            }
                        }
                    } else {
                        // An empty body sets 0 in the same way as a non-200 code below.
                        importEnd.set(0);
                    }
                } else {
                    importEnd.set(0);
                }
            }
        });
    }
}
