/*
 * Contract for downloading a file named by a URL suffix to a local path.
 */
package com.melnoro.mindmaster.presenter;

public interface DownloadPresenter {

    void downloadFile(String urlSubfix, String localFilePath);

}
