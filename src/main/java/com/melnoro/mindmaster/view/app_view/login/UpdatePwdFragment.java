/*
 * Handles a password-change form with old, new and confirm fields. attemptUpdatePassword checks
 * the input in a fixed order and, when it passes, sends the change through the activity-scoped
 * UserInfoViewModel. The modifyEvent observer registered in onFragmentCreated clears the loading
 * state, then either leaves the page on success or shows the error. A back-press callback is also
 * registered with the host when the host supports it.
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
import com.melnoro.mindmaster.databinding.FragmentUpdatePwdBinding;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyPasswdPresenter;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.StringUtils;

public class UpdatePwdFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentUpdatePwdBinding binding;
    LoginViewModel.PagePosition pagePosition;
    LoginViewModel loginViewModel;
    UserInfoViewModel userInfoViewModel;
    /**
     * Latest login type from the app view model, overwritten on each change.
     */
    int loginType;

    /**
     * The flag is inverted: true hides the progress bar and enables the next button, and false
     * shows the bar and disables the button while a request runs.
     */
    public final void setLoading(boolean loading) {
        binding.progressBarLogin.setVisibility(loading ? View.GONE : View.VISIBLE);
        binding.constraintToNext.setEnabled(loading);
    }

    /**
     * Blocks spaces and Chinese characters and masks the text in all three fields, then wires the
     * next button and tints the spinner white. It needs the binding, so it runs from onCreateView
     * after inflation.
     */
    public final void setupViews() {
        StringUtils.setNoSpaceOrChineseFilter(binding.etOldPassword);
        StringUtils.setNoSpaceOrChineseFilter(binding.etPassword);
        StringUtils.setNoSpaceOrChineseFilter(binding.etPasswordAgain);
        binding.etOldPassword.setTransformationMethod(new PasswordTransformationMethod());
        binding.etPassword.setTransformationMethod(new PasswordTransformationMethod());
        binding.etPasswordAgain.setTransformationMethod(new PasswordTransformationMethod());
        binding.constraintToNext.setOnClickListener(this);
        int viewWhite = AppConfig.getColor(R.color.fill_color_ffffff);
        binding.progressBarLogin.setIndeterminateTintList(ColorPalette.createTintList(viewWhite, viewWhite, viewWhite, viewWhite));

    }



    @Override
    public void onFragmentCreated() {
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        userInfoViewModel = new ViewModelProvider(requireActivity()).get(UserInfoViewModel.class);
        // Observed with the fragment as owner, so results are delivered while the fragment itself
        // is alive.
        userInfoViewModel.modifyPasswdPresenter.modifyEvent.observe(this, new Observer<ModifyPasswdPresenter.ModifyEvent>() {
            @Override
            public void onChanged(ModifyPasswdPresenter.ModifyEvent modifyEvent) {
                setLoading(true);
                if (modifyEvent.isSuccess()) {
                    showMessage2(getString(R.string.update_pwd_success));
                    // On success the message is shown and the activity's back handling closes this
                    // page.
                    requireActivity().onBackPressed();
                } else {
                    // Falls back to the generic failure text when the server sends an empty
                    // message.
                    showMessage2(TextUtils.isEmpty(modifyEvent.getErrorMsg())?getString(R.string.update_pwd_fail) :modifyEvent.getErrorMsg());
                }
            }
        });

        getAppViewModel().loginType.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                loginType = integer;
            }
        });
    }

    /**
     * Checks run in this order, and the first failure shows its message and stops: old password
     * present, new password length 6 to 32, new password present, confirmation present, password
     * format, confirmation matches, and new password differs from the old one.
     */
    public final void attemptUpdatePassword() {
        // All three values are trimmed, so surrounding whitespace is ignored in every comparison
        // below.
        String oldPwd = binding.etOldPassword.getText().toString().trim();
        String pwd = binding.etPassword.getText().toString().trim();
        String pwdAgain = binding.etPasswordAgain.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwd)) {
            showMessage2(getString(R.string.tip_input_current_pwd));
            return;
        }
        if (!StringUtils.isLengthInRange6To32(pwd)) {
            showError(getString(R.string.tip_pwd_num_limit));
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            showError(getString(R.string.tip_input_pwd));
            return;
        }
        if (TextUtils.isEmpty(pwdAgain)) {
            showError(getString(R.string.tip_input_confirm_pwd));
            return;
        }
        if (!StringUtils.isValidPassword(pwd)) {
            showMessage2(getString(R.string.tip_password_format_error));
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            showError(getString(R.string.tip_pwd_no_true));
            return;
        }
        if (oldPwd.equals(pwd)) {
            showMessage2(getString(R.string.tip_pwd_equal));
            return;
        }


        // The button stays disabled until modifyEvent arrives and calls setLoading(true).
        hideSoftInput();
        setLoading(false);
        userInfoViewModel.modifyPassword(oldPwd, pwd);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is added only when the host activity supplies the custom dispatcher, and it
        // is tied to this fragment as owner.
        if(context instanceof EDBackPressedDispatcherOwner){
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher().addCallback(this, new EDBackPressedCallback() {
                @Override
                public boolean isEnabled() {
                    // The callback reports its enabled state by delegating to onBackPressed.
                    return onBackPressed();
                }
            });
        }
    }

    /**
     * Always returns false, so the registered callback reports itself as not enabled.
     */
    public final boolean onBackPressed(){
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.constraintToNext.getId()) {
            attemptUpdatePassword();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before setupViews uses it.
        binding = FragmentUpdatePwdBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }
}
