/*
 * Holds the four presenters behind the redeem screen and offers one request method per presenter.
 * Each request reads the current user id from LoginConst at call time. These methods return
 * nothing; results reach the fragment through the presenters' public event fields, which it
 * observes directly.
 */
package com.melnoro.mindmaster.view.app_view.mine.redeem;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.AllPointPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.ExchangeCommodityPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.InviteCountPresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.PointCenterPresenter;
import com.example.livedata_bus.LazyLiveData;

public class RedeemViewModel2 extends AndroidViewModel {


    /**
     * Public so the fragment can observe each presenter's event; one instance of each lives as
     * long as this view model.
     */
    public final AllPointPresenter allPointPresenter = new AllPointPresenter();
    public final PointCenterPresenter pointCenterPresenter = new PointCenterPresenter();
    public final ExchangeCommodityPresenter exchangeCommodityPresenter = new ExchangeCommodityPresenter();

    public final InviteCountPresenter inviteCountPresenter = new InviteCountPresenter();



    public final LazyLiveData<Boolean> checkInState = new LazyLiveData<>();

    public RedeemViewModel2(@NonNull Application application) {
        super(application);
    }



    /**
     * goodsId comes from the chosen GoodsDetail, and the result is delivered through
     * exchangeCommodityEvent.
     */
    public void exchangePoint(int goodsId) {
        this.exchangeCommodityPresenter.exchangeCommodity(LoginConst.getInstance().getUserId(), goodsId);
    }

    public void loadGoodsDetails() {
        this.pointCenterPresenter.loadPointCenter(LoginConst.getInstance().getUserId());
    }

    public void loadInviteCount() {
        this.inviteCountPresenter.fetchInviteUserCount(LoginConst.getInstance().getUserId());
    }

    public void loadAllPoints() {
        this.allPointPresenter.fetchAllPoint(LoginConst.getInstance().getUserId());
    }
}
