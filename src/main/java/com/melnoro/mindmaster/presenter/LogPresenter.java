/*
 * Declares uploading a log file with its naming, device, token and progress details, and loading a
 * log page by URL, version and flag.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.ednet.okhttp.ProgressRequestListener;

public interface LogPresenter {

    void uploadLog(String fileName, String fileSuffix, String bucket, String filePath, String version, String device,String token,String vip_type, ProgressRequestListener listener);

    void loadLogPage(String updateUrl, int version,int flag);
}
