/*
 * Edits one piece of user text in a dialog, either a single-line nickname (type 0) or a multi-line
 * field (type 1). Callers set title, content and type before showing. onViewCreated binds the
 * views and applies those values, and onResume focuses the field and raises the keyboard after a
 * short delay. Confirm checks nickname input and passes the text to OnAgreeListener without
 * closing. Cancel, pause and outside touches hide the keyboard, the last through MyDialog, which
 * hooks touches before the default outside-tap cancel.
 */
package com.melnoro.mindmaster.view.app_view.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;

public class UpdateUserInfoDialog extends EDBaseDialogFragment implements View.OnClickListener {
    TextView tv_title_msg;
    ConstraintLayout constraint_edit;
    EditText et_text;
    AppCompatImageView iv_clear_user_info;
    TextView tv_cancel;
    TextView tv_confirm;
    FrameLayout frame_loading;
    private int screenWidth;
    /**
     * These default to empty strings so setText and setHint never receive null; setTitle and
     * setContent keep that rule.
     */
    private CharSequence title = "", content = "", cancel = "", determine = "", hint = "";
    /**
     * 0 selects single-line editing with nickname checks and 1 selects multi-line with no checks;
     * other values get neither the layout change nor the checks.
     */
    private int type;
    OnAgreeListener agreeListener;
    OnCancelListener cancelListener;
    OnDismissListener dismissListener;

    public static UpdateUserInfoDialog newInstance() {
        return new UpdateUserInfoDialog();
    }

    public void hideKeyboardAndDismiss() {
        hideKeyboard();
        dismiss();
    }

