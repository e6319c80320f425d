package com.melnoro.mindmaster.biz.cloudfile.dropbox;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;

import java.util.List;

/**
 * Dropbox folder list that shows local files after each folder load and on the first load after
 * login.
 */
public class DropboxFileListPresenter extends BaseDropboxFileListPresenter {

    private static final String TAG = "com.melnoro.mindmaster.biz.cloudfile.dropbox.DropboxFileListPresenter";

    private boolean isFirstRequest = true;

    /** The request whose answer the list shows. */
    private long shownReqId = Long.MIN_VALUE;

    @Override
    public void resetToRoot() {
        isFirstRequest = true;
        super.resetToRoot();
    }

    @Override
    public void onFolderLoaded(CloudMapFileVO parentFile, long reqId) {
        loadLocalFiles(parentFile, reqId);
    }

    @Override
    public void onLoading(CloudMapFileVO parentFile, long reqId) {
        // Local files load only once per root visit and only when logged in. resetToRoot re-arms
        // this.
        if(isFirstRequest) {
            if(isDropboxLoggedIn()) {
                loadLocalFiles(parentFile, reqId);
                isFirstRequest = false;
            }
        }
    }

    @Override
    public synchronized void publishResult(CloudMapFileVO parentFile, List fileList, String path, long reqId) {
        // Results for a folder other than the current one are dropped, so late replies are never
        // posted; so are answers to a request older than the one shown, such as the local files
        // read before a listing's sync that come after its answer.
        if (parentFile.fileId != currParentFile.fileId || reqId < shownReqId) {
            return ;
        }
        shownReqId = reqId;

        FileListVOData data = FileListVOData.newBuilder()
                .setParentFile(currParentFile)
                .setCloudMapFileVOList(fileList)
                .setStatus(path)
                .build();

        currFileList.postValue(data);
    }
}
