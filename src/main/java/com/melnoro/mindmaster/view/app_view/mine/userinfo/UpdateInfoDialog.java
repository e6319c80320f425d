/*
 * Shows a dialog for editing account details; the only type defined is nickname editing, and only
 * its layout is made visible. onCreate reads the type from the arguments, obtains two
 * fragment-scoped ViewModels and registers LiveData observers. onCreateView inflates the binding
 * and routes every click to onClick, which starts requests through the ViewModel. Results come
 * back through the observers, which show toasts, notify the listeners and close the dialog. Two
 * countdowns on the get-code labels share the millis field and advance through postDelayed ticks.
 * The show override re-adds the fragment after resetting DialogFragment's internal flags.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogMineInfoEditBinding;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyNicknamePresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.UserInfoPresenter;
import com.melnoro.mindmaster.view.app_view.setting.BindPhoneViewModel;
import com.melnoro.mindmaster.view.app_view.setting.GetCodePresenter;
import com.melnoro.mindmaster.view.app_view.setting.ModifyMobilePresenter;
import com.melnoro.mindmaster.view.app_view.setting.ModifyPwdByMobilePresenter;
import com.melnoro.mindmaster.view.app_view.setting.WsGetMobileCodePresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class UpdateInfoDialog extends DialogFragment implements View.OnClickListener {
    /**
     * 修改昵称
     */
    public static final int Type_Update_Nickname = 0;
    /**
     * Null until onCreateView; the timers, hideSoftInput and the onResume task all read it, so
     * they need the view to exist.
     */
    DialogMineInfoEditBinding binding;
    BindPhoneViewModel viewModel;
    /**
     * 重新发送计时器的初始时间
     */
    int millis;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 是否显示密码
     */
    boolean showPwd;
    private String title;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * Set true when a code request fails, so the next updateGetCodeTimer call ends the countdown;
     * cleared when a new request starts.
     */
    private boolean finishGetCode;
    /**
     * 验证码发送成功之后，超时 {@link #millisFinish} 毫秒 重新授权
     */
    int millisFinish = 60000;

    /**
     * True while the bind-code countdown is idle; a tick that finds it true resets the label and
     * stops.
     */
    boolean finishTick = true;
    /**
     * Bumped when the get-code countdown resets, so a tick posted before the reset stops.
     */
    private int getCodeTimerId;
    /**
     * Overwritten from the arguments in onCreate; only Type_Update_Nickname shows a layout and
     * gets focus on resume.
     */
    private int type = Type_Update_Nickname;
    /**
     * Receives the nickname stored in preferences after a successful change, not the text typed in
     * the field.
     */
    NewNickNameListener newNickNameListener;
    NewPasswordListener newPasswordListener;
    BindMobileListener bindMobileListener;
    /**
     * Its user info request runs after a mobile change succeeds, and its event ends the bind flow.
     */
    UserInfoViewModel userInfoViewModel;

    /**
     * The type goes into the arguments so it survives fragment recreation; onCreate reads it back.
     */
    public static UpdateInfoDialog newInstance(int type) {
        Bundle bundle = new Bundle();
        UpdateInfoDialog dialog = new UpdateInfoDialog();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;

    }

    /**
     * Called with 0 to start. Each tick adds 1000 to millis and calls back with the new total, so
     * after 60 ticks milli equals millisFinish (60000) and the label returns to the idle text. For
     * example, millis 0 shows "60s" and the first tick shows "59s".
     */
    public void updateBindCodeTimer(int milli) {
        if (milli == millisFinish) {
            finishTick = true;
            millis = 0;
            binding.tvGetBindCode.setText(getString(R.string.get_code));
            return;
        }
        finishTick = false;
        binding.tvGetBindCode.setText((millisFinish - millis) / 1000 + "s");
        // Each tick posts the next one, so one chain of Runnables runs per countdown.
        binding.tvGetBindCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finishTick) {
                    millis = 0;
                    binding.tvGetBindCode.setText(getString(R.string.get_code));
                    return;
                }
                millis += 1000;
                binding.tvGetBindCode.setText((millisFinish - millis) / 1000 + "s");
                updateBindCodeTimer(millis);
            }
        }, 1000);
    }

    /**
     * 一分钟倒计时 本方法不通用。。。
     */
    public void updateGetCodeTimer(int milli) {
        // Bumping getCodeTimerId invalidates a tick that is already posted. finishGetCode lets a
        // failed request end a running countdown at once instead of waiting for 60000.
        if (milli == millisFinish || finishGetCode) {
            getCodeTimerId++;
            millis = 0;
            binding.tvGetCode.setText(getString(R.string.get_code));
            return;
        }

        // With millis 15000 this shows "45s".
        binding.tvGetCode.setText((millisFinish - millis) / 1000 + "s");

        // The id current when the tick is posted; a reset in the meantime makes it differ and ends
        // the chain.
        final int timerId = getCodeTimerId;
        binding.tvGetCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A tick posted before the countdown was reset belongs to an ended countdown and
                // stops here.
                if (timerId != getCodeTimerId) {
                    return;
                }
                millis += 1000;
                binding.tvGetCode.setText((millisFinish - millis) / 1000 + "s");
                updateGetCodeTimer(millis);
            }
        }, 1000);
    }

    /**
     * A blank name gets a toast. A name containing the fixed word, in any case, is dropped with no
     * message. Anything else goes to the ViewModel, and the result arrives in the modifyEvent
     * observer.
     */
    public final void confirmNickname() {
        String nickname = binding.etNickname.getText().toString();
        if (StringUtils.isBlank(nickname)) {
            ToastUtils.showShortToast(getString(R.string.tip_nick_name_no_null));
            return;
        }
        if (nickname.toLowerCase().contains("edraw")) {
            // 该昵称不可用
            return;
        }
        viewModel.modifyNickname(nickname);

    }

    public interface NewPasswordListener {

    }

    /**
     * Returns this so the setter can be chained after newInstance.
     */
    public UpdateInfoDialog setNewNickNameListener(NewNickNameListener newNickNameListener) {
        this.newNickNameListener = newNickNameListener;
        return this;
    }

    public interface NewNickNameListener {
        void onNicknameChanged(String nickname);
    }

    public interface BindMobileListener {
        void onMobileBound(String mobile);
    }

    /**
     * First removes this fragment from the manager. It then uses reflection to set
     * DialogFragment's private mDismissed and mShownByMe to false, so the add below is treated as
     * a fresh show. Finally it adds the fragment under the tag with commitAllowingStateLoss, which
     * does not throw after state is saved. If the reflection fails, the stack trace is printed and
     * the add still happens.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.remove(this).commit();
        try {
            Constructor<DialogFragment> constructor = DialogFragment.class.getConstructor();
            DialogFragment dialogFragment = constructor.newInstance();
            Field mDismissField = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissField.setAccessible(true);
            mDismissField.set(UpdateInfoDialog.this, false);
            Field mShowByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            mShowByMeField.setAccessible(true);
            mShowByMeField.set(UpdateInfoDialog.this, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ftt = manager.beginTransaction();
        ftt.add(UpdateInfoDialog.this, tag);
        ftt.commitAllowingStateLoss();
    }


    /**
     * Other layouts keep whatever visibility the XML gives them.
     */
    public final void showNicknameLayout() {
        if (type == Type_Update_Nickname) {
            binding.constraintNickname.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查网络
     */
    public boolean checkNetwork() {
        // Without a context the network is treated as available and true is returned.
        if (getContext() != null && !NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showShortToast(getString(R.string.tip_net_cannot_use));
            return false;
        }
        return true;
    }

    /**
     * 关闭Dialog.
     */
    public void closeDialog() {
        // The keyboard is hidden first, while the focused field is still attached and has a window
        // token.
        hideSoftInput();
        UpdateInfoDialog.this.dismiss();
    }

    /**
     * Every dismiss, including the one from closeDialog in LiveData callbacks, avoids the
     * exception a normal dismiss throws after state is saved.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * A title-less dialog that cancels on outside touches and hides the keyboard when a touch-down
     * lands outside its window.
     */
    public class MyDialog extends Dialog {

        public MyDialog(@NonNull Context context) {
            super(context);
            this.setCanceledOnTouchOutside(true);
            //隐藏标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        /**
         * Touch coordinates are relative to the window, so a point is outside when it lies beyond
         * the decor view's bounds plus the touch slop. With slop 8 and width 600, x 610 is outside
         * and x 605 is inside.
         */
        public final boolean isOutsideTouch(Context context, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            View decorView = getWindow().getDecorView();
           if (x < -slop || y < -slop
              || x > (decorView.getWidth() + slop)
                    || y > (decorView.getHeight() + slop)) {
                return true;
            }
            return false;
        }

        /**
         * Only ACTION_DOWN counts, and only once the decor view exists.
         */
        public boolean shouldDismissOnTouch(Context context, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && isOutsideTouch(context, event)
                    && getWindow().peekDecorView() != null
            ) {
                return true;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the keyboard is handled here; super.onTouchEvent still performs the cancel,
            // because setCanceledOnTouchOutside(true) was set.
            if (isShowing() &&   shouldDismissOnTouch(getContext(), event)){
                hideSoftInput();
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * The fragment itself, not its view, is the lifecycle owner, so these observers stay
     * registered until the fragment is destroyed.
     */
    public void observeViewModels() {
        viewModel.modifyNicknamePresenter.modifyEvent.observe(this, new Observer<ModifyNicknamePresenter.ModifyEvent>() {
            @Override
            public void onChanged(ModifyNicknamePresenter.ModifyEvent modifyEvent) {
                if (modifyEvent.isSuccess()) {
                    // The listener gets the value stored under "nick_name", or "" if none is
                    // stored.
                    String nickName = (String) SharedPreferenceUtil.getDefaultPreference(requireContext(), "nick_name", "");
                    if (newNickNameListener != null) {
                        newNickNameListener.onNicknameChanged(nickName);
                    }
                    closeDialog();
                    // A non-blank server message replaces the default success or failure text.
                    ToastUtils.showShortToast(StringUtils.isEmptyOrSpace(modifyEvent.getErrorMsg()) ? getString(R.string.tip_update_success) : modifyEvent.getErrorMsg());
                } else {
                    ToastUtils.showShortToast(StringUtils.isEmptyOrSpace(modifyEvent.getErrorMsg()) ? getString(R.string.tip_update_failed) : modifyEvent.getErrorMsg());
                }
            }
        });

        viewModel.modifyMobilePresenter.modifyMobileEvent.observe(this, new Observer<ModifyMobilePresenter.ModifyMobileData>() {
            @Override
            public void onChanged(ModifyMobilePresenter.ModifyMobileData modifyMobileData) {
                // The re-enter link shows only when the error message equals the fixed text
                // exactly; any other message hides it.
                binding.tvToInputBindCodeAgain.setVisibility(
                        "\u8be5\u624b\u673a\u53f7\u7801\u5df2\u88ab\u4f7f\u7528".equals(modifyMobileData.getErrorMsg()) ? View.VISIBLE : View.INVISIBLE
                );
                if (modifyMobileData.isSuccess()) {
                    // On success only a user info refresh happens; the userInfoEvent observer
                    // gives the toast and closes the dialog.
                    userInfoViewModel.fetchUserInfo();
                } else {
                    ToastUtils.showShortToast(modifyMobileData.getErrorMsg());
                }
            }
        });

        viewModel.modifyPwdByMobilePresenter.modifyPwdEvent.observe(this, new Observer<ModifyPwdByMobilePresenter.ModifyPasswdData>() {
            @Override
            public void onChanged(ModifyPwdByMobilePresenter.ModifyPasswdData modifyPasswdData) {
                // The link shows only when the message equals the localized invalid-code text.
                binding.tvToInputCodeAgain.setVisibility(getString(R.string.tip_code_invalidate).
                        equals(modifyPasswdData.getErrorMsg()) ? View.VISIBLE : View.INVISIBLE);
                if (modifyPasswdData.isSuccess()) {
                    ToastUtils.showShortToast(getString(R.string.tip_update_success));
                } else {
                    ToastUtils.showShortToast(modifyPasswdData.getErrorMsg());
                }
            }
        });

        viewModel.getCodePresenter.getCodeEvent.observe(this, new Observer<GetCodePresenter.GetCodeEvent>() {
            @Override
            public void onChanged(GetCodePresenter.GetCodeEvent getCodeEvent) {
                // Failure ends the countdown at once; on success it keeps running. A toast with
                // the message appears in both cases.
                if (!getCodeEvent.isSuccess()) {
                    finishGetCode = true;
                    updateGetCodeTimer(millisFinish);
                }
                ToastUtils.showShortToast(getCodeEvent.getErrorMsg());
            }
        });

        // Events from the second code presenter are handled the same way.
        viewModel.wsGetCodePresenter.getCodeEvent.observe(this, new Observer<WsGetMobileCodePresenter.GetCodeEvent>() {
            @Override
            public void onChanged(WsGetMobileCodePresenter.GetCodeEvent getCodeEvent) {
                if (!getCodeEvent.isSuccess()) {
                    finishGetCode = true;
                    updateGetCodeTimer(millisFinish);
                }
                ToastUtils.showShortToast(getCodeEvent.getErrorMsg());
            }
        });

        userInfoViewModel.userInfoPresenter.userInfoEvent.observe(this, new Observer<UserInfoPresenter.UserInfoEvent>() {
            @Override
            public void onChanged(UserInfoPresenter.UserInfoEvent userInfoEvent) {
                // Any userInfoEvent, whatever its content, gives the bind-success toast and closes
                // the dialog; the listener receives null.
                if (bindMobileListener != null) {
                    bindMobileListener.onMobileBound(null);
                }
                ToastUtils.showShortToast(getString(R.string.tip_binding_success));
                closeDialog();
            }
        });
    }

    /**
     * Does nothing if the dialog or its window is not there yet, which is why it is called from
     * onStart.
     */
    public final void setTransparentBackground() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Both ViewModels are scoped to this fragment, so they survive configuration changes with it
     * and are not shared with other screens.
     */
    public void initViewModels() {
        viewModel = new ViewModelProvider(this).get(BindPhoneViewModel.class);
        userInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
    }

    /**
     * The three checks run in order, so a later focused field wins. Nothing happens if no field is
     * focused or the field is detached and has no window token.
     */
    public void hideSoftInput() {
        View anchorView = null;
        if (binding.etNickname.isFocused()) {
            anchorView = binding.etNickname;
        }
        if (binding.etNewPwd.isFocused()) {
            anchorView = binding.etNewPwd;
        }
        if (binding.etUpdatePwdCode.isFocused()) {
            anchorView = binding.etUpdatePwdCode;
        }
        if (getContext() != null && anchorView != null) {
            IBinder iBinder = anchorView.getWindowToken();
            if (iBinder != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * The cursor position is saved before the transformation swap and restored after it; -1 means
     * there was no selection, so none is restored.
     */
    public final void hidePassword() {
        int position = binding.etNewPwd.getSelectionStart();
        binding.etNewPwd.setTransformationMethod(new PasswordTransformationMethod());
        binding.ivShowPwd.setImageResource(com.melnoro.mindmaster.R.drawable.vector_hide_pwd);
        if (position > -1) {
            binding.etNewPwd.setSelection(position);
        }
        showPwd = false;
    }

    public final void showPassword() {
        int position = binding.etNewPwd.getSelectionStart();
        binding.etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        binding.ivShowPwd.setImageResource(com.melnoro.mindmaster.R.drawable.vector_show_pwd);
        if (position > -1) {
            binding.etNewPwd.setSelection(position);
        }

        showPwd = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for onStart, which sizes the dialog from it.
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.tvGetCode.getId()) {
            // The label equals the idle text only while no countdown runs, because a countdown
            // replaces it with seconds; this blocks repeat requests.
            if (checkNetwork() && binding.tvGetCode.getText().equals(getString(R.string.get_code))) {
                String tipMsg = AppConfig.getLocalizedString(R.string.tip_has_send_mobile_code, StringUtils.maskPhone(mobile));
                binding.tvUpdatePwdTip.setText(tipMsg);
                binding.etUpdatePwdCode.requestFocus();
                finishGetCode = false;
                // The countdown starts before the request, so a quick second tap already fails the
                // label check.
                updateGetCodeTimer(0);
                viewModel.getCode(mobile, "valid");
            }
        } else if (view.getId() == binding.tvGetBindCode.getId()) {
            // Same idle-label guard as the get-code branch, here for the bind-code countdown.
            if (!checkNetwork() || !binding.tvGetBindCode.getText().equals(getString(R.string.get_code))) {
                return;
            }
            String mobile = "";
            if (binding.etBindMobile.getPhoneText() != null) {
                mobile = binding.etBindMobile.getPhoneText().toString().trim();
            }
            // The number taken from the phone field is trimmed and must pass isValidPhone before
            // any request or countdown starts.
            if (!StringUtils.isValidPhone(mobile)) {
                ToastUtils.showShortToast(getString(R.string.invalid_mobile));
                return;
            }
            binding.etUpdatePwdCode.requestFocus();
            updateBindCodeTimer(0);
            viewModel.getMobileCode(mobile, 99);
        } else if (view.getId() == binding.ivClearCode.getId()) {
            binding.etUpdatePwdCode.setText("");
        } else if (view.getId() == binding.ivClearMobile.getId()) {
            binding.etBindMobile.setText("");
        } else if (view.getId() == binding.ivClearBindCode.getId()) {
            binding.etBindCode.setText("");
        } else if (view.getId() == binding.ivShowPwd.getId()) {
            if (showPwd) {
                hidePassword();
            } else {
                showPassword();
            }
        } else if (view.getId() == binding.tvCancel.getId()) {
            closeDialog();
        } else if (view.getId() == binding.ivClearCode.getId()) {
            binding.etUpdatePwdCode.setText("");
        } else if (view.getId() == binding.tvConfirm.getId()) {
            confirmNickname();
        } else if (view.getId() == binding.ivShowPwd.getId()) {
            if (showPwd) {
                hidePassword();
            } else {
                showPassword();
            }
        }
    }

    /**
     * The type is read before super.onCreate. Observers are registered here, so each fragment
     * instance registers them once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getInt("type", Type_Update_Nickname);
        }
        super.onCreate(savedInstanceState);
        initViewModels();
        observeViewModels();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The custom dialog supplies the outside-touch keyboard hiding.
        return new MyDialog(requireContext());
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the inflated view detached; the fragment attaches the returned root.
        binding = DialogMineInfoEditBinding.inflate(inflater, container, false);
        binding.tvGetCode.setOnClickListener(this);
        binding.tvGetBindCode.setOnClickListener(this);
        binding.ivClearCode.setOnClickListener(this);
        binding.ivClearMobile.setOnClickListener(this);
        binding.ivClearBindCode.setOnClickListener(this);
        binding.ivShowPwd.setOnClickListener(this);
        binding.tvConfirm.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        // The password field gets the no-space-or-Chinese filter and starts masked, matching
        // showPwd false.
        StringUtils.setNoSpaceOrChineseFilter(binding.etNewPwd);
        binding.etNewPwd.setTransformationMethod(new PasswordTransformationMethod());
        showNicknameLayout();
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 200 ms delay lets the dialog window settle first. If the fragment stops being
        // resumed in the meantime, the task does nothing. Only the nickname type has a field to
        // focus.
        binding.constraintUpdatePassword.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isResumed()) {
                    return;
                }
                View etNew = null;
                if (type == Type_Update_Nickname) {
                    etNew = binding.etNickname;
                }
                if (etNew == null) {
                    return;
                }
                etNew.setFocusable(true);
                etNew.setFocusableInTouchMode(true);
                etNew.requestFocus();
                if (getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The imm result is used without a null check.
                    imm.showSoftInput(etNew, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    @Override
    public void onStart() {
        super.onStart();
        setTransparentBackground();
        int dialogWidth = 0;
        // On tablets the width is 800 or 80% of the screen, whichever is smaller: a 1200 screen
        // gives min(800, 960) = 800, and a 900 screen gives 720.
        if (DeviceInfoUtils.isTabletDevice(AppConfig.getApplication())) {
            dialogWidth = 800;
            dialogWidth = Math.min(dialogWidth, (int) (this.screenWidth * 0.8f));
        } else {
            dialogWidth = (int) (this.screenWidth * 0.8f);
        }

        int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // WRAP_CONTENT is nonzero, so this only skips sizing when the computed width is 0, such as
        // when screenWidth is 0.
        if (dialogWidth != 0 && dialogHeight != 0) {
            ViewGroup.LayoutParams params = binding.layoutDetermineRoot.getLayoutParams();
            if (params == null) {
                binding.layoutDetermineRoot.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
            } else {
                params.width = dialogWidth;
                params.height = dialogHeight;
                binding.layoutDetermineRoot.setLayoutParams(params);
            }

        }
    }

    /**
     * IntDef with SOURCE retention lets lint restrict ints annotated with TYPE_DIALOG to the
     * listed constant; nothing is kept at run time.
     */
    @IntDef({
            Type_Update_Nickname,})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE_DIALOG {
    }
}
