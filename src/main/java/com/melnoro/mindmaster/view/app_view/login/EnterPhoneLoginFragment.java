/*
 * Collects the phone number for code login. The user must tick the privacy checkbox and enter a
 * number that StringUtils.isValidPhone accepts. The number is then posted to the shared
 * LoginViewModel's toCodePageEvent and the login page is switched. The checkbox state round-trips
 * through the activity-scoped checkPrivacy LiveData, and the app-wide loginType decides whether
 * the one-key login link is shown.
 */
package com.melnoro.mindmaster.view.app_view.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.FragmentQuickLoginBinding;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedChatData;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.RectEditText;
import com.melnoro.mindmaster.view.custom_view.SimpleKnifeEditText;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;

public class EnterPhoneLoginFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentQuickLoginBinding binding;

    private LoginViewModel loginViewModel;

    private int loginType;


    /**
     * Depends on loginViewModel already being assigned in onFragmentCreated, because the agreement
     * text is built by it with the value 12.
     */
    public final void setupViews() {



        Spannable spannable = loginViewModel.buildAgreementText(getContext(), getString(R.string.tip_login_read_privacy), 12);
        binding.tvAuth.setText(spannable);
        //设置点击事件
        binding.tvAuth.setClickable(true);
        // LinkMovementMethod lets the clickable spans in the agreement text receive taps.
        binding.tvAuth.setMovementMethod(LinkMovementMethod.getInstance());
        //禁止在点击或长按操作时出现高亮
        binding.tvAuth.setHighlightColor(getResources().getColor(R.color.transparent));

        binding.checkboxAuth.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {
                // Writes the state to the shared checkPrivacy LiveData instead of keeping it
                // locally; initListeners reflects it back onto the checkbox.
                loginViewModel.checkPrivacy.postValue(isChecked);
            }
        });

        binding.tvGetCode.setOnClickListener(this);
        binding.tvSwitchToPwd.setOnClickListener(this);
        binding.tvSwitchToOneKey.setOnClickListener(this);


        SimpleKnifeEditText.setEditTextInhibitInputSpace(binding.etLoginPhone);
        StringUtils.setNoSpaceOrChineseFilter(binding.etLoginPhone);
        binding.etLoginPhone.setClearTextListener(new RectEditText.ClearTextListener() {
            @Override
            public void onTextCleared() {

            }

            @Override
            public void onTextAfterChanged(Editable s) {
                // Any edit hides the invalid-number message shown by requestSmsCode.
                if(binding.tvErrorPhone.getVisibility() == View.VISIBLE){
                    binding.tvErrorPhone.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void initListeners() {
        loginViewModel.checkPrivacy.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Keeps the checkbox in sync with checkPrivacy, so a value posted elsewhere in the
                // activity shows here too.
                binding.checkboxAuth.setChecked(aBoolean, false);
            }
        });

        getAppViewModel().loginType.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer loginType) {
                EnterPhoneLoginFragment.this.loginType = loginType;

                // The one-key login link is offered only when loginType is 0.
                binding.tvSwitchToOneKey.setVisibility(EnterPhoneLoginFragment.this.loginType == 0?View.VISIBLE:View.GONE);
            }
        });
    }

    public final void requestSmsCode() {
        if(binding.etLoginPhone.getText() == null){
            showError(getString(R.string.invalid_mobile));
            return;
        }

        // Trimmed before validation, so surrounding whitespace does not make a number invalid.
        String text = binding.etLoginPhone.getText().toString().trim();
        if(!StringUtils.isValidPhone(text)){
            binding.etLoginPhone.setState(GeneratedChatData.State_Error);
            binding.tvErrorPhone.setText(getString(R.string.invalid_mobile));
            binding.tvErrorPhone.setVisibility(View.VISIBLE);
            return;
        }
        hideSoftInput();
        // The number is posted before the page switch; EnterCodeFragment's toCodePageEvent
        // observer stores it and requests a code if no countdown is running.
        loginViewModel.toCodePageEvent.postValue(text);
        loginViewModel.setLoginPage(new LoginViewModel.PagePosition(1, 3, true));

    }

    @Override
    public void onFragmentCreated() {
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EDBackPressedDispatcherOwner) {
            // 对返回事件进行监听
            ((EDBackPressedDispatcherOwner) context).getEDBackPressedDispatcher().addCallback(this, new EDBackPressedCallback() {

                @Override
                public boolean isEnabled() {
                    return EnterPhoneLoginFragment.this.onBackPressed();
                }

            });
        }
    }

    public final boolean onBackPressed() {

        // Returns false and makes no page change, unlike the code page's handler.
        return false;

    }



    @Override
    public void onClick(View view) {

        if(view.getId() == binding.tvGetCode.getId()){

            // The code request is refused until the privacy checkbox is ticked.
            if(!binding.checkboxAuth.isChecked()){
                showMessage2(getString(R.string.tip_tick_privacy));
                return;
            }
            requestSmsCode();

        }
        else if(view.getId() == binding.tvSwitchToPwd.getId()){
            // Rapid repeated taps are dropped by SystemUtil.isFastClick before the page switch.
            if(SystemUtil.isFastClick()){
                return;
            }
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(1,
                    2, true));
        }
        else if(view.getId() == binding.tvSwitchToOneKey.getId()){
            loginViewModel.setLoginPage(new LoginViewModel.PagePosition(1,
                    0, false));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentQuickLoginBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }
}
