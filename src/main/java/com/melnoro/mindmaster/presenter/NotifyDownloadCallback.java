/*
 * Streams a downloaded file to a local path and reports progress to the notify presenter's
 * listener. A 200 reply creates the parent directory and file, copies the body with one progress
 * event per read, then sends a completion event. A 404 gets a not-found event with the path, and a
 * transport failure gets a network-failure event. Other codes or an I/O error end in a plain
 * failure event, and a cancelled call sends nothing.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.melnoro.edbean.event.EDNotifyEvent;
import com.melnoro.ednet.NetCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class NotifyDownloadCallback extends NetCallback {

    final NotifyPresenterImpl presenter;
    final String localFilePath;

    public NotifyDownloadCallback(NotifyPresenterImpl impl, String localFilePath) {
        this.presenter = impl;
        this.localFilePath = localFilePath;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        presenter.listener.onNotifyDownload(new EDNotifyEvent.EDNotifyDownloadEvent(false, true));
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        // Returning here means listeners get no event for a cancelled download.
        if(call.isCanceled()) { // Canceled
            return ;
        }

        long contentLen = 0;

        if (HttpURLConnection.HTTP_OK == response.code()) {

            InputStream inputStream = body.byteStream();

            FileOutputStream outputStream = null;

            try {
                if(!TextUtils.isEmpty(localFilePath)) { // 创建父目录
                    // Parent path is the text before the last separator: "/a/b/c.pdf" gives index
                    // 4 and "/a/b"; a bare "c.pdf" gives -1, clamped to 0, so an empty parent.
                    int index = localFilePath.lastIndexOf(File.separator);
                    String parentPath = localFilePath.substring(0, Math.max(index, 0));
                    File saveDir = new File(parentPath);
                    saveDir.mkdirs();
                }

                File localFile = new File(localFilePath);
                if (!localFile.exists()) {
                    localFile.createNewFile();
                }

                // 缓存

                outputStream = new FileOutputStream(localFile);

                // OkHttp returns -1 when the length is unknown, and that value is passed as the
                // total in each event.
                contentLen = body.contentLength();

                byte[] buffer = new byte[1024];
                int len = 0;
                long loadCount = 0;

                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len); // 下载中
                    loadCount += len;
                    // Each event carries the running byte count; a 2500-byte body read in full
                    // 1024-byte chunks gives counts 1024, 2048 and 2500.
                    presenter.listener.onNotifyDownload(new EDNotifyEvent.EDNotifyDownloadEvent(true, false, loadCount, contentLen, false, localFilePath));
                }

                outputStream.flush(); // 下载结束

                // 下载成功
                presenter.listener.onNotifyDownload(new EDNotifyEvent.EDNotifyDownloadEvent(true, false, loadCount, contentLen, true, localFilePath));
                // Returning inside try still runs finally, so both streams are closed after the
                // completion event.
                return ;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != outputStream) {
                    outputStream.close();
                }
                inputStream.close();
            }
        } else {
            if(HttpURLConnection.HTTP_NOT_FOUND == response.code()) {
                presenter.listener.onNotifyDownload(new EDNotifyEvent.EDNotifyDownloadEvent(false, false, true, localFilePath));
                return ;
            }
        }


        // Reached for codes other than 200 and 404, and after a caught I/O error.
        presenter.listener.onNotifyDownload(new EDNotifyEvent.EDNotifyDownloadEvent(false, false));
    }
}
