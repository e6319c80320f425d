/*
 * Shows one configurable dialog whose sections, buttons and confirm behaviour are chosen by an
 * integer type passed through newInstance. Callers set texts, callbacks and an optional MapFile
 * before showing. onViewCreated binds the views, applies the texts, reveals the sections for the
 * type and applies the theme. Confirm and cancel clicks branch on the same type. Plain types only
 * fire callbacks, while the password types validate input, use MapFileUtil to read, save or remove
 * the file password, and then persist the MapFile on a background executor. State shared across
 * these steps includes type, mapFile, isUpdatePwd, noAsk and four password-visibility flags.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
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
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The fragment is its own click listener, so every clickable view bound in onViewCreated is routed
 * through onClick and told apart by view id.
 */
public class TipDetermineFragment extends EDBaseDialogFragment implements View.OnClickListener {
    private LinearLayout layout_determine_root;
    TextView tv_title_msg;
    TextView tv_content_msg;
    TextView tv_to_update_pwd;
    LinearLayout ll_check_no_tip;
    AppCompatImageView iv_ask;
    TextView tv_ask;
    ConstraintLayout constraint_encrypt_file;
    EditText et_pwd;
    AppCompatImageView iv_hide_pwd;
    EditText et_pwd_again;
    AppCompatImageView iv_hide_pwd_again;
    EditText et_verify_phone;
    TextView tv_cancel;
    View view_vertical_guide;
    private View view_horizontal_guide;
    TextView tv_confirm;
    ConstraintLayout constraint_open_with_pwd;
    EditText et_open_with_pwd;
    AppCompatImageView iv_open_with_pwd;
    ConstraintLayout constraint_new_folder;
    EditText et_new_folder;
    AppCompatImageView iv_new_folder;
    EditText et_pwd_old;
    AppCompatImageView iv_hide_pwd_old;

    /**
     * Cached in onAttach and read only by getDialogWidth, so it is set before the base class sizes
     * the dialog.
     */
    private int screenWidth;
    /**
     * Each setter maps null or empty input to "", so setupContentViews never passes null to
     * setText. hintText is applied to the new-folder field only when it is non-empty.
     */
    private CharSequence title = "", content = "", cancel = "", determine = "", hintText = "";
    OnCoverThemeListener coverThemeListener;
    OnAgreeListener agreeListener;
    NewFolderListener newFolderListener;
    OnCancelListener cancelListener;
    OnDecryptFileListener decryptFileListener;
    OnEncryptFileListener encryptFileListener;
    OnDismissListener dismissListener;
    /**
     * The hide flags all start true, which matches the password masking installed in
     * onViewCreated. Each flag flips when its eye icon is clicked, and the icon and transformation
     * follow it.
     */
    private boolean hidePwd = true;
    private boolean hidePwdAgain = true;
    private boolean hidePwdOld = true;
    private boolean hidePwdOpen = true;
    /**
     * When false, confirm on types 0 to 4 fires onAgree but leaves the dialog open, so the caller
     * must dismiss it.
     */
    boolean dissmissAfterAgree = true;
    /**
     * Flipped by the "no tip" row. The value is passed to coverThemeListener on confirm or cancel
     * and can be read through isNoAsk.
     */
    private boolean noAsk;
    /**
     * Overwritten in onCreate from the arguments bundle. A value outside 0 to 9 reveals no extra
     * section, and a confirm click on it does nothing.
     */
    private int type = Type_Dialog_MESSAGE;

    /**
     * 弹框类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE_DIALOG {

    }

    // 默认弹框
    public static final int Type_Dialog_MESSAGE = 0;
    /**
     * The switches in showViewsForType, onConfirmClick, onCancelClick and applyDarkTheme compare
     * type against these values; nothing else checks them.
     */
    public static final int Type_Dialog_MESSAGE_TIP = 1;
    public static final int Type_Dialog_Determine = 2;
    public static final int Type_Dialog_Determine_TIP = 3;
    public static final int Type_Dialog_Determine_CHECK_tip = 4;//强制更新
    public static final int Type_Dialog_Determine_Open_With_Pwd_tip = 5;//打开文件需要输入密码
    public static final int Type_Dialog_Determine_Encrypt_Pwd_tip = 6;//加密文件设置密码
    public static final int Type_Dialog_Determine_Decrypt_Pwd_tip = 7;//解密文件，或重置密码验证
    public static final int Type_Dialog_Determine_Number_tip = 8;//需要手机验证
    public static final int Type_Dialog_Determine_New_Folder = 9;//新建文件夹
    /**
     * Used for the first applyDarkTheme call in onViewCreated. For types 6 and 7 it is later kept
     * in step with ShowMindFileViewModel when that model exists.
     */
    private boolean darkMode = false;

