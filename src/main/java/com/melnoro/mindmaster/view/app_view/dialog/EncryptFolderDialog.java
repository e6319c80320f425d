/*
 * Dialog fragment that asks for a four-character folder password and, by its type argument, checks
 * it (0), sets it (1) or removes it (2) for one cloud map file. newInstance packs the file and
 * type into arguments that onCreate reads back, and onViewCreated binds the views before
 * setupPasswordViews shows the second field only for type 1. Confirm routes to
 * verifyFolderPassword or encryptFolderWithPassword, which compare against the encrypt-folder
 * config or pass a request to ConfigBizHelper. For types 1 and 2, initData observes the
 * key_update_encrypt_folder event; when it arrives, initData shows a toast, notifies the agree
 * listener and dismisses.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.Objects;

public class EncryptFolderDialog extends EDBaseDialogFragment implements View.OnClickListener {
    private LinearLayout layout_determine_root;
    TextView tv_cancel, tv_confirm, tv_title_msg;
    EditText et_open_with_pwd, et_open_with_pwd_again;

    AppCompatImageView iv_open_with_pwd, iv_open_with_pwd_again;

    ConstraintLayout constraint_open_with_pwd_again;
    /**
     * True means the matching field is masked; the eye icons flip these, and onViewCreated starts
     * both fields masked to match.
     */
    boolean hidePwdOpen = true, hidePwdOpenAgain = true;
    private CloudMapFileVO mapFile;
    private int type = 0; //0 验证密码，1 加密，2 解密
    OnCoverThemeListener coverThemeListener; //封面更换监听
    OnEncryptFileListener encryptFileListener;
    OnDecryptFileListener decryptFileListener;
    NewFolderListener newFolderListener;
    OnDismissListener dismissListener;
    OnCancelListener cancelListener; //设置取消监听
    OnAgreeListener agreeListener;
    /**
     * Filled in onAttach, so getDialogWidth depends on the fragment having been attached first.
     */
    private int screenWidth;

    public interface OnCancelListener{
        void cancel();
    }

    /**
     * Storing the file and type in the arguments bundle is what onCreate reads back.
     */
    public static EncryptFolderDialog newInstance(CloudMapFileVO mapFileVO, int type){
        Bundle bundle = new Bundle();
        EncryptFolderDialog encryptFolderDialog = new EncryptFolderDialog();
        bundle.putParcelable("cloudMapFileVO", mapFileVO);
        bundle.putInt("type", type);
        encryptFolderDialog.setArguments(bundle);
        return encryptFolderDialog;
    }

    public static int getDialogType(EncryptFolderDialog encryptFolderDialog){
        return encryptFolderDialog.type;
    }

    public interface OnAgreeListener{
        void onAgree();
    }

    public interface OnDecryptFileListener{
    }

    public interface OnEncryptFileListener{
    }

    public interface OnCoverThemeListener{
    }

    public interface OnDismissListener{
        void dismiss();
    }

    public interface NewFolderListener{
    }

    @Override
    public int getDialogWidth() {
        // Worked example: a phone 1080 px wide gets (int) 885.6 = 885; a tablet 1200 px wide gets
        // 984, capped to 800.
        if (DeviceInfoUtils.isTablet(AppConfig.getApplication())) {
            return Math.min(800, (int) (screenWidth * 0.82f));
        } else {
            return (int) (screenWidth * 0.82f);
        }
    }

    @Override
    public void dismiss() {
        // The listener fires after every dismissal made through this method, including the ones
        // after a correct password or a bus event.
        super.dismiss();
        if(dismissListener != null){
            dismissListener.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return com.melnoro.mindmaster.R.layout.dialog_encrypt_folder;
    }


    /**
     * onCreate overwrites this from the arguments whenever they exist, so a value set before
     * onCreate does not survive when the arguments are present.
     */
    public void setMapFile(CloudMapFileVO licenceFile){
        this.mapFile = licenceFile;
    }


    public void setAgreeListener(OnAgreeListener agreeListener){
        this.agreeListener = agreeListener;
    }

    @Override
    public void initData() {
        // The fragment is passed as owner, and the callback reacts to the event according to the
        // current type.
        LiveDataBus.getInstance().with("key_update_encrypt_folder", ConfigBizHelper.UpdateUserConfigEvent.class).observeEvent(this, new Observer<ConfigBizHelper.UpdateUserConfigEvent>() {
            @Override
            public void onChanged(ConfigBizHelper.UpdateUserConfigEvent updateUserConfigEvent) {
                // For type 0 no toast is shown, but the agree listener still runs and the dialog
                // still dismisses.
                if (getDialogType(EncryptFolderDialog.this) == 1) {
                    String tipSuccess = updateUserConfigEvent.isSuccess() ?
                            getString(R.string.tip_encrypt_folder_success) :
                            updateUserConfigEvent.getMsg();
                    ToastUtils.showShortToast(tipSuccess);
                } else if (getDialogType(EncryptFolderDialog.this) == 2) {
                    String tipSuccess = updateUserConfigEvent.isSuccess() ?
                            getString(R.string.tip_decrypt_success) :
                            updateUserConfigEvent.getMsg();
                    ToastUtils.showShortToast(tipSuccess);
                }

                if (agreeListener != null) {
                    agreeListener.onAgree();
                }
                EncryptFolderDialog.this.dismiss();
            }
        });
    }

    public final void verifyFolderPassword() {
        // With no file there is nothing to check, so the dialog just closes.
        if (mapFile == null) {
            dismiss();
            return;
        }

        hideKeyboard();
        String openPwd = et_open_with_pwd.getText().toString();
        // Only blankness and length are checked here; unlike encryption, non-digit characters are
        // not rejected.
        if(StringUtils.isBlank(openPwd) || openPwd.length() !=4){
            ToastUtils.showToastText(getContext(),getString(R.string.tip_input_pwd_for_folder),false);
            return;
        }

        JSONObject jsonObject = ConfigBizHelper.getEncryptFolderConfig();
        // With no config the method returns quietly and the dialog stays open.
        if (jsonObject == null)
            return;

        // The config is keyed by the cloud path with its personal prefix trimmed, the same key
        // encryptFolderWithPassword writes under.
        String key = MapFileUtil.trimPersonalPrefix(mapFile.fileCloudPath, mapFile.getCloudType());
        // If the folder has no entry, nothing happens: no toast and no dismissal.
        if (jsonObject.containsKey(key)) {
            byte[] decodeRead = null;
            // The stored value is the Base64 of the password bytes, encoded with NO_WRAP in
            // encryptFolderWithPassword, so decoding reverses it.
            decodeRead = Base64.decode(jsonObject.getString(key), Base64.NO_WRAP);
            if ((new String(decodeRead)).equals(openPwd)) {
                // Type 0 finishes here; type 2 asks ConfigBizHelper to drop the password and waits
                // for the bus event to report back and dismiss.
                if (type == 0) {
                    if (agreeListener != null) {
                        agreeListener.onAgree();
                    }
                    dismiss();
                } else {
                    ConfigBizHelper.decryptFolder(key);
                }
            } else {
                ToastUtils.showShortToast(getString(R.string.tip_password_error));
            }
        }
    }


    public final void encryptFolderWithPassword(){
        if (mapFile == null) {
            dismiss();
            return;
        }

        hideKeyboard();
        String openPwd = et_open_with_pwd.getText().toString();
        String openPwdAgain = et_open_with_pwd_again.getText().toString();
        // The password must be exactly four digits: "0123" passes, while "12a4" or "123" shows the
        // hint and stops.
        if(StringUtils.isBlank(openPwd) || openPwd.length() !=4 || !StringUtils.isInteger(openPwd)){
            ToastUtils.showToastText(getContext(),getString(R.string.tip_input_pwd_for_folder),false);
            return;
        }
        if(StringUtils.isBlank(openPwdAgain)){
            ToastUtils.showToastText(getContext(),getString(R.string.tip_encrypt_password_confirm_again),false);

            return;
        }
        // The field is not cleared on a mismatch, so the user can correct the entry in place.
        if(!Objects.equals(openPwdAgain,openPwd)){
            ToastUtils.showToastText(getContext(),getString(R.string.tip_encrypt_pw_diff),false);
            return;
        }

        // The result is not handled here; it comes back as the bus event handled in initData.
        ConfigBizHelper.encryptFolder(MapFileUtil.trimPersonalPrefix(mapFile.fileCloudPath, mapFile.getCloudType()),Base64.encodeToString(openPwd.getBytes(), Base64.NO_WRAP));
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Captured here, before any layout, for getDialogWidth.
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == tv_confirm.getId()){
            onConfirmClicked();
        }
        else if(v.getId() == tv_cancel.getId()){
            onCancelClicked();
        }
        else if(v.getId() == iv_open_with_pwd.getId()){
            // The caret position is saved before the transformation change and restored after it,
            // so the toggle does not move the cursor.
            int index = et_open_with_pwd.getSelectionEnd();
            hidePwdOpen = !hidePwdOpen;
            iv_open_with_pwd.setImageResource(hidePwdOpen ? com.melnoro.mindmaster.R.drawable.vector_hide_pwd : com.melnoro.mindmaster.R.drawable.vector_show_pwd);
            et_open_with_pwd.setTransformationMethod(hidePwdOpen ? new PasswordTransformationMethod() : HideReturnsTransformationMethod.getInstance());
            et_open_with_pwd.setSelection(index);
        }
        else if(v.getId() == iv_open_with_pwd_again.getId()){
            int index = et_open_with_pwd_again.getSelectionEnd();
            hidePwdOpenAgain = !hidePwdOpenAgain;
            iv_open_with_pwd_again.setImageResource(hidePwdOpenAgain ? com.melnoro.mindmaster.R.drawable.vector_hide_pwd : com.melnoro.mindmaster.R.drawable.vector_show_pwd);
            et_open_with_pwd_again.setTransformationMethod(hidePwdOpenAgain ? new PasswordTransformationMethod() : HideReturnsTransformationMethod.getInstance());
            et_open_with_pwd_again.setSelection(index);
        }
    }

    public final void onConfirmClicked() {
        // Types 0 and 2 share the verification path and differ only inside it; any other type
        // value makes confirm do nothing.
        switch (type) {
            case 0:
            case 2:
                verifyFolderPassword();
                break;
            case 1:
                encryptFolderWithPassword();
                break;
        }

    }

    public final void onCancelClicked(){
        // The keyboard is hidden while the fields are still attached, before the listener runs and
        // the dialog closes.
        hideKeyboard();
        if(cancelListener != null){
            cancelListener.cancel();
        }
        dismiss();
    }

    public final void makeWindowTransparent() {
        if(getDialog() != null && getDialog().getWindow() != null){
            // Colour 0 is fully transparent, so only the inflated layout's own background is
            // visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }


    /**
     * Needs the views bound by onViewCreated. The field that currently has focus is used, and
     * nothing happens when neither field is focused.
     */
    public void hideKeyboard() {
        View view = null;
        if(et_open_with_pwd.isFocused()){
            view = et_open_with_pwd;
        }
        if(et_open_with_pwd_again.isFocused()){
            view = et_open_with_pwd_again;
        }
        if(getContext() != null && view != null && view.getWindowToken()!=null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Replaces the default dialog so touches outside the window can hide the keyboard.
        return new MyDialog(getContext());
    }

    public class MyDialog extends Dialog{
        public MyDialog(@NonNull Context context) {
            super(context);
            setCanceledOnTouchOutside(true);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // This later call wins over the one above, so outside touches never cancel the dialog.
            this.setCanceledOnTouchOutside(false);

        }

        public final boolean isTouchOutside(Context context, MotionEvent event){

            int x = (int) event.getX();
            int y = (int) event.getY();
            int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            View decorView = getWindow().getDecorView();
            // Coordinates are relative to the window: with slop 16 and a 600 px wide decor view, x
            // = -20 or x = 620 counts as outside, while x = 610 does not.
            return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop) || (y > (decorView.getHeight() + slop)));

        }

        public boolean shouldDismissOnTouch(Context context, MotionEvent event){
            // Only the initial press counts, and only once the decor view exists.
            return (event.getAction() == MotionEvent.ACTION_DOWN
                    && isTouchOutside(context, event))
                    && (getWindow().peekDecorView() != null);

        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            if(this.isShowing() && shouldDismissOnTouch(getContext(), motionEvent)){
                // An outside touch only hides the keyboard; the event still reaches the default
                // handling below.
                hideKeyboard();
            }
            return super.onTouchEvent(motionEvent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The type defaults to 0, password check, when the arguments lack it; without arguments,
        // both the type and any file set earlier are left unchanged.
        if(getArguments() != null){
            mapFile = getArguments().getParcelable("cloudMapFileVO");
            type = getArguments().getInt("type", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying up while the fragment is not in front.
        hideKeyboard();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start, after the dialog window exists.
        makeWindowTransparent();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layout_determine_root = rootView.findViewById(com.melnoro.mindmaster.R.id.layout_determine_root);
        tv_title_msg = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_title_msg);
        tv_cancel = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_cancel);
        tv_confirm = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_confirm);

        et_open_with_pwd = rootView.findViewById(com.melnoro.mindmaster.R.id.et_open_with_pwd);
        et_open_with_pwd_again = rootView.findViewById(com.melnoro.mindmaster.R.id.et_open_with_pwd_again);
        iv_open_with_pwd = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_open_with_pwd);
        iv_open_with_pwd_again = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_open_with_pwd_again);
        constraint_open_with_pwd_again = rootView.findViewById(com.melnoro.mindmaster.R.id.constraint_open_with_pwd_again);


        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        iv_open_with_pwd.setOnClickListener(this);
        iv_open_with_pwd_again.setOnClickListener(this);


        StringUtils.setNoSpaceOrChineseFilter(et_open_with_pwd);
        StringUtils.setNoSpaceOrChineseFilter(et_open_with_pwd_again);

        // Both fields start masked, matching hidePwdOpen and hidePwdOpenAgain being true.
        et_open_with_pwd.setTransformationMethod(new PasswordTransformationMethod());
        et_open_with_pwd_again.setTransformationMethod(new PasswordTransformationMethod());

        setupPasswordViews();
    }

    public final void setupPasswordViews() {
        // The confirmation field is only needed when setting a password.
        constraint_open_with_pwd_again.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        tv_title_msg.setText(type == 0 || type == 2 ? getString(R.string.tip_input_decrypt_folder) : getString(R.string.tip_input_encrypt_folder));
        // The 200 ms delay gives the dialog window time to come up before focus and the keyboard
        // are requested; the context check skips the request when the fragment is no longer
        // attached.
        tv_title_msg.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_open_with_pwd.setFocusable(true);
                et_open_with_pwd.setFocusableInTouchMode(true);
                et_open_with_pwd.requestFocus();
                Context context = getContext();
                if (context == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.showSoftInput(et_open_with_pwd, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment first means calling show again on the same instance does not
            // fail with an already-added error; any exception is printed and the dialog is simply
            // not shown.
            manager.beginTransaction()
                    .remove(this)
                    .commit();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
