/*
 * Runs an email-and-password sign-in screen: it checks the input, hands the credentials to the
 * shared LoginViewModel, and reacts to the result events published by that view model's presenter
 * and by UserInfoViewModel. Both view models are fetched from the activity in onFragmentCreated,
 * so that must run before initListeners. Accounts whose login fails with the limit message are
 * stored as a JSON array under the "limit_account" preference, each entry holding an "account" and
 * a millisecond "limit_time". attemptLogin refuses any account whose entry is less than an hour
 * old, and a single CountDownTimer tries to remove the entry when its remaining time runs out.
 * Page positions posted through the view model decide whether add-device events and user-info
 * errors affect this screen.
 */
package com.melnoro.mindmaster.view.app_view.login.global;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDevice;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.mindmaster.databinding.FragmentEnterAccountGlobalBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.login.LoginViewModel;
import com.melnoro.mindmaster.view.app_view.login.presenter.GlobalEnterAccountLoginPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.UserInfoPresenter;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedChatData;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.RectEditText;
import com.melnoro.mindmaster.view.custom_view.SimpleKnifeEditText;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.Encrypt;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.facebook.CallbackManager;

import java.util.Locale;

public class GlobalEnterAccountLoginFragment extends EDBaseFragment implements View.OnClickListener {
    /**
     * Inflated in onCreateView; every method reaches the views through it, so none may run before
     * inflation.
     */
    FragmentEnterAccountGlobalBinding binding;
    CallbackManager callbackManager;
    /**
     * At most one timer is held; startLimitCountdown cancels and replaces it, and onDestroyView
     * cancels and clears it.
     */
    CountDownTimer countDownTimer;
    /**
     * 3600000 ms = 60 × 60 × 1000, one hour; used both as the limit window and as the length of a
     * fresh countdown.
     */
    long LimitAccountTime = 3600000;

    private LoginViewModel loginViewModel;
    private UserInfoViewModel userInfoViewModel;
    /**
     * Last value seen by the getLoginPage observer registered on the fragment; null until the
     * first value arrives.
     */
    LoginViewModel.PagePosition pagePosition;

    @Override
    public void hideSoftInput() {
        // Falls back to the root view when nothing has focus, so a window token is still available
        // to hide the keyboard.
        View focusView = binding.getRoot().findFocus();
        InputMethodManager imm = (InputMethodManager) binding.getRoot().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (focusView == null) {
                focusView = binding.getRoot();
            }
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 点击账号登陆异常的时候，添加被限制账号
    public final void updateLimitAccountRecord() {
        // Set when an entry for the current account is found, so no duplicate entry is appended.
        boolean already = false;
        String account = binding.etLoginAccount.getText().toString();
        String limitAccountJson = (String) SharedPreferenceUtil.getDefaultPreference(getContext(), "limit_account", "");
        JSONArray jsonArray = JSON.parseArray(limitAccountJson);
        // A null or empty parse result starts a fresh array.
        if (null == jsonArray || jsonArray.size() <= 0) {
            jsonArray = new JSONArray();
        } else {
            // Walks backwards so that removing an entry does not shift the indices still to be
            // visited.
            for (int i = jsonArray.size() - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String accountStr = jsonObject.getString("account");
                long limitTime = jsonObject.getLong("limit_time");
                // 如果账号为此登录账号
                if (!TextUtils.isEmpty(account) && account.equals(accountStr)) {
                    // 如果登录时间超过1小时以上，则更新，否则本地记录设置限制时间
                    if (System.currentTimeMillis() - limitTime > LimitAccountTime) {
                        // Example: an entry stamped 90 minutes ago is older than 60 minutes, so it
                        // is restamped to now; one stamped 20 minutes ago keeps its time.
                        jsonObject.put("limit_time", System.currentTimeMillis());
                    }
                    already = true;
                } else if (System.currentTimeMillis() - limitTime > LimitAccountTime) {
                    // 如果登录时间超过1小时以上，则删除该条记录
                    jsonArray.remove(jsonObject);
                }
            }
        }
        // 如果缓存中没有该账号信息
        if (!already) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", account);
            jsonObject.put("limit_time", System.currentTimeMillis());
            jsonArray.add(jsonObject);
        }
        // The whole array, including restamped and removed entries, replaces the stored string.
        SharedPreferenceUtil.putDefaultPreference(getContext(), "limit_account", jsonArray.toJSONString());
    }

