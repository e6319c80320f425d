/*
 * Publishes the outcome of a recycle-bin list request to the presenter's recycleBinFileList
 * LiveData, so observers get a value whether the request succeeds or fails. On success the raw
 * list is converted with flag 1 and reordered with folders first before it is posted. On failure
 * an empty list marked "error" is posted.
 */
package com.melnoro.mindmaster.view.app_view.file.recycle_bin;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.RecycleBinFileListData;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;

import java.util.ArrayList;
import java.util.List;

/**
 * Same flow as OssRecycleBinListCallback, except that 1 is passed to fromRecycleBinList instead of 0.
 */
class AwsRecycleBinListCallback extends BaseDefaultObserver<BaseResponse<RecycleBinFileListData>> {
    /**
     * Presenter whose recycleBinFileList receives every result of this callback.
     */
    final RecycleBinPresenter presenter;

    public AwsRecycleBinListCallback(RecycleBinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override  // com.melnoro.ednet.retrofit.base.BaseDefaultObserver
    public void onFail(BaseResponse response) {
        // The base observer's own failure handling runs before the empty list is posted.
        super.onFail(response);
        RecycleBinPresenter.recycleBinFileListOf(presenter).postValue(FileListVOData.newBuilder()
                .setCloudMapFileVOList(new ArrayList<>())
                .setStatus("error")
                .build());
    }

    @Override  // com.melnoro.ednet.retrofit.base.BaseDefaultObserver
    public void onSuccess(BaseResponse response) {
        RecycleBinFileListData responseData = (RecycleBinFileListData)response.data;
        // A response without data sends null to the converter instead of failing here.
        List list = FileDataConverters.fromRecycleBinList(responseData != null ? responseData.recycleBinFileList : null, 1);
        // The return value is not used, so the list posted next is the same object passed in.
        CloudMapFileHelper.moveFoldersFirst(list);
        // postValue, unlike setValue, may be called from a background thread. No status is set
        // here, unlike the failure path.
        RecycleBinPresenter.recycleBinFileListOf(presenter).postValue(FileListVOData.newBuilder().setCloudMapFileVOList(list).build());
    }
}
