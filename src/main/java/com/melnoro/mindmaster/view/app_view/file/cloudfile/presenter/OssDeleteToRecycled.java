/*
 * Builds the request that moves one cloud file into the OSS-backed service's recycle bin, with
 * every argument taken from a CloudMapFileVO. It returns the request as an Observable for the
 * caller to subscribe to, running on the IO scheduler.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class OssDeleteToRecycled {

    @NonNull
    protected OssCloudFileApiService cloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);

    public MutableLiveData<DeleteToRecycledEvent> deleteFileEvent = new MutableLiveData<>();

    public Observable deleteToRecycled(int cloudType, CloudMapFileVO mapFileVO) {
        // mapFileVO must be non-null. isMapFile goes out as "true" or "false", and the last two
        // arguments are always "Standard" and "mobile".
        return cloudFileApiService.ossDeleteToRecycleBin(cloudType, mapFileVO.getFileCloudPath(), MapFileUtil.formatDate(mapFileVO.getModifyTime())
                , mapFileVO.getETag(), String.valueOf(mapFileVO.isMapFile()), mapFileVO.getFileCloudSize(), "Standard", "mobile")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
