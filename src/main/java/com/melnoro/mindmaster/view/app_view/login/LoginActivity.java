/*
 * Hosts the sign-in screen: fifteen page fragments share one container, and only one of them is
 * shown at a time, chosen by the PagePosition values that LoginViewModel publishes. Each
 * third-party flow (QQ, WeChat, Weibo, Google, Twitter, Facebook) sends its token or code to
 * LoginViewModel, and a success event from the matching presenter starts a fixed chain. That chain
 * is: fetch user info, then either load the device list or open the bind-mobile page, then
 * register the device, then finishToMain. Shared fields carry state between callbacks:
 * thirdResultCode picks where onActivityResult sends QQ and Weibo results, loginFlag records the
 * provider for applyLoginState, and hadTickPrivacy gates the QQ, WeChat and Weibo buttons.
 * switchPage and the page observer depend on initFragments having filled fragmentList.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.mindmaster.biz.settings.SettingsHelper;
import com.melnoro.mindmaster.databinding.ActivityLoginBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipMessageFragment;
import com.melnoro.mindmaster.view.app_view.login.global.GlobalEnterAccountLoginFragment;
import com.melnoro.mindmaster.view.app_view.login.global.GlobalRegisterFragment;
import com.melnoro.mindmaster.view.app_view.login.global.GlobalUpdateEmailFragment;
import com.melnoro.mindmaster.view.app_view.login.presenter.FacebookLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.GoogleLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.QQLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.TwitterLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.WechatLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.WeiboLoginPresenter;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.mine.device.AddDevicePresenter;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceDialog;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceViewModel;
import com.melnoro.mindmaster.view.app_view.mine.device.GetDevicePresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.UserInfoPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.WechatCodePresenter;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcher;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.wxapi.WXRespEvent;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;
import com.example.middleware.app.base.ThirdApiConfig;
import com.example.middleware.app.tencent.TPNSPush;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles every click on the screen in onClick by comparing view ids, and serves the back-press
 * dispatcher that it creates for itself.
 */
public class LoginActivity extends EDBaseActivity implements EDBackPressedDispatcherOwner, View.OnClickListener {
    /**
     * Built once for this activity and handed out unchanged by getEDBackPressedDispatcher.
     */
    private final EDBackPressedDispatcher backPressedDispatcher = new EDBackPressedDispatcher(this);

    ActivityLoginBinding binding;
    /**
     * Read only by the add-device failure path: the device dialog opens when this is null or when
     * its enterIndex is not 0.
     */
    LoginViewModel.PagePosition pagePosition;
    UserInfoViewModel userInfoViewModel;
    private LoginViewModel loginViewModel;
    private DeviceViewModel deviceViewModel;
    /**
     * Copy of the latest loginFlagEvent value, passed to applyLoginState in finishToMain; the
     * observers post 3 for QQ, 4 for WeChat, 5 for Weibo, 6 for Twitter, 7 for Facebook and 8 for
     * Google, and the field stays 0 until one of them does.
     */
    private int loginFlag;

    /**
     * WeChat QR-code OAuth helper used by the tablet flow; it is created in onCreate, and its
     * listeners are removed and it is detached in onDestroy.
     */
    private IDiffDevOAuth auth;
    DeviceDialog deviceDialog;
    /**
     * The list index is the page number that PagePosition.enterIndex and exitIndex refer to, so
     * the order set in initFragments must match the page numbers used everywhere else.
     */
    List<Fragment> fragmentList;
    /**
     * Taken from the launching intent's "resultUrl" extra; when it is non-null it is attached as
     * data to both the MainActivity intent and the result intent.
     */
    private String resultUrl;

    /**
     * Set to the QQ, WeChat or Weibo result code when that flow starts, and read by
     * onActivityResult to decide which SDK receives the result.
     */
    private int thirdResultCode;
    /**
     * Becomes true once a QR image arrives; onAuthFinish ignores any finish that comes before an
     * image and clears the flag, so each shown code is handled at most once.
     */
    private boolean receiveCode;
    /**
     * Mirrors checkPrivacy; it starts false, so the QQ, WeChat and Weibo buttons only show a tip
     * until the privacy box has been ticked.
     */
    private boolean hadTickPrivacy;

    /**
     * Time and count of recent logo taps, used by the debug-only environment switch in onClick.
     */
    long lastLogoClickTime = 0L;
    int clickCount = 0;


    /**
     * Created only in global package builds by initFacebookLogin, so it stays null in other
     * builds.
     */
    CallbackManager callbackManager;
    /**
     * Created only in global package builds; startTwitterAuth and the request-code-140 branch of
     * onActivityResult both depend on it.
     */
    TwitterAuthClient twitterAuthClient;
    /**
     * One instance is passed both to the QQ login call and to Tencent.onActivityResultData, so the
     * redirected result reaches the same parser in onComplete.
     */
    private final BaseUiListener qqListener = new BaseUiListener();


    /**
     * Without a MainActivity container it first launches the base class's main screen, not the
     * override below, so resultUrl is not attached; it then finishes and returns false.
     */
    @Override
    public boolean onFallbackBackPressed() {
        if (!AppConfig.getInstance().hasMainActivityContainer()) {
            super.gotoMain();
        }
        finish();
        return false;
    }

    @Override
    public void initView() {
        // Each user-info change on the bus sends the current push token to the server again
        // through bindPushAlias.
        LiveDataBus.get().with("bus_key_user_info_change", MMUser.class).observeEvent(this, this::bindPushAlias);
    }

