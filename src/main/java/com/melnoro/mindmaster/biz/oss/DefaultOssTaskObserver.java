/*
 * Gives every CloudTaskObserver callback an empty body, so a subclass overrides only the events it
 * needs, and an empty anonymous subclass ignores them all.
 */
package com.melnoro.mindmaster.biz.oss;

public abstract class DefaultOssTaskObserver implements CloudTaskObserver {
    @Override
    public void onTaskInterrupted(CloudTaskManager.OssTask cloudTask, int errorCode, String errorMessage) {

    }

    @Override
    public void onTaskComplete(CloudTaskManager.OssTask task) {

    }

    @Override
    public void onTaskError(CloudTaskManager.OssTask task, int errorCode, String errorMessage) {

    }

    @Override
    public void onTaskProgress(CloudTaskManager.OssTask task, long current, long total) {

    }
}
