/*
 * Shows the phone-number registration form, sends SMS-code requests and submits registrations
 * through the shared LoginViewModel. The code and registration results arrive on presenter
 * LiveData observers. A successful registration logs in right away with the same mobile and
 * password. The send-code button runs a 60-second countdown as a chain of countdownTick runnables
 * posted on the button, ended by finishGetCode or by millis reaching millisFinish. The privacy
 * checkbox stays in sync with loginViewModel.checkPrivacy in both directions.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentRegisterBinding;
import com.melnoro.mindmaster.view.app_view.login.presenter.GetCodePresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.RegisterPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.StringUtils;

public class RegisterFragment extends EDBaseFragment implements View.OnClickListener {

    FragmentRegisterBinding binding;

    /**
     * When true, the next updateSendCodeCountdown call ends the countdown and re-enables the
     * button.
     */
    private boolean finishGetCode;
    //倒计时
    int millis, millisFinish = 60000;
    /**
     * The tick that is currently posted is kept so it can be removed before a new one is posted
     * and when the view is destroyed.
     */
    Runnable countdownTick;

    LoginViewModel loginViewModel;
    /**
     * Holds the last page position seen. Code events are ignored unless enterIndex is 6, because
     * other login pages share the same view model and its events.
     */
    LoginViewModel.PagePosition pagePosition;

    public final void setLoadingState(boolean enabled) {
        // Passing false shows the progress bar and disables the register button; passing true
        // reverses both.
        binding.progressBarLogin.setVisibility(!enabled ? View.VISIBLE : View.GONE);
        binding.constraintToRegis.setEnabled(enabled);
    }

    public final void requestSmsCode() {
        String loginAccount = binding.etLoginAccount.getText().toString().trim();
        if (!StringUtils.isValidPhone(loginAccount)) {
            showError(getString(R.string.invalid_mobile));
            return;
        }
        // The countdown starts before the request is sent, so the button is already disabled while
        // the request is pending.
        finishGetCode = false;
        updateSendCodeCountdown();
        loginViewModel.getCode(loginAccount, "regist");
    }

    public final void bindClickListeners() {
        binding.tvSwitchToLogin.setOnClickListener(this);
        binding.tvSendCode.setOnClickListener(this);
        binding.constraintToRegis.setOnClickListener(this);
    }

    public final void setupPrivacyAgreement() {
        // LinkMovementMethod is needed for the agreement text's clickable spans to receive taps,
        // and the transparent highlight hides the tap colour.
        Spannable spannable = loginViewModel.buildAgreementText(getContext(), getString(R.string.tip_login_read_privacy), 12);
        binding.tvAuth.setText(spannable);
        binding.tvAuth.setClickable(true);
        binding.tvAuth.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAuth.setHighlightColor(getResources().getColor(R.color.transparent));
        binding.checkboxAuth.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {
                // Checkbox changes go to the shared checkPrivacy LiveData, which the one-click
                // login page also observes.
                loginViewModel.checkPrivacy.postValue(isChecked);
            }
        });
    }

    public final void submitRegistration() {
        hideSoftInput();
        String loginAccount = binding.etLoginAccount.getText().toString().trim();
        String loginPassword = binding.etLoginPassword.getText().toString().trim();
        String codeStr = binding.etCode.getText().toString().trim();

        // The checks run in order, and only the first failure is shown: phone format, password
        // passing StringUtils.isLengthInRange6To16, a non-empty code, then the privacy checkbox.
        if (!StringUtils.isValidPhone(loginAccount)) {
            showError(getString(R.string.invalid_mobile));
            return;
        }

        if (!StringUtils.isLengthInRange6To16(loginPassword)) {
            showError(getString(R.string.tip_pwd_limit));
            return;
        }
        if (TextUtils.isEmpty(codeStr)) {
            showError(getString(R.string.tip_code_cannot_null));
            return;
        }

        if (!binding.checkboxAuth.isChecked()) {
            showError(getString(R.string.tip_should_read_privacy));
            return;
        }

        // The button stays disabled until a failed registerEvent re-enables it.
        setLoadingState(false);
        loginViewModel.register(loginAccount, codeStr, loginPassword);
    }

    @Override
    public void initListeners() {
        loginViewModel.getLoginPage().observe(this, new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition pagePosition) {
                RegisterFragment.this.pagePosition = pagePosition;
                if (pagePosition.enterIndex == 6) {
                    BoardEventHelper.getInstance().trackSignInPageView("注册页");
                }
            }
        });

        loginViewModel.getCodePresenter.getCodeEvent.observe(this, new Observer<GetCodePresenter.GetCodeEvent>() {
            @Override
            public void onChanged(GetCodePresenter.GetCodeEvent getCodeEvent) {
                if (pagePosition == null || pagePosition.enterIndex != 6)
                    return;
                // These two messages end the countdown at once so the button can be used again.
                // The message is still shown in every case.
                if (getString(R.string.has_regist_account).equals(getCodeEvent.getErrorMsg()) || getString(R.string.invalid_mobile).equals(getCodeEvent.getErrorMsg())) {
                    finishGetCode = true;
                    updateSendCodeCountdown();
                }
                showError(getCodeEvent.getErrorMsg());
            }
        });

        loginViewModel.registerPresenter.registerEvent.observe(this, new Observer<RegisterPresenter.RegisterEvent>() {
            @Override
            public void onChanged(RegisterPresenter.RegisterEvent registerEvent) {
                if (registerEvent.isSuccess()) {
                    BoardEventHelper.getInstance().trackSignInSuccess("注册页", "手机号快捷", "是");
                    showError(getString(R.string.regist_succes));
                    String channel = StatisticsAppEvent.getChannelName();
                    // The login is sent with the mobile and password carried by the event, a null
                    // second argument and the channel name from StatisticsAppEvent.
                    loginViewModel.enterAccountLogin(registerEvent.getMobile(), null, registerEvent.getPw(), channel);
                } else {
                    BoardEventHelper.getInstance().trackSignInSuccess("注册页", "手机号快捷", "否");
                    millis = 0;
                    setLoadingState(true);
                    showError(registerEvent.getErrorMsg());
                }
            }
        });

        loginViewModel.checkPrivacy.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean check) {
                binding.checkboxAuth.setChecked(check, false);
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
    }


    public void updateSendCodeCountdown() {
        // Removing the previous tick first keeps a single chain running. Without it, repeated
        // calls would post parallel ticks and count down faster.
        binding.tvSendCode.removeCallbacks(countdownTick);
        // For example, the first call shows "(60s)". Each tick adds 1000 and shows one second
        // less. When millis reaches 60000, the text goes back to get_code and the button is
        // enabled.
        if (millis >= millisFinish || finishGetCode) {
            millis = 0;
            binding.tvSendCode.setText(getString(R.string.get_code));
            binding.tvSendCode.setEnabled(true);
            return;
        }
        binding.tvSendCode.setEnabled(false);
        binding.tvSendCode.setText("(" + (millisFinish - millis) / 1000 + "s)");

        countdownTick = new Runnable() {
            @Override
            public void run() {
                millis += 1000;
                binding.tvSendCode.setText("(" + (millisFinish - millis) / 1000 + "s)");
                updateSendCodeCountdown();
            }
        };
        binding.tvSendCode.postDelayed(countdownTick, 1000);
    }

    @Override
    public void onDestroyView() {
        // Stops the tick chain before the binding's view goes away. Resetting millis makes a new
        // view start the count at 60 seconds.
        binding.tvSendCode.removeCallbacks(countdownTick);
        millis = 0;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.constraintToRegis.getId()) {
            // Both network actions return early when checkNetwork fails; switching to login needs
            // no network.
            if (!checkNetwork()) return;
            submitRegistration();
        } else if (v.getId() == binding.tvSendCode.getId()) {
            if (!checkNetwork()) return;
            requestSmsCode();
        } else if (v.getId() == binding.tvSwitchToLogin.getId()) {
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(6, 2, false));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRegisterBinding.inflate(inflater, container, false);
        setupPrivacyAgreement();
        bindClickListeners();
        // The same input filter is applied to the account, password and code fields.
        StringUtils.setNoSpaceOrChineseFilter(binding.etLoginAccount);
        StringUtils.setNoSpaceOrChineseFilter(binding.etLoginPassword);
        StringUtils.setNoSpaceOrChineseFilter(binding.etCode);
        int color = AppConfig.getColor(R.color.fill_color_ffffff);
        // The progress bar gets the same tint colour for all four states of the ColorStateList.
        binding.progressBarLogin.setIndeterminateTintList(ColorPalette.createColorStateList(color, color, color, color));
        return binding.getRoot();
    }
}
