/*
 * Decides where the entry activity goes after the WeChat SDK calls it. handleRequest reads a shown
 * message's extra text and either fetches one work item, whose callback opens its detail screen,
 * or opens the main screen. handleResponse sends an auth code to account binding when the static
 * EntryType is 2, or otherwise to one of two LiveDataBus keys, and turns other non-launch results
 * into a cancel signal. The presenters built in the constructor answer through callbacks that
 * close or redirect the activity, and finishEntry picks how the activity is closed.
 */
package com.melnoro.mindmaster.wxapi;

import android.content.Intent;
import android.text.TextUtils;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.edbean.event.EUser;
import com.melnoro.mindmaster.biz.settings.SettingsHelper;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.UserPresenter;
import com.melnoro.mindmaster.presenter.UserPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;
import com.melnoro.mindmaster.presenter.callback.UserCallback;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainActivityContainer;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class WXEntryCompat {
    private final UserPresenter userPresenter;
    private final CommunityPresenter communityPresenter;
    /**
     * Static and shared by all instances, with a default of 0. Only the value 2 is checked here,
     * and it sends a successful auth response to modifyUserInfo instead of the bus.
     */
    public static int EntryType = 0;
    /**
     * Lets the anonymous callbacks close the activity through the owning instance's finishEntry.
     */
    public static void delegateFinish(WXEntryCompat entryCompat, EDBaseActivity activity) {
        entryCompat.finishEntry(activity);
    }

    /**
     * Each callback captures this activity and ends by finishing it, either directly or through
     * delegateFinish.
     */
    public WXEntryCompat(EDBaseActivity activity) {
        userPresenter = new UserPresenterImpl(new UserCallback() {
            @Override
            public void onCancelAccount(EUser.CancelAccountEvent cancelAccountEvent) {
                // On success the stored password and token are blanked, the remember flag is reset
                // to 0, and user info is cleared and logged out before the UI checks login again.
                if (cancelAccountEvent.isSuccess()) {
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "password", "");
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "token", "");
                    //记住密码
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "remember_pw", 0);
                    SettingsHelper.clearUserInfo();
                    LoginConst.getInstance().logout(AppConfig.getApplication(), 0, 0);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.checkLogin();
                            AppConfig.getInstance().logoutUser();
                        }
                    });
                } else {
                    // A failure with no error text closes the activity without showing a toast.
                    if (!TextUtils.isEmpty(cancelAccountEvent.getError())) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(activity, cancelAccountEvent.getError(), false);
                            }
                        });
                    }

                }
                // Runs for success and failure alike, after the UI work has been handed to
                // runOnUiThread.
                delegateFinish(WXEntryCompat.this,activity);
            }

            @Override
            public void onUserInfoObtained(EUser.ObtainUserInfoEvent obtainUserInfoEvent) {
                delegateFinish(WXEntryCompat.this,activity);
            }
        });
        communityPresenter = new CommunityPresenterImpl(new CommunityCallback() {
            @Override
            public void onWorkInfo(EDCommunityEvent.EDWorkInfoEvent edWorkInfoEvent) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both outcomes call plain finish, not finishEntry, after starting the
                        // next screen.
                        if (edWorkInfoEvent.isSuccess()) {
                            Intent intent = new Intent(activity, MapInfoActivity.class);
                            intent.putExtra("edPublish", edWorkInfoEvent.getEdPublish());
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            MainActivityContainer.startMainActivity(activity);
                            activity.finish();
                        }
                    }
                });
            }
        });
    }

    public final void finishEntry(EDBaseActivity activity) {
        // Only when the package name equals Device.PhoneZhPkg is the activity simply finished;
        // otherwise finishAndRemoveTask also drops its task from the recent-apps list.
        if (Device.PhoneZhPkg.equals(activity.getPackageName())) {
            activity.finish();
        } else activity.finishAndRemoveTask();
    }

    public void handleRequest(EDBaseActivity activity, BaseReq req) {
        // Only show-message requests are handled, and any other request type leaves the activity
        // open.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            final ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
            WXMediaMessage wxMsg = showReq.message;
            String msgExt = wxMsg.messageExt;
            if (!TextUtils.isEmpty(msgExt)) {
                // Example: "work_id=42" gives one pair, so getWorkInfo(42) runs and the method
                // returns, leaving onWorkInfo to navigate. "work_id=42&a=1" gives two pairs, fails
                // the single-pair test, and falls through to the main screen.
                String[] strings = msgExt.split("&");
                for (String string : strings) {
                    String[] split = string.split("=");
                    if (split.length >= 2) {
                        if (strings.length == 1 && split[0].equals("work_id")) {
                            //获取工作信息
                            communityPresenter.getWorkInfo(Integer.parseInt(split[1]));
                            return;
                        }
                    }
                }
            }

            // Reached for empty extra text, or for any text that is not exactly one work_id pair.
            MainActivityContainer.startMainActivity(activity);
            finishEntry(activity);
        }
    }

    public void handleResponse(EDBaseActivity activity,BaseResp resp) {
        // A mini-program launch result only closes the activity, and its contents are not read.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            finishEntry(activity);
        } else {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if (resp instanceof SendAuth.Resp) {
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        String code = authResp.code;
                        StatisticsAppEvent.getChannelName();
                        // This branch returns without finishing, while the constructor's
                        // UserCallback methods each end with delegateFinish.
                        if (EntryType == 2) {
                            //微信绑定
                            userPresenter.modifyUserInfo(LoginConst.getInstance().getUserId(), authResp.openId, code, LoginConst.getInstance().getLoginType());
                        } else {
                            WXRespEvent wxRespEvent = new WXRespEvent();
                            wxRespEvent.code = code;
                            wxRespEvent.openId = authResp.openId;
                            // The logged-in state picks which of the two keys receives the event,
                            // so only observers of the matching key see it.
                            if (LoginConst.getInstance().isLoggedIn()) {
                                LiveDataBus.get().with("bus_key_wechat_resp").postValue(wxRespEvent);
                            } else {
                                LiveDataBus.get().with("bus_key_wechat_resp_login").postValue(wxRespEvent);
                            }
                            finishEntry(activity);
                        }
                        return;
                    }
                    // Reached for an ERR_OK response that is not a SendAuth.Resp; it then breaks
                    // out and ends like the error cases.
                    StatisticsAppEvent.reportSaveSuccessBySource("分享");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //取消
                    LogUtils.logDebug("WeChat", "onResp ERR_USER_CANCEL ");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //拒绝
                    LogUtils.logDebug("WeChat", "onResp ERR_AUTH_DENIED");
                    break;
                default:
                    LogUtils.logDebug("WeChat", "onResp default errCode " + resp.errCode);
                    break;
            }
            // Every case that breaks out of the switch, success included, posts true on the cancel
            // key and then finishes.
            LiveDataBus.get().with("bus_key_wechat_cancel").postValue(true);
            finishEntry(activity);
        }
    }
}
