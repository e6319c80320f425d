/*
 * Runs the carrier one-tap phone login page from UMVerifyHelper and falls back to the app's own
 * login page when that page can't be used or is left. When LoginViewModel reports enterIndex 0 and
 * the user isn't logged in, the helper and a CustomXmlConfig are built, then requestLoginToken
 * applies the UI settings and asks for a token. mTokenListener sends a successful token to
 * loginViewModel.oneClickLogin, and the result comes back on the presenter's loginEvent.
 * isCheckPrivacy and otherLoginFlag carry privacy-checkbox state and the last third-party login
 * started between the SDK page, the LiveData observers and the fallback page.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentOneKeyBinding;
import com.melnoro.mindmaster.view.app_view.login.oneclicklogin.CustomXmlConfig;
import com.melnoro.mindmaster.view.app_view.login.presenter.OneClickLoginPresenter;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceViewModel;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.base.AppConfigMiddleWare;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

public class OneClickLoginFragment extends EDBaseFragment {
    FragmentOneKeyBinding binding;
    /**
     * Stays null when AppConst.isX86Device() is true, because setupPhoneAuthHelper returns before
     * creating it.
     */
    private UMVerifyHelper mPhoneNumberAuthHelper;
    private CustomXmlConfig mUIConfig;
    /**
     * Comes from the same activity-scoped ViewModelProvider and class as loginViewModel, so both
     * fields refer to one LoginViewModel instance.
     */
    private LoginViewModel viewModel;
    LoginViewModel loginViewModel;

    UserInfoViewModel userInfoViewModel;
    private DeviceViewModel deviceViewModel;

    private String token;

    /**
     * isCheckPrivacy is written by SDK click code 700003 and by the checkPrivacy LiveData.
     * backToLoginPage publishes it back, and handleLoginType reads it as a gate.
     */
    boolean isCheckPrivacy, isNight;

    /**
     * Cleared by every requestLoginToken call and set again only by failure code 700001, so the
     * third-party cancel observers reopen the one-tap page at most once per such failure.
     */
    boolean shouldShowPage = true;

    /**
     * 0 means no third-party login is pending; handleLoginType stores loginType + 1, which the
     * WeChat, Weibo and QQ cancel observers compare with 1, 2 and 3.
     */
    int otherLoginFlag = 0;

    private UMTokenResultListener mTokenListener = new UMTokenResultListener() {
        @Override
        public void onTokenSuccess(String s) {
            try {
                UMTokenRet umTokenRet = UMTokenRet.fromJson(s);
                // Only code 600000 leads to a login; any other code reaching onTokenSuccess is
                // ignored.
                if ("600000".equals(umTokenRet.getCode())) {
                    // When SystemUtil.isRepeatClick(4000) returns true, the callback is dropped
                    // before loading is hidden or a login is sent.
                    if (SystemUtil.isRepeatClick(4000)) return;
                    token = umTokenRet.getToken();
                    mPhoneNumberAuthHelper.hideLoginLoading();
                    // The result of this call arrives on oneClickPresenter.loginEvent, which
                    // initListeners observes.
                    loginViewModel.oneClickLogin(token, WonderData.getInstance().getChannel(), WonderData.getInstance().getChannelId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTokenFailed(String s) {
            try {
                UMTokenRet umTokenRet = UMTokenRet.fromJson(s);
                // An unparseable result is handled like an unknown code: loginType 1 is posted and
                // the custom login page is shown.
                if (umTokenRet == null) {
                    getAppViewModel().loginType.postValue(1);
                    backToLoginPage();
                    return;
                }
                // Code 700000 leaves the host screen through a back press. Code 700001 re-arms
                // shouldShowPage and falls back without posting a loginType. Every other code
                // posts loginType 1 and then falls back.
                if ("700000".equals(umTokenRet.getCode())) {
                    requireActivity().onBackPressed();
                } else if ("700001".equals(umTokenRet.getCode())) {
                    shouldShowPage = true;
                    backToLoginPage();
                } else {
                    getAppViewModel().loginType.postValue(1);
                    backToLoginPage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                getAppViewModel().loginType.postValue(1);
                backToLoginPage();
            }
        }
    };

    @Override
    public void initData() {
        LiveDataBus.getInstance().getChannel("bus_key_wechat_cancel", Boolean.class)
                .observeEvent(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // A WeChat cancel reopens the one-tap page only if shouldShowPage is set,
                        // no user is logged in, and otherLoginFlag is 1. For example,
                        // handleLoginType(0) sets the flag to 1, but a Weibo or QQ cancel then
                        // does nothing.
                        if (shouldShowPage && !LoginConst.getInstance().isLoggedIn()) {
                            if (otherLoginFlag == 1) {
                                requestLoginToken();
                            }
                        }
                    }
                });

        LiveDataBus.getInstance().getChannel("bus_key_weibo_cancel", Boolean.class)
                .observeEvent(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (shouldShowPage && !LoginConst.getInstance().isLoggedIn()) {
                            if (otherLoginFlag == 2) {
                                requestLoginToken();
                            }
                        }
                    }
                });

        LiveDataBus.getInstance().getChannel("bus_key_qq_cancel", Boolean.class)
                .observeEvent(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (shouldShowPage && !LoginConst.getInstance().isLoggedIn()) {
                            if (otherLoginFlag == 3) {
                                requestLoginToken();
                            }
                        }
                    }
                });
    }

    @Override
    public void initListeners() {
        viewModel.oneClickPresenter.loginEvent.observe(getViewLifecycleOwner(), new Observer<OneClickLoginPresenter.LoginAccountEvent>() {
            @Override
            public void onChanged(OneClickLoginPresenter.LoginAccountEvent loginAccountEvent) {
                // On failure the SDK loading indicator is hidden so the user can retry. On
                // success, loginFlagEvent 9 is posted and user info is fetched.
                if (!loginAccountEvent.isSuccess()) {
                    mPhoneNumberAuthHelper.hideLoginLoading();
                    showError(loginAccountEvent.getErrorMsg());
                    return;
                }
                viewModel.loginFlagEvent.postValue(9);
                userInfoViewModel.fetchUserInfo();
            }
        });

        viewModel.getLoginPage().observe(getViewLifecycleOwner(), new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition pagePosition) {
                // The helper must be built before the UI config, because setupUIConfigFor passes
                // the current mPhoneNumberAuthHelper into the CustomXmlConfig constructor.
                if (pagePosition.enterIndex == 0 && !LoginConst.getInstance().isLoggedIn()) {
                    isNight = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                    setupPhoneAuthHelper(requireContext());
                    setupUIConfigFor(requireContext());
                    requestLoginToken();
                }
            }
        });

        viewModel.getToMainEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Navigating to the main screen closes the SDK login page and detaches the
                // config's listeners.
                releaseAuthResources();
            }
        });

        loginViewModel.checkPrivacy.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                isCheckPrivacy = aBoolean;
            }
        });
    }

    /**
     * 资源释放
     */
    public final void releaseAuthResources() {
        // Both parts are null-checked because either may not exist yet, for example on an x86
        // device or before the login page was first entered.
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.hideLoginLoading();
            mPhoneNumberAuthHelper.quitLoginPage();
        }

        if (mUIConfig != null) {
            mUIConfig.clearAuthListeners();
        }
    }

    @Override
    public void onFragmentCreated() {
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        deviceViewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        userInfoViewModel = new ViewModelProvider(requireActivity()).get(UserInfoViewModel.class);
    }

    /**
     * Registers mTokenListener, the credentials from AppConfigMiddleWare and a UI click listener
     * on the helper. Call it before setupUIConfigFor.
     */
    public final void setupPhoneAuthHelper(Context context) {
        // When AppConst.isX86Device() is true the helper stays null. requestLoginToken then
        // still applies the UI config but skips getLoginToken.
        if (AppConst.isX86Device())
            return;
        mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(context, mTokenListener);
        mPhoneNumberAuthHelper.setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(AppConfigMiddleWare.getOneKeyLoginSecretPhone());

        mPhoneNumberAuthHelper.checkEnvAvailable(2);
        mPhoneNumberAuthHelper.setUIClickListener(new UMAuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // Code 700002 only hides loading. Code 700003 carries JSON whose isChecked value
                // is copied into isCheckPrivacy, so the third-party gate matches the SDK checkbox.
                // If parsing yields null, the old value is kept.
                if ("700002".equals(code)) {
                    mPhoneNumberAuthHelper.hideLoginLoading();
                } else if ("700003".equals(code)) {
                    JSONObject jsonObject = JSON.parseObject(jsonObj);
                    if (jsonObject != null) {
                        isCheckPrivacy = jsonObject.getBoolean("isChecked");
                    }
                }

            }
        });
    }


    public final void requestLoginToken() {
        // Resetting both flags here means a later cancel event only reopens the page after a new
        // third-party start sets otherLoginFlag again.
        otherLoginFlag = 0;
        shouldShowPage = false;
        // On x86 the helper is always null, so the config is rebuilt on each call and applied, but
        // no token is ever requested.
        if (mUIConfig == null || mPhoneNumberAuthHelper == null)
            setupUIConfigFor(requireContext());
        // Night mode and privacy state are pushed on every request, so a theme switch or a
        // checkbox change made elsewhere shows up on the reopened page.
        mUIConfig.setNight(isNight);
        mUIConfig.setCheckPrivacy(isCheckPrivacy);
        mUIConfig.applyAuthConfig();
        if (mPhoneNumberAuthHelper != null)
            mPhoneNumberAuthHelper.getLoginToken(requireContext(), 5000);
    }

    public final void backToLoginPage() {
        //返回到自定义登录页
        loginViewModel.checkPrivacy.postValue(isCheckPrivacy);
        viewModel.setLoginPage(new LoginViewModel.PagePosition(0, 1, true));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real change of the night-mode bit closes and reopens the SDK page;
        // requestLoginToken then reuses the existing mUIConfig with the new isNight.
        boolean isNightTem = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (isNight != isNightTem) {
            //日间   夜间  切换
            isNight = isNightTem;
            releaseAuthResources();
            requestLoginToken();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOneKeyBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching closes any SDK page still showing for this fragment.
        releaseAuthResources();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void setupUIConfigFor(Context context) {
        mUIConfig = new CustomXmlConfig(context, mPhoneNumberAuthHelper, new CustomXmlConfig.OneClickListener() {
            @Override
            public boolean handleLoginType(int loginType) {
                // Third-party buttons on the SDK page are refused with a tip until privacy is
                // ticked; returning false tells CustomXmlConfig the tap was not handled.
                if (!isCheckPrivacy) {
                    String tip = getString(R.string.tip_tick_privacy);
                    showMessage2(tip);
                    return false;
                }
                // For example, loginType 2 stores flag 3, so only the QQ cancel event brings the
                // one-tap page back.
                otherLoginFlag = loginType + 1;
                loginViewModel.setThirdLoginEvent(loginType);
                return true;
            }

            @Override
            public void onSwitchLogin() {
                // The SDK page is closed first, and the fallback page is shown after a 100 ms
                // delay on the main thread.
                releaseAuthResources();
                runOnMainThreadDelayed(() -> {
                    goBackToLoginPage();
                }, 100);
            }

            private void goBackToLoginPage() {
                OneClickLoginFragment.this.backToLoginPage();
            }
        });
        // The config also receives the shared LoginViewModel after construction.
        mUIConfig.setLoginViewModel(viewModel);
    }
}
