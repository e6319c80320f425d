/*
 * Sends a check-in point request through PointPresenterImpl and turns its callback into a true or
 * false checkInState value. When the request succeeds, or when the user has already checked in,
 * the login date is recorded in LoginConst.
 */
package com.melnoro.mindmaster.view.app_view.mine.redeem;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.edbean.event.EDPointEvent;
import com.melnoro.mindmaster.presenter.PointPresenter;
import com.melnoro.mindmaster.presenter.PointPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.PointCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.example.livedata_bus.LazyLiveData;

public class RedeemViewModel extends AndroidViewModel {

    /**
     * Declared above pointPresenter because field initializers run in order; the presenter
     * receives this callback when it is constructed.
     */
    private final PointCallback pointCallback = new PointCallback() {
        @Override
        public void onAddPoint(EDPointEvent.EDAddPointEvent result) {
            if (result.isSuccess()) {
                LoginConst.getInstance().recordLoginDate();
                addPoint(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            } else if (result.isHasCheckIn()) {
                LoginConst.getInstance().recordLoginDate();
            }
            // True when points were added or the user had already checked in, false for any other
            // failure.
            boolean needRefresh = result.isSuccess() || result.isHasCheckIn();
            checkInState.postValue(needRefresh);
        }
    };
    private final PointPresenter pointPresenter = new PointPresenterImpl(this.pointCallback);
    private final LazyLiveData<Boolean> checkInState = new LazyLiveData<>();

    public RedeemViewModel(@NonNull Application application) {
        super(application);
    }

    public void addPoint(int userId, String token) {
        this.pointPresenter.addPoint(userId, token);
    }

}
