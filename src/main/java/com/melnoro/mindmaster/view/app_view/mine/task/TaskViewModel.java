/*
 * Holds the task page's presenters and check-in state, and forwards each request with the
 * logged-in user's id to a dedicated presenter. checkAndShowReissue runs the check-in flow in
 * steps. It fetches the week first, then checks in directly, or, if earlier days this week were
 * missed, asks through a ReissueDialog before checking in. Tab navigation goes out as a one-shot
 * SingleLiveData event through postToTaskPage.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.app.Application;

import androidx.annotation.NonNull;

import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.BaseMainViewModel;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.AllPointPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.CheckInPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.CheckInWeedPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.ExchangeCommodityPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.ExchangePointPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.FinishTaskDetailPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.FinishTaskPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.HasTakenPointPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.PointCenterPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.PointDetailPresenter;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.example.livedata_bus.SingleLiveData;

/**
 * Description: 任务页 ViewModel
 */
public class TaskViewModel extends BaseMainViewModel {
    /**
     * Carries the clicked tab index; postValue allows posting from any thread.
     */
    SingleLiveData<Integer> toTaskPageEvent = new SingleLiveData<>();

    CheckInPresenter checkInPresenter = new CheckInPresenter();
    CheckInWeedPresenter checkInWeedPresenter = new CheckInWeedPresenter();
    AllPointPresenter allPointPresenter = new AllPointPresenter();
    HasTakenPointPresenter hasTakenPointPresenter = new HasTakenPointPresenter();
    ExchangeCommodityPresenter exchangeCommodityPresenter = new ExchangeCommodityPresenter();
    ExchangePointPresenter exchangeTaskPointPresenter = new ExchangePointPresenter();
    FinishTaskPresenter finishTaskPresenter = new FinishTaskPresenter();
    FinishTaskDetailPresenter finishTaskDetailPresenter = new FinishTaskDetailPresenter();
    PointCenterPresenter pointCenterPresenter = new PointCenterPresenter();
    PointDetailPresenter pointDetailPresenter = new PointDetailPresenter();

    SingleLiveData<ToFinishEvent> gotoFinishEvent = new SingleLiveData<>();

    public TaskViewModel(@NonNull Application application) {
        super(application);

    }

    public void requestAllPoints() {
        allPointPresenter.fetchAllPoint(LoginConst.getInstance().getUserId());

    }

    public void requestCheckIn() {
        checkInPresenter.requestCheckIn(LoginConst.getInstance().getUserId());
    }

    public void requestCheckInWeek() {
        checkInWeedPresenter.requestCheckInWeed(LoginConst.getInstance().getUserId());
    }

    public void checkAndShowReissue(EDBaseActivity activity) {
        // Without the week data the missed-day count means nothing, so this call only requests it
        // and returns; a later call performs the check-in.
        if (!hasGetWeek) {
            requestCheckInWeek();
            return;
        }
        if (!shouldCheckIn) return;
        // Cleared before any request or dialog, so repeated calls cannot check in or show the
        // dialog twice.
        shouldCheckIn = false;
        int missDays = countMissedDays();
        if (missDays == 0) {
            requestCheckIn();
            return;
        }
        // Check-in happens only on confirm; closing the dialog another way leaves it undone with
        // shouldCheckIn already false.
        ReissueDialog reissueDialog = new ReissueDialog();
        reissueDialog.setReissueDay(missDays);
        reissueDialog.setMyClickListener(new ReissueDialog.MyClickListener() {
            @Override
            public void onConfirm() {
                requestCheckIn();
            }
        });
        reissueDialog.show(activity.getSupportFragmentManager(), "reissueDialog");
    }

    boolean shouldCheckIn;

    public void exchangePoint(int exchangeType) {
        exchangeTaskPointPresenter.exchangePoint(LoginConst.getInstance().getUserId(), exchangeType);
    }

    int currWeekday;

    /**
     * Counts the slots before currWeekday whose value is zero or less; currWeekday 3 with week {1,
     * 0, -1, ...} gives 2, and currWeekday 0 gives 0.
     */
    public final int countMissedDays() {
        int missedDay = 0;
        for (int i = 0; i < currWeekday; i++) {
            if (week[i] <= 0)
                missedDay++;
        }
        return missedDay;
    }

    boolean hasGetWeek;
    /**
     * Defaults to all ones, so until real data replaces it no day counts as missed.
     */
    int[] week = new int[]{1, 1, 1, 1, 1, 1, 1};

    public void requestHasTakenPoints() {
        hasTakenPointPresenter.fetchHasTakenPoint(LoginConst.getInstance().getUserId());

    }

    public void requestFinishTaskDetail(String taskType) {
        finishTaskDetailPresenter.fetchFinishTaskDetail(LoginConst.getInstance().getUserId(), taskType);

    }

    public void postToTaskPage(int mclickTaskTab) {
        toTaskPageEvent.postValue(mclickTaskTab);
    }

    /**
     * Plain holder for the task type and index carried by gotoFinishEvent.
     */
    public static class ToFinishEvent {
        int taskType, taskIndex;

        public ToFinishEvent(int taskType, int taskIndex) {
            this.taskType = taskType;
            this.taskIndex = taskIndex;

        }
    }
}
