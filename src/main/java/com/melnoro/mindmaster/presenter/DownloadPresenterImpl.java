/*
 * Downloads a URL to a local file path and reports the result to a DownloadListener as an
 * EDDownloadFileEvent. downloadFile checks the path and then enqueues an asynchronous GET. The
 * callback creates the parent directory and the file, streams the body to disk in 1 KB chunks, and
 * sends one success event with the byte counts and the path. A network failure, a non-200 code, a
 * failed creation or an IOException while writing sends a failure event. An empty path or a
 * cancelled call sends none.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.melnoro.edbean.event.EDDownloadEvent;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadPresenterImpl implements DownloadPresenter {

    private static final String TAG = DownloadPresenterImpl.class.getName();

   private final NetRequestOKHttp request;

   private final DownloadListener listener;

    public DownloadPresenterImpl(DownloadListener listener) {
        this.listener = listener;
        request = new NetRequestOKHttp();
    }

    @Override
    public void downloadFile(String url, String path) {
        String localPath = path;
        // An empty path returns before any request is made, so the listener gets no event.
        if (TextUtils.isEmpty(localPath)) {
            LogUtils.logDebug(TAG, "localPath is null");
            return;
        }

        request.enqueueGet(url, new NetCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logDebug(TAG, "downloadFile onFailure = " + e.toString());
                // A transport failure sets the event's second argument to true; every other
                // failure below passes false.
                listener.notifyDownloadFile(new EDDownloadEvent.EDDownloadFileEvent(false, true));
            }

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                // A cancelled call returns without reading the body or notifying the listener.
                if (call.isCanceled()) {
                    LogUtils.logDebug(TAG, "the downloadFile to canceled");
                    return;
                }

                LogUtils.logDebug(TAG, "code = " + response.code());
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    InputStream inputStream = body.byteStream();
                    FileOutputStream fileOutputStream = null;
                    try {
                        // The parent directory is the text before the last separator:
                        // "/sdcard/a/b.pdf" gives "/sdcard/a". A path with no separator gives
                        // index -1, clamped to 0, and so an empty string.
                        String path = localPath.substring(0, Math.max(localPath.lastIndexOf(File.separator), 0));
                        File targetFile = new File(path);
                        // An existing directory or file is accepted as it is. Only a failed
                        // creation aborts, and the finally block still closes the input stream.
                        if (!targetFile.exists() && !targetFile.mkdirs()) {
                            listener.notifyDownloadFile(new EDDownloadEvent.EDDownloadFileEvent(false, false));
                            return;
                        }
                        targetFile = new File(localPath);
                        if (!targetFile.exists() && !targetFile.createNewFile()) {
                            listener.notifyDownloadFile(new EDDownloadEvent.EDDownloadFileEvent(false, false));
                            return;
                        }

                        byte[] buffer = new byte[1024];
                        int len;
                        long totalLen = 0;
                        // OkHttp returns -1 when the length is unknown, and that value goes into
                        // the success event unchanged.
                        long contentLen = body.contentLength();

                        fileOutputStream = new FileOutputStream(targetFile);
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                            totalLen += len;
                        }
                        fileOutputStream.flush();
                        listener.notifyDownloadFile(new EDDownloadEvent.EDDownloadFileEvent(true, false, totalLen, contentLen, true, localPath));
                        return;
                    } catch (IOException e) {
                        // After the stack trace, control falls through to the failure event once
                        // finally has closed both streams. A close that itself throws propagates
                        // out of this callback instead.
                        e.printStackTrace();
                    } finally {
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                        inputStream.close();
                    }
                }
                listener.notifyDownloadFile(new EDDownloadEvent.EDDownloadFileEvent(false, false));
            }
        });

    }
}
