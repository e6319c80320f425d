/*
 * Fetches metadata for one cloud file and maps it to a CloudMapFileVO kept in step with the local
 * file database. getFileInfo runs the service call on the IO scheduler. On success it converts the
 * payload with toCloudMapFileVO, which merges into an existing record found by cloud path or saves
 * a new one. It then posts a FileInfoEvent echoing the caller's page id, shape id and flag.
 * fetchCloudFileInfo hands back the raw request and does no database work.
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
import com.melnoro.ednet.retrofit.model.cloudfile.CloudFileData;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class OssGetFileInfoPresenter {
    public OssCloudFileApiService ossCloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);
    /**
     * The echoed page id, shape id and flag let the observer tie each result to the request that
     * produced it.
     */
    public SingleLiveData<FileInfoEvent> getFileInfoEvent = new SingleLiveData<>();

    /**
     * Finds the local record by data.fileCloudPath. On a hit, the record is merged with the server
     * data under cloud type 0. The merge is written back only when it differs from the stored
     * record.
     */
    public CloudMapFileVO toCloudMapFileVO(CloudFileData data) {
        final FileDataSource source = Injection.createFileData(AppConfig.getApplication());
        final MapFile fileInfo = source.getFileByPath(data.fileCloudPath);
        if (fileInfo != null) {
            CloudMapFileVO cloudMapFileVO = FileDataConverters.fromCloudFileData(fileInfo, data, fileInfo.parentId, true, 0);
            if (!fileInfo.equals(cloudMapFileVO)) {
                source.saveFileGetId(cloudMapFileVO);
            }
            return cloudMapFileVO;
        }
        // Without a local record, a new one is built under parent 0. It gets the display name from
        // the path, an empty opened-at value, the current user id and share id -1. Unlike the
        // merge branch, no cloud type or cloud file id is set here.
        CloudMapFileVO mapFile = CloudMapFileVO.builder().withParentId(0)
                .withFileCloudPath(data.fileCloudPath)
                .withFileDisplayName(MapFileUtil.getFileNameWithoutExtension(data.fileCloudPath))
                .withOpenedAt("")
                .withUserId(LoginConst.getInstance().getUserId())
                .withShareId(-1)
                .build();
        Injection.getFileData().saveFileGetId(mapFile);
        // The record is re-read by path after saving, so the returned object carries whatever the
        // database stored.
        return FileDataConverters.toCloudMapFileVO(Injection.getFileData().getFileByPath(data.fileCloudPath));
    }

    public void getFileInfo(int ossType, String path, int pageId, int shapeId, int flag) {
        ossCloudFileApiService.getCloudFileInfo(ossType, path)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<CloudFileData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        getFileInfoEvent.postValue(new FileInfoEvent(false, baseResponse.getMsg(), null, pageId, shapeId, flag));
                    }

                    @Override
                    public void onSuccess(BaseResponse<CloudFileData> response) {
                        // The database work in toCloudMapFileVO runs on the IO thread before
                        // posting. The flag comes from response.isSuccess(), not from which
                        // callback fired.
                        getFileInfoEvent.postValue(new FileInfoEvent(response.isSuccess(), response.getMsg(), toCloudMapFileVO(response.getData()), pageId, shapeId, flag));
                    }
                });
    }

    /**
     * A cold Observable. The request starts only when subscribed, and the local database is not
     * touched.
     */
    public Observable fetchCloudFileInfo(int ossType, String path) {
        return  ossCloudFileApiService.getCloudFileInfo(ossType, path)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * Result of one getFileInfo call. The CloudMapFileVO is null whenever onFail produced the
     * event.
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
