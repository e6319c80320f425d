/*
 * Runs cloud file downloads and uploads through at most one executor per cloud path and direction,
 * and relays each executor's callbacks to observers. A start builds an OssTask and binds the
 * caller's observer to it. It then either restarts the executor already held for an equal task or
 * creates a Dropbox or generic executor, keyed by that task, which reports back through this
 * class's own CloudTaskObserver methods. Each callback reaches every globally registered observer
 * first and then the one observer bound to the task; completion and error also unbind that
 * observer and destroy the executor, while progress and interruption leave both in place.
 */
package com.melnoro.mindmaster.biz.oss;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.log.LoggerUtils;
import com.melnoro.mindmaster.biz.cloudfile.dropbox.DropboxDownloadTaskExecutor;
import com.melnoro.mindmaster.biz.cloudfile.dropbox.DropboxUploadTaskExecutor;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class CloudTaskManager implements CloudTaskObserver {

    private static final String TAG = "OssTaskManager";

    public static String OSS_TASK_KV_CACHE = "osstasklist";
    public static String OSS_TASK_TEMP_CACHE_DIR = "osstasktemp";

    public static final int TASK_TYPE_DOWNLOAD = 1;//下载
    public static final int TASK_TYPE_UPLOAD = 2;//上传

    /**
     * Default of OssTask.uploadConflictFlag; startUploadTask always overwrites it with the
     * caller's upload type.
     */
    public static final int UPLOAD_TYPE_UNSPECIFIED = 0;
    //备份
    public static final int UPLOAD_TYPE_BACKUP = 1;
    //覆盖
    public static final int UPLOAD_TYPE_OVERWRITE = 2;
    public static final int ERROR_CODE_OK = 0;
    public static final int ERROR_CODE_CHECK_FILE_ERROR = 10000;
    public static final int ERROR_CODE_UPLOAD_CONFLICT = 10001;


    /**
     * Keyed by OssTask equality (cloud path plus task type), so a second start for the same path
     * and direction finds and restarts the existing executor instead of creating another.
     */
    private final Map<OssTask, ICloudContact.IOssFileTaskExecutor> ossFileTaskExecutorMap = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so an observer may register or remove observers from inside a callback while
     * this set is being iterated.
     */
    private final Set<CloudTaskObserver> ossAllTaskObserverList = new CopyOnWriteArraySet<>();
    /**
     * Paired with the reverse map below by bind and unbind, but a new start for an equal task
     * overwrites the entry here while the previous observer's reverse entry stays until
     * releaseTask or a rebind clears it.
     */
    private final Map<OssTask, CloudTaskObserver> ossSingleTaskObserverMap = new ConcurrentHashMap<>();
    private final Map<CloudTaskObserver, OssTask> ossObserverSingleTaskMap = new ConcurrentHashMap<>();


    public static String createTaskId(int taskType, int fileId) {
        return buildTaskId(taskType, fileId);
    }

    /**
     * Only type 1 gives "DL"; any other value gives "UP". For download of file 42 the id reads
     * "DL-42-<millis>-" plus four random uppercase hex characters, so ids made in the same
     * millisecond differ only in that suffix.
     */
    public static String buildTaskId(int taskType, int fileId) {
        String taskTypeStr = (taskType == TASK_TYPE_DOWNLOAD) ? "DL" : "UP";
        long timestamp = System.currentTimeMillis();
        String uuidShort = StringUtils.generateUuidNoDash().substring(0, 4).toUpperCase();
        return String.format("%s-%d-%d-%s", taskTypeStr, fileId, timestamp, uuidShort);
    }

    @Override
    public void onTaskComplete(OssTask cloudTask) {
        LoggerUtils.logCloudSyncInfo("[%s] 任务完成: taskType=%d, fileId=%d, fileName=%s",
                cloudTask.taskId, cloudTask.taskType, cloudTask.originRequest.fileId, cloudTask.originRequest.getFileDisplayName());
        // Global observers hear about every task before the bound observer does, and they stay
        // registered after the task ends.
        for (CloudTaskObserver ossFileTaskObserver : ossAllTaskObserverList) {
            ossFileTaskObserver.onTaskComplete(cloudTask);
        }
        CloudTaskObserver cloudTaskObserver = ossSingleTaskObserverMap.get(cloudTask);
        // Captured before the bound observer runs, so releaseTask can tell by reference whether
        // that observer started an equal task during its callback and so rebound itself.
        OssTask boundTask = cloudTaskObserver == null ? null : ossObserverSingleTaskMap.get(cloudTaskObserver);
        if (cloudTaskObserver != null) {
            cloudTaskObserver.onTaskComplete(cloudTask);
        }
        releaseTask(cloudTask, cloudTaskObserver, boundTask);
    }

    @Override
    public void onTaskError(OssTask cloudTask, int errorCode, String errorMessage) {
        LoggerUtils.logCloudSyncError("[%s] 任务错误: taskType=%d, fileId=%d, fileName=%s, errorCode=%d, errorMessage=%s",
                cloudTask.taskId, cloudTask.taskType, cloudTask.originRequest.fileId, cloudTask.originRequest.getFileDisplayName(),
                errorCode, errorMessage);
        for (CloudTaskObserver ossFileTaskObserver : ossAllTaskObserverList) {
            ossFileTaskObserver.onTaskError(cloudTask, errorCode, errorMessage);
        }
        CloudTaskObserver cloudTaskObserver = ossSingleTaskObserverMap.get(cloudTask);
        OssTask boundTask = cloudTaskObserver == null ? null : ossObserverSingleTaskMap.get(cloudTaskObserver);
        if (cloudTaskObserver != null) {
            cloudTaskObserver.onTaskError(cloudTask, errorCode, errorMessage);
        }
        releaseTask(cloudTask, cloudTaskObserver, boundTask);

    }

    /**
     * Unbinds the ended task's observer and destroys its executor, under the lock that starts take.
     * A start for the same path and type made while the observer was told (as back pressed while
     * a save's upload ends starts the exit save's) has bound its own observer and restarted the
     * executor: both stay for that request, and the ended observer is unbound unless it made that
     * start itself. A null observer is tolerated.
     */
    private synchronized void releaseTask(OssTask cloudTask, CloudTaskObserver endedObserver, OssTask boundTask) {
        // The lookup matches any task with the same path and type, so a different observer here
        // means another start took over while observers were being told; only the ended observer's
        // reverse entry is dropped and the executor keeps running.
        if (ossSingleTaskObserverMap.get(cloudTask) != endedObserver) {
            if (endedObserver != null) {
                ossObserverSingleTaskMap.remove(endedObserver);
            }
            return;
        }
        // Compares references: a restart by the same observer rebinds it to a new OssTask that is
        // equal but not identical to boundTask, so both the binding and the executor stay.
        if (endedObserver != null && ossObserverSingleTaskMap.get(endedObserver) != boundTask) {
            return;
        }
        // Besides unbinding, this also drops the observer from the global set if it was registered
        // there too.
        removeObserver(endedObserver);
        destroyTaskExecutor(cloudTask);
    }

    @Override
    public void onTaskInterrupted(CloudTaskManager.OssTask cloudTask, int errorCode, String errorMessage) {
        // Unlike completion and error, nothing is released here, so the executor and binding
        // survive for a later restart.
        for (CloudTaskObserver ossFileTaskObserver : ossAllTaskObserverList) {
            ossFileTaskObserver.onTaskInterrupted(cloudTask, errorCode, errorMessage);
        }
        CloudTaskObserver cloudTaskObserver = ossSingleTaskObserverMap.get(cloudTask);
        if (cloudTaskObserver != null) {
            cloudTaskObserver.onTaskInterrupted(cloudTask, errorCode, errorMessage);
        }
    }

    @Override
    public void onTaskProgress(OssTask cloudTask, long current, long total) {
        for (CloudTaskObserver ossFileTaskObserver : ossAllTaskObserverList) {
            ossFileTaskObserver.onTaskProgress(cloudTask, current, total);
        }
        CloudTaskObserver cloudTaskObserver = ossSingleTaskObserverMap.get(cloudTask);
        if (cloudTaskObserver != null) {
            cloudTaskObserver.onTaskProgress(cloudTask, current, total);
        }
    }

    /**
     * Copies the executor entry to newTask's key without removing oldTask's, and moves the bound
     * observer; removeObserver also drops that observer from the global set, so only its new task
     * binding remains.
     */
    public void transferTask(OssTask oldTask, OssTask newTask) {
        ICloudContact.IOssFileTaskExecutor iOssFileTaskExecutor = ossFileTaskExecutorMap.get(oldTask);
        if (iOssFileTaskExecutor != null) {
            ossFileTaskExecutorMap.put(newTask, iOssFileTaskExecutor);
        }
        CloudTaskObserver cloudTaskObserver = ossSingleTaskObserverMap.get(oldTask);
        if (cloudTaskObserver != null) {
            removeObserver(cloudTaskObserver);
            bindObserverToTask(cloudTaskObserver, newTask);
        }
    }

    public void registerObserver(CloudTaskObserver ossFileTaskObserver) {
        ossAllTaskObserverList.add(ossFileTaskObserver);
    }

    /**
     * Unbinding first keeps an observer bound to one task at a time; any observer bound to an
     * equal task is displaced in the forward map without being unbound.
     */
    public void bindObserverToTask(CloudTaskObserver ossFileTaskObserver, OssTask cloudTask) {
        if (ossFileTaskObserver == null || cloudTask == null) return;
        unbindObserverFromTask(ossFileTaskObserver);
        ossObserverSingleTaskMap.put(ossFileTaskObserver, cloudTask);
        ossSingleTaskObserverMap.put(cloudTask, ossFileTaskObserver);
    }


    public final void destroyTaskExecutor(OssTask cloudTask) {
        // Not synchronized itself; releaseTask calls it under the lock.
        ICloudContact.IOssFileTaskExecutor iOssFileTaskExecutor = ossFileTaskExecutorMap.remove(cloudTask);
        if (iOssFileTaskExecutor != null) {
            iOssFileTaskExecutor.destroy();
        }

        // A fresh key rebuilt from the earlier request with the same type matches, by path and
        // type, the executor started for that request, which is destroyed too.
        if (cloudTask.oldRequest != null) {
            OssTask oldTask = new OssTask(cloudTask.oldRequest, cloudTask.taskType);
            ICloudContact.IOssFileTaskExecutor oldExecutor = ossFileTaskExecutorMap.remove(oldTask);
            if (oldExecutor != null) {
                oldExecutor.destroy();
            }
        }
    }

    public synchronized OssTask startDownloadTask(CloudMapFileVO request, CloudTaskObserver observer) {
        OssTask fileTask = new OssTask(request, TASK_TYPE_DOWNLOAD);
        LoggerUtils.logCloudSyncInfo("[%s] 启动下载任务: fileId=%d, fileName=%s, cloudPath=%s",
                fileTask.taskId, request.fileId, request.getFileDisplayName(), request.fileCloudPath);
        bindObserverToTask(observer,fileTask);
        // The existing executor was built with an earlier, equal OssTask, so its callbacks carry
        // that object and its taskId rather than the one returned here.
        if (ossFileTaskExecutorMap.get(fileTask) != null) {
            LoggerUtils.logCloudSyncVerbose("[%s] 下载任务已存在，重新启动: %s", fileTask.taskId, request.fileCloudPath);
            LogUtils.logDebug(TAG, "已存在下载任务：" + request.fileCloudPath);
            ossFileTaskExecutorMap.get(fileTask).start();
        } else {
            ICloudContact.IOssFileTaskExecutor ossFileTaskExecutor;
            // cloud type 2 is Dropbox
            if (request.getCloudType() == 2) {
                ossFileTaskExecutor = new DropboxDownloadTaskExecutor(AppConfig.getApplication(), fileTask, this);
            } else {
                ossFileTaskExecutor = new CloudDownloadTaskExecutor(AppConfig.getApplication(), fileTask, this);
            }
            ossFileTaskExecutorMap.put(fileTask, ossFileTaskExecutor);
            ossFileTaskExecutor.start();
        }
        return fileTask;
    }

    /**
     * The anonymous no-op observer is still bound to the task, displacing any observer bound to an
     * equal upload.
     */
    public OssTask startUploadTaskSilently(CloudMapFileVO request) {
        return startBackupUploadTask(request, new DefaultOssTaskObserver() {
        });
    }

    public synchronized OssTask startUploadTask(CloudMapFileVO request, int uploadType, CloudTaskObserver observer) {
        OssTask ossTask = new OssTask(request, TASK_TYPE_UPLOAD);
        ossTask.uploadConflictFlag = uploadType;
        LoggerUtils.logCloudSyncInfo("[%s] 启动上传任务: fileId=%d, fileName=%s, cloudPath=%s, conflictFlag=%d",
                ossTask.taskId, request.fileId, request.getFileDisplayName(), request.fileCloudPath, uploadType);


        LogUtils.logInfo("CrashTwoFiles", "startUploadTask：" + request.getFileCloudPath());
        bindObserverToTask(observer,ossTask);
        // When an upload executor already exists, the uploadType set above is only on the returned
        // task, not on the object that executor was constructed with.
        if (ossFileTaskExecutorMap.get(ossTask) != null) {
            LoggerUtils.logCloudSyncVerbose("[%s] 上传任务已存在，重新启动: %s", ossTask.taskId, request.fileCloudPath);
            LogUtils.logDebug(TAG, "已存在上传任务：" + request.fileCloudPath);
            ossFileTaskExecutorMap.get(ossTask).start();
        } else {
            ICloudContact.IOssFileTaskExecutor ossUpodateTaskExecutor;
            // cloud type 2 is Dropbox
            if (request.getCloudType() == 2) {
                ossUpodateTaskExecutor = new DropboxUploadTaskExecutor(AppConfig.getApplication(), ossTask, this);
            } else {
                ossUpodateTaskExecutor = new CloudUploadTaskExecutor(AppConfig.getApplication(), ossTask, this);
            }
            ossFileTaskExecutorMap.put(ossTask, ossUpodateTaskExecutor);
            ossUpodateTaskExecutor.start();
        }
        return ossTask;
    }

    public synchronized OssTask startBackupUploadTask(CloudMapFileVO request, CloudTaskObserver observer) {
        return startUploadTask(request, UPLOAD_TYPE_BACKUP, observer);
    }

    public void removeObserver(CloudTaskObserver cloudTaskObserver) {
        if (cloudTaskObserver != null) {
            ossAllTaskObserverList.remove(cloudTaskObserver);
        }
        unbindObserverFromTask(cloudTaskObserver);
    }

    public final void unbindObserverFromTask(CloudTaskObserver ossFileTaskObserver) {
        if (ossFileTaskObserver == null) return;
        // Removes the forward entry for any equal task regardless of which observer it now holds,
        // which is why releaseTask removes only the reverse entry once the forward one has moved
        // on.
        OssTask oldCloudTask = ossObserverSingleTaskMap.remove(ossFileTaskObserver);
        if (oldCloudTask != null) {
            ossSingleTaskObserverMap.remove(oldCloudTask);
        }
    }

    private CloudTaskManager() {
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM performs
     * once, on the first getInstance call.
     */
    public static class OssTaskManagerSingletonHolder {
        private final static CloudTaskManager INSTANCE = new CloudTaskManager();

        public static CloudTaskManager getInstance() {
            return INSTANCE;
        }

        private OssTaskManagerSingletonHolder() {
        }
    }

    public static CloudTaskManager getInstance() {
        return OssTaskManagerSingletonHolder.getInstance();
    }

    /**
     * Equality ignores taskId, request and flags, so every task for one cloud path and direction
     * is the same key in the manager's maps.
     */
    public static class OssTask implements Serializable, Cloneable  {
        public String taskId;
        public final String fileCloudPath;
        public final int taskType;
        public CloudMapFileVO originRequest;
        public int uploadConflictFlag = UPLOAD_TYPE_UNSPECIFIED;
        public CloudMapFileVO oldRequest;

        public OssTask(@NonNull CloudMapFileVO request, int taskType) {
            this.fileCloudPath = request.fileCloudPath;
            this.taskType = taskType;
            this.originRequest = request;
            this.taskId = createTaskId(taskType, request.fileId);
        }

        @Override
        public OssTask clone() {
            // The constructor makes a new id, which is then replaced with this task's id;
            // oldRequest is not copied and stays null in the clone.
            OssTask task = new OssTask(originRequest, taskType);
            task.uploadConflictFlag = uploadConflictFlag;
            task.taskId = taskId;
            return task;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof OssTask)) return false;
            OssTask task = (OssTask) object;
            return taskType == task.taskType && Objects.equals(fileCloudPath, task.fileCloudPath);
        }

        @Override
        public int hashCode() {
            return Objects.hash(fileCloudPath, taskType);
        }
    }

}
