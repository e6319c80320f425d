/*
 * Base for a cloud file sync task that runs one file through the numbered steps of TaskStep.
 * start() resets the step to idle and validates the task through checkTask and checkMapFile. It
 * then moves to the pre step and, on an io scheduler thread, looks up the local download record
 * for the file, caches it, and calls the onFileInfoLoaded hook. Each step change goes to the
 * observer through setTaskStep, and destroy() disposes the background work. fileDataSource and
 * downloadRecordSource are not assigned here, so downloadRecordSource needs a value before start
 * runs its lookup.
 */
package com.melnoro.mindmaster.biz.oss;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.DownloadRecordSource;
import com.melnoro.eddata2.FileDataSource;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.log.LoggerUtils;
import com.melnoro.mindmaster.biz.base.IBizEventListener;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CloudBaseTaskExecutor extends NetRequestOKHttp
        implements ICloudContact.IBaseOssFileInfoPresenter, ICloudContact.IOssFileTaskExecutor {
    private static final String TAG = "OssBaseTaskExecutor";

    /**
     * Integer codes shared with TaskStep; checkTask compares them numerically, so their ascending
     * order is what "started" means.
     */
    protected static final int STEP_IDLE = 0;
    protected static final int STEP_PRE = 1;
    protected static final int STEP_INFO = 2;
    protected static final int STEP_CMP = 3;
    protected static final int STEP_CR = 4;
    protected static final int STEP_SIGN = 5;
    protected static final int STEP_OSS = 6;
    protected static final int STEP_FIN = 7;

    /**
     * Holds the lookup subscription created in start; destroy disposes it, which cancels a lookup
     * that has not yet run.
     */
    protected final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Keyed by fileId and written from the io thread. ConcurrentHashMap rejects null values, so
     * only found records are put.
     */
    protected final Map<Integer, DownloadRecord> downloadRecordMap = new ConcurrentHashMap<>();
    @NonNull
    protected FileDataSource fileDataSource;
    @NonNull
    protected DownloadRecordSource downloadRecordSource;
    protected final CloudTaskObserver ossTaskObserver;

    protected Context context;
    protected CloudTaskManager.OssTask ossTask;

    protected TaskStep taskStep = TaskStep.E_STEP_IDLE;

    public CloudBaseTaskExecutor(Context context, CloudTaskManager.OssTask ossTask, CloudTaskObserver ossTaskObserver) {
        this.context = context;
        this.ossTask = ossTask;
        this.ossTaskObserver = ossTaskObserver;
    }

    /**
     * Returns true unconditionally; being final, subclasses cannot change this result.
     */
    public final boolean checkPermission() {
        return true;
    }

    /**
     * Checks run in order (null file, blank cloud path, fileId not positive), and the first
     * failure returns false. Each failure is reported to bizEventListener, which only writes a
     * debug log. Example: a file with cloud path set and fileId 0 passes the path check and fails
     * at the id check.
     */
    public boolean checkMapFile(CloudMapFileVO mapFile) {
        LoggerUtils.logCloudSyncDebug("[%s] 开始检查文件: %s", ossTask.taskId, 
            mapFile != null ? mapFile.toString() : "null");
        
        if (mapFile == null) {
            LoggerUtils.logCloudSyncError("[%s] 文件检查失败: mapFile is null - taskType=%d, 无法获取文件信息", 
                ossTask.taskId, ossTask.taskType);
            bizEventListener.onBizEvent(TAG, "mapFile is null");
            return false;
        }
        
        String fileCloudPath = mapFile.getFileCloudPath();
        LoggerUtils.logCloudSyncDebug("[%s] 文件云路径: %s", ossTask.taskId, fileCloudPath);
        
        if (StringUtils.isBlank(fileCloudPath)) {
            LoggerUtils.logCloudSyncError("[%s] 文件检查失败: fileCloudPath为空 - fileId=%d, fileName=%s, fileSize=%d, eTag=%s, localPath=%s", 
                ossTask.taskId, mapFile.getFileId(), mapFile.getFileDisplayName(), 
                mapFile.getFileCloudSize(), mapFile.getETag(), mapFile.getFileLocalPath());
            bizEventListener.onBizEvent(TAG, "mapFile check fileCloudPath fail " + mapFile);
            return false;
        }
        
        int fileId = mapFile.getFileId();
        LoggerUtils.logCloudSyncDebug("[%s] 文件ID: %d", ossTask.taskId, fileId);
        
        if (fileId <= 0) {
            LoggerUtils.logCloudSyncError("[%s] 文件检查失败: fileId无效 (%d) - fileName=%s, cloudPath=%s, fileSize=%d, eTag=%s, localPath=%s", 
                ossTask.taskId, fileId, mapFile.getFileDisplayName(), mapFile.getFileCloudPath(),
                mapFile.getFileCloudSize(), mapFile.getETag(), mapFile.getFileLocalPath());
            bizEventListener.onBizEvent(TAG, "mapFile check fileId fail " + mapFile);
            return false;
        }
        
        LoggerUtils.logCloudSyncDebug("[%s] 文件检查通过: fileId=%d, cloudPath=%s", 
            ossTask.taskId, fileId, fileCloudPath);
        return true;
    }

    /**
     * The parameter shadows the ossTask field. The "initialized" check reads the field, while the
     * other checks read the parameter; start passes the field, so both are the same object there.
     * The first three failures report code -1 to the observer and the file check reports 10000.
     */
    public boolean checkTask(CloudTaskManager.OssTask ossTask) {
        LoggerUtils.logCloudSyncInfo("[%s] 开始检查任务: taskType=%d, fileId=%d", 
            ossTask.taskId, ossTask.taskType, 
            ossTask.originRequest != null ? ossTask.originRequest.getFileId() : -1);
        
        boolean checkPermission = checkPermission();
        if (!checkPermission) {
            LoggerUtils.logCloudSyncError("[%s] 任务检查失败: 权限检查失败 - taskType=%d, fileId=%d, fileName=%s, cloudPath=%s", 
                ossTask.taskId, ossTask.taskType, 
                ossTask.originRequest != null ? ossTask.originRequest.getFileId() : -1,
                ossTask.originRequest != null ? ossTask.originRequest.getFileDisplayName() : "null",
                ossTask.originRequest != null ? ossTask.originRequest.getFileCloudPath() : "null");
            ossTaskObserver.onTaskError(ossTask, -1, "权限检查失败！");
            return false;
        }
        
        if (this.ossTask == null) {
            LoggerUtils.logCloudSyncError("[%s] 任务检查失败: 任务初始化失败 - taskType=%d, fileId=%d, fileName=%s, cloudPath=%s", 
                ossTask.taskId, ossTask.taskType,
                ossTask.originRequest != null ? ossTask.originRequest.getFileId() : -1,
                ossTask.originRequest != null ? ossTask.originRequest.getFileDisplayName() : "null",
                ossTask.originRequest != null ? ossTask.originRequest.getFileCloudPath() : "null");
            ossTaskObserver.onTaskError(ossTask, -1, "任务初始化失败");
            return false;
        }
        
        // A step above STEP_IDLE means the flow has begun. For example, E_STEP_PRE has code 1,
        // which is greater than 0, so the task is rejected. Through start the step was just reset
        // to idle, so this test sees code 0.
        if (taskStep.stepCode > STEP_IDLE) {
            LoggerUtils.logCloudSyncVerbose("[%s] 任务检查失败: 任务已开始 - taskType=%d, fileId=%d, fileName=%s, cloudPath=%s, currentStep=%d, stepName=%s", 
                ossTask.taskId, ossTask.taskType,
                ossTask.originRequest != null ? ossTask.originRequest.getFileId() : -1,
                ossTask.originRequest != null ? ossTask.originRequest.getFileDisplayName() : "null",
                ossTask.originRequest != null ? ossTask.originRequest.getFileCloudPath() : "null",
                taskStep.stepCode, taskStep.stepName);
            ossTaskObserver.onTaskError(this.ossTask, -1, "任务已开始");
            return false;
        }

        // A null originRequest is rejected inside checkMapFile rather than here.
        boolean checkMapFile = checkMapFile(ossTask.originRequest);
        if (!checkMapFile) {
            LoggerUtils.logCloudSyncError("[%s] 任务检查失败: 文件检查失败 - taskType=%d, fileId=%d, fileName=%s, cloudPath=%s, fileSize=%d, eTag=%s", 
                ossTask.taskId, ossTask.taskType,
                ossTask.originRequest != null ? ossTask.originRequest.getFileId() : -1,
                ossTask.originRequest != null ? ossTask.originRequest.getFileDisplayName() : "null",
                ossTask.originRequest != null ? ossTask.originRequest.getFileCloudPath() : "null",
                ossTask.originRequest != null ? ossTask.originRequest.getFileCloudSize() : -1L,
                ossTask.originRequest != null ? ossTask.originRequest.getETag() : "null");
            ossTaskObserver.onTaskError(ossTask, 10000, "文件检查失败");
            return false;
        }
        
        LoggerUtils.logCloudSyncInfo("[%s] 任务检查通过", ossTask.taskId);
        return true;
    }


    /**
     * Does nothing in this class; override it to carry the task past the pre step. It is called on
     * an io scheduler thread with the same mapFile object that start emitted.
     */
    public void onFileInfoLoaded(CloudMapFileVO mapFile) {

    }

    @Override
    public boolean start() {
        LoggerUtils.logCloudSyncInfo("[%s] 开始执行任务: taskType=%d, fileId=%d, fileName=%s", 
            ossTask.taskId, ossTask.taskType, ossTask.originRequest.getFileId(), ossTask.originRequest.getFileDisplayName());
        
        // Resetting to idle first lets checkTask's "already started" test pass on a restart. It
        // also sends an idle notice to the observer.
        setTaskStep(TaskStep.E_STEP_IDLE);
        boolean checkTask = checkTask(ossTask);
        if (!checkTask) {
            LoggerUtils.logCloudSyncError("[%s] 任务启动失败: 任务检查不通过", ossTask.taskId);
            return false;
        }
        
        setTaskStep(TaskStep.E_STEP_PRE);
        CloudMapFileVO mapFile = ossTask.originRequest;
        
        LoggerUtils.logCloudSyncDebug("[%s] 开始预处理阶段: 查询本地下载记录 fileId=%d", ossTask.taskId, mapFile.fileId);
        // Look up the local download record off the main thread, then load the cloud file info.
        mDisposable.add(Observable.just(mapFile).observeOn(Schedulers.io()).subscribe(cloud -> {
            DownloadRecord record = downloadRecordSource.findByFileId(cloud.fileId);
            LoggerUtils.logCloudSyncDebug("[%s] 本地下载记录查询结果: %s", ossTask.taskId, 
                record != null ? "存在记录" : "无记录");
            if (record != null) {
                downloadRecordMap.put(cloud.fileId, record);
                LoggerUtils.logCloudSyncDebug("[%s] 下载记录缓存: fileId=%d, downloadState=%d, eTag=%s", 
                    ossTask.taskId, record.fileId, record.downloadState, record.eTag);
            }

            LoggerUtils.logCloudSyncDebug("[%s] 开始获取云文件信息", ossTask.taskId);
            // Runs after the record is cached, so an override can read downloadRecordMap for this
            // fileId.
            onFileInfoLoaded(cloud);
        }));

        return true;
    }

    @Override
    public void destroy() {
        LoggerUtils.logCloudSyncInfo("[%s] 销毁任务执行器: fileId=%d", 
            ossTask.taskId, ossTask.originRequest.getFileId());
        // After a CompositeDisposable is disposed, anything added later is disposed at once, so a
        // later start on this instance would not run its lookup.
        mDisposable.dispose();
    }

    /**
     * E_STEP_IDLE uses the literal 0, which matches STEP_IDLE; the remaining constants take their
     * codes from the STEP_ fields.
     */
    public enum TaskStep {
        E_STEP_IDLE(0, "初始化"),
        E_STEP_PRE(STEP_PRE, "预处理"),
        E_STEP_INFO(STEP_INFO, "获取云文件最新数据"),
        E_STEP_CMP(STEP_CMP, "数据比对"),
        E_STEP_CR(STEP_CR, "解决文件冲突"),
        E_STEP_SIGN(STEP_SIGN, "获取上传或下载的sign"),
        E_STEP_OSS(STEP_OSS, "上传到oss或从oss下载"),
        E_STEP_FIN(STEP_FIN, "流程结束");

        public final int stepCode;
        public final String stepName;

        TaskStep(int stepCode, String stepName) {
            this.stepCode = stepCode;
            this.stepName = stepName;
        }

        /**
         * Builds a new array on each call, in declaration order, so callers may change it without
         * affecting other callers.
         */
        public static TaskStep[] getAllSteps(){
            return new TaskStep[]{E_STEP_IDLE, E_STEP_PRE, E_STEP_INFO, E_STEP_CMP, E_STEP_CR, E_STEP_SIGN, E_STEP_OSS, E_STEP_FIN};
        }
    }

    /**
     * Every change, including the idle reset in start, is forwarded to the observer's
     * onTaskInterrupted with the new code and name. The previous step is only used for the log
     * message.
     */
    public void setTaskStep(TaskStep taskStep) {
        TaskStep previousStep = this.taskStep;
        this.taskStep = taskStep;
        LoggerUtils.logCloudSyncInfo("[%s] 任务步骤变更: %s -> %s (步骤码: %d)", 
            ossTask.taskId, previousStep != null ? previousStep.stepName : "null", taskStep.stepName, taskStep.stepCode);
        ossTaskObserver.onTaskInterrupted(ossTask, taskStep.stepCode, taskStep.stepName);
    }

    /**
     * Default listener that logs the event description at debug level, using the event name as the
     * tag. It is package-private, so code in this package can replace it.
     */
    IBizEventListener bizEventListener = new IBizEventListener() {
        @Override
        public void onBizEvent(String eventName, String eventDes) {
            LogUtils.logDebug(eventName, eventDes);
        }
    };
}
