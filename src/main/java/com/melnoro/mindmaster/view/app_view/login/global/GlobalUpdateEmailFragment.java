/*
 * Lets a user request an email verification code and then submit it with a password, choosing
 * between two flows by whether the current user already has an email. With an email on record,
 * codes are requested with "FINDPW" and submit changes the password. Without one, the user types
 * an address, codes come from the older request and submit modifies the account email. Results
 * arrive through activity-scoped view models and are handled only while the page position's
 * enterIndex is 11. A self-rescheduling Runnable posted on the send-code view drives a 60-second
 * resend countdown.
 */
package com.melnoro.mindmaster.view.app_view.login.global;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentBindEmailBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.login.LoginViewModel;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.setting.BindPhoneViewModel;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.StringUtils;

public class GlobalUpdateEmailFragment extends EDBaseFragment implements View.OnClickListener {

    private FragmentBindEmailBinding binding;

    /**
     * Countdown length; the send-code button stays disabled until millis reaches it.
     */
    private static final int millisFinish = 60 * 1000;
    /**
     * Elapsed countdown time, advanced by 1000 per tick and reset to 0 when the countdown ends or
     * the view is destroyed.
     */
    private int millis = 0;
    /**
     * Set when a code request fails, so that the next startCountdown ends the countdown at once.
     */
    private boolean finishGetCode = false;
    /**
     * Each tick adds a second, shows the remaining seconds and calls startCountdown, which posts
     * the next tick or ends the countdown. For example, on the first tick millis becomes 1000 and
     * the text reads (59s); on the sixtieth it reaches 60000 and startCountdown replaces the text
     * with the get-code label.
     */
    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            millis += 1000;
            binding.tvSendCode.setText("(" + (millisFinish - millis) / 1000 + "s)");
            startCountdown();
        }
    };

    private BindPhoneViewModel bindPhoneViewModel;
    private LoginViewModel loginViewModel;
    private UserInfoViewModel userInfoViewModel;

    private int loginType;

    /**
     * Null until the first page emission; every result observer ignores events while it is null.
     */
    private LoginViewModel.PagePosition pagePosition;
    /**
     * Email of the current user, read in setupViews; whether it is empty picks the flow in onClick
     * and getEmailInput.
     */
    private String currEmail;

    int captcha_type = 2;

    @Override
    public void onFragmentCreated() {
        // All three view models are activity-scoped, so their events can also be fired by other
        // fragments; the enterIndex check in each observer filters those out.
        bindPhoneViewModel = new ViewModelProvider(requireActivity()).get(BindPhoneViewModel.class);
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        userInfoViewModel = new ViewModelProvider(requireActivity()).get(UserInfoViewModel.class);

    }


    @Override
    public void initListeners() {
        // Result of the "FINDPW" code request. A failure ends the countdown early so the user can
        // retry, while a success lets it run on; the event's message is shown in both cases.
        bindPhoneViewModel.getCodePresenter.getCodeEvent.observe(this,
                getCodeEvent -> {
                    if (pagePosition != null && pagePosition.enterIndex == 11) {
                        if (!getCodeEvent.isSuccess()) {
                            finishGetCode = true;
                            startCountdown();
                        }

                        showMessage2(getCodeEvent.getErrorMsg());
                    }
                });

        // Same handling for codes requested through oldGlobalGetCode, which is used when the user
        // has no email on record.
        bindPhoneViewModel.oldGlobalGetCodePresenter.getCodeEvent.observe(this,
                event -> {
                    if (pagePosition != null && pagePosition.enterIndex == 11) {
                        if (!event.isSuccess()) {
                            finishGetCode = true;
                            startCountdown();
                        }

                        showMessage2(event.getErrorMsg());
                    }
                });

        // Result of modifyEmail. A message equal to email_has_regis is swapped for the localized
        // tip; otherwise the event's own message is shown, or a generic failure text when that
        // message is empty.
        userInfoViewModel.modifyEmailPresenter.modifyEvent.observe(this,
                modifyEvent -> {
                    if (pagePosition != null && pagePosition.enterIndex == 11) {
                        setLoading(true);
                        if (modifyEvent.isSuccess()) {
                            showMessage2(getString(R.string.update_pwd_success));
                            // On success the fragment leaves through the activity's back handling.
                            requireActivity().onBackPressed();
                        } else {
                            if (getString(R.string.email_has_regis).equals(modifyEvent.getErrorMsg()))
                                showMessage2(getString(R.string.tip_email_has_regis));
                            else if (!TextUtils.isEmpty(modifyEvent.getErrorMsg()))
                                showMessage2(modifyEvent.getErrorMsg());
                            else
                                showMessage2(getString(R.string.update_pwd_fail));
                        }
                    }
                });

        bindPhoneViewModel.globalModifyPwdByEmailPresenter.modifyPwdEvent.observe(this,
                modifyPasswdData -> {
                    if (pagePosition != null && pagePosition.enterIndex == 11) {
                        setLoading(true);
                        if (modifyPasswdData.isSuccess()) {
                            showMessage2(getString(R.string.update_pwd_success));
                            requireActivity().onBackPressed();
                        } else {
                            String str =
                                    TextUtils.isEmpty(modifyPasswdData.getErrorMsg()) ?
                                            getString(R.string.update_pwd_fail) :
                                            modifyPasswdData.getErrorMsg();
                            showMessage2(str);
                        }
                    }
                });

        getAppViewModel().loginType.observe(getViewLifecycleOwner(), type -> {
            loginType = type;
        });

        loginViewModel.getLoginPage().observe(this, pagePosition1 -> {
            pagePosition = pagePosition1;
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback's isEnabled delegates to onBackPressed, which returns false, so the
        // callback reports itself disabled.
        if (context instanceof EDBackPressedDispatcherOwner) {
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher()
                    .addCallback(this,
                            new EDBackPressedCallback() {
                                @Override
                                public boolean isEnabled() {
                                    return onBackPressed();
                                }
                            });
        }
    }

    private boolean onBackPressed() {
        return false;
    }


    @Override
    public void onClick(View view) {
        // The countdown starts before the request so the button is disabled at once; the code
        // observers cut it short if the request fails.
        if (view.getId() == binding.tvSendCode.getId()) {
            if (!checkNetwork()) return;
            String email = getEmailInput();
            if (TextUtils.isEmpty(email)) {
                showMessage2(getString(R.string.tip_invalid_email));
                return;
            }

            // Cleared so that a failure flagged by an earlier request does not end this countdown
            // immediately.
            finishGetCode = false;
            startCountdown();
            if (!TextUtils.isEmpty(currEmail)) {
                bindPhoneViewModel.globalGetCode(email, "FINDPW");
            } else {
                bindPhoneViewModel.oldGlobalGetCode(email);
            }
        } else if (view.getId() == binding.constraintBindEmail.getId()) {
            // Checks run in the order email, code, password, then network; the first one to fail
            // shows its message and stops the submit.
            String email = getEmailInput();
            if (TextUtils.isEmpty(email)) {
                showMessage2(getString(R.string.tip_invalid_email));
                return;
            }

            String code = binding.etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showMessage2(getString(R.string.tip_input_code));
                return;
            }

            String pwd = binding.etPassword.getText().toString();
            if (!StringUtils.isValidPassword(pwd)) {
                showMessage2(getString(R.string.tip_validate_email));
                return;
            }
            if (!checkNetwork()) return;
            setLoading(false);
            // Note that the two calls take their arguments in different orders: modifyEmail takes
            // the password before the code.
            if (!TextUtils.isEmpty(currEmail)) {
                bindPhoneViewModel.globalModifyPwdByEmail(email, code, pwd);
            } else {
                userInfoViewModel.modifyEmail(email, pwd, code);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentBindEmailBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Removing the pending tick keeps it from running against the destroyed binding; resetting
        // millis lets a new view start a full 60 seconds.
        binding.tvSendCode.removeCallbacks(countdownTick);
        millis = 0;
        super.onDestroyView();
    }

    private void setLoading(boolean y) {
        binding.progressBarLogin.setVisibility(y ? View.GONE : View.VISIBLE);
        binding.constraintBindEmail.setEnabled(y);
    }


    /**
     * With an email on record, that email is used as is. Otherwise the typed address must pass
     * isEmail; on failure a message is shown and an empty string is returned, which callers treat
     * as a rejection.
     */
    private String getEmailInput() {
        String email;
        if (!TextUtils.isEmpty(currEmail)) {
            email = currEmail;
        } else {
            email = binding.etLoginAccount.getText().toString();
            if (!StringUtils.isEmail(email)) {
                showMessage2(getString(R.string.tip_invalid_email));
                email = "";
            }
        }
        return email;
    }

    private void setupViews() {
        // Read once when the view is built, so currEmail stays fixed for the life of this view.
        currEmail = LoginConst.getInstance().getCurrUser().getEmail();

        binding.constraintBindEmail.setOnClickListener(this);
        binding.tvSendCode.setOnClickListener(this);

        boolean hasEmail = !TextUtils.isEmpty(currEmail);
        // INVISIBLE rather than GONE keeps each hidden view's space, so the layout does not shift
        // between the two flows.
        binding.tvTitle.setVisibility(hasEmail ? View.VISIBLE : View.INVISIBLE);
        binding.etLoginAccount.setVisibility(hasEmail ? View.INVISIBLE : View.VISIBLE);
        binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.tip_email) + ": " + currEmail);
    }

    /**
     * A pending tick is always removed first, so repeated calls never leave two ticks queued. The
     * countdown continues while millis is under 60000 and no failure is flagged; otherwise millis
     * is reset and the button is re-enabled with the get-code label.
     */
    public void startCountdown() {
        binding.tvSendCode.removeCallbacks(countdownTick);
        if (millis < millisFinish && !finishGetCode) {

            binding.tvSendCode.setEnabled(false);
            binding.tvSendCode.setText("(" + (millisFinish - millis) / 1000 + "s)");
            binding.tvSendCode.postDelayed(countdownTick, 1000);
        } else {
            millis = 0;
            binding.tvSendCode.setText(getString(R.string.get_code));
            binding.tvSendCode.setEnabled(true);
        }
    }
}
