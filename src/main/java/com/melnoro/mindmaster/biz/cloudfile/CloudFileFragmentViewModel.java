/*
 * Keeps one file-list presenter per cloud backend and runs batch deletions of cloud files and
 * works, reporting progress through single-event live data. The cloudType field, set through
 * setCloudType, picks the presenter: 2 selects the Dropbox presenter, 1 the AWS one, and any other
 * value the default one. deleteFiles and deleteWorks hand the work to ThreadPoolManager. There,
 * Observable.fromIterable plus concatMap sends one request per selected item on the io scheduler,
 * strictly in list order. Each response appends a Boolean to a results list shared by the
 * callbacks, then posts a new OpeResult carrying progress, that list and cloudType.
 * updateEncryptInfo and moveFileToRecycled choose between AWS and OSS by the file's own cloud
 * type, not by cloudType.
 */
package com.melnoro.mindmaster.biz.cloudfile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.mindmaster.biz.cloudfile.dropbox.DropboxFileListPresenter;
import com.melnoro.mindmaster.biz.cloudfile.intefaces.IFileListPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.DeleteWorkPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsDeleteFromRecycled;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsDeleteToRecycled;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsUpdateEncryptInfo;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssDeleteFromRecycled;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssDeleteToRecycled;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssUpdateEncryptInfo;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.NetUtil;
import com.example.livedata_bus.SingleMutableLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CloudFileFragmentViewModel extends AndroidViewModel {

    /**
     * Request helpers that move files to the recycle bin or delete them from it;
     * moveFileToRecycled calls one of the two recycle helpers per file.
     */
    public OssDeleteToRecycled ossDeleteToRecycled = new OssDeleteToRecycled();
    public AwsDeleteToRecycled awsDeleteToRecycled = new AwsDeleteToRecycled();
    public OssDeleteFromRecycled ossDeleteFromRecycled = new OssDeleteFromRecycled();
    public AwsDeleteFromRecycled awsDeleteFromRecycled = new AwsDeleteFromRecycled();
    /**
     * Posted by runFileDeletion after every response, after an error and on completion, each time
     * with a fresh OpeResult.
     */
    public SingleMutableLiveData<OpeResult> deleteFileResult = new SingleMutableLiveData<>();
    /**
     * Posted by DeleteFromRecycledObserver, which reads this field through the view model it is
     * given.
     */
    public SingleMutableLiveData<OpeResult> deleteFromRecycledResult = new SingleMutableLiveData<>();
    public DeleteWorkPresenter deleteWorkPresenter = new DeleteWorkPresenter();
    /**
     * Posted by runWorkDeletion in the same progress, error and finish pattern as
     * deleteFileResult.
     */
    public SingleMutableLiveData<OpeResult> deleteWorkResult = new SingleMutableLiveData<>();

    public OssUpdateEncryptInfo ossUpdateEncryptInfo = new OssUpdateEncryptInfo();
    public AwsUpdateEncryptInfo awsUpdateEncryptInfo = new AwsUpdateEncryptInfo();

    /**
     * One presenter per backend; selectFile, getCurrentFileId and getCurrentPresenter choose among
     * them by cloudType.
     */
    public FileListPresenter fileListPresenter = new FileListPresenter();
    public AwsBaseFileListPresenter awsBaseFileListPresenter = new AwsFileListPresenter();
    public DropboxFileListPresenter dropboxFileFistPresenter = new DropboxFileListPresenter();

    /**
     * Starts at 0, which routes every cloudType switch to fileListPresenter until setCloudType is
     * called.
     */
    private int cloudType;


    /**
     * The three presenters name their folder-entering method differently, so each branch calls its
     * own.
     */
    public void selectFile(CloudMapFileVO cloudMapFileVO,boolean success){
        if(cloudType == 2){
            dropboxFileFistPresenter.navigateTo(cloudMapFileVO, success);
        } else if(cloudType == 1){
            awsBaseFileListPresenter.enterFolder(cloudMapFileVO, success);
        } else {
            fileListPresenter.openFolder(cloudMapFileVO, success);
        }
    }

    public CloudFileFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    /**
     * Branches on mapFile.getCloudType(): 1 uses the AWS updater and any other value the OSS
     * updater, both with the logged-in user id.
     */
    public void updateEncryptInfo(MapFile mapFile){
        if(mapFile.getCloudType() == 1) {
            awsUpdateEncryptInfo.updateEncryptInfo(LoginConst.getInstance().getUserId(), mapFile);
        } else {
            ossUpdateEncryptInfo.updateEncryptInfo(LoginConst.getInstance().getUserId(), mapFile);
        }
    }

    /**
     * subscribeOn(io) moves each item's request off the calling thread; concatMap subscribes to
     * the next source only after this one completes.
     */
    private ObservableSource deleteFileAsync(CloudMapFileVO cloudMapFileVO) {
        return moveFileToRecycled(cloudMapFileVO)
                .subscribeOn(Schedulers.io());
    }

    /**
     * takeUntil passes through the first response whose message is "file num is over limit", then
     * completes, so no further files are sent. For example, with 5 files where the third hits the
     * limit, onNext posts 60 and "3/5" and onComplete then posts isFinish with one error entry.
     */
    private void runFileDeletion(List selectFiles, List results) {
        Observable.fromIterable(selectFiles).concatMap(mapIdItem -> deleteFileAsync((CloudMapFileVO)mapIdItem))
                .observeOn(AndroidSchedulers.mainThread()).takeUntil(new Predicate<BaseResponse>() {
                    @Override
                    public boolean test(BaseResponse baseResponse) {
                        return "file num is over limit".equalsIgnoreCase(baseResponse.getMsg());
                    }
                })
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        results.add(baseResponse.isSuccess());

                        OpeResult opeResult = new OpeResult();
                        // The cast truncates: 2 of 3 done gives 2 * 100f / 3 = 66.67, posted as
                        // 66.
                        opeResult.progress = (int) (results.size() * 100f / (selectFiles.size()));
                        opeResult.progressString = results.size() + "/" + selectFiles.size();
                        opeResult.results = results;
                        opeResult.cloudType = cloudType;
                        // Maps the two known server messages to localized tips; any other failure
                        // message leaves msg null.
                        if (!baseResponse.isSuccess()) {
                            opeResult.errorResults.add(false);
                            opeResult.msg = "file num is over limit".equalsIgnoreCase(baseResponse.getMsg()) ?
                                    AppConfig.getLocalizedString(R.string.tip_free_file_over_count) :
                                    "folder contain different file type".equalsIgnoreCase(baseResponse.getMsg()) ?
                                    AppConfig.getLocalizedString(R.string.tip_contain_different_file_type) : null;
                        }
                        opeResult.isError = !baseResponse.isSuccess();
                        deleteFileResult.postValue(opeResult);
                    }

                    @Override
                    public void onError(Throwable e)  {
                        // An error ends the stream, so later items are never sent. The failing
                        // item still counts as false, and isFinish is true only when it was the
                        // last one. For example, an error on item 2 of 4 gives results [true,
                        // false] and isFinish false.
                        results.add(false);
                        OpeResult opeResult = new OpeResult();
                        opeResult.isFinish = results.size() >= selectFiles.size();
                        opeResult.isError = true;
                        opeResult.results = results;
                        opeResult.cloudType = cloudType;
                        opeResult.errorResults.add(false);
                        deleteFileResult.postValue(opeResult);
                    }

                    @Override
                    public void onComplete() {
                        // errorResults gets one false entry for each failed result, so its size is
                        // the failure count.
                        OpeResult opeResult = new OpeResult();
                        opeResult.isFinish = true;
                        opeResult.results = results;
                        opeResult.cloudType = cloudType;
                        for (Object result: results) {
                            if (!((Boolean)result)) {
                                opeResult.errorResults.add(false);
                            }
                        }
                        deleteFileResult.postValue(opeResult);
                    }
                });
    }

    /**
     * The results list is created here and shared by every callback of this run; capacity matches
     * the selection size.
     */
    public void deleteFiles(final List selectFiles) {
        List result = new ArrayList(selectFiles.size());
        // Only building and subscribing the stream runs on the pool; requests run on io and
        // callbacks on the main thread.
        ThreadPoolManager.submit(() -> {
            runFileDeletion(selectFiles, result);
        });
    }

    private ObservableSource deleteWorkAsync(Integer fileId) {
        return deleteWork(fileId)
                .subscribeOn(Schedulers.io());

    }

    /**
     * Unlike runFileDeletion there is no takeUntil, so every id is tried unless an error ends the
     * stream; callbacks run on io, which postValue allows.
     */
    private void runWorkDeletion(List selectFiles, List results) {
        Observable.fromIterable(selectFiles).concatMap(fileId -> deleteWorkAsync((Integer)fileId))
                .observeOn(Schedulers.io()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse baseResponse)  {
                results.add(baseResponse.isSuccess());
                OpeResult opeResult = new OpeResult();
                opeResult.progress = (int)(results.size()*100f/(selectFiles.size()));
                opeResult.progressString = results.size()+"/"+selectFiles.size();
                opeResult.results = results;
                opeResult.cloudType = cloudType;
                if(!baseResponse.isSuccess()) {
                    opeResult.errorResults.add(false);
                }
                deleteWorkResult.postValue(opeResult);
            }

            @Override
            public void onError(Throwable e) {
                // No false is appended here, so results holds only the items that responded before
                // the error.
                OpeResult opeResult = new OpeResult();
                opeResult.isFinish = results.size() == selectFiles.size();
                opeResult.isError = true;
                opeResult.results = results;
                opeResult.cloudType = cloudType;
                deleteWorkResult.postValue(opeResult);
            }

            @Override
            public void onComplete() {
                // The finished result is posted before the local records are removed. Only ids
                // whose server delete succeeded are deleted locally.
                OpeResult opeResult = new OpeResult();
                opeResult.isFinish = true;
                opeResult.results = results;
                opeResult.cloudType = cloudType;
                deleteWorkResult.postValue(opeResult);
                // concatMap keeps the responses in list order, so results.get(i) belongs to
                // selectFiles.get(i); the size guard skips ids after an error.
                for (int i = 0; i < selectFiles.size(); i++) {
                    if (i < results.size() && (Boolean) results.get(i)) {
                        Injection.getFileData().clearWorkId((Integer) selectFiles.get(i));
                    }
                }
            }
        });
    }

    public void deleteWorks(final List selectFiles) {
        final List result = new ArrayList(selectFiles.size());
        ThreadPoolManager.submit(() -> {
            runWorkDeletion(selectFiles, result);
        });
    }

    public int getCloudType() {
        return cloudType;
    }

    /**
     * Reads fileId of the current parent folder from the presenter that matches cloudType.
     */
    public int getCurrentFileId(){
        if(cloudType == 2){
            return dropboxFileFistPresenter.getCurrParentFile().fileId;
        } else if(cloudType == 1){
            return awsBaseFileListPresenter.getCurrParentFile().fileId;
        } else {
            return fileListPresenter.getCurrParentFile().fileId;
        }
    }

    public IFileListPresenter getCurrentPresenter(){
        if(cloudType == 2){
            return dropboxFileFistPresenter;
        } else if(cloudType == 1){
            return awsBaseFileListPresenter;
        } else {
            return fileListPresenter;
        }
    }

    /**
     * Emits a single response whose status is "success" or "fail", then completes; it stands in
     * for a network reply where no request is made.
     */
    public Observable createResponse(boolean result){
        return Observable.create(new ObservableOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<BaseResponse> emitter) {
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setStatus(result ? "success" : "fail");
                emitter.onNext(baseResponse);
                emitter.onComplete();
            }
        });
    }

    /**
     * removeTop runs first, for every file, whether the network is available or not.
     */
    public final Observable moveFileToRecycled(CloudMapFileVO cloudMapFileVO) {
        CloudMapFileTopHelper.getInstance().removeTop(cloudMapFileVO.getFileId());
        if (NetUtil.isNetworkAvailable(getApplication())) {
            // A null or non-numeric fileCloudId makes parseLong throw; the catch leaves aLong
            // null, which the next check treats like 0.
            Long aLong = null;
            try {
                aLong = Long.parseLong(cloudMapFileVO.fileCloudId);
            } catch (Exception e) {
            }

            if(cloudMapFileVO.isMapFile() && (aLong == null || 0 == aLong)) {
                //本地创建的文件夹 移动到回收站时，没有fileCloudId 直接删除不走网络
                Injection.getFileData().recycleByPath(cloudMapFileVO.fileCloudPath);
                return createResponse(true);
            } else {
                // Only getCloudType() == 1 goes to AWS; any other value goes to OSS.
                if(cloudMapFileVO.getCloudType() == 1) {
                    return awsDeleteToRecycled.deleteToRecycled(LoginConst.getInstance().getUserId(), cloudMapFileVO);
                } else {
                    return ossDeleteToRecycled.deleteToRecycled(LoginConst.getInstance().getUserId(), cloudMapFileVO);
                }
            }
        } else {
            // Offline the file is recycled only in local data, and success is reported so the
            // batch keeps going.
            Injection.getFileData().recycleByPath(cloudMapFileVO.fileCloudPath);
            return createResponse(true);
        }
    }

    /**
     * Offline this yields a "fail" response without a request, so runWorkDeletion records false
     * and keeps that work's local record.
     */
    public final Observable deleteWork(Integer fileId) {
        if (!NetUtil.isNetworkAvailable(getApplication())) {
            return createResponse(false);
        } else {
            return deleteWorkPresenter.deleteWork(LoginConst.getInstance().getUserId(), fileId);
        }
    }
}
