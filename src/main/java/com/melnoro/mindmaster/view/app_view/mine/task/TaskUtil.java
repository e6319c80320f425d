/*
 * Keeps one shared copy of the user's task progress arrays and turns user actions into
 * task-completion requests through a TaskPresenter that receives this instance as its
 * TaskListener. Each start*Task method first checks the matching array slot. If that task is
 * already counted, it sends nothing; otherwise it asks the presenter to complete the task under a
 * fixed task code, and the writing task first waits one minute on a Timer. When a completion
 * succeeds, onFinishJob asks for the full progress list again. onFinishJobList then replaces every
 * array, announces the task code if its slot reached the target, and pushes all arrays outward.
 * The single outer FinishTaskListener is overwritten by loadFinishJobs and by start calls that
 * proceed, so only the most recent caller hears results.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import com.melnoro.edbean.event.EDTask;
import com.melnoro.mindmaster.presenter.TaskListener;
import com.melnoro.mindmaster.presenter.TaskPresenter;
import com.melnoro.mindmaster.presenter.TaskPresenterImpl;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 任务工具类
 */
public class TaskUtil implements TaskListener, TaskCompat {
    /**
     * Created by the first getInstance call, so every caller shares the same arrays, timer and
     * listener.
     */
    private static TaskUtil instance;
    private final String TAG = TaskUtil.this.getClass().getName();
    /**
     * Built with this instance as its listener, so the presenter's callbacks land in the on*
     * methods below.
     */
    private final TaskPresenter taskPresenter = new TaskPresenterImpl(this);
    /**
     * Seven slots, one per weekday; onCheckWeekList replaces the whole array rather than updating
     * it in place.
     */
    int[] weekCheckIn = new int[]{0, 0, 0, 0, 0, 0, 0};//一周7天的签到状态

    //分组任务状态
    //每日任务数组 0：签到，1：撰写，2：浏览作品数，3：分享作品
    int[] everydayArr = new int[4];
    //新用户任务数组 0：NEW1，1：点赞别人作品，2：USE1，3：登录客户端
    int[] newUserArr = new int[4];
    //高阶任务2个数组 0：分享，1：发布
    int[] advanceArr = new int[2];
    //裂变任务3个数组
    int[] fissionArr1 = new int[1];
    /**
     * Each fission array has one slot; resetArrays and onFinishJobList swap in new arrays instead
     * of clearing the old ones.
     */
    int[] fissionArr2 = new int[1];
    int[] fissionArr3 = new int[1];

    /**
     * Holds only the most recent write-task timer, so cancelTimer can stop it before it fires.
     */
    Timer taskTime;
    /**
     * Single outer receiver of results; each new assignment replaces the previous caller, and it
     * may be null.
     */
    FinishTaskListener finishTaskListener;

    /**
     * Becomes true once onFinishJobList or any setter stores progress data, which stops
     * requestDataIfMissing from fetching again; resetArrays leaves it unchanged.
     */
    boolean initData;

    /**
     * Internal relay that every result passes through, so the bus post happens even when no outer
     * listener is set.
     */
    FinishTaskListener innterFinishTaskListener = new FinishTaskListener() {
        @Override
        public void onFinishTaskData(int[] social, int[] img4, int[] img8, int[] chat16, int[] outJoin4, int[] outJoin8) {
            if (finishTaskListener != null) {
                finishTaskListener.onFinishTaskData(social, img4, img8, chat16, outJoin4, outJoin8);
            }
        }

        @Override
        public void onFinishTaskMessage(String taskString) {
            // Posted before the outer listener runs, so bus observers get the task code, or an
            // empty string after a week-list refresh, whether or not finishTaskListener is set.
            LiveDataBus.get().getChannel("bus_key_task_finish").postValue(taskString);
            if (finishTaskListener != null) {
                finishTaskListener.onFinishTaskMessage(taskString);
            }
        }
    };

    /**
     * Private, so instances come only from getInstance.
     */
    private TaskUtil() {
    }

    /**
     * 任务类工具实例
     *
     * @return 对象实例
     */
    public static TaskUtil getInstance() {
        // The first call creates the instance; later calls return the same object.
        if (instance == null) {
            instance = new TaskUtil();
        }
        return instance;
    }

