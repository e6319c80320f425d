/*
 * Copies or moves a batch of cloud items into a target folder and posts progress as OpeResult
 * values on operateFileResult. Cloud type 2 goes to Dropbox presenters, type 1 to AWS presenters,
 * and other types to OSS presenters. operateFiles runs on a pooled thread and reads the target
 * folder's current children from local data into name lists. For Dropbox it builds all source and
 * target paths and hands them over in one call. For other clouds it runs operateOnItem item by
 * item in an Rx chain. Each chosen name is added to the shared lists, so later items in the same
 * batch avoid it. Create, rename and delete calls pass straight to the matching presenter.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.eddata2.util.SupportFileType;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.mindmaster.biz.cloudfile.OpeResult;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxCopyFilePresenter;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxCreateFolderPresenter;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxDeleteFilePresenter;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxMoveFilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsCopyFilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsCopyFolderPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsCreateFolderPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsMoveFilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsMoveFolderPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsRenameFilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsRenameFolderPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssCopyFilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssCopyFolderPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssCreateFolderPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssMoveFilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssMoveFolderPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssRenameFilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssRenameFolderPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.NetUtil;
import com.example.livedata_bus.SingleMutableLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CopyFileViewModel extends AndroidViewModel {

    /**
     * One presenter is held per backend and operation for the life of the view model. The dispatch
     * methods below choose among them by cloud type.
     */
    public OssCopyFilePresenter ossCopyFilePresenter = new OssCopyFilePresenter();

    public OssCopyFolderPresenter ossCopyFolderPresenter = new OssCopyFolderPresenter();

    public OssMoveFilePresenter ossMoveFilePresenter = new OssMoveFilePresenter();

    public OssMoveFolderPresenter ossMoveFolderPresenter = new OssMoveFolderPresenter();

    public OssCreateFolderPresenter ossCreateFolderPresenter = new OssCreateFolderPresenter();

    public OssRenameFilePresenter ossRenameFilePresenter = new OssRenameFilePresenter();

    public OssRenameFolderPresenter ossRenameFolderPresenter = new OssRenameFolderPresenter();

    public AwsCopyFilePresenter awsCopyFilePresenter = new AwsCopyFilePresenter();

    public AwsCopyFolderPresenter awsCopyFolderPresenter = new AwsCopyFolderPresenter();

    public AwsMoveFilePresenter awsMoveFilePresenter = new AwsMoveFilePresenter();

    public AwsMoveFolderPresenter awsMoveFolderPresenter = new AwsMoveFolderPresenter();

    public AwsCreateFolderPresenter awsCreateFolderPresenter = new AwsCreateFolderPresenter();

    public AwsRenameFilePresenter awsRenameFilePresenter = new AwsRenameFilePresenter();

    public AwsRenameFolderPresenter awsRenameFolderPresenter = new AwsRenameFolderPresenter();

    public DropboxCopyFilePresenter dropboxCopyFilePresenter = new DropboxCopyFilePresenter();

    public DropboxMoveFilePresenter dropboxMoveFilePresenter = new DropboxMoveFilePresenter();

    public DropboxCreateFolderPresenter dropboxCreateFolderPresenter = new DropboxCreateFolderPresenter();

    public DropboxDeleteFilePresenter dropboxDeleteFilePresenter = new DropboxDeleteFilePresenter();

    /**
     * Gets one value per processed non-Dropbox item, then a final value with isFinish or isError
     * set. Values are posted from background threads.
     */
    public SingleMutableLiveData<OpeResult> operateFileResult = new SingleMutableLiveData<>();
    public SingleMutableLiveData<Boolean> operateFinishResult = new SingleMutableLiveData<>();

    public CopyFileViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Builds a one-item response with status "success" or "fail" and no network call. It stands in
     * where no request is made or no result is waited for.
     */
    public Observable createResultObservable(boolean isSuccess) {
        return Observable.create(new ObservableOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResponse> emitter) throws Throwable {
                BaseResponse response = new BaseResponse();
                response.setStatus(isSuccess ? "success" : "fail");
                emitter.onNext(response);
                emitter.onComplete();
            }
        });
    }

    /**
     * The path list goes unchanged to the Dropbox delete presenter.
     */
    public void deleteDropboxFiles(List dbxPathSets) {
        dropboxDeleteFilePresenter.deleteFiles(dbxPathSets);
    }

    /**
     * Returns at once; all work runs on the thread pool. opeType chooses copy (OPE_TYPE_PASTE) or
     * move. currFolderFile is the target, and null means the root. cloudType chooses the Dropbox
     * path or the per-item Rx path.
     */
    public void operateFiles(int opeType,
                             MapFile currFolderFile,
                             int cloudType,
                             List<CloudMapFileVO> opeFiles) {
        // Each progress OpeResult posted below gets its own copy of this list. Observers see a
        // snapshot that does not change after it is posted.
        List<Boolean> results = new ArrayList<>(opeFiles.size());

        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                List<String> fileNames;
                List<String> folderNames;
                List<String> folderCloudIdList;

                // cloud type 2 is Dropbox
                boolean isDropbox = cloudType == 2;
                // A null target folder means the root, which has parent id 0 in the local queries.
                int parentFileId = currFolderFile == null ? 0 : currFolderFile.fileId;
                String rootPath = "";
                List<MapFile> folderFileList;

                if (!isDropbox) {
                    // For non-Dropbox clouds the root path is the username plus "/Personal/", and
                    // a folder uses its stored cloud path as it is.
                    rootPath = currFolderFile == null ?
                            AppConfig.getInstance().getUsername() + "/Personal/"
                            : currFolderFile.getFileCloudPath();
                    folderFileList = Injection.getFileData().queryByParent(LoginConst.getInstance().getUserId(), parentFileId);
                } else {
                    if (currFolderFile == null) {
                        rootPath = "";
                    } else {
                        // For Dropbox the root path is empty, and a folder's path gets a trailing
                        // separator before names are appended.
                        rootPath = currFolderFile.getFileCloudPath() + File.separator;
                    }
                    folderFileList = Injection.getDropboxFileData().queryByParent(LoginConst.getInstance().getUserId(), parentFileId);
                }

                final String rootP = rootPath;

                fileNames = new ArrayList<>();
                folderNames = new ArrayList<>();
                folderCloudIdList = new ArrayList<>();
                // Entries for which isMapFile() is true fill folderNames and folderCloudIdList,
                // and the rest fill fileNames. The two naming branches below check these lists,
                // and the items they place are added to them.
                for (MapFile folderFile : folderFileList) {
                    if (folderFile.isMapFile()) {
                        folderNames.add(folderFile.getFileDisplayName());
                        folderCloudIdList.add(folderFile.getFileCloudId());
                    } else {
                        fileNames.add(folderFile.getFileDisplayName());
                    }
                }

                if (isDropbox) {
                    List<String> sourcePathList, targetPathList;
                    sourcePathList = new ArrayList<>();
                    targetPathList = new ArrayList<>();

                    // Items are handled from last to first, so if two selected items share a name,
                    // the later one in opeFiles keeps the plain name.
                    for (int i = opeFiles.size() - 1; i >= 0; i--) {
                        CloudMapFileVO opeFileVO = opeFiles.get(i);
                        String fileName = opeFileVO.getFileDisplayName();
                        String filePath = opeFileVO.getFileCloudPath();
                        if (opeFileVO.isMapFile()) {
                            String tmpFolderName = fileName;
                            int tmpFolderNameSuffix = 1;
                            // Resetting j to -1 restarts the case-insensitive scan after each
                            // rename. With "Plan" and "Plan(1)" present, "Plan" becomes "Plan(1)",
                            // the scan restarts, and the name ends as "Plan(2)".
                            for (int j = 0; j < folderNames.size(); j++) {
                                String currFolderName = folderNames.get(j);
                                if (currFolderName.equalsIgnoreCase(tmpFolderName)) {
                                    tmpFolderName = fileName + "(" + tmpFolderNameSuffix + ")";
                                    tmpFolderNameSuffix++;
                                    j = -1;
                                }
                            }
                            fileName = tmpFolderName;
                            // The target is the root path plus the chosen name plus the MindMaster
                            // suffix.
                            String fullName = rootP + fileName + SupportFileType.MindMaster.suffix();

                            String s = filePath;
                            // The name is reserved and the pair queued only when the target
                            // differs from the current path. An item already at that path is left
                            // out of the batch.
                            if (!s.equals(fullName)) {
                                folderNames.add(fileName);
                                sourcePathList.add(s);
                                targetPathList.add(fullName);
                            }

                        } else {
                            String tmpFileName = opeFileVO.getFileDisplayName();
                            int tmpFileNameSuffixNum = 1;
                            // This check is case-sensitive, unlike the scan above. With only
                            // "Notes" present, the result is "Notes(1)".
                            while (fileNames.contains(tmpFileName)) {
                                tmpFileName = opeFileVO.getFileDisplayName() + "(" + tmpFileNameSuffixNum + ")";
                                tmpFileNameSuffixNum++;
                            }
                            // Targets in this branch end with a separator instead of a file
                            // suffix.
                            String fullName = rootP + tmpFileName + File.separator;
                            String s = filePath;
                            if (!s.equals(fullName)) {
                                fileNames.add(tmpFileName);
                                sourcePathList.add(s);
                                targetPathList.add(fullName);
                            }
                        }
                    }
                    // OPE_TYPE_PASTE is copy, anything else is move
                    if (opeType == CopyFileDialogFragmentV2.OPE_TYPE_PASTE) {
                        // The whole batch goes to the presenter in one call, and nothing is posted
                        // to operateFileResult by this method on the Dropbox path.
                        copyDropboxFiles(sourcePathList, targetPathList, opeFiles);
                    } else {
                        moveDropboxFiles(sourcePathList, targetPathList, parentFileId, opeFiles);
                    }
                } else {
                    // concatMap runs each item's observable only after the previous one finishes,
                    // in list order. This keeps the shared name lists updated before the next item
                    // picks its name.
                    Observable.fromIterable(opeFiles)
                            .concatMap(vo -> {
                                return operateOnItem(vo, folderCloudIdList, folderNames, fileNames, rootP, opeType, parentFileId).subscribeOn(Schedulers.io());
                            })
                            .observeOn(Schedulers.io())
                            .takeUntil(new Predicate<BaseResponse>() {
                                @Override
                                public boolean test(BaseResponse baseResponse) throws Throwable {
                                    return "file num is over limit".equalsIgnoreCase(baseResponse.getMsg())
                                            ||
                                            "storage space is not enought".equalsIgnoreCase(baseResponse.getMsg());
                                }
                            })
                            .subscribe(new Observer<BaseResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(BaseResponse baseResponse) {
                                    // Progress is the share of items answered so far. With 3
                                    // items, after the second response it is (int)(200 / 3.0) = 66
                                    // and the string is "2/3". Stopping on a quota message leaves
                                    // progress below 100.
                                    results.add(baseResponse.isSuccess());
                                    OpeResult opeResult = new OpeResult();
                                    opeResult.progress = (int) ((float) (results.size() * 100) / opeFiles.size());
                                    opeResult.progressString = results.size() + "/" + opeFiles.size();
                                    opeResult.results = new ArrayList<>(results);
                                    opeResult.cloudType = cloudType;

                                    if (!baseResponse.isSuccess()) {
                                        opeResult.errorResults.add(false);
                                        String msg = "";
                                        // The three known server messages are replaced by
                                        // localized text, and any other message passes through as
                                        // it is.
                                        if ("file num is over limit".equalsIgnoreCase(baseResponse.getMsg())) {
                                            msg = AppConfig.getLocalizedString(R.string.tip_free_file_over_count);
                                        } else if ("storage space is not enought".equalsIgnoreCase(baseResponse.getMsg())) {
                                            msg = AppConfig.getLocalizedString(R.string.tip_sync_upload_fail);
                                        } else if ("folder contain different file type".equalsIgnoreCase(baseResponse.getMsg())) {
                                            msg = AppConfig.getLocalizedString(R.string.tip_contain_different_file_type);
                                        } else {
                                            msg = baseResponse.getMsg();
                                        }
                                        // getErrorMsg is used when the mapped message is empty,
                                        // including when the server sent none.
                                        if (TextUtils.isEmpty(msg)) {
                                            msg = baseResponse.getErrorMsg();
                                        }
                                        opeResult.isError = true;
                                        opeResult.msg = msg;
                                    }
                                    // postValue is used because this observer runs on an io
                                    // scheduler thread, not the main thread.
                                    operateFileResult.postValue(opeResult);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The error result carries no message or progress, only the
                                    // per-item outcomes gathered before the failure.
                                    OpeResult opeResult = new OpeResult();
                                    opeResult.isError = true;
                                    opeResult.results = results;
                                    opeResult.cloudType = cloudType;
                                    operateFileResult.postValue(opeResult);
                                }

                                @Override
                                public void onComplete() {
                                    // errorResults gets one false entry per failed item, so its
                                    // size is the failure count.
                                    OpeResult opeResult = new OpeResult();
                                    opeResult.isFinish = true;
                                    opeResult.results = results;
                                    opeResult.cloudType = cloudType;
                                    for (Boolean r : results) {
                                        if (!r) opeResult.errorResults.add(false);
                                    }
                                    operateFileResult.postValue(opeResult);
                                }
                            });
                }
            }
        });
    }

    /**
     * Picks a non-clashing name for one item and returns the observable for its copy or move. With
     * no network it returns a fail response at once and reserves no name. folderNames and
     * fileNames are changed here and shared across the batch.
     */
    public final Observable<BaseResponse> operateOnItem(CloudMapFileVO opeFileVO, List<String> folderCloudIdList, List<String> folderNames, List<String> fileNames, String rootP, int opeType, int parentFileId) {
        if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
            return createResultObservable(false);
        }
        String fileName = opeFileVO.getFileDisplayName();
        String filePath = opeFileVO.getFileCloudPath();
        int tmpNameSuffix = 1;
        if (opeFileVO.isMapFile()) {
            String tmpFolderName = fileName;
            // When moving, an isMapFile item whose cloud id is already among the target's children
            // keeps its name. Its target path can then equal its current path, which leads to the
            // fail response at the end.
            if (opeType == CopyFileDialogFragmentV2.OPE_TYPE_PASTE || !folderCloudIdList.contains(opeFileVO.getFileCloudId()))
                while (folderNames.contains(tmpFolderName)) {
                    tmpFolderName = fileName + "(" + tmpNameSuffix + ")";
                    tmpNameSuffix++;
                }
            fileName = tmpFolderName;
            String fullName = rootP + fileName + SupportFileType.MindMaster.suffix();
            if (!filePath.equals(fullName)) {
                folderNames.add(fileName);
                // Both keys are trimmed by MapFileUtil.trimPersonalPrefix, using the item's own
                // cloud type, before they go to a presenter.
                String sourceKey = MapFileUtil.trimPersonalPrefix(filePath, opeFileVO.getCloudType());
                String targetKey = MapFileUtil.trimPersonalPrefix(fullName, opeFileVO.getCloudType());
                if (opeType == CopyFileDialogFragmentV2.OPE_TYPE_PASTE)
                    return copyFile(LoginConst.getInstance().getUserId(), sourceKey, targetKey, opeFileVO);
                else
                    return moveFile(LoginConst.getInstance().getUserId(), sourceKey, targetKey, parentFileId, opeFileVO);
            }


        } else {
            String tmpFileName = opeFileVO.getFileDisplayName();
            int tmpFileNameSuffix = 1;
            // Items that are not map files always get a suffix on a clash, whether copied or
            // moved, and are sent to copyFolder or moveFolder.
            while (fileNames.contains(tmpFileName)) {
                tmpFileName = opeFileVO.getFileDisplayName() + "(" + tmpFileNameSuffix + ")";
                tmpFileNameSuffix++;
            }
            String fullName = rootP + tmpFileName + File.separator;
            if (!filePath.equals(fullName)) {
                fileNames.add(tmpFileName);
                String sourceKey = MapFileUtil.trimPersonalPrefix(filePath, opeFileVO.getCloudType());
                String targetKey = MapFileUtil.trimPersonalPrefix(fullName, opeFileVO.getCloudType());
                if (opeType == CopyFileDialogFragmentV2.OPE_TYPE_PASTE)
                    return copyFolder(LoginConst.getInstance().getUserId(), sourceKey, targetKey, opeFileVO);
                else
                    return moveFolder(LoginConst.getInstance().getUserId(), sourceKey, targetKey, parentFileId, opeFileVO);
            }
        }
        // Reached only when the target path equals the current path. The item counts as a failed
        // result in the progress.
        return createResultObservable(false);
    }

    /**
     * For cloud type 2 the single item is wrapped in lists and passed to the Dropbox batch copy.
     * The call returns a success response at once, without waiting for Dropbox. Type 1 uses AWS,
     * and any other type uses OSS.
     */
    public Observable copyFile(int userId, String sourceKey, String targetKey,
                               CloudMapFileVO opeFileVO) {
        // cloud types: 2 Dropbox, 1 AWS, otherwise OSS
        if (opeFileVO.getCloudType() == 2) {
            List<String> sourcePathList, targetPathList;
            sourcePathList = new ArrayList<>();
            targetPathList = new ArrayList<>();
            List<CloudMapFileVO> cloudMapFileVOList;
            cloudMapFileVOList = new ArrayList<>();

            sourcePathList.add(sourceKey);
            targetPathList.add(targetKey);
            cloudMapFileVOList.add(opeFileVO);
            copyDropboxFiles(sourcePathList, targetPathList, cloudMapFileVOList);
            return createResultObservable(true);
        } else if (opeFileVO.getCloudType() == 1) {
            return awsCopyFilePresenter.copyFile(userId, sourceKey, targetKey,
                    "mobile",
                    opeFileVO);
        } else {
            return ossCopyFilePresenter.copyFile(userId, sourceKey, targetKey,
                    "mobile",
                    opeFileVO);
        }
    }

    public Observable copyFolder(int userId, String sourceKey, String targetKey, CloudMapFileVO opeFileVO) {
        // Only type 1 chooses AWS, so every other type, 2 included, goes to the OSS folder
        // presenter.
        if (opeFileVO.getCloudType() == 1) {
            return awsCopyFolderPresenter.copyFolder(userId, sourceKey, targetKey, "mobile", opeFileVO);
        } else {
            return ossCopyFolderPresenter.copyFolder(userId, sourceKey, targetKey, "mobile", opeFileVO);
        }
    }

    /**
     * bkFileId is the target parent folder id, passed on to every backend. The Dropbox branch
     * returns success without waiting, as in copyFile.
     */
    public Observable moveFile(int userId, String sourceKey, String targetKey, int bkFileId, CloudMapFileVO opeFileVO) {
        if (opeFileVO.getCloudType() == 2) {
            List<String> sourcePathList, targetPathList;
            sourcePathList = new ArrayList<>();
            targetPathList = new ArrayList<>();
            List<CloudMapFileVO> cloudMapFileVOList;
            cloudMapFileVOList = new ArrayList<>();

            sourcePathList.add(sourceKey);
            targetPathList.add(targetKey);
            cloudMapFileVOList.add(opeFileVO);
            moveDropboxFiles(sourcePathList, targetPathList, bkFileId, cloudMapFileVOList);
            return createResultObservable(true);
        } else if (opeFileVO.getCloudType() == 1) {
            return awsMoveFilePresenter.moveFile(userId, sourceKey, targetKey,
                    "mobile",
                    bkFileId,
                    opeFileVO);
        } else {
            return ossMoveFilePresenter.moveFile(userId, sourceKey, targetKey,
                    "mobile",
                    bkFileId,
                    opeFileVO);
        }
    }

    public Observable moveFolder(int userId, String sourceKey, String targetKey, int bkFileId, CloudMapFileVO opeFileVO) {
        // As in copyFolder, any type other than 1 goes to OSS.
        if (opeFileVO.getCloudType() == 1) {
            return awsMoveFolderPresenter.moveFolder(userId, sourceKey, targetKey,
                    "mobile", bkFileId,
                    opeFileVO);
        } else {
            return ossMoveFolderPresenter.moveFolder(userId, sourceKey, targetKey,
                    "mobile", bkFileId,
                    opeFileVO);
        }
    }

    public void createFolder(String folderName, int userId, int cloudType) {
        // Dropbox takes only the folder name. A cloud type other than 0, 1 or 2 does nothing.
        if (cloudType == 2)
            dropboxCreateFolderPresenter.createFolder(folderName);
        else if (cloudType == 1)
            awsCreateFolderPresenter.createFolder(userId, folderName);
        else if (cloudType == 0)
            ossCreateFolderPresenter.createFolder(userId, folderName);
    }

    public void copyDropboxFiles(List<String> sourcePathList, List<String> targetPathList
            , List<CloudMapFileVO> opeFiles) {
        // The three lists are matched by index, so each source path pairs with the target path at
        // the same position.
        dropboxCopyFilePresenter.copyFiles(sourcePathList, targetPathList, opeFiles);
    }

    public void moveDropboxFiles(List<String> sourcePathList, List<String> targetPathList
            , int bkFileId, List<CloudMapFileVO> opeFiles) {
        // bkFileId is the id of the parent folder the files move into.
        dropboxMoveFilePresenter.moveFiles(sourcePathList, targetPathList, bkFileId, opeFiles);
    }

    public void renameFile(int userId, String sourceKey, String targetKey, int bkFileId, CloudMapFileVO opeFileVO) {
        // Nothing is returned, so the result comes only from the presenter. Type 1 uses AWS, and
        // any other type uses OSS.
        if (opeFileVO.getCloudType() == 1)
            awsRenameFilePresenter.renameFile(userId, sourceKey, targetKey,
                    "mobile", bkFileId,
                    opeFileVO);
        else
            ossRenameFilePresenter.renameFile(userId, sourceKey, targetKey,
                    "mobile", bkFileId,
                    opeFileVO);
    }

    public void renameFolder(int userId, String stKey, String dsKey, int bkFileId, CloudMapFileVO opeFileVO) {
        // stKey and dsKey go to the presenter as source and target keys, and the backend is chosen
        // as in renameFile.
        if (opeFileVO.getCloudType() == 1)
            awsRenameFolderPresenter.renameFolder(userId, stKey, dsKey,
                    "mobile", bkFileId,
                    opeFileVO);
        else
            ossRenameFolderPresenter.renameFolder(userId, stKey, dsKey,
                    "mobile", bkFileId,
                    opeFileVO);
    }
}
