/*
 * Drives the SMS verification-code step of login. It receives the phone number through the shared
 * LoginViewModel's toCodePageEvent and requests a code. It runs a 60-second resend countdown on
 * the resend button and submits the code either by button or when the code field reports input
 * finished. All three ViewModels come from the activity, so page position, code requests and login
 * results are shared with the other login fragments. LiveData observers handle the code-request
 * and login responses, restoring the button state, showing messages and, on success, posting to
 * loginFlagEvent and fetching user info.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentQuickCodeLoginBinding;
import com.melnoro.mindmaster.view.app_view.login.presenter.CodeLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.GetCodePresenter;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceViewModel;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.CodeEditText;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.StringUtils;

public class EnterCodeFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentQuickCodeLoginBinding binding;

    private LoginViewModel loginViewModel;
    String phone;
    String code;
    /**
     * Elapsed countdown time in ms, advanced by 1000 per tick; 0 means no countdown is running,
     * which codePageOb checks before requesting a new code.
     */
    int millis;
    Runnable countdownTick;
    /**
     * Length of the resend countdown; with 1000 ms ticks the button counts from 60s down.
     */
    int millisFinish=60000;//ms
    CountDownTimer timer;
    UserInfoViewModel userInfoViewModel;
    private DeviceViewModel deviceViewModel;
    LoginViewModel.PagePosition pagePosition;
    /**
     * Set when a code request fails so the next startCountdown call ends the countdown and
     * re-enables the resend button at once.
     */
    boolean finishGetCode;


    private ClipboardManager.OnPrimaryClipChangedListener onPrimaryClipChangedListener;
    /**
     * Despite the name, true hides the progress bar and enables the login button (idle), while
     * false shows it and disables the button (busy); doLogin passes false and the login result
     * observer passes true.
     */
    public final void setLoadingState(boolean show) {
        binding.progressBarLogin.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.constraintToLogin.setEnabled(show);
    }
    public final void registerClipboardListener() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Accepts only a first clip item whose text is non-empty, passes StringUtils.isInteger and
        // is exactly 6 characters long, e.g. "123456" fills the field but "12345" is ignored.
        onPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {

                ClipData primaryClip = cm.getPrimaryClip();
                if(primaryClip!=null){
                    ClipData.Item itemAt = primaryClip.getItemAt(0);
                    if(itemAt.getText()!=null){
                        String str = itemAt.getText().toString();
                        if(!TextUtils.isEmpty(str)){
                            boolean isNumeric = StringUtils.isInteger(str);
                            //判断复制的验证码是否是6位
                            if(isNumeric && str.length()==6){
                                // Posting to the code field runs setText on the view's UI thread
                                // rather than inside the clipboard callback.
                                binding.etLoginCode.post(() -> fillCode(str));
                            }
                        }
                    }
                }
            }

            private void fillCode(String str) {
                binding.etLoginCode.setText(str);
            }
        };

        // The listener is kept in a field so onDetach can unregister it.
        cm.addPrimaryClipChangedListener(onPrimaryClipChangedListener);

    }


    public final void setupViews() {
        StringUtils.setNoSpaceOrChineseFilter(binding.etLoginCode);

        binding.constraintToLogin.setOnClickListener(this);
        binding.tvSwitchToPwd.setOnClickListener(this);
        binding.tvGetCodeObtain.setOnClickListener(this);
        // Auto-submit only happens while the code page is current (enterIndex 3), so input events
        // on a hidden page do not log in.
        binding.etLoginCode.setOnTextFinishListener(new CodeEditText.OnTextFinishListener() {

            @Override
            public void onInputFinished(CharSequence s, int length) {
                if(pagePosition!=null && pagePosition.enterIndex == 3){
                    code = s.toString();
                    doLogin();
                }
            }

        });




        int color = AppConfig.getColor(R.color.fill_color_ffffff);
        // The same white is passed for all four entries, so the spinner keeps one color whatever
        // state the list resolves.
        ColorStateList colorStateList4Rect = ColorPalette.createColorStateList(color, color, color, color);
        binding.progressBarLogin.setIndeterminateTintList(colorStateList4Rect);


        //监听剪贴板，自动识别验证码
        registerClipboardListener();

    }

    /**
     * An empty code shows a hint and sends nothing; otherwise the button stays disabled and the
     * spinner shown until the loginEvent observer calls setLoadingState(true). The third codeLogin
     * argument is passed as an empty string.
     */
    public final void doLogin() {
        if(TextUtils.isEmpty(code)){
            showError(getString(R.string.tip_input_code));
            return;
        }
        setLoadingState(false);
        hideSoftInput();

        String package_name = StatisticsAppEvent.getChannelName();
        loginViewModel.codeLogin(phone, code, "", AppConfig.getInstance().getLanguageCode(),package_name, WonderData.getInstance().getChannelId());

    }
    public void startCountdown() {
        // Removing the pending tick first keeps a single tick chain when this is re-entered from
        // sendCode, the failure observer or the tick itself. Trace: millis 0 shows (60s); each
        // tick adds 1000 and re-enters, so millis 59000 shows (1s); the tick that reaches 60000
        // briefly shows (0s), then this call takes the else branch, resets millis and re-enables
        // the button.
        binding.tvGetCodeObtain.removeCallbacks(countdownTick);
        if(millis<millisFinish && !finishGetCode){
            binding.tvGetCodeObtain.setEnabled(false);
            binding.tvGetCodeObtain.setText(getString(R.string.tip_send_code_again)+"("+(millisFinish - millis)/1000+"s)");
            countdownTick = new Runnable() {
                @Override
                public void run() {
                    millis +=1000;
                    binding.tvGetCodeObtain.setText(getString(R.string.tip_send_code_again)+"("+(millisFinish - millis)/1000+"s)");
                    startCountdown();
                }
            };
            binding.tvGetCodeObtain.postDelayed(countdownTick, 1000);//每秒刷新显示
        }else{
            // Resetting millis to 0 lets the next toCodePageEvent request a fresh code.
            millis=0;
            binding.tvGetCodeObtain.setText(getString(R.string.tip_send_code_again));
            binding.tvGetCodeObtain.setEnabled(true);

        }
    }

    @Override
    public void onDestroyView() {
        // Stops the tick chain so it no longer updates the button after the view is destroyed;
        // clearing millis makes a later visit to the page request a new code.
        binding.tvGetCodeObtain.removeCallbacks(countdownTick);
        millis = 0;
        super.onDestroyView();
    }

    @Override
    public void onFragmentCreated() {
        // Activity-scoped, so these are the same instances EnterPhoneLoginFragment uses.
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        userInfoViewModel = new ViewModelProvider(requireActivity()).get(UserInfoViewModel.class);
        deviceViewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);


        Observer<GetCodePresenter.GetCodeEvent> emailOb = new Observer<GetCodePresenter.GetCodeEvent>() {
            @Override
            public void onChanged(GetCodePresenter.GetCodeEvent loginAccountEvent) {
                // Handled only while the code page is current; a failed request sets finishGetCode
                // so startCountdown ends the countdown and re-enables resend, and the event's
                // message is shown in both cases.
                if(pagePosition!=null && pagePosition.enterIndex == 3){
                    if(!loginAccountEvent.isSuccess()){
                        finishGetCode = true;
                        startCountdown();
                    }
                    showMessage2(loginAccountEvent.getErrorMsg());
                    binding.etLoginCode.requestFocus();
                }
            }
        };
        loginViewModel.getCodePresenter.getCodeEvent.observe(this, emailOb);
        loginViewModel.getLoginPage().observe(this, new Observer<LoginViewModel.PagePosition>() {
            @Override
            public void onChanged(LoginViewModel.PagePosition pagePosition) {
                // Cached so the auto-submit, code-event and back handlers can check whether this
                // page is current.
                EnterCodeFragment.this.pagePosition = pagePosition;
                if(pagePosition.enterIndex == 1){
                    //发送统计事件
                    BoardEventHelper.getInstance().trackSignInPageView("登录页");

                }

            }
        });

        Observer<CodeLoginPresenter.LoginAccountEvent> loginOb = new Observer<CodeLoginPresenter.LoginAccountEvent>() {
            @Override
            public void onChanged(CodeLoginPresenter.LoginAccountEvent loginAccountEvent) {
                // Any login result, success or failure, restores the idle button state set by
                // doLogin.
                setLoadingState(true);

                if (loginAccountEvent.isSuccess()){
                    //发送统计事件
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页","手机号快捷","是");

                    // Posts 10 to loginFlagEvent before fetching user info; postValue delivers it
                    // on the main thread later.
                    loginViewModel.loginFlagEvent.postValue(10);
                    userInfoViewModel.fetchUserInfo();
                }
                else{
                    //发送统计事件
                    BoardEventHelper.getInstance().trackSignInSuccess("登录页","手机号快捷","否");

                    showError(loginAccountEvent.getErrorMsg());
                }

            }
        };
        loginViewModel.codeLoginPresenter.loginEvent.observe(this, loginOb);


        Observer<String> codePageOb = new Observer<String>() {
            @Override
            public void onChanged(String phone) {
                // Stored for sendCode and doLogin, which both send this number.
                EnterCodeFragment.this.phone = phone;
                binding.tvCodeMsg.setText(AppConfig.getLocalizedString(R.string.tip_had_send_message_to, phone));

                binding.tvShowHadSend.postDelayed(()->{
                    hideHadSendTip();
                },2000);

                // A non-zero millis means a countdown from an earlier request is still running, so
                // re-entering the page does not send another code.
                if(millis == 0){
                    loginViewModel.getCode(EnterCodeFragment.this.phone, "login");
                    finishGetCode = false;
                    startCountdown();
                    binding.etLoginCode.requestFocus();

                }


            }
        };
        loginViewModel.toCodePageEvent.observe(this, codePageOb);



    }
    private void hideHadSendTip() {
        binding.tvShowHadSend.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EDBackPressedDispatcherOwner) {
            // 对返回事件进行监听
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher().addCallback(this, new EDBackPressedCallback() {

                @Override
                public boolean isEnabled() {
                    return EnterCodeFragment.this.onBackPressed();
                }

            });
        }
    }

    /**
     * On the code page, switches to the page built with PagePosition(3, 1, false), the same one
     * the switch-to-password link opens; it returns false in every case, and isEnabled reports
     * that value after the switch has run.
     */
    public final boolean onBackPressed() {

        if(pagePosition!=null && pagePosition.enterIndex == 3){
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(3, 1, false));
        }
        return false;

    }



    /**
     * Reached only while the resend button is enabled, since startCountdown disables it until the
     * countdown ends; the sent tip is shown and hidden again after 2000 ms.
     */
    private void sendCode() {
        finishGetCode = false;
        startCountdown();
        loginViewModel.getCode(phone, "login");
        binding.tvShowHadSend.setVisibility(View.VISIBLE);
        binding.tvShowHadSend.postDelayed(()->{
            hideHadSendTip();
        },2000);
        binding.etLoginCode.requestFocus();
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == binding.constraintToLogin.getId()){
            doLogin();
        }
        else if(view.getId() == binding.tvSwitchToPwd.getId()){
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(3, 1, false));
        }
        else if(view.getId() == binding.tvGetCodeObtain.getId()){
            sendCode();
        }
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentQuickCodeLoginBinding.inflate(inflater, container, false);
        // setupViews uses the binding, so it must run after inflation.
        setupViews();
        return binding.getRoot();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if(timer!=null){
            timer.cancel();
        }
        // Unregisters the clipboard listener added by registerClipboardListener so it stops
        // writing into the code field.
        if(onPrimaryClipChangedListener!=null){
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.removePrimaryClipChangedListener(onPrimaryClipChangedListener);
        }
    }
}
