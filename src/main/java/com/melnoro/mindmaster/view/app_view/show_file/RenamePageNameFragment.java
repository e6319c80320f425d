/*
 * Shows a dialog fragment that asks for a page name, used for both renaming and creating a page.
 * newInstance stores the current text and a flag as arguments; onCreate reads them back, and flag
 * 2 selects the create title while any other value selects rename. onViewCreated fills the field
 * and wires the buttons. Save passes the new and old text to OnRenameListener without dismissing;
 * cancel hides the keyboard and dismisses, and every dismissal calls the listener's onDismiss. The
 * dialog is a MyDialog built in onAttach; when it appears it focuses and selects the field and
 * opens the keyboard. When the fragment is hosted in ShowContainerActivity, a shared view model's
 * dark-mode flag restyles the views.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.custom_view.ClearEditText;
import com.melnoro.util.DeviceInfoUtils;

public class RenamePageNameFragment extends EDBaseDialogFragment {

    //dialog创建
    private Dialog dialog;

    private View view_horizontal_guide;
    private View view_vertical_guide;
    private TextView tv_title;
    //屏幕的宽度
    private int screenWidth;
    private ClearEditText et_newName; //创建画布名字
    private TextView tv_newFolder_cancel; //取消
    private TextView tv_newFolder_save; //创建
    private ConstraintLayout constraint_create_root;

    //原始数据
    private String text;

    /**
     * The argument text as received. It is passed as the second argument of onRename, so the
     * listener gets both the old and the new name.
     */
    private String oldText;

    private String title;

    private ShowMindFileViewModel viewModel;

    private OnRenameListener renameListener;

    public void setRenameListener(OnRenameListener renameListener) {
        this.renameListener = renameListener;
    }

    @Override
    public int getDialogWidth() {
        //Pad设备上限制最大宽度
        if (DeviceInfoUtils.isPad(AppConfig.getApplication())) {
            // On pads the width is 80% of the screen, capped at 700. For example, a 1600 wide
            // screen gives min(700, 1280) = 700, while a 1080 phone gets 864.
            return Math.min(700, (int) (0.8f * screenWidth));
        }
        return (int) (0.8f * screenWidth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_create_newfolder;
    }

    @Override
    public void initViews() {
        // With no view model (the host is not ShowContainerActivity), no theme observer is added
        // and the layout keeps its light resources.
        if (viewModel == null) return;
        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean darkMode) {
                // Restyles only when the flag differs from the last applied value. Because
                // darkMode starts at false, matching the layout, a first value of false changes
                // nothing.
                if (RenamePageNameFragment.this.darkMode != darkMode) {
                    applyThemeColors(darkMode);
                }
                RenamePageNameFragment.this.darkMode = darkMode;
            }
        });
    }

    /**
     * Dark mode sets white text (-1 is opaque white) and darker fills. Light mode uses the default
     * text color and a fill of 0 for the field.
     */
    public final void applyThemeColors(boolean darkMode) {
        boolean hasDisplay = darkMode;
        constraint_create_root.setBackgroundResource(hasDisplay ? R.drawable.dialog_dark_12 : R.drawable.dialog_bg);

        int strokeColor = AppConfig.getColor(com.melnoro.edbean.R.color.text_color_default);
        tv_title.setTextColor(hasDisplay ? -1 : strokeColor);
        tv_newFolder_cancel.setTextColor(hasDisplay ? -1 : strokeColor);
        et_newName.setTextColor(hasDisplay ? -1 : strokeColor);
        int etNewNameBgColor = 0;
        etNewNameBgColor = hasDisplay ? AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_444444) : etNewNameBgColor;
        et_newName.setBackgroundFillColor(etNewNameBgColor);

        @ColorInt
        int guideLineColor = AppConfig.getColor(hasDisplay ? com.melnoro.edbean.R.color.fill_color_2b2b2b : com.melnoro.edbean.R.color.fill_color_f1f1f1);
        view_horizontal_guide.setBackgroundColor(guideLineColor);
        view_vertical_guide.setBackgroundColor(guideLineColor);
    }

    @Override
    public void initParams() {
        if (requireActivity() instanceof ShowContainerActivity) {
            // Scoped to the activity, so this fragment observes the same dark-mode LiveData as the
            // activity and its other fragments.
            viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Read when the fragment attaches, so getDialogWidth has a width to work from.
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        // A new MyDialog is built on each attach, and onCreateDialog hands out this same object.
        dialog = new MyDialog(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
        if (getArguments() != null) {
            // text and oldText both start as the argument text. A missing "flag" reads as 0, which
            // selects the rename title.
            oldText = text = getArguments().getString("text");
            int flag = getArguments().getInt("flag");
            title = flag == 2 ? AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_create_page) : AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_rename);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Returns the dialog prepared in onAttach rather than building one here.
        return dialog;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (renameListener != null) {
            // Called on every dismissal: cancel, outside touch, or any dismiss() call.
            renameListener.onDismiss();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new view starts with the layout's light resources.
        darkMode = false;

        // rootView comes from the base class and must already hold the inflated layout named by
        // getLayoutId.
        constraint_create_root = rootView.findViewById(R.id.constraint_create_root);
        //创建画布名字
        et_newName = rootView.findViewById(R.id.et_newfolder);
        //对话框的title
        tv_title = rootView.findViewById(R.id.tv_title);
        //取消
        tv_newFolder_cancel = rootView.findViewById(R.id.tv_newfolder_cancel);
        //创建
        tv_newFolder_save = rootView.findViewById(R.id.tv_newfolder_save);
        view_horizontal_guide = rootView.findViewById(R.id.view_horizontal_guide);
        view_vertical_guide = rootView.findViewById(R.id.view_vertical_guide);

        //默认画布名
        et_newName.setHint(getString(com.melnoro.edbean.R.string.tip_page_new_name));

        // A null or empty text leaves the field empty, so the hint shows.
        if (!TextUtils.isEmpty(text)) {
            et_newName.setText(text);
        }

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        tv_newFolder_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建
                hideSoftInput();
                // The dialog stays open after this call; closing it is left to the listener.
                if (renameListener != null && et_newName.getText() != null) {
                    renameListener.onRename(et_newName.getText().toString(), oldText);
                }
            }
        });

        tv_newFolder_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                dismiss();
            }
        });
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Removes this fragment if it was added before, so showing the same instance again
            // does not hit an "already added" error. Any exception is printed and the dialog is
            // not shown.
            ft.remove(this).commit();
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnRenameListener {
        void onDismiss();
        //重命名或创建页面
        void onRename(String newText, String oldText);
    }


    // 隐藏软键盘
    public final void hideSoftInput() {
        // Nothing to do once the fragment has no context, for example after it detaches.
        if (getContext() == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (et_newName != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(et_newName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * flag 2 opens the dialog in create mode; any other value opens it in rename mode.
     */
    public static RenamePageNameFragment newInstance(String text,
                                                       int flag) {
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putInt("flag", flag);

        RenamePageNameFragment fragment = new RenamePageNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The theme last applied to the views. It is reset to false for each new view because a fresh
     * layout starts light.
     */
    private boolean darkMode = false;

    public class MyDialog extends Dialog {

        public MyDialog(@NonNull Context context) {
            super(context);

            // Outside touches cancel the dialog; onTouchEvent below hides the keyboard first.
            setCanceledOnTouchOutside(true);

            //设置动画
            getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
            //设置dialog背景色为透明色
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //展示后监听
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (et_newName != null) {
                        // Posted so the field is attached and laid out before it takes focus and
                        // the keyboard is requested. selectAll lets typing replace the old name at
                        // once.
                        et_newName.post(new Runnable() {
                            @Override
                            public void run() {
                                et_newName.setFocusable(true);
                                et_newName.setFocusableInTouchMode(true);
                                et_newName.requestFocus();
                                et_newName.selectAll();
                                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.showSoftInput(et_newName, InputMethodManager.SHOW_IMPLICIT);

                            }
                        });

                    }

                }
            });
        }

        /**
         * 判断是否点击在窗口外部
         */
        public final boolean isTouchOutside(Context context,MotionEvent event){
            //点击位置相对于窗口左上角的(x, y)像素点
            int x = (int) event.getX();
            int y = (int) event.getY();

            //窗口外触摸的容差距离
            final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();

            final View decor = getWindow().getDecorView();
            // A touch counts as outside only beyond the decor bounds plus slop on any side. With a
            // slop of 16, x = -10 is still inside and x = -20 is outside.
            boolean isOutOfBounds = x < -slop || y < -slop || x > (decor.getWidth() + slop) || y > (decor.getHeight() + slop);
            return isOutOfBounds;
        }

        public final boolean shouldDismissOnTouch(Context context,MotionEvent event){
            // Only the initial press counts, and only while a decor view exists.
            if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(context, event) && getWindow().peekDecorView()!=null){
                return true;
            }
            return false;
        }


        @Override
        public void cancel() {
            //dialog消失
            hideSoftInput();
            // The keyboard is hidden before the base cancel runs, so it does not stay open after
            // the dialog closes.
            super.cancel();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only hides the keyboard; the actual cancel on an outside touch comes from
            // super.onTouchEvent, because setCanceledOnTouchOutside is true.
            if (isShowing() && shouldDismissOnTouch(getContext(), event)){
                hideSoftInput();
            }

            return super.onTouchEvent(event);
        }
    }
}
