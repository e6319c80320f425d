/*
 * Callbacks a cloud transfer reports: interruption and error with a code and message, completion,
 * and progress as current against total.
 */
package com.melnoro.mindmaster.biz.oss;

public interface CloudTaskObserver {

    public void onTaskInterrupted(CloudTaskManager.OssTask cloudTask,int errorCode, String errorMessage) ;

    public void onTaskComplete(CloudTaskManager.OssTask updateTask);

    public void onTaskError(CloudTaskManager.OssTask updateTask, int errorCode, String errorMessage);

    public void onTaskProgress(CloudTaskManager.OssTask task, long current, long total);
}
