/*
 * Turns a payment response into app state and then closes the payment activity. A response whose
 * prepayId matches the stored static prepayId only posts a success flag. Any other successful
 * payment marks membership and subscription state for refresh and posts a change, and a failed one
 * shows a toast one second later.
 */
package com.melnoro.mindmaster.wxapi;

import android.text.TextUtils;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.example.livedata_bus.LiveDataBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class WXPayEntryCompat {
    public WXPayEntryCompat() {}

    public void handleResponse(EDBaseActivity activity, BaseResp resp) {
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Needs a non-empty stored prepayId equal to the response's. Example: both "p1" takes
            // this path, while the default empty value always skips it.
            if (resp instanceof PayResp && !TextUtils.isEmpty(prepayId) && Objects.equals(prepayId, ((PayResp) resp).prepayId)) {
                if (resp.errCode == 0) {
                    LiveDataBus.get().with("bus_key_pay_common_success", Boolean.class).postValue(true);
                } else {
                    LiveDataBus.get().with("bus_key_pay_common_success", Boolean.class).postValue(false);
                }
                activity.finish();
                return;
            }
            if (resp.errCode == 0) {
                LoginConst.wechatPayMember = true;
                LoginConst.getInstance().markSubscriptionInfoDirty();
                DeviceViewModel.checkDevice = true;
                LiveDataBus.get().with("bus_key_subscription_change").postValue(1);
            } else {
                // The timer's Long tick is ignored, and the toast runs on the main thread one
                // second after the activity has finished.
                Observable.timer(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(WXPayEntryCompat::showPayFailedToast);

                activity.overridePendingTransition(0, 0);
            }
        }
        // Non-payment responses also reach this line, so every path closes the activity.
        activity.finish();
    }

    public static void showPayFailedToast(Long aLong) {
        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.pay_failed));
    }

    public static String prepayId = "";

}
