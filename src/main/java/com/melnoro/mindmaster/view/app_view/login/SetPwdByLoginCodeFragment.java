/*
 * Lets a signed-in user set a new password by sending it with the current user's login code, with
 * no SMS step. onFragmentCreated attaches observers to activity-scoped view models, and setupViews
 * fills in the masked-phone title, the password field and the submit button. A tap runs
 * submitNewPassword, which validates the password, shows the spinner and calls
 * modifyPwdByLoginCode. The result returns through modifyPwdEvent, whose observer shows a message
 * and goes back on success. pagePosition, kept current from the login page LiveData, gates that
 * observer.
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
import com.melnoro.mindmaster.databinding.FragmentSetPwdByLoginCodeBinding;
import com.melnoro.mindmaster.view.app_view.setting.BindPhoneViewModel;
import com.melnoro.mindmaster.view.app_view.setting.ModifyPwdByLoginCodePresenter;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.StringUtils;

public class SetPwdByLoginCodeFragment extends EDBaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView; every view access goes through it, so view methods only work after
     * that call.
     */
    FragmentSetPwdByLoginCodeBinding binding;

    LoginViewModel loginViewModel;
    BindPhoneViewModel bindPhoneViewModel;

    /**
     * Latest page reported by LoginViewModel; null until the first emission, and used to filter
     * the shared result event.
     */
    LoginViewModel.PagePosition pagePosition;
    int loginType;

    /**
     * Refilled from the current user's mobile on each submit before the request is sent.
     */
    String account;

    @Override
    public void onFragmentCreated() {

        // Both view models are scoped to the activity, so other fragments in it see the same
        // instances and the same result events.
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        bindPhoneViewModel = new ViewModelProvider(requireActivity()).get(BindPhoneViewModel.class);

        loginViewModel.getLoginPage().observe(this, new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition page) {
                pagePosition = page;
            }
        });

        bindPhoneViewModel.modifyPwdByLoginCodePresenter.modifyPwdEvent.observe(this, new Observer<ModifyPwdByLoginCodePresenter.ModifyPasswdData>() {
            @Override
            public void onChanged(ModifyPwdByLoginCodePresenter.ModifyPasswdData result) {
                // Because the event is shared across the activity, results are ignored unless the
                // login page currently reports enterIndex 14; before any page emission
                // pagePosition is null and nothing happens.
                if (pagePosition == null || pagePosition.enterIndex != 14) {
                    return;
                }

                // setLoading(true) hides the spinner and re-enables submit, undoing the
                // setLoading(false) from submitNewPassword whatever the outcome.
                setLoading(true);
                if (result.isSuccess()) {
                    /**修改成功*/
                    showSuccessMessage(getString(R.string.update_pwd_success));
                    requireActivity().onBackPressed();
                } else {
                    // Prefers the server's message; a null or empty one falls back to the generic
                    // failure text.
                    showFailureMessage(TextUtils.isEmpty(result.getErrorMsg()) ?
                            getString(R.string.update_pwd_fail) : result.getErrorMsg());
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
        // The callback is added only when the host provides the custom back dispatcher; its
        // isEnabled returns the value of onBackPressed.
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
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSetPwdByLoginCodeBinding.inflate(inflater, container, false);
        setupViews();

        return binding.getRoot();
    }

    /**
     * Called from onCreateView right after inflation; the title is a localized prefix followed
     * directly by the masked current mobile.
     */
    public final void setupViews() {
        binding.tvSendTitle.setText(AppConfig.getLocalizedString(R.string.tip_curr_bind_mobile) +
                StringUtils.maskPhone(LoginConst.getInstance().getCurrUser().getMobile()));

        StringUtils.setNoSpaceOrChineseFilter(binding.etPassword);
        binding.etPassword.setTransformationMethod(new PasswordTransformationMethod());

        binding.constraintToNext.setOnClickListener(this);

        int white = AppConfig.getColor(R.color.fill_color_ffffff);
        // Passes the same white for all four tint arguments, so the spinner tint does not vary by
        // state.
        binding.progressBarLogin.setIndeterminateTintList(ColorPalette.createTintList(white, white, white, white));
    }

    /**
     * true hides the spinner and enables submit; false shows the spinner and disables submit,
     * which blocks repeat taps while a request runs.
     */
    public final void setLoading(boolean isLoading) {
        binding.progressBarLogin.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        binding.constraintToNext.setEnabled(isLoading);
    }

    /**拦截返回键*/
    public final boolean onBackPressed() {
        return false;
    }

    /**
     * Checks run in order, first for an empty password and then for a length from 6 to 32; the
     * first failure shows its error and returns before any request.
     */
    public final void submitNewPassword() {
        account = LoginConst.getInstance().getCurrUser().getMobile();
        // Trimmed first, so leading and trailing spaces never count toward either check.
        String pwd = binding.etPassword.getText().toString().trim();

        if (TextUtils.isEmpty(pwd)) {
            showError(getString(R.string.tip_input_pwd));
            return;
        }

        if (!StringUtils.isLengthInRange6To32(pwd)) {
            showError(getString(R.string.tip_pwd_num_limit));
            return;
        }
        hideSoftInput();
        setLoading(false);
        // The login code comes from the current user held by LoginConst, not from the screen.
        bindPhoneViewModel.modifyPwdByLoginCode(account, pwd, LoginConst.getInstance().getCurrUser().getLoginCode());
    }

    private void showSuccessMessage(String success) {
        showMessage2(success);
    }

    private void showFailureMessage(String failure) {
        showMessage2(failure);
    }
}
