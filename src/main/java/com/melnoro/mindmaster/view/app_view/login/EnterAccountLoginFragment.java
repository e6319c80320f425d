/*
 * Runs an account-and-password login page on top of a LoginViewModel and a UserInfoViewModel that
 * are shared with the host activity. A tap on the login button checks network, account format,
 * password and privacy consent, then starts the request and switches the page into a busy state.
 * The loginEvent observer either moves on to fetching user info or restores the idle state and
 * shows the error. Page changes go through setLoginPage, and the fragment tracks enterIndex 2 to
 * decide back handling, the add-device observer and user info errors. initListeners reads
 * loginViewModel, userInfoViewModel and binding, so it depends on onFragmentCreated and
 * onCreateView having run first.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDevice;
import com.melnoro.mindmaster.databinding.FragmentEnterAccountBinding;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedChatData;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.RectEditText;
import com.melnoro.mindmaster.view.custom_view.SimpleKnifeEditText;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.Encrypt;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

public class EnterAccountLoginFragment extends EDBaseFragment implements View.OnClickListener {

    private LoginViewModel loginViewModel;
    /**
     * Last page state seen from getLoginPage, or null before the first emission; onBackPressed and
     * the user info observer both read it.
     */
    LoginViewModel.PagePosition pagePosition;
    FragmentEnterAccountBinding binding;
    private UserInfoViewModel userInfoViewModel;
    /**
     * Held in a field so the same instance can be removed again in the page observer; an
     * add-device event puts the page back into the idle state.
     */
    private final Observer<EDevice.AddDeviceEvent> addDeviceEventObserver = it -> {
        updateLoginProgress(true);
    };

    @Override
    public void initListeners() {

        loginViewModel.enterAccountPresenter.loginEvent.observe(getViewLifecycleOwner(), it -> {
            if (it.isSuccess()) {
                BoardEventHelper.getInstance().trackSignInSuccess("登录页", "账号登录", "是");
                // Sets the flag to 2 when the account is a valid phone number and to 1 otherwise.
                loginViewModel.loginFlagEvent.setValue(StringUtils.isValidPhone(it.getAccount()) ? 2 : 1);
                // Clears the stored password after a successful login, so restoreSavedAccount,
                // which needs a non-empty password, leaves the fields blank next time.
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "password", "");
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "remember_pw", 0);
                // The busy state stays on here; the user info observer below turns it off once
                // that fetch reports back.
                userInfoViewModel.fetchUserInfo();
            } else {
                BoardEventHelper.getInstance().trackSignInSuccess("登录页", "账号登录", "否");
                updateLoginProgress(true);
                LoginConst.getInstance().applyLoginState(AppConfig.getApplication(), 0, 0);
                showMessage2(it.getErrorMsg());
            }
        });

        // Registers the add-device observer while enterIndex is 2 and removes it for any other
        // page.
        loginViewModel.getLoginPage().observe(getViewLifecycleOwner(), it -> {
            if (it.enterIndex == 2) {
                loginViewModel.getAddDeviceEvent().observe(getViewLifecycleOwner(), addDeviceEventObserver);
            } else {
                loginViewModel.getAddDeviceEvent().removeObserver(addDeviceEventObserver);
            }
        });

        // Copies the shared privacy flag into the checkbox; the checkbox listener in
        // setupPrivacyText writes changes back to the same flag.
        loginViewModel.checkPrivacy.observe(this, check -> {
            binding.checkboxAuth.setChecked(check, false);
        });

        userInfoViewModel.userInfoPresenter.userInfoEvent.observe(this, it -> {
            // Runs only while no page position has been seen or enterIndex is 2, so this page does
            // not react to user info fetched for another page.
            if (pagePosition == null || pagePosition.enterIndex == 2) {
                updateLoginProgress(true);
                showError(it.getErrorMsg());
            }
        });

        loginViewModel.getLoginPage().observe(this, it -> {
            this.pagePosition = it;
            if (it.enterIndex == 2) {
                String trackPage = "登录页";
                BoardEventHelper.getInstance().trackSignInPageView(trackPage);
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // Both view models are scoped to the activity, so other fragments of that activity get the
        // same instances and the same LiveData.
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        userInfoViewModel = new ViewModelProvider(requireActivity()).get(UserInfoViewModel.class);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The back callback is only added when the host implements EDBackPressedDispatcherOwner;
        // otherwise this page gets no back handling.
        if (context instanceof EDBackPressedDispatcherOwner) {
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher()
                    .addCallback(this, new EDBackPressedCallback() {
                        @Override
                        public boolean handleOnBackPressed() {
                            return EnterAccountLoginFragment.this.onBackPressed();
                        }
                    });
        }
    }

    /**
     * true is the idle state (spinner hidden, button enabled) and false the busy state (spinner
     * visible, button disabled).
     */
    public final void updateLoginProgress(boolean isEnable) {
        binding.progressBarLogin.setVisibility(isEnable ? View.GONE : View.VISIBLE);
        binding.constraintToLogin.setEnabled(isEnable);
    }

    // Goes back to the quick login page when this page is showing
    public final boolean onBackPressed() {
        // With enterIndex 2 the page is replaced by (2, 1, false) and true marks the back press as
        // handled; any other state returns false.
        if (pagePosition != null && pagePosition.enterIndex == 2) {
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(2, 1, false));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each action first calls checkNetwork and quietly does nothing if it returns false.
        if (v.getId() == binding.tvQuickLogin.getId()) {
            if (!checkNetwork()) {
                return;
            }
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(2, 1, false));
        } else if (v.getId() == binding.tvForgetPw.getId()) {
            if (!checkNetwork()) {
                return;
            }
            // Forgot password sets (2, 4, true) and register below sets (2, 6, true).
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(2, 4, true));
        } else if (v.getId() == binding.constraintToLogin.getId()) {
            if (!checkNetwork()) {
                return;
            }
            attemptLogin();
        } else if (v.getId() == binding.tvRegister.getId()) {
            if (!checkNetwork()) {
                return;
            }
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(2, 6, true));
        }

    }

    public final void restoreSavedAccount() {

        // The fields are cleared first and only filled when a stored password exists and the saved
        // account is a valid email or phone number; the stored password is passed through
        // Encrypt.decrypt before display.
        String account = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "remember_account", "");
        String passwd = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "password", "");
        binding.etLoginAccount.setText("");
        binding.etLoginPassword.setText("");
        if (!TextUtils.isEmpty(passwd)) {
            if (StringUtils.isEmail(account) || StringUtils.isValidPhone(account)) {
                binding.etLoginAccount.setText(account);
                binding.etLoginPassword.setText(Encrypt.decrypt(passwd));
                // Puts the cursor after the restored account text.
                binding.etLoginAccount.setSelection(account.length());
            }
        }

        binding.etLoginAccount.setClearTextListener(new RectEditText.ClearTextListener() {
            @Override
            public void onTextCleared() {
                // Clearing the account also empties the password field.
                binding.etLoginPassword.setText("");
            }

            @Override
            public void onTextAfterChanged(Editable s) {
                // Any edit hides an account error left by attemptLogin.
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
                if (binding.tvErrorPasswd.getVisibility() == View.VISIBLE) {
                    binding.tvErrorPasswd.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void hideSoftInput() {
        View v = binding.getRoot().findFocus();
        InputMethodManager imm = (InputMethodManager) binding.getRoot().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (imm != null) {
            // Uses the focused view's window token, or the root's when nothing has focus.
            imm.hideSoftInputFromWindow((v == null ? binding.getRoot() : v).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final void setupPrivacyText() {
        Spannable spannable = loginViewModel.buildAgreementText(getContext(), getString(R.string.tip_login_read_privacy), 12);
        binding.tvAuth.setText(spannable);
        binding.tvAuth.setClickable(true);
        // LinkMovementMethod is needed for the clickable spans in the agreement text to respond to
        // taps.
        binding.tvAuth.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAuth.setHighlightColor(getResources().getColor(R.color.transparent));

        binding.checkboxAuth.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox check_box, boolean isChecked) {
                // Stores the new state in the shared flag, which the checkPrivacy observer then
                // applies to the checkbox.
                loginViewModel.checkPrivacy.setValue(isChecked);
            }
        });
    }

    public final void setupPasswordField() {
        int colorPrimary = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff);
        binding.progressBarLogin.setIndeterminateTintList(ColorPalette.createColorStateList(
                colorPrimary,
                colorPrimary,
                colorPrimary,
                colorPrimary
        ));
        // Masks the password and blocks spaces and other filtered characters while typing.
        binding.etLoginPassword.setTransformationMethod(new PasswordTransformationMethod());
        SimpleKnifeEditText.setEditTextInhibitInputSpace(binding.etLoginPassword);
        StringUtils.setNoSpaceOrChineseFilter(binding.etLoginPassword);
    }

    public final void attemptLogin() {

        hideSoftInput();
        // Empty defaults mean a null Editable is validated as an empty string.
        String userAccount = "";
        String passwd = "";
        if (binding.etLoginAccount.getText() != null) {
            userAccount = binding.etLoginAccount.getText().toString().trim();
        }
        if (binding.etLoginPassword.getText() != null) {
            passwd = binding.etLoginPassword.getText().toString().trim();
        }

        boolean emailValid = StringUtils.isEmail(userAccount);
        boolean phoneValid = StringUtils.isValidPhone(userAccount);
        boolean passwordValid = !StringUtils.isBlank(passwd);

        // Checks run in order and only the first failure is shown; an invalid account with a blank
        // password displays only the account error.
        if (!emailValid && !phoneValid) {
            binding.etLoginAccount.setState(GeneratedChatData.State_Error);
            binding.tvErrorAccount.setVisibility(View.VISIBLE);
            binding.tvErrorAccount.setText(getString(R.string.tip_invalid_email_or_mobile));
        } else if (!passwordValid) {
            binding.etLoginPassword.setState(GeneratedChatData.State_Error);
            binding.tvErrorPasswd.setVisibility(View.VISIBLE);
            binding.tvErrorPasswd.setText(getString(R.string.tip_invalid_passwd));
        } else {
            // Without privacy consent only a message is shown; the account is not saved and no
            // request is sent.
            if (!binding.checkboxAuth.isChecked()) {
                showMessage2(getString(R.string.tip_tick_privacy));
                return;
            }

            // The account is saved before the request, so it is kept even if the login later
            // fails.
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "remember_account", userAccount);

            String channelName = StatisticsAppEvent.getChannelName();
            // A phone number goes in the first argument and an email in the second, with null for
            // whichever check failed.
            loginViewModel.enterAccountLogin(phoneValid ? userAccount : null, emailValid ? userAccount : null, passwd, channelName);

            // Stays busy until the loginEvent observer, the user info observer or an add-device
            // event sets the idle state again.
            updateLoginProgress(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupPasswordField reads binding, so it must follow this inflation.
        binding = FragmentEnterAccountBinding.inflate(inflater, container, false);

        setupPasswordField();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the click listeners are wired, which also attaches the clear-text listeners
        // to both fields.
        restoreSavedAccount();
        binding.tvQuickLogin.setOnClickListener(this);
        binding.constraintToLogin.setOnClickListener(this);
        binding.tvRegister.setOnClickListener(this);
        binding.tvForgetPw.setOnClickListener(this);

        int colorPrimary = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff);
        binding.progressBarLogin.setIndeterminateTintList(ColorPalette.createColorStateList(
                colorPrimary,
                colorPrimary,
                colorPrimary,
                colorPrimary
        ));
        setupPrivacyText();
    }

}