    /**
     * 设置任务结束监听，并请求任务完成列表
     *
     * @param finishTaskListener 任务结束数据
     */
    public void loadFinishJobs(FinishTaskListener finishTaskListener, String currTaskString) {
        // Replaces the outer listener, even with the null passed by requestDataIfMissing; an empty
        // currTaskString is used when no single task is being reported.
        this.finishTaskListener = finishTaskListener;
        taskPresenter.submitTaskData(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken(), currTaskString);
    }

    /**
     * 开始撰写时的任务，计时一分钟后完成
     */
    public void startWriteTask(FinishTaskListener finishTaskListener) {
        // Checked before the listener is assigned, so a day already written keeps the previous
        // listener and starts no timer.
        if (everydayArr[1] > 0) return;
        this.finishTaskListener = finishTaskListener;
        // Stops any earlier pending write timer, so a second call restarts the one-minute wait
        // instead of queuing two completions.
        cancelTimer();
        final Timer timer = new Timer();
        taskTime = timer;
        // Fires once after 60,000 ms on the Timer's own background thread, so completeTask runs
        // off the caller's thread; cancelTimer before then stops it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                taskPresenter.completeTask(LoginConst.getInstance().getUserId(), "WRITE");
                // Cancels the captured local timer, not taskTime, which a later call may already
                // point at a newer timer.
                timer.cancel();
            }
        },
                1000 * 60
        );
    }

    /**
     * 每日浏览5个作品任务
     */
    public void startViewTask(FinishTaskListener finishTaskListener) {
        this.finishTaskListener = finishTaskListener;
        // Requests stop once the slot reaches five; for values 0 to 4 every call sends another
        // VIEW5 completion.
        if (everydayArr[2] >= 5) return;
        taskPresenter.completeTask(LoginConst.getInstance().getUserId(), "VIEW5");
    }

    /**
     * 分享作品任务
     */
    public void startShareTask(FinishTaskListener finishTaskListener) {
        this.finishTaskListener = finishTaskListener;
        // A day already shared is only logged with its count, and no request goes out.
        if (everydayArr[3] > 0) {
            LogUtils.logDebug(TAG, "startShareWorkTask everydayArr[3] result = " + everydayArr[3]);
            return;
        }

        taskPresenter.completeTask(LoginConst.getInstance().getUserId(), "SHARE1");
    }

    /**
     * 新用户 USE1 任务
     */
    public void startUseTask(FinishTaskListener finishTaskListener) {
        this.finishTaskListener = finishTaskListener;
        // Like the other one-off tasks, any positive slot value counts as done and sends nothing.
        if (newUserArr[2] > 0) return;
        taskPresenter.completeTask(LoginConst.getInstance().getUserId(), "USE1");
    }

    /**
     * 点赞其他用户作品
     */
    public void startLikeTask(FinishTaskListener finishTaskListener) {
        this.finishTaskListener = finishTaskListener;
        if (newUserArr[1] > 0) return;
        taskPresenter.completeTask(LoginConst.getInstance().getUserId(), "LIKE1");
    }

    /**
     * 新用户 NEW1 任务
     */
    public void startNewUserTask(FinishTaskListener finishTaskListener) {
        this.finishTaskListener = finishTaskListener;
        if (newUserArr[0] > 0) {
            return;
        }
        taskPresenter.completeTask(LoginConst.getInstance().getUserId(), "NEW1");
    }


    /**
     * 高阶分享任务
     */
    public void startShareOnceTask(FinishTaskListener finishTaskListener) {
        this.finishTaskListener = finishTaskListener;
        if (advanceArr[0] > 0) return;
        taskPresenter.completeTask(LoginConst.getInstance().getUserId(), "SHAREONCE");
    }


    /**
     * 签到任务
     */
    public void startClockInTask(FinishTaskListener finishTaskListener) {
        // Only the exact value 1 skips here, and in that case the outer listener is left
        // unchanged.
        if (everydayArr[0] == 1) return;
        this.finishTaskListener = finishTaskListener;
        taskPresenter.completeTask(LoginConst.getInstance().getUserId(), "CLOCKIN");
    }

    /**
     * 重置各任务状态数据
     */
    public void resetArrays() {
        //每日任务数组
        everydayArr = new int[4];
        //新用户任务数组
        newUserArr = new int[4];
        //高阶任务数组
        advanceArr = new int[2];
        //裂变任务3个数组
        fissionArr1 = new int[1];
        // The fresh zero-filled arrays let every start*Task check pass again, while initData keeps
        // its value.
        fissionArr2 = new int[1];
        fissionArr3 = new int[1];
    }

    /**
     * Works when no timer is pending; clearing taskTime lets startWriteTask create a new one.
     */
    public void cancelTimer() {
        if (taskTime != null)
            taskTime.cancel();
        taskTime = null;
    }

    @Override
    public void onCheckIn(EDTask.EDCheckInEvent checkInEvent) {

    }

    @Override
    public void onCheckWeekList(EDTask.EDCheckWeekListEvent checkWeekListEvent) {
        // Only a successful response replaces weekCheckIn; a failure keeps the previous week.
        if (checkWeekListEvent.isSuccess()) {
            weekCheckIn = checkWeekListEvent.getWeekCheckIn();
            if (innterFinishTaskListener != null) {
                // The empty message only signals a refresh: it reaches the bus and the outer
                // listener but matches no task code.
                innterFinishTaskListener.onFinishTaskMessage("");
            }
        }
    }

    /**
     * 监听onFinishJobEvent事件
     *
     * @param finishJobEvent 任务完成事件
     */
    @Override
    public void onFinishJob(EDTask.EDFinishJobEvent finishJobEvent) {
        // A successful completion triggers a fresh progress request with the same listener and the
        // event's task code; failures are dropped without a call.
        if (finishJobEvent.isSuccess()) loadFinishJobs(finishTaskListener, finishJobEvent.getTaskString());

    }


    /**
     * 监听 onFinishJobListEvent 事件
     *
     * @param finishJobListEvent 任务后台数据
     */
    @Override
    public void onFinishJobList(EDTask.EDFinishJobListEvent finishJobListEvent) {
        // A failed response leaves all arrays, initData and the listeners untouched.
        if (finishJobListEvent.isSuccess()) {
            initData = true;
            //每日任务分别为 每日签到，每日撰写，浏览作品，分享作品 各任务完成进度

            everydayArr = finishJobListEvent.getEverydayArr();
            //新用户任务
            newUserArr = finishJobListEvent.getNewUserArr();
            //高级两个
            advanceArr = finishJobListEvent.getAdvanceArr();
            //裂变三个
            fissionArr1 = finishJobListEvent.getFissionArr1();
            fissionArr2 = finishJobListEvent.getFissionArr2();
            fissionArr3 = finishJobListEvent.getFissionArr3();
            // The event's arrays are stored as references and handed out by the getters, so every
            // caller sees these same array objects.
            LogUtils.logInfo(TAG, "taskType = " + finishJobListEvent.getTaskString());
            //发生的是哪个任务类型
            switch (finishJobListEvent.getTaskString()) {
                // Each case announces its code only when its slot equals the target exactly;
                // CLOCKIN with everydayArr[0] of 1 posts CLOCKIN, while 0 posts nothing, and
                // unknown codes fall to default.
                case "CLOCKIN":
                    //如果是签到任务，判断状态值是否等于 1
                    if (everydayArr[0] == 1) {
                        if (innterFinishTaskListener != null) {
                            innterFinishTaskListener.onFinishTaskMessage("CLOCKIN");
                        }
                    }
                    break;
                case "WRITE":
                    if (everydayArr[1] == 1) {
                        if (innterFinishTaskListener != null) {
                            innterFinishTaskListener.onFinishTaskMessage("WRITE");
                        }
                    }
                    break;
                case "VIEW5":
                    // VIEW5 needs exactly 5: a slot of 4 posts no message, but the arrays are
                    // still pushed below.
                    if (everydayArr[2] == 5) {
                        if (innterFinishTaskListener != null) {
                            innterFinishTaskListener.onFinishTaskMessage("VIEW5");
                        }
                    }
                    break;
                case "SHARE1":
                    if (everydayArr[3] == 1) {
                        if (innterFinishTaskListener != null) {
                            innterFinishTaskListener.onFinishTaskMessage("SHARE1");
                        }
                    }
                    break;

                case "NEW1":
                    if (newUserArr[0] == 1) {
                        if (innterFinishTaskListener != null) {
                            innterFinishTaskListener.onFinishTaskMessage("NEW1");
                        }
                    }
                    break;
                case "LIKE1":
                    if (newUserArr[1] == 1) {
                        if (innterFinishTaskListener != null) {
                            innterFinishTaskListener.onFinishTaskMessage("LIKE1");
                        }
                    }
                    break;
                case "USE1":
                    if (newUserArr[2] == 1) {
                        if (innterFinishTaskListener != null) {
                            innterFinishTaskListener.onFinishTaskMessage("USE1");
                        }

                    }

                    break;
                case "LOGINPC":
                    if (newUserArr[3] == 1) {
                        if (innterFinishTaskListener != null) {
                            innterFinishTaskListener.onFinishTaskMessage("LOGINPC");
                        }
                    }

                    break;
                case "SHAREONCE":
                    if (advanceArr[0] == 1) {
                        if (innterFinishTaskListener != null) {
                            innterFinishTaskListener.onFinishTaskMessage("SHAREONCE");
                        }
                    }
                    break;
                case "PUBLISH":
                    if (advanceArr[1] == 1) {
                        if (innterFinishTaskListener != null) {
                            innterFinishTaskListener.onFinishTaskMessage("PUBLISH");
                        }
                    }

                    break;
                default:
                    break;
            }

            // Runs for every successful response, with or without a task message, passing the
            // arrays in the order everyday, new user, advance, then the three fission arrays.
            if (innterFinishTaskListener != null) {
                innterFinishTaskListener.onFinishTaskData(everydayArr, newUserArr, advanceArr, fissionArr1, fissionArr2, fissionArr3);
            }
        }
    }

    /**
     * 未初始化时请求任务数据
     */
    public void requestDataIfMissing() {
        // Skipped on the global package and once data exists; otherwise the whole list is fetched
        // with no task code.
        if (!initData && !Device.getInstance().isGlobalPackage()) {
            // Passing null clears the current outer listener, so results reach only the bus until
            // a start call sets a new one.
            loadFinishJobs(null, "");
        }
    }

    @Override
    public void onPointDetail(EDTask.EDPointDetailEvent event) {

    }

    @Override
    public void onExchangeCenter(EDTask.EDExchangeCenterEvent event) {

    }

    @Override
    public void onClearTask(EDTask.EDClearTaskEvent clearTaskEvent) {

    }

    @Override
    public void onAllPoint(EDTask.EDAllPointEvent allPointEvent) {

    }

    @Override
    public void onHasTakenPoint(EDTask.EDHasTakenPointEvent hasTakenPointEvent) {

    }

    @Override
    public void onFinishJobPoint(EDTask.EDFinishJobPointEvent event) {

    }

    @Override
    public void onExchange(EDTask.EDExchangeEvent exchangeEvent) {

    }

    /**
     * 设置后台返回数据
     */
    public void setEverydayArr(int[] everydayArr) {
        // Each setter marks the data as loaded even if the other arrays were never set, which
        // stops requestDataIfMissing from fetching.
        this.everydayArr = everydayArr;
        initData = true;
    }

    public void setNewUserArr(int[] newUserArr) {
        this.newUserArr = newUserArr;
        initData = true;
    }

    public void setAdvanceArr(int[] advanceArr) {
        this.advanceArr = advanceArr;
        initData = true;
    }

    public void setFissionArr1(int[] fissionArr1) {
        this.fissionArr1 = fissionArr1;
        initData = true;
    }

    public void setFissionArr2(int[] fissionArr2) {
        this.fissionArr2 = fissionArr2;
        initData = true;

    }

    public void setFissionArr3(int[] fissionArr3) {
        this.fissionArr3 = fissionArr3;
        initData = true;

    }

    public int[] getEverydayArr() {
        return everydayArr;
    }

    public int[] getNewUserArr() {
        return newUserArr;
    }

    public int[] getAdvanceArr() {
        return advanceArr;
    }

    public int[] getFissionArr1() {
        return fissionArr1;
    }

    public int[] getFissionArr2() {
        return fissionArr2;
    }

    public int[] getFissionArr3() {
        return fissionArr3;
    }

    /**
     * @return 返回该实例的任务 presenter
     */
    public static TaskPresenter getPresenter(TaskUtil taskUtil) {
        // Static access to the private presenter that was built with this instance as its
        // listener.
        return taskUtil.taskPresenter;

    }

    /**
     * 清除底层监听
     */
    public void setFinishTaskListener(FinishTaskListener finishTaskListener) {
        // Replaces the outer listener without sending any request.
        this.finishTaskListener = finishTaskListener;
    }

    public void clearListener() {
        // Drops the outer listener; results still reach the bus through the internal relay.
        this.finishTaskListener = null;

    }
}
