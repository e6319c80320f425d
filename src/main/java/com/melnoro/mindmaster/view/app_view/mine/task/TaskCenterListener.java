/*
 * Declares callbacks for a task being selected, and for its progress percent.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

public interface  TaskCenterListener {


    void onTaskSelected(int taskId);

    void onTaskProgress(int taskId, int percent);

}
