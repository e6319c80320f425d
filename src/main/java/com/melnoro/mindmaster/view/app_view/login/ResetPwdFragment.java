/*
 * Runs the reset-password account entry step of a login flow, with page changes driven through an
 * activity-scoped LoginViewModel. Two observers on the view model's page position act when the
 * step entered is index 4. They show or hide the switch-to-login link and pick the account hint
 * from the login state and from whether the signed-in contact account and current user name are
 * phone numbers. On Next the input is checked as email, phone or either; if it passes, the page
 * moves to index 5 and the account is posted through toResetAccountEvent. Back presses and the
 * switch-to-login link send the flow to an index chosen by the global-package flag.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentResetPwdBinding;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedChatData;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.RectEditText;
import com.melnoro.mindmaster.view.custom_view.SimpleKnifeEditText;
import com.melnoro.util.Device;
import com.melnoro.util.StringUtils;

public class ResetPwdFragment extends EDBaseFragment {
    LoginViewModel loginViewModel;
    FragmentResetPwdBinding binding;
    /**
     * Last page position seen by the observer, read by onBackPressed; null until the first
     * emission.
     */
    LoginViewModel.PagePosition pagePosition;

    @Override
    public void initListeners() {
        // Hides the link back to login whenever a user is already logged in, but only for
        // positions entering index 4.
        loginViewModel.getLoginPage().observe(this, new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition pagePosition) {
                if (pagePosition.enterIndex == 4) {
                    binding.tvSwitchToLogin.setVisibility(LoginConst.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
                }
            }
        });
        loginViewModel.getLoginPage().observe(this, new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition pagePosition) {
                // Cached before the index check, so onBackPressed also sees positions that entered
                // other steps.
                ResetPwdFragment.this.pagePosition = pagePosition;
                if (pagePosition != null && pagePosition.enterIndex == 4) {
                    // The global package accepts only email accounts, so the hint never offers a
                    // phone there.
                    if (Device.getInstance().isGlobalPackage()) {
                        binding.etResetAccount.setHint(R.string.tip_email);
                    } else {
                        boolean isLoginPhone = StringUtils.isValidPhone(LoginConst.getInstance().getContactAccount());
                        boolean isCurrentPhone = StringUtils.isValidPhone(LoginConst.getInstance().getCurrUser().getName());
                        // When logged in and either the contact account or the user name is not a
                        // valid phone, the hint follows the contact account's type. For example, a
                        // phone contact account with an email user name gives the phone hint.
                        // Otherwise both types are offered.
                        if (LoginConst.getInstance().isLoggedIn() && (!isLoginPhone || !isCurrentPhone)) {
                            //提示与登陆账号同类型的账号
                            if (isLoginPhone) {
                                binding.etResetAccount.setHint(R.string.phone);
                            } else {
                                binding.etResetAccount.setHint(R.string.tip_email);
                            }
                        } else {
                            binding.etResetAccount.setHint(R.string.tip_email_phone);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // Scoped to the activity so sibling login pages share this instance; initListeners
        // dereferences this field, so it must already be set.
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The dispatcher polls isEnabled, which here both decides whether the press is consumed
        // and performs the navigation.
        if (context instanceof EDBackPressedDispatcherOwner) {
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher().addCallback(this, new EDBackPressedCallback() {
                @Override
                public boolean isEnabled() {
                    return onBackPressed();
                }
            });
        }
    }

    /**
     * Consumes the press only at index 4 with an exitIndex other than -1. It then goes to index 9
     * on the global package and index 2 otherwise; every other case returns false so the press
     * passes on.
     */
    public final boolean onBackPressed() {
        if (pagePosition != null && pagePosition.enterIndex == 4 && pagePosition.exitIndex != -1) {
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(4, Device.getInstance().isGlobalPackage() ? 9 : 2, false));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentResetPwdBinding.inflate(inflater, container, false);
        // Blocks spaces from being typed into the account field.
        SimpleKnifeEditText.setEditTextInhibitInputSpace(binding.etResetAccount);
        binding.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputes the hint with the same rules as the observer, using the login state
                // at the moment of the click.
                boolean isLoginPhone = StringUtils.isValidPhone(LoginConst.getInstance().getContactAccount());
                boolean isCurrentPhone = StringUtils.isValidPhone(LoginConst.getInstance().getCurrUser().getName());
                if (LoginConst.getInstance().isLoggedIn() && (!isLoginPhone || !isCurrentPhone)) {
                    //提示与登陆账号同类型的账号
                    if (isLoginPhone) {
                        binding.etResetAccount.setHint(R.string.phone);
                    } else {
                        binding.etResetAccount.setHint(R.string.tip_email);
                    }
                } else {
                    binding.etResetAccount.setHint(R.string.tip_email_phone);
                }
                String account = binding.etResetAccount.getText().toString();
                boolean email = StringUtils.isEmail(account);
                boolean phone = StringUtils.isValidPhone(account);
                // Global package: only a valid email passes; anything else shows the invalid-email
                // message and stops.
                if (Device.getInstance().isGlobalPackage()) { //国外版
                    if (!email) {
                        binding.etResetAccount.setState(GeneratedChatData.State_Error);
                        binding.tvErrorPhone.setVisibility(View.VISIBLE);
                        binding.tvErrorPhone.setText(getString(R.string.tip_invalid_email));
                        return;
                    }
                } else {
                    //中文版

                    if (!LoginConst.getInstance().isLoggedIn() || (isLoginPhone && isCurrentPhone)) {//没有登陆，或者两项校验都通过
                        if (!phone && !email) {
                            binding.etResetAccount.setState(GeneratedChatData.State_Error);
                            binding.tvErrorPhone.setVisibility(View.VISIBLE);
                            binding.tvErrorPhone.setText(getString(R.string.tip_invalid_email_or_mobile));
                            return;
                        }
                    } else {
                        //只允许和登陆账号 同样的  账号
                        if (isLoginPhone) {
                            if (!phone) {
                                binding.etResetAccount.setState(GeneratedChatData.State_Error);
                                binding.tvErrorPhone.setVisibility(View.VISIBLE);
                                binding.tvErrorPhone.setText(getString(R.string.tip_invalid_input_mobile));
                                return;
                            }
                        } else {
                            if (!email) {
                                binding.etResetAccount.setState(GeneratedChatData.State_Error);
                                binding.tvErrorPhone.setVisibility(View.VISIBLE);
                                binding.tvErrorPhone.setText(getString(R.string.tip_invalid_email));
                                return;
                            }
                        }
                    }
                }

                // Reached only when validation passed: the keyboard is hidden, the flow moves from
                // index 4 to 5, and then the account is posted. postValue delivers the account to
                // observers later on the main thread.
                hideSoftInput();
                loginViewModel.setLoginPage(new LoginViewModel.PagePosition(4, 5, true));
                loginViewModel.toResetAccountEvent.postValue(account);
            }
        });
        binding.etResetAccount.setClearTextListener(new RectEditText.ClearTextListener() {
            @Override
            public void onTextCleared() {

            }

            @Override
            public void onTextAfterChanged(Editable s) {
                // Any edit hides a visible error message so it does not stay up for the new input.
                if (binding.tvErrorPhone.getVisibility() == View.VISIBLE) {
                    binding.tvErrorPhone.setVisibility(View.GONE);
                }
            }
        });
        binding.tvSwitchToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to login: index 9 on the global package, index 1 otherwise.
                loginViewModel.setLoginPage(new LoginViewModel.PagePosition(4, Device.getInstance().isGlobalPackage() ? 9 : 1, false));
                hideSoftInput();
            }
        });
        return binding.getRoot();
    }
}
