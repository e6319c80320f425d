/*
 * Feeds task-listener callbacks into observable holders. Each of the eleven fields has exactly one
 * on-method, which posts the received event into it unchanged, so check-in, job, point and
 * exchange results stay apart. There are no getters, so subclasses read these holders through the
 * protected fields.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDTask;
import com.melnoro.mindmaster.presenter.TaskListener;
import com.example.livedata_bus.SingleLiveData;

public class TaskCallback implements TaskListener{

    //获取积分详情
    protected final SingleLiveData<EDTask.EDPointDetailEvent> _pointDetailEvent = new SingleLiveData<>();

    //签到
    protected final SingleLiveData<EDTask.EDCheckInEvent> _checkInEvent = new SingleLiveData<>();
    //完成任务清单
    protected final SingleLiveData<EDTask.EDFinishJobListEvent> _finishJobListEvent = new SingleLiveData<>();
    //清除任务
    protected final SingleLiveData<EDTask.EDClearTaskEvent> _clearTaskEvent = new SingleLiveData<>();

    //每周签到列表
    protected final SingleLiveData<EDTask.EDCheckWeekListEvent> _checkWeekListEvent = new SingleLiveData<>();
    //完成任务
    protected final SingleLiveData<EDTask.EDFinishJobEvent> _finishJobEvent = new SingleLiveData<>();
    //完成任务积分
    protected final SingleLiveData<EDTask.EDFinishJobPointEvent> _finishJobPointEvent = new SingleLiveData<>();
    //获取兑换中心
    protected final SingleLiveData<EDTask.EDExchangeCenterEvent> _exchangeCenterEvent = new SingleLiveData<>();
    //获取所有积分
    protected final SingleLiveData<EDTask.EDAllPointEvent> _allPointEvent = new SingleLiveData<>();
    //兑换
    protected final SingleLiveData<EDTask.EDExchangeEvent> _exchangeEvent = new SingleLiveData<>();
    //获取已经获取的积分
    protected final SingleLiveData<EDTask.EDHasTakenPointEvent> _hasTakenPointEvent = new SingleLiveData<>();

    @Override
    public void onClearTask(EDTask.EDClearTaskEvent event) {
        // No check or transformation: the event, null included, goes straight to postValue.
        _clearTaskEvent.postValue(event);
    }

    @Override
    public void onCheckIn(EDTask.EDCheckInEvent event) {
        _checkInEvent.postValue(event);
    }

    @Override
    public void onAllPoint(EDTask.EDAllPointEvent event) {
        // All-point results are held apart from already-taken points, which onHasTakenPoint posts.
        _allPointEvent.postValue(event);
    }

    @Override
    public void onHasTakenPoint(EDTask.EDHasTakenPointEvent event) {
        _hasTakenPointEvent.postValue(event);
    }

    @Override
    public void onFinishJobList(EDTask.EDFinishJobListEvent event) {
        // List-level job results go here, while single-job results go to the holder filled by
        // onFinishJob.
        _finishJobListEvent.postValue(event);
    }

    @Override
    public void onExchange(EDTask.EDExchangeEvent event) {
        // Exchange actions and the exchange-center listing, posted by onExchangeCenter, use
        // separate holders.
        _exchangeEvent.postValue(event);
    }

    @Override
    public void onPointDetail(EDTask.EDPointDetailEvent event) {
        _pointDetailEvent.postValue(event);
    }

    @Override
    public void onFinishJobPoint(EDTask.EDFinishJobPointEvent event) {
        // Job-point results use their own holder, distinct from the finish-job one.
        _finishJobPointEvent.postValue(event);
    }

    @Override
    public void onExchangeCenter(EDTask.EDExchangeCenterEvent event) {
        _exchangeCenterEvent.postValue(event);
    }

    @Override
    public void onFinishJob(EDTask.EDFinishJobEvent event) {
        _finishJobEvent.postValue(event);
    }

    @Override
    public void onCheckWeekList(EDTask.EDCheckWeekListEvent event) {
        // The weekly check-in list and single check-ins, posted by onCheckIn, use separate
        // holders.
        _checkWeekListEvent.postValue(event);
    }
}