    @Override
    public void initParams() {
        // All three ViewModels are scoped to this activity, so they keep their state across
        // configuration changes.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        deviceViewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        userInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        // While the activity is finishing or destroyed, page events are dropped, so no transaction or layout
        // change runs for them. switchPage runs before applyPageLayout.
        loginViewModel.getLoginPage().observe(this, new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition pagePosition) {
                if (isFinishing() || isDestroyed()) return;

                switchPage(pagePosition);

                // The header is updated after the transaction so that it matches the page that has
                // just been shown.
                applyPageLayout(pagePosition.enterIndex);
            }
        });
        // Dispatches the QQ, WeChat and Weibo button events sent from onClick through
        // setThirdLoginEvent; any other code does nothing.
        loginViewModel.getThirdLoginEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == LoginViewModel.RESULT_CODE_QQ) {
                    if (!checkNetwork()) return;
                    // The QQ login starts only when isSessionValid() returns false. Otherwise nothing happens
                    // and thirdResultCode keeps its old value.
                    if (!AppConfig.getTencentApi().isSessionValid()) {
                        thirdResultCode = integer;
                        BoardEventHelper.getInstance().trackSignInPageView("登录页");
                        AppConfig.getTencentApi().login(LoginActivity.this, "Scope", qqListener);
                    }
                } else if (integer == LoginViewModel.RESULT_CODE_WECHAT) {
                    if (!checkNetwork()) return;
                    // Recording the WeChat code also means later activity results are no longer
                    // routed to the QQ or Weibo SDK.
                    thirdResultCode = integer;
                    BoardEventHelper.getInstance().trackSignInPageView("登录页");
                    // On tablets the login uses a QR code: requestWeChatCode leads to
                    // wechatQrCodeEvent, whose observer starts auth, and the code dialog is shown
                    // in the meantime.
                    if (Device.getInstance().isTablet()) {
                        loginViewModel.requestWeChatCode();
                        WXCodeDialogFragment.newInstance().show(getSupportFragmentManager(), "wxCodeFragment");
                    } else {
                        // On phones an auth request goes to the WeChat app; its reply comes back
                        // through the "bus_key_wechat_resp_login" event observed at the end of
                        // this method.
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "sample_app_wx_login";
                        AppConfig.getWechatApi().sendReq(req);
                    }

                } else if (integer == LoginViewModel.RESULT_CODE_WEIBO) {
                    // The code and tracking are always set, but authorization only starts when
                    // getWeiboApi() is non-null.
                    thirdResultCode = integer;
                    BoardEventHelper.getInstance().trackSignInPageView("登录页");
                    if (AppConfig.getWeiboApi() != null) {
                        AppConfig.getWeiboApi().authorize(LoginActivity.this, new WbAuthListener() {
                            @Override
                            public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                                String channelName = StatisticsAppEvent.getChannelName();
                                // The Weibo token and uid are sent to loginWeibo together with the
                                // channel name and channel id; the presenter's loginWeiboEvent
                                // reports the result.
                                loginViewModel.loginWeibo(oauth2AccessToken.getAccessToken(), oauth2AccessToken.getUid(), channelName, WonderData.getInstance().getChannelId());
                            }

                            @Override
                            public void onCancel() {
                                // A cancel is only broadcast on the bus; this class shows no
                                // message for it.
                                LiveDataBus.get().withKey("bus_key_weibo_cancel").postEvent(true);
                            }

                            @Override
                            public void onError(UiError uiError) {
                                showMessage(getString(R.string.tip_login_fail));
                            }
                        });
                    }
                }
            }
        });

        // When a device was already added, the main-screen event is posted; addCurrentDevice is
        // still called with the flag, and because postValue is delivered on a later main-thread
        // pass, that call runs first.
        deviceViewModel.getDevicePresenter.getDeviceDataListEvent().observe(this, new Observer<GetDevicePresenter.DeviceListEvent>() {
            @Override
            public void onChanged(GetDevicePresenter.DeviceListEvent event) {
                if (event.isHadAddDevice()) {
                    loginViewModel.getToMainEvent().postValue(true);
                }
                deviceViewModel.addCurrentDevice(event.isHadAddDevice());
            }
        });
        // A handled add leads to the main screen. Otherwise the loading overlay is hidden, and
        // then a gateway timeout only sets the static checkDevice flag, while any other failure
        // opens the device dialog unless page 0 is current.
        deviceViewModel.addDevicePresenter.addDeviceEvent.observe(this, new Observer<AddDevicePresenter.AddDeviceEvent>() {
            @Override
            public void onChanged(AddDevicePresenter.AddDeviceEvent addDeviceEvent) {
                if (addDeviceEvent.isHandled()) {
                    loginViewModel.getToMainEvent().postValue(true);
                } else {
                    binding.frameLoading.setVisibility(View.GONE);

                    if (addDeviceEvent.isGatewayTimeout()) {
                        DeviceViewModel.checkDevice = true;
                    } else if (pagePosition == null || pagePosition.enterIndex != 0) {
                        deviceDialog.show(getSupportFragmentManager(), "deviceDialog");
                    }
                }
            }
        });
        // On QQ success it tracks the event, marks the community data for update, records provider
        // flag 3, sets the analytics user id and fetches user info, and that fetch continues the
        // chain in the userInfoEvent observer.
        loginViewModel.qqLoginPresenter.loginQQEvent.observe(this, new Observer<QQLoginPresenter.LoginQQEvent>() {
            @Override
            public void onChanged(QQLoginPresenter.LoginQQEvent event) {
                if (event.isSuccess()) {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "qq", "是");
                    LoginConst.shouldUpdateCommunity = true;
                    loginViewModel.loginFlagEvent.postValue(3);
                    StatisticsAppEvent.setUserIdWithAccount("QQ", String.valueOf(LoginConst.getInstance().getUserId()));

                    userInfoViewModel.fetchUserInfo();

                } else {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "qq", "否");
                    // A network error gets the generic failure text; any other failure shows the
                    // message the presenter returned.
                    if (event.isNetError())
                        showMessage(getString(R.string.tip_login_fail));
                    else showMessage(event.getMsg());
                }
            }
        });
        // Same success chain as QQ, with provider flag 5 and the Weibo analytics account name.
        loginViewModel.weiboLoginPresenter.loginWeiboEvent.observe(this, new Observer<WeiboLoginPresenter.LoginWechatEvent>() {
            @Override
            public void onChanged(WeiboLoginPresenter.LoginWechatEvent event) {
                if (event.isSuccess()) {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "微博", "是");
                    LoginConst.shouldUpdateCommunity = true;
                    loginViewModel.loginFlagEvent.postValue(5);
                    StatisticsAppEvent.setUserIdWithAccount("WeiBo", String.valueOf(LoginConst.getInstance().getUserId()));

                    userInfoViewModel.fetchUserInfo();

                } else {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "微博", "否");
                    if (event.isNetError())
                        showMessage(getString(R.string.tip_login_fail));
                    else showMessage(event.getMsg());
                }
            }
        });
        // Same success chain with provider flag 4; unlike the QQ and Weibo observers, a failure
        // here also hides the loading overlay.
        loginViewModel.wechatLoginPresenter.loginWechatEvent.observe(this, new Observer<WechatLoginPresenter.LoginWechatEvent>() {
            @Override
            public void onChanged(WechatLoginPresenter.LoginWechatEvent event) {
                if (event.isSuccess()) {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "微信", "是");
                    LoginConst.shouldUpdateCommunity = true;
                    loginViewModel.loginFlagEvent.postValue(4);
                    StatisticsAppEvent.setUserIdWithAccount("WeChat", String.valueOf(LoginConst.getInstance().getUserId()));

                    userInfoViewModel.fetchUserInfo();
                } else {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "微信", "否");
                    binding.frameLoading.setVisibility(View.GONE);
                    if (event.isNetError())
                        showMessage(getString(R.string.tip_login_fail));
                    else showMessage(event.getMsg());

                }
            }
        });


        // Google success uses provider flag 8 and stores cancel_account_need_login = 1;
        // signOutGoogle then clears the local Google session after its id token has been used.
        loginViewModel.googleLoginPresenter.loginEvent.observe(this, new Observer<GoogleLoginPresenter.LoginEvent>() {
            @Override
            public void onChanged(GoogleLoginPresenter.LoginEvent event) {
                if (event.isSuccess()) {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "谷歌登录", "是");
                    LoginConst.shouldUpdateCommunity = true;
                    loginViewModel.loginFlagEvent.postValue(8);
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "cancel_account_need_login", 1);
                    StatisticsAppEvent.setUserIdWithAccount("Google", String.valueOf(LoginConst.getInstance().getUserId()));
                    userInfoViewModel.fetchUserInfo();
                    signOutGoogle();
                } else {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "谷歌登录", "否");
                    // An empty presenter message falls back to the generic login-failure string.
                    showMessage(TextUtils.isEmpty(event.getErrorMsg()) ? getString(R.string.tip_login_fail) : event.getErrorMsg());
                }
            }
        });

        // Twitter success uses provider flag 6 and the same stored preference as Google.
        loginViewModel.twitterLoginPresenter.loginEvent.observe(this, new Observer<TwitterLoginPresenter.LoginEvent>() {
            @Override
            public void onChanged(TwitterLoginPresenter.LoginEvent event) {
                if (event.isSuccess()) {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "Twitter", "是");
                    LoginConst.shouldUpdateCommunity = true;
                    loginViewModel.loginFlagEvent.postValue(6);
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "cancel_account_need_login", 1);
                    StatisticsAppEvent.setUserIdWithAccount("Twitter", String.valueOf(LoginConst.getInstance().getUserId()));
                    userInfoViewModel.fetchUserInfo();
                } else {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "Twitter", "否");
                    showMessage(TextUtils.isEmpty(event.getErrorMsg()) ? getString(R.string.tip_login_fail) : event.getErrorMsg());
                }
            }
        });

        // Facebook success uses provider flag 7; on failure the loading overlay is also hidden
        // before the message.
        loginViewModel.facebookLoginPresenter.loginEvent.observe(this, new Observer<FacebookLoginPresenter.LoginEvent>() {
            @Override
            public void onChanged(FacebookLoginPresenter.LoginEvent event) {
                if (event.isSuccess()) {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "Facebook", "是");
                    LoginConst.shouldUpdateCommunity = true;
                    loginViewModel.loginFlagEvent.postValue(7);
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "cancel_account_need_login", 1);
                    StatisticsAppEvent.setUserIdWithAccount("Facebook", String.valueOf(LoginConst.getInstance().getUserId()));
                    userInfoViewModel.fetchUserInfo();

                } else {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "Facebook", "否");
                    binding.frameLoading.setVisibility(View.GONE);
                    showMessage(TextUtils.isEmpty(event.getErrorMsg()) ? getString(R.string.tip_login_fail) : event.getErrorMsg());
                }
            }
        });

        // Maps an app-wide login type to a page, always with exitIndex -1, which
        // setFragmentTransition skips. Type 4 in global builds gives page 13 with a password and
        // 11 without; in other builds, when logged in, it gives 13 with a password and 12 without.
        // Type 7 with a phone gives page 8. Every other case uses the type itself as the page, for
        // example type 4 in a non-global build while logged out opens page 4.
        getAppViewModel().loginType.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer loginType) {
                // The current user is read before branching because the type-4 and type-7 cases
                // depend on its password and phone state.
                MMUser user = LoginConst.getInstance().getCurrUser();
                if (loginType.intValue() == 4) {
                    if (Device.getInstance().isGlobalPackage()) {
                        if (user.hasPassword()) {
                            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(-1, 13, true));
                        } else {
                            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(-1, 11, true));
                        }
                        return;
                    } else if (!Device.getInstance().isGlobalPackage() && LoginConst.getInstance().isLoggedIn()) {
                        if (!user.hasPassword()) {
                            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(-1, 12, true));
                            return;
                        } else {
                            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(-1, 13, true));
                            return;
                        }
                    }
                } else if (loginType.intValue() == 7) {
                    if (user.hasPhone()) {
                        loginViewModel.setLoginPage(new LoginViewModel.PagePosition(-1, 8, true));
                        return;
                    }
                }
                loginViewModel.setLoginPage(new LoginViewModel.PagePosition(-1, loginType, true));
            }
        });

        deviceViewModel.bindMobile.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Opens page 7 (BindMobileFragment) with page 2 as the exit page, so the slide
                // direction follows that pair.
                loginViewModel.setLoginPage(new LoginViewModel.PagePosition(2, 7, true));
            }
        });

        loginViewModel.wechatCodePresenter.wechatQrCodeEvent.observe(this, new Observer<WechatCodePresenter.WechatCodeEvent>() {
            @Override
            public void onChanged(WechatCodePresenter.WechatCodeEvent codeEvent) {
                // A failed request or any empty nonce, timestamp or signature posts -1 to the code
                // event and starts no auth.
                if (!codeEvent.isSuccess() || TextUtils.isEmpty(codeEvent.getNoncestr()) || TextUtils.isEmpty(codeEvent.getTimestamp()) || TextUtils.isEmpty(codeEvent.getSignature())) {
                    loginViewModel.getWeChatCodeEvent().postValue(-1);
                    return;
                }
                // Starts the WeChat QR auth with the app id, the userinfo scope and the
                // server-signed nonce, timestamp and signature; the callbacks below post the image
                // and the outcome.
                auth.auth(ThirdApiConfig.getWechatAppId(), "snsapi_userinfo", codeEvent.getNoncestr(), codeEvent.getTimestamp(), codeEvent.getSignature(), new OAuthListener() {
                    @Override
                    public void onAuthGotQrcode(String s, byte[] bytes) {
                        // The image bytes are posted to getWeChatCodeImage, and the flag lets the
                        // matching onAuthFinish through.
                        receiveCode = true;
                        loginViewModel.getWeChatCodeImage().postValue(bytes);
                    }

                    @Override
                    public void onQrcodeScanned() {

                    }

                    @Override
                    public void onAuthFinish(OAuthErrCode oAuthErrCode, String s) {
                        if (!receiveCode) {
                            return;
                        }
                        receiveCode = false;
                        // Error code 0 means success: the returned string is passed to loginWechat
                        // as both of its first two arguments, and 0 is posted to the code event;
                        // any other code is posted as it is.
                        if (oAuthErrCode.getCode() == 0) {
                            String channelName = StatisticsAppEvent.getChannelName();
                            loginViewModel.loginWechat(s, s, channelName);
                            loginViewModel.getWeChatCodeEvent().postValue(0);
                        } else {
                            loginViewModel.getWeChatCodeEvent().postValue(oAuthErrCode.getCode());
                        }
                    }
                });
            }
        });
        loginViewModel.loginFlagEvent.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Kept so that finishToMain can pass the provider to applyLoginState.
                loginFlag = integer;
            }
        });
        userInfoViewModel.userInfoPresenter.userInfoEvent.observe(this, new Observer<UserInfoPresenter.UserInfoEvent>() {
            @Override
            public void onChanged(UserInfoPresenter.UserInfoEvent userInfoEvent) {
                // Runs for every user-info event, whatever its content: global builds and users
                // for whom needsBinding() is true load the device list, and all others go to
                // bindMobile, which opens page 7.
                if (Device.getInstance().isGlobalPackage() || LoginConst.getInstance().getCurrUser().needsBinding()) {
                    deviceViewModel.loadDeviceList();
                } else {
                    deviceViewModel.postBindMobile();
                }
            }
        });

        loginViewModel.checkPrivacy.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                hadTickPrivacy = aBoolean;
            }
        });

        loginViewModel.getToMainEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Every value, true or not, leads to finishToMain.
                finishToMain();
            }
        });
        LiveDataBus.get().with("bus_key_wechat_resp_login", WXRespEvent.class).observeEvent(this, new Observer<WXRespEvent>() {
            @Override
            public void onChanged(WXRespEvent event) {
                // The code and openId from the WeChat app reply go straight to the presenter,
                // together with the channel name and channel id.
                loginViewModel.wechatLoginPresenter.loginWithWechat(event.code, event.openId, StatisticsAppEvent.getChannelName(), WonderData.getInstance().getChannelId());
            }
        });
    }

    /**
     * Reads the push token for the application context and sends it through bindTpnsToken; the
     * user argument is not needed to do this.
     */
    private void bindPushAlias(MMUser user) {
        String deviceToken = TPNSPush.getInstance().getToken(AppConfig.getApplication());
        loginViewModel.bindTpnsToken(deviceToken);
    }

    private void restartApplication(){
        SystemUtil.restartApp(this);
    }

    /**
     * Opens MainActivity with resultUrl as its data when there is one; this does not finish the
     * activity, so callers call finish themselves.
     */
    @Override
    public void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        if (resultUrl != null) {
            intent.setData(Uri.parse(resultUrl));
        }
        startActivity(intent);
    }

    /**
     * Positions outside fragmentList, such as the exitIndex -1 used for direct page jumps, are
     * ignored. Otherwise it builds a slide from START when left-to-right or from END otherwise,
     * together with a fade.
     */
    public final void setFragmentTransition(int position, boolean isLeftToRight, boolean isEnter) {
        if (position < 0 || position >= fragmentList.size()) return;
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new Slide(isLeftToRight ? Gravity.START : Gravity.END));
        transitionSet.addTransition(new Fade());//添加透明度渐变的动画
        // Ordering 0 is TransitionSet.ORDERING_TOGETHER, so the slide and the fade play at the
        // same time.
        transitionSet.setOrdering(0);

        if (isEnter)
            fragmentList.get(position).setEnterTransition(transitionSet);
        else fragmentList.get(position).setExitTransition(transitionSet);
    }

    /**
     * Builds a client with the requested id token and email, then revokes access and signs out;
     * neither returned task is awaited.
     */
    public void signOutGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(ThirdApiConfig.getGoogleClientId())
                .build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, gso);
        signInClient.revokeAccess();
        signInClient.signOut();
    }

    /**
     * The dialog's outcome is read from the static DeviceDialog.canLogin on dismiss: true goes to
     * the main screen. False hides the loading overlay, logs out clearing the password, and posts
     * a null add-device event.
     */
    public final void initDeviceDialog() {
        deviceDialog = new DeviceDialog();
        deviceDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (DeviceDialog.canLogin) {
                    loginViewModel.getToMainEvent().postValue(true);
                } else {
                    binding.frameLoading.setVisibility(View.GONE);
                    AppConfig.getInstance().logoutAndClearPassword();
                    loginViewModel.getAddDeviceEvent().postValue(null);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ and Weibo results are routed by thirdResultCode, except for request code 3.
        // Google results are routed by request code 3 and Twitter results by 140, the Twitter
        // kit's default auth request code. thirdResultCode starts at 0 and is only changed when a
        // QQ, WeChat or Weibo flow starts.
        if (requestCode != 3 && thirdResultCode == LoginViewModel.RESULT_CODE_QQ) {
            // The same qqListener that started the QQ login receives the parsed result.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        } else if (requestCode != 3 && thirdResultCode == LoginViewModel.RESULT_CODE_WEIBO) {
            if (AppConfig.getWeiboApi() != null) {
                AppConfig.getWeiboApi().authorizeCallback(this, requestCode, resultCode, data);
            }
        } else if (requestCode == 3) {
            // Request code 3 comes from the interactive fallback in trySilentGoogleSignIn.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // A null account ends the flow without a message.
                if (account == null) return;

                String token = account.getIdToken();
                // Only the id token is sent; googleLoginPresenter.loginEvent reports the outcome.
                loginViewModel.googleLogin(token);
            } catch (ApiException e) {
                // For GoogleSignInStatusCodes.SIGN_IN_FAILED the user is told
                // to update the Google services framework. Other codes are shown as raw numbers.
                if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_FAILED) {
                    showMessage(getString(R.string.tip_should_update_google_services_framework));
                } else {
                    showMessage("Google SignIn Error: ApiException " + e.getStatusCode());
                }
                e.printStackTrace();

            }
        } else if (requestCode == 140) {
            // Passes the result to the Twitter client, whose authorize callback in
            // startTwitterAuth then runs.
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; afterwards, when no MainActivity container exists,
        // the base main screen is opened.
        super.onBackPressed();
        if (!AppConfig.getInstance().hasMainActivityContainer()) {
            super.gotoMain();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivLoginIcLogo.getId()) {
            // Debug builds only: three logo taps, each within 1000 ms of the one before, switch
            // the network environment.
            if (!AppConst.IS_DEBUGABLE) return;
            long currentTimeMillis = System.currentTimeMillis();
            // The gap is measured from the previous tap, not the first: taps at 0, 600 and 1400 ms
            // count 1, 2 and 3 and trigger the switch, while a 1200 ms gap resets the count to 1.
            if (currentTimeMillis - lastLogoClickTime <= 1000) {
                clickCount++;
            } else {
                clickCount = 1;
            }
            lastLogoClickTime = currentTimeMillis;
            if (clickCount >= 3) {
                // Stored user info is cleared before the environment changes, the counters are
                // reset, and the app restarts 1000 ms later through a post on the root view.
                SettingsHelper.clearUserInfo();
                NetConst.toggleNetworkEnv(this);
                lastLogoClickTime = 0L;
                clickCount = 0;
                showMessage(NetConst.getEnvRestartMessage());
                binding.getRoot().postDelayed(() -> {
                    restartApplication();
                }, 1000);
            }
            return;
        }
        // The QQ, WeChat and Weibo buttons need the privacy box ticked; they only post a code,
        // which the third-login observer in initParams acts on.
        if (v.getId() == binding.layoutLoginThird.ivQq.getId()) {
            if (!hadTickPrivacy) {
                showMessage(getString(R.string.tip_tick_privacy));
                return;
            }
            loginViewModel.setThirdLoginEvent(LoginViewModel.RESULT_CODE_QQ);
        } else if (v.getId() == binding.layoutLoginThird.ivWechat.getId()) {
            if (!hadTickPrivacy) {
                showMessage(getString(R.string.tip_tick_privacy));
                return;
            }
            loginViewModel.setThirdLoginEvent(LoginViewModel.RESULT_CODE_WECHAT);
        } else if (v.getId() == binding.layoutLoginThird.ivWeibo.getId()) {
            if (!hadTickPrivacy) {
                showMessage(getString(R.string.tip_tick_privacy));
                return;
            }
            loginViewModel.setThirdLoginEvent(LoginViewModel.RESULT_CODE_WEIBO);

        } else if (v.getId() == binding.ivLoginBack.getId()) {
            onBackPressed();
        } else if (v.getId() == binding.ivTipQuestion.getId()) {
            TipMessageFragment fragment = new TipMessageFragment();
            fragment.setContentText(getString(R.string.tip_sign_in_with_wsid));
            fragment.show(getSupportFragmentManager(), "tipMessageFragment");
        } else if (v.getId() == binding.layoutLoginThird.ivTwitter.getId()) {
            // Twitter needs a network connection and its app installed, with the package name
            // taken from resources; the result comes back through request code 140.
            if (!checkNetwork()) return;
            if (!DeviceInfoUtils.isAppInstalled(LoginActivity.this, getString(R.string.twitter_pkg))) {
                showMessage(getString(R.string.no_install_app));
            } else {
                startTwitterAuth();
                BoardEventHelper.getInstance().trackSignInPageView("登录页");
            }
        } else if (v.getId() == binding.layoutLoginThird.ivFacebook.getId()) {
            if (!checkNetwork()) return;
            if (!DeviceInfoUtils.isAppInstalled(LoginActivity.this, getString(R.string.facebook_pkg))) {
                showMessage(getString(R.string.no_install_app));
            } else {
                // Asks only for public_profile; the result reaches the callback registered in
                // initFacebookLogin.
                LoginManager.getInstance().logIn(this, Collections.singletonList("public_profile"));
                BoardEventHelper.getInstance().trackSignInPageView("登录页");
            }

        } else if (v.getId() == binding.layoutLoginThird.ivGoogle.getId()) {
            // The Google session is cleared first and a silent sign-in is then tried; these start
            // asynchronously one after the other.
            signOutGoogle();
            trySilentGoogleSignIn();
            BoardEventHelper.getInstance().trackSignInPageView("登录页");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tablets allow user rotation, so the content width is recomputed whenever the
        // configuration changes.
        adjustLoginWidth(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(AppConfig.getColor(R.color.fill_color_ffffff),true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra is read before the rest of setup so that every later main-screen launch
            // can carry it.
            resultUrl = bundle.getString("resultUrl");
            LogUtils.logInfo("resultUrl", "LoginActivity onCreate resultUrl:" + resultUrl);
        }

        // Created before any observer can call auth, and released in onDestroy.
        auth = DiffDevOAuthFactory.getDiffDevOAuth();
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivLoginBack.setOnClickListener(this);
        binding.ivLoginIcLogo.setOnClickListener(this);
        binding.layoutLoginThird.ivQq.setOnClickListener(this);
        binding.layoutLoginThird.ivWeibo.setOnClickListener(this);
        binding.layoutLoginThird.ivWechat.setOnClickListener(this);
        binding.ivTipQuestion.setOnClickListener(this);
        binding.layoutLoginThird.ivGoogle.setOnClickListener(this);
        binding.layoutLoginThird.ivTwitter.setOnClickListener(this);
        binding.layoutLoginThird.ivFacebook.setOnClickListener(this);

        // Facebook and Twitter icons are always hidden here, although their click handlers are
        // registered just above.
        binding.layoutLoginThird.ivFacebook.setVisibility(View.GONE);
        binding.layoutLoginThird.ivTwitter.setVisibility(View.GONE);

        // Fills fragmentList and attaches every page, which must happen before switchPage or
        // setFragmentTransition index into the list.
        initFragments();
        initDeviceDialog();

        // Facebook and Twitter SDK objects exist only in global package builds.
        if (Device.getInstance().isGlobalPackage()) {
            initFacebookLogin();
            twitterAuthClient = new TwitterAuthClient();
        }

        if (Device.getInstance().isTablet()) {
            // Tablets follow the user's rotation; other devices are locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Applies the width rule to the starting configuration, since onConfigurationChanged only
        // covers later changes.
        adjustLoginWidth(getResources().getConfiguration());
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before detach so that no QR callback reaches this activity after
        // it is destroyed.
        super.onDestroy();
        auth.removeAllListeners();
        auth.detach();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Completes Facebook SDK setup, then registers a callback on a new CallbackManager: success
     * sends the access token to facebookLogin, and a cancel does nothing.
     */
    public final void initFacebookLogin() {
        FacebookSdk.fullyInitialize();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginViewModel.facebookLogin(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // Only an authorization error while a current access token exists shows the
                // re-login toast and logs out of Facebook; every other error is ignored.
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        showToast(getString(R.string.tip_relogin));
                        LoginManager.getInstance().logOut();
                    }
                }
            }
        });
    }

    /**
     * Adds the fifteen page fragments, indices 0 to 14, to the frameLogin container, each tagged
     * with its class name and hidden. commitNow applies this synchronously, so switchPage can show
     * a page straight away.
     */
    public final void initFragments() {
        fragmentList = new ArrayList<>();
        fragmentList.add(0, new OneClickLoginFragment());
        fragmentList.add(1, new EnterPhoneLoginFragment());
        fragmentList.add(2, new EnterAccountLoginFragment());
        fragmentList.add(3, new EnterCodeFragment());
        fragmentList.add(4, new ResetPwdFragment());
        fragmentList.add(5, new ResetPwdNextFragment());
        fragmentList.add(6, new RegisterFragment());
        fragmentList.add(7, new BindMobileFragment());
        fragmentList.add(8, new UnbindMobileFragment());

        fragmentList.add(9, new GlobalEnterAccountLoginFragment());
        fragmentList.add(10, new GlobalRegisterFragment());
        fragmentList.add(11, new GlobalUpdateEmailFragment());

        fragmentList.add(12, new SetPwdFragment());
        fragmentList.add(13, new UpdatePwdFragment());

        fragmentList.add(14, new SetPwdByLoginCodeFragment());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            ft.add(binding.frameLogin.getId(), fragmentList.get(i), fragmentList.get(i).getClass().getName());
            ft.hide(fragmentList.get(i));
        }
        ft.commitNow();
    }

    /**
     * Tries silent sign-in with id token, id, profile and email; success with an account sends its
     * id token to googleLogin, and anything else starts the interactive sign-in with request code
     * 3. Cancellation is ignored.
     */
    public void trySilentGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(ThirdApiConfig.getGoogleClientId())
                .requestId()
                .requestProfile()
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // The complete listener is bound to this activity, so the Tasks API removes it when the
        // activity stops.
        mGoogleSignInClient.silentSignIn()
                .addOnCompleteListener(
                        this,
                        new OnCompleteListener<GoogleSignInAccount>() {
                            @Override
                            public void onComplete(Task<GoogleSignInAccount> task) {
                                if (task.isSuccessful() && task.getResult() != null) {
                                    loginViewModel.googleLogin(task.getResult().getIdToken());
                                } else {
                                    startActivityForResult(mGoogleSignInClient.getSignInIntent(), 3);
                                }
                            }
                        }).addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
            }
        });
    }

    /**
     * Width 0 is MATCH_CONSTRAINT in ConstraintLayout, so the content fills its constraints unless
     * this is a landscape tablet. There it is 46% of the screen width in pixels: density 2 and
     * 1280 dp give 2 * 1280 * 0.46 = 1177.6, cast to 1177.
     */
    public final void adjustLoginWidth(Configuration newConfig) {
        int width = 0;
        if (Device.getInstance().isTablet() && newConfig.screenWidthDp > newConfig.screenHeightDp)
            width = (int) (DensityUtil.getDensity(this) * newConfig.screenWidthDp * 0.46f);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.constraintLoginContent.getLayoutParams();
        if (params != null) {
            params.width = width;
            binding.constraintLoginContent.setLayoutParams(params);
        }
    }

    /**
     * Sets both enter and exit transitions on both fragments, sliding the exit page by isToLeft
     * and the enter page the opposite way. It then shows only enterIndex and hides every other
     * page; an out-of-range enterIndex hides all of them.
     */
    public void switchPage(LoginViewModel.PagePosition position) {
        setFragmentTransition(position.exitIndex, position.isToLeft(), true);
        setFragmentTransition(position.exitIndex, position.isToLeft(), false);
        setFragmentTransition(position.enterIndex, !position.isToLeft(), true);
        setFragmentTransition(position.enterIndex, !position.isToLeft(), false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            if (position.enterIndex == i) ft.show(fragmentList.get(i));
            else ft.hide(fragmentList.get(i));
        }
        ft.commitNow();
    }

    @Override
    public EDBackPressedDispatcher getEDBackPressedDispatcher() {
        return backPressedDispatcher;
    }

    /**
     * Sets the shared header (logo, title, third-party row and help icon) for each page. Any index
     * outside 0 to 14 leaves it unchanged, and pages 6, 7 and 8 do not touch the logo.
     */
    public final void applyPageLayout(int enterIndex) {
        switch (enterIndex) {
            case 0:
            case 1:
            case 2:
                // Pages 0 to 2 show the domestic logo and third-party row; page 9 shows the global
                // ones and the help icon.
                binding.ivLoginIcLogo.setVisibility(View.VISIBLE);
                binding.ivLoginIcLogo.setImageResource(com.melnoro.mindmaster.R.drawable.vector_login_logo);
                binding.tvLoginTitle.setVisibility(View.VISIBLE);
                binding.tvLoginTitle.setText(getString(R.string.tip_login_title));
                binding.layoutLoginThird.constraintThird.setVisibility(View.VISIBLE);
                binding.layoutLoginThird.linearLoginThird.setVisibility(View.VISIBLE);
                binding.layoutLoginThird.linearLoginThirdGlobal.setVisibility(View.GONE);
                binding.ivTipQuestion.setVisibility(View.GONE);
                break;
            case 3:
                // Page 3 hides the logo, title and third-party row after a 50 ms delay, while the
                // help icon is hidden at once.
                binding.ivLoginIcLogo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.ivLoginIcLogo.setVisibility(View.GONE);
                        binding.tvLoginTitle.setVisibility(View.GONE);
                        binding.layoutLoginThird.constraintThird.setVisibility(View.GONE);
                    }
                }, 50);
                binding.ivTipQuestion.setVisibility(View.GONE);
                break;
            case 4:
            case 5:
                binding.tvLoginTitle.setVisibility(View.VISIBLE);
                binding.tvLoginTitle.setText(getString(R.string.reset_pwd));
                binding.layoutLoginThird.constraintThird.setVisibility(View.GONE);
                binding.ivTipQuestion.setVisibility(View.GONE);
                binding.ivLoginIcLogo.setVisibility(View.VISIBLE);
                binding.ivLoginIcLogo.setImageResource(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.drawable.vector_login_logo_global : com.melnoro.mindmaster.R.drawable.vector_login_logo);
                break;
            case 6:
                binding.tvLoginTitle.setVisibility(View.VISIBLE);
                binding.tvLoginTitle.setText(getString(R.string.tip_create_account));
                binding.layoutLoginThird.constraintThird.setVisibility(View.GONE);
                binding.ivTipQuestion.setVisibility(View.GONE);
                break;
            case 7:
                binding.tvLoginTitle.setVisibility(View.VISIBLE);
                binding.tvLoginTitle.setText(getString(R.string.tip_phone_bind));
                binding.layoutLoginThird.constraintThird.setVisibility(View.GONE);
                binding.ivTipQuestion.setVisibility(View.GONE);
                break;
            case 8:
                binding.tvLoginTitle.setVisibility(View.VISIBLE);

                // Page 8's title depends on whether the current user has a phone number.
                if (LoginConst.getInstance().getCurrUser().hasPhone()) binding.tvLoginTitle.setText(getString(R.string.tip_validate_mobile));
                else binding.tvLoginTitle.setText(getString(R.string.tip_unbind_mobile));

                binding.layoutLoginThird.constraintThird.setVisibility(View.GONE);
                binding.ivTipQuestion.setVisibility(View.GONE);
                break;
            case 9:
                binding.ivLoginIcLogo.setVisibility(View.VISIBLE);
                binding.ivLoginIcLogo.setImageResource(com.melnoro.mindmaster.R.drawable.vector_login_logo_global);
                binding.tvLoginTitle.setVisibility(View.VISIBLE);
                binding.tvLoginTitle.setText(getString(R.string.tip_sign_in_title));
                binding.layoutLoginThird.constraintThird.setVisibility(View.VISIBLE);
                binding.layoutLoginThird.linearLoginThird.setVisibility(View.GONE);
                binding.layoutLoginThird.linearLoginThirdGlobal.setVisibility(View.VISIBLE);
                binding.ivTipQuestion.setVisibility(View.VISIBLE);
                break;
            case 10:
                binding.ivLoginIcLogo.setVisibility(View.VISIBLE);
                binding.ivLoginIcLogo.setImageResource(com.melnoro.mindmaster.R.drawable.vector_login_logo_global);
                binding.tvLoginTitle.setVisibility(View.VISIBLE);
                binding.tvLoginTitle.setText(getString(R.string.tip_register_page_title));
                binding.layoutLoginThird.constraintThird.setVisibility(View.GONE);
                binding.ivTipQuestion.setVisibility(View.GONE);
                break;
            case 11:
            case 13:
                binding.tvLoginTitle.setVisibility(View.VISIBLE);
                // Page 11 uses the bind-email title when the user has no email and the
                // modify-password title otherwise; page 13 always uses the modify-password title.
                if (enterIndex == 11) {
                    if (TextUtils.isEmpty(LoginConst.getInstance().getCurrUser().getEmail())) {
                        binding.tvLoginTitle.setText(getString(R.string.tip_binding_email));
                    } else {
                        binding.tvLoginTitle.setText(getString(R.string.tip_modify_pwd));
                    }
                } else binding.tvLoginTitle.setText(getString(R.string.tip_modify_pwd));
                binding.layoutLoginThird.constraintThird.setVisibility(View.GONE);
                binding.ivTipQuestion.setVisibility(View.GONE);
                binding.ivLoginIcLogo.setVisibility(View.VISIBLE);
                binding.ivLoginIcLogo.setImageResource(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.drawable.vector_login_logo_global : com.melnoro.mindmaster.R.drawable.vector_login_logo);
                break;
            case 12:
            case 14:
                binding.tvLoginTitle.setVisibility(View.VISIBLE);
                binding.tvLoginTitle.setText(getString(R.string.tip_set_password));
                binding.layoutLoginThird.constraintThird.setVisibility(View.GONE);
                binding.ivTipQuestion.setVisibility(View.GONE);
                binding.ivLoginIcLogo.setVisibility(View.VISIBLE);
                binding.ivLoginIcLogo.setImageResource(Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.drawable.vector_login_logo_global : com.melnoro.mindmaster.R.drawable.vector_login_logo);
                break;
        }
    }

    /**
     * On success the session's token and secret go to twitterLogin; a failure is only printed. The
     * result arrives through onActivityResult with request code 140.
     */
    public void startTwitterAuth() {
        twitterAuthClient.authorize(this, new Callback<TwitterSession>() {
            @Override
            public void failure(TwitterException e) {
                e.printStackTrace();
            }

            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                TwitterAuthToken twitterToken = twitterSessionResult.data.getAuthToken();
                loginViewModel.twitterLogin(twitterToken.token, twitterToken.secret);
            }
        });
    }

    /**
     * Returns result code 1 with resultUrl as data, and opens MainActivity first when there is no
     * container. It then applies the login state and finishes: status is 1 for global builds or
     * when needsBinding() is true, else 0, so a WeChat login in a non-global build without binding
     * applies status 0 with flag 4.
     */
    public final void finishToMain() {
        Intent intent = new Intent();
        if (resultUrl != null) {
            LogUtils.logInfo("resultUrl", "LoginActivity toMain resultUrl:" + resultUrl);
            intent.setData(Uri.parse(resultUrl));
        }
        MainActivity.hasStartUpload = false;
        setResult(1,intent);
        if (!AppConfig.getInstance().hasMainActivityContainer()) {
            gotoMain();
        }
        int loginStatus = Device.getInstance().isGlobalPackage() || LoginConst.getInstance().getCurrUser().needsBinding() ? 1 : 0;
        LoginConst.getInstance().applyLoginState(AppConfig.getApplication(), loginStatus, loginFlag);
        finish();
    }

    /**
     * The private constructor means only this activity creates it, through qqListener.
     */
    public class BaseUiListener implements IUiListener {

        private BaseUiListener() {
        }

        @Override
        public void onComplete(Object o) {
            // Parses the QQ response as JSON and reads openid and access_token; loginQQ runs only
            // for a non-empty token, and an empty string or a null parse result does nothing.
            String value = o.toString();
            String openId;
            String accessToken;
            if (!value.isEmpty()) {
                JSONObject jsonObject = (JSONObject) JSON.parse(value);
                if (jsonObject != null) {
                    try {
                        openId = jsonObject.getString("openid");
                        accessToken = jsonObject.getString("access_token");
                        String channelName = StatisticsAppEvent.getChannelName();
                        if (!TextUtils.isEmpty(accessToken)) {
                            loginViewModel.loginQQ(openId, accessToken, channelName, WonderData.getInstance().getChannelId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }

        @Override
        public void onError(com.tencent.tauth.UiError uiError) {

        }

        @Override
        public void onCancel() {
            // A cancelled QQ login is broadcast on the bus; error and warning callbacks take no
            // action.
            LiveDataBus.get().withKey("bus_key_qq_cancel").postEvent(true);
        }


        @Override
        public void onWarning(int i) {

        }
    }

}
