/*
 * Callback interface with one method for each EDTask event type, through which the results of task
 * requests are delivered, each as a single event object; it is marked with the @NetListener
 * annotation.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDTask;
import com.example.annotation.NetListener;

@NetListener
public interface TaskListener {
    void onCheckWeekList(EDTask.EDCheckWeekListEvent event);
    void onCheckIn(EDTask.EDCheckInEvent event);
    void onFinishJob(EDTask.EDFinishJobEvent event);
    void onFinishJobList(EDTask.EDFinishJobListEvent event);
    void onExchangeCenter(EDTask.EDExchangeCenterEvent event);
    void onExchange(EDTask.EDExchangeEvent event);
    void onFinishJobPoint(EDTask.EDFinishJobPointEvent event);
    void onHasTakenPoint(EDTask.EDHasTakenPointEvent event);
    void onAllPoint(EDTask.EDAllPointEvent event);
    void onPointDetail(EDTask.EDPointDetailEvent event);
    void onClearTask(EDTask.EDClearTaskEvent event);
}
