/*
 * Downloads a remote file to a local path and streams progress to a DownloadFileListener. Both
 * entry points start a request and keep its Call in callLists. When the reply arrives on a call
 * that was not canceled, they hand it to writeToFile; a transport failure sends one failure event.
 * writeToFile writes a 200 reply in 1024-byte chunks with a progress event per chunk and a final
 * event carrying the ETag. It reports 404 separately and sends a generic failure for anything
 * else, including a write error.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.melnoro.edbean.event.EDNotifyEvent.EDNotifyDownloadEvent;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.request.NetRequestNofity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadFilePresenterImpl implements DownloadFilePresenter {

    NetRequestNofity request;
    DownloadFileListener listener;
    /**
     * Each started Call is appended here, one per downloadFile or downloadFileRaw call.
     */
    List<Call> callLists;

    public DownloadFilePresenterImpl(DownloadFileListener listener) {
        this.request = new NetRequestNofity();
        this.listener = listener;
        callLists = new ArrayList<>();
    }

    @Override
    public void downloadFile(final String fileSource, final String localFilePath) {
        Call call = request.getCall(fileSource, new NetCallback() {

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                // A canceled call returns silently, with no event to the listener.
                if (call.isCanceled()) {
                    return;
                }
                writeResponseToFile(DownloadFilePresenterImpl.this, response, responseBody, localFilePath);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.notifyDownload(new EDNotifyDownloadEvent(false, true));
            }

        });
        callLists.add(call);
    }

    @Override
    public void downloadFileRaw(final String fileSource, final String localFilePath) {
        Call call = request.enqueueGet(fileSource, new NetCallback() {

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                if (call.isCanceled()) {
                    return;
                }
                writeResponseToFile(DownloadFilePresenterImpl.this, response, responseBody, localFilePath);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.notifyDownload(new EDNotifyDownloadEvent(false, true));
            }

        });
        callLists.add(call);
    }

    public final void writeToFile(Response response, ResponseBody responseBody, String localFilePath) throws IOException {
        if (HttpURLConnection.HTTP_OK == response.code()) {
            InputStream is = responseBody.byteStream();
            FileOutputStream fos = null;
            try {
                String etag = response.header("Etag", "");
                if (!TextUtils.isEmpty(localFilePath)) {
                    // Takes everything before the last separator as the folder, so /data/a/b.png
                    // gives /data/a; a path with no separator gives an empty string, since max
                    // lifts -1 to 0.
                    String dirPath = localFilePath.substring(0, Math.max(localFilePath.lastIndexOf(File.separator), 0));
                    File dir = new File(dirPath);
                    dir.mkdirs();
                }
                File targetFile = new File(localFilePath);
                if (! targetFile.exists()) {
                    targetFile.createNewFile();
                }
                fos = new FileOutputStream(targetFile);
                // OkHttp reports -1 when the length is unknown, so totalLength can be -1 in every
                // event.
                long totalLength = responseBody.contentLength();
                byte[] buffer = new byte[1024];
                int len;
                long currentLength = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    currentLength += len;
                    // One progress event per read, so a large file produces many events, each with
                    // the running byte count.
                    listener.notifyDownload(new EDNotifyDownloadEvent(true, false, currentLength, totalLength, false, localFilePath));
                }
                fos.flush();
                // The final event sets the completion flag and carries the ETag header, or an
                // empty string when the reply has none.
                EDNotifyDownloadEvent event = new EDNotifyDownloadEvent(true, false, currentLength, totalLength, true, localFilePath);
                event.setETag(etag);
                listener.notifyDownload(event);
                // The finally block still runs after this return, closing both streams.
                return;
            } catch (IOException e) {
                // A read or write error is only logged; after finally closes the streams, control
                // reaches the generic failure event below.
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    fos.close();
                }
                is.close();
            }
        } else if (HttpURLConnection.HTTP_NOT_FOUND == response.code()) {
            // A 404 gets its own event variant carrying the path, instead of the generic failure.
            listener.notifyDownload(new EDNotifyDownloadEvent(false, false, true, localFilePath));
            return;
        }
        listener.notifyDownload(new EDNotifyDownloadEvent(false, false, "Download Fail"));
    }

    /**
     * Static helper that delegates to writeToFile on the given presenter; the anonymous callbacks
     * call it with DownloadFilePresenterImpl.this.
     */
    public static void writeResponseToFile(DownloadFilePresenterImpl filePresenter, Response response, ResponseBody responseBody, String localFilePath) throws IOException {
        filePresenter.writeToFile(response, responseBody, localFilePath);
    }

}
