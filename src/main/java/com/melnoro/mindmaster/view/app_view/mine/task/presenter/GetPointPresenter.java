/*
 * Requests points for a task type and reports the result on checkIn as a CheckInEvent carrying a
 * flag and a message. checkInAsync runs on ThreadPoolManager: if LoginConst.isLoginDateToday() is
 * true, it posts a successful event with the tip_has_check_in string and makes no network call;
 * otherwise it goes through checkInFor to requestPoint. On a successful status, requestPoint
 * writes today's date and the returned storage figures to the current MMUser and to default shared
 * preferences before posting. A failure whose message is "already checked in" also calls
 * LoginConst.recordLoginDate().
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import androidx.annotation.NonNull;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.task.GetPointData;
import com.melnoro.ednet.retrofit.service.task.TaskApiService;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetPointPresenter {
    public SingleLiveData<CheckInEvent> checkIn = new SingleLiveData<>();

    @NonNull
    protected TaskApiService taskApiService = ServiceFactory.getService(TaskApiService.class);

    /**
     * Static entry that forwards to the given presenter's requestPoint; checkInAsync uses it from
     * its worker runnable.
     */
    public static void checkInFor(GetPointPresenter presenter, int mmUserId, String taskType) {
        presenter.requestPoint(mmUserId, taskType);
    }

    /**
     * The LoginConst check runs on a ThreadPoolManager thread, not on the caller's; any network
     * request it starts then moves to RxJava's I/O scheduler.
     */
    public void checkInAsync(final int mmUserId, String taskType) {
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                if (LoginConst.getInstance().isLoginDateToday()) {
                    // isCheck is true here, so observers see a same-day repeat the same way as a
                    // completed check-in, even though no server call was made.
                    checkIn.postValue(new CheckInEvent(true, AppConfig.getLocalizedString(R.string.tip_has_check_in)));
                } else {
                    checkInFor(GetPointPresenter.this, mmUserId, taskType);
                }
            }
        });
    }

    /**
     * Declared final, so subclasses cannot override it. A zero user id returns without posting any
     * event.
     */
    public final void requestPoint(int mmUserId, String taskType) {
        if (mmUserId == 0) {
            return;
        }
        taskApiService.getPoint(mmUserId, taskType)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<GetPointData>>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // Starts unsuccessful with an empty message; exactly one of the branches
                        // below fills in the localized text.
                        CheckInEvent event = new CheckInEvent(false, "");
                        // The match ignores case, so "Already Checked In" also counts. This case
                        // gives isCheck true instead of a failure.
                        if ("already checked in".equalsIgnoreCase(data.getMsg())) {
                            LoginConst.getInstance().recordLoginDate();
                            event.msg = AppConfig.getLocalizedString(R.string.tip_has_sign);
                            event.isCheck = true;
                        } else {
                            event.msg = AppConfig.getLocalizedString(R.string.tip_sign_fail);
                        }
                        checkIn.postValue(event);
                    }

                    @Override
                    public void onSuccess(BaseResponse<GetPointData> data) {
                        // A status other than "success" posts the raw server message and leaves
                        // MMUser and the preferences untouched.
                        if (!"success".equals(data.status)) {
                            checkIn.postValue(new CheckInEvent(false, data.getMsg()));
                            return;
                        }
                        GetPointData result = data.data;

                        // The pattern yyyy-MM-dd gives a zero-padded year-month-day string,
                        // formatted with the device's default locale.
                        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        // getCurrUser's result is used without a check, so a current user must be
                        // present when a success arrives.
                        MMUser mmUser = LoginConst.getInstance().getCurrUser();
                        mmUser.setCheckIn(currentDate);
                        // Each value is written both to the in-memory user and to default shared
                        // preferences. The keys must match exactly what readers use, including
                        // "used_stroge".
                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_checkin", currentDate);
                        mmUser.setMaxStorage(result.getMax_storage());
                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "max_storage", result.getMax_storage());
                        mmUser.setUsedStorage(result.getUsed_storage());
                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "used_stroge", result.getUsed_storage());

                        // The user and preferences above are updated only when the status is
                        // "success".
                        checkIn.postValue(new CheckInEvent("success".equals(data.status), data.getMsg()));

                    }
                });

    }


    /**
     * Inner, non-static class, so each CheckInEvent holds a reference to its GetPointPresenter and
     * needs an instance to be created. Its fields are package-visible and are changed directly in
     * onFail.
     */
    public class CheckInEvent {
        String msg;
        boolean isCheck;

        public CheckInEvent(boolean isCheck, String msg) {
            this.isCheck = isCheck;
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isCheck() {
            return isCheck;
        }
    }
}
