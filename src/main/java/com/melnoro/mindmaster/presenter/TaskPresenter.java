/*
 * Declares the task operations a presenter offers and the code strings that identify tasks. Every
 * method takes an int from, first in all but setTaskState, which takes it second, alongside a task
 * id, state, progress, info or data where needed.
 */
package com.melnoro.mindmaster.presenter;

public interface TaskPresenter {

    public void completeTask(int from, String taskId);
    public void setTaskState(int taskState, int from);
    public void requestTaskReward(int from, String taskId);
    public void requestTaskStatus(int from, String taskId);
    public void requestTaskList(int from, String taskInfo);
    public void reportTaskProgress(int from, String taskId, int progress);
    public void cancelTask(int from, String taskId);
    public void submitTaskData(int from, String taskId, String taskData);
    public void requestTaskDetail(int from);
    public void requestTaskCount(int from);

    // 任务代码
    /**
     * 签到
     */
    public final static String CLOCKIN = "CLOCKIN";
    public final static String WRITE = "WRITE";
    public final static String REGIST1 = "REGIST1";
    public final static String NEW1 = "NEW1";
    /**
     * 分享1次任务
     */
    public final static String SHAREONCE = "SHAREONCE";
    public final static String PUBLISH = "PUBLISH";
    /**
     * 点赞1个
     */
    public final static String LIKE1 = "LIKE1";
    public final static String USE1 = "USE1";
    /**
     * The constant's name, VIEW_5, differs from its value, "VIEW5", so match against the value,
     * not the name.
     */
    public final static String VIEW_5 = "VIEW5";
    public final static String SHARE1 = "SHARE1";
    public final static String INVITEBUY1A = "INVITEBUY1A";
    public final static String INVITEBUY1M = "INVITEBUY1M";
    /**
     * 登录PC端
     */
    public final static String LOGINPC = "LOGINPC";
}
