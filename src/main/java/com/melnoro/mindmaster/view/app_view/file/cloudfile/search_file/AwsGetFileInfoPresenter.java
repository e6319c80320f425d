/*
 * Fetches metadata for one cloud file and turns it into a CloudMapFileVO backed by the local file
 * database. getFileInfo calls the service on the IO scheduler. On success it runs the payload
 * through toCloudMapFileVO, which refreshes an existing local record found by cloud path or
 * inserts a new one. It then posts the result on getFileInfoEvent along with the caller's page id,
 * shape id and flag. fetchCloudFileInfo returns the raw request for callers that subscribe
 * themselves and skip the database step.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file;

import com.melnoro.eddata2.FileDataSource;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.AwsCloudFileData;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AwsGetFileInfoPresenter {
    public AwsCloudFileApiService awsCloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);
    /**
     * The page id, shape id and flag come back unchanged in each event, so the observer can match
     * a result to the request that produced it.
     */
    public SingleLiveData<FileInfoEvent> getFileInfoEvent = new SingleLiveData<>();

    /**
     * Looks up the local record by data.fileCloudPath. On a hit, the record is merged with the
     * server data under cloud type 1. The merged object is saved only when it no longer equals the
     * stored record, so an unchanged file costs no write.
     */
    public CloudMapFileVO toCloudMapFileVO(AwsCloudFileData data) {
        final FileDataSource source = Injection.createFileData(AppConfig.getApplication());
        MapFile fileInfo = source.getFileByPath(data.fileCloudPath);
        if (fileInfo != null) {
            CloudMapFileVO cloudMapFileVO = FileDataConverters.fromAwsData(fileInfo, data, fileInfo.parentId, true, 1);
            if (!fileInfo.equals(cloudMapFileVO)) {
                source.saveFileGetId(cloudMapFileVO);
            }
            return cloudMapFileVO;
        }
        // Without a local record, a new one is built under parent 0. It gets the display name from
        // the cloud path, an empty opened-at value, the current user id, share id -1 and the file
        // id reported by the server.
        MapFile fileInfo2 = CloudMapFileVO.builder().withParentId(0)
                .withFileCloudPath(data.fileCloudPath)
                .withFileDisplayName(MapFileUtil.getFileNameWithoutExtension(data.fileCloudPath))
                .withOpenedAt("")
                .withUserId(LoginConst.getInstance().getUserId())
                .withShareId(-1)
                .withFileCloudId(data.info.getFileId())
                .build();
        // Cloud type 1 is set after build, which matches the value used in the merge branch above.
        fileInfo2.setCloudType(1);
        Injection.getFileData().saveFileGetId(fileInfo2);
        // The saved record is read back by path, so the returned object reflects what the database
        // stored, including any id assigned on save.
        return FileDataConverters.toCloudMapFileVO(Injection.getFileData().getFileByPath(data.fileCloudPath));
    }

    public void getFileInfo(int mCloudType, String path, int pageId, int shapeId, int flag) {
        awsCloudFileApiService.getCloudFileInfo(mCloudType, path)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<AwsCloudFileData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        getFileInfoEvent.postValue(new FileInfoEvent(false, baseResponse.getMsg(), null, pageId, shapeId, flag));
                    }

                    @Override
                    public void onSuccess(BaseResponse<AwsCloudFileData> response) {
                        // toCloudMapFileVO reads and writes the database on the IO thread before
                        // anything is posted. The flag comes from response.isSuccess(), so a
                        // response delivered here can still be posted as failed.
                        getFileInfoEvent.postValue(new FileInfoEvent(response.isSuccess(), response.getMsg(), toCloudMapFileVO(response.getData()), pageId, shapeId, flag));
                    }
                });
    }

    /**
     * A cold Observable: nothing is sent until it is subscribed. Unlike getFileInfo, this path
     * leaves the local database untouched.
     */
    public Observable fetchCloudFileInfo(int mCloudType, String path) {
        return  awsCloudFileApiService.getCloudFileInfo(mCloudType, path)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * Result of one getFileInfo call. On failure the CloudMapFileVO is null, so observers must
     * check the success flag first.
     */
    public class FileInfoEvent extends PresenterBaseEvent {
        int pageId;
        int shapeId;
        int flag;
        CloudMapFileVO cloudMapFileVO;

        public FileInfoEvent(boolean success, String msg, CloudMapFileVO cloudMapFileVO, int pageId, int shapeId, int flag) {
            super(success, msg);
            this.cloudMapFileVO = cloudMapFileVO;
            this.pageId = pageId;
            this.shapeId = shapeId;
            this.flag = flag;
        }

        public CloudMapFileVO getCloudMapFileVO() {
            return cloudMapFileVO;
        }

        public int getFlag() {
            return flag;
        }

        public int getPageId() {
            return pageId;
        }

        public int getShapeId() {
            return shapeId;
        }
    }
}
