/*
 * Resets a password through an SMS code, and for a user with no bound mobile binds the entered
 * number in the same step. The send-code tap starts a 60-second countdown and requests a code.
 * Submit validates the account, code and password, shows the spinner, then either verifies the
 * code through validMobile or calls bindMobile directly. For a bound user the valid-code event
 * triggers modifyPwdByMobile, and its event ends the flow; the unbound path ends in the bind
 * event. All result observers act only while the login page reports enterIndex 12. The countdown
 * state is shared by the click handler, the code observer and onDestroyView.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentSetPwdBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.setting.BindMobilePresenter;
import com.melnoro.mindmaster.view.app_view.setting.BindPhoneViewModel;
import com.melnoro.mindmaster.view.app_view.setting.ModifyPwdByMobilePresenter;
import com.melnoro.mindmaster.view.app_view.setting.ValidMobilePresenter;
import com.melnoro.mindmaster.view.app_view.setting.WsGetMobileCodePresenter;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.Device;
import com.melnoro.util.StringUtils;

public class SetPwdFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentSetPwdBinding binding;

    LoginViewModel loginViewModel;
    BindPhoneViewModel bindPhoneViewModel;

    LoginViewModel.PagePosition pagePosition;
    int loginType;

    String account;
    /**
     * When true, the next startCountdown call ends the timer and restores the send button; each
     * send tap resets it to false.
     */
    boolean finishGetCode;

    /**
     * Countdown length in ms: 60000, shown as 60 seconds.
     */
    int millisFinish = 60 * 1000;
    /**
     * Elapsed ms, raised by 1000 per tick and reset to 0 when the countdown ends or the view is
     * destroyed.
     */
    int millis;
    /**
     * Pending tick posted on tvSendCode, kept so it can be removed before re-posting or on
     * teardown.
     */
    Runnable countdownTick;

    /**
     * Captcha type used for users who already have a bound mobile; users without one use 90
     * instead.
     */
    int captcha_type = 2;

    @Override
    public void onFragmentCreated() {

        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        bindPhoneViewModel = new ViewModelProvider(requireActivity()).get(BindPhoneViewModel.class);

        loginViewModel.getLoginPage().observe(this, new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition page) {
                pagePosition = page;
            }
        });

        bindPhoneViewModel.wsGetCodePresenter.getCodeEvent.observe(this, new Observer<WsGetMobileCodePresenter.GetCodeEvent>() {
            @Override
            public void onChanged(WsGetMobileCodePresenter.GetCodeEvent event) {
                // Shared events triggered from other pages are ignored unless enterIndex is 12.
                if (pagePosition == null || pagePosition.enterIndex != 12) {
                    return;
                }
                if (!event.isSuccess()) {
                    // A failed send stops the running countdown and restores the send button.
                    finishGetCode = true;
                    startCountdown();
                }
                // Runs on success and failure alike: hides the spinner, enables submit and shows
                // the event's message.
                setLoading(true);
                showCodeMessage(event.getErrorMsg());
            }
        });

        bindPhoneViewModel.validMobilePresenter.validMobileEvent.observe(this, new Observer<ValidMobilePresenter.ValidMobileEvent>() {
            @Override
            public void onChanged(ValidMobilePresenter.ValidMobileEvent result) {
                if (pagePosition == null || pagePosition.enterIndex != 12) {
                    return;
                }
                // Second step of the bound-mobile path: the code and password are reread from the
                // fields when the event arrives, and account is whatever the last submit or send
                // tap stored.
                if (result.isSuccess()) {
                    /**效验成功，修改密码*/
                    String code = binding.etCode.getText().toString().trim();
                    String pwd = binding.etPassword.getText().toString().trim();
                    bindPhoneViewModel.modifyPwdByMobile(account, code, pwd, captcha_type);
                } else {
                    // Only failure restores the button here; on success the spinner stays until
                    // the modify event arrives.
                    setLoading(true);
                }
                // The message is shown whether validation passed or failed.
                showValidMobileMessage(result.getErrorMsg());
            }
        });

        bindPhoneViewModel.modifyPwdByMobilePresenter.modifyPwdEvent.observe(this, new Observer<ModifyPwdByMobilePresenter.ModifyPasswdData>() {
            @Override
            public void onChanged(ModifyPwdByMobilePresenter.ModifyPasswdData result) {
                if (pagePosition == null || pagePosition.enterIndex != 12) {
                    return;
                }
                // Ends the loading state for both outcomes before the message is chosen.
                setLoading(true);
                if (result.isSuccess()) {
                    /**修改成功*/
                    showSuccessMessage(getString(R.string.update_pwd_success));
                    requireActivity().onBackPressed();
                } else {
                    showFailureMessage(TextUtils.isEmpty(result.getErrorMsg()) ?
                            getString(R.string.update_pwd_fail) : result.getErrorMsg());
                }
            }
        });

        bindPhoneViewModel.bindMobilePresenter.modifyMobileEvent.observe(this, new Observer<BindMobilePresenter.ModifyMobileData>() {
            @Override
            public void onChanged(BindMobilePresenter.ModifyMobileData result) {
                if (pagePosition == null || pagePosition.enterIndex != 12) {
                    return;
                }

                // Result of the bind path taken by users with no mobile.
                setLoading(true);
                if (result.isSuccess()) {
                    /**修改成功*/
                    showBindSuccessMessage(getString(R.string.update_pwd_success));
                    requireActivity().onBackPressed();
                    LoginConst.updateUserInfo = true;
                } else if (result.isToBindSecond()) {
                    TipDetermineFragment fragment = TipDetermineFragment.newInstance(1);
                    fragment.setTitleText(getString(R.string.tip_mobile_had_bind_other));
                    fragment.setContentText(getString(R.string.tip_mobile_had_user_update_pwd_desc));
                    fragment.setDetermineText(getString(R.string.tip_iknow));
                    fragment.show(getActivity().getSupportFragmentManager(), "tipDetermineFragment");
                } else if (!TextUtils.isEmpty(result.getErrorMsg())) {
                    showBindFailureMessage(result.getErrorMsg());
                }
            }
        });


        getAppViewModel().loginType.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                loginType = type;
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof EDBackPressedDispatcherOwner) {
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher().addCallback(this, new EDBackPressedCallback() {
                @Override
                public boolean isEnabled() {
                    return onBackPressed();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.constraintToNext.getId()) {
            submitNewPassword();
        } else if (v.getId() == binding.tvSendCode.getId()) {
            // The account comes from the same place as in submitNewPassword: the typed field when
            // it is visible, otherwise the bound mobile.
            if (binding.etResetAccount.getVisibility() == View.VISIBLE) {
                account = binding.etResetAccount.getText().toString().trim();
            } else {
                account = LoginConst.getInstance().getCurrUser().getMobile();
            }

            // The countdown starts before the request so the button is disabled at once; a failed
            // send later sets finishGetCode and calls startCountdown to end it.
            finishGetCode = false;
            startCountdown();
            // Bound users request with captcha_type; others request with 90, the same type
            // bindMobile is given on submit.
            if (!TextUtils.isEmpty(LoginConst.getInstance().getCurrUser().getMobile())) {
                bindPhoneViewModel.getMobileCode(account, captcha_type);
            } else {
                bindPhoneViewModel.getMobileCode(account, 90);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSetPwdBinding.inflate(inflater, container, false);
        setupViews();

        return binding.getRoot();
    }

    public final void setupViews() {
        StringUtils.setNoSpaceOrChineseFilter(binding.etPassword);
        StringUtils.setNoSpaceOrChineseFilter(binding.etCode);

        binding.etPassword.setTransformationMethod(new PasswordTransformationMethod());

        binding.constraintToNext.setOnClickListener(this);
        binding.tvSendCode.setOnClickListener(this);

        int white = AppConfig.getColor(R.color.fill_color_ffffff);
        binding.progressBarLogin.setIndeterminateTintList(ColorPalette.createTintList(white, white, white, white));

        // The hint is the email text for the global package and the mobile text otherwise.
        binding.etResetAccount.setHint(AppConfig.getLocalizedString(
                Device.getInstance().isGlobalPackage() ? R.string.tip_email : R.string.tip_input_mobile));

        // The bound check sets the screen mode: for bound users the title is visible and the
        // account field hidden, and the reverse otherwise. INVISIBLE keeps the layout space, and
        // later code tests the field's visibility to choose the account.
        boolean hasBindMobile = !TextUtils.isEmpty(LoginConst.getInstance().getCurrUser().getMobile());
        binding.tvTitle.setVisibility(hasBindMobile ? View.VISIBLE : View.INVISIBLE);
        binding.etResetAccount.setVisibility(hasBindMobile ? View.INVISIBLE : View.VISIBLE);

        if (hasBindMobile) {
            binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.tip_curr_bind_mobile) + ": " +
                    StringUtils.maskPhone(LoginConst.getInstance().getCurrUser().getMobile()));
        }
    }

    public final void setLoading(boolean isLoading) {
        binding.progressBarLogin.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        binding.constraintToNext.setEnabled(isLoading);
    }

    @Override
    public void onDestroyView() {
        // Removes the pending tick so it cannot touch the view after it is gone, and resets
        // elapsed time so a new view starts from 60 seconds.
        binding.tvSendCode.removeCallbacks(countdownTick);
        millis = 0;
        super.onDestroyView();
    }

    /**拦截返回键*/
    public final boolean onBackPressed() {
        return false;
    }

    public final void submitNewPassword() {
        if (binding.etResetAccount.getVisibility() == View.VISIBLE) {
            account = binding.etResetAccount.getText().toString().trim();
        } else {
            account = LoginConst.getInstance().getCurrUser().getMobile();
        }
        String code = binding.etCode.getText().toString().trim();
        String pwd = binding.etPassword.getText().toString().trim();

        // Checks run in order: valid phone, a code of at least 6 characters, a non-empty password,
        // then a length from 6 to 32; the first failure shows its error and stops.
        if (!StringUtils.isValidPhone(account)) {
            showError(getString(R.string.tip_invalid_input_mobile));
            return;
        }
        if (TextUtils.isEmpty(code) || code.length() < 6) {
            showError(getString(R.string.tip_input_code));
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            showError(getString(R.string.tip_input_pwd));
            return;
        }

        if (!StringUtils.isLengthInRange6To32(pwd)) {
            showError(getString(R.string.tip_pwd_num_limit));
            return;
        }
        hideSoftInput();
        // The spinner stays on and submit stays disabled until a result observer calls
        // setLoading(true).
        setLoading(false);
        // Bound users only verify the code here, and the password follows in the valid-event
        // observer; others bind the number and set the password in one call with type 90.
        if (!TextUtils.isEmpty(LoginConst.getInstance().getCurrUser().getMobile())) {
            bindPhoneViewModel.validMobile(account, code, captcha_type);
        } else {
            bindPhoneViewModel.bindMobile(account, code, 90, pwd);
        }
    }

    private void showCodeMessage(String message) {
        showMessage2(message);
    }

    private void showValidMobileMessage(String message) {
        showMessage2(message);
    }

    private void showSuccessMessage(String success) {
        showMessage2(success);
    }

    private void showFailureMessage(String failure) {
        showMessage2(failure);
    }

    private void showBindSuccessMessage(String success) {
        showMessage2(success);
    }

    private void showBindFailureMessage(String failure) {
        showMessage2(failure);
    }

    /**
     * Self-rescheduling timer. Example: with millis 0 it shows (60s) and posts a tick; the tick
     * sets millis to 1000 and shows (59s), then calls back in. At millis 60000 the else branch
     * resets millis to 0 and shows the resend text. Setting finishGetCode before the call jumps
     * straight to that end state.
     */
    public void startCountdown() {
        // Removing first keeps a single tick chain running, even when a send tap or failure event
        // calls this mid-countdown.
        binding.tvSendCode.removeCallbacks(countdownTick);
        if (millis < millisFinish && !finishGetCode) {
            binding.tvSendCode.setEnabled(false);
            // Integer division gives the whole seconds left, e.g. (60000 - 1000) / 1000 = 59.
            binding.tvSendCode.setText("(" + (millisFinish - millis) / 1000 + "s)");
            countdownTick = new Runnable() {
                @Override
                public void run() {
                    millis += 1000;
                    binding.tvSendCode.setText("(" + (millisFinish - millis) / 1000 + "s)");
                    startCountdown();
                }
            };
            binding.tvSendCode.postDelayed(countdownTick, 1000);
        } else {
            millis = 0;
            binding.tvSendCode.setText(getString(R.string.tip_send_code_again));
            binding.tvSendCode.setEnabled(true);
        }
    }
}
