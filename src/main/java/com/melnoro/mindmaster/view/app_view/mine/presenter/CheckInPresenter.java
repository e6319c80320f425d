/*
 * Runs the daily check-in and reports results through two SingleLiveData streams. requestCheckIn
 * works on a pool thread: if LoginConst already records today's login date, it posts a checked-in
 * event at once; otherwise it asks PointPresenter to add points, and the callback posts the
 * outcome. A successful add records today's date, so later requests that day return early without
 * calling the presenter. queryHadCheckIn separately posts whether that date is today.
 */
package com.melnoro.mindmaster.view.app_view.mine.presenter;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDPointEvent;
import com.melnoro.mindmaster.presenter.PointPresenter;
import com.melnoro.mindmaster.presenter.PointPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.PointCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleLiveData;

public class CheckInPresenter {

    /**
     * Written only by queryHadCheckIn.
     */
    SingleLiveData<Boolean> hadCheckIn = new SingleLiveData<>();
    SingleLiveData<CheckInEvent> checkIn = new SingleLiveData<>();

    private final PointCallback pointCallback = new PointCallback() {
        @Override
        public void onAddPoint(EDPointEvent.EDAddPointEvent addPointEvent) {
            super.onAddPoint(addPointEvent);
            CheckInEvent event = new CheckInEvent();
            // Counts as checked in both on success and when the server reports an earlier check-in
            // today.
            event.isCheck = addPointEvent.isSuccess() || addPointEvent.isHasCheckIn();
            if (addPointEvent.isSuccess()) {
                LoginConst.getInstance().recordLoginDate();
                event.msg = AppConfig.getLocalizedString(R.string.tip_has_sign);
            } else {
                event.msg = AppConfig.getLocalizedString(addPointEvent.isHasCheckIn() ? R.string.tip_has_check_in : R.string.tip_sign_fail);
            }
            checkIn.postValue(event);
        }
    };

    /**
     * Declared after pointCallback because field initializers run in textual order; moving it
     * above would pass a null callback.
     */
    PointPresenter pointPresenter = new PointPresenterImpl(pointCallback);

    public void requestCheckIn(int userId, String type) {
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                // This early event has no msg, so getMsg returns null and observers must handle
                // that.
                if (LoginConst.getInstance().isLoginDateToday()) {
                    CheckInEvent event = new CheckInEvent();
                    event.isCheck = true;
                    checkIn.postValue(event);
                } else {
                    // The result arrives later through pointCallback.onAddPoint, not from this
                    // call.
                    pointPresenter.addPoint(userId, type);
                }
            }
        });
    }

    /**
     * Non-static inner class, so each event holds a reference to its presenter.
     */
    public class CheckInEvent {
        boolean isCheck;
        String msg;

        public String getMsg() {
            return msg;
        }

        public boolean isCheckedIn() {
            return isCheck;
        }
    }

    public SingleLiveData<Boolean> getHadCheckIn() {
        return hadCheckIn;
    }

    public SingleLiveData<CheckInEvent> getCheckIn() {
        return checkIn;
    }

    public void queryHadCheckIn() {
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                hadCheckIn.postValue(LoginConst.getInstance().isLoginDateToday());
            }
        });
    }
}