    /**
     * The type goes into the arguments bundle under "type" rather than a field, so it survives
     * fragment recreation and is read back in onCreate.
     */
    public static TipDetermineFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        TipDetermineFragment tipDefaultFragment = new TipDetermineFragment();
        bundle.putInt("type", type);
        tipDefaultFragment.setArguments(bundle);
        return tipDefaultFragment;
    }

    public void setAgreeListener(OnAgreeListener listener) {
        this.agreeListener = listener;
    }

    public void setCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * These text setters only store fields. setupContentViews copies the fields into views once in
     * onViewCreated, so later calls don't change a visible dialog unless setupContentViews runs
     * again.
     */
    public void setCancelText(CharSequence cancel) {
        this.cancel = TextUtils.isEmpty(cancel) ? "" : cancel;
    }

    public void setContentText(CharSequence content) {
        this.content = TextUtils.isEmpty(content) ? "" : content;
    }

    public void setDetermineText(CharSequence determine) {
        this.determine = TextUtils.isEmpty(determine) ? "" : determine;
    }

    public void setTitleText(CharSequence title) {
        this.title = TextUtils.isEmpty(title) ? "" : title;
    }

    public void setDecryptFileListener(OnDecryptFileListener decryptFileListener) {
        this.decryptFileListener = decryptFileListener;
    }

    public void setEncryptFileListener(OnEncryptFileListener encryptFileListener){
        this.encryptFileListener = encryptFileListener;
    }

    /**
     * Only the confirm branches for types 0 to 4 read this flag. The other types dismiss, or
     * don't, on their own terms.
     */
    public void setDismissAfterAgree(boolean dissmissAfterAgree) {
        this.dissmissAfterAgree = dissmissAfterAgree;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    /**
     * Needed by the open, encrypt and decrypt flows. confirmEncrypt and confirmPwdUpdateOrDecrypt
     * just dismiss when it is null.
     */
    private MapFile mapFile;

    public void setMapFile(MapFile mapFile) {
        this.mapFile = mapFile;
    }

    /**
     * Both view models are obtained only in initParams and only for types 6 and 7, so they are
     * null for every other type. Every use checks for null first.
     */
    private ShowMindFileViewModel showMindFileViewModel;
    private CloudFileFragmentViewModel cloudFileFragmentViewModel;

    public void setCoverThemeListener(OnCoverThemeListener coverThemeListener) {
        this.coverThemeListener = coverThemeListener;
    }

    public void setNewFolderListener(NewFolderListener newFolderListener) {
        this.newFolderListener = newFolderListener;
    }

    @Override
    public int getLayoutId() {
        // All types inflate this same layout. showViewsForType switches on the sections a type
        // needs.
        return com.melnoro.mindmaster.R.layout.dialog_determine;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The type is read before super.onCreate, so it is already set when the base class setup
        // runs.
        if (getArguments() != null) {
            type = getArguments().getInt("type", Type_Dialog_MESSAGE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // MyDialog replaces the default dialog so that a touch outside the window hides the
        // keyboard instead of closing the dialog.
        return new MyDialog(getContext());
    }

    @Override
    public void initParams() {
        // The view models are scoped to the activity, so the dialog shares state with its host.
        // showMindFileViewModel is fetched only inside ShowContainerActivity, while
        // cloudFileFragmentViewModel is fetched from any host.
        if (type == Type_Dialog_Determine_Encrypt_Pwd_tip || type == Type_Dialog_Determine_Decrypt_Pwd_tip) {
            if (requireActivity() instanceof ShowContainerActivity) {
                showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
            }
            cloudFileFragmentViewModel = new ViewModelProvider(requireActivity()).get(CloudFileFragmentViewModel.class);
        }
    }

    @Override
    public void initViews() {
        if (showMindFileViewModel != null && (type == Type_Dialog_Determine_Encrypt_Pwd_tip || type == Type_Dialog_Determine_Decrypt_Pwd_tip)) {
            // applyDarkTheme runs only when the emitted value differs from the current darkMode,
            // and darkMode is updated afterwards. For example, after setDarkMode(false), an
            // emission of true restyles the dialog once, and a repeated true does nothing.
            showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), isDark -> {
                boolean dark = isDark;
                if (darkMode != dark) {
                    applyDarkTheme(dark);
                }
                darkMode = dark;
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is the inflated layout held by the base class. Every later view lookup uses it.
        layout_determine_root = rootView.findViewById(com.melnoro.mindmaster.R.id.layout_determine_root);
        //标题、内容文本、复选框提示等
        tv_title_msg = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_title_msg);
        tv_content_msg = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_content_msg);
        tv_to_update_pwd = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_to_update_pwd);
        ll_check_no_tip = rootView.findViewById(com.melnoro.mindmaster.R.id.ll_check_no_tip);
        iv_ask = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_ask);
        tv_ask = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_ask);
        //加密文件，输入密码相关
        constraint_encrypt_file = rootView.findViewById(com.melnoro.mindmaster.R.id.constraint_encrypt_file);
        et_pwd = rootView.findViewById(com.melnoro.mindmaster.R.id.et_pwd);
        iv_hide_pwd = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_hide_pwd);
        et_pwd_again = rootView.findViewById(com.melnoro.mindmaster.R.id.et_pwd_again);
        iv_hide_pwd_again = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_hide_pwd_again);
        et_verify_phone = rootView.findViewById(com.melnoro.mindmaster.R.id.et_verify_phone);
        //按钮等
        tv_cancel = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_cancel);
        view_vertical_guide = rootView.findViewById(com.melnoro.mindmaster.R.id.view_vertical_guide);
        view_horizontal_guide = rootView.findViewById(com.melnoro.mindmaster.R.id.view_horizontal_guide);
        tv_confirm = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_confirm);
        //使用密码打开文件
        constraint_open_with_pwd = rootView.findViewById(com.melnoro.mindmaster.R.id.constraint_open_with_pwd);
        et_open_with_pwd = rootView.findViewById(com.melnoro.mindmaster.R.id.et_open_with_pwd);
        iv_open_with_pwd = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_open_with_pwd);
        //新建文件夹
        constraint_new_folder = rootView.findViewById(com.melnoro.mindmaster.R.id.constraint_new_folder);
        et_new_folder = rootView.findViewById(com.melnoro.mindmaster.R.id.et_new_folder);
        iv_new_folder = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_new_folder);
        //updatePwd
        et_pwd_old = rootView.findViewById(com.melnoro.mindmaster.R.id.et_pwd_old);
        iv_hide_pwd_old = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_hide_pwd_old);
        //点击事件
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_to_update_pwd.setOnClickListener(this);
        ll_check_no_tip.setOnClickListener(this);
        iv_hide_pwd.setOnClickListener(this);
        iv_hide_pwd_again.setOnClickListener(this);
        iv_open_with_pwd.setOnClickListener(this);
        iv_new_folder.setOnClickListener(this);
        iv_hide_pwd_old.setOnClickListener(this);
        // The same filter goes on the four password fields only. The new-folder and phone fields
        // keep unfiltered input.
        StringUtils.setNoSpaceOrChineseFilter(et_pwd);
        StringUtils.setNoSpaceOrChineseFilter(et_pwd_again);
        StringUtils.setNoSpaceOrChineseFilter(et_pwd_old);
        StringUtils.setNoSpaceOrChineseFilter(et_open_with_pwd);
        // Masking starts on, which matches the initial true value of each hide flag.
        et_pwd.setTransformationMethod(new PasswordTransformationMethod());
        et_pwd_again.setTransformationMethod(new PasswordTransformationMethod());
        et_pwd_old.setTransformationMethod(new PasswordTransformationMethod());
        et_open_with_pwd.setTransformationMethod(new PasswordTransformationMethod());
        // The order matters. setupContentViews hides empty content, then showViewsForType forces
        // content visible for types 1, 3, 5, 6 and 8, then the theme is applied. Reversing the
        // first two steps would let the emptiness check hide content those types show.
        setupContentViews();
        showViewsForType();
        applyDarkTheme(darkMode);
    }

    public final void setupContentViews() {
        tv_title_msg.setText(title);
        tv_content_msg.setText(content);
        // LinkMovementMethod lets clickable spans in the content text respond to taps.
        tv_content_msg.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content_msg.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tv_confirm.setText(determine);
        tv_cancel.setText(cancel);
        if (!TextUtils.isEmpty(hintText)) {
            et_new_folder.setHint(hintText);
        }

        // The focus and keyboard step runs on the main thread 200 ms later instead of immediately.
        tv_title_msg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only types 9, 8, 6 and 5 get automatic focus. For example, type 9 focuses
                // et_new_folder and type 5 focuses et_open_with_pwd. Type 7 gets none.
                if (type == Type_Dialog_Determine_New_Folder || type == Type_Dialog_Determine_Number_tip || type == Type_Dialog_Determine_Encrypt_Pwd_tip || type == Type_Dialog_Determine_Open_With_Pwd_tip) {
                    // The initial et_pwd is replaced in each matching case. It serves only as a
                    // non-null starting value.
                    View view = et_pwd;
                    switch (type) {
                        case Type_Dialog_Determine_New_Folder:
                            view = et_new_folder;
                            break;
                        case Type_Dialog_Determine_Number_tip:
                            view = et_verify_phone;
                            break;
                        case Type_Dialog_Determine_Encrypt_Pwd_tip:
                            view = et_pwd;
                            break;
                        case Type_Dialog_Determine_Open_With_Pwd_tip:
                            view = et_open_with_pwd;
                            break;
                        default:
                    }
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    view.requestFocus();
                    // Focus has already been requested, but the fragment may have detached during
                    // the delay. Without a context the keyboard request is skipped.
                    if (getContext() == null) {
                        return;
                    }
                    InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(view, 1);
                }
            }
        }, 200);
    }

    public final void showViewsForType() {
        // Each case only turns sections on, except types 6 and 7, which also hide some. Running it
        // again for type 7 after isUpdatePwd flips swaps the decrypt prompt for the update form.
        switch (type) {
            case Type_Dialog_MESSAGE:
                break;
            case Type_Dialog_MESSAGE_TIP:
                tv_content_msg.setVisibility(View.VISIBLE);
                break;
            case Type_Dialog_Determine:
                tv_cancel.setVisibility(View.VISIBLE);
                view_vertical_guide.setVisibility(View.VISIBLE);
                break;
            case Type_Dialog_Determine_TIP:
                tv_cancel.setVisibility(View.VISIBLE);
                view_vertical_guide.setVisibility(View.VISIBLE);
                tv_content_msg.setVisibility(View.VISIBLE);
                break;
            case Type_Dialog_Determine_CHECK_tip:
                tv_cancel.setVisibility(View.VISIBLE);
                view_vertical_guide.setVisibility(View.VISIBLE);
                ll_check_no_tip.setVisibility(View.VISIBLE);
                break;
            case Type_Dialog_Determine_Open_With_Pwd_tip:
                tv_cancel.setVisibility(View.VISIBLE);
                view_vertical_guide.setVisibility(View.VISIBLE);
                tv_content_msg.setVisibility(View.VISIBLE);
                constraint_open_with_pwd.setVisibility(View.VISIBLE);
                break;
            case Type_Dialog_Determine_Encrypt_Pwd_tip:
                tv_cancel.setVisibility(View.VISIBLE);
                view_vertical_guide.setVisibility(View.VISIBLE);
                tv_content_msg.setVisibility(View.VISIBLE);
                constraint_encrypt_file.setVisibility(View.VISIBLE);
                et_pwd_old.setVisibility(View.GONE);
                iv_hide_pwd_old.setVisibility(View.GONE);
                break;
            case Type_Dialog_Determine_Decrypt_Pwd_tip:
                tv_cancel.setVisibility(View.VISIBLE);
                view_vertical_guide.setVisibility(View.VISIBLE);
                // With isUpdatePwd false, the decrypt prompt and the update link are shown. With
                // it true, the old, new and repeat password fields are shown. Either way the title
                // is replaced by a string resource, overriding any setTitleText value.
                if (isUpdatePwd) {
                    tv_content_msg.setVisibility(View.GONE);
                    tv_to_update_pwd.setVisibility(View.GONE);
                    constraint_encrypt_file.setVisibility(View.VISIBLE);
                    et_pwd_old.setVisibility(View.VISIBLE);
                    iv_hide_pwd_old.setVisibility(View.VISIBLE);
                    title = getString(R.string.update_pwd);
                } else {
                    tv_content_msg.setVisibility(View.VISIBLE);
                    tv_to_update_pwd.setVisibility(View.VISIBLE);
                    constraint_encrypt_file.setVisibility(View.GONE);
                    title = getString(R.string.tip_decrypt_file);
                }
                tv_title_msg.setText(title);
                break;
            case Type_Dialog_Determine_Number_tip:
                tv_cancel.setVisibility(View.VISIBLE);
                view_vertical_guide.setVisibility(View.VISIBLE);
                tv_content_msg.setVisibility(View.VISIBLE);
                et_verify_phone.setVisibility(View.VISIBLE);
                break;
            case Type_Dialog_Determine_New_Folder:
                tv_cancel.setVisibility(View.VISIBLE);
                view_vertical_guide.setVisibility(View.VISIBLE);
                constraint_new_folder.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs once the dialog window exists, so its background can be changed here.
        setTransparentBackground();
    }

    public final void setTransparentBackground() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A ColorDrawable of 0 has zero alpha, so the window background is transparent and
            // only the root layout's own background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // A remove transaction is committed before super.show. Any exception from either call,
            // such as a commit after state was saved, is caught and printed, and the dialog is
            // then not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == tv_confirm.getId()) {//确定键
            onConfirmClick();
        } else if (view.getId() == tv_cancel.getId()) {//取消键
            onCancelClick();
        } else if (view.getId() == ll_check_no_tip.getId()) {//不再询问选项框
            // The checkbox icon always mirrors noAsk after the flip.
            noAsk = !noAsk;
            iv_ask.setImageResource(noAsk ? com.melnoro.mindmaster.R.drawable.vector_checkbox_select : com.melnoro.mindmaster.R.drawable.vector_checkbox_normal);
        } else if (view.getId() == iv_new_folder.getId()) {//清除新建文件框
            et_new_folder.setText("");
        } else if (view.getId() == tv_to_update_pwd.getId()) {//重新设置密码
            // Entering update mode re-runs showViewsForType and moves focus and the keyboard to
            // the old-password field. isUpdatePwd is never reset to false in this class.
            isUpdatePwd = true;
            showViewsForType();
            et_pwd_old.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_pwd_old, 1);
        } else if (view.getId() == iv_hide_pwd.getId()) {
            // The caret position is captured before the transformation method is swapped and
            // restored after, so the caret stays where it was.
            int selection = et_pwd.getSelectionEnd();
            hidePwd = !hidePwd;
            iv_hide_pwd.setImageResource(hidePwd ? com.melnoro.mindmaster.R.drawable.vector_hide_pwd : com.melnoro.mindmaster.R.drawable.vector_show_pwd);
            // PasswordTransformationMethod masks the text, and HideReturnsTransformationMethod
            // shows it in plain form.
            et_pwd.setTransformationMethod(hidePwd ? new PasswordTransformationMethod() : HideReturnsTransformationMethod.getInstance());
            et_pwd.setSelection(selection);
        } else if (view.getId() == iv_hide_pwd_again.getId()) {
            int selection = et_pwd_again.getSelectionEnd();
            hidePwdAgain = !hidePwdAgain;
            iv_hide_pwd_again.setImageResource(hidePwdAgain ? com.melnoro.mindmaster.R.drawable.vector_hide_pwd : com.melnoro.mindmaster.R.drawable.vector_show_pwd);
            et_pwd_again.setTransformationMethod(hidePwdAgain ? new PasswordTransformationMethod() : HideReturnsTransformationMethod.getInstance());
            et_pwd_again.setSelection(selection);
        } else if (view.getId() == iv_hide_pwd_old.getId()) {//重新设置密码--旧密码
            int selection = et_pwd_old.getSelectionEnd();
            hidePwdOld = !hidePwdOld;
            iv_hide_pwd_old.setImageResource(hidePwdOld ? com.melnoro.mindmaster.R.drawable.vector_hide_pwd : com.melnoro.mindmaster.R.drawable.vector_show_pwd);
            et_pwd_old.setTransformationMethod(hidePwdOld ? new PasswordTransformationMethod() : HideReturnsTransformationMethod.getInstance());
            et_pwd_old.setSelection(selection);
        } else if (view.getId() == iv_open_with_pwd.getId()) {
            int selection = et_open_with_pwd.getSelectionEnd();
            hidePwdOpen = !hidePwdOpen;
            iv_open_with_pwd.setImageResource(hidePwdOpen ? com.melnoro.mindmaster.R.drawable.vector_hide_pwd : com.melnoro.mindmaster.R.drawable.vector_show_pwd);
            et_open_with_pwd.setTransformationMethod(hidePwdOpen ? new PasswordTransformationMethod() : HideReturnsTransformationMethod.getInstance());
            et_open_with_pwd.setSelection(selection);
        }
    }

    public void hideSoftInput() {
        // The field checks run in order, so if several fields reported focus the last match would
        // win. et_pwd_old is not among them.
        View edit = null;
        if (et_pwd.isFocused()) {
            edit = et_pwd;
        }
        if (et_pwd_again.isFocused()) {
            edit = et_pwd_again;
        }
        if (et_verify_phone.isFocused()) {
            edit = et_verify_phone;
        }
        if (et_open_with_pwd.isFocused()) {
            edit = et_open_with_pwd;
        }
        if (et_new_folder.isFocused()) {
            edit = et_new_folder;
        }
        // The method returns with no context, no focused field, or a field not attached to a
        // window, because hideSoftInputFromWindow needs that field's window token.
        if (getContext() == null || edit == null || edit.getWindowToken() == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard on pause keeps it from staying up after the dialog leaves the
        // foreground.
        hideSoftInput();
    }

    @Override
    public void dismiss() {
        // Every dismissal through this method, including those from confirm and cancel, notifies
        // dismissListener after the base dismiss.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public void hideKeyboardAndDismiss() {
        hideSoftInput();
        dismiss();
    }

    /**
     * Set only by the update-password link. It chooses the branch in both showViewsForType and
     * confirmPwdUpdateOrDecrypt.
     */
    private boolean isUpdatePwd;

    public final void onConfirmClick() {
        switch (type) {
            case Type_Dialog_MESSAGE:
            case Type_Dialog_MESSAGE_TIP:
            case Type_Dialog_Determine:
            case Type_Dialog_Determine_TIP:
                if (agreeListener != null) {
                    agreeListener.onAgree();
                }
                if (dissmissAfterAgree) {
                    dismiss();
                }
                break;
            // With a coverThemeListener, it gets noAsk and the dialog is dismissed. agreeListener
            // can still fire afterwards, and dismissAfterAgree can dismiss again.
            case Type_Dialog_Determine_CHECK_tip://强制主题更新
                if (coverThemeListener != null) {
                    coverThemeListener.onThemeConfirm(noAsk);
                    dismiss();
                }
                if (agreeListener != null) {
                    agreeListener.onAgree();
                }
                if (dissmissAfterAgree) {
                    dismiss();
                }
                break;
            case Type_Dialog_Determine_Open_With_Pwd_tip://加密文件打开密码校验
                verifyOpenPassword();
                break;
            case Type_Dialog_Determine_Encrypt_Pwd_tip://加密文件提示
                confirmEncrypt();
                break;
            case Type_Dialog_Determine_Decrypt_Pwd_tip://重设置支出加密密码、解密文件验证密码
                confirmPwdUpdateOrDecrypt();
                break;
            case Type_Dialog_Determine_Number_tip://手机验证
                // The input must pass isValidPhone and also equal the value stored under "mobile"
                // in the default preferences. Only then does onAgree fire and the dialog close;
                // otherwise a toast appears and the dialog stays open.
                String mobile = (String) SharedPreferenceUtil.getDefaultPreference(getContext(), "mobile", "");
                String input = et_verify_phone.getText().toString();
                if (StringUtils.isValidPhone(input) && input.equals(mobile)) {
                    if (agreeListener != null) {
                        agreeListener.onAgree();
                    }
                    dismiss();
                } else {
                    ToastUtils.showToastText(getContext(), getString(R.string.tip_verify_fail), false);
                }
                break;
            case Type_Dialog_Determine_New_Folder:
                // The raw field text is passed on and the dialog is not dismissed here, so the
                // listener decides what happens next.
                if (newFolderListener != null) {
                    newFolderListener.onNewFolderNamed(et_new_folder.getText().toString());
                }
                break;
        }
    }

    public boolean isNoAsk() {
        return noAsk;
    }

    public final void onCancelClick() {
        // The keyboard is hidden before any callback runs. The final dismiss runs for every type,
        // including type 9, which fires no callback.
        hideSoftInput();
        switch (type) {
            case Type_Dialog_MESSAGE:
            case Type_Dialog_MESSAGE_TIP:
            case Type_Dialog_Determine:
            case Type_Dialog_Determine_TIP:
            case Type_Dialog_Determine_Open_With_Pwd_tip:
            case Type_Dialog_Determine_Number_tip:
            case Type_Dialog_Determine_Encrypt_Pwd_tip:
            case Type_Dialog_Determine_Decrypt_Pwd_tip:
                if (cancelListener != null) {
                    cancelListener.cancel();
                }
                break;
            case Type_Dialog_Determine_CHECK_tip://强制主题更新
                if (coverThemeListener != null) {
                    coverThemeListener.onThemeCancel(noAsk);
                }
                if (cancelListener != null) {
                    cancelListener.cancel();
                }
                break;
        }
        dismiss();
    }

    /**
     * 取消按钮点击后的操作
     */
    public interface OnCancelListener {
        void cancel();
    }

    /**
     * 确定按钮点击后的操作
     */
    public interface OnAgreeListener {
        void onAgree();
    }

    /**
     * 强制更新主题的回调接口
     */
    public interface OnCoverThemeListener {
        void onThemeConfirm(boolean isChecked);

        void onThemeCancel(boolean isChecked);
    }

    /**
     * 消失弹框，提供给外部监听
     */
    public interface OnDismissListener {
        void dismiss();
    }

    public interface NewFolderListener {
        void onNewFolderNamed(String name);
    }

    public interface OnDecryptFileListener {
        void onDecryptWithPassword(String password);

        void onDecryptSuccess();
    }

    public interface OnEncryptFileListener {
        void onEncryptSuccess();
    }

    public class MyDialog extends Dialog {

        public MyDialog(@NonNull Context context) {
            super(context);
            // The second call wins, so outside taps never close the dialog. requestWindowFeature
            // is called in the constructor, before any content is set.
            setCanceledOnTouchOutside(true);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setCanceledOnTouchOutside(false);
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            // An outside ACTION_DOWN only hides the keyboard. The event still reaches the base
            // handler.
            if (isShowing() && isOutsideTouchOnAttachedWindow(getContext(), event)) {
                hideSoftInput();
            }
            return super.onTouchEvent(event);
        }

        /**
         * The coordinates are relative to the dialog window, with the scaled window touch slop as
         * a margin. For example, with slop 16 and a decor width of 800, x = 810 counts as inside,
         * while x = 820 and x = -20 count as outside.
         */
        public final boolean isTouchOutside(Context context, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            View decorView = getWindow().getDecorView();
            return (x < -slop) || (y < -slop)
                    || (x > (decorView.getWidth() + slop))
                    || (y > (decorView.getHeight() + slop));
        }

        public boolean isOutsideTouchOnAttachedWindow(Context context, MotionEvent event) {
            // All three checks must hold: a down action, a point beyond the slop margin, and a
            // decor view that already exists according to peekDecorView.
            boolean isOutsideTouchOnAttachedWindow = event.getAction() == MotionEvent.ACTION_DOWN
                    && isTouchOutside(context, event)
                    && getWindow().peekDecorView() != null;
            return isOutsideTouchOnAttachedWindow;
        }
    }

    @Override
    public int getDialogWidth() {
        // The width is 82% of the screen, capped at 800 on tablets. For example, a 1080 phone
        // screen gives 885, and a 1200 tablet screen gives min(800, 984) = 800.
        if (DeviceInfoUtils.isPad(AppConfig.getApplication())) {
            return Math.min(800, (int) (screenWidth * 0.82f));
        }
        return (int) (screenWidth * 0.82f);
    }

    public boolean isMapFileNull() {
        return mapFile == null;
    }

    /**
     * The typed password must exactly equal the one read from mapFile. On a match the listener
     * receives the stored password and the dialog closes. A blank input or a mismatch shows a
     * toast and leaves the dialog open.
     */
    public final void verifyOpenPassword() {
        if (et_open_with_pwd.getText() == null) {
            return;
        }
        hideSoftInput();
        String pwdInput = et_open_with_pwd.getText().toString();
        if (StringUtils.isBlank(pwdInput)) {
            ToastUtils.showToastText(getContext(), getString(R.string.tip_encrypt_password_confirm), false);
            return;
        }
        String oldPwd = MapFileUtil.readPassword(mapFile);
        if (!pwdInput.equals(oldPwd)) {
            ToastUtils.showToastText(getContext(), getString(R.string.tip_decrypt_fail), false);
            return;
        }
        if (decryptFileListener != null) {
            decryptFileListener.onDecryptWithPassword(oldPwd);
        }
        dismiss();
    }

    public final void confirmEncrypt() {
        // The checks run in this order: a non-blank password, a non-blank repeat, an exact match,
        // then a length of 4 to 16. The first failure shows its toast and returns.
        MapFile temp = mapFile;
        if (temp == null) {
            dismiss();
            return;
        }
        String pwd = et_pwd.getText().toString();
        String pwdAgain = et_pwd_again.getText().toString();
        hideSoftInput();
        if (StringUtils.isBlank(pwd)) {
            ToastUtils.showToastText(getContext(), getString(R.string.tip_encrypt_password_confirm), false);
            return;
        }
        if (StringUtils.isBlank(pwdAgain)) {
            ToastUtils.showToastText(getContext(), getString(R.string.tip_encrypt_password_confirm_again), false);
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            ToastUtils.showToastText(getContext(), getString(R.string.tip_encrypt_pw_diff), false);
            return;
        }
        // The bounds are inclusive. For example, "abc" (3) is rejected, while "abcd" (4) and a
        // 16-character password are accepted.
        if (!(pwd.length() >= 4 && pwd.length() <= 16)) {
            ToastUtils.showToastText(getContext(), getString(R.string.tip_encrypt_pw_size), false);
            return;
        }
        boolean result;
        String hint;
        // The same confirm both adds and removes protection. An encrypted file has the typed
        // password removed if it matches; otherwise the password is saved. The encrypt flag then
        // flips between 1 and 0.
        boolean wasEncrypted = MapFileUtil.isEncrypted(temp);
        if (wasEncrypted) {
            result = MapFileUtil.removePasswordIfMatch(mapFile, pwd);
            hint = getString(R.string.tip_decrypt_success);
        } else {
            result = MapFileUtil.savePassword(mapFile, pwd);
            hint = getString(R.string.tip_encrypt_success);
        }
        if (result) {
            // The open document is marked modified only when one is active.
            if (DocManager.getActiveDocument() != null) {
                DocManager.getActiveDocument().markModified(true);
            }
            temp.setEncrypt(wasEncrypted ? 0 : 1);
            //更新
            ThreadPoolManager.getShowMindExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    Injection.getFileData().updateFiles(java.util.Collections.singletonList(mapFile));
                    if (cloudFileFragmentViewModel != null) {
                        cloudFileFragmentViewModel.updateEncryptInfo(mapFile);
                    }
                }
            });

            ToastUtils.showToastText(getContext(), hint, false);
            if (encryptFileListener != null) {
                encryptFileListener.onEncryptSuccess();
            }
            // Other screens listening on this bus key learn that a file's encryption state
            // changed. When the MapFileUtil call returns false, nothing runs here and the dialog
            // stays open.
            LiveDataBus.getInstance().with("bus_key_doc_file_encrypt_change").post(Boolean.TRUE);
            dismiss();
        }
    }

    public final void confirmPwdUpdateOrDecrypt() {
        MapFile temp = mapFile;
        if (temp == null) {
            dismiss();
            return;
        }
        boolean result;
        // The update checks run in this order: old password, new password, new length of 4 to 16,
        // repeat, then match. The old password is replaced only if removePasswordIfMatch accepts
        // it, after which the new one is saved.
        if (isUpdatePwd) {
            String pwd = et_pwd_old.getText().toString();
            String pwdNew = et_pwd.getText().toString();
            String pwdAgain = et_pwd_again.getText().toString();
            hideSoftInput();
            if (StringUtils.isBlank(pwd)) {
                ToastUtils.showToastText(getContext(), getString(R.string.tip_encrypt_password_confirm), false);
                return;
            }
            if (StringUtils.isBlank(pwdNew)) {
                ToastUtils.showToastText(getContext(), getString(R.string.tip_input_pwd), false);
                return;
            }
            if (!(pwdNew.length() >= 4 && pwdNew.length() <= 16)) {
                ToastUtils.showToastText(getContext(), getString(R.string.tip_encrypt_pw_size), false);
                return;
            }
            if (StringUtils.isBlank(pwdAgain)) {
                ToastUtils.showToastText(getContext(), getString(R.string.tip_encrypt_password_confirm_again), false);
                return;
            }
            if (!pwdNew.equals(pwdAgain)) {
                ToastUtils.showToastText(getContext(), getString(R.string.tip_encrypt_pw_diff), false);
                return;
            }
            if (MapFileUtil.isEncrypted(temp)) {
                result = MapFileUtil.removePasswordIfMatch(mapFile, pwd);
                if (result) {
                    result = MapFileUtil.savePassword(mapFile, pwdNew);
                } else {
                    ToastUtils.showToastText(getContext(), getString(R.string.tip_decrypt_old_pwd_error), false);
                    return;
                }
                if (result) {
                    if (DocManager.getActiveDocument() != null) {
                        DocManager.getActiveDocument().markModified(true);
                    }
                    //存储密码到数据库
                    ThreadPoolManager.submit(new Runnable() {
                        @Override
                        public void run() {
                            Injection.getFileData().updateFiles(java.util.Collections.singletonList(mapFile));
                        }
                    });
                    ToastUtils.showToastText(getContext(), getString(R.string.tip_update_pwd_success), false);
                }
            } else {
                return;
            }
            if (result) {
                dismiss();
            }
        } else {
            // The decrypt branch reads no typed input. It takes the password stored in mapFile,
            // checks that it is non-blank and 4 to 16 characters long, then passes it back to
            // removePasswordIfMatch.
            String pwd = MapFileUtil.readPassword(mapFile);
            hideSoftInput();
            if (StringUtils.isBlank(pwd)) {
                ToastUtils.showToastText(getContext(), getString(R.string.tip_encrypt_password_confirm), false);
                return;
            }
            if (!(pwd.length() >= 4 && pwd.length() <= 16)) {
                ToastUtils.showToastText(getContext(), getString(R.string.tip_encrypt_pw_size), false);
                return;
            }
            result = MapFileUtil.removePasswordIfMatch(mapFile, pwd);
            if (result) {
                if (decryptFileListener != null) {
                    decryptFileListener.onDecryptSuccess();
                }
                if (DocManager.getActiveDocument() != null) {
                    DocManager.getActiveDocument().markModified(true);
                }
                // On success the encrypt flag is cleared to 0 before the background update
                // persists the record.
                mapFile.setEncrypt(0);
                //更新
                ThreadPoolManager.submit(new Runnable() {
                    @Override
                    public void run() {
                        Injection.getFileData().updateFiles(java.util.Collections.singletonList(mapFile));
                        if (cloudFileFragmentViewModel != null) {
                            cloudFileFragmentViewModel.updateEncryptInfo(mapFile);
                        }
                    }
                });
                ToastUtils.showToastText(getContext(), getString(R.string.tip_decrypt_success), false);
                dismiss();
            } else {
                ToastUtils.showToastText(getContext(), getString(R.string.tip_decrypt_fail), false);
            }
        }

    }

    /**
     * Only types 2, 6 and 7 are restyled. Other types keep the layout's default colours. The
     * horizontal and vertical guide lines share one colour.
     */
    public final void applyDarkTheme(boolean darkMode) {
        if (type == Type_Dialog_Determine
                || type == Type_Dialog_Determine_Encrypt_Pwd_tip
                || type == Type_Dialog_Determine_Decrypt_Pwd_tip) {
            layout_determine_root.setBackgroundResource(darkMode ? com.melnoro.mindmaster.R.drawable.dialog_dark_12 : com.melnoro.mindmaster.R.drawable.dialog_bg);
            tv_content_msg.setTextColor(darkMode ? Color.WHITE : AppConfig.getColor(R.color.fill_color_a1a1a1));
            tv_title_msg.setTextColor(darkMode ? Color.WHITE : AppConfig.getColor(R.color.fill_color_000000));
            tv_cancel.setTextColor(darkMode ? Color.WHITE : AppConfig.getColor(R.color.fill_color_333333));
            et_pwd_old.setBackgroundResource(darkMode ? com.melnoro.mindmaster.R.drawable.selector_focus_edittext_dark : com.melnoro.mindmaster.R.drawable.selector_focus_edittext);
            et_pwd.setBackgroundResource(darkMode ? com.melnoro.mindmaster.R.drawable.selector_focus_edittext_dark : com.melnoro.mindmaster.R.drawable.selector_focus_edittext);
            et_pwd_again.setBackgroundResource(darkMode ? com.melnoro.mindmaster.R.drawable.selector_focus_edittext_dark : com.melnoro.mindmaster.R.drawable.selector_focus_edittext);
            et_pwd_old.setTextColor(darkMode ? Color.WHITE : AppConfig.getColor(R.color.fill_color_303030));
            et_pwd.setTextColor(darkMode ? Color.WHITE : AppConfig.getColor(R.color.fill_color_303030));
            et_pwd_again.setTextColor(!darkMode ? AppConfig.getColor(R.color.fill_color_303030) : Color.WHITE);
            int color = AppConfig.getColor(darkMode ? R.color.fill_color_2b2b2b : R.color.fill_color_f1f1f1);
            view_horizontal_guide.setBackgroundColor(color);
            view_vertical_guide.setBackgroundColor(color);
        }
    }
}
