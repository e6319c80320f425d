/*
 * Searches Dropbox folders recursively for entries whose display name contains the search text.
 * Each folder listing arrives in publishResult, which starts a search of every subfolder and
 * filters the entries by name. A counter of pending listings decides when the accumulated list is
 * posted as one result.
 */
package com.melnoro.mindmaster.biz.cloudfile.dropbox;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxClientFactory;
import com.melnoro.util.ACache;
import com.melnoro.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchDropboxPresenter extends BaseDropboxFileListPresenter implements ISearchPresenter {
    boolean isCase;
    String searchText;
    long currTaskId;
    private final static String TAG = SearchDropboxPresenter.class.getCanonicalName();
    private final static String searchHistoryTagsKey = "searchHistoryTags";
    List<CloudMapFileVO> dataList = new ArrayList<>();
    /**
     * Number of folder listings started but not yet published. It rises in startSearch and falls
     * in publishResult.
     */
    int searchCount = 0;
    private ACache searchCache;


    @Override
    public void onFolderLoaded(CloudMapFileVO cloudMapFileVO, long taskId) {
        loadLocalFiles(cloudMapFileVO, taskId);
    }

    @Override
    public void loadCurrentFolder() {
    }

    @Override
    public void publishResult(CloudMapFileVO fileVO, List<CloudMapFileVO> fileVOList, String tag, long taskId) {
        // Listings from an earlier search task are dropped before they touch the counter or the
        // results.
        if (currTaskId != taskId) {
            return;
        }

        // Runs backwards so that remove(i) doesn't shift entries not yet visited. A subfolder is
        // searched even if its own name doesn't match and it is removed from the results.
        for (int i = fileVOList.size() - 1; i > -1; i--) {
            if (!fileVOList.get(i).isMapFile()) {
                startSearch(fileVOList.get(i), taskId);
            }
            String fileName = isCase ? fileVOList.get(i).getFileDisplayName() : fileVOList.get(i).getFileDisplayName().toLowerCase();
            String searchTextTemp = searchText;
            if (searchText != null && !isCase) {
                searchTextTemp = searchText.toLowerCase();
            }
            // A null searchText keeps every entry. Otherwise the match is case-insensitive unless
            // isCase is set.
            if (searchTextTemp != null && !fileName.contains(searchTextTemp)) {
                fileVOList.remove(i);
            }
        }
        // For example, a root listing with two subfolders raises the counter from 1 to 3 and then
        // lowers it to 2. The result is posted only after both subfolder listings bring it to 0.
        searchCount--;

        LogUtils.logInfo(TAG, "数据回调" + fileVO.fileCloudPath + " =searchAtomic" + searchCount + " isEndCount()=" + isSearchComplete());
        if (currTaskId != taskId) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.addAll(fileVOList);
        boolean isSearchComplete = isSearchComplete();
        if (isSearchComplete) {
            FileListVOData fileListVOData = FileListVOData.newBuilder().setParentFile(fileVO)
                    .setCloudMapFileVOList(dataList)
                    .setStatus(tag)
                    .setEndSearch(isSearchComplete).build();
            currFileList.postValue(fileListVOData);
        }
    }

    public void searchWithClient(CloudMapFileVO fileVO, long taskId) {
        super.loadDropboxFolder(DropboxClientFactory.getClient(),fileVO, taskId);
    }


    public boolean isSearchComplete() {
        return searchCount <= 0;
    }

    /**
     * The counter is raised before the folder load starts, so the search cannot look complete
     * while this listing is still pending.
     */
    public synchronized void startSearch(CloudMapFileVO fileVO, long taskId) {
        searchCount++;
        searchWithClient(fileVO, taskId);
    }


}