    public void hideKeyboard() {
        if (getContext() != null) {
            // Without a window token the field is not attached, so there is no keyboard to hide
            // for it.
            if (et_text != null && et_text.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(et_text.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    public final void setTransparentBackground() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setAgreeListener(OnAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setContent(CharSequence content) {
        // Null or empty input becomes "". The value is applied only in onViewCreated, so it must
        // be set before the view is created.
        this.content = TextUtils.isEmpty(content) ? "" : content;
    }

    public void setTitle(CharSequence title) {
        this.title = TextUtils.isEmpty(title) ? "" : title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getDialogWidth() {
        // Worked values: a phone 1080 px wide gets 864, and a tablet 1600 px wide gets min(800,
        // 1280) = 800, so tablets are capped at 800 px.
        return DeviceInfoUtils.isTablet(AppConfig.getApplication()) ? Math.min(800, (int) (screenWidth * 0.8f)) : (int) (screenWidth * 0.8f);
    }

    @Override
    public void dismiss() {
        // dismissListener runs after the fragment dismiss on every path that calls this method,
        // including cancel.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update_user_info;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here so getDialogWidth has a width before the dialog is laid out.
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_confirm.getId()) {
            hideKeyboard();

            String text = et_text.getText().toString();
            // 单行输入（昵称）
            if (type == 0) {
                // A blank nickname shows a toast and keeps the dialog open for another try.
                if (StringUtils.isBlank(text)) {
                    ToastUtils.showToastText(getContext(), getString(com.melnoro.edbean.R.string.tip_nick_name_no_null), false);
                    return;
                }
                // A nickname containing this word, in any letter case, is dropped silently, with
                // no toast and no callback.
                if (text.toLowerCase().contains("acme")) {
                    return;
                }
            }

            // Confirm does not dismiss; the listener decides whether and when to close the dialog.
            if (agreeListener != null) {
                agreeListener.onAgree(text);
            }


        } else if (v.getId() == tv_cancel.getId()) {
            hideKeyboardAndDismiss();
        } else if (v.getId() == iv_clear_user_info.getId()) {
            et_text.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // MyDialog replaces the default dialog so an outside touch can hide the keyboard first.
        return new MyDialog(getContext());
    }

    public class MyDialog extends Dialog {
        public MyDialog(@NonNull Context context) {
            super(context);
            // Outside taps cancel through the base Dialog.onTouchEvent; the override below runs
            // before it and hides the keyboard.
            setCanceledOnTouchOutside(true);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        public final boolean isTouchOutside(Context context, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Touch coordinates are relative to the window, so a point counts as outside only
            // beyond the decor bounds plus the slop. With an 864 px wide decor and a slop of 16, x
            // = 881 is outside and x = 870 is not.
            int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            View decorView = getWindow().getDecorView();
            return (x < -slop) || (y < -slop)
                    || (x > (decorView.getWidth() + slop))
                    || (y > (decorView.getHeight() + slop));
        }

        public boolean shouldDismissOnTouch(Context context, MotionEvent event) {
            // Only ACTION_DOWN counts; without a decor view there is nothing on screen to test
            // against.
            return event.getAction() == MotionEvent.ACTION_DOWN
                    && isTouchOutside(context, event)
                    && (getWindow().peekDecorView() != null);
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The keyboard is hidden before super handles the event, because super's cancel path
            // dismisses the dialog.
            if (isShowing() && shouldDismissOnTouch(getContext(), event)) {
                hideKeyboard();
            }
            return super.onTouchEvent(event);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the dialog leaves the foreground, so it does not stay up
        // over the next screen.
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delayed 200 ms and posted on the title view, so the field is focused and the keyboard
        // requested only after the window has had time to show.
        tv_title_msg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may be detached during the delay; getContext then returns null and
                // the work is skipped.
                if (getContext() == null)
                    return;

                et_text.setFocusable(true);
                et_text.setFocusableInTouchMode(true);
                et_text.requestFocus();
                if (!StringUtils.isEmptyOrSpace(et_text.getText())) {
                    // Puts the cursor after the existing text so the user continues editing the
                    // current value.
                    et_text.setSelection(et_text.getText().length());
                }
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_text, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, when the dialog window normally exists; the method itself returns early
        // if the dialog or window is null.
        setTransparentBackground();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is inherited from EDBaseDialogFragment. These views must be bound here, before
        // onResume uses tv_title_msg and et_text.
        tv_title_msg = rootView.findViewById(R.id.tv_title_msg);
        constraint_edit = rootView.findViewById(R.id.constraint_edit);
        et_text = rootView.findViewById(R.id.et_text);
        iv_clear_user_info = rootView.findViewById(R.id.iv_clear_user_info);
        tv_cancel = rootView.findViewById(R.id.tv_cancel);
        tv_confirm = rootView.findViewById(R.id.tv_confirm);
        frame_loading = rootView.findViewById(R.id.frame_loading);

        iv_clear_user_info.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        tv_title_msg.setText(title);
        // Pre-fills the field with content, so confirming without edits returns the original
        // value.
        et_text.setText(content);
        et_text.setHint(hint);

        // 0：单行输入，1：多行输入
        if (type == 0) {
            et_text.setLines(1);
            et_text.setSingleLine();
        } else if (type == 1) {
            et_text.setGravity(Gravity.START | Gravity.TOP);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) et_text.getLayoutParams();
            if (layoutParams != null) {
                // The multi-line field gets a fixed height from a dimension resource; if it has no
                // params yet, new ones are created with match-parent width.
                layoutParams.height = (int) getResources().getDimension(R.dimen.width_size_default_90);
            } else {
                layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.width_size_default_90));
                et_text.setLayoutParams(layoutParams);
            }

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this fragment through an earlier-committed transaction before showing, so
            // calling show again on the same instance re-adds it. Any exception is printed, and
            // the dialog then does not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnAgreeListener {
        /**
         * Receives the typed text on each confirm that passes the checks, possibly more than once
         * per dialog.
         */
        void onAgree(String text);

    }

    public interface OnCancelListener {
    }

    public interface OnDismissListener {
        void dismiss();
    }
}
