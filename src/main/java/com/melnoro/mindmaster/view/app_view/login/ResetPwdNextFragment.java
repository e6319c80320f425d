/*
 * Drives the second step of a password reset: it takes the account sent through
 * toResetAccountEvent, requests a verification code, runs a 60-second resend countdown, checks the
 * form, and then changes the password. On global builds one email call both checks the code and
 * changes the password. Otherwise the code is first verified by email or mobile, and the result
 * observer then calls the matching modify method. Every observer and the back handler do nothing
 * unless the cached pagePosition has enterIndex 5. The shared fields account, millis and
 * finishGetCode tie the code request, the countdown and the submit together.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentResetPwdPhoneBinding;
import com.melnoro.mindmaster.view.app_view.setting.BindPhoneViewModel;
import com.melnoro.mindmaster.view.app_view.setting.GlobalGetCodePresenter;
import com.melnoro.mindmaster.view.app_view.setting.GlobalModifyPwdByEmailPresenter;
import com.melnoro.mindmaster.view.app_view.setting.ModifyPwdByEmailPresenter;
import com.melnoro.mindmaster.view.app_view.setting.ModifyPwdByMobilePresenter;
import com.melnoro.mindmaster.view.app_view.setting.ValidEmailPresenter;
import com.melnoro.mindmaster.view.app_view.setting.ValidMobilePresenter;
import com.melnoro.mindmaster.view.app_view.setting.WsGetEmailCodePresenter;
import com.melnoro.mindmaster.view.app_view.setting.WsGetMobileCodePresenter;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.Device;
import com.melnoro.util.StringUtils;

public class ResetPwdNextFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView before setupViews runs, so setupViews and the click handlers depend
     * on it.
     */
    FragmentResetPwdPhoneBinding binding;
    /**
     * Set only by the toResetAccountEvent observer; the code requests, the format checks and the
     * submit calls all read it.
     */
    String account;
    int millisFinish = 60 * 1000;
    /**
     * Elapsed countdown time in milliseconds; 0 means no countdown is running, and the account
     * observer relies on that before it requests a new code.
     */
    int millis;
    int captcha_type = 2; // 获取验证码时传入的type
    LoginViewModel loginViewModel;
    /**
     * Last page posted by the login view model; every event handler here returns early unless its
     * enterIndex is 5.
     */
    LoginViewModel.PagePosition pagePosition;
    /**
     * Mirrors the app view model's loginType; a value of 4 makes a successful reset go back
     * through the activity, and makes onBackPressed leave the key unhandled.
     */
    int loginType;
    BindPhoneViewModel bindPhoneViewModel;

    boolean finishGetCode;  // 获取验证码失败时置为 true，用于结束倒计时
    /**
     * Kept so startCountdown and onDestroyView can remove the pending tick, leaving at most one
     * tick queued.
     */
    Runnable countdownTick;

    @Override
    public void onFragmentCreated() {

        // Both models are scoped to the activity, so this fragment shares their presenters and
        // events with the other login pages.
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        bindPhoneViewModel = new ViewModelProvider(requireActivity()).get(BindPhoneViewModel.class);

        loginViewModel.getLoginPage().observe(this, new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition pagePosition) {
                ResetPwdNextFragment.this.pagePosition = pagePosition;
                // On entering page 5, the switch-to-login link shows only when the user is not
                // logged in.
                if (pagePosition.enterIndex == 5) {
                    binding.tvSwitchToLogin.setVisibility(LoginConst.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
                }
            }
        });

        // A failed code request sets finishGetCode, and startCountdown then resets millis to 0 and
        // re-enables the resend button at once. In every case the spinner is hidden and the
        // event's message is shown.
        bindPhoneViewModel.wsGetCodePresenter.getCodeEvent.observe(this, new Observer<WsGetMobileCodePresenter.GetCodeEvent>() {
            @Override
            public void onChanged(WsGetMobileCodePresenter.GetCodeEvent getCodeEvent) {
                if (pagePosition == null || pagePosition.enterIndex != 5) return;

                if (!getCodeEvent.isSuccess()) {
                    finishGetCode = true;
                    startCountdown();
                }
                showProgress(true);
                showMessage2(getCodeEvent.getErrorMsg());
            }
        });

        // Same handling as the mobile code event, for the email code request.
        loginViewModel.wsGetEmailCodePresenter.getCodeEvent.observe(this, new Observer<WsGetEmailCodePresenter.GetCodeEvent>() {
            @Override
            public void onChanged(WsGetEmailCodePresenter.GetCodeEvent getCodeEvent) {
                if (pagePosition == null || pagePosition.enterIndex != 5) return;

                if (!getCodeEvent.isSuccess()) {
                    finishGetCode = true;
                    startCountdown();
                }
                showProgress(true);
                showMessage2(getCodeEvent.getErrorMsg());
            }
        });

        // Same handling again, for the code request made on global builds.
        bindPhoneViewModel.globalGetCodePresenter.getCodeEvent.observe(this, new Observer<GlobalGetCodePresenter.GetCodeEvent>() {
            @Override
            public void onChanged(GlobalGetCodePresenter.GetCodeEvent getCodeEvent) {
                if (pagePosition == null || pagePosition.enterIndex != 5) return;

                if (!getCodeEvent.isSuccess()) {
                    finishGetCode = true;
                    startCountdown();
                }
                showProgress(true);
                showMessage2(getCodeEvent.getErrorMsg());
            }
        });

        loginViewModel.toResetAccountEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String accountStr) {
                // 接收要重置密码的账号
                if (pagePosition == null || pagePosition.enterIndex != 5) return;
                // Stored so the resend button and submitNewPassword use the same account later.
                account = accountStr;
                boolean isEmail = StringUtils.isEmail(account);
                binding.tvSendTitle.setText(getString(isEmail ? R.string.tip_had_send_to_email_update_pwd : R.string.tip_to_phone_update_pwd) + " " + account);
                // A code is requested only when no countdown is running, so reposting the account
                // within 60 seconds does not send another code.
                if (millis == 0) {
                    finishGetCode = false;
                    startCountdown();
                    // Global builds always use the global request with the FINDPW purpose. Other
                    // builds pick email or mobile from the account format.
                    if (Device.getInstance().isGlobalPackage()) {
                        bindPhoneViewModel.globalGetCode(account, "FINDPW");
                    } else {
                        if (isEmail) {
                            bindPhoneViewModel.getEmailCode(account, captcha_type);
                        } else {
                            bindPhoneViewModel.getMobileCode(account, captcha_type);
                        }
                    }
                }
            }
        });

        // Called after submitNewPassword verifies an email code. On success, the modify call reads
        // the code and password fields again as they stand at that moment.
        bindPhoneViewModel.validEmailPresenter.validEmailEvent.observe(this, new Observer<ValidEmailPresenter.ValidMobileEvent>() {
            @Override
            public void onChanged(ValidEmailPresenter.ValidMobileEvent validMobileEvent) {
                if (pagePosition == null || pagePosition.enterIndex != 5) return;

                if (validMobileEvent.isSuccess()) {
                    String code = binding.etCode.getText().toString().trim();
                    String password = binding.etPassword.getText().toString().trim();
                    bindPhoneViewModel.modifyPwdByEmail(account, code, password, captcha_type);
                } else {
                    // A failed check hides the spinner and re-enables the next button so the user
                    // can correct the code.
                    showProgress(true);
                }
                showMessage2(validMobileEvent.getErrorMsg());
            }
        });

        // Mobile counterpart of the email check, which leads to modifyPwdByMobile.
        bindPhoneViewModel.validMobilePresenter.validMobileEvent.observe(this, new Observer<ValidMobilePresenter.ValidMobileEvent>() {
            @Override
            public void onChanged(ValidMobilePresenter.ValidMobileEvent validMobileEvent) {
                if (pagePosition == null || pagePosition.enterIndex != 5) return;

                if (validMobileEvent.isSuccess()) {
                    String code = binding.etCode.getText().toString().trim();
                    String password = binding.etPassword.getText().toString().trim();
                    bindPhoneViewModel.modifyPwdByMobile(account, code, password, captcha_type);
                } else {
                    showProgress(true);
                }
                showMessage2(validMobileEvent.getErrorMsg());
            }
        });

        // Final result of the email password change; the spinner is hidden before either branch.
        bindPhoneViewModel.modifyPwdByEmailPresenter.modifyPwdEvent.observe(this, new Observer<ModifyPwdByEmailPresenter.ModifyPasswdData>() {
            @Override
            public void onChanged(ModifyPwdByEmailPresenter.ModifyPasswdData modifyPasswdData) {
                if (pagePosition == null || pagePosition.enterIndex != 5) return;
                showProgress(true);
                if (modifyPasswdData.isSuccess()) {
                    showMessage2(getString(R.string.update_pwd_success));
                    // When loginType is 4 the activity handles back. Otherwise the page switches
                    // to the same target as the switch-to-login link: index 9 on global builds, 2
                    // on others.
                    if(loginType == 4){
                        requireActivity().onBackPressed();
                    }else{
                        loginViewModel.setLoginPage(new LoginViewModel.PagePosition(5, Device.getInstance().isGlobalPackage() ? 9 : 2, false));
                    }
                } else {
                    // Falls back to the generic failure text when the server message is empty.
                    showMessage2(TextUtils.isEmpty(modifyPasswdData.getErrorMsg()) ? getString(R.string.update_pwd_fail) : modifyPasswdData.getErrorMsg());
                }
            }
        });

        bindPhoneViewModel.modifyPwdByMobilePresenter.modifyPwdEvent.observe(this, new Observer<ModifyPwdByMobilePresenter.ModifyPasswdData>() {
            @Override
            public void onChanged(ModifyPwdByMobilePresenter.ModifyPasswdData modifyPasswdData) {
                if (pagePosition == null || pagePosition.enterIndex != 5) return;
                showProgress(true);
                if (modifyPasswdData.isSuccess()) {
                    showMessage2(getString(R.string.update_pwd_success));
                    if(loginType == 4){
                        requireActivity().onBackPressed();
                    }else {
                        loginViewModel.setLoginPage(new LoginViewModel.PagePosition(5, Device.getInstance().isGlobalPackage() ? 9 : 2, false));
                    }
                } else {
                    showMessage2(TextUtils.isEmpty(modifyPasswdData.getErrorMsg()) ? getString(R.string.update_pwd_fail) : modifyPasswdData.getErrorMsg());
                }
            }
        });

        // Global result path; it has no global check, so it always switches to index 9 unless
        // loginType is 4.
        bindPhoneViewModel.globalModifyPwdByEmailPresenter.modifyPwdEvent.observe(this, new Observer<GlobalModifyPwdByEmailPresenter.ModifyPasswdData>() {
            @Override
            public void onChanged(GlobalModifyPwdByEmailPresenter.ModifyPasswdData modifyPasswdData) {
                if (pagePosition == null || pagePosition.enterIndex != 5) return;
                showProgress(true);
                if (modifyPasswdData.isSuccess()) {
                    showMessage2(getString(R.string.update_pwd_success));
                    if (loginType == 4){
                        requireActivity().onBackPressed();
                    }else{
                        loginViewModel.setLoginPage(new LoginViewModel.PagePosition(5, 9, false));
                    }
                } else {
                    showMessage2(TextUtils.isEmpty(modifyPasswdData.getErrorMsg()) ? getString(R.string.update_pwd_fail) : modifyPasswdData.getErrorMsg());
                }
            }
        });

        // Keeps loginType current for the result handlers and for onBackPressed.
        getAppViewModel().loginType.observe(this,new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                ResetPwdNextFragment.this.loginType = integer ;
            }
        } );
    }

    /**
     * Needs binding, so it is called from onCreateView right after inflation.
     */
    public final void setupViews() {
        // The filters block spaces and Chinese characters in both password fields and the code
        // field.
        StringUtils.setNoSpaceOrChineseFilter(binding.etPassword);
        StringUtils.setNoSpaceOrChineseFilter(binding.etPasswordAgain);
        StringUtils.setNoSpaceOrChineseFilter(binding.etCode);

        binding.etPassword.setTransformationMethod(new PasswordTransformationMethod());
        binding.etPasswordAgain.setTransformationMethod(new PasswordTransformationMethod());

        binding.tvSwitchToLogin.setOnClickListener(this);
        binding.constraintToNext.setOnClickListener(this);
        binding.tvSendCode.setOnClickListener(this);

        binding.etPassword.setHint(getString(R.string.password));

        // Tints the indeterminate spinner white for every state in the list.
        int color = AppConfig.getColor(R.color.fill_color_ffffff);
        binding.progressBarLogin.setIndeterminateTintList(ColorPalette.createColorStateList(color, color, color, color));
    }

    /**
     * 提交新密码
     */
    public final void submitNewPassword() {
        // Fields are trimmed before any check, so padding spaces do not count toward length or
        // equality.
        String code = binding.etCode.getText().toString().trim();
        String password = binding.etPassword.getText().toString().trim();
        String passwordAgain = binding.etPasswordAgain.getText().toString().trim();

        boolean isEmail = StringUtils.isEmail(account);
        boolean isMobile = StringUtils.isValidPhone(account);
        // Global builds accept only an email account. Other builds accept an email or a valid
        // phone number.
        if (Device.getInstance().isGlobalPackage()) {
            if (!isEmail) {
                showError(getString(R.string.tip_invalid_email));
                return;
            }
        } else {
            if (!isMobile && !isEmail) {
                showError(getString(R.string.tip_invalid_email_or_mobile));
                return;
            }
        }

        // The code must be non-empty and at least 6 characters.
        if (TextUtils.isEmpty(code) || code.length() < 6) {
            showError(getString(R.string.tip_input_code));
            return;
        }


        // The format check runs first and reports through showMessage2; the emptiness and
        // confirmation checks after it use showError.
        if (!StringUtils.isValidPassword(password)) {
            showMessage2(getString(R.string.tip_password_format_error));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showError(getString(R.string.tip_input_pwd));
            return;
        }

        if (TextUtils.isEmpty(passwordAgain)) {
            showError(getString(R.string.tip_input_confirm_pwd));
            return;
        }

        // Both entries must match exactly after trimming.
        if (!password.equals(passwordAgain)) {
            showError(getString(R.string.tip_pwd_no_true));
            return;
        }

        hideSoftInput();
        // Shows the spinner and disables the next button until a result observer calls
        // showProgress(true).
        showProgress(false);
        // Global builds send one call. Others verify the code first, and the verify observers
        // above then issue the modify call.
        if (Device.getInstance().isGlobalPackage()) {
            // 海外版：校验验证码并修改密码
            bindPhoneViewModel.globalModifyPwdByEmail(account, code, password);
        } else {
            if (isEmail) {
                // verify email code
                bindPhoneViewModel.validEmail(account, code, captcha_type);
            } else {
                // verify mobile code
                bindPhoneViewModel.validMobile(account, code, captcha_type);
            }
        }
    }

    /**
     * Advances the resend countdown one second at a time by posting a tick on the send-code view,
     * which calls this method again after adding 1000 to millis.
     */
    public void startCountdown() {
        // Removing the earlier tick first stops a restart from leaving two ticks queued and
        // counting twice as fast.
        binding.tvSendCode.removeCallbacks(countdownTick);
        // Stops when 60 seconds have passed or a code request failed. It resets millis to 0 so the
        // next request starts a full countdown and turns the button back into a resend link.
        if (millis >= millisFinish || finishGetCode) {
            millis = 0;
            binding.tvSendCode.setText(getString(R.string.tip_send_code_again));
            binding.tvSendCode.setEnabled(true);
            return;
        }
        binding.tvSendCode.setEnabled(false);
        // Remaining seconds: millis 0 shows (60s), and after one tick millis 1000 shows (59s).
        // After 60 ticks millis reaches 60000 and the check above ends the countdown.
        binding.tvSendCode.setText("(" + ((millisFinish - millis) / 1000) + "s)");

        countdownTick = new Runnable() {
            @Override
            public void run() {
                millis += 1000;
                binding.tvSendCode.setText("(" + ((millisFinish - millis) / 1000) + "s)");
                startCountdown();
            }
        };
        binding.tvSendCode.postDelayed(countdownTick, 1000);
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending tick before the view goes away and resets millis, so a recreated
        // view requests a fresh code when the account arrives.
        binding.tvSendCode.removeCallbacks(countdownTick);
        millis = 0;
        super.onDestroyView();
    }

    /**
     * True hides the spinner and enables the next button. False shows the spinner and disables the
     * button while a request runs.
     */
    public final void showProgress(boolean bol) {
        binding.progressBarLogin.setVisibility(bol ? View.GONE : View.VISIBLE);
        binding.constraintToNext.setEnabled(bol);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EDBackPressedDispatcherOwner) {
            EDBackPressedDispatcherOwner owner = (EDBackPressedDispatcherOwner) context;
            // The callback is tied to this fragment. Its isEnabled delegates to onBackPressed, so
            // that check also navigates whenever it returns true.
            owner.getEDBackPressedDispatcher().addCallback(this, new EDBackPressedCallback() {
                @Override
                public boolean isEnabled() {
                    return ResetPwdNextFragment.this.onBackPressed();
                }
            });
        }
    }

    /**
     * Returns true when this page handles back. That happens only on page 5 with a loginType other
     * than 4.
     */
    public final boolean onBackPressed() {
        if (pagePosition == null || pagePosition.enterIndex != 5)
            return false; // 不在当前页面
        if (loginType == 4) {
            return false;
        } else {
            // Back from this step goes to page index 4 rather than leaving the activity.
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(5, 4, false));
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.constraintToNext.getId()) {
            submitNewPassword();
        } else if (v.getId() == binding.tvSwitchToLogin.getId()) {
            // 切换到登录页
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(5, Device.getInstance().isGlobalPackage() ? 9 : 2, false));
        } else if (v.getId() == binding.tvSendCode.getId()) {
            // Clears any earlier failure flag so the new countdown runs. The button stays disabled
            // until the countdown ends, which blocks repeat requests meanwhile.
            finishGetCode = false;
            startCountdown();
            if (Device.getInstance().isGlobalPackage()) {
                bindPhoneViewModel.globalGetCode(account, "FINDPW");
            } else {
                boolean isEmail = StringUtils.isEmail(account);
                if (isEmail) {
                    bindPhoneViewModel.getEmailCode(account, captcha_type);
                } else {
                    bindPhoneViewModel.getMobileCode(account, captcha_type);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, and the fragment returns the root for the
        // framework to attach.
        binding = FragmentResetPwdPhoneBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }
}
