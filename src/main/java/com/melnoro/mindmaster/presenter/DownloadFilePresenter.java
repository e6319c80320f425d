/*
 * Starts a file download from a source into a local path, in two request styles.
 */
package com.melnoro.mindmaster.presenter;

public interface DownloadFilePresenter extends RequestPresenter {

    void downloadFile(String fileSource, String localFilePath);
    void downloadFileRaw(String fileSource, String localFilePath);

}
