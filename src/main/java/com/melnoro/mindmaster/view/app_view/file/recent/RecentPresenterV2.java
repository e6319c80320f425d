/*
 * Fetches the signed-in user's recent-file list from one of two cloud services, reconciles it with
 * the local file database, and publishes the database's recent rows as LiveData. Control runs
 * loadRecords → loadRecentRecords → loadAws/OssRecentRecords → processRecentRecords (filtering) →
 * queryByIdsRx → mergeRecentFiles (flag updates and row creation) → loadLocalRecentRecords →
 * publishRecentList. Two fields carry state between rounds: recentFileDataMap is filled from each
 * cloud response and read when publishing to attach recent ids, and dbRecentMapFileList is set on
 * each publish and read by the next merge to clear stale flags. A null or empty cloud response
 * skips the merge and publishes the local rows directly.
 */
package com.melnoro.mindmaster.view.app_view.file.recent;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.eddata2.FileDataSource;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.dao.request.RecentExtState;
import com.melnoro.eddata2.dao.request.RecentState;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.RecentFileData;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class RecentPresenterV2 implements IRecentPresenter.IRecentListPresenter {
    private static final String TAG = "RecentPresenterV2";

    private FileDataSource fileDataSource;

    /**
     * Holds the subscriptions made by loadLocalRecentRecords.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * key：CloudMapFileVO.getFileCloudPath
     */
    private Map<String, RecentFileData> recentFileDataMap = new ConcurrentHashMap<>();

    /**
     * Local recent rows from the last publish; mergeRecentFiles compares them with the cloud
     * paths, so stale rows are cleared only once a local load has completed at least once.
     */
    private List<MapFile> dbRecentMapFileList;

    private final OssCloudFileApiService ossCloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);
    private final AwsCloudFileApiService awsCloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);

    /**
     * Posted with postValue from io threads; status is "success" for database results and "error"
     * for a failed fetch with nothing shown.
     */
    private final MutableLiveData<FileListVOData> recentFileList = new MutableLiveData<>();


    public RecentPresenterV2(Context context) {

    }

    @Override
    public MutableLiveData<FileListVOData> getRecentRecords() {
        return recentFileList;
    }

    @Override
    public void loadRecords() {
        loadRecentRecords();
    }

    /**
     * Requests the recent list for the current user id; results are observed on an io thread
     * because processRecentRecords goes on to do database work.
     */
    public final void loadAwsRecentRecords() {
        awsCloudFileApiService.getRecentRecordList(LoginConst.getInstance().getUserId())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<RecentFileData>>>() {
                    @Override
                    public void onFail(BaseResponse<List<RecentFileData>> response) {
                        super.onFail(response);
                        // An error is posted only when nothing or an empty list is displayed, so a
                        // failed refresh leaves a previously shown non-empty list in place.
                        if (recentFileList.getValue() == null || recentFileList.getValue().isListEmpty()) {
                            recentFileList.postValue(FileListVOData.newBuilder().setCloudMapFileVOList(new ArrayList<>()).setStatus("error").build());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RecentFileData>> response) {
                        LogUtils.logInfo(TAG, "recentListFromApiService onSuccess = " + String.valueOf(response.data));

                        processRecentRecords(response.data);
                    }
                });
    }

    /**
     * Fetches the data source on first use and reuses it afterwards.
     */
    public FileDataSource getFileDataSource() {
        if (fileDataSource == null) {
            fileDataSource = Injection.getFileData();
        }
        return fileDataSource;
    }

    /**
     * A null or empty response publishes the local rows as they are, without changing any recent
     * flags.
     */
    public final void processRecentRecords(List<RecentFileData> recentFileDataList) {
        if (recentFileDataList == null || recentFileDataList.isEmpty()) {
            loadLocalRecentRecords();
            return;
        }
        // Cleared first so recent ids from an earlier response are not attached to files dropped
        // since.
        recentFileDataMap.clear();
        Map<String, RecentFileData> cloudRecentFileMap = new ConcurrentHashMap<>();
        for (RecentFileData recentFileData : recentFileDataList) {
            // Entries without file info, cloud id or a non-blank path cannot be matched to local
            // rows and are skipped.
            if (recentFileData.cloudFileInfoData == null || recentFileData.fileCloudId == null || StringUtils.isBlank(recentFileData.cloudFileInfoData.fileCloudPath)) {
                continue;
            }
            // Keeps only paths in the user's personal space: for username "u",
            // "u/Personal/notes/a" is kept and "u/Team/a" is dropped.
            if (!recentFileData.cloudFileInfoData.fileCloudPath.startsWith(AppConfig.getInstance().getUsername() + "/Personal/")) {
                continue;
            }
            // Entries with zero or negative size are skipped.
            if (recentFileData.cloudFileInfoData.fileCloudSize <= 0) {
                continue;
            }

            recentFileDataMap.put(recentFileData.cloudFileInfoData.fileCloudPath, recentFileData);
            // recentFileDataMap outlives this call for publishing, while cloudRecentFileMap is
            // handed to mergeRecentFiles, which removes entries from it as they are matched.
            cloudRecentFileMap.put(recentFileData.cloudFileInfoData.fileCloudPath, recentFileData);
        }

        // The kept paths go to queryByIdsRx, and its MapFile result is merged on an io thread.
        getFileDataSource()
                .queryByIdsRx(new ArrayList<>(), new ArrayList<>(cloudRecentFileMap.keySet()))
                .observeOn(Schedulers.io())
                .subscribe(cloudFilePaths -> mergeRecentFiles(cloudRecentFileMap, cloudFilePaths));
    }

    /**
     * Runs in three phases: clear flags on local rows no longer in the cloud list, update flag and
     * open time on matched rows, then create rows for cloud paths with no local row, adding any
     * missing folders above them.
     */
    private void mergeRecentFiles(Map<String, RecentFileData> cloudRecentFileMap, List<MapFile> cloudFilePaths) {
        final List<RecentState> clearRecentStateFiles = new ArrayList<>();
        // A row recent in the last publish whose path is absent from the cloud map gets a
        // RecentState with false.
        if (dbRecentMapFileList != null && dbRecentMapFileList.size() > 0) {
            for (MapFile dbRecentFile : dbRecentMapFileList) {
                RecentFileData cloudRecentFileData = cloudRecentFileMap.get(dbRecentFile.getFileCloudPath());
                if (cloudRecentFileData == null) {
                    clearRecentStateFiles.add(new RecentState(dbRecentFile.getFileId(), false));
                }
            }
        }
        // 删除多余的
        getFileDataSource().updateRecentStates(clearRecentStateFiles);
        // 保存有时间变化的
        List<RecentExtState> saveRecentExtStates = new ArrayList<>();
        // Removing each matched path means the map ends up holding only cloud paths with no local
        // row, which the creation phase below relies on.
        for (MapFile cloudFile : cloudFilePaths) {
            if (cloudFile == null) {
                continue;
            }
            RecentFileData cloudRecentFileData = cloudRecentFileMap.remove(cloudFile.getFileCloudPath());
            if (cloudRecentFileData == null) {
                continue;
            }
            // Writes are skipped for rows already flagged recent with the same openedAt; a row
            // with the flag false or a different time gets RecentExtState(fileId, true, cloud
            // openedAt).
            if (cloudFile.recentFlag && Objects.equals(cloudRecentFileData.openedAt, cloudFile.openedAt)) {
                continue;
            }
            saveRecentExtStates.add(new RecentExtState(cloudFile.fileId, true, cloudRecentFileData.openedAt));
        }
        getFileDataSource().updateRecentExtStates(saveRecentExtStates);

        // Key-equals-value LinkedHashMap acts as an ordered set: segments shared by several files
        // collapse into one, and the order returned by getPersonalPathSegments is kept for the
        // creation loop.
        Map<String, String> paths = new LinkedHashMap<>();
        for (Map.Entry<String, RecentFileData> entry : cloudRecentFileMap.entrySet()) {
            List<String> cloudPaths = MapFileUtil.getPersonalPathSegments(entry.getKey());
            for (String cloudPath : cloudPaths) {
                paths.put(cloudPath, cloudPath);
            }
        }

        // Segments that already exist in the database are indexed by path as possible parents and
        // removed from paths, leaving only those that need new rows.
        List<MapFile> recentFileList = getFileDataSource().queryByIds(new ArrayList<>(), new ArrayList<>(paths.values()));
        Map<String, MapFile> parentFileMap = new ConcurrentHashMap<>();
        if (recentFileList != null) {
            for (MapFile cloudFile : recentFileList) {
                parentFileMap.put(cloudFile.getFileCloudPath(), cloudFile);
                paths.remove(cloudFile.getFileCloudPath());
            }
        }

        // 填充缺少的
        for (String key : paths.keySet()) {
            // A parent at the personal root is built by buildMineFileVO; any other parent must
            // already exist or have been created earlier in this loop, otherwise the segment is
            // skipped.
            String parentPath = MapFileUtil.getParentDirectory(key);
            // 个人空间目录
            MapFile parentCloudFile;
            if (MapFileUtil.isPersonalRoot(parentPath)) {
                parentCloudFile = FileDataConverters.buildMineFileVO(parentPath);
            } else {
                parentCloudFile = parentFileMap.get(parentPath);
            }
            if (parentCloudFile == null) {
                continue;
            }
            // Null for any segment that is not itself one of the remaining cloud paths, such as an
            // intermediate folder.
            final RecentFileData recentFileData = cloudRecentFileMap.get(key);
            final MapFile pathFile = FileDataConverters.buildRecentFileVO(parentCloudFile.fileId, key, recentFileData);
            getFileDataSource().saveFileGetId(pathFile);

            // Reads the saved row back by path to get its database id, and registers it in
            // parentFileMap so later segments under it can find their parent.
            MapFile mapFile = getFileDataSource().getFileByPath(key);
            pathFile.setFileId(mapFile.fileId);
            parentFileMap.put(pathFile.getFileCloudPath(), pathFile);
        }

        // Republishes from the database, which now reflects the reconciled cloud list.
        loadLocalRecentRecords();
    }

    /**
     * Same flow as loadAwsRecentRecords, against the OSS service.
     */
    public final void loadOssRecentRecords() {
        ossCloudFileApiService.getRecentRecordList(LoginConst.getInstance().getUserId())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<RecentFileData>>>() {
                    @Override
                    public void onFail(BaseResponse<List<RecentFileData>> response) {
                        super.onFail(response);
                        if (recentFileList.getValue() == null || recentFileList.getValue().isListEmpty()) {
                            recentFileList.postValue(FileListVOData.newBuilder().setCloudMapFileVOList(new ArrayList<>()).setStatus("error").build());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RecentFileData>> response) {
                        LogUtils.logInfo(TAG, "recentListFromApiService onSuccess = " + String.valueOf(response.data));

                        processRecentRecords(response.data);
                    }
                });
    }

    /**
     * The global package uses the AWS service, otherwise OSS; publishRecentList applies the same
     * test to set cloudType 1 or 0.
     */
    public final void loadRecentRecords() {
        if (Device.getInstance().isGlobalPackage()) {
            loadAwsRecentRecords();
        } else {
            loadOssRecentRecords();
        }
    }

    /**
     * Queries the user's recent rows on an io thread and publishes them from there.
     */
    public final void loadLocalRecentRecords() {
        mDisposable.add(getFileDataSource()
                .queryRecentRx(LoginConst.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this::publishRecentList));
    }

    /**
     * Caches the rows for the next merge, converts them to VOs, attaches recentId from the latest
     * cloud response by matching path, and tags each with the cloud type.
     */
    private void publishRecentList(List<MapFile> dbRecentList) {
        this.dbRecentMapFileList = dbRecentList;
        List<CloudMapFileVO> applyRecentMapFileList = FileDataConverters.toCloudMapFiles(dbRecentList);
        for (CloudMapFileVO recentMapFile : applyRecentMapFileList) {
            RecentFileData fileData = this.recentFileDataMap.get(recentMapFile.getFileCloudPath());
            if (fileData != null) {
                recentMapFile.setRecentId(fileData.recentId);
            }
            if (Device.getInstance().isGlobalPackage()) {
                recentMapFile.setCloudType(1);
            } else {
                recentMapFile.setCloudType(0);
            }
        }
        // Status is "success" even when the list is empty.
        recentFileList.postValue(FileListVOData.newBuilder().setCloudMapFileVOList(applyRecentMapFileList).setStatus("success").build());
    }
}