    /**
     * Passing true hides the progress bar and enables the login button; passing false shows the
     * bar and disables the button while a request is pending.
     */
    public final void setLoginLoading(boolean loading) {
        binding.progressBarLogin.setVisibility(loading ? View.GONE : View.VISIBLE);
        binding.constraintToLogin.setEnabled(loading);
    }

    /**
     * Registered only while the login page's enterIndex is 9; an add-device event ends the loading
     * state.
     */
    private final Observer<EDevice.AddDeviceEvent> addDeviceEventObserver = new Observer<EDevice.AddDeviceEvent>() {
        @Override
        public void onChanged(EDevice.AddDeviceEvent event) {
            setLoginLoading(true);
        }
    };

    public final void initInputFields() {
        String account = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "remember_account", "");
        String pw = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "password", "");

        // Both fields are cleared first so text from an earlier view does not remain when nothing
        // is prefilled.
        binding.etLoginAccount.setText("");
        binding.etLoginPassword.setText("");
        // Prefills only when a saved password exists and the remembered account is an email; the
        // stored password is decrypted and the cursor is placed after the account text.
        if (!TextUtils.isEmpty(pw) && StringUtils.isEmail(account)) {
            binding.etLoginAccount.setText(account);
            binding.etLoginPassword.setText(Encrypt.decrypt(pw));
            binding.etLoginAccount.setSelection(account.length());
        }

        binding.etLoginAccount.setClearTextListener(new RectEditText.ClearTextListener() {
            @Override
            public void onTextCleared() {
                // Clearing the account also clears the password so a saved password never stays
                // next to an empty account.
                binding.etLoginPassword.setText("");
            }

            @Override
            public void onTextAfterChanged(Editable s) {
                // Typing hides the account error that attemptLogin showed.
                if (binding.tvErrorAccount.getVisibility() == View.VISIBLE) {
                    binding.tvErrorAccount.setVisibility(View.GONE);
                }
            }
        });
        binding.etLoginPassword.setClearTextListener(new RectEditText.ClearTextListener() {
            @Override
            public void onTextCleared() {

            }

            @Override
            public void onTextAfterChanged(Editable s) {
                // Typing hides the password error that attemptLogin showed.
                if (binding.tvErrorPasswd.getVisibility() == View.VISIBLE) {
                    binding.tvErrorPasswd.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // Observed with the view lifecycle owner, so the handler stops when the view is destroyed
        // and never touches a dead binding.
        loginViewModel.enterAccountLoginGlobalPresenter.loginEvent.observe(this.getViewLifecycleOwner(), new Observer<GlobalEnterAccountLoginPresenter.LoginAccountEvent>() {
            @Override
            public void onChanged(GlobalEnterAccountLoginPresenter.LoginAccountEvent event) {
                if (event.isSuccess()) {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "账号登录", "是");
                    loginViewModel.loginFlagEvent.postValue(1);
                    // On success any saved password is cleared and "remember_pw" is reset to 0.
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "password", "");
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "remember_pw", 0);

                    // 登录成功拉取用户信息
                    userInfoViewModel.fetchUserInfo();
                } else {
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页", "账号登录", "否");
                    // 登录失败
                    LoginConst.getInstance().applyLoginState(AppConfig.getApplication(), 0, 0);
                    setLoginLoading(true);
                    showError(event.getErrorMsg());
                    // The limit case is recognised only by comparing the error text with the
                    // tip_limit_account string resource.
                    if (getString(R.string.tip_limit_account).equals(event.getErrorMsg())) {
                        // 添加异常登录限制登录账号
                        updateLimitAccountRecord();
                        // A fresh record gets a full hour of countdown.
                        startLimitCountdown(LimitAccountTime);
                    }
                }
            }
        });

        loginViewModel.getLoginPage().observe(this.getViewLifecycleOwner(), new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition pagePosition) {
                if (pagePosition.enterIndex == 9) {
                    // Adds or removes the add-device observer whenever the page changes.
                    loginViewModel.getAddDeviceEvent().observe(getViewLifecycleOwner(), addDeviceEventObserver);
                } else {
                    loginViewModel.getAddDeviceEvent().removeObserver(addDeviceEventObserver);
                }
            }
        });

        // Registered on the fragment itself; each user-info event re-enables the button and passes
        // its message to showError whenever pagePosition is null or its enterIndex is 9.
        userInfoViewModel.userInfoPresenter.userInfoEvent.observe(this, new Observer<UserInfoPresenter.UserInfoEvent>() {
            @Override
            public void onChanged(UserInfoPresenter.UserInfoEvent event) {
                if (pagePosition == null || pagePosition.enterIndex == 9) {
                    setLoginLoading(true);
                    showError(event.getErrorMsg());
                }
            }
        });

        // Registered on the fragment rather than its view, so pagePosition keeps updating for the
        // user-info observer above.
        loginViewModel.getLoginPage().observe(this, new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition position) {
                pagePosition = position;
                if (position != null && position.enterIndex == 9) {
                    // 登录页面
                    BoardEventHelper.getInstance().trackSignInPageView("登录页");
                }
                // 检测限制账号登录
                if (pagePosition != null && pagePosition.exitIndex == 9) {
                    // Runs when the page being left has exitIndex 9, resuming any countdown still
                    // due for the account in the field.
                    removeLimitAccountRecordIfNeeded();
                }
            }
        });
    }

    // 若当前账号仍在限制登录时间内，按剩余时间开始倒计时
    public final void removeLimitAccountRecordIfNeeded() {
        // Uses the raw field text, untrimmed, while attemptLogin matches the trimmed text.
        String account = binding.etLoginAccount.getText().toString();
        String limitAccountJson = (String) SharedPreferenceUtil.getDefaultPreference(getContext(), "limit_account", "");
        JSONArray jsonArray = JSON.parseArray(limitAccountJson);
        if (null != jsonArray && jsonArray.size() > 0) {
            for (int i = jsonArray.size() - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String accountStr = jsonObject.getString("account");
                long limitTime = jsonObject.getLong("limit_time");
                // 如果账号为此登录账号
                if (!TextUtils.isEmpty(account) && account.equals(accountStr) && System.currentTimeMillis() - limitTime < LimitAccountTime) {
                    startLimitCountdown(LimitAccountTime - (System.currentTimeMillis() - limitTime));
                }
            }

            // No entry is removed here, so the stored list is written back as read.
            SharedPreferenceUtil.putDefaultPreference(getContext(), "limit_account", jsonArray.toJSONString());
        }
    }

    @Override
    public void onFragmentCreated() {
        // Activity-scoped, so the same instances are returned to every caller that uses this
        // activity.
        this.loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        this.userInfoViewModel = new ViewModelProvider(requireActivity()).get(UserInfoViewModel.class);
    }

    public final void setupPasswordInput() {
        int loadingColor = AppConfig.getColor(R.color.fill_color_ffffff);
        // All four states of the progress bar get the same white tint.
        binding.progressBarLogin.setIndeterminateTintList(ColorPalette.createColorStateList(loadingColor, loadingColor, loadingColor, loadingColor));

        binding.etLoginPassword.setTransformationMethod(new PasswordTransformationMethod());
        // Space input is blocked and a no-space-or-Chinese filter is added on top of the masked
        // password.
        SimpleKnifeEditText.setEditTextInhibitInputSpace(binding.etLoginPassword);
        StringUtils.setNoSpaceOrChineseFilter(binding.etLoginPassword);
    }

    public final void attemptLogin() {
        hideSoftInput();
        // A null Editable is treated as an empty string; otherwise the text is trimmed.
        String account = "";
        if (binding.etLoginAccount.getText() != null) {
            account = binding.etLoginAccount.getText().toString().trim();
        }
        String password = "";
        if (binding.etLoginPassword.getText() != null) {
            password = binding.etLoginPassword.getText().toString().trim();
        }
        boolean isEmail = StringUtils.isEmail(account);
        boolean hasPassword = !StringUtils.isBlank(password);
        // Checks run in order: email format first, then password; only the first failure is shown.
        if (!isEmail) {
            binding.etLoginAccount.setState(GeneratedChatData.State_Error);
            binding.tvErrorAccount.setVisibility(View.VISIBLE);
            binding.tvErrorAccount.setText(getString(R.string.tip_invalid_email));
            return;
        } else if (!hasPassword) {
            binding.etLoginPassword.setState(GeneratedChatData.State_Error);
            //输入框为空
            binding.tvErrorPasswd.setVisibility(View.VISIBLE);
            binding.tvErrorPasswd.setText(getString(R.string.tip_invalid_passwd));
            return;
        } else {
            // 点击登录时，判断该账号是否仍在限制登录时间段内
            String limitAccountJson = (String) SharedPreferenceUtil.getDefaultPreference(getContext(), "limit_account", "");
            if (!TextUtils.isEmpty(limitAccountJson)) {
                JSONArray jsonArray = JSON.parseArray(limitAccountJson);
                if (null != jsonArray && jsonArray.size() > 0) {
                    // Stops at the first matching entry under an hour old; expired entries are
                    // ignored here and not removed.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String accountStr = jsonObject.getString("account");
                        long limitTime = jsonObject.getLong("limit_time");
                        // 如果账号为此登录账号，且登录时间在1小时以内，则禁止登录
                        if (!TextUtils.isEmpty(account) && account.equals(accountStr)
                                && System.currentTimeMillis() - limitTime < LimitAccountTime) {
                            showError(getContext().getString(R.string.tip_limit_account));
                            return;
                        }
                    }
                }
            }

            // The account is remembered before the request is sent, whatever its outcome.
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "remember_account", account);
            loginViewModel.globalEnterAccountLogin(account, password);
            // Shows the progress bar and disables the button until the login event or an
            // add-device event restores it.
            setLoginLoading(false);
        }
    }

    public final void startLimitCountdown(long leaveTime) {
        // The tick interval equals the whole duration, so onTick does nothing useful and only
        // onFinish matters. Each call cancels and replaces the stored timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Captured when the timer starts so onFinish can tell whether the field still holds the
        // limited account.
        final String limitedAccount = binding.etLoginAccount.getText().toString();
        countDownTimer = new CountDownTimer(leaveTime, leaveTime) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 倒计时结束后，移除该账号的限制登录记录
                if (!isDetached() && limitedAccount.equals(binding.etLoginAccount.getText().toString())) {
                    removeLimitAccountRecord();
                }
            }
        }.start();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof EDBackPressedDispatcherOwner) {
            EDBackPressedDispatcherOwner dispatcherOwner = (EDBackPressedDispatcherOwner) context;
            // The callback reports itself enabled only when onBackPressed returns true, which it
            // currently never does.
            dispatcherOwner.getEDBackPressedDispatcher().addCallback(this, new EDBackPressedCallback() {
                @Override
                public boolean isEnabled() {
                    return onBackPressed();
                }
            });
        }
    }

    public final boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps onFinish from reading the binding after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Each branch first requires checkNetwork to pass; forgot-password and both register views
        // ask the view model for different pages, each PagePosition starting with 9.
        if (v.getId() == binding.tvForgetPw.getId()) {
            if (!checkNetwork()) return; // 界面逻辑的判断
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(9, 4, true));
        } else if (v.getId() == binding.constraintToLogin.getId()) {
            if (!checkNetwork()) return; // 界面逻辑的判断
            attemptLogin();
        } else if (v.getId() == binding.tvRegister.getId() || v.getId() == binding.tvRegister2.getId()) {
            if (!checkNetwork()) return; // 界面逻辑的判断
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(9, 10, true));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before setupPasswordInput touches the password field and progress
        // bar.
        binding = FragmentEnterAccountGlobalBinding.inflate(inflater, container, false);
        setupPasswordInput();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initInputFields();
        binding.constraintToLogin.setOnClickListener(this);
        binding.tvRegister.setOnClickListener(this);
        binding.tvRegister2.setOnClickListener(this);
        binding.tvForgetPw.setOnClickListener(this);

        Locale locale = AppConfig.getInstance().getCurrentLocale();
        // For the FR language the first register view is hidden and the second shown; onClick
        // treats both the same.
        if (AreaType.FR.getStr().equalsIgnoreCase(locale.getLanguage())) {
            binding.tvRegister.setVisibility(View.GONE);
            binding.tvRegister2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes every entry for the account currently in the field, whatever its time. The countdown
     * calls it only while the field still holds the account it was started for.
     */
    public final void removeLimitAccountRecord() {
        // The raw field text is matched, as in the countdown check that calls this.
        String account = binding.etLoginAccount.getText().toString();
        String limitAccountJson = (String) SharedPreferenceUtil.getDefaultPreference(getContext(), "limit_account", "");
        JSONArray jsonArray = JSON.parseArray(limitAccountJson);
        // Nothing is written when the stored list is null or empty.
        if (null == jsonArray || jsonArray.size() == 0) {
            return;
        } else {
            // Walks backwards so removals do not skip entries; every entry with this account is
            // removed.
            for (int i = jsonArray.size() - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String accountStr = jsonObject.getString("account");
                // 如果账号为此登录账号
                if (!TextUtils.isEmpty(account) && account.equals(accountStr)) {
                    jsonArray.remove(jsonObject);
                }
            }
            // The remaining entries replace the stored string.
            SharedPreferenceUtil.putDefaultPreference(getContext(), "limit_account", jsonArray.toJSONString());
        }
    }
}
