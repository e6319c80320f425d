/*
 * Lets the user confirm their bound phone with an SMS code and then unbind it, clear the second
 * number, or jump straight to page (8, 7). onCreateView picks the number: the primary mobile if it
 * is valid, otherwise the second one. The send button requests a code and starts a 60-second
 * countdown. The next button checks the input and starts the matching request. The observers set
 * up in initListeners handle the results and read the view models that onFragmentCreated fetches,
 * so that method has to run first.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.mindmaster.databinding.FragmentValidateMobileBinding;
import com.melnoro.mindmaster.view.app_view.setting.BindPhoneViewModel;
import com.melnoro.mindmaster.view.app_view.setting.ModifySecondMobilePresenter;
import com.melnoro.mindmaster.view.app_view.setting.UnBindMobilePresenter;
import com.melnoro.mindmaster.view.app_view.setting.ValidMobilePresenter;
import com.melnoro.mindmaster.view.app_view.setting.WsGetMobileCodePresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.StringUtils;

public class UnbindMobileFragment extends EDBaseFragment implements View.OnClickListener {
    private FragmentValidateMobileBinding binding;
    private BindPhoneViewModel bindPhoneViewModel;
    private LoginViewModel loginViewModel;
    private String mobile;
    /**
     * Milliseconds elapsed in the running send-code countdown, advanced by 1000 on each tick; the
     * countdown resets once this reaches millisFinish.
     */
    private int millis;
    /**
     * The one pending tick posted on tvSendCode, kept so it can be removed before a new tick is
     * posted and when the view is destroyed.
     */
    private Runnable countdownTick;
    private static final int millisFinish = 60 * 1000;
    /**
     * Set when a code request fails, so the next countdown call ends early and re-enables the send
     * button.
     */
    private boolean finishGetCode;
    private String code;
    /**
     * Code type sent with each request this screen makes: get code, validate, unbind and modify
     * second mobile.
     */
    private int checkCodeType = 90;
    /**
     * Latest page from LoginViewModel; the guarded observers drop events unless its enterIndex is
     * 8.
     */
    LoginViewModel.PagePosition pagePosition;

    /**
     * The flag is inverted: true hides the progress bar and enables the next button, false shows
     * the bar and disables the button. Callers pass false when a request starts and true when its
     * result arrives.
     */
    public final void setLoading(boolean loading) {
        binding.progressBarLogin.setVisibility(loading ? View.GONE : View.VISIBLE);
        binding.constraintToNext.setEnabled(loading);
    }

    public void startCodeCountdown() {
        // Dropping any pending tick first keeps a single tick alive, so calling this again does
        // not double the count speed.
        binding.tvSendCode.removeCallbacks(countdownTick);
        // The countdown has run out, or a failed request stopped it, so the send button is
        // restored and millis restarts at 0.
        if (millis >= millisFinish || finishGetCode) {
            millis = 0;
            binding.tvSendCode.setText(getString(R.string.get_code));
            binding.tvSendCode.setEnabled(true);
        } else {
            binding.tvSendCode.setEnabled(false);
            // The label shows the seconds left; with millis 0 it reads "(60s)", and after 15 ticks
            // (millis 15000) it reads "(45s)".
            binding.tvSendCode.setText( "(" + (millisFinish - millis) / 1000 + "s)");
            countdownTick = new Runnable() {
                @Override
                public void run() {
                    millis += 1000;
                    binding.tvSendCode.setText( "(" + (millisFinish - millis) / 1000 + "s)");
                    // Each tick re-enters this method, which posts the next tick or resets once
                    // millis reaches 60000.
                    startCodeCountdown();
                }
            };
            binding.tvSendCode.postDelayed(countdownTick, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the pending tick so it never touches the binding of a destroyed view, and zeroes
        // millis so a new view starts a full countdown.
        binding.tvSendCode.removeCallbacks(countdownTick);
        millis = 0;
        super.onDestroyView();
    }

    @Override
    public void initListeners() {
        loginViewModel.getLoginPage().observe(this, new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition pagePosition) {
                UnbindMobileFragment.this.pagePosition = pagePosition;
            }
        });
        bindPhoneViewModel.wsGetCodePresenter.getCodeEvent.observe(this, new Observer<WsGetMobileCodePresenter.GetCodeEvent>() {
            @Override
            public void onChanged(WsGetMobileCodePresenter.GetCodeEvent getCodeEvent) {
                // BindPhoneViewModel is shared with the activity, so its events can come from
                // other screens; they are ignored unless the current page's enterIndex is 8.
                if(pagePosition==null || pagePosition.enterIndex!=8){
                    return;
                }
                // A failed send stops the countdown early; the event's message is shown whether or
                // not the send succeeded.
                if(!getCodeEvent.isSuccess()){
                    finishGetCode = true;
                    startCodeCountdown();
                }
                showMessage2(getCodeEvent.getErrorMsg());
            }
        });
        bindPhoneViewModel.validMobilePresenter.validMobileEvent.observe(this, new Observer<ValidMobilePresenter.ValidMobileEvent>() {
            @Override
            public void onChanged(ValidMobilePresenter.ValidMobileEvent validMobileEvent) {
                if(pagePosition==null || pagePosition.enterIndex!=8){
                    return;
                }
                // Clears the loading state that the next button set, before choosing what to do
                // next.
                setLoading(true);
                if (validMobileEvent.isSuccess()) {
                    MMUser user = LoginConst.getInstance().getCurrUser();
                    // A user with only a mobile goes straight to page (8, 7); otherwise the
                    // primary number is unbound if it is valid, or else the second number is
                    // changed.
                    if (user.isMobileOnly()){
                        loginViewModel.setLoginPage(new LoginViewModel.PagePosition(8, 7, true));
                    }else if (StringUtils.isValidPhone(user.getMobile())) {
                        bindPhoneViewModel.unBindMobile(mobile, code, checkCodeType);
                    } else if (StringUtils.isValidPhone(user.getSecondMobile())){
                        bindPhoneViewModel.modifySecondMobile(mobile, code, false, checkCodeType);
                    }
                } else {
                    showError(TextUtils.isEmpty(validMobileEvent.getErrorMsg())? getString(R.string.tip_verify_fail):validMobileEvent.getErrorMsg());
                }
            }
        });
        bindPhoneViewModel.modifySecondMobilePresenter.modifyMobileEvent.observe(this, new Observer<ModifySecondMobilePresenter.ModifyMobileData>() {
            @Override
            public void onChanged(ModifySecondMobilePresenter.ModifyMobileData modifyMobileData) {
                if(pagePosition==null || pagePosition.enterIndex!=8){
                    return;
                }
                setLoading(true);
                // Bind events only clear the loading state; they neither navigate nor show an
                // error.
                if (modifyMobileData.isBind()){
                    return;
                }if (modifyMobileData.isSuccess()) {
                    loginViewModel.setLoginPage(new LoginViewModel.PagePosition(8, 7, true));
                }else{
                    showError(modifyMobileData.getErrorMsg());
                }
            }
        });
        bindPhoneViewModel.unBindMobilePresenter.unbindMobileEvent.observe(this, new Observer<UnBindMobilePresenter.UnbindMobileData>() {
            @Override
            public void onChanged(UnBindMobilePresenter.UnbindMobileData unbindMobileData) {
                // This observer has no enterIndex check, so it acts on every unbind result from
                // the shared view model.
                setLoading(true);
                if (unbindMobileData.isSuccess()) {
                    loginViewModel.setLoginPage(new LoginViewModel.PagePosition(8, 7, true));
                }else{
                    showError(unbindMobileData.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // Both view models are fetched from the activity, so this fragment shares their events
        // with the other login and settings screens.
        bindPhoneViewModel = new ViewModelProvider(requireActivity()).get(BindPhoneViewModel.class);
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == binding.tvSendCode.getId()){
            // Send code: needs a network connection and a valid number before anything else
            // happens.
            if(!checkNetwork()) return;
            if (!StringUtils.isValidPhone(mobile)) {
                showMessage2(getString(R.string.invalid_mobile));
                return;
            }
            //倒计时
            finishGetCode = false;
            // The countdown starts before the request, so the send button is disabled at once; a
            // failure event ends it through finishGetCode.
            startCodeCountdown();
            binding.tvSendTitle.setText(getString(R.string.tip_to_phone_update_pwd) + StringUtils.maskPhone(mobile));
            bindPhoneViewModel.getMobileCode(mobile, checkCodeType);
        }else if(v.getId() == binding.constraintToNext.getId()){
            // Next: the code is read fresh on every tap and kept in the field, because the
            // validation observer sends it again.
            code = binding.etCode.getText().toString();
            if (!StringUtils.isValidPhone(mobile)) {
                showMessage2(getString(R.string.invalid_mobile));
                return;
            }
            if(TextUtils.isEmpty(code)) {
                showMessage2(getString(R.string.tip_input_code));
                return;
            }
            if(!checkNetwork())  return;
            // Disables the next button until one of the result observers calls setLoading(true).
            setLoading(false);
            // Users who have a phone are validated first, and validMobileEvent then decides the
            // follow-up. Everyone else goes straight to unbinding the primary number or changing
            // the second one.
            if (LoginConst.getInstance().getCurrUser().hasPhone()) {
                bindPhoneViewModel.validMobile(mobile, code, checkCodeType);
            } else if (StringUtils.isValidPhone(LoginConst.getInstance().getCurrUser().getMobile())){
                bindPhoneViewModel.unBindMobile(mobile, code, checkCodeType);
            } else if (StringUtils.isValidPhone(LoginConst.getInstance().getCurrUser().getSecondMobile())) {
                bindPhoneViewModel.modifySecondMobile(mobile, code, false, checkCodeType);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        binding = FragmentValidateMobileBinding.inflate(inflater, container, false);
        binding.tvSendCode.setOnClickListener(this);
        binding.constraintToNext.setOnClickListener(this);
        MMUser user = LoginConst.getInstance().getCurrUser();
        // Prefers the primary mobile and falls back to the second one; if neither is valid, the
        // clicks show the invalid-number message.
        mobile = StringUtils.isValidPhone(user.getMobile()) ? user.getMobile() : user.getSecondMobile();
        if (StringUtils.isValidPhone(mobile)){
            binding.tvSendTitle.setText(StringUtils.maskPhone(mobile));
        }
        int viewWhite = AppConfig.getColor(R.color.fill_color_ffffff);
        // Tints the spinner white in every state.
        binding.progressBarLogin.setIndeterminateTintList(ColorPalette.createTintList(viewWhite, viewWhite, viewWhite, viewWhite));
        return binding.getRoot();
    }
}
