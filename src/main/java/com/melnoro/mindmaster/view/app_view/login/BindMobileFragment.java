/*
 * Lets the user enter a phone number and SMS code to bind or change the account's mobile, with a
 * 60-second resend countdown and results coming from view models scoped to the activity. Clicks on
 * the send-code and bind controls check the input, then ask BindPhoneViewModel to request a code
 * or submit the number. Each of three presenter result events is acted on only while the cached
 * login page has enterIndex 7. On success the fragment moves the login flow to another page,
 * reloads devices or refetches user info, depending on loginType. The page position and loginType
 * are cached from LiveData observers, and the countdown state lives in fields shared by the click
 * handler, the code-result observer and the posted ticks.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentBindMobileBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceViewModel;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.setting.BindMobilePresenter;
import com.melnoro.mindmaster.view.app_view.setting.BindPhoneViewModel;
import com.melnoro.mindmaster.view.app_view.setting.GetCodePresenter;
import com.melnoro.mindmaster.view.app_view.setting.ModifyMobilePresenter;
import com.melnoro.mindmaster.view.app_view.setting.ModifySecondMobilePresenter;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.StringUtils;

public class BindMobileFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Milliseconds elapsed in the current countdown, rising from 0 to millisFinish in steps of
     * 1000, and reset to 0 when the countdown ends or the view is destroyed.
     */
    private int millis;
    private static final int millisFinish = 60000;
    /**
     * When true, the next startCountdown call ends the countdown at once. A failed code request
     * sets it, and a new send clears it.
     */
    private boolean finishGetCode;
    /**
     * The tick currently posted on tvSendCode, kept so it can be removed before reposting or when
     * the view is destroyed.
     */
    private Runnable countdownTick;


    private FragmentBindMobileBinding binding;

    /**
     * Last page emitted by loginViewModel, null until the first emission. Results are acted on
     * only while its enterIndex is 7.
     */
    private LoginViewModel.PagePosition pagePosition;
    private LoginViewModel loginViewModel;
    /**
     * Copied from the app view model's loginType. It stays 0 until that emits, which sends a
     * success to the fallback branch.
     */
    private int loginType;

    private BindPhoneViewModel viewModel;
    private DeviceViewModel deviceViewModel;
    private UserInfoViewModel userInfoViewModel;

    @Override
    public void initListeners() {
        // A failed code request stops the countdown at once so the user can retry. The message is
        // shown on success too.
        viewModel.getCodePresenter.getCodeEvent.observe(this, new Observer<GetCodePresenter.GetCodeEvent>() {
            @Override
            public void onChanged(GetCodePresenter.GetCodeEvent getCodeEvent) {
                if (!getCodeEvent.isSuccess()) {
                    finishGetCode = true;
                    startCountdown();
                }
                showMessage2(getCodeEvent.getErrorMsg());
            }
        });
        viewModel.modifyMobilePresenter.modifyMobileEvent.observe(this, new Observer<ModifyMobilePresenter.ModifyMobileData>() {
            @Override
            public void onChanged(ModifyMobilePresenter.ModifyMobileData modifyMobileData) {
                // These activity-scoped events can fire while another page is shown, so results
                // are ignored unless this page is current.
                if (pagePosition == null || pagePosition.enterIndex != 7) {
                    return;
                }
                // Hides the progress bar and re-enables the bind button that onClick disabled.
                setLoadingState(true);
                if (modifyMobileData.isSuccess()) {
                    showMessage2(getString(R.string.tip_binding_success));
                    LoginConst.updateUserInfo = true;
                    // Example: with loginType 4, a user with no password goes to page (7, 12),
                    // otherwise to (7, 13).
                    if (loginType == 4) {
                        if(!LoginConst.getInstance().getCurrUser().hasPassword()) {
                            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(7, 12, false));
                        }else {
                            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(7, 13, false));
                        }
                    }else if (loginType == 7){
                        deviceViewModel.loadDeviceList();
                    }else {
                        userInfoViewModel.fetchUserInfo();
                        loginViewModel.setLoginPage(new LoginViewModel.PagePosition(7, 2, false));
                    }
                } else {
                    showMessage2(modifyMobileData.getErrorMsg());
                }
            }
        });
        viewModel.bindMobilePresenter.modifyMobileEvent.observe(this, new Observer<BindMobilePresenter.ModifyMobileData>() {
            @Override
            public void onChanged(BindMobilePresenter.ModifyMobileData modifyMobileData) {
                if (pagePosition == null || pagePosition.enterIndex != 7) {
                    return;
                }
                setLoadingState(true);
                if (modifyMobileData.isSuccess()) {
                    showMessage2(getString(R.string.tip_binding_success));
                    LoginConst.updateUserInfo = true;
                    if (loginType == 4) {
                        loginViewModel.setLoginPage(new LoginViewModel.PagePosition(7, 4, false));
                    }else if (loginType == 7){
                        deviceViewModel.loadDeviceList();
                    }else {
                        userInfoViewModel.fetchUserInfo();
                        loginViewModel.setLoginPage(new LoginViewModel.PagePosition(7, 2, false));
                    }
                } else {
                    // The number is already bound to another account, so the user is asked to
                    // confirm. Agreeing resubmits through modifySecondMobile with the true flag
                    // and 90.
                    if(modifyMobileData.isToBindSecond()){
                        TipDetermineFragment fragment = TipDetermineFragment.newInstance(2);
                        fragment.setTitleText(getString(R.string.tip_mobile_had_bind_other));
                        fragment.setContentText(getString(R.string.tip_mobile_had_bind_other_desc));
                        fragment.setDetermineText(getString(R.string.tip_mobile_bind_continue));
                        fragment.setCancelText(getString(R.string.tip_mobile_bind_change));
                        fragment.show(getActivity().getSupportFragmentManager(),"tipDetermineFragment");
                        fragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                            @Override
                            public void onAgree() {
                                // The fields are read when the user agrees, so edits made while
                                // the dialog is open are sent.
                                String loginAccount = binding.etLoginAccount.getText().toString();
                                String code = binding.etCode.getText().toString();
                                viewModel.modifySecondMobile(loginAccount,code,true,90);
                            }
                        });
                    }else if(!TextUtils.isEmpty(modifyMobileData.getErrorMsg())){
                        showMessage2(modifyMobileData.getErrorMsg());
                    }
                }
            }
        });
        viewModel.modifySecondMobilePresenter.modifyMobileEvent.observe(this, new Observer<ModifySecondMobilePresenter.ModifyMobileData>() {
            @Override
            public void onChanged(ModifySecondMobilePresenter.ModifyMobileData data) {
                if (pagePosition == null || pagePosition.enterIndex != 7) {
                    return;
                }
                setLoadingState(true);
                // Events that are not binds only restore the loading state set above.
                if(!data.isBind()){
                    return;
                }
                if(data.isSuccess()){
                    showMessage2(getString(R.string.tip_binding_success));
                    LoginConst.updateUserInfo = true;
                    if (loginType == 4) {
                        loginViewModel.setLoginPage(new LoginViewModel.PagePosition(7, 4, false));
                    }else if (loginType == 7){
                        deviceViewModel.loadDeviceList();
                    }else {
                        userInfoViewModel.fetchUserInfo();
                        loginViewModel.setLoginPage(new LoginViewModel.PagePosition(7, 2, false));
                    }
                }else {
                    showMessage2(data.getErrorMsg());
                }
            }
        });

        // Observed with the view lifecycle, unlike the other observers, so updates stop with the
        // view.
        getAppViewModel().loginType.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                loginType = integer;
            }
        });

        loginViewModel.getLoginPage().observe(this, new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition pagePosition) {
                BindMobileFragment.this.pagePosition = pagePosition;
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // These view models are scoped to the activity, so their state is shared with other
        // fragments of the same activity. initListeners dereferences them, so they must be set
        // before it runs.
        viewModel = new ViewModelProvider(requireActivity()).get(BindPhoneViewModel.class);
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        deviceViewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);
        userInfoViewModel = new ViewModelProvider(requireActivity()).get(UserInfoViewModel.class);
    }
    @Override
    public void onAttach(Context context) {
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

    public final boolean onBackPressed() {
        // Back is handled only on this page, when exitIndex is not -1 and nobody is logged in, by
        // sending the flow to page (7, 2). Otherwise it returns false and leaves the press to
        // other handlers.
        if (pagePosition != null && pagePosition.enterIndex == 7 && pagePosition.exitIndex != -1) {
            if(!LoginConst.getInstance().isLoggedIn()){
                loginViewModel.setLoginPage(new LoginViewModel.PagePosition(7, 2, false));
                return true;
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == binding.tvSendCode.getId()) {
            if (!checkNetwork()) {
                return;
            }
            String loginAccount = binding.etLoginAccount.getText().toString();
            if (!StringUtils.isValidPhone(loginAccount)) {
                showMessage2(getString(R.string.invalid_mobile));
                return;
            }
            // Clearing the flag and starting the countdown before the request disables the button
            // at once, which blocks repeated sends. A failure reported through getCodeEvent stops
            // the countdown again.
            finishGetCode = false;
            startCountdown();
            // A user who already has a phone requests a code of type "bind". Otherwise the
            // mobile-code request is sent with 90.
            if(LoginConst.getInstance().getCurrUser().hasPhone()){
                viewModel.getCode(loginAccount, "bind");
            }else {
                viewModel.getMobileCode(loginAccount,90);
            }
        } else if (v.getId() == binding.constraintBindMobile.getId()) {
            String loginAccount = binding.etLoginAccount.getText().toString();
            String code = binding.etCode.getText().toString();
            if (!StringUtils.isValidPhone(loginAccount)) {
                showMessage2(getString(R.string.invalid_mobile));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                showMessage2(getString(R.string.tip_input_code));
                return;
            }
            // Here the input is checked before connectivity, the reverse of the send-code branch.
            if (!checkNetwork()) {
                return;
            }
            // Shows the progress bar and disables the bind button until a result observer calls
            // setLoadingState(true).
            setLoadingState(false);
            // An existing phone means a change through modifyMobile. Otherwise it is a first bind,
            // whose result arrives on bindMobilePresenter.
            if(LoginConst.getInstance().getCurrUser().hasPhone()){
                viewModel.modifyMobile(loginAccount, code);
            }else {
                viewModel.bindMobile(loginAccount, code, 90, null);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both controls share this fragment as their listener, and onClick tells them apart by
        // view id.
        binding = FragmentBindMobileBinding.inflate(inflater, container, false);
        binding.tvSendCode.setOnClickListener(this);
        binding.constraintBindMobile.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Removing any pending tick keeps it from updating a destroyed view. Resetting millis
        // makes the next countdown start from 60 s.
        binding.tvSendCode.removeCallbacks(countdownTick);
        millis = 0;
        super.onDestroyView();
    }

    public final void setLoadingState(boolean enable) {
        // true hides the progress bar and enables the bind button, and false shows the bar and
        // disables the button.
        binding.progressBarLogin.setVisibility(enable ? View.GONE : View.VISIBLE);
        binding.constraintBindMobile.setEnabled(enable);
    }

    // Ticks the resend button once per second until the countdown ends or is cancelled.
    public void startCountdown() {
        binding.tvSendCode.removeCallbacks(countdownTick);
        // The countdown ends after 60 ticks, or early when a failed request has set finishGetCode.
        if (millis >= millisFinish || finishGetCode) {
            millis = 0;
            binding.tvSendCode.setText(getString(R.string.get_code));
            binding.tvSendCode.setEnabled(true);
        } else {
            binding.tvSendCode.setEnabled(false);
            // Whole seconds left, by integer division: millis 0 shows "(60s)", and millis 1000
            // shows "(59s)".
            binding.tvSendCode.setText("(" + ((millisFinish - millis) / 1000) + "s)");
            // Each tick adds 1000 ms and re-enters this method. Any pending tick is removed
            // first, so only one chain runs.
            countdownTick = new Runnable() {
                @Override
                public void run() {
                    // At millis 60000 this shows "(0s)" only briefly, because the following
                    // startCountdown call replaces it with the get-code text and resets millis.
                    millis += 1000;
                    binding.tvSendCode.setText("(" + ((millisFinish - millis) / 1000) + "s)");
                    startCountdown();
                }
            };
            binding.tvSendCode.postDelayed(countdownTick, 1000);
        }
    }


}
