/*
 * Asks the server to restore a chosen work version of a cloud map file and reports the outcome
 * through getRevertWorkVersionEvent. On success the response gives a download URL, built from its
 * parts when no full URL is sent. Any new ETag is stored on the file record. The file's local
 * directory is cleared, and the record is saved with its modify flag reset in either the Dropbox
 * stores or the default stores. The request subscribes and observes on the io scheduler, so both
 * callbacks run off the main thread and use postValue.
 */
package com.melnoro.mindmaster.view.app_view.file.work_version;

import android.text.TextUtils;

import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.WorkVersionData;
import com.melnoro.ednet.retrofit.service.file.WorkVersionApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.util.FileManage;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class FileVersionPresenter {
    /**
     * Each revert call posts exactly one WorkVersionEvent here, either from onFail or from
     * onSuccess.
     */
    public SingleLiveData<WorkVersionEvent> getRevertWorkVersionEvent = new SingleLiveData<>();
    WorkVersionApiService workVersionApiService;
    public FileVersionPresenter() {
        workVersionApiService = ServiceFactory.getService(WorkVersionApiService.class);
    }

    public void revertToWorkVersion(int noteVersionId, int otherNodeId, CloudMapFileVO fileVO) {
        workVersionApiService
                .revertWorkVersion(noteVersionId, otherNodeId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<WorkVersionData>>() {
                    @Override
                    public void onFail(BaseResponse error) {
                        super.onFail(error);
                        // Failure events carry the server message and empty url and eTag strings.
                        getRevertWorkVersionEvent.postValue(new WorkVersionEvent(false, error.getMsg(), "", ""));
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The equals call is on the literal, so a null status gives false rather
                        // than an exception. The flag only affects the posted event, because the
                        // local steps below run for any response that reaches onSuccess.
                        boolean isSuccess = "success".equals(response.status);
                        WorkVersionData data = (WorkVersionData) response.data;
                        String url = data.getUrl();
                        String etag = data.getEtag();
                        if (TextUtils.isEmpty(url)) {
                            String scheme = data.getScheme();
                            String path = data.getPath();
                            String query = data.getQuery();
                            url = scheme + "://" + data.getHost() + path + "?" + query;
                        }
                        // An empty ETag keeps the value already on the record.
                        if (!TextUtils.isEmpty(etag)) {
                            fileVO.setETag(etag);
                        }

                        // 恢复历史版本文件时，需要重新下载
                        FileManage.clearDirectory(MapFileUtil.getFileBasePath(fileVO));
                        // Cloud type 2 routes to the Dropbox file and download-record stores, and
                        // every other type goes to the default pair.
                        if (fileVO.getCloudType() == 2) {
                            Injection.getDropboxFileData().saveFileGetId(fileVO);
                            Injection.getDropboxDownloadRecord().updateModifyFlag(fileVO.getFileId(), false);
                        } else {
                            Injection.getFileData().saveFileGetId(fileVO);
                            Injection.getDownloadRecord().updateModifyFlag(fileVO.getFileId(), false);
                        }
                        // The message slot receives the raw status text, not a server message.
                        getRevertWorkVersionEvent.postValue(new WorkVersionEvent(isSuccess, response.status, url, etag));
                    }
                });
    }

    /**
     * Inner class that adds the download URL and ETag to the success flag and message held by
     * PresenterBaseEvent.
     */
    public class WorkVersionEvent extends PresenterBaseEvent {
        String url, eTag;

        public WorkVersionEvent(boolean isSuccess, String msg, String url, String eTag) {
            super(isSuccess, msg);
            this.url = url;
            this.eTag = eTag;
        }
    }
}
