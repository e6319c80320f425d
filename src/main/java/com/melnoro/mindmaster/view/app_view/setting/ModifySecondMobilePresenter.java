/*
 * Binds or unbinds a second mobile number through the WS user service and posts the outcome on a
 * MutableLiveData. operate decides the direction. With 1, a successful reply stores the number on
 * the current user and in the "second_mobile" preference. Any other value clears that field,
 * empties the preference and also empties the "token" preference. Messages are forwarded as the
 * server sent them, with no localization.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.WSUserApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ModifySecondMobilePresenter {


    WSUserApiService wsUserApiService = ServiceFactory.getService(WSUserApiService.class);
    /**
     * Posted from io threads; observers see only the latest value if several arrive before the
     * main thread runs.
     */
    public MutableLiveData<ModifyMobileData> modifyMobileEvent = new MutableLiveData<>();


    public ModifySecondMobilePresenter() {

    }

    /**
     * @param operate 1：绑定，其他：解绑
     */
    public void bindSecondMobile(String mobile, String code, int operate, int flag) {
        // The service receives flag before operate, the reverse of this method's parameter order.
        wsUserApiService.modifySecondMobile(mobile, code, flag, operate).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if(response.isSuccess()) {
                            // The branch follows the requested operate value, not anything in the
                            // reply.
                            if(operate == 1) {
                                LoginConst.getInstance().getCurrUser().setSecondMobile(mobile);
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "second_mobile", mobile);
                            } else {
                                LoginConst.getInstance().getCurrUser().setSecondMobile(null);
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "second_mobile", "");
                                // Unbinding also blanks the stored token.
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "token", "");
                            }
                        }
                        // isBind is operate == 1, so it tells which action was requested, not
                        // whether it worked.
                        modifyMobileEvent.postValue(new ModifyMobileData(response.isSuccess(), response.getMsg(), mobile, operate == 1));
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        String msg = response.getMsg();
                        // For an empty or null message, the data payload's "msg" key is used; with
                        // null data or a null parse result, msg keeps its original value.
                        if(TextUtils.isEmpty(msg)) {
                            if(response.getData()!=null){
                                JSONObject obj = JSON.parseObject(response.getData().toString());
                                if(obj!=null){
                                    msg = obj.getString("msg");
                                }
                            }
                        }
                        modifyMobileEvent.postValue(new ModifyMobileData(false, msg, mobile, operate == 1));
                    }
                });
    }

    /**
     * Static nested event carrying the number and the requested direction alongside the base
     * result.
     */
    public static class ModifyMobileData extends PresenterBaseEvent {
        String mobile;
        boolean isBind;

        public ModifyMobileData(boolean isSuccess, String errorMsg, String mobile, boolean isBind) {
            super(isSuccess, errorMsg);
            this.mobile = mobile;
            this.isBind = isBind;

        }

        public boolean isBind() {
            return isBind;
        }
    }



}
